/*
 * Shows a paged list of approval notifications in a pull-to-refresh list. reload resets paging and
 * starts the first request through getApprovals. After that, scrolling to the last row requests
 * the next page, pulling down reloads without the progress bar, and a broadcast to the receiver
 * registered in onResume reloads with it. Each successful response drops certain entries, appends
 * the rest to notificationDetails, creates the adapter on page 1 or notifies it on later pages,
 * then advances pageNO. The fields totalPage, loadingMore and requestRunning gate the scroll
 * listener, so only one request runs at a time and paging stops at the end.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class ApprovalFragment extends BaseFragment {

    @BindView(R.id.pull_refresh_list)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar_notification)
    ProgressBar progressBar;
    /**
     * Footer row shown under the list while more pages may exist; each reload replaces it with a
     * newly inflated one.
     */
    View loadMoreView;
    /**
     * Inner ListView of the pull-to-refresh widget, assigned in init; reload and the scroll
     * listener both depend on it.
     */
    ListView listNotification;
    private ArrayList<NotificationDetail> notificationDetails;
    NotificationAdapter notificationAdapter = null;
    /**
     * pageNO is the next page to request and returns to 1 on each reload; totalPage stays 1 until
     * a response reports more, so the scroll listener does no paging before the first result.
     */
    private int pageNO = 1, pageSize = 20 , totalPage = 1;
    /**
     * Becomes true once no further page should be fetched: when the server reports a single page
     * or a page comes back empty.
     */
    private boolean loadingMore = false;
    /**
     * True while a request is in flight, so scroll events cannot start a second one.
     */
    private boolean requestRunning = false;

    public ApprovalFragment() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_notifications, container, false);
        ButterKnife.bind(this, v);

        // Loads the Roboto font from assets and applies it through setAppFont to the views under
        // the root.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) (v.getRootView()), typeface);
        
        // init must run before reload, because reload uses listNotification and init is where it
        // gets assigned.
        init();
        reload(true);
        
        listNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: with firstVisibleItem 15 and visibleItemCount 6, lastScreen is 21, and
                // a totalItemCount of 21, footer included, means the last row is on screen.
                int lastScreen = firstVisibleItem + visibleItemCount;

                if (totalPage != 1) {
                    // onScroll fires many times during one scroll, so requestRunning is what keeps
                    // a single end-of-list position from requesting the same page repeatedly.
                    if ((lastScreen == totalItemCount) && (!loadingMore) && (!requestRunning)) {
                        // Before layout, the visible and total counts can both be 0, which would
                        // satisfy the equality above, so that case is excluded.
                        if (visibleItemCount > 0) {
                            Log.e("NotificationAct", "lastScreen==" + lastScreen);
                            Log.e("NotificationAct", "firstVisibleItem==" + firstVisibleItem);
                            Log.e("NotificationAct", "visibleItemCount==" + visibleItemCount);
                            Log.e("NotificationAct", "totalItemCount==" + totalItemCount);
                            getApprovals();
                        }
                    }
                }
            }
        });

        return v;
    }

    private void init() {
        listNotification = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads from page 1 without the progress bar; the widget stays refreshing
                // until onRefreshComplete is called in the response or failure handler.
                reload(false);
            }
        });
    }

    /**
     * The receiver is registered on the first resume and unregistered in onDestroy.
     */
    @Override public void onResume() {
        super.onResume();

        // This guard keeps later resumes from registering a second receiver.
        if (mReceiver != null) {
            return;
        }
        // The receiver matches Intent.ACTION_MAIN broadcasts, and each one triggers a full reload
        // with the progress bar.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                try {
                    // Any exception from reload is printed and swallowed so it does not leave
                    // onReceive.
                    reload(true);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        getContext().registerReceiver(mReceiver, filter);
    }

    private BroadcastReceiver mReceiver;
    
    @Override public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception here, for example when the receiver was never registered, is printed
            // and ignored so onDestroy completes.
            getContext().unregisterReceiver(mReceiver);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reload(boolean shouldUseProgress){
        // The list is reset and a request made only when this check passes; otherwise the current
        // list stays as it is and only a dialog is shown.
        if (cd.isConnectingToInternet()) {
            // The old list is replaced; the current adapter keeps showing the old list until a
            // page-1 response builds a new adapter over this one.
            notificationDetails = new ArrayList<>();
            pageNO = 1;
            loadingMore = false;
            if (shouldUseProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            Log.e("Approvals", "reload called.");
            getApprovals();

            // The previous footer is removed before a new one is inflated and added, so repeated
            // reloads do not stack footers.
            listNotification.removeFooterView(loadMoreView);

            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
            listNotification.addFooterView(loadMoreView);
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle("No Internet Connection")
                    .setMessage("You don't have internet connection.")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        // The handler is empty, so OK just dismisses the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    }

    private void getApprovals(){
        // Fixed comma-separated list of type ids, sent unchanged as the first request argument for
        // every page.
        String typeid = "19,24,25,27,28,29,30,31,32,42,43,44,47,50,51,52,86,56,57,58,61,62,68,69,78,79,80,83,101,102,103,104,105,106,107,108,109," +
                "110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,127,128,131,132,133,134,135,136,137,138,139," +
                "142,143,144,145,146,147,151,152,153,81,82,75,154,155,163,164,167,168,165,166,169,170,171,172,173,174,180,150,183,184,185,186";

        Log.e("Approvals", "Call API, page No.==> "+ pageNO);
        // Set before the call, so the scroll listener ignores end-of-list events until onResponse
        // or onFailure clears it.
        requestRunning = true;

        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext()).getSuperSalesApprovalNotifications(
                typeid, "SalesPro", session.getUserID(), "", session.getCompanyID(), pageSize, pageNO, session.getTokenID()), new Callback<NotificationResult>() {
            @Override
            public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                // Cleared before any handling, so paging can resume even if the code below throws.
                requestRunning = false;
                try {
                    // Any exception while handling, including a null body, goes to the catch,
                    // which hides the progress bar and shows a toast.
                    NotificationResult result = response.body();
                    progressBar.setVisibility(View.GONE);
                    mPullRefreshListView.onRefreshComplete();
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        // totalPage is refreshed on every success; a value of 1 removes the footer
                        // and, through the check in onScroll, stops further paging.
                        totalPage = result.getTotalPages();
                        if (totalPage == 1) {//no pagination
                            loadingMore = true;
                            listNotification.removeFooterView(loadMoreView);
                        }

                        if (result.getData() != null && result.getData().size()>0) {
                            for (int i=0; i < result.getData().size(); i++){
                                // Example: transaction id "ACK12" with status 6 and type 126 is
                                // dropped, but the same entry with type 127 is kept; entries that
                                // are kept are appended in server order.
                                if ((result.getData().get(i).getTransactionID().contains("ACK") && result.getData().get(i).getStatus() == 6 && result.getData().get(i).getType() == 126)
                                        || (result.getData().get(i).getTransactionID().contains("ALK") && result.getData().get(i).getStatus() == 6 && result.getData().get(i).getType() == 128)){
                                    //dun add this..
                                }
                                else {
                                    notificationDetails.add(result.getData().get(i));
                                }
                            }
                            // Page 1 gets a new adapter over the list made by reload; later pages
                            // only notify, since that adapter already holds notificationDetails.
                            if (pageNO == 1) {
                                notificationAdapter = new NotificationAdapter(getActivity(), notificationDetails);
                                listNotification.setAdapter(notificationAdapter);
                            } else {
                                notificationAdapter.notifyDataSetChanged();
                            }
                            // pageNO advances only after a non-empty page, even if every entry on
                            // it was filtered out.
                            pageNO++;
                        } else {
                            // An empty page marks the end: loadingMore blocks further scroll
                            // fetches and the footer is removed.
                            loadingMore = true;
                            listNotification.removeFooterView(loadMoreView);
                        }
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    longToast("Something went wrong, Please try again");
                }
            }

            @Override
            public void onFailure(Call<NotificationResult> call, Throwable t) {
                // pageNO and loadingMore stay as they were, so reaching the end of the list again
                // retries the same page.
                requestRunning = false;
                t.printStackTrace();
                mPullRefreshListView.onRefreshComplete();
                progressBar.setVisibility(View.GONE);
                longToast("Connection Timeout, Please try again");
            }
        });
    }
}
