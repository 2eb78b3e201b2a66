/*
 * Renders visit follow-up rows in a list and opens the matching detail screen when a row is
 * tapped. getView reuses a recycled row through the ViewHolder kept in its tag. It picks the row
 * background from the visit status, next action and server ID, and fills each text field according
 * to the visit type. It then attaches a click handler that opens ActivityThreadActivity or
 * VisitThreadActivity with the item as an extra. For a server activity not yet stored locally,
 * downloadAndOpenActivity first fetches it over Retrofit; it shares the pDialog field with its
 * callbacks so that they can dismiss the progress dialog.
 */
package bigbang.mobapp.supersales.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitFollowupAdapter extends ArrayAdapter<PlannedVisitData> {
    private Context context;
    private LayoutInflater inflater;
    private DatabaseHandler db;
    /**
     * Progress dialog for the newest download; each call to downloadAndOpenActivity replaces it,
     * and the Retrofit callbacks dismiss whatever this field holds when they run.
     */
    private ProgressDialog pDialog;
    private ConnectionDetector cd;
    private SessionManager session;
    /**
     * Next-action labels indexed from the next-action ID; the mapping is explained in getView.
     */
    private String[] nextActionArray;
    public VisitFollowupAdapter(Context context,
                                ArrayList<PlannedVisitData> visits) {
        super(context, R.layout.row_visit_followup, visits);
        this.context = context;
        // Local database, used for contact names, activity existence checks and time-out entry
        // checks while rows are bound or clicked.
        db = DatabaseHandler.getInstance(context);
        cd = new ConnectionDetector(context);
        session = new SessionManager(context);
        inflater = LayoutInflater.from(context);
        nextActionArray = context.getResources().getStringArray(R.array.next_action_array_visit);

    }

    /**
     * Fills one row in a fixed order: background first, then icon, visit number, customer and
     * contact lines, next-action label, date, and finally remarks. For visit type 11, the remarks
     * step also replaces the background chosen at the start.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final View rowView;
        // A recycled row already carries its ViewHolder in the tag, so only new rows are inflated
        // and bound.
        if (convertView != null) {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        } else {
            rowView = inflater.inflate(R.layout.row_visit_followup, parent, false);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }
        // For a null item, the row keeps whatever the recycled view showed, but the click listener
        // below is still attached.
        if (getItem(position) != null) {

            // Any row whose ID is 0 gets reject_bg, whatever its status. Otherwise, status 11
            // gives btn_assign_beat_plan, status 10 or next action 6 gives btn_activity, and any
            // other combination gives btn_light_grey. For example, status 3 with next action 6 and
            // ID 42 gets btn_activity.
            if (getItem(position).getVisitStatusID() == 11) {
                if (getItem(position).getID() == 0) {
                    rowView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
                } else {
                    rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_assign_beat_plan));
                }
            }
            else
                if(getItem(position).getVisitStatusID() == 10 ||
                        getItem(position).getNextActionID() == 6)
                {
                    if (getItem(position).getID() == 0) {
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
                    } else {
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_activity));
                    }
                }
                else {

                    if (getItem(position).getID() == 0) {
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.reject_bg));
                    } else {
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_light_grey));
                    }
                }
            // Next-action IDs not listed here (5, 7, 8, 9 and so on) hide the icon, so a recycled
            // row shows no earlier item's image.
            if (getItem(position).getNextActionID() == 1) {
                holder.ivNextAction.setVisibility(View.VISIBLE);
                holder.ivNextAction
                                .setImageResource(R.drawable.lead_call);
            } else if(getItem(position).getNextActionID() == 2){
                holder.ivNextAction.setVisibility(View.VISIBLE);
                holder.ivNextAction
                                .setImageResource(R.drawable.lead_meeting);
            }
            else if(getItem(position).getNextActionID() == 3){
                holder.ivNextAction.setVisibility(View.VISIBLE);
                holder.ivNextAction
                                 .setImageResource(R.drawable.lead_email);
            }
            else if(getItem(position).getNextActionID() == 4){
                holder.ivNextAction.setVisibility(View.VISIBLE);
                holder.ivNextAction
                             .setImageResource(R.drawable.lead_sms);

            }
            else if(getItem(position).getNextActionID() == 6){
                holder.ivNextAction.setVisibility(View.VISIBLE);
                holder.ivNextAction
                .setImageResource(R.drawable.lead_order);
            }
            else if (getItem(position).getNextActionID() == 10||getItem(position).getNextActionID() == 11){

                holder.ivNextAction.setVisibility(View.GONE);

            }
            else {
                holder.ivNextAction.setVisibility(View.GONE);
            }

            // The visit number is shown for every type except 10 and 11, and is built by joining
            // the series prefix and postfix with no separator between them.
            if(getItem(position).getVisitTypeID() == 11)
            {
                holder.txtVisitID.setVisibility(View.GONE);
            }
            else
            if(getItem(position).getVisitTypeID() != 10){
                holder.txtVisitID.setVisibility(View.VISIBLE);
                holder.txtVisitID.setText(Html.fromHtml("<b>"+context.getString(R.string.visit_no)+":</b> "+
                        getItem(position).getSeriesPrefix()+ getItem(position).getSeriesPostfix()));
            }
            else {
                holder.txtVisitID.setVisibility(View.GONE);
            }
            if(getItem(position).getVisitTypeID() == 1)
            {
                holder.txtCustomerName.setText(Html.fromHtml("<b>"+ context.getString(R.string.customer)+":</b> "
                        + getItem(position).getCustomerName()));
                holder.txtContactName.setVisibility(View.VISIBLE);
                // Contact ID 0 shows the no_contact text; any other ID is resolved to a name
                // through the local database.
                if(getItem(position).getContactID()==0)
                {
                    holder.txtContactName.setText(Html.fromHtml("<b>"+context.getString(R.string.contact_caps)+":</b> "
                            + context.getString(R.string.no_contact)));
                }
                else {
                    holder.txtContactName.setText(Html.fromHtml("<b>"+context.getString(R.string.contact_caps)+":</b> "
                            + db.getContactName(getItem(position).getContactID())));
                }
            }
            else  if(getItem(position).getVisitTypeID() == 2)
            {
                holder.txtCustomerName.setText(Html.fromHtml("<b>"+context.getString(R.string.customer)+":</b> "
                        + getItem(position).getCustomerName()));
                holder.txtContactName.setVisibility(View.VISIBLE);
                // The test joins the temp customer's first and last contact names with a space and
                // trims the result. If both names are empty, " " trims to "" and no_contact is
                // shown; otherwise the item's contact name is shown.
                if ((getItem(position).getTempCustomerObj().getContactFirstName() + " " +
                        getItem(position).getTempCustomerObj().getContactLastName()).trim().length() > 0) {

                    holder.txtContactName.setText(Html.fromHtml("<b>"+context.getString(R.string.contact_caps)+":</b> "
                            + getItem(position).getContactName()));
                }
                else {

                    holder.txtContactName.setText(Html.fromHtml("<b>"+context.getString(R.string.contact_caps)+":</b> "+
                            context.getString(R.string.no_contact)));
                }
            }
            else  if(getItem(position).getVisitTypeID() == 10)
            {
                // Types 10 and 11 reuse the customer-name field for the activity name or the beat
                // plan ID, and they hide the contact line.
                holder.txtCustomerName.setText(Html.fromHtml("<b>"+context.getString(R.string.activity)+":</b> "
                        + getItem(position).getCustomerName()));
                holder.txtContactName.setVisibility(View.GONE);
            }
            else  if(getItem(position).getVisitTypeID() == 11)
            {
                holder.txtCustomerName.setText(Html.fromHtml("<b>"+context.getString(R.string.beat_plan_id)+":</b> "
                        + getItem(position).getCustomerName()));
                holder.txtContactName.setVisibility(View.GONE);
            }


            // The next-action label is hidden for activity (10) and type 11 rows; all other types
            // show it.
            if(getItem(position).getVisitTypeID() == 10 || getItem(position).getVisitTypeID() == 11){
                holder.txtNextAction.setVisibility(View.GONE);
            }
            else {
                holder.txtNextAction.setVisibility(View.VISIBLE);
                // The label index is ID - 1, except ID 6, which uses index 4 (ID - 2), so ID 5 has
                // no label of its own. An out-of-range ID is caught here and the label is
                // hidden.
                try {
                    if(getItem(position).getNextActionID() == 6)
                    {
                        // For example, next action 6 reads index 4, while next action 3 reads
                        // index 2 in the else branch.
                        holder.txtNextAction.setText(Html.fromHtml("<b>"+context.getString(R.string.nextaction)+":</b> " + nextActionArray[getItem(position).getNextActionID() - 2]));
                    }
                    else {
                        holder.txtNextAction.setText(Html.fromHtml("<b>"+context.getString(R.string.nextaction)+":</b> " +nextActionArray[getItem(position).getNextActionID() - 1]));
                    }
                }catch (Exception e) {
                    // Visibility was set to VISIBLE just above, so it must be reset to GONE here,
                    // or a stale label from a recycled row would remain.
                    e.printStackTrace();
                    holder.txtNextAction.setVisibility(View.GONE);
                }

            }

            // Type 11 rows show only the date; all other rows show the date followed by the time,
            // both taken from the same UTC next-action time.
            if(getItem(position).getVisitTypeID() == 11){
                holder.txtDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).
                        getNextActionTime(),context));
            }
            else {
                holder.txtDate.setText(UIUtils.getFormattedDateFromUTC(getItem(position).
                        getNextActionTime(),context)+" "+
                        UIUtils.getFormattedTimeFromUTC(getItem(position).getNextActionTime(),context));
            }



            // For type 11, check-in type 1 gives btn_grey. Otherwise attendance type 1 gives
            // btn_assign_beat_plan and attendance type 2 gives btn_yellow; any other attendance
            // type keeps the background set at the top of getView.
            if(getItem(position).getVisitTypeID() == 11){
                holder.tvRemarks.setVisibility(View.GONE);
                if(getItem(position).getCheckInType() == 1){
                    rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_grey));
                }
                else {
                    if(getItem(position).getCheckInAttendanceType() == 1)
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_assign_beat_plan));
                    else  if(getItem(position).getCheckInAttendanceType() == 2)
                        rowView.setBackground(context.getResources().getDrawable(R.drawable.btn_yellow));

                }
            }
            else {
                // Remarks appear only when the conclusion text is non-empty, labelled with the
                // description string.
                if(getItem(position).getConclusion().length()>0) {
                    holder.tvRemarks.setVisibility(View.VISIBLE);
                    holder.tvRemarks.setText(Html.fromHtml("<b>" + context.getString(R.string.description) + ":</b> " + getItem(position).getConclusion()));
                }
                else {
                    holder.tvRemarks.setVisibility(View.GONE);
                }
            }

        }

        // A new listener replaces the old one on every bind; it captures this call's position and
        // reads the item again at click time.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An activity with a server ID opens from local data if the database has it, and
                // is downloaded otherwise. An activity without a positive ID opens straight away
                // with its local ID.
                if (getItem(position).getVisitTypeID() == 10) {
                    if (getItem(position).getID() > 0) {
                        if(db.isActivityExist(getItem(position).getID())){
                            Intent intent = new Intent(context,ActivityThreadActivity.class);
                            intent.putExtra("activity_detail", getItem(position));
                            intent.putExtra("ID",getItem(position).getLocalID());
                            context.startActivity(intent);

                        }else{
                            downloadAndOpenActivity(getItem(position).getID());
                        }

                    } else {
                        Intent intent = new Intent(context,ActivityThreadActivity.class);
                        intent.putExtra("activity_detail", getItem(position));
                        intent.putExtra("ID", getItem(position).getLocalID());
                        context.startActivity(intent);
                    }
                }
                else if(getItem(position).getVisitTypeID() == 11){
                    // Check-in/out rows open nothing
                }
                else {

                    // Visits with a server ID open in edit mode. History is true for status 2 and
                    // false for status 1 when the type is 1 or 2; any other type or status
                    // combination sends no History extra at all.
                    if (getItem(position).getID() > 0) {
                        Intent intent = new Intent(context,VisitThreadActivity.class);
                        intent.putExtra("Edit", "yes");
                        intent.putExtra("visit_detail", getItem(position));
                        intent.putExtra("ID", getItem(position).getID());

                        if (getItem(position).getVisitTypeID() == 2 &&
                                getItem(position).getVisitStatusID() == 2) {
                            intent.putExtra("History", true);
                        } else if (getItem(position).getVisitTypeID() == 1 &&
                                getItem(position).getVisitStatusID() == 2) {
                            intent.putExtra("History", true);
                        } else if (getItem(position).getVisitTypeID() == 2 &&
                                getItem(position).getVisitStatusID() == 1) {
                            intent.putExtra("History", false);
                        } else if (getItem(position).getVisitTypeID() == 1 &&
                                getItem(position).getVisitStatusID() == 1) {
                            intent.putExtra("History", false);
                        }

                        context.startActivity(intent);

                    } else {



                        // A visit without a server ID opens offline only when the database reports
                        // a time-out entry for its local ID; otherwise the user sees the sync
                        // message and nothing opens.
                        if (db.isTimeOutEntry(getItem(position).getLocalID())) {
                            Intent intent = new Intent(context,VisitThreadActivity.class);
                            intent.putExtra("Edit", "yes");
                            intent.putExtra("History", false);
                            intent.putExtra("Offline", true);
                            intent.putExtra("visit_detail", getItem(position));
                            intent.putExtra("ID", getItem(position).getID());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.sync_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        return rowView;
    }



    /**
     * Fetches one planned activity by server ID and opens the first activity returned, with ID 0.
     * If there is no connection, it shows the no-internet message and makes no request.
     */
    private void downloadAndOpenActivity(int id){
        if (cd.isConnectingToInternet()) {
            try{

                // The dialog cannot be cancelled, so it stays up until one of the callbacks below
                // dismisses it.
                pDialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                pDialog.setTitle(context.getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>"+context.getString(R.string.connecting_to_server)+"</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
                // Request body: the session's company ID, the session user as CreatedBy, and the
                // requested activity ID.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("ID", id);

                // The request also carries the session's user ID, token and company ID.
                // RetrofitAPICommons.enqueue runs it and reports the result to the callback.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(context).getPlannedActivity(jsonObject.toString(),
                        20,1,session.getUserID(),session.getTokenID(),session.getCompanyID()),new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call1, Response<ActivityResult> response) {
                        // The body can be null, for example on an error response; in that case
                        // nothing opens and only the dialog is dismissed.
                        ActivityResult result=  response.body();
                        try {
                            if(result!=null) {
                                // The status is compared ignoring case. On success, a null or
                                // empty data list opens nothing. An "Invalid Token" status logs
                                // the user out, and any other status is ignored.
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    if(result.getData()!=null){
                                        if (result.getData().size() > 0) {

                                            Intent intent = new Intent(context,ActivityThreadActivity.class);
                                            intent.putExtra("activity_detail", (Serializable) result.getData().get(0));
                                            intent.putExtra("ID",0);
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }

                            // The dialog is dismissed after every handled outcome, whether
                            // something opened or not.
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                         }catch (Exception e){
                            if (pDialog != null && pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Toast.makeText(context, context.getString(R.string.connection_timeout), Toast.LENGTH_SHORT).show();

                    }
                });


            }catch (Exception e){
                // A failure while building the JSON body or enqueuing the call is only printed.
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context,context.getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Inner class, so that it can use the adapter's context to load the font; one instance is
     * stored in each row's tag.
     */
    class ViewHolder {
        @BindView(R.id.txt_visit_id)
        TextView txtVisitID;

        @BindView(R.id.txt_customer_name)
        TextView txtCustomerName;

        @BindView(R.id.txt_contact_name)
        TextView txtContactName;

        @BindView(R.id.txt_next_action)
        TextView txtNextAction;

        @BindView(R.id.txt_next_action_time)
        TextView txtDate;

        @BindView(R.id.iv_next_action)
        ImageView ivNextAction;

        @BindView(R.id.tv_remark)
        TextView tvRemarks;

        public ViewHolder(View view) {
            // Fills the @BindView fields from this row's child views by their resource IDs.
            ButterKnife.bind(this, view);

            // The font is loaded from assets again for each new holder. The row was inflated
            // without being attached, so getRootView returns the row itself and only its own views
            // receive the font.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "fonts/Roboto-Regular.otf");
            UIUtils.setAppFont((ViewGroup) view.getRootView(), typeface);
        }
    }

}
