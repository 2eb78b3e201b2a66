/*
 * Applies and removes promotions on the proposal product rows, and loads stock, product-drive and
 * suggested-quantity data from the server. Each entry in productList matches the row view at the
 * same index in llProProduct. The promotion methods recompute each affected row's promotion, tax
 * and net amounts, lock or unlock that row's inputs, and then call updateGrossTotal.
 * getProductDriveData picks the customer ID from the switch state and then chains into
 * callGetSuggestOrderQtyAPI. Their results fill productDriveIDs and multipleProductData, which
 * setProductDriveData and setProductSuggestionData later use to reorder and annotate product
 * lists.
 */
package bigbang.mobapp.supersales;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductDriveListResult;
import bigbang.mobapp.supersales.results.PromotionProduct;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleData;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleResult;
import bigbang.mobapp.supersales.results.ViewCompanyStockResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEditSalesOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container of product row views; child i belongs to productList entry i, and the promotion
     * methods look up each row's inputs inside that child by view id.
     */
    @BindView(R.id.ll_proposal_product)
    LinearLayout llProProduct;

    /**
     * When checked, customer-based calls take the ID from selectedCustomer; when unchecked they
     * use CustomerID.
     */
    @BindView(R.id.tbtn_sales_order)
    Switch tBtnSalesOrder;

    /**
     * Rows of the order; the promotion methods change their amounts and flags in place, and
     * resetPromotionData can remove entries from it.
     */
    private ArrayList<ProposalProduct> productList;

    private int CustomerID;

    private int visitID;

    /**
     * Cleared to 0.0 when a flat (type 1) promotion is reset.
     */
    private double flatPromotionPercentage;

    /**
     * Set only by a successful, non-empty product drive response; otherwise it keeps its previous
     * value, which may be null.
     */
    private List<Long> productDriveIDs;

    private double totalPromotionAmount;

    /**
     * promotionType 1 is a flat percentage and 2 is specific products, as resetPromotionData's
     * branches show; it returns to 0 after a reset.
     */
    private int promotionID, promotionType;

    private String promotionName;

    private boolean hasPromotion;

    /**
     * Tax mode of the row being processed: 1 means SGST plus CGST, 2 means IGST, 0 means no GST
     * amount is computed.
     */
    private int SGST_IGST;

    private Boolean isGSTEnabled;

    /**
     * Filled by callGetSuggestOrderQtyAPI; setProductSuggestionData reads it and needs it to be
     * non-null.
     */
    private ArrayList<SuggestOrderQtyMultipleData> multipleProductData;


    private CustomerVendorResult selectedCustomer;

    /**
     * Gives the promotion percentage to every row that matches an entry in promotionProducts, then
     * recomputes that row's tax and net amount, disables every row's price, quantity, discount and
     * delete inputs, and refreshes the grand total. Nothing happens when productList is null or
     * empty; promotionProducts must be non-null.
     */
    private void applyFlatPromotionToIndividualProduct(double promotionPercentage, ArrayList<PromotionProduct> promotionProducts) {

        if (productList != null) {

            if (productList.size() > 0) {

                View child;

                for (int i = 0; i < productList.size(); i++) {

                    double amount = 0.0, promotionalAmt = 0.0;

                    for (int j = 0; j < promotionProducts.size(); j++) {

                        PromotionProduct product = promotionProducts.get(j);

                        // The catalogue product is looked up from db and used only by the category
                        // and subcategory checks; it is fetched again for each promotion entry.
                        Product prod = db.getProduct(productList.get(i).getProductID());

                        // byCategoryOrID 1 matches on the exact product ID; 2 matches on category,
                        // or on subcategory when the entry names one.
                        if (product.getByCategoryOrID() == 1) {

                            if (productList.get(i).getProductID().intValue() == product.getProductID()) {

                                amount = productList.get(i).getTotalGrossAmt();

                                // Example: gross 1000 at 10% gives a promotion of 100; if several
                                // entries match the row, the last match sets these values.
                                promotionalAmt = amount * promotionPercentage / 100;
                                productList.get(i).setTotalPromotionAmt(promotionalAmt);

                                productList.get(i).setIsPromotional(1);// Promotional
                            }
                        } else if (product.getByCategoryOrID() == 2) {

                            // A subcategory ID of 0 means the promotion applies to the whole
                            // category.
                            if (product.getProductSubCategoryID() == 0) {

                                if (prod.getProductCatId().intValue() == product.getProductCategoryID()) {

                                    amount = productList.get(i).getTotalGrossAmt();

                                    promotionalAmt = amount * promotionPercentage / 100;
                                    productList.get(i).setTotalPromotionAmt(promotionalAmt);

                                    productList.get(i).setIsPromotional(1);// Promotional
                                }
                            } else {

                                if (prod.getProductSubCatId().intValue() == product.getProductSubCategoryID()) {

                                    amount = productList.get(i).getTotalGrossAmt();

                                    promotionalAmt = amount * promotionPercentage / 100;
                                    productList.get(i).setTotalPromotionAmt(promotionalAmt);

                                    productList.get(i).setIsPromotional(1);// Promotional
                                }
                            }
                        }
                    }

                    // Only rows flagged promotional get new taxes; amount and promotionalAmt are
                    // reset for each row, so they only hold values from a match on this row.
                    if (productList.get(i).getIsPromotional() == 1) {

                        // Tax is charged on the amount after the promotion, not on the gross.
                        double netAmount = amount - promotionalAmt;

                        // VatGst 1 selects the GST path; SGST takes precedence when a row has both
                        // SGST and IGST rates.
                        if (session.getAdvanceSettings().getVatGst().intValue() == 1) {
                            isGSTEnabled = true;

                            if (productList.get(i).getSGSTTax() > 0) {
                                SGST_IGST = 1;
                            } else if (productList.get(i).getIGSTTax() > 0) {
                                SGST_IGST = 2;
                            } else {
                                SGST_IGST = 0;
                            }

                            double sgstAmt = 0.0, cgstAmt = 0.0, igstAmt = 0.0;
                            if (SGST_IGST == 1) {

                                double SGSTTax = productList.get(i).getSGSTTax();
                                double CGSTTax = productList.get(i).getCGSTTax();

                                // Each component is rounded to two decimals by formatting it and
                                // parsing it back. Example: net 900 at 9% SGST and 9% CGST gives
                                // 81.00 each.
                                sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (SGSTTax * netAmount) / 100));
                                cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (CGSTTax * netAmount) / 100));
                                igstAmt = 0.0;


                                productList.get(i).setSGSTTaxAmount(sgstAmt);
                                productList.get(i).setCGSTTaxAmount(cgstAmt);

                            } else if (SGST_IGST == 2) {

                                igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (productList.get(i).getIGSTTax() * netAmount) / 100));
                                sgstAmt = 0.0;
                                cgstAmt = 0.0;


                                productList.get(i).setIGSTTaxAmount(igstAmt);

                            }

                            // Continuing the example: net 900 + 162 tax = 1062, and 162 becomes
                            // the row's total tax.
                            netAmount = netAmount + (sgstAmt + cgstAmt + igstAmt);
                            productList.get(i).setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                        } else {

                            double productVatPercentage = productList.get(i).getVATPercentage();

                            // Exclusive VAT adds tax on top: 5% of 900 gives 45, so the net
                            // becomes 945.
                            if (productList.get(i).getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                                double tax = (productVatPercentage * netAmount) / 100.0;
                                netAmount += tax;

                                productList.get(i).setTotalTaxAmt(tax);
                            } else if (productList.get(i).getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {

                                // Inclusive VAT pulls the tax out of the amount without raising
                                // the net: 900 - 900*100/105 ≈ 42.86.
                                double tax = netAmount - netAmount * 100.0 / (productVatPercentage + 100.0);
                                productList.get(i).setTotalTaxAmt(tax);
                            }
                        }
                        productList.get(i).setTotalNetAmt(netAmount);
                    }

                    // Every row is locked, not only promotional ones, so a promotion stays
                    // consistent until resetPromotionData unlocks them; this assumes a child view
                    // exists for each index.
                    child = llProProduct.getChildAt(i);

                    View etxtPrice = child.findViewById(R.id.etxt_row_prod_price);
                    etxtPrice.setEnabled(false);

                    View etxtQty = child.findViewById(R.id.etxt_row_prod_qty);
                    etxtQty.setEnabled(false);

                    View etxtDiscount = child.findViewById(R.id.etxt_row_prod_discount);
                    etxtDiscount.setEnabled(false);

                    View etxtDiscountRs = child.findViewById(R.id.etxt_row_discount_rs);
                    etxtDiscountRs.setEnabled(false);

                    View imgBtnDelete = child.findViewById(R.id.imgbtn_delete_item);
                    imgBtnDelete.setEnabled(false);
                }

                // The totals are refreshed once, after every row has been updated.
                updateGrossTotal();
            }
        }
    }


    // <-----Reset Promotion ----->
    private void resetPromotionData() {

        // Clears the promotion state. For a flat promotion it unlocks every row and recomputes tax
        // on the full gross amount for rows that were promotional. For a specific-product
        // promotion it removes rows flagged 2 and unlocks the rest. Both branches zero each row's
        // promotion amount and flag, and promotionType is reset last so the branch above still
        // sees the old type.
        Double Promotionamount = 0.0;
        totalPromotionAmount = 0.0;
        promotionID = 0;
        promotionName = "";
        if (hasPromotion) {

            hasPromotion = false;
        }

        // Rows get their tax recomputed from the gross amount because the flat promotion had
        // lowered the taxable base.
        if (promotionType == 1) { // Flat percentage type
            flatPromotionPercentage = 0.0;

            if (productList != null) {

                if (productList.size() > 0) {

                    View child;

                    for (int i = 0; i < productList.size(); i++) {

                        child = llProProduct.getChildAt(i);

                        // Re-enable the row's inputs
                        View etxtPrice = child.findViewById(R.id.etxt_row_prod_price);
                        etxtPrice.setEnabled(true);

                        View etxtQty = child.findViewById(R.id.etxt_row_prod_qty);
                        etxtQty.setEnabled(true);

                        View etxtDiscount = child.findViewById(R.id.etxt_row_prod_discount);
                        etxtDiscount.setEnabled(true);

                        View etxtDiscountRs = child.findViewById(R.id.etxt_row_discount_rs);
                        etxtDiscountRs.setEnabled(true);

                        View imgBtnDelete = child.findViewById(R.id.imgbtn_delete_item);
                        imgBtnDelete.setEnabled(true);


                        // Only rows the flat promotion touched (flag 1) need new tax; for the
                        // others the stored totals already exclude a promotion.
                        if (productList.get(i).getIsPromotional() == 1) {

                            double amount = productList.get(i).getTotalGrossAmt();


                            if (session.getAdvanceSettings().getVatGst().intValue() == 1) {
                                isGSTEnabled = true;

                                if (productList.get(i).getSGSTTax() > 0) {
                                    SGST_IGST = 1;
                                } else if (productList.get(i).getIGSTTax() > 0) {
                                    SGST_IGST = 2;
                                } else {
                                    SGST_IGST = 0;
                                }

                                double sgstAmt = 0.0, cgstAmt = 0.0, igstAmt = 0.0;
                                if (SGST_IGST == 1) {

                                    double SGSTTax = productList.get(i).getSGSTTax();
                                    double CGSTTax = productList.get(i).getCGSTTax();

                                    // Same rounding as when the promotion was applied. Example:
                                    // gross 1000 at 9% gives SGST 90.00, so the net returns to
                                    // 1180 with both components.
                                    sgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (SGSTTax * amount) / 100));
                                    cgstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (CGSTTax * amount) / 100));
                                    igstAmt = 0.0;

                                    productList.get(i).setSGSTTaxAmount(sgstAmt);
                                    productList.get(i).setCGSTTaxAmount(cgstAmt);

                                } else if (SGST_IGST == 2) {

                                    igstAmt = Double.parseDouble(UIUtils.customDecimalConverter("#0.00", (productList.get(i).getIGSTTax() * amount) / 100));
                                    sgstAmt = 0.0;
                                    cgstAmt = 0.0;

                                    productList.get(i).setIGSTTaxAmount(igstAmt);

                                }

                                amount = amount + (sgstAmt + cgstAmt + igstAmt);
                                productList.get(i).setTotalTaxAmt(sgstAmt + cgstAmt + igstAmt);
                            } else {

                                double productVatPercentage = productList.get(i).getVATPercentage();

                                // The same VAT rules apply here, now on the undiscounted amount:
                                // exclusive 5% of 1000 adds 50, while inclusive leaves the net at
                                // 1000.
                                if (productList.get(i).getInclusiveExclusive().equalsIgnoreCase("Exclusive")) {
                                    double tax = (productVatPercentage * amount) / 100.0;
                                    amount += tax;

                                    productList.get(i).setTotalTaxAmt(tax);
                                } else if (productList.get(i).getInclusiveExclusive().equalsIgnoreCase("Inclusive")) {

                                    double tax = amount - amount * 100.0 / (productVatPercentage + 100.0);
                                    productList.get(i).setTotalTaxAmt(tax);
                                }
                            }
                            productList.get(i).setTotalNetAmt(amount);
                        }

                        // Every row loses its promotion amount and flag, whether or not it was
                        // promotional.
                        productList.get(i).setTotalPromotionAmt(Promotionamount);
                        productList.get(i).setIsPromotional(0);
                    }

                    updateGrossTotal();
                }
            }
        } else if (promotionType == 2) { // Specific Product Type

            if (productList != null) {

                if (productList.size() > 0) {

                    View child;
                    ArrayList<Integer> positionsList = new ArrayList<Integer>();

                    int length = productList.size();

                    for (int i = 0; i < length; i++) {

                        // Rows flagged 2 are recorded for removal instead of being unlocked; every
                        // other row has its inputs re-enabled.
                        if (productList.get(i).getIsPromotional() == 2) {

                            productList.get(i).setTotalPromotionAmt(Promotionamount);
                            productList.get(i).setIsPromotional(0);

                            positionsList.add(i);
                        } else {

                            productList.get(i).setTotalPromotionAmt(Promotionamount);
                            productList.get(i).setIsPromotional(0);

                            child = llProProduct.getChildAt(i);


                            View etxtPrice = child.findViewById(R.id.etxt_row_prod_price);
                            etxtPrice.setEnabled(true);

                            View etxtQty = child.findViewById(R.id.etxt_row_prod_qty);
                            etxtQty.setEnabled(true);

                            View etxtDiscount = child.findViewById(R.id.etxt_row_prod_discount);
                            etxtDiscount.setEnabled(true);

                            View etxtDiscountRs = child.findViewById(R.id.etxt_row_discount_rs);
                            etxtDiscountRs.setEnabled(true);

                            View imgBtnDelete = child.findViewById(R.id.imgbtn_delete_item);
                            imgBtnDelete.setEnabled(true);
                        }
                    }


                    // Each removal shifts later indexes down by one in both productList and
                    // llProProduct, so both are always shrunk together; the null check skips an
                    // index that has no child view.
                    if (positionsList.size() > 0) {

                        for (int i = 0; i < positionsList.size(); i++) {

                            if (i == 0) {

                                productList.remove(productList.get(positionsList.get(i)));

                                child = llProProduct.getChildAt(positionsList.get(i));

                                if (child != null)
                                    llProProduct.removeView(child);
                            } else {

                                productList.remove(productList.get(positionsList.get(i - 1)));

                                child = llProProduct.getChildAt(positionsList.get(i - 1));

                                if (child != null)
                                    llProProduct.removeView(child);
                            }
                        }
                    }

                    // The total is refreshed after the removals so it reflects only the rows that
                    // remain.
                    updateGrossTotal();
                }
            }
        }

        promotionType = 0;
    }


    /**
     * Fetches company-wide stock and writes it into the local database; nothing on screen is
     * refreshed here.
     */
    private void getAndUpdateProductStockData() {

        try {

            showProgressbar("");

            // The two leading zeros are passed as-is, together with the session's company, user
            // and token IDs.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).viewCompanyStock(0, 0, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                    new retrofit2.Callback<ViewCompanyStockResult>() {

                        @Override
                        public void onResponse(Call<ViewCompanyStockResult> call, Response<ViewCompanyStockResult> response) {

                            ViewCompanyStockResult result = response.body();

                            // A null body, for example from an unsuccessful HTTP status, is
                            // ignored apart from dismiss().
                            if (result != null) {

                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    if (result.getData() != null) {

                                        if (result.getData().size() > 0) {

                                            // Only a non-empty list is written, so an empty
                                            // response leaves the stored stock unchanged.
                                            db.updateProductStockData(result.getData());
                                        }
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                    // An "Invalid Token" status ends the session; an "Error"
                                    // status shows the server message, and other statuses are
                                    // ignored.
                                    session.logoutUser();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {

                                    toast(result.getMessage());
                                }
                            }

                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<ViewCompanyStockResult> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    // <-----Drive Feature ----->
    private void getProductDriveData() {

        // Loads the IDs of drive products for the current customer, then requests suggested
        // quantities when the setting is on and the device is online. It does this after success,
        // after failure and after an exception, but not when there is no customer ID.
        try {

            showProgressbar("");

            int id = 0;
            // With the switch on and no customer selected, id stays 0 and no request is made.
            if (tBtnSalesOrder.isChecked()) {

                if (selectedCustomer != null)
                    id = selectedCustomer.getID();
            } else {

                id = CustomerID;
            }

            if (id > 0) {

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getProductDriveList(id, session.getUserID(), session.getTokenID(), session.getCompanyID()),
                        new retrofit2.Callback<ProductDriveListResult>() {

                            @Override
                            public void onResponse(Call<ProductDriveListResult> call, Response<ProductDriveListResult> response) {

                                ProductDriveListResult result = response.body();

                                if (result != null) {

                                    if (result.getStatus().equalsIgnoreCase("Success")) {

                                        if (result.getProductDriveIds() != null) {

                                            if (result.getProductDriveIds().size() > 0) {

                                                // An empty or missing ID list leaves productDriveIDs
                                                // as it was.
                                                productDriveIDs = result.getProductDriveIds();

                                            }
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                        session.logoutUser();
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {

                                        toast(result.getMessage());
                                    }
                                }
                                dismiss();
                                // <-----Suggest Order Qty Multiple----->
                                if (session.getAdvanceSettings() != null) {
                                    if (session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                                        if (cd.isConnectingToInternet()) {

                                            callGetSuggestOrderQtyAPI(0, 0);
                                        }
                                    }
                                }

                            }


                            @Override
                            public void onFailure(Call<ProductDriveListResult> call, Throwable t) {


                                t.printStackTrace();
                                dismiss();
                                // <-----Suggest Order Qty Multiple----->
                                if (session.getAdvanceSettings() != null) {
                                    if (session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                                        if (cd.isConnectingToInternet()) {

                                            callGetSuggestOrderQtyAPI(0, 0);
                                        }
                                    }
                                }
                            }
                        });
            } else {

                dismiss();
            }
        } catch (Exception e) {
            // The exception path also tries the suggestion call, so a failure here does not block
            // quantity suggestions.
            dismiss();
            e.printStackTrace();
            // <-----Suggest Order Qty Multiple----->
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                    if (cd.isConnectingToInternet()) {

                        callGetSuggestOrderQtyAPI(0, 0);
                    }
                }
            }
        }
    }

    /**
     * Builds a new list with drive products moved to the front, keeping their original order, and
     * flags them with ProductDriveFlag 1. If products or productDriveIDs is null or empty, an
     * empty list is returned instead of the input.
     */
    private ArrayList<Product> setProductDriveData(ArrayList<Product> products) {

        int y = 0;
        boolean isFound;
        ArrayList<Product> productList = new ArrayList<>();

        if (products != null) {
            if (products.size() > 0) {
                if (productDriveIDs != null) {
                    if (productDriveIDs.size() > 0) {
                        for (int i = 0; i < products.size(); i++) {

                            isFound = false;

                            for (int j = 0; j < productDriveIDs.size(); j++) {

                                // The product ID is compared through its int value widened to
                                // long, to match the Long drive IDs.
                                if (Long.valueOf(products.get(i).getProductId().intValue()).longValue() == productDriveIDs.get(j).longValue()) {

                                    isFound = true;
                                    products.get(i).setProductDriveFlag(1);// Drive Product set to flag one
                                    // Example: products A, B, C with drive ID C go A → [A], B →
                                    // [A, B], C inserted at 0 → [C, A, B]. A duplicate drive ID
                                    // inserts the same product twice.
                                    productList.add(y, products.get(i));
                                    y++;
                                }
                            }

                            // Products that are not drive products are appended in their original
                            // relative order.
                            if (!isFound)
                                productList.add(products.get(i));
                        }
                    }
                }
            }
        }

        return productList;
    }

    /**
     * Copies each matching product's suggested order quantity from multipleProductData onto the
     * same product objects, and returns the input list itself. Both lists must be non-null;
     * products with no match keep their current value.
     */
    private ArrayList<Product> setProductSuggestionData(ArrayList<Product> products) {

        for (int i = 0; i < products.size(); i++) {

            for (int j = 0; j < multipleProductData.size(); j++) {

                if (products.get(i).getProductId().intValue() == multipleProductData.get(j).getProductID().intValue()) {

                    // If multipleProductData holds the same product twice, the later entry wins.
                    products.get(i).setProductSuggestion(multipleProductData.get(j).getSuggestedOrderQty());
                }
            }
        }

        return products;
    }

    /**
     * Requests suggested quantities for several products for the current customer and visit.
     * beatID and storeID are passed through unchanged; the callers here pass 0 for both.
     */
    private void callGetSuggestOrderQtyAPI(int beatID, int storeID) {

        try {

            showProgressbar("");

            int custId = 0;
            if(tBtnSalesOrder.isChecked()){

                if(selectedCustomer != null)
                    custId = selectedCustomer.getID();
            }
            else {

                custId = CustomerID;
            }

            // Without a customer ID no request is sent and the progress indicator is dismissed
            // right away.
            if (custId > 0) {

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).suggestOrderQtyMultiple(custId, visitID, beatID, storeID, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                        new retrofit2.Callback<SuggestOrderQtyMultipleResult>() {

                            @Override
                            public void onResponse(Call<SuggestOrderQtyMultipleResult> call, Response<SuggestOrderQtyMultipleResult> response) {

                                SuggestOrderQtyMultipleResult result = response.body();

                                if (result != null) {

                                    if (result.getStatus().equalsIgnoreCase("Success")) {

                                        dismiss();

                                        // The list is replaced as a whole on success; on any other
                                        // status it keeps its previous contents.
                                        multipleProductData = result.getData();
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                        session.logoutUser();
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {

                                        toast(result.getMessage());
                                    }
                                }

                                dismiss();
                            }


                            @Override
                            public void onFailure(Call<SuggestOrderQtyMultipleResult> call, Throwable t) {


                                t.printStackTrace();
                                dismiss();
                            }
                        });
            } else
                dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }
}
