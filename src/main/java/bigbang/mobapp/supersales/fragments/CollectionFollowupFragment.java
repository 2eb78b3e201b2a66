/*
 * Shows a pull-to-refresh list of visit collection follow-ups for one user up to an end date,
 * loaded from the sales server. onCreateView restores the user ID and date from the arguments,
 * binds the views, sets the font, wires the refresh listener and starts the first load when the
 * device is online. getCollectionFollowup builds two JSON strings from those fields and the
 * session and sends them with the session's user and token. Its callback either fills the list
 * with a new adapter or logs the user out on an "Invalid Token" status. The isRemoved flag, set in
 * onDestroyView, stops a late reply from touching a list whose view is gone.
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
import bigbang.mobapp.supersales.adapter.VisitCollectionFollowupAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCollectionFollowupResult;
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

public class CollectionFollowupFragment extends BaseFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; the list inside it is read out as list.
     */
    @BindView(R.id.list_collection_followup)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar_collection_followup)
    ProgressBar progressBar;

    /**
     * The inner ListView of mPullRefreshListView; adapters go on this view, not on the wrapper.
     */
    ListView list;
    private String date;
    private int userID;
    /**
     * Set once the view is destroyed, so a late network reply does not attach an adapter to a list
     * that is gone, and cleared when the view is made again.
     */
    private boolean isRemoved = false;

    /**
     * Used when the system recreates the fragment; userID and date then come only from the
     * arguments, so they stay 0 and null if none were set.
     */
    public CollectionFollowupFragment() {
    }

    /**
     * The user ID and date come through this constructor, which also puts them into the
     * arguments; onCreateView reads them back when the system recreates the fragment through the
     * no-argument one.
     */
    public CollectionFollowupFragment(int userID, String date) {
        this.userID = userID;
        this.date = date;
        Bundle bundle = new Bundle();
        bundle.putInt("userID", userID);
        bundle.putString("date", date);
        setArguments(bundle);
        Log.e("date", date);
        Log.e("userID", String.valueOf(userID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments override the fields set by the constructor, so both construction paths end
        // with the same values.
        if (getArguments() != null) {
            userID = getArguments().getInt("userID");
            date = getArguments().getString("date");
        }
        View view = inflater.inflate(R.layout.fragment_collection_followup, container, false);
        // Must come before any use of progressBar or mPullRefreshListView, which are null until
        // bound.
        ButterKnife.bind(this, view);
        // Cleared for the new view so replies that arrive from now on may set an adapter again.
        isRemoved = false;
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), myTypeface);


        list = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (UIUtils.isOnline(getActivity())) {
                    getCollectionFollowup();
                } else {
                    toast("Please check your network connectivity.");
                }
                // Runs at once, before the request returns, so the pull indicator stops while the
                // progress bar still shows the load.
                mPullRefreshListView.onRefreshComplete();
            }
        });

        if (UIUtils.isOnline(getActivity())) {
            getCollectionFollowup();
        } else {
            toast("Please check your network connectivity.");
        }

        return view;
    }

    /**
     * Sends one request and returns at once; the list is filled later on the callback. The
     * progress bar is shown first and hidden on each outcome: reply, failure or JSON error.
     * createdBy is the fragment's userID while the headers carry the session's user, so the list
     * shown can belong to a user other than the one signed in.
     */
    private void getCollectionFollowup() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject data = new JSONObject();
            data.put("createdBy", userID);
            data.put("CompanyID", session.getCompanyID());

            JSONObject timeObj = new JSONObject();
            // Android's JSONObject.put drops the key when the value is null, so a null date sends
            // an empty object.
            timeObj.put("EndDate", date);

            Log.e("data", data.toString());
            Log.e("timeObj", timeObj.toString());


            Call<VisitCollectionFollowupResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getvisitcollectionlist(
                    data.toString(), timeObj.toString(), session.getUserID(), session.getTokenID()
            );
            RetrofitAPICommons.enqueue(call, new Callback<VisitCollectionFollowupResult>() {
                @Override
                public void onResponse(Call<VisitCollectionFollowupResult> call, Response<VisitCollectionFollowupResult> response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        VisitCollectionFollowupResult result = response.body();
                        if (result != null) {
                            // The status is matched ignoring case; a null status throws
                            // NullPointerException, which the catch below logs.
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<VisitCollection> visitCollections = result.getData();
                                // A null data list, or a view that is already gone, leaves the
                                // current adapter in place.
                                if (visitCollections != null && !isRemoved) {
                                    // Each successful load swaps in a new adapter over the full
                                    // returned list.
                                    VisitCollectionFollowupAdapter adapter = new VisitCollectionFollowupAdapter(getActivity(), visitCollections);
                                    list.setAdapter(adapter);
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                // Any other status leaves the list unchanged.
                                session.logoutUser();
                            }
                        }
                    } catch (NullPointerException e) {
                        Log.e("CollectionFollowUp", "exp ==> " + e);
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<VisitCollectionFollowupResult> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    // getString needs the fragment attached, so a failure after the user left
                    // the screen shows no message.
                    if (isAdded()) longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Read by the response callback, which may still run after this.
        isRemoved = true;
    }
}
