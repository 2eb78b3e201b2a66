/*
 * Builds the screen for creating or editing a sales order, which can be tied to a lead, to a
 * proposal, or made directly for a customer. Init reads the launching Intent's extras to pick the
 * mode: "value" carries an existing SalesOrder to edit (pending when "status" is also present),
 * "LeadID" starts an order from a lead, and anything else starts a direct new order. The lead and
 * proposal buttons switch which spinner is shown and empty the shared productList and product
 * rows. Saving validates, detaches the save listener, may ask whether to close the lead, runs
 * AddSalesOrderTask, and reattaches the listener two seconds later through timer. Accepting or
 * rejecting a pending order needs a network connection.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;

import bigbang.mobapp.supersales.adapter.CustomAutoTextViewAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen controller whose view fields are bound by ButterKnife and whose state fields are filled
 * by Init and by the button handlers below.
 */
public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.btn_proposal_save)
    Button btnSave;

    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;

    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;

    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.spin_proposal)
    Spinner spinProposal;

    @BindView(R.id.ib_search)
    ImageView ibSearch;

    @BindView(R.id.ll_direct)
    LinearLayout llDirect;

    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    @BindView(R.id.spin_lead)
    Spinner spinLead;

    @BindView(R.id.btn_proposal)
    Button btnProposal;

    @BindView(R.id.btn_lead)
    Button btnLead;

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;

    @BindView(R.id.etxt_pro_warranty)
    EditText etWarranty;

    @BindView(R.id.etxt_pro_dealer_code)
    EditText etDealerCode;

    @BindView(R.id.etxt_pro_dealer_city)
    EditText etDealerCity;

    @BindView(R.id.etxt_DeliveryDays)
    EditText etDeliveryDays;

    @BindView(R.id.txt_lead_detail)
    CustomTextView tvLeadPro;

    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    @BindView(R.id.ll_btns)
    LinearLayout llBtns;

    @BindView(R.id.rl_direct_sales)
    RelativeLayout rlDirectSO;

    @BindView(R.id.llOrderFulfilledBy)
    LinearLayout llOrderFulfilledBy;

    @BindView(R.id.llOrderFulfilledByOffline)
    LinearLayout llOrderFulfilledByOffline;

    @BindView(R.id.llOrderFulfilledByOnline)
    LinearLayout llOrderFulfilledByOnline;

    @BindView(R.id.txt_fulfilled_by_select)
    CustomTextView txtFulfilledBySelect;

    @BindView(R.id.txtFulfilledBySelectOnline)
    AutoCompleteTextView txtFulfilledBySelectOnline;

    @BindView(R.id.ll_apply_promotion)
    RelativeLayout ll_apply_promotion;

    @BindView(R.id.tbtn_apply_promotion)
    Switch tbtn_apply_promotion;

    @BindView(R.id.txt_view_promotion)
    CustomTextView txt_view_promotion;

    @BindView(R.id.ll_total_promotion_amt)
    LinearLayout ll_total_promotion_amt;

    @BindView(R.id.txt_promotion_title)
    CustomTextView txtPromotionTitle;

    /**
     * Set to true only in the edit branch of Init; it stops the customer and lead lists from
     * loading and stops the GST flag from being forced on.
     */
    private boolean isEdit;
    private int ID;
    private int proposalID;
    /**
     * Comes from the edited order, from the "CustomerID" extra, or from the matching entry in the
     * customer list when the caller fixes the customer.
     */
    private int CustomerID;
    private int leadID;
    private int assignTo;
    private int FulfilledByID;
    private double totalPromotionAmount;
    private boolean isFromLead;
    /**
     * True after selectLead and false after selectProposal; onClick reads it to decide whether to
     * ask about closing the lead.
     */
    private boolean isAgainstLead;
    private int localID;
    private int seriesPostfix;
    private String seriesPrefix;
    private Boolean isLocalTax;
    /**
     * New orders set this to true; in edit mode only the first product's GSTEnabled value sets it.
     */
    private Boolean isGSTEnabled;
    /**
     * True only when the edit extras contain "status"; Init then makes every field read-only as
     * its last step.
     */
    private boolean isPending;
    /**
     * Read from the "type" extra of a pending order; acceptSO sends the value 151 to
     * acceptRejectEditSO and every other value to acceptRejectSO.
     */
    private int type;

    private String transactionID;
    private int visitID;
    private int promotionType;
    private String promotionName;
    private double flatPromotionPercentage;
    private boolean hasPromotion;

    /**
     * Its first entry is a placeholder with ID 0, added in Init, so a real proposal can be told
     * apart from the prompt.
     */
    private ArrayList<Proposal> proposallist;
    private HintAdapter hintCustomerAdapter;

    private ArrayList<ProposalProduct> productList;
    private CustomAutoTextViewAdapter autoCompleteCustomerAdapter;
    private ArrayList<LeadListResult> leadList;

    private CustomerVendorResult selectedCustomer;
    boolean isCustomerSelected, isCustomerOnline;
    /**
     * Set to 1 or 0 by the close-lead dialog just before the task starts; the other save paths
     * leave it unchanged.
     */
    int isLeadCloseAfterConfirm;
    Timer timer;

    @Override
    public void onClick(View v) {
        // Only the save button is handled here, and because of the short-circuit, setValidation
        // runs only for save clicks.
        if (v == btnSave && setValidation()) {
            // Removing the listener means repeated taps do nothing while the task is being
            // started.
            btnSave.setOnClickListener(null);
            hideKeyboard();
            // When the advance setting is 0, the order is submitted without a prompt even if it is
            // against a lead; if the settings object is null, the lead check below decides
            // instead.
            if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getAskBeforeCloseLeadAfterSalesOrderCreate() == 0){
                new AddSalesOrderTask().execute();
            }else if(isAgainstLead) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("SuperSales");
                builder.setMessage("Do you want to close the lead with this order submission?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isLeadCloseAfterConfirm = 1;
                        new AddSalesOrderTask().execute();
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        isLeadCloseAfterConfirm = 0;
                        new AddSalesOrderTask().execute();
                        dialog.cancel();
                    }
                });

                builder.create();
                builder.show();
            }else{
                new AddSalesOrderTask().execute();
            }

            // Re-enable the save button after a short delay to prevent double submission
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread after 2000 ms and only restores this activity
                    // as the click listener.
                    btnSave.setOnClickListener(AddEditSalesOrderActivity.this);
                }
            }, 2000);
        }
    }

    @OnClick(R.id.ib_search)
    public void searchCustomer() {
        showSearchDialog();
    }

    @OnClick(R.id.btn_proposal)
    public void selectProposal() {
        // Changing the source empties the product rows because rows taken from the previous lead
        // or proposal no longer apply.
        isAgainstLead = false;
        spinProposal.setVisibility(View.VISIBLE);
        // Selects the position equal to the adapter's count, the same way Init positions both
        // spinners.
        spinProposal.setSelection(spinProposal.getCount());
        spinLead.setVisibility(View.GONE);

        productList.clear();
        llProProduct.removeAllViews();
        // Called after clearing so the displayed total matches the now empty product list.
        updateGrossTotal();
        btnProposal.setBackgroundResource(R.drawable.btn_blue);
        btnLead.setBackgroundResource(R.drawable.btn_grey);

    }

    /**
     * Mirrors selectProposal: it shows the lead spinner, clears the products and total, and
     * highlights the lead button instead.
     */
    @OnClick(R.id.btn_lead)
    public void selectLead() {
        isAgainstLead = true;
        spinProposal.setVisibility(View.GONE);
        spinLead.setVisibility(View.VISIBLE);
        spinLead.setSelection(spinLead.getCount());
        productList.clear();
        llProProduct.removeAllViews();
        updateGrossTotal();
        btnProposal.setBackgroundResource(R.drawable.btn_grey);
        btnLead.setBackgroundResource(R.drawable.btn_blue);
    }

    @OnClick(R.id.imgbtn_add_customer)
    public void addCustomer() {
        // Only role IDs above 6 are checked. With approval setting 1 they are blocked, with 2 they
        // are told approval is needed, and otherwise they go on to company setup. For example,
        // role 7 with approval 2 gets the approval toast, while role 6 always opens the setup
        // screen.
        if (session.getRoleID() > 6 && session.getCustomerApproval() == 1)
            toast(getString(R.string.you_are_not_permitted_add_customer));
        else if (session.getRoleID() > 6 && session.getCustomerApproval() == 2)
            toast(getString(R.string.it_require_approval_to_add_customer));
        else {
            Intent intent = new Intent(this, CompanySetupActivity.class);
            // The extras "Type" = "U" and "className" = "AddSO" tell CompanySetupActivity where it
            // was launched from.
            intent.putExtra("Type", "U");
            intent.putExtra("className", "AddSO");
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_accept)
    public void acceptSO() {
        // Creates a fresh ConnectionDetector, so the check reflects the current network state.
        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            hideKeyboard();
            new AlertDialog.Builder(this).setMessage(getString(R.string.are_you_sure_want_to_accept_sales_order))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both paths pass 2 and an empty string; only the type value chooses
                            // which method is called.
                            if (type == 151) acceptRejectEditSO(2, "");
                            else acceptRejectSO(2, "");
                        }
                    }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else
            toast(getString(R.string.no_internet));
    }

    @OnClick(R.id.btn_reject)
    public void rejectSO() {
        // Reuses the cd field instead of creating a new detector, and opens the reject dialog only
        // when a connection is available.
        if (cd.isConnectingToInternet()) {
            hideKeyboard();
            showDialog();
        } else
            toast(getString(R.string.no_internet));
    }

    /**
     * The order matters. It builds the proposal spinner, decides the online-customer mode,
     * configures the fulfilment section, then reads the extras for the mode, loads lists for new
     * orders, and finally locks pending orders.
     */
    private void Init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Proposal select = new Proposal();
        select.setCustomerName(getString(R.string.select_proposal));
        select.setID(0);
        proposallist.add(select);

        hintCustomerAdapter = new HintAdapter<Proposal>(this, proposallist, R.layout.custom_dropdown_text);
        hintCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProposal.setAdapter(hintCustomerAdapter);
        spinProposal.setSelection(hintCustomerAdapter.getCount());

        // In online-customer mode the local search button is disabled, and the fulfilment section
        // uses the online auto-complete field.
        if(session != null && session.getCustomerOnline() == 1) {
            isCustomerOnline = true;
            ibSearch.setEnabled(false);
        }else{
            isCustomerOnline = false;
        }

        // A fulfilment setting of 1 hides the section. Values 2, 3 and 4 pick the distributor,
        // retailer, or combined prompt, so a setting of 3 shows "select retailer". Any other value
        // shows the section with its default label.
        if(session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 1){
            llOrderFulfilledBy.setVisibility(View.GONE);
        }else{
            llOrderFulfilledBy.setVisibility(View.VISIBLE);
            if(isCustomerOnline) {
                llOrderFulfilledByOnline.setVisibility(View.VISIBLE);
            }else{
                llOrderFulfilledByOffline.setVisibility(View.VISIBLE);
            }
            if(session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 2){
                txtFulfilledBySelect.setText(getString(R.string.select_distributor));
                txtFulfilledBySelectOnline.setHint(getString(R.string.select_distributor));
            }else if(session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 3){
                txtFulfilledBySelect.setText(getString(R.string.select_retailer));
                txtFulfilledBySelectOnline.setHint(getString(R.string.select_retailer));
            }else if(session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 4){
                txtFulfilledBySelect.setText(R.string.select_distributor_or_retailer);
                txtFulfilledBySelectOnline.setHint(getString(R.string.select_distributor_or_retailer));
            }
        }

        Bundle bundle = getIntent().getExtras();
        /*Show salesorder from visit screen*/
        if (bundle != null && bundle.containsKey("VisitID")) {
            visitID = bundle.getInt("VisitID");
        }
        /*Edit Order*/
        if (bundle != null && bundle.containsKey("value")) {
            setActionBarDetail(getString(R.string.edit_sales_order));
            SalesOrder order = (SalesOrder) bundle.getSerializable("value");
            // A pending order hides save, and its accept and reject buttons appear only when the
            // current user is not the one who assigned it.
            if (bundle.containsKey("status")) {
                btnSave.setEnabled(false);
                btnSave.setVisibility(View.GONE);
                isPending = true;
                if (bundle.containsKey("transactionID")) {
                    transactionID = bundle.getString("transactionID");
                }

                // Comparing intValue() avoids comparing two Integer objects by identity.
                if (order.getAssignedBy().intValue() == session.getUserID().intValue()){
                    llBtns.setVisibility(View.GONE);
                }else{
                    llBtns.setVisibility(View.VISIBLE);
                }
                Log.e("AddEditSO", "type="+bundle.getInt("type"));
                type = bundle.getInt("type");
            }
            // If the order's customer is not stored locally, its details are fetched when online;
            // otherwise the screen closes, because the order cannot be shown without the customer.
            if (!db.isCustomerMapped(order.getCustomerID())) {
                if (cd.isConnectingToInternet()) {
                    callGetCustomerDetailAPI(order.getCustomerID());
                } else {
                    toast("Please check your network connectivity.");
                    finish();
                }
            }
            // These identifiers and series values are kept so that saving updates the same record
            // instead of creating a new one.
            ID = order.getID();
            localID = order.getLocalID();
            isEdit = true;
            seriesPostfix = order.getSeriesPostfix();
            seriesPrefix = order.getSeriesPrefix();
            spinProposal.setEnabled(false);
            CustomerID = order.getCustomerID();
            leadID = order.getLeadID();
            proposalID = order.getProposalID();
            assignTo = order.getAssignedTo();

            FulfilledByID = order.getFulfilledByID();

            // A promotion ID above 0 restores the applied-promotion views and amounts and sets
            // promotionType to 1.
            if(order.getPromotionID() > 0) {
                hasPromotion = true;
                totalPromotionAmount = order.getTotalPromotionAmount();
                flatPromotionPercentage = order.getFlatPromotionPercentage();
                ll_apply_promotion.setVisibility(View.VISIBLE);
                txt_view_promotion.setVisibility(View.VISIBLE);
                tbtn_apply_promotion.setChecked(true);
                ll_total_promotion_amt.setVisibility(View.VISIBLE);
                txtPromotionTitle.setVisibility(View.VISIBLE);
                txtPromotionTitle.setText(order.getPromotionName() + " - promotion is applied");
                promotionName = order.getPromotionName();
                promotionType = 1;
            }

            String customerName = order.getCustomerName();

            if(session.getAdvanceSettings().getSalesOrderFulfillmentFrom() == 1){
                llOrderFulfilledBy.setVisibility(View.GONE);
            }else {
                llOrderFulfilledBy.setVisibility(View.VISIBLE);
                if(FulfilledByID > 0) {
                    txtFulfilledBySelect.setText(order.getFulfilledByName() + "");
                    // Passing false to setText on the AutoCompleteTextView fills it without
                    // opening its suggestion dropdown.
                    txtFulfilledBySelectOnline.setText(order.getFulfilledByName() + "", false);
                    isFulfilledBySelected = true;
                }
            }

            if (order.getLocalTaxID() > 0) {
                isLocalTax = true;
                eTxtLocalTax.setText(order.getLocalTaxValue()+"");
                order.getLocalTaxID();
            }
            // In edit mode the direct customer picker is replaced by a single summary line naming
            // the lead or proposal and the customer.
            rlDirectSO.setVisibility(View.GONE);
            tvLeadPro.setVisibility(View.VISIBLE);

            // A lead ID takes priority over a proposal ID, so an order with lead 5 and proposal 3
            // shows the lead summary. selectLead and selectProposal clear the product rows, so
            // they must run before the product loop below.
            if (order.getLeadID() > 0) {
                tvLeadPro.setText(getString(R.string.lead_id) + ": " + order.getLeadSeriesPostfix() + ", " + customerName);
                selectLead();
            } else if (order.getProposalID() > 0) {
                tvLeadPro.setText(getString(R.string.proposal_no) + ": " + order.getProposalSeriesPrefix() + order.getProposalSeriesPostfix() + ", " + customerName);
                selectProposal();
            } else {
                tvLeadPro.setText(customerName);
                llSelect.setVisibility(View.GONE);
            }

            List<ProposalProduct> list = order.getResult();
            if (list != null && list.size() > 0) {
                Log.e("AddEditSO", "productSize=="+list.size());
                // Only the first product's GST flag is checked; the flags of later products do not
                // change isGSTEnabled.
                for (int i = 0; i < list.size(); i++) {
                    Log.e("AddEditSO", "productID=="+list.get(i).getProductID());
                    addProductNew(list.get(i));
                    if (i == 0 && list.get(i).getGSTEnabled() == 1) {
                        isGSTEnabled = true;
                    }
                }
            }

            // After an order is loaded for editing, its source can no longer be switched.
            spinProposal.setVisibility(View.GONE);
            spinLead.setVisibility(View.GONE);
            btnLead.setEnabled(false);
            btnProposal.setEnabled(false);

            // Delivery days and terms are filled only when the setting requires them in sales
            // orders.
            if (setting.getRequireDeliveryDaysAndTnCInSO() == 1) etDeliveryDays.setText(order.getDeliveryDaysID()+"");

            eTxtDescription.setText(order.getDescription());
            if (setting.getRequireDeliveryDaysAndTnCInSO() == 1) eTxtProTnc.setText(order.getTNC());
            etWarranty.setText(order.getWarranty());
            etDealerCode.setText(order.getDealerCode());
            etDealerCity.setText(order.getDealerCity());

            // Saving is hidden for an edited order without GST, and a toast explains why.
            if (!isGSTEnabled) {
                btnSave.setEnabled(false);
                btnSave.setVisibility(View.GONE);
                toast(getString(R.string.you_cant_update_previous_salesorder_which_has_apply_vat));
            }
            // When editing previous-date orders is not allowed and compareDate rejects the order's
            // creation date, the whole form becomes read-only.
            if(session.getAdvanceSettings().getAllowEditOrderForPreviousDate() == 0 && !UIUtils.compareDate(UIUtils.getFormattedDateFromUTC(order.getCreatedTime(), getApplicationContext()))){
                isPrevOrder = true;
                btnSave.setVisibility(View.GONE);
                llBtns.setVisibility(View.GONE);
                disableAllFieldsForPending();
            }
        }
        /*Order From lead*/
        else if (bundle != null && bundle.containsKey("LeadID")) {
            // The lead and customer come fixed from the caller, and every control that could
            // change the source is locked.
            leadID = bundle.getInt("LeadID");
            CustomerID = bundle.getInt("CustomerID");
            isFromLead = true;
            selectLead();
            btnLead.setEnabled(false);
            btnProposal.setEnabled(false);
            spinLead.setEnabled(false);
            tBtnSalesOrder.setClickable(false);
        } else {
            /*add salesorder*/
            tBtnSalesOrder.setChecked(true);
            findViewById(R.id.ll_group).setVisibility(View.GONE);
            llDirect.setVisibility(View.VISIBLE);
        }

        if (!isEdit) {
            isGSTEnabled = true;
        }

        if (!isEdit) {
            // Customer and lead lists are loaded only for new orders; edits rely on the data in
            // the order itself.
            final ArrayList<CustomerVendorResult> customerList = db.getCustomers(this, false);
            leadList = db.getLeads(false);

            if (customerList.size() > 0) {
                autoCompleteCustomerAdapter = new CustomAutoTextViewAdapter(this, R.layout.view_custom_autotextview, customerList);
                // A threshold of 1 shows suggestions after the first typed character.
                spnrCustomer.setThreshold(1);
                spnrCustomer.setAdapter(autoCompleteCustomerAdapter);
                // When the caller names itself through "className", the customer is fixed: the
                // picker and search are disabled and the local tax is prefilled if the settings
                // manage it.
                if (bundle != null && bundle.containsKey("className")) {
                    CustomerID = bundle.getInt("CustomerID");
                    isCustomerSelected = true;
                    proposalID = 0;
                    findViewById(R.id.ll_group).setVisibility(View.GONE);
                    llDirect.setVisibility(View.VISIBLE);
                    if (!isEdit && setting.getManageLocalTax() == 1) {
                        isLocalTax = true;
                        eTxtLocalTax.setText(setting.getLocalTax() + "");
                        setting.getLocalTaxID();
                    }
                    tBtnSalesOrder.setChecked(true);
                    tBtnSalesOrder.setClickable(false);
                    spnrCustomer.setEnabled(false);
                    ibSearch.setEnabled(false);
                    if (customerList.size() > 0) {
                        // Uses the first list entry whose ID matches; if none matches, CustomerID
                        // keeps the extra's value and the field stays empty.
                        for (int i = 0; i < customerList.size(); i++) {
                            if (CustomerID == customerList.get(i).getID()) {
                                // Takes the text from the adapter at the same index, which relies
                                // on the adapter holding customerList in the same order.
                                spnrCustomer.setText(spnrCustomer.getAdapter().getItem(i).toString(), false);
                                CustomerVendorResult cvr = customerList.get(i);
                                CustomerID = cvr.getID();
                                selectedCustomer = new CustomerVendorResult();
                                selectedCustomer = cvr;

                                   productList.clear();
                                    llProProduct.removeAllViews();
                                    updateGrossTotal();
                                break;
                            }
                        }
                    }
                }
            }

            // The lead prompt is added at the end of the list, after the real leads, before the
            // spinner is positioned.
            LeadListResult select = new LeadListResult();
            select.setCustomerName(getString(R.string.lead_prompt));
            leadList.add(select);

            HintAdapter hintLeadAdapter = new HintAdapter<LeadListResult>(this, leadList, R.layout.custom_dropdown_text);
            hintLeadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinLead.setAdapter(hintLeadAdapter);
            spinLead.setSelection(hintLeadAdapter.getCount());
        }
        // Selects the lead passed in by the caller; if that ID is not in the list, the spinner
        // stays on the prompt.
        if (isFromLead) {
            if (leadList != null && leadList.size() > 0) {

                for (int i = 0; i < leadList.size(); i++) {
                    if (leadID == leadList.get(i).getID()) {
                        spinLead.setSelection(i);
                        spinLead.setEnabled(false);
                        break;
                    }
                }
            }
        }
        // The add-customer button is visible only when the setting requires adding new customers
        // in visit, lead and order screens.
        if (setting.getRequireAddNewCustomerInVisitLeadOrder() == 1) {
            findViewById(R.id.imgbtn_add_customer).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imgbtn_add_customer).setVisibility(View.GONE);
        }
        // Runs last so that every field filled above is already populated when it is locked.
        if (isPending) {
            disableAllFieldsForPending();
        }
    }
}
