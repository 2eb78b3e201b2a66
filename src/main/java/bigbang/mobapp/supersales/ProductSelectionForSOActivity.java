/*
 * Lets a user pick products and quantities for a sales order during a customer visit, then hands
 * the picks back to the calling screen. On start it may fetch drive product IDs and then suggested
 * order quantities from the server, in that order. Both are later applied to products loaded from
 * the local database for the chosen category and sub-category. The category spinner rebuilds the
 * sub-category spinner, which loads the product list, and the search box filters that list against
 * a snapshot. addMore folds rows with a quantity into finalProductList and rows with only a stock
 * count into productListForStock. addProduct then returns the picks as a ProductMain under
 * "RESULT", posting the stock counts first when any were collected.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.HintAdapter;
import bigbang.mobapp.supersales.adapter.ProductSelectionSOAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductDriveListResult;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleData;
import bigbang.mobapp.supersales.results.SuggestOrderQtyMultipleResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductSelectionForSOActivity extends BaseActivity {
    /**
     * Rows currently on screen. showProduct replaces this reference, while search and addMore
     * clear and refill it in place; each new adapter is built from it.
     */
    public ArrayList<Product> listProduct = new ArrayList<>();
    @BindView(R.id.list_products)
    ListView list;
    @BindView(R.id.spin_prod_cat_type)
    Spinner spinProCat;
    @BindView(R.id.spin_prod_sub_cat_type)
    Spinner spinProSubCat;
    @BindView(R.id.tv_ok)
    TextView tvOK;
    @BindView(R.id.ll_close_search)
    LinearLayout ll_close_search;
    @BindView(R.id.etxt_searchbar)
    EditText etxt_searchbar;
    @BindView(R.id.ll_search_main)
    LinearLayout ll_search_main;
    /**
     * Picks gathered across category passes; it holds only rows that had a quantity above zero
     * when collected. It is returned by addProduct, and showProduct copies its quantities and
     * stocks back onto freshly loaded rows.
     */
    public ArrayList<Product> finalProductList = new ArrayList<>();
    /**
     * Filled by getProductDriveData only when the server returns a non-empty list; it is read only
     * while the drive setting is on.
     */
    private List<Long> productDriveIDs = new ArrayList<>();
    /**
     * Copy of listProduct taken at the first search character. Filtering always runs over this
     * copy, and it is emptied once the search text is cleared.
     */
    public ArrayList<Product> beforeSearchProductList = new ArrayList<>();
    /**
     * Both come from the launching intent and default to 0; with customerID 0 neither network
     * lookup runs.
     */
    private int customerID = 0, visitID = 0;
    /**
     * Suggested quantities keyed by product ID. It stays empty until the suggestion call succeeds,
     * so products loaded before that carry no suggestion.
     */
    private ArrayList<SuggestOrderQtyMultipleData> multipleProductData = new ArrayList<>();
    private ProductSelectionSOAdapter productSelectionSOAdapter = null;
    /**
     * Set once any row with a stock count but no quantity is collected; addProduct posts stock
     * only when it is set.
     */
    private boolean isRequireUpdateStock = false;
    /**
     * Rows whose stock counts updateStock sends to the server.
     */
    private ArrayList<Product> productListForStock = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_selection_so);
        setActionBarDetail(getString(R.string.products));
        hideKeyboard();
        customerID = getIntent().getIntExtra("CustomerID", 0);
        visitID = getIntent().getIntExtra("VisitID", 0);
        // With the drive setting on, the suggestion call is made from getProductDriveData's
        // callbacks, so the else branch keeps it from running twice. Offline, neither lookup runs
        // and products show without drive order or suggestions.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 1) {
            if (cd.isConnectingToInternet()) {
                getProductDriveData();
            }
        } else {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                if (cd.isConnectingToInternet()) {
                    callGetSuggestOrderQtyAPI(0, 0);
                }
            }
        }

        // The category list gets "All" at index 0, the real categories next, and a hint entry
        // last.
        ArrayList<Category> categories = db.getCategoryAndSubcategory(false);
        Category cat = new Category();
        cat.setProductcategoryname(getString(R.string.select_category));
        categories.add(cat);
        Category all = new Category();
        all.setProductcategoryname("All");
        categories.add(0, all);

        final HintAdapter proCatAdapter = new HintAdapter<Category>(this, categories, R.layout.custom_dropdown_text);
        proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(proCatAdapter);
        // The listeners and the OK button treat the position equal to the adapter count as the
        // unselected hint state, and the spinner starts there.
        spinProCat.setSelection(proCatAdapter.getCount());

        spinProCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real choice rebuilds the sub-category spinner; landing on the hint leaves
                // it as it was.
                if (position != proCatAdapter.getCount()) {
                    Category productCat = (Category) spinProCat.getSelectedItem();
                    List<SubCategory> subCat = productCat.getSubCategory();
                    // The copy keeps the two placeholder entries out of the category's own
                    // sub-category list.
                    List<SubCategory> categories1 = new ArrayList<>(subCat);
                    SubCategory subs = new SubCategory();
                    subs.setProductSubcategoryname("Select Sub-Category");
                    categories1.add(subs);
                    SubCategory allSubs = new SubCategory();
                    allSubs.setProductSubcategoryname("All");
                    categories1.add(0, allSubs);

                    final HintAdapter adapter = new HintAdapter<SubCategory>(ProductSelectionForSOActivity.this, categories1, R.layout.custom_dropdown_text);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinProSubCat.setAdapter(adapter);
                    spinProSubCat.setSelection(adapter.getCount());
                    // The product list stays hidden until a sub-category is chosen.
                    list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinProSubCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Category productCat = (Category) spinProCat.getSelectedItem();
                // When the category is "All", the sub-category is forced to its "All" entry at
                // index 0, so products load at once without a second choice.
                if (productCat != null && productCat.getProductcategoryname().equalsIgnoreCase("All")) {
                    spinProSubCat.setSelection(0);
                }
                // Nothing loads while the sub-category spinner sits on its hint entry.
                if (spinProSubCat.getCount() != spinProSubCat.getSelectedItemPosition()) {
                    showProduct();
                }
                // Search is offered only when both spinners are on "All" (index 0). For example,
                // picking "All" as category forces sub-category 0 and shows the search bar.
                if (spinProCat.getSelectedItemPosition() == 0 && spinProSubCat.getSelectedItemPosition() == 0) {
                    ll_search_main.setVisibility(View.VISIBLE);
                } else {
                    ll_search_main.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK loads products for the current choice, or asks for a sub-category while the
                // hint entry is selected.
                if (spinProSubCat.getCount() == spinProSubCat.getSelectedItemPosition()) {
                    toast("Select Sub-Category");
                } else {
                    showProduct();
                }
            }
        });

        etxt_searchbar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is case-insensitive on the trimmed text and checks for a substring of
                // either the name or the code. For example, "ab" matches a product named "Cable"
                // or one coded "AB-12".
                String strSearch = etxt_searchbar.getText().toString().trim();
                strSearch = strSearch.toLowerCase();

                // The snapshot is taken when search text is first entered, and only if none exists
                // yet. Later keystrokes filter that same snapshot instead of the already filtered list.
                if (strSearch.length() > 0) {
                    if (beforeSearchProductList.size() == 0) {
                        beforeSearchProductList.addAll(listProduct);
                    }
                }

                // Rows are rebuilt from the snapshot on every change, so deleting a character
                // widens the result again.
                listProduct.clear();

                int nSize = beforeSearchProductList.size();
                if (nSize > 0) {
                    if (strSearch.length() > 0) {
                        for (int i = 0; i < nSize; i++) {
                            Product product = beforeSearchProductList.get(i);

                            String strProName;
                            strProName = product.getProductName();
                            strProName = strProName.toLowerCase();

                            String strProCode;
                            strProCode = product.getProductCode();
                            strProCode = strProCode.toLowerCase();

                            if (strProName.contains(strSearch) || strProCode.contains(strSearch)) {
                                listProduct.add(product);
                            }
                        }
                        // A new adapter is set on each keystroke with the filtered rows.
                        productSelectionSOAdapter = new ProductSelectionSOAdapter(ProductSelectionForSOActivity.this, listProduct, ProductSelectionForSOActivity.this);
                        list.setAdapter(productSelectionSOAdapter);
                    } else {
                        // Empty text restores every snapshot row and drops the snapshot, so the
                        // next search takes a fresh copy of whatever is then shown.
                        listProduct.addAll(beforeSearchProductList);
                        productSelectionSOAdapter = new ProductSelectionSOAdapter(ProductSelectionForSOActivity.this, listProduct, ProductSelectionForSOActivity.this);
                        list.setAdapter(productSelectionSOAdapter);
                        beforeSearchProductList.clear();
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This acts only when there is search text; clearing it fires the text watcher,
                // which puts the unfiltered rows back.
                if (etxt_searchbar.getText().toString().length() > 0) {
                    etxt_searchbar.setText("");
                    listProduct.addAll(beforeSearchProductList);
                    productSelectionSOAdapter = new ProductSelectionSOAdapter(ProductSelectionForSOActivity.this, listProduct, ProductSelectionForSOActivity.this);
                    list.setAdapter(productSelectionSOAdapter);
                    beforeSearchProductList.clear();
                }
            }
        });


    }

    private void showProduct() {
        SubCategory subCate = (SubCategory) spinProSubCat.getSelectedItem();
        Category proCategory = (Category) spinProCat.getSelectedItem();
        // The hint position is refused here too, because showProduct is also reached from the OK
        // button.
        if (subCate != null && spinProSubCat.getSelectedItemPosition() != spinProSubCat.getCount()) {
            // Products for the selected category and sub-category IDs are read from the local
            // database.
            ArrayList<Product> products = db.getProducts(proCategory.getProductCategoryId(), subCate.getProductSubCategoryId(), false);
            if (products != null && products.size() > 0) {
                // Suggestions are applied only once the suggestion call has stored data.
                if (multipleProductData != null && multipleProductData.size() > 0) {
                    products = setProductSuggestionData(products);
                }
            }

            //region set product drive data
            if (products != null && products.size() > 0) {
                // Drive ordering applies only when the setting is on and drive IDs were received;
                // otherwise the database order is kept.
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 1) {
                    if (productDriveIDs != null && productDriveIDs.size() > 0) {
                        listProduct = setProductDriveData(products);
                    } else {
                        listProduct = products;
                    }
                } else {
                    listProduct = products;
                }
            } else {
                listProduct = products;
            }
            //endregion

            if (listProduct != null && listProduct.size() > 0) {
                // Earlier picks are restored by product ID. Each loaded row whose ID matches a
                // picked entry takes that entry's quantity and stock, so reopening a sub-category
                // shows what was already entered there.
                if (finalProductList != null && finalProductList.size() > 0) {
                    for (int i = 0; i < listProduct.size(); i++) {
                        for (int j = 0; j < finalProductList.size(); j++) {
                            if (listProduct.get(i).getProductId().intValue() == finalProductList.get(j).getProductId().intValue()) {
                                listProduct.get(i).setQuantity(finalProductList.get(j).getQuantity());
                                listProduct.get(i).setStock(finalProductList.get(j).getStock());
                                break;
                            }
                        }
                    }
                }
            }

            // The activity is passed as the adapter's third argument as well as its context.
            productSelectionSOAdapter = new ProductSelectionSOAdapter(ProductSelectionForSOActivity.this, listProduct, this);
            list.setAdapter(productSelectionSOAdapter);
            list.setVisibility(View.VISIBLE);

        } else {
            toast("Please select Sub-Category");
        }
    }

    @OnClick(R.id.btn_add_product)
    public void addProduct() {
        // The rows on screen are folded into the picks first, so entries made on the last screen
        // count.
        addMore();
        if (finalProductList != null && finalProductList.size() > 0) {
            if (productListForStock != null && productListForStock.size() > 0) {
                // Stock is posted only when stock-only rows were collected; the picks are returned
                // straight after the call is queued.
                if (isRequireUpdateStock) {
                    updateStock();
                }
            }

            // The picks travel as one extra, wrapped in ProductMain under the key "RESULT".
            ProductMain Result = new ProductMain();
            Result.setResult(finalProductList);
            Intent intent = new Intent();
            intent.putExtra("RESULT", Result);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // With no picks but stock rows, only the stock update runs; that call's success
            // handler closes the screen.
            if (productListForStock != null && productListForStock.size() > 0) {
                if (isRequireUpdateStock) {
                    updateStock();
                }
            } else {
                toast("Please Select Product");
            }
        }
    }

    @OnClick(R.id.btn_add_more)
    public void addMoreProduct() {
        // The current rows are saved into the picks, and search and the list are reset. The
        // category spinner is then rebuilt at its hint entry so another category can be browsed.
        addMore();
        beforeSearchProductList.clear();
        etxt_searchbar.setText("");
        ll_search_main.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        ArrayList<Category> categories = db.getCategoryAndSubcategory(false);
        Category cat = new Category();
        cat.setProductcategoryname("Select Category");
        categories.add(cat);
        Category all = new Category();
        all.setProductcategoryname("All");
        categories.add(0, all);
        final HintAdapter proCatAdapter = new HintAdapter<Category>(this, categories, R.layout.custom_dropdown_text);
        proCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinProCat.setAdapter(proCatAdapter);
        spinProCat.setSelection(proCatAdapter.getCount());
    }

    private void addMore() {
        // The first branch merges into existing picks; the else branch starts the pick list from
        // the rows on screen.
        if (finalProductList != null && finalProductList.size() > 0) {
            // When picks already exist, each row with a quantity is checked against all picked
            // products. A match updates that entry; any other such row is appended.
            if (listProduct != null && listProduct.size() > 0) {
                for (int i = 0; i < listProduct.size(); i++) {
                    // A row with a quantity updates the picked entry with the same product ID, or
                    // is appended when none exists.
                    if (listProduct.get(i).getQuantity() > 0) {
                        if (finalProductList.size() > 0) {
                            int pickIndex = findPickedIndex(listProduct.get(i));
                            if (pickIndex >= 0) {
                                finalProductList.get(pickIndex).setQuantity(listProduct.get(i).getQuantity());
                                finalProductList.get(pickIndex).setStock(listProduct.get(i).getStock());
                            } else {
                                finalProductList.add(listProduct.get(i));
                            }
                        }
                    } else if (listProduct.get(i).getStock() > 0) {
                        // A row with only a stock count is queued for the stock update. When its
                        // product matches the first picked entry, that entry also takes the row's
                        // quantity and stock.
                        isRequireUpdateStock = true;
                        if (finalProductList.size() > 0) {
                            if (listProduct.get(i).getProductId().intValue() == finalProductList.get(0).getProductId().intValue()) {
                                finalProductList.get(0).setQuantity(listProduct.get(i).getQuantity());
                                finalProductList.get(0).setStock(listProduct.get(i).getStock());
                                productListForStock.add(listProduct.get(i));
                            } else {
                                productListForStock.add(listProduct.get(i));
                            }
                        }
                    }
                }
                // Collected rows now live in finalProductList or productListForStock, so the
                // displayed list is emptied.
                listProduct.clear();

            }
        } else {
            // iscount records whether any row was collected; listProduct is cleared only then, so
            // a pass with nothing entered leaves the rows in place.
            boolean iscount = false;
            if (listProduct != null && listProduct.size() > 0) {
                for (int i = 0; i < listProduct.size(); i++) {
                    if (listProduct.get(i).getQuantity() > 0) {
                        iscount = true;
                        finalProductList.add(listProduct.get(i));
                    } else if (listProduct.get(i).getStock() > 0) {
                        iscount = true;
                        isRequireUpdateStock = true;
                        productListForStock.add(listProduct.get(i));
                    }
                }

                if (iscount) {
                    listProduct.clear();
                }

            } else {
                // Reached when no product list has been loaded yet.
                toast("Please Select Product");
            }

        }
    }


    /**
     * Linear search by the int value of the product ID; it returns the first matching index, or -1
     * when the product is not picked.
     */
    private int findPickedIndex(Product product) {
        for (int j = 0; j < finalProductList.size(); j++) {
            if (product.getProductId().intValue() == finalProductList.get(j).getProductId().intValue()) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow closes the screen without setting a result, so picks are not
            // returned.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //region Product Drive
    private void getProductDriveData() {
        try {
            // With no customer, neither this call nor the chained suggestion call runs.
            if (customerID > 0) {
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getProductDriveList(customerID, session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ProductDriveListResult>() {
                    @Override
                    public void onResponse(Call<ProductDriveListResult> call, Response<ProductDriveListResult> response) {
                        ProductDriveListResult result = response.body();
                        if (result != null) {
                            // Status strings are compared case-insensitively; an invalid token
                            // logs the user out.
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getProductDriveIds() != null && result.getProductDriveIds().size() > 0) {
                                    // IDs are kept only when the list is non-empty; otherwise the
                                    // earlier list (empty at start) stays.
                                    productDriveIDs = result.getProductDriveIds();
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            }

                        }
                        // The suggestion call is chained here and in both failure paths, so
                        // suggestions are fetched whatever the drive call's outcome.
                        dismiss();
                        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                            if (cd.isConnectingToInternet()) {
                                callGetSuggestOrderQtyAPI(0, 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDriveListResult> call, Throwable t) {
                        t.printStackTrace();
                        dismiss();
                        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                            if (cd.isConnectingToInternet()) {
                                callGetSuggestOrderQtyAPI(0, 0);
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowSuggestOrderQty() == 1) {
                if (cd.isConnectingToInternet()) {
                    callGetSuggestOrderQtyAPI(0, 0);
                }
            }
        }
    }

    // Flags drive products and puts them at the front of the returned list.
    private ArrayList<Product> setProductDriveData(ArrayList<Product> products) {
        // The result is a new list. Drive products are inserted at shiftIndex, keeping their order
        // at the front, and the rest are appended. For example, products [A,B,C] with drive IDs
        // [C,A] give [A], then [A,B], then C inserted at 1, for [A,C,B].
        ArrayList<Product> productsDrive = new ArrayList<>();
        if (products != null && products.size() > 0) {
            if (productDriveIDs != null && productDriveIDs.size() > 0) {
                int shiftIndex = 0;
                for (int i = 0; i < products.size(); i++) {
                    boolean isFoundDrive = false;
                    for (int j = 0; j < productDriveIDs.size(); j++) {
                        // The product ID is compared as a long against each drive ID.
                        long itemID = products.get(i).getProductId().intValue();
                        if (itemID == productDriveIDs.get(j).longValue()) {
                            // The flag is set on the product object itself, so the row keeps it
                            // wherever else it is held.
                            products.get(i).setProductDriveFlag(1);
                            productsDrive.add(shiftIndex, products.get(i));
                            shiftIndex++;
                            isFoundDrive = true;
                        }
                    }
                    if (!isFoundDrive) {
                        productsDrive.add(products.get(i));
                    }
                }
            }
        }
        return productsDrive;
    }
    //endregion

    //region SuggestOrderQtyMultiple
    private ArrayList<Product> setProductSuggestionData(ArrayList<Product> products) {
        // Suggestions are written into the given list, and that list is returned. There is no
        // break, so when an ID appears twice in the data the later entry wins.
        for (int i = 0; i < products.size(); i++) {
            for (int j = 0; j < multipleProductData.size(); j++) {
                if (products.get(i).getProductId() == multipleProductData.get(j).getProductID().intValue()) {
                    products.get(i).setSuggestedOrderQty(multipleProductData.get(j).getSuggestedOrderQty());
                }
            }
        }
        return products;
    }

    /**
     * All calls in this screen pass 0 for both bounds.
     */
    private void callGetSuggestOrderQtyAPI(int nMinOrderQty, int nMaxOrderQty) {
        try {
            if (customerID > 0) {
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).suggestOrderQtyMultiple(customerID, visitID, nMinOrderQty, nMaxOrderQty, session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<SuggestOrderQtyMultipleResult>() {
                    @Override
                    public void onResponse(Call<SuggestOrderQtyMultipleResult> call, Response<SuggestOrderQtyMultipleResult> response) {
                        SuggestOrderQtyMultipleResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                // The new data replaces the old and is applied only on the next
                                // product load; rows already shown are not updated.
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
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            dismiss();
        }
    }

    public void updateStock() {
        // Offline, nothing is sent and no message is shown.
        if (cd.isConnectingToInternet()) {
            try {
                if (productListForStock != null && productListForStock.size() > 0) {
                    JSONArray stocks = new JSONArray();
                    String stockDateToString = null;
                    // The stock date is today in "dd-MM-yyyy" form with a fixed "10:00 AM" added,
                    // then passed through UIUtils.localToUTC.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    stockDateToString = sdf.format(Calendar.getInstance().getTime());
                    String dd = stockDateToString + " 10:00 AM";
                    stockDateToString = UIUtils.localToUTC(dd);
                    for (int i = 0; i < productListForStock.size(); i++) {
                        JSONObject objStock = new JSONObject();
                        try {
                            objStock.put("VisitID", visitID);
                            objStock.put("CreatedBy", session.getUserID());
                            objStock.put("StockDate", stockDateToString);
                            // ProductID is sent as a string, and Quantity carries the row's stock
                            // count, not its order quantity.
                            objStock.put("ProductID", "" + productListForStock.get(i).getProductId());
                            objStock.put("Quantity", productListForStock.get(i).getStock());
                        } catch (JSONException e) {
                            // An object that failed partway is still added to the array with the
                            // fields put before the error.
                            e.printStackTrace();
                        }
                        stocks.put(objStock);
                    }
                    showProgressbar("Update Stock");
                    // The whole batch goes in one request as a JSON array string.
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(stocks.toString(), null, session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {

                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            final SuccessResult result = response.body();
                            dismiss();
                            // A missing body only closes the progress dialog.
                            if (result == null) {
                                return;
                            }

                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                toast(result.getMessage());
                                // Success closes the screen; the error and token branches leave it
                                // open.
                                finish();

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            // On a network failure the user sees a timeout message and the screen
                            // stays open.
                            longToast(getString(R.string.connection_timeout));
                            dismiss();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion
}
