/*
 * Shows a pull-to-refresh list of notifications, fetched a page at a time from a remote service
 * for the session's user and company. onCreateView binds the views, hooks pull-to-refresh to
 * reload, starts the first load and adds a scroll listener that asks for the next page when the
 * end of the list is on screen. reload resets the list and the page counter.
 * getNotificationHistory appends each page it gets back and then advances pageNO. The isLoading
 * and loadingMore flags stop overlapping requests and requests past the last page, and isRemoved
 * keeps late callbacks from adding rows or showing a toast.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.NotificationAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitApprovalFragment extends BaseFragment {
    @BindView(R.id.list_approval)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    ListView listApproval;

    View loadMoreView;
    private ArrayList<NotificationDetail> notificationDetails;
    NotificationAdapter notificationAdapter = null;
    /**
     * Next page to request, starting at 1; it only advances after a non-empty page arrives.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    /**
     * Set when an empty page comes back, meaning there are no more pages; only reload clears it.
     */
    private boolean loadingMore = false;
    /**
     * True while a request is in flight; both callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isRemoved = false;
    private boolean isHistory = false;

    public VisitApprovalFragment() {

    }

    public VisitApprovalFragment(boolean isHistory) {
        this.isHistory = isHistory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visit_approval, container, false);
        ButterKnife.bind(this, rootView);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), typeface);

        init();
        reload(true);

        listApproval.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row, footer included, is visible: for example first 15 plus
                // 5 visible equals 20 total. visibleItemCount > 0 skips calls made before any row
                // is laid out.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore && !isLoading && visibleItemCount > 0) {
                    getNotificationHistory();
                }
            }
        });


        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void init() {
        listApproval = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Passes false so the progress bar stays hidden; the callbacks call
                // onRefreshComplete to end the pull.
                reload(false);

            }
        });
    }

    private void reload(boolean isFirstTime) {
        // The list is reset only when a connection is reported; otherwise a dialog is shown and
        // the current rows stay.
        if (cd.isConnectingToInternet()) {
            // This is a new list object, and the old adapter keeps the old list until page 1
            // arrives and a new adapter is built around this one.
            notificationDetails = new ArrayList<>();
            pageNO = 1;
            loadingMore = false;

            if (isFirstTime) progressBar.setVisibility(View.VISIBLE);
            getNotificationHistory();

            // The footer is re-inflated and added again, so a list whose footer was dropped after
            // the last page gets a load-more row back.
            listApproval.removeFooterView(loadMoreView);
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
            listApproval.addFooterView(loadMoreView);

        } else {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.no_internet_title)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            }).show();
        }
    }

    private void getNotificationHistory() {

        Log.e("Visit Approval", "Call API, page No.==> " + pageNO);
        isLoading = true;

        // Asks for page pageNO of pageSize rows with the session's user, company and token; the
        // fixed string arguments are passed as they stand.
        Call<NotificationResult> callback = RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getNotificationList("126,142,152", "SalesPro", session.getUserID(), "",
                session.getCompanyID(), session.getTokenID(), pageSize, pageNO);

        RetrofitAPICommons.enqueue(callback, new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {

                isLoading = false;
                NotificationResult notificationResult = response.body();

                try {
                    mPullRefreshListView.onRefreshComplete();

                    // A null body adds nothing, as with a non-2xx response in Retrofit, and
                    // responses that arrive after onDestroyView are ignored.
                    if (notificationResult != null && !isRemoved) {
                        if (notificationResult.getStatus().equalsIgnoreCase("Success")) {

                            if (notificationResult.getData() != null && notificationResult.getData().size() > 0) {

                                for (int i=0; i < notificationResult.getData().size(); i++) {
                                    notificationDetails.add(notificationResult.getData().get(i));
                                }

                                // setup the adapter
                                if (pageNO == 1){
                                    // On page 1 the adapter wraps the list reload just made; later
                                    // pages append to that same list, so notifyDataSetChanged is
                                    // enough.
                                    notificationAdapter = new NotificationAdapter(getActivity(), notificationDetails);
                                    listApproval.setAdapter(notificationAdapter);

                                } else {
                                    notificationAdapter.notifyDataSetChanged();
                                }
                                // For example, after two pages of 20 rows, 40 rows are held and
                                // pageNO is 3.
                                pageNO++;

                            } else {

                                // An empty page ends paging: the scroll listener stops requesting
                                // until the next reload, and the load-more footer is removed.
                                loadingMore = true;
                                listApproval.removeFooterView(loadMoreView);
                            }

                        } else if (notificationResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // The server rejected the token, so the session is logged out.
                            session.logoutUser();
                        }
                    }

                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Any exception while updating the list still hides the progress bar.
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable ex) {
                // pageNO was not advanced, so the next scroll to the end retries the same page.
                isLoading = false;
                progressBar.setVisibility(View.GONE);
                ex.printStackTrace();
                mPullRefreshListView.onRefreshComplete();
                if (!isRemoved) longToast(getString(R.string.connection_timeout));
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Set before the view is torn down, so pending callbacks skip adding rows and the toast.
        isRemoved = true;
        super.onDestroyView();
    }
}
