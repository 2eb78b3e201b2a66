/*
 * Builds the product rows of a sales order screen, keeps their summary totals, and applies a
 * promotion chosen from a server list. Viewing promotions posts the order's products and customer
 * to the applicable-promotion service, and a successful non-empty reply opens a single-choice
 * dialog. Applying a choice stores its ID and type. A flat promotion (type 1) picks a slab
 * percentage from the gross total of the matching products. A bonus promotion (type 2) locks the
 * existing rows and appends free product rows. productList and the child rows of llProProduct are
 * appended together, and updateGrossTotal re-sums the list after each change.
 */
package bigbang.mobapp.supersales;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import bigbang.mobapp.supersales.adapter.PromotionSingleSelectionAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.PromotionData;
import bigbang.mobapp.supersales.results.PromotionFlatSlabData;
import bigbang.mobapp.supersales.results.PromotionProduct;
import bigbang.mobapp.supersales.results.PromotionResult;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    @BindView(R.id.txt_total_product_amt)
    CustomTextView txtTotalProductAmount;

    @BindView(R.id.txt_total_discount_amt)
    CustomTextView txtTotalDiscountAmount;

    @BindView(R.id.txt_total_gross_amt)
    CustomTextView txtTotalGrossAMount;

    @BindView(R.id.txt_pro_local_tax)
    CustomTextView txtTotalTaxAmount;

    @BindView(R.id.txt_pro_net_amount)
    CustomTextView txtTotalNetAmount;

    @BindView(R.id.txt_promotion_title)
    CustomTextView txtPromotionTitle;

    @BindView(R.id.ll_prod_amt)
    LinearLayout ll_prod_amt;

    @BindView(R.id.ll_discount_amt)
    LinearLayout ll_discount_amt;

    @BindView(R.id.ll_gross_amt)
    LinearLayout ll_gross_amt;

    @BindView(R.id.ll_tax_amt)
    LinearLayout ll_tax_amt;

    @BindView(R.id.ll_net_amt)
    LinearLayout ll_net_amt;

    @BindView(R.id.ll_total_promotion_amt)
    LinearLayout ll_total_promotion_amt;

    @BindView(R.id.txt_total_promotion_amt)
    CustomTextView txtTotalPromotionAmt;

    /**
     * Sums recomputed by updateGrossTotal. totalPromotionAmount is reset and re-summed only while
     * hasPromotion is false; otherwise it keeps its last value.
     */
    private double totalProductAmt, totalDiscountAmt, totalGrossAmt, totalTaxAMt, totalNetAmt, totalPromotionAmount;
    /**
     * One ProposalProduct per row view in llProProduct, in the same order. isPromotional 2 marks
     * free bonus rows, and only rows with 0 are sent for promotions when not editing.
     */
    private ArrayList<ProposalProduct> productList;

    /**
     * Static, so it is shared by every instance of this activity and replaced on each
     * viewPromotionDialog call. The dialog's listeners dismiss whatever this field holds when they
     * are clicked.
     */
    public static Dialog dialog;
    /**
     * List last shown in the promotion dialog. applyPromotion indexes it with the adapter's
     * selected position, so that position must come from this same list.
     */
    private ArrayList<PromotionData> globalPromotionList;
    private int promotionID;
    private int promotionType;
    /**
     * Reset to 0 before each slab search. It stays 0 when no slab applies, and then no flat
     * promotion is applied.
     */
    private double flatPromotionPercentage;
    /**
     * When isEdit is true, getPromotionList sends every row, including promotional ones. When
     * hasPromotion is true, updateGrossTotal leaves totalPromotionAmount untouched.
     */
    private boolean hasPromotion, isEdit;
    private String promotionName;
    /**
     * Used as the customer when the sales order switch is unchecked. When it is checked,
     * selectedCustomer is used instead.
     */
    private int CustomerID;
    private CustomerVendorResult selectedCustomer;

    /**
     * Appends a read-only free-product row whose ProposalProduct has price 0 but records the
     * catalog value as its promotion amount. For example, a catalog price of 50 with
     * freeProductQty 3 gives totalPromotionAmt 150 while the row price stays 0.
     */
    private void addBonusProduct(int productID, int freeProductQty) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent, so its layout params are applied when
        // llProProduct.addView adds it.
        View addView = inflater.inflate(R.layout.row_sales_order_product_detail, null);

        LinearLayout ll_container_main = (LinearLayout) addView.findViewById(R.id.ll_container_main);
        ImageView img_expand = (ImageView) addView.findViewById(R.id.img_expand);
        LinearLayout ll_chid_view = (LinearLayout) addView.findViewById(R.id.ll_chid_view);
        CustomTextView txt_product_detail_1 = (CustomTextView) addView.findViewById(R.id.txt_product_detail_1);
        CustomTextView txt_product_detail_2 = (CustomTextView) addView.findViewById(R.id.txt_product_detail_2);

        EditText etxt_row_prod_qty = (EditText) addView.findViewById(R.id.etxt_row_prod_qty);
        EditText etxt_row_prod_price = (EditText) addView.findViewById(R.id.etxt_row_prod_price);
        TextView txt_row_pro_id = (TextView) addView.findViewById(R.id.txt_row_pro_id);
        TextView txtAmount = (TextView) addView.findViewById(R.id.txtAmount);

        // Bonus rows get the promotion background and white detail text. The expand icon, child
        // section and amount are hidden, so only the name and quantity lines show.
        ll_container_main.setBackground(getResources().getDrawable(R.drawable.promotion_product_bg));
        txt_product_detail_1.setTextColor(this.getResources().getColor(R.color.white));
        txt_product_detail_2.setTextColor(this.getResources().getColor(R.color.white));

        ll_chid_view.setVisibility(View.GONE);
        img_expand.setVisibility(View.GONE);
        txtAmount.setVisibility(View.GONE);
        txt_product_detail_1.setVisibility(View.VISIBLE);
        txt_product_detail_2.setVisibility(View.VISIBLE);

        ProposalProduct proposalProduct = new ProposalProduct();
        Product product = db.getProduct(productID);

        // If the product lookup returns null, a list entry is still added, but its ID, price,
        // quantity and promotion amount are not set. Only the quantity label is filled.
        if (product != null) {
            proposalProduct.setProductID(product.getProductId());
            proposalProduct.setPrice(0.0);
            proposalProduct.setQuantity(freeProductQty);
            proposalProduct.setTotalPromotionAmt(product.getPrice() * freeProductQty);

            txt_product_detail_1.setText(Html.fromHtml("<b>" + product.getProductName() + "</b>"));

            etxt_row_prod_qty.setText("" + freeProductQty);
            etxt_row_prod_price.setText("0");
            txt_row_pro_id.setText("" + productID);
        }
        // Set outside the null check so every bonus row is marked 2. This is what keeps it out of
        // the promotion request when not editing.
        proposalProduct.setIsPromotional(2);
        txt_product_detail_2.setText(Html.fromHtml("<b>" + getString(R.string.quantity) + ":</b>" + freeProductQty));

        // The view and the list entry are appended in the same call, which keeps list index i
        // paired with child view i for the row-locking loop in applyPromotion.
        llProProduct.addView(addView);
        productList.add(proposalProduct);

        // Re-totals immediately. The bonus row's promotion amount is included only while
        // hasPromotion is false.
        updateGrossTotal();
    }

    /**
     * Opens the company stock screen only when the connection check passes; otherwise it shows the
     * no-internet toast.
     */
    @OnClick(R.id.txt_view_company_stock)
    public void viewCompanyStock() {
        if (cd.isConnectingToInternet()) {
            startActivity(new Intent(AddEditSalesOrderActivity.this, ViewCompanyStockActivity.class));
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.txt_view_promotions)
    public void viewPromotion() {
        getPromotionList();
    }

    /**
     * The customer comes from the switch. When checked, it is selectedCustomer's ID, or 0 if none
     * is picked; when unchecked, it is CustomerID. A 0 result stops here with a toast, before any
     * request.
     */
    private void getPromotionList() {
        try {
            int customerID = 0;

            if (tBtnSalesOrder.isChecked()) {
                if (selectedCustomer != null) {
                    customerID = selectedCustomer.getID();
                }
            } else {
                customerID = CustomerID;
            }

            if (customerID == 0) {
                toast(getString(R.string.select_customer));
                return;
            }

            // At least one product row is required. Each sent entry carries ProductID, Quantity
            // and Price. For example, two normal rows plus one bonus row send two objects when not
            // editing and three when editing.
            if (productList != null && productList.size() > 0) {
                // Progress is shown before the request. onResponse always ends with dismiss,
                // onFailure dismisses, and the outer catch dismisses if building the JSON throws.
                showProgressbar("");

                JSONArray jsonArray = new JSONArray();

                for (int i = 0; i < productList.size(); i++) {
                    if (!isEdit) {
                        if (productList.get(i).getIsPromotional() == 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProductID", productList.get(i).getProductID());
                            jsonObject.put("Quantity", productList.get(i).getQuantity());
                            jsonObject.put("Price", productList.get(i).getPrice());

                            jsonArray.put(jsonObject);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProductID", productList.get(i).getProductID());
                        jsonObject.put("Quantity", productList.get(i).getQuantity());
                        jsonObject.put("Price", productList.get(i).getPrice());

                        jsonArray.put(jsonObject);
                    }
                }

                // The copy is effectively final, so the anonymous callback can capture it;
                // customerID itself is reassigned above.
                int finalCustomerID = customerID;
                // The product array is sent as a JSON string together with the customer and the
                // session's company, user and token values.
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getApplicationContext()).getApplicablePromotionList(
                                jsonArray.toString(), finalCustomerID, session.getCompanyID(),
                                session.getUserID(), session.getTokenID()
                        ), new Callback<PromotionResult>() {
                            @Override
                            public void onResponse(Call<PromotionResult> call, Response<PromotionResult> response) {
                                // The body is null for an unsuccessful or empty response. That
                                // path skips every branch and only reaches the final dismiss, with
                                // no message shown.
                                PromotionResult result = response.body();
                                if (result != null) {

                                    // The status is compared ignoring case. Success with data
                                    // opens the dialog, and success without data shows a toast.
                                    // Invalid Token logs the user out, and other statuses only
                                    // hide the progress.
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        try {
                                            if (result.getData() != null && result.getData().size() > 0) {
                                                viewPromotionDialog(result.getData());
                                            } else {
                                                toast(getResources().getString(R.string.promotion_not_found_));
                                            }

                                            AddEditSalesOrderActivity.this.dismiss();

                                        } catch (Exception e) {
                                            Log.e("Get Promotion", "exp==" + e);

                                            AddEditSalesOrderActivity.this.dismiss();
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        AddEditSalesOrderActivity.this.dismiss();
                                    }
                                }
                                AddEditSalesOrderActivity.this.dismiss();
                            }

                            @Override
                            public void onFailure(Call<PromotionResult> call, Throwable t) {
                                // Network or conversion failures are only printed; the user sees
                                // the progress close and no message.
                                t.printStackTrace();
                                AddEditSalesOrderActivity.this.dismiss();
                            }
                        });
            } else {
                toast(getString(R.string.select_product));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Apply or the close icon. If
     * promotionList is null or empty, no adapter is set and globalPromotionList keeps its earlier
     * value.
     */
    public void viewPromotionDialog(ArrayList<PromotionData> promotionList) {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_promotion_dialog);
        dialog.setCancelable(false);

        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvApply = (TextView) dialog.findViewById(R.id.tvApply);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);

        if (promotionList != null && promotionList.size() > 0) {
            if (globalPromotionList != null && globalPromotionList.size() > 0) {
                globalPromotionList.clear();
            }
            globalPromotionList = promotionList;
            list_contacts.setAdapter(new PromotionSingleSelectionAdapter(this, promotionList));
        }

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is read from the adapter's static selectedPosition, where -1 means
                // nothing is selected. Both buttons set it back to -1, so the next dialog starts
                // with no selection.
                if (PromotionSingleSelectionAdapter.selectedPosition == -1) {
                    toast(getString(R.string.select_promotion));
                } else {

                    // resetPromotionData runs before applyPromotion, so whatever it clears happens
                    // before the new promotion's values are written.
                    resetPromotionData();

                    applyPromotion(PromotionSingleSelectionAdapter.selectedPosition);

                    PromotionSingleSelectionAdapter.selectedPosition = -1;
                    dialog.dismiss();
                }
            }
        });

        // if button is clicked, close the custom dialog
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromotionSingleSelectionAdapter.selectedPosition = -1;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * position must be a valid index into globalPromotionList. promotionName and the title label
     * change only when the chosen title is non-empty; otherwise the earlier name stays.
     */
    private void applyPromotion(int position) {
        if (globalPromotionList != null && globalPromotionList.size() > 0) {

            PromotionData promotionData = globalPromotionList.get(position);

            promotionID = promotionData.getID();
            promotionType = promotionData.getPromotionType();

            if (promotionData.getPromotionTitle() != null && promotionData.getPromotionTitle().length() > 0) {
                txtPromotionTitle.setVisibility(View.VISIBLE);
                txtPromotionTitle.setText(promotionData.getPromotionTitle() + " - promotion is applied");
                promotionName = promotionData.getPromotionTitle();
            }

            // Type 1 sums the gross amount of rows matching any promotion product. With
            // byCategoryOrID 1, a row matches on product ID. With 2, it matches on catalog
            // category when the promotion sub-category is 0, and on sub-category otherwise. A row
            // matching several promotion products is added once per match.
            if (promotionData.getPromotionType() == 1) {

                if (promotionData.getFlatPromotionSlabDetails() != null && promotionData.getFlatPromotionSlabDetails().size() > 0) {
                    double slabStartAmt, slabEndAmt;
                    flatPromotionPercentage = 0;
                    double grossTotalAmt = 0;

                    for (int i = 0; i < productList.size(); i++) {
                        // find product based on category or sub category
                        for (int j = 0; j < promotionData.getPromotionProductList().size(); j++) {

                            PromotionProduct promotionProduct = promotionData.getPromotionProductList().get(j);

                            // The catalog entry is looked up again for every row and
                            // promotion-product pair, even in case 1 where it is not read.
                            Product catalogProduct = db.getProduct(productList.get(i).getProductID());

                            switch (promotionProduct.getByCategoryOrID()) {
                                case 1:
                                    if (productList.get(i).getProductID() == promotionProduct.getProductID()) {
                                        grossTotalAmt = grossTotalAmt + productList.get(i).getTotalGrossAmt();
                                    }
                                    break;

                                case 2:
                                    if (promotionProduct.getProductSubCategoryID() == 0) {
                                        if (catalogProduct.getProductCatId() == promotionProduct.getProductCategoryID()) {
                                            grossTotalAmt = grossTotalAmt + productList.get(i).getTotalGrossAmt();
                                        }
                                    } else {
                                        if (catalogProduct.getProductSubCatId() == promotionProduct.getProductSubCategoryID()) {
                                            grossTotalAmt = grossTotalAmt + productList.get(i).getTotalGrossAmt();
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    // the last slab's end amount and percentage are kept for totals above every slab
                    double maxGrossSlabAmt = 0;
                    double maxGrossSlabPercent = 0;
                    // Slabs are checked in list order, and the first with start ≤ total ≤ end
                    // wins, both ends inclusive. For example, with slabs 0–1000 at 2 and 1001–5000
                    // at 5, a total of 500 gives 2 and a total of 3000 gives 5.
                    for (int k = 0; k < promotionData.getFlatPromotionSlabDetails().size(); k++) {
                        PromotionFlatSlabData slabData = promotionData.getFlatPromotionSlabDetails().get(k);

                        maxGrossSlabAmt = slabData.getEndSlabAmount();
                        maxGrossSlabPercent = slabData.getSlabPercentage();

                        slabStartAmt = slabData.getStartSlabAmount();
                        slabEndAmt = slabData.getEndSlabAmount();

                        if (grossTotalAmt >= slabStartAmt && grossTotalAmt <= slabEndAmt) {
                            flatPromotionPercentage = slabData.getSlabPercentage();

                            break;
                        }
                    }

                    // When no slab matched and the total is above the last slab's end, that slab's
                    // percentage is used; a total of 8000 in the example above gives 5. A total in
                    // a gap between slabs, or below the first start, leaves the percentage at 0.
                    if (flatPromotionPercentage == 0 && grossTotalAmt > maxGrossSlabAmt) {
                        flatPromotionPercentage = maxGrossSlabPercent;
                    }

                    // The per-product step runs only with a positive percentage and a non-empty
                    // promotion product list.
                    if (flatPromotionPercentage > 0) {
                        if (promotionData.getPromotionProductList() != null && promotionData.getPromotionProductList().size() > 0) {

                            applyFlatPromotionToIndividualProduct(flatPromotionPercentage, promotionData.getPromotionProductList());
                        }
                    }
                }
            } else if (promotionData.getPromotionType() == 2) {
                if (promotionData.getFreeBonusProductList() != null && promotionData.getFreeBonusProductList().size() > 0) {

                    if (productList != null && productList.size() > 0) {
                        for (int index = 0; index < productList.size(); index++) {
                            View child = llProProduct.getChildAt(index);

                            child.findViewById(R.id.etxt_row_prod_price).setEnabled(false);
                            child.findViewById(R.id.etxt_row_prod_qty).setEnabled(false);
                            child.findViewById(R.id.etxt_row_prod_discount).setEnabled(false);
                            child.findViewById(R.id.etxt_row_discount_rs).setEnabled(false);
                            child.findViewById(R.id.imgbtn_delete_item).setEnabled(false);
                        }
                    }

                    for (int i = 0; i < promotionData.getFreeBonusProductList().size(); i++) {

                        addBonusProduct(promotionData.getFreeBonusProductList().get(i).getProductID(), promotionData.getFreeBonusProductList().get(i).getFreeProductQty());
                    }
                }
            }
        }
    }

    /**
     * totalNetAmt is reset before the branch, so it is 0 whenever there are no rows.
     */
    private void updateGrossTotal() {
        totalNetAmt = 0;

        // With no rows, only the net label is set to 0.00 and every summary section is hidden. The
        // other labels keep their old text.
        if (llProProduct.getChildCount() == 0) {
            txtTotalNetAmount.setText("0.00");
            ll_prod_amt.setVisibility(View.GONE);
            ll_discount_amt.setVisibility(View.GONE);
            ll_gross_amt.setVisibility(View.GONE);
            ll_tax_amt.setVisibility(View.GONE);
            ll_net_amt.setVisibility(View.GONE);
            ll_total_promotion_amt.setVisibility(View.GONE);
        } else {
            ll_prod_amt.setVisibility(View.VISIBLE);
            ll_discount_amt.setVisibility(View.VISIBLE);
            ll_gross_amt.setVisibility(View.VISIBLE);
            ll_tax_amt.setVisibility(View.VISIBLE);
            ll_net_amt.setVisibility(View.VISIBLE);
            // The promotion total row is shown only when the RequirePromotionInSO setting is 1.
            // Otherwise it keeps its current visibility.
            if (session.getAdvanceSettings().getRequirePromotionInSO() == 1) {
                ll_total_promotion_amt.setVisibility(View.VISIBLE);
            }

            totalProductAmt = 0;
            totalDiscountAmt = 0;
            totalGrossAmt = 0;

            totalTaxAMt = 0;
            if (!hasPromotion) {
                totalPromotionAmount = 0;
            }
            totalNetAmt = 0;

            if (productList != null && productList.size() > 0) {
                // Each total is the plain sum of the matching per-product total. Bonus rows add 0
                // product value but add their promotion amount.
                for (int i = 0; i < productList.size(); i++) {
                    totalProductAmt = totalProductAmt + productList.get(i).getTotalProductAmt();
                    totalDiscountAmt = totalDiscountAmt + productList.get(i).getTotalDiscountAmt();
                    totalGrossAmt = totalGrossAmt + productList.get(i).getTotalGrossAmt();

                    totalTaxAMt = totalTaxAMt + productList.get(i).getTotalTaxAmt();

                    if (!hasPromotion)
                        totalPromotionAmount = totalPromotionAmount + productList.get(i).getTotalPromotionAmt();

                    totalNetAmt = totalNetAmt + productList.get(i).getTotalNetAmt();
                }
            }

            txtTotalProductAmount.setText(UIUtils.customDecimalConverter("#,###.##", totalProductAmt));
            txtTotalDiscountAmount.setText(UIUtils.customDecimalConverter("#,###.##", totalDiscountAmt));
            txtTotalGrossAMount.setText(UIUtils.customDecimalConverter("#,###.##", totalGrossAmt));
            txtTotalTaxAmount.setText(UIUtils.customDecimalConverter("#,###.##", totalTaxAMt));
            txtTotalPromotionAmt.setText(UIUtils.customDecimalConverter("#,###.##", totalPromotionAmount));
            txtTotalNetAmount.setText(UIUtils.customDecimalConverter("#,###.##", totalNetAmt));

            // When RequireDiscountAndTaxAmountInSO is 0, all summary sections, net included, are
            // hidden after their labels have already been updated.
            if (session.getAdvanceSettings().getRequireDiscountAndTaxAmountInSO() == 0) {
                ll_prod_amt.setVisibility(View.GONE);
                ll_discount_amt.setVisibility(View.GONE);
                ll_gross_amt.setVisibility(View.GONE);
                ll_tax_amt.setVisibility(View.GONE);
                ll_net_amt.setVisibility(View.GONE);
                ll_total_promotion_amt.setVisibility(View.GONE);
            }
        }
    }
}
