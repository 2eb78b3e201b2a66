/*
 * Shows company stock in a list, fetched from the server using the current filter type and filter
 * value plus the session's company, user and token. The two filter fields are shared state:
 * onCreate may preset them from the launching intent, and the filter menu and getProductsByFilter
 * change them. Every change is followed by a fresh getCompanyStockData call that replaces the list
 * adapter. The category and sub-category dialogs search lists read from the local database and
 * hand this activity to their adapters.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.SubcategoryAdapter;
import bigbang.mobapp.supersales.adapter.ViewCompanyStockAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.ViewCompanyStockResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewCompanyStockActivity extends BaseActivity {

    @BindView(R.id.lv_product)
    ListView lvProduct;

    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.layout)
    RelativeLayout layoutFilter;

    /**
     * The value sent alongside filterType. It is preset from the ProductID extra and set by
     * getProductsByFilter, which resets it to 0 when the type is 0 or below.
     */
    int filterData = 0;
    CategoryAdapter categoryAdapter;
    SubcategoryAdapter subCategoryAdapter;
    /**
     * Trimmed text of the latest search keystroke. It is static, so it outlives this instance and
     * is shared by both search dialogs.
     */
    public static String tmpTextProduct;
    public EditText eTxtSearch;
    /**
     * Static reference to the most recently opened search dialog; each close button dismisses
     * through this field.
     */
    public static Dialog dialog;

    //Filter Type Codes
    private static final int ID_ALL = 0;
    private static final int ID_BY_PRODUCT_CATEGORY = 1;
    private static final int ID_BY_PRODUCT_SUB_CATEGORY = 2;

    /**
     * Sent as the first argument of viewCompanyStock. It is changed by onCreate, by the All menu
     * item and by getProductsByFilter.
     */
    int filterType = 0; //0-ALL, 1-ByProductCategoryID, 2-ByProductSubCategoryID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_company_stock);
        setActionBarDetail(getString(R.string.view_company_stock));
        // A positive ProductID extra locks the screen to category filtering and hides the filter
        // bar; for example, ProductID 7 sends filterType 1 and filterData 7. A missing extra reads
        // as 0 and leaves the unfiltered view with the filter bar shown.
        filterData = getIntent().getIntExtra("ProductID", 0);
        if(filterData>0){
            filterType = ID_BY_PRODUCT_CATEGORY;
            layoutFilter.setVisibility(View.GONE);
        }
        // Without a connection no request is made, and the list stays empty until a filter is
        // chosen.
        if (cd.isConnectingToInternet()) {
            getCompanyStockData();
        } else {
            toast(getString(R.string.no_internet));
        }

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Routes home by role: 9 opens the report tab, 5 to 7 the dashboard and 8 the
                // sales plan. Any other role does nothing, but the click is still consumed by
                // returning true.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                }else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getCompanyStockData() {
        try {
            // The progress indicator shown here is hidden by dismiss() on every exit path: a
            // response, a failure, or an exception while building the call.
            showProgressbar("");
            Call<ViewCompanyStockResult> call = RetrofitClient.getSalesPro(getApplicationContext()).viewCompanyStock(filterType,filterData,session.getCompanyID(),session.getUserID(),session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<ViewCompanyStockResult>() {
                @Override
                public void onResponse(Call<ViewCompanyStockResult> call, Response<ViewCompanyStockResult> response) {
                    ViewCompanyStockResult calResult = response.body();
                    // A null body, as Retrofit returns for a non-2xx response, skips all handling
                    // and only hides the progress indicator.
                    if (calResult != null) {
                        if (calResult.getStatus().equalsIgnoreCase("Success")) {
                            // An empty or null data list hides the ListView, so an earlier
                            // filter's results do not remain visible.
                            if (calResult.getData() != null && calResult.getData().size() > 0) {
                                lvProduct.setVisibility(View.VISIBLE);
                                ViewCompanyStockAdapter companyStockAdapter = new ViewCompanyStockAdapter(getApplicationContext(), calResult.getData());
                                lvProduct.setAdapter(companyStockAdapter);
                            } else {
                                toast("No data available");
                                lvProduct.setVisibility(View.GONE);
                            }
                        } else if (calResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (calResult.getStatus().equalsIgnoreCase("Error")) {
                            toast(calResult.getMessage());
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

    private void makeDialogFilter(View view) {
        ActionItem all = new ActionItem(ID_ALL, "All", null);
        ActionItem categoryByID = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        ActionItem subcategoryID = new ActionItem(ID_BY_PRODUCT_SUB_CATEGORY, "By Product Sub-Category", null);

        // Items appear in insertion order, so the category option is first and All is last,
        // whatever their id values.
        final QuickAction mQuickAction = new QuickAction(this);

        mQuickAction.addActionItem(categoryByID);
        mQuickAction.addActionItem(subcategoryID);
        mQuickAction.addActionItem(all);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                // All changes only filterType before reloading.
                if (actionId == ID_ALL) {
                    filterType = ID_ALL;
                    getCompanyStockData();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    // The two search options open a dialog instead of reloading; the filter fields
                    // stay unchanged until getProductsByFilter is called.
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT_SUB_CATEGORY) {
                    showSearchDialogProductSubCategory();
                    mQuickAction.dismiss();
                }
            }
        });
        mQuickAction.show(view);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    public void showSearchDialogProductCategory() {
        // A new dialog is built on each call and stored in the static field, replacing any earlier
        // reference.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // The dialog is not cancelable, so the back key and outside taps leave it open; only the
        // close layout dismisses it.
        dialog.setCancelable(false);
        LinearLayout ll_close = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);
        // Categories come from the local database, not the server. A null result leaves the list
        // without an adapter, and typing then changes nothing.
        ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);
        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(this, listCust, 12, ViewCompanyStockActivity.this);
            listContact.setAdapter(categoryAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s, trims it, and matches it as a case-insensitive
                // substring of the category name. For example, typing " OIL" keeps "Engine Oil"
                // and drops "Sugar".
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";
                ArrayList<Category> filtercust = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {

                            if (listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                filtercust.add(listCust.get(i));

                            }
                        }
                        // Both branches install a fresh adapter, so no matches shows an empty list
                        // rather than keeping the previous results.
                        if (filtercust.size() > 0) {
                            categoryAdapter = new CategoryAdapter(ViewCompanyStockActivity.this, filtercust, 12,ViewCompanyStockActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(ViewCompanyStockActivity.this, filtercust, 12,ViewCompanyStockActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        }
                    } else {
                        // An empty box after trimming restores the full list.
                        categoryAdapter = new CategoryAdapter(ViewCompanyStockActivity.this, listCust, 12,ViewCompanyStockActivity.this);
                        listContact.setAdapter(categoryAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showSearchDialogProductSubCategory() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_close = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = dialog.findViewById(R.id.list_contacts);
        // Loaded for the session's company; as in the category dialog, a null list means no
        // adapter and no search.
        ArrayList<SubCategory> listCust = db.getSubcategory(0,session.getCompanyID(),true);
        if (listCust != null) {
            subCategoryAdapter = new SubcategoryAdapter(this, listCust, 1, ViewCompanyStockActivity.this);
            listContact.setAdapter(subCategoryAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matches the same way as the category dialog, but against the sub-category name.
                tmpTextProduct = eTxtSearch.getText().toString().trim() + "";
                ArrayList<SubCategory> filtercust = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {

                            if (listCust.get(i).getProductSubcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                filtercust.add(listCust.get(i));

                            }
                        }
                        if (filtercust.size() > 0) {
                            subCategoryAdapter = new SubcategoryAdapter(ViewCompanyStockActivity.this, filtercust,1, ViewCompanyStockActivity.this);
                            listContact.setAdapter(subCategoryAdapter);
                        } else {
                            subCategoryAdapter = new SubcategoryAdapter(ViewCompanyStockActivity.this, filtercust,1,ViewCompanyStockActivity.this);
                            listContact.setAdapter(subCategoryAdapter);
                        }
                    } else {
                        subCategoryAdapter = new SubcategoryAdapter(ViewCompanyStockActivity.this, listCust,1,ViewCompanyStockActivity.this);
                        listContact.setAdapter(subCategoryAdapter);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies the filter chosen in a search dialog and reloads the stock list.
     * A type above 0 is shifted by one; otherwise the filter data is cleared.
     **/
    public void getProductsByFilter(int type, int id) {
        // For example, type 1 with id 15 sets filterType 2, the sub-category code, and filterData
        // 15. Type 0 gives filterType 0 and filterData 0, and a negative type is stored unchanged
        // with filterData 0.
        if(type>0) {
            filterType = type + 1;
            filterData = id;
        }else{
            filterType = type;
            filterData =  0;
        }
        // Reloads at once with no connectivity check, unlike onCreate.
        getCompanyStockData();
    }

}
