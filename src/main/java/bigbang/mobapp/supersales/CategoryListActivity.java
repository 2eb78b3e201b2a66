/*
 * Lists the product categories with their subcategories from db in an expandable list, and
 * refreshes them from the server when online. Tapping a category opens AddEditCategoryActivity in
 * edit mode with the category packed into the "category_detail" bundle; the menu adds a new one.
 * Only roles 5 and 6 manage categories, the other roles only look.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import bigbang.mobapp.supersales.adapter.CategoryListAdapter;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListActivity extends BaseActivity {

    private ExpandableListView elvCategory;
    private TextView tvNoCategory;
    /**
     * The list last shown; group clicks read the category from it by position.
     */
    private ArrayList<Category> list = new ArrayList<>();
    /**
     * The server refresh runs once per screen, not on every resume.
     */
    private boolean isRefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        setActionBarDetail(getString(R.string.product_category));

        elvCategory = (ExpandableListView) findViewById(R.id.elv_category);
        tvNoCategory = (TextView) findViewById(R.id.tv_no_category);

        elvCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Managers open the category for editing; a category saved only offline (ID 0)
                // must be synced first. Other roles just expand the group.
                if (session.getRoleID() == 5 || session.getRoleID() == 6) {
                    Category category = list.get(groupPosition);
                    if (category.getProductCategoryId() == 0) {
                        toast(getString(R.string.sync_msg));
                    } else {
                        editCategory(category);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCategories();
        if (!isRefreshed && cd.isConnectingToInternet()) {
            isRefreshed = true;
            refreshCategories();
        }
    }

    private void showCategories() {
        list = db.getCategoryAndSubcategory(true);
        if (list == null)
            list = new ArrayList<>();
        elvCategory.setAdapter(new CategoryListAdapter(this, list));
        tvNoCategory.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the server for the company's categories with their subcategories and stores them in db
     * before showing the list again. The reply is read as status, message and a data array of
     * categories.
     */
    private void refreshCategories() {
        try {
            JSONObject object = new JSONObject();
            object.put("CompanyID", session.getCompanyID());
            object.put("CreatedBy", session.getUserID());
            showProgressbar(getString(R.string.product_category));
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getProductCategoryDetails(object.toString(),
                    session.getUserID(), session.getTokenID()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    dismiss();
                    try {
                        JSONObject result = new JSONObject(response.body());
                        if (result.optString("status").equalsIgnoreCase("Success")) {
                            ArrayList<Category> categories = new Gson().fromJson(result.optJSONArray("data").toString(),
                                    new TypeToken<ArrayList<Category>>() {
                                    }.getType());
                            if (categories != null && categories.size() > 0) {
                                db.insertCategoryAndSubcategory(categories);
                            }
                            showCategories();
                        } else if (result.optString("status").equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    t.printStackTrace();
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the category and its subcategories into the bundle AddEditCategoryActivity reads:
     * the category's own rates, then subSize and one indexed set of keys per subcategory.
     */
    private void editCategory(Category category) {
        Bundle bundle = new Bundle();
        bundle.putInt("CategoryId", category.getProductCategoryId());
        // A category made offline may lack company and type; the session company and type 1
        // (product) stand in for them.
        bundle.putInt("CompanyID", category.getCompanyID() == null ? session.getCompanyID() : category.getCompanyID());
        bundle.putString("Productcategoryname", category.getProductcategoryname());
        bundle.putInt("CategoryType", category.getCategoryType() == null ? 1 : category.getCategoryType());
        bundle.putDouble("SGSTTax", category.getSGSTTax());
        bundle.putDouble("SGSTSurcharges", category.getSGSTSurcharges());
        bundle.putDouble("CGSTTax", category.getCGSTTax());
        bundle.putDouble("CGSTSurcharges", category.getCGSTSurcharges());
        bundle.putDouble("IGSTTax", category.getIGSTTax());
        bundle.putDouble("IGSTSurcharges", category.getIGSTSurcharges());
        int subSize = category.getSubCategory() == null ? 0 : category.getSubCategory().size();
        bundle.putInt("subSize", subSize);
        for (int i = 0; i < subSize; i++) {
            SubCategory subCategory = category.getSubCategory().get(i);
            bundle.putInt("subID" + i, subCategory.getProductSubCategoryId());
            bundle.putString("subName" + i, subCategory.getProductSubcategoryname());
            bundle.putDouble("SGSTTax" + i, rate(subCategory.getSGSTTax()));
            bundle.putDouble("SGSTSurcharges" + i, rate(subCategory.getSGSTSurcharges()));
            bundle.putDouble("CGSTTax" + i, rate(subCategory.getCGSTTax()));
            bundle.putDouble("CGSTSurcharges" + i, rate(subCategory.getCGSTSurcharges()));
            bundle.putDouble("IGSTTax" + i, rate(subCategory.getIGSTTax()));
            bundle.putDouble("IGSTSurcharges" + i, rate(subCategory.getIGSTSurcharges()));
        }
        Intent intent = new Intent(this, AddEditCategoryActivity.class);
        intent.putExtra("category_detail", bundle);
        startActivity(intent);
    }

    /**
     * Subcategory rates may be missing from the stored JSON; a missing rate counts as 0.
     */
    private double rate(Double value) {
        return value == null ? 0 : value;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category_list, menu);
        menu.removeItem(R.id.action_category);
        if (session.getRoleID() != 5 && session.getRoleID() != 6) {
            menu.removeItem(R.id.add_new);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_new:
                startActivity(AddEditCategoryActivity.class);
                return true;
            case R.id.action_subcategory:
                startActivity(SubcategoryListActivity.class);
                return true;
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
