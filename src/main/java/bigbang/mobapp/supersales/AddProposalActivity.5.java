/*
 * Builds one editable product line of a sales proposal. addProduct inflates a row for a product
 * and quantity, fills it from the database lookups, picks which tax scheme applies, and works out
 * the line amounts. Watchers on the price, quantity and discount fields rerun the same chain on
 * every edit: gross is price times quantity, less the discount percentage, plus excise duty where
 * it applies, then either GST (SGST with CGST, or IGST) or VAT, CST or service tax with their
 * surcharges. Each run writes the result into the row's ProposalProduct, its labels and its view
 * tag, then calls updateGrossTotal. Rows and listPP entries are kept in the same newest-first
 * order, and the tax mode lives in fields that every row shares.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Activity holding the proposal's product rows. The fields below carry the tax mode that
 * addProduct picks, and every row's watchers read them each time they recalculate.
 */
public class AddProposalActivity extends BaseActivity {
    /**
     * Holds one ProposalProduct per row. Each is inserted at index 0, just as each row view is
     * inserted at index 0 of llProProduct, so list order and child order line up. A confirmed
     * delete removes the entry.
     */
    private ArrayList<ProposalProduct> listPP;


    /**
     * Container that receives each new row view at the top. The delete button removes a row from
     * whatever parent it has, which is this layout.
     */
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;


    /**
     * Customer whose tax type, read from db, is matched against "vat" and "cst" to choose between
     * VAT/SGST handling and CST/IGST handling.
     */
    private int CustomerID;
    /**
     * Non-GST scheme for rows: 1 means VAT, 2 means CST and 0 means neither. When the customer tax
     * type is null and the category is not type 2, addProduct leaves whatever value an earlier
     * call set.
     */
    private int VAT_CST;
    /**
     * GST scheme for rows: 1 means SGST plus CGST, 2 means IGST, and 0 means the watchers compute
     * no GST amounts.
     */
    private int SGST_IGST;


    /**
     * True for category type 1, where VAT or CST applies, and false for type 2, where service tax
     * applies. Any other category type leaves the previous value in place.
     */
    private boolean isProduct;
    /**
     * Set true when the product's subcategory has GST enabled. It switches the row between the
     * three GST lines and the VAT, CST, service-tax and excise lines, both for visibility and in
     * every calculation.
     */
    private Boolean isGSTEnabled;


    /**
     * Adds one row for a product and quantity, or nothing if the product is not found. Order
     * matters here. Values are put into the fields before any watcher is attached, so those
     * setText calls trigger no recalculation. The closing block therefore computes the first
     * amounts by hand, before the row is shown and listed.
     */
    private void addProduct(int qty, int ProductId) {
        LinearLayout llParent;
        // The inflater comes from the base context. The row layout it inflates provides every view
        // looked up below.
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is only attached to llProProduct at the very
        // end, once it is fully set up.
        @SuppressLint("InflateParams") final View addView = layoutInflater.inflate(R.layout.row_proposal_product_detail, null);

        // Rate labels such as tvVat and tvEd show a percentage, and the matching ...Amt views show
        // the computed amount. tvRowAmount receives the final row total after all taxes.
        final TextView tvRowName, tvRowId, tvDiscount, tvRowAmount, tvVat, tvVatSur, tvVatAdd, tvEd, tvEdSur,
                tvSgst, tvSgstAmt, tvCgst, tvCgstAmt, tvIgst, tvIgstAmt,
                tvVatAmt, tvVatSurAmt, tvVatAddAmt, tvEdAmt, tvEdSurAmt, tvRowTotalAmount;
        // Declared as a TextView. It shows the gross amount, which is price times quantity before
        // any discount.
        final TextView etxtRowProdAmount;
        // The four inputs. Quantity, price and percentage each have a watcher that reruns the
        // whole calculation, while the amount field only rewrites the percentage field.
        final EditText eTxtRowProQty, eTxtRowProPrice, eTxtRowDiscount, eTxtRowDiscountRs;
        ImageButton imgBtnDeleteItme;

        final RadioButton rbPercentage, rbValue;

        // Views are looked up on the new row, not on the activity, so each row keeps its own set
        // and its own listeners.
        tvRowName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        tvRowId = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        tvRowAmount = (TextView) addView.findViewById(R.id.txt_product_amount);
        etxtRowProdAmount = (TextView) addView.findViewById(R.id.etxt_row_prod_amount);

        eTxtRowProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        eTxtRowProPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        eTxtRowDiscount = (EditText) addView.findViewById(R.id.etxt_row_prod_discount);
        eTxtRowDiscountRs = (EditText) addView.findViewById(R.id.etxt_row_discount_rs);
        imgBtnDeleteItme = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);

        // tvDiscount shows the discount as an amount. tvRowTotalAmount shows the amount after
        // discount and before excise or any tax.
        tvDiscount = (TextView) addView.findViewById(R.id.tv_row_discount);
        tvRowTotalAmount = (TextView) addView.findViewById(R.id.tv_row_total_amount);


        // The code hides these containers to drop a whole tax line from view, and hides the inner
        // labels separately when only a rate is zero.
        final LinearLayout llVat, llVatSur, llVatAdd, llEd, llSgst, llCgst, llIgst;
        llVat = (LinearLayout) addView.findViewById(R.id.ll_vat);
        llVatAdd = (LinearLayout) addView.findViewById(R.id.ll_add_vat);
        llVatSur = (LinearLayout) addView.findViewById(R.id.ll_vat_sur);
        // tvVat and tvVatSur are reused for CST and for service tax, with label text set to match
        // whichever tax the row carries.
        tvVat = (TextView) addView.findViewById(R.id.etxt_row_prod_vat);
        tvVatAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);

        tvVatSur = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        tvVatSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);

        tvVatAdd = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add);
        tvVatAddAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        llEd = (LinearLayout) addView.findViewById(R.id.ll_ed);
        tvEd = (TextView) addView.findViewById(R.id.etxt_row_prod_ed);
        tvEdAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_amt);

        tvEdSur = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        tvEdSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST lines: SGST and CGST are shown together as a pair, while IGST is shown on its own.
        llSgst = (LinearLayout) addView.findViewById(R.id.ll_sgst);
        llCgst = (LinearLayout) addView.findViewById(R.id.ll_cgst);
        llIgst = (LinearLayout) addView.findViewById(R.id.ll_igst);
        tvSgst = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst);
        tvSgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst_amt);
        tvCgst = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst);
        tvCgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst_amt);
        tvIgst = (TextView) addView.findViewById(R.id.etxt_row_prod_igst);
        tvIgstAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_igst_amt);


        // Radio buttons that switch between entering the discount as a percentage and as an
        // amount.
        rbPercentage = (RadioButton) addView.findViewById(R.id.rb_percentage);
        rbValue = (RadioButton) addView.findViewById(R.id.rb_value);

        rbPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Percentage mode shows only the percentage field. Both fields stay wired, so the
                // hidden amount field keeps its last text.
                eTxtRowDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setVisibility(View.VISIBLE);
            }
        });

        rbValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Amount mode shows only the amount field. What is typed there is converted and
                // written into the hidden percentage field, and that field drives the calculation.
                eTxtRowDiscountRs.setVisibility(View.VISIBLE);
                eTxtRowDiscount.setVisibility(View.GONE);
            }
        });


        // Rows start in percentage mode, with the amount field hidden.
        eTxtRowDiscountRs.setVisibility(View.GONE);

        eTxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // The row's data object. Every watcher below closes over it and writes its amounts into
        // it, and the delete button removes this same instance from listPP.
        final ProposalProduct pp = new ProposalProduct();

        // Set before the quantity watcher exists, so no recalculation runs here.
        eTxtRowProQty.setText("" + qty);

        // Any exception from setQuantity is printed and ignored, and the row is still built.
        try
        {
            pp.setQuantity(qty);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // With no product for the id, the method returns before the row is attached or pp is
        // listed, so the inflated view is dropped.
        final Product product = db.getProduct(ProductId);
        if (product == null)
            return;
        // The price starts at the catalogue price. The price watcher replaces it whenever the user
        // edits the field.
        pp.setProductID(product.getProductId());
        pp.setPrice(product.getPrice());


        // The subcategory is looked up by the same product id. Its GST flag, category type and
        // rates decide every tax line of the row.
        final SubCategory subcategory = db.getSubcategory(ProductId);

        // Price editing: roles 5 and 6 always may edit, roles 7 and 8 only when the price-editable
        // setting is 1, and every other role gets a disabled field.
        if ((session.getRoleID() == 5) || (session.getRoleID() == 6))
            eTxtRowProPrice.setEnabled(true);
        else if(((session.getRoleID() == 7) && setting.getPriceEditable() == 1))
            eTxtRowProPrice.setEnabled(true);
        else if(((session.getRoleID() == 8) && (setting.getPriceEditable() == 1)))
            eTxtRowProPrice.setEnabled(true);
        else
            eTxtRowProPrice.setEnabled(false);

        // These fill the row while no watcher is attached, so the discount watcher does not run
        // for the initial sales discount. The block at the end of the method does that work
        // instead.
        eTxtRowProPrice.setText("" + product.getPrice());
        tvRowName.setText(product.getProductName());
        tvRowId.setText("" + product.getProductId());
        eTxtRowDiscount.setText("" + product.getSalesDiscount());

        // Derives the initial discount amount from the percentage. For example, price 50, quantity
        // 2 and discount 10 give 50 × 2 × 10 / 100 = 10.0. It parses the quantity text set just
        // above, which is the integer qty.
        eTxtRowDiscountRs.setText(""+(pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()))*(Double.parseDouble(""+eTxtRowDiscount.getText().toString())))/100);


        // Only a subcategory flag of exactly 1 counts as GST.
        if (subcategory.getGSTEnabled() == 1)
            isGSTEnabled = true;

        // The customer's tax type is compared below with "vat" and "cst", ignoring case.
        String taxType = db.getCustomerTaxType(CustomerID);
        Log.e("AddProposal", "taxType==" + taxType);


        // First pass over visibility. GST rows hide the VAT and excise lines, and other rows hide
        // all three GST lines and may also hide the VAT lines. The rate-by-rate pass further down
        // hides more.
        if (isGSTEnabled) {
            llVat.setVisibility(View.GONE);
            llVatAdd.setVisibility(View.GONE);
            llVatSur.setVisibility(View.GONE);
            llEd.setVisibility(View.GONE);

        } else {
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);

            // With VAT, CST and service tax all switched off, nothing can appear in the VAT lines.
            if(setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax()==0)
            {
                llVat.setVisibility(View.GONE);
                llVatAdd.setVisibility(View.GONE);
                llVatSur.setVisibility(View.GONE);
            }
            else
            {
                // When service tax is off, VAT and CST can only apply through the customer's tax
                // type. A null or empty type therefore hides the VAT lines.
                if(setting.getManageServiceTax()== 0)
                {
                    if(taxType == null)
                    {
                        llVat.setVisibility(View.GONE);
                        llVatAdd.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    }
                    else if(taxType.length() == 0)
                    {
                        llVat.setVisibility(View.GONE);
                        llVatAdd.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Scheme choice: a "vat" customer with SGST managed gets 1, a "cst" customer with IGST
        // managed gets 2, and anything else gets 0.
        if (isGSTEnabled) {
            if ((taxType.equalsIgnoreCase("vat")) && (setting.getManageSGST() == 1))
                SGST_IGST = 1;
            else if ((taxType.equalsIgnoreCase("cst")) && (setting.getManageIGST() == 1))
                SGST_IGST = 2;
            else
                SGST_IGST = 0;
        } else {
            // Category type 2 never gets VAT or CST. For other types, the customer tax type and
            // the matching setting pick 1 or 2, or else 0.
            if (subcategory.getCategoryType() == 2) {
                VAT_CST = 0;
            } else {
                if (taxType != null) {
                    if ((taxType.equalsIgnoreCase("vat")) && (setting.getManageVat()==1))
                        VAT_CST = 1;
                    else if ((taxType.equalsIgnoreCase("cst")) && (setting.getManageCST()==1))
                        VAT_CST = 2;
                    else
                        VAT_CST = 0;
                }
            }
        }



        // GST path: the rates are copied into pp and labelled, and a zero rate hides its own line
        // so no empty entry is shown.
        if (isGSTEnabled) {
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
            } else if (subcategory.getCategoryType() == 2) {
                isProduct = false;
            }

            // SGST and CGST always come as a pair, and the IGST line is hidden for them.
            if ((SGST_IGST == 1) && (setting.getManageSGST() == 1)) {
                pp.setSGSTTax(subcategory.getSGSTTax());
                if (pp.getSGSTTax() != 0)
                    tvSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                else
                    llSgst.setVisibility(View.GONE);

                pp.setCGSTTax(subcategory.getCGSTTax());
                if (pp.getCGSTTax() != 0)
                    tvCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                else
                    llCgst.setVisibility(View.GONE);

                llIgst.setVisibility(View.GONE);
            } else if ((SGST_IGST == 2) && (setting.getManageIGST() == 1)) {
                // IGST replaces the SGST/CGST pair, so both of those lines are hidden.
                pp.setIGSTTax(subcategory.getIGSTTax());
                if (pp.getIGSTTax() != 0)
                    tvIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                else
                    llIgst.setVisibility(View.GONE);

                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 0) {
                // No GST scheme: all three GST lines are hidden, and the watchers leave the GST
                // parts at zero.
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            // Non-GST path. The VAT views are shared: for CST they show CST and CST surcharge, and
            // for service tax they show service tax and its surcharge. The label text, not the
            // view id, tells which tax a row carries.
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
                // VAT has three parts: base VAT, an additional tax and a surcharge. Each part is
                // labelled only if its rate is non-zero; otherwise its line is hidden.
                if ((setting.getManageVat() == 1) && (VAT_CST == 1)) {
                    pp.setVATPresent(subcategory.getVAT());
                    pp.setVATSurchargePresent(subcategory.getVAT_Surchages());
                    pp.setVATAdditionalTaxPresent(subcategory.getVATAdditionalTax());
                    if (pp.getVATPresent() != 0)
                        tvVat.setText("VAT @" + pp.getVATPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getVATSurchargePresent() != 0)
                        tvVatSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }

                    // Only this branch sets the additional-tax line visible.
                    if (pp.getVATAdditionalTaxPresent() != 0) {
                        llVatAdd.setVisibility(View.VISIBLE);
                        tvVatAdd.setVisibility(View.VISIBLE);
                        tvVatAddAmt.setVisibility(View.VISIBLE);
                        tvVatAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    } else {
                        llVatAdd.setVisibility(View.GONE);
                        tvVatAdd.setVisibility(View.GONE);
                        tvVatAddAmt.setVisibility(View.GONE);
                    }
                } else if ((setting.getManageCST() == 1) && (VAT_CST == 2)) {
                    // CST has only a base rate and a surcharge. This branch does not touch the
                    // additional-tax views.
                    pp.setCSTPresent(subcategory.getCST());
                    pp.setCSTSurchargePresent(subcategory.getCST_Surchages());
                    if (pp.getCSTPresent() != 0)
                        tvVat.setText("CST @" + pp.getCSTPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getCSTSurchargePresent() != 0)
                        tvVatSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // Neither VAT nor CST applies to this product, so all three lines are hidden.
                    llVat.setVisibility(View.GONE);
                    llVatAdd.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            } else if (subcategory.getCategoryType() == 2) {
                // Services use service tax and its surcharge, shown in the VAT views, when service
                // tax is managed. Otherwise all VAT lines are hidden.
                isProduct = false;
                if ((setting.getManageServiceTax() == 1)) {
                    pp.setServiceTaxPresent(subcategory.getService_Tax());
                    pp.setServiceSurchargePresent(subcategory.getService_Surchages());
                    if (pp.getServiceTaxPresent() != 0)
                        tvVat.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    else {
                        llVat.setVisibility(View.GONE);
                        tvVat.setVisibility(View.GONE);
                        tvVatAmt.setVisibility(View.GONE);
                    }

                    if (pp.getServiceSurchargePresent() != 0)
                        tvVatSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    else {
                        llVatSur.setVisibility(View.GONE);
                        tvVatSur.setVisibility(View.GONE);
                        tvVatSurAmt.setVisibility(View.GONE);
                    }
                } else {
                    llVat.setVisibility(View.GONE);
                    llVatAdd.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
        }


        // Excise duty applies only outside GST and only when its setting is on. A zero duty or
        // surcharge rate hides just that label and amount, and the container stays visible.
        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
            llEd.setVisibility(View.VISIBLE);
            pp.setExciseDutyPresent(subcategory.getExcise_Duty());
            pp.setExciseSurchargePresent(subcategory.getExcise_Surchages());

            llEd.setVisibility(View.VISIBLE);

            if (pp.getExciseDutyPresent() != 0)
                tvEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
            else {
                tvEd.setVisibility(View.GONE);
                tvEdAmt.setVisibility(View.GONE);
            }

            if (pp.getExciseSurchargePresent() != 0)
                tvEdSur.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
            else {
                tvEdSur.setVisibility(View.GONE);
                tvEdSurAmt.setVisibility(View.GONE);
            }
        }

        // Second names for the row's views, used by the listeners and by the final block below.
        // They refer to the same view objects.
        final TextView txtProAmount = etxtRowProdAmount;
        final TextView txtRowAmount = tvRowAmount;
        final TextView eTxtRowEDAmt = tvEdAmt;
        final TextView eTxtRowEDSurAmt = tvEdSurAmt;
        final TextView eTxtRowVATAmt = tvVatAmt;
        final TextView eTxtRowVATAddAmt = tvVatAddAmt;
        final TextView eTxtRowVATSurAmt = tvVatSurAmt;
        final TextView eTxtRowSGSTAmt = tvSgstAmt;
        final TextView eTxtRowCGSTAmt = tvCgstAmt;
        final TextView eTxtRowIGSTAmt = tvIgstAmt;
        final TextView eTxtRowTotalAmt = tvRowTotalAmount;
        final TextView eTxtDiscount = tvDiscount;

        new BaseInputConnection(eTxtRowDiscountRs, true);
        // a discount typed as an amount is turned back into a percentage
        eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Example: with price 50, quantity 2 and 10 typed as the amount, the percentage is
                // 10 × 100 / (50 × 2) = 10.0. Writing that into the percentage field fires its
                // watcher, which does the full recalculation, so this watcher never touches the
                // amounts itself.
                if (eTxtRowDiscountRs.getText().length() > 0) {
                    // A lone "." becomes "0." with the caret after it. That setText re-enters this
                    // watcher, where "0." parses as zero.
                    if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowDiscountRs.setText("0.");
                        eTxtRowDiscountRs.setSelection(2);
                    } else {
                        eTxtRowDiscount.setText(""+(Double.parseDouble(""+eTxtRowDiscountRs.getText().toString()))*100/(pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()))));
                    }
                } else {
                    // An emptied amount means a zero percentage, which the percentage watcher
                    // turns into no discount.
                    eTxtRowDiscount.setText("0.0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Connection bound to the percentage field, with the full-editor flag set. Its
        // sendKeyEvent below delivers a delete key to the field as if the user had typed it.
        BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);
        eTxtRowDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int before, int count) {
                // Every change to the percentage, whether typed or written by the amount watcher,
                // reruns the row calculation from price and quantity.
                if (eTxtRowDiscount.getText().length() > 0) {


                    // A lone "." becomes "0.", and the re-entered call then parses that as 0.
                    if (eTxtRowDiscount.getText().toString().equalsIgnoreCase(".")) {

                        eTxtRowDiscount.setText("0.");
                        eTxtRowDiscount.setSelection(2);
                    } else {

                        // Example: price 50, quantity 2 and 10 percent give d = 100 and a discount
                        // of 10, leaving 90 before tax.
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        // Values of 100 or more are turned away before anything is stored, so pp
                        // keeps the last accepted discount.
                        if (discPer >= 100.0) {

                            // a discount of 100% or more is refused by deleting the last typed character
                            textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        } else {

                            // The gross comes from pp's price, which the price watcher keeps
                            // current, times the integer in the quantity field.
                            double d = pp.getPrice() *(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                            double discount = (d * discPer / 100);
                            // Both the amount and the percentage are stored, so pp holds the
                            // discount in both forms.
                            pp.setDiscount(discount);
                            pp.setDiscountPresent(discPer);




                            // The product amount label shows the gross, the discount label shows
                            // the discount, and the total label shows the amount after discount
                            // but before any tax.
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                            d = d - discount;
                            eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", d));

                            // Excise is added into d before VAT, CST or service tax, so those
                            // taxes are charged on the amount including excise. For d = 90 with
                            // duty at 10 percent and surcharge at 2 percent, the duty is 9 and the
                            // surcharge is 0.18, so d becomes 99.18. The surcharge is a percentage
                            // of the duty, not of d.
                            if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                                double eDuty = (d * pp.getExciseDutyPresent() / 100);
                                double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                                pp.setExciseDuty(eDuty);
                                pp.setExciseSurcharge(eSurcharge);
                                d = d + eDuty + eSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText("" + UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            // The tax parts default to zero, so whichever scheme is off adds
                            // nothing to the total.
                            double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                            // GST is charged on d, which never includes excise because excise
                            // applies only outside GST. For d = 90 at 9 and 9 percent, SGST and
                            // CGST are 8.10 each; at 18 percent, IGST is 16.20. Each GST part is
                            // formatted with "#0.00" and parsed back before it is stored and
                            // summed.
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();
                                    sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                    cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                    pp.setSGSTTaxAmount(sgst);
                                    pp.setCGSTTaxAmount(cgst);
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    double igstTax = pp.getIGSTTax();
                                    igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                    pp.setIGSTTaxAmount(igst);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                // Outside GST, products use VAT or CST and services use service
                                // tax. Each rate is read back from pp, where addProduct stored it.
                                if (isProduct) {
                                    // The VAT surcharge is taken on VAT plus additional tax. For d
                                    // = 99.18 with rates of 5, 1 and 10 percent, VAT is 4.959,
                                    // additional tax 0.9918 and surcharge 0.59508. These parts are
                                    // stored unformatted.
                                    if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                        double vatPre = pp.getVATPresent();
                                        double vatSurPre = pp.getVATSurchargePresent();
                                        double vatAddPre = pp.getVATAdditionalTaxPresent();
                                        vat = (d * vatPre / 100);
                                        vatAdd = (d * vatAddPre / 100);
                                        vatSur = (vat + vatAdd) * vatSurPre / 100;
                                        pp.setVAT(vat);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    // CST and its surcharge go into the VAT amount views of the
                                    // row, but into pp's own CST fields.
                                    if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                        double vatPre = pp.getCSTPresent();
                                        double vatSurPre = pp.getCSTSurchargePresent();
                                        vat = (d * vatPre / 100);
                                        vatSur = (vat * vatSurPre / 100);
                                        pp.setCST(vat);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    // Service tax has the same shape as CST: the surcharge is
                                    // taken on the tax only.
                                    if (setting.getManageServiceTax() == 1) {
                                        double vatPre = pp.getServiceTaxPresent();
                                        double vatSurPre = pp.getServiceSurchargePresent();
                                        vat = (d * vatPre / 100);
                                        vatSur = (vat * vatSurPre / 100);
                                        pp.setServiceTax(vat);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }

                            }


                            // The row total is d plus the parts of the active scheme. Continuing
                            // the VAT example, 99.18 + 4.959 + 0.9918 + 0.59508 = 105.72588, which
                            // is then formatted with "#0.00".
                            double total;

                            if (isGSTEnabled)
                                total = d + sgst + cgst + igst;
                            else
                                total = d + vat + vatSur + vatAdd;

                            // The same formatted total goes to the label, to pp (parsed back) and
                            // to the row's tag, so all three agree.
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                            addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                            // Called last, after pp and the tag already hold the new total.
                            updateGrossTotal();

                        }
                    }

                } else {

                    // Emptied percentage: the row is recomputed with no discount. discPer is fixed
                    // at zero, so the discount is zero and d stays the gross amount.
                    double d = pp.getPrice()*(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                    double discPer = 0;
                    double discount = (((d * discPer) / 100));

                    d = d - discount;
                    pp.setDiscount(0.0);

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                    // From here on the steps match the typed-percentage case, with d being the
                    // undiscounted gross.
                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                            cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                            pp.setSGSTTaxAmount(sgst);
                            pp.setCGSTTaxAmount(cgst);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                            pp.setIGSTTaxAmount(igst);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else {
                        if (isProduct) {
                            if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                double vatPre = pp.getVATPresent();
                                double vatSurPre = pp.getVATSurchargePresent();
                                double vatAddPre = pp.getVATAdditionalTaxPresent();
                                vat = (d * vatPre / 100);
                                vatAdd = (d * vatAddPre / 100);
                                vatSur = (vat + vatAdd) * vatSurPre / 100;
                                pp.setVAT(vat);
                                pp.setVATSurcharge(vatSur);
                                pp.setVATAdditionalTax(vatAdd);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                            }
                            if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                double vatPre = pp.getCSTPresent();
                                double vatSurPre = pp.getCSTSurchargePresent();
                                vat = (d * vatPre / 100);
                                vatSur = (vat * vatSurPre / 100);
                                pp.setCST(vat);
                                pp.setCSTSurcharge(vatSur);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                            }
                        } else {
                            if (setting.getManageServiceTax() == 1) {
                                double vatPre = pp.getServiceTaxPresent();
                                double vatSurPre = pp.getServiceSurchargePresent();
                                vat = (d * vatPre / 100);
                                vatSur = (vat * vatSurPre / 100);
                                pp.setServiceTax(vat);
                                pp.setServiceSurcharge(vatSur);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                            }
                        }

                    }


                    double total;

                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat + vatSur + vatAdd;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed, as above.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();


                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Quantity edits recompute the row from pp's price, the new quantity and the percentage
        // still in the discount field. The quantity is then stored in pp, where the price watcher
        // reads it.
        eTxtRowProQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (eTxtRowProQty.getText().length() > 0) {


                    // A lone "." is handled the same way as in the other fields.
                    if (eTxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowProQty.setText("0.");
                        eTxtRowProQty.setSelection(2);
                    } else {

                        // The quantity is parsed as an integer. With price 50 and quantity 3, the
                        // gross d is 150.
                        double d = pp.getPrice() * (Integer.parseInt(eTxtRowProQty.getText().toString().trim()));

                        try
                        {
                            // Kept in pp because the price watcher multiplies by pp's quantity,
                            // not by this field.
                            pp.setQuantity(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                        // The discount label is reset first and filled only when a percentage is
                        // present. With 150 and 10 percent, the discount is 15 and d becomes 135.
                        eTxtDiscount.setText("" + 0.0);
                        if (eTxtRowDiscount.getText().toString().length() > 0) {
                            double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                            double discount = (d * discPer / 100);
                            d = d - discount;
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                        }
                        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                        // Excise and then the scheme taxes follow the same steps and worked
                        // numbers as in the percentage watcher.
                        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                            double eDuty = (d * pp.getExciseDutyPresent() / 100);
                            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                            pp.setExciseDuty(eDuty);
                            pp.setExciseSurcharge(eSurcharge);
                            d = d + eDuty + eSurcharge;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                        }

                        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgstTax = pp.getSGSTTax();
                                double cgstTax = pp.getCGSTTax();
                                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                pp.setSGSTTaxAmount(sgst);
                                pp.setCGSTTaxAmount(cgst);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }
                            if (SGST_IGST == 2) {
                                double igstTax = pp.getIGSTTax();
                                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                pp.setIGSTTaxAmount(igst);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }
                        } else {
                            if (isProduct) {
                                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                    double vatPre = pp.getVATPresent();
                                    double vatSurPre = pp.getVATSurchargePresent();
                                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                                    vat = (d * vatPre / 100);
                                    vatAdd = (d * vatAddPre / 100);
                                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                                    pp.setVAT(vat);
                                    pp.setVATSurcharge(vatSur);
                                    pp.setVATAdditionalTax(vatAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                }
                                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                    double vatPre = pp.getCSTPresent();
                                    double vatSurPre = pp.getCSTSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setCST(vat);
                                    pp.setCSTSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                }
                            } else {
                                if (setting.getManageServiceTax() == 1) {
                                    double vatPre = pp.getServiceTaxPresent();
                                    double vatSurPre = pp.getServiceSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setServiceTax(vat);
                                    pp.setServiceSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                }
                            }

                        }


                        // The total, label, pp and tag are updated together, then the gross total
                        // is refreshed.
                        double total;

                        if (isGSTEnabled)
                            total = d + sgst + cgst + igst;
                        else
                            total = d + vat + vatSur + vatAdd;

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                        updateGrossTotal();

                    }

                } else {

                    // Emptied quantity: the quantity in pp becomes 0, so d is 0 and every amount
                    // below comes out as zero.
                    double d = pp.getPrice() * 0.0;

                    try
                    {
                        pp.setQuantity(0);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    // The total label is written as "0.0" directly here, not through the
                    // formatter.
                    eTxtRowTotalAmt.setText("" + 0.0);
                    if (eTxtRowDiscount.getText().toString().length() > 0) {
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        double discount = (d * discPer / 100);
                        d = d - discount;
                    }

                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    // with no quantity the GST amounts are shown but left out of the row total
                    double sgst = 0, cgst = 0, igst = 0;
                    // With d at zero, vat and vatAdd are both zero. The VAT, CST and service-tax
                    // amounts in pp are reset from them, and the surcharges are set to 0.0
                    // directly.
                    double vat = d * 0.0 / 100;
                    double vatAdd = pp.getVATAdditionalTaxPresent() * d / 100;

                    // GST amounts in pp are reset from d, which is zero, while the local sgst,
                    // cgst and igst stay at zero.
                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            pp.setSGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100))));
                            pp.setCGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100))));
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            pp.setIGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100))));
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else if (isProduct) {
                        if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                            pp.setVAT(vat);
                            pp.setVATSurcharge(0.0);
                            pp.setVATAdditionalTax(vatAdd);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                            pp.setCST(vat);
                            pp.setCSTSurcharge(0.0);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (setting.getManageServiceTax() == 1) {
                        pp.setServiceTax(vat);
                        pp.setServiceSurcharge(0.0);
                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                    }


                    double total;

                    // Outside GST only d and vat enter the total; with d at zero the total is zero
                    // either way.
                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();


                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Price edits recompute the row from the new price, pp's stored quantity and the discount
        // field. The price is then stored in pp, where the quantity and discount watchers read it.
        eTxtRowProPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int before, int count) {

                if (eTxtRowProPrice.getText().length() > 0) {

                    if (eTxtRowProPrice.getText().toString().equalsIgnoreCase(".")) {
                        eTxtRowProPrice.setText("0.");
                        eTxtRowProPrice.setSelection(2);
                    } else {

                        // The price is parsed as a decimal. Quantity 2 at price 49.50 gives d =
                        // 99.0.
                        double price = Double.parseDouble(eTxtRowProPrice.getText().toString());
                        double d = pp.getQuantity() * price;

                        try
                        {
                            // Stored after d is computed. The other watchers read this price from
                            // pp.
                            pp.setPrice(Double.parseDouble(eTxtRowProPrice.getText().toString()));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                        eTxtDiscount.setText("" + 0.0);
                        // The discount, excise and tax chain below is the same as in the quantity
                        // watcher.
                        if (eTxtRowDiscount.getText().toString().length() > 0) {
                            double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                            double discount = (d * discPer / 100);
                            d = d - discount;
                            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
                        }
                        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

                        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                            double eDuty = (d * pp.getExciseDutyPresent() / 100);
                            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                            pp.setExciseDuty(eDuty);
                            pp.setExciseSurcharge(eSurcharge);
                            d = d + eDuty + eSurcharge;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                        }

                        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgstTax = pp.getSGSTTax();
                                double cgstTax = pp.getCGSTTax();
                                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                                pp.setSGSTTaxAmount(sgst);
                                pp.setCGSTTaxAmount(cgst);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }
                            if (SGST_IGST == 2) {
                                double igstTax = pp.getIGSTTax();
                                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                                pp.setIGSTTaxAmount(igst);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }
                        } else {
                            if (isProduct) {
                                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                                    double vatPre = pp.getVATPresent();
                                    double vatSurPre = pp.getVATSurchargePresent();
                                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                                    vat = (d * vatPre / 100);
                                    vatAdd = (d * vatAddPre / 100);
                                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                                    pp.setVAT(vat);
                                    pp.setVATSurcharge(vatSur);
                                    pp.setVATAdditionalTax(vatAdd);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                }
                                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                                    double vatPre = pp.getCSTPresent();
                                    double vatSurPre = pp.getCSTSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setCST(vat);
                                    pp.setCSTSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                }
                            } else {
                                if (setting.getManageServiceTax() == 1) {
                                    double vatPre = pp.getServiceTaxPresent();
                                    double vatSurPre = pp.getServiceSurchargePresent();
                                    vat = (d * vatPre / 100);
                                    vatSur = (vat * vatSurPre / 100);
                                    pp.setServiceTax(vat);
                                    pp.setServiceSurcharge(vatSur);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                }
                            }

                        }


                        double total;

                        if (isGSTEnabled)
                            total = d + sgst + cgst + igst;
                        else
                            total = d + vat + vatSur + vatAdd;

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                        updateGrossTotal();

                    }

                } else {

                    // Emptied price: pp's price becomes 0.0, d is 0, and every amount below comes
                    // out as zero, as in the emptied-quantity case.
                    double d = pp.getQuantity() * 0;

                    try
                    {
                        pp.setPrice(0.0);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
                    eTxtDiscount.setText("" + 0.0);
                    eTxtRowTotalAmt.setText("" + 0.0);
                    if (eTxtRowDiscount.getText().toString().length() > 0) {
                        double discPer = Float.parseFloat(eTxtRowDiscount.getText().toString());
                        double discount = (d * discPer / 100);
                        d = d - discount;
                    }

                    if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
                        double eDuty = (d * pp.getExciseDutyPresent() / 100);
                        double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
                        pp.setExciseDuty(eDuty);
                        pp.setExciseSurcharge(eSurcharge);
                        d = d + eDuty + eSurcharge;
                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                    }

                    // with no price the GST amounts are shown but left out of the row total
                    double sgst = 0, cgst = 0, igst = 0;
                    // Zero-valued VAT and additional tax, used to reset the stored amounts.
                    double vat = d * 0.0 / 100;
                    double vatAdd = pp.getVATAdditionalTaxPresent() * d / 100;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgstTax = pp.getSGSTTax();
                            double cgstTax = pp.getCGSTTax();
                            pp.setSGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100))));
                            pp.setCGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100))));
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }
                        if (SGST_IGST == 2) {
                            double igstTax = pp.getIGSTTax();
                            pp.setIGSTTaxAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100))));
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }
                    } else if (isProduct) {
                        if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                            pp.setVAT(vat);
                            pp.setVATSurcharge(0.0);
                            pp.setVATAdditionalTax(vatAdd);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                            pp.setCST(vat);
                            pp.setCSTSurcharge(0.0);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (setting.getManageServiceTax() == 1) {
                        pp.setServiceTax(vat);
                        pp.setServiceSurcharge(0.0);
                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                    }


                    double total;

                    if (isGSTEnabled)
                        total = d + sgst + cgst + igst;
                    else
                        total = d + vat;

                    // Same write of the total to the label, pp and tag, then the gross total is
                    // refreshed.
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
                    addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
                    updateGrossTotal();

                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Delete asks for confirmation, and only YES changes anything.
        imgBtnDeleteItme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new AlertDialog.Builder(AddProposalActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The row view is removed from its current parent, then pp is
                                // removed from listPP, and the gross total is recomputed without
                                // them.
                                LinearLayout llParent = ((LinearLayout) addView.getParent());
                                llParent.removeView(addView);
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    // NO leaves the row as it is; the dialog just closes.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();


            }
        });

        // The initial amounts are computed once here, because no watcher fired for the values set
        // above. This mirrors the percentage watcher but uses the catalogue price and the qty
        // argument directly. Price 50, qty 2 and a 10 percent sales discount give d = 100, a
        // discount of 10, and 90 before tax.
        double d = product.getPrice()*qty;

        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", d));
        eTxtDiscount.setText("0.0");
        // An empty discount field skips the discount, so d stays the gross and the discount label
        // stays "0.0".
        if (getText(eTxtRowDiscount).length() > 0){
            double discPer = Double.parseDouble(getText(eTxtRowDiscount));
            double discount = (d * discPer / 100);
            pp.setDiscount(discount);
            pp.setDiscountPresent(discPer);
            eTxtDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", discount));
            d = d - discount;
        }
        eTxtRowTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", d));

        // Excise is added before the scheme taxes, exactly as in the watchers.
        if (!isGSTEnabled && setting.getManageExciseDuty()==1) {
            double eDuty = (d * pp.getExciseDutyPresent() / 100);
            double eSurcharge = (eDuty * pp.getExciseSurchargePresent() / 100);
            pp.setExciseDuty(eDuty);
            pp.setExciseSurcharge(eSurcharge);
            d = d + eDuty + eSurcharge;
            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
        }

        double sgst = 0, cgst = 0, igst = 0, vat = 0, vatSur = 0, vatAdd = 0;

        // GST parts are formatted and parsed back before they are summed, as in the watchers.
        if (isGSTEnabled) {
            if (SGST_IGST == 1) {
                double sgstTax = pp.getSGSTTax();
                double cgstTax = pp.getCGSTTax();
                sgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * sgstTax / 100)));
                cgst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * cgstTax / 100)));
                pp.setSGSTTaxAmount(sgst);
                pp.setCGSTTaxAmount(cgst);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
            }
            if (SGST_IGST == 2) {
                double igstTax = pp.getIGSTTax();
                igst = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (d * igstTax / 100)));
                pp.setIGSTTaxAmount(igst);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
            }
        } else {
            // The category type is tested directly here rather than through isProduct, which
            // addProduct set from the same type above.
            if (subcategory.getCategoryType() == 1) {
                if ((VAT_CST == 1) && (setting.getManageVat() == 1)) {
                    double vatPre = pp.getVATPresent();
                    double vatSurPre = pp.getVATSurchargePresent();
                    double vatAddPre = pp.getVATAdditionalTaxPresent();
                    vat = (d * vatPre / 100);
                    vatAdd = d * vatAddPre / 100;
                    vatSur = (vat + vatAdd) * vatSurPre / 100;
                    pp.setVAT(vat);
                    pp.setVATSurcharge(vatSur);
                    pp.setVATAdditionalTax(vatAdd);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                }
                if ((VAT_CST == 2) && (setting.getManageCST() == 1)) {
                    double vatPre = pp.getCSTPresent();
                    double vatSurPre = pp.getCSTSurchargePresent();
                    vat = (d * vatPre / 100);
                    vatSur = (vat * vatSurPre / 100);
                    pp.setCST(vat);
                    pp.setCSTSurcharge(vatSur);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                }
            }
            // A separate if rather than an else. Types 1 and 2 cannot both match, so at most one
            // of the two branches runs.
            if (subcategory.getCategoryType() == 2) {
                if ((setting.getManageServiceTax() == 1)) {
                    double vatPre = pp.getServiceTaxPresent();
                    double vatSurPre = pp.getServiceSurchargePresent();
                    vat = (d * vatPre / 100);
                    vatSur = (vat * vatSurPre / 100);
                    pp.setServiceTax(vat);
                    pp.setServiceSurcharge(vatSur);
                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                }
            }
        }


        // The total of the active scheme, worked out as in the watchers.
        double total;

        if (isGSTEnabled)
            total = d + sgst + cgst + igst;
        else
            total = d + vat + vatSur + vatAdd;

        // pp, the label and the tag all get the same formatted total before the row becomes
        // visible.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", total)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", total));
        addView.setTag("" + UIUtils.customDecimalConverter("#0.00", total));
        // The new row goes to the top of the container and its pp to the front of listPP, keeping
        // both in the same newest-first order.
        llParent = llProProduct;
        llParent.addView(addView, 0);
        listPP.add(0, pp);
        // The gross total is refreshed once pp is in the list.
        updateGrossTotal();
    }
}
