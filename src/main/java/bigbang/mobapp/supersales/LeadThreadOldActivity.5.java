/*
 * Shows one lead's details and lets the user reassign it to a sales person. The lead ID comes from
 * the launching intent's "ID" extra. onActivityResult reads that lead through db and fills the
 * bound views, and it also stores the customer ID and current assignee in fields. getUsers later
 * uses those fields to build a single-choice dialog, so it depends on the screen having been
 * filled first. onResume rebuilds the status and check-in sections and registers two broadcast
 * receivers, which onDestroy unregisters.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import org.json.JSONObject;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.ll_influencer)
    LinearLayout llInfluencer;
    @BindView(R.id.txt_influencer_h)
    TextView txt_influencer_h;
    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;
    @BindView(R.id.txt_remarks_h)
    TextView txtRemarksTitle;
    @BindView(R.id.txt_customer_address)
    TextView tvCustAddress;
    @BindView(R.id.txt_assignee)
    TextView txtAssignee;
    @BindView(R.id.txt_influencer_address)
    TextView txtInfluencerAddress;

    @BindView(R.id.txt_lead_next_action)
    TextView txtNextAction;
    @BindView(R.id.txt_influencer)
    TextView txtInfluencerName;
    @BindView(R.id.txt_customer_orientation)
    TextView txtCustOrin;
    @BindView(R.id.txt_order_exp_date)
    TextView txtOrderExpDate;
    @BindView(R.id.txt_remarks)
    TextView txtRemark;
    @BindView(R.id.imageView_lead_type)
    ImageView imgLeadType;
    @BindView(R.id.txt_contact)
    TextView txtContactId;
    @BindView(R.id.txt_customer)
    TextView txtCustomerId;
    @BindView(R.id.txt_customer_no)
    TextView txtCustomerNo;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;

    @BindView(R.id.txt_lead_source)
    TextView txtLeadSource;
    /**
     * Container that onResume empties and refills through getLeadUpdates, so its children always
     * reflect the latest resume.
     */
    @BindView(R.id.ll_lead_status)
    LinearLayout llLeadUpdate;
    @BindView(R.id.ll_lead_checkinout_history)
    LinearLayout llLeadCheckInOutHistory;
    /**
     * Holds one inflated row_lead_product row per lead product; it is emptied before each refill
     * and hidden when the lead has no products.
     */
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    /**
     * These four switches only mirror flags from the lead record: a stored 0 leaves a switch off
     * and any other value turns it on.
     */
    @BindView(R.id.tbtn_asked_proposal)
    Switch tBtnAskedProposal;
    @BindView(R.id.tbtn_lead_qualified)
    Switch tBtnLeadQualified;
    @BindView(R.id.tbtn_trial_done)
    Switch tbtnTrialDone;
    @BindView(R.id.tbtn_negotiation)
    Switch tbtnNegotiation;

    /**
     * Holds the most recent assignee dialog built by getUsers; each call replaces it.
     */
    private Dialog dialog;
    /**
     * Set from db.checkKeyCustomer for the lead's customer whenever the details are loaded.
     */
    private boolean isKeyCustomer = false;

    /**
     * assignTo holds the current assignee's user ID, and 0 means none is known. It is compared
     * against each candidate in the dialog to pre-select a row and to block reassigning to the
     * same person.
     */
    private int assignTo = 0, seriesPostfix = 0, influencreID = 0;
    /**
     * The prefix and postfix are joined directly into the title, so prefix "LD" with postfix 42
     * reads "Lead No. LD42". custOrienArray is indexed by orientation ID minus one.
     */
    private String seriesPrefix = "", custOrienArray[];
    private ArrayList<LeadStatus> list;
    /**
     * Customer of the loaded lead. getUsers reads it to find tagged users, so it is only
     * meaningful after onActivityResult has filled it.
     */
    private int custID;
    private int count = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the counter on every resume so it starts from zero each time the screen returns
        // to the foreground.
        count = 0;
        // A count of 0 for this lead ID ends the activity; a missing extra also gives 0. finish()
        // does not return early, so the steps below still run on this call.
        if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0) {
            finish();
        }


        // Existing rows are cleared before the refill; without this, every resume would add the
        // updates again below the old ones.
        if (llLeadUpdate.getChildCount() > 0) {
            llLeadUpdate.removeAllViews();
        }
        getLeadUpdates();

        // Same clearing for the check-in/out history so repeated resumes do not stack duplicate
        // entries.
        if (llLeadCheckInOutHistory.getChildCount() > 0) {
            llLeadCheckInOutHistory.removeAllViews();
        }
        setCheckInData(db.getLeadCheckINs(getIntent().getIntExtra("ID", 0)));

        // Both receivers are registered on every resume with action strings that must match the
        // ones the location services broadcast.
        registerReceiver((broadcastReceiverCheckINOUT),
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService")
        );
        registerReceiver((broadcastReceiverLocation),
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast")
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Android throws if a receiver is not registered at unregister time; the catch logs that
        // and lets destruction finish.
        try {
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver((broadcastReceiverLocation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the candidate assignees and opens the selection dialog. With custom tagging mode 3,
     * candidates are the users tagged to the lead's customer plus the logged-in user. In edit mode
     * ("lead_edit" = "yes"), the customer must also be mapped, or a toast explains why the
     * assignee cannot change. In any other mode, all users that db.getRoleUsers returns for role 8
     * are offered.
     */
    public void getUsers() {
        if (setting.getCustomTagging() == 3) {
            if (getIntent().getStringExtra("lead_edit").equalsIgnoreCase("yes")) {
                if (db.isCustomerMapped(custID)) {
                    ArrayList<CustomerTaggedToData> taggedToUserArray = db.getTaggedToUsersFromCustomerID(custID);
                    // If the customer has no tagged users, or none resolve to user data, no dialog
                    // is shown and nothing tells the user.
                    if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
                        ArrayList<UpdateUserData> array = getFinalListForTaggedToUsers(taggedToUserArray);
                        if (array != null && !array.isEmpty()) {
                            dialog = onCreateDialogSingleChoice(array);
                            dialog.show();
                        }
                    }
                } else {
                    toast("Customer is not mapped, so you can't change assignee");
                }
            } else {
                // Outside edit mode, the mapping check is skipped and candidates come straight
                // from the customer's tagged users.
                ArrayList<CustomerTaggedToData> taggedToUserArray = db.getTaggedToUsersFromCustomerID(custID);
                if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
                    ArrayList<UpdateUserData> array = getFinalListForTaggedToUsers(taggedToUserArray);
                    if (array != null && !array.isEmpty()) {
                        dialog = onCreateDialogSingleChoice(array);
                        dialog.show();
                    }
                }
            }
        } else {
            // This path shows the dialog without an emptiness check, so an empty role list gives a
            // dialog with no rows.
            dialog = onCreateDialogSingleChoice(db.getRoleUsers(8));
            dialog.show();
        }
    }

    // Adds the logged-in user to the tagged users if missing, then resolves them to user data
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> taggedToUserArray) {
        // Matching compares Integer values by intValue, so equal IDs match even when they are
        // separate boxed objects.
        boolean loggedInUserFound = false;
        if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {
            for (int i = 0; i < taggedToUserArray.size(); i++) {
                if (taggedToUserArray.get(i).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    loggedInUserFound = true;
                    break;
                }
            }
        }

        // The appended entry carries only the session user ID and role ID. It is added to the
        // caller's own list, so that list grows by one.
        if (!loggedInUserFound) {
            CustomerTaggedToData customerTaggedToData = new CustomerTaggedToData();
            customerTaggedToData.setTaggedUserID(session.getUserID());
            customerTaggedToData.setTaggedUserRole(session.getRoleID());
            taggedToUserArray.add(customerTaggedToData);
        }

        if (taggedToUserArray != null && !taggedToUserArray.isEmpty()) {

            // The false argument is passed through to db.getUserFromAssignee unchanged. An empty
            // or null result makes this method return null, and callers then show no dialog.
            ArrayList<UpdateUserData> updateUserData = db.getUserFromAssignee(taggedToUserArray, false);
            if (updateUserData != null && !updateUserData.isEmpty()) {
                return updateUserData;
            }
        }
        return null;
    }

    /**
     * Builds a single-choice AlertDialog of full names, in the same order as array, so a checked
     * row position indexes straight back into array.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        CharSequence[] charSequences = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            charSequences[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Pre-selects the row whose user ID equals assignTo. For example, users with IDs 5 and 9
        // and assignTo 9 check row 1; with no match, row 0 is checked.
        int toCheck = 0;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (assignTo == array.get(i).getUserID()) {
                    toCheck = i;
                    break;
                }
            }
        }
        // The item listener does nothing; the ListView keeps the checked position itself, and the
        // Ok handler reads it from there.
        builder.setTitle("Select Sales Person").setSingleChoiceItems(charSequences, toCheck, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog d = (AlertDialog) dialog;
                        // Because a row is always pre-checked, the position read here points to a
                        // real entry when Ok is pressed.
                        int pos = d.getListView().getCheckedItemPosition();
                        // Choosing the current assignee only shows a toast; any other choice
                        // starts UpdateAssignLead with that user's ID.
                        if (assignTo == array.get(pos).getUserID()) {
                            toast("This lead is already assigned to " + array.get(pos).getFirstName());
                        } else {
                            new UpdateAssignLead(array.get(pos).getUserID()).execute();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int leadID = getIntent().getIntExtra("ID", 0);
        Log.e("LeadThreadOldActivity", "leadID==" + leadID);
        if (leadID > 0) {
            LeadListResult leadListResult = db.getLeadDetail(leadID);
            if (leadListResult != null) {
                try {
                    // Prefix and postfix are kept in fields as well as shown in the title, so
                    // other code in the activity can read them after this method returns.
                    seriesPostfix = leadListResult.getSeriesPostfix();
                    seriesPrefix = leadListResult.getSeriesPrefix();
                    setActionBarDetail("Lead No. " + leadListResult.getSeriesPrefix() + leadListResult.getSeriesPostfix());

                    // Next action IDs 1 to 4 choose the call, meeting, email or SMS icon; any
                    // other value leaves the icon as it was.
                    if (leadListResult.getOriginalNextActionID() == 1) {
                        imgNextAction.setImageResource(R.drawable.lead_call);
                    } else if (leadListResult.getOriginalNextActionID() == 2) {
                        imgNextAction.setImageResource(R.drawable.lead_meeting);
                    } else if (leadListResult.getOriginalNextActionID() == 3) {
                        imgNextAction.setImageResource(R.drawable.lead_email);
                    } else if (leadListResult.getOriginalNextActionID() == 4) {
                        imgNextAction.setImageResource(R.drawable.lead_sms);
                    }

                    // A contact ID of 0 shows the "no contact" text and hides the number view with
                    // INVISIBLE, which keeps its layout space; otherwise both name and number come
                    // from db.
                    if (leadListResult.getContactID() == 0) {
                        txtContactId.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    } else {
                        txtContactId.setText(Html.fromHtml("<b>" + db.getContactName(leadListResult.getContactID()) + "</b>"));
                        txtCustContactNo.setText(db.getCustomerContactNo(leadListResult.getContactID()));
                    }
                    txtDate.setText(UIUtils.getFormattedDateFromUTC(leadListResult.getCreatedTime(), getApplicationContext()));
                    // Customer name is passed through Html.fromHtml, so markup inside a stored
                    // name is rendered rather than shown as text.
                    txtCustomerId.setText(Html.fromHtml("" + db.getCustomerName(leadListResult.getCustomerID())));
                    txtCustomerNo.setText("" + db.getCustomerNumber(leadListResult.getCustomerID()));

                    custID = leadListResult.getCustomerID();
                    isKeyCustomer = db.checkKeyCustomer(leadListResult.getCustomerID());
                    // In custom tagging mode 3, an unmapped customer gets a "Customer Not Mapped"
                    // label, and the contact block, title and address are hidden. In every other
                    // case they are shown.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(custID)) {
                            txtCustomerTitle.setVisibility(View.VISIBLE);
                            llContact.setVisibility(View.VISIBLE);
                            tvCustAddress.setVisibility(View.VISIBLE);

                        } else {
                            txtCustomerId.setText(Html.fromHtml("<b>" + "Customer Not Mapped" + "</b>"));
                            txtCustomerTitle.setVisibility(View.GONE);
                            llContact.setVisibility(View.GONE);
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else {
                        txtCustomerTitle.setVisibility(View.VISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                        tvCustAddress.setVisibility(View.VISIBLE);
                    }

                    influencreID = leadListResult.getInfluencerID();
                    // An influencer ID of 0 or less hides the whole influencer block.
                    if (influencreID > 0) {
                        llInfluencer.setVisibility(View.VISIBLE);
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(influencreID)) {
                                txtInfluencerName.setVisibility(View.VISIBLE);
                                txtInfluencerAddress.setVisibility(View.VISIBLE);
                                txtInfluencerName.setText("" + db.getCustomerName(influencreID));
                                // A null or non-positive address ID, or an address that db cannot
                                // find, hides the address line. Otherwise the line is built as
                                // "Address: line1, line2, city-pincode, state, country".
                                if (leadListResult.getInfluencerAddressMasterID() == null || leadListResult.getInfluencerAddressMasterID() <= 0) {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                } else {
                                    AddressData addressData = db.getAddress(leadListResult.getInfluencerAddressMasterID());
                                    if (addressData != null) {
                                        StringBuilder address = new StringBuilder();
                                        address.append("<b>Address:</b> " + addressData.getAddressLine1()).append(", " + addressData.getAddressLine2()).append(", " + addressData.getCity()).append("-" + addressData.getPincode()).append(", " + addressData.getState()).append(", " + addressData.getCountry());
                                        txtInfluencerAddress.setText(Html.fromHtml(address.toString()));
                                    } else {
                                        txtInfluencerAddress.setVisibility(View.GONE);
                                    }
                                }
                            } else {

                                // For an unmapped influencer the header and address are hidden and
                                // the name view shows "Influencer Not Mapped".
                                txt_influencer_h.setVisibility(View.GONE);
                                txtInfluencerAddress.setVisibility(View.GONE);
                                txtInfluencerName.setText(Html.fromHtml("<b>" + "Influencer Not Mapped" + "</b>"));

                            }
                        } else {
                            // Outside mode 3, the influencer is shown without the mapping check,
                            // using the same address rules as above.
                            txtInfluencerName.setVisibility(View.VISIBLE);
                            txtInfluencerAddress.setVisibility(View.VISIBLE);
                            txtInfluencerName.setText("" + db.getCustomerName(influencreID));
                            if (leadListResult.getInfluencerAddressMasterID() == null || leadListResult.getInfluencerAddressMasterID() <= 0) {
                                txtInfluencerAddress.setVisibility(View.GONE);
                            } else {
                                AddressData addressData = db.getAddress(leadListResult.getInfluencerAddressMasterID());
                                if (addressData != null) {
                                    StringBuilder address = new StringBuilder();
                                    address.append("<b>Address:</b> " + addressData.getAddressLine1()).append(", " + addressData.getAddressLine2()).append(", " + addressData.getCity()).append("-" + addressData.getPincode()).append(", " + addressData.getState()).append(", " + addressData.getCountry());
                                    txtInfluencerAddress.setText(Html.fromHtml(address.toString()));
                                } else {
                                    txtInfluencerAddress.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        llInfluencer.setVisibility(View.GONE);
                    }
                    // A positive reassigned value replaces assignTo. Otherwise assignTo keeps its
                    // old value, and that value only sets the assignee label when it is positive.
                    if (leadListResult.getReAssigned() > 0) {
                        assignTo = leadListResult.getReAssigned();
                    }
                    if (assignTo > 0) {
                        txtAssignee.setText(Html.fromHtml("<b>Assigned To:</b> " + db.getUserName(assignTo)));
                    }

                    // The source label is found by scanning all lead sources for a matching index,
                    // comparing by intValue. The first match's toString() is displayed, and with
                    // no match the label keeps its old text.
                    if (leadListResult.getLeadSourceID() > 0) {
                        if (leadListResult.getLeadSourceID() > 0) {
                            ArrayList<LeadSourceData> leadSourceDatas = db.getLeadSources();
                            if (leadSourceDatas != null && leadSourceDatas.size() > 0) {
                                for (int i = 0; i < leadSourceDatas.size(); i++) {
                                    if (leadSourceDatas.get(i).getLeadSourceIndex().intValue() == leadListResult.getLeadSourceID().intValue()) {
                                        txtLeadSource.setText(Html.fromHtml("" + leadSourceDatas.get(i)));
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Orientation IDs start at 1, so ID 1 reads custOrienArray[0]; zero or
                    // negative leaves the label unchanged.
                    if (leadListResult.getCustomerOrientationID() > 0) {
                        txtCustOrin.setText(Html.fromHtml("" + custOrienArray[leadListResult.getCustomerOrientationID() - 1]));
                    }

                    // Lead types 1, 2 and 3 pick the red, orange or blue badge; other values keep
                    // the current image.
                    if (leadListResult.getLeadTypeID() == 1) {
                        imgLeadType.setImageResource(R.drawable.led_type_red_bg);
                    } else if (leadListResult.getLeadTypeID() == 2) {
                        imgLeadType.setImageResource(R.drawable.led_type_orange_bg);
                    } else if (leadListResult.getLeadTypeID() == 3) {
                        imgLeadType.setImageResource(R.drawable.led_type_blue_bg);
                    }

                    // Both dates are stored in UTC and are formatted only when present and
                    // non-empty; otherwise the labels keep their previous text.
                    if (leadListResult.getOrderExpectedDate() != null && leadListResult.getOrderExpectedDate().length() > 0) {
                        txtOrderExpDate.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(leadListResult.getOrderExpectedDate(), getApplicationContext())));
                    }
                    if (leadListResult.getOriginalNextActionTime() != null && leadListResult.getOriginalNextActionTime().length() > 0) {
                        txtNextAction.setText(Html.fromHtml("" + UIUtils.getFormattedDateFromUTC(leadListResult.getOriginalNextActionTime(), getApplicationContext())));
                    }

                    // Null or empty remarks hide both the remark and its title, so an earlier
                    // load's remark cannot stay on screen.
                    if (leadListResult.getRemarks() == null || leadListResult.getRemarks().length() <= 0) {
                        txtRemark.setVisibility(View.GONE);
                        txtRemarksTitle.setVisibility(View.GONE);
                    } else {
                        txtRemark.setVisibility(View.VISIBLE);
                        txtRemarksTitle.setVisibility(View.VISIBLE);
                        txtRemark.setText(Html.fromHtml("" + leadListResult.getRemarks()));
                    }

                    ArrayList<SalesPlanProductsList> leadProducts = new ArrayList<>();
                    leadProducts = db.getLeadProduct(leadID);

                    if (leadProducts != null && leadProducts.size() > 0) {
                        viewProducts.setVisibility(View.VISIBLE);
                        // The container is cleared before rows are added, so reloading the lead
                        // does not duplicate product rows.
                        viewProducts.removeAllViews();

                        for (int i = 0; i < leadProducts.size(); i++) {
                            LayoutInflater inflater = (LayoutInflater) getSystemService
                                    (Context.LAYOUT_INFLATER_SERVICE);
                            final View myLayout = inflater.inflate(R.layout.row_lead_product, null);
                            TextView txtProductName = (TextView) myLayout.findViewById(R.id.txt_product_name);
                            TextView txtProductQty = (TextView) myLayout.findViewById(R.id.txt_product_qty);
                            TextView txtProductPrice = (TextView) myLayout.findViewById(R.id.txt_product_price);

                            // The row name comes from the most specific ID that is positive:
                            // product first, then sub category ("Sub Cat : "), then category ("Cat
                            // : "). If none is positive, the inflated row's default text stays.
                            if (leadProducts.get(i).getProductID() > 0) {
                                txtProductName.setText("" + db.getProductName(leadProducts.get(i).getProductID()));
                            } else if (leadProducts.get(i).getSubCategoryID() > 0) {
                                txtProductName.setText("Sub Cat : " + db.getSubcategoryName(leadProducts.get(i).getSubCategoryID()));
                            } else if (leadProducts.get(i).getCategoryID() > 0) {
                                txtProductName.setText("Cat : " + db.getCategoryName(leadProducts.get(i).getCategoryID()));
                            }
                            // Quantity 5 and budget 2000 show "5 Nos." and "<currCode> 2000".
                            // currCode comes from the company detail JSON in session.
                            txtProductQty.setText(leadProducts.get(i).getQuantity() + " Nos.");
                            // The company JSON is parsed again for every row. A parse failure or
                            // missing "currCode" throws to the outer catch, which stops the
                            // remaining rows and all steps after them.
                            JSONObject companyDetailJsonObject = new JSONObject(session.getCompanyDetail());
                            txtProductPrice.setText(companyDetailJsonObject.getString("currCode") + " " + leadProducts.get(i).getBudget());

                            viewProducts.addView(myLayout);
                        }
                    } else {
                        viewProducts.setVisibility(View.GONE);
                    }

                    // Each stage flag is turned into its switch state, 0 meaning off and anything
                    // else on, so a reload can also switch a stage back off.
                    if (leadListResult.getProposalSubmitted() == 0)
                        tBtnAskedProposal.setChecked(false);
                    else tBtnAskedProposal.setChecked(true);

                    if (leadListResult.getIsLeadQualified() == 0)
                        tBtnLeadQualified.setChecked(false);
                    else tBtnLeadQualified.setChecked(true);

                    if (leadListResult.getIsTrialDone() == 0)
                        tbtnTrialDone.setChecked(false);
                    else tbtnTrialDone.setChecked(true);

                    if (leadListResult.getIsNegotiationDone() == 0)
                        tbtnNegotiation.setChecked(false);
                    else tbtnNegotiation.setChecked(true);

                } catch (Exception e) {
                    // Failures are only printed to the log; the screen keeps whatever views were
                    // filled before the exception.
                    e.printStackTrace();
                }
            }
        }
    }
}
