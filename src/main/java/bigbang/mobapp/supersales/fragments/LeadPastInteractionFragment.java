/*
 * Builds a scrollable history of one lead's status updates, adding one inflated row per status
 * record to a bound container. onCreateView inflates the screen and binds views, then init loads
 * the two string arrays that the row builders index by ID, then fills the list. getLeadUpdates
 * fills each row with current values only. getLeadUpdatesWithPrevData, the one init calls, also
 * compares each record with its stored previous values and writes "changed from … to …" text,
 * deleted and added product lines and lead-stage notes. A record whose outcome ID is 7, 1, 6 or 4
 * calls deleteLead and deleteLeadStatus for leadID and finishes the host activity.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ViewImageLeadStatusActivity;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Members used here without a declaration, such as db, session, toast and hideKeyboard, come from
 * BaseFragment or its ancestors, because this is a top-level class with no matching imports. The
 * fields leadID and leadData are read by both row builders, and the two string arrays must be
 * loaded before either builder runs.
 */
public class LeadPastInteractionFragment extends BaseFragment {

    /**
     * Receives every status row built below. ButterKnife.bind in onCreateView fills this field, so
     * it is null until that call has run.
     */
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;

    /**
     * The lead whose history is shown. It is passed to getLeadStatus, to getLeadDetail and to both
     * deletion calls. Through the no-argument constructor it stays 0.
     */
    int leadID = 0;
    /**
     * Read for the influencer IDs and the customer ID in every row. If it is null, those getter
     * calls throw inside the row's try block, and the row is added with only the fields set before
     * the throw.
     */
    LeadListResult leadData = null;

    /**
     * Filled by init. Orientation and lost-reason IDs are used as 1-based positions. ID 1 reads
     * element 0 and ID 3 reads element 2. An ID of 0, or one past the array length, throws
     * ArrayIndexOutOfBoundsException, which the row's catch block logs.
     */
    private String[] custOrienArray, orderLostReasonArray;

    /**
     * Leaves leadID at 0 and leadData null. This is the form the platform calls when it re-creates
     * a fragment, because it keeps no constructor arguments.
     */
    public LeadPastInteractionFragment() {
    }

    /**
     * Stores the caller's lead ID and lead record in plain fields. Nothing is written to the
     * fragment's arguments bundle, so these values live only as long as this instance.
     */
    public LeadPastInteractionFragment(int leadID, LeadListResult leadListResult) {
        this.leadID = leadID;
        this.leadData = leadListResult;
        Log.e("leadID", leadID + "");
    }

    /**
     * Inflates, binds, then fills. The order matters because init adds rows to llLeadUpdate, which
     * only exists after the bind call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false gives the root view its layout parameters
        // without attaching it. The fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_lead_past_interaction, container, false);
        // Binds the annotated fields against the freshly inflated view. Without this call
        // llLeadUpdate stays null, and the first addView at the end of a row throws outside any
        // try block.
        ButterKnife.bind(this,view);
        hideKeyboard();
        // Runs synchronously on the calling thread. Every row is therefore built and added before
        // onCreateView returns the view.
        init();
        return view;
    }

    /**
     * Loads the lookup arrays first, then builds the list. The builders index these arrays while
     * rendering, so swapping the two steps would leave them null.
     */
    private void init(){
        custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
        orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);
        // Only the variant that shows previous values is run from here. getLeadUpdates stays
        // available as a public method with the same row layout.
        getLeadUpdatesWithPrevData();
    }

    /**
     * For each status record of leadID, inflates row_list_lead_status, fills it from that record's
     * current values and inserts it into llLeadUpdate at the record's position. It shows no
     * comparison with previous values. A record with a closing outcome stops the whole method
     * early.
     */
    public void getLeadUpdates(){
        // The empty list made here is replaced at once by the result of getLeadStatus. A null
        // result is handled by the check below, not by this initial value.
        ArrayList<LeadStatus> leadStatusObj = new ArrayList<>();
        leadStatusObj = db.getLeadStatus(leadID);
        db.getLeadDetail(leadID);

        // With a null or empty result no row is added, and the container keeps whatever the layout
        // gave it.
        if (leadStatusObj != null && leadStatusObj.size() > 0) {

            for (int i = 0; i < leadStatusObj.size(); i++) {

                // Inflating with a null parent means the row's own layout_ attributes in XML are
                // not applied. The row instead gets the container's default parameters when
                // addView runs.
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.row_list_lead_status,
                        null);


                // Every lookup is made on this row's view, so the same IDs repeat in each row
                // without clashing with other rows.
                LinearLayout llThread = (LinearLayout) row.findViewById(R.id.ll_lead_thread);

                TextView tvUpdatedTime = (TextView) row.findViewById(R.id.txt_updated_time);
                ImageView imgType = (ImageView) row.findViewById(R.id.txt_interaction_type);
                TextView tvInteractionWith = (TextView) row.findViewById(R.id.txt_interaction_with);
                TextView tvInteractionTime = (TextView) row.findViewById(R.id.txt_interaction_time);
                TextView tvOutcome = (TextView) row.findViewById(R.id.txt_outcome);

                TextView tvCustOrientation = (TextView) row.findViewById(R.id.txt_cust_orientation);
                TextView tvNextInteraction = (TextView) row.findViewById(R.id.txt_next_interaction);
                TextView tvOrderLostReason = (TextView) row.findViewById(R.id.txt_order_lost_reason);
                TextView tvOrderLostTo = (TextView) row.findViewById(R.id.txt_order_lost_to);

                LinearLayout viewProducts = (LinearLayout) row.findViewById(R.id.view_products);

                TextView tvNextInteractionHeader = (TextView) row.findViewById(R.id.txt_next_interaction_h);
                TextView tvCustOrientationHeader = (TextView) row.findViewById(R.id.txt_customer_orientation_h);
                View tvOrderLostReasonView = row.findViewById(R.id.view_order_lost);
                TextView tvOrderLostReasonHeader = (TextView) row.findViewById(R.id.txt_order_lost_reason_h);
                TextView tvOrderLostToHeader = (TextView) row.findViewById(R.id.txt_order_lost_to_h);
                TextView tvOutcomeHeader = (TextView) row.findViewById(R.id.txt_outcome_h);

                TextView tvRemarksHeader = (TextView) row.findViewById(R.id.txt_remarks_h);
                TextView tvRemarks = (TextView) row.findViewById(R.id.txt_remarks);

                View tvNextInteractionView = row.findViewById(R.id.view_next_interaction);
                ImageView ivNextAction = (ImageView) row.findViewById(R.id.iv_next_action);
                RelativeLayout rlNextAction = (RelativeLayout) row.findViewById(R.id.rl_next_action);
                TextView tvViewImage = (TextView) row.findViewById(R.id.txt_view_image);
                TextView tvViewImage2 = (TextView) row.findViewById(R.id.txt_view_image2);
                TextView tvViewImage3 = (TextView) row.findViewById(R.id.txt_view_image3);
                TextView tvViewImage4 = (TextView) row.findViewById(R.id.txt_view_image4);
                TextView tvViewImage5 = (TextView) row.findViewById(R.id.txt_view_image5);

                TextView tvType = (TextView) row.findViewById(R.id.txt_customer_or_influencer);

                TextView txtViewAttachmentView = (TextView) row.findViewById(R.id.txt_view_attachment);


                // Everything that fills the row sits inside this try block, while the addView
                // below sits outside it. If any step throws (a null field, a bad array index,
                // unparsable JSON), filling stops there, and the partly filled row is still added.
                try {
                    // The headers are set in code as bold HTML, so the XML text of these views is
                    // always overwritten.
                    tvNextInteractionHeader.setText(Html.fromHtml("<b>Next Action Date</b>"));
                    tvCustOrientationHeader.setText(Html.fromHtml("<b>Customer Orientation</b>"));
                    tvOrderLostReasonHeader.setText(Html.fromHtml("<b>Order Lost Reason</b>"));
                    tvOrderLostToHeader.setText(Html.fromHtml("<b>Order Lost To</b>"));
                    tvOutcomeHeader.setText(Html.fromHtml("<b>Outcome</b>"));
                    tvRemarksHeader.setText(Html.fromHtml("<b>Remarks</b>"));

                    // These five link labels show only when the matching image path passes the
                    // length test further down.
                    tvViewImage.setText(Html.fromHtml("<b><u>View Picture 1</u></b>"));
                    tvViewImage2.setText(Html.fromHtml("<b><u>View Picture 2</u></b>"));
                    tvViewImage3.setText(Html.fromHtml("<b><u>View Picture 3</u></b>"));
                    tvViewImage4.setText(Html.fromHtml("<b><u>View Picture 4</u></b>"));
                    tvViewImage5.setText(Html.fromHtml("<b><u>View Picture 5</u></b>"));

                    // Declared final because the five click listeners below capture it and read
                    // its image fields when tapped, long after this iteration has ended.
                    final LeadStatus lsData = leadStatusObj.get(i);

                    Log.d("ls Size", leadStatusObj.size() + "");

                    // A record with ID 0 gets the reject_color background. Every other record
                    // keeps the background from the layout.
                    if(lsData.getID()==0){
                        llThread.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // Outcomes 7, 1, 6 and 4 each show the same toast, call deleteLead and
                    // deleteLeadStatus with leadID, and finish the host activity. The return
                    // leaves the whole method, not just this iteration. With records whose
                    // outcomes are [2, 6, 5], the first row is added, the second triggers this
                    // path and is never added, and the third is never read.
                    if (lsData.getOutcomeID() == 7) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    } else if (lsData.getOutcomeID() == 1) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    } else if (lsData.getOutcomeID() == 6) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    }else if (lsData.getOutcomeID() == 4) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    }

                    // Only the date part of the creation time is shown here. The interaction time
                    // below shows both date and time.
                    tvUpdatedTime.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(),getActivity().getApplicationContext()));

                    // Interaction types 1 to 5 map to call, meeting, SMS, email and WhatsApp
                    // icons. Any other value leaves the image set in the layout.
                    if (lsData.getInteractionTypeID() == 1) {
                        imgType.setImageResource(R.drawable.lead_call);
                    } else if (lsData.getInteractionTypeID() == 2) {
                        imgType.setImageResource(R.drawable.lead_meeting);
                    } else if(lsData.getInteractionTypeID() == 3) {
                        imgType.setImageResource(R.drawable.lead_sms);
                    }else if(lsData.getInteractionTypeID() == 4) {
                        imgType.setImageResource(R.drawable.lead_email);
                    }else if(lsData.getInteractionTypeID() == 5) {
                        imgType.setImageResource(R.drawable.lead_whatsapp);
                    }

                    // Whether the label shows depends on isLeadContainInfluencer for the record's
                    // own lead ID. Which text it shows depends on the record's status source,
                    // compared case-insensitively.
                    if (!db.isLeadContainInfluencer(lsData.getLeadID())) {
                        tvType.setVisibility(View.GONE);
                    } else {
                        tvType.setVisibility(View.VISIBLE);

                        // With a second influencer present, "I" names the first influencer and "S"
                        // names the second, using leadData's IDs. Any other source gives
                        // "[Customer]". A null source throws and ends filling this row.
                        if (db.isLeadContainSecondInfluencer(lsData.getLeadID())) {

                            if (lsData.getStatusFrom().equalsIgnoreCase("I")) {
                                tvType.setText("[Inf - " + db.getCustomerName(leadData.getInfluencerID()) + "]");
                            } else if (lsData.getStatusFrom().equalsIgnoreCase("S")) {
                                tvType.setText("[Inf - " + db.getCustomerName(leadData.getSecondInfluencerID()) + "]");
                            }else{
                                tvType.setText("[Customer]");
                            }

                        } else {
                            // With only one influencer, "I" shows the generic "[Influencer]" text
                            // without looking up a name. Every other source, including "S", shows
                            // "[Customer]".
                            if (lsData.getStatusFrom().equalsIgnoreCase("I")) {
                                tvType.setText("[Influencer]");
                            }else{
                                tvType.setText("[Customer]");
                            }
                        }
                    }



                    // An interaction-with value of 0 means no contact, and the no_contact string
                    // resource is shown. Any other value is resolved to a name by the record
                    // itself.
                    if (lsData.getInteractionWith() != 0) {
                        tvInteractionWith.setText(lsData.getInteracNWithName(getActivity()));
                    } else {
                        tvInteractionWith.setText(getString(R.string.no_contact));
                    }

                    // Date and time are formatted separately from the same UTC value and joined
                    // with a single space.
                    tvInteractionTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getInteractionTime(),getActivity().getApplicationContext()) + " " + UIUtils.getFormattedTimeFromUTC(lsData.getInteractionTime(),getActivity().getApplicationContext())));

                    // The outcome list is fetched again for every row, keyed by the lead's
                    // customer ID. A linear scan compares index IDs by intValue, and the first
                    // match sets the text and stops the scan. If nothing matches, the view keeps
                    // its layout text and stays visible. If the list is empty, the view is hidden.
                    ArrayList<LeadOutcomeData> leadOutcomes = db.getLeadOutcomes(true, leadData.getCustomerID());
                    if (leadOutcomes != null && leadOutcomes.size() > 0) {
                        for (int j = 0; j < leadOutcomes.size(); j++) {
                            if (leadOutcomes.get(j).getLeadOutcomeIndexID().intValue() == lsData.getOutcomeID().intValue()) {
                                tvOutcome.setText(Html.fromHtml("" + leadOutcomes.get(j).getLeadOutcomeValue()));
                                break;
                            }
                        }
                    } else {
                        tvOutcome.setVisibility(View.GONE);
                    }

                    // A null or empty remark hides both the header and the text, so no bare
                    // "Remarks" heading is left behind.
                    if (lsData.getRemarks() != null && lsData.getRemarks().length() > 0) {
                        tvRemarks.setText(Html.fromHtml("" + lsData.getRemarks()));
                    } else {
                        tvRemarksHeader.setVisibility(View.GONE);
                        tvRemarks.setVisibility(View.GONE);
                    }

                    //Image Check


                    //Image 1 check
                    if (lsData.getImagePath() != null && lsData.getImagePath().length() > 5) {
                        // A path of five characters or fewer counts as no picture. For example,
                        // "a.jpg" hides the link and "a.jpeg" shows it. Images 2 to 5 use the same
                        // test.
                        tvViewImage.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage.setVisibility(View.GONE);
                    }

                    // The listener checks the path again when tapped, then starts
                    // ViewImageLeadStatusActivity. The receiving activity has to read these exact
                    // extra keys, including their spelling. All five pictures send the same
                    // latitude, longitude and timestamp, because the record holds only one set.
                    tvViewImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 2 check
                    if (lsData.getImagePath2() != null && lsData.getImagePath2().length() > 5) {
                        // Same length test as picture 1, applied to the second path.
                        tvViewImage2.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage2.setVisibility(View.GONE);
                    }

                    // The same launch as for picture 1, with the second path as leadImage.
                    tvViewImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath2();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 3 check
                    if (lsData.getImagePath3() != null && lsData.getImagePath3().length() > 5) {
                        // Same length test, applied to the third path.
                        tvViewImage3.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage3.setVisibility(View.GONE);
                    }

                    // The same launch as for picture 1, with the third path as leadImage.
                    tvViewImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath3();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 4 check
                    if (lsData.getImagePath4() != null && lsData.getImagePath4().length() > 5) {
                        // Same length test, applied to the fourth path.
                        tvViewImage4.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage4.setVisibility(View.GONE);
                    }

                    // The same launch as for picture 1, with the fourth path as leadImage.
                    tvViewImage4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath4();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 5 check
                    if (lsData.getImagePath5() != null && lsData.getImagePath5().length() > 5) {
                        // Same length test, applied to the fifth path.
                        tvViewImage5.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage5.setVisibility(View.GONE);
                    }

                    // The same launch as for picture 1, with the fifth path as leadImage.
                    tvViewImage5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath5();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    // Each outcome branch sets all eleven optional views explicitly. Each row is
                    // freshly inflated and starts from its XML defaults, so a view a branch left
                    // out would keep whatever visibility the layout declares. Outcome 1 hides all
                    // eleven.
                    if (lsData.getOutcomeID() == 1) {
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 2){
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        // The next-action time is shown as a date without a time.
                        tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));

                        // Next actions 1 to 4 map to call, meeting, email and SMS icons. An ID
                        // above 4 keeps the layout's icon. An ID of 0 or less hides the header,
                        // the date view and the icon container, undoing the VISIBLE settings just
                        // above.
                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }
                    }else if(lsData.getOutcomeID() == 3){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 4){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 5){
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.VISIBLE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.VISIBLE);
                        viewProducts.setVisibility(View.VISIBLE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        // The orientation ID is converted to an array position by subtracting one,
                        // following the rule noted on the arrays' field.
                        tvCustOrientation.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                        tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));

                        // Same icon mapping and hide-on-zero rule as the outcome 2 branch.
                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();

                        // Products are fetched by this status record's ID, not by leadID, so each
                        // row lists only the products attached to its own update.
                        lsProduct = db.getLSProductWithIsNew1(lsData.getID());

                        // The container is shown only when at least one product row will be added.
                        // Otherwise it is hidden again, even though it was set VISIBLE above.
                        if (lsProduct != null && lsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < lsProduct.size(); j++) {
                                // Each product row comes from row_lead_product, inflated with a
                                // null parent and appended in list order by addView below.
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);
                                TextView leadProductName = (TextView) productView.findViewById(R.id.txt_product_name);
                                TextView leadProductQty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                TextView leadProductPrice = (TextView) productView.findViewById(R.id.txt_product_price);

                                // The name uses the most specific ID that is above zero: product
                                // first, then sub category with a "Sub Cat : " prefix, then
                                // category with a "Cat : " prefix. If all three are zero, the name
                                // view keeps its layout text.
                                if(lsProduct.get(j).getProductID() >0){
                                    leadProductName.setText(""+db.getProductName(lsProduct.get(j).getProductID()));
                                }else if(lsProduct.get(j).getSubCategoryID()>0){
                                    leadProductName.setText("Sub Cat : "+db.getSubcategoryName(lsProduct.get(j).getSubCategoryID()));
                                }else if(lsProduct.get(j).getCategoryID()>0){
                                    leadProductName.setText("Cat : "+db.getCategoryName(lsProduct.get(j).getCategoryID()));
                                }

                                leadProductQty.setText("" + lsProduct.get(j).getQuantity());

                                // The company detail string is parsed as JSON for every product.
                                // If the text is not valid JSON or has no "currCode" key, a
                                // JSONException jumps to the catch block, and the remaining
                                // products and the attachment line are skipped.
                                JSONObject companyDetail = new JSONObject(session.getCompanyDetail());
                                String currencyCode = companyDetail.getString("currCode");
                                // The price reads as the currency code, a space, then the budget.
                                // For example, code C with budget 500 shows "C 500".
                                leadProductPrice.setText("" + currencyCode + " " + lsProduct.get(j).getBudget());

                                viewProducts.addView(productView);
                            }
                        } else {
                            viewProducts.setVisibility(View.GONE);
                        }

                    }else if(lsData.getOutcomeID() == 6){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.VISIBLE);
                        tvOrderLostReasonHeader.setVisibility(View.VISIBLE);
                        tvOrderLostToHeader.setVisibility(View.VISIBLE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.VISIBLE);
                        tvOrderLostTo.setVisibility(View.VISIBLE);

                        // The lost-reason ID is a 1-based position in orderLostReasonArray. ID 2
                        // shows element 1.
                        tvOrderLostReason.setText(Html.fromHtml(""+orderLostReasonArray[lsData.getOrderLostReasonID()-1]));
                        tvOrderLostTo.setText(Html.fromHtml(""+lsData.getOrderLostTo()));

                    }else{
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.VISIBLE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.VISIBLE);
                        viewProducts.setVisibility(View.VISIBLE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        tvCustOrientation.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                        tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));

                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();

                        // Same per-status product fetch and row layout as in the outcome 5 branch.
                        lsProduct = db.getLSProductWithIsNew1(lsData.getID());

                        if (lsProduct != null && lsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < lsProduct.size(); j++) {
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);
                                TextView leadProductName = (TextView) productView.findViewById(R.id.txt_product_name);
                                TextView leadProductQty = (TextView) productView.findViewById(R.id.txt_product_qty);
                                TextView leadProductPrice = (TextView) productView.findViewById(R.id.txt_product_price);

                                if(lsProduct.get(j).getProductID() >0){
                                    leadProductName.setText(""+db.getProductName(lsProduct.get(j).getProductID()));
                                }else if(lsProduct.get(j).getSubCategoryID()>0){
                                    leadProductName.setText("Sub Cat : "+db.getSubcategoryName(lsProduct.get(j).getSubCategoryID()));
                                }else if(lsProduct.get(j).getCategoryID()>0){
                                    leadProductName.setText("Cat : "+db.getCategoryName(lsProduct.get(j).getCategoryID()));
                                }

                                leadProductQty.setText("" + lsProduct.get(j).getQuantity());

                                // Parsed per product, as in the outcome 5 branch, with the same
                                // jump to the catch block on a missing key.
                                JSONObject companyDetail = new JSONObject(session.getCompanyDetail());
                                String currencyCode = companyDetail.getString("currCode");
                                leadProductPrice.setText("" + currencyCode + " " + lsProduct.get(j).getBudget());

                                viewProducts.addView(productView);
                            }
                        } else {
                            viewProducts.setVisibility(View.GONE);
                        }
                    }

                    // The attachment path is shown as underlined text when it is non-empty. A null
                    // path throws here, but this is the last step, so the row is otherwise
                    // complete. leadStatusObj.get(i) is the same object as lsData.
                    if(lsData.getLeadAttachementPath().length()>0){
                        txtViewAttachmentView.setVisibility(View.VISIBLE);
                        txtViewAttachmentView.setText(Html.fromHtml("<U>"+leadStatusObj.get(i).getLeadAttachementPath()+"</U>"));
                    }else{
                        txtViewAttachmentView.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    // The stack trace and a tagged log line are the only record of a failed row.
                    // Nothing tells the user that part of the row is missing.
                    ex.printStackTrace();
                    Log.e("LeadThread","lsUpdate"+ex);
                }

                // Inserts at position i rather than appending. Starting from an empty container,
                // three records land at positions 0, 1 and 2, in list order. Rows built by an
                // earlier call would sit after these new ones.
                llLeadUpdate.addView(row, i);
            }
        }

    }

    /**
     * Same row skeleton and closing-outcome exit as getLeadUpdates. In addition, it compares each
     * record with its stored previous values. It reports changed contacts, remarks, next-action
     * dates and orientation, lists deleted and added products, and notes lead stages that turned
     * on. This is the builder init calls.
     */
    public void getLeadUpdatesWithPrevData(){
        ArrayList<LeadStatus> leadStatusObj = new ArrayList<>();
        // The empty list is replaced by getLeadStatus's result for leadID. A null or empty result
        // adds no rows.
        leadStatusObj = db.getLeadStatus(leadID);
        db.getLeadDetail(leadID);

        if (leadStatusObj != null && leadStatusObj.size() > 0) {

            // One row per record, in list order. The loop can end early through the
            // closing-outcome return below.
            for (int i = 0; i < leadStatusObj.size(); i++) {

                // The row is inflated with a null parent. It gets the container's default layout
                // parameters when it is added at the end of the iteration.
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                View row = inflater.inflate(R.layout.row_list_lead_status,
                        null);


                LinearLayout llThread = (LinearLayout) row.findViewById(R.id.ll_lead_thread);

                TextView tvUpdatedTime = (TextView) row.findViewById(R.id.txt_updated_time);
                ImageView imgType = (ImageView) row.findViewById(R.id.txt_interaction_type);
                TextView tvInteractionWith = (TextView) row.findViewById(R.id.txt_interaction_with);
                TextView tvInteractionTime = (TextView) row.findViewById(R.id.txt_interaction_time);
                TextView tvOutcome = (TextView) row.findViewById(R.id.txt_outcome);

                TextView tvCustOrientation = (TextView) row.findViewById(R.id.txt_cust_orientation);
                TextView tvNextInteraction = (TextView) row.findViewById(R.id.txt_next_interaction);
                TextView tvOrderLostReason = (TextView) row.findViewById(R.id.txt_order_lost_reason);
                TextView tvOrderLostTo = (TextView) row.findViewById(R.id.txt_order_lost_to);

                LinearLayout viewProducts = (LinearLayout) row.findViewById(R.id.view_products);

                TextView tvNextInteractionHeader = (TextView) row.findViewById(R.id.txt_next_interaction_h);
                TextView tvCustOrientationHeader = (TextView) row.findViewById(R.id.txt_customer_orientation_h);
                View tvOrderLostReasonView = row.findViewById(R.id.view_order_lost);
                TextView tvOrderLostReasonHeader = (TextView) row.findViewById(R.id.txt_order_lost_reason_h);
                TextView tvOrderLostToHeader = (TextView) row.findViewById(R.id.txt_order_lost_to_h);
                TextView tvOutcomeHeader = (TextView) row.findViewById(R.id.txt_outcome_h);

                TextView tvRemarksHeader = (TextView) row.findViewById(R.id.txt_remarks_h);
                TextView tvRemarks = (TextView) row.findViewById(R.id.txt_remarks);

                View tvNextInteractionView = row.findViewById(R.id.view_next_interaction);
                ImageView ivNextAction = (ImageView) row.findViewById(R.id.iv_next_action);
                RelativeLayout rlNextAction = (RelativeLayout) row.findViewById(R.id.rl_next_action);
                TextView tvViewImage = (TextView) row.findViewById(R.id.txt_view_image);
                TextView tvViewImage2 = (TextView) row.findViewById(R.id.txt_view_image2);
                TextView tvViewImage3 = (TextView) row.findViewById(R.id.txt_view_image3);
                TextView tvViewImage4 = (TextView) row.findViewById(R.id.txt_view_image4);
                TextView tvViewImage5 = (TextView) row.findViewById(R.id.txt_view_image5);

                TextView tvType = (TextView) row.findViewById(R.id.txt_customer_or_influencer);

                TextView txtViewAttachmentView = (TextView) row.findViewById(R.id.txt_view_attachment);


                // Only the outcome 5 branch sets this view, and only when some stage text was
                // built. In every other case it keeps the visibility from the layout.
                TextView tvLeadStages = (TextView) row.findViewById(R.id.txt_lead_stages);

                // As in getLeadUpdates, an exception stops filling this row. The row is still
                // added after the catch block.
                try {
                    tvNextInteractionHeader.setText(Html.fromHtml("<b>Next Action Date</b>"));
                    tvCustOrientationHeader.setText(Html.fromHtml("<b>Customer Orientation</b>"));
                    tvOrderLostReasonHeader.setText(Html.fromHtml("<b>Order Lost Reason</b>"));
                    tvOrderLostToHeader.setText(Html.fromHtml("<b>Order Lost To</b>"));
                    tvOutcomeHeader.setText(Html.fromHtml("<b>Outcome</b>"));
                    tvRemarksHeader.setText(Html.fromHtml("<b>Remarks</b>"));

                    tvViewImage.setText(Html.fromHtml("<b><u>View Picture 1</u></b>"));
                    tvViewImage2.setText(Html.fromHtml("<b><u>View Picture 2</u></b>"));
                    tvViewImage3.setText(Html.fromHtml("<b><u>View Picture 3</u></b>"));
                    tvViewImage4.setText(Html.fromHtml("<b><u>View Picture 4</u></b>"));
                    tvViewImage5.setText(Html.fromHtml("<b><u>View Picture 5</u></b>"));

                    // Final so the image click listeners can read this record when tapped.
                    final LeadStatus lsData = leadStatusObj.get(i);

                    Log.d("ls Size", leadStatusObj.size() + "");

                    // A record with ID 0 gets the reject_color background.
                    if(lsData.getID()==0){
                        llThread.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // Outcomes 7, 1, 6 and 4 show the toast, call both deletion calls with leadID,
                    // finish the activity and leave the method. Rows already added stay in the
                    // container, and later records are not read.
                    if (lsData.getOutcomeID() == 7) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    } else if (lsData.getOutcomeID() == 1) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    } else if (lsData.getOutcomeID() == 6) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    }else if (lsData.getOutcomeID() == 4) {
                        toast("This lead is closed.");
                        db.deleteLead(leadID);
                        db.deleteLeadStatus(leadID);
                        getActivity().finish();
                        return;
                    }

                    // The creation time is shown as a date only.
                    tvUpdatedTime.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(),getActivity().getApplicationContext()));

                    // The same interaction-type icon mapping as in getLeadUpdates, where 3 is SMS
                    // and 4 is email.
                    if (lsData.getInteractionTypeID() == 1) {
                        imgType.setImageResource(R.drawable.lead_call);
                    } else if (lsData.getInteractionTypeID() == 2) {
                        imgType.setImageResource(R.drawable.lead_meeting);
                    } else if(lsData.getInteractionTypeID() == 3) {
                        imgType.setImageResource(R.drawable.lead_sms);
                    }else if(lsData.getInteractionTypeID() == 4) {
                        imgType.setImageResource(R.drawable.lead_email);
                    }else if(lsData.getInteractionTypeID() == 5) {
                        imgType.setImageResource(R.drawable.lead_whatsapp);
                    }

                    // The same influencer or customer label rules as in getLeadUpdates, driven by
                    // the record's status source and leadData's influencer IDs.
                    if (!db.isLeadContainInfluencer(lsData.getLeadID())) {
                        tvType.setVisibility(View.GONE);
                    } else {
                        tvType.setVisibility(View.VISIBLE);

                        if (db.isLeadContainSecondInfluencer(lsData.getLeadID())) {

                            if (lsData.getStatusFrom().equalsIgnoreCase("I")) {
                                tvType.setText("[Inf - " + db.getCustomerName(leadData.getInfluencerID()) + "]");
                            } else if (lsData.getStatusFrom().equalsIgnoreCase("S")) {
                                tvType.setText("[Inf - " + db.getCustomerName(leadData.getSecondInfluencerID()) + "]");
                            }else{
                                tvType.setText("[Customer]");
                            }

                        } else {
                            if (lsData.getStatusFrom().equalsIgnoreCase("I")) {
                                tvType.setText("[Influencer]");
                            }else{
                                tvType.setText("[Customer]");
                            }
                        }
                    }

                    // A contact change is reported only when the current and previous contacts
                    // differ and the previous one is non-zero. Previous 12 with current 15 shows
                    // "Contact changed from <name of 12> to <name of 15>". Previous 0, or the same
                    // ID, shows "Contact : <current name>".
                    if (lsData.getInteractionWith() != 0) {
                        if (lsData.getInteractionWith().intValue() != lsData.getPreInteractionWith().intValue() && lsData.getPreInteractionWith()!=0) {
                            tvInteractionWith.setText(Html.fromHtml("<b>Contact changed from </b>" + lsData.getPrevInteracNWithName(getActivity()) + "<b> to </b>" + lsData.getInteracNWithName(getActivity())));
                        }else{
                            tvInteractionWith.setText(Html.fromHtml("<b>Contact : </b>" + lsData.getInteracNWithName(getActivity())));
                        }
                    } else {
                        tvInteractionWith.setText(getString(R.string.no_contact));
                    }

                    // Date and time of the interaction, each formatted from the same UTC value and
                    // joined by a space.
                    tvInteractionTime.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getInteractionTime(),getActivity().getApplicationContext()) + " " + UIUtils.getFormattedTimeFromUTC(lsData.getInteractionTime(),getActivity().getApplicationContext())));

                    // Fetched again for each row. The first index ID equal to the record's outcome
                    // sets the label. An empty list hides the label.
                    ArrayList<LeadOutcomeData> leadOutcomes = db.getLeadOutcomes(true, leadData.getCustomerID());
                    if (leadOutcomes != null && leadOutcomes.size() > 0) {
                        for (int j = 0; j < leadOutcomes.size(); j++) {
                            if (leadOutcomes.get(j).getLeadOutcomeIndexID().intValue() == lsData.getOutcomeID().intValue()) {
                                tvOutcome.setText(Html.fromHtml("" + leadOutcomes.get(j).getLeadOutcomeValue()));
                                break;
                            }
                        }
                    } else {
                        tvOutcome.setVisibility(View.GONE);
                    }

                    // "Changed from … to …" needs both the current and the previous remark to be
                    // non-empty. If the current remark is empty, both views are hidden, even when
                    // a previous remark exists.
                    if (lsData.getRemarks() != null && lsData.getRemarks().length() > 0) {
                        if(lsData.getPreRemarks()!=null && lsData.getPreRemarks().length()>0){
                            tvRemarks.setText(Html.fromHtml("<b>Changed from </b>" + lsData.getPreRemarks() + "<b> to </b>" + lsData.getRemarks()));
                        }else{
                            tvRemarks.setText(Html.fromHtml("" + lsData.getRemarks()));
                        }
                    } else {
                        tvRemarksHeader.setVisibility(View.GONE);
                        tvRemarks.setVisibility(View.GONE);
                    }

                    //Image Check


                    //Image 1 check
                    if (lsData.getImagePath() != null && lsData.getImagePath().length() > 5) {
                        // Paths of five characters or fewer hide the link, as in getLeadUpdates.
                        tvViewImage.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage.setVisibility(View.GONE);
                    }

                    // The path is checked again on tap, then ViewImageLeadStatusActivity is
                    // started with the path and the record's shared location and timestamp extras.
                    tvViewImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 2 check
                    if (lsData.getImagePath2() != null && lsData.getImagePath2().length() > 5) {
                        tvViewImage2.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage2.setVisibility(View.GONE);
                    }

                    // The second picture's launch, with the same extras apart from the path.
                    tvViewImage2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath2();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 3 check
                    if (lsData.getImagePath3() != null && lsData.getImagePath3().length() > 5) {
                        tvViewImage3.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage3.setVisibility(View.GONE);
                    }

                    // The third picture's launch, with the same extras apart from the path.
                    tvViewImage3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath3();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 4 check
                    if (lsData.getImagePath4() != null && lsData.getImagePath4().length() > 5) {
                        tvViewImage4.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage4.setVisibility(View.GONE);
                    }

                    // The fourth picture's launch, with the same extras apart from the path.
                    tvViewImage4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath4();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    //Image 5 check
                    if (lsData.getImagePath5() != null && lsData.getImagePath5().length() > 5) {
                        tvViewImage5.setVisibility(View.VISIBLE);
                    } else {
                        tvViewImage5.setVisibility(View.GONE);
                    }

                    // The fifth picture's launch, with the same extras apart from the path.
                    tvViewImage5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String path = lsData.getImagePath5();
                            if (path != null && path.length() > 5) {
                                Intent intImg = new Intent(getActivity(), ViewImageLeadStatusActivity.class);
                                intImg.putExtra("leadImage", path);
                                intImg.putExtra("ImageLattitude", lsData.getImageLattitude());
                                intImg.putExtra("ImageLongitude", lsData.getImageLongitude());
                                intImg.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                startActivity(intImg);
                            }
                        }
                    });

                    // As in the other builder, each outcome branch sets all eleven optional views,
                    // because the freshly inflated row starts from its XML defaults.
                    if (lsData.getOutcomeID() == 1) {
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 2){
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        // A non-empty previous next-action time makes the date read "Changed from
                        // <old date> to <new date>", both formatted as dates only. Otherwise only
                        // the new date is shown.
                        if(lsData.getPreNextActionTime()!=null && lsData.getPreNextActionTime().length()>0){
                            tvNextInteraction.setText(Html.fromHtml("<b>Changed from </b>" + UIUtils.getFormattedDateFromUTC(lsData.getPreNextActionTime(),getActivity().getApplicationContext()) + "<b> to </b> " + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }else{
                            tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }

                        // Icons 1 to 4 are call, meeting, email and SMS. An ID of 0 or less hides
                        // the next-action header, the date view and the icon container.
                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }
                    }else if(lsData.getOutcomeID() == 3){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 4){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                    }else if(lsData.getOutcomeID() == 5){
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.VISIBLE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.VISIBLE);
                        viewProducts.setVisibility(View.VISIBLE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        // A previous orientation ID above zero shows both values, each converted
                        // to an array position by subtracting one. Previous 2 and current 3 read
                        // elements 1 and 2. A current ID of 0 throws
                        // ArrayIndexOutOfBoundsException and ends filling the row.
                        if(lsData.getPreCustomerOrientationID()>0){
                            tvCustOrientation.setText(Html.fromHtml("<b>Changed from </b>" + custOrienArray[lsData.getPreCustomerOrientationID() - 1] + "<b> to </b>" +custOrienArray[lsData.getCustomerOrientationID() - 1] + ""));
                        }else{
                            tvCustOrientation.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                        }

                        // Same previous-date rule as in the outcome 2 branch.
                        if(lsData.getPreNextActionTime()!=null && lsData.getPreNextActionTime().length()>0){
                            tvNextInteraction.setText(Html.fromHtml("<b>Changed from </b>" + UIUtils.getFormattedDateFromUTC(lsData.getPreNextActionTime(),getActivity().getApplicationContext()) + "<b> to </b> " + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }else{
                            tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }

                        // Same next-action icon mapping and hide rule as in the outcome 2 branch.
                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> prevLsProduct = new ArrayList<>();

                        // Previous products are fetched by this status record's ID. Each one
                        // becomes a "… deleted" line in the shared product container, ahead of the
                        // added products listed next.
                        prevLsProduct = db.getLSPrevProduct(lsData.getID());

                        if (prevLsProduct != null && prevLsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < prevLsProduct.size(); j++) {
                                // Both product loops use row_lead_status_product_new, a single
                                // text line per product, not the three-column row used by
                                // getLeadUpdates.
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_status_product_new, null);

                                TextView tvProduct = (TextView) productView.findViewById(R.id.txtLeadStatusProduct);

                                // The label follows the most specific non-zero ID: product, then
                                // sub category, then category. If all three are zero, the label is
                                // an empty string, and a blank line is still added.
                                String product = prevLsProduct.get(j).getProductID()>0 ? "Product "+db.getProductName(prevLsProduct.get(j).getProductID()) + " deleted" : prevLsProduct.get(j).getSubCategoryID()>0 ? "Sub Category "+db.getSubcategoryName(prevLsProduct.get(j).getSubCategoryID()) + " deleted" : prevLsProduct.get(j).getCategoryID()>0?"Category "+db.getCategoryName(prevLsProduct.get(j).getCategoryID()) + " deleted" :"";
                                tvProduct.setText(product);

                                viewProducts.addView(productView);
                            }
                        } else {
                            viewProducts.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();

                        // Current products for the same status ID are appended after any deleted
                        // lines, so one container holds both lists in that order.
                        lsProduct = db.getLSProductWithIsNew1(lsData.getID());

                        if (lsProduct != null && lsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < lsProduct.size(); j++) {
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_status_product_new, null);

                                TextView tvProduct = (TextView) productView.findViewById(R.id.txtLeadStatusProduct);

                                String product = lsProduct.get(j).getProductID()>0 ? "Product "+db.getProductName(lsProduct.get(j).getProductID()) : lsProduct.get(j).getSubCategoryID()>0 ? "Sub Category "+db.getSubcategoryName(lsProduct.get(j).getSubCategoryID()) : lsProduct.get(j).getCategoryID()>0?"Category "+db.getCategoryName(lsProduct.get(j).getCategoryID()) :"";

                                // The currency code is parsed from the company detail JSON for
                                // each product. A missing "currCode" key throws JSONException,
                                // which skips the rest of the row.
                                JSONObject jObj = new JSONObject(session.getCompanyDetail());
                                String currCode = jObj.getString("currCode");

                                // With quantity 2, currency code C and budget 500, the line ends
                                // "added with quantity 2 and budget C 500".
                                tvProduct.setText(product + " added with quantity " + lsProduct.get(j).getQuantity() + " and budget " + currCode + " " + lsProduct.get(j).getBudget());

                                viewProducts.addView(productView);
                            }
                        } else {
                            // If there are no added products, the container's visibility depends
                            // on whether the deleted-product loop added any children. When that
                            // loop added none, the container was already hidden and stays hidden.
                            if(viewProducts != null && viewProducts.getChildCount() > 0){
                                // deleted products are still listed
                            }else{
                                viewProducts.setVisibility(View.GONE);
                            }

                        }

                        // A stage contributes text only when its flag differs from the stored
                        // previous flag and its configured label is non-empty. If no stage
                        // qualifies, the string stays empty and the stage view is left as the
                        // layout has it.
                        String leadStagesText = "";

                        if(lsData.getIsLeadQualified() != lsData.getPreIsLeadQualified()){
                            if(session.getAdvanceSettings().getLeadQualifiedTextInLead().length()>0){
                                leadStagesText = "Lead Stage "+session.getAdvanceSettings().getLeadQualifiedTextInLead()+" turned on";
                            }
                        }

                        if(lsData.getIsTrialDone() != lsData.getPreIsTrialDone()){
                            if(session.getAdvanceSettings().getTrialDoneTextInLead().length()>0){
                                leadStagesText = "<BR>Lead Stage "+session.getAdvanceSettings().getTrialDoneTextInLead()+" turned on";
                            }
                        }

                        if(lsData.getProposalSubmitted() != lsData.getPreProposalSubmitted()){
                            if(session.getAdvanceSettings().getProposalSubTextInLead().length()>0){
                                leadStagesText = "<BR>Lead Stage "+session.getAdvanceSettings().getProposalSubTextInLead()+" turned on";
                            }
                        }

                        if(lsData.getIsNegotiationDone() != lsData.getPreIsNegotiationDone()){
                            if(session.getAdvanceSettings().getNegotiationTextInLead().length()>0){
                                leadStagesText = "<BR>Lead Stage "+session.getAdvanceSettings().getNegotiationTextInLead()+" turned on";
                            }
                        }

                        if(lsData.getLeadStage5() != lsData.getPreLeadStage5()){
                            if(session.getAdvanceSettings().getLeadStage5Text().length()>0){
                                leadStagesText = "<BR>Lead Stage "+session.getAdvanceSettings().getLeadStage5Text()+" turned on";
                            }
                        }

                        if(lsData.getLeadStage6() != lsData.getPreLeadStage6()){
                            if(session.getAdvanceSettings().getLeadStage6Text().length()>0){
                                leadStagesText = "<BR>Lead Stage "+session.getAdvanceSettings().getLeadStage6Text()+" turned on";
                            }
                        }

                        // The text is parsed as HTML, so each <BR> becomes a line break in the
                        // view.
                        if(leadStagesText != null && leadStagesText.length()>0 ){
                            tvLeadStages.setVisibility(View.VISIBLE);
                            tvLeadStages.setText(Html.fromHtml(""+leadStagesText));
                        }

                    }else if(lsData.getOutcomeID() == 6){
                        tvNextInteractionHeader.setVisibility(View.GONE);
                        tvCustOrientationHeader.setVisibility(View.GONE);
                        tvOrderLostReasonView.setVisibility(View.VISIBLE);
                        tvOrderLostReasonHeader.setVisibility(View.VISIBLE);
                        tvOrderLostToHeader.setVisibility(View.VISIBLE);
                        tvNextInteractionView.setVisibility(View.GONE);
                        rlNextAction.setVisibility(View.GONE);
                        tvCustOrientation.setVisibility(View.GONE);
                        viewProducts.setVisibility(View.GONE);
                        tvOrderLostReason.setVisibility(View.VISIBLE);
                        tvOrderLostTo.setVisibility(View.VISIBLE);

                        tvOrderLostReason.setText(Html.fromHtml(""+orderLostReasonArray[lsData.getOrderLostReasonID()-1]));
                        tvOrderLostTo.setText(Html.fromHtml(""+lsData.getOrderLostTo()));

                    }else{
                        tvNextInteractionHeader.setVisibility(View.VISIBLE);
                        tvCustOrientationHeader.setVisibility(View.VISIBLE);
                        tvOrderLostReasonView.setVisibility(View.GONE);
                        tvOrderLostReasonHeader.setVisibility(View.GONE);
                        tvOrderLostToHeader.setVisibility(View.GONE);
                        tvNextInteractionView.setVisibility(View.VISIBLE);
                        rlNextAction.setVisibility(View.VISIBLE);
                        tvCustOrientation.setVisibility(View.VISIBLE);
                        viewProducts.setVisibility(View.VISIBLE);
                        tvOrderLostReason.setVisibility(View.GONE);
                        tvOrderLostTo.setVisibility(View.GONE);

                        // Same previous-orientation rule as in the outcome 5 branch, with the same
                        // 1-based array positions.
                        if(lsData.getPreCustomerOrientationID()>0){
                            tvCustOrientation.setText(Html.fromHtml("<b>Changed from </b>" + custOrienArray[lsData.getPreCustomerOrientationID() - 1] + "<b> to </b>" +custOrienArray[lsData.getCustomerOrientationID() - 1] + ""));
                        }else{
                            tvCustOrientation.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                        }

                        // Same previous next-action date rule as in the other branches.
                        if(lsData.getPreNextActionTime()!=null && lsData.getPreNextActionTime().length()>0){
                            tvNextInteraction.setText(Html.fromHtml("<b>Changed from </b>" + UIUtils.getFormattedDateFromUTC(lsData.getPreNextActionTime(),getActivity().getApplicationContext()) + "<b> to </b> " + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }else{
                            tvNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(),getActivity().getApplicationContext())));
                        }

                        // Same next-action icon mapping and hide-on-zero rule.
                        if (lsData.getNextActionID() > 0) {
                            if (lsData.getNextActionID() == 1) {
                                ivNextAction.setImageResource(R.drawable.lead_call);
                            } else if (lsData.getNextActionID() == 2) {
                                ivNextAction.setImageResource(R.drawable.lead_meeting);
                            } else if (lsData.getNextActionID() == 3) {
                                ivNextAction.setImageResource(R.drawable.lead_email);
                            } else if (lsData.getNextActionID() == 4) {
                                ivNextAction.setImageResource(R.drawable.lead_sms);
                            }
                        } else {
                            tvNextInteractionView.setVisibility(View.GONE);
                            tvNextInteractionHeader.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> prevLsProduct = new ArrayList<>();

                        // Deleted products for this status ID are listed first, using the same
                        // label precedence as the outcome 5 branch.
                        prevLsProduct = db.getLSPrevProduct(lsData.getID());

                        if (prevLsProduct != null && prevLsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < prevLsProduct.size(); j++) {
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_status_product_new, null);

                                TextView tvProduct = (TextView) productView.findViewById(R.id.txtLeadStatusProduct);

                                String product = prevLsProduct.get(j).getProductID()>0 ? "Product "+db.getProductName(prevLsProduct.get(j).getProductID()) + " deleted" : prevLsProduct.get(j).getSubCategoryID()>0 ? "Sub Category "+db.getSubcategoryName(prevLsProduct.get(j).getSubCategoryID()) + " deleted" : prevLsProduct.get(j).getCategoryID()>0?"Category "+db.getCategoryName(prevLsProduct.get(j).getCategoryID()) + " deleted" :"";
                                tvProduct.setText(product);

                                viewProducts.addView(productView);
                            }
                        } else {
                            viewProducts.setVisibility(View.GONE);
                        }

                        ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();

                        // Added products follow in the same container, each with its quantity and
                        // a budget prefixed by the parsed currency code.
                        lsProduct = db.getLSProductWithIsNew1(lsData.getID());

                        if (lsProduct != null && lsProduct.size() > 0) {
                            viewProducts.setVisibility(View.VISIBLE);

                            for (int j = 0; j < lsProduct.size(); j++) {
                                View productView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_status_product_new, null);

                                TextView tvProduct = (TextView) productView.findViewById(R.id.txtLeadStatusProduct);

                                String product = lsProduct.get(j).getProductID()>0 ? "Product "+db.getProductName(lsProduct.get(j).getProductID()) : lsProduct.get(j).getSubCategoryID()>0 ? "Sub Category "+db.getSubcategoryName(lsProduct.get(j).getSubCategoryID()) : lsProduct.get(j).getCategoryID()>0?"Category "+db.getCategoryName(lsProduct.get(j).getCategoryID()) :"";

                                JSONObject jObj = new JSONObject(session.getCompanyDetail());
                                String currCode = jObj.getString("currCode");

                                tvProduct.setText(product + " added with quantity " + lsProduct.get(j).getQuantity() + " and budget " + currCode + " " + lsProduct.get(j).getBudget());

                                viewProducts.addView(productView);
                            }
                        } else {
                            // As in the outcome 5 branch, the container stays visible only if the
                            // deleted-product loop gave it children.
                            if(viewProducts != null && viewProducts.getChildCount() > 0){
                                // deleted products are still listed
                            }else{
                                viewProducts.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Same attachment rule as getLeadUpdates, except the text here is bold as well
                    // as underlined.
                    if(lsData.getLeadAttachementPath().length()>0){
                        txtViewAttachmentView.setVisibility(View.VISIBLE);
                        txtViewAttachmentView.setText(Html.fromHtml("<b><U>"+leadStatusObj.get(i).getLeadAttachementPath()+"</U></b>"));
                    }else{
                        txtViewAttachmentView.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    // Logs the failure. The partly filled row is still added below.
                    ex.printStackTrace();
                    Log.e("LeadThread","lsUpdate"+ex);
                }

                // Inserted at position i, so a previously empty container ends with the rows in
                // the same order as the status list.
                llLeadUpdate.addView(row, i);
            }
        }

    }



}
