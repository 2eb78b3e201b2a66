/*
 * Shows one sales lead as a read-only screen: its header fields, product lines, stage switches, a
 * timeline of status updates and a list of check-in/check-out visits. The lead comes from one of
 * two sources. When the "history" extra says "yes", it is taken from the serialized "thread"
 * extra. Otherwise it is fetched from the server by ID through Retrofit. Both paths end in Init,
 * which fills the header and assigns the shared `list` field before it calls getLeadUpdates, which
 * reads that field, and then setCheckInData. Session advance settings decide which stage rows are
 * shown and what their labels say, and names, products and addresses are looked up in the local
 * `db` by ID.
 */
package bigbang.mobapp.supersales;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadHistoryData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadHistoryThreadActivity extends BaseActivity {
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_influencer)
    LinearLayout llInfluencer;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_contact)
    TextView txtContactId;
    @BindView(R.id.txt_customer)
    TextView txtCustomerId;
    @BindView(R.id.txt_influencer)
    TextView txtInfluencerName;
    @BindView(R.id.txt_influencer_address)
    TextView txtInfluencerAddress;
    @BindView(R.id.txt_assignee)
    TextView txtAssignee;
    @BindView(R.id.txt_lead_source)
    TextView txtLeadSource;
    @BindView(R.id.txt_customer_orientation)
    TextView txtCustOrin;
    @BindView(R.id.imageView_lead_type)
    ImageView imgLeadType;
    @BindView(R.id.txt_order_exp_date)
    TextView txtOrderExpDate;
    @BindView(R.id.txt_lead_next_action)
    TextView txtNextAction;
    @BindView(R.id.txt_remarks)
    TextView txtRemark;
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;
    @BindView(R.id.ll_lead_checkinout_history)
    LinearLayout llLeadCheckInOutHistory;
    @BindView(R.id.txt_customer_no)
    TextView txtCustomerNo;
    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;
    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;

    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;

    @BindView(R.id.tbtn_lead_stage_5)
    Switch tbtn_lead_stage_5;

    @BindView(R.id.tbtn_lead_stage_6)
    Switch tbtn_lead_stage_6;

    @BindView(R.id.txt_lead_stage_5)
    CustomTextView txt_lead_stage_5;

    @BindView(R.id.txt_lead_stage_6)
    CustomTextView txt_lead_stage_6;

    @BindView(R.id.txt_order_exp_date_h)
    TextView txtOrderExpDateTitle;
    @BindView(R.id.txt_remarks_h)
    TextView txtRemarksTitle;
    @BindView(R.id.txt_lead_next_action_h)
    TextView txtLeadNextActionTitle;
    @BindView(R.id.txt_customer_orientation_h)
    TextView txtCustomerOrientationTitle;
    @BindView(R.id.txt_lead_source_h)
    TextView txtLeadSourceTitle;
    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;
    @BindView(R.id.txt_influencer_h)
    TextView txt_influencer_h;
    @BindView(R.id.txt_trial_done)
    TextView txt_trial_done;
    @BindView(R.id.txt_negotiation)
    TextView txt_negotiation;
    @BindView(R.id.txt_asked_proposal)
    TextView txt_asked_proposal;
    @BindView(R.id.txt_lead_qualified)
    TextView txt_lead_qualified;
    @BindView(R.id.rlNegotiation)
    RelativeLayout rlNegotiation;
    @BindView(R.id.rlTrialDone)
    RelativeLayout rlTrialDone;
    @BindView(R.id.rlAskedProposal)
    RelativeLayout rlAskedProposal;
    @BindView(R.id.rlLeadQualified)
    RelativeLayout rlLeadQualified;

    @BindView(R.id.rlLeadStage6)
    RelativeLayout rlLeadStage6;

    @BindView(R.id.rlLeadStage5)
    RelativeLayout rlLeadStage5;

    /**
     * Starts at 0 and changes only when the lead reports a positive reassigned user ID, so the
     * assignee label is filled only for reassigned leads and otherwise keeps its layout text.
     */
    private int assignTo = 0;
    /**
     * Loaded in Init before any row is built. It is indexed by a customer orientation ID minus
     * one, so orientation ID 1 reads element 0 and ID 3 reads element 2. getLeadUpdates reads it
     * too, so it must be loaded before the timeline is drawn.
     */
    private String[] custOrienArray;
    /**
     * Loaded in Init and read only for status rows with outcome 6. The order-lost reason ID is
     * used one-based, so reason ID 2 shows element 1.
     */
    private String[] orderLostReasonArray;
    /**
     * Status entries of the lead being shown. Init assigns this field only at the end of its try
     * block for a lead with a positive ID, and getLeadUpdates reads it. If Init throws before that
     * point or the ID is not positive, the field stays null and the timeline stays empty. Init and
     * getLeadUpdates each declare a local `list` that hides this field inside their own blocks.
     */
    private ArrayList<LeadStatus> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_history_thread);

        // Callers must always pass the "history" extra, because equalsIgnoreCase is called on it
        // directly. Only "yes", in any letter case, takes the local path; any other value fetches
        // from the server.
        if (getIntent().getStringExtra("history").equalsIgnoreCase("yes")) {
            // The whole LeadListResult arrives serialized in the intent, so this path needs no
            // network and no ID extra.
            LeadListResult data = (LeadListResult) getIntent().getSerializableExtra("thread");
            Init(data);
        } else {
            // With no connection only a toast appears, and no later step fills the screen, so it
            // keeps its layout defaults until the user leaves.
            if (cd.isConnectingToInternet()) {
                leadHistory();
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Renders the given lead in a fixed order: section titles, string arrays, the stage rows
     * driven by settings, the lead fields inside a try block, then the status timeline and
     * check-in rows outside it. Because those last two calls sit outside the try, they run even if
     * the lead fields failed part-way. `data` must be non-null, since its ID is read first and its
     * fields are read again at the end.
     */
    private void Init(LeadListResult data) {
        // The titles are set in code as HTML so that they render in bold, through Html.fromHtml
        // with <b> tags.
        txtCustomerTitle.setText(Html.fromHtml("<b>Customer Name</b>"));
        txtCustomerOrientationTitle.setText(Html.fromHtml("<b>Customer Orientation</b>"));
        txtLeadSourceTitle.setText(Html.fromHtml("<b>Lead Source</b>"));
        txtOrderExpDateTitle.setText(Html.fromHtml("<b>Order Expected Date</b>"));
        txtRemarksTitle.setText(Html.fromHtml("<b>Remarks</b>"));
        txtLeadNextActionTitle.setText(Html.fromHtml("<b>Next Action Date</b>"));

        // Both arrays are loaded before getLeadUpdates runs at the end of this method, which
        // indexes them for each status row.
        custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
        orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);

        // With no advance settings, all six stage rows keep the visibility and labels from the
        // layout. The switches are still set from the lead data further down.
        if (session.getAdvanceSettings() != null) {
            // Every stage row follows the same rule. A flag of 1 shows the row, and any other
            // value hides it with GONE. The label is replaced only when the configured text is
            // non-empty. For example, a flag of 1 with text "Qualified" shows the row labelled
            // "Qualified", while a flag of 1 with empty text shows the row with its layout label.
            if (session.getAdvanceSettings().getShowLeadQualifiedInLead() == 1) {
                rlLeadQualified.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getLeadQualifiedTextInLead().length() > 0) {
                    txt_lead_qualified.setText("" + session.getAdvanceSettings().getLeadQualifiedTextInLead());
                }
            } else {
                rlLeadQualified.setVisibility(View.GONE);
            }

            // The trial-done row uses the same flag and label rule as the lead-qualified row
            // above.
            if (session.getAdvanceSettings().getShowTrialDoneInLead() == 1) {
                rlTrialDone.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getTrialDoneTextInLead().length() > 0) {
                    txt_trial_done.setText("" + session.getAdvanceSettings().getTrialDoneTextInLead());
                }
            } else {
                rlTrialDone.setVisibility(View.GONE);
            }

            // The asked-proposal row, driven by the proposal-submitted setting, uses the same flag
            // and label rule.
            if (session.getAdvanceSettings().getShowProposalSubInLead() == 1) {
                rlAskedProposal.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getProposalSubTextInLead().length() > 0) {
                    txt_asked_proposal.setText("" + session.getAdvanceSettings().getProposalSubTextInLead());
                }
            } else {
                rlAskedProposal.setVisibility(View.GONE);
            }

            // The negotiation row uses the same flag and label rule.
            if (session.getAdvanceSettings().getShowNegotiationInLead() == 1) {
                rlNegotiation.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getNegotiationTextInLead().length() > 0) {
                    txt_negotiation.setText("" + session.getAdvanceSettings().getNegotiationTextInLead());
                }
            } else {
                rlNegotiation.setVisibility(View.GONE);
            }

            // Stage 5 and stage 6 follow the same rule, but their labels are CustomTextView
            // instances and their flags are named getLeadStage5 and getLeadStage6, not with a Show
            // prefix.
            if (session.getAdvanceSettings().getLeadStage5() == 1) {
                rlLeadStage5.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getLeadStage5Text().length() > 0) {
                    txt_lead_stage_5.setText("" + session.getAdvanceSettings().getLeadStage5Text());
                }
            } else {
                rlLeadStage5.setVisibility(View.GONE);
            }

            if (session.getAdvanceSettings().getLeadStage6() == 1) {
                rlLeadStage6.setVisibility(View.VISIBLE);
                if (session.getAdvanceSettings().getLeadStage6Text().length() > 0) {
                    txt_lead_stage_6.setText("" + session.getAdvanceSettings().getLeadStage6Text());
                }
            } else {
                rlLeadStage6.setVisibility(View.GONE);
            }

        }

        // Only a lead with a positive ID gets its header, products and switches filled and its
        // status list stored. Otherwise the action bar reads "Lead Thread", and only the check-in
        // rows can appear, because `list` stays unassigned.
        if (data.getID() > 0) {
            if (data != null) {
                // Any exception thrown inside this block stops all remaining header work,
                // including the assignment of `list`. For example, a failure parsing the company
                // detail JSON while drawing products leaves the switches unset and the timeline
                // empty.
                try {
                    // The prefix and postfix are joined with no separator, so a prefix "LD" and a
                    // postfix "0042" give the title "Lead No. LD0042".
                    setActionBarDetail("Lead No. " + data.getSeriesPrefix() + data.getSeriesPostfix());
                    // Next action IDs 1 to 4 pick the lead_call, lead_meeting, lead_email or
                    // lead_sms drawable. Any other value leaves the image from the layout.
                    if (data.getOriginalNextActionID() == 1) {
                        imgNextAction.setImageResource(R.drawable.lead_call);
                    } else if (data.getOriginalNextActionID() == 2) {
                        imgNextAction.setImageResource(R.drawable.lead_meeting);
                    } else if (data.getOriginalNextActionID() == 3) {
                        imgNextAction.setImageResource(R.drawable.lead_email);
                    } else if (data.getOriginalNextActionID() == 4) {
                        imgNextAction.setImageResource(R.drawable.lead_sms);
                    }
                    // A contact ID of 0 shows the no_contact string. The contact number is made
                    // INVISIBLE rather than GONE, so it keeps its space in the row.
                    if (data.getContactID() == 0) {
                        txtContactId.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    } else {
                        // The contact name and number are looked up in the local db by contact ID.
                        // They are not carried in the lead object.
                        txtContactId.setText(Html.fromHtml("<b>" + db.getContactName(data.getContactID()) + "</b>"));
                        txtCustContactNo.setText(db.getCustomerContactNo(data.getContactID()));
                    }
                    // The created time is converted from UTC into a display date by UIUtils, using
                    // the application context.
                    txtDate.setText(UIUtils.getFormattedDateFromUTC(data.getCreatedTime(), getApplicationContext()));
                    // The customer name and customer number are looked up by customer ID. The name
                    // set here can be overwritten with "Customer Not Mapped" by the tagging check
                    // further down.
                    txtCustomerId.setText(Html.fromHtml("" + db.getCustomerName(data.getCustomerID())));
                    txtCustomerNo.setText("" + db.getCustomerNumber(data.getCustomerID()));

                    // The influencer section appears only when the influencer ID is positive.
                    // Otherwise the whole block is hidden with GONE.
                    if (data.getInfluencerID() > 0) {
                        llInfluencer.setVisibility(View.VISIBLE);
                        // When the custom tagging setting equals 3, the influencer is shown only
                        // if db.isCustomerMapped confirms it. An unmapped influencer shows the
                        // bold text "Influencer Not Mapped", with its heading and address hidden.
                        if (setting.getCustomTagging() == 3) {

                            if (db.isCustomerMapped(data.getInfluencerID())) {
                                txtInfluencerName.setVisibility(View.VISIBLE);
                                txtInfluencerAddress.setVisibility(View.VISIBLE);
                                txtInfluencerName.setText("" + db.getCustomerName(data.getInfluencerID()));
                                // The address ID is a boxed Integer, so it is checked for null
                                // before the > 0 comparison unboxes it. A missing ID, a
                                // non-positive ID or no stored address hides the address line.
                                if (data.getInfluencerAddressMasterID() != null && data.getInfluencerAddressMasterID() > 0) {
                                    AddressData addrData = db.getAddress(data.getInfluencerAddressMasterID());
                                    if (addrData != null) {
                                        // The address is built as "Address: line1, line2,
                                        // city-pincode, state, country", with a hyphen only
                                        // between city and pincode and a comma between every other
                                        // part.
                                        txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> " + addrData.getAddressLine1() + ", " + addrData.getAddressLine2() + ", " + addrData.getCity() + "-" + addrData.getPincode() + ", " + addrData.getState() + ", " + addrData.getCountry()));
                                    } else {
                                        txtInfluencerAddress.setVisibility(View.GONE);
                                    }
                                } else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                }
                            } else {
                                txt_influencer_h.setVisibility(View.GONE);
                                txtInfluencerAddress.setVisibility(View.GONE);
                                txtInfluencerName.setText(Html.fromHtml("<b>Influencer Not Mapped</b>"));
                            }


                        } else {

                            // For any tagging value other than 3, no mapping check is made: the
                            // name is always shown, and the address follows the same null, ID and
                            // lookup rules as above.
                            txtInfluencerName.setVisibility(View.VISIBLE);
                            txtInfluencerAddress.setVisibility(View.VISIBLE);
                            txtInfluencerName.setText("" + db.getCustomerName(data.getInfluencerID()));
                            if (data.getInfluencerAddressMasterID() != null && data.getInfluencerAddressMasterID() > 0) {
                                AddressData addrData = db.getAddress(data.getInfluencerAddressMasterID());
                                if (addrData != null) {
                                    txtInfluencerAddress.setText(Html.fromHtml("<b>Address:</b> " + addrData.getAddressLine1() + ", " + addrData.getAddressLine2() + ", " + addrData.getCity() + "-" + addrData.getPincode() + ", " + addrData.getState() + ", " + addrData.getCountry()));
                                } else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                }
                            } else {
                                txtInfluencerAddress.setVisibility(View.GONE);
                            }

                        }

                    } else {
                        llInfluencer.setVisibility(View.GONE);
                    }


                    // The customer mapping check runs after the customer name was set at the top
                    // of the block, so an unmapped customer under tagging 3 has that name
                    // replaced. Its title and the contact row are then hidden.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(data.getCustomerID())) {
                            txtCustomerTitle.setVisibility(View.VISIBLE);
                            llContact.setVisibility(View.VISIBLE);
                        } else {
                            txtCustomerId.setText("Customer Not Mapped");
                            txtCustomerTitle.setVisibility(View.GONE);
                            llContact.setVisibility(View.GONE);
                        }
                    } else {
                        txtCustomerTitle.setVisibility(View.VISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                    }

                    // Because assignTo starts at 0 and is set only here, the "Assigned To:" line
                    // appears only when the lead was reassigned to a positive user ID.
                    if (data.getReAssigned() > 0) {
                        assignTo = data.getReAssigned();
                    }
                    if (assignTo > 0) {
                        txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
                    }
                    // The lead source label is set to "Option Deactivated" first and replaced only
                    // when a stored source has the same index. The two values are compared with
                    // intValue because both are boxed Integers. The matching source is shown
                    // through its string form.
                    if (data.getLeadSourceID() > 0) {
                        // This local list hides the field of the same name only inside this block.
                        // The status list field is untouched here.
                        ArrayList<LeadSourceData> list = db.getLeadSources();
                        txtLeadSource.setText(Html.fromHtml("Option Deactivated"));
                        if (list != null && list.size() > 0)
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getLeadSourceIndex().intValue() == data.getLeadSourceID().intValue()) {
                                    txtLeadSource.setText(Html.fromHtml("" + list.get(i)));
                                    break;
                                }
                            }
                    }
                    // The orientation ID is one-based, so ID 2 shows custOrienArray[1]. A value of
                    // 0 or less leaves the text from the layout.
                    if (data.getCustomerOrientationID() > 0) {
                        txtCustOrin.setText(Html.fromHtml("" + custOrienArray[data.getCustomerOrientationID() - 1]));
                    }

                    // Lead type IDs 1, 2 and 3 pick the red, orange and blue background drawables.
                    // Any other value keeps the image from the layout.
                    if (data.getLeadTypeID() == 1) {
                        imgLeadType.setImageResource(R.drawable.led_type_red_bg);

                    } else if (data.getLeadTypeID() == 2) {
                        imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
                    } else if (data.getLeadTypeID() == 3) {
                        imgLeadType.setImageResource(R.drawable.led_type_blue_bg);
                    }
                    // The expected order date and the next action time are formatted only when
                    // they are non-null and non-empty. Otherwise the layout text stays.
                    if (data.getOrderExpectedDate() != null && data.getOrderExpectedDate().length() > 0) {
                        txtOrderExpDate.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(data.getOrderExpectedDate(), getApplicationContext())));
                    }
                    if (data.getOriginalNextActionTime() != null && data.getOriginalNextActionTime().length() > 0) {
                        txtNextAction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(data.getOriginalNextActionTime(), getApplicationContext())));
                    }
                    // The remarks text and its title are shown or hidden together, so an empty
                    // remark leaves no stray heading.
                    if (data.getRemarks() != null && data.getRemarks().length() > 0) {
                        txtRemark.setVisibility(View.VISIBLE);
                        txtRemarksTitle.setVisibility(View.VISIBLE);
                        txtRemark.setText(Html.fromHtml("" + data.getRemarks()));
                    } else {
                        txtRemark.setVisibility(View.GONE);
                        txtRemarksTitle.setVisibility(View.GONE);
                    }


                    // Adds one row_lead_product view per product. The name comes from the product
                    // ID if it is positive, otherwise from the subcategory ID with a "Sub Cat : "
                    // prefix, otherwise from the category ID with a "Cat : " prefix. If all three
                    // are 0 or less, the name keeps its layout text.
                    ArrayList<SalesPlanProductsList> productsList = data.getProductsList();
                    if (productsList != null && productsList.size() > 0) {
                        viewProducts.setVisibility(View.VISIBLE);
                        for (int k = 0; k < productsList.size(); k++) {
                            // Each row is inflated with no parent, and the three text views are
                            // looked up on the new view. The row is then appended to viewProducts
                            // in list order.
                            View v = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);
                            TextView txtProductName = (TextView) v.findViewById(R.id.txt_product_name);
                            TextView txtProductQty = (TextView) v.findViewById(R.id.txt_product_qty);
                            TextView txtProductPrice = (TextView) v.findViewById(R.id.txt_product_price);
                            if (productsList.get(k).getProductID() > 0) {
                                txtProductName.setText("" + db.getProductName(productsList.get(k).getProductID()));
                            } else if (productsList.get(k).getSubCategoryID() > 0) {
                                txtProductName.setText("Sub Cat : " + db.getSubcategoryName(productsList.get(k).getSubCategoryID()));
                            } else if (productsList.get(k).getCategoryID() > 0) {
                                txtProductName.setText("Cat : " + db.getCategoryName(productsList.get(k).getCategoryID()));
                            }
                            txtProductQty.setText("" + productsList.get(k).getQuantity());
                            // The currency code is parsed again from the session's company detail
                            // JSON for every product. A currCode of "USD" with a budget of 5000
                            // shows "USD 5000". A missing currCode key throws JSONException, which
                            // ends the header block.
                            JSONObject jsonObj = new JSONObject(session.getCompanyDetail());
                            String currCode = jsonObj.getString("currCode");
                            txtProductPrice.setText(currCode + " " + productsList.get(k).getBudget());
                            viewProducts.addView(v);
                        }
                    } else {
                        viewProducts.setVisibility(View.GONE);
                    }

                    // Each flag maps to its switch the same way: 0 leaves the switch unchecked and
                    // any other value checks it. For example, a proposal-submitted value of 2
                    // still shows as checked.
                    if (data.getProposalSubmitted() == 0) {
                        tBtnAskedProposal.setChecked(false);
                    } else {
                        tBtnAskedProposal.setChecked(true);
                    }

                    if (data.getIsLeadQualified() == 0) {
                        tBtnLeadQualified.setChecked(false);
                    } else {
                        tBtnLeadQualified.setChecked(true);
                    }

                    if (data.getIsTrialDone() == 0) {
                        tbtnTrialDone.setChecked(false);
                    } else {
                        tbtnTrialDone.setChecked(true);
                    }
                    if (data.getIsNegotiationDone() == 0) {
                        tbtnNegotiation.setChecked(false);
                    } else {
                        tbtnNegotiation.setChecked(true);
                    }

                    if (data.getLeadStage5() == 0) {
                        tbtn_lead_stage_5.setChecked(false);
                    } else {
                        tbtn_lead_stage_5.setChecked(true);
                    }


                    if (data.getLeadStage6() == 0) {
                        tbtn_lead_stage_6.setChecked(false);
                    } else {
                        tbtn_lead_stage_6.setChecked(true);
                    }

                    // Turning off clicks keeps all six switches display-only, so their state
                    // always mirrors the lead data.
                    tBtnAskedProposal.setClickable(false);
                    tBtnLeadQualified.setClickable(false);
                    tbtnTrialDone.setClickable(false);
                    tbtnNegotiation.setClickable(false);
                    tbtn_lead_stage_5.setClickable(false);
                    tbtn_lead_stage_6.setClickable(false);

                    // The empty ArrayList is replaced at once by the lead's own list, so the field
                    // ends up null whenever getLeadStatusList returns null. getLeadUpdates treats
                    // null the same as empty.
                    list = new ArrayList<>();
                    list = data.getLeadStatusList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            setActionBarDetail("Lead Thread");
        }
        // The LayoutTransition animates the status rows as getLeadUpdates adds them to
        // llLeadUpdate.
        LayoutTransition transition = new LayoutTransition();
        llLeadUpdate.setLayoutTransition(transition);
        // The lead's influencer ID decides whether each timeline row is tagged as influencer or
        // customer. The customer ID selects which outcome list the db returns.
        getLeadUpdates(data.getInfluencerID(), data.getCustomerID());
        // Check-in rows come straight from the lead object and do not depend on the `list` field,
        // so they appear even when the header block failed.
        setCheckInData(data.getLeadCheckInOutList(), data.getInfluencerID());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one row_list_lead_status view for each status entry in the `list` field and inserts
     * it into llLeadUpdate. Entries with outcome ID 7 are left out. Each row's sections are shown
     * or hidden according to its outcome ID.
     */
    public void getLeadUpdates(int influencerid, int customerID) {
        // Filtering into finalList first makes the row positions match the kept entries. For
        // outcomes [2, 7, 5], finalList holds the 2 and 5 entries at positions 0 and 1, and their
        // rows are appended in that order.
        ArrayList<LeadStatus> finalList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getOutcomeID() != 7) {
                    finalList.add(list.get(i));
                }
            }
        }

        if (finalList.size() > 0) {
            for (int i = 0; i < finalList.size(); i++) {
                // The row is inflated through the base context's inflater with no parent and
                // attached only at the end of the loop body.
                View v = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_list_lead_status, null);

                TextView txtUpdatedOn = (TextView) v.findViewById(R.id.txt_updated_time);
                ImageView ivInteractionType = (ImageView) v.findViewById(R.id.txt_interaction_type);
                TextView txtInteractWith = (TextView) v.findViewById(R.id.txt_interaction_with);
                TextView txtInteractionTime = (TextView) v.findViewById(R.id.txt_interaction_time);
                TextView txtOutcome = (TextView) v.findViewById(R.id.txt_outcome);
                TextView txtCustOrien = (TextView) v.findViewById(R.id.txt_cust_orientation);
                TextView txtNextInteraction = (TextView) v.findViewById(R.id.txt_next_interaction);
                TextView txtOrderLostReason = (TextView) v.findViewById(R.id.txt_order_lost_reason);
                TextView txtOrderLostTo = (TextView) v.findViewById(R.id.txt_order_lost_to);
                LinearLayout viewProducts = (LinearLayout) v.findViewById(R.id.view_products);
                TextView txtNextInteractionTitle = (TextView) v.findViewById(R.id.txt_next_interaction_h);
                TextView txtCustOrienTitle = (TextView) v.findViewById(R.id.txt_customer_orientation_h);
                View viewOrderLost = v.findViewById(R.id.view_order_lost);
                TextView txtOrderLostReasonTitle = (TextView) v.findViewById(R.id.txt_order_lost_reason_h);
                TextView txtOrderLostToTitle = (TextView) v.findViewById(R.id.txt_order_lost_to_h);
                TextView txtOutcometitle = (TextView) v.findViewById(R.id.txt_outcome_h);
                TextView txtRemarksTitle = (TextView) v.findViewById(R.id.txt_remarks_h);
                TextView txtRemarks = (TextView) v.findViewById(R.id.txt_remarks);
                View viewNextInteraction = v.findViewById(R.id.view_next_interaction);
                ImageView ivNextAction = (ImageView) v.findViewById(R.id.iv_next_action);
                final RelativeLayout rlNextAction = (RelativeLayout) v.findViewById(R.id.rl_next_action);
                TextView txtviewimage = (TextView) v.findViewById(R.id.txt_view_image);
                TextView txtviewimage2 = (TextView) v.findViewById(R.id.txt_view_image2);
                TextView txtviewimage3 = (TextView) v.findViewById(R.id.txt_view_image3);
                TextView txtviewimage4 = (TextView) v.findViewById(R.id.txt_view_image4);
                TextView txtviewimage5 = (TextView) v.findViewById(R.id.txt_view_image5);
                TextView txt_customer_or_influencer = (TextView) v.findViewById(R.id.txt_customer_or_influencer);
                // Each row has its own try block, so an exception drops only that row: it is never
                // added. The loop then moves on to the next entry.
                try {
                    txtNextInteractionTitle.setText(Html.fromHtml("<b>Next Action Date</b>"));
                    txtCustOrienTitle.setText(Html.fromHtml("<b>Customer Orientation</b>"));
                    txtOrderLostReasonTitle.setText(Html.fromHtml("<b>Order Lost Reason</b>"));
                    txtOrderLostToTitle.setText(Html.fromHtml("<b>Order Lost To</b>"));
                    txtOutcometitle.setText(Html.fromHtml("<b>Outcome</b>"));
                    txtRemarksTitle.setText(Html.fromHtml("<b>Remarks</b>"));
                    // All five picture links get their underlined labels first. Whether each one
                    // shows is decided later from its image path.
                    txtviewimage.setText(Html.fromHtml("<b><u>View Picture 1</u></b>"));
                    txtviewimage2.setText(Html.fromHtml("<b><u>View Picture 2</u></b>"));
                    txtviewimage3.setText(Html.fromHtml("<b><u>View Picture 3</u></b>"));
                    txtviewimage4.setText(Html.fromHtml("<b><u>View Picture 4</u></b>"));
                    txtviewimage5.setText(Html.fromHtml("<b><u>View Picture 5</u></b>"));

                    // The entry is held in a final local so that the five click listeners can
                    // capture it.
                    final LeadStatus lsData = finalList.get(i);
                    Log.d("ls Size", "" + finalList.size());
                    txtUpdatedOn.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(), getApplicationContext()));
                    if (lsData.getInteractionTypeID() == 1) {
                        ivInteractionType.setImageResource(R.drawable.lead_call);
                    } else if (lsData.getInteractionTypeID() == 2) {
                        ivInteractionType.setImageResource(R.drawable.lead_meeting);
                    } else if (lsData.getInteractionTypeID() == 3) {
                        ivInteractionType.setImageResource(R.drawable.lead_email);
                    } else if (lsData.getInteractionTypeID() == 4) {
                        ivInteractionType.setImageResource(R.drawable.lead_sms);
                    }
                    // The source tag appears only when the lead has an influencer. A status from
                    // "I", in any letter case, is tagged [Influencer], and any other value is
                    // tagged [Customer].
                    if (influencerid > 0) {
                        txt_customer_or_influencer.setVisibility(View.VISIBLE);
                        if (lsData.getStatusFrom().equalsIgnoreCase("I")) {
                            txt_customer_or_influencer.setText("[Influencer]");
                        } else {
                            txt_customer_or_influencer.setText("[Customer]");
                        }
                    } else {
                        txt_customer_or_influencer.setVisibility(View.GONE);
                    }
                    if (lsData.getOutcomeID() == 7) {
                        // status entries with outcome 7 are not shown
                    } else {

                        // An interaction-with ID of 0 shows the no_contact string. Otherwise the
                        // entry's getInteracNWithName resolves the name, using this activity as
                        // its context.
                        if (lsData.getInteractionWith() == 0) {
                            txtInteractWith.setText(getString(R.string.no_contact));
                        } else {
                            txtInteractWith.setText(lsData.getInteracNWithName(this));
                        }
                        // The interaction time is shown as the formatted UTC date, a space, then
                        // the formatted UTC time, both taken from the same timestamp.
                        txtInteractionTime.setText(Html.fromHtml(UIUtils.getFormattedDateFromUTC(lsData.getInteractionTime(), getApplicationContext()) + " " + UIUtils.getFormattedTimeFromUTC(lsData.getInteractionTime(), getApplicationContext())));
                        // The outcome list is read from the db for every row, with the flag set to
                        // true and the lead's customer ID. If the list is non-empty, the text
                        // starts as "Option Deactivated" and is replaced by the matching outcome
                        // value. If it is null or empty, the outcome line is hidden.
                        ArrayList<LeadOutcomeData> list = db.getLeadOutcomes(true, customerID);
                        if (list != null && list.size() > 0) {
                            txtOutcome.setText(Html.fromHtml("Option Deactivated"));
                        } else {
                            txtOutcome.setVisibility(View.GONE);
                        }
                        if (list != null && list.size() > 0)
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getLeadOutcomeIndexID().intValue() == lsData.getOutcomeID().intValue()) {
                                    txtOutcome.setText(Html.fromHtml("" + list.get(j).getLeadOutcomeValue()));
                                    break;
                                }
                            }

                        // Empty or null remarks hide both the remarks text and its title for this
                        // row only.
                        if (lsData.getRemarks() != null && lsData.getRemarks().length() > 0) {
                            txtRemarks.setText(Html.fromHtml("" + lsData.getRemarks()));
                        } else {
                            txtRemarksTitle.setVisibility(View.GONE);
                            txtRemarks.setVisibility(View.GONE);
                        }

                        // Each picture link is visible only when its path is non-null and longer
                        // than 5 characters, so a path of 5 characters or fewer counts as absent.
                        if (lsData.getImagePath() != null && lsData.getImagePath().length() > 5) {
                            txtviewimage.setVisibility(View.VISIBLE);
                        } else {
                            txtviewimage.setVisibility(View.GONE);
                        }
                        // The listener is attached even when the link is hidden. The click checks
                        // the path again and, if it is valid, opens ViewImageLeadStatusActivity
                        // with the path plus the entry's image latitude, longitude and timestamp.
                        txtviewimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePath = lsData.getImagePath();
                                if (imagePath != null && imagePath.length() > 5) {
                                    Intent intent = new Intent(LeadHistoryThreadActivity.this, ViewImageLeadStatusActivity.class);
                                    intent.putExtra("leadImage", imagePath);
                                    intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                    intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                    intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                    startActivity(intent);
                                }
                            }
                        });

                        // Links 2 to 5 repeat the same rule with their own paths. All five pass
                        // the same latitude, longitude and timestamp getters; only the path
                        // differs.
                        if (lsData.getImagePath2() != null && lsData.getImagePath2().length() > 5) {
                            txtviewimage2.setVisibility(View.VISIBLE);
                        } else {
                            txtviewimage2.setVisibility(View.GONE);
                        }
                        txtviewimage2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePath = lsData.getImagePath2();
                                if (imagePath != null && imagePath.length() > 5) {
                                    Intent intent = new Intent(LeadHistoryThreadActivity.this, ViewImageLeadStatusActivity.class);
                                    intent.putExtra("leadImage", imagePath);
                                    intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                    intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                    intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                    startActivity(intent);
                                }
                            }
                        });

                        if (lsData.getImagePath3() != null && lsData.getImagePath3().length() > 5) {
                            txtviewimage3.setVisibility(View.VISIBLE);
                        } else {
                            txtviewimage3.setVisibility(View.GONE);
                        }
                        txtviewimage3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePath = lsData.getImagePath3();
                                if (imagePath != null && imagePath.length() > 5) {
                                    Intent intent = new Intent(LeadHistoryThreadActivity.this, ViewImageLeadStatusActivity.class);
                                    intent.putExtra("leadImage", imagePath);
                                    intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                    intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                    intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                    startActivity(intent);
                                }
                            }
                        });

                        if (lsData.getImagePath4() != null && lsData.getImagePath4().length() > 5) {
                            txtviewimage4.setVisibility(View.VISIBLE);
                        } else {
                            txtviewimage4.setVisibility(View.GONE);
                        }
                        txtviewimage4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePath = lsData.getImagePath4();
                                if (imagePath != null && imagePath.length() > 5) {
                                    Intent intent = new Intent(LeadHistoryThreadActivity.this, ViewImageLeadStatusActivity.class);
                                    intent.putExtra("leadImage", imagePath);
                                    intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                    intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                    intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                    startActivity(intent);
                                }
                            }
                        });

                        if (lsData.getImagePath5() != null && lsData.getImagePath5().length() > 5) {
                            txtviewimage5.setVisibility(View.VISIBLE);
                        } else {
                            txtviewimage5.setVisibility(View.GONE);
                        }
                        txtviewimage5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String imagePath = lsData.getImagePath5();
                                if (imagePath != null && imagePath.length() > 5) {
                                    Intent intent = new Intent(LeadHistoryThreadActivity.this, ViewImageLeadStatusActivity.class);
                                    intent.putExtra("leadImage", imagePath);
                                    intent.putExtra("ImageLattitude", lsData.getImageLattitude());
                                    intent.putExtra("ImageLongitude", lsData.getImageLongitude());
                                    intent.putExtra("ImageTimeStamp", lsData.getImageTimeStamp());
                                    startActivity(intent);
                                }
                            }
                        });

                        // The outcome ID decides which optional sections a row shows. Outcomes 1,
                        // 3 and 4 hide them all. Outcome 2 shows only the next action. Outcome 6
                        // shows only the order-lost details. Outcome 5, and any ID not listed,
                        // shows the next action, customer orientation and products.
                        if (lsData.getOutcomeID() == 1) {
                            txtNextInteractionTitle.setVisibility(View.GONE);
                            txtCustOrienTitle.setVisibility(View.GONE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                            txtCustOrien.setVisibility(View.GONE);
                            viewProducts.setVisibility(View.GONE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);

                        } else if (lsData.getOutcomeID() == 2) {
                            txtNextInteractionTitle.setVisibility(View.VISIBLE);
                            txtCustOrienTitle.setVisibility(View.GONE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.VISIBLE);
                            rlNextAction.setVisibility(View.VISIBLE);
                            txtCustOrien.setVisibility(View.GONE);
                            viewProducts.setVisibility(View.GONE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);

                            // The next action date is always written for outcome 2. If the next
                            // action ID is 0 or less, the whole next action section is then hidden
                            // again, so the date is never seen.
                            txtNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
                            // Next action IDs 1 to 4 map to the same four drawables used in the
                            // header. A positive ID above 4 leaves the layout image in place.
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
                                viewNextInteraction.setVisibility(View.GONE);
                                txtNextInteractionTitle.setVisibility(View.GONE);
                                rlNextAction.setVisibility(View.GONE);
                            }
                        } else if (lsData.getOutcomeID() == 3) {
                            txtNextInteractionTitle.setVisibility(View.GONE);
                            txtCustOrienTitle.setVisibility(View.GONE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                            txtCustOrien.setVisibility(View.GONE);
                            viewProducts.setVisibility(View.GONE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);
                        } else if (lsData.getOutcomeID() == 4) {
                            txtNextInteractionTitle.setVisibility(View.GONE);
                            txtCustOrienTitle.setVisibility(View.GONE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                            txtCustOrien.setVisibility(View.GONE);
                            viewProducts.setVisibility(View.GONE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);
                        } else if (lsData.getOutcomeID() == 5) {
                            txtNextInteractionTitle.setVisibility(View.VISIBLE);
                            txtCustOrienTitle.setVisibility(View.VISIBLE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.VISIBLE);
                            rlNextAction.setVisibility(View.VISIBLE);
                            txtCustOrien.setVisibility(View.VISIBLE);
                            viewProducts.setVisibility(View.VISIBLE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);

                            // The orientation is one-based here too, so an orientation ID of 1
                            // shows custOrienArray[0]; 0 leaves the text from the layout.
                            if (lsData.getCustomerOrientationID() > 0) {
                                txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                            }
                            txtNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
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
                                viewNextInteraction.setVisibility(View.GONE);
                                txtNextInteractionTitle.setVisibility(View.GONE);
                                rlNextAction.setVisibility(View.GONE);
                            }

                            // The products for this status entry are read from the db by the
                            // entry's own ID, not taken from the lead. Only product names are
                            // looked up here; the subcategory and category fallbacks used in the
                            // header do not apply.
                            ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();
                            lsProduct = db.getLSProduct(lsData.getID());
                            if (lsProduct != null && lsProduct.size() > 0) {
                                viewProducts.setVisibility(View.VISIBLE);
                                for (int k = 0; k < lsProduct.size(); k++) {
                                    View v2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);
                                    TextView txtProductName = (TextView) v2.findViewById(R.id.txt_product_name);
                                    TextView txtProductQty = (TextView) v2.findViewById(R.id.txt_product_qty);
                                    TextView txtProductPrice = (TextView) v2.findViewById(R.id.txt_product_price);
                                    txtProductName.setText("" + db.getProductName(lsProduct.get(k).getProductID()));
                                    txtProductQty.setText("" + lsProduct.get(k).getQuantity());
                                    // The currency code is parsed from the company detail for each
                                    // product row, and the price shows as "code budget", as in the
                                    // header. A JSON failure here ends the whole row through the
                                    // row's catch.
                                    JSONObject jsonObj = new JSONObject(session.getCompanyDetail());
                                    String currCode = jsonObj.getString("currCode");
                                    txtProductPrice.setText(currCode + " " + lsProduct.get(k).getBudget());
                                    viewProducts.addView(v2);
                                }
                            } else {
                                viewProducts.setVisibility(View.GONE);
                            }
                        } else if (lsData.getOutcomeID() == 6) {
                            txtNextInteractionTitle.setVisibility(View.GONE);
                            txtCustOrienTitle.setVisibility(View.GONE);
                            viewOrderLost.setVisibility(View.VISIBLE);
                            txtOrderLostReasonTitle.setVisibility(View.VISIBLE);
                            txtOrderLostToTitle.setVisibility(View.VISIBLE);
                            viewNextInteraction.setVisibility(View.GONE);
                            rlNextAction.setVisibility(View.GONE);
                            txtCustOrien.setVisibility(View.GONE);
                            viewProducts.setVisibility(View.GONE);
                            txtOrderLostReason.setVisibility(View.VISIBLE);
                            txtOrderLostTo.setVisibility(View.VISIBLE);

                            // The reason ID is one-based, so reason ID 1 shows
                            // orderLostReasonArray[0], and 0 leaves the text from the layout. The
                            // lost-to value is shown as it was stored.
                            if (lsData.getOrderLostReasonID() > 0) {
                                txtOrderLostReason.setText(Html.fromHtml("" + orderLostReasonArray[lsData.getOrderLostReasonID() - 1]));
                            }
                            txtOrderLostTo.setText(Html.fromHtml("" + lsData.getOrderLostTo()));
                        } else {
                            txtNextInteractionTitle.setVisibility(View.VISIBLE);
                            txtCustOrienTitle.setVisibility(View.VISIBLE);
                            viewOrderLost.setVisibility(View.GONE);
                            txtOrderLostReasonTitle.setVisibility(View.GONE);
                            txtOrderLostToTitle.setVisibility(View.GONE);
                            viewNextInteraction.setVisibility(View.VISIBLE);
                            rlNextAction.setVisibility(View.VISIBLE);
                            txtCustOrien.setVisibility(View.VISIBLE);
                            viewProducts.setVisibility(View.VISIBLE);
                            txtOrderLostReason.setVisibility(View.GONE);
                            txtOrderLostTo.setVisibility(View.GONE);

                            if (lsData.getCustomerOrientationID() > 0) {
                                txtCustOrien.setText(Html.fromHtml("" + custOrienArray[lsData.getCustomerOrientationID() - 1]));
                            }
                            txtNextInteraction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(lsData.getNextActionTime(), getApplicationContext())));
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
                                viewNextInteraction.setVisibility(View.GONE);
                                txtNextInteractionTitle.setVisibility(View.GONE);
                                rlNextAction.setVisibility(View.GONE);
                            }

                            ArrayList<SalesPlanProductsList> lsProduct = new ArrayList<>();
                            lsProduct = db.getLSProduct(lsData.getID());
                            if (lsProduct != null && lsProduct.size() > 0) {
                                viewProducts.setVisibility(View.VISIBLE);
                                for (int k = 0; k < lsProduct.size(); k++) {
                                    View v2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);
                                    TextView txtProductName = (TextView) v2.findViewById(R.id.txt_product_name);
                                    TextView txtProductQty = (TextView) v2.findViewById(R.id.txt_product_qty);
                                    TextView txtProductPrice = (TextView) v2.findViewById(R.id.txt_product_price);
                                    txtProductName.setText("" + db.getProductName(lsProduct.get(k).getProductID()));
                                    txtProductQty.setText("" + lsProduct.get(k).getQuantity());
                                    JSONObject jsonObj = new JSONObject(session.getCompanyDetail());
                                    String currCode = jsonObj.getString("currCode");
                                    txtProductPrice.setText(currCode + " " + lsProduct.get(k).getBudget());
                                    viewProducts.addView(v2);
                                }
                            } else {
                                viewProducts.setVisibility(View.GONE);
                            }
                        }

                        // Appending keeps the rows in finalList order in the
                        // container.
                        if (lsData.getOutcomeID() != 7) {
                            llLeadUpdate.addView(v);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LeadHistoryThread", "lsUpdate" + e);
                }
            }
        }
    }

    /**
     * Requests the single lead whose ID came in the "ID" intent extra, defaulting to 0, and
     * renders it through Init once the server answers. The request body is a JSON string holding
     * the company ID, the user ID as CreatedBy, and the lead ID. The user ID and token are sent as
     * separate arguments.
     */
    public void leadHistory() {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("CompanyID", session.getCompanyID());
            jObj.put("CreatedBy", session.getUserID());
            jObj.put("ID", getIntent().getIntExtra("ID", 0));
            // The progress bar is shown before the call is queued. Every response branch, the
            // failure callback and the JSON error path all dismiss it.
            showProgressbar("Lead History");
            Call<LeadHistoryData> call = RetrofitClient.getSalesPro(getApplicationContext()).getCloseLead(jObj.toString(), session
                    .getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<LeadHistoryData>() {
                @Override
                public void onResponse(Call<LeadHistoryData> call, Response<LeadHistoryData> response) {
                    // The status text is compared case-insensitively. "Success" with data renders
                    // the first item. "Success" with an empty list, or "Error", shows the server
                    // message. "Invalid Token" logs the user out. Any other status only dismisses
                    // the progress bar.
                    LeadHistoryData data = response.body();
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        if (data.getData() != null && data.getData().size() > 0) {
                            // Only the first element of the returned data is rendered.
                            LeadListResult ldata = data.getData().get(0);
                            Init(ldata);
                        } else {
                            toast(data.getMessage());
                        }
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<LeadHistoryData> call, Throwable t) {
                    dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
            longToast("Connection Timeout, Please try again");
        }
    }

    /**
     * Adds one row_check_in_list view per check-in entry to llLeadCheckInOutHistory, at the
     * entry's index. The parameter `list` hides the status list field. The influencer ID is used
     * the same way as in getLeadUpdates, to tag who the visit was with.
     */
    public void setCheckInData(ArrayList<CheckInLeadData> list, int influencerid) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                View v = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_check_in_list, null);

                RelativeLayout rl_check_in = (RelativeLayout) v.findViewById(R.id.rl_check_in);
                TextView tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
                TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
                TextView tv_check_in_time = (TextView) v.findViewById(R.id.tv_check_in_time);
                TextView tv_check_out_time = (TextView) v.findViewById(R.id.tv_check_out_time);
                try {
                    // Unlike the status rows, the row is added after the try block. If filling
                    // fails part-way, the row is still shown, with only the fields set before the
                    // failure.
                    CheckInLeadData lsData = list.get(i);
                    Log.d("ls Size", "" + list.size());

                    // An entry with ID 0 gets the reject_color background. Every other entry keeps
                    // the background from the layout.
                    if (lsData.getID() == 0) {
                        rl_check_in.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // When the lead has an influencer, a check-in from "I", in any letter case,
                    // gets the [Influencer] tag and anything else gets [Customer]. Without an
                    // influencer, only the bold user name is shown.
                    if(influencerid>0){
                        if(lsData.getCheckInFrom().equalsIgnoreCase("I")) {
                            tv_user_name.setText(Html.fromHtml("<b>" + db.getUserName(lsData.getCreatedBy()) + "</b> [Influencer]"));
                        }else{
                           tv_user_name.setText(Html.fromHtml("<b>" + db.getUserName(lsData.getCreatedBy()) + "</b> [Customer]"));
                        }
                    }else{
                        tv_user_name.setText(Html.fromHtml("<b>" + db.getUserName(lsData.getCreatedBy()) + "</b>"));
                    }

                    // The date comes from the entry's created time. The check-in and check-out
                    // lines each show only the formatted time part of their own UTC timestamps.
                    tv_date.setText(UIUtils.getFormattedDateFromUTC(lsData.getCreatedTime(), getApplicationContext()));
                    tv_check_in_time.setText(Html.fromHtml("<b>Check-IN Time: </b>" + UIUtils.getFormattedTimeFromUTC(lsData.getCheckInTime(), getApplicationContext())));
                    tv_check_out_time.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + UIUtils.getFormattedTimeFromUTC(lsData.getCheckOutTime(), getApplicationContext())));

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("LeadThread", "lsUpdate" + e);
                }

                // The row goes in at index i, the entry's position in the list, so the rows appear
                // in list order.
                llLeadCheckInOutHistory.addView(v, i);
            }
        }
    }
}
