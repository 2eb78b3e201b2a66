/*
 * Shows the check-in and check-out history of one visit in a pull-to-refresh list. onCreate reads
 * the "VisitID" extra and, when it is positive, calls getCheckInHistory. That method posts the
 * visit and company IDs, with the session's user and token, and fills the inner list with a
 * CheckInHistoryAdapter built from the response. A pull gesture runs reload, which repeats the
 * same request. The progress bar is shown before each request and hidden in both callbacks, and
 * the options menu returns to HomeActivity with a "goto" extra chosen by the session's role ID.
 */
package bigbang.mobapp.supersales;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.adapter.CheckInHistoryAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CheckInHistoryDIO;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckInHistoryActivity extends BaseActivity {

    /**
     * Inner ListView of mPullRefreshListView; adapters are set on this view, not on the
     * pull-to-refresh wrapper.
     */
    private ListView lvCheckInHistory;

    /**
     * Filled by CheckInHistoryActivity_ViewBinding from the layout IDs and set back to null by its
     * unbind.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_check_in_history)
    PullToRefreshView mPullRefreshListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_history);

        setActionBarDetail(getString(R.string.checkin_history));

        hideKeyboard();

        // Needs mPullRefreshListView to be bound already, so it must run after setContentView and
        // the view binding.
        lvCheckInHistory = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        // A missing extra reads as 0, so no request is made and the list stays empty until a
        // refresh with a valid ID.
        if (getIntent().getIntExtra("VisitID", 0) > 0) {
            getCheckInHistory(getIntent().getIntExtra("VisitID", 0));
        }
    }

    private void reload() {
        if (getIntent().getIntExtra("VisitID", 0) > 0) {
            getCheckInHistory(getIntent().getIntExtra("VisitID", 0));
        }
        // Called right after the request is queued, not from its callback, so the pull indicator
        // closes before the response arrives.
        mPullRefreshListView.onRefreshComplete();
    }

    private void getCheckInHistory(int visitID) {
        // Captures the inner list again if it is still null, so the response callback below always
        // has a view to set an adapter on.
        if (lvCheckInHistory == null) {
            lvCheckInHistory = mPullRefreshListView.getRefreshableView();
        }

        try {
            if (cd.isConnectingToInternet()) {
                // The body is sent as a JSON string, for example {"VisitID":12,"CompanyID":3} for
                // visit 12 of company 3.
                JSONObject jObj = new JSONObject();
                jObj.put("VisitID", visitID);
                jObj.put("CompanyID", session.getCompanyID());

                progressBar.setVisibility(View.VISIBLE);

                Call<CheckInHistoryDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).getVisitCheckInCheckOutHistory(jObj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CheckInHistoryDIO>() {
                    @Override
                    public void onResponse(Call<CheckInHistoryDIO> call, Response<CheckInHistoryDIO> response) {

                        CheckInHistoryDIO checkInHistoryDIO = response.body();
                        // A null body skips all status handling, and only the progress bar is
                        // hidden.
                        if (checkInHistoryDIO != null) {
                            if (checkInHistoryDIO.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<CheckInData> lstCheckInData = checkInHistoryDIO.getData();
                                // A null or empty list shows the server's message and sets an
                                // empty adapter, so rows from an earlier load are cleared.
                                if (lstCheckInData != null && lstCheckInData.size() > 0) {
                                    CheckInHistoryAdapter checkInHistoryAdapter = new CheckInHistoryAdapter(CheckInHistoryActivity.this, lstCheckInData);
                                    lvCheckInHistory.setAdapter(checkInHistoryAdapter);
                                } else {
                                    toast(checkInHistoryDIO.getMessage());

                                    CheckInHistoryAdapter checkInHistoryAdapter = new CheckInHistoryAdapter(CheckInHistoryActivity.this, new ArrayList<CheckInData>());
                                    lvCheckInHistory.setAdapter(checkInHistoryAdapter);
                                }
                            } else if (checkInHistoryDIO.getStatus().equalsIgnoreCase("Error")) {
                                toast(checkInHistoryDIO.getMessage());
                            } else if (checkInHistoryDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An "Invalid Token" status ends the session; any other status is
                                // ignored.
                                session.logoutUser();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<CheckInHistoryDIO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        // Network or parse failures land here; the bar is hidden and a timeout
                        // message is shown whatever the cause.
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                // When offline, no request is sent and the progress bar is never shown.
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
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

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_home:
                // Role 9 goes to "report", roles 5 to 7 to "dashboard" and role 8 to "salesplan";
                // any other role does nothing, but the item still counts as handled.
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

}
