/*
 * Shows the issues that the server returns for the session's user, with pull-to-refresh, paging on
 * scroll and a filter menu. Every load goes through getIssuesList, whose mode picks which optional
 * argument of getUserActiveIssues carries the filter value. Responses fill issueList and the
 * adapter, move pageNO and set loadingMore. Unfiltered mode 0 appends page after page as the user
 * scrolls to the bottom, while modes 1 to 4 replace the rows with one filtered page. The filter
 * menu sets filter, resets paging and opens a chooser: fixed priorities, issue types fetched from
 * the server, or a customer or vendor search over local database records whose pick comes back
 * through setCustomerFromAdapter.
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

public class IssueCCToMeFragment extends BaseFragment{

    /**
     * Footer row inflated from R.layout.loadmore. reload() and each filter choice remove the
     * current footer and add a fresh one, and a Success response, with rows or without, removes it
     * again.
     */
    View loadMoreView;
    /**
     * pageNO is the next page to ask for and starts at 1; it rises only after a page that brought
     * rows. pageSize is the row count asked for on every request. Example: once page 1 returns 100
     * rows pageNO is 2, so the next scroll asks for page 2.
     */
    private int pageNO = 1;    private int pageSize = 100;
    /**
     * Set to true after a response, with or without rows, and back to false by reload(), by the All
     * filter and by the scroll listener as it asks for a page, so one scroll fires one call until
     * that page answers.
     */
    private boolean loadingMore = false;
    /**
     * Set in onDestroyView so that late network responses leave the torn-down views alone, and
     * cleared in onCreateView.
     */
    private boolean isRemoved = false;

    /**
     * Inner ListView of the pull-to-refresh view, set in init(). It is null until then, so init()
     * must run before any listener is set on it.
     */
    ListView listApproval;

    @BindView(R.id.list_approval) PullToRefreshView mPullRefreshListView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imageView_filter) ImageView imgFilter;

    /**
     * Rows shown in the list. Mode 0 appends each page to it. reload() and the All filter put a
     * new list in its place, and a Success response to a filtered request replaces it when it
     * already holds rows.
     */
    ArrayList<IssueData> issueList = new ArrayList<>();
    /**
     * Built anew over issueList whenever rows arrive while pageNO is still 1; later pages only
     * call notifyDataSetChanged on it.
     */
    IssueDataAdapter issueDataAdapter;

    /**
     * Chooser dialogs for the three filters; each is built again every time its filter is picked.
     */
    Dialog priorityDialog;
    Dialog contactDialog;
    Dialog issueTypeDialog;

    /**
     * Index of the chosen priority in the list All, High, Medium, Lowest. 0 means no priority
     * filter, and it also preselects All in the dialog.
     */
    int priorityPosition = 0;
    /**
     * ID of the last issue type applied, 0 at the start. The dialog preselects the type with this
     * ID and will not apply it a second time.
     */
    int issueTypeId = 0;
    public int customerId = 0;
    /**
     * 0 when no contact filter is set, 1 for customer and 2 for vendor; setCustomerFromAdapter
     * turns it into request mode 3 or 4.
     */
    int customerOrVendor = 0;

    /**
     * Contacts loaded for the open search dialog, customers or vendors. The text filter always
     * searches this full list, not the last filtered one.
     */
    private ArrayList<CustomerVendorResult> listCust ;
    private CustomerAdapter customerAdapterDialog;
    /**
     * Static, so every instance of the fragment shares it. It holds the open customer or vendor
     * search dialog so that onDestroyView can dismiss it.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Trimmed search text, rewritten on every keystroke in either search dialog.
     */
    public static String tmpTextCustomer;

    /**
     * Active filter, matching the ID_ constants below; scroll paging runs only while it is 0.
     */
    int filter = 0;

    /**
     * Action IDs for the filter menu; onItemClick compares the clicked item's action ID against
     * these.
     */
    private static final int ID_ALL =           0;
    private static final int ID_BY_PRIORITY =   1;
    private static final int ID_BY_ISSUE_TYPE = 2;
    private static final int ID_BY_CONTACT_TYPE = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_issue_management, container, false);
        ButterKnife.bind(this, rootView);
        isRemoved = false;

        // Loads the Roboto font from assets and hands it, with the root view, to setAppFont.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        ViewGroup root = (ViewGroup) rootView.getRootView();
        setAppFont(root,tf);

        // Must come before the scroll listener below, because init() is what sets listApproval.
        init();

        listApproval.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen and the last response allowed more.
                // Example: first visible 90, 10 visible and 100 in total give 100 == 100, so the
                // next page is requested. With 0 visible, as before layout, nothing fires.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && loadingMore && visibleItemCount > 0) {
                    // Filtered lists come as a single page, so only the unfiltered mode 0 list
                    // pages on scroll.
                    if (filter == 0){
                        loadingMore = false;
                        getIssuesList(0,0,"");
                    }
                }
            }
        });

        // The filter icon opens the QuickAction menu at the tapped view.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeDialogFilter(view);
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
        // Pulling down starts the unfiltered list over through reload(true).
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Ends the pull animation at once. reload then shows the progress bar instead, and
                // the response calls onRefreshComplete again.
                mPullRefreshListView.onRefreshComplete();
                reload(true);
            }
        });

    }

    /**
     * Starts the unfiltered list over from page 1. With no connection it changes nothing and only
     * shows an alert. It leaves filter, priorityPosition and the other filter fields as they are.
     */
    private void reload(boolean wantShowProgressBar) {
        if (cd.isConnectingToInternet()) {
            // The old list is emptied and a new one is made, so page 1 starts from no rows.
            if (issueList != null) {
                issueList.clear();
            }
            issueList = new ArrayList<>();
            pageNO = 1;
            loadingMore = false;
            if (wantShowProgressBar){
                progressBar.setVisibility(View.VISIBLE);
            }
            // The footer swap comes after the call is made; a Success response, with rows or
            // without, removes the footer again.
            getIssuesList(0,0,"");

            // The old footer is removed before a new one is inflated and added, so the footer is
            // never attached twice.
            listApproval.removeFooterView(loadMoreView);
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = mInflater.inflate(R.layout.loadmore, null, false);
            listApproval.addFooterView(loadMoreView);

        } else {
            // Alert with a single OK button that only closes it.
            AlertDialog.Builder builderNetErr = new AlertDialog.Builder(getActivity());
            builderNetErr.setTitle(getString(R.string.no_internet_title))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload() checks the connection too, so the no-internet alert never shows from here.
        // While offline, onResume leaves the list as it was.
        if (cd.isConnectingToInternet())
        reload(true);
    }

    /**
     * Requests one page of issues for the session's user at pageNO and pageSize. mode picks where
     * the filter goes: 0 sends none, 1 sends search, 2 sends priorityOrIssueType in one argument,
     * and 3 and 4 send it in another. Any other mode sends nothing.
     */
    private void getIssuesList(int mode, int priorityOrIssueType, String search) {

        // Mode 0 does not show the progress bar itself. reload() shows it when asked, while scroll
        // paging and the All filter load without it.
        if (mode == 0){
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(3,
                    "SalesPro",
                    session.getUserID(),session.getCompanyID(), session.getTokenID(), pageSize, pageNO, null,null,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, retrofit2.Response<IssueResult> response) {
                            // Retrofit returns a null body for a non-success HTTP code, and then
                            // only the pull view and the progress bar are reset.
                            IssueResult issueResult = response.body();
                            try{
                                mPullRefreshListView.onRefreshComplete();
                                if(issueResult != null) {
                                    // After onDestroyView the rows are dropped, though the
                                    // progress bar below is still hidden.
                                    if (!isRemoved) {
                                        // Status is matched ignoring case. Any status other than
                                        // Success or Invalid Token leaves the list unchanged.
                                        if (issueResult.getStatus().equalsIgnoreCase("Success")) {
                                            // A successful empty page counts as the end:
                                            // pageNO does not move and scroll paging stays off
                                            // until page 1 loads again.
                                            if (issueResult.getData() != null && issueResult.getData().size() > 0) {

                                                // Rows are appended, so with paging the list grows
                                                // page by page; only reload() or the All filter
                                                // start it over.
                                                issueList.addAll(issueResult.getData());

                                                // On page 1 a new adapter is set over issueList;
                                                // later pages keep the adapter and only ask it to
                                                // redraw. Example: pages of 100 and then 40 rows
                                                // give one adapter, built on page 1, and 140 rows
                                                // after page 2.
                                                if (pageNO == 1) {
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(), issueList, 3);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                } else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }

                                                // Raised only after rows arrived, so a failed
                                                // response retries the same page.
                                                pageNO = pageNO + 1;
                                                // The footer goes once rows arrive; a later scroll
                                                // request does not add it back.
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;

                                            } else {
                                                loadingMore = false;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (issueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            // An Invalid Token status logs the session out instead
                                            // of showing rows.
                                            session.logoutUser();
                                        }
                                    }
                                }
                                // Hidden on every path through the try, including a null body and
                                // a removed view.
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e){
                                // Any exception while handling the body ends here, and only the
                                // progress bar is reset.
                                progressBar.setVisibility(View.GONE);
                            }


                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            // On a network failure pageNO stays as it was and loadingMore keeps
                            // the value it had when the call went out. The toast shows only while
                            // the fragment is added, since getString needs it.
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            if (isAdded()) longToast(getString(R.string.connection_timeout));
                        }
                    });

        } else if (mode == 1){
            // Filtered modes show the progress bar themselves, because their callers do not.
            progressBar.setVisibility(View.VISIBLE);
            // The search text goes in the ninth argument; for priority this is the chosen label,
            // such as High. priorityOrIssueType is not sent in this mode.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(3,
                    "SalesPro",
                    session.getUserID(),session.getCompanyID(), session.getTokenID(), pageSize, pageNO, null,search,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, retrofit2.Response<IssueResult> response) {
                            IssueResult issueResult = response.body();

                            try{
                                mPullRefreshListView.onRefreshComplete();
                                if(issueResult != null) {
                                    if (!isRemoved) {
                                        if (issueResult.getStatus().equalsIgnoreCase("Success")) {
                                            // A filtered response replaces the shown rows instead
                                            // of appending them: an old list that holds rows is
                                            // emptied and swapped for a new one before the new
                                            // rows are added.
                                            if (issueList != null && issueList.size() > 0) {
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }

                                            if (issueResult.getData() != null && issueResult.getData().size() > 0) {

                                                issueList.addAll(issueResult.getData());

                                                if (pageNO == 1) {
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(), issueList, 3);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                } else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }

                                                pageNO = pageNO + 1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;

                                            } else {
                                                // Unlike in mode 0, an empty filtered page still
                                                // sets loadingMore. The scroll listener ignores it
                                                // anyway, because filter is not 0.
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (issueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);

                            } catch (Exception e){
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            if (isAdded()) longToast(getString(R.string.connection_timeout));
                        }
                    });

        } else if (mode == 2){
            progressBar.setVisibility(View.VISIBLE);
            // The issue type ID goes in the eighth argument; response handling matches mode 1.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(3,
                    "SalesPro",
                    session.getUserID(),session.getCompanyID(), session.getTokenID(), pageSize, pageNO, priorityOrIssueType, null,null,null),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, retrofit2.Response<IssueResult> response) {
                            IssueResult issueResult = response.body();
                            try{
                                mPullRefreshListView.onRefreshComplete();
                                if(issueResult != null) {
                                    if (!isRemoved) {
                                        if (issueResult.getStatus().equalsIgnoreCase("Success")) {
                                            if (issueList != null && issueList.size() > 0) {
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }

                                            if (issueResult.getData() != null && issueResult.getData().size() > 0) {

                                                issueList.addAll(issueResult.getData());

                                                if (pageNO == 1) {
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(), issueList, 3);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                } else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }

                                                pageNO = pageNO + 1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;

                                            } else {
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (issueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e){
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            if (isAdded()) longToast(getString(R.string.connection_timeout));
                        }
                    });
        } else if (mode == 3 || mode == 4){
            progressBar.setVisibility(View.VISIBLE);
            // The customer or vendor ID goes in the last argument, and modes 3 and 4 build exactly
            // the same request.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(3,
                    "SalesPro",
                    session.getUserID(),session.getCompanyID(), session.getTokenID(), pageSize, pageNO, null, null,null,priorityOrIssueType),
                    new Callback<IssueResult>() {
                        @Override
                        public void onResponse(Call<IssueResult> call, retrofit2.Response<IssueResult> response) {
                            IssueResult issueResult = response.body();
                            try{
                                mPullRefreshListView.onRefreshComplete();
                                if(issueResult != null) {
                                    if (!isRemoved) {
                                        if (issueResult.getStatus().equalsIgnoreCase("Success")) {
                                            if (issueList != null && issueList.size() > 0) {
                                                issueList.clear();
                                                issueList = new ArrayList<>();
                                            }

                                            if (issueResult.getData() != null && issueResult.getData().size() > 0) {

                                                issueList.addAll(issueResult.getData());

                                                if (pageNO == 1) {
                                                    issueDataAdapter = new IssueDataAdapter(getActivity(), issueList, 3);
                                                    listApproval.setAdapter(issueDataAdapter);
                                                } else {
                                                    issueDataAdapter.notifyDataSetChanged();
                                                }

                                                pageNO = pageNO + 1;
                                                listApproval.removeFooterView(loadMoreView);
                                                loadingMore = true;

                                            } else {
                                                loadingMore = true;
                                                listApproval.removeFooterView(loadMoreView);
                                            }

                                        } else if (issueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                            session.logoutUser();
                                        }
                                    }
                                }
                                progressBar.setVisibility(View.GONE);
                            } catch (Exception e){
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onFailure(Call<IssueResult> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            t.printStackTrace();
                            mPullRefreshListView.onRefreshComplete();
                            if (isAdded()) longToast(getString(R.string.connection_timeout));
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Set first, so any response that arrives later skips the list updates.
        isRemoved = true;
        // Dismisses the customer or vendor search dialog if one is open and clears the static
        // field, so the dialog does not outlive this view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the filter menu and shows it at the tapped view. Each choice, except By Issue Type
     * while offline, sets filter, resets pageNO to 1 and swaps in a fresh footer. It then opens
     * that choice's chooser, or for All loads at once.
     */
    private void makeDialogFilter(View view){
        // The All item uses the literal 0, the value of ID_ALL, as its action ID.
        ActionItem allItem  = new ActionItem(0, "All", null);
        ActionItem priorityItem         = new ActionItem(ID_BY_PRIORITY, "By Priority", null);
        ActionItem issueTypeItem = new ActionItem(ID_BY_ISSUE_TYPE, "By Issue Type", null);
        ActionItem contactTypeItem = new ActionItem(ID_BY_CONTACT_TYPE, "By Contact Type", null);

        contactTypeItem.setSticky(true);

        final QuickAction mQuickAction  = new QuickAction(getActivity());

        mQuickAction.addActionItem(priorityItem, 1);
        mQuickAction.addActionItem(issueTypeItem, 2);
        mQuickAction.addActionItem(contactTypeItem, 3);
        mQuickAction.addActionItem(allItem, 4);

        //set listener for action item clicked
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                // Priority opens without a network check because its choices are fixed; the
                // request goes out only when the dialog's OK is pressed.
                if (actionId == ID_BY_PRIORITY) {
                    filter = 1;
                    pageNO = 1;
                    listApproval.removeFooterView(loadMoreView);

                    LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = mInflater.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    priorityFilter();
                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_ISSUE_TYPE) {

                    // Issue types come from the server, so this choice is refused while offline
                    // and filter is left as it was.
                    if (cd.isConnectingToInternet()){
                        filter = 2;
                        pageNO = 1;
                        listApproval.removeFooterView(loadMoreView);

                        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        loadMoreView = mInflater.inflate(R.layout.loadmore, null, false);
                        listApproval.addFooterView(loadMoreView);

                        issueTypeFilter();
                    } else {
                        toast("Please check your network connectivity.");
                    }
                    mQuickAction.dismiss();

                } else if (actionId == ID_ALL) {

                    // All clears every filter value so the choosers start fresh. It also resets
                    // paging, so scrolling can load more pages once page 1 answers with rows.
                    filter = 0;
                    priorityPosition = 0;
                    issueTypeId = 0;
                    customerId = 0;
                    customerOrVendor = 0;
                    pageNO = 1;
                    loadingMore = false;

                    listApproval.removeFooterView(loadMoreView);

                    LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = mInflater.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    // Like reload(), this starts a new issueList, so page 1 replaces the rows
                    // already shown.
                    issueList = new ArrayList<>();
                    getIssuesList(0,0,"");

                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_CONTACT_TYPE) {
                    // Customer and vendor both use filter 3; which of the two applies is kept in
                    // customerOrVendor once the contact type is chosen.
                    filter = 3;
                    pageNO = 1;

                    listApproval.removeFooterView(loadMoreView);
                    LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = mInflater.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    contactFilter();
                    mQuickAction.dismiss();
                }

            }
        });


        contactTypeItem.setSticky(true);
        mQuickAction.show(view);

        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Fixed priority labels. priorityPosition stores the chosen index, so the order decides what
     * gets preselected.
     */
    private void priorityFilter(){
        ArrayList<String> priorityList = new ArrayList<>();
        priorityList.add("All");
        priorityList.add("High");
        priorityList.add("Medium");
        priorityList.add("Lowest");

        if (priorityList.size() > 0){
            priorityDialog = onCreateDialogSingleChoicePriority(priorityList);
            priorityDialog.show();
        }
    }

    /**
     * Builds the priority chooser with the current priorityPosition preselected; nothing is
     * applied until OK is pressed.
     */
    public Dialog onCreateDialogSingleChoicePriority(final  ArrayList<String> tmp) {
        CharSequence[] charListItem = new CharSequence[tmp.size()];

        for (int i = 0; i < tmp.size(); i++){
            charListItem[i] = tmp.get(i);
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The loop ends with selctedItem equal to priorityPosition when that is a valid index, and
        // 0 otherwise.
        int selctedItem = 0;
        if (tmp != null){
            for (int i = 0; i<tmp.size(); i++){
                if (priorityPosition == i){
                    selctedItem = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Priority")
                .setSingleChoiceItems(charListItem, selctedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The checked row is read from the dialog's list when OK is pressed,
                        // because the item click listener above does nothing.
                        int selectedId = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Choosing the current priority again only shows a toast and sends no
                        // request.
                        if (priorityPosition == selectedId){
                            toast(getString(R.string.this_filtering_is_already_by)+" "+tmp.get(selectedId));
                        } else {

                            priorityPosition = selectedId;

                            // Picking All at index 0 loads through mode 0. Any other choice sends
                            // its label in mode 1: Medium at index 2 sends the text Medium.
                            if (priorityPosition == 0){
                                getIssuesList(0,0,"");
                            } else {
                                getIssuesList(1,priorityPosition, tmp.get(selectedId).toString());
                            }

                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Fetches the issue types and opens the chooser when the server returns at least one; an empty
     * list opens nothing. No progress bar is shown for this call, though both callbacks hide it.
     */
    private void issueTypeFilter(){
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getIssueTypeList("SalesPro",
                session.getUserID(),session.getCompanyID(), session.getTokenID(), null, null),
                new Callback<IssueTypeResult>() {
                    @Override
                    public void onResponse(Call<IssueTypeResult> call, retrofit2.Response<IssueTypeResult> response) {
                        IssueTypeResult typeResult = response.body();
                        try{
                            mPullRefreshListView.onRefreshComplete();
                            if(typeResult != null) {
                                if (!isRemoved) {
                                    if (typeResult.getStatus().equalsIgnoreCase("Success")) {
                                        if (typeResult.getData() != null && typeResult.getData().size() > 0) {
                                            ArrayList<IssueTypeData> tmpArrayIssueType = typeResult.getData();

                                            if (tmpArrayIssueType != null && tmpArrayIssueType.size() > 0) {
                                                issueTypeDialog = onCreateDialogSingleChoiceIssueType(tmpArrayIssueType);
                                                issueTypeDialog.show();
                                            } else {
                                                toast(getString(R.string.there_is_no_issue_type));
                                            }


                                        }

                                    } else if (typeResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e){
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onFailure(Call<IssueTypeResult> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        t.printStackTrace();
                        // Uses a short toast here, where the issue requests use a long one.
                        if (isAdded()) toast(getString(R.string.connection_timeout));
                    }
                });
    }

    /**
     * Builds the issue-type chooser from the server's list. It shows each type's name and
     * preselects the type whose ID equals issueTypeId, or the first one when none matches.
     */
    public Dialog onCreateDialogSingleChoiceIssueType(final  ArrayList<IssueTypeData> tmp) {

        CharSequence[] charListItem = new CharSequence[tmp.size()];

        for (int i = 0; i < tmp.size(); i++){
            charListItem[i] = tmp.get(i).getName();
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        int selctedItem = 0;
        if (tmp != null){
            for (int i = 0; i<tmp.size(); i++){
                if (issueTypeId == tmp.get(i).getID()){
                    selctedItem = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Issue Type")
                .setSingleChoiceItems(charListItem, selctedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        int selectedId = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Types are compared by ID, not by position. Choosing the current type
                        // again only shows a toast, while a new type is stored and sent in mode 2.
                        // Example: with issueTypeId 5, a row whose ID is 5 gives the toast.
                        if (issueTypeId == tmp.get(selectedId).getID()){
                            toast(getString(R.string.this_filtering_is_already_by)+" "+tmp.get(selectedId).getName());
                        } else {

                            issueTypeId = tmp.get(selectedId).getID();

                            getIssuesList(2,issueTypeId,"");

                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Fixed contact types: position 0 maps to customerOrVendor 1 and position 1 to 2.
     */
    private void contactFilter(){
        ArrayList<String> contactList = new ArrayList<>();
        contactList.add("Customer");
        contactList.add("Vendor");

        if (contactList.size() > 0){
            contactDialog = onCreateDialogSingleChoiceContactType(contactList);
            contactDialog.show();
        }
    }

    /**
     * Builds the contact-type chooser; OK stores the type and opens the matching search dialog.
     */
    public Dialog onCreateDialogSingleChoiceContactType(final  ArrayList<String> tmp) {

        CharSequence[] charListItem = new CharSequence[tmp.size()];

        for (int i = 0; i < tmp.size(); i++){
            charListItem[i] = tmp.get(i);
        }

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // customerOrVendor is one more than the row index, so 2 preselects Vendor at index 1. 0
        // matches no row and leaves Customer preselected.
        int selctedItem = 0;
        if (tmp != null){
            for (int i = 0; i<tmp.size(); i++){
                if (customerOrVendor == i + 1){
                    selctedItem = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Contact Type")
                .setSingleChoiceItems(charListItem, selctedItem,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        int selectedId = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // There is no check against the current type: the search dialog opens
                        // every time, and the issue list changes only once a contact is picked.
                        if (selectedId == 0){
                            customerOrVendor = 1;
                            showCustomerDialog();
                        } else if (selectedId == 1){
                            customerOrVendor = 2;
                            showVendorDialog();
                        }



                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Shows a title-less search dialog over the customers from the local database. Typing filters
     * the rows shown, Refresh reads the database again, and picking a row reaches
     * setCustomerFromAdapter through CustomerAdapter.
     */
    private void showCustomerDialog() {

        // Kept in the static field so onDestroyView can dismiss it.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so the back key does not close it; the close button does.
        dialog.setCancelable(false);

        LinearLayout llCloseBtn = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView refreshContact = (TextView) dialog.findViewById(R.id.tv_refresh);

        refreshContact.setVisibility(View.VISIBLE);
        refreshContact.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // Read from the local database. If this returns null the list stays empty and typing
        // changes nothing.
        listCust = db.getCustomersWithPendingCustomer(getActivity(), false);

        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,this);
            listContact.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change builds the adapter again from the full listCust; empty text brings
                // back all rows.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // Name matches ignore case, while mobile numbers are plain substring
                            // tests. Example: typing ann matches a name such as Joanna, and typing
                            // 98 matches any number containing 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }


                        }

                        Log.d("tmp Contact List", "" + tmpContactList);

                        // An empty match still gets an adapter, so the list shows no rows instead
                        // of the last results.
                        if (tmpContactList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpContactList, 28,IssueCCToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpContactList, 28,IssueCCToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,IssueCCToMeFragment.this);
                        listContact.setAdapter(customerAdapterDialog);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Closing the dialog does not change the filter or the issue list.
        llCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        refreshContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text first fires the watcher, which shows the old full list; the
                // database read below then replaces it.
                eTxtSearch.setText("");

                listCust = db.getCustomersWithPendingCustomer(getActivity(), false);

                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,IssueCCToMeFragment.this);
                    listContact.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();
    }

    /**
     * Called by CustomerAdapter with the ID of the customer or vendor picked, in the full or the
     * filtered list; the ID is sent as the filter. An ID of 0, no contact, is ignored.
     */
    public void setCustomerFromAdapter(int customerPos){

        // Example: with customerOrVendor 2 and ID 57, mode 4 sends 57 as the contact filter. With
        // customerOrVendor 0 nothing is sent.
        if (customerPos > 0){

            if (customerOrVendor == 1){
                getIssuesList(3,customerPos,"");
            } else if (customerOrVendor == 2){
                getIssuesList(4,customerPos,"");
            }

        }

    }

    /**
     * Works like showCustomerDialog, but over db.getVendors(). It shares the same static dialog,
     * listCust, search field and adapter fields.
     */
    private void showVendorDialog() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCloseBtn = dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        final TextView refreshContact = (TextView) dialog.findViewById(R.id.tv_refresh);

        refreshContact.setVisibility(View.VISIBLE);
        refreshContact.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // Vendors are kept in listCust too, so the watcher and Refresh below work on them.
        listCust = db.getVendors();

        if (listCust != null) {
            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,this);
            listContact.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same matching as in the customer dialog: case-insensitive on name, plain
                // substring on mobile number.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }


                        }

                        Log.d("tmp Contact List", "" + tmpContactList);

                        if (tmpContactList.size() > 0) {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpContactList, 28,IssueCCToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);

                        } else {
                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpContactList, 28,IssueCCToMeFragment.this);
                            listContact.setAdapter(customerAdapterDialog);
                        }
                    } else {
                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,IssueCCToMeFragment.this);
                        listContact.setAdapter(customerAdapterDialog);
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        llCloseBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        refreshContact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");

                // Refresh reads the vendors again, not the customers.
                listCust = db.getVendors();

                if (listCust != null) {
                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 28,IssueCCToMeFragment.this);
                    listContact.setAdapter(customerAdapterDialog);
                }
            }
        });

        dialog.show();

    }

}
