/*
 * Shows the stock recorded for one planned visit as a pull-to-refresh list, and opens a
 * stock-update screen from a floating button. The visit and two flags come from the fragment
 * arguments, so a fragment rebuilt through the empty constructor gets the same values back.
 * onCreateView binds the views and hides the button for history or previous visits. Each resume or
 * pull calls getStock, which posts the visit ID with the session's user ID and token. The reply
 * then sets a new StockAdapter on the list, shows the server message, or logs the user out.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.UpdateStockActivity;
import bigbang.mobapp.supersales.adapter.StockAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StockResult;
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

public class VisitViewUpdateStockFragment extends BaseFragment {
    @BindView(R.id.list_view_stock)
    PullToRefreshView mPullRefreshListView;
    PlannedVisitData visitData;
    /**
     * Either flag marks the visit as read-only: onCreateView hides the add button when one of them
     * is set, and isPrevVisit is also passed to every StockAdapter.
     */
    boolean isHistory = false,isPrevVisit=false;
    ListView lvStock;
    @BindView(R.id.fab_update_stock)
    AddFloatingActionButton fab_update_stock;
    /**
     * Empty constructor for the framework; the visit fields then come from the arguments that the
     * other constructor set, which onCreateView reads back.
     */
    public VisitViewUpdateStockFragment(){}
    /**
     * The values are written both to the fields and to the argument Bundle, because onCreateView
     * reads them back from the arguments.
     */
    public VisitViewUpdateStockFragment(PlannedVisitData visitData,boolean isHistory,boolean isPrevVisit)
    {
        this.visitData=visitData;
        this.isHistory=isHistory;
        this.isPrevVisit=isPrevVisit;
        Bundle bundle = new Bundle();
        bundle.putSerializable("visit_detail", visitData);
        bundle.putBoolean("History", isHistory);
        bundle.putBoolean("isPrevVisit", isPrevVisit);
        setArguments(bundle);
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The arguments overwrite the fields, so a fragment restored with only its arguments ends
        // up in the same state as the one first built.
        if (getArguments() != null) {
            visitData = (PlannedVisitData) getArguments().getSerializable("visit_detail");
            isHistory = getArguments().getBoolean("History");
            isPrevVisit = getArguments().getBoolean("isPrevVisit");
        }
        View view = inflater.inflate(R.layout.activity_view_stock, container, false);
        ButterKnife.bind(this, view);
        // A new view holds a new list; the one taken from an earlier view is dropped.
        lvStock = null;
        Typeface robotoFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) view.getRootView(), robotoFont);
        hideKeyboard();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        if(isHistory){
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            fab_update_stock.setVisibility(View.INVISIBLE);
        }
        if(isPrevVisit) {
            fab_update_stock.setVisibility(View.INVISIBLE);
        }
        return view;
    }
    /**
     * Ends the pull indicator once getStock has returned, whether or not a reply has come in yet.
     */
    private void reload() {

        getStock();
        mPullRefreshListView.onRefreshComplete();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloading here also refetches the list after returning from UpdateStockActivity, so
        // saved changes show up.
        reload();
    }
    public void getStock() {
        try {
            // Fetched once per view and kept; it stays valid while the bound view is alive.
            if (lvStock == null) {
                lvStock = mPullRefreshListView.getRefreshableView();
            }
            // When offline, nothing is requested and no progress bar is shown; the list keeps
            // whatever adapter it already had.
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                // The request body is a JSON object with a single key, for example {"VisitID":
                // 42}.
                jsonObject.put("VisitID", visitData.getID());
                showProgressbar("");
                Call<StockResponse> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitStock(jsonObject.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<StockResponse>() {
                    @Override
                    public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                        StockResponse res = response.body();
                        // A fragment the user has left by then has no activity to build the list
                        // with, so its reply only closes the progress bar.
                        if (res != null && isAdded()) {
                            // Status strings are matched ignoring case; any status other than
                            // these three is ignored apart from closing the progress bar.
                            if (res.getStatus().equalsIgnoreCase("Success")) {
                                final ArrayList<StockResult> stockResults = res.getData();
                                if (stockResults != null && stockResults.size() > 0) {
                                    StockAdapter adapter = new StockAdapter(getActivity(), stockResults, VisitViewUpdateStockFragment.this,isPrevVisit);
                                    lvStock.setAdapter(adapter);
                                } else {
                                    // An empty or missing list still gets an empty adapter, so
                                    // rows from an earlier fetch are cleared.
                                    final ArrayList<StockResult> orderResults = new ArrayList<>();
                                    StockAdapter adapter = new StockAdapter(getActivity(), orderResults, VisitViewUpdateStockFragment.this,isPrevVisit);
                                    lvStock.setAdapter(adapter);
                                }
                            } else if (res.getStatus().equalsIgnoreCase("Error")) {
                                toast(res.getMessage());
                            } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        // Runs for every reply, including one with no body, so the progress bar
                        // never stays up.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<StockResponse> call, Throwable t) {
                        dismiss();
                        if (isAdded())
                            longToast(getString(R.string.connection_timeout));
                    }
                });
            }

        } catch (JSONException e1) {
            // Only the JSON put can throw here, before the call is queued; dismiss is still called
            // in case a progress bar is showing.
            e1.printStackTrace();
            dismiss();
        }
    }

    @OnClick(R.id.fab_update_stock)
    public void updateStock() {
        // Passes the same visit object under the key this fragment uses for its own argument.
        startActivity(new Intent(getActivity(), UpdateStockActivity.class).putExtra("visit_detail",visitData));
    }
}
