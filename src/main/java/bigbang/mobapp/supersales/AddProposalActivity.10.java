/*
 * Builds one editable line item of a sales proposal from a Product and keeps its amounts in step
 * while the user edits it. addMultipleProduct inflates a row view and rejects a product whose ID
 * is already in listPP. It reads the product's sub-category and the customer's tax type from the
 * database, and with the settings it decides which tax blocks to show and which rates to copy into
 * a new ProposalProduct. Four TextWatchers and one initial pass all run the same chain: gross,
 * minus discount, plus excise, plus GST or VAT/CST/service tax. The tax-mode fields are shared by
 * all rows and are read when an edit happens.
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
 * Proposal-entry activity: each chosen product becomes a row view in llProProduct and a
 * ProposalProduct in listPP, and the two are kept in the same order.
 */
public class AddProposalActivity extends BaseActivity {

    /**
     * Customer chooser. addMultipleProduct reads its selected item as a CustomerVendorResult only
     * when the proposal is not being edited and the direct-proposal switch is on, and takes that
     * item's ID as CustomerID.
     */
    @BindView(R.id.spin_customer)
    Spinner spinCustomer;

    /**
     * When checked on a new proposal, the customer used for the tax-type lookup comes from
     * spinCustomer instead of whatever CustomerID already holds.
     */
    @BindView(R.id.tbtn_direct_proposal)
    Switch tbtnDirectProposal;

    /**
     * Container for the product rows. New rows are inserted at index 0, so the newest product
     * appears first, in the same order as listPP.
     */
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    /**
     * While isEdit is false, the spinner may pick the customer. isProduct is set from each added
     * row's category type (1 gives true, 2 gives false), and every row's watchers read it at edit
     * time.
     */
    private boolean isEdit, isProduct;
    /**
     * Holds one ProposalProduct per row, inserted at index 0 together with its view and removed
     * together with it on delete. Its product IDs are scanned to refuse a product that is added
     * twice.
     */
    private ArrayList<ProposalProduct> listPP;

    /**
     * GST split for the current customer: 1 means SGST plus CGST, 2 means IGST, 0 means no GST
     * amounts. It is recomputed each time a GST product is added, and every row reads the current
     * value when it recalculates.
     */
    private int SGST_IGST = 0;
    /**
     * Set to true when an added product's sub-category has its GST flag at 1. This method only
     * ever assigns true to it, so once set it stays true for later rows handled here. The watchers
     * of all rows read its current value.
     */
    private Boolean isGSTEnabled;
    /**
     * CustomerID selects which customer's tax type is read from the database. VAT_CST is the
     * non-GST mode: 1 means VAT, 2 means CST, 0 means neither. It is left unchanged when the
     * customer's tax type is null.
     */
    private int CustomerID, VAT_CST = 0;

    /**
     * Adds a row and a ProposalProduct for product, unless that product ID is already listed. The
     * order of steps matters. Initial texts are written before any TextWatcher is attached, so
     * they do not trigger a recalculation. Next the watchers and the delete handler are attached,
     * then one explicit pass computes the amounts. Only after that is the row added to the layout
     * and the list and the gross total refreshed. The early return and both error toasts leave
     * llProProduct and listPP untouched.
     */
    private void addMultipleProduct(Product product) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the row stays detached until llProProduct.addView at the
        // end. The listeners capture rowView and pp as finals, so each row only changes its own
        // view and object.
        final View rowView = inflater.inflate(R.layout.row_proposal_product_detail, null);

        // Every view is looked up inside this row's own layout, so a row's watchers never touch
        // another row's fields even though they share the activity's tax-mode fields.
        final TextView txtRowProName = (TextView) rowView.findViewById(R.id.txt_row_pro_name);
        final TextView txtRowProID = (TextView) rowView.findViewById(R.id.txt_row_pro_id);
        // txtRowAmount shows the final row amount including taxes; txtProAmount shows the gross,
        // which is price times quantity before any discount.
        final TextView txtRowAmount = (TextView) rowView.findViewById(R.id.txt_product_amount);
        final TextView txtProAmount = (TextView) rowView.findViewById(R.id.etxt_row_prod_amount);
        // Quantity is parsed as a whole number everywhere in this method, while price and discount
        // are parsed as decimals.
        final EditText eTxtRowProQty = (EditText) rowView.findViewById(R.id.etxt_row_prod_qty);
        final EditText eTxtRowProPrice = (EditText) rowView.findViewById(R.id.etxt_row_prod_price);
        final EditText eTxtRowDiscount = (EditText) rowView.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = (EditText) rowView.findViewById(R.id.etxt_row_discount_rs);
        ImageButton imgBtnDeleteItem = (ImageButton) rowView.findViewById(R.id.imgbtn_delete_item);

        // txtDiscount shows the discount in rupees. txtTotalAmt shows the amount after discount
        // but before excise and tax, despite its name.
        final TextView txtDiscount = (TextView) rowView.findViewById(R.id.tv_row_discount);
        final TextView txtTotalAmt = (TextView) rowView.findViewById(R.id.tv_row_total_amount);

        // The VAT label and amount views are reused: they show VAT, CST or Service tax, depending
        // on the mode chosen below.
        final TextView eTxtRowVAT = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat);
        final TextView eTxtRowVATAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_amt);
        LinearLayout llVat = (LinearLayout) rowView.findViewById(R.id.ll_vat);
        LinearLayout llAddVat = (LinearLayout) rowView.findViewById(R.id.ll_add_vat);

        // The VAT surcharge views are reused in the same way for the CST surcharge and the service
        // surcharge.
        LinearLayout llVatSur = (LinearLayout) rowView.findViewById(R.id.ll_vat_sur);
        final TextView eTxtRowVATSur = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_surcharge);
        final TextView eTxtRowVATSurAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_surcharge_amt);

        // Additional-tax views are used only in VAT mode; no other mode fills them.
        final TextView eTxtRowVATAdd = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_add);
        final TextView eTxtRowVATAddAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_vat_add_amt);

        // Excise duty block. It is hidden for GST products and made visible for non-GST products
        // when excise duty is managed.
        LinearLayout llEd = (LinearLayout) rowView.findViewById(R.id.ll_ed);
        final TextView eTxtRowED = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed);
        final TextView eTxtRowEDAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_amt);
        final TextView eTxtRowEDSur = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_surcharge);
        final TextView eTxtRowEDSurAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_ed_surcharge_amt);

        // GST blocks: SGST and CGST appear together in split 1, and IGST appears alone in split 2.
        LinearLayout llSgst = (LinearLayout) rowView.findViewById(R.id.ll_sgst);
        LinearLayout llCgst = (LinearLayout) rowView.findViewById(R.id.ll_cgst);
        LinearLayout llIgst = (LinearLayout) rowView.findViewById(R.id.ll_igst);

        final TextView eTxtRowSGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_sgst);
        final TextView eTxtRowSGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_sgst_amt);
        final TextView eTxtRowCGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_cgst);
        final TextView eTxtRowCGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_cgst_amt);
        final TextView eTxtRowIGST = (TextView) rowView.findViewById(R.id.etxt_row_prod_igst);
        final TextView eTxtRowIGSTAmt = (TextView) rowView.findViewById(R.id.etxt_row_prod_igst_amt);


        // Makes the rupee discount field visible; its watcher turns a typed amount back into a
        // percent.
        eTxtRowDiscountRs.setVisibility(View.VISIBLE);

        // The digit limit is attached before any text is set on the price field, so later edits
        // are constrained by DecimalDigitsInputFilter(7, 2).
        eTxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});

        // Created before the duplicate check, so a rejected product just drops this object. It is
        // the only per-row state that the watchers write into.
        final ProposalProduct pp = new ProposalProduct();
        // The quantity text is set before the watchers exist, so it does not trigger a
        // recalculation.
        eTxtRowProQty.setText("" + product.getQuantity());
        // Parses the quantity through its string form. On failure the trace is printed and pp
        // keeps its default quantity, which the initial pass and the price watcher then use.
        try {
            pp.setQuantity(Integer.parseInt("" + product.getQuantity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything that follows needs a product; when it is null the user is asked to select one
        // instead.
        if (product != null) {

            // Linear scan over listPP. A matching product ID shows a toast and returns before
            // anything is attached, so adding the same product twice leaves just one row.
            int productId = product.getProductId();
            for (int i = 0; i < listPP.size(); i++) {
                if (productId == listPP.get(i).getProductID()) {
                    toast("Product already added.");
                    return;
                }
            }
            // pp starts with the catalogue price. The price watcher later overwrites it with typed
            // values, and the discount and quantity watchers read it from pp.
            pp.setProductID(product.getProductId());
            pp.setPrice(product.getPrice());
            SubCategory subCategory = null;
            // The sub-category supplies both the tax rates and the category type. A null result or
            // a null category type skips all the row setup and shows the sub-category toast.
            subCategory = db.getSubcategoryData(product.getProductSubCatId());

            if (subCategory != null && subCategory.getCategoryType() != null) {

                // Any flag value other than 1 leaves isGSTEnabled as it already was, not false.
                if (subCategory.getGSTEnabled() == 1) {
                    isGSTEnabled = true;
                }

                // Price editing: roles 5 and 6 may always edit the price. Roles 7 and 8 may edit
                // it only when the setting's price-editable flag is 1. Every other role gets a
                // read-only price field.
                if (session.getRoleID() == 5 || session.getRoleID() == 6) {
                    eTxtRowProPrice.setEnabled(true);
                } else if (session.getRoleID() == 7 && setting.getPriceEditable() == 1) {
                    eTxtRowProPrice.setEnabled(true);
                } else if (session.getRoleID() == 8 && setting.getPriceEditable() == 1) {
                    eTxtRowProPrice.setEnabled(true);
                } else {
                    eTxtRowProPrice.setEnabled(false);
                }


                // Initial row texts. The discount percent comes from the product's sales discount.
                eTxtRowProPrice.setText("" + product.getPrice());
                txtRowProName.setText(product.getProductName());
                txtRowProID.setText("" + product.getProductId());
                eTxtRowDiscount.setText("" + product.getSalesDiscount());

                // Here qty holds price times quantity, the gross amount used to turn the percent
                // into rupees. For example, price 200 × quantity 3 = 600, and a 10% discount gives
                // 60.
                double qty = pp.getPrice();
                qty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                double discAmt = qty * Double.parseDouble("" + eTxtRowDiscount.getText().toString()) / 100;
                // Written before the rupee-discount watcher is attached, so this value does not
                // feed back into the percent field.
                eTxtRowDiscountRs.setText("" + discAmt);

                // The spinner is consulted only for new proposals with the direct switch on.
                // Otherwise CustomerID keeps the value it already holds.
                if (isEdit == false) {
                    if (tbtnDirectProposal.isChecked()) {
                        CustomerVendorResult obj = (CustomerVendorResult) spinCustomer.getSelectedItem();
                        CustomerID = obj.getID();
                    }
                }

                // The customer's tax-type string decides VAT versus CST and SGST versus IGST. The
                // non-GST code treats null, and in one place empty, as having no tax type.
                String taxType = db.getCustomerTaxType(CustomerID);
                // First visibility pass: GST blocks and VAT or excise blocks are never both shown
                // for the same row.
                if (isGSTEnabled) {
                    //Service Tax and Excise Duty should not be applied on GST enabled
                    llVat.setVisibility(View.GONE);
                    llAddVat.setVisibility(View.GONE);
                    llVatSur.setVisibility(View.GONE);
                    llEd.setVisibility(View.GONE);
                } else {
                    llSgst.setVisibility(View.GONE);
                    llCgst.setVisibility(View.GONE);
                    llIgst.setVisibility(View.GONE);

                    // Non-GST rows: when VAT, CST and service tax are all unmanaged, the VAT-style
                    // blocks are hidden. When only service tax is unmanaged, they are hidden for
                    // customers whose tax type is null or empty. When service tax is managed, they
                    // stay visible here and the category-specific code below decides.
                    if (setting.getManageVat() == 0 && setting.getManageCST() == 0 && setting.getManageServiceTax() == 0) {
                        llVat.setVisibility(View.GONE);
                        llAddVat.setVisibility(View.GONE);
                        llVatSur.setVisibility(View.GONE);
                    } else if (setting.getManageServiceTax() == 0) {
                        if (taxType != null) {
                            if (taxType.length() == 0) {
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

                // Picks the GST split from the customer tax type, compared ignoring case. "vat"
                // with SGST managed gives 1, "cst" with IGST managed gives 2, and anything else
                // gives 0. For example, tax type CST with IGST managed yields 2.
                if (isGSTEnabled) {
                    if (taxType.equalsIgnoreCase("vat") && setting.getManageSGST() == 1) {
                        SGST_IGST = 1;
                    } else if (taxType.equalsIgnoreCase("cst") && setting.getManageIGST() == 1) {
                        SGST_IGST = 2;
                    } else {
                        SGST_IGST = 0;
                    }
                } else {
                    // Non-GST mode: services (category type 2) get VAT_CST 0. Products use vat or
                    // cst only if that tax is managed. A null tax type leaves VAT_CST as an
                    // earlier row set it.
                    if (subCategory.getCategoryType() == 2) {
                        VAT_CST = 0;
                    } else {
                        if (taxType != null) {
                            if (taxType.equalsIgnoreCase("vat") && setting.getManageVat() == 1) {
                                VAT_CST = 1;
                            } else if (taxType.equalsIgnoreCase("cst") && setting.getManageCST() == 1) {
                                VAT_CST = 2;
                            } else {
                                VAT_CST = 0;
                            }
                        }
                    }
                }

                // Second pass: copies the chosen rates into pp and writes their labels. A zero
                // rate hides its block, so no zero line is shown.
                if (isGSTEnabled) {

                    // Split 1 copies both the SGST and CGST rates, hides each one separately if
                    // its rate is zero, and always hides IGST.
                    if (SGST_IGST == 1 && setting.getManageSGST() == 1) {
                        //SGST rate
                        pp.setSGSTTax(subCategory.getSGSTTax());
                        if (pp.getSGSTTax() != 0) {
                            eTxtRowSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                        } else {
                            llSgst.setVisibility(View.GONE);
                        }
                        //CGST rate
                        pp.setCGSTTax(subCategory.getCGSTTax());
                        if (pp.getCGSTTax() != 0) {
                            eTxtRowCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                        } else {
                            llCgst.setVisibility(View.GONE);
                        }
                        llIgst.setVisibility(View.GONE);
                    } else if (SGST_IGST == 2 && setting.getManageIGST() == 1) {
                        //IGST rate
                        pp.setIGSTTax(subCategory.getIGSTTax());
                        if (pp.getIGSTTax() != 0) {
                            eTxtRowIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                        } else {
                            llIgst.setVisibility(View.GONE);
                        }
                        llSgst.setVisibility(View.GONE);
                        llCgst.setVisibility(View.GONE);
                    } else if (SGST_IGST == 0) {
                        llSgst.setVisibility(View.GONE);
                        llCgst.setVisibility(View.GONE);
                        llIgst.setVisibility(View.GONE);
                    }
                } else {

                    // Products: isProduct becomes true, and VAT_CST decides which set of rates is
                    // copied into pp.
                    if (subCategory.getCategoryType() == 1) {
                        isProduct = true;
                        // VAT mode copies the VAT, VAT surcharge and VAT additional-tax rates. The
                        // additional-tax block is made visible explicitly when its rate is
                        // non-zero, because the earlier pass may have hidden it.
                        if (VAT_CST == 1 && setting.getManageVat() == 1) {
                            pp.setVATPresent(subCategory.getVAT());
                            pp.setVATSurchargePresent(subCategory.getVAT_Surchages());
                            pp.setVATAdditionalTaxPresent(subCategory.getVATAdditionalTax());

                            if (pp.getVATPresent() != 0) {
                                eTxtRowVAT.setText("VAT @" + pp.getVATPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getVATSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("VAT Surcharges @" + pp.getVATSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                            if (pp.getVATAdditionalTaxPresent() != 0) {
                                llAddVat.setVisibility(View.VISIBLE);
                                eTxtRowVATAdd.setVisibility(View.VISIBLE);
                                eTxtRowVATAddAmt.setVisibility(View.VISIBLE);
                                eTxtRowVATAdd.setText("VAT Additional Tax @" + pp.getVATAdditionalTaxPresent() + "%");
                            } else {
                                llAddVat.setVisibility(View.GONE);
                                eTxtRowVATAdd.setVisibility(View.GONE);
                                eTxtRowVATAddAmt.setVisibility(View.GONE);
                            }
                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                            pp.setCSTPresent(subCategory.getCST());
                            pp.setCSTSurchargePresent(subCategory.getCST_Surchages());
                            if (pp.getCSTPresent() != 0) {
                                eTxtRowVAT.setText("CST @" + pp.getCSTPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getCSTSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("CST Surcharges @" + pp.getCSTSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                        } else if (VAT_CST == 0) {
                            llVat.setVisibility(View.GONE);
                            llAddVat.setVisibility(View.GONE);
                            llVatSur.setVisibility(View.GONE);
                        }
                    } else if (subCategory.getCategoryType() == 2) { //SERVICE
                        isProduct = false;
                        if (setting.getManageServiceTax() == 1) {
                            pp.setServiceTaxPresent(subCategory.getService_Tax());
                            pp.setServiceSurchargePresent(subCategory.getService_Surchages());
                            if (pp.getServiceTaxPresent() != 0) {
                                eTxtRowVAT.setText("Service tax @" + pp.getServiceTaxPresent() + "%");
                            } else {
                                llVat.setVisibility(View.GONE);
                                eTxtRowVAT.setVisibility(View.GONE);
                                eTxtRowVATAmt.setVisibility(View.GONE);
                            }
                            if (pp.getServiceSurchargePresent() != 0) {
                                eTxtRowVATSur.setText("Service Surcharges @" + pp.getServiceSurchargePresent() + "%");
                            } else {
                                llVatSur.setVisibility(View.GONE);
                                eTxtRowVATSur.setVisibility(View.GONE);
                                eTxtRowVATSurAmt.setVisibility(View.GONE);
                            }
                        } else {
                            llVat.setVisibility(View.GONE);
                            llAddVat.setVisibility(View.GONE);
                            llVatSur.setVisibility(View.GONE);
                        }
                    }

                    // Excise applies to any non-GST item when managed, whether product or service.
                    // A zero rate hides only its label and amount views, not the excise block
                    // itself.
                    if (setting.getManageExciseDuty() == 1) {
                        llEd.setVisibility(View.VISIBLE);
                        pp.setExciseDutyPresent(subCategory.getExcise_Duty());
                        pp.setExciseSurchargePresent(subCategory.getExcise_Surchages());

                        llEd.setVisibility(View.VISIBLE);
                        if (pp.getExciseDutyPresent() != 0) {
                            eTxtRowED.setText("Excise Duty @" + pp.getExciseDutyPresent() + "%");
                        } else {
                            eTxtRowED.setVisibility(View.GONE);
                            eTxtRowEDAmt.setVisibility(View.GONE);
                        }
                        if (pp.getExciseSurchargePresent() != 0) {
                            eTxtRowEDSur.setText("Excise Duty Surcharges @" + pp.getExciseSurchargePresent() + "%");
                        } else {
                            eTxtRowEDSur.setVisibility(View.GONE);
                            eTxtRowEDSurAmt.setVisibility(View.GONE);
                        }
                    }
                }


        /* **********************************************************
            ROW TEXT CHANGE LISTNERS
         * **********************************************************/

                /* ************************************************************************
             *   Discount Amount
            * ************************************************************************/
                @SuppressWarnings("resource")
                final BaseInputConnection textFieldInputConnection1 = new BaseInputConnection(eTxtRowDiscountRs, true);
                // Rupee-discount watcher: turns an amount into a percent of price times quantity
                // and writes it into the percent field, whose own watcher then redoes all the
                // totals. For example, 60 on 200 × 3 = 600 gives 10.0. Clearing the field writes
                // 0.0, so the row falls back to no discount.
                eTxtRowDiscountRs.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence ch, int start, int before, int count) {
                        if (eTxtRowDiscountRs.getText().length() > 0) {
                            // A lone dot becomes "0." with the cursor after it, so the next
                            // keystroke continues a valid number. This setText fires the watcher
                            // again, and "0." parses as zero.
                            if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowDiscountRs.setText("0.");
                                eTxtRowDiscountRs.setSelection(2);
                            } else {
                                double qty = pp.getPrice();
                                // Quantity is read from the field and price from pp, so a price
                                // typed earlier is already reflected here.
                                qty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                // Percent = amount × 100 / gross. For example, 45 on a gross of
                                // 900 gives 5.0.
                                double discAmt = Double.parseDouble("" + eTxtRowDiscountRs.getText().toString()) * 100 / qty;
                                eTxtRowDiscount.setText("" + discAmt);
                            }
                        } else {
                            eTxtRowDiscount.setText("0.0");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                /* ************************************************************************
             *   Discount
            * ************************************************************************/
                //Method to manage keyboard backSpace button
                final BaseInputConnection textFieldInputDiscount = new BaseInputConnection(eTxtRowDiscount, true);

                // Percent-discount watcher, the main recalculation. The rupee field also reaches
                // it indirectly by rewriting this field. It runs gross, discount, excise, tax and
                // total, then writes the views, pp and the row tag, and finally calls
                // updateGrossTotal.
                TextWatcher discountWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence ch, int start, int before, int count) {

                        if (eTxtRowDiscount.getText().length() > 0) {
                            // Same lone-dot handling as the rupee field. The rewritten "0." fires
                            // this watcher again and parses as a zero percent.
                            if (eTxtRowDiscount.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowDiscount.setText("0.");
                                eTxtRowDiscount.setSelection(2);
                            } else {

                                // Parsed as a float and widened to double, so the percent carries
                                // float precision into the later arithmetic.
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                // Percentages of 100 or more are refused by sending a delete key
                                // through an input connection bound to this field, which removes
                                // the character before the cursor. For example, typing 100 falls
                                // back to 10, and that edit fires the watcher again with the
                                // shorter value.
                                if (disc >= 100) {
                                    textFieldInputDiscount.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                } else {
                                    // Gross uses pp's price, which the price watcher keeps
                                    // current, times the quantity currently in the field.
                                    double proQty = pp.getPrice();
                                    proQty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                    txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                    // pp keeps both the percent and the rupee amount: 10% of 600
                                    // stores 10 and 60.
                                    double discPresent = disc;
                                    disc = proQty * disc / 100;
                                    pp.setDiscount(disc);
                                    pp.setDiscountPresent(discPresent);
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));

                                    // From here proQty is the taxable base after discount (540 in
                                    // the example). It is shown as txtTotalAmt before any excise
                                    // or tax is added.
                                    proQty -= disc;
                                    double exciseDuty = 0;
                                    double exciseSurcharge = 0;
                                    txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                    // Excise applies only when GST is off and excise is managed.
                                    // The duty is a percent of the base, and its surcharge is a
                                    // percent of the duty. For example, 12% of 540 = 64.8, and 2%
                                    // of that = 1.296. The base grows to 606.096, so every later
                                    // tax is charged on top of excise.
                                    if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                        exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                        exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                        pp.setExciseDuty(exciseDuty);
                                        pp.setExciseSurcharge(exciseSurcharge);

                                        proQty += exciseDuty + exciseSurcharge;
                                        eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                        eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                    }

                                    // All tax amounts start at zero, so modes that do not apply
                                    // add nothing to the total formula below.
                                    double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                    double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                                    if (isGSTEnabled) {
                                        // SGST and CGST are each a percent of the base, rounded to
                                        // two decimals by formatting with #0.00 and parsing back
                                        // before they are summed. For example, 9% and 9% of 540
                                        // give 48.60 each.
                                        if (SGST_IGST == 1) {
                                            double sgstTax = pp.getSGSTTax();
                                            double cgstTax = pp.getCGSTTax();

                                            //SGST AMount Calculation
                                            sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                            cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                            pp.setSGSTTaxAmount(sgstTaxAmount);
                                            pp.setCGSTTaxAmount(cgstTaxAmount);

                                            //SGST
                                            eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                            eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                        }
                                        // IGST is computed and rounded the same way: 18% of 540
                                        // gives 97.20. The split holds one value, so SGST/CGST and
                                        // IGST never both add to one total.
                                        if (SGST_IGST == 2) {
                                            //IGST Calculation
                                            double igstTax = pp.getIGSTTax();

                                            //IGST AMount Calculation
                                            igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                            pp.setIGSTTaxAmount(igstTaxAmount);
                                            eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                        }
                                    } else {
                                        // isProduct is the activity-wide flag left by the most
                                        // recently added row with category type 1 or 2, not a
                                        // value captured for this row.
                                        if (isProduct) {
                                            //PRODUCTS
                                            if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                                double vat = pp.getVATPresent();
                                                vatSur = pp.getVATSurchargePresent();
                                                vatAdd = pp.getVATAdditionalTaxPresent();

                                                vatAdd = vatAdd * proQty / 100;
                                                tax = vat * proQty / 100;
                                                vatSur = (tax + vatAdd) * vatSur / 100;
                                                pp.setVAT(tax);
                                                pp.setVATSurcharge(vatSur);
                                                pp.setVATAdditionalTax(vatAdd);

                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                                eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                            }
                                            // CST: the surcharge is a percent of the CST amount
                                            // alone. For example, 2% CST on 540 gives 10.8, and a
                                            // 10% surcharge gives 1.08. vatAdd stays zero in this
                                            // mode.
                                            if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                                double vat = pp.getCSTPresent();
                                                vatSur = pp.getCSTSurchargePresent();
                                                tax = vat * proQty / 100;
                                                vatSur = vatSur * tax / 100;

                                                pp.setCST(tax);
                                                pp.setCSTSurcharge(vatSur);
                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                            }
                                        } else {
                                            // Service tax works like CST, with the rate on the
                                            // base and the surcharge on the tax. For example, 15%
                                            // of 540 is 81, and a 0.5% surcharge is 0.405.
                                            if (setting.getManageServiceTax() == 1) { //SERVICE
                                                double serviceTaxPer = pp.getServiceTaxPresent();
                                                vatSur = pp.getServiceSurchargePresent();

                                                tax = serviceTaxPer * proQty / 100;
                                                vatSur = vatSur * tax / 100;

                                                pp.setServiceTax(tax);
                                                pp.setServiceSurcharge(vatSur);

                                                eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                                eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                            }
                                        }
                                    }

                                    //Total Amount Calculation
                                    if (isGSTEnabled) {
                                        // Row total = base (already including any excise) plus the
                                        // applicable taxes. VAT example: 540 + 27 + 3.24 + 5.4 =
                                        // 575.64. SGST example: 540 + 48.60 + 48.60 = 637.20.
                                        amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                    } else {
                                        amt = proQty + tax + vatSur + vatAdd;
                                    }
                                    // The total is displayed, stored in pp rounded to two
                                    // decimals, and set as the row view's tag as a string.
                                    // updateGrossTotal runs only after all three hold the new
                                    // value.
                                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                    rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                                    updateGrossTotal();
                                }
                            }
                        } else {
                            //if Discount Field is empty
                            double proQty = pp.getPrice();
                            proQty *= Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                            double disc = 0;

                            // disc is always zero here; the formula just keeps the shape of the
                            // non-empty case.
                            disc = proQty * disc / 100;
                            pp.setDiscount(0.0);

                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));

                            proQty -= disc;
                            double exciseDuty = 0, exciseSurcharge = 0, amt, tax = 0, vatSur = 0, vatAdd = 0;
                            txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                            // Excise and taxes follow the same rules as the non-empty case, now on
                            // the undiscounted base. For example, 600 with 12% excise gives 72,
                            // and with a 2% surcharge 1.44, making the base 673.44.
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            // GST is again rounded before summing: 9% of 600 gives 54.00 each for
                            // SGST and CGST.
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                // Only VAT mode fills vatAdd. For CST and service tax it stays
                                // zero and adds nothing to the total.
                                if (isProduct) {
                                    //PRODUCTS
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                        double vat = pp.getVATPresent();

                                        vatSur = pp.getVATSurchargePresent();
                                        vatAdd = pp.getVATAdditionalTaxPresent();

                                        vatAdd = vatAdd * proQty / 100;
                                        tax = vat * proQty / 100;
                                        vatSur = (tax + vatAdd) * vatSur / 100;

                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);

                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                        double vat = pp.getCSTPresent();
                                        vatSur = pp.getCSTSurchargePresent();
                                        tax = vat * proQty / 100;
                                        vatSur = vatSur * tax / 100;

                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        double serviceTaxPer = pp.getServiceTaxPresent();
                                        vatSur = pp.getServiceSurchargePresent();

                                        tax = serviceTaxPer * proQty / 100;
                                        vatSur = vatSur * tax / 100;

                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);

                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // Same total formula as the non-empty branch, followed by the same
                                // three writes and the gross refresh.
                                amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                            } else {
                                amt = proQty + tax + vatSur + vatAdd;
                            }

                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                };

                // Once attached, any text the rupee watcher writes into the percent field reaches
                // this watcher, so both discount inputs end in one recalculation.
                eTxtRowDiscount.addTextChangedListener(discountWatcher);

                // Quantity watcher: re-parses the quantity, stores it in pp for the price watcher,
                // and recomputes the row from pp's price and the current discount percent. Only
                // the displayed discount changes here; pp's discount fields keep what the discount
                // watcher or initial pass last wrote.
                eTxtRowProQty.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        if (eTxtRowProQty.getText().length() > 0) {
                            // A lone dot is turned into "0." with the cursor after it, which fires
                            // this watcher again.
                            if (eTxtRowProQty.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowProQty.setText("0.");
                                eTxtRowProQty.setSelection(2);
                            } else {
                                // Gross = pp's price times the parsed whole-number quantity. For
                                // example, price 200 and quantity 4 give 800.
                                double proQty = pp.getPrice() * Integer.parseInt(eTxtRowProQty.getText().toString().trim());

                                try {
                                    pp.setQuantity(Integer.parseInt(eTxtRowProQty.getText().toString().trim()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                                txtDiscount.setText("0.0");
                                // The discount percent shapes only the display and the base: 10%
                                // of 800 shows 80 and leaves 720.
                                if (eTxtRowDiscount.getText().toString().length() > 0) {
                                    double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                    disc = proQty * disc / 100;
                                    proQty = proQty - disc;
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                                }
                                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                double exciseDuty = 0;
                                double exciseSurcharge = 0;
                                // Excise, then GST or VAT/CST/service tax, follow the same
                                // formulas as the discount watcher on the new base. For example,
                                // 5% VAT on 720 is 36.
                                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                    pp.setExciseDuty(exciseDuty);
                                    pp.setExciseSurcharge(exciseSurcharge);
                                    proQty += exciseDuty + exciseSurcharge;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                }

                                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                                if (isGSTEnabled) {
                                    if (SGST_IGST == 1) {
                                        double sgstTax = pp.getSGSTTax();
                                        double cgstTax = pp.getCGSTTax();

                                        //SGST Amount Calculation
                                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                        pp.setSGSTTaxAmount(sgstTaxAmount);
                                        pp.setCGSTTaxAmount(cgstTaxAmount);

                                        //SGST
                                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                    }
                                    if (SGST_IGST == 2) {
                                        //IGST Calculation
                                        double igstTax = pp.getIGSTTax();

                                        //IGST AMount Calculation
                                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                        pp.setIGSTTaxAmount(igstTaxAmount);
                                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                    }
                                } else {
                                    if (isProduct) {
                                        //PRODUCTS
                                        if (VAT_CST == 1 && setting.getManageVat() == 1) { //VAT
                                            double vat = pp.getVATPresent();

                                            vatSur = pp.getVATSurchargePresent();
                                            vatAdd = pp.getVATAdditionalTaxPresent();

                                            vatAdd = vatAdd * proQty / 100;
                                            tax = vat * proQty / 100;
                                            vatSur = (tax + vatAdd) * vatSur / 100;

                                            pp.setVAT(tax);
                                            pp.setVATSurcharge(vatSur);
                                            pp.setVATAdditionalTax(vatAdd);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) { //CST
                                            double vat = pp.getCSTPresent();
                                            vatSur = pp.getCSTSurchargePresent();
                                            tax = vat * proQty / 100;
                                            vatSur = vatSur * tax / 100;
                                            pp.setCST(tax);
                                            pp.setCSTSurcharge(vatSur);
                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                        }
                                    } else {
                                        if (setting.getManageServiceTax() == 1) { //SERVICE
                                            double serviceTaxPer = pp.getServiceTaxPresent();
                                            vatSur = pp.getServiceSurchargePresent();

                                            tax = serviceTaxPer * proQty / 100;
                                            vatSur = vatSur * tax / 100;

                                            pp.setServiceTax(tax);
                                            pp.setServiceSurcharge(vatSur);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                        }
                                    }
                                }

                                //Total Amount Calculation
                                if (isGSTEnabled) {
                                    // Total = base plus the applicable taxes. The result is then
                                    // displayed, stored rounded in pp, set as the tag, and
                                    // followed by the gross refresh.
                                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                } else {
                                    amt = proQty + tax + vatSur + vatAdd;
                                }

                                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                                updateGrossTotal();
                            }
                        } else {
                            //if qty field is empty
                            double proQty = pp.getPrice() * 0;
                            try {
                                pp.setQuantity(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText("0.0");
                            txtTotalAmt.setText("0.0");

                            // With a zero gross, discount and excise are zero too. The same steps
                            // still run, so pp's excise fields are reset to zero.
                            if (eTxtRowDiscount.getText().toString().length() > 0) {
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                disc = proQty * disc / 100;
                                proQty = proQty - disc;
                            }

                            double exciseDuty = 0;
                            double exciseSurcharge = 0;
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double amt, vatSur = 0, vatAdd = 0;
                            // tax is computed as zero, vatSur stays zero, and vatAdd is a percent
                            // of a zero base. The VAT, CST or service fields in pp are therefore
                            // all written as zeros.
                            double tax = proQty * 0.0 / 100;
                            vatAdd = pp.getVATAdditionalTaxPresent();
                            vatAdd = vatAdd * proQty / 100;

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                if (isProduct) {
                                    //PRODUCTS
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // The total is just the zero base. The GST amounts are left out
                                // here, but they are also zero on a zero base.
                                amt = proQty;
                            } else {
                                amt = proQty + tax;
                            }
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });


                /* ********************************************************
                // Price listener
                * ********************************************************/
                eTxtRowProPrice.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                        if (eTxtRowProPrice.getText().length() > 0) {
                            // A lone dot is rewritten to "0." with the cursor placed after it, so
                            // the next digit forms a valid decimal price.
                            if (eTxtRowProPrice.getText().toString().equalsIgnoreCase(".")) {
                                eTxtRowProPrice.setText("0.");
                                eTxtRowProPrice.setSelection(2);
                            } else {
                                double proPrice = Double.parseDouble(eTxtRowProPrice.getText().toString());
                                // Quantity comes from pp, not from the field. For example, price
                                // 250 with a stored quantity of 3 gives 750.
                                double proQty = pp.getQuantity() * proPrice;

                                try {
                                    pp.setPrice(proPrice);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                                txtDiscount.setText("0.0");
                                // The discount percent is applied as in the quantity watcher: 10%
                                // of 750 shows 75 and leaves 675.
                                if (eTxtRowDiscount.getText().toString().length() > 0) {
                                    double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                    disc = proQty * disc / 100;
                                    proQty = proQty - disc;
                                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                                }
                                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                                double exciseDuty = 0;
                                double exciseSurcharge = 0;
                                // Excise and then taxes are applied to the discounted base, using
                                // the same formulas as the other watchers. For example, 18% IGST
                                // on 675 gives 121.50.
                                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                    pp.setExciseDuty(exciseDuty);
                                    pp.setExciseSurcharge(exciseSurcharge);
                                    proQty += exciseDuty + exciseSurcharge;
                                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                                }

                                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;

                                if (isGSTEnabled) {
                                    if (SGST_IGST == 1) {
                                        double sgstTax = pp.getSGSTTax();
                                        double cgstTax = pp.getCGSTTax();

                                        //SGST Amount Calculation
                                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                        pp.setSGSTTaxAmount(sgstTaxAmount);
                                        pp.setCGSTTaxAmount(cgstTaxAmount);

                                        //SGST
                                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                    }
                                    if (SGST_IGST == 2) {
                                        //IGST Calculation
                                        double igstTax = pp.getIGSTTax();

                                        //IGST AMount Calculation
                                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                        pp.setIGSTTaxAmount(igstTaxAmount);
                                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                    }
                                } else {
                                    if (isProduct) {
                                        //PRODUCT
                                        if (VAT_CST == 1 && setting.getManageVat() == 1) {

                                            double vat = pp.getVATPresent();

                                            vatSur = pp.getVATSurchargePresent();
                                            vatAdd = pp.getVATAdditionalTaxPresent();

                                            vatAdd = vatAdd * proQty / 100;
                                            tax = vat * proQty / 100;
                                            vatSur = (tax + vatAdd) * vatSur / 100;

                                            pp.setVAT(tax);
                                            pp.setVATSurcharge(vatSur);
                                            pp.setVATAdditionalTax(vatAdd);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                        } else if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                            double vat = pp.getCSTPresent();
                                            vatSur = pp.getCSTSurchargePresent();
                                            tax = vat * proQty / 100;
                                            vatSur = vatSur * tax / 100;
                                            pp.setCST(tax);
                                            pp.setCSTSurcharge(vatSur);
                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                        }
                                    } else {
                                        //SERVICE
                                        if (setting.getManageServiceTax() == 1) { //SERVICE
                                            double serviceTaxPer = pp.getServiceTaxPresent();
                                            vatSur = pp.getServiceSurchargePresent();

                                            tax = serviceTaxPer * proQty / 100;
                                            vatSur = vatSur * tax / 100;

                                            pp.setServiceTax(tax);
                                            pp.setServiceSurcharge(vatSur);

                                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                        }
                                    }
                                }

                                // Total = base plus the applicable tax amounts. It is then stored
                                // in pp, set as the tag and displayed before the gross refresh.
                                if (isGSTEnabled) {
                                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                                } else {
                                    amt = proQty + tax + vatSur + vatAdd;
                                }

                                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));
                                updateGrossTotal();
                            }
                        } else {
                            // Empty price: pp's price becomes 0.0, the gross is zero and every tax
                            // is zero, as in the empty-quantity case.
                            double proQty = pp.getQuantity() * 0;
                            try {
                                pp.setPrice(0.0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                            txtDiscount.setText("0.0");
                            txtTotalAmt.setText("0.0");

                            if (eTxtRowDiscount.getText().toString().length() > 0) {
                                double disc = Float.parseFloat(eTxtRowDiscount.getText().toString());
                                disc = proQty * disc / 100;
                                proQty = proQty - disc;
                            }

                            double exciseDuty = 0;
                            double exciseSurcharge = 0;
                            if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                                exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                                exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                                pp.setExciseDuty(exciseDuty);
                                pp.setExciseSurcharge(exciseSurcharge);
                                proQty += exciseDuty + exciseSurcharge;
                                eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                                eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                            }

                            double amt, vatSur = 0, vatAdd = 0;
                            // A zero tax and a zero-based additional tax. The pp fields of the
                            // active mode are overwritten with zeros.
                            double tax = proQty * 0.0 / 100;
                            vatAdd = pp.getVATAdditionalTaxPresent();
                            vatAdd = vatAdd * proQty / 100;

                            double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                            if (isGSTEnabled) {
                                if (SGST_IGST == 1) {
                                    double sgstTax = pp.getSGSTTax();
                                    double cgstTax = pp.getCGSTTax();

                                    //SGST AMount Calculation
                                    sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                                    cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                                    pp.setSGSTTaxAmount(sgstTaxAmount);
                                    pp.setCGSTTaxAmount(cgstTaxAmount);

                                    //SGST
                                    eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                    eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                                }
                                if (SGST_IGST == 2) {
                                    //IGST Calculation
                                    double igstTax = pp.getIGSTTax();

                                    //IGST AMount Calculation
                                    igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                                    pp.setIGSTTaxAmount(igstTaxAmount);
                                    eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                                }
                            } else {
                                if (isProduct) {
                                    //PRODUCT
                                    if (VAT_CST == 1 && setting.getManageVat() == 1) {
                                        pp.setVAT(tax);
                                        pp.setVATSurcharge(vatSur);
                                        pp.setVATAdditionalTax(vatAdd);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVAT()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge()));
                                        eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                                    }
                                    if (VAT_CST == 2 && setting.getManageCST() == 1) {
                                        pp.setCST(tax);
                                        pp.setCSTSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                                    }
                                } else {
                                    if (setting.getManageServiceTax() == 1) { //SERVICE
                                        pp.setServiceTax(tax);
                                        pp.setServiceSurcharge(vatSur);
                                        eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                                        eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                                    }
                                }
                            }

                            //Total Amount Calculation
                            if (isGSTEnabled) {
                                // The total is the zero base, and it is written to the views, pp
                                // and the tag like every other recalculation.
                                amt = proQty;
                            } else {
                                amt = proQty + tax;
                            }
                            txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                            rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                            updateGrossTotal();
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        /* ********************************************************
         * MANAGE CLICK LISTINERS
         * ********************************************************/

                /* ************************************************************************
             *   Delete ImageButton
            * ************************************************************************/
                imgBtnDeleteItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        AlertDialog alertDialog = new AlertDialog.Builder(AddProposalActivity.this)
                                .setMessage("Are you sure you want to delete this item.")
                                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // The parent is read at click time; once the row has been
                                        // added, that parent is llProProduct.
                                        LinearLayout layoutTemp = (LinearLayout) rowView.getParent();
                                        layoutTemp.removeView(rowView);
                                        // Removing this row's pp keeps listPP in step with the
                                        // remaining views, and it lets the same product be added
                                        // again later.
                                        listPP.remove(pp);

                                        updateGrossTotal();
                                    }
                                })//setPositiveButton

                                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }) //setNegativeButton

                                .show();

                    }
                });


                // Initial pass: computes the row once from the catalogue price and pp's quantity,
                // because the watchers only run on later edits.
                double proQty = product.getPrice();
                proQty *= pp.getQuantity();
                txtProAmount.setText(UIUtils.customDecimalConverter("#0.00", proQty));
                txtDiscount.setText("0.0");

                // Uses the discount percent from the field, which holds the product's sales
                // discount. Both the amount and the percent go into pp: 10% of 600 stores 60 and
                // 10.
                if (getText(eTxtRowDiscount).length() > 0) {
                    double disc = Double.parseDouble(getText(eTxtRowDiscount));
                    double discPresent = disc;
                    disc = proQty * disc / 100;
                    pp.setDiscount(disc);
                    pp.setDiscountPresent(discPresent);
                    txtDiscount.setText(UIUtils.customDecimalConverter("#0.00", disc));
                    proQty = proQty - disc;
                }

                txtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00", proQty));

                double exciseDuty = 0;
                double exciseSurcharge = 0;
                // Excise is computed as in the watchers, on the discounted base, and only for
                // non-GST rows with excise managed.
                if (isGSTEnabled == false && setting.getManageExciseDuty() == 1) {
                    exciseDuty = proQty * pp.getExciseDutyPresent() / 100;
                    exciseSurcharge = exciseDuty * pp.getExciseSurchargePresent() / 100;
                    pp.setExciseDuty(exciseDuty);
                    pp.setExciseSurcharge(exciseSurcharge);
                    proQty += exciseDuty + exciseSurcharge;
                    eTxtRowEDAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseDuty()));
                    eTxtRowEDSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getExciseSurcharge()));
                }

                double amt, tax = 0, vatSur = 0, vatAdd = 0;
                double sgstTaxAmount = 0, cgstTaxAmount = 0, igstTaxAmount = 0;
                // GST amounts for the active split, each rounded to two decimals before summing.
                if (isGSTEnabled) {
                    if (SGST_IGST == 1) {
                        double sgstTax = pp.getSGSTTax();
                        double cgstTax = pp.getCGSTTax();

                        //SGST AMount Calculation
                        sgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", sgstTax * proQty / 100));
                        cgstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", cgstTax * proQty / 100));
                        pp.setSGSTTaxAmount(sgstTaxAmount);
                        pp.setCGSTTaxAmount(cgstTaxAmount);

                        //SGST
                        eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                        eTxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                    }
                    if (SGST_IGST == 2) {
                        //IGST Calculation
                        double igstTax = pp.getIGSTTax();

                        //IGST AMount Calculation
                        igstTaxAmount = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", igstTax * proQty / 100));
                        pp.setIGSTTaxAmount(igstTaxAmount);
                        eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                    }
                } else {
                    //It may be Service or Products
                    if (subCategory.getCategoryType() == 1) { //PRODUCT
                        if (VAT_CST == 1 && setting.getManageVat() == 1) {
                            double vat = pp.getVATPresent();

                            vatSur = pp.getVATSurchargePresent();

                            tax = vat * proQty / 100;
                            // Same VAT chain as before: additional tax on the base, and surcharge
                            // on VAT plus additional tax.
                            vatAdd = pp.getVATAdditionalTaxPresent() * proQty / 100;
                            vatSur = (tax + vatAdd) * vatSur / 100;

                            pp.setVAT(tax);
                            pp.setVATSurcharge(vatSur);
                            pp.setVATAdditionalTax(vatAdd);
                            String vatAmt = UIUtils.customDecimalConverter("#0.00", pp.getVAT());
                            eTxtRowVATAmt.setText(vatAmt);
                            String vatSurAmt = UIUtils.customDecimalConverter("#0.00", pp.getVATSurcharge());
                            eTxtRowVATSurAmt.setText(vatSurAmt);

                            eTxtRowVATAddAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getVATAdditionalTax()));
                        }
                        // CST amount on the base, with its surcharge taken on the CST amount only.
                        if (VAT_CST == 2 && setting.getManageCST() == 1) {
                            double vat = pp.getCSTPresent();
                            vatSur = pp.getCSTSurchargePresent();
                            tax = vat * proQty / 100;
                            vatSur = vatSur * tax / 100;

                            pp.setCST(tax);
                            pp.setCSTSurcharge(vatSur);
                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCST()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCSTSurcharge()));
                        }
                    } else if (subCategory.getCategoryType() == 2) { //SERVICE
                        if (setting.getManageServiceTax() == 1) {
                            double serviceTaxPer = pp.getServiceTaxPresent();
                            vatSur = pp.getServiceSurchargePresent();

                            tax = serviceTaxPer * proQty / 100;
                            vatSur = vatSur * tax / 100;

                            pp.setServiceTax(tax);
                            pp.setServiceSurcharge(vatSur);

                            eTxtRowVATAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceTax()));
                            eTxtRowVATSurAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getServiceSurcharge()));
                        }
                    }
                }

                // Row total. A category type other than 1 or 2 adds no tax beyond any excise.
                if (isGSTEnabled) {
                    amt = proQty + sgstTaxAmount + cgstTaxAmount + igstTaxAmount;
                } else {
                    amt = proQty + tax + vatSur + vatAdd;
                }
                // Stored in pp, displayed and set as the tag before the row joins the layout and
                // the list.
                pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));

                txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", amt));
                rowView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                // The row view and pp are both inserted at index 0, keeping their orders aligned
                // with the newest product first.
                llProProduct.addView(rowView, 0);
                listPP.add(0, pp);

                // The gross total is refreshed only after the new row and its ProposalProduct are
                // both in place.
                updateGrossTotal();

            } else {
                // Reached when the sub-category is missing or has no category type. Nothing is
                // added to the layout or the list.
                toast("Please select Sub-Category");
            }
        } else {
            // Reached when product is null, after only the quantity text has been set on the
            // detached row.
            toast("Please select Product");
        }
    }
}
