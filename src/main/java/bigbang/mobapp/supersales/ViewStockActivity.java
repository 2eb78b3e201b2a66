/*
 * Shows stock for one planned visit by posting the visit ID to a remote service and reacting to
 * the reply, with pull-to-refresh, a home menu and a button that opens the stock update screen.
 * onCreate reads the PlannedVisitData passed under "visit_detail" and starts the first load.
 * onResume and the pull gesture start later loads, and all loads go through reload and getStock.
 * getStock builds the JSON request, shows the progress bar and enqueues an asynchronous call; its
 * callback hides the bar, lists the stock and acts on the reply's status text. session, cd and the toast helpers
 * are inherited from BaseActivity.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.StockAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StockResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewStockActivity extends BaseActivity {

    /**
     * The list inside the pull-to-refresh wrapper; it is taken from mPullRefreshListView, not
     * bound directly.
     */
    ListView lvStock;
    /**
     * The visit whose stock is shown; it is passed on unchanged to UpdateStockActivity.
     */
    private PlannedVisitData visitData;

    @BindView(R.id.list_view_stock)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_stock);
        setActionBarDetail(getString(R.string.view_stock));

        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        // mPullRefreshListView is a @BindView field, so the ViewStockActivity_ViewBinding must
        // have run before this line, or this call throws on null.
        lvStock = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_home) {
            // Role 9 goes to the report page, roles 5 to 7 to the dashboard and role 8 to the
            // sales plan; any other role gets no navigation, but the item still counts as handled.
            if(session.getRoleID()==9){
                startActivity("goto", "report", HomeActivity.class);
            }else if(session.getRoleID()==5 || session.getRoleID()==6 || session.getRoleID()==7){
                startActivity("goto", "dashboard", HomeActivity.class);
            }else if (session.getRoleID() == 8)
            {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void reload(){

        getStock();

        // This runs right after the request is queued, so the pull indicator closes at once while
        // progressBar stays visible until the callback runs.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    public void getStock(){

        try {

            if (lvStock == null){
                lvStock = mPullRefreshListView.getRefreshableView();
            }

            if (cd.isConnectingToInternet()) {

                JSONObject json = new JSONObject();
                // The request body is a JSON string holding only the visit ID; visitData is null
                // if the launching intent lacked "visit_detail".
                json.put("VisitID", visitData.getID());

                progressBar.setVisibility(View.VISIBLE);

                Call<StockResponse> apiCall;

                apiCall = RetrofitClient.getSalesPro(getApplicationContext()).getVisitStock(json.toString(),
                        session.getUserID(),
                        session.getTokenID());


                Callback<StockResponse> callback = new Callback<StockResponse>() {
                    @Override
                    public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {

                        StockResponse r = response.body();

                        if (r != null) {
                            // Status strings are compared ignoring case; a status that matches
                            // none of the three branches only hides the progress bar, and a null
                            // body skips straight to that.
                            if (r.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<StockResult> list = r.getData();
                                // A success with a null or empty list shows the server's message.
                                if (list == null || list.size() <= 0){
                                    toast(r.getMessage());
                                    list = new ArrayList<>();
                                }
                                lvStock.setAdapter(new StockAdapter(ViewStockActivity.this, list));
                            } else if (r.getStatus().equalsIgnoreCase("Error")) {
                                toast(r.getMessage());
                            } else if (r.getStatus().equalsIgnoreCase("Invalid Token")){
                                // A rejected token ends the user's session.
                                session.logoutUser();
                            }

                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<StockResponse> call, Throwable t) {
                        // Every failure Retrofit reports, not only timeouts, shows the connection
                        // timeout message.
                        progressBar.setVisibility(View.GONE);
                        longToast(getString(R.string.connection_timeout));
                    }
                };

                RetrofitAPICommons.enqueue(apiCall, callback);

            } else {
                toast("Please check your network connectivity.");

            }

        } catch (JSONException e) {
            // JSONException can only come from json.put above; hiding progressBar here covers the
            // case where it was already made visible.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_update_stock)
    public void updateStock(){
        // Passes the same visit on so the update screen works on this visit's stock.
        Intent intent = new Intent(ViewStockActivity.this, UpdateStockActivity.class);
        intent.putExtra("visit_detail", visitData);
        startActivity(intent);
    }
}
