/*
 * Displays a saved purchase order as a read-only screen. onCreate takes a PurchaseOrder from the
 * "value" intent extra and fills the header, local-tax and description fields. It then calls
 * addProductViaSO once per product. That method inflates a row, derives discount, excise and
 * VAT/CST or service tax amounts, writes them back onto the product, stores the rounded row total
 * as the view tag, and prepends the row. updateGrossTotal runs after every row: it re-sums those
 * tags and adds local tax. isEdit, isLocalTax and the local-tax text are set before the product
 * loop, because each row and each total refresh reads them.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Read-only purchase order detail screen. Its rows and totals are rebuilt from the passed order
 * each time the activity is created.
 */
public class PODetailActivity extends BaseActivity {

    @BindView(R.id.etxt_pro_local_tax)
    EditText eTxtLocalTax;

    @BindView(R.id.etxt_pro_tnc)
    EditText eTxtProTnc;

    @BindView(R.id.etxt_pro_description)
    EditText eTxtDescription;

    @BindView(R.id.txt_pro_gross_amount)
    TextView txtGrossAmount;

    @BindView(R.id.ll_lt)
    LinearLayout llLT;

    @BindView(R.id.ll_lt_amt)
    LinearLayout llLTAmt;

    @BindView(R.id.txt_pro_local_tax)
    TextView txtLocalTax;

    @BindView(R.id.txt_pro_net_amount)
    TextView txtNetAmount;

    @BindView(R.id.tv_1)
    TextView tvTitle;

    @BindView(R.id.tv_so_detail)
    TextView tvSoDetail;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.spin_pro_local_tax)
    Spinner spinLocalTax;

    /**
     * Set to true once an order is loaded. addProductViaSO then locks the vendor spinner and
     * re-derives VAT_CST from the product's own rates instead of the settings.
     */
    private boolean isEdit = false;

    private DecimalFormat twoDForm = new DecimalFormat("#0.00");

    /**
     * Rebuilt from zero on every updateGrossTotal call. It first holds the gross sum of the row
     * tags, then the net after local tax, rounded to two decimals.
     */
    private double total = 0.00;

    /**
     * Tax mode shared by all rows: 0 none, 1 VAT, 2 CST. Each row overwrites it, and when a row's
     * selected vendor is null the previous row's value carries over.
     */
    private int VAT_CST = 0;

    private boolean isProduct=false;
    /**
     * True when the order has a local tax id above zero; updateGrossTotal only shows and applies
     * local tax in that case.
     */
    private Boolean isLocalTax = false;

    /**
     * One-based id taken from the order; the spinner position is this id minus one, so id 3
     * selects position 2.
     */
    private int localTaxID = 0;
    /**
     * Rows are inserted at index 0, so this list ends in the reverse of the order's product order,
     * matching the row layout.
     */
    private ArrayList<ProposalProduct> poList;
    /**
     * Local tax amount, already rounded to two decimals before it is added to the net total.
     */
    private double lot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_po_detail);
        setActionBarDetail("Purchase Order Detail");

        poList = new ArrayList<>();

        // Every input on this screen is disabled, so the keyboard is kept hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Bold
        txtNetAmount.setTypeface(null, Typeface.BOLD);
        tvTitle.setTypeface(null, Typeface.BOLD);

        eTxtLocalTax.setEnabled(false);
        eTxtDescription.setEnabled(false);
        eTxtProTnc.setEnabled(false);

        // Without extras or a "value" key only the title is set, and no rows or totals are built.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("value")) {
            PurchaseOrder po = (PurchaseOrder) bundle.getSerializable("value");

            if (po.getLocalTaxID() > 0) {
                isLocalTax = true;
                this.localTaxID=po.getLocalTaxID();
                // The rate must be in this field before the product loop, because each
                // updateGrossTotal call parses it to compute local tax.
                eTxtLocalTax.setText(""+po.getLocalTaxValue());
                spinLocalTax.setSelection(this.localTaxID-1);
                spinLocalTax.setEnabled(false);
            }
            else {
                // Hidden here; updateGrossTotal re-shows these views only when isLocalTax is true,
                // so they stay hidden for orders without local tax.
                llLT.setVisibility(View.GONE);
                spinLocalTax.setVisibility(View.GONE);
                llLTAmt.setVisibility(View.GONE);
            }
            // Must precede the product loop: addProductViaSO reads isEdit to disable the vendor
            // spinner and to recompute VAT_CST per product.
            isEdit = true;

            // With custom tagging 3 the order's customer may not be mapped, so the label falls
            // back to "Customer Not Mapped" instead of looking up a name.
            if (setting.getCustomTagging() == 3) {

                if (db.isCustomerMapped(po.getCustomerID())) {
                    tvSoDetail.setText("SO No.: " + po.getSOSeriesPrefix() + po.getSOSeriesPostfix() + ", " + db.getCustomerName(po.getCustomerID()));
                } else {
                    tvSoDetail.setText("SO No.: " + po.getSOSeriesPrefix() + po.getSOSeriesPostfix() + ", " + "Customer Not Mapped");
                }
            } else {
                tvSoDetail.setText("SO No.: " + po.getSOSeriesPrefix() + po.getSOSeriesPostfix() + ", " + db.getCustomerName(po.getCustomerID()));
            }

            setActionBarDetail("PO No: " + ("" + po.getSeriesPrefix() + po.getSeriesPostfix()));


            // Each product receives the order's vendor id so its row preselects that vendor.
            // Company types 1 and 3 take the proposal path, which reuses rates stored on the
            // product; other types read rates from the purchase subcategory.
            final List<ProposalProduct> list = po.getProductsList();

            for (int i = 0; i < list.size(); i++) {

                if (session.getCompanyType() == 1 || session.getCompanyType() == 3) {
                    list.get(i).setVendorID(po.getVendorID());
                    addProductViaSO(list.get(i), true);
                } else {
                    list.get(i).setVendorID(po.getVendorID());
                    addProductViaSO(list.get(i), false);
                }
            }

            eTxtDescription.setText("" + po.getDescription());
            eTxtProTnc.setText(po.getTNC());
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the home menu that supplies action_home for onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        int id = item.getItemId();

        // The up arrow closes the screen. Home routes by role id: 9 opens report, 5 to 7 open
        // dashboard, 8 opens salesplan. Other roles consume the click without navigating.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                if (session.getRoleID()==9) {
                    startActivity("goto", "report", HomeActivity.class);
                }
                else if (session.getRoleID()==5 || session.getRoleID()==6 || session.getRoleID()==7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else
                if (session.getRoleID()==8) {
                    startActivity("goto", "salesplan", HomeActivity.class);

                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds one disabled product row and computes its amounts in this order: line amount,
     * discount, excise, then VAT/CST or service tax. The results are written into proPro's
     * setters. The row and proPro are prepended to the layout and poList, and the gross total is
     * refreshed.
     */
    private void addProductViaSO(final ProposalProduct proPro, boolean isProposal) {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        final TextView textOut = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtProductID = (TextView) addView.findViewById(R.id.txt_row_pro_id);

        final TextView tvAmount = (TextView) addView.findViewById(R.id.txt_product_amount);

        final TextView tvProdAmount = (TextView) addView.findViewById(R.id.etxt_row_prod_amount);

        final EditText et_qty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText et_price = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        final EditText et_discount = (EditText) addView.findViewById(R.id.etxt_row_prod_discount);
        final ImageButton buttonRemove = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);

        final TextView tvDiscount = (TextView) addView.findViewById(R.id.tv_row_discount);

        final TextView tvTotalAmount = (TextView) addView.findViewById(R.id.tv_row_total_amount);

        final TextView tvVat = (TextView) addView.findViewById(R.id.etxt_row_prod_vat);
        final TextView tvVatAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);

        final TextView tvVatSurcharge = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView tvVatSurchargeAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);

        final TextView tvVatAddTax = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView tvVatAddTaxAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        //linear layout for excise duty
        final LinearLayout llED = (LinearLayout) addView.findViewById(R.id.ll_ed);

        final TextView tvED = (TextView) addView.findViewById(R.id.etxt_row_prod_ed);
        final TextView tvEDAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_amt);

        final TextView tvEDSurcharge = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView tvEDSurchargeAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);


        //linear layout for vat
        final LinearLayout llVat = (LinearLayout) addView.findViewById(R.id.ll_vat);

        //linear layout for additional tax
        final LinearLayout llAddVat = (LinearLayout) addView.findViewById(R.id.ll_add_vat);

        final LinearLayout llVatSur = (LinearLayout) addView.findViewById(R.id.ll_vat_sur);

        final RadioButton rbPercentage = (RadioButton) addView.findViewById(R.id.rb_percentage);
        final RadioButton rbValue = (RadioButton) addView.findViewById(R.id.rb_value);
        // Only the percentage discount mode is offered; the discount field is treated as a rate
        // below.
        rbValue.setVisibility(View.GONE);

        final Spinner spinVendor = (Spinner) addView.findViewById(R.id.sp_vendor);
        spinVendor.setVisibility(View.VISIBLE);


        // Rows are read-only, so the delete button is hidden.
        buttonRemove.setVisibility(View.GONE);

        et_price.setEnabled(false);
        et_discount.setEnabled(false);
        et_qty.setEnabled(false);


        int qty = proPro.getQuantity();

        // A "Select Vendor" entry is appended after the vendors returned by db. The loop then
        // selects the first entry whose id equals the product's vendor id; with no match the
        // spinner keeps its default selection.
        final List<CustomerVendorResult> itemsVendor = db.getVendors();

        CustomerVendorResult ven = new CustomerVendorResult();
        ven.setName("Select Vendor");

        itemsVendor.add(ven);
        HintAdapter adapterItemsVendor = new HintAdapter<>(this, itemsVendor, R.layout.custom_dropdown_text);

        adapterItemsVendor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinVendor.setAdapter(adapterItemsVendor);

        int vendorID = proPro.getVendorID();

        for (int j = 0; j < itemsVendor.size(); j++) {
            if (vendorID == itemsVendor.get(j).getID()) {
                spinVendor.setSelection(j);
                break;
            }
        }

        if(isEdit) {
            spinVendor.setEnabled(false);
        }

        proPro.setQuantity(qty);

        // Company types 1 and 3 read the product name from the product table; other types use the
        // purchase product name.
        if (session.getCompanyType() == 1 || session.getCompanyType() == 3) {
            textOut.setText(db.getProductName(proPro.getProductID()));
        } else {
            textOut.setText(db.getPurchaseProductName(proPro.getProductID()));
        }

        txtProductID.setText("" + proPro.getProductID());
        et_qty.setText("" + qty);

        et_price.setText("" + proPro.getPrice());

        // The vendor chosen by the id match drives both row visibility and the VAT_CST mode.
        final CustomerVendorResult vendorRes = (CustomerVendorResult) spinVendor.getSelectedItem();

        // With all three tax settings off, the VAT rows are hidden. With only service tax off,
        // they are also hidden when there is no vendor or the vendor's tax type is empty.
        if (setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax() == 0) {

            llVat.setVisibility(View.GONE);
            llAddVat.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);

        } else if (setting.getManageServiceTax() == 0) {

            if (vendorRes != null) {
                if (vendorRes.getTaxType().length() == 0) {
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            } else {
                llVat.setVisibility(View.GONE);
                llAddVat.setVisibility(View.GONE);
                llVatSur.setVisibility(View.GONE);
            }
        }

        // Case-insensitive match on the vendor tax type: "vat" with VAT managed gives 1, "cst"
        // with CST managed gives 2, anything else 0.
        if (vendorRes != null) {
            if (vendorRes.getTaxType().equalsIgnoreCase("vat") && setting.getManageVat() == 1) {
                VAT_CST = 1;
            } else if (vendorRes.getTaxType().equalsIgnoreCase("cst") && setting.getManageCST() == 1) {
                VAT_CST = 2;
            } else {
                VAT_CST = 0;
            }
        }

        SubCategory subCategory = null;
        // The proposal path copies the product's own stored values into the *Present rate fields,
        // including the discount. The other path takes rates from the purchase subcategory and
        // leaves the discount rate as it was.
        if (isProposal) {
            subCategory = db.getSubcategory(proPro.getProductID());

            //Editing Vat/CST Module
            proPro.setVATPresent(proPro.getVAT());
            proPro.setVATSurchargePresent(proPro.getVATSurcharge());
            proPro.setVATAdditionalTaxPresent(proPro.getVATAdditionalTax());
            proPro.setCSTPresent(proPro.getCST());
            proPro.setCSTSurchargePresent(proPro.getCSTSurcharge());

            //po service tax
            proPro.setServiceTaxPresent(proPro.getServiceTax());
            proPro.setServiceSurchargePresent(proPro.getServiceSurcharge());
            //Excise Duty
            proPro.setExciseDutyPresent(proPro.getExciseDuty());
            proPro.setExciseSurchargePresent(proPro.getExciseSurcharge());

            //discount
            proPro.setDiscountPresent(proPro.getDiscount());

        } else {
            subCategory = db.getPurchaseSubcategory(proPro.getProductID());

            proPro.setVATPresent(subCategory.getVAT());
            proPro.setVATSurchargePresent(subCategory.getVAT_Surchages());
            proPro.setVATAdditionalTaxPresent(subCategory.getVATAdditionalTax());
            proPro.setCSTPresent(subCategory.getCST());
            proPro.setCSTSurchargePresent(subCategory.getCST_Surchages());

            //po service tax
            proPro.setServiceTaxPresent(subCategory.getService_Tax());
            proPro.setServiceSurchargePresent(subCategory.getService_Surchages());
            //Excise Duty
            proPro.setExciseDutyPresent(subCategory.getExcise_Duty());
            proPro.setExciseSurchargePresent(subCategory.getExcise_Surchages());


        }

        // Visibility is re-decided once the rates are known. The rows hide when there is no
        // VAT/CST and no service tax, or when service tax is managed but the item is category type
        // 1 without VAT/CST. Later blocks may still hide individual views.
        if (VAT_CST == 0 && setting.getManageServiceTax() == 0) {
            llVat.setVisibility(View.GONE);
            llAddVat.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);

        } else if (VAT_CST == 0 && setting.getManageServiceTax() == 1 && subCategory != null && subCategory.getCategoryType() == 1) {
            llVat.setVisibility(View.GONE);
            llAddVat.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);
        } else {
            llVat.setVisibility(View.VISIBLE);
            llAddVat.setVisibility(View.VISIBLE);
            llVatSur.setVisibility(View.VISIBLE);
        }

        // All amount calculation, row insertion and the total refresh happen inside this block.
        // When no subcategory is found, the row is never attached and the totals are not
        // refreshed.
        if (subCategory != null) {


            if (subCategory.getCategoryType() == 1) {


                isProduct = true;

                // In edit mode the mode ignores the settings. A nonzero VAT rate with a "vat"
                // vendor gives 1, a nonzero CST rate with a "cst" vendor gives 2, and otherwise 0.
                if (isEdit) {
                    //for VAT
                    if (proPro.getVATPresent() != 0 && vendorRes.getTaxType().equalsIgnoreCase("vat")) {
                        VAT_CST = 1;
                    }
                    //for CST
                    else if (proPro.getCSTPresent() != 0 && vendorRes.getTaxType().equalsIgnoreCase("cst")) {
                        VAT_CST = 2;
                    } else {
                        VAT_CST = 0;
                    }
                }


                // Each VAT component's label and amount views are shown only when its rate is
                // positive, so zero-rate lines do not appear.
                if (VAT_CST == 1) {  //for VAT

                    if (proPro.getVATPresent() > 0) {
                        tvVat.setVisibility(View.VISIBLE);
                        tvVatAmt.setVisibility(View.VISIBLE);

                        tvVat.setText("VAT @" + proPro.getVATPresent() + "%");

                    } else {
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (proPro.getVATSurchargePresent() > 0) {
                        tvVatSurcharge.setVisibility(View.VISIBLE);
                        tvVatSurchargeAmt.setVisibility(View.VISIBLE);

                        tvVatSurcharge.setText("VAT Surcharges @" + proPro.getVATSurchargePresent() + "%");
                    } else {
                        tvVatSurcharge.setVisibility(View.GONE);
                        tvVatSurchargeAmt.setVisibility(View.GONE);
                    }

                    if (proPro.getVATAdditionalTaxPresent() > 0) {

                        tvVatAddTax.setVisibility(View.VISIBLE);
                        tvVatAddTaxAmt.setVisibility(View.VISIBLE);

                        tvVatAddTax.setText("VAT Additional Tax @" + proPro.getVATAdditionalTaxPresent() + "%");
                    } else {
                        tvVatAddTax.setVisibility(View.GONE);
                        tvVatAddTaxAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 2) { //for CST

                    if (proPro.getCSTPresent() > 0) {
                        tvVat.setVisibility(View.VISIBLE);
                        tvVatAmt.setVisibility(View.VISIBLE);

                        tvVat.setText("CST @" + proPro.getCSTPresent() + "%");
                    } else {
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }
                    if (proPro.getCSTSurchargePresent() > 0) {
                        tvVatSurcharge.setVisibility(View.VISIBLE);
                        tvVatSurchargeAmt.setVisibility(View.VISIBLE);
                        tvVatSurcharge.setText("CST Surcharges @" + proPro.getCSTSurchargePresent() + "%");
                    } else {
                        tvVatSurcharge.setVisibility(View.GONE);
                        tvVatSurchargeAmt.setVisibility(View.GONE);

                    }

                    // CST has no additional tax component, so that line is always hidden in CST
                    // mode.
                    tvVatAddTax.setVisibility(View.GONE);
                    tvVatAddTaxAmt.setVisibility(View.GONE);

                } else if (VAT_CST == 0) {
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }


            // Category type 2 is a service. It reuses the VAT views to show service tax and its
            // surcharge, and hides them all when the service tax rate is not positive.
            if (subCategory.getCategoryType() == 2) {
                isProduct = false;

                if (Double.compare(proPro.getServiceTaxPresent(), 0.00) > 0) {

                    if (proPro.getServiceTaxPresent() != 0) {
                        tvVat.setText("Service tax @" + proPro.getServiceTaxPresent() + "%");
                    } else {
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (proPro.getServiceSurchargePresent() != 0) {

                        tvVatSurcharge.setText("Service Surcharges @" + proPro.getServiceSurchargePresent() + "%");
                    } else {
                        tvVatSurcharge.setVisibility(View.GONE);
                        tvVatSurchargeAmt.setVisibility(View.GONE);
                    }
                } else {
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }

            // The discount rate is written to the field and read back from it below to compute the
            // discount amount.
            et_discount.setText("" + proPro.getDiscountPresent());

            //for Excise Duty Module
            if (Double.compare(proPro.getExciseDutyPresent(), 0.00) > 0) {
                llED.setVisibility(View.VISIBLE);

                if (proPro.getExciseDutyPresent() != 0) {
                    tvED.setText("Excise Duty @" + proPro.getExciseDutyPresent() + "%");
                } else {
                    tvED.setVisibility(View.GONE);
                    tvEDAmt.setVisibility(View.GONE);
                }

                if (proPro.getExciseSurchargePresent() != 0) {
                    tvEDSurcharge.setText("Excise Duty Surcharges @" + proPro.getExciseSurchargePresent() + "%");
                } else {
                    tvEDSurcharge.setVisibility(View.GONE);
                    tvEDSurchargeAmt.setVisibility(View.GONE);
                }
            }

            // Only recolors the selected spinner text. In edit mode the spinner is disabled, so
            // the selection cannot change.
            spinVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.btn_font));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });


            // Line amount is price times quantity. For example, price 100 and quantity 5 give
            // 500.00.
            double rowAmount = proPro.getPrice() * proPro.getQuantity();
            tvProdAmount.setText("" + UIUtils.customDecimalConverter("#0.00", rowAmount));

            tvDiscount.setText("0.0");

            // The field holds a percentage of the line amount: 10 on 500 gives 50.00, leaving 450.
            // setDiscount stores the amount, setDiscountPresent keeps the rate.
            if (getText(et_discount).length() > 0) {
                double discount = Double.parseDouble(getText(et_discount));

                double discountAmt = (discount * rowAmount) / 100;
                proPro.setDiscount(discountAmt);
                proPro.setDiscountPresent(discount);
                rowAmount = rowAmount - discountAmt;
                tvDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discountAmt));
            }

            tvTotalAmount.setText("" + UIUtils.customDecimalConverter("#0.00", rowAmount));

            //Excise Duty
            if (Double.compare(proPro.getExciseDutyPresent(), 0.00) > 0) {

                double exciseDuty = (proPro.getExciseDutyPresent() * rowAmount) / 100;
                double exciseDutySurcharge = (proPro.getExciseSurchargePresent() * exciseDuty) / 100;

                proPro.setExciseDuty(exciseDuty);
                proPro.setExciseSurcharge(exciseDutySurcharge);

                rowAmount = rowAmount + (exciseDuty + exciseDutySurcharge);

                tvEDAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getExciseDuty()));
                tvEDSurchargeAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getExciseSurcharge()));
            }
            //End -- //Excise Duty

            double vat = 0.0, vatSur = 0.0, vatAdditionalTax = 0.0;


            // VAT and additional tax both apply to the post-excise amount, and the VAT surcharge
            // applies to their sum. With 5%, 1% and 10%: 25.254 plus 5.0508, and a surcharge of
            // 3.03048.
            if (subCategory.getCategoryType() == 1) {

                //for VAT
                if (VAT_CST == 1) {
                    double vatPer = proPro.getVATPresent();
                    double vatSurPer = proPro.getVATSurchargePresent();

                    vat = (rowAmount * vatPer) / 100;
                    vatAdditionalTax = (rowAmount * proPro.getVATAdditionalTaxPresent()) / 100;
                    vatSur = (vat + vatAdditionalTax) * vatSurPer / 100;

                    proPro.setVAT(vat);
                    proPro.setVATSurcharge(vatSur);
                    proPro.setVATAdditionalTax(vatAdditionalTax);

                    tvVatAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getVAT()));
                    tvVatSurchargeAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getVATSurcharge()));
                    tvVatAddTaxAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getVATAdditionalTax()));

                }
                //for CST
                if (VAT_CST == 2) {
                    double vatPer = proPro.getCSTPresent();
                    double vatSurPer = proPro.getCSTSurchargePresent();

                    vat = (rowAmount * vatPer) / 100;
                    vatSur = vatSurPer * vat / 100;

                    proPro.setCST(vat);
                    proPro.setCSTSurcharge(vatSur);

                    tvVatAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getCST()));
                    tvVatSurchargeAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getCSTSurcharge()));

                }
            }

            //for Service Tax
            if (subCategory.getCategoryType() == 2) {
                if (Double.compare(proPro.getServiceTaxPresent(), 0.00) > 0) {
                    double vatPer = proPro.getServiceTaxPresent();
                    double vatSurPer = proPro.getServiceSurchargePresent();

                    vat = (rowAmount * vatPer) / 100;
                    vatSur = vatSurPer * vat / 100;

                    proPro.setServiceTax(vat);
                    proPro.setServiceSurcharge(vatSur);

                    tvVatAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getServiceTax()));
                    tvVatSurchargeAmt.setText("" + UIUtils.customDecimalConverter("#0.00", proPro.getServiceSurcharge()));
                }
            }


            // Continuing the example: 505.08 + 25.254 + 3.03048 + 5.0508 = 538.41528 becomes the
            // row total.
            double totalAmount = rowAmount + (vat + vatSur + vatAdditionalTax);

            proPro.setProductAmount(totalAmount);

            tvAmount.setText("" + UIUtils.customDecimalConverter("#0.00", totalAmount));

            // The tag stores the row total formatted with "#0.00" (538.42 in the example).
            // updateGrossTotal sums these tags, so the gross is built from rounded per-row values.
            addView.setTag("" + UIUtils.customDecimalConverter("#0.00", proPro.getProductAmount()));

            // Index 0 prepends, so rows appear in reverse of the order's product list; poList is
            // prepended the same way to stay aligned.
            llProProduct.addView(addView, 0);

            poList.add(0,proPro);

            // Called after every row, so the totals are correct once the last product has been
            // added.
            updateGrossTotal();
        }
    }

    /**
     * Recomputes the totals from the row tags rather than from poList. It runs after each row, so
     * it must be idempotent, which is why total is reset first.
     */
    private void updateGrossTotal() {

        total = 0.00;
        int childCount = llProProduct.getChildCount();

        // With no rows, every amount shows zero and the local tax views are hidden whatever
        // isLocalTax says.
        if(childCount==0)
        {
            txtGrossAmount.setText("0.00");
            txtLocalTax.setText("0.00");
            txtNetAmount.setText("0.00");

            llLT.setVisibility(View.GONE);
            spinLocalTax.setVisibility(View.GONE);
            llLTAmt.setVisibility(View.GONE);
        }
        else {

            if(isLocalTax) {
                llLT.setVisibility(View.VISIBLE);
                spinLocalTax.setVisibility(View.VISIBLE);
                llLTAmt.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < childCount; i++) {
                View view = llProProduct.getChildAt(i);

                String strAmt = (String) view.getTag();

                // Rows whose tag is null or empty are skipped and contribute nothing to the gross.
                if (strAmt != null && strAmt.length() > 0) {
                    double amt = Double.parseDouble(strAmt);
                    total = total + amt;
                }
            }

            txtGrossAmount.setText(UIUtils.customDecimalConverter("#0.00", total));

            try {

                if (isLocalTax) {

                    // Empty text or a lone "." is skipped, because parseDouble would reject it;
                    // the amount then shows 0.0 and the net equals the gross.
                    if (eTxtLocalTax.getText().toString().trim().length() > 0 && !eTxtLocalTax.getText().toString().trim().equalsIgnoreCase(".")){
                        double lt = Double.parseDouble(eTxtLocalTax.getText().toString().trim());

                        // Local tax is a percentage of the gross, rounded to two decimals before
                        // it is added. A gross of 1000.00 at rate 2 gives 20.00 and a net of
                        // 1020.00.
                        this.lot = (total * lt) / 100;
                        this.lot = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", this.lot));
                        this.txtLocalTax.setText("" + UIUtils.customDecimalConverter("#0.00", this.lot));
                        total = total + lot;

                    } else {
                        txtLocalTax.setText("0.0");
                    }
                } else {
                    // Without local tax only the amount text is hidden here; the container rows
                    // are already hidden in onCreate.
                    txtLocalTax.setVisibility(View.GONE);
                }

                // The net is rounded by formatting with "#0.00" and parsing the result back, then
                // displayed with the same pattern.
                total = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total));
                txtNetAmount.setText("" + UIUtils.customDecimalConverter("#0.00", total));

            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
