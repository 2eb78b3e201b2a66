package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the history of a visit as stacked rows of status updates and check-ins, and can load the
 * users below the current one into a single-choice dialog.
 */
public class VisitThreadOldActivity  extends LocationFetchActivity implements View.OnClickListener {

    private ArrayList<UpdateUserData> userList;
    private boolean isHistory;
    private Dialog userDialog;
    boolean isUserLoaded=false;
    boolean isDialogCreated=false;
    private PlannedVisitData visitData;
    private int id=0;
    private PlannedVisitData intentVisitData=null;
    private boolean intentIsHistory=false;
    @BindView(R.id.ll_visit_status) LinearLayout llVisitUpdate;

    /**
     * Adds one row_visit_status row per update to llVisitUpdate. A null or empty list adds
     * nothing. The rows are not cleared first, so calling this again appends to the existing rows.
     */
    public void getVisitUpdates(ArrayList<VisitStatusList> lsUpdates) {
        if(lsUpdates!=null && lsUpdates.size()>0){
            for (int i=0;i<lsUpdates.size();i++){
                LayoutInflater inflater =(LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView=inflater.inflate(R.layout.row_visit_status, null);
                LinearLayout llrow = (LinearLayout)rowView.findViewById(R.id.ll_visit_thread);
                ImageView txt_interaction_type=(ImageView)rowView.findViewById(R.id.txt_interaction_type);
                TextView txt_updated_time=(TextView)rowView.findViewById(R.id.txt_updated_time);
                TextView txt_interaction_with=(TextView)rowView.findViewById(R.id.txt_interaction_with);
                TextView txt_interaction_time=(TextView)rowView.findViewById(R.id.txt_interaction_time);
                TextView txt_outcome=(TextView)rowView.findViewById(R.id.txt_outcome);
                TextView txt_next_interaction=(TextView)rowView.findViewById(R.id.txt_next_interaction);
                TextView txt_description_h=(TextView)rowView.findViewById(R.id.txt_description_title);
                TextView txt_description=(TextView)rowView.findViewById(R.id.txt_description);
                ImageView iv_next_action=(ImageView) rowView.findViewById(R.id.iv_next_action);
                TextView txt_next_interaction_h=(TextView) rowView.findViewById(R.id.txt_next_interaction_h);
                RelativeLayout rl_next_action=(RelativeLayout) rowView.findViewById(R.id.rl_next_action);
                View view_next_interaction=rowView.findViewById(R.id.view_next_interaction);
                View view_description=rowView.findViewById(R.id.view_description);
                View view_order_value=rowView.findViewById(R.id.view_order_value);
                View view_exp_date=rowView.findViewById(R.id.view_exp_date);


                TextView txt_order_value=(TextView) rowView.findViewById(R.id.txt_order_value);
                TextView txt_order_value_h=(TextView) rowView.findViewById(R.id.txt_order_value_h);
                TextView txt_exp_date=(TextView) rowView.findViewById(R.id.txt_exp_date);
                TextView txt_exp_date_h=(TextView) rowView.findViewById(R.id.txt_exp_date_h);
                ImageView imgEditVisitReport =  rowView.findViewById(R.id.imgEditVisitReport);
                TextView txtUpdatedBy =  rowView.findViewById(R.id.txt_updatedby);
                TextView txtUpdatedByTitle =  rowView.findViewById(R.id.txt_updatedby_title);
                View viewUpdatedBy =  rowView.findViewById(R.id.view_updatedby);

                try {
                    final VisitStatusList vsData = lsUpdates.get(i);
                    // Updates with ID 0 are drawn with the reject colour so they stand apart from
                    // updates that have a server ID.
                    if(vsData.getID() ==0){
                        llrow.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // The edit icon is hidden for rows with ID 0, for closed visits (status 2),
                    // and in history mode. Only saved updates on an open visit can be edited.
                    if(vsData.getID() ==0  || visitData.getVisitStatusID()==2 || isHistory)
                        imgEditVisitReport.setVisibility(View.GONE);
                    else
                        imgEditVisitReport.setVisibility(View.VISIBLE);

                    if (visitData.getVisitStatusID()==2 && intentIsHistory==false){
                        toast(getString(R.string.this_visit_is_closed));
                        finish();
                        // The break ends the whole loop, not just this row, and it also skips
                        // addView for the current row. Rows added earlier stay in the layout while
                        // the activity finishes. This only happens when a visit with status 2
                        // (closed) is opened outside history mode.
                        break;
                    }

                    txt_updated_time.setText(UIUtils.getMonthNDayFromUTC(vsData.getCreatedTime()));
                    if (vsData.getInteractionTypeID() == 1)
                        txt_interaction_type.setImageResource(R.drawable.lead_call);
                    else if (vsData.getInteractionTypeID() == 2) {
                        txt_interaction_type.setImageResource(R.drawable.lead_meeting);
                    } else if (vsData.getInteractionTypeID() == 3) {
                        txt_interaction_type.setImageResource(R.drawable.lead_sms);
                    } else if (vsData.getInteractionTypeID() == 4) {
                        txt_interaction_type.setImageResource(R.drawable.lead_email);
                    } else if (vsData.getInteractionTypeID() == 5) {
                        txt_interaction_type.setImageResource(R.drawable.lead_whatsapp);
                    }
                    else if(vsData.getInteractionTypeID()==6){
                        txt_interaction_type.setImageResource(R.drawable.lead_order);
                    }

                    // A next action ID of 0 or less means no follow-up, so the date, heading and
                    // icon block are all hidden.
                    if(vsData.getNextActionID()>0){
                        txt_next_interaction.setText(UIUtils.getFormattedDateFromUTC(vsData.getNextActionTime(), getApplicationContext()) + ", " +
                                UIUtils.getFormattedTimeFromUTC(vsData.getNextActionTime(), getApplicationContext()));
                        if (vsData.getNextActionID() == 1)
                            iv_next_action.setImageResource(R.drawable.lead_call);
                        else if (vsData.getNextActionID() == 2)
                            iv_next_action.setImageResource(R.drawable.lead_meeting);
                        else if (vsData.getNextActionID() == 3)
                            iv_next_action.setImageResource(R.drawable.lead_email);
                        else if (vsData.getNextActionID() == 4)
                            iv_next_action.setImageResource(R.drawable.lead_sms);
                        else if (vsData.getNextActionID() == 6)
                            iv_next_action.setImageResource(R.drawable.lead_order);
                    }else {
                        view_next_interaction.setVisibility(View.GONE);
                        txt_next_interaction_h.setVisibility(View.GONE);
                        rl_next_action.setVisibility(View.GONE);
                    }
                    // Type 1 visits store a contact ID that is resolved to a name through the
                    // database. Type 2 visits carry the name as text. Any other type leaves the
                    // field at its layout default.
                    if(vsData.getVisitTypeID()==1){
                        if(vsData.getInteractionWith()>0)
                            txt_interaction_with.setText(db.getContactName(vsData.getInteractionWith()));
                        else
                            txt_interaction_with.setText(getString(R.string.no_contact));
                    }else if(vsData.getVisitTypeID()==2){
                        // Assumes getInteractionWithName is non-null for type 2. A null throws,
                        // and the catch below leaves the row partly filled.
                        if(vsData.getInteractionWithName().length()>0)
                            txt_interaction_with.setText(vsData.getInteractionWithName());
                        else
                            txt_interaction_with.setText(getString(R.string.no_contact));
                    }

                    // An order value of zero or below hides the value, its heading and its divider
                    // together.
                    if(vsData.getOrderValue()>0){
                        txt_order_value.setText(UIUtils.customDecimalConverter("#0.00",vsData.getOrderValue()));
                    }else{
                        view_order_value.setVisibility(View.GONE);
                        txt_order_value.setVisibility(View.GONE);
                        txt_order_value_h.setVisibility(View.GONE);
                    }

                    // Both null and empty dates hide the expected-date group.
                    if(vsData.getExpectedDate()!=null && vsData.getExpectedDate().length()>0){
                        txt_exp_date.setText(UIUtils.getFormattedDateFromUTC(vsData.getExpectedDate(), getApplicationContext()));
                    }else {
                        view_exp_date.setVisibility(View.GONE);
                        txt_exp_date.setVisibility(View.GONE);
                        txt_exp_date_h.setVisibility(View.GONE);
                    }


                    txt_interaction_time.setText(UIUtils.getFormattedDateFromUTC(vsData.getInteractionTime(), getApplicationContext()) + ", " +
                            UIUtils.getFormattedTimeFromUTC(vsData.getInteractionTime(), getApplicationContext()));


                    // The outcome list is read from the database on every pass of the loop. It is
                    // keyed on intentVisitData's customer, not on the row.
                    ArrayList<VisitOutcomeData> lsVOutcome = db.getVisitOutcomes(intentVisitData.getCustomerID());
                    String outcomes="";
                    int voi1 =0,voi2=0,voi3=0,voi4=0,voi5=0;
                    if(lsVOutcome !=null && lsVOutcome.size()>0){
                        // Placeholder text. It is replaced only when at least one outcome ID of
                        // this update matches, giving a string longer than two characters.
                        txt_outcome.setText(Html.fromHtml("Option Deactivated"));
                        for(int j=0; j< lsVOutcome.size();j++){
                            int id = lsVOutcome.get(j).getVisitOutcomeIndexID();
                            voi1 = vsData.getVisitOutcomeID();
                            voi2 = vsData.getVisitOutcome2ID();
                            voi3 = vsData.getVisitOutcome3ID();
                            voi4 = vsData.getVisitOutcome4ID();
                            voi5 = vsData.getVisitOutcome5ID();
                            // Each outcome matches at most one slot because of the else-if chain.
                            // Slots 1 to 4 append ", " and slot 5 appends nothing. Two matches in
                            // slots 1 and 2 build "A, B, ", which is then cut to "A, B".
                            if(id==voi1)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi2)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi3)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi4)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi5)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue();
                        }
                        // Removes the last two characters, meant to be the trailing ", ".
                        if(outcomes != null && outcomes.length()>2)
                            txt_outcome.setText(outcomes.subSequence(0,outcomes.length()-2));
                    }else txt_outcome.setVisibility(View.GONE);
                    if(vsData.getConclusion() !=null && vsData.getConclusion().length()>0) {
                        txt_description.setText(Html.fromHtml("" + vsData.getConclusion()));
                    }else{
                        txt_description_h.setVisibility(View.GONE);
                        txt_description.setVisibility(View.GONE);
                        view_description.setVisibility(View.GONE);
                    }
                    // The updated-by group is shown only for a positive user ID. Otherwise it
                    // keeps its visibility from the layout.
                    if (vsData.getUpdatedBy() > 0) {
                        txtUpdatedBy.setVisibility(View.VISIBLE);
                        txtUpdatedByTitle.setVisibility(View.VISIBLE);
                        viewUpdatedBy.setVisibility(View.VISIBLE);
                        txtUpdatedBy.setText(""+db.getUserName(vsData.getUpdatedBy()));
                    }
                    imgEditVisitReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // In mode 3 of custom tagging, a type 1 visit whose customer is not
                            // mapped cannot have its report edited. History mode skips this check.
                            if(intentVisitData.getVisitTypeID()==1 && !isHistory && setting.getCustomTagging() == 3 && !db.isCustomerMapped(intentVisitData.getCustomerID())){
                                toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                            }else{
                                // Postfix 0 rechecks the status in the local database before
                                // editing, because the visit may have closed after this screen was
                                // built. Other postfixes open the editor for a result with request
                                // code 1.
                                if(visitData.getSeriesPostfix() == 0){
                                    if(db.getVisitStatusID(visitData.getLocalID()) == 2){
                                        toast(getString(R.string.this_visit_is_closed));
                                    }else{
                                        Intent i = new Intent(VisitThreadOldActivity.this,VisitStatusActivity.class);
                                        i.putExtra("visit_detail",visitData);
                                        i.putExtra("updateVisitStatusJson",vsData);
                                        startActivity(i);
                                    }
                                }else{
                                    Intent i = new Intent(VisitThreadOldActivity.this,VisitStatusActivity.class);
                                    i.putExtra("visit_detail",visitData);
                                    i.putExtra("updateVisitStatusJson",vsData);
                                    startActivityForResult(i,1);
                                }
                            }
                        }
                    });
                }catch (Exception e){e.printStackTrace();
                    Log.e("VisitThread","lsUpdate"+e);}
                // Inserts at index i, so each row lands in list order. It runs even when binding
                // threw, so a half-filled row can still appear.
                llVisitUpdate.addView(rowView, i);
            }
        }
    }

    /**
     * Adds one row_check_in_list row per check-in to the same llVisitUpdate container, using the
     * same closed-visit check as getVisitUpdates.
     */
    public void setCheckInData(ArrayList<CheckInData> lsUpdates) {
        if (lsUpdates != null && lsUpdates.size() > 0) {
            for (int i = 0; i < lsUpdates.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.row_check_in_list, null);
                RelativeLayout llrow = (RelativeLayout) rowView.findViewById(R.id.rl_check_in);
                TextView tvUserName = (TextView) rowView.findViewById(R.id.tv_user_name);
                TextView tvDate = (TextView) rowView.findViewById(R.id.tv_date);
                TextView tvCheckInTime = (TextView) rowView.findViewById(R.id.tv_check_in_time);
                TextView tvCheckOutTime = (TextView) rowView.findViewById(R.id.tv_check_out_time);
                try {
                    final CheckInData ciData = lsUpdates.get(i);
                    Log.d("ls Size",""+lsUpdates.size());

                    if (ciData.getID() == 0) {
                        llrow.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // The same exit as in getVisitUpdates: a closed visit outside history mode
                    // finishes the activity and skips the current row and all later ones.
                    if (visitData.getVisitStatusID() == 2  && intentIsHistory==false) {
                        toast(getString(R.string.this_visit_is_closed));
                        finish();
                        break;
                    }

                    // The user name comes from the local database by creator ID and is shown in
                    // bold through HTML.
                    tvUserName.setText(Html.fromHtml("<b>"+db.getUserName(ciData.getCreatedBy())+"<b>"));
                    tvDate.setText(UIUtils.getFormattedDateFromUTC(ciData.getVisitDate(), getApplicationContext()));

                    // A value of 1 marks a manually entered time, which is shown in a blue font to
                    // tell it apart from a recorded time.
                    if (ciData.getVisitManualCheckIn()==1) {
                        tvCheckInTime.setText(Html.fromHtml("<b>" + getString(R.string.checkin_time) + ": </b>" +
                                "<font color=\"" + "#45A0CD" + "\">" +
                                UIUtils.getFormattedTimeFromUTC(ciData.getCheckInTime(), getApplicationContext()) + "</font>"));
                    }
                    else {
                        tvCheckInTime.setText(Html.fromHtml("<b>" + getString(R.string.checkin_time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(ciData.getCheckInTime(), getApplicationContext())));
                    }

                    // The same manual flag for checkout. It is read separately, so check-in and
                    // checkout can differ.
                    if (ciData.getVisitManualCheckOut()==1) {
                        tvCheckOutTime.setText(Html.fromHtml("<b>" + getString(R.string.checkout_time) + ": </b>" +
                                "<font color=\"" + "#45A0CD" + "\">" +
                                UIUtils.getFormattedTimeFromUTC(ciData.getCheckOutTime(), getApplicationContext()) + "</font>"));
                    }
                    else {
                        tvCheckOutTime.setText(Html.fromHtml("<b>" + getString(R.string.checkout_time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(ciData.getCheckOutTime(), getApplicationContext())));
                    }
                } catch (Exception e) {e.printStackTrace();
                    Log.e("VisitThread", "lsUpdate" + e);
                }
                // As above, the row is added even if binding threw partway.
                llVisitUpdate.addView(rowView, i);
            }
        }
    }


    /**
     * Fetches the lower users from the server and, on success, shows them in a single-choice
     * dialog. Without a connection, only a toast is shown.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            // Reset on each call so that only a progress dialog opened by this call is dismissed
            // by it.
            isDialogCreated = false;
            try {
                // The progress bar is shown only when checkDialog reports none already showing.
                // This avoids stacking a second one.
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }
                // The list is replaced before the request, so older entries are dropped even if
                // the request fails.
                userList = new ArrayList<>();

                Call<LowerUserResult> ser = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8,
                        session.getUserID(),session.getCompanyID(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(ser, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call,
                                           Response<LowerUserResult> response) {
                        LowerUserResult result = response.body();
                        // Assumes the response body is non-null. A null body throws inside the
                        // callback, outside this method's try block.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded= true;
                            ArrayList<LowerUserData> ls = result.getData();
                            // the current user is offered alongside the lower users
                            LowerUserData lowerU = new LowerUserData();
                            lowerU.setId(session.getUserID());
                            lowerU.setRole(session.getRoleID());
                            ls.add(lowerU);
                            // The server list is passed through the local database, and the dialog
                            // uses whatever it returns. A null result shows no dialog.
                            userList=db.getLowerUsers(ls);
                            if(userList!=null){
                                userDialog = onCreateDialogSingleChoice(userList);
                                userDialog.show();
                            }
                        }else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                            // An "Invalid Token" status ends the session instead of retrying.
                            session.logoutUser();
                        }
                        // Runs for every status, so the progress bar closes even when neither
                        // status matched.
                        if(isDialogCreated){
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // Marked unloaded so later code can tell the list is unavailable.
                        isUserLoaded=false;
                        longToast(getString(R.string.connection_timeout));
                        if(isDialogCreated){
                            dismiss();
                        }
                    }
                });

            } catch (Exception ex) {
                // Covers errors thrown while building or queueing the request. Errors raised later
                // in the callbacks are not caught here.
                isUserLoaded=false;
                if(isDialogCreated){
                    dismiss();
                }
                Log.e("addVisit","getting Lower Users, error == "+ex);
            }
        }else {
            toast("Please check your network connectivity.");
        }

    }

}
