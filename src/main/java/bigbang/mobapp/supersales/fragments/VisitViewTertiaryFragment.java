/*
 * Lists the tertiary entries of one visit in a pull-to-refresh list. reload, triggered on every
 * resume and by each pull gesture, sends the visit ID to the server and replaces the list adapter
 * with the result. lvTertiary is taken lazily from the pull-to-refresh view, and progressBar marks
 * the request in flight. A floating button opens AddTertiaryActivity unless the visit is history
 * or a previous visit.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import bigbang.mobapp.supersales.AddTertiaryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.TertiaryAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.TertiaryResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitViewTertiaryFragment extends BaseFragment {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.list_view_tertiary)
    PullToRefreshView mPullRefreshListView;
    ListView lvTertiary;
    /**
     * Sent as "VisitID" in the request; the constructor also puts it with the visit and flags into
     * the arguments, which onCreateView reads back when the framework recreates the fragment
     * through the no-argument constructor.
     */
    int visitID = 0;
    @BindView(R.id.fab_add_tertiary)
    AddFloatingActionButton fab_add_tertiary;
    PlannedVisitData visitData;
    boolean isHistory,isPrevVisit;
    public VisitViewTertiaryFragment() {

    }

    public VisitViewTertiaryFragment(int visitID,PlannedVisitData visitData,boolean isHistory,boolean isPrevVisit) {
        this.visitID = visitID;
        this.visitData = visitData;
        this.isHistory = isHistory;
        this.isPrevVisit = isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putInt("ID", visitID);
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
        Log.e("visitID",""+this.visitID);
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            visitID = getArguments().getInt("ID");
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View mView = inflator.inflate(R.layout.activity_view_tertiary, container, false);
        ButterKnife.bind(this, mView);
        // A new view holds a new list; the one taken from an earlier view is dropped.
        lvTertiary = null;
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) mView.getRootView(), typeface);
        hideKeyboard();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Either flag hides the add button; INVISIBLE keeps its layout space.
        if(isHistory)fab_add_tertiary.setVisibility(View.INVISIBLE);
        if(isPrevVisit)fab_add_tertiary.setVisibility(View.INVISIBLE);

        return mView;
    }

    /**
     * Ends the pull-refresh animation right after enqueuing, not when the response arrives;
     * progressBar is what tracks the request itself.
     */
    private void reload(){
        getTertiary();
        mPullRefreshListView.onRefreshComplete();
    }

    private void getTertiary() {

        try {
            // Resolved once per view from the pull-to-refresh view and reused by later reloads.
            if(lvTertiary == null){
                lvTertiary = mPullRefreshListView.getRefreshableView();
            }
            // Offline, nothing is requested and no message is shown; the list keeps whatever
            // adapter it had.
            if (cd.isConnectingToInternet()) {
                // Request body is a JSON string such as {"VisitID":12}; put can throw the checked
                // JSONException caught below.
                JSONObject mJObj = new JSONObject();
                mJObj.put("VisitID",visitID);
                progressBar.setVisibility(View.VISIBLE);
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitTertiary(mJObj.toString(),session.getUserID(),session.getTokenID()), new Callback<TertiaryResponse>() {
                    @Override
                    public void onResponse(Call<TertiaryResponse> call, Response<TertiaryResponse> response) {

                        TertiaryResponse result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<TertiaryResult> list = result.getData();
                                // A null or empty list still gets a fresh empty adapter, so rows
                                // from an earlier load are cleared rather than left on screen.
                                if(list != null && list.size() > 0){
                                    TertiaryAdapter adapter = new TertiaryAdapter(getActivity(),list);
                                    lvTertiary.setAdapter(adapter);
                                }else{
                                    TertiaryAdapter adapter = new TertiaryAdapter(getActivity(),new ArrayList<TertiaryResult>());
                                    lvTertiary.setAdapter(adapter);
                                }

                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                toast(result.getMessage());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                session.logoutUser();
                            }
                        }
                        // Hidden for every response, including a null body and unrecognised
                        // statuses.
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<TertiaryResponse> call, Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_add_tertiary)
    public void addTertiary(){
        Intent i = new Intent(getActivity(), AddTertiaryActivity.class);
        i.putExtra("visit_detail",visitData);
        startActivity(i);
    }

    @Override
    public void onResume(){
        super.onResume();
        reload();
    }
}
