/*
 * Shows the signed-in user's outstation travel claims for one month and year in a pull-to-refresh
 * list. The month and year come from the two-argument constructor and are carried across a restore
 * through onSaveInstanceState and onCreate. onActivityCreated takes the inner ListView and links
 * the pull gesture to reload. Each onResume and each pull call getUserExpense, which sends an
 * asynchronous Retrofit request. The callback then replaces the list adapter, shows a message, or
 * logs the user out. The callback writes to lvUserExpense and progressBar, so both must be set
 * before a response arrives.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.UserTravelClaimAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.TravelClaimData;
import bigbang.mobapp.supersales.results.TravelClaimResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserTravelClaimListFragment extends BaseFragment {

    @BindView(R.id.lv_user_expense)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.fab_add_expense)
    AddFloatingActionButton afButton;
    ListView lvUserExpense;
    /**
     * Sent as the period filter of the claim query; a fragment made with the no-argument
     * constructor and no saved state queries with 0 and 0.
     */
    int month, year;

    public UserTravelClaimListFragment() {
    }

    /**
     * The values are kept only in fields, not in arguments, so a restored instance gets them back
     * only from the saved-state bundle.
     */
    public UserTravelClaimListFragment(int month, int year) {
        this.month = month;
        this.year = year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The default is the current field value, so a bundle without the key leaves the field
            // as it was.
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
        // The add button is always hidden here, and this fragment attaches no click handler to it.
        afButton.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adapters go on the ListView inside the pull-to-refresh wrapper, and the response
        // callback uses this field without checking it for null.
        lvUserExpense = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void reload() {
        // Passing true makes an empty result show the server's message. onRefreshComplete runs as
        // soon as the request is queued, so the pull indicator closes before data arrives while
        // the progress bar stays up.
        getUserExpense(true);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume with no empty-result message, so coming back to the screen
        // refreshes the list quietly.
        getUserExpense(false);
    }

    private void getUserExpense(final boolean isShowNoDataFoundMsg) {
        progressBar.setVisibility(View.VISIBLE);
        // Arguments in order: company ID, the fixed "SalesPro" string, user ID, month, year, the
        // constants 1 and 0, and the session token.
        Call<TravelClaimResult> callExpense = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext())
                .getOutStationTravelClaimByUserIDOrRequestID(session.getCompanyID(), "SalesPro", session.getUserID(), month, year, 1, 0, session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(callExpense, new Callback<TravelClaimResult>() {
            @Override
            public void onResponse(Call<TravelClaimResult> call, Response<TravelClaimResult> response) {
                // Retrofit gives a null body for a non-2xx response; the list then stays as it was
                // and only the progress bar is hidden.
                TravelClaimResult travelClaimResult = response.body();
                try {
                    if (travelClaimResult != null) {
                        // Statuses are matched without regard to case; any status other than the
                        // three handled leaves the list unchanged.
                        if (travelClaimResult.getStatus().equalsIgnoreCase("Success")) {
                            ArrayList<TravelClaimData> travelClaimData = travelClaimResult.getData();
                            if (travelClaimData != null && travelClaimData.size() > 0) {
                                UserTravelClaimAdapter userTravelClaimAdapter = new UserTravelClaimAdapter(getActivity(), travelClaimData, 1, null);
                                lvUserExpense.setAdapter(userTravelClaimAdapter);
                            } else {
                                if (isShowNoDataFoundMsg)
                                    toast(travelClaimResult.getMessage());
                                // An empty adapter replaces the old one, so rows from an earlier
                                // load do not stay on screen.
                                UserTravelClaimAdapter userTravelClaimAdapter = new UserTravelClaimAdapter(getActivity(), new ArrayList<TravelClaimData>(), 1, null);
                                lvUserExpense.setAdapter(userTravelClaimAdapter);
                            }
                        } else if (travelClaimResult.getStatus().equalsIgnoreCase("Error")) {
                            toast(travelClaimResult.getMessage());
                        } else if (travelClaimResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An "Invalid Token" status ends the session rather than showing a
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
            public void onFailure(Call<TravelClaimResult> call, Throwable t) {
                // Covers network errors and timeouts. The list keeps its previous rows.
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }

}
