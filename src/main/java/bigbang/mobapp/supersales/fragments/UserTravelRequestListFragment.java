/*
 * Shows the signed-in user's outstation travel requests for one month and year in a
 * pull-to-refresh list. The month and year are kept the same way as in the claim list, through the
 * constructor and saved state. Users whose role ID is not 5 also get an add button that opens
 * AddTravelRequestActivity. onResume and the pull gesture both call getUserExpense. It sends a
 * request only when the connectivity check passes, and its callback replaces the adapter, shows a
 * message, or logs the user out.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.AddTravelRequestActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.UserTravelRequestAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.TravelRequestData;
import bigbang.mobapp.supersales.results.TravelRequestResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTravelRequestListFragment extends BaseFragment {
    @BindView(R.id.lv_user_expense)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fab_add_expense)
    AddFloatingActionButton afButton;
    ListView lvUserExpense;
    /**
     * Period filter for the request query; 0 and 0 when neither the two-argument constructor nor
     * saved state supplied values.
     */
    int month, year;

    public UserTravelRequestListFragment() {
    }

    public UserTravelRequestListFragment(int month, int year) {
        this.month = month;
        this.year = year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            month = savedInstanceState.getInt("month", month);
            year = savedInstanceState.getInt("year", year);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("month", month);
        outState.putInt("year", year);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        final View view = inflater.inflate(R.layout.fragment_user_expense, viewGroup, false);
        ButterKnife.bind(this, view);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        // Users with role ID 5 see no add button; everyone else sees it and can open the
        // new-request screen.
        if (session.getRoleID() == 5)
            afButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lvUserExpense = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void reload() {
        getUserExpense(true);
        // The pull indicator is closed right after queueing, not when the response arrives.
        mPullRefreshListView.onRefreshComplete();
    }

    @OnClick(R.id.fab_add_expense)
    @Optional
    public void addExpense() {
        startActivity(AddTravelRequestActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUserExpense(false);
    }

    private void getUserExpense(final boolean isShowNoDataFoundMsg) {
        // Falls back to looking up the ListView here if the field has not been set yet.
        if (lvUserExpense == null) {
            lvUserExpense = mPullRefreshListView.getRefreshableView();
        }
        // When offline, nothing is sent and no message is shown, so the list keeps whatever it
        // showed before.
        if (cd.isConnectingToInternet()) {
            progressBar.setVisibility(View.VISIBLE);
            // Arguments in order: company ID, the fixed "SalesPro" string, user ID, month, year,
            // the constant 1, and the token. Unlike the claim query, there is no second constant.
            Call<TravelRequestResult> callExpense = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext())
                    .getOutStationTravelRequestByUserID(session.getCompanyID(), "SalesPro", session.getUserID(), month, year, 1, session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(callExpense, new Callback<TravelRequestResult>() {
                @Override
                public void onResponse(Call<TravelRequestResult> call, Response<TravelRequestResult> response) {
                    // A null body, as Retrofit gives for a non-2xx response, skips every branch
                    // and only hides the progress bar.
                    TravelRequestResult travelRequestResult = response.body();
                    try {
                        if (travelRequestResult != null) {
                            // Status matching ignores case; an unrecognised status changes nothing
                            // on screen.
                            if (travelRequestResult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<TravelRequestData> travelRequestData = travelRequestResult.getData();
                                if (travelRequestData != null && travelRequestData.size() > 0) {
                                    UserTravelRequestAdapter userTravelRequestAdapter = new UserTravelRequestAdapter(getActivity(), travelRequestData, 1, null);
                                    lvUserExpense.setAdapter(userTravelRequestAdapter);
                                } else {
                                    if (isShowNoDataFoundMsg)
                                        toast(travelRequestResult.getMessage());
                                    // An empty adapter clears rows left from an earlier load.
                                    UserTravelRequestAdapter userTravelRequestAdapter = new UserTravelRequestAdapter(getActivity(), new ArrayList<TravelRequestData>(), 1, null);
                                    lvUserExpense.setAdapter(userTravelRequestAdapter);
                                }
                            } else if (travelRequestResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(travelRequestResult.getMessage());
                            } else if (travelRequestResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An "Invalid Token" status logs the user out instead of showing a
                                // message.
                                session.logoutUser();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TravelRequestResult> call, Throwable t) {
                    // Network errors and timeouts show a long message and leave the list
                    // unchanged.
                    progressBar.setVisibility(View.GONE);
                    longToast("Connection Timeout, Please try again");
                }
            });
        }
    }
}
