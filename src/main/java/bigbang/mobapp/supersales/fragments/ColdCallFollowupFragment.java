/*
 * Shows one user's cold-call reminders up to an end date in a pull-to-refresh list. The
 * constructor saves the user ID and date as arguments; onCreateView reads them back, binds the
 * views through ButterKnife, applies the Roboto font and loads the data if the device is online,
 * and each pull repeats the load. getColdCallFollowup posts the filter with the session's user and
 * token, and on a "Success" reply sets a new adapter on the list, while "Invalid Token" logs the
 * session out.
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
import bigbang.mobapp.supersales.adapter.ColdCallFollowupAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.ColdCallResult;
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

public class ColdCallFollowupFragment extends BaseFragment {

    /**
     * Sent as CreatedBy to choose whose reminders are listed; the session's user ID is sent
     * separately with the token.
     */
    private int userID;
    /**
     * Sent as EndDate in the time filter.
     */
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
    public ColdCallFollowupFragment(int userid, String date) {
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
    public ColdCallFollowupFragment() {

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

        // Must run before the bound views are used below; it fills progressBar and
        // mPullRefreshListView through the generated binding class.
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
                    getColdCallFollowup();
                } else {
                    toast("Please check your network connectivity.");
                }

                // Runs right after the request is queued, not when it finishes, so the pull
                // indicator closes at once and the progress bar shows the load instead.
                mPullRefreshListView.onRefreshComplete();
            }
        });

        if (UIUtils.isOnline(getActivity())) {
            getColdCallFollowup();
        } else {
            toast("Please check your network connectivity.");
        }

        return view;
    }

    /**
     * Shows the progress bar, which both callbacks hide again.
     */
    private void getColdCallFollowup() {

        try {

            progressBar.setVisibility(View.VISIBLE);
            // With userID 12, data holds "CreatedBy":12 beside the session's company ID. A null
            // date makes put drop the key, so timeObj becomes {}.
            JSONObject data = new JSONObject();
            data.put("CreatedBy", userID);
            data.put("CompanyID", session.getCompanyID());

            JSONObject timeObj = new JSONObject();
            timeObj.put("EndDate", date);

            Log.e("data",data.toString());
            Log.e("timeObj",timeObj.toString());

            // Needs the fragment attached for getActivity(); the session's own user ID and token
            // go with the request.
            Call<ColdCallResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getColdCallReminders(data.toString(),timeObj.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<ColdCallResult>() {
                @Override
                public void onResponse(Call<ColdCallResult> call, Response<ColdCallResult> response) {

                    // Hidden first, so the bar disappears whatever the reply holds.
                    progressBar.setVisibility(View.GONE);

                    try {
                        ColdCallResult coldCallReminders = response.body();
                        // A null body leaves the list with its previous adapter.
                        if (coldCallReminders != null) {

                            if (coldCallReminders.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<ColdCall> coldCallList = coldCallReminders.getData();

                                // A detached fragment has no activity, so the reply is dropped;
                                // otherwise a new adapter replaces the old one.
                                if (coldCallList != null && getActivity() != null) {
                                    ColdCallFollowupAdapter coldCallFollowupAdapter = new ColdCallFollowupAdapter(getActivity(), coldCallList);
                                    list.setAdapter(coldCallFollowupAdapter);
                                }
                            } else if (coldCallReminders.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    } catch (NullPointerException exp) {
                        // Catches a null status or other null inside the reply, logs it and leaves
                        // the list as it was.
                        Log.e("CCFollowUp", "exp ==> " + exp);
                    }
                }

                @Override
                public void onFailure(Call<ColdCallResult> call, Throwable t) {

                    // The bar is hidden on failure too, so it never stays up after a finished
                    // call.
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
