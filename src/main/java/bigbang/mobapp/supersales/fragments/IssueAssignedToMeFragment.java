/*
 * Shows the current user's active issues in a pull-to-refresh list, fetched page by page with
 * Retrofit and narrowed on demand by priority, issue type or contact. onResume and pull-to-refresh
 * call reload, which resets paging and asks for page 1 with no filter; onScroll then asks for
 * further pages while filter is 0. The filter icon opens a popup that sets filter and resets
 * pageNO, then opens a chooser whose OK button calls getIssuesList with filterId 1 to 4. The
 * callbacks share issueList, pageNO, loadingMore and the chosen values as fields, and skip list
 * updates once onDestroyView has set isRemoved.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.IssueDataAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.IssueData;
import bigbang.mobapp.supersales.results.IssueResult;
import bigbang.mobapp.supersales.results.IssueTypeData;
import bigbang.mobapp.supersales.results.IssueTypeResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on cd, session, db, toast, longToast and setAppFont, which are not declared here and so
 * come from BaseFragment or its parents; session supplies the user, company and token sent with
 * every request.
 */
public class IssueAssignedToMeFragment extends BaseFragment {
    /**
     * Pull-to-refresh wrapper whose inner ListView becomes listApproval in init; ButterKnife fills
     * it in onCreateView, so it is null before that call.
     */
    @BindView(R.id.list_approval)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    /**
     * Load-more footer inflated from R.layout.loadmore; a fresh one replaces it on every reload
     * and every filter choice, and a Success response takes it down.
     */
    View loadMoreView;
    /**
     * Taken from mPullRefreshListView in init, not bound by ButterKnife, so it stays null until
     * init has run.
     */
    ListView listApproval;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * pageNO is the next page to ask for, starting at 1; pageSize is sent with every request.
     * Example: after pages 1 and 2 both held rows, pageNO is 3.
     */
    private int pageNO = 1, pageSize = 100;
    /**
     * Starts false, so nothing pages on scroll until a first page with rows has come back.
     */
    private boolean loadingMore = false;
    IssueDataAdapter issueDataAdapter;
    /**
     * Set in onDestroyView and never set back to false here; response handlers check it before
     * touching the list.
     */
    private boolean isRemoved = false;
    /**
     * Backing list for issueDataAdapter; it is reassigned in several places, and the adapter only
     * sees a new list object once a page-1 response builds a new adapter over it.
     */
    ArrayList<IssueData> issueList = new ArrayList<>();
    /**
     * IDs given to the popup items; the click listener compares actionId with the literals 0 to 3,
     * which match these.
     */
    private static final int ID_ALL = 0, ID_BY_PRIORITY = 1, ID_BY_ISSUE_TYPE = 2, ID_BY_CONTACT_TYPE = 3;
    /**
     * priorityPosition is an index into the fixed priority labels, 0 meaning All; issueTypeId is
     * the ID of the chosen issue type, 0 when none has been chosen.
     */
    int priorityPosition = 0, issueTypeId = 0;
    public int customerId = 0;
    /**
     * 0 for no contact filter, 1 for customer, 2 for vendor; set from the Customer/Vendor chooser
     * as its index plus one.
     */
    int customerOrVendor = 0;
    Dialog priorityDialog, issueTypeDialog, contactDialog;
    /**
     * The customer or vendor search dialog; being static it is shared by every instance of this
     * class, and onDestroyView dismisses and clears it.
     */
    public static Dialog dialog;
    /**
     * Current filter: 0 all, 1 priority, 2 issue type, 3 contact. Only 0 lets onScroll fetch
     * further pages.
     */
    int filter = 0;
    /**
     * Full contact list loaded for the open search dialog; the search text filters copies of it
     * and never changes it.
     */
    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapterDialog;
    public EditText eTxtSearch;
    /**
     * Last trimmed search text from either search dialog.
     */
    public static String tmpTextCustomer;

    /**
     * Builds the view and wires listeners but loads no data; the first request comes from
     * onResume, which runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_issue_management,container,false);
        // Must run before init, which reads mPullRefreshListView; the bound fields are null until
        // here.
        ButterKnife.bind(this,v);

        // The font asset is read afresh each time the view is created and applied from the view's
        // root down.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) v.getRootView();
        setAppFont(root, font);

        // init sets listApproval, so it has to come before the scroll listener below is attached.
        init();

        listApproval.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Loads the next page only when three conditions hold together: the last row is on
                // screen, loadingMore is true, and at least one row is visible. loadingMore
                // becomes true only after a response comes back with status "Success"; in the
                // unfiltered list an empty page leaves it false, as that page is the end. Paging
                // this way happens only with no filter (filter == 0).
                // The filtered lists show just their first page.
                if (firstVisibleItem+visibleItemCount == totalItemCount && loadingMore && visibleItemCount > 0){
                    if (filter==0){
                        // Cleared before the request goes out, so more scroll events while this
                        // page is in flight do not send the same page again.
                        loadingMore = false;
                        getIssuesList(0,0,"");
                    }

                }
            }
        });

        // Opens the filter popup anchored on the icon itself.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });

        // No request has been sent yet at this point; onResume sends the first one.
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Takes the ListView out of the pull-to-refresh wrapper and hooks the pull gesture to reload.
     */
    private void init() {
        listApproval = mPullRefreshListView.getRefreshableView();

        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ends the pull animation at once; reload(true) shows progressBar instead while
                // page 1 loads.
                mPullRefreshListView.onRefreshComplete();
                reload(true);
            }
        });
    }

    /**
     * Restarts the unfiltered list from page 1 when online, and only shows an alert when offline.
     */
    private void reload(boolean isShowProgress) {
        if (cd.isConnectingToInternet()) {
            // The old list object is emptied and then replaced, so the page-1 response fills a
            // fresh list and builds a new adapter over it.
            if (issueList!=null){
                issueList.clear();
            }
            issueList = new ArrayList<>();
            pageNO = 1;
            // With loadingMore false, scrolling cannot ask for a page while page 1 is still
            // pending.
            loadingMore = false;
            if (isShowProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // The request is always unfiltered (filterId 0), whatever filter holds; filter and the
            // chosen priority, type and contact stay as they were.
            getIssuesList(0,0,"");
            // Swaps in a freshly inflated load-more footer; the handler takes it down when a
            // Success response comes back.
            listApproval.removeFooterView(loadMoreView);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
            listApproval.addFooterView(loadMoreView);

        } else {
            // Offline: an alert whose OK button only closes it; the list and paging state are left
            // untouched.
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.no_internet_title)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Refetches page 1 each time the fragment resumes, so returning to this screen drops any
     * filtered results. Connectivity is checked here too, so the offline alert in reload appears
     * only from pull-to-refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cd.isConnectingToInternet()) {
            reload(true);
        }
    }


    /**
     * filterId picks which argument of getUserActiveIssues carries the value: 0 sends none, 1
     * sends name as the ninth, 2 sends id as the eighth, 3 and 4 send id as the last. Any other
     * filterId sends nothing. Every branch sends the same first five arguments, pageSize and
     * pageNO.
     */
    private void getIssuesList(int filterId, int id, String name) {
        // This branch leaves progressBar to its caller, as reload shows it only when asked; the
        // filtered branches below show it themselves.
        if (filterId==0){
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(2,"SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(), pageSize,pageNO,null,null,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {
                            // body() is null for a non-success HTTP code; then only the pull
                            // indicator and progressBar are reset.
                            IssueResult dashboardResult = response.body();
                            // The catch hides progressBar if the handling throws, for example when
                            // a null status makes the equalsIgnoreCase call fail with a
                            // NullPointerException.
                            try {
                                mPullRefreshListView.onRefreshComplete();
                                if (dashboardResult != null) {
                                    // Once onDestroyView has set isRemoved the response is dropped
                                    // without touching the list or adapter.
                                    if (!isRemoved) {
                                        if (dashboardResult.getStatus().equalsIgnoreCase("Success")) {
                                            if(dashboardResult.getData()!=null && dashboardResult.getData().size()>0){
                                                // Rows are appended, so successive pages build up in
                                                // one list.
                                                issueList.addAll(dashboardResult.getData());
                                                // Example: page 1 with 100 rows builds the adapter
                                                // and pageNO becomes 2; page 2 with 40 rows is
                                                // appended and notified, showing 140 rows, and
                                                // pageNO becomes 3; an empty page 3 stops paging.
                                                if (pageNO==1){
                                                    // The adapter is bound to whatever issueList object
                                                    // is current at this moment, with 2 as its third
                                                    // argument, as in every branch.
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(),issueList,2);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                }else {
                                                    // Later pages only notify, since the adapter already
                                                    // holds issueList; this needs issueList to still be
                                                    // the object the adapter was built with.
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }
                                                // Moves pageNO forward only when a page actually
                                                // held rows; an empty page ends scroll paging until
                                                // page 1 loads again.
                                                pageNO+=1;
                                                // Once a page with rows arrives the load-more footer
                                                // is taken down.
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;
                                            }else {
                                                // The footer goes as well, so nothing suggests that
                                                // more rows follow.
                                                loadingMore = false;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (dashboardResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            // An "Invalid Token" status logs the user out; any
                                            // other non-Success status leaves the list as it was.
                                            session.logoutUser();
                                        }
                                    }
                                }
                                // Hidden whatever the status or body turned out to be.
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        // Every failure that reaches here gives the same connection-timeout
                        // message; the load-more footer is left in place.
                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            // Called here too, so a failed pull does not leave the indicator
                            // running.
                            mPullRefreshListView.onRefreshComplete();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        }else if (filterId==1) {
            // Filtered requests start from dialog buttons, so this branch shows progressBar
            // itself.
            progressBar.setVisibility(View.VISIBLE);
            // The priority label (name) goes in the ninth argument; id is not sent for this
            // filter.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(2,"SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,null,name,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {
                            IssueResult dashboardResult = response.body();
                            try {
                                mPullRefreshListView.onRefreshComplete();
                                if (dashboardResult != null) {
                                    if (!isRemoved) {
                                        if (dashboardResult.getStatus().equalsIgnoreCase("Success")) {
                                            // Filtered results replace the list rather than add to
                                            // it: a non-empty list is emptied and swapped for a
                                            // new one before the rows go in, while an empty list
                                            // object is kept.
                                            if (issueList !=null&& issueList.size()>0){
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }
                                            if(dashboardResult.getData()!=null && dashboardResult.getData().size()>0){
                                                issueList.addAll(dashboardResult.getData());
                                                // pageNO is 1 here after a choice made from the
                                                // filter popup, which resets it, so the response
                                                // gets a new adapter over the new list.
                                                if (pageNO==1){
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(),issueList,2);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                }else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }
                                                // pageNO and loadingMore still advance, but onScroll
                                                // pages only while filter is 0, so a filtered view
                                                // stays at this one response.
                                                pageNO+=1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;
                                            }else {
                                                // Unlike the unfiltered branch, an empty result sets
                                                // loadingMore to true; the adapter is neither
                                                // rebuilt nor notified.
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (dashboardResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });

        }else if (filterId == 2){
            // The issue type ID goes in the eighth argument; the response is handled as in the
            // priority branch.
            progressBar.setVisibility(View.VISIBLE);
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(2,"SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,id,null,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {
                            IssueResult dashboardResult = response.body();
                            try {
                                mPullRefreshListView.onRefreshComplete();
                                if (dashboardResult != null) {
                                    if (!isRemoved) {
                                        if (dashboardResult.getStatus().equalsIgnoreCase("Success")) {
                                            if (issueList !=null&& issueList.size()>0){
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }
                                            if(dashboardResult.getData()!=null && dashboardResult.getData().size()>0){
                                                issueList.addAll(dashboardResult.getData());
                                                if (pageNO==1){
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(),issueList,2);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                }else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }
                                                pageNO+=1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;
                                            }else {
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (dashboardResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });

        }else if (filterId ==3 || filterId ==4){
            // Customer (3) and vendor (4) send the same request with the contact ID as the last
            // argument; which one it is shows only in the list the ID was picked from.
            progressBar.setVisibility(View.VISIBLE);
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(2,"SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,null,null,null,id),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {
                            IssueResult dashboardResult = response.body();
                            try {
                                mPullRefreshListView.onRefreshComplete();
                                if (dashboardResult != null) {
                                    if (!isRemoved) {
                                        if (dashboardResult.getStatus().equalsIgnoreCase("Success")) {
                                            if (issueList !=null&& issueList.size()>0){
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }
                                            if(dashboardResult.getData()!=null && dashboardResult.getData().size()>0){
                                                issueList.addAll(dashboardResult.getData());
                                                if (pageNO==1){
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(),issueList,2);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                }else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }
                                                pageNO+=1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;
                                            }else {
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (dashboardResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            longToast(getString(R.string.connection_timeout));
                        }
                    });
        }
    }

    /**
     * Runs when the view goes away while the fragment object may live on, so in-flight responses
     * and the search dialog must be stopped from using the old view.
     */
    @Override
    public void onDestroyView() {
        // Set first, so responses still in flight skip their list and adapter work.
        isRemoved = true;
        // The search dialog sits in a static field, so it is dismissed and cleared here rather
        // than left showing after the view is gone.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds a QuickAction popup with four filter items; each choice resets paging and the footer
     * before it opens a chooser or, for All, reloads.
     */
    private void makeDialogFilter(View v) {
        ActionItem nextItemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem nextItemPriority = new ActionItem(ID_BY_PRIORITY, "By Priority", null);
        ActionItem nextItemIssueType = new ActionItem(ID_BY_ISSUE_TYPE, "By Issue Type", null);
        ActionItem nextItemContactType = new ActionItem(ID_BY_CONTACT_TYPE, "By Contact Type", null);
        nextItemContactType.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        // Items are added with 1 to 4 as their second argument, in the order priority, issue type,
        // contact type, all; actionId in the listener still carries the ID_ constants 0 to 3.
        mQuickAction.addActionItem(nextItemPriority,1);
        mQuickAction.addActionItem(nextItemIssueType,2);
        mQuickAction.addActionItem(nextItemContactType,3);
        mQuickAction.addActionItem(nextItemAll,4);

        mQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        source.getActionItem(pos);
                        // actionId 1 matches ID_BY_PRIORITY. Each filter branch sets filter and
                        // resets pageNO before its chooser opens, so cancelling the chooser leaves
                        // filter set, the list unchanged and scroll paging off.
                        if (actionId == 1) {
                            filter = 1;
                            pageNO = 1;

                            // Fresh load-more footer for the coming filtered request; its Success
                            // response takes it down.
                            listApproval.removeFooterView(loadMoreView);
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
                            listApproval.addFooterView(loadMoreView);

                            priorityFilter();
                            mQuickAction.dismiss();
                        }else if (actionId == 2){
                            // Only this branch checks connectivity, as it fetches the issue types
                            // from the server; the priority and contact choices are fixed lists.
                            if (cd.isConnectingToInternet()) {
                                filter = 2;
                                pageNO = 1;

                                listApproval.removeFooterView(loadMoreView);
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
                                listApproval.addFooterView(loadMoreView);

                                issueTypeFilter();
                            } else {
                                toast("Please check your network connectivity.");
                            }
                            mQuickAction.dismiss();
                        }else if (actionId == 0){
                            // All clears every filter value and starts a fresh empty list at page
                            // 1, so the response builds a new adapter and scroll paging can
                            // resume.
                            filter = 0;
                            priorityPosition = 0;
                            issueTypeId = 0;
                            customerId = 0;
                            customerOrVendor = 0;
                            pageNO = 1;

                            listApproval.removeFooterView(loadMoreView);
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
                            listApproval.addFooterView(loadMoreView);

                            issueList = new ArrayList<>();
                            getIssuesList(0,0,"");
                            mQuickAction.dismiss();
                        }else if (actionId == 3){
                            // Contact type opens a Customer/Vendor chooser; the request itself is
                            // sent later, from setCustomerFromAdapter.
                            filter = 3;
                            pageNO = 1;

                            listApproval.removeFooterView(loadMoreView);
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
                            listApproval.addFooterView(loadMoreView);

                            contactFilter();
                            mQuickAction.dismiss();
                        }
                    }
                });

        nextItemContactType.setSticky(true);
        // Shown anchored on the tapped filter icon.
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Fixed labels whose index is the value kept in priorityPosition, 0 meaning no priority
     * filter; the label text itself is what the request sends.
     */
    private void priorityFilter(){
        ArrayList<String> list = new ArrayList<>();
        list.add("All");
        list.add("High");
        list.add("Medium");
        list.add("Lowest");

        if (list.size()>0) {
            priorityDialog = onCreateDialogSingleChoicePriority(list);
            priorityDialog.show();
        }
    }

    public Dialog onCreateDialogSingleChoicePriority(final ArrayList<String> array) {
        CharSequence item[] = new CharSequence[array.size()];
        // Stays 0, the first item, when priorityPosition matches no index; otherwise the loop
        // lands on priorityPosition. Example: priorityPosition 2 preselects Medium.
        int checkItem = 0;
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (priorityPosition == i) {
                    checkItem = i;
                    break;
                }
            }
        }
        // The item click listener is empty: the choice is read only when OK is pressed, from the
        // list's checked position.
        builder.setTitle("Select Priority").setSingleChoiceItems(item, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An item is always preselected, so this is a valid index into array.
                int selectedPostion = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                // Picking the priority already in force only shows a toast and sends nothing.
                if (priorityPosition == selectedPostion) {
                    toast(getString(R.string.this_filtering_is_already_by) + " " + array.get(selectedPostion).toString());
                } else {
                    priorityPosition = selectedPostion;
                    // Index 0 (All) sends the unfiltered request; any other index sends its label,
                    // so index 1 sends "High" along with id 1, which this filter does not send on.
                    if (priorityPosition==0){
                        getIssuesList(0,0,"");
                    }else {
                        getIssuesList(1,priorityPosition,array.get(selectedPostion).toString());
                    }
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();
    }


    /**
     * Fetches the issue types from the server each time and opens the chooser when the response
     * holds any; the last two arguments are always null.
     */
    private void issueTypeFilter() {
        RetrofitAPICommons.enqueue(
                RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getIssueTypeList("SalesPro",session.getUserID(),session.getCompanyID(), session.getTokenID(),null,null),
                new Callback<IssueTypeResult>() {
                    @Override
                    public void onResponse(Call<IssueTypeResult> call, Response<IssueTypeResult> response) {
                        IssueTypeResult dashboardResult = response.body();
                        try {
                            // Resets the pull indicator and progressBar, though this method starts
                            // neither.
                            mPullRefreshListView.onRefreshComplete();
                            if (dashboardResult != null) {
                                if (!isRemoved) {
                                    if (dashboardResult.getStatus().equalsIgnoreCase("Success")) {
                                        // With no types in the response no chooser opens.
                                        if(dashboardResult.getData()!=null && dashboardResult.getData().size()>0){
                                            ArrayList<IssueTypeData> list=dashboardResult.getData();
                                            if (list!=null && list.size()>0){
                                                issueTypeDialog =onCreateDialogSingleChoiceIssueType(list);
                                                issueTypeDialog.show();
                                            }else {
                                                toast(getString(R.string.there_is_no_issue_type));
                                            }

                                        }

                                    } else if (dashboardResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }
                            }
                            progressBar.setVisibility(View.GONE);

                        } catch (Exception e) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<IssueTypeResult> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        // A short toast here, where the issue list requests use longToast.
                        toast(getString(R.string.connection_timeout));
                    }
                });
    }
    /**
     * Builds the issue type chooser from the fetched types, labelled by name and matched to the
     * current filter by ID.
     */
    public Dialog onCreateDialogSingleChoiceIssueType(final ArrayList<IssueTypeData> array) {
        CharSequence item[] = new CharSequence[array.size()];
        int checkItem = 0;
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // Preselects the type whose ID equals issueTypeId, else the first. Example: IDs 4,
                // 7, 9 with issueTypeId 7 preselect the second item; with issueTypeId 0 the first
                // is checked, and OK sends its ID.
                if (issueTypeId == array.get(i).getID()) {
                    checkItem = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Issue Type").setSingleChoiceItems(item, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedPostion = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                // The comparison is by ID, not position, so choosing the type already in force
                // only shows a toast.
                if (issueTypeId == array.get(selectedPostion).getID()) {
                    toast(getString(R.string.this_filtering_is_already_by) + " " + array.get(selectedPostion).getName());
                } else {
                    // Stored before the request, so the next opening of this chooser preselects
                    // it.
                    issueTypeId = array.get(selectedPostion).getID();
                    getIssuesList(2,issueTypeId,"");
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();
    }


    /**
     * Two fixed choices whose index plus one becomes customerOrVendor.
     */
    private void contactFilter(){
        ArrayList<String> list = new ArrayList<>();
        list.add("Customer");
        list.add("Vendor");

        if (list.size()>0) {
            contactDialog = onCreateDialogSingleChoiceContactType(list);
            contactDialog.show();
        }
    }

    /**
     * OK always opens a search dialog, even for the type already in force; no request is sent from
     * this chooser.
     */
    public Dialog onCreateDialogSingleChoiceContactType(final ArrayList<String> array) {
        CharSequence item[] = new CharSequence[array.size()];
        int checkItem = 0;
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // customerOrVendor holds index plus one, so 0 (none) and 1 both preselect Customer
                // and 2 preselects Vendor.
                if (customerOrVendor == i+1) {
                    checkItem = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Contact Type").setSingleChoiceItems(item, checkItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // customerOrVendor is set before the search dialog opens, so
                // setCustomerFromAdapter knows which filterId to send.
                int selectedPostion = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (selectedPostion==0){
                    customerOrVendor = 1;
                    showCustomerDialog();
                }else if (selectedPostion == 1){
                    customerOrVendor = 2;
                    showVendorDialog();
                }
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return builder.create();
    }

    /**
     * Opens a search dialog over the customers in the local database; picking one in the list is
     * what leads to the filtered request.
     */
    private void showCustomerDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so back and outside taps do not close it; the close area below is the
        // way out.
        dialog.setCancelable(false);
        LinearLayout linearClose = (LinearLayout) dialog
                .findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog
                .findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView)dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        // Customers come from the local database, not the server; the adapter gets 29 and this
        // fragment as further arguments.
        listCust = db.getCustomersWithPendingCustomer(getActivity(),false);
        if (listCust!=null) {
            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,this);
            listContact.setAdapter(customerAdapterDialog);
        }

        // Filters the full listCust on each text change and rebuilds the adapter over the matches.
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimmed, so leading or trailing spaces do not affect matching.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpList = new ArrayList<CustomerVendorResult>();
                // With no contacts loaded the list is left as it was.
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // Names match case-insensitively, mobile numbers as typed. Example:
                            // "ann" matches the name "Joanne", and "98" matches any mobile number
                            // containing 98.
                            if (listCust.get(i).getName().toLowerCase()
                                    .contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        // Debug log of the matches.
                        Log.d("tmp Contact List", "" + tmpList);
                        // With no matches the adapter is built over the empty list, so the list
                        // shows nothing.
                        if (tmpList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpList, 29,IssueAssignedToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        } else {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpList, 29,IssueAssignedToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        // Empty search text restores the full list.
                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,IssueAssignedToMeFragment.this);
                        listContact.setAdapter(customerAdapterDialog);

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Close only dismisses; the static dialog field keeps its reference until onDestroyView or
        // the next search dialog replaces it.
        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Clearing the text first runs the watcher over the old list; the reload from the database
        // then rebuilds the adapter over the new one.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTxtSearch.setText("");
                listCust = db.getCustomersWithPendingCustomer(getActivity(),false);
                if (listCust!=null) {
                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,IssueAssignedToMeFragment.this);
                    listContact.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Called by CustomerAdapter with the picked contact's ID, sent as the id for filter 3 or
     * filter 4. An ID of 0, no contact, is ignored. If customerOrVendor
     * is neither 1 nor 2, nothing is sent.
     */
    public void setCustomerFromAdapter(int position){
        if (position > 0){
            if (customerOrVendor==1) {
                getIssuesList(3,position,"");
            }else if (customerOrVendor==2) {
                getIssuesList(4,position,"");
            }
        }

    }

    /**
     * Same search dialog as showCustomerDialog, but over vendors; both share the static dialog
     * field, listCust, eTxtSearch and the adapter field, so opening one replaces what the other
     * left there.
     */
    private void showVendorDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout linearClose = (LinearLayout) dialog
                .findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog
                .findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView)dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        // Vendors come from the local database through db.getVendors().
        listCust = db.getVendors();
        if (listCust!=null) {
            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,this);
            listContact.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same matching rules as the customer search: case-insensitive name, mobile number
                // as typed.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpList = new ArrayList<CustomerVendorResult>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase()
                                    .contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpList);
                        if (tmpList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpList, 29,IssueAssignedToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        } else {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpList, 29,IssueAssignedToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,IssueAssignedToMeFragment.this);
                        listContact.setAdapter(customerAdapterDialog);

                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        linearClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Refresh reloads vendors, not customers, after clearing the search text.
        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eTxtSearch.setText("");
                listCust = db.getVendors();
                if (listCust!=null) {
                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 29,IssueAssignedToMeFragment.this);
                    listContact.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }

}
