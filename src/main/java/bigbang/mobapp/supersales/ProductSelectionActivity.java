/*
 * Lets the user pick several products with quantities in one go, for the order, visit and
 * proposal screens that start it with request code 100 ("className" names the caller). The
 * products come from db, filtered by category, subcategory and a name or code search; quantities
 * typed are kept per product while the filters change. Done returns every product with a quantity
 * as a ProductMain under "RESULT" with RESULT_OK; back returns RESULT_CANCELED. An order ("AddSO")
 * for a known customer also shows the server's suggested quantities when the setting asks for it.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.SpinAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleData;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSelectionActivity extends BaseActivity {

    private Spinner spinCategory, spinSubCategory;
    private EditText etxtSearch;
    private LinearLayout llProducts;
    private TextView tvCount;
    private ArrayList<Category> categories;
    /**
     * Products of the chosen category and subcategory, before the search filter.
     */
    private ArrayList<Product> shownProducts = new ArrayList<>();
    /**
     * Quantity typed per product ID, in the order first typed. A cleared or zero quantity removes
     * the entry, so the map holds exactly the products that will be returned.
     */
    private LinkedHashMap<Integer, Integer> selectedQty = new LinkedHashMap<>();
    /**
     * Suggested order quantity per product ID, filled only for an order with suggestions on.
     */
    private LinkedHashMap<Integer, Integer> suggestedQty = new LinkedHashMap<>();
    private int customerID = 0, visitID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_selection);
        setActionBarDetail(getString(R.string.products));
        hideKeyboard();

        spinCategory = (Spinner) findViewById(R.id.spin_sel_category);
        spinSubCategory = (Spinner) findViewById(R.id.spin_sel_sub_category);
        etxtSearch = (EditText) findViewById(R.id.etxt_sel_search);
        llProducts = (LinearLayout) findViewById(R.id.ll_sel_products);
        tvCount = (TextView) findViewById(R.id.tv_sel_count);
        Button btnDone = (Button) findViewById(R.id.btn_sel_done);

        customerID = getIntent().getIntExtra("CustomerID", 0);
        visitID = getIntent().getIntExtra("VisitID", 0);

        // Entry 0 of each spinner is "All" with ID 0, which db reads as no filter.
        categories = db.getCategoryAndSubcategory(false);
        Category all = new Category();
        all.setProductCategoryId(0);
        all.setProductcategoryname(getString(R.string.cat_sel_all));
        categories.add(0, all);
        SpinAdapter<Category> catAdapter = new SpinAdapter<Category>(this, categories, R.layout.custom_dropdown_text);
        catAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinCategory.setAdapter(catAdapter);

        spinCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<SubCategory> subCategories = new ArrayList<>();
                SubCategory allSub = new SubCategory();
                allSub.setProductSubCategoryId(0);
                allSub.setProductSubcategoryname(getString(R.string.cat_sel_all));
                subCategories.add(allSub);
                if (position > 0 && categories.get(position).getSubCategory() != null) {
                    subCategories.addAll(categories.get(position).getSubCategory());
                }
                SpinAdapter<SubCategory> subAdapter = new SpinAdapter<SubCategory>(ProductSelectionActivity.this,
                        subCategories, R.layout.custom_dropdown_text);
                subAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinSubCategory.setAdapter(subAdapter);
                loadProducts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinSubCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadProducts();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        etxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showProducts();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnProducts();
            }
        });

        if ("AddSO".equalsIgnoreCase(getIntent().getStringExtra("className")) && customerID > 0
                && setting != null && setting.getShowSuggestOrderQty() == 1 && cd.isConnectingToInternet()) {
            getSuggestedQuantities();
        }
        updateCount();
    }

    /**
     * Reads the active products of the chosen category and subcategory from db and shows them.
     */
    private void loadProducts() {
        Category category = (Category) spinCategory.getSelectedItem();
        SubCategory subCategory = (SubCategory) spinSubCategory.getSelectedItem();
        int catID = category == null ? 0 : category.getProductCategoryId();
        int subCatID = subCategory == null || subCategory.getProductSubCategoryId() == null ? 0 : subCategory.getProductSubCategoryId();
        shownProducts = db.getActiveProducts(catID, subCatID, false);
        if (shownProducts == null)
            shownProducts = new ArrayList<>();
        showProducts();
    }

    /**
     * Builds one row per product matching the search text in name or code, each with its kept
     * quantity and, when known, its suggested quantity.
     */
    private void showProducts() {
        llProducts.removeAllViews();
        String search = getText(etxtSearch).toLowerCase();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < shownProducts.size(); i++) {
            final Product product = shownProducts.get(i);
            String code = product.getProductCode() == null ? "" : product.getProductCode();
            if (search.length() > 0 && !product.getProductName().toLowerCase().contains(search)
                    && !code.toLowerCase().contains(search)) {
                continue;
            }
            View row = inflater.inflate(R.layout.row_product_selection, llProducts, false);
            TextView tvName = (TextView) row.findViewById(R.id.tv_sel_product_name);
            TextView tvDetail = (TextView) row.findViewById(R.id.tv_sel_product_detail);
            TextView tvSuggested = (TextView) row.findViewById(R.id.tv_sel_suggested);
            final EditText etxtQty = (EditText) row.findViewById(R.id.etxt_sel_qty);

            tvName.setText(Html.fromHtml("<b>" + UIUtils.convertFromUTF(product.getProductName()) + "</b>"));
            tvDetail.setText((code.length() > 0 ? code + "  " : "")
                    + getString(R.string.cat_product_price_label, UIUtils.customDecimalConverter("#0.00", product.getPrice())));
            if (suggestedQty.containsKey(product.getProductId())) {
                tvSuggested.setVisibility(View.VISIBLE);
                tvSuggested.setText(getString(R.string.cat_suggested_qty_label, suggestedQty.get(product.getProductId())));
            }
            if (selectedQty.containsKey(product.getProductId())) {
                etxtQty.setText("" + selectedQty.get(product.getProductId()));
            }
            etxtQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int qty = 0;
                    try {
                        qty = Integer.parseInt(getText(etxtQty));
                    } catch (NumberFormatException e) {
                        qty = 0;
                    }
                    if (qty > 0) {
                        selectedQty.put(product.getProductId(), qty);
                    } else {
                        selectedQty.remove(product.getProductId());
                    }
                    updateCount();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            llProducts.addView(row);
        }
    }

    private void updateCount() {
        tvCount.setText(getString(R.string.cat_selected_products_count, selectedQty.size()));
    }

    /**
     * Every product with a quantity goes back as a fresh copy from db with that quantity and a
     * stock of 0, in the order the quantities were first typed.
     */
    private void returnProducts() {
        ArrayList<Product> finalProductList = new ArrayList<>();
        for (Integer productID : selectedQty.keySet()) {
            Product product = db.getProduct(productID);
            if (product != null) {
                product.setQuantity(selectedQty.get(productID));
                product.setStock(0);
                finalProductList.add(product);
            }
        }
        if (finalProductList.size() == 0) {
            toast(getString(R.string.plz_select_the_product));
            return;
        }
        ProductMain result = new ProductMain();
        result.setResult(finalProductList);
        Intent intent = new Intent();
        intent.putExtra("RESULT", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Suggested quantities of the customer's products for this visit, as the order picker asks
     * them, with no category filter. The rows are redrawn once they arrive.
     */
    private void getSuggestedQuantities() {
        showProgressbar("");
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).suggestOrderQtyMultiple(customerID, visitID,
                null, null, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                new Callback<SuggestOrderQtyMultipleResult>() {
                    @Override
                    public void onResponse(Call<SuggestOrderQtyMultipleResult> call, Response<SuggestOrderQtyMultipleResult> response) {
                        dismiss();
                        SuggestOrderQtyMultipleResult result = response.body();
                        if (result == null)
                            return;
                        if (result.getStatus().equalsIgnoreCase("Success") && result.getData() != null) {
                            for (SuggestOrderQtyMultipleData data : result.getData()) {
                                suggestedQty.put(data.getProductID().intValue(), data.getSuggestedOrderQty());
                            }
                            showProducts();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuggestOrderQtyMultipleResult> call, Throwable t) {
                        t.printStackTrace();
                        dismiss();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
