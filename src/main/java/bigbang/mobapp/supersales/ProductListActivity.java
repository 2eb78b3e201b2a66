/*
 * Shows the locally stored products in a ListView and reloads them from db on every resume. A
 * search box filters them by product name. Tapping a product with a non-zero ID opens
 * AddProductActivity with the product's fields packed into one Bundle. The options menu routes to
 * the home screen by role, or opens the add-product, category and subcategory screens. Role 7 does
 * not see the category and subcategory entries. Filtering always starts from the full list field
 * and replaces the adapter each time, so the full list is never modified.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.ProductListAdapter;
import bigbang.mobapp.supersales.results.Product;

import butterknife.BindView;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {

    @BindView(R.id.lv_product_list)
    ListView lvProductList;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Full, unfiltered result of the last getProductList(); the search filter reads it but never
     * changes it.
     */
    private ArrayList<Product> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        setActionBarDetail(getResources().getString(R.string.title_activity_product_list));

        etSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText instead of s and trims it, so a query of only spaces counts
                // as empty and brings back the full list.
                String serachText = "" + etSearch.getText().toString().trim();
                ArrayList<Product> filterList = new ArrayList<>();
                // When no products are loaded, typing does nothing and the current adapter stays.
                if (list != null && list.size() > 0) {
                    if (serachText.length() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // The match is a case-insensitive substring test: typing "oil" matches
                            // "Engine Oil 5L" because both sides are lowercased.
                            if (list.get(i).getProductName().toLowerCase().contains(serachText.toLowerCase())) {
                                filterList.add(list.get(i));
                            }
                        }
                        if (filterList.size() > 0) {
                            ProductListAdapter adapter = new ProductListAdapter(ProductListActivity.this, filterList);
                            lvProductList.setAdapter(adapter);

                        } else {
                            // With no matches an empty adapter is set, so the list goes blank
                            // instead of keeping the previous rows.
                            ArrayList<Product> emptylist = new ArrayList<>();
                            ProductListAdapter adapter = new ProductListAdapter(ProductListActivity.this, emptylist);
                            lvProductList.setAdapter(adapter);
                        }
                    } else {
                        // Clearing the search restores the full list.
                        ProductListAdapter adapter = new ProductListAdapter(ProductListActivity.this, list);
                        lvProductList.setAdapter(adapter);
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

        lvProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter currently set, so the position refers to the
                // filtered list while a search is active.
                Product product = (Product) lvProductList.getAdapter().getItem(position);
                // Products with ID 0 are treated as unsynced and are not opened.
                if (product.getProductId() == 0) {
                    toast("Please sync this product.");
                } else {
                    Bundle bundle = new Bundle();

                    bundle.putInt("ProductId", product.getProductId());
                    bundle.putInt("CompanyId", product.getCompanyID());
                    bundle.putString("ProductName", product.getProductName());
                    bundle.putString("Specifications", product.getSpecifications());
                    bundle.putString("ProductCode", product.getProductCode());
                    bundle.putDouble("OpeningInventory", product.getOpeningInventory());
                    bundle.putDouble("ClosingInventory", product.getClosingInventory());
                    bundle.putDouble("Price", product.getPrice());
                    bundle.putDouble("DistributorPrice", product.getDistributorPrice());
                    bundle.putDouble("StockiestPrice", product.getStockiestPrice());
                    bundle.putDouble("SalesDiscount", product.getSalesDiscount());
                    bundle.putDouble("Maxdiscount", product.getMaxdiscount());
                    bundle.putDouble("MaxDiscountManagerApproval", product.getMaxDiscountManagerApproval());
                    // Stored as a double of the integer part, so a delivery period of 7.6 arrives
                    // as 7.0.
                    bundle.putDouble("DeliveryPeriod", product.getDeliveryPeriod().intValue());
                    bundle.putString("Productcategoryname", product.getCategoryName(ProductListActivity.this));

                    bundle.putInt("ProductCatId", product.getProductCatId());
                    bundle.putInt("ProductSubCatId", product.getProductSubCatId());
                    bundle.putString("ProductPath", product.getProductPath());
                    // The purchase keys are added only when purchase data exists; otherwise they
                    // are absent from the bundle.
                    if (product.getPurchaseProducts() != null) {
                        bundle.putDouble("PurchaseDiscount", product.getPurchaseProducts().getPurchaseDiscount());
                        bundle.putDouble("PurchaseDeliveryPeriod", product.getPurchaseProducts().getDeliveryPeriod().intValue());
                        bundle.putInt("VendorID", product.getPurchaseProducts().getVendorID());
                        bundle.putInt("ID", product.getPurchaseProducts().getPurchaseProductID());
                    }

                    Intent intent = new Intent(ProductListActivity.this, AddProductActivity.class);
                    // All fields travel as a single nested Bundle under the "product" extra, not
                    // as separate intent extras.
                    intent.putExtra("product", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up products that were added or changed while another
        // screen was on top.
        getProductList();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_category_list, menu);
        // Role 7 loses both the category and subcategory menu entries.
        if (session.getRoleID() == 7) {
            menu.removeItem(R.id.action_category);
            menu.removeItem(R.id.action_subcategory);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home routing matches the drive list screen: role 9 gets "report", 5 to 7 get
            // "dashboard", and 8 gets "salesplan". Other roles do nothing, but the event is still
            // handled.
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            case R.id.add_new:
                // Opens AddProductActivity without the "product" bundle, unlike a tap on a list
                // item.
                startActivity(new Intent(ProductListActivity.this, AddProductActivity.class));
                return true;
            case R.id.action_category:
                startActivity(new Intent(this, CategoryListActivity.class));
                return true;
            case R.id.action_subcategory:
                startActivity(new Intent(this, SubcategoryListActivity.class));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getProductList() {
        try {
            list = db.getProducts(true);
            // Clears any leftover search so the screen returns showing the unfiltered list.
            etSearch.setText("");
            // If the database returns no products, an empty adapter is set so no stale rows stay
            // visible.
            if (list != null && list.size() > 0) {
                ProductListAdapter adapter = new ProductListAdapter(this, list);
                lvProductList.setAdapter(adapter);
            } else {
                lvProductList.setAdapter(new ProductListAdapter(this, new ArrayList<Product>()));
            }

        } catch (Exception e) {
            // Errors are only printed; list and the shown rows keep their previous state.
            e.printStackTrace();
        }
    }
}
