/*
 * Builds one editable line item of a sales proposal for each ProposalProduct and keeps its money
 * figures in step with what the user types. addProduct inflates a row and fills it from the
 * product and from db lookups. It then decides which tax lines to show: SGST with CGST, or IGST,
 * under GST; otherwise VAT, CST or service tax, plus excise. It attaches text watchers to the
 * quantity, price, discount-percent and discount-amount fields. Each watcher reruns the same chain
 * (base amount, discount, excise, tax, row total), writes the results into the ProposalProduct and
 * the row views, and calls updateGrossTotal. The tax-mode fields are shared by every row and read
 * whenever a watcher fires. The finished row and product go to position 0 of the layout and of
 * listPP together.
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
import android.widget.TextView;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Screen where proposal rows are assembled; addProduct depends on session, setting and db, which
 * are not declared in this class, for role checks, the price-edit setting and product lookups.
 */
public class AddProposalActivity extends BaseActivity {

    /**
     * Container for the product rows. addProduct inserts each new row at index 0, so the newest
     * row is on top, the same order that listPP keeps.
     */
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    /**
     * When true, addProduct derives SGST_IGST and VAT_CST from the product's own tax rates instead
     * of using whatever values those fields already hold; addProduct only reads this flag.
     */
    private boolean isEdit = false;
    /**
     * Non-GST tax scheme for goods rows: 1 shows and computes VAT with surcharge and additional
     * tax, 2 shows and computes CST with surcharge, 0 hides those lines and computes no tax. One
     * value serves every row, and the watchers read it when they fire, not when their row was
     * built, so the value left by the most recent addProduct call applies to all rows.
     */
    private int VAT_CST = 0;

    /**
     * GST split used when GST is on: 1 computes SGST and CGST, 2 computes IGST, 0 hides all three
     * lines and adds no GST. Like VAT_CST it is a single activity-wide value read at event time.
     */
    private int SGST_IGST = 0;
    /**
     * True for subcategory type 1 and false for type 2; the watchers use it to choose between the
     * VAT/CST path and the service-tax path. Any other category type leaves it unchanged.
     */
    private boolean isProduct;
    /**
     * In edit mode isSGST and isCGST are set to true together for a positive SGST rate, and isIGST
     * for a positive IGST rate; addProduct never sets them back to false.
     */
    private Boolean isSGST;
    private Boolean isCGST;
    private Boolean isIGST;
    /**
     * Set to true by addProduct when a product reports GST enabled. This method never sets it to
     * false, so once one GST product has been added, the GST path governs rows added afterwards
     * and the watchers of all rows.
     */
    private Boolean isGSTEnabled;

    /**
     * Products in the same order as the rows in llProProduct: new products are inserted at index
     * 0, and the delete dialog removes them together with their row.
     */
    private ArrayList<ProposalProduct> listPP;

    /**
     * Inflates a row for pp, fills it, wires its listeners and performs the first calculation. The
     * row and pp are added only when db returns a subcategory for the product. Every listener
     * captures pp and changes it in place, so the object held in listPP always carries the latest
     * quantity, price, discount and tax amounts.
     */
    private void addProduct(ProposalProduct pp) {
        LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent; llProProduct receives it only at the end, after
        // every field has been filled and the first totals computed.
        final View addView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        TextView txtProName = (TextView) addView.findViewById(R.id.txt_row_pro_name);
        TextView txtProID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        // Three amount views are kept apart: txtRowAmount shows the final total including tax,
        // txtProAmount shows price times quantity before discount, and txtTotalAmt shows the
        // amount after discount but before excise and tax.
        final TextView txtRowAmount = (TextView) addView.findViewById(R.id.txt_product_amount);
        final TextView txtProAmount = (TextView) addView.findViewById(R.id.etxt_row_prod_amount);
        final EditText etxtRowProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText etxtRowProPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        // Two discount inputs exist: the percentage field drives every calculation, while the
        // amount field only converts what is typed into a percentage.
        final EditText etxtDiscountPct = (EditText) addView.findViewById(R.id.etxt_row_prod_discount);
        final EditText etxtDiscountRs = (EditText) addView.findViewById(R.id.etxt_row_discount_rs);
        ImageButton imgBtnDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        final TextView txtDiscount = (TextView) addView.findViewById(R.id.tv_row_discount);
        final TextView txtTotalAmt = (TextView) addView.findViewById(R.id.tv_row_total_amount);
        // The VAT rate, surcharge and additional-tax views are shared with CST and service tax;
        // only their label text changes with the scheme.
        final TextView txtVAT = (TextView) addView.findViewById(R.id.etxt_row_prod_vat);
        final TextView eTxtRowVATAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);
        final TextView eTxtRowVATSur = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView eTxtRowVATSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);
        final TextView eTxtRowVATAdd = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView eTxtRowVATAddAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_vat_add_amt);
        // Each tax line sits in its own LinearLayout, and hiding uses GONE, so hidden lines take
        // no space in the row.
        final LinearLayout llVat = (LinearLayout)addView.findViewById(R.id.ll_vat);
        final LinearLayout llAddVat = (LinearLayout)addView.findViewById(R.id.ll_add_vat);
        final LinearLayout llVatSur = (LinearLayout)addView.findViewById(R.id.ll_vat_sur);
        final LinearLayout llED=(LinearLayout)addView.findViewById(R.id.ll_ed);

        RadioButton rbPercent = (RadioButton)addView.findViewById(R.id.rb_percentage);
        RadioButton rbValue = (RadioButton)addView.findViewById(R.id.rb_value);

        // Excise duty and its surcharge have their own label and amount views, used only when GST
        // is off.
        final TextView etxtRowEd = (TextView)addView.findViewById(R.id.etxt_row_prod_ed);
        final TextView eTxtRowEDAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView eTxtRowEdSurcharge = (TextView)addView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView eTxtRowEDSurAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        final LinearLayout llSgst=(LinearLayout)addView.findViewById(R.id.ll_sgst);
        final LinearLayout llCgst=(LinearLayout)addView.findViewById(R.id.ll_cgst);
        final LinearLayout llIgst=(LinearLayout)addView.findViewById(R.id.ll_igst);
        final TextView etxtRowSgst=(TextView)addView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView eTxtRowSGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_sgst_amt);
        final TextView etxtRowCgst=(TextView)addView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView eTxtRowCGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_cgst_amt);
        final TextView etxtRowIgst=(TextView)addView.findViewById(R.id.etxt_row_prod_igst);
        final TextView eTxtRowIGSTAmt = (TextView) addView.findViewById(R.id.etxt_row_prod_igst_amt);

            // The radio buttons only swap which discount input is visible. Neither field's text is
            // cleared, so switching keeps the values already entered, and both fields keep their
            // watchers active.
            rbPercent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        etxtDiscountRs.setVisibility(View.GONE);
                        etxtDiscountPct.setVisibility(View.VISIBLE);

                }
            });


            rbValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        etxtDiscountRs.setVisibility(View.VISIBLE);
                        etxtDiscountPct.setVisibility(View.GONE);

                }
            });


        // The percentage input starts out as the visible one, matching its role as the field that
        // feeds the totals.
        etxtDiscountRs.setVisibility(View.GONE);


        etxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // Price editing is allowed for role IDs 5 and 6 in all cases, and for 7 and 8 only when
        // setting.getPriceEditable() returns 1; every other role gets a disabled price field.
        if ((session.getRoleID() == 5) || (session.getRoleID() == 6)) {
            etxtRowProPrice.setEnabled(true);
        } else if ((session.getRoleID() == 7) && (setting.getPriceEditable() == 1)) {
            etxtRowProPrice.setEnabled(true);
        } else if ((session.getRoleID() == 8) && (setting.getPriceEditable() == 1)) {
            etxtRowProPrice.setEnabled(true);
        } else {
            etxtRowProPrice.setEnabled(false);
        }
        // These setText calls run before any watcher is attached further down, so filling the row
        // starts no recalculation; the explicit calculation at the end of the method produces the
        // first totals.
        txtProName.setText(db.getProductName(pp.getProductID()));
        txtProID.setText("" + pp.getProductID());
        etxtRowProQty.setText("" + pp.getQuantity());
        etxtRowProPrice.setText("" + pp.getPrice());
        // The subcategory decides goods versus service handling. It is fetched once here and its
        // category type is read again in the final calculation.
        SubCategory subcategory = db.getSubcategory(pp.getProductID());
        // With VAT, CST and service tax all zero, the three VAT-style lines are hidden up front;
        // the later branches can only hide them again or re-show the additional-tax line.
        if (pp.getVATPresent() == 0 && pp.getCSTPresent() == 0 && pp.getServiceTaxPresent() == 0) {
            llVat.setVisibility(addView.GONE);
            llAddVat.setVisibility(addView.GONE);
            llVatSur.setVisibility(addView.GONE);
        }

        // A GST product hides every VAT-style and excise line because, with GST on, neither VAT
        // nor excise is computed for any row.
        if (pp.getGSTEnabled() == 1) {
            isGSTEnabled = true;
            llVat.setVisibility(addView.GONE);
            llAddVat.setVisibility(addView.GONE);
            llVatSur.setVisibility(addView.GONE);
            llED.setVisibility(addView.GONE);
        }

        // Without a subcategory the row is not added at all
        if (subcategory == null) {
            return;
        }
        // Category types other than 1 and 2 leave isProduct at whatever an earlier row set.
        if (subcategory.getCategoryType() == 1) {
            isProduct = true;
        } else if (subcategory.getCategoryType() == 2) {
            isProduct = false;
        }

        // In edit mode the GST split comes from pp: a positive SGST rate selects 1, otherwise a
        // positive IGST rate selects 2, otherwise 0. For example, SGST 9 and IGST 0 gives 1, and
        // SGST 0 and IGST 18 gives 2. Outside edit mode SGST_IGST keeps its current value.
        if (isGSTEnabled) {
            if (isEdit) {
                if (Double.compare(pp.getSGSTTax(), 0.0) > 0) {
                    isSGST = true;
                    isCGST = true;
                    SGST_IGST = 1;
                } else if (Double.compare(pp.getIGSTTax(), 0.0) > 0) {
                    isIGST = true;
                    SGST_IGST = 2;
                } else {
                    SGST_IGST = 0;
                }
            }
            // For split 1, the SGST and CGST lines each show their rate label, or are hidden when
            // that rate is zero, and IGST is always hidden.
            if (SGST_IGST == 1) {
                if (pp.getSGSTTax() != 0) {
                    etxtRowSgst.setText("SGST @" + pp.getSGSTTax() + "%");
                } else
                    llSgst.setVisibility(View.GONE);


                if (pp.getCGSTTax() != 0) {
                    etxtRowCgst.setText("CGST @" + pp.getCGSTTax() + "%");
                } else
                    llCgst.setVisibility(View.GONE);

                llIgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 2) {
                if (pp.getIGSTTax() != 0) {
                    etxtRowIgst.setText("IGST @" + pp.getIGSTTax() + "%");
                } else
                    llIgst.setVisibility(View.GONE);


                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
            } else if (SGST_IGST == 0) {
                llSgst.setVisibility(View.GONE);
                llCgst.setVisibility(View.GONE);
                llIgst.setVisibility(View.GONE);
            }
        } else {
            // Non-GST rows never show GST lines, whatever SGST_IGST holds.
            llSgst.setVisibility(View.GONE);
            llCgst.setVisibility(View.GONE);
            llIgst.setVisibility(View.GONE);
            if (subcategory.getCategoryType() == 1) {
                isProduct = true;
                // In edit mode the VAT/CST choice is derived the same way: a positive VAT rate
                // selects 1, otherwise a positive CST rate selects 2, otherwise 0. If both rates
                // are positive, VAT wins.
                if (isEdit) {
                    if (Double.compare(pp.getVATPresent(),0.0)>0) {
                        VAT_CST = 1;
                    }
                    else if (Double.compare(pp.getCSTPresent(),0.0)>0) {
                        VAT_CST = 2;
                    }else {
                        VAT_CST = 0;
                    }
                }
                // Under VAT, each of the three lines (rate, surcharge, additional tax) shows only
                // when its rate is strictly positive, and otherwise is hidden with its amount
                // view.
                if (VAT_CST == 1) {
                    if (Double.compare(pp.getVATPresent(),0.0)>0) {
                        txtVAT.setText("VAT @" + pp.getVATPresent() + "%");
                    }
                    else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getVATSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                    // The additional-tax line is made visible explicitly because the all-zero
                    // check above may already have hidden its layout.
                    if (Double.compare(pp.getVATAdditionalTaxPresent(),0.0)>0) {
                        llAddVat.setVisibility(View.VISIBLE);
                        eTxtRowVATAdd.setVisibility(View.VISIBLE);
                        eTxtRowVATAddAmt.setVisibility(View.VISIBLE);
                        eTxtRowVATAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                    }
                    else{
                        llAddVat.setVisibility(View.GONE);
                        eTxtRowVATAdd.setVisibility(View.GONE);
                        eTxtRowVATAddAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 2) {
                    if (Double.compare(pp.getCSTPresent(),0.0)>0) {
                        txtVAT.setText("CST @" + pp.getCSTPresent() + "%");
                    }else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getCSTSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                } else if (VAT_CST == 0) {
                    // With no scheme chosen, all VAT-style lines are hidden and the watchers
                    // compute no VAT or CST.
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                }
            }
            // Service rows label the shared rate and surcharge views as service tax; a zero
            // service-tax rate hides all three VAT-style lines.
            if (subcategory.getCategoryType() == 2) {
                isProduct = false;
                // The inner repeat of this test always passes once the outer one has, so only the
                // surcharge line can be hidden here.
                if(Double.compare(pp.getServiceTaxPresent(),0.0)>0) {
                    if (Double.compare(pp.getServiceTaxPresent(),0.0)>0) {
                        txtVAT.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                    }
                    else{
                        llVat.setVisibility(View.GONE);
                        txtVAT.setVisibility(View.GONE);
                        eTxtRowVATAmt.setVisibility(View.GONE);
                    }
                    if (Double.compare(pp.getServiceSurchargePresent(),0.0)>0) {
                        eTxtRowVATSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                    }
                    else{
                        llVatSur.setVisibility(View.GONE);
                        eTxtRowVATSur.setVisibility(View.GONE);
                        eTxtRowVATSurAmt.setVisibility(View.GONE);
                    }
                }
                else {
                    llVat.setVisibility(addView.GONE);
                    llAddVat.setVisibility(addView.GONE);
                    llVatSur.setVisibility(addView.GONE);
                }
            }
        }
        // The stored discount percentage goes into the percent field.
        String discountText = "" + pp.getDiscountPresent()+"";
        etxtDiscountPct.setText(discountText);
        // The percentage is converted to an amount for the amount field as price × quantity ×
        // percent / 100. For example, price 100, quantity 3 and 5% give 15.0. The quantity is read
        // back from its field with Integer.parseInt, so that text must be a whole number.
        String discountRs = "" + (pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim()) * Double.parseDouble("" + etxtDiscountPct.getText().toString()) / 100);


        // This is set before the amount watcher exists, so it does not feed back into the
        // percentage.
        etxtDiscountRs.setText(discountRs);

        // Excise lines show only when GST is off and the excise rate is positive; the surcharge
        // line is hidden when its own rate is zero.
        if (!isGSTEnabled) {
            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                llED.setVisibility(View.VISIBLE);
                if (Double.compare(pp.getExciseDutyPresent(),0.0)>0) {
                    etxtRowEd.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                }
                else {
                    etxtRowEd.setVisibility(View.GONE);
                    eTxtRowEDAmt.setVisibility(View.GONE);
                }
                // The excise surcharge label is set independently of the duty label, so either
                // line can be hidden on its own.
                if (Double.compare(pp.getExciseSurchargePresent(),0.0)>0) {
                    eTxtRowEdSurcharge.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                }
                else{
                    eTxtRowEdSurcharge.setVisibility(View.GONE);
                    eTxtRowEDSurAmt.setVisibility(View.GONE);
                }
            }
        }

        new BaseInputConnection(etxtDiscountRs, true);
        // A discount entered as an amount is converted into a percentage
        etxtDiscountRs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The percentage is amount × 100 / (price × quantity). For example, price 50 and
                // quantity 4 give a base of 200, and typing 20 yields 10.0. Writing that into the
                // percent field fires the percent watcher, which recomputes every amount, so this
                // watcher itself writes nothing to pp.
                if (etxtDiscountRs.getText().length() > 0) {
                    // A lone '.' becomes '0.' with the cursor placed after it. Setting the text
                    // fires this watcher again, and '0.' parses as zero.
                    if(etxtDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                        etxtDiscountRs.setText("0.");
                        etxtDiscountRs.setSelection(2);
                    }
                    else{
                        double discountPercentage = (Double.parseDouble("" + etxtDiscountRs.getText().toString())) * 100;
                        discountPercentage = discountPercentage / (pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim()));
                        etxtDiscountPct.setText("" + discountPercentage);}
                } else {
                    // Clearing the amount sets the percentage to 0.0, and the percent watcher then
                    // recomputes the row without a discount.
                    etxtDiscountPct.setText("0.0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This connection lets the watcher remove the character just typed by sending a DEL key
        // event to the percent field.
        BaseInputConnection textFieldInputSales = new BaseInputConnection(etxtDiscountPct, true);
        etxtDiscountPct.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The percent watcher is the main recalculation path: it stores the discount in pp
                // and rebuilds every amount of the row from pp's price and the quantity text.
                if (etxtDiscountPct.getText().length() > 0) {
                    // A lone '.' becomes '0.'; the resulting re-entry parses '0.' as 0 and
                    // recomputes with no discount.
                    if(etxtDiscountPct.getText().toString().equalsIgnoreCase(".")) {
                        etxtDiscountPct.setText("0.");
                        etxtDiscountPct.setSelection(2);
                    }  else if(Float.parseFloat(etxtDiscountPct.getText().toString())>=100) {
                        // A discount of 100% or more is not allowed: delete the last typed character
                        textFieldInputSales.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }else {
                        // The base is pp's price times the quantity in the field, and the discount
                        // is base × percent / 100. For example, price 250, quantity 4 and 10% give
                        // a base of 1000 and a discount of 100, leaving 900.
                        double proAmount = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                        double discountPercentage = Float.parseFloat(etxtDiscountPct.getText().toString());
                        double discountAmount = (proAmount * discountPercentage) / 100;
                        pp.setDiscount(discountAmount);
                        pp.setDiscountPresent(discountPercentage);

                        // txtProAmount receives the amount before discount; proAmount is reduced
                        // only after that, so txtTotalAmt shows the discounted value.
                        txtProAmount.setText(""+UIUtils.customDecimalConverter("#0.00",proAmount));
                        proAmount -= discountAmount;
                        txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise is computed on the discounted amount, and its surcharge on the
                        // excise itself; both are then added to the base, so VAT, CST or service
                        // tax apply on top. For example, 900 at 10% excise gives 90, a 2%
                        // surcharge gives 1.80, and the base becomes 991.80.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        // All tax amounts start at zero, so the total below holds whichever branch
                        // runs, even when none does.
                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

                        if (isGSTEnabled) {
                            // GST amounts are cut to two decimals, by formatting with #0.00 and
                            // parsing back, before they are stored and summed, so the total
                            // matches the displayed figures. For example, a base of 1000 with SGST
                            // 9 and CGST 9 gives 90.00 each and a row total of 1180.00.
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // Goods rows use VAT or CST according to VAT_CST; service rows use
                            // service tax only when its rate is positive.
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    // VAT and the additional tax are both percentages of the base,
                                    // and the VAT surcharge is a percentage of their sum. For
                                    // example, base 1000 with VAT 5, additional 1 and surcharge 10
                                    // gives 50, 10 and 6, for a total of 1066. These amounts are
                                    // not rounded before summing; only the row total is.
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                }

                                // The CST surcharge applies to the CST amount alone. For example,
                                // base 1000 with CST 2 and surcharge 10 gives 20 and 2, for a
                                // total of 1022.
                                if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                // Service tax follows the CST pattern: the tax is taken on the
                                // base and the surcharge on the tax.
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }

                        // totalTax is the full row total: the base (including any excise) plus the
                        // taxes of the active scheme. The inactive scheme contributes its zero
                        // starting values.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        // Set all amounts to row TextViews
                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        // The product amount and the row tag both hold the two-decimal form of the
                        // total, and updateGrossTotal is called last, once pp holds every new
                        // figure.
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalTax));
                        updateGrossTotal();
                    }
                } else {
                    // An empty percent field is treated as 0%. The amounts are rebuilt without a
                    // discount, but this branch does not call setDiscount or setDiscountPresent,
                    // so pp keeps its previous discount values.
                    double discountPercentageTemp = 0;
                    double proAmounttemp = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                    double discountAmounttemp = (proAmounttemp * discountPercentageTemp) / 100;
                    proAmounttemp -= discountAmounttemp;
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmounttemp));
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmounttemp));
                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmounttemp));

                    // From here on, the excise, tax and total steps match the non-empty branch,
                    // applied to the undiscounted amount.
                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmounttemp * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmounttemp += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }
                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                    double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

                    // GST amounts are again rounded to two decimals before storage, here after
                    // both the SGST and CGST products have been formed.
                    if (isGSTEnabled) {

                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmounttemp * sgst;
                            sgstAmount = sgstAmount / 100;
                            cgstAmount = proAmounttemp * cgst;
                            cgstAmount = cgstAmount / 100;

                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));

                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);

                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmounttemp * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {

                        // Goods use VAT_CST to pick VAT or CST; the service path runs only for a
                        // positive service-tax rate.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                double vat = pp.getVATPresent();
                                double vatSur = pp.getVATSurchargePresent();
                                vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmounttemp;
                                vatAdditionalTax = vatAdditionalTax / 100;
                                vatTax = (vat * proAmounttemp) / 100;
                                vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                vatSurcharge = vatSurcharge / 100;

                                pp.setVAT(vatTax);
                                pp.setVATSurcharge(vatSurcharge);
                                pp.setVATAdditionalTax(vatAdditionalTax);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            } else if (VAT_CST == 2) {
                                double cst = pp.getCSTPresent();
                                double cstSurcharge1 = pp.getCSTSurchargePresent();
                                vatTax = (cst * proAmounttemp) / 100;
                                vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                pp.setCST(vatTax);
                                pp.setCSTSurcharge(vatSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                double serviceTax1 = pp.getServiceTaxPresent();
                                double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                vatTax = (serviceTax1 * proAmounttemp) / 100;
                                vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                pp.setServiceTax(vatTax);
                                pp.setServiceSurcharge(vatSurcharge);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }

                    // The row total and the stored product amount are produced exactly as in the
                    // discounted branch.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmounttemp + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmounttemp + vatTax + vatSurcharge + vatAdditionalTax;
                    }

                    // Set all amounts to row TextViews
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalTax));

                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Quantity edits store the new quantity in pp and rebuild the row using the current
        // percent text; the price comes from pp, which the price watcher keeps current.
        etxtRowProQty.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxtRowProQty.getText().length() > 0) {
                    if (etxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                        etxtRowProQty.setText("0.");
                        etxtRowProQty.setSelection(2);
                    }else{

                        // The quantity text is parsed as an integer and multiplied by pp's price;
                        // storing it in pp lets the price watcher use the same quantity later.
                        double proAmount = pp.getPrice() * Integer.parseInt(etxtRowProQty.getText().toString().trim());
                        try {
                            pp.setQuantity(Integer.parseInt(etxtRowProQty.getText().toString().trim()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
                        // This watcher recomputes the discount amount from the percent field for
                        // display and totals, but it does not write the discount back to pp.
                        double discountAmount = 0.0;
                        txtDiscount.setText("0.0");
                        // For example, price 40, quantity 5 and 10% give a base of 200, a discount
                        // of 20, and 180 before excise and tax.
                        if (etxtDiscountPct.getText().toString().length() > 0) {
                            discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                            discountAmount = (proAmount * discountAmount) / 100;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                            proAmount = proAmount - discountAmount;
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise again sits between the discount and the taxes, enlarging the base
                        // that the taxes are computed on.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;


                        // The GST and non-GST tax steps repeat those of the percent watcher,
                        // applied to the new quantity.
                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // For goods, VAT_CST picks VAT (surcharge on VAT plus additional tax)
                            // or CST (surcharge on CST alone).
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                } else if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }


                        // The total adds the taxes of the active scheme to the base and is stored
                        // in two-decimal form before the gross total is refreshed.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                        updateGrossTotal();
                    }
                } else {

                    // An empty quantity is stored as 0, so the base and the discount are zero, and
                    // excise on a zero base is zero too.
                    double proAmount = 0 * pp.getPrice();
                    try {
                        pp.setQuantity(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmount));
                    double discountAmount = 0.0;
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    // A non-empty percent field is still parsed here, but applied to a zero base
                    // it removes nothing.
                    if (etxtDiscountPct.getText().toString().length() > 0) {
                        discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                        discountAmount = (proAmount * discountAmount) / 100;
                        proAmount = proAmount - discountAmount;
                    }


                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmount += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }

                    // Non-GST taxes in this branch use a fixed rate of 0, and the additional tax
                    // is taken on the zero base, so VAT, CST and service tax are all stored as
                    // zero along with their surcharges.
                    double tax_pct = 0.0 ;
                    double vat_add_tax_pct = pp.getVATAdditionalTaxPresent() ;

                    double tax_amt = (proAmount * tax_pct) / 100;
                    double vat_add_tax_amt = (proAmount * vat_add_tax_pct) / 100;

                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;

                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmount * sgst;
                            sgstAmount = sgstAmount / 100;
                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = proAmount * cgst;
                            cgstAmount = cgstAmount / 100;
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmount * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {
                        // These writes reset pp's VAT, CST or service-tax amounts to zero, so a
                        // product whose quantity was cleared carries no leftover tax from an
                        // earlier quantity.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                pp.setVAT(tax_amt);
                                pp.setVATSurcharge(0.0);
                                pp.setVATAdditionalTax(vat_add_tax_amt);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            }
                            if (VAT_CST == 2) {
                                pp.setCST(tax_amt);
                                pp.setCSTSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                pp.setServiceTax(tax_amt);
                                pp.setServiceSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }
                    // Outside GST the total adds only tax_amt, which is zero here, so the row
                    // total equals the zero base.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmount + tax_amt;
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // Price edits parse the text as a double, store it in pp, and rebuild the row from pp's
        // quantity rather than the quantity text.
        etxtRowProPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etxtRowProPrice.getText().length() > 0) {
                    // A lone '.' becomes '0.'; Double.parseDouble reads '0.' as 0.0, so the
                    // re-entry recomputes the row at price zero.
                    if(etxtRowProPrice.getText().toString().equalsIgnoreCase(".")){
                        etxtRowProPrice.setText("0.");
                        etxtRowProPrice.setSelection(2);
                    }else{
                        // For example, price 12.5 with quantity 8 gives a base of 100.00, and a 5%
                        // discount leaves 95.00 before excise and tax.
                        double price=Double.parseDouble(etxtRowProPrice.getText().toString());
                        double proAmount = price * pp.getQuantity();
                        try {
                            pp.setPrice(price);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
                        // The discount is recomputed from the percent field, like in the quantity
                        // watcher, and is likewise not written back to pp.
                        double discountAmount = 0.0;
                        txtDiscount.setText("0.0");
                        if (etxtDiscountPct.getText().toString().length() > 0) {
                            discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                            discountAmount = (proAmount * discountAmount) / 100;
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
                            proAmount = proAmount - discountAmount;
                        }
                        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

                        // Excise is applied to the discounted base before any tax, as in the other
                        // watchers.
                        if (!isGSTEnabled) {
                            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                                pp.setExciseDuty(ed);
                                pp.setExciseSurcharge(eds);
                                proAmount += ed + eds;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                            }
                        }

                        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
                        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;


                        // The GST split and rounding follow the percent watcher exactly; only the
                        // base differs.
                        if (isGSTEnabled) {
                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();
                                sgstAmount = proAmount * sgst;
                                sgstAmount = sgstAmount / 100;
                                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                                cgstAmount = proAmount * cgst;
                                cgstAmount = cgstAmount / 100;
                                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                                pp.setSGSTTaxAmount(sgstAmount);
                                pp.setCGSTTaxAmount(cgstAmount);
                                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();
                                igstAmount = proAmount * igst;
                                igstAmount = igstAmount / 100;
                                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                                pp.setIGSTTaxAmount(igstAmount);
                                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                            }

                        } else {
                            // The non-GST tax amounts are recomputed from the rates in pp and
                            // written both to pp and to the shared amount views.
                            if (isProduct) {
                                if (VAT_CST == 1) {
                                    double vat = pp.getVATPresent();
                                    double vatSur = pp.getVATSurchargePresent();
                                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                                    vatAdditionalTax = vatAdditionalTax / 100;
                                    vatTax = (vat * proAmount) / 100;
                                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                                    vatSurcharge = vatSurcharge / 100;

                                    pp.setVAT(vatTax);
                                    pp.setVATSurcharge(vatSurcharge);
                                    pp.setVATAdditionalTax(vatAdditionalTax);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                                } else if (VAT_CST == 2) {
                                    double cst = pp.getCSTPresent();
                                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                                    vatTax = (cst * proAmount) / 100;
                                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                                    pp.setCST(vatTax);
                                    pp.setCSTSurcharge(vatSurcharge);
                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                                }
                            } else {
                                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                    double serviceTax1 = pp.getServiceTaxPresent();
                                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                                    vatTax = (serviceTax1 * proAmount) / 100;
                                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                                    pp.setServiceTax(vatTax);
                                    pp.setServiceSurcharge(vatSurcharge);

                                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                                }
                            }
                        }


                        // The row total is formatted once for the view, the stored amount and the
                        // tag, so all three agree.
                        double totalTax;
                        if (isGSTEnabled) {
                            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                        } else {
                            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
                        }

                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
                        addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));
                        updateGrossTotal();
                    }

                } else {

                    // An empty price is stored as 0.0. As with an empty quantity, every derived
                    // amount becomes zero.
                    double proAmount = pp.getQuantity() * 0;
                    try {
                        pp.setPrice(0.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proAmount));
                    double discountAmount = 0.0;
                    txtDiscount.setText("0.0");
                    txtTotalAmt.setText("0.0");
                    if (etxtDiscountPct.getText().toString().length() > 0) {
                        discountAmount = Float.parseFloat(etxtDiscountPct.getText().toString());
                        discountAmount = (proAmount * discountAmount) / 100;
                        proAmount = proAmount - discountAmount;
                    }


                    // Excise on a zero base is zero, but pp's excise fields are still overwritten,
                    // clearing earlier values.
                    if (!isGSTEnabled) {
                        if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                            double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                            double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                            pp.setExciseDuty(ed);
                            pp.setExciseSurcharge(eds);
                            proAmount += ed + eds;
                            eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                            eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
                        }
                    }

                    // The zero rate forces the VAT, CST or service-tax amounts below to zero.
                    double tax_pct  = 0.0 ;
                    double vat_add_tax_pct = pp.getVATAdditionalTaxPresent();

                    double tax_amt = (proAmount * tax_pct) / 100;
                    double vat_add_tax_amt = (proAmount * vat_add_tax_pct) / 100;

                    double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;

                    // GST amounts computed on a zero base round to 0.00 and replace the earlier
                    // SGST, CGST or IGST amounts in pp.
                    if (isGSTEnabled) {
                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();
                            sgstAmount = proAmount * sgst;
                            sgstAmount = sgstAmount / 100;
                            sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                            cgstAmount = proAmount * cgst;
                            cgstAmount = cgstAmount / 100;
                            cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                            pp.setSGSTTaxAmount(sgstAmount);
                            pp.setCGSTTaxAmount(cgstAmount);
                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();
                            igstAmount = proAmount * igst;
                            igstAmount = igstAmount / 100;
                            igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                            pp.setIGSTTaxAmount(igstAmount);
                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
                        }

                    } else {
                        // Goods rows reset the VAT or CST amounts and surcharges to zero; service
                        // rows do the same only when a service-tax rate is present.
                        if (isProduct) {
                            if (VAT_CST == 1) {
                                pp.setVAT(tax_amt);
                                pp.setVATSurcharge(0.0);
                                pp.setVATAdditionalTax(vat_add_tax_amt);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge().doubleValue()));
                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                            }
                            if (VAT_CST == 2) {
                                pp.setCST(tax_amt);
                                pp.setCSTSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                            }
                        } else {
                            if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                                pp.setServiceTax(tax_amt);
                                pp.setServiceSurcharge(0.0);
                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));
                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                            }
                        }
                    }

                    // With GST off, the total is the zero base plus tax_amt, itself zero.
                    double totalTax;
                    if (isGSTEnabled) {
                        totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
                    } else {
                        totalTax = proAmount + tax_amt;
                    }

                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalTax));
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",totalTax)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00",totalTax));

                    updateGrossTotal();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });





        // Deleting asks for confirmation first; only YES changes anything, and NO leaves the row,
        // the list and the totals untouched.
        imgBtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                new AlertDialog.Builder(AddProposalActivity.this)
                        .setMessage("Are you sure you want to delete this item.")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Remove the row from the layout and the product from the list
                                LinearLayout tempView = (LinearLayout) addView.getParent();
                                tempView.removeView(addView);
                                // ArrayList.remove(Object) drops the first element equal to pp;
                                // the gross total is refreshed only after both the view and the
                                // product are gone.
                                listPP.remove(pp);
                                updateGrossTotal();
                            }
                        })
                        .setNegativeButton("NO",  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        // This is the first calculation for the new row, mirroring the percent watcher but reading
        // both price and quantity from pp. The percent field already holds pp's stored percentage,
        // so the discount amount is recomputed and saved back into pp.
        double proAmount = pp.getPrice() * pp.getQuantity();
        txtProAmount.setText(UIUtils.customDecimalConverter("#0.00",proAmount));
        double discountAmount = 0.0;
        txtDiscount.setText("0.0");
        // An empty percent field skips the discount entirely and leaves pp's discount values as
        // they came in.
        if (getText(etxtDiscountPct).length() > 0) {
            double discountPercentage = Double.parseDouble(getText(etxtDiscountPct));
            discountAmount = (proAmount * discountPercentage) / 100;
            pp.setDiscount(discountAmount);
            pp.setDiscountPresent(discountPercentage);
            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", discountAmount));
            proAmount = proAmount - discountAmount;
        }
        txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proAmount));

        // As in the watchers, excise sits between the discount and the taxes and raises the base
        // on which they are computed.
        if (!isGSTEnabled) {
            if (Double.compare(pp.getExciseDutyPresent(), 0) > 0) {
                double ed = (proAmount * pp.getExciseDutyPresent()) / 100;
                double eds = (pp.getExciseSurchargePresent() * (ed)) / 100;
                pp.setExciseDuty(ed);
                pp.setExciseSurcharge(eds);
                proAmount += ed + eds;
                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty().doubleValue()));
                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge().doubleValue()));
            }
        }

        double cgstAmount = 0, sgstAmount = 0, igstAmount = 0;
        double vatTax = 0, vatSurcharge = 0, vatAdditionalTax = 0;

        // The GST amounts are rounded to two decimals after both the SGST and CGST products are
        // formed, then stored in pp and shown.
        if (isGSTEnabled) {
            if (SGST_IGST == 1) {
                double sgst = pp.getSGSTTax();
                double cgst = pp.getCGSTTax();
                sgstAmount = proAmount * sgst;
                sgstAmount = sgstAmount / 100;
                cgstAmount = proAmount * cgst;
                cgstAmount = cgstAmount / 100;
                sgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstAmount));
                cgstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstAmount));
                pp.setSGSTTaxAmount(sgstAmount);
                pp.setCGSTTaxAmount(cgstAmount);
                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount().doubleValue()));
                eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount().doubleValue()));
            }

            if (SGST_IGST == 2) {
                double igst = pp.getIGSTTax();
                igstAmount = proAmount * igst;
                igstAmount = igstAmount / 100;
                igstAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstAmount));
                pp.setIGSTTaxAmount(igstAmount);
                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount().doubleValue()));
            }

        } else {
            // Here the goods/service choice reads the subcategory directly instead of isProduct,
            // so the first calculation follows this product's own category type.
            if (subcategory.getCategoryType() == 1) {
                if (VAT_CST == 1) {
                    double vat = pp.getVATPresent();
                    double vatSur = pp.getVATSurchargePresent();
                    // For example, base 2000 with VAT 4, additional 1 and surcharge 5 gives 80, 20
                    // and (80 + 20) × 5 / 100 = 5, for a total of 2105.
                    vatTax = (vat * proAmount) / 100;
                    vatAdditionalTax = pp.getVATAdditionalTaxPresent() * proAmount;
                    vatAdditionalTax = vatAdditionalTax / 100;
                    vatSurcharge = (vatTax + vatAdditionalTax) * vatSur;
                    vatSurcharge = vatSurcharge / 100;

                    pp.setVAT(vatTax);
                    pp.setVATSurcharge(vatSurcharge);

                    pp.setVATAdditionalTax(vatAdditionalTax);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));

                    eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax().doubleValue()));
                }

                // The CST amount and its surcharge are computed on the same base and reuse the VAT
                // amount views.
                if (VAT_CST == 2) {
                    double cst = pp.getCSTPresent();
                    double cstSurcharge1 = pp.getCSTSurchargePresent();
                    vatTax = (cst * proAmount) / 100;
                    vatSurcharge = (cstSurcharge1 * vatTax) / 100;

                    pp.setCST(vatTax);
                    pp.setCSTSurcharge(vatSurcharge);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST().doubleValue()));
                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge().doubleValue()));
                }
            }

            // Service products take service tax on the base and the surcharge on that tax, but
            // only when the service-tax rate is positive.
            if (subcategory.getCategoryType() == 2) {
                if (Double.compare(pp.getServiceTaxPresent(), 0) > 0) {
                    double serviceTax1 = pp.getServiceTaxPresent();
                    double serviceSurcharge1 = pp.getServiceSurchargePresent();
                    vatTax = (serviceTax1 * proAmount) / 100;
                    vatSurcharge = (serviceSurcharge1 * vatTax) / 100;

                    pp.setServiceTax(vatTax);
                    pp.setServiceSurcharge(vatSurcharge);

                    eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax().doubleValue()));

                    eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge().doubleValue()));
                }
            }
        }

        // The initial total follows the same rule as the watchers: base plus the taxes of the
        // active scheme.
        double totalTax;
        if (isGSTEnabled) {
            totalTax = proAmount + sgstAmount + cgstAmount + igstAmount;
        } else {
            totalTax = proAmount + vatTax + vatSurcharge + vatAdditionalTax;
        }

        // The total is rounded into pp first, and the row view and tag show that stored value, so
        // view and model start out equal.
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalTax)));
        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", pp.getProductAmount().doubleValue()));
        addView.setTag(UIUtils.customDecimalConverter("#0.00", pp.getProductAmount().doubleValue()));

        // The finished row goes to the top of llProProduct.
        llProProduct.addView(addView, 0);

        // updateGrossTotal runs after the row is on screen but before pp is inserted into listPP.
        updateGrossTotal();

        // pp is inserted at index 0, so listPP keeps the same order as the rows in llProProduct.
        listPP.add(0, pp);

    }

}
