/*
 * Lists tertiary records for one planned visit, fetched from a remote service by visit ID and
 * shown through TertiaryAdapter, with pull-to-refresh and a home menu. onCreate takes the
 * PlannedVisitData passed under "visit_detail", connects the pull gesture to reload and performs
 * the first load. The screen reloads only on that first load and on a pull, not in onResume.
 * getTertiary sends the request asynchronously; its callback replaces the list's adapter and hides
 * the progress bar.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.TertiaryAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.TertiaryResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewTertiaryActivity extends BaseActivity {

    /**
     * The list inside the pull-to-refresh wrapper; the callback sets a new adapter on it after
     * each successful reply.
     */
    ListView lvTertiary;
    private PlannedVisitData visitData;

    @BindView(R.id.list_view_tertiary)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tertiary);
        setActionBarDetail(getString(R.string.view_tertiary));

        visitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");

        // mPullRefreshListView is a @BindView field, so the ViewTertiaryActivity_ViewBinding must
        // have run before this line.
        lvTertiary = mPullRefreshListView.getRefreshableView();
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
            // sales plan; other roles stay on this screen.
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

        getTertiary();

        // The pull indicator closes as soon as the call is queued; progressBar tracks the request
        // itself.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getTertiary(){

        try {

            if (lvTertiary == null){
                lvTertiary = mPullRefreshListView.getRefreshableView();
            }

            // With no connection, no request is made, no message appears and the list keeps its
            // current contents.
            if (cd.isConnectingToInternet()) {

                JSONObject json = new JSONObject();
                // visitData must be non-null here, which depends on the intent that started this
                // screen.
                json.put("VisitID", visitData.getID());

                progressBar.setVisibility(View.VISIBLE);

                Call<TertiaryResponse> apiCall;

                apiCall = RetrofitClient.getSalesPro(getApplicationContext()).getVisitTertiary(json.toString(),
                        session.getUserID(),
                        session.getTokenID());


                Callback<TertiaryResponse> callback = new Callback<TertiaryResponse>() {
                    @Override
                    public void onResponse(Call<TertiaryResponse> call, Response<TertiaryResponse> response) {

                        TertiaryResponse r = response.body();

                        if (r != null) {
                            if (r.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<TertiaryResult> list = r.getData();
                                // A new adapter is built for each successful reply, so the list
                                // shows only the latest rows.
                                if (list != null && list.size() > 0){

                                    TertiaryAdapter adapter = new TertiaryAdapter(ViewTertiaryActivity.this,list);
                                    lvTertiary.setAdapter(adapter);
                                }else{
                                    toast(r.getMessage());
                                    // An empty adapter replaces the old one on an empty result, so
                                    // rows from an earlier load disappear; for example, a refresh
                                    // that returns zero items clears the list.
                                    TertiaryAdapter adapter = new TertiaryAdapter(ViewTertiaryActivity.this,new ArrayList<TertiaryResult>());
                                    lvTertiary.setAdapter(adapter);
                                }
                            } else if (r.getStatus().equalsIgnoreCase("Error")) {
                                toast(r.getMessage());
                            } else if (r.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();
                            }

                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<TertiaryResponse> call, Throwable t) {
                        // Any failure hides the spinner and shows the connection timeout message,
                        // whatever the actual cause.
                        progressBar.setVisibility(View.GONE);
                        longToast(getString(R.string.connection_timeout));
                    }
                };

                RetrofitAPICommons.enqueue(apiCall, callback);

            }

        } catch (JSONException e) {
            // Only json.put can throw here; progressBar is hidden in case it was already shown.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
}
