/*
 * Builds the screen for creating or editing a sales order. onCreate reads session and setting
 * flags to show or hide the warranty, dealer, delivery-day, terms, promotion and direct-order
 * sections, then wires the listeners. An order's products come from one of three sources: an
 * approved proposal in spinProposal, a lead in spinLead, or, when tBtnSalesOrder is checked, a
 * customer picked in spnrCustomer. Changing the source clears productList and the product views in
 * llProProduct, refills them from the new source where it has products, and calls updateGrossTotal
 * so the net amount follows. CustomerID, proposalID and leadID are shared state written by these
 * listeners and read when products are added.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.BaseInputConnection;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.List;

public class AddEditSalesOrderActivity extends BaseActivity implements
        OnClickListener {

    /**
     * Proposal the order is raised against. It is set from the selected proposal and reset to 0
     * when the direct-order switch is turned on.
     */
    private int proposalID;
    /**
     * Customer the order belongs to, taken from the selected proposal, lead or picked customer. It
     * is the customer passed to the product picker when the direct switch is off.
     */
    private int CustomerID;
    /**
     * Written only when an entry is picked in the online fulfilled-by field.
     */
    private int FulfilledByID;
    private int leadID;
    /**
     * Holds 1 when only SGST is managed and 2 when only IGST is managed. When both or neither flag
     * is set it keeps its default of 0.
     */
    private int SGST_IGST;

    /**
     * Carries the delayed message 100 that runs the online customer filter. It is created in
     * onCreate before the user can type, so the customer watcher always finds it set.
     */
    private Handler handler;
    private boolean isEdit;
    private ArrayList<ProposalProduct> productList;
    private ArrayList<Proposal> proposallist;
    /**
     * When the direct switch is turned off, this decides whether the proposal spinner or the lead
     * spinner repopulates the products.
     */
    private boolean isAgainstLead;
    /**
     * Boxed Boolean, so it is null until a local tax source sets it to true.
     */
    private Boolean isLocalTax;
    /**
     * A positive value, together with stock-in-order enabled, routes the add-product tap to the
     * stock-aware picker.
     */
    private int visitID;

    /**
     * The views below are bound to layout IDs through ButterKnife annotations. llProProduct holds
     * one child view per product line and is emptied each time productList is cleared.
     */
    @BindView(R.id.ll_direct)
    LinearLayout llDirect;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.rl_direct_sales)
    RelativeLayout rlDirectSO;
    @BindView(R.id.txt_view_promotion)
    CustomTextView txt_view_promotion;

    @BindView(R.id.spin_customer)
    AutoCompleteTextView spnrCustomer;

    @BindView(R.id.spin_proposal)
    Spinner spinProposal;

    @BindView(R.id.spin_lead)
    Spinner spinLead;

    @BindView(R.id.txt_proposal_product)
    CustomTextView txtAddProduct;

    /**
     * Checked means a direct order for a typed customer. Unchecked means an order built from a
     * proposal or a lead.
     */
    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    @BindView(R.id.tbtn_apply_promotion)
    Switch tbtn_apply_promotion;

    @BindView(R.id.txt_pro_net_amount)
    CustomTextView txtTotalNetAmount;

    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;

    @BindView(R.id.etxt_pro_dealer_code)
    EditText etDealerCode;

    @BindView(R.id.txtDealerCode)
    CustomTextView txtDealerCode;

    @BindView(R.id.etxt_pro_dealer_city)
    EditText etDealerCity;

    @BindView(R.id.txtDealerCity)
    CustomTextView txtDealerCity;

    @BindView(R.id.etxt_pro_warranty)
    EditText etWarranty;

    @BindView(R.id.txtWarranty)
    CustomTextView txtWarranty;

    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;

    @BindView(R.id.txtTnc)
    CustomTextView txtTnc;

    @BindView(R.id.etxt_DeliveryDays)
    EditText etDeliveryDays;
    @BindView(R.id.txtDeliveryDays)
    CustomTextView txtDeliveryDays;
    @BindView(R.id.txt_fulfilled_by_select)
    CustomTextView txtFulfilledBySelect;
    @BindView(R.id.txtFulfilledBySelectOnline)
    AutoCompleteTextView txtFulfilledBySelectOnline;
    @BindView(R.id.ll_apply_promotion)
    RelativeLayout ll_apply_promotion;
    @BindView(R.id.ll_total_promotion_amt)
    LinearLayout ll_total_promotion_amt;

    @BindView(R.id.btn_proposal_save)
    Button btnSave;

    @BindView(R.id.tv_1)
    TextView tvTitle;
    @BindView(R.id.txt_promotion_title)
    CustomTextView txtPromotionTitle;

    @BindView(R.id.txt_view_company_stock)
    CustomTextView txtViewCompanyStock;

    /**
     * Customer picked from the autocomplete list. It is null until a pick and is cleared when the
     * text is edited after a pick.
     */
    private CustomerVendorResult selectedCustomer;
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static int custID = 0;
    /**
     * isCustomerSelected marks that spnrCustomer holds a picked entry, and isCustomerOnline
     * switches both autocomplete watchers to server-side filtering. The other two flags let the
     * text change after a pick without clearing it.
     */
    boolean isCustomerSelected, isCustomerSearched, isCustomerAddedTemp, isCustomerOnline;

    /**
     * True right after a fulfilled-by pick, so the next text change clears both the field and this
     * flag.
     */
    boolean isFulfilledBySelected;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_sales_order);
        setActionBarDetail(getResources().getString(
                R.string.title_activity_add_edit_sales_order));

        // Starts empty. The proposal, lead, customer and switch listeners clear it and refill it.
        productList = new ArrayList<ProposalProduct>();
        // The proposal listener looks up entries here by spinner position, so this list and
        // spinProposal must hold proposals in the same order.
        proposallist = db.getApprovedProposal(false);

        txtTotalNetAmount.setTypeface(null, Typeface.BOLD);
        tvTitle.setTypeface(null, Typeface.BOLD);
        btnSave.setOnClickListener(this);

        txt_view_promotion.setText(Html.fromHtml("<b><u>" + getString(R.string.view_promotion) + "</u></b>"));

        // With warranty ID validation on, the warranty field accepts digits only, up to 7
        // characters.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getEnableWarrantyIDValidation() == 1) {
            etWarranty.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
            etWarranty.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The company stock link appears only when this setting is enabled. The stock data is
        // fetched now only when a connection is available.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getViewCompanyStock() == 1) {
            txtViewCompanyStock.setVisibility(View.VISIBLE);

            txtViewCompanyStock.setText(Html.fromHtml("<b><u>" + getString(R.string.view_company_stock) + "</u></b>"));
            if (cd.isConnectingToInternet()) {
                getAndUpdateProductStockData();
            }
        }

        // Defaults for a new order: the local tax comes from settings, and the direct-order and
        // promotion sections show only when their setting is 1.
        if (!isEdit) {
            if (setting.getManageLocalTax() == 1) {
                isLocalTax = true;
                // The empty-string prefix turns the numeric tax into text. The tax watcher is
                // attached further down, so this initial value does not yet trigger a total
                // update.
                eTxtLocalTax.setText("" + setting.getLocalTax());
                int localTaxID = setting.getLocalTaxID();

            }

            if (setting.getDirectSalesOrder() == 1) {
                rlDirectSO.setVisibility(View.VISIBLE);
            } else {
                rlDirectSO.setVisibility(View.GONE);
            }
            if (setting.getRequirePromotionInSO() == 1) {
                ll_apply_promotion.setVisibility(View.VISIBLE);
            } else {
                ll_apply_promotion.setVisibility(View.GONE);
            }
        }

        // Example: ManageSGST 1 with ManageIGST 0 gives 1. When both are 1, neither branch runs
        // and SGST_IGST keeps its earlier value.
        if (setting.getManageSGST() == 1 && setting.getManageIGST() == 0) {
            SGST_IGST = 1;
        }
        if (setting.getManageIGST() == 1 && setting.getManageSGST() == 0) {
            SGST_IGST = 2;
        }

        // The warranty, dealer code and dealer city fields and their labels are always shown or
        // hidden together.
        if (setting.getSORequireWarrantyAndDealerCode() == 1) {
            etWarranty.setVisibility(View.VISIBLE);
            txtWarranty.setVisibility(View.VISIBLE);
            etDealerCode.setVisibility(View.VISIBLE);
            txtDealerCode.setVisibility(View.VISIBLE);
            etDealerCity.setVisibility(View.VISIBLE);
            txtDealerCity.setVisibility(View.VISIBLE);
        } else {
            etWarranty.setVisibility(View.GONE);
            txtWarranty.setVisibility(View.GONE);
            etDealerCode.setVisibility(View.GONE);
            etDealerCity.setVisibility(View.GONE);
            txtDealerCode.setVisibility(View.GONE);
            txtDealerCity.setVisibility(View.GONE);
        }

        // The terms field is prefilled with the terms text, a newline, then the conditions text.
        if (setting.getRequireDeliveryDaysAndTnCInSO() == 1) {
            eTxtProTnc.setText(setting.getSalesOrderTerms() + "\n" + setting.getSalesOrderConditions());
        }

        Init();

        // Lets the tax watcher remove the last character by sending a DEL key event to the field,
        // as if the user had typed it.
        final BaseInputConnection textFieldInputTax = new BaseInputConnection(
                eTxtLocalTax, true);

        eTxtLocalTax.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A tax of 100 or more is rejected by deleting the last typed character
                if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")) {
                    // parseFloat runs only after the empty and lone-dot cases are excluded, since
                    // neither parses. Example: typing 0 after 10 gives 100, which is at least 100,
                    // so DEL removes the new digit. The field goes back to 10, and the next change
                    // recomputes the total. A value of 99.5 stays and updates the total straight
                    // away.
                    if (Float.parseFloat(eTxtLocalTax.getText().toString()) >= 100) {
                        textFieldInputTax.sendKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        updateGrossTotal();
                    }
                } else {
                    // An empty field or a lone dot counts as no tax yet, and the total is still
                    // recomputed.
                    updateGrossTotal();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtAddProduct.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                int Id;
                // Customer for the picker: in direct mode it is the picked customer, or 0 when
                // none has been picked. Otherwise it is CustomerID from the proposal or lead.
                if (tBtnSalesOrder.isChecked()) {
                    if (selectedCustomer != null) {
                        Id = selectedCustomer.getID();
                    } else {
                        Id = 0;
                    }
                } else {
                    Id = CustomerID;
                }
                // Permission 2 opens a separate product picker screen whose result returns under
                // request code 100. Any other value uses the in-screen add-product dialog.
                if (setting.getSalesOrderProductPermission() == 2) {
                    if (visitID > 0) {
                        // Only a positive visit with stock-in-order enabled opens the stock-aware
                        // picker. Every other case opens the plain picker with the same extras.
                        if (setting.getStockUpdateInOrder() == 1) {
                            //Product Stock
                            Intent intent = new Intent(AddEditSalesOrderActivity.this, ProductSelectionForSOActivity.class);
                            intent.putExtra("className", "AddSO");
                            intent.putExtra("CustomerID", Id);
                            intent.putExtra("VisitID", visitID);
                            startActivityForResult(intent, 100);
                        } else {
                            Intent intent = new Intent(AddEditSalesOrderActivity.this, ProductSelectionActivity.class);
                            intent.putExtra("className", "AddSO");
                            intent.putExtra("CustomerID", Id);
                            intent.putExtra("VisitID", visitID);
                            startActivityForResult(intent, 100);
                        }
                    } else {
                        Intent intent = new Intent(AddEditSalesOrderActivity.this, ProductSelectionActivity.class);
                        intent.putExtra("className", "AddSO");
                        intent.putExtra("CustomerID", Id);
                        intent.putExtra("VisitID", visitID);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Product-drive data takes precedence over suggested quantities. Each is
                    // fetched only when online, and the add-product dialog opens in every case.
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 1) {
                        if (cd.isConnectingToInternet()) {
                            getProductDriveData();
                        }
                    } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                        if (cd.isConnectingToInternet()) {
                            callGetSuggestOrderQtyAPI(0, 0);
                        }
                    }
                    showAddProductDialog();
                }

            }
        });

        spinProposal
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        if (arg2 != spinProposal.getCount()) {
                            // Choosing a proposal first discards the current product lines and
                            // their views, so the new proposal's lines never mix with the old
                            // ones.
                            productList.clear();
                            llProProduct.removeAllViews();
                            updateGrossTotal();
                            // arg2 indexes proposallist directly, which relies on the spinner
                            // listing the proposals in that list's order.
                            Proposal proposal = (Proposal) proposallist.get(arg2);

                            proposalID = proposal.getID();
                            CustomerID = proposal.getCustomerID();

                            // Customer details are fetched only when the customer is not already
                            // stored locally. With no connection, the screen shows a toast and
                            // closes, whether or not the customer is stored.
                            if (cd.isConnectingToInternet()) {
                                if (!db.isCustomerMapped(CustomerID)) {
                                    callGetCustomerDetailAPI(CustomerID);
                                }
                            } else {
                                toast("Please check your network connectivity.");
                                AddEditSalesOrderActivity.this.finish();
                            }
                            // For a new order, the proposal's own local tax replaces the settings
                            // default when the proposal has one (an ID above 0).
                            if (!isEdit) {
                                if (proposal.getLocalTaxID() > 0) {
                                    isLocalTax = true;
                                    eTxtLocalTax.setText("" + proposal.getLocalTaxValue());
                                    int localTaxID = proposal.getLocalTaxID();
                                }
                            }

                            // Every proposal line is added, then the total is recomputed once all
                            // lines are in place.
                            List<ProposalProduct> list = proposal.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                addProductNewProposal(list.get(i));
                            }
                            updateGrossTotal();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        spinLead
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {

                        // Any exception while loading a lead is printed and swallowed, so the
                        // order keeps whatever lines were added before the failure.
                        try {
                            if (arg2 != spinLead.getCount()) {
                                llProProduct.removeAllViews();
                                updateGrossTotal();
                                // Unlike the proposal listener, the lead is read from the
                                // spinner's selected item rather than from a parallel list.
                                LeadListResult lead = (LeadListResult) spinLead.getSelectedItem();
                                leadID = lead.getID();
                                CustomerID = lead.getCustomerID();

                                productList.clear();

                                if (cd.isConnectingToInternet()) {
                                    if (!db.isCustomerMapped(CustomerID)) {
                                        callGetCustomerDetailAPI(CustomerID);
                                    }
                                } else {
                                    toast("Please check your network connectivity.");
                                    AddEditSalesOrderActivity.this.finish();
                                }

                                // A new order taken from a lead uses the settings local tax,
                                // because no lead-specific tax is read here.
                                if (!isEdit) {
                                    if (setting.getManageLocalTax() == 1) {
                                        isLocalTax = true;
                                        eTxtLocalTax.setText("" + setting.getLocalTax());
                                    }
                                }

                                ArrayList<SalesPlanProductsList> leadProList = new ArrayList<>();
                                // Each stored lead product is added by its quantity and product
                                // ID. A null or empty result adds nothing and leaves the order
                                // with no lines.
                                leadProList = db.getLeadProduct(lead.getID());
                                if (leadProList != null && leadProList.size() > 0) {
                                    for (int i = 0; i < leadProList.size(); i++) {
                                        addProductNew(true, leadProList.get(i).getQuantity(), leadProList.get(i).getProductID());
                                    }
                                }
                                updateGrossTotal();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        tBtnSalesOrder.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every toggle discards the current product lines first, so switching source never
                // mixes products from two sources.
                productList.clear();
                llProProduct.removeAllViews();
                updateGrossTotal();
                // Direct mode drops the proposal link by zeroing proposalID and replaces the
                // proposal/lead group with the direct customer section.
                if (tBtnSalesOrder.isChecked()) {
                    proposalID = 0;
                    findViewById(R.id.ll_group).setVisibility(View.GONE);
                    llDirect.setVisibility(View.VISIBLE);
                    if (!isEdit) {
                        if (setting.getManageLocalTax() == 1) {
                            isLocalTax = true;
                            eTxtLocalTax.setText("" + setting.getLocalTax());
                            int localTaxID = setting.getLocalTaxID();
                        }
                    }

                } else {
                    // Back in sourced mode, the products of the currently selected proposal or
                    // lead are reloaded, because the toggle cleared them. Nothing loads when the
                    // relevant spinner has no selection.
                    findViewById(R.id.ll_group).setVisibility(View.VISIBLE);
                    llDirect.setVisibility(View.GONE);
                    if (!isAgainstLead) {
                        Proposal proposal = (Proposal) spinProposal.getSelectedItem();
                        if (proposal != null) {
                            if (proposal.getLocalTaxID() > 0) {
                                isLocalTax = true;
                                eTxtLocalTax.setText("" + proposal.getLocalTaxValue());
                                int localTaxID = proposal.getLocalTaxID();
                            }
                            proposalID = proposal.getID();
                            CustomerID = proposal.getCustomerID();

                            List<ProposalProduct> list = proposal.getResult();
                            for (int i = 0; i < list.size(); i++) {
                                addProductNewProposal(list.get(i));
                            }
                            updateGrossTotal();
                        }
                    } else if (isAgainstLead) {
                        LeadListResult lead = (LeadListResult) spinLead.getSelectedItem();
                        if (lead != null) {
                            // This branch applies the settings local tax without checking isEdit,
                            // unlike the lead spinner listener, which applies it only for a new
                            // order.
                            if (setting.getManageLocalTax() == 1) {
                                isLocalTax = true;
                                eTxtLocalTax.setText("" + setting.getLocalTax());
                                int localTaxID = setting.getLocalTaxID();
                            }
                            leadID = lead.getID();
                            CustomerID = lead.getCustomerID();

                            ArrayList<SalesPlanProductsList> leadProList = new ArrayList<>();
                            leadProList = db.getLeadProduct(lead.getID());
                            if (leadProList != null && leadProList.size() > 0) {
                                for (int i = 0; i < leadProList.size(); i++) {
                                    addProductNew(true, leadProList.get(i).getQuantity(), leadProList.get(i).getProductID());
                                }
                            }
                            updateGrossTotal();
                        }
                    }
                }
            }

        });

        spnrCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // After a pick, the first edit clears the pick and the text unless the customer
                // was added or searched. setText(null) fires this watcher again, but
                // isCustomerSelected is false by then and the empty text triggers nothing.
                if (isCustomerSelected && !isCustomerAddedTemp && !isCustomerSearched) {
                    isCustomerSelected = false;
                    selectedCustomer = null;
                    spnrCustomer.setText(null);
                } else if (isCustomerOnline) {
                    if (charSequence != null) {
                        // Online filtering triggers only when the text is exactly 3 characters
                        // long. Typing a fourth character schedules nothing new.
                        if (charSequence.length() == 3) {
                            // Debounce the online customer search
                            handler.removeMessages(100);
                            // Any pending request is dropped and a new one is scheduled 300 ms
                            // later, so repeated changes at 3 characters lead to a single filter
                            // call.
                            handler.sendEmptyMessageDelayed(100, 300L);
                        }
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Message 100 filters by the field's text at the moment the message is delivered, and
        // skips the call if the field was emptied in the meantime. Returning false lets Handler's
        // own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        if (!TextUtils.isEmpty(spnrCustomer.getText())) {
                            callCustomerAPIForFilter(spnrCustomer.getText().toString());
                        }
                        break;

                }
                return false;
            }
        });

        spnrCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick records CustomerID and selectedCustomer, stores the customer locally when
                // db.isCustomerMapped(custID) reports false, then clears the existing product
                // lines and recomputes the total.
                isCustomerSelected = true;
                CustomerVendorResult selectedCust = (CustomerVendorResult) parent.getItemAtPosition(position);
                CustomerID = selectedCust.getID();
                selectedCustomer = new CustomerVendorResult();
                selectedCustomer = selectedCust;
                if (!db.isCustomerMapped(custID)) {
                    db.insertCustomersDetail(selectedCust);
                }
                productList.clear();
                llProProduct.removeAllViews();
                updateGrossTotal();
            }
        });

        txtFulfilledBySelect.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the fulfilled-by text opens the selection dialog instead of the
                // autocomplete field.
                showFulfilledByDialog();
            }
        });

        // The delivery days and terms fields follow the same setting that prefilled the terms text
        // above.
        if (setting.getRequireDeliveryDaysAndTnCInSO() == 1) {
            etDeliveryDays.setVisibility(View.VISIBLE);
            txtDeliveryDays.setVisibility(View.VISIBLE);
            eTxtProTnc.setVisibility(View.VISIBLE);
            txtTnc.setVisibility(View.VISIBLE);
        } else {
            etDeliveryDays.setVisibility(View.GONE);
            txtDeliveryDays.setVisibility(View.GONE);
            eTxtProTnc.setVisibility(View.GONE);
            txtTnc.setVisibility(View.GONE);
        }

        tbtn_apply_promotion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Turning promotions on reveals only the link and the total row and leaves the
                // title hidden. Turning them off hides all three and resets the promotion data.
                if (tbtn_apply_promotion.isChecked()) {
                    txt_view_promotion.setVisibility(View.VISIBLE);
                    ll_total_promotion_amt.setVisibility(View.VISIBLE);
                } else {
                    txt_view_promotion.setVisibility(View.GONE);
                    ll_total_promotion_amt.setVisibility(View.GONE);
                    txtPromotionTitle.setVisibility(View.GONE);
                    resetPromotionData();

                }

            }
        });

        txtFulfilledBySelectOnline.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works like the customer watcher: after a pick, the next edit clears the field.
                // Online filtering is governed by the same isCustomerOnline flag and fires at
                // exactly 3 characters, but with no delay.
                if (isFulfilledBySelected) {
                    isFulfilledBySelected = false;
                    txtFulfilledBySelectOnline.setText(null);
                } else if (isCustomerOnline) {
                    if (s != null) {
                        if (s.length() == 3) {
                            callFulfilledByAPIForFilter(s.toString());
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtFulfilledBySelectOnline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the picked entry's ID is kept. The flag makes a later edit clear the shown
                // choice.
                isFulfilledBySelected = true;
                CustomerVendorResult fulfilledBy = (CustomerVendorResult) parent.getItemAtPosition(position);
                FulfilledByID = fulfilledBy.getID();
            }
        });
    }

}
