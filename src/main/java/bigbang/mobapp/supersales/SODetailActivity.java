/*
 * Shows one sales order as a read-only detail screen, mainly when an existing order arrives as the
 * serialized "value" extra, and alternatively when started from a lead through the "LeadID" extra.
 * onCreate loads approved proposals, and Init turns them into the proposal dropdown and locks the
 * header fields. Each ordered product is then passed to addProductNew, which inflates one row,
 * works out its discount, VAT or GST and net amount, writes those figures back onto the
 * ProposalProduct, and tags the row with its net amount as text. updateGrossTotal sums those tags,
 * applies the local tax rate when there is one, and fills in the gross and net totals. The steps
 * share productList, the row container, the isGSTEnabled and isLocalTax flags and SGST_IGST, so
 * the order of calls matters: selectLead and selectProposal wipe every row and must run before
 * products are added.
 */
package bigbang.mobapp.supersales;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SODetailActivity extends BaseActivity {

    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;

    @BindView(R.id.etxt_pro_dealer_code)
    EditText etDealerCode;

    @BindView(R.id.etxt_pro_dealer_city)
    EditText etDealerCity;

    @BindView(R.id.etxt_pro_warranty)
    EditText etWarranty;

    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;

    @BindView(R.id.etxt_DeliveryDays)
    EditText etDeliveryDays;


    @BindView(R.id.spin_lead)
    Spinner spinLead;

    @BindView(R.id.spin_proposal)
    Spinner spinProposal;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.ll_select)
    LinearLayout llSelect;

    @BindView(R.id.btn_proposal)
    Button btnProposal;

    @BindView(R.id.btn_lead)
    Button btnLead;

    @BindView(R.id.rl_direct_sales)
    RelativeLayout rlDirectSO;

    @BindView(R.id.tv_1)
    TextView tvTitle;

    @BindView(R.id.txt_pro_local_tax)
    TextView txtLocalTax;

    @BindView(R.id.spin_pro_local_tax)
    Spinner spinLocalTax;

    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;

    @BindView(R.id.txt_pro_net_amount)
    TextView txtNetAmount;

    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    @BindView(R.id.ll_lt)
    LinearLayout llLT;

    @BindView(R.id.ll_lt_amt)
    LinearLayout llLTAmt;

    @BindView(R.id.txt_pro_gross_amount)
    TextView txtGrossAmount;

    @BindView(R.id.llOrderFulfilledBy)
    LinearLayout llOrderFulfilledBy;

    @BindView(R.id.spin_select_fulfilled_by)
    Spinner spinFulfilledBy;

    @BindView(R.id.imgbtn_add_fulfilled_by)
    TextView txtAddFulfilledBy;

    @BindView(R.id.txt_fulfilled_by_select)
    TextView txtFulfilledBySelect;

    /**
     * Approved proposals read from the local database in onCreate. Init appends a placeholder
     * entry with ID 0 named "Select Proposal" at the end, so the list must be non-null before Init
     * runs.
     */
    private ArrayList<Proposal> proposalList;

    /**
     * Read only by the lead-matching loop at the end of onCreate, which checks it for null and
     * emptiness before use.
     */
    private ArrayList<LeadListResult> leadList;

    /**
     * Holds the products that have been rendered, newest first, matching the child order of
     * llProProduct because both are inserted at index 0. addProductNew checks it for duplicate
     * product IDs, and selectLead and selectProposal clear it together with the rows.
     */
    private ArrayList<ProposalProduct> productList;

    private HintAdapter customerAdapter;

    @BindView(R.id.txt_lead_detail)
    TextView tvLeadPro;

    /**
     * lot is the last local tax amount, rounded to two decimals. total is the running sum that
     * updateGrossTotal rebuilds from zero on every call and ends up holding the net amount.
     */
    private double lot, total;

    /**
     * SGST_IGST records which GST layout the most recently added product used: 1 for an SGST plus
     * CGST split, 2 for IGST, 0 for neither. Each call to addProductNew overwrites it.
     */
    private int VAT_CST= 0, SGST_IGST = 0;

    /**
     * isGSTEnabled becomes true as soon as any product without a VAT percentage is added. From
     * then on updateGrossTotal ignores local tax, even when isLocalTax is set.
     */
    private Boolean isSGST = false, isCGST = false, isIGST = false, isGSTEnabled = false;

    /**
     * Filled from the edited order or from the "LeadID" extra. In the lead case it is compared
     * with leadList entries to choose the spinner position.
     */
    private int leadID = 0;

    /**
     * isEdit switches addProductNew to re-derive the isSGST, isCGST and isIGST flags. isLocalTax
     * makes updateGrossTotal show the local tax rows and apply the rate typed in eTxtLocalTax.
     */
    private boolean isFromLead = false, isEdit = false, isLocalTax = false;
    /**
     * Rounds by formatting to two decimals and parsing the text back. For example, 10.126 becomes
     * "10.13" and then 10.13. The parse expects a '.' decimal separator in the formatted output.
     */
    private  DecimalFormat twoDForm = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Runs in a fixed order: layout, proposal list, Init, then one of the two extras paths. The
     * edit path must set up the local tax state and call selectLead or selectProposal before the
     * product loop, because those calls clear every product row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_so_detail);

        setActionBarDetail("Sales Order Detail");

        productList = new ArrayList<>();
        // Must be assigned before Init, which appends the placeholder to this list and wraps it in
        // the spinner adapter.
        proposalList = db.getApprovedProposal(false);

        txtNetAmount.setTypeface(null, Typeface.BOLD);
        tvTitle.setTypeface(null, Typeface.BOLD);

        // Default terms text for the order. The edit path replaces it with the order's own TNC
        // further down.
        eTxtProTnc.setText(setting.getSalesOrderTerms() + "\n" + setting.getSalesOrderConditions());

        Init();

        Bundle extras = getIntent().getExtras();
        // A "value" extra means an existing SalesOrder is shown. It takes priority over "LeadID"
        // when both extras are present.
        if (extras != null && extras.containsKey("value")) {

            setActionBarDetail("Edit Sales Order");
            SalesOrder obj = (SalesOrder) extras.getSerializable("value");
            String strName = "";
            isEdit = true;
            spinProposal.setEnabled(false);
            leadID = obj.getLeadID();

            // When custom tagging is 3, the customer name comes only from a mapped customer, and a
            // placeholder label is shown otherwise. In every other mode the local name is used,
            // falling back to the name stored on the order when the lookup returns an empty
            // string, which requires getCustomerName to return non-null.
            if (setting.getCustomTagging() == 3) {
                if (db.isCustomerMapped(obj.getCustomerID())) {
                    strName = db.getCustomerName(obj.getCustomerID());
                } else {
                    strName = "Customer Not Mapped";
                }
            } else {
                strName = db.getCustomerName(obj.getCustomerID());
                if (strName.length() == 0) {
                    strName = obj.getCustomerName();
                }
            }

            // The fulfilled-by section appears only for a positive fulfilled-by ID, and its
            // spinner and both text controls are disabled so the value cannot change. It resolves
            // the name with the same mapping rules as the customer name above.
            if (obj.getFulfilledByID() > 0) {
                llOrderFulfilledBy.setVisibility(View.VISIBLE);
                spinFulfilledBy.setEnabled(false);
                txtFulfilledBySelect.setEnabled(false);
                txtAddFulfilledBy.setEnabled(false);
                String strFullfilledByName = "";
                if (setting.getCustomTagging() == 3) {
                    if (db.isCustomerMapped(obj.getFulfilledByID())) {
                        strFullfilledByName = db.getCustomerName(obj.getFulfilledByID());
                    } else {
                        strFullfilledByName = "Not Mapped";
                    }
                } else {
                    strFullfilledByName = db.getCustomerName(obj.getFulfilledByID());
                    if (strFullfilledByName.length() == 0) {
                        strFullfilledByName = obj.getFulfilledByName();
                    }
                }

                txtFulfilledBySelect.setText(strFullfilledByName+"");

            } else {
                llOrderFulfilledBy.setVisibility(View.GONE);
            }

            // Replaces the "Edit Sales Order" title set a few lines earlier, so the user only sees
            // the series number.
            setActionBarDetail("SO No: " + obj.getSeriesPrefix() + obj.getSeriesPostfix());


            // A positive local tax ID turns on local tax for updateGrossTotal. The rate text must
            // be set here, before any product is added, because every addProductNew call ends in
            // updateGrossTotal, which reads eTxtLocalTax. The spinner position is the ID minus
            // one, so ID 2 selects position 1, and the spinner is then locked.
            if (obj.getLocalTaxID() > 0) {
                isLocalTax = true;
                eTxtLocalTax.setText("" + obj.getLocalTaxValue());
                int id = obj.getLocalTaxID();
                spinLocalTax.setSelection(id - 1);
                spinLocalTax.setEnabled(false);
            } else {
                llLT.setVisibility(View.GONE);
                spinLocalTax.setVisibility(View.GONE);
                llLTAmt.setVisibility(View.GONE);

            }

            // The direct-order block is hidden and a one-line summary is shown instead. A lead
            // takes priority over a proposal when both IDs are positive.
            rlDirectSO.setVisibility(View.GONE);
            tvLeadPro.setVisibility(View.VISIBLE);
            if (obj.getLeadID() > 0) {
                tvLeadPro.setText("Lead ID: " + obj.getLeadSeriesPostfix() + ", " + strName);
                // Called directly, not through a click, to show the lead spinner. It also clears
                // productList and every row, which is why it comes before the product loop below.
                selectLead();
            } else if (obj.getProposalID() > 0) {
                tvLeadPro.setText("Proposal No: " + obj.getProposalSeriesPrefix() + obj.getProposalSeriesPostfix() + ", " + strName);
                selectProposal();
            } else {
                tvLeadPro.setText(strName);
                llSelect.setVisibility(View.GONE);
            }

            // Each product is rendered through addProductNew. Rows are inserted at index 0, so on
            // screen they appear in reverse order of this list, and any repeated product ID is
            // skipped.
            List<ProposalProduct> product = obj.getProducts();


            if (product != null && product.size() > 0) {
                Log.e("AddEditSO", "productSize==" + product.size());
                for (int i = 0; i < product.size(); i++) {
                    Log.e("AddEditSO", "productID==" + product.get(i).getProductID());
                    addProductNew(product.get(i));
                    // Only the first product's GST flag is checked here. addProductNew sets
                    // isGSTEnabled anyway for every product that has no VAT percentage.
                    if(i == 0){
                        if(product.get(i).getGSTEnabled() == 1){
                            isGSTEnabled = true;
                        }
                    }

                }
            }
            spinProposal.setVisibility(View.GONE);
            spinLead.setVisibility(View.GONE);

            btnLead.setEnabled(false);
            btnProposal.setEnabled(false);

            etDeliveryDays.setText("" + obj.getDeliveryDaysID());
            eTxtDescription.setText("" +obj.getDescription());
            eTxtProTnc.setText("" +obj.getTNC());
            // These length checks require getWarranty, getDealerCode and getDealerCity to return
            // non-null strings. An empty value leaves the field's existing text as it is.
            if(obj.getWarranty().length() > 0)
                etWarranty.setText("" +obj.getWarranty());
            if(obj.getDealerCode().length() > 0)
                etDealerCode.setText("" +obj.getDealerCode());
            if(obj.getDealerCity().length() > 0)
                etDealerCity.setText("" +obj.getDealerCity());

            // With GST, the local tax rows are hidden again, undoing what updateGrossTotal showed
            // while isLocalTax was true. Without GST, the order is still displayed but the user is
            // shown a warning toast.
            if(isGSTEnabled){
                llLT.setVisibility(View.GONE);
                spinLocalTax.setVisibility(View.GONE);
                llLTAmt.setVisibility(View.GONE);
            }else{
                toast("You can't update previous SalesOrder which has applied VAT/CST");
            }
        } else if(extras != null && extras.containsKey("LeadID")){
            leadID = extras.getInt("LeadID");
            isFromLead = true;
            selectLead();
            btnLead.setEnabled(false);
            btnProposal.setEnabled(false);
            spinLead.setEnabled(false);
            tBtnSalesOrder.setClickable(false);
        }

        // Moves the lead spinner to the entry whose ID equals leadID and locks it. If leadList is
        // null, empty or has no match, the selection from selectLead stays.
        if(isFromLead && leadList != null && leadList.size() > 0) {
            for(int i = 0; i < leadList.size(); i++) {
                if(leadID == leadList.get(i).getID()) {
                    spinLead.setSelection(i);
                    spinLead.setEnabled(false);
                    break;
                }
            }
        }
    }

    /**
     * Prepares the proposal dropdown and the read-only header fields. It runs before either extras
     * path, so later code can rely on the adapter and the disabled state already being in place.
     */
    private void Init() {

        // Keeps the soft keyboard from opening, because every input on this screen ends up
        // disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The placeholder is appended last with ID 0. The selection index set below equals the
        // adapter's count, which is past the last real position.
        Proposal customer11 = new Proposal();
        customer11.setCustomerName("Select Proposal");
        customer11.setID(0);
        proposalList.add(customer11);
        customerAdapter = new HintAdapter<Proposal>(this, proposalList, R.layout.custom_dropdown_text);
        customerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinProposal.setAdapter(customerAdapter);
        spinProposal.setSelection(customerAdapter.getCount());

        // Description, terms, delivery days and the local tax rate are never editable on this
        // screen. They only display values filled in by onCreate.
        eTxtLocalTax.setEnabled(false);
        eTxtDescription.setEnabled(false);
        eTxtProTnc.setEnabled(false);
        etDeliveryDays.setEnabled(false);

        // When the setting equals 1, warranty, dealer code and dealer city are shown but disabled.
        // Any other value hides all three.
        if(setting.getSORequireWarrantyAndDealerCode() == 1){
            etWarranty.setVisibility(View.VISIBLE);
            etDealerCode.setVisibility(View.VISIBLE);
            etDealerCity.setVisibility(View.VISIBLE);

            etWarranty.setEnabled(false);
            etDealerCode.setEnabled(false);
            etDealerCity.setEnabled(false);
        }else{
            etWarranty.setVisibility(View.GONE);
            etDealerCode.setVisibility(View.GONE);
            etDealerCity.setVisibility(View.GONE);
        }

        // When the setting equals 1, delivery days and terms are shown. Any other value hides
        // them, even though onCreate still fills in their text.
        if(setting.getRequireDeliveryDaysAndTnCInSO() == 1){
            etDeliveryDays.setVisibility(View.VISIBLE);
            eTxtProTnc.setVisibility(View.VISIBLE);
        }else{
            etDeliveryDays.setVisibility(View.GONE);
            eTxtProTnc.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the lead button and also called directly from onCreate. It switches to the lead
     * spinner, removes every product row and resets the totals through updateGrossTotal, whose
     * empty-container branch sets 0.00 and hides the local tax rows. The lead button is then
     * styled yellow with blue text.
     */
    @OnClick(R.id.btn_lead)
    public void selectLead() {
        spinProposal.setVisibility(View.GONE);
        spinLead.setVisibility(View.VISIBLE);
        spinLead.setSelection(spinLead.getCount());
        productList.clear();
        llProProduct.removeAllViews();
        updateGrossTotal();
        btnProposal.setBackgroundResource(R.drawable.btn_grey);
        btnLead.setBackgroundResource(R.drawable.btn_yellow);
        btnProposal.setTextColor(getResources().getColor(R.color.btn_txt_white));
        btnLead.setTextColor(getResources().getColor(R.color.btn_txt_blue));
    }

    /**
     * Mirror image of selectLead: it shows the proposal spinner, clears the rows and totals, and
     * gives the proposal button the highlighted style. Because it empties productList, it must run
     * before any addProductNew call that should survive.
     */
    @OnClick(R.id.btn_proposal)
    public void selectProposal() {
        spinProposal.setVisibility(View.VISIBLE);
        spinProposal.setSelection(spinProposal.getCount());
        spinLead.setVisibility(View.GONE);
        productList.clear();
        llProProduct.removeAllViews();
        updateGrossTotal();
        btnProposal.setBackgroundResource(R.drawable.btn_yellow);
        btnLead.setBackgroundResource(R.drawable.btn_grey);
        btnProposal.setTextColor(getResources().getColor(R.color.btn_txt_blue));
        btnLead.setTextColor(getResources().getColor(R.color.btn_txt_white));
    }


    /**
     * Builds one read-only product row. It copies the base rates into the product's "Present"
     * fields, inflates the row, computes the product amount, discount and gross for the product's
     * discount type and customer class, and then adds VAT or GST. The results are written back
     * onto productObj, including TotalProductAmt, TotalDiscountAmt, TotalGrossAmt, TotalTaxAmt,
     * ProductAmount and TotalNetAmt. The net amount goes into the row tag that updateGrossTotal
     * sums.
     */
    private void addProductNew(final ProposalProduct productObj) {

        Log.e("AddSO","Discount: "+productObj.getDiscountPresent());
        // Every "Present" field is overwritten with its base value, so discount logic below that
        // reads getDiscountPresent really uses getDiscount. This happens even when the product
        // later turns out to be a duplicate.
        productObj.setVATPresent(productObj.getVAT());
        productObj.setVATSurchargePresent(productObj.getVATSurcharge());
        productObj.setVATAdditionalTaxPresent(productObj.getVATAdditionalTax());
        productObj.setCSTPresent(productObj.getCST());
        productObj.setCSTSurchargePresent(productObj.getCSTSurcharge());
        productObj.setServiceTaxPresent(productObj.getServiceTax());
        productObj.setServiceSurchargePresent(productObj.getServiceSurcharge());
        productObj.setExciseDutyPresent(productObj.getExciseDuty());
        productObj.setExciseSurchargePresent(productObj.getExciseSurcharge());
        productObj.setDiscountPresent(productObj.getDiscount());

        // The row is inflated without a parent. It only joins the screen through
        // llProProduct.addView near the end, which is skipped for duplicates.
        LayoutInflater vi = (LayoutInflater) getBaseContext().getSystemService(getBaseContext().LAYOUT_INFLATER_SERVICE);
        final View view = vi.inflate(R.layout.row_sales_order_product_detail, null);
        TextView txtName = (TextView) view.findViewById(R.id.txt_row_pro_name);
        TextView txtID = (TextView) view.findViewById(R.id.txt_row_pro_id);
        TextView txtPrice = (TextView) view.findViewById(R.id.txt_product_amount);
        TextView eTxtRowProdAmount = (TextView) view.findViewById(R.id.etxt_row_prod_amount);
        EditText eTxtRowProdQty = (EditText) view.findViewById(R.id.etxt_row_prod_qty);
        EditText eTxtRowProdPrice = (EditText) view.findViewById(R.id.etxt_row_prod_price);
        EditText eTxtRowDiscount = (EditText) view.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = (EditText) view.findViewById(R.id.etxt_row_discount_rs);
        ImageButton imgBtnDelete = (ImageButton) view.findViewById(R.id.imgbtn_delete_item);
        final TextView tvDisc = (TextView) view.findViewById(R.id.tv_row_discount);
        final TextView tvAmt = (TextView) view.findViewById(R.id.tv_row_total_amount);
        final LinearLayout llVAT = (LinearLayout) view.findViewById(R.id.ll_vat);
        final TextView eTxtRowVATValue = (TextView) view.findViewById(R.id.etxt_row_prod_vat);
        final TextView eTxtRowTaxValue = (TextView) view.findViewById(R.id.etxt_row_prod_vat_amt);
        LinearLayout llSGST = (LinearLayout) view.findViewById(R.id.ll_sgst);
        LinearLayout llCGST = (LinearLayout) view.findViewById(R.id.ll_cgst);
        LinearLayout llIGST = (LinearLayout) view.findViewById(R.id.ll_igst);
        final TextView eTxtRowSGSTValue = (TextView) view.findViewById(R.id.etxt_row_prod_sgst);
        final TextView eTxtRowSGSTTaxValue = (TextView) view.findViewById(R.id.etxt_row_prod_sgst_amt);
        final TextView eTxtRowCGSTValue = (TextView) view.findViewById(R.id.etxt_row_prod_cgst);
        final TextView eTxtRowCGSTTaxValue = (TextView) view.findViewById(R.id.etxt_row_prod_cgst_amt);
        final TextView eTxtRowIGSTValue = (TextView) view.findViewById(R.id.etxt_row_prod_igst);
        final TextView eTxtRowIGSTTaxValue = (TextView) view.findViewById(R.id.etxt_row_prod_igst_amt);
        final RadioGroup discount_type = (RadioGroup) view.findViewById(R.id.rg_type);
        final RadioButton percentage = (RadioButton) view.findViewById(R.id.rb_percentage);
        final RadioButton value = (RadioButton) view.findViewById(R.id.rb_value);

        final EditText eTxtRowDiscountC = (EditText) view.findViewById(R.id.etxt_row_prod_discount_c);
        final EditText eTxtRowDiscountCRS = (EditText) view.findViewById(R.id.etxt_row_prod_discount_c_rs);
        final EditText eTxtRowDiscountB = (EditText) view.findViewById(R.id.etxt_row_prod_discount_b);
        final EditText eTxtRowDiscountBRS = (EditText) view.findViewById(R.id.etxt_row_prod_discount_b_rs);
        final EditText eTxtRowDiscountA = (EditText) view.findViewById(R.id.etxt_row_prod_discount_a);
        final EditText eTxtRowDiscountARS = (EditText) view.findViewById(R.id.etxt_row_prod_discount_a_rs);
        final RelativeLayout ll_disc_step2 = (RelativeLayout) view.findViewById(R.id.ll_disc_step2);
        final Switch tbtn_disc_step2 = (Switch) view.findViewById(R.id.tbtn_disc_step2);
        final RelativeLayout ll_disc_step_c = (RelativeLayout) view.findViewById(R.id.ll_disc_step_c);
        final Switch tbtn_disc_step_c = (Switch) view.findViewById(R.id.tbtn_disc_step_c);
        final RadioGroup rg_disc_type_c = (RadioGroup) view.findViewById(R.id.rg_disc_type_c);
        final RadioButton rb_2_step_disc = (RadioButton) view.findViewById(R.id.rb_2_step_disc);
        final RadioButton rb_1_step_disc = (RadioButton) view.findViewById(R.id.rb_1_step_disc);
        final LinearLayout llProdAmt = (LinearLayout) view.findViewById(R.id.llProdAmt);
        final LinearLayout llDiscount = (LinearLayout) view.findViewById(R.id.llDiscount);
        final LinearLayout llGrossAmt = (LinearLayout) view.findViewById(R.id.llGrossAmt);
        final LinearLayout llNetAmt = (LinearLayout) view.findViewById(R.id.llNetAmt);

        RelativeLayout ll_disc_foc = (RelativeLayout) view.findViewById(R.id.ll_foc);
        final Switch tbtn_disc_FOC = (Switch) view.findViewById(R.id.tbtn_allow_foc);
        final EditText eTxtRowDiscountFOCQTY = (EditText) view.findViewById(R.id.etxt_row_prod_foc_qty);
        final ImageView img_expand = (ImageView) view.findViewById(R.id.img_expand);
        final LinearLayout ll_chid_view = (LinearLayout) view.findViewById(R.id.ll_chid_view);
        final TextView txt_product_detail_1 = (TextView) view.findViewById(R.id.txt_product_detail_1);
        final TextView txt_product_detail_2 = (TextView) view.findViewById(R.id.txt_product_detail_2);

        // Toggles between the detailed child view and the two summary lines. It relies on the
        // layout giving img_expand an initial tag, because getTag().equals would throw on null;
        // "DOWN" means collapsed.
        img_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(img_expand.getTag().equals("DOWN")){
                    ll_chid_view.setVisibility(View.VISIBLE);
                    txt_product_detail_1.setVisibility(View.GONE);
                    txt_product_detail_2.setVisibility(View.GONE);
                    img_expand.setImageResource(R.drawable.up_arrow);
                    img_expand.setTag("UP");
                }else{
                    ll_chid_view.setVisibility(View.GONE);
                    txt_product_detail_1.setVisibility(View.VISIBLE);
                    txt_product_detail_2.setVisibility(View.VISIBLE);
                    img_expand.setImageResource(R.drawable.down_arrow);
                    img_expand.setTag("DOWN");
                }
            }
        });

        // A positive free-of-charge quantity switches the FOC toggle on and shows the quantity.
        // Otherwise the layout's default state is kept.
        if(productObj.getFOCQuantity() > 0){
            eTxtRowDiscountFOCQTY.setVisibility(View.VISIBLE);
            tbtn_disc_FOC.setChecked(true);
            eTxtRowDiscountFOCQTY.setText(""+ productObj.getFOCQuantity());
        }

        // The percentage and value radio buttons only swap which discount field is visible. They
        // do not recompute any amount.
        percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setVisibility(View.VISIBLE);
            }
        });

        value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.VISIBLE);
                eTxtRowDiscount.setVisibility(View.GONE);
            }
        });

        eTxtRowDiscountRs.setVisibility(View.GONE);


        eTxtRowProdPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        eTxtRowDiscount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 2)});

        // Decides whether the price is editable from the role ID and, for roles 7 and 8, the
        // price-editable setting. Lines further down then disable the price, discount, quantity
        // and FOC fields unconditionally, so these fields end up read-only in every case.
        if (session.getRoleID() == 5 || session.getRoleID() == 6) {
            eTxtRowProdPrice.setEnabled(true);
        } else if (session.getRoleID() == 7) {
            if (setting.getPriceEditable() == 1)
                eTxtRowProdPrice.setEnabled(true);
            else
                eTxtRowProdPrice.setEnabled(false);

        } else if (session.getRoleID() == 8) {
            if (setting.getPriceEditable() == 1)
                eTxtRowProdPrice.setEnabled(true);
            else
                eTxtRowProdPrice.setEnabled(false);
        } else
            eTxtRowProdPrice.setEnabled(false);

        txtName.setText(db.getProductName(productObj.getProductID()));
        txtID.setText("" + productObj.getProductID());
        // The quantity text written here is parsed back with Integer.parseInt in each discount
        // branch. It must therefore be a whole number, or a NumberFormatException ends the call.
        eTxtRowProdQty.setText("" + productObj.getQuantity());
        eTxtRowProdPrice.setText("" + productObj.getPrice());
        imgBtnDelete.setVisibility(View.GONE);
        eTxtRowProdPrice.setEnabled(false);
        eTxtRowDiscount.setEnabled(false);
        eTxtRowProdQty.setEnabled(false);
        eTxtRowDiscountFOCQTY.setEnabled(false);

        txt_product_detail_1.setText(Html.fromHtml("<b>" + db.getProductName(productObj.getProductID()) + "</b>"));

        // A product whose ID is already in productList returns here. Its inflated row is dropped
        // and no totals change, so the first row added for a product ID is the one that stays.
        final int proID = productObj.getProductID();

        for (int i = 0; i < productList.size(); i++) {
            if (proID == productList.get(i).getProductID()) {
                return;
            }
        }

        // Warranty is not editable for this company's product
        if(session.getCompanyID() == 1130 && proID == 21594){
            etWarranty.setEnabled(false);
            etWarranty.setClickable(false);
        }


        // temp1 holds quantity times price, and temp2 the first-step discount amount. qty is
        // reused later to hold the VAT amount, and percent is the inclusive-VAT divisor.
        double temp1 = 0.00, temp2 = 0.00, iPrice = 0, qty = 0, taxamt = 0.00, percent = 0;
        // Discount type 1 is a single percentage on quantity times price. For example, 4 at 250
        // gives 1000, and 10 percent gives a discount of 100 and a gross of 900.
        if (productObj.getDiscountType() == 1) {
            eTxtRowDiscount.setText("" + productObj.getDiscountPresent());

            qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());

            iPrice = productObj.getPrice();
            temp1 = qty * iPrice;

            // The discount percentage is parsed from the field just filled, so it must be numeric
            // text. The same applies to every discount field parsed below.
            temp2 = Double.parseDouble("" + eTxtRowDiscount.getText().toString()) * temp1;
            temp2 = temp2 / 100;
            eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
            eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
            tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
            temp1 = temp1 - temp2;
            tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
            productObj.setTotalProductAmt(temp1+temp2);
            productObj.setTotalDiscountAmt(temp2);
            productObj.setTotalGrossAmt(temp1);
        } else if (productObj.getDiscountType() == 2) {//For 2 Step Discount:
            discount_type.setVisibility(View.GONE);
            eTxtRowDiscount.setVisibility(View.GONE);
            eTxtRowDiscountRs.setVisibility(View.GONE);

            if (productObj.getCustomerClass() == 1) {//For 2 Step Discount:

                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    eTxtRowDiscountB.setVisibility(View.VISIBLE);
                    eTxtRowDiscountBRS.setVisibility(View.VISIBLE);
                }

                eTxtRowDiscountB.setText("" + productObj.getDiscountB());

                // Price is read back from the price field, which was filled from getPrice, rather
                // than from productObj directly.
                qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
                iPrice = Double.parseDouble(eTxtRowProdPrice.getText().toString().trim());
                temp1 = qty * iPrice;
                temp2 = Double.parseDouble("" + eTxtRowDiscountB.getText().toString()) * temp1;
                temp2 = temp2 / 100;
                eTxtRowDiscountBRS.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2));

                // The B-only totals stored here are immediately overwritten by the combined B and
                // A figures below. Only the A step's values remain on productObj.
                productObj.setTotalProductAmt(temp1);
                productObj.setTotalDiscountAmt(temp2);
                productObj.setTotalGrossAmt(temp1 - temp2);

                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {

                    eTxtRowDiscountA.setVisibility(View.VISIBLE);
                    eTxtRowDiscountARS.setVisibility(View.VISIBLE);
                }

                eTxtRowDiscountA.setText("" + productObj.getDiscountA());

                // Discount A is applied on the amount left after discount B
                double discA = Double.parseDouble("" + eTxtRowDiscountA.getText().toString()) * (temp1 - temp2);
                discA = discA / 100;
                eTxtRowDiscountARS.setText("" + UIUtils.customDecimalConverter("#0.00", discA));
                eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2 + discA));
                tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2 - discA));
                productObj.setTotalProductAmt(temp1);
                productObj.setTotalDiscountAmt(temp2 + discA);
                productObj.setTotalGrossAmt(temp1 - temp2 - discA);

            } else if (productObj.getCustomerClass() == 2) {



                // Customer class 2 repeats the class 1 computation exactly, B first and then A on
                // the remainder.
                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    eTxtRowDiscountB.setVisibility(View.VISIBLE);
                    eTxtRowDiscountBRS.setVisibility(View.VISIBLE);
                }

                eTxtRowDiscountB.setText("" + productObj.getDiscountB());

                qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
                iPrice = Double.parseDouble(eTxtRowProdPrice.getText().toString().trim());
                temp1 = qty * iPrice;
                temp2 = Double.parseDouble("" + eTxtRowDiscountB.getText().toString()) * temp1;
                temp2 = temp2 / 100;
                eTxtRowDiscountBRS.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2));
                productObj.setTotalProductAmt(temp1);
                productObj.setTotalDiscountAmt(temp2);
                productObj.setTotalGrossAmt(temp1 - temp2);


                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    eTxtRowDiscountA.setVisibility(View.VISIBLE);
                    eTxtRowDiscountARS.setVisibility(View.VISIBLE);
                }

                eTxtRowDiscountA.setText("" + productObj.getDiscountA());

                double discA = Double.parseDouble("" + eTxtRowDiscountA.getText().toString()) * (temp1 - temp2);
                discA = discA / 100;
                eTxtRowDiscountARS.setText("" + UIUtils.customDecimalConverter("#0.00", discA));
                eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2 + discA));
                tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2 - discA));
                productObj.setTotalProductAmt(temp1);
                productObj.setTotalDiscountAmt(temp2 + discA);
                productObj.setTotalGrossAmt(temp1 - temp2 - discA);


            } else if (productObj.getCustomerClass() == 3) {


                // For class 3, the two-step path runs only if B or A is positive. A is applied
                // only when it is positive, so with A at 0 the B-only totals remain.
                if (productObj.getDiscountB() > 0.00 || productObj.getDiscountA() > 0.00) {// 2 Step
                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        eTxtRowDiscountB.setVisibility(View.VISIBLE);
                        eTxtRowDiscountBRS.setVisibility(View.VISIBLE);
                    }

                    eTxtRowDiscountB.setText("" + productObj.getDiscountB());

                    qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
                    iPrice = Double.parseDouble(eTxtRowProdPrice.getText().toString().trim());
                    temp1 = qty * iPrice;
                    temp2 = Double.parseDouble("" + eTxtRowDiscountB.getText().toString()) * temp1;
                    temp2 = temp2 / 100;
                    eTxtRowDiscountBRS.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                    eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                    tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                    tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2));

                    productObj.setTotalProductAmt(temp1);
                    productObj.setTotalDiscountAmt(temp2);
                    productObj.setTotalGrossAmt(temp1 - temp2);

                    if (productObj.getDiscountA() > 0.00) {
                        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                            eTxtRowDiscountA.setVisibility(View.VISIBLE);
                            eTxtRowDiscountARS.setVisibility(View.VISIBLE);
                        }
                        eTxtRowDiscountA.setText("" + productObj.getDiscountA());

                        double discA = Double.parseDouble("" + eTxtRowDiscountA.getText().toString()) * (temp1 - temp2);
                        discA = discA / 100;
                        eTxtRowDiscountARS.setText("" + UIUtils.customDecimalConverter("#0.00", discA));
                        eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                        tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2 + discA));
                        tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2 - discA));
                        productObj.setTotalProductAmt(temp1);
                        productObj.setTotalDiscountAmt(temp2 + discA);
                        productObj.setTotalGrossAmt(temp1 - temp2 - discA);
                    }
                } else {

                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        eTxtRowDiscountC.setVisibility(View.VISIBLE);
                        eTxtRowDiscountCRS.setVisibility(View.VISIBLE);
                    }

                    if (productObj.getDiscountC() > 0.00) {
                        eTxtRowDiscountC.setHint("Discount C(%)");
                        eTxtRowDiscountCRS.setHint("Discount C(Value)");
                    } else {
                        eTxtRowDiscountC.setHint("Discount(%)");
                        eTxtRowDiscountCRS.setHint("Discount(Value)");
                    }

                    eTxtRowDiscountC.setText("" + productObj.getDiscountC());

                    qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
                    iPrice = Double.parseDouble(eTxtRowProdPrice.getText().toString().trim());
                    temp1 = qty * iPrice;
                    temp2 = Double.parseDouble("" + eTxtRowDiscountC.getText().toString()) * temp1;
                    temp2 = temp2 / 100;
                    eTxtRowDiscountCRS.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                    // temp1 is reduced to the net here, so the product amount is shown as temp1
                    // plus temp2 to restore the undiscounted figure.
                    temp1 = temp1 - temp2;
                    eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1+temp2));
                    tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                    tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));

                    productObj.setTotalProductAmt(temp1+temp2);
                    productObj.setTotalDiscountAmt(temp2);
                    productObj.setTotalGrossAmt(temp1);
                }
            } else {
                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    discount_type.setVisibility(View.VISIBLE);
                    eTxtRowDiscount.setVisibility(View.VISIBLE);
                }
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setText("" + productObj.getDiscountPresent());

                qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
                iPrice = productObj.getPrice();
                temp1 = iPrice * qty;
                temp2 = Double.parseDouble("" + eTxtRowDiscount.getText().toString()) * temp1;
                temp2 = temp2 / 100;
                eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
                tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
                tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1 - temp2));
                productObj.setTotalProductAmt(temp1);
                productObj.setTotalDiscountAmt(temp2);
                productObj.setTotalGrossAmt(temp1 - temp2);
            }
        } else if (productObj.getDiscountType() == 3) {
            eTxtRowDiscount.setText("" + productObj.getDiscountPresent());
            productObj.setMaxdiscount(db.getSalesFrontlineDiscount(productObj.getProductID()));

            qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());

            iPrice = productObj.getPrice();
            temp1 = qty * iPrice;

            temp2 = Double.parseDouble("" + eTxtRowDiscount.getText().toString()) * temp1;
            temp2 = temp2 / 100;
            eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
            eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
            tvDisc.setText("" + UIUtils.customDecimalConverter("#0.00", temp2));
            temp1 = temp1 - temp2;
            tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));
            productObj.setTotalProductAmt(temp1+temp2);
            productObj.setTotalDiscountAmt(temp2);
            productObj.setTotalGrossAmt(temp1);

        }else {
            eTxtRowDiscount.setText("0.0");
            qty = Integer.parseInt(eTxtRowProdQty.getText().toString().trim());
            iPrice = productObj.getPrice();
            temp1 = qty * iPrice;
            eTxtRowDiscountRs.setText("0.0");
            eTxtRowProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", (temp1)));
            tvDisc.setText("0.0");
            tvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", temp1));

            productObj.setTotalProductAmt(temp1);
            productObj.setTotalDiscountAmt(0.00);
            productObj.setTotalGrossAmt(temp1);

        }

        //SETTING VAT VALUE
        double grosAmt = 0;
        if(tvAmt.getText().toString().trim().length() > 0)
            grosAmt = Double.parseDouble(tvAmt.getText().toString().trim());

        // The collapsed summary includes the amount only when the discount-and-tax setting is 1.
        // Otherwise it shows just the quantity.
        if(session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + eTxtRowProdQty.getText().toString().trim()+", <b> Amount: </b>" + grosAmt));
        }else{
            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + eTxtRowProdQty.getText().toString().trim()));
        }

        // A positive VAT percentage selects VAT and hides all GST rows. If getInclusiveExclusive
        // matches neither "Exclusive" nor "Inclusive", no tax amount is set and the gross stays
        // unchanged.
        if (productObj.getVATPercentage() > 0.00) {
            llSGST.setVisibility(View.GONE);
            llCGST.setVisibility(View.GONE);
            llIGST.setVisibility(View.GONE);
            if(session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                llVAT.setVisibility(View.VISIBLE);
            }
            eTxtRowVATValue.setText("VAT @" + productObj.getVATPercentage() + "%");

            taxamt = productObj.getVATPercentage();

            // Exclusive VAT is added on top. For example, 855 at 5 percent gives 42.75 and a gross
            // of 897.75.
            if (productObj.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                qty = taxamt * grosAmt;
                qty = qty / 100;
                eTxtRowTaxValue.setText("" + UIUtils.customDecimalConverter("#0.00", qty));
                grosAmt = grosAmt + qty;
                productObj.setTotalTaxAmt(qty);
            } else if (productObj.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                percent = 100 + taxamt;
                qty = 100 * grosAmt;
                qty = qty / percent;
                qty = grosAmt - qty;
                eTxtRowTaxValue.setText("" + UIUtils.customDecimalConverter("#0.00", qty));
                productObj.setTotalTaxAmt(qty);
            }
        } else {
            // Without VAT the product is treated as GST, which sets isGSTEnabled for the whole
            // screen. SGST takes priority over IGST when both rates are positive.
            isGSTEnabled = true;
            llVAT.setVisibility(View.GONE);
            if (productObj.getSGSTTax() > 0)
                SGST_IGST = 1;
            else if (productObj.getIGSTTax() > 0)
                SGST_IGST = 2;
            else
                SGST_IGST = 0;

            // When editing, the same choice is repeated with Double.compare, and the isSGST,
            // isCGST and isIGST flags are also set. SGST always sets both the SGST and CGST flags.
            if (isEdit) {
                if (Double.compare(productObj.getSGSTTax(), 0) > 0) {
                    isSGST = true;
                    isCGST = true;
                    SGST_IGST = 1;
                } else if (Double.compare(productObj.getIGSTTax(), 0) > 0) {
                    isIGST = true;
                    SGST_IGST = 2;
                } else {
                    SGST_IGST = 0;
                }
            }

            // A zero rate hides its own row instead of showing "@0.0%". The rows not used by the
            // chosen layout are hidden outright.
            if (SGST_IGST == 1) {
                if (productObj.getSGSTTax() != 0)
                    eTxtRowSGSTValue.setText("SGST @" + productObj.getSGSTTax() + "%");
                else
                    llSGST.setVisibility(View.GONE);
                if (productObj.getCGSTTax() != 0)
                    eTxtRowCGSTValue.setText("CGST @" + productObj.getCGSTTax() + "%");
                else
                    llCGST.setVisibility(View.GONE);
                llIGST.setVisibility(View.GONE);
            } else if (SGST_IGST == 2) {
                if (productObj.getIGSTTax() != 0)
                    eTxtRowIGSTValue.setText("IGST @" + productObj.getIGSTTax() + "%");
                else
                    llIGST.setVisibility(View.GONE);
                llSGST.setVisibility(View.GONE);
                llCGST.setVisibility(View.GONE);
            } else if (SGST_IGST == 0) {
                llSGST.setVisibility(View.GONE);
                llCGST.setVisibility(View.GONE);
                llIGST.setVisibility(View.GONE);
            }

            double sgstAmt = 0, cgstAmt = 0, igstAmt = 0;

            // Each GST amount is rounded to two decimals before being added. For example, 855 with
            // SGST and CGST at 9 percent each gives 76.95 twice and a gross of 1008.90.
            if (SGST_IGST == 1) {

                double SGSTPer = productObj.getSGSTTax(), CGSTPer = productObj.getCGSTTax();
                sgstAmt = Double.parseDouble(twoDForm.format((SGSTPer * grosAmt) / 100));
                cgstAmt = Double.parseDouble(twoDForm.format((CGSTPer * grosAmt) / 100));
                productObj.setSGSTTaxAmount(sgstAmt);
                productObj.setCGSTTaxAmount(cgstAmt);
                eTxtRowSGSTTaxValue.setText("" + UIUtils.customDecimalConverter("#0.00", productObj.getSGSTTaxAmount()));
                eTxtRowCGSTTaxValue.setText("" + UIUtils.customDecimalConverter("#0.00", productObj.getCGSTTaxAmount()));
            }

            // With IGST, 855 at 18 percent gives 153.90. The SGST and CGST amounts stay 0, so
            // adding all three below is correct for either layout.
            if (SGST_IGST == 2) {
                double IGSTPer = productObj.getIGSTTax();
                igstAmt = Double.parseDouble(twoDForm.format((IGSTPer * grosAmt) / 100));
                productObj.setIGSTTaxAmount(igstAmt);
                eTxtRowIGSTTaxValue.setText("" + UIUtils.customDecimalConverter("#0.00", productObj.getIGSTTaxAmount()));
            }
            grosAmt = grosAmt + sgstAmt + cgstAmt + igstAmt;

            productObj.setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);


        }

        // The row tag holds the net as two-decimal text. updateGrossTotal sums these tags, so a
        // row whose tag is missing or non-numeric would not be counted correctly.
        productObj.setProductAmount(Double.parseDouble(twoDForm.format(grosAmt)));
        txtPrice.setText(UIUtils.customDecimalConverter("#0.00", grosAmt));
        productObj.setTotalNetAmt(grosAmt);
        view.setTag(twoDForm.format(grosAmt));
        // The row and the product are both inserted at index 0, which keeps productList in the
        // same order as the container's children.
        llProProduct.addView(view, 0);
        productList.add(0, productObj);
        // Totals are recomputed after every product, so once the onCreate loop finishes they cover
        // all rows.
        updateGrossTotal();
        // Hide price, discount and tax details unless the setting requires them
        if(session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 0){
            // Hiding happens only after all values are computed and stored, so productObj keeps
            // its amounts even when none of them are displayed.
            eTxtRowProdPrice.setVisibility(View.GONE);
            eTxtRowDiscountA.setVisibility(View.GONE);
            eTxtRowDiscountB.setVisibility(View.GONE);
            eTxtRowDiscountC.setVisibility(View.GONE);
            eTxtRowDiscountARS.setVisibility(View.GONE);
            eTxtRowDiscountBRS.setVisibility(View.GONE);
            eTxtRowDiscountCRS.setVisibility(View.GONE);
            discount_type.setVisibility(View.GONE);
            eTxtRowDiscount.setVisibility(View.GONE);
            eTxtRowDiscountRs.setVisibility(View.GONE);
            llGrossAmt.setVisibility(View.GONE);
            llProdAmt.setVisibility(View.GONE);
            llDiscount.setVisibility(View.GONE);
            llNetAmt.setVisibility(View.GONE);
            llVAT.setVisibility(View.GONE);
            llCGST.setVisibility(View.GONE);
            llSGST.setVisibility(View.GONE);
            llIGST.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the totals from the row tags, not from productList. An empty container resets every
     * total to "0.00" and hides local tax. Otherwise the tag amounts are added to give the gross,
     * and the local tax percentage is applied to that sum unless GST is active.
     */
    private void updateGrossTotal() {

        total = 0.00;
        int childCount = llProProduct.getChildCount();
        if (childCount == 0) {
            txtGrossAmount.setText("0.00");
            txtLocalTax.setText("0.00");
            txtNetAmount.setText("0.00");
            llLT.setVisibility(View.GONE);
            spinLocalTax.setVisibility(View.GONE);
            llLTAmt.setVisibility(View.GONE);
            return;
        }
        // Shows the local tax rows whenever local tax is on. The GST check below hides them again,
        // so GST takes priority.
        if (isLocalTax) {
            llLT.setVisibility(View.VISIBLE);
            spinLocalTax.setVisibility(View.VISIBLE);
            llLTAmt.setVisibility(View.VISIBLE);

        }
        for (int i = 0; i < childCount; i++) {

            String tag = (String) llProProduct.getChildAt(i).getTag();
            // Rows with a null or empty tag are skipped. A non-numeric tag would throw here,
            // outside the try block.
            if (tag != null && tag.length() > 0) {
                double tempPrice = Double.parseDouble(tag);
                total += tempPrice;
            }
        }
        txtGrossAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
        try {
            if (isGSTEnabled) {
                txtLocalTax.setText("0.00");
                llLT.setVisibility(View.GONE);
                spinLocalTax.setVisibility(View.GONE);
                llLTAmt.setVisibility(View.GONE);
            } else if (isLocalTax) {
                // A rate that is empty or a lone "." counts as no local tax. For example, 1008.90
                // at 2 percent gives 20.178, rounded to 20.18, and a net of 1029.08.
                if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")) {
                    double localTaxRate = Double.parseDouble(eTxtLocalTax.getText().toString().trim());
                    lot = (total * localTaxRate) / 100;
                    lot = Double.parseDouble(twoDForm.format(lot));
                    txtLocalTax.setText(UIUtils.customDecimalConverter("#0.00", lot));
                    total = total + lot;
                } else {
                    txtLocalTax.setText("0.00");
                }

            } else {
                // Without GST or local tax the label shows "0" rather than "0.00". The net then
                // equals the gross.
                txtLocalTax.setText("0");
            }

            total = Double.parseDouble(twoDForm.format(total));
            txtNetAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
        } catch (Exception e ){
            e.printStackTrace();
        }

    }

    /**
     * Inflates the shared home menu, which supplies the action_home item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            // Routes to HomeActivity with a "goto" extra whose value depends on the role ID. Any
            // other role consumes the click without navigating.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                    return true;
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                    return true;
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                    return true;
                }
                return true;

            // The action bar's up arrow just closes this screen, returning to whatever started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
