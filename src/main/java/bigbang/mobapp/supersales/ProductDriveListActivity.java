/*
 * Loads the product drives for one customer from the server and shows them as a vertical, divided
 * list. onCreate reads the customer ID from the launching intent and shows a progress indicator.
 * It then sends one Retrofit request with that ID and the session's user, token and company IDs.
 * The asynchronous callback fills the RecyclerView or shows a toast. The options menu sends the
 * user to HomeActivity with a target chosen by role, or closes the screen.
 */
package bigbang.mobapp.supersales;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bigbang.mobapp.supersales.adapter.ProductDriveListAdapter;
import bigbang.mobapp.supersales.results.ProductDriveListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDriveListActivity extends BaseActivity {
    /**
     * Set in init() to the application context and used for the layout manager, the divider, the
     * Retrofit client and the adapter, so init() must run before any of those.
     */
    private Context mContext;
    /**
     * Stays 0 when the intent has no "CustomerID" extra, and 0 is then sent to the server
     * unchanged.
     */
    private int custID = 0;

    @BindView(R.id.productdrivelist_recyclerView)
    public RecyclerView mRecyclerView;

    private String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_drive_list);
        setActionBarDetail(getString(R.string.productdrive));

        // Must come before setLayoutManager and addItemDecoration, which read mContext; moving it
        // later would pass them a null context.
        init();
        custID = getIntent().getIntExtra("CustomerID", 0);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        try {
            // Every exit path (response, failure and the catch below) calls dismiss(), so the
            // progress indicator never outlives the request.
            showProgressbar("");
            Call<ProductDriveListResult> productListResultCall = RetrofitClient.getSalesPro(mContext).getProductDriveList(custID, session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(productListResultCall, new Callback<ProductDriveListResult>() {
                @Override
                public void onResponse(Call<ProductDriveListResult> call, Response<ProductDriveListResult> response) {
                    Log.d(TAG, "onResponse: ");
                    dismiss();
                    // Retrofit gives a null body for non-2xx responses; in that case the progress
                    // is dismissed but no toast is shown and the list is left as it was.
                    ProductDriveListResult productDriveListResult = response.body();
                    if (productDriveListResult != null) {
                        // The status match ignores case, so "SUCCESS" also passes; any other
                        // status only shows an error toast.
                        if (productDriveListResult.getStatus().equalsIgnoreCase("Success")) {
                            int totalCount = 0;
                            // A missing ID list counts as zero entries and takes the "No data
                            // found" branch instead of throwing.
                            if (productDriveListResult.getProductDriveIds() != null) {
                                totalCount = productDriveListResult.getProductDriveIds().size();
                            }

                            if (totalCount > 0) {
                                ProductDriveListAdapter iPaider_ListAdapter = new ProductDriveListAdapter(mContext, db, productDriveListResult.getProductDriveIds());
                                mRecyclerView.setAdapter(iPaider_ListAdapter);
                            } else {
                                // Removing the adapter clears any rows shown before, so an empty
                                // result never leaves stale entries on screen.
                                mRecyclerView.setAdapter(null);
                                toast("No data found");
                            }
                        } else {
                            toast("Error while getting product drive");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ProductDriveListResult> call, Throwable t) {
                    // The progress is dismissed and the user is shown an error toast.
                    Log.e(TAG, "onFailure: ", t);
                    dismiss();
                    toast("Error while getting product drive");
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e.getCause());
            dismiss();
        }
    }

    private void init() {
        mContext = getApplicationContext();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On action_home the role ID picks the "goto" value: role 9 gets "report", roles 5, 6 and
        // 7 get "dashboard", and role 8 gets "salesplan". Any other role does nothing, but the
        // event is still reported as handled.
        switch (item.getItemId()) {
            case R.id.action_home:
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;


            // The action bar's up arrow simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
