/*
 * Renders the history of one lead as a vertical stack of rows, one for each lead status entry that
 * db returns for the intent extra "ID". getLeadUpdates inflates a row layout for each entry and
 * fills in its dates, interaction icon, contact, outcome, remarks and up to five picture links.
 * The entry's outcome ID decides which of the row's sections are shown. Lead-level flags read once
 * from the lead detail set the four switches, which are then locked. Each row is filled inside its
 * own try block, and the row is added to the container even if filling it fails partway.
 */
package bigbang.mobapp.supersales;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import org.json.JSONObject;

// Activity that renders the lead thread. getLeadUpdates loads the lead status rows
// and fills each row's views, icons, images and product list.
public class LeadThreadOldActivity extends LocationFetchActivity implements  View.OnClickListener {
   
    /**
     * Container for the inflated status rows. getLeadUpdates inserts one child per status entry
     * and never removes existing children, so calling it twice stacks a second set of rows.
     */
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;

    
    /**
     * Shows whether a proposal was submitted for the lead. getLeadUpdates sets it from the lead
     * detail on every row pass and then makes it non-clickable.
     */
    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;
    /**
     * Checked when the lead detail's qualified flag is nonzero. It is locked the same way as the
     * other switches.
     */
    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;
    /**
     * Checked when the lead detail's trial flag is nonzero. It is locked after being set.
     */
    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;
    /**
     * Checked when the lead detail's negotiation flag is nonzero. It is locked after being set.
     */
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;
    
   
   
    
    /**
     * Labels looked up by customer orientation ID minus one, so ID 1 reads index 0. It must be
     * filled before getLeadUpdates renders an entry that shows orientation.
     */
    private String[] custOrienArray;
    /**
     * Labels looked up by order lost reason ID minus one, so ID 3 reads index 2. It is only read
     * for entries with outcome 6.
     */
    private String[] orderLostReasonArray;
    /**
     * Holds the status entries from the most recent getLeadUpdates call, in the order db returned
     * them, which is also the on-screen order.
     */
    private ArrayList<LeadStatus> list;
    /**
     * Passed to db.getLeadOutcomes when resolving each row's outcome label.
     */
    private int custID;


    /**
     * Builds one row per status entry of the lead named by the intent extra. Views must already be
     * bound, because the switches and container are used directly. If db returns null or an empty
     * list, nothing is added and the container is left as it was.
     */
    public void getLeadUpdates(){
        list = new ArrayList<LeadStatus>();

        // The lead ID comes from the intent extra "ID", defaulting to 0 when absent. The same
        // lookup is repeated for the detail and for the deletes below.
        list = db.getLeadStatus(getIntent().getIntExtra("ID",0));
        // Read once and shared by every row. Only the switch states use it, so every row writes
        // the same four values. If it is null, each row fails at the switch step and is still
        // added half-filled.
        LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID",0));
       if(list != null && list.size() > 0){
           for(int i =0;i<list.size();i++){
               // A fresh inflater and row view per entry. The row is inflated without a parent and
               // is attached at the end of the loop body at index i.
               LayoutInflater mInflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               View convertView = mInflater.inflate(R.layout.row_list_lead_status, null);
               LinearLayout leadThread = (LinearLayout)convertView.findViewById(R.id.ll_lead_thread);
               TextView updateTime =(TextView)convertView.findViewById(R.id.txt_updated_time);
               ImageView timeline =(ImageView) convertView.findViewById(R.id.txt_interaction_type);
               TextView contactName =(TextView)convertView.findViewById(R.id.txt_interaction_with);
               TextView interactionTime =(TextView)convertView.findViewById(R.id.txt_interaction_time);
               TextView txtOutcome =(TextView)convertView.findViewById(R.id.txt_outcome);
               TextView txtCustOrien =(TextView)convertView.findViewById(R.id.txt_cust_orientation);
               TextView txtNextInteracTime =(TextView)convertView.findViewById(R.id.txt_next_interaction);
               TextView txtOrderLostReason =(TextView)convertView.findViewById(R.id.txt_order_lost_reason);
               TextView txtOrderLostTo =(TextView)convertView.findViewById(R.id.txt_order_lost_to);
               LinearLayout viewProducts =(LinearLayout)convertView.findViewById(R.id.view_products);
               TextView txtNextInteracTimeHeader =(TextView)convertView.findViewById(R.id.txt_next_interaction_h);
               TextView txtCustOrienHeader =(TextView)convertView.findViewById(R.id.txt_customer_orientation_h);
               View viewOrderLost =(View)convertView.findViewById(R.id.view_order_lost);
               TextView txtOrderLostReasonHeader =(TextView)convertView.findViewById(R.id.txt_order_lost_reason_h);
               TextView txtOrderLostHeader =(TextView)convertView.findViewById(R.id.txt_order_lost_to_h);
               TextView txtOutcomeH =(TextView)convertView.findViewById(R.id.txt_outcome_h);
               TextView txtRemarksH =(TextView)convertView.findViewById(R.id.txt_remarks_h);
               TextView txtRemarks =(TextView)convertView.findViewById(R.id.txt_remarks);
               View viewNextInteractionInner =(View)convertView.findViewById(R.id.view_next_interaction);
               ImageView imNextAction =(ImageView)convertView.findViewById(R.id.iv_next_action);
               RelativeLayout imNextIAction =(RelativeLayout) convertView.findViewById(R.id.rl_next_action);
               TextView viewImage =(TextView)convertView.findViewById(R.id.txt_view_image);
               TextView viewImage2 =(TextView)convertView.findViewById(R.id.txt_view_image2);
               TextView viewImage3 =(TextView)convertView.findViewById(R.id.txt_view_image3);
               TextView viewImage4 =(TextView)convertView.findViewById(R.id.txt_view_image4);
               final TextView viewImage5 =(TextView)convertView.findViewById(R.id.txt_view_image5);
               TextView txtInfluencer =(TextView)convertView.findViewById(R.id.txt_customer_or_influencer);

               // Each row has its own try block, so an exception in one entry is logged and the
               // loop moves on to the next entry rather than aborting the whole list.
               try{
                   // Header and link labels are set as bold or underlined HTML on every row before
                   // any entry data is read. A row that fails later still shows its headers.
                   txtNextInteracTimeHeader.setText(Html.fromHtml("<b>Next Action Date</b>"));
                   txtCustOrienHeader.setText(Html.fromHtml("<b>Customer Orientation</b>"));
                   txtOrderLostReasonHeader.setText(Html.fromHtml("<b>Order Lost Reason</b>"));
                   txtOrderLostHeader.setText(Html.fromHtml("<b>Order Lost To</b>"));
                   txtOutcomeH.setText(Html.fromHtml("<b>Outcome</b>"));
                   txtRemarksH.setText(Html.fromHtml("<b>Remarks</b>"));
                   viewImage.setText(Html.fromHtml("<b><u>View Picture 1</u></b>"));
                   viewImage2.setText(Html.fromHtml("<b><u>View Picture 2</u></b>"));
                   viewImage3.setText(Html.fromHtml("<b><u>View Picture 3</u></b>"));
                   viewImage4.setText(Html.fromHtml("<b><u>View Picture 4</u></b>"));
                   viewImage5.setText(Html.fromHtml("<b><u>View Picture 5</u></b>"));
                   // Declared final so the five picture click listeners below can capture this
                   // entry and read its paths when tapped.
                   final LeadStatus lsData = list.get(i);
                   Log.d("ls Size",""+list.size());
                   // An entry with ID 0 gets the reject background but otherwise renders like any
                   // other row.
                   if (lsData.getID()==0){
                       leadThread.setBackgroundColor(getResources().getColor(R.color.reject_color));
                   }
                       // Outcome IDs 7, 1, 6 and 4 are all treated as closed. getOutcomeID is
                       // unboxed here, so a null outcome throws and the catch below handles it
                       // before anything row-specific is set.
                       if(lsData.getOutcomeID() == 7 || lsData.getOutcomeID() == 1 || lsData.getOutcomeID() == 6 || lsData.getOutcomeID() == 4){
                           // A closed lead is removed locally and the screen is left
                           toast("This lead is closed.");
                           // The lead record is deleted before its status rows, both keyed by the
                           // intent ID.
                           db.deleteLead(getIntent().getIntExtra("ID",0));
                           db.deleteLeadStatus(getIntent().getIntExtra("ID",0));

                           // finish does not stop this method by itself. The return that follows
                           // exits getLeadUpdates, so this row and every later row are never
                           // added.
                           finish();
                           return;
                       } else {


                           // The entry's created time is shown as a date only, converted from UTC
                           // by UIUtils.
                           updateTime.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(), getApplicationContext()));



                           // Interaction types 1 to 5 map to call, meeting, sms, email and
                           // whatsapp icons. Any other value keeps the layout's default image.
                           if(lsData.getInteractionTypeID()==1){
                               timeline.setImageResource(R.drawable.lead_call);
                           } else if(lsData.getInteractionTypeID()==2){
                               timeline.setImageResource(R.drawable.lead_meeting);
                           } else if(lsData.getInteractionTypeID()==3){
                               timeline.setImageResource(R.drawable.lead_sms);
                           } else if(lsData.getInteractionTypeID()==4){
                               timeline.setImageResource(R.drawable.lead_email);
                           } else if(lsData.getInteractionTypeID()==5){
                               timeline.setImageResource(R.drawable.lead_whatsapp);
                           }

                           // The tag appears only when the lead has an influencer contact. Then a
                           // status source of "I", compared case-insensitively, reads
                           // "[Influencer]" and anything else reads "[Customer]".
                           boolean isContactExist = db.isLeadContainInfluencer(lsData.getLeadID());
                           if(!isContactExist){
                               txtInfluencer.setVisibility(View.GONE);
                           } else{
                               txtInfluencer.setVisibility(View.VISIBLE);
                               if(lsData.getStatusFrom().equalsIgnoreCase("I")){
                                   txtInfluencer.setText("[Influencer]");
                               } else{
                                   txtInfluencer.setText("[Customer]");
                               }
                           }


                           // An interaction-with value of 0 means no contact, so the no_contact
                           // string is shown instead of a name.
                           if(lsData.getInteractionWith() != 0){
                               contactName.setText(lsData.getInteracNWithName(this));
                           } else{
                               contactName.setText(getString(R.string.no_contact));
                           }


                           // The date and time are formatted separately from the same UTC value
                           // and joined with one space.
                           interactionTime.setText(Html.fromHtml(UIUtils.getFormattedDateFromUTC(lsData.getInteractionTime(),
                                   getApplicationContext()) + " "
                                   + UIUtils.getFormattedTimeFromUTC(lsData.getInteractionTime(),
                                   getApplicationContext())));


                           // The outcome list is fetched again for every row. The loop takes the
                           // first entry whose index ID equals this row's outcome ID. If none
                           // match, txtOutcome keeps its layout text.
                           ArrayList<LeadOutcomeData> leadOutcomeList = db.getLeadOutcomes(true, custID);

                           if (leadOutcomeList != null && leadOutcomeList.size() > 0) {

                               for (int j = 0; j < leadOutcomeList.size(); j++) {
                                   // Both sides are compared through intValue, so the match is by
                                   // numeric value rather than by Integer object identity.
                                   if (leadOutcomeList.get(j).getLeadOutcomeIndexID().intValue() == lsData.getOutcomeID().intValue()) {
                                       txtOutcome.setText(Html.fromHtml("" + leadOutcomeList.get(j).getLeadOutcomeValue()));
                                       break;
                                   }
                               }
                           } else {
                               // Only when the outcome list is null or empty is the value view
                               // hidden. The Outcome header above it stays visible.
                               txtOutcome.setVisibility(View.GONE);
                           }

                           // Remarks that are null or empty hide both the header and the value.
                           // Non-empty remarks are rendered as HTML.
                           if (lsData.getRemarks() != null && lsData.getRemarks().length() > 0) {
                               txtRemarks.setText(Html.fromHtml("" + lsData.getRemarks()));
                           } else {
                               txtRemarksH.setVisibility(View.GONE);
                               txtRemarks.setVisibility(View.GONE);
                           }

                           // A picture link appears only when its path is longer than 5
                           // characters. For example, "a.jpg" has length 5 and stays hidden, while
                           // "/a.jpg" has length 6 and is shown.
                           if (lsData.getImagePath() != null && lsData.getImagePath().length() > 5) {
                               viewImage.setVisibility(View.VISIBLE);
                           } else {
                               viewImage.setVisibility(View.GONE);
                           }

                           // The listener repeats the length check at tap time. It passes the path
                           // plus the entry's image latitude, longitude and timestamp to
                           // ViewImageLeadStatusActivity.
                           viewImage.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath2() != null && lsData.getImagePath2().length() > 5) {
                               viewImage2.setVisibility(View.VISIBLE);
                           } else {
                               viewImage2.setVisibility(View.GONE);
                           }

                           // Same launch as picture 1 but with the second path. The latitude,
                           // longitude and timestamp extras still come from the entry's single set
                           // of image fields.
                           viewImage2.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath2();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath3() != null && lsData.getImagePath3().length() > 5) {
                               viewImage3.setVisibility(View.VISIBLE);
                           } else {
                               viewImage3.setVisibility(View.GONE);
                           }
                           // Third picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage3.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath3();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath4() != null && lsData.getImagePath4().length() > 5) {
                               viewImage4.setVisibility(View.VISIBLE);
                           } else {
                               viewImage4.setVisibility(View.GONE);
                           }

                           // Fourth picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage4.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath4();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });


                           if (lsData.getImagePath5() != null && lsData.getImagePath5().length() > 5) {
                               viewImage5.setVisibility(View.VISIBLE);
                           } else {
                               viewImage5.setVisibility(View.GONE);
                           }

                           // Fifth picture, launched the same way with the same shared location
                           // and timestamp extras.
                           viewImage5.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   String imagePath = lsData.getImagePath5();
                                   if (imagePath != null && imagePath.length() > 5) {
                                       Intent intent = new Intent(LeadThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                                       intent.putExtra("leadImage", imagePath);
                                       intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                       intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                       intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                       startActivity(intent);
                                   }
                               }
                           });



                           // The switches are made clickable only while their checked state is
                           // written from the lead detail. They are then made non-clickable, so
                           // taps do not change them.
                           tBtnAskedProposal.setClickable(true);
                           tBtnLeadQualified.setClickable(true);
                           tbtnTrialDone.setClickable(true);
                           tbtnNegotiation.setClickable(true);
                           // Any nonzero flag counts as true. For example, a proposal value of 2
                           // checks the switch just as 1 does.
                           if (leadDetail.getProposalSubmitted() != 0) {
                               tBtnAskedProposal.setChecked(true);
                           } else {
                            tBtnAskedProposal.setChecked(false);
                           }
                           if (leadDetail.getIsLeadQualified() != 0) {
                               tBtnLeadQualified.setChecked(true);
                           } else {
                               tBtnLeadQualified.setChecked(false);
                           }
                           if (leadDetail.getIsTrialDone() != 0) {
                               tbtnTrialDone.setChecked(true);
                           } else {
                               tbtnTrialDone.setChecked(false);
                           }
                           if (leadDetail.getIsNegotiationDone() != 0) {
                               tbtnNegotiation.setChecked(true);
                           } else {
                               tbtnNegotiation.setChecked(false);
                           }

                           // Locking happens after all four states are written. An exception
                           // between these points leaves the switches clickable.
                           tBtnAskedProposal.setClickable(false);
                           tBtnLeadQualified.setClickable(false);
                           tbtnTrialDone.setClickable(false);
                           tbtnNegotiation.setClickable(false);

                           // Outcome 1 hides every optional section: next action, orientation,
                           // order lost and products.
                           if (lsData.getOutcomeID() == 1) {
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);
                               txtOrderLostTo.setVisibility(View.GONE);
                           }else if(lsData.getOutcomeID() == 2){
                               // Outcome 2 shows only the next-action section. Orientation, order
                               // lost and products stay hidden.
                               txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.VISIBLE);
                               imNextIAction.setVisibility(View.VISIBLE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                               // The next action is shown as a date only, without a time.
                               txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                               // Next-action IDs map 1 to call, 2 to meeting, 3 to email and 4 to
                               // sms. This order differs from the interaction-type icons above,
                               // where 3 is sms and 4 is email. IDs above 4 keep the default
                               // image.
                               if (lsData.getNextActionID() > 0){
                                   if(lsData.getNextActionID() == 1){
                                       imNextAction.setImageResource(R.drawable.lead_call);
                                   } else if(lsData.getNextActionID() == 2){
                                       imNextAction.setImageResource(R.drawable.lead_meeting);
                                   } else if(lsData.getNextActionID() == 3){
                                       imNextAction.setImageResource(R.drawable.lead_email);
                                   } else if(lsData.getNextActionID() == 4){
                                       imNextAction.setImageResource(R.drawable.lead_sms);
                                   }
                               }else {
                                   // With no next action (ID 0 or below), the section shown just
                                   // above is hidden again. The order of these visibility writes
                                   // decides the final state.
                                   viewNextInteractionInner.setVisibility(View.GONE);
                                   txtNextInteracTimeHeader.setVisibility(View.GONE);
                                   imNextIAction.setVisibility(View.GONE);


                               }


                           } else if(lsData.getOutcomeID() == 3){
                               // Outcome 3 hides every optional section, the same as outcome 1.
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                           }else if(lsData.getOutcomeID() == 4){
                               // Outcome 4 hides every optional section, the same as outcome 1.
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               txtCustOrienHeader.setVisibility(View.GONE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                               txtCustOrien.setVisibility(View.GONE);

                               viewProducts.setVisibility(View.GONE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                           } else if(lsData.getOutcomeID() == 5 ){
                               // Outcome 5 shows next action, customer orientation and products,
                               // and hides the order-lost section.
                               txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                               txtCustOrienHeader.setVisibility(View.VISIBLE);
                               viewOrderLost.setVisibility(View.GONE);
                               txtOrderLostReasonHeader.setVisibility(View.GONE);
                               txtOrderLostHeader.setVisibility(View.GONE);
                               viewNextInteractionInner.setVisibility(View.VISIBLE);
                               imNextIAction.setVisibility(View.VISIBLE);
                               txtCustOrien.setVisibility(View.VISIBLE);
                               viewProducts.setVisibility(View.VISIBLE);
                               txtOrderLostReason.setVisibility(View.GONE);

                               txtOrderLostTo.setVisibility(View.GONE);

                               // The orientation ID is 1-based. For example, ID 2 reads
                               // custOrienArray[1]. An ID of 0 or beyond the array length throws,
                               // the catch takes over, and the rest of this row stays unfilled.
                               txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));


                               txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                               // Same next-action icon mapping and hiding rule as for outcome 2.
                               if (lsData.getNextActionID() > 0) {
                                   if (lsData.getNextActionID() == 1) {
                                       imNextAction.setImageResource(R.drawable.lead_call);
                                   } else if (lsData.getNextActionID() == 2) {
                                       imNextAction.setImageResource(R.drawable.lead_meeting);
                                   } else if (lsData.getNextActionID() == 3) {
                                       imNextAction.setImageResource(R.drawable.lead_email);
                                   } else if (lsData.getNextActionID() == 4) {
                                       imNextAction.setImageResource(R.drawable.lead_sms);
                                   }
                               } else {
                                   viewNextInteractionInner.setVisibility(View.GONE);
                                   txtNextInteracTimeHeader.setVisibility(View.GONE);
                                   imNextIAction.setVisibility(View.GONE);
                               }

                               ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                               // Products are looked up by this status entry's own ID, not the
                               // lead ID, so each row lists the products recorded with that
                               // update.
                               leadProducts = db.getLSProduct(lsData.getID());

                               if (leadProducts != null && leadProducts.size() > 0) {
                                   viewProducts.setVisibility(View.VISIBLE);
                                   for (int j = 0; j < leadProducts.size(); j++) {
                                       // Each product gets its own inflated row_lead_product view,
                                       // appended to viewProducts in list order.
                                       LayoutInflater inflater = (LayoutInflater) this
                                               .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                       View productView = inflater.inflate(R.layout.row_lead_product, null);
                                       TextView productName = (TextView) productView.findViewById(R.id.txt_product_name);
                                       TextView qty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                       TextView price = (TextView) productView.findViewById(R.id.txt_product_price);
                                       // The label uses the most specific ID that is positive:
                                       // product name first, then "Sub Cat : " with the
                                       // subcategory name, then "Cat : " with the category name.
                                       // When all three IDs are 0 or below, the name keeps its
                                       // layout text.
                                       if ((leadProducts.get(j).getProductID()) > 0) {
                                           productName.setText("" + db.getProductName(leadProducts.get(j).getProductID()));
                                       } else if ((leadProducts.get(j).getSubCategoryID()) > 0) {
                                           productName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(j).getSubCategoryID()));
                                       } else if ((leadProducts.get(j).getCategoryID()) > 0) {
                                           productName.setText("Cat : " + db.getCategoryName(leadProducts.get(j).getCategoryID()));
                                       }
                                       // Quantity is followed by " Nos.", so a quantity of 3 reads
                                       // "3 Nos.".
                                       qty.setText(leadProducts.get(j).getQuantity() + " Nos.");
                                       // The company detail JSON is parsed for every product to
                                       // read "currCode". The price reads that code, a space, then
                                       // the budget. A parse failure or a missing key throws into
                                       // the row's catch.
                                       price.setText(new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + leadProducts.get(j).getBudget());
                                       viewProducts.addView(productView);
                                   }

                               } else {
                                   // No products, or a null list, hides the product area that was
                                   // made visible above.
                                   viewProducts.setVisibility(View.GONE);
                               }


                           } else if (lsData.getOutcomeID() == 6) {
                           // Outcome 6 shows only the order-lost section, with reason and
                           // competitor, and hides next action, orientation and products.
                           txtNextInteracTimeHeader.setVisibility(View.GONE);
                           txtCustOrienHeader.setVisibility(View.GONE);
                           viewOrderLost.setVisibility(View.VISIBLE);
                           txtOrderLostReasonHeader.setVisibility(View.VISIBLE);
                           txtOrderLostHeader.setVisibility(View.VISIBLE);
                           viewNextInteractionInner.setVisibility(View.GONE);
                           imNextIAction.setVisibility(View.GONE);
                           txtCustOrien.setVisibility(View.GONE);

                           viewProducts.setVisibility(View.GONE);
                           txtOrderLostReason.setVisibility(View.VISIBLE);

                           txtOrderLostTo.setVisibility(View.VISIBLE);
                           // The order lost reason ID is 1-based, like orientation. ID 1 reads
                           // orderLostReasonArray[0], and 0 or an out-of-range ID throws into the
                           // catch.
                           txtOrderLostReason.setText(Html.fromHtml("" + orderLostReasonArray[lsData.getOrderLostReasonID() - 1]));

                           // The "lost to" value is rendered as HTML exactly as stored on the
                           // entry.
                           txtOrderLostTo.setText(Html.fromHtml("" + lsData.getOrderLostTo()));

                       } else {
                           // Any outcome not matched above, such as 0 or 8, renders like outcome
                           // 5: next action, orientation and products shown, order lost hidden.
                           txtNextInteracTimeHeader.setVisibility(View.VISIBLE);
                           txtCustOrienHeader.setVisibility(View.VISIBLE);
                           viewOrderLost.setVisibility(View.GONE);
                           txtOrderLostReasonHeader.setVisibility(View.GONE);
                           txtOrderLostHeader.setVisibility(View.GONE);
                           viewNextInteractionInner.setVisibility(View.VISIBLE);
                           imNextIAction.setVisibility(View.VISIBLE);
                           txtCustOrien.setVisibility(View.VISIBLE);
                           viewProducts.setVisibility(View.VISIBLE);
                           txtOrderLostReason.setVisibility(View.GONE);

                           txtOrderLostTo.setVisibility(View.GONE);

                           // Same 1-based orientation lookup as outcome 5. The same out-of-range
                           // rule applies.
                           txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));


                           txtNextInteracTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                           // Same next-action icon mapping and hiding rule as the other outcomes
                           // that show a next action.
                           if (lsData.getNextActionID() > 0) {
                               if (lsData.getNextActionID() == 1) {
                                   imNextAction.setImageResource(R.drawable.lead_call);
                               } else if (lsData.getNextActionID() == 2) {
                                   imNextAction.setImageResource(R.drawable.lead_meeting);
                               } else if (lsData.getNextActionID() == 3) {
                                   imNextAction.setImageResource(R.drawable.lead_email);
                               } else if (lsData.getNextActionID() == 4) {
                                   imNextAction.setImageResource(R.drawable.lead_sms);
                               }
                           } else {
                               viewNextInteractionInner.setVisibility(View.GONE);
                               txtNextInteracTimeHeader.setVisibility(View.GONE);
                               imNextIAction.setVisibility(View.GONE);
                           }

                           ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                           // As for outcome 5, products are keyed by the status entry's ID and
                           // labelled by the most specific positive ID.
                           leadProducts = db.getLSProduct(lsData.getID());

                           if (leadProducts != null && leadProducts.size() > 0) {
                               viewProducts.setVisibility(View.VISIBLE);
                               for (int j = 0; j < leadProducts.size(); j++) {
                                   LayoutInflater inflater = (LayoutInflater) this
                                           .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                   View productView = inflater.inflate(R.layout.row_lead_product, null);
                                   TextView productName = (TextView) productView.findViewById(R.id.txt_product_name);
                                   TextView qty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                   TextView price = (TextView) productView.findViewById(R.id.txt_product_price);
                                   if ((leadProducts.get(j).getProductID()) > 0) {
                                       productName.setText("" + db.getProductName(leadProducts.get(j).getProductID()));
                                   } else if ((leadProducts.get(j).getSubCategoryID()) > 0) {
                                       productName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(j).getSubCategoryID()));
                                   } else if ((leadProducts.get(j).getCategoryID()) > 0) {
                                       productName.setText("Cat : " + db.getCategoryName(leadProducts.get(j).getCategoryID()));
                                   }
                                   qty.setText(leadProducts.get(j).getQuantity() + " Nos.");
                                   // The currency code is read from the company detail JSON for
                                   // each product, and the price is formatted as code, space,
                                   // budget.
                                   price.setText(new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + leadProducts.get(j).getBudget());
                                   viewProducts.addView(productView);
                               }

                           } else {
                               // An empty or null product list hides the product area again.
                               viewProducts.setVisibility(View.GONE);
                           }

                       }


                   }
               } catch (Exception e){
                   // Failures are only logged here. Execution continues to addView, so a partly
                   // filled row is still shown.
                   e.printStackTrace();
                   Log.e("LeadThread", "lsUpdate"+ e);
               }
               // The row is inserted at position i, so rows keep list order and sit ahead of any
               // children the container already had. This runs for every entry except one that
               // triggers the closed-lead return.
               llLeadUpdate.addView(convertView,i);
           }

       }

    }
}
