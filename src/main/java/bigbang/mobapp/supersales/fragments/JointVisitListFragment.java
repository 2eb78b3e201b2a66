/*
 * Shows a paged list of joint visits fetched from the sales server, grown page by page as the user
 * scrolls to the end and restarted by pull to refresh. onCreateView binds the views and calls
 * init, which hooks the refresh listener and starts the first load. reload resets the list and
 * page counter, then getJointVisitList asks for one page. The fields pageNO, totalPage,
 * loadingMore and isLoading are shared by the scroll listener, reload and the network callback,
 * and together they decide whether another page request may start.
 */
package bigbang.mobapp.supersales.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.JointVisitAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.JointVisitData;
import bigbang.mobapp.supersales.results.JointVisitResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JointVisitListFragment extends BaseFragment {

    @BindView(R.id.list_approval)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Listview
     */
    ListView listVisit;

    /**
     * Footer view shown while the list is reloaded by pull to refresh
     */
    View loadMoreView;
    /**
     * Holds every row received since the last reload. The adapter built for page 1 keeps this same
     * list, so rows added for later pages appear after notifyDataSetChanged.
     */
    private ArrayList<JointVisitData> jointVisitList;

    //Adapter
    JointVisitAdapter jointVisitAdapter = null;

    /**
     * Next page to request, starting at 1. It goes up by one only after a successful response with
     * at least one row, so a failed request keeps the same page number.
     */
    private int pageNO = 1;
    private int pageSize = 20;
    /**
     * Page count reported by the server. While it is 1, the scroll listener never asks for more.
     */
    private int totalPage = 1;
    /**
     * Set true once no more pages are expected: the server reports one page, or a page comes back
     * empty. This stops scroll loading until reload clears it.
     */
    private boolean loadingMore = false;
    /**
     * True while a request is in flight, so reaching the end of the list cannot start a second,
     * overlapping request.
     */
    private boolean isLoading = false;

    public JointVisitListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_visit_approval, container, false);

        ButterKnife.bind(this, rootView);

        //Change font
        Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root, fonts);

        // init assigns listVisit, so it must run before the scroll listener is attached to it.
        init();

        listVisit.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Loads the next page when the last item is on screen. For example, a first
                // visible item of 12 with 8 visible makes 20, which equals a total of 20 items.
                // The visibleItemCount check skips scroll callbacks made before any row is shown.
                if (totalPage != 1 && (firstVisibleItem + visibleItemCount) == totalItemCount && !loadingMore && !isLoading && (visibleItemCount > 0)) {
                    getJointVisitList();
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
        // The ListView inside the pull-to-refresh wrapper; it must be set before reload touches
        // footers or the adapter.
        listVisit = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNO = 1;
                reload(false);
            }
        });

        // The first load shows the progress bar rather than the footer.
        reload(true);
    }

    /**
     * showPD chooses the progress bar (first load) or a footer view (pull to refresh). When
     * offline, nothing is reset and a dialog is shown whose OK button only closes it.
     */
    private void reload(boolean showPD) {
        if (cd.isConnectingToInternet()) {
            // A fresh list, so the page 1 response builds a new adapter instead of appending to
            // the old rows.
            jointVisitList = new ArrayList<>();
            pageNO = 1;
            loadingMore = false;
            if (showPD) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                // Any footer from an earlier refresh is removed before a new one is inflated and
                // added, so only one loading footer is attached.
                listVisit.removeFooterView(loadMoreView);
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
                listVisit.addFooterView(loadMoreView);
            }

            getJointVisitList();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getString(R.string.no_internet_title));
            alertDialog.setMessage(getString(R.string.no_internet));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialog.show();
        }
    }

    private void getJointVisitList() {
        try {
            // Asks for pageSize (20) rows of page pageNO, using the session's user, token and
            // company. If building the call throws, the exception is printed and isLoading stays
            // false.
            Call<JointVisitResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getJointVisitList(pageSize, pageNO, session.getUserID(), session.getTokenID(), session.getCompanyID());
            isLoading = true;
            RetrofitAPICommons.enqueue(call, new Callback<JointVisitResult>() {
                @Override
                public void onResponse(Call<JointVisitResult> call, Response<JointVisitResult> response) {
                    isLoading = false;
                    JointVisitResult resp = response.body();
                    try {
                        // Stops the pull-to-refresh indicator for every response, including a null
                        // body or a status other than success.
                        mPullRefreshListView.onRefreshComplete();

                        if (resp != null) {
                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                totalPage = resp.getPagesAvailable();
                                if (totalPage == 1) {
                                    loadingMore = true;
                                    listVisit.removeFooterView(loadMoreView);
                                }
                                // An empty or missing data list ends paging, just as a single-page
                                // result does.
                                if (resp.getData() != null && resp.getData().size() > 0) {
                                    jointVisitList.addAll(resp.getData());
                                    // A pageNO still at 1 marks the first page of this load, so
                                    // the adapter is created and attached; later pages only notify
                                    // it.
                                    if (pageNO == 1) {
                                        jointVisitAdapter = new JointVisitAdapter(getActivity(), jointVisitList);
                                        listVisit.setAdapter(jointVisitAdapter);
                                    } else {
                                        jointVisitAdapter.notifyDataSetChanged();
                                    }
                                    pageNO++;
                                } else {
                                    loadingMore = true;
                                    listVisit.removeFooterView(loadMoreView);
                                }

                                mPullRefreshListView.onRefreshComplete();
                                // The footer is taken off after every successful response,
                                // whatever the page count.
                                listVisit.removeFooterView(loadMoreView);

                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An "Invalid Token" status logs the user out. Any other status
                                // leaves the list as it was.
                                session.logoutUser();
                            }
                        }
                        // The progress bar is hidden on every response path, including when
                        // handling the response throws.
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<JointVisitResult> call, Throwable t) {
                    // Clearing isLoading lets the next scroll to the end retry the same page. The
                    // toast is shown only while the fragment is still attached to its activity.
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    t.printStackTrace();
                    mPullRefreshListView.onRefreshComplete();
                    if (isAdded()) longToast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
