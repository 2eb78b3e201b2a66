/*
 * Shows one user's visit follow-ups up to an end date in a pull-to-refresh list, reusing the
 * cold-call follow-up layout and its view ids. The constructor saves the user ID and date as
 * arguments; onCreateView reads them back, binds the views, applies the Roboto font and loads the
 * data if online, and each pull repeats the load. getColdCallVisitFollowup posts a filter carrying
 * VisitTypeID 2 plus a "false" argument and the session's user and token; a "Success" reply puts
 * the visits into a new VisitFollowupAdapter, and "Invalid Token" logs the session out.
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

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.VisitFollowupAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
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

public class ColdCallVisitFollowupFragment extends BaseFragment {

    /**
     * Sent as CreatedBy to choose whose follow-ups are listed; the session's user ID is sent
     * separately with the token.
     */
    private int userID;
    private String date;
    /**
     * The ListView inside the pull-to-refresh view; set in onCreateView and used by the response
     * callback.
     */
    ListView list;
    /**
     * Filled by the generated binding class during ButterKnife.bind and nulled again by its
     * unbind.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_coldcall_followup)
    PullToRefreshView mPullRefreshListView;

    /**
     * The values also go into the arguments, which the system keeps when it recreates the
     * fragment through the no-argument constructor; onCreateView reads them back.
     */
    public ColdCallVisitFollowupFragment(int userid, String date) {
        this.userID = userid;
        this.date = date;
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userid);
        bundle.putString("date", date);
        setArguments(bundle);
        Log.e("date",date);
        Log.e("userID",String.valueOf(userid));

    }

    /**
     * Leaves userID at 0 and date null until onCreateView finds saved arguments.
     */
    public ColdCallVisitFollowupFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments take precedence over the constructor fields; without arguments the fields keep
        // whatever the constructor set.
        if (getArguments() != null) {
            userID = getArguments().getInt("userID");
            date = getArguments().getString("date");
        }
        View view = inflater.inflate(R.layout.fragment_coldcall_followup, container, false);

        // Must run before mPullRefreshListView is used below; the generated binding class fills
        // both bound fields.
        ButterKnife.bind(this, view);

        Typeface mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        // The inflated view has no parent yet, so getRootView returns the view itself and only
        // this layout gets the font.
        setAppFont((ViewGroup) view.getRootView(), mFont);

        list = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (UIUtils.isOnline(getActivity())) {
                    getColdCallVisitFollowup();
                } else {
                    toast("Please check your network connectivity.");
                }

                // Called as soon as the request is queued, so the pull indicator closes at once
                // while the progress bar covers the load.
                mPullRefreshListView.onRefreshComplete();
            }
        });

        if (UIUtils.isOnline(getActivity())) {
            getColdCallVisitFollowup();
        } else {
            toast("Please check your network connectivity.");
        }

        return view;
    }

    private void getColdCallVisitFollowup() {

        try {

            // Shows the progress bar, which both callbacks hide again.
            progressBar.setVisibility(View.VISIBLE);

            // With userID 12, data holds "CreatedBy":12, the session's company ID and
            // "VisitTypeID":2. A null date makes put drop the key, so timeObj becomes {}.
            JSONObject data = new JSONObject();
            data.put("CreatedBy", userID);
            data.put("CompanyID", session.getCompanyID());
            data.put("VisitTypeID", 2);

            JSONObject timeObj = new JSONObject();
            timeObj.put("EndDate", date);

            Log.e("data",data.toString());
            Log.e("timeObj",timeObj.toString());

            // Needs the fragment attached for getActivity(); the session's user ID and token go
            // with the request.
            Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitFollowups(data.toString(),timeObj.toString(),"false",session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                @Override
                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {

                    progressBar.setVisibility(View.GONE);

                    try {

                        PlannedVisitListDIO plannedVisitListDIO = response.body();
                        // A null body leaves the list with its previous adapter.
                        if (plannedVisitListDIO != null) {

                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<PlannedVisitData> visitList = plannedVisitListDIO.getData();

                                // A detached fragment has no activity, so the reply is dropped;
                                // otherwise a new adapter replaces the old one.
                                if (visitList != null && getActivity() != null) {
                                    VisitFollowupAdapter visitFollowupAdapter = new VisitFollowupAdapter(getActivity(), visitList);
                                    list.setAdapter(visitFollowupAdapter);
                                }
                            } else if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    } catch (NullPointerException exp) {
                        // Catches a null status or other null inside the reply, logs it and leaves
                        // the list unchanged.
                        Log.e("CCFollowUp", "exp ==> " + exp);
                    }
                }

                @Override
                public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {

                    // Hidden on failure as well, so the bar never stays up after a finished call.
                    progressBar.setVisibility(View.GONE);

                    // getString needs the fragment attached, so a failure after the user left
                    // the screen shows no message.
                    if (isAdded()) longToast(getString(R.string.connection_timeout));
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
