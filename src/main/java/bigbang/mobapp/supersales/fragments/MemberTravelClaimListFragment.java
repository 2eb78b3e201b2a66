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

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the travel claims of the user's team members for the month and year given at
 * construction, for approval: the rows offer accept and reject, and an approval done in a row
 * reloads the list. Claims are raised from an accepted request, not here, so the add button is
 * hidden.
 */
public class MemberTravelClaimListFragment extends BaseFragment {

    PullToRefreshView mPullRefreshListView;
    ProgressBar progressBar;
    AddFloatingActionButton afButton;
    ListView lvMemberExpense;
    int month, year;

    public MemberTravelClaimListFragment() {
    }

    public MemberTravelClaimListFragment(int month, int year) {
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
        final View view = inflater.inflate(R.layout.fragment_member_expense, viewGroup, false);
        mPullRefreshListView = (PullToRefreshView) view.findViewById(R.id.lv_member_expense);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        afButton = (AddFloatingActionButton) view.findViewById(R.id.fab_add_expense);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), font);
        afButton.setVisibility(View.GONE);

        lvMemberExpense = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        return view;
    }

    /**
     * The refresh indicator is stopped right after the request is queued; the progress bar covers
     * the wait.
     */
    private void reload() {
        getMemberTravelClaims(true);
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMemberTravelClaims(false);
    }

    /**
     * selfOrLowerOrAll 2 asks for the claims of the users below this one; an empty answer
     * clears the list, and its message is shown only on a pull to refresh.
     */
    private void getMemberTravelClaims(final boolean isShowNoDataFoundMsg) {
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Call<TravelClaimResult> call = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext())
                .getOutStationTravelClaimByUserIDOrRequestID(session.getCompanyID(), "SalesPro", session.getUserID(), month, year, 2, 0, session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<TravelClaimResult>() {
            @Override
            public void onResponse(Call<TravelClaimResult> call, Response<TravelClaimResult> response) {
                TravelClaimResult result = response.body();
                try {
                    if (result != null && getActivity() != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            ArrayList<TravelClaimData> list = result.getData();
                            if (list != null && list.size() > 0) {
                                // An accept or reject in a row calls back here with nulls, only
                                // to say that the list changed.
                                Callback<Object> reloadCallback = new Callback<Object>() {
                                    @Override
                                    public void onResponse(Call<Object> call, Response<Object> response) {
                                        reload();
                                    }

                                    @Override
                                    public void onFailure(Call<Object> call, Throwable t) {
                                    }
                                };
                                lvMemberExpense.setAdapter(new UserTravelClaimAdapter(getActivity(), list, 2, reloadCallback));
                            } else {
                                if (isShowNoDataFoundMsg)
                                    toast(result.getMessage());
                                lvMemberExpense.setAdapter(new UserTravelClaimAdapter(getActivity(), new ArrayList<TravelClaimData>(), 2, null));
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }
}
