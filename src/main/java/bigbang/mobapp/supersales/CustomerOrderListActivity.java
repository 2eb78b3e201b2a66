/*
 * Shows the latest sales orders of one customer, whose ID comes from the launching intent's
 * "CustomerID" extra. onCreate sets the layout and requests the orders through Retrofit. When the
 * server reports success with a non-empty list, that list fills the ListView through
 * SalesOrderAdapter. Tapping an order with status ID 2 opens DispatchItemActivity with that order,
 * and any other status only shows a not-approved toast. The list field is written by the response
 * callback and read by the click listener, so both depend on the same order of items. The options
 * menu either closes the screen or opens a HomeActivity section chosen by role ID.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bigbang.mobapp.supersales.adapter.SalesOrderAdapter;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesOrderResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerOrderListActivity extends BaseActivity {

    @BindView(R.id.lv_order_list)
    ListView lvOrderList;

    /**
     * Holds the orders from the last successful non-empty response. Each such response replaces it
     * rather than merging into it, and the click handler indexes into it by row position.
     */
    private ArrayList<SalesOrder> list;
    private SalesOrderAdapter adapter;
    /**
     * Stays 0 when the extra is missing, because getIntExtra also falls back to 0, so a request is
     * still sent with CustomerID 0.
     */
    private int customerID = 0;

    public CustomerOrderListActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order_list);
        setActionBarDetail(getResources().getString(R.string.title_activity_sales_order));
        // Read before fetchCustomerOrder, which puts this value into the request body.
        customerID = getIntent().getIntExtra("CustomerID",0);
        fetchCustomerOrder();
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // A row position maps straight into list because the adapter was built from this
                // same list object.
                if (list.get(position).getStatusID() == 2) {
                    Intent intent = new Intent(CustomerOrderListActivity.this, DispatchItemActivity.class);
                    SalesOrder object = list.get(position);
                    Bundle bundle = new Bundle();
                    // The whole order travels to DispatchItemActivity as a Serializable under the
                    // key "value", so SalesOrder must stay serializable.
                    bundle.putSerializable("value", object);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    toast(R.string.this_order_has_not_been_approved);
                }
            }
        });
    }
    /**
     * Builds a JSON body of company ID, creator (the user ID) and customer ID. It sends that body
     * together with user ID, token and company ID as separate arguments. When offline, it sends
     * nothing and only shows a toast.
     */
    private void fetchCustomerOrder() {
        try {
            if (cd.isConnectingToInternet()) {
                // The progress indicator is closed by dismiss() on every callback path below,
                // including the exception path.
                showProgressbar("");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID", session.getCompanyID());
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CustomerID", customerID);

                Call<SalesOrderResult> call = RetrofitClient.getSalesPro(
                        getApplicationContext()).getLatestSalesOrdersOfCustomer(
                        jsonObject.toString(),
                        session.getUserID(),
                        session.getTokenID(),
                        session.getCompanyID() );
                RetrofitAPICommons.enqueue(call, new Callback<SalesOrderResult>() {
                    @Override
                    public void onResponse(Call<SalesOrderResult> call, Response<SalesOrderResult> response) {

                        SalesOrderResult result = response.body();
                        try {
                            if(result != null ) {
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    // A null or empty data list is treated as "no orders" and
                                    // leaves any earlier adapter in place.
                                    if (result.getData() != null && result.getData().size()>0) {
                                        list = result.getData();
                                        if (list != null && list.size() > 0) {
                                            adapter = new SalesOrderAdapter(CustomerOrderListActivity.this, list, true);
                                            lvOrderList.setAdapter(adapter);
                                        }
                                    } else {
                                        toast(R.string.no_order_available);
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }
                            dismiss();
                        } catch (Exception exp) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<SalesOrderResult> call, Throwable t) {
                        dismiss();
                        t.printStackTrace();
                        // Every transport failure is reported to the user as a connection timeout,
                        // whatever the real cause.
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Covers only building the JSON and setting up the call. Errors inside the
            // asynchronous callbacks are handled within those callbacks.
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow just closes this screen and returns to the previous one.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_home) {
            // Open the home screen section that matches the user's role
            if (session.getRoleID() == 9) {
                // A role ID that matches none of these branches opens nothing, but the item is
                // still consumed because the method returns true.
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 | session.getRoleID() == 6 |
                    session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
