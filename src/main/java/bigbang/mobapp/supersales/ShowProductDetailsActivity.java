/*
 * Shows one product's name, category, subcategory, images, specifications and price, and can cycle
 * through a comma-separated list of product IDs every 10 seconds. onCreate reads the intent extras
 * and calls init() before the first showProductFromObject(), because init() sets the context that
 * the category lookup uses. Each timer tick hops to the UI thread, loads the product at
 * currentIndex from the database and advances the index. The timer field is shared with the
 * lifecycle and menu callbacks, which cancel it when the screen is left.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.Product;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ShowProductDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_prod_name)
    TextView tvProductName;

    @BindView(R.id.tv_prod_cat)
    TextView tvProductCat;

    @BindView(R.id.tv_prod_subcat)
    TextView tvProductSubCat;

    @BindView(R.id.imgview_prod_img)
    ImageView imgProductImage;

    @BindView(R.id.tv_product_spec)
    TextView tvProductSpecification;

    @BindView(R.id.tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.imgview_prod_img2)
    ImageView imgview_prod_img2;

    @BindView(R.id.txt_view_company_stock)
    TextView txtViewCompanyStock;

    private Context mContext;

    /**
     * Set only from the product passed in the intent; the timer never changes it, so the company
     * stock screen always gets the first product's ID.
     */
    int productID = 0;

    /**
     * Defaults to 1 when the extra is missing, so the company stock link stays hidden unless the
     * caller passes 0.
     */
    int from = 0;

    /**
     * Product IDs as strings, split from the "products_array" extra; each one is parsed with
     * Integer.parseInt when its turn comes.
     */
    private List<String> productArray;

    private String items;

    private Timer time;

    private String TAG = getClass().getSimpleName();

    /**
     * Index into productArray of the next product to show. It starts at the "position" extra and
     * may reach productArray.size() before it wraps.
     */
    private int currentIndex = 0;

    /**
     * Set only when the slideshow starts partway into the list, so it must wrap to 0 to reach the
     * earlier products.
     */
    boolean requireLooping = false;

    /**
     * Lets the slideshow pass the starting position once, on the first tick, and stop when it
     * comes back there a second time.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_product_details);
        setActionBarDetail(getString(R.string.product_details));

        Product product = (Product) getIntent().getSerializableExtra("product");

        from = getIntent().getIntExtra("from", 1);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            items = getIntent().getStringExtra("products_array");
            currentIndex = getIntent().getIntExtra("position", 0);
            if (items != null) {
                // The regex drops spaces around commas, so "3, 7 ,9" gives "3", "7" and "9".
                productArray = Arrays.asList(items.split("\\s*,\\s*"));
            }
        }
        // Must run before showProductFromObject, which passes mContext to getCategoryName.
        init();
        if (product != null) {
            productID = product.getProductId();
            showProductFromObject(product);
        } else {
            Log.e(TAG, "Product is null");
        }

        // A null or empty list means no slideshow, and time stays null.
        if ((productArray != null ? productArray.size() : 0) > 0) {
            toast("Product will change after 10 seconds.");
            if (currentIndex != 0) {
                requireLooping = true;
            }
            // Shows the next product of the list every 10 seconds
            time = new Timer();
            // Zero delay, so the first tick at once replaces the intent's product with
            // productArray[currentIndex], then repeats every 10 000 ms.
            time.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so view updates are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (currentIndex <= productArray.size() - 1) {
                                showProductFromObject(db.getProduct(Integer.parseInt(productArray.get(currentIndex))));
                                // Example with 4 IDs and position 2: the ticks show 2 (isFirst
                                // cleared), then 3, then one tick only resets the index to 0, then
                                // 0, 1 and 2, where the timer is cancelled.
                                if (requireLooping && (currentIndex == getIntent().getIntExtra("position", 0))) {
                                    if (isFirst) {
                                        isFirst = false;
                                    } else {
                                        time.cancel();
                                        time = null;
                                    }
                                }
                                currentIndex++;
                            } else {
                                // Without looping, index 0 shows every item once; later ticks find
                                // currentIndex == size and change nothing.
                                if (currentIndex == productArray.size()) {
                                    if (requireLooping) {
                                        currentIndex = 0;
                                    }
                                }
                            }
                        }
                    });
                }

            }, 0, TimeUnit.SECONDS.toMillis(10));
        }
    }

    /**
     * Fills every view from one product; it is called both from onCreate and from the timer, so
     * each call overwrites what the previous product set.
     */
    private void showProductFromObject(Product product) {

        tvProductName.setText(product.getProductName());

        tvProductCat.setText(product.getCategoryName(mContext));

        String subcat = db.getSubcategoryName(product.getProductSubCatId());

        tvProductSubCat.setText(subcat);


        // Loads the upload_pic drawable and then the product's path into the same view; Glide's
        // second request for a target replaces the first. With an empty path the view is cleared.
        if (!product.getProductPath().equalsIgnoreCase("")) {
            Glide.with(this)
                    .load(R.drawable.upload_pic)
                    .thumbnail(0.05f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgProductImage);

            Glide.with(this)
                    .load(product.getProductPath())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgProductImage);

        } else {
            Glide.with(this).clear(imgProductImage);
        }

        // The second image view is hidden when it has no path, so a product without one does not
        // show an old picture.
        if (product.getProductPath2().equalsIgnoreCase("")) {
            imgview_prod_img2.setVisibility(View.GONE);
        } else {

            imgview_prod_img2.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.upload_pic)
                    .thumbnail(0.05f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgview_prod_img2);

            Glide.with(this)
                    .load(product.getProductPath2())
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgview_prod_img2);

        }

        // Joins up to four non-empty specification strings with newlines and no trailing newline
        // after the fourth. For example, spec1 "A" and spec3 "C" give "A\nC\n".
        String val = "";

        if (product.getSpecifications() != null && product.getSpecifications().length() > 0) {
            val = product.getSpecifications() + "\n";
        }
        if (product.getSpecifications2() != null && product.getSpecifications2().length() > 0) {
            val = val + product.getSpecifications2() + "\n";
        }
        if (product.getSpecifications3() != null && product.getSpecifications3().length() > 0) {
            val = val + product.getSpecifications3() + "\n";
        }
        if (product.getSpecifications4() != null && product.getSpecifications4().length() > 0) {
            val = val + product.getSpecifications4();
        }

        if (!val.equalsIgnoreCase("")) {
            tvProductSpecification.setText(val);
        } else {
            tvProductSpecification.setText("Description not mentioned.");
        }

        // Concatenating with "" turns the price into text.
        tvProductPrice.setText("" + product.getPrice());


    }

    private void init() {

        mContext = getApplicationContext();

        // The stock link is underlined bold and shown only when the advance setting equals 1 and
        // "from" is 0.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getViewCompanyStock() == 1 && from == 0) {
                txtViewCompanyStock.setVisibility(View.VISIBLE);
                txtViewCompanyStock.setText(Html.fromHtml("<b><u>" + getString(R.string.view_company_stock) + "</u></b>"));
            }
        }
    }

    @OnClick(R.id.txt_view_company_stock)
    public void viewCompanyStock() {
        // Without a connection, the user only sees a toast and no screen opens.
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(ShowProductDetailsActivity.this, ViewCompanyStockActivity.class);
            intent.putExtra("ProductID", productID);
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling a Timer that was already cancelled has no effect, so the several cancel calls
        // in this class do not conflict.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The up button stops the slideshow before finishing, so no tick runs after the
                // activity closes.
                if (time != null) {
                    time.cancel();
                }
                finish();
                return true;
            case R.id.action_home:
                // The role ID picks which "goto" value HomeActivity gets; any other role consumes
                // the click and does nothing.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the timer for good; the slideshow does not restart when the activity
        // resumes.
        if (time != null) {
            time.cancel();
        }
    }
}
