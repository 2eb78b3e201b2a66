/*
 * Shows a pull-to-refresh list of lead follow-ups for one employee and end date. onCreateView
 * binds the views, applies the Roboto font, then loads data once if the device is online, and each
 * pull repeats that check and load. getLeadFollowups builds two JSON strings and sends them with
 * the session user and token through RetrofitAPICommons. On a Success status it puts the returned
 * rows into a LeadFollowupAdapter, and on an Invalid Token status it logs the user out. The
 * progress bar is shown for each request and hidden on every outcome.
 */
package bigbang.mobapp.supersales.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.LeadFollowupAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.LeadSalesPlanData;
import bigbang.mobapp.supersales.results.LeadSalesPlanResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadFollowupFragment extends BaseFragment {

    /**
     * The inner ListView of mPullRefreshListView, set in onCreateView before the first request so
     * responses always have a list to fill.
     */
    ListView list;
    @BindView(R.id.list_lead_followup)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * userID and date are set by the two-argument constructor, which also puts them into the
     * arguments; onCreateView reads them back when the framework recreates the fragment through
     * the empty constructor.
     */
    private int userID;
    private String date;


    public LeadFollowupFragment(int empId, String date) {
        this.userID = empId;
        this.date = date;
        Bundle bundle = new Bundle();
        bundle.putInt("userID", empId);
        bundle.putString("date", date);
        setArguments(bundle);
        Log.e("date", date);
        Log.e("userID", String.valueOf(empId));
    }


    public LeadFollowupFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            userID = getArguments().getInt("userID");
            date = getArguments().getString("date");
        }
        View rootView = inflater.inflate(R.layout.fragment_lead_followup, container, false);

        // Binding must come before mPullRefreshListView is read below, or the field would still be
        // null.
        ButterKnife.bind(this, rootView);
        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), mFont);

        list = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (UIUtils.isOnline(getActivity())) {
                    getLeadFollowups();
                } else {
                    Toast.makeText(getActivity(), "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
                }

                // Ends the pull animation right away, not when the request finishes. From then on
                // only progressBar shows that the load is still running.
                mPullRefreshListView.onRefreshComplete();
            }
        });

        if (UIUtils.isOnline(getActivity())) {
            getLeadFollowups();
        } else {
            Toast.makeText(getActivity(), "Please check your network connectivity.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void getLeadFollowups() {
        try {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject data = new JSONObject();
            // CreatedBy carries the employee passed in, while the logged-in user's id goes
            // separately with the token as a call argument.
            data.put("CreatedBy", userID);
            data.put("CompanyID", session.getCompanyID());

            JSONObject endDateTime = new JSONObject();
            // If date is null, JSONObject.put removes the key, so the string sent is just {} with
            // no EndDate.
            endDateTime.put("EndDate", date);


            Log.e("data", data.toString());
            Log.e("timeObj", endDateTime.toString());

            Call<LeadSalesPlanResult> call1 = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLeadFollowups(data.toString(), endDateTime.toString(), session.getUserID(),
                    session.getTokenID());
            RetrofitAPICommons.enqueue(call1, new Callback<LeadSalesPlanResult>() {

                @Override
                public void onResponse(Call<LeadSalesPlanResult> call, Response<LeadSalesPlanResult> response) {
                    progressBar.setVisibility(View.GONE);

                    try {
                        LeadSalesPlanResult result = response.body();
                        // A null body, as Retrofit gives for an HTTP error status, skips all
                        // handling and leaves the current list as it was.
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<LeadSalesPlanData> datalist = result.getData();
                                if (datalist != null) {
                                    // The fragment may already be detached when the reply arrives,
                                    // and then the rows are dropped. Each successful load installs
                                    // a new adapter rather than updating the old one.
                                    if (getActivity() != null) {
                                        LeadFollowupAdapter adapter = new LeadFollowupAdapter(getActivity(), datalist);
                                        list.setAdapter(adapter);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    } catch (NullPointerException exp) {
                        // Reached, for example, when getStatus() returns null. The response is
                        // then only logged.
                        progressBar.setVisibility(View.GONE);
                        Log.e("LeadFollowUp", "exp ==> " + exp);
                    }
                }

                @Override
                public void onFailure(Call<LeadSalesPlanResult> call, Throwable t) {
                    // Called on network failure or timeout. The toast appears only while the
                    // fragment still has an activity.
                    Log.e("LeadFollowupFragment", ">>" + t);

                    progressBar.setVisibility(View.GONE);
                    if (getActivity() != null) {
                        longToast(getActivity().getString(R.string.connection_timeout));
                    }
                }
            });
        } catch (JSONException e) {
            // put throws JSONException before any call is made, so no request is sent and the bar
            // is simply hidden.
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
}
