/*
 * Builds one editable product row of a sales order and keeps its figures in step with the
 * ProposalProduct passed in. addProductNew inflates the row, fills it from the product, computes
 * amount, discount, gross, promotion and GST or VAT tax, and writes each result both to the row's
 * views and back onto the product. Text watchers on discount percent, discount value, quantity and
 * price repeat that calculation on every edit and end by calling updateGrossTotal. Row views go to
 * index 0 of llProProduct and products to index 0 of productList, so the two lists stay aligned.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.utils.DecimalDigitsInputFilter;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;

/**
 * Sales-order screen whose product rows are built by addProductNew. The fields below belong to the
 * activity, not to a row. Every row's listeners read and write the same promotion views,
 * tax-scheme fields and productList, so editing one row can hide or reset promotion state for the
 * whole order.
 */
public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {
    //region Bind Views
    @BindView(R.id.tbtn_apply_promotion)
    Switch tbtn_apply_promotion;

    /**
     * Warranty input of the order. It is locked while a row for product ID 21594 exists under
     * company ID 1130. The delete handler of that row clears the field and unlocks it again.
     */
    @BindView(R.id.etxt_pro_warranty) EditText etWarranty;

    /**
     * Container of the inflated product rows. Each new row is inserted at index 0, so the newest
     * product appears first. productList also inserts at index 0, so the position of a row view
     * matches the position of its product.
     */
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    //Promotion
    @BindView(R.id.ll_total_promotion_amt)
    LinearLayout ll_total_promotion_amt;

    /**
     * Promotion title. Whenever any row's discount, discount value, quantity or price changes, or
     * a row is deleted, and setting.getRequirePromotionInSO() returns 1, three things happen: this
     * title, ll_total_promotion_amt and txt_view_promotion are hidden, tbtn_apply_promotion is
     * unchecked, and resetPromotionData runs.
     */
    @BindView(R.id.txt_promotion_title)
    CustomTextView txtPromotionTitle;

    @BindView(R.id.txt_view_promotion)
    CustomTextView txt_view_promotion;
    //endregion

    //region Global Variables
    private int promotionType;
    /**
     * Products of the order, in the same order as the row views in llProProduct. addProductNew
     * inserts at index 0. The delete handler removes the same ProposalProduct instance whose row
     * it removes.
     */
    private ArrayList<ProposalProduct> productList;
    /**
     * Boxed flags that are set to true only inside the isEdit branches of the tax logic: SGST and
     * CGST together, or IGST alone. Nothing in addProductNew sets them back to false, and until a
     * branch sets them they stay null.
     */
    private Boolean isSGST,isCGST,isIGST;
    /**
     * When true, every tax calculation repeats the SGST/IGST choice using Double.compare and also
     * raises the isSGST, isCGST or isIGST flag.
     */
    private boolean isEdit;
    /**
     * Tax scheme of the row calculated most recently: 1 shows the SGST and CGST lines, 2 shows
     * IGST alone, and 0 shows no GST line. Every row rewrites this field when it is created and on
     * every edit. With several rows it therefore reflects only the last row touched.
     */
    private int SGST_IGST;
    /**
     * When true, new rows are read-only: the delete button is hidden, and the price, discount,
     * quantity and FOC quantity fields are disabled.
     */
    private boolean isPending;
    /**
     * Set to true whenever a row is calculated while getVatGst() returns 1. Nothing in
     * addProductNew ever sets it to false.
     */
    private Boolean isGSTEnabled;

    /**
     * Set to true, together with promotionType = 2, when a row with getIsPromotional() == 2 is
     * added. addProductNew never clears it.
     */
    private boolean hasPromotion;

    /**
     * Flat promotion percent. It is taken off a row's gross before tax, but only while the row is
     * first built and only when getIsPromotional() == 1. Example: a gross of 900 at 10 gives a
     * promotion amount of 90 and a taxable amount of 810.
     */
    private double flatPromotionPercentage;
    //endregion

    //region Add New Product Function
    private void addProductNew(final ProposalProduct pp) {

        Log.e("AddSO", "Discount: "+ pp.getDiscountPresent());

        //region Initialization
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row is attached to nothing until
        // llProProduct.addView(addView, 0) near the end. That happens only after all values and
        // listeners are in place.
        final View addView = layoutInflater.inflate(R.layout.row_sales_order_product_detail, null);

        // Every lookup goes through addView, so each row owns its own view instances. The final
        // locals are captured by this row's listeners, and none of them points into another row.
        final LinearLayout llContainerMain = (LinearLayout) addView.findViewById(R.id.ll_container_main);
        CustomTextView eTxtRowProName = (CustomTextView) addView.findViewById(R.id.txt_row_pro_name);
        TextView eTxtRowProID = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        CustomTextView txtRowAmount = (CustomTextView) addView.findViewById(R.id.txt_product_amount);
        CustomTextView eTxtRowProAmount = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_amount);
        final EditText eTxtRowProQty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        final EditText eTxtRowProPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        final EditText eTxtRowProOriginalPrice = (EditText) addView.findViewById(R.id.etxt_row_prod_original_price);
        final EditText eTxtRowDiscount = (EditText)addView.findViewById(R.id.etxt_row_prod_discount);
        final EditText eTxtRowDiscountRs = (EditText)addView.findViewById(R.id.etxt_row_discount_rs);
        ImageButton eTxtRowDelete = (ImageButton) addView.findViewById(R.id.imgbtn_delete_item);
        final CustomTextView eTxtRowCalDiscount = (CustomTextView) addView.findViewById(R.id.tv_row_discount);
        final CustomTextView eTxtRowTotalAmt = (CustomTextView) addView.findViewById(R.id.tv_row_total_amount);
        final LinearLayout llVATLayout = (LinearLayout) addView.findViewById(R.id.ll_vat);
        final CustomTextView eTxtRowVAT = (CustomTextView)addView.findViewById(R.id.etxt_row_prod_vat);
        final CustomTextView eTxtRowVATAmt = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_vat_amt);
        final LinearLayout llSGSTLayout = (LinearLayout) addView.findViewById(R.id.ll_sgst);
        final LinearLayout llCGSTLayout = (LinearLayout) addView.findViewById(R.id.ll_cgst);
        final LinearLayout llIGSTLayout = (LinearLayout) addView.findViewById(R.id.ll_igst);
        final CustomTextView eTxtRowSGST = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_sgst);
        final CustomTextView eTxtRowSGSTAmt = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_sgst_amt);
        final CustomTextView eTxtRowCGST = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_cgst);
        final CustomTextView etxtRowCGSTAmt = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_cgst_amt);
        final CustomTextView eTxtRowIGST = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_igst);
        final CustomTextView eTxtRowIGSTAmt = (CustomTextView) addView.findViewById(R.id.etxt_row_prod_igst_amt);

        // Percentage/value switch for the plain discount. Clicking a button only swaps which
        // discount field is visible. The two fields stay linked through their text watchers
        // whichever one is shown.
        final RadioGroup radioGrouptype = (RadioGroup) addView.findViewById(R.id.rg_type);
        final RadioButton rbPercentage = (RadioButton) addView.findViewById(R.id.rb_percentage);
        final RadioButton rbValue = (RadioButton) addView.findViewById(R.id.rb_value);

        // Step-discount fields. C is a single percent with its money value. B and A are applied
        // one after the other, with A taken from what is left after B. They are filled for
        // discount type 2 at creation, and again by the quantity and price watchers.
        final EditText eTxtProdDiscountC = (EditText) addView.findViewById(R.id.etxt_row_prod_discount_c);
        final EditText eTxtProdDiscountCRs = (EditText) addView.findViewById(R.id.etxt_row_prod_discount_c_rs);

        final EditText eTxtProdDiscountB = (EditText) addView.findViewById(R.id.etxt_row_prod_discount_b);
        final EditText eTxtProdDiscountBRs = (EditText) addView.findViewById(R.id.etxt_row_prod_discount_b_rs);
        final EditText eTxtProdDiscountA= (EditText) addView.findViewById(R.id.etxt_row_prod_discount_a);
        final EditText eTxtProdDiscountARs= (EditText) addView.findViewById(R.id.etxt_row_prod_discount_a_rs);

        final RelativeLayout llStep2 = (RelativeLayout) addView.findViewById(R.id.ll_disc_step2);
        final Switch tbtn_step2 = (Switch) addView.findViewById(R.id.tbtn_disc_step2);

        final RelativeLayout llDiscountCType = (RelativeLayout) addView.findViewById(R.id.ll_disc_step_c);
        final Switch tbtn_DiscountCType = (Switch) addView.findViewById(R.id.tbtn_disc_step_c);
        final RadioGroup rgCTypeType = (RadioGroup) addView.findViewById(R.id.rg_disc_type_c);
        final RadioButton rb2StepDisc = (RadioButton) addView.findViewById(R.id.rb_2_step_disc);
        final RadioButton rb1StepDisc = (RadioButton) addView.findViewById(R.id.rb_1_step_disc);

        // These summary blocks, and the field containers further down, are all hidden at the end
        // of this method when getRequireDiscountAndTaxAmountInSO() returns 0.
        final LinearLayout llProdAmt = (LinearLayout) addView.findViewById(R.id.llProdAmt);
        final LinearLayout llDiscount = (LinearLayout) addView.findViewById(R.id.llDiscount);
        final LinearLayout llGrossAmt = (LinearLayout) addView.findViewById(R.id.llGrossAmt);
        final LinearLayout llNetAmt = (LinearLayout) addView.findViewById(R.id.llNetAmt);

        // Free-of-charge controls: the section, its switch, and the quantity field whose number is
        // copied into the product's FOC quantity.
        final RelativeLayout ll_foc = (RelativeLayout) addView.findViewById(R.id.ll_foc);
        final Switch tbtn_allow_foc = (Switch) addView.findViewById(R.id.tbtn_allow_foc);
        final EditText etxt_row_prod_foc_qty = (EditText) addView.findViewById(R.id.etxt_row_prod_foc_qty);
        // img_expand and txtAmount both switch the row between two views. One is the detailed
        // ll_chid_view. The other is a pair of one-line summaries: txt_product_detail_1 (bold
        // product name) and txt_product_detail_2 (quantity, plus the amount when amounts are
        // required).
        final ImageView img_expand = (ImageView) addView.findViewById(R.id.img_expand);
        final TextView txtAmount = (TextView) addView.findViewById(R.id.txtAmount);

        final LinearLayout ll_chid_view = (LinearLayout) addView.findViewById(R.id.ll_chid_view);
        final CustomTextView txt_product_detail_1 = (CustomTextView) addView.findViewById(R.id.txt_product_detail_1);
        final CustomTextView txt_product_detail_2 = (CustomTextView) addView.findViewById(R.id.txt_product_detail_2);

        final LinearLayout llProPrice = (LinearLayout)addView.findViewById(R.id.ll_prod_price);
        final LinearLayout llProOriginalPrice = (LinearLayout) addView.findViewById(R.id.ll_prod_original_price);
        final LinearLayout llProQty = (LinearLayout)addView.findViewById(R.id.ll_prod_qty);
        final LinearLayout ll_prod_stock = (LinearLayout)addView.findViewById(R.id.ll_prod_stock);
        final LinearLayout llProFOCQty = (LinearLayout)addView.findViewById(R.id.ll_prod_foc_qty);
        final LinearLayout llProDiscountPerc = (LinearLayout)addView.findViewById(R.id.ll_prod_disc_perc);
        final LinearLayout llProDiscountRs = (LinearLayout)addView.findViewById(R.id.ll_prod_disc_rs);

        final LinearLayout llProDiscountC = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_c);
        final LinearLayout llProDiscountCRs = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_c_rs);
        final LinearLayout llProDiscountB = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_b);
        final LinearLayout llProDiscountBRs = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_b_rs);
        final LinearLayout llProDiscountA = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_a);
        final LinearLayout llProDiscountARs = (LinearLayout) addView.findViewById(R.id.ll_prod_disc_a_rs);
        // Shows the dispatched quantity read-only. It is set once from the product and no watcher
        // touches it.
        final CustomTextView tvDispQty = (CustomTextView) addView.findViewById(R.id.tv_despatched_qty);

        //endregion

        View.OnClickListener event = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_expand.getTag().equals("DOWN")){
                    ll_chid_view.setVisibility(View.VISIBLE);
                    txt_product_detail_1.setVisibility(View.GONE);
                    txt_product_detail_2.setVisibility(View.GONE);
                    img_expand.setImageResource(R.drawable.ic_arrow_right_blue);
                    img_expand.setTag("UP");
                }
                else {
                    ll_chid_view.setVisibility(View.GONE);
                    txt_product_detail_1.setVisibility(View.VISIBLE);
                    txt_product_detail_2.setVisibility(View.VISIBLE);
                    img_expand.setImageResource(R.drawable.ic_arrow_right_blue);
                    img_expand.setTag("DOWN");
                }
            }
        };
        img_expand.setOnClickListener(event);

        // txtAmount gets an identical toggle. Both controls read and write img_expand's tag, so
        // tapping either one moves the same single state.
        txtAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img_expand.getTag().equals("DOWN")){
                    ll_chid_view.setVisibility(View.VISIBLE);
                    txt_product_detail_1.setVisibility(View.GONE);
                    txt_product_detail_2.setVisibility(View.GONE);
                    img_expand.setImageResource(R.drawable.ic_arrow_right_blue);
                    img_expand.setTag("UP");
                }
                else {
                    ll_chid_view.setVisibility(View.GONE);
                    txt_product_detail_1.setVisibility(View.VISIBLE);
                    txt_product_detail_2.setVisibility(View.VISIBLE);
                    img_expand.setImageResource(R.drawable.ic_arrow_right_blue);
                    img_expand.setTag("DOWN");
                }
            }
        });

        //region Set Data for (Promotion)
        if (pp.getIsPromotional() == 2){
            // Promotional rows (value 2) are fixed in the collapsed summary. The detail view is
            // hidden and both expand controls are removed, so the row cannot be opened for
            // editing. The background marks it as a promotion item.
            ll_chid_view.setVisibility(View.GONE);
            txt_product_detail_1.setVisibility(View.VISIBLE);
            txt_product_detail_2.setVisibility(View.VISIBLE);
            img_expand.setVisibility(View.GONE);
            txtAmount.setVisibility(View.GONE);
            llContainerMain.setBackground(getResources().getDrawable(R.drawable.promotion_product_bg));

            // These activity fields record that the order contains such a row. Adding later rows
            // does not reset them.
            promotionType = 2;
            hasPromotion = true;
        }
        tvDispQty.setText(pp.getDispatchQuantity() + "");
        //endregion

        //region FOC Quantity in Sales Order

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getFOCToggleInSO() == 1){
            // FOC entry is offered only when advance settings exist and getFOCToggleInSO() returns
            // 1. Otherwise the whole FOC section is hidden and no FOC listener is attached.
            ll_foc.setVisibility(View.VISIBLE);
            tbtn_allow_foc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecking hides the FOC quantity field and sets the product's FOC quantity
                    // to 0. Checking only shows the field; the quantity changes again when its
                    // text is edited.
                    if (tbtn_allow_foc.isChecked()){
                        llProFOCQty.setVisibility(View.VISIBLE);
                    }
                    else {
                        llProFOCQty.setVisibility(View.GONE);
                        pp.setFOCQuantity(0);
                    }
                }
            });

            etxt_row_prod_foc_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Parses on every keystroke. Empty text is skipped, so clearing the field
                    // keeps the last parsed number. Example: typing "12" and then deleting both
                    // digits leaves the FOC quantity at 1, the value parsed after the first
                    // deletion.
                    if (s != null && s.length() > 0)
                        pp.setFOCQuantity(Integer.parseInt(s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        else{
            ll_foc.setVisibility(View.GONE);
        }
        //endregion

        //region Set Data FOC in Sales Order
        if (pp.getFOCQuantity() > 0){
            // An existing FOC quantity, for example on a saved order, opens the field, checks the
            // switch and shows the number. When getFOCToggleInSO() returns 0, the number is shown
            // but cannot be changed.
            llProFOCQty.setVisibility(View.VISIBLE);
            tbtn_allow_foc.setChecked(true);
            etxt_row_prod_foc_qty.setText(pp.getFOCQuantity() + "");

            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getFOCToggleInSO() == 0){
                etxt_row_prod_foc_qty.setEnabled(false);
                etxt_row_prod_foc_qty.setClickable(false);
            }
        }

        //endregion

        //region Radio Button
        rbPercentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llProDiscountRs.setVisibility(View.GONE);
                llProDiscountPerc.setVisibility(View.VISIBLE);
            }
        });
        rbValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llProDiscountRs.setVisibility(View.VISIBLE);
                llProDiscountPerc.setVisibility(View.GONE);
            }
        });
        // Percentage entry is the default: the value field stays hidden until rbValue is clicked.
        llProDiscountRs.setVisibility(View.GONE);
        //endregion

        //region Set Input Filter
        eTxtRowProPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(7, 2)});
        // setFilters replaces the whole filter array, so any filters set in the layout are
        // dropped. Price, discount percent and discount value each get their own
        // DecimalDigitsInputFilter limits.
        eTxtRowDiscount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(2, 2)});
        eTxtRowDiscountRs.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5, 3)});
        //endregion

        if (session.getRoleID() == 5 || session.getRoleID() == 6) {
            // Price editing depends on role ID. Roles 5 and 6 can always edit. Roles 7 and 8 can
            // edit only when setting.getPriceEditable() returns 1. Every other role cannot. The
            // isPending check below disables the field again whatever the role.
            eTxtRowProPrice.setEnabled(true);
        } else {
            if ((session.getRoleID() == 7) && (setting.getPriceEditable() == 1)) {
                eTxtRowProPrice.setEnabled(true);
            } else if ((session.getRoleID() == 8) && (setting.getPriceEditable() == 1)) {
                eTxtRowProPrice.setEnabled(true);
            } else {
                eTxtRowProPrice.setEnabled(false);
            }
        }

        // The display fields are filled before any text watcher is attached, so these setText
        // calls trigger no recalculation. The figures are computed explicitly in the discount
        // branches below instead.
        eTxtRowProName.setText(db.getProductName(pp.getProductID()));
        eTxtRowProID.setText(pp.getProductID()+"");
        eTxtRowProQty.setText(pp.getQuantity()+"");
        eTxtRowProPrice.setText(pp.getPrice()+"");


        // The original price comes from db.getProductPrice and is only displayed. Every
        // calculation uses pp.getPrice(), which holds the edited price once the price watcher has
        // run.
        eTxtRowProOriginalPrice.setText(db.getProductPrice(pp.getProductID()) + "");
        txt_product_detail_1.setText(Html.fromHtml("<b>" + db.getProductName(pp.getProductID()) + "</b>"));

        // Runs after the role check, so a pending order always ends up with a disabled price
        // field, even for roles that may normally edit it.
        if (isPending) {
            eTxtRowDelete.setVisibility(View.GONE);
            eTxtRowProPrice.setEnabled(false);
            eTxtRowDiscount.setEnabled(false);
            eTxtRowProQty.setEnabled(false);
            etxt_row_prod_foc_qty.setEnabled(false);
        }

        // Captured for the delete handler, which repeats the warranty check with the same company
        // and product IDs.
        final int id = pp.getProductID();

        // For company ID 1130 and product ID 21594, the warranty field is locked while this row
        // exists.
        if(session.getCompanyID() == 1130 && id == 21594){
            etWarranty.setEnabled(false);
            etWarranty.setClickable(false);
        }

        //region set data
        if (pp.getDiscountType() == 1) {// discount as per %
            // Discount type 1 is a plain percent on the line amount. The percent is written into
            // its text field and parsed back, and amount = qty × price. Example: qty 4 at price
            // 250 gives 1000; 5 percent gives a discount of 50 and a gross of 950. The views get
            // "#0.00" text, while the product keeps the unrounded doubles.
            eTxtRowDiscount.setText("" + pp.getDiscountPresent());
            int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
            double price = pp.getPrice();
            double amt = (qty * price);
            double disAmt = (amt * Double.parseDouble("" + eTxtRowDiscount.getText().toString())) / 100;
            eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
            eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
            eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
            eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00",(amt - disAmt)));
            // Later branches and watchers overwrite these three totals. TotalGrossAmt always
            // equals product amount minus total discount.
            pp.setTotalProductAmt(amt);
            pp.setTotalDiscountAmt(disAmt);
            pp.setTotalGrossAmt(amt-disAmt);
        }else if(pp.getDiscountType() == 3){ // discount as per %, limited to the maximum discount
            // Type 3 uses the same arithmetic as type 1, but it also caps the percent the user may
            // type afterwards.
            eTxtRowDiscount.setText("" + pp.getDiscountPresent());

            // The cap comes from db.getProductMaxDiscount when getMaxDiscountManagerApproval()
            // returns 1, and from db.getSalesFrontlineDiscount otherwise. It is stored on the
            // product so the watcher below can read it.
            if (session.getAdvanceSettings().getMaxDiscountManagerApproval() == 1) {
                pp.setMaxdiscount(db.getProductMaxDiscount(pp.getProductID()));
            } else {
                pp.setMaxdiscount(db.getSalesFrontlineDiscount(pp.getProductID()));
            }

            int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
            double price = pp.getPrice();
            double amt = (qty * price);
            double disAmt = (amt * Double.parseDouble("" + eTxtRowDiscount.getText().toString())) / 100;
            eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00",disAmt));
            eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
            eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
            eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00",(amt - disAmt)));
            pp.setTotalProductAmt(amt);
            pp.setTotalDiscountAmt(disAmt);
            pp.setTotalGrossAmt(amt-disAmt);
            // Registered before the general discount watcher, so it runs first on each change. A
            // value strictly above the cap shows an error and resets the text to "0.0"; a value
            // equal to the cap is accepted. Example: with cap 10, typing "15" resets the field to
            // 0.0. That setText runs both watchers again, and the general one takes its
            // zero-discount path.
            eTxtRowDiscount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (eTxtRowDiscount.getText().toString().length() > 0) {
                        if (Double.parseDouble(eTxtRowDiscount.getText().toString()) > pp.getMaxdiscount()) {
                            eTxtRowDiscount.setError(getString(R.string.product_disc_must_be_less_than) + " " + pp.getMaxdiscount());
                            eTxtRowDiscount.setText("0.0");
                            eTxtRowDiscount.requestFocus();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        else if (pp.getDiscountType() == 2) {  // step discounts (B, A, C)
            // Type 2 uses step discounts chosen by customer class. The plain percent controls are
            // hidden because the step fields carry the discount.
            radioGrouptype.setVisibility(View.GONE);
            llProDiscountPerc.setVisibility(View.GONE);
            llProDiscountRs.setVisibility(View.GONE);
            if (pp.getCustomerClass() == 1) {
                // Classes 1 and 2 apply B and then A. B is taken from the full amount. The price
                // is read back from the price field, which still equals pp.getPrice() at this
                // point because nothing has edited it yet.
                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    llProDiscountB.setVisibility(View.VISIBLE);
                    llProDiscountBRs.setVisibility(View.VISIBLE);
                }
                String disB = pp.getDiscountB() + "";
                eTxtProdDiscountB.setText(disB);
                int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                double price = Double.parseDouble(eTxtRowProPrice.getText().toString().trim());
                double amt = (qty * price);
                double disAmt = (amt * Double.parseDouble("" + eTxtProdDiscountB.getText().toString())) / 100;
                eTxtProdDiscountBRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt)+"");
                // The amount left after step B. Step A is a percent of this amount, not of the
                // full amount.
                double failStep = amt - disAmt;
                eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
                eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00",(amt - disAmt)));
                pp.setTotalProductAmt(amt);
                pp.setTotalDiscountAmt(disAmt);
                pp.setTotalGrossAmt(amt-disAmt);

                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    llProDiscountA.setVisibility(View.VISIBLE);
                    llProDiscountARs.setVisibility(View.VISIBLE);
                }

                String disA = pp.getDiscountA() + "";
                eTxtProdDiscountA.setText(disA);

                // A compounds on B. Example: qty 10 at 100 gives 1000. B at 10 percent takes 100
                // and leaves 900. A at 5 percent then takes 45, for a discount of 145 and a gross
                // of 855. That is 14.5 percent overall, not 15.
                double amt1 = (failStep * Double.parseDouble(""+ eTxtProdDiscountA.getText().toString())) / 100;
                eTxtProdDiscountARs.setText(""+ UIUtils.customDecimalConverter("#0.00", amt1));
                // Overwrites the B-only figures written just above with the combined B+A totals,
                // on both the views and the product.
                eTxtRowProAmount.setText(""+UIUtils.customDecimalConverter("#0.00",amt));
                eTxtRowCalDiscount.setText(""+ UIUtils.customDecimalConverter("#0.00", (disAmt+amt1)));
                eTxtRowTotalAmt.setText(""+UIUtils.customDecimalConverter("#0.00",(failStep - amt1)));
                pp.setTotalProductAmt(amt);
                pp.setTotalDiscountAmt(disAmt+amt1);
                pp.setTotalGrossAmt(failStep-amt1);
            }
            else if (pp.getCustomerClass() == 2) {
                // Class 2 follows exactly the same B-then-A steps and formulas as class 1.
                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    llProDiscountB.setVisibility(View.VISIBLE);
                    llProDiscountBRs.setVisibility(View.VISIBLE);
                }
                String disB = pp.getDiscountB() + "";
                eTxtProdDiscountB.setText(disB);
                int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                double price = Double.parseDouble(eTxtRowProPrice.getText().toString().trim());
                double amt = (qty * price);
                double disAmt = (amt * Double.parseDouble("" + eTxtProdDiscountB.getText().toString())) / 100;
                eTxtProdDiscountBRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt)+"");
                double failStep = amt - disAmt;
                eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
                eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00",(amt - disAmt)));
                pp.setTotalProductAmt(amt);
                pp.setTotalDiscountAmt(disAmt);
                pp.setTotalGrossAmt(amt-disAmt);

                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    llProDiscountA.setVisibility(View.VISIBLE);
                    llProDiscountARs.setVisibility(View.VISIBLE);
                }

                String disA = pp.getDiscountA() + "";
                eTxtProdDiscountA.setText(disA);

                double amt1 = (failStep * Double.parseDouble(""+ eTxtProdDiscountA.getText().toString())) / 100;
                eTxtProdDiscountARs.setText(""+ UIUtils.customDecimalConverter("#0.00", amt1));
                eTxtRowProAmount.setText(""+UIUtils.customDecimalConverter("#0.00",amt));
                eTxtRowCalDiscount.setText(""+ UIUtils.customDecimalConverter("#0.00", (disAmt+amt1)));
                eTxtRowTotalAmt.setText(""+UIUtils.customDecimalConverter("#0.00",(failStep - amt1)));
                pp.setTotalProductAmt(amt);
                pp.setTotalDiscountAmt(disAmt+amt1);
                pp.setTotalGrossAmt(failStep-amt1);
            }
            else if (pp.getCustomerClass() == 3) {
                // Class 3 uses B when either B or A is set, and adds A only when A is positive.
                // Only when both are zero does it fall back to the single C discount.
                if (  pp.getDiscountB()> 0 || pp.getDiscountA()>0) {

                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        llProDiscountB.setVisibility(View.VISIBLE);
                        llProDiscountBRs.setVisibility(View.VISIBLE);
                    }

                    String disB = pp.getDiscountB() + "";
                    eTxtProdDiscountB.setText(disB);
                    int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                    double price = Double.parseDouble(eTxtRowProPrice.getText().toString().trim());
                    double amt = (qty * price);
                    double disAmt = (amt * Double.parseDouble("" + eTxtProdDiscountB.getText().toString())) / 100;
                    eTxtProdDiscountBRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt) + "");
                    double failStep = amt - disAmt;
                    eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
                    eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                    eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amt - disAmt)));
                    pp.setTotalProductAmt(amt);
                    pp.setTotalDiscountAmt(disAmt);
                    pp.setTotalGrossAmt(amt - disAmt);

                    //region Discount As Per A
                    if (pp.getDiscountA() > 0) {
                        // Step A runs only for a positive rate. Otherwise the B-only figures
                        // written above remain the final ones.
                        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                            llProDiscountA.setVisibility(View.VISIBLE);
                            llProDiscountARs.setVisibility(View.VISIBLE);
                        }

                        String disA = pp.getDiscountA() + "";
                        eTxtProdDiscountA.setText(disA);

                        double amt1 = (failStep * Double.parseDouble("" + eTxtProdDiscountA.getText().toString())) / 100;
                        eTxtProdDiscountARs.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                        eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
                        eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", (disAmt + amt1)));
                        eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStep - amt1)));
                        pp.setTotalProductAmt(amt);
                        pp.setTotalDiscountAmt(disAmt + amt1);
                        pp.setTotalGrossAmt(failStep - amt1);
                    }
                    //endregion
                }
                else {

                    // Fallback for class 3 when it has neither B nor A: one C percent taken from
                    // the full amount, with no second step.
                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        llProDiscountC.setVisibility(View.VISIBLE);
                        llProDiscountCRs.setVisibility(View.VISIBLE);
                    }
                    if (pp.getDiscountC() > 0)
                    {
                        // The hints name the field as discount C only when a C rate exists. With C
                        // at 0, the same fields read as an ordinary discount showing 0.
                        eTxtProdDiscountC.setHint("Discount C(%)");
                        eTxtProdDiscountCRs.setHint("Discount C(Value)");
                    }
                    else
                    {
                        eTxtProdDiscountC.setHint("Discount(%)");
                        eTxtProdDiscountCRs.setHint("Discount(Value)");
                    }

                    String disC = pp.getDiscountC() + "";
                    eTxtProdDiscountC.setText(disC);
                    int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                    double price = Double.parseDouble(eTxtRowProPrice.getText().toString().trim());
                    double amt = (qty * price);
                    double disAmt = (amt * Double.parseDouble("" + eTxtProdDiscountC.getText().toString())) / 100;
                    eTxtProdDiscountCRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt) + "");
                    eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
                    eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                    eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amt - disAmt)));
                    pp.setTotalProductAmt(amt);
                    pp.setTotalDiscountAmt(disAmt);
                    pp.setTotalGrossAmt(amt - disAmt);
                }

            }
            else {
                // Any other class is handled like type 1. The only difference is that the percent
                // radio group and field become visible when the setting requires discount and tax
                // amounts.
                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                    radioGrouptype.setVisibility(View.VISIBLE);
                    llProDiscountPerc.setVisibility(View.VISIBLE);
                }
                llProDiscountRs.setVisibility(View.GONE);
                eTxtRowDiscount.setText("" + pp.getDiscountPresent());
                int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                double price = pp.getPrice();
                double amt = (qty * price);
                double disAmt = (amt * Double.parseDouble("" + eTxtRowDiscount.getText().toString())) / 100;
                eTxtRowDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
                eTxtRowCalDiscount.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amt - disAmt)));
                pp.setTotalProductAmt(amt);
                pp.setTotalDiscountAmt(disAmt);
                pp.setTotalGrossAmt(amt - disAmt);
            }
        }
        else {//no discount
            // No discount: the discount text fields read "0.0", the product's discount total is 0,
            // and the gross equals qty × price.
            eTxtRowDiscount.setText("0.0");
            int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
            double price = pp.getPrice();
            double amt = (qty * price);
            eTxtRowDiscountRs.setText("0.0");
            eTxtRowProAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
            eTxtRowCalDiscount.setText("0.0");
            eTxtRowTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
            pp.setTotalProductAmt(amt);
            pp.setTotalDiscountAmt(0.0);
            pp.setTotalGrossAmt(amt);
        }

        // The taxable base is read back from the total text, so tax uses the two-decimal formatted
        // gross rather than the product's unrounded value. Empty text leaves the base at 0.
        double amt = 0.0;
        if(eTxtRowTotalAmt.getText().toString().trim().length() > 0) {
            amt = Double.parseDouble(eTxtRowTotalAmt.getText().toString().trim());
        }

        // The summary line shows the gross before promotion and tax, and only when the setting
        // asks for amounts. Otherwise it shows the quantity alone.
        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + eTxtRowProQty.getText().toString().trim() + ", <b> Amount: </b>" + amt));
        }
        else {
            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + eTxtRowProQty.getText().toString().trim() ));
        }

        //region Promotion Calculate
        if (pp.getIsPromotional() == 1){
            // Promotion value 1 is deducted from the base before tax, and only here, when the row
            // is built. The watchers below compute tax from the gross without this step.
            if (amt > 0.0) {
                if (flatPromotionPercentage > 0) {
                    double totalPromotionAmt = (amt * flatPromotionPercentage) / 100;
                    pp.setTotalPromotionAmt(totalPromotionAmt);
                    amt = amt - totalPromotionAmt;
                }
            }
        }
        //endregion Promotion Calculate

        //#region GST Condition
        if (session.getAdvanceSettings().getVatGst() == 1){
            // GST mode. VAT is hidden and the scheme is chosen from the product's rates, with SGST
            // checked first. Example: a product with SGST 9 and IGST 18 both set gets scheme 1, so
            // its IGST rate is not used.
            isGSTEnabled = true;

            llVATLayout.setVisibility(View.GONE);

            if ( pp.getSGSTTax() > 0){
                SGST_IGST = 1;
            }
            else if (pp.getIGSTTax() > 0){
                SGST_IGST = 2;
            }
            else {
                SGST_IGST = 0;
            }

            // In edit mode the same choice is repeated with Double.compare, and the activity's
            // isSGST/isCGST/isIGST flags are raised to match.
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

            // Only the lines of the chosen scheme stay visible, and a component with a zero rate
            // hides its own line. Label texts are built from the raw rate, so a rate of 9 prints
            // as "9.0%".
            if (SGST_IGST == 1){
                if (pp.getSGSTTax() != 0){
                    eTxtRowSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                }
                else{
                    llSGSTLayout.setVisibility(View.GONE);
                }

                if (pp.getCGSTTax() != 0){
                    eTxtRowCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                }
                else{
                    llCGSTLayout.setVisibility(View.GONE);
                }
                llIGSTLayout.setVisibility(View.GONE);
            }
            else if (SGST_IGST == 2){
                if (pp.getIGSTTax() != 0){
                    eTxtRowIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                }else {
                    llIGSTLayout.setVisibility(View.GONE);
                }

                llSGSTLayout.setVisibility(View.GONE);
                llCGSTLayout.setVisibility(View.GONE);
            }
            else if (SGST_IGST == 0){
                llSGSTLayout.setVisibility(View.GONE);
                llCGSTLayout.setVisibility(View.GONE);
                llIGSTLayout.setVisibility(View.GONE);
            }


            // Each component is rounded to two decimals by formatting and reparsing before it is
            // stored. Example: a base of 810 with SGST 9 and CGST 9 gives 72.90 each, total tax
            // 145.80 and net 955.80. IGST at 18 on the same base also gives 145.80.
            double sgstAmt = 0,cgstAmt = 0,igstAmt = 0;

            if (SGST_IGST == 1){
                double sgst = pp.getSGSTTax();
                double cgst = pp.getCGSTTax();

                sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(sgst  * amt) / 100));
                cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(cgst * amt) / 100));

                pp.setSGSTTaxAmount(sgstAmt);
                pp.setCGSTTaxAmount(cgstAmt);

                eTxtRowSGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                etxtRowCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
            }

            if (SGST_IGST == 2){
                double igst = pp.getIGSTTax();

                igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(igst * amt) / 100));
                pp.setIGSTTaxAmount(igstAmt);

                eTxtRowIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
            }

            // Components outside the chosen scheme stay 0, so the sum adds only the chosen ones.
            // The product's tax total is this same sum.
            amt =  amt + sgstAmt + cgstAmt + igstAmt;

            pp.setTotalTaxAmt(sgstAmt+cgstAmt+igstAmt);
        }

        //#endregion GST Condition

        else {

            llSGSTLayout.setVisibility(View.GONE);
            llCGSTLayout.setVisibility(View.GONE);
            llIGSTLayout.setVisibility(View.GONE);

            // VAT mode. The GST lines are hidden, and the VAT line is shown only when amounts are
            // required, but the VAT label and amount are filled either way.
            if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                llVATLayout.setVisibility(View.VISIBLE);
            }
            eTxtRowVAT.setText("VAT @" + pp.getVATPercentage() + "%");

            double vatAmt = 0;

            double vat = pp.getVATPercentage();

            // Exclusive adds VAT on top: a base of 1000 at 5 gives 50 and a net of 1050. Inclusive
            // treats the base as already containing VAT and only extracts it: 1050 at 5 gives 1050
            // − 1050×100/105 = 50, and the net stays 1050. Any other value adds no tax and leaves
            // the product's tax total unchanged.
            if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                vatAmt = (amt * vat) / 100;
                eTxtRowVATAmt.setText("" + UIUtils.customDecimalConverter("#0.00", vatAmt));
                amt = amt + vatAmt;
                pp.setTotalTaxAmt(vatAmt);
            } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                vatAmt = amt - ((amt * 100) / (100 + vat));
                eTxtRowVATAmt.setText("" + UIUtils.customDecimalConverter("#0.00", vatAmt));
                pp.setTotalTaxAmt(vatAmt);
            }
        }

        //region Add Task/ ProposalProduct
        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
        txtRowAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
        pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
        addView.setTag(UIUtils.customDecimalConverter("#0.00",amt));
        //endregion

        //endregion

        new BaseInputConnection(eTxtRowDiscountRs, true);

        // Input connection on the percent field. The discount watcher uses it to send a delete key
        // when the percent reaches 100.
        BaseInputConnection textFieldInputConnectionDiscount = new BaseInputConnection(eTxtRowDiscount, true);

        //region eTxtRowDiscountRs Text Watcher
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {}
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                if (eTxtRowDiscountRs.hasFocus()){

                    if (setting.getRequirePromotionInSO() == 1) {

                        txt_view_promotion.setVisibility(View.GONE);
                        ll_total_promotion_amt.setVisibility(View.GONE);
                        txtPromotionTitle.setVisibility(View.GONE);

                        tbtn_apply_promotion.setChecked(false);

                        resetPromotionData();
                    }

                    if (eTxtRowDiscountRs.getText().length() > 0) {

                        // A lone "." becomes "0." with the cursor placed after it, so the next
                        // keystroke produces a parseable number.
                        if (eTxtRowDiscountRs.getText().toString().equalsIgnoreCase(".")) {
                            eTxtRowDiscountRs.setText("0.");
                            eTxtRowDiscountRs.setSelection(2);
                        } else {
                            double price = pp.getPrice();
                            int qty = Integer.parseInt(eTxtRowProQty.getText().toString().trim());
                            double discountPercentage = 100 * Double.parseDouble("" + eTxtRowDiscountRs.getText().toString()) / (qty * price);
                            eTxtRowDiscount.setText("" + UIUtils.customDecimalConverter("#0.00",discountPercentage));
                        }
                    } else {
                        // Clearing the value field sets the percent to 0.0, which sends the
                        // percent watcher down its zero-discount path.
                        eTxtRowDiscount.setText("0.0");
                    }
                }
            }
            public void afterTextChanged(Editable s) {
            }
        };

        eTxtRowDiscountRs.addTextChangedListener(watcher);
        //endregion

        //region eTxtRowDiscount Text Watcher
        final CustomTextView finalTvAmt = eTxtRowProAmount;
        final EditText finalDiscount = eTxtRowDiscount;
        final CustomTextView finalTxtDis = eTxtRowCalDiscount;
        final CustomTextView finalTxtTotalAmt = eTxtRowTotalAmt;
        final EditText finalDiscountRs = eTxtRowDiscountRs;
        final EditText finalProQty = eTxtRowProQty;
        final EditText finalProPrice = eTxtRowProPrice;
        final LinearLayout llSDT = llSGSTLayout;
        final LinearLayout llCGT = llCGSTLayout;
        final LinearLayout llIGT = llIGSTLayout;
        final CustomTextView tvGstInn = eTxtRowSGSTAmt;
        final CustomTextView tvSGST = eTxtRowSGST;
        final CustomTextView tvCGST = eTxtRowCGST;
        final CustomTextView etxtCGSTAmt = etxtRowCGSTAmt;
        final CustomTextView tvIGST = eTxtRowIGST;
        final CustomTextView tvIGSTAmt = eTxtRowIGSTAmt;
        final CustomTextView tvVAT = eTxtRowVAT;
        final LinearLayout llVATl = llVATLayout;
        final CustomTextView tvVATAmt = eTxtRowVATAmt;
        final CustomTextView tvTxtDis = eTxtRowCalDiscount;
        final CustomTextView tvProAmt = eTxtRowTotalAmt;

        final EditText discountC = eTxtProdDiscountC;

        final EditText discountB = eTxtProdDiscountB;
        final EditText discountA = eTxtProdDiscountA;


        // Main recalculation when the discount percent changes, whether the user typed it or code
        // set it. It drops any applied promotion, puts "0" into an empty quantity or price, and
        // parses the percent. It then recomputes amount, discount, tax and net and calls
        // updateGrossTotal.
        TextWatcher textWatcherDiscount = new TextWatcher() {

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {

                if (setting.getRequirePromotionInSO() == 1) {

                    txt_view_promotion.setVisibility(View.GONE);
                    ll_total_promotion_amt.setVisibility(View.GONE);
                    txtPromotionTitle.setVisibility(View.GONE);

                    tbtn_apply_promotion.setChecked(false);

                    resetPromotionData();
                }

                // Writing "0" here fires the quantity or price watcher, which runs its own zero
                // path before this watcher continues.
                if (finalProQty.getText().length() == 0) {
                    finalProQty.setText("0");
                }
                if (finalProPrice.getText().length() == 0) {
                    finalProPrice.setText("0");
                }

                double dis = 0.0;

                // An empty field or a lone "." counts as 0, which sends the edit to the
                // zero-discount branch below.
                if (finalDiscount.getText().length() > 0) {
                    if (!finalDiscount.getText().toString().equalsIgnoreCase(".")) {
                        dis = Double.parseDouble(finalDiscount.getText().toString());
                    }
                }

                if (finalDiscount.getText().length() > 0 && dis > 0.0) {

                    if (finalDiscount.getText().toString().equalsIgnoreCase(".")) {
                        finalDiscount.setText("0.");
                        finalDiscount.setSelection(2);
                    } else {

                        double discountPercentage = Float.parseFloat(finalDiscount.getText().toString());

                        // At 100 or more, a delete key is sent, removing the character before the
                        // cursor. Example: "10" followed by "0" makes "100", which is cut back to
                        // "10". That change runs this watcher again with 10.
                        if (discountPercentage >= 100) {

                            // a discount of 100% or more is not allowed: delete the last typed character
                            KeyEvent ke1 = new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL);
                            textFieldInputConnectionDiscount
                                    .sendKeyEvent(ke1);
                        } else {

                            // Only a single percent is applied here, to qty × pp.getPrice(); step
                            // discounts B, A and C are not consulted. Both the discount value and
                            // the percent are written onto the product.
                            double amt = 0;
                            double price = pp.getPrice();
                            int qty = Integer.parseInt(finalProQty.getText().toString().trim());
                            amt = price * qty;

                            double disAmt = (amt * discountPercentage) / 100;

                            pp.setDiscount(disAmt);
                            pp.setDiscountPresent(discountPercentage);

                            finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00",amt));
                            tvTxtDis.setText(UIUtils.customDecimalConverter("#0.00",disAmt));
                            finalTxtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",(amt - disAmt)));

                            // The value field is updated only while the percent field has focus.
                            // Together with the focus check in the value watcher, this stops the
                            // two fields from rewriting each other in a loop.
                            if (finalDiscount.hasFocus()) {
                                finalDiscountRs.setText(UIUtils.customDecimalConverter("#0.00",(disAmt)) + "");
                            }

                            pp.setTotalProductAmt(amt);
                            pp.setTotalDiscountAmt(disAmt);
                            pp.setTotalGrossAmt(amt - disAmt);

                            // The taxable base is the formatted total just written. No promotion
                            // deduction is applied in this watcher.
                            amt = Double.parseDouble(tvProAmt.getText().toString().trim());

                            if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + amt));
                            } else {
                                txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim()));
                            }

                            // Same GST/VAT logic as at creation, applied to the row's new gross.
                            // It also rewrites the shared SGST_IGST and isGSTEnabled fields.
                            if (session.getAdvanceSettings().getVatGst() == 1){
                                isGSTEnabled = true;
                                llVATLayout.setVisibility(View.GONE);

                                if ( pp.getSGSTTax() > 0){
                                    SGST_IGST = 1;
                                }
                                else if (pp.getIGSTTax() > 0){
                                    SGST_IGST = 2;
                                }
                                else {
                                    SGST_IGST = 0;
                                }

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

                                if (SGST_IGST == 1) {
                                    if (pp.getSGSTTax() != 0) {
                                        tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                                    } else {
                                        llSDT.setVisibility(View.GONE);
                                    }

                                    if (pp.getCGSTTax() != 0) {
                                        tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                                    } else {
                                        llCGT.setVisibility(View.GONE);
                                    }
                                    llIGT.setVisibility(View.GONE);
                                } else if (SGST_IGST == 2) {
                                    if (pp.getIGSTTax() != 0) {
                                        tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                                    } else {
                                        llIGT.setVisibility(View.GONE);
                                    }
                                    llSDT.setVisibility(View.GONE);
                                    llCGT.setVisibility(View.GONE);
                                }
                                else if (SGST_IGST == 0){
                                    llSDT.setVisibility(View.GONE);
                                    llCGT.setVisibility(View.GONE);
                                    llIGT.setVisibility(View.GONE);
                                }


                                double sgstAmt = 0,cgstAmt = 0,igstAmt = 0;

                                if (SGST_IGST == 1){
                                    double sgst = pp.getSGSTTax();
                                    double cgst = pp.getCGSTTax();

                                    sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(sgst  * amt) / 100));
                                    cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(cgst * amt) / 100));

                                    pp.setSGSTTaxAmount(sgstAmt);
                                    pp.setCGSTTaxAmount(cgstAmt);

                                    tvGstInn.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                                    etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                                }

                                if (SGST_IGST == 2){
                                    double igst = pp.getIGSTTax();

                                    igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(igst * amt) / 100));
                                    pp.setIGSTTaxAmount(igstAmt);

                                    tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                                }

                                amt =  amt + sgstAmt + cgstAmt + igstAmt;

                                pp.setTotalTaxAmt(sgstAmt+cgstAmt+igstAmt);
                            }
                            else{

                                llSDT.setVisibility(View.GONE);
                                llCGT.setVisibility(View.GONE);
                                llIGT.setVisibility(View.GONE);
                                tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");

                                double vatAmt = 0;

                                double vat = pp.getVATPercentage();

                                if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                                    vatAmt = (amt * vat) / 100;
                                    tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00",vatAmt));
                                    amt = amt + vatAmt;
                                    pp.setTotalTaxAmt(vatAmt);
                                } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                                    vatAmt = amt - ((amt * 100) / (100 + vat));
                                    tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00",vatAmt));
                                    pp.setTotalTaxAmt(vatAmt);
                                }
                            }

                            // Writes the new net back to the product, the row label and the row
                            // tag, then calls updateGrossTotal so the order totals include it.
                            pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
                            txtRowAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
                            pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
                            addView.setTag(UIUtils.customDecimalConverter("#0.00",amt));

                            updateGrossTotal();
                        }
                    }
                }
                else {
                    // Zero-discount path. The product's discount value and percent become 0, and
                    // every total equals qty × price. Example: qty 4 at 250 shows 1000.00 as both
                    // amount and gross.
                    double amt = 0;
                    double price = pp.getPrice();
                    int qty = Integer.parseInt(finalProQty.getText().toString().trim());
                    amt = price * qty;
                    double disAmt = (amt * 0) / 100;
                    double totalAmt = (amt - disAmt);

                    pp.setDiscount(0.0);
                    pp.setDiscountPresent(0.0);
                    finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    tvTxtDis.setText(UIUtils.customDecimalConverter("#0.00",0.0));
                    finalTxtTotalAmt.setText(UIUtils.customDecimalConverter("#0.00",totalAmt));
                    if (finalDiscount.hasFocus()) {
                        finalDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00",(disAmt)));
                    }
                    pp.setTotalProductAmt(totalAmt);
                    pp.setTotalDiscountAmt(0.0);
                    pp.setTotalGrossAmt(totalAmt);

                    // The base is again read from the total text just written, so tax starts from
                    // the two-decimal gross.
                    amt = Double.parseDouble(tvProAmt.getText().toString().trim());
                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + amt));
                    } else {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim()));
                    }

                    // Same tax logic as above, applied to the undiscounted amount.
                    if (session.getAdvanceSettings().getVatGst() == 1){
                        isGSTEnabled = true;
                        llVATLayout.setVisibility(View.GONE);

                        if ( pp.getSGSTTax() > 0){
                            SGST_IGST = 1;
                        }
                        else if (pp.getIGSTTax() > 0){
                            SGST_IGST = 2;
                        }
                        else {
                            SGST_IGST = 0;
                        }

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

                        if (SGST_IGST == 1) {
                            if (pp.getSGSTTax() != 0) {
                                tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                            } else {
                                llSDT.setVisibility(View.GONE);
                            }

                            if (pp.getCGSTTax() != 0) {
                                tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                            } else {
                                llCGT.setVisibility(View.GONE);
                            }
                            llIGT.setVisibility(View.GONE);
                        } else if (SGST_IGST == 2) {
                            if (pp.getIGSTTax() != 0) {
                                tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                            } else {
                                llIGT.setVisibility(View.GONE);
                            }
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                        }
                        else if (SGST_IGST == 0){
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                            llIGT.setVisibility(View.GONE);
                        }

                        double sgstAmt = 0,cgstAmt = 0,igstAmt = 0;

                        if (SGST_IGST == 1){
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();

                            sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(sgst  * amt) / 100));
                            cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(cgst * amt) / 100));

                            pp.setSGSTTaxAmount(sgstAmt);
                            pp.setCGSTTaxAmount(cgstAmt);

                            tvGstInn.setText(UIUtils.customDecimalConverter("#0.00",pp.getSGSTTaxAmount()));
                            etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2){
                            double igst = pp.getIGSTTax();

                            igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00",(igst * amt) / 100));
                            pp.setIGSTTaxAmount(igstAmt);

                            tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00",pp.getIGSTTaxAmount()));
                        }

                        amt =  amt + sgstAmt + cgstAmt + igstAmt;
                        pp.setTotalTaxAmt(sgstAmt+cgstAmt+igstAmt);
                    }
                    else{

                        llSDT.setVisibility(View.GONE);
                        llCGT.setVisibility(View.GONE);
                        llIGT.setVisibility(View.GONE);
                        tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");
                        double vatAmt = 0;

                        double vat = pp.getVATPercentage();

                        if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                            vatAmt = (amt * vat) / 100;
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00",vatAmt));
                            amt = amt + vatAmt;
                            pp.setTotalTaxAmt(vatAmt);
                        } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                            vatAmt = amt - ((amt * 100) / (100 + vat));
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00",vatAmt));
                            pp.setTotalTaxAmt(vatAmt);
                        }
                    }

                    // Stores and shows the net, then calls updateGrossTotal so the order totals
                    // follow this row.
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
                    txtRowAmount.setText("" + UIUtils.customDecimalConverter("#0.00",amt));
                    pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00",amt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00",amt));

                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {

            }
        };

        finalDiscount.addTextChangedListener(textWatcherDiscount);

        //endregion

        //region eTxtRowQty Text Watcher
        TextWatcher textWatcherQuantity = new TextWatcher()
        {

            public void beforeTextChanged(CharSequence s,int start, int count, int after) {
            }

            // Quantity watcher. It resets any promotion, fills an empty discount or price with
            // "0", and recomputes using the new quantity and the product's existing discount
            // settings.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (setting.getRequirePromotionInSO() == 1) {

                    txt_view_promotion.setVisibility(View.GONE);
                    ll_total_promotion_amt.setVisibility(View.GONE);
                    txtPromotionTitle.setVisibility(View.GONE);

                    tbtn_apply_promotion.setChecked(false);

                    resetPromotionData();
                }

                // Putting "0" into the percent field runs the discount watchers first, which
                // recalculate with the old quantity.
                if (finalDiscount.getText().length() == 0) {
                    finalDiscount.setText("0");
                }
                if (finalProPrice.getText().length() == 0) {
                    finalProPrice.setText("0");
                }

                double dis = 0.0;

                // The quantity is parsed as a double only to test that it is positive; the
                // calculation itself uses Integer.parseInt.
                if (finalProQty.getText().length() > 0) {
                    if (!finalProQty.getText().toString().equalsIgnoreCase(".")){
                        dis = Double.parseDouble(finalProQty.getText().toString());
                    }
                }

                if (finalProQty.getText().length() > 0 && dis > 0.0) {

                    if (finalProQty.getText().toString().equalsIgnoreCase(".")) {
                        finalProQty.setText("0.0");
                        finalProQty.setSelection(2);
                    } else {

                        double amt = 0;
                        double price = pp.getPrice();
                        int qty = Integer.parseInt(finalProQty.getText().toString().trim());
                        amt = price * qty;

                        // The product's quantity is updated only for a positive value. Zero or
                        // empty input goes to the branch that stores 0.
                        pp.setQuantity(qty);

                        finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00", amt));

                        // Discount precedence here is: a plain percent first, then C, then B with
                        // optional A, and otherwise none. Writing the percent text triggers the
                        // discount watchers, which already recompute the row. The lines below then
                        // write the same figures again.
                        if (pp.getDiscountPresent() > 0) {
                            finalDiscount.setText("" + pp.getDiscountPresent());

                            int qty1 = Integer.parseInt(finalProQty.getText().toString().trim());
                            double price1 = pp.getPrice();
                            double amtStepOne1 = (qty1 * price1);
                            double disAmt = (amtStepOne1 * Double.parseDouble("" + finalDiscount.getText().toString())) / 100;
                            finalDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                            finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                            finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                            finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amtStepOne1 - disAmt)));
                            pp.setTotalProductAmt(amtStepOne1);
                            pp.setTotalDiscountAmt(disAmt);
                            pp.setTotalGrossAmt(amtStepOne1 - disAmt);
                        } else if (pp.getDiscountA() > 0 || pp.getDiscountB() > 0 || pp.getDiscountC() > 0) {

                            // C takes precedence over B and A in this watcher, and C is applied
                            // alone on qty × price.
                            if (pp.getDiscountC() > 0) {

                                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                    llProDiscountC.setVisibility(View.VISIBLE);
                                    llProDiscountCRs.setVisibility(View.VISIBLE);
                                }

                                String disc = pp.getDiscountC() + "";
                                discountC.setText(disc);
                                double price1 = pp.getPrice();
                                double amtStepOne1 = (qty * price1);
                                // The C rate is read back from eTxtProdDiscountC, which is the
                                // same view as discountC.
                                double disAmt = (amtStepOne1 * Double.parseDouble("" + eTxtProdDiscountC.getText().toString())) / 100;

                                eTxtProdDiscountCRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt));
                                double failStepAmt = amtStepOne1 - disAmt;

                                finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt)));
                                pp.setTotalProductAmt(amtStepOne1);
                                pp.setTotalDiscountAmt(disAmt);
                                pp.setTotalGrossAmt(failStepAmt);

                            } else if (pp.getDiscountB() > 0) {

                                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                    llProDiscountB.setVisibility(View.VISIBLE);
                                    llProDiscountBRs.setVisibility(View.VISIBLE);
                                }

                                String disB = pp.getDiscountB() + "";
                                discountB.setText(disB);
                                double price1 = pp.getPrice();
                                double amtStepOne1 = (qty * price1);
                                double disAmt = (amtStepOne1 * Double.parseDouble("" + eTxtProdDiscountB.getText().toString())) / 100;

                                eTxtProdDiscountBRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                double failStepAmt = amtStepOne1 - disAmt;

                                finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt)));
                                pp.setTotalProductAmt(amtStepOne1);
                                pp.setTotalDiscountAmt(disAmt);
                                pp.setTotalGrossAmt(failStepAmt);

                                // A again compounds on the amount left after B, exactly as at
                                // creation.
                                if (pp.getDiscountA() > 0) {

                                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                        llProDiscountA.setVisibility(View.VISIBLE);
                                        llProDiscountARs.setVisibility(View.VISIBLE);
                                    }

                                    String disA = pp.getDiscountA() + "";
                                    discountA.setText(disA);

                                    double amt1 = (failStepAmt * Double.parseDouble("" + eTxtProdDiscountA.getText().toString())) / 100;

                                    eTxtProdDiscountARs.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                                    finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                    finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", (disAmt + amt1)));
                                    finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt - amt1)));
                                    pp.setTotalProductAmt(amtStepOne1);
                                    pp.setTotalDiscountAmt(disAmt + amt1);
                                    pp.setTotalGrossAmt(failStepAmt - amt1);
                                }
                            }
                        } else {
                            // No discount at all: the percent is set to 0.0, which also runs the
                            // discount watcher's zero path.
                            finalDiscount.setText("0.0");
                            int qty1 = Integer.parseInt(finalProQty.getText().toString().trim());
                            double price1 = pp.getPrice();
                            double amt1 = (qty1 * price1);
                            finalDiscountRs.setText("0.0");
                            finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                            finalTxtDis.setText("0.0");
                            finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                            pp.setTotalProductAmt(amt1);
                            pp.setTotalDiscountAmt(0.0);
                            pp.setTotalGrossAmt(amt1);
                        }

                        // The taxable base is the total text, and empty text gives 0.
                        double totalAmt = 0.0;

                        if (tvProAmt.getText().toString().trim().length() > 0) {
                            totalAmt = Double.parseDouble(tvProAmt.getText().toString().trim());
                        }

                        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + totalAmt));
                        }
                        else {
                            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() ));
                        }

                        // Same GST/VAT logic as at creation, applied to this base.
                        if (session.getAdvanceSettings().getVatGst() == 1) {
                            isGSTEnabled = true;

                            llVATl.setVisibility(View.GONE);

                            if (pp.getSGSTTax() > 0) {
                                SGST_IGST = 1;
                            } else if (pp.getIGSTTax() > 0) {
                                SGST_IGST = 2;
                            } else {
                                SGST_IGST = 0;
                            }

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

                            if (SGST_IGST == 1) {
                                if (pp.getSGSTTax() != 0) {
                                    tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                                } else {
                                    llSDT.setVisibility(View.GONE);
                                }

                                if (pp.getCGSTTax() != 0) {
                                    tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                                } else {
                                    llCGT.setVisibility(View.GONE);
                                }
                                llIGT.setVisibility(View.GONE);
                            } else if (SGST_IGST == 2) {
                                if (pp.getIGSTTax() != 0) {
                                    tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                                } else {
                                    llIGT.setVisibility(View.GONE);
                                }

                                llSDT.setVisibility(View.GONE);
                                llCGT.setVisibility(View.GONE);
                            } else if (SGST_IGST == 0) {
                                llSDT.setVisibility(View.GONE);
                                llCGT.setVisibility(View.GONE);
                                llIGT.setVisibility(View.GONE);
                            }

                            double sgstAmt = 0, cgstAmt = 0, igstAmt = 0;

                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();

                                sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (sgst * totalAmt) / 100));
                                cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (cgst * totalAmt) / 100));

                                pp.setSGSTTaxAmount(sgstAmt);
                                pp.setCGSTTaxAmount(cgstAmt);

                                tvGstInn.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();

                                igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (igst * totalAmt) / 100));
                                pp.setIGSTTaxAmount(igstAmt);

                                tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }

                            totalAmt = totalAmt + sgstAmt + cgstAmt + igstAmt;

                            pp.setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                        } else {
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                            llIGT.setVisibility(View.GONE);
                            tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");

                            double vatAmt = 0;

                            double vat = pp.getVATPercentage();

                            if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                                vatAmt = (totalAmt * vat) / 100;
                                tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                                totalAmt = totalAmt + vatAmt;
                                pp.setTotalTaxAmt(vatAmt);
                            } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                                vatAmt = totalAmt - ((totalAmt * 100) / (100 + vat));
                                tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                                pp.setTotalTaxAmt(vatAmt);
                            }
                        }

                        // Stores and shows the net, tags the row with it, and refreshes the order
                        // totals.
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));

                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));

                        updateGrossTotal();
                    }
                } else {

                    // Zero or empty quantity. The product's quantity and its three totals become 0
                    // and the row shows zeros. The base read from the total text is then 0, so
                    // every tax amount and the net come out as 0.
                    double price = pp.getPrice();

                    pp.setQuantity(0);
                    finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00", 0.0));
                    finalTxtDis.setText("0.0");
                    finalTxtTotalAmt.setText("0.0");
                    pp.setTotalProductAmt(0.0);
                    pp.setTotalDiscountAmt(0.0);
                    pp.setTotalGrossAmt(0.0);

                    // Reads back the "0.0" written just above, so the tax blocks below work on a
                    // zero base.
                    double amt = Double.parseDouble(tvProAmt.getText().toString().trim());

                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + amt));
                    } else {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() ));
                    }

                    if (session.getAdvanceSettings().getVatGst() == 1) {
                        isGSTEnabled = true;
                        llVATl.setVisibility(View.GONE);

                        if (pp.getSGSTTax() > 0) {
                            SGST_IGST = 1;
                        } else if (pp.getIGSTTax() > 0) {
                            SGST_IGST = 2;
                        } else {
                            SGST_IGST = 0;
                        }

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

                        if (SGST_IGST == 1) {
                            if (pp.getSGSTTax() != 0) {
                                tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                            } else {
                                llSDT.setVisibility(View.GONE);
                            }

                            if (pp.getCGSTTax() != 0) {
                                tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                            } else {
                                llCGT.setVisibility(View.GONE);
                            }
                            llIGT.setVisibility(View.GONE);
                        } else if (SGST_IGST == 2) {
                            if (pp.getIGSTTax() != 0) {
                                tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                            } else {
                                llIGT.setVisibility(View.GONE);
                            }
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                        }else if (SGST_IGST == 0){
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                            llIGT.setVisibility(View.GONE);
                        }


                        double sgstAmt = 0, cgstAmt = 0, igstAmt = 0;

                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();

                            sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (sgst * amt) / 100));
                            cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (cgst * amt) / 100));

                            pp.setSGSTTaxAmount(sgstAmt);
                            pp.setCGSTTaxAmount(cgstAmt);

                            tvGstInn.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();

                            igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (igst * amt) / 100));
                            pp.setIGSTTaxAmount(igstAmt);

                            tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }

                        amt = amt + sgstAmt + cgstAmt + igstAmt;
                        pp.setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                    }
                    else {
                        llSDT.setVisibility(View.GONE);
                        llCGT.setVisibility(View.GONE);
                        llIGT.setVisibility(View.GONE);
                        tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");

                        double vatAmt = 0;

                        double vat = pp.getVATPercentage();

                        if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                            vatAmt = (amt * vat) / 100;
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                            amt = amt + vatAmt;
                            pp.setTotalTaxAmt(vatAmt);
                        } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                            vatAmt = amt - ((amt * 100) / (100 + vat));
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                            pp.setTotalTaxAmt(vatAmt);
                        }
                    }

                    // Stores the zero net and refreshes the order totals.
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                    txtRowAmount.setText("" + UIUtils.customDecimalConverter("#0.00", amt));
                    pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", amt)));
                    addView.setTag(UIUtils.customDecimalConverter("#0.00", amt));

                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {

            }
        };

        finalProQty.addTextChangedListener(textWatcherQuantity);

        //endregion

        //region eTxtRowPrice text Watcher
        TextWatcher textWatcherProPrice = new TextWatcher() {

            // Any price edit reveals the original-price row for comparison. This watcher never
            // hides it again, even where the setting hid it at creation.
            public void beforeTextChanged(CharSequence s,int start, int count, int after) {
                llProOriginalPrice.setVisibility(View.VISIBLE);
            }

            // Price watcher. It has the same structure as the quantity watcher, and it stores the
            // new price on the product before recomputing.
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (setting.getRequirePromotionInSO() == 1) {

                    txt_view_promotion.setVisibility(View.GONE);
                    ll_total_promotion_amt.setVisibility(View.GONE);
                    txtPromotionTitle.setVisibility(View.GONE);
                    tbtn_apply_promotion.setChecked(false);

                    resetPromotionData();
                }

                // Filling an empty discount or quantity with "0" runs those watchers first.
                if (finalDiscount.getText().length() == 0) {
                    finalDiscount.setText("0");
                }

                if (finalProQty.getText().length() == 0) {
                    finalProQty.setText("0");
                }

                double dis = 0.0;

                if (finalProPrice.getText().length() > 0) {
                    if (!finalProPrice.getText().toString().equalsIgnoreCase(".")){
                        dis = Double.parseDouble(finalProPrice.getText().toString());
                    }
                }

                if (finalProPrice.getText().length() > 0 && dis > 0.0) {

                    if (finalProPrice.getText().toString().equalsIgnoreCase(".")) {
                        finalProPrice.setText("0.");
                        finalProPrice.setSelection(2);
                    } else {

                        // The quantity comes from the product, which the quantity watcher keeps in
                        // step with the quantity field.
                        double proPrice = Double.parseDouble(finalProPrice.getText().toString());
                        double amt = 0;
                        int qty = pp.getQuantity();
                        amt = proPrice * qty;

                        pp.setPrice(proPrice);

                        finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00", amt));
                        // Same discount precedence as in the quantity watcher. The plain-percent
                        // path reads the quantity from the text field, and the step paths read it
                        // from the product.
                        if (pp.getDiscountPresent() > 0) {
                            finalDiscount.setText("" + pp.getDiscountPresent());

                            int qty1 = Integer.parseInt(finalProQty.getText().toString().trim());
                            double price1 = pp.getPrice();
                            double amtStepOne1 = (qty1 * price1);
                            double disAmt = (amtStepOne1 * Double.parseDouble("" + finalDiscount.getText().toString())) / 100;

                            finalDiscountRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                            finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                            finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                            finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amtStepOne1 - disAmt)));
                            pp.setTotalProductAmt(amtStepOne1);
                            pp.setTotalDiscountAmt(disAmt);
                            pp.setTotalGrossAmt(amtStepOne1 - disAmt);
                        } else if (pp.getDiscountA() > 0 || pp.getDiscountB() > 0 || pp.getDiscountC() > 0) {

                            if (pp.getDiscountC() > 0) {

                                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                    llProDiscountC.setVisibility(View.VISIBLE);
                                    llProDiscountCRs.setVisibility(View.VISIBLE);
                                }

                                String disc = pp.getDiscountC() + "";
                                discountC.setText(disc);
                                double price1 = pp.getPrice();
                                double amtStepOne1 = (qty * price1);
                                double disAmt = (amtStepOne1 * Double.parseDouble("" + eTxtProdDiscountC.getText().toString())) / 100;

                                eTxtProdDiscountCRs.setText(UIUtils.customDecimalConverter("#0.00", disAmt));
                                double failStepAmt = amtStepOne1 - disAmt;

                                finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt)));
                                pp.setTotalProductAmt(amtStepOne1);
                                pp.setTotalDiscountAmt(disAmt);
                                pp.setTotalGrossAmt(failStepAmt);

                            }else if (pp.getDiscountB() > 0) {

                                if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                    llProDiscountB.setVisibility(View.VISIBLE);
                                    llProDiscountBRs.setVisibility(View.VISIBLE);
                                }

                                String disB = pp.getDiscountB() + "";
                                discountB.setText(disB);
                                double price1 = pp.getPrice();
                                double amtStepOne1 = (qty * price1);
                                double disAmt = (amtStepOne1 * Double.parseDouble("" + eTxtProdDiscountB.getText().toString())) / 100;

                                eTxtProdDiscountBRs.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                double failStepAmt = amtStepOne1 - disAmt;

                                finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", disAmt));
                                finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt)));
                                pp.setTotalProductAmt(amtStepOne1);
                                pp.setTotalDiscountAmt(disAmt);
                                pp.setTotalGrossAmt(failStepAmt);

                                // A compounds on the amount left after B.
                                if (pp.getDiscountA() > 0) {

                                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                                        llProDiscountA.setVisibility(View.VISIBLE);
                                        llProDiscountARs.setVisibility(View.VISIBLE);
                                    }

                                    String disA = pp.getDiscountA() + "";
                                    discountA.setText(disA);

                                    double amt1 = (failStepAmt * Double.parseDouble("" + eTxtProdDiscountA.getText().toString())) / 100;

                                    eTxtProdDiscountARs.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                                    finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amtStepOne1));
                                    finalTxtDis.setText("" + UIUtils.customDecimalConverter("#0.00", (disAmt + amt1)));
                                    finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (failStepAmt - amt1)));
                                    pp.setTotalProductAmt(amtStepOne1);
                                    pp.setTotalDiscountAmt(disAmt + amt1);
                                    pp.setTotalGrossAmt(failStepAmt - amt1);
                                }
                            }
                        } else {
                            // No discount: the percent is reset to 0.0, and the gross equals price
                            // × quantity.
                            finalDiscount.setText("0.0");
                            double price1 = pp.getPrice();
                            double amt1 = (price1 * qty);
                            finalDiscountRs.setText("0.0");
                            finalTvAmt.setText("" + UIUtils.customDecimalConverter("#0.00", amt1));
                            finalTxtDis.setText("0.0");
                            finalTxtTotalAmt.setText("" + UIUtils.customDecimalConverter("#0.00", (amt1 )));
                            pp.setTotalProductAmt(amt1);
                            pp.setTotalDiscountAmt(0.0);
                            pp.setTotalGrossAmt(amt1);
                        }

                        // The base comes from the total text, then tax is computed as at creation.
                        double totalAmt = 0.0;

                        if (tvProAmt.getText().toString().trim().length() > 0) {
                            totalAmt = Double.parseDouble(tvProAmt.getText().toString().trim());
                        }

                        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + totalAmt));
                        }
                        else {
                            txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() ));
                        }

                        if (session.getAdvanceSettings().getVatGst() == 1) {
                            isGSTEnabled = true;

                            llVATl.setVisibility(View.GONE);

                            if (pp.getSGSTTax() > 0) {
                                SGST_IGST = 1;
                            } else if (pp.getIGSTTax() > 0) {
                                SGST_IGST = 2;
                            } else {
                                SGST_IGST = 0;
                            }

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

                            if (SGST_IGST == 1) {
                                if (pp.getSGSTTax() != 0) {
                                    tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                                } else {
                                    llSDT.setVisibility(View.GONE);
                                }

                                if (pp.getCGSTTax() != 0) {
                                    tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                                } else {
                                    llCGT.setVisibility(View.GONE);
                                }
                                llIGT.setVisibility(View.GONE);
                            } else if (SGST_IGST == 2) {
                                if (pp.getIGSTTax() != 0) {
                                    tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                                } else {
                                    llIGT.setVisibility(View.GONE);
                                }

                                llSDT.setVisibility(View.GONE);
                                llCGT.setVisibility(View.GONE);
                            } else if (SGST_IGST == 0) {
                                llSDT.setVisibility(View.GONE);
                                llCGT.setVisibility(View.GONE);
                                llIGT.setVisibility(View.GONE);
                            }

                            double sgstAmt = 0, cgstAmt = 0, igstAmt = 0;

                            if (SGST_IGST == 1) {
                                double sgst = pp.getSGSTTax();
                                double cgst = pp.getCGSTTax();

                                sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (sgst * totalAmt) / 100));
                                cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (cgst * totalAmt) / 100));

                                pp.setSGSTTaxAmount(sgstAmt);
                                pp.setCGSTTaxAmount(cgstAmt);

                                tvGstInn.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                                etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                            }

                            if (SGST_IGST == 2) {
                                double igst = pp.getIGSTTax();

                                igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (igst * totalAmt) / 100));
                                pp.setIGSTTaxAmount(igstAmt);

                                tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                            }

                            totalAmt = totalAmt + sgstAmt + cgstAmt + igstAmt;

                            pp.setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                        } else {
                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                            llIGT.setVisibility(View.GONE);
                            tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");

                            double vatAmt = 0;

                            double vat = pp.getVATPercentage();

                            if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                                vatAmt = (totalAmt * vat) / 100;
                                tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                                totalAmt = totalAmt + vatAmt;
                                pp.setTotalTaxAmt(vatAmt);
                            } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                                vatAmt = totalAmt - ((totalAmt * 100) / (100 + vat));
                                tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                                pp.setTotalTaxAmt(vatAmt);
                            }
                        }

                        // Stores and shows the net, tags the row with it, and refreshes the order
                        // totals.
                        pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                        txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalAmt));
                        pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));

                        addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));

                        updateGrossTotal();
                    }
                } else {

                    // Zero or empty price. The product's price becomes 0, the row shows zeros, and
                    // the tax base is a fixed 0.0, so every tax amount and the net written are 0.
                    int qty = pp.getQuantity();

                    try {
                        pp.setPrice(0.0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finalTvAmt.setText(UIUtils.customDecimalConverter("#0.00", 0.0));
                    finalTxtDis.setText("0.0");
                    finalTxtTotalAmt.setText("0.0");

                    if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 1) {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() + ", <b> Amount: </b>" + 0.0));
                    }
                    else {
                        txt_product_detail_2.setText(Html.fromHtml("<b>Quantity: </b>" + finalProQty.getText().toString().trim() ));
                    }

                    double totalAmt = 0.0;

                    if (session.getAdvanceSettings().getVatGst() == 1) {
                        isGSTEnabled = true;

                        llVATl.setVisibility(View.GONE);

                        if (pp.getSGSTTax() > 0) {
                            SGST_IGST = 1;
                        } else if (pp.getIGSTTax() > 0) {
                            SGST_IGST = 2;
                        } else {
                            SGST_IGST = 0;
                        }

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

                        if (SGST_IGST == 1) {
                            if (pp.getSGSTTax() != 0) {
                                tvSGST.setText("SGST @" + pp.getSGSTTax() + "%");
                            } else {
                                llSDT.setVisibility(View.GONE);
                            }

                            if (pp.getCGSTTax() != 0) {
                                tvCGST.setText("CGST @" + pp.getCGSTTax() + "%");
                            } else {
                                llCGT.setVisibility(View.GONE);
                            }
                            llIGT.setVisibility(View.GONE);
                        } else if (SGST_IGST == 2) {
                            if (pp.getIGSTTax() != 0) {
                                tvIGST.setText("IGST @" + pp.getIGSTTax() + "%");
                            } else {
                                llIGT.setVisibility(View.GONE);
                            }

                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);

                        } else if (SGST_IGST == 0) {

                            llSDT.setVisibility(View.GONE);
                            llCGT.setVisibility(View.GONE);
                            llIGT.setVisibility(View.GONE);
                        }

                        double sgstAmt = 0, cgstAmt = 0, igstAmt = 0;

                        if (SGST_IGST == 1) {
                            double sgst = pp.getSGSTTax();
                            double cgst = pp.getCGSTTax();

                            sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (sgst * totalAmt) / 100));
                            cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (cgst * totalAmt) / 100));

                            pp.setSGSTTaxAmount(sgstAmt);
                            pp.setCGSTTaxAmount(cgstAmt);

                            tvGstInn.setText(UIUtils.customDecimalConverter("#0.00", pp.getSGSTTaxAmount()));
                            etxtCGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getCGSTTaxAmount()));
                        }

                        if (SGST_IGST == 2) {
                            double igst = pp.getIGSTTax();

                            igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (igst * totalAmt) / 100));
                            pp.setIGSTTaxAmount(igstAmt);

                            tvIGSTAmt.setText(UIUtils.customDecimalConverter("#0.00", pp.getIGSTTaxAmount()));
                        }

                        totalAmt = totalAmt + sgstAmt + cgstAmt + igstAmt;
                        pp.setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                    } else {
                        llSDT.setVisibility(View.GONE);
                        llCGT.setVisibility(View.GONE);
                        llIGT.setVisibility(View.GONE);
                        tvVAT.setText("VAT @" + pp.getVATPercentage() + "%");

                        double vatAmt = 0;

                        double vat = pp.getVATPercentage();

                        if (pp.getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                            vatAmt = (totalAmt * vat) / 100;
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                            totalAmt = totalAmt + vatAmt;
                            pp.setTotalTaxAmt(vatAmt);
                        } else if (pp.getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {
                            vatAmt = totalAmt - ((totalAmt * 100) / (100 + vat));
                            tvVATAmt.setText(UIUtils.customDecimalConverter("#0.00", vatAmt));
                            pp.setTotalTaxAmt(vatAmt);
                        }
                    }

                    // Stores the zero net on the product and row and refreshes the order totals.
                    pp.setProductAmount(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));
                    txtRowAmount.setText(UIUtils.customDecimalConverter("#0.00", totalAmt));
                    pp.setTotalNetAmt(Double.parseDouble(UIUtils.customDecimalConverter("#0.00", totalAmt)));

                    addView.setTag(UIUtils.customDecimalConverter("#0.00", totalAmt));

                    updateGrossTotal();
                }
            }

            public void afterTextChanged(Editable s) {
            }
        };

        finalProPrice.addTextChangedListener(textWatcherProPrice);

        //endregion

        //region Product Delete from the list
        eTxtRowDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion asks for confirmation first; choosing no does nothing.
                new AlertDialog.Builder(AddEditSalesOrderActivity.this)
                        .setMessage(getString(R.string.are_you_sure_delete_item))
                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Removing a row invalidates any applied promotion, so the
                                // promotion is reset before the row goes.
                                if (setting.getRequirePromotionInSO() == 1) {

                                    txt_view_promotion.setVisibility(View.GONE);
                                    ll_total_promotion_amt.setVisibility(View.GONE);
                                    txtPromotionTitle.setVisibility(View.GONE);
                                    tbtn_apply_promotion.setChecked(false);

                                    resetPromotionData();
                                }

                                // The row's parent is llProProduct, which is why the cast holds.
                                // The view and the same ProposalProduct instance are removed
                                // together to keep both lists aligned, and totals are refreshed
                                // only after both removals.
                                LinearLayout vwParentRow = (LinearLayout) addView.getParent();
                                vwParentRow.removeView(addView);

                                productList.remove(pp);

                                updateGrossTotal();

                                // Unlocks and clears the warranty field that was locked when this
                                // product was added.
                                if(session.getCompanyID() == 1130 && id == 21594){
                                    etWarranty.setText("");
                                    etWarranty.setEnabled(true);
                                    etWarranty.setClickable(true);
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });
        //endregion

        llProProduct.addView(addView, 0);
        // View and product both go to index 0, so row positions and productList indexes match.
        // updateGrossTotal runs only after both are in place.
        productList.add(0, pp);
        updateGrossTotal();

        // Runs last, so it overrides every VISIBLE set above. When the setting is 0, every price,
        // discount, amount and tax section of the row is hidden, whatever branch ran before.
        if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 0) {
            llProPrice.setVisibility(View.GONE);
            llProOriginalPrice.setVisibility(View.GONE);
            llProDiscountA.setVisibility(View.GONE);
            llProDiscountB.setVisibility(View.GONE);
            llProDiscountC.setVisibility(View.GONE);
            llProDiscountARs.setVisibility(View.GONE);
            llProDiscountBRs.setVisibility(View.GONE);
            llProDiscountCRs.setVisibility(View.GONE);
            radioGrouptype.setVisibility(View.GONE);
            llProDiscountPerc.setVisibility(View.GONE);
            llProDiscountRs.setVisibility(View.GONE);
            llProdAmt.setVisibility(View.GONE);
            llDiscount.setVisibility(View.GONE);
            llGrossAmt.setVisibility(View.GONE);
            llNetAmt.setVisibility(View.GONE);
            llVATLayout.setVisibility(View.GONE);
            llCGSTLayout.setVisibility(View.GONE);
            llSGSTLayout.setVisibility(View.GONE);
            llIGSTLayout.setVisibility(View.GONE);
        }
    }
    //endregion

}
