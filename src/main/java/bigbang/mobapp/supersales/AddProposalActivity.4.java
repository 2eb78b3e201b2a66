/*
 * Builds one editable line item for a sales proposal. It inflates a row view, fills a
 * ProposalProduct from the selected product and sub-category, and computes the gross amount,
 * discount, net amount, excise, and either GST or VAT/CST/service-tax amounts. The class-level
 * flags isGSTEnabled, SGST_IGST, VAT_CST and isProduct are set while a row is built, and the row's
 * text watchers read them again each time quantity, price or discount changes. Every recalculation
 * writes the amounts into the row's views, the ProposalProduct and the row's tag, then calls
 * updateGrossTotal. The finished row goes to the top of llProProduct, and its ProposalProduct goes
 * to the head of listPP, so both keep the same order.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Activity that holds the proposal form. It reads the user's role from session, the tax and price
 * switches from setting, and the customer's tax type from db, and it reports problems with toast.
 */
public class AddProposalActivity extends BaseActivity {

    /**
     * Supplies CustomerID for a new direct proposal: addProduct reads the selected
     * CustomerVendorResult when not editing and the direct-proposal switch is on.
     */
    @BindView(R.id.spin_customer) Spinner spinCustomer;
    /**
     * Container for the product rows. addProduct inserts each new row at index 0, matching the
     * index-0 insert into listPP.
     */
    @BindView(R.id.ll_proposal_product) LinearLayout llProProduct;
    /**
     * When checked, and the form is not in edit mode, the customer is taken from spinCustomer
     * rather than from the stored CustomerID.
     */
    @BindView(R.id.tbtn_direct_proposal) Switch tbtnDirectProposal;

    /**
     * isProduct chooses between the VAT/CST path and the service-tax path in the row watchers. A
     * sub-category type of 1 sets it true and type 2 sets it false. Any other type leaves the
     * value from the previous row.
     */
    private boolean isEdit,isProduct = true;
    /**
     * One ProposalProduct per added row, newest first. It is scanned to reject a product ID that
     * is already present, and a row's delete button removes its own entry.
     */
    private ArrayList<ProposalProduct> listPP;

    /**
     * VAT_CST is 0 for no VAT/CST, 1 for VAT and 2 for CST. SGST_IGST is 0 for no GST rows, 1 for
     * SGST plus CGST and 2 for IGST. These are fields, not per-row values, so every row's watchers
     * read whatever the latest addProduct call left in them.
     */
    private int CustomerID,VAT_CST = 1,SGST_IGST=1;
    /**
     * Becomes true when a selected sub-category has GSTEnabled equal to 1. Nothing in addProduct
     * sets it back to false, so the GST layout and maths carry over to later rows in the same
     * activity.
     */
    private Boolean isGSTEnabled = false;

    /**
     * Product and sub-category pickers. Their selections are read once, when the row is built.
     */
    private Spinner spinPro,spinProSubCat;



    /**
     * Activity-level quantity box whose text seeds each new row. Inside addProduct, a local of the
     * same name later shadows it and refers to the row's own quantity box.
     */
    private EditText eTxtProQty;
    /**
     * Adds the selected product as a new row. It rejects the request with a toast when no product
     * is selected, when the product is already in listPP, or when the sub-category or its category
     * type is missing. Otherwise it decides which tax rows to show from setting and the customer
     * tax type, then attaches watchers for discount (percent and rupee), quantity and price.
     * Finally it runs the first calculation itself and inserts the row and its ProposalProduct at
     * position 0.
     */
    private void addProduct() {

        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent. The view becomes part of the screen only when
        // llProProduct.addView runs at the end, after every early-return check has passed.
        final View addView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        final TextView txtRowProName = addView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProId = addView.findViewById(R.id.txt_row_pro_id);
        final TextView txtProductAmount = addView.findViewById(R.id.txt_product_amount);
        // Despite the etxt id, this is treated as a TextView. It later shows the gross amount,
        // price × quantity, before the discount is taken off.
        final TextView txtRowProdAmount = addView.findViewById(R.id.etxt_row_prod_amount);
        final EditText etxtRowQty = addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText etxtRowPrice = addView.findViewById(R.id.etxt_row_prod_price);
        final EditText eTxtRowDiscount = addView.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = addView.findViewById(R.id.etxt_row_discount_rs);
        final ImageButton imgBtnDeleteItem = addView.findViewById(R.id.imgbtn_delete_item);
        final TextView tvRowDiscount = addView.findViewById(R.id.tv_row_discount);
        // tvRowDiscount shows the discount in money, and tvRowTotalAmount shows the net amount
        // after the discount but before any tax.
        final TextView tvRowTotalAmount = addView.findViewById(R.id.tv_row_total_amount);


        // The VAT label and amount views are reused for CST and for service tax. Which tax they
        // show depends on the VAT_CST and category-type branches below.
        final TextView etxtRowProdVat = addView.findViewById(R.id.etxt_row_prod_vat);
        final TextView etxtRowProdVatAmt = addView.findViewById(R.id.etxt_row_prod_vat_amt);
        final LinearLayout llVat = addView.findViewById(R.id.ll_vat);
        final LinearLayout llAddVat = addView.findViewById(R.id.ll_add_vat);
        final LinearLayout llVatSur = addView.findViewById(R.id.ll_vat_sur);


        final TextView etxtRowProdVatSurcharge = addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView etxtRowProdVatSurchargeAmt = addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);
        final TextView etxtRowProdVatAdd = addView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView etxtRowProdVatAddAmt = addView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        final LinearLayout llEd = addView.findViewById(R.id.ll_ed);
        final TextView etxtRowProdEd = addView.findViewById(R.id.etxt_row_prod_ed);
        final TextView etxtRowProdEdAmt = addView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView etxtRowProdEdSurcharge = addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView etxtRowProdEdSurchargeAmt = addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST containers. In non-GST mode all three are hidden. In GST mode each is hidden when
        // its rate is zero or when SGST_IGST does not pick it.
        final LinearLayout llSgst = addView.findViewById(R.id.ll_sgst);
        final LinearLayout llCgst = addView.findViewById(R.id.ll_cgst);
        final LinearLayout llIgst = addView.findViewById(R.id.ll_igst);

        final TextView etxtRowProdSgst = addView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView etxtRowProdSgstAmt = addView.findViewById(R.id.etxt_row_prod_sgst_amt);

        final TextView etxtRowProdCgst = addView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView etxtRowProdCgstAmt = addView.findViewById(R.id.etxt_row_prod_cgst_amt);

        final TextView etxtRowProdIgst = addView.findViewById(R.id.etxt_row_prod_igst);
        final TextView etxtRowProdIgstAmt = addView.findViewById(R.id.etxt_row_prod_igst_amt);

        // The two radio buttons switch which discount box is visible: the percent box or the rupee
        // box. Both boxes stay in step through their watchers, so switching does not lose the
        // value.
        final RadioButton rb_percentage = addView.findViewById(R.id.rb_percentage);
        final RadioButton rb_value = addView.findViewById(R.id.rb_value);
        rb_percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setVisibility(View.VISIBLE);
            }
        });

        rb_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtRowDiscountRs.setVisibility(View.VISIBLE);
                eTxtRowDiscount.setVisibility(View.GONE);
            }
        });
        // The percent box is the one shown when the row first appears. The rupee box starts
        // hidden.
        eTxtRowDiscountRs.setVisibility(View.GONE);
        // Price input is passed through DecimalDigitsInputFilter with the arguments 7 and 2.
        etxtRowPrice.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(7,2) });

        // Holds every amount and rate for this row. The watchers and the delete dialog capture it
        // and update or remove this same object.
        final ProposalProduct pp = new ProposalProduct();
        // Copies the form's quantity text into the row. If the text does not parse as an int, the
        // exception is printed and pp keeps whatever quantity it already had.
        etxtRowQty.setText(eTxtProQty.getText().toString());
        try{
            pp.setQuantity(Integer.parseInt(eTxtProQty.getText().toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
        // No product selected means nothing is added. The toast tells the user, and no view or
        // list entry is created.
        Product product = (Product) spinPro.getSelectedItem();
        if (product==null){
            toast("Please select Product");
            return;
        }
        int proId = product.getProductId();
        // Linear scan for a duplicate product ID. For example, if listPP already holds product 42,
        // choosing 42 again shows "Product already added." and returns.
        for (int i=0;i<listPP.size();i++){
            if (proId == listPP.get(i).getProductID()){
                toast("Product already added.");
                return;
            }
        }
        // Price starts as the product's catalogue price. The price watcher replaces it when the
        // user edits an enabled price box.
        pp.setProductID(product.getProductId());
        pp.setPrice(product.getPrice());
        SubCategory subCategory = (SubCategory) spinProSubCat.getSelectedItem();
        // Both a sub-category and its category type are needed. The category type drives the
        // choice between product tax and service tax further down.
        if (subCategory==null || subCategory.getCategoryType()==null){
            toast("Please select Sub-Category");
            return;
        }
        // A GST-enabled sub-category sets the shared flag. Because the flag is never cleared here,
        // one GST row switches later rows to GST as well.
        if (subCategory.getGSTEnabled() == 1 ) {

            isGSTEnabled = true;
        }
        // Price is editable for role 5 and 6, and for role 7 and 8 when the setting allows it
        if (session.getRoleID() != 5
                && session.getRoleID() != 6) {
            // For example, role 7 with getPriceEditable() equal to 0 falls to the final else, and
            // the price box is disabled.
            if (session.getRoleID() == 7
                    && setting.getPriceEditable() == 1) {
                etxtRowPrice.setEnabled(true);
            } else if (session.getRoleID() == 8
                    && setting.getPriceEditable() == 1) {
                etxtRowPrice.setEnabled(true);
            } else {
                etxtRowPrice.setEnabled(false);
            }

        } else {
            etxtRowPrice.setEnabled(true);
        }

        // These texts are set before any watcher is attached, so they trigger no recalculation.
        // The explicit calculation at the end of the method fills the amounts instead.
        etxtRowPrice.setText(product.getPrice()+"");
        txtRowProName.setText(product.getProductName());
        txtRowProId.setText(product.getProductId()+"");
        eTxtRowDiscount.setText(product.getSalesDiscount()+"");


        double price = pp.getPrice();
        int qty = Integer.parseInt(etxtRowQty.getText().toString().trim());
        // Seeds the rupee discount from the product's percent discount. For example, a price of
        // 200, quantity 3 and a 10 percent sales discount give 200 × 3 × 10 / 100 = 60.0.
        eTxtRowDiscountRs.setText(price*qty*Double.parseDouble(eTxtRowDiscount.getText().toString()+"")/100+"");

        // In edit mode, or when the switch is off, the CustomerID already in the field is used
        // unchanged.
        if (!isEdit && tbtnDirectProposal.isChecked()){
            CustomerID = ((CustomerVendorResult) spinCustomer.getSelectedItem()).getID();
        }
        // The customer's tax type string may be null. The comparisons below treat "vat" and "cst"
        // case-insensitively.
        String tax = db.getCustomerTaxType(CustomerID);
        // GST rows and the VAT/excise rows are shown exclusively of each other. GST hides the VAT,
        // additional VAT, surcharge and excise containers, and non-GST hides all three GST
        // containers.
        if (isGSTEnabled){
            llVat.setVisibility(View.GONE);
            llAddVat.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);
            llEd.setVisibility(View.GONE);
        } else {
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);

            // With none of VAT, CST or service tax managed, every VAT-style row is hidden whatever
            // the customer's tax type.
            if (setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax() == 0) {
                llVat.setVisibility(View.GONE);
                llAddVat.setVisibility(View.GONE);
                llVatSur.setVisibility(View.GONE);
            }else if (setting.getManageServiceTax()==0) {
                // When service tax is not managed, the VAT-style rows are hidden if the customer
                // tax type is null or empty.
                if (tax != null) {
                    if (tax.length() == 0) {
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
        }

        if (isGSTEnabled){
            // Maps the customer tax type to a GST mode. "vat" with SGST managed gives 1 (SGST plus
            // CGST), "cst" with IGST managed gives 2 (IGST), and anything else gives 0 (no GST
            // rows).
            if (tax.equalsIgnoreCase("vat") && setting.getManageSGST() == 1) {
                SGST_IGST = 1;
            } else if (tax.equalsIgnoreCase("cst") && setting.getManageIGST() == 1) {
                SGST_IGST = 2;
            } else {
                SGST_IGST = 0;
            }
        } else {
            // A service category (type 2) forces VAT_CST to 0. For other categories, a null tax
            // type leaves VAT_CST at its earlier value, which starts at 1. Otherwise "vat" or
            // "cst" with the matching setting selects 1 or 2, and anything else selects 0.
            if (subCategory.getCategoryType() == 2) {

                VAT_CST = 0;
            } else if (tax != null) {

                if (tax.equalsIgnoreCase("vat") && setting.getManageVat() == 1) {

                    VAT_CST = 1;
                } else if (tax.equalsIgnoreCase("cst") && setting.getManageCST() == 1) {
                    VAT_CST = 2;
                } else
                    VAT_CST = 0;
            }
        }

        //All Taxes CGST,IGST,SGST,VAT,CST, Service Tax etc Percentage of each product set accordingly depending on the settings and the Customer Tax type
        if (isGSTEnabled){
            // GST mode still records whether the line is a product or a service. The GST maths
            // itself does not use isProduct.
            if (subCategory.getCategoryType() == 1) {
                isProduct = true;
            } else if (subCategory.getCategoryType() == 2) {
                isProduct = false;
            }

            // Copies the SGST and CGST rates into pp and labels them. A zero rate hides that row.
            // The IGST row is always hidden in this mode.
            if (SGST_IGST == 1 && setting.getManageSGST() == 1) {
                pp.setSGSTTax(subCategory.getSGSTTax());
                if(pp.getSGSTTax()!=0) {
                    etxtRowProdSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                }
                else
                {
                    llSgst.setVisibility(View.GONE);
                }

                pp.setCGSTTax(subCategory.getCGSTTax());
                if(pp.getCGSTTax()!=0) {
                    etxtRowProdCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                }else{
                    llCgst.setVisibility(View.GONE);
                }
                llIgst.setVisibility(View.GONE);

            } else if (SGST_IGST == 2 && setting.getManageIGST() == 1) {
                // IGST mode copies one rate. If it is zero, its row is hidden, and SGST and CGST
                // are hidden either way.
                pp.setIGSTTax(subCategory.getIGSTTax());
                if (pp.getIGSTTax() != 0) {

                    etxtRowProdIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                }else {
                    llIgst.setVisibility(View.GONE);
                }

                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            }else if (SGST_IGST == 0) {
                // With no usable GST mode, no GST row is shown and no GST rate is copied, so those
                // rates stay at pp's defaults.
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            if (subCategory.getCategoryType() == 1) { //Product Type
                isProduct = true;
                // The VAT path copies the VAT, surcharge and additional-tax rates into pp. A rate
                // of zero hides its container and both of its text views.
                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                    pp.setVATPresent(subCategory.getVAT());
                    pp.setVATSurchargePresent(subCategory.getVAT_Surchages());
                    pp.setVATAdditionalTaxPresent(subCategory.getVATAdditionalTax());

                    if (pp.getVATPresent()!=0) {
                        etxtRowProdVat.setText("VAT @" + pp.getVATPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if(pp.getVATSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                    if (pp.getVATAdditionalTaxPresent()!=0) {
                        // The additional-tax row is made visible explicitly, so a nonzero rate
                        // shows the row even though it was not visible by default.
                        llAddVat.setVisibility(View.VISIBLE);
                        etxtRowProdVatAdd.setVisibility(View.VISIBLE);
                        etxtRowProdVatAddAmt.setVisibility(View.VISIBLE);
                        etxtRowProdVatAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    }else {
                        llAddVat.setVisibility(View.GONE);
                        etxtRowProdVatAdd.setVisibility(View.GONE);
                        etxtRowProdVatAddAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                    // The CST path reuses the VAT label and amount views and the VAT surcharge
                    // views, labelling them with "CST" text instead.
                    pp.setCSTPresent(subCategory.getCST());
                    pp.setCSTSurchargePresent(subCategory.getCST_Surchages());
                    if (pp.getCSTPresent()!=0){
                        etxtRowProdVat.setText("CST @" + pp.getCSTPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if (pp.getCSTSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // Neither VAT nor CST applies, so the three VAT-style containers are hidden
                    // and no rate is copied.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            } else if (subCategory.getCategoryType() == 2) { //Service Type

                // Service lines also reuse the VAT label and amount views. Service tax and its
                // surcharge take the places of VAT and the VAT surcharge.
                isProduct = false;
                if (setting.getManageServiceTax()==1) {
                    pp.setServiceTaxPresent(subCategory.getService_Tax());
                    pp.setServiceSurchargePresent(subCategory.getService_Surchages());
                    if (pp.getServiceTaxPresent()!=0){
                        etxtRowProdVat.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    }else {
                        llVat.setVisibility(View.GONE);
                        etxtRowProdVat.setVisibility(View.GONE);
                        etxtRowProdVatAmt.setVisibility(View.GONE);
                    }
                    if (pp.getServiceSurchargePresent()!=0) {
                        etxtRowProdVatSurcharge.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    }else {
                        llVatSur.setVisibility(View.GONE);
                        etxtRowProdVatSurcharge.setVisibility(View.GONE);
                        etxtRowProdVatSurchargeAmt.setVisibility(View.GONE);
                    }
                }
                else {
                    // Service tax is not managed, so the VAT-style rows are hidden and the service
                    // rates stay at pp's defaults.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
        }

        if(!isGSTEnabled) {
            // Excise applies only outside GST mode. Its container is shown, and a zero excise or
            // excise-surcharge rate hides just that pair of text views.
            if (setting.getManageExciseDuty() == 1) {
                llEd.setVisibility(View.VISIBLE);
                pp.setExciseDutyPresent(subCategory.getExcise_Duty());
                pp.setExciseSurchargePresent(subCategory.getExcise_Surchages());
                llEd.setVisibility(View.VISIBLE);
                if (pp.getExciseDutyPresent()!=0){
                    etxtRowProdEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                }else {
                    etxtRowProdEd.setVisibility(View.GONE);
                    etxtRowProdEdAmt.setVisibility(View.GONE);
                }
                if (pp.getExciseSurchargePresent()!=0){
                    etxtRowProdEdSurcharge.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                }else {
                    etxtRowProdEdSurcharge.setVisibility(View.GONE);
                    etxtRowProdEdSurchargeAmt.setVisibility(View.GONE);
                }
            }
        }

        new BaseInputConnection(eTxtRowDiscountRs, true);

        //Discount Value Edit Logic: converts the entered value into the discount percentage
        eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Converts a rupee discount into a percent. For example, 60 off a price of 200 at
            // quantity 3 gives 60 × 100 / 600 = 10.0. Writing that percent into the percent box
            // fires the percent watcher, which recalculates the whole row. A lone "." becomes "0."
            // and the cursor moves to the end.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eTxtRowDiscountRs.getText().length() > 0) {
                    if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")){
                        eTxtRowDiscountRs.setText("0.");
                        eTxtRowDiscountRs.setSelection(eTxtRowDiscountRs.getText().length());
                    }else{
                        double price = pp.getPrice();
                        int qty = Integer.parseInt(etxtRowQty.getText().toString().trim());
                        double discountPercent = Double.parseDouble(eTxtRowDiscountRs.getText().toString()+"")*100/(price*qty);

                        eTxtRowDiscount.setText(discountPercent+"");
                    }

                } else {
                    // An empty rupee box resets the percent box to 0.0. That in turn runs the full
                    // recalculation with no discount.
                    eTxtRowDiscount.setText("0.0");
                }
            }
        });

        // Used by the percent watcher to send a delete key to the percent box when the typed value
        // reaches 100.
        final BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);
        // Final aliases let the anonymous watchers below reach the row's views. Note that
        // txtProAmount is the gross-amount view and txtRowAmount is the final amount including
        // tax.
        final TextView eTxtRowVATAmt=etxtRowProdVatAmt;
        final TextView eTxtRowVATSurAmt=etxtRowProdVatSurchargeAmt;
        final TextView eTxtRowVATAddAmt=etxtRowProdVatAddAmt;
        final TextView eTxtRowEDAmt=etxtRowProdEdAmt;
        final TextView eTxtRowEDSurAmt=etxtRowProdEdSurchargeAmt;
        final TextView eTxtRowSGSTAmt=etxtRowProdSgstAmt;
        final TextView eTxtRowCGSTAmt=etxtRowProdCgstAmt;
        final TextView eTxtRowIGSTAmt=etxtRowProdIgstAmt;
        final TextView txtDiscount=tvRowDiscount;
        final TextView txtTotalAmt=tvRowTotalAmount;
        final TextView txtProAmount=txtRowProdAmount;
        final TextView txtRowAmount=txtProductAmount;
        // Shadows the activity's quantity field. From here on, eTxtProQty means this row's own
        // quantity box, both in the watchers and in the final calculation.
        final EditText eTxtProQty =etxtRowQty;
        final EditText discountEdit=eTxtRowDiscount;
        double productAmount=0;

        //Discount Percentage Edit Logic
        eTxtRowDiscount.addTextChangedListener(new TextWatcher() {
            // Recalculates the row whenever the discount percent text changes, whether the user
            // typed it or setText from the rupee watcher changed it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (discountEdit.getText().length() > 0) {
                    if (discountEdit.getText().toString().equalsIgnoreCase(".")){
                        discountEdit.setText("0.");
                        discountEdit.setSelection(discountEdit.getText().length());
                    }else{
                        if (Float.parseFloat(discountEdit.getText().toString()) >= 100) {
                            // A value of 100 or more has its last character deleted. The deletion
                            // fires this watcher again with the shorter text, so typing "100"
                            // after "10" leaves "10".
                            textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {
                            // Base calculation: gross = price × quantity, discount = gross ×
                            // percent / 100, net = gross − discount. For example, 200 × 3 = 600,
                            // 10 percent gives 60 off, and 540 remains. Both the money discount
                            // and the percent are stored in pp.
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double price = pp.getPrice();
                            int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                            double totalPro = price * qty;
                            double discount = (totalPro) * discountDoub / 100;
                            pp.setDiscount(discount);
                            pp.setDiscountPresent(discountDoub);
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                            txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                            if(!isGSTEnabled) {
                                if (setting.getManageExciseDuty() == 1) {
                                    // Outside GST, excise is charged on the net amount, and its
                                    // surcharge is charged on the excise. Both are added to the
                                    // base that later taxes use. For example, 5 percent of 540 is
                                    // 27, a 10 percent surcharge adds 2.7, and the base becomes
                                    // 569.7.
                                    double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                    double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                    pp.setExciseDuty(exciseAmt);
                                    pp.setExciseSurcharge(exciseSurAmt);
                                    totalPro = totalPro + exciseAmt + exciseSurAmt;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                                }
                            }
                            // Every tax starts at zero, so the taxes not chosen by the branches
                            // below add nothing to the final sum.
                            double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                            if (isGSTEnabled){
                                if (SGST_IGST == 1) {
                                    // SGST and CGST are each a percent of the base, rounded to two
                                    // decimals by formatting and parsing back. For example, 9
                                    // percent of 540 gives 48.6 each.
                                    SGST = (pp.getSGSTTax() * totalPro) / 100;
                                    CGST = (pp.getCGSTTax() * totalPro) / 100;

                                    SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                    CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                    pp.setSGSTTaxAmount(SGST);
                                    pp.setCGSTTaxAmount(CGST);
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                                }

                                if (SGST_IGST == 2) {
                                    // IGST is a single percent of the base, rounded the same way.
                                    // For example, 18 percent of 540 gives 97.2.
                                    IGST = (pp.getIGSTTax() * totalPro) / 100;

                                    IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                    pp.setIGSTTaxAmount(IGST);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                                }


                            }else {
                                if (isProduct) {
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        // VAT and the additional tax are both charged on the base,
                                        // and the VAT surcharge is charged on their sum. For
                                        // example, with a base of 1000, VAT at 5 is 50, additional
                                        // tax at 1 is 10, and a 10 percent surcharge on 60 is 6.
                                        VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                        VAT = (pp.getVATPresent() * totalPro) / 100;
                                        VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                        pp.setVAT(VAT);
                                        pp.setVATSurcharge(VATSurcharge);
                                        pp.setVATAdditionalTax(VATAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        // CST reuses the VAT and VATSurcharge locals but is stored
                                        // through the CST setters. For example, 2 percent of 1000
                                        // is 20, and a 10 percent surcharge on that is 2.
                                        VAT = (pp.getCSTPresent() * totalPro) / 100;
                                        VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                        pp.setCST(VAT);
                                        pp.setCSTSurcharge(VATSurcharge);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                }else {
                                    if (setting.getManageServiceTax()==1) {
                                        // Service tax is charged on the base, and its surcharge on
                                        // the service tax. For example, 15 percent of 1000 is 150,
                                        // and a 2 percent surcharge adds 3.
                                        ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                        STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                        pp.setServiceTax(ST);
                                        pp.setServiceSurcharge(STSurcharge);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }
                            if (isGSTEnabled){
                                // GST total = base + SGST + CGST + IGST. For the example above
                                // that is 540 + 48.6 + 48.6 = 637.2. Non-GST totals add VAT,
                                // surcharge, additional tax and service tax to the
                                // excise-inclusive base.
                                totalAmt = (totalPro + SGST + CGST + IGST);
                            }else{
                                totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                            }

                            // The same rounded total goes to three places: the amount view,
                            // pp.productAmount, and the row view's tag. updateGrossTotal is then
                            // called.
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                            addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                            updateGrossTotal();
                        }
                    }
                } else {
                    // An empty percent box counts as no discount. The net amount equals the gross,
                    // and the tax steps below run on that gross.
                    double totalPro = pp.getPrice();
                    int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                    totalPro=(double) totalPro*qty;

                    double discount = (totalPro) * (double) 0 / 100;
                    totalPro = totalPro - discount;
                    // Only the money discount is cleared here. The stored discount percent is left
                    // as it was.
                    pp.setDiscount(0.0);
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }
                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                VAT = (pp.getVATPresent() * totalPro) / 100;
                                VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                VAT = (pp.getCSTPresent() * totalPro) / 100;
                                VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        //Qty Edit Logic
        eTxtProQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates the row whenever this row's quantity text changes. The new quantity
                // is stored in pp first, so the price watcher later multiplies by it.
                if (eTxtProQty.getText().length() > 0) {

                    if (eTxtProQty.getText().toString().equalsIgnoreCase(".")){
                        eTxtProQty.setText("0.");
                        eTxtProQty.setSelection(eTxtProQty.getText().length());
                    }else{
                        // Gross = price × new quantity. For example, a price of 200 at quantity 4
                        // gives 800.
                        double totalPro = pp.getPrice();
                        int qty = Integer.parseInt(eTxtProQty.getText().toString().trim());
                        totalPro= totalPro* (double) qty;

                        try {
                            pp.setQuantity(qty);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        txtDiscount.setText("0.0");
                        // The discount is re-derived from the percent box, not from the rupee box.
                        // A 10 percent discount at quantity 4 and price 200 takes 80 off, leaving
                        // 720, and the taxes follow from 720.
                        if (discountEdit.getText().toString().length() > 0) {
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double priceTotal =  (pp.getPrice().doubleValue()*qty);
                            double discount = (priceTotal) * discountDoub / 100;
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        if(!isGSTEnabled) {
                            if (setting.getManageExciseDuty() == 1) {
                                double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                pp.setExciseDuty(exciseAmt);
                                pp.setExciseSurcharge(exciseSurAmt);
                                totalPro = totalPro + exciseAmt + exciseSurAmt;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                            }
                        }
                        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                        if (isGSTEnabled){
                            if (SGST_IGST == 1) {
                                SGST = (pp.getSGSTTax() * totalPro) / 100;
                                CGST = (pp.getCGSTTax() * totalPro) / 100;

                                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                pp.setSGSTTaxAmount(SGST);
                                pp.setCGSTTaxAmount(CGST);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                IGST = (pp.getIGSTTax() * totalPro) / 100;

                                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                pp.setIGSTTaxAmount(IGST);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                            }
                        }else{
                            if (isProduct) {
                                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                    VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                    VAT = (pp.getVATPresent() * totalPro) / 100;
                                    VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                    pp.setVAT(VAT);
                                    pp.setVATSurcharge(VATSurcharge);
                                    pp.setVATAdditionalTax(VATAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                                }
                                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                    VAT = (pp.getCSTPresent() * totalPro) / 100;
                                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                    pp.setCST(VAT);
                                    pp.setCSTSurcharge(VATSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                                }
                            }else {
                                if (setting.getManageServiceTax()==1) {
                                    ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                    pp.setServiceTax(ST);
                                    pp.setServiceSurcharge(STSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                                }
                            }
                        }
                        if (isGSTEnabled){
                            totalAmt = (totalPro + SGST + CGST + IGST);
                        }else{
                            totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        updateGrossTotal();
                    }
                } else {
                    // An empty quantity box stores a quantity of 0 and uses a base of 0. Every
                    // discount, excise and tax amount written below therefore comes out as zero.
                    double totalPro = pp.getPrice() * 0.0;
                    try {
                        pp.setQuantity(0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (discountEdit.getText().toString().length() > 0) {

                        double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                        double discount = (totalPro) * discountDoub / 100;
                        totalPro = totalPro - discount;
                    }
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    // VATAdd is computed up front from the zero base. In this branch the VAT
                    // setters store the zero locals instead of recomputing them.
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=pp.getVATAdditionalTaxPresent()*totalPro/100,ST=0,STSurcharge=0,totalAmt;
                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }


                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });

        //Price Edit Logic
        etxtRowPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recalculates the row whenever the price text changes. The quantity comes from
                // pp.getQuantity(), which the quantity watcher keeps up to date.
                if (etxtRowPrice.getText().length() > 0) {

                    if (etxtRowPrice.getText().toString().equalsIgnoreCase(".")){
                        etxtRowPrice.setText("0.");
                        etxtRowPrice.setSelection(etxtRowPrice.getText().length());
                    }else{
                        // The new price is stored in pp before any totals are written. For
                        // example, a price of 250 at a stored quantity of 3 gives a gross of 750,
                        // and a 10 percent discount leaves 675.
                        double price = Double.parseDouble(etxtRowPrice.getText().toString());
                        int qty =  pp.getQuantity();
                        double totalPro =  (double) qty * price;
                        try {
                            pp.setPrice(price);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        txtDiscount.setText("0.0");
                        if (discountEdit.getText().toString().length() > 0) {
                            double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                            double discount = (totalPro) * discountDoub / 100;
                            totalPro = totalPro - discount;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                        if(!isGSTEnabled) {
                            if (setting.getManageExciseDuty() == 1) {
                                double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                                double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                                pp.setExciseDuty(exciseAmt);
                                pp.setExciseSurcharge(exciseSurAmt);
                                totalPro = totalPro + exciseAmt + exciseSurAmt;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                            }
                        }
                        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;
                        if (isGSTEnabled){
                            if (SGST_IGST == 1) {
                                SGST = (pp.getSGSTTax() * totalPro) / 100;
                                CGST = (pp.getCGSTTax() * totalPro) / 100;

                                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                                pp.setSGSTTaxAmount(SGST);
                                pp.setCGSTTaxAmount(CGST);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                IGST = (pp.getIGSTTax() * totalPro) / 100;

                                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                                pp.setIGSTTaxAmount(IGST);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                            }

                        }else{
                            if (isProduct) {
                                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                    VATAdd = (pp.getVATAdditionalTaxPresent() * totalPro) / 100;
                                    VAT = (pp.getVATPresent() * totalPro) / 100;
                                    VATSurcharge = ((VAT + VATAdd) * pp.getVATSurchargePresent()) / 100;

                                    pp.setVAT(VAT);
                                    pp.setVATSurcharge(VATSurcharge);
                                    pp.setVATAdditionalTax(VATAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                                }
                                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                    VAT = (pp.getCSTPresent() * totalPro) / 100;
                                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                                    pp.setCST(VAT);
                                    pp.setCSTSurcharge(VATSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                                }
                            }else{
                                if (setting.getManageServiceTax()==1) {
                                    ST = (pp.getServiceTaxPresent() * totalPro) / 100;
                                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                                    pp.setServiceTax(ST);
                                    pp.setServiceSurcharge(STSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                                }
                            }
                        }
                        if (isGSTEnabled){
                            totalAmt = (totalPro + SGST + CGST + IGST);
                        }else{
                            totalAmt = (totalPro + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        updateGrossTotal();
                    }
                } else {
                    // An empty price box stores a price of 0.0. As in the empty-quantity case,
                    // every derived amount is zero.
                    double totalPro =  (double) pp.getQuantity() * 0;
                    try {
                        pp.setPrice(0.0);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",totalPro));
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (discountEdit.getText().toString().length() > 0) {
                        double discountDoub = Float.parseFloat(discountEdit.getText().toString());
                        double discount = totalPro * discountDoub / 100;
                        totalPro =totalPro -  discount;
                    }
                    if(!isGSTEnabled) {
                        if (setting.getManageExciseDuty() == 1) {
                            double exciseAmt = (pp.getExciseDutyPresent() * totalPro) / 100;
                            double exciseSurAmt = (pp.getExciseSurchargePresent() * exciseAmt) / 100;
                            pp.setExciseDuty(exciseAmt);
                            pp.setExciseSurcharge(exciseSurAmt);
                            totalPro = totalPro + exciseAmt + exciseSurAmt;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

                        }
                    }
                    double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=pp.getVATAdditionalTaxPresent()*totalPro/100,ST=0,STSurcharge=0,totalAmt;

                    if (isGSTEnabled){
                        if (SGST_IGST == 1) {
                            SGST = (pp.getSGSTTax() * totalPro) / 100;
                            CGST = (pp.getCGSTTax() * totalPro) / 100;

                            SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                            CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                            pp.setSGSTTaxAmount(SGST);
                            pp.setCGSTTaxAmount(CGST);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            IGST = (pp.getIGSTTax() * totalPro) / 100;

                            IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                            pp.setIGSTTaxAmount(IGST);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }

                    }else{
                        if (isProduct) {
                            if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                pp.setVAT(VAT);
                                pp.setVATSurcharge(VATSurcharge);
                                pp.setVATAdditionalTax(VATAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                            }
                            if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                pp.setCST(VAT);
                                pp.setCSTSurcharge(VATSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                            }
                        }else{
                            if (setting.getManageServiceTax()==1) {
                                pp.setServiceTax(ST);
                                pp.setServiceSurcharge(STSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));

                            }
                        }
                    }
                    if (isGSTEnabled){
                        totalAmt = (totalPro + SGST + CGST + IGST);
                    }else{
                        totalAmt = (totalPro + VAT);
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
        });


        //Delete Item Logic
        final View finalAddView = addView;
        // Asks for confirmation before deleting. YES removes this row view from its parent,
        // removes pp from listPP and calls updateGrossTotal. NO closes the dialog without changing
        // anything.
        imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AddProposalActivity.this).setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((LinearLayout) finalAddView.getParent()).removeView(finalAddView);
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
        });

        // Initial calculation for the new row, reusing the earlier price and qty locals. The price
        // is the product's catalogue price and the quantity is whatever pp received from the form.
        price = product.getPrice();
        qty =  pp.getQuantity();
        productAmount = (double) qty * price;
        double discount = 0,discountDoub=0, productsAmount = productAmount,exciseDuty=0,exciseDutySuchar=0;

        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",productsAmount));
        txtDiscount.setText(discount+"");
        // Uses the seeded percent, for example the 10 percent sales discount: 200 × 3 = 600 gross,
        // 60 discount, 540 net. Both the money discount and the percent are stored in pp.
        if(getText(discountEdit).length()>0) {
            discountDoub = Double.parseDouble(getText(discountEdit));
            discount = (productsAmount) * discountDoub / 100;
            pp.setDiscount(discount);
            pp.setDiscountPresent(discountDoub);
            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00",discount));
            productsAmount = productsAmount - discount;
        }
        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",productsAmount));
        if(!isGSTEnabled) {
            // Same excise rule as in the watchers: excise is charged on the net amount, its
            // surcharge on the excise, and both are added to the base before any other tax.
            if (setting.getManageExciseDuty() == 1) {
                exciseDuty = (pp.getExciseDutyPresent() * productsAmount) / 100;
                exciseDutySuchar = (pp.getExciseSurchargePresent() * exciseDuty) / 100;
                pp.setExciseDuty(exciseDuty);
                pp.setExciseSurcharge(exciseDutySuchar);
                productsAmount = productsAmount + exciseDuty + exciseDutySuchar;
                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseDuty()));
                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getExciseSurcharge()));

            }
        }
        double IGST=0,SGST=0,CGST=0,VAT=0,VATSurcharge=0,VATAdd=0,ST=0,STSurcharge=0,totalAmt;

        if (isGSTEnabled){

            // GST amounts are rounded to two decimals before they are stored and summed, exactly
            // as the watchers do.
            if (SGST_IGST == 1) {
                SGST = (pp.getSGSTTax() * productsAmount) / 100;
                CGST = (pp.getCGSTTax() * productsAmount) / 100;

                SGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",SGST));
                CGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",CGST));

                pp.setSGSTTaxAmount(SGST);
                pp.setCGSTTaxAmount(CGST);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
            }

            if (SGST_IGST == 2) {
                IGST = (pp.getIGSTTax() * productsAmount) / 100;

                IGST = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",IGST));

                pp.setIGSTTaxAmount(IGST);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
            }

        }else{
            // Chooses between product and service tax using the sub-category type directly. For
            // type 1 or 2 this picks the same branch the watchers select through isProduct.
            if (subCategory.getCategoryType() == 1) {
                if (VAT_CST == 1 && setting.getManageVat() == 1) {
                    VAT = (pp.getVATPresent() * productsAmount) / 100;
                    VATAdd = (pp.getVATAdditionalTaxPresent() * productsAmount) / 100;
                    VATSurcharge = (pp.getVATSurchargePresent() * (VAT+VATAdd)) / 100;

                    pp.setVAT(VAT);
                    pp.setVATSurcharge(VATSurcharge);
                    pp.setVATAdditionalTax(VATAdd);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATSurcharge()));
                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getVATAdditionalTax()));
                }
                if (VAT_CST == 2 && setting.getManageCST() == 1) {
                    VAT = (pp.getCSTPresent() * productsAmount) / 100;
                    VATSurcharge = (VAT * pp.getCSTSurchargePresent()) / 100;
                    pp.setCST(VAT);
                    pp.setCSTSurcharge(VATSurcharge);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCST()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCSTSurcharge()));
                }
            }else{
                // The service-tax branch requires a category type of exactly 2. Any other
                // non-product type adds no tax.
                if (subCategory.getCategoryType() == 2 && setting.getManageServiceTax()==1) {
                    ST = (pp.getServiceTaxPresent() * productsAmount) / 100;
                    STSurcharge = (ST * pp.getServiceSurchargePresent()) / 100;
                    pp.setServiceTax(ST);
                    pp.setServiceSurcharge(STSurcharge);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceTax()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getServiceSurcharge()));
                }
            }
        }
        // Final amount = base plus whichever taxes were computed. The uncomputed taxes stay zero
        // from their declaration.
        if (isGSTEnabled){
            totalAmt = (productsAmount + SGST + CGST + IGST);
        }else{
            totalAmt = (productsAmount + VAT + VATSurcharge + VATAdd + ST + STSurcharge);
        }

        // Stores the rounded total in pp, shows it in the row, and tags the row view with the same
        // text, matching what every watcher does after a recalculation.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));

        // The view and the list are both inserted at position 0, so the newest row sits on top and
        // child order stays aligned with listPP order. updateGrossTotal then runs with the new
        // entry included.
        llProProduct.addView(addView,0);
        listPP.add(0,pp);
        updateGrossTotal();
    }
}
