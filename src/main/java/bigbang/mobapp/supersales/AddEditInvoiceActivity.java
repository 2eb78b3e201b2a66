/*
 * Creates or shows an invoice. A new invoice is either direct, for a customer picked from the
 * spinner or the search dialog, or made from an approved proposal, a lead or a sales order, whose
 * customer and products it takes over. Product rows hold quantity, price and discount; the gross
 * amount, the service tax and local tax the settings manage, and the net amount follow every
 * change. Saving posts the invoice and its products through addInvoice and stores the invoice the
 * server returns in db. With "value" an existing Invoice is shown with its payments; it stays
 * editable only while nothing was paid, and "status" = "pending" turns it into an approve-or-reject
 * view for the approver.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.InvoicePaymentHistory;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesPlanProductsList;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditInvoiceActivity extends BaseActivity {

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;
    @BindView(R.id.btn_proposal_save)
    Button btnSave;
    @BindView(R.id.spin_salesorder)
    Spinner spinSalesOrder;
    @BindView(R.id.spin_pro_local_tax)
    Spinner spinLocalTax;
    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;
    @BindView(R.id.etxt_pro_service_tax)
    EditText eTxtServiceTax;
    @BindView(R.id.etxt_pro_service_tax_sur)
    EditText eTxtServiceTaxSur;
    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;
    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;
    @BindView(R.id.txt_proposal_product)
    CustomTextView txtAddProduct;
    @BindView(R.id.txt_pro_gross_amount)
    TextView txtGrossAmount;
    @BindView(R.id.txt_pro_net_amount)
    TextView txtNetAmount;
    @BindView(R.id.txt_pro_service_tax)
    TextView txtServiceTax;
    @BindView(R.id.txt_pro_local_tax)
    TextView txtLocalTax;
    @BindView(R.id.txt_payment_received)
    TextView tvPaymentReceived;
    @BindView(R.id.txt_payment_left)
    TextView tvPaymentLeft;
    @BindView(R.id.spin_customer)
    Spinner spnrCustomer;
    @BindView(R.id.tbtn_invoice)
    Switch tBtnInvoice;
    @BindView(R.id.rl_direct_invoice)
    RelativeLayout rlDirectInvoice;
    @BindView(R.id.spin_proposal)
    Spinner spinProposal;
    @BindView(R.id.spin_lead)
    Spinner spinLead;
    @BindView(R.id.txt_lead_detail)
    CustomTextView tvEdit;
    @BindView(R.id.ll_direct)
    LinearLayout llDirect;
    @BindView(R.id.ll_service_tax)
    LinearLayout llServiceTax;
    @BindView(R.id.ll_lt)
    LinearLayout llLT;
    @BindView(R.id.ll_lt_amt)
    LinearLayout llLTAmt;
    @BindView(R.id.tv_1)
    TextView tvTitle;
    @BindView(R.id.ll_select)
    LinearLayout llSelect;
    @BindView(R.id.btn_proposal)
    Button btnProposal;
    @BindView(R.id.btn_lead)
    Button btnLead;
    @BindView(R.id.btn_so)
    Button btnSO;
    @BindView(R.id.ll_receive_payment)
    LinearLayout llReceivedPayment;
    @BindView(R.id.ll_pending_payment)
    LinearLayout llPendingPayment;
    @BindView(R.id.etxt_invoice_due_date)
    EditText eTxtInvoiceDueDate;
    @BindView(R.id.ll_btns)
    LinearLayout llBtns;

    /**
     * The customer and product search dialogs; CustomerAdapter (where 14) and ProductAdapter
     * (where 13) dismiss it after calling back.
     */
    public static Dialog dialog;

    /**
     * Source document types; SOURCE_DIRECT is a direct invoice.
     */
    private static final int SOURCE_DIRECT = 0, SOURCE_PROPOSAL = 1, SOURCE_LEAD = 2, SOURCE_SO = 3;
    private int source = SOURCE_DIRECT;
    private int sourceID = 0;
    private int customerID = 0;

    private ArrayList<CustomerVendorResult> customers;
    private HintAdapter<CustomerVendorResult> customerAdapter;
    private ArrayList<Proposal> proposals;
    private ArrayList<LeadListResult> leads;
    private ArrayList<SalesOrder> salesOrders;
    private HintAdapter<Proposal> proposalAdapter;
    private HintAdapter<LeadListResult> leadAdapter;
    private HintAdapter<SalesOrder> soAdapter;

    /**
     * The invoice shown when "value" was passed; null for a new one.
     */
    private Invoice invoice;
    private boolean isEdit = false, isPending = false, isReadOnly = false;
    private double grossAmount = 0, serviceTaxAmount = 0, localTaxAmount = 0, gstAmount = 0, netAmount = 0;
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_invoice);
        setActionBarDetail(getString(R.string.cat_add_invoice));
        hideKeyboard();

        setCustomers();
        setSources();
        setTaxes();

        if (setting != null && setting.getInvoiceTerms() != null)
            eTxtProTnc.setText(setting.getInvoiceTerms());
        Calendar due = Calendar.getInstance();
        if (setting != null && setting.getInvoiceDueDays() != null)
            due.add(Calendar.DATE, setting.getInvoiceDueDays());
        eTxtInvoiceDueDate.setText(dateFormatter.format(due.getTime()));
        eTxtInvoiceDueDate.setFocusable(false);
        eTxtInvoiceDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReadOnly)
                    showDueDatePicker();
            }
        });

        txtAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialogProduct();
            }
        });

        // Checked: a direct invoice for a customer; unchecked: one made from a document.
        tBtnInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clearProducts();
                if (isChecked) {
                    source = SOURCE_DIRECT;
                    sourceID = 0;
                    llDirect.setVisibility(View.VISIBLE);
                    llSelect.setVisibility(View.GONE);
                    spnrCustomer.setSelection(customerAdapter.getCount());
                    customerID = 0;
                } else {
                    llDirect.setVisibility(View.GONE);
                    llSelect.setVisibility(View.VISIBLE);
                    selectProposal();
                }
            }
        });
        tBtnInvoice.setChecked(true);
        llDirect.setVisibility(View.VISIBLE);
        llSelect.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        llReceivedPayment.setVisibility(View.GONE);
        llPendingPayment.setVisibility(View.GONE);
        llBtns.setVisibility(View.GONE);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setValidation()) {
                    hideKeyboard();
                    addInvoice();
                }
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("value")) {
            invoice = (Invoice) extras.getSerializable("value");
            isEdit = true;
            isPending = "pending".equalsIgnoreCase(extras.getString("status"));
            setInvoiceDetail();
        }
        updateTotals();
    }

    private void setCustomers() {
        customers = db.getCustomers(this, false);
        if (customers == null)
            customers = new ArrayList<>();
        CustomerVendorResult hint = new CustomerVendorResult();
        hint.setName(getString(R.string.select_customer));
        customers.add(hint);
        customerAdapter = new HintAdapter<CustomerVendorResult>(this, customers, R.layout.custom_dropdown_text);
        customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrCustomer.setAdapter(customerAdapter);
        spnrCustomer.setSelection(customerAdapter.getCount());
        spnrCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (source == SOURCE_DIRECT && position != customerAdapter.getCount()) {
                    customerID = customers.get(position).getID();
                    selectLocalTaxOf(customerID);
                    for (int i = 0; i < llProProduct.getChildCount(); i++) {
                        View row = llProProduct.getChildAt(i);
                        row.setTag(gstOf(Integer.parseInt(((TextView) row.findViewById(R.id.txt_order_row_id)).getText().toString())));
                    }
                    updateTotals();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The three document spinners, each with a hint entry last. Picking a document takes its
     * customer and replaces the product rows with its products.
     */
    private void setSources() {
        proposals = db.getApprovedProposal(false);
        if (proposals == null)
            proposals = new ArrayList<>();
        Proposal proposalHint = new Proposal();
        proposalHint.setCustomerName(getString(R.string.cat_select_proposal));
        proposals.add(proposalHint);
        proposalAdapter = new HintAdapter<Proposal>(this, proposals, R.layout.custom_dropdown_text);
        proposalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProposal.setAdapter(proposalAdapter);
        spinProposal.setSelection(proposalAdapter.getCount());
        spinProposal.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == proposalAdapter.getCount())
                    return;
                Proposal proposal = proposals.get(position);
                setSource(SOURCE_PROPOSAL, proposal.getID(), proposal.getCustomerID());
                addDocumentProducts(proposal.getResult());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        leads = db.getLeads(false);
        if (leads == null)
            leads = new ArrayList<>();
        LeadListResult leadHint = new LeadListResult();
        leadHint.setCustomerName(getString(R.string.cat_select_lead));
        leads.add(leadHint);
        leadAdapter = new HintAdapter<LeadListResult>(this, leads, R.layout.custom_dropdown_text);
        leadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLead.setAdapter(leadAdapter);
        spinLead.setSelection(leadAdapter.getCount());
        spinLead.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == leadAdapter.getCount())
                    return;
                LeadListResult lead = leads.get(position);
                setSource(SOURCE_LEAD, lead.getID(), lead.getCustomerID());
                // A lead holds quantities only; the price is the product's own.
                clearProducts();
                ArrayList<SalesPlanProductsList> products = db.getLeadProduct(lead.getID());
                if (products != null) {
                    for (SalesPlanProductsList product : products) {
                        Product stored = db.getProduct(product.getProductID());
                        addProductRow(product.getProductID(), product.getQuantity(), db.getProductPrice(product.getProductID()),
                                stored == null || stored.getSalesDiscount() == null ? 0 : stored.getSalesDiscount(), gstOf(product.getProductID()));
                    }
                }
                updateTotals();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        salesOrders = db.getSOListByFilter(false, 0, "", 0, "");
        if (salesOrders == null)
            salesOrders = new ArrayList<>();
        SalesOrder soHint = new SalesOrder();
        soHint.setCustomerName(getString(R.string.cat_select_sales_order));
        salesOrders.add(soHint);
        soAdapter = new HintAdapter<SalesOrder>(this, salesOrders, R.layout.custom_dropdown_text);
        soAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinSalesOrder.setAdapter(soAdapter);
        spinSalesOrder.setSelection(soAdapter.getCount());
        spinSalesOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == soAdapter.getCount())
                    return;
                SalesOrder so = salesOrders.get(position);
                setSource(SOURCE_SO, so.getID(), so.getCustomerID());
                addDocumentProducts(so.getResult());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setSource(int type, Integer id, Integer custID) {
        source = type;
        sourceID = id == null ? 0 : id;
        customerID = custID == null ? 0 : custID;
        selectLocalTaxOf(customerID);
    }

    private void addDocumentProducts(List<ProposalProduct> products) {
        clearProducts();
        if (products != null) {
            for (ProposalProduct product : products) {
                addProductRow(product.getProductID(), product.getQuantity(), product.getPrice(),
                        product.getDiscount() == null ? 0 : product.getDiscount(), product);
            }
        }
        updateTotals();
    }

    /**
     * Service tax and local tax rows show only when the settings manage them, starting from the
     * rates in the settings. The local tax is VAT or CST (IDs 1 and 2).
     */
    private void setTaxes() {
        ArrayAdapter<String> localTaxAdapter = new ArrayAdapter<>(this, R.layout.custom_dropdown_text, android.R.id.text1,
                getResources().getStringArray(R.array.cat_local_tax_array));
        localTaxAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinLocalTax.setAdapter(localTaxAdapter);

        if (setting != null && setting.getManageServiceTax() != null && setting.getManageServiceTax() == 1) {
            llServiceTax.setVisibility(View.VISIBLE);
            eTxtServiceTax.setText(setting.getServiceTax() == null ? "0" : "" + setting.getServiceTax());
            eTxtServiceTaxSur.setText(setting.getServiceSurcharges() == null ? "0" : "" + setting.getServiceSurcharges());
        } else {
            llServiceTax.setVisibility(View.GONE);
            eTxtServiceTax.setText("0");
            eTxtServiceTaxSur.setText("0");
        }
        if (setting != null && setting.getManageLocalTax() != null && setting.getManageLocalTax() == 1) {
            llLT.setVisibility(View.VISIBLE);
            llLTAmt.setVisibility(View.VISIBLE);
            eTxtLocalTax.setText(setting.getLocalTax() == null ? "0" : "" + setting.getLocalTax());
        } else {
            llLT.setVisibility(View.GONE);
            llLTAmt.setVisibility(View.GONE);
            eTxtLocalTax.setText("0");
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        eTxtServiceTax.addTextChangedListener(watcher);
        eTxtServiceTaxSur.addTextChangedListener(watcher);
        eTxtLocalTax.addTextChangedListener(watcher);
    }

    /**
     * A customer whose tax type is CST gets CST as local tax, any other VAT.
     */
    private void selectLocalTaxOf(int custID) {
        spinLocalTax.setSelection("CST".equalsIgnoreCase(db.getCustomerTaxType(custID)) ? 1 : 0);
    }

    /**
     * Fills the form from the invoice passed in. Payments received are shown; an invoice already
     * paid in part, or waiting for approval, can only be looked at.
     */
    private void setInvoiceDetail() {
        setActionBarDetail(getString(R.string.cat_invoice));
        rlDirectInvoice.setVisibility(View.GONE);
        llDirect.setVisibility(View.GONE);
        llSelect.setVisibility(View.GONE);
        tvEdit.setVisibility(View.VISIBLE);

        customerID = invoice.getCustomerID() == null ? 0 : invoice.getCustomerID();
        String detail = "<b>" + getString(R.string.cat_invoice_no) + "</b> " + invoice.getSeriesPrefix() + invoice.getSeriesPostfix()
                + "<br/><b>" + getString(R.string.customer) + ":</b> " + invoice.getCustomerName();
        if (invoice.getProposalID() != null && invoice.getProposalID() > 0) {
            source = SOURCE_PROPOSAL;
            sourceID = invoice.getProposalID();
            detail += "<br/><b>" + getString(R.string.proposal) + ":</b> " + invoice.getProposalSeriesPrefix() + invoice.getProposalSeriesPostfix();
        } else if (invoice.getLeadID() != null && invoice.getLeadID() > 0) {
            source = SOURCE_LEAD;
            sourceID = invoice.getLeadID();
            detail += "<br/><b>" + getString(R.string.lead) + ":</b> " + invoice.getLeadSeriesPrefix() + invoice.getLeadSeriesPostfix();
        } else if (invoice.getSalesOrderID() != null && invoice.getSalesOrderID() > 0) {
            source = SOURCE_SO;
            sourceID = invoice.getSalesOrderID();
            detail += "<br/><b>" + getString(R.string.sales_order) + ":</b> " + invoice.getSOSeriesPrefix() + invoice.getSOSeriesPostfix();
        } else {
            source = SOURCE_DIRECT;
        }
        tvEdit.setText(Html.fromHtml(detail));

        if (invoice.getProducts() != null) {
            for (ProposalProduct product : invoice.getProducts()) {
                addProductRow(product.getProductID(), product.getQuantity(), product.getPrice(),
                        product.getDiscount() == null ? 0 : product.getDiscount(), product);
            }
        }
        if (invoice.getServiceTax() != null)
            eTxtServiceTax.setText("" + invoice.getServiceTax());
        if (invoice.getServiceTaxSurcharge() != null)
            eTxtServiceTaxSur.setText("" + invoice.getServiceTaxSurcharge());
        if (invoice.getLocalTaxValue() != null)
            eTxtLocalTax.setText("" + invoice.getLocalTaxValue());
        if (invoice.getLocalTaxID() != null && invoice.getLocalTaxID() == 2)
            spinLocalTax.setSelection(1);
        eTxtDescription.setText(UIUtils.convertFromUTF(invoice.getDescription()));
        eTxtProTnc.setText(invoice.getTNC() == null ? "" : invoice.getTNC());
        if (invoice.getInvoiceDueDate() != null && invoice.getInvoiceDueDate().length() > 0)
            eTxtInvoiceDueDate.setText(UIUtils.getFormattedDateFromUTC(invoice.getInvoiceDueDate(), this));

        llReceivedPayment.setVisibility(View.VISIBLE);
        llPendingPayment.setVisibility(View.VISIBLE);
        // Only someone other than its creator decides on a pending invoice.
        if (isPending && (invoice.getCreatedBy() == null || invoice.getCreatedBy().intValue() != session.getUserID().intValue()))
            llBtns.setVisibility(View.VISIBLE);
        showPaid(invoice.getPaymentRecvdAmt() == null ? 0 : invoice.getPaymentRecvdAmt());
        // The list's copy knows no payment made after it was stored; the invoice's payment history does.
        getPaymentHistory();
    }

    /** What was paid of the invoice and what is left; a pending or paid invoice is no longer changed. */
    private void showPaid(double received) {
        double net = invoice.getNetAmount() == null ? 0 : invoice.getNetAmount();
        tvPaymentReceived.setText(UIUtils.customDecimalConverter("#0.00", received));
        tvPaymentLeft.setText(UIUtils.customDecimalConverter("#0.00", net - received));

        isReadOnly = isPending || received > 0;
        if (isReadOnly) {
            btnSave.setVisibility(View.GONE);
            txtAddProduct.setVisibility(View.GONE);
            eTxtServiceTax.setEnabled(false);
            eTxtServiceTaxSur.setEnabled(false);
            eTxtLocalTax.setEnabled(false);
            spinLocalTax.setEnabled(false);
            eTxtDescription.setEnabled(false);
            eTxtProTnc.setEnabled(false);
            for (int i = 0; i < llProProduct.getChildCount(); i++) {
                View row = llProProduct.getChildAt(i);
                row.findViewById(R.id.etxt_order_row_qty).setEnabled(false);
                row.findViewById(R.id.etxt_order_row_price).setEnabled(false);
                row.findViewById(R.id.etxt_order_row_discount).setEnabled(false);
                row.findViewById(R.id.imgbtn_order_row_delete).setVisibility(View.GONE);
            }
        }
    }

    private void getPaymentHistory() {
        try {
            JSONObject params = new JSONObject();
            params.put("CompanyID", session.getCompanyID());
            params.put("CreatedBy", session.getUserID());
            params.put("ID", invoice.getID());
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getPaymentHistory(params.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<InvoicePaymentHistory>() {
                @Override
                public void onResponse(Call<InvoicePaymentHistory> call, Response<InvoicePaymentHistory> response) {
                    InvoicePaymentHistory history = response.body();
                    if (history != null && "Success".equalsIgnoreCase(history.getStatus()) && history.getInvoiceDetail() != null
                            && history.getInvoiceDetail().size() > 0 && history.getInvoiceDetail().get(0).getPaymentRecvdAmt() != null)
                        showPaid(history.getInvoiceDetail().get(0).getPaymentRecvdAmt());
                }

                @Override
                public void onFailure(Call<InvoicePaymentHistory> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_proposal)
    public void selectProposal() {
        showSourceSpinner(SOURCE_PROPOSAL);
    }

    @OnClick(R.id.btn_lead)
    public void selectLead() {
        showSourceSpinner(SOURCE_LEAD);
    }

    @OnClick(R.id.btn_so)
    public void selectSO() {
        showSourceSpinner(SOURCE_SO);
    }

    /**
     * Shows the spinner of one document type and starts it on its hint, so a document must be
     * picked again after switching type.
     */
    private void showSourceSpinner(int type) {
        clearProducts();
        source = type;
        sourceID = 0;
        customerID = 0;
        spinProposal.setVisibility(type == SOURCE_PROPOSAL ? View.VISIBLE : View.GONE);
        spinLead.setVisibility(type == SOURCE_LEAD ? View.VISIBLE : View.GONE);
        spinSalesOrder.setVisibility(type == SOURCE_SO ? View.VISIBLE : View.GONE);
        btnProposal.setBackgroundResource(type == SOURCE_PROPOSAL ? R.drawable.btn_blue : R.drawable.btn_light_grey);
        btnLead.setBackgroundResource(type == SOURCE_LEAD ? R.drawable.btn_blue : R.drawable.btn_light_grey);
        btnSO.setBackgroundResource(type == SOURCE_SO ? R.drawable.btn_blue : R.drawable.btn_light_grey);
        if (type == SOURCE_PROPOSAL) {
            tvTitle.setText(getString(R.string.cat_select_proposal));
            spinProposal.setSelection(proposalAdapter.getCount());
        } else if (type == SOURCE_LEAD) {
            tvTitle.setText(getString(R.string.cat_select_lead));
            spinLead.setSelection(leadAdapter.getCount());
        } else {
            tvTitle.setText(getString(R.string.cat_select_sales_order));
            spinSalesOrder.setSelection(soAdapter.getCount());
        }
        updateTotals();
    }

    @OnClick(R.id.ib_search)
    public void searchCustomer() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listCustomers = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<CustomerVendorResult> all = db.getCustomers(this, false);
        listCustomers.setAdapter(new CustomerAdapter(this, all, 14, AddEditInvoiceActivity.this));
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                ArrayList<CustomerVendorResult> filtered = new ArrayList<>();
                for (CustomerVendorResult customer : all) {
                    if (customer.getName().toLowerCase().contains(text))
                        filtered.add(customer);
                }
                listCustomers.setAdapter(new CustomerAdapter(AddEditInvoiceActivity.this, filtered, 14, AddEditInvoiceActivity.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by CustomerAdapter when a customer is tapped in the search dialog.
     */
    public void setSelectedCustomer(int custID) {
        for (int i = 0; i < customers.size() - 1; i++) {
            if (customers.get(i).getID() != null && customers.get(i).getID() == custID) {
                spnrCustomer.setSelection(i);
                customerID = custID;
                selectLocalTaxOf(custID);
                break;
            }
        }
    }

    private void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        final EditText eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listProducts = (ListView) dialog.findViewById(R.id.list_contacts);
        final ArrayList<Product> products = db.getProducts(false);
        listProducts.setAdapter(new ProductAdapter(this, products, 13, AddEditInvoiceActivity.this));
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = getText(eTxtSearch).toLowerCase();
                ArrayList<Product> filtered = new ArrayList<>();
                for (Product product : products) {
                    if (product.getProductName().toLowerCase().contains(text))
                        filtered.add(product);
                }
                listProducts.setAdapter(new ProductAdapter(AddEditInvoiceActivity.this, filtered, 13, AddEditInvoiceActivity.this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dialog.findViewById(R.id.ll_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Called by ProductAdapter when a product is tapped: adds its row at the product's price and
     * sales discount, once per product.
     */
    public void setSelectedProduct(int productID) {
        for (int i = 0; i < llProProduct.getChildCount(); i++) {
            TextView txtID = (TextView) llProProduct.getChildAt(i).findViewById(R.id.txt_order_row_id);
            if (txtID.getText().toString().equals("" + productID)) {
                toast(R.string.you_cannt_add_one_product_multiple_time);
                return;
            }
        }
        Product product = db.getProduct(productID);
        addProductRow(productID, 1, db.getProductPrice(productID),
                product == null || product.getSalesDiscount() == null ? 0 : product.getSalesDiscount(), gstOf(productID));
        updateTotals();
    }

    /**
     * The GST rates of a product for the invoice's customer, taken as a sales order line takes
     * them: SGST and CGST of its sub-category for a "vat" customer, IGST for a "cst" one.
     */
    private ProposalProduct gstOf(int productID) {
        ProposalProduct gst = new ProposalProduct();
        SubCategory subCategory = db.getSubcategory(productID);
        String tax = db.getCustomerTaxType(customerID);
        if (subCategory != null) {
            gst.setGSTEnabled(subCategory.getGSTEnabled());
            if (tax.equalsIgnoreCase("vat") && setting.getManageSGST() == 1) {
                gst.setSGSTTax(subCategory.getSGSTTax());
                gst.setSGSTSurcharges(subCategory.getSGSTSurcharges());
                gst.setCGSTTax(subCategory.getCGSTTax());
                gst.setCGSTSurcharges(subCategory.getCGSTSurcharges());
            } else if (tax.equalsIgnoreCase("cst") && setting.getManageIGST() == 1) {
                gst.setIGSTTax(subCategory.getIGSTTax());
                gst.setIGSTSurcharges(subCategory.getIGSTSurcharges());
            }
        }
        return gst;
    }

    /**
     * The GST of a row's amount in GST mode, each part rounded to two decimals as the sales order
     * does: SGST and CGST when the row has SGST, else IGST. 13996.00 at 9 and 9 gives 2519.28.
     */
    private double getRowGST(View row, double amount) {
        ProposalProduct gst = (ProposalProduct) row.getTag();
        if (setting.getVatGst() != 1)
            return 0;
        if (gst.getSGSTTax() != null && gst.getSGSTTax() > 0)
            return Double.parseDouble(UIUtils.customDecimalConverter("#0.00", gst.getSGSTTax() * amount / 100))
                    + Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (gst.getCGSTTax() == null ? 0 : gst.getCGSTTax()) * amount / 100));
        return Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (gst.getIGSTTax() == null ? 0 : gst.getIGSTTax()) * amount / 100));
    }

    private void clearProducts() {
        llProProduct.removeAllViews();
    }

    private void addProductRow(int productID, Integer quantity, Double price, double discount, ProposalProduct gst) {
        final View row = LayoutInflater.from(this).inflate(R.layout.row_order_product, llProProduct, false);
        // The row keeps the GST rates of its product.
        row.setTag(gst);
        TextView txtName = (TextView) row.findViewById(R.id.txt_order_row_name);
        TextView txtID = (TextView) row.findViewById(R.id.txt_order_row_id);
        EditText etxtQty = (EditText) row.findViewById(R.id.etxt_order_row_qty);
        EditText etxtPrice = (EditText) row.findViewById(R.id.etxt_order_row_price);
        EditText etxtDiscount = (EditText) row.findViewById(R.id.etxt_order_row_discount);
        ImageButton imgDelete = (ImageButton) row.findViewById(R.id.imgbtn_order_row_delete);

        txtName.setText(Html.fromHtml("<b>" + db.getProductName(productID) + "</b>"));
        txtID.setText("" + productID);
        etxtQty.setText(quantity == null ? "" : "" + quantity);
        etxtPrice.setText(UIUtils.customDecimalConverter("#0.00", price == null ? 0 : price));
        etxtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discount));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTotals();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etxtQty.addTextChangedListener(watcher);
        etxtPrice.addTextChangedListener(watcher);
        etxtDiscount.addTextChangedListener(watcher);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddEditInvoiceActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                llProProduct.removeView(row);
                                updateTotals();
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        llProProduct.addView(row);
    }

    private double parse(EditText editText) {
        try {
            return Double.parseDouble(getText(editText));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double getRowAmount(View row) {
        double qty = parse((EditText) row.findViewById(R.id.etxt_order_row_qty));
        double price = parse((EditText) row.findViewById(R.id.etxt_order_row_price));
        double discount = parse((EditText) row.findViewById(R.id.etxt_order_row_discount));
        return qty * price * (100 - discount) / 100;
    }

    /**
     * Gross is the sum of the rows after discount. Service tax is its rate of the gross plus the
     * surcharge rate of that tax; local tax is its rate of the gross. For example gross 1000.00,
     * service tax 10 with surcharge 2 and local tax 5 give 102.00 and 50.00, net 1152.00. In GST
     * mode each row's GST is added to the net as well.
     */
    private void updateTotals() {
        grossAmount = 0;
        gstAmount = 0;
        for (int i = 0; i < llProProduct.getChildCount(); i++) {
            View row = llProProduct.getChildAt(i);
            double amount = getRowAmount(row);
            ((TextView) row.findViewById(R.id.txt_order_row_amount)).setText(
                    getString(R.string.cat_amount_label, UIUtils.customDecimalConverter("#0.00", amount)));
            grossAmount += amount;
            gstAmount += getRowGST(row, amount);
        }
        serviceTaxAmount = 0;
        if (llServiceTax.getVisibility() == View.VISIBLE) {
            double tax = grossAmount * parse(eTxtServiceTax) / 100;
            serviceTaxAmount = tax + tax * parse(eTxtServiceTaxSur) / 100;
        }
        localTaxAmount = 0;
        if (llLT.getVisibility() == View.VISIBLE) {
            localTaxAmount = grossAmount * parse(eTxtLocalTax) / 100;
        }
        netAmount = grossAmount + serviceTaxAmount + localTaxAmount + gstAmount;
        txtGrossAmount.setText(UIUtils.customDecimalConverter("#0.00", grossAmount));
        txtServiceTax.setText(UIUtils.customDecimalConverter("#0.00", serviceTaxAmount));
        txtLocalTax.setText(UIUtils.customDecimalConverter("#0.00", localTaxAmount));
        txtNetAmount.setText(Html.fromHtml("<b>" + UIUtils.customDecimalConverter("#0.00", netAmount) + "</b>"));
    }

    private void showDueDatePicker() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                String date = dateFormatter.format(picked.getTime());
                // The due date may be today or later.
                if (UIUtils.compareDate(date)) {
                    eTxtInvoiceDueDate.setText(date);
                } else {
                    toast(getString(R.string.cat_enter_valid_due_date));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private boolean setValidation() {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return false;
        }
        if (customerID == 0) {
            if (source == SOURCE_DIRECT)
                toast(getString(R.string.select_customer));
            else
                toast(tvTitle.getText().toString());
            return false;
        }
        if (llProProduct.getChildCount() == 0) {
            toast(R.string.plz_select_the_product);
            return false;
        }
        for (int i = 0; i < llProProduct.getChildCount(); i++) {
            View row = llProProduct.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txt_order_row_name)).getText().toString();
            EditText etxtQty = (EditText) row.findViewById(R.id.etxt_order_row_qty);
            EditText etxtPrice = (EditText) row.findViewById(R.id.etxt_order_row_price);
            EditText etxtDiscount = (EditText) row.findViewById(R.id.etxt_order_row_discount);
            if (parse(etxtQty) <= 0) {
                toast(getString(R.string.plz_add_product_qty_greater_than_zero) + name);
                etxtQty.requestFocus();
                return false;
            }
            if (parse(etxtPrice) <= 0) {
                toast(getString(R.string.plz_add_product_price_greater_than_zero) + name);
                etxtPrice.requestFocus();
                return false;
            }
            if (parse(etxtDiscount) >= 100) {
                toast(getString(R.string.cat_enter_valid_discount) + name);
                etxtDiscount.requestFocus();
                return false;
            }
        }
        if (getText(eTxtInvoiceDueDate).length() == 0) {
            toast(getString(R.string.cat_enter_valid_due_date));
            return false;
        }
        return true;
    }

    /**
     * The header JSON names the customer and the document the invoice comes from, the amounts and
     * tax rates, terms, description and due date (UTC); an edit also sends ID and SeriesPostfix.
     * Each product row goes as ProductID, Quantity, Price, Discount (percent) and ProductAmount.
     * The reply carries the saved invoice under "data", which replaces the stored copy.
     */
    private void addInvoice() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("CustomerID", customerID);
            obj.put("CustomerName", db.getCustomerName(customerID));
            if (source == SOURCE_PROPOSAL)
                obj.put("ProposalID", sourceID);
            else if (source == SOURCE_LEAD)
                obj.put("LeadID", sourceID);
            else if (source == SOURCE_SO)
                obj.put("SalesOrderID", sourceID);
            obj.put("StatusID", 1);
            obj.put("GrossAmount", grossAmount);
            if (llServiceTax.getVisibility() == View.VISIBLE) {
                obj.put("ServiceTax", parse(eTxtServiceTax));
                obj.put("ServiceTaxSurcharge", parse(eTxtServiceTaxSur));
            }
            if (llLT.getVisibility() == View.VISIBLE) {
                obj.put("LocalTaxID", spinLocalTax.getSelectedItemPosition() + 1);
                obj.put("LocalTaxValue", parse(eTxtLocalTax));
                obj.put("LocalTaxSurcharge", 0);
            }
            obj.put("NetAmount", netAmount);
            obj.put("TNC", getText(eTxtProTnc));
            obj.put("Description", UIUtils.convertToUTF(getText(eTxtDescription)));
            obj.put("InvoiceDueDate", UIUtils.localToUTC(getText(eTxtInvoiceDueDate) + " 10:00 AM"));
            obj.put("SeriesPrefix", setting == null || setting.getInvoiceFormat() == null ? "" : setting.getInvoiceFormat());
            if (isEdit) {
                obj.put("ID", invoice.getID());
                obj.put("SeriesPrefix", invoice.getSeriesPrefix());
                obj.put("SeriesPostfix", invoice.getSeriesPostfix());
                obj.put("EditStatusID", 1);
            } else {
                obj.put("EditStatusID", 0);
            }

            JSONArray arr = new JSONArray();
            for (int i = 0; i < llProProduct.getChildCount(); i++) {
                View row = llProProduct.getChildAt(i);
                JSONObject product = new JSONObject();
                product.put("ProductID", Integer.parseInt(((TextView) row.findViewById(R.id.txt_order_row_id)).getText().toString()));
                product.put("Quantity", (int) parse((EditText) row.findViewById(R.id.etxt_order_row_qty)));
                product.put("Price", parse((EditText) row.findViewById(R.id.etxt_order_row_price)));
                product.put("Discount", parse((EditText) row.findViewById(R.id.etxt_order_row_discount)));
                product.put("ProductAmount", getRowAmount(row));
                ProposalProduct gst = (ProposalProduct) row.getTag();
                product.put("SGSTTax", gst.getSGSTTax());
                product.put("SGSTSurcharges", gst.getSGSTSurcharges());
                product.put("CGSTTax", gst.getCGSTTax());
                product.put("CGSTSurcharges", gst.getCGSTSurcharges());
                product.put("IGSTTax", gst.getIGSTTax());
                product.put("IGSTSurcharges", gst.getIGSTSurcharges());
                product.put("GSTEnabled", gst.getGSTEnabled());
                arr.put(product);
            }

            showProgressbar(getString(R.string.cat_save_invoice));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).addInvoice(obj.toString(),
                    arr.toString(), session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismiss();
                    try {
                        JSONObject result = new JSONObject(response.body());
                        toast(result.optString("message"));
                        if (result.optString("status").contains("Success")) {
                            JSONObject data = result.optJSONObject("data");
                            if (data != null) {
                                ArrayList<Invoice> invoices = new ArrayList<>();
                                invoices.add(new Gson().fromJson(data.toString(), Invoice.class));
                                db.insertInvoice(invoices);
                            }
                            finish();
                        } else if (result.optString("status").equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        longToast(getString(R.string.connection_timeout));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_accept)
    public void acceptInvoice() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.cat_are_you_sure_accept_invoice))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        acceptRejectInvoice(2, "");
                    }
                })
                .setNegativeButton(getString(R.string.no), null)
                .show();
    }

    @OnClick(R.id.btn_reject)
    public void rejectInvoice() {
        final Dialog rejectDialog = new Dialog(this);
        rejectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rejectDialog.setContentView(R.layout.dialog_reject_msg);
        rejectDialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) rejectDialog.findViewById(R.id.et_reason);
        rejectDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
            }
        });
        rejectDialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDialog.dismiss();
                hideKeyboard();
                new AlertDialog.Builder(AddEditInvoiceActivity.this)
                        .setMessage(getString(R.string.cat_are_you_sure_reject_invoice))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                acceptRejectInvoice(3, getText(eTxtMsg));
                            }
                        })
                        .setNegativeButton(getString(R.string.no), null)
                        .show();
            }
        });
        rejectDialog.show();
    }

    /**
     * Status 2 approves and 3 rejects; the current user is the approver and the invoice's creator
     * is told. The screen closes on Success.
     */
    private void acceptRejectInvoice(int status, String message) {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("ID", invoice.getID());
            params.put("CreatedBy", session.getUserID());
            params.put("CompanyID", session.getCompanyID());
            params.put("StatusID", status);
            params.put("ApprovedBy", session.getUserID());
            params.put("ApprovedTo", invoice.getCreatedBy());
            params.put("SeriesPrefix", invoice.getSeriesPrefix());
            params.put("SeriesPostfix", invoice.getSeriesPostfix());
            params.put("RejectMessage", message);
            showProgressbar("");
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).approveRejectInvoice(params.toString(),
                    session.getTokenID(), session.getUserID()), new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    dismiss();
                    SuccessResult result = response.body();
                    if (result == null)
                        return;
                    toast(result.getMessage());
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        sendBroadcast(new Intent("activity"));
                        finish();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An invoice on the server gets a way to its payments, as the invoice list offers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_invoice, menu);
        if (!isEdit || isPending)
            menu.removeItem(R.id.action_invoice_payment);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_invoice_payment:
                if (cd.isConnectingToInternet()) {
                    Intent intent = new Intent(this, InvoicePaymentHistoryActivity.class);
                    intent.putExtra("ID", invoice.getID());
                    startActivity(intent);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
