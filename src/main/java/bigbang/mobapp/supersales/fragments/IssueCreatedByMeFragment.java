/*
 * Shows a pull-to-refresh list of issues fetched page by page through getUserActiveIssues, and
 * lets the user narrow the list from a popup filter menu. onResume and pull-to-refresh call
 * reload, which resets issueList, pageNO and loadingMore and asks for page 1 in mode 0. Each reply
 * with rows appends them, builds the adapter on page 1, advances pageNO and re-arms the scroll
 * listener, which asks for the next page while the filter field is 0. The menu sets the filter
 * field and resets pageNO, then either reloads unfiltered or opens a priority, issue-type or
 * contact-type dialog. Those dialogs call getIssuesList in modes 1 to 4, whose replies replace the
 * rows; the contact path goes through a search dialog whose picked id returns via
 * setCustomerFromAdapter. Callbacks, the scroll listener and the dialogs all share the page, list
 * and choice fields.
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
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueCreatedByMeFragment extends BaseFragment {

    /**
     * Bound in onCreateView by ButterKnife; init takes its inner ListView as listApproval, so
     * binding must happen before init runs.
     */
    @BindView(R.id.list_approval)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Built fresh only when a page-1 reply arrives. Later replies call notifyDataSetChanged on it,
     * which relies on it wrapping the same issueList object that those replies add to.
     */
    IssueDataAdapter issueDataAdapter;
    ListView listApproval;

    /**
     * Static, so it is shared by every instance of this fragment. It holds the customer or vendor
     * search dialog last opened, and onDestroyView dismisses it and sets it back to null.
     */
    public static Dialog dialog;

    private CustomerAdapter customerAdapterDialog;

    /**
     * Static; holds the trimmed text last typed in either search dialog and is overwritten on each
     * keystroke.
     */
    public static String tmpTextCustomer;

    /**
     * Reassigned each time a search dialog opens, so it points at the box of the dialog opened
     * last.
     */
    public EditText eTxtSearch;
    /**
     * Footer row from R.layout.loadmore. reload and each filter-menu choice remove the old one and
     * add a newly inflated one; a reply that carries rows removes it again.
     */
    View loadMoreView;
    /**
     * One-based number of the next page to ask for. Reset to 1 by reload and the filter menu, and
     * raised by one after each reply that carries rows.
     */
    private int pageNO = 1;
    /**
     * Rows asked for per request; sent the same way in every mode of getIssuesList.
     */
    private int pageSize = 100;
    /**
     * Starts false, so no scroll paging happens before the first page with rows has been handled.
     */
    private boolean loadingMore=false;

    /**
     * Rows of the search dialog that is open, read from the local database: customers in
     * showCustomerDialog, vendors in showVendorDialog. The search box filters against this list.
     */
    private ArrayList<CustomerVendorResult> listCust;

    private boolean isRemoved = false;

    /**
     * The rows the list view shows. reload and the "All" menu choice swap in a new, empty list so
     * that the next page-1 reply builds a new adapter over it.
     */
    ArrayList<IssueData> issueList = new ArrayList<>();

    @BindView(R.id.imageView_filter)
    ImageView imgFilter;

    /**
     * Index into the priority labels, where 0 is "All"; used to preselect and to spot a repeated
     * choice.
     */
    int priorityPosition = 0;
    /**
     * ID of the issue type last chosen; 0 after the "All" menu choice.
     */
    int issueTypeId = 0;
    /**
     * Set back to 0 by the "All" menu choice. setCustomerFromAdapter has a parameter of the same
     * name, so it does not change this field.
     */
    public int customerId = 0;
    /**
     * The priority, issue-type and contact-type dialogs, each created anew every time it is
     * opened.
     */
    Dialog priorityDialog;
    Dialog issueTypeDialog;
    Dialog contactDialog;
    /**
     * 0 means no contact type chosen, 1 customer and 2 vendor. setCustomerFromAdapter maps it to
     * mode 3 or 4.
     */
    int customerOrVendor = 0;
    /**
     * Action IDs given to the filter menu items and compared with actionId in onItemClick.
     */
    private static final int ID_ALL = 0;
    private static final int ID_BY_PRIORITY = 1;
    private static final int ID_BY_ISSUE_TYPE = 2;
    private static final int ID_BY_CONTACT_TYPE = 3;
    /**
     * Active menu mode: 0 all, 1 priority, 2 issue type, 3 contact type. Only the filter menu sets
     * it. The parameter of getIssuesList has the same name and shadows it, so calling that method
     * never changes this field.
     */
    int filter = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_issue_management, container, false);

        ButterKnife.bind(this, rootView);
        isRemoved = false;

        // Loads the font from the app's assets and passes it to setAppFont together with the root
        // view.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");

        setAppFont((ViewGroup) rootView.getRootView(), typeface);

        init();

        listApproval.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //pagination

                int lastInScreen = firstVisibleItem + visibleItemCount;

                // Only the unfiltered mode (filter == 0) pages on scroll. loadingMore is true only
                // after a page with rows has been handled, and is cleared as a page is asked
                // for. That means it also gates against firing a second request while one is in
                // flight, at least until the first reply arrives.
                if (lastInScreen == totalItemCount && loadingMore && visibleItemCount>0 && filter==0) {
                    // Example: with totalItemCount 100, firstVisibleItem 94 and visibleItemCount
                    // 6, lastInScreen is 94 + 6 = 100. That equals the total, so the next page is
                    // requested.
                    loadingMore = false;

                    // Mode 0 sends the current pageNO, which the previous reply with rows has
                    // already advanced, so the next page is fetched instead of the same one.
                    getIssuesList(0,0,"");

                }

            }
        });

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is anchored at the tapped filter icon.
                makeDialogFilter(v);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each resume with a connection starts the list over from page 1 in mode 0. The filter
        // field keeps whatever the menu last set it to. Without a connection nothing happens here.
        super.onResume();

        if(cd.isConnectingToInternet()) {

            reload(true);

        }

    }

    /**
     * Must run after ButterKnife.bind. It takes the inner ListView that the scroll listener and
     * all the callbacks use.
     */
    private void init() {

        listApproval = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The pull indicator is closed at once, and reload(true) shows the progress bar
                // while page 1 loads. Each reply also calls onRefreshComplete.
                mPullRefreshListView.onRefreshComplete();
                reload(true);
            }

        });
    }

    /**
     * With a connection, starts the unfiltered list over and, if isProgress is set, shows the
     * progress bar. Without one, it shows an alert whose OK button only closes it, and it leaves
     * the list as it was.
     */
    private void reload(boolean isProgress) {

        if(cd.isConnectingToInternet()){

            // clear empties the old list, which the current adapter still holds. The fresh list
            // that follows is the one the page-1 reply builds a new adapter over.
            if(issueList != null) {
                issueList.clear();
            }

            issueList = new ArrayList<>();
            pageNO = 1;
            // Scroll paging stays off until page 1 comes back with rows.
            loadingMore = false;

            if(isProgress) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The request is only queued here, and the footer swap below does not wait for it to
            // finish.
            getIssuesList(0,0,"");

            listApproval.removeFooterView(loadMoreView);

            // A fresh footer is inflated with no parent, so each reload adds a new view rather
            // than re-adding the one removed just above.
            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadMoreView = li.inflate(R.layout.loadmore, null, false);
            listApproval.addFooterView(loadMoreView);

        }else{

            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.no_internet_title))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) { }
                    }).show();

        }


    }

    /**
     * Queues a request for page pageNO in a mode set by the filter argument. In mode 0 nothing is
     * filtered and pages are appended. In mode 1 only keyword is sent and filterId is not used; in
     * mode 2 filterId is sent as the issue type, and in modes 3 and 4 it goes in the last slot.
     * Modes 1 to 4 show the progress bar themselves and replace the rows on success. Any other
     * value sends nothing.
     */
    private void getIssuesList(int filter, int filterId, String keyword){

        if(filter == 0){

            // Mode 0 goes through RetrofitAPICommonsLongTask and passes null for all four filter
            // slots. It does not show the progress bar itself; reload(true) does that.
            RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(1, "SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,null,null,null,null), new Callback<IssueResult>() {
                @Override
                public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {

                    IssueResult result = response.body();

                    try {

                        // Called for every reply, even a null body, so a pull that started the
                        // load is always closed.
                        mPullRefreshListView.onRefreshComplete();

                        if (result != null) {

                            // isRemoved is set in onDestroyView and cleared in onCreateView. A
                            // response arriving after the view is gone is ignored, instead of
                            // touching views that no longer exist.
                            if (!isRemoved) {

                                // The status is compared without regard to case. Any status other
                                // than "Success" or "Invalid Token" only hides the progress bar. A
                                // null status throws and lands in the catch below.
                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    if (result.getData() != null && result.getData().size() > 0) {
                                        // Rows are appended, so page 2 follows page 1 in the same
                                        // list object that the adapter already wraps.
                                        issueList.addAll(result.getData());

                                        // Example: after reload, pageNO is 1, so the reply builds
                                        // the adapter and pageNO becomes 2. The next scroll
                                        // request fetches page 2, appends it, notifies the adapter
                                        // and sets pageNO to 3.
                                        if (pageNO == 1) {
                                            issueDataAdapter = new IssueDataAdapter(getActivity(), issueList, 1);
                                            listApproval.setAdapter(issueDataAdapter);

                                        } else {
                                            issueDataAdapter.notifyDataSetChanged();
                                        }
                                        pageNO = pageNO + 1;
                                        listApproval.removeFooterView(loadMoreView);
                                        // A page with rows re-arms scroll paging; an empty page
                                        // is the end, so paging stays off until page 1 loads again.
                                        loadingMore = true;

                                    } else {
                                        loadingMore = false;
                                        listApproval.removeFooterView(loadMoreView);
                                    }

                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                    // The session is logged out and the list is left unchanged.
                                    session.logoutUser();

                                }
                            }
                        }

                        // Hidden for every handled reply, including a null body or a view that has
                        // already been removed.
                        progressBar.setVisibility(View.GONE);
                    }catch (Exception e){
                        mPullRefreshListView.onRefreshComplete();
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
        else if(filter == 1){

            // Shown here because the filter dialogs that call modes 1 to 4 do not show it
            // themselves.
            progressBar.setVisibility(View.VISIBLE);

            // The priority label passed as keyword goes in the slot after the first null; filterId
            // is not sent.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(1, "SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,null,keyword,null,null), new Callback<IssueResult>() {
                @Override
                public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {

                    IssueResult result = response.body();

                    try {

                        mPullRefreshListView.onRefreshComplete();

                        if (result != null) {

                            if (!isRemoved) {

                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    // The rows are emptied on every successful filtered reply, so
                                    // each filtered result replaces the list instead of adding to
                                    // it.
                                    if(issueList != null && issueList.size()>0){
                                        issueList.clear();
                                        issueList = new ArrayList<>();
                                    }

                                    if(result.getData() != null && result.getData().size()>0) {
                                        issueList.addAll(result.getData());

                                        if (pageNO == 1) {
                                            issueDataAdapter = new IssueDataAdapter(getActivity(), issueList,1);
                                            listApproval.setAdapter(issueDataAdapter);

                                        } else {
                                            issueDataAdapter.notifyDataSetChanged();
                                        }
                                        pageNO = pageNO + 1;
                                        listApproval.removeFooterView(loadMoreView);
                                        loadingMore = true;

                                    }else{
                                        // loadingMore is set even when there are no rows. On the
                                        // paths through the filter menu, the filter field is
                                        // already 1, 2 or 3 at this point, so onScroll still does
                                        // not page.
                                        loadingMore = true;
                                        listApproval.removeFooterView(loadMoreView);
                                    }

                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                    session.logoutUser();

                                }


                            }
                        }

                        progressBar.setVisibility(View.GONE);

                    }catch (Exception e){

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
        else if(filter == 2){

            progressBar.setVisibility(View.VISIBLE);

            // filterId, the chosen issue type ID, is sent in the first filter slot. Apart from
            // that, this reply is handled like mode 1.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(1, "SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,filterId,null,null,null), new Callback<IssueResult>() {
                @Override
                public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {

                    IssueResult result = response.body();

                    try {

                        mPullRefreshListView.onRefreshComplete();

                        if (result != null) {

                            if (!isRemoved) {

                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    if(issueList != null && issueList.size()>0){
                                        issueList.clear();
                                        issueList = new ArrayList<>();

                                    }

                                    if(result.getData() != null && result.getData().size()>0) {
                                        issueList.addAll(result.getData());

                                        if (pageNO == 1) {
                                            issueDataAdapter = new IssueDataAdapter(getActivity(), issueList,1);
                                            listApproval.setAdapter(issueDataAdapter);

                                        } else {
                                            issueDataAdapter.notifyDataSetChanged();
                                        }
                                        pageNO = pageNO + 1;
                                        listApproval.removeFooterView(loadMoreView);
                                        loadingMore = true;

                                    }else{
                                        loadingMore = true;
                                        listApproval.removeFooterView(loadMoreView);
                                    }

                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                    session.logoutUser();

                                }


                            }
                        }

                        progressBar.setVisibility(View.GONE);

                    }catch (Exception e){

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
        else if(filter == 3 || filter == 4){

            progressBar.setVisibility(View.VISIBLE);

            // Customer ids (mode 3) and vendor ids (mode 4) travel in the same last slot, so the
            // request does not tell the two apart. The reply is handled like mode 1.
            RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getUserActiveIssues(1, "SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),pageSize,pageNO,null,null,null,filterId), new Callback<IssueResult>() {
                @Override
                public void onResponse(Call<IssueResult> call, Response<IssueResult> response) {

                    IssueResult result = response.body();

                    try {

                        mPullRefreshListView.onRefreshComplete();

                        if (result != null) {

                            if (!isRemoved) {

                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                    if(issueList != null && issueList.size()>0){
                                        issueList.clear();
                                        issueList = new ArrayList<>();

                                    }

                                    if(result.getData() != null && result.getData().size()>0) {
                                        issueList.addAll(result.getData());

                                        if (pageNO == 1) {
                                            issueDataAdapter = new IssueDataAdapter(getActivity(), issueList,1);
                                            listApproval.setAdapter(issueDataAdapter);

                                        } else {
                                            issueDataAdapter.notifyDataSetChanged();
                                        }
                                        pageNO = pageNO + 1;
                                        listApproval.removeFooterView(loadMoreView);
                                        loadingMore = true;

                                    }else{
                                        loadingMore = true;
                                        listApproval.removeFooterView(loadMoreView);
                                    }

                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                    session.logoutUser();

                                }


                            }
                        }

                        progressBar.setVisibility(View.GONE);

                    }catch (Exception e){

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
    public void onDestroyView(){
        isRemoved = true;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds a new popup menu on every tap, with four items whose action IDs decide the branch
     * taken in onItemClick.
     */
    private void makeDialogFilter(View view) {

        // The item IDs are ID_* constants. The "All" item is added with 4 as its row's tag;
        // onItemClick gets the item's own ID, ID_ALL (0).
        ActionItem itemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem itemByPriority = new ActionItem(ID_BY_PRIORITY, "By Priority", null);
        ActionItem itemByIssueType = new ActionItem(ID_BY_ISSUE_TYPE, "By Issue Type", null);
        ActionItem itemByContactType = new ActionItem(ID_BY_CONTACT_TYPE, "By Contact Type", null);
        itemByContactType.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        mQuickAction.addActionItem(itemByPriority,  ID_BY_PRIORITY);
        mQuickAction.addActionItem(itemByIssueType,  ID_BY_ISSUE_TYPE);
        mQuickAction.addActionItem(itemByContactType,  ID_BY_CONTACT_TYPE);
        mQuickAction.addActionItem(itemAll,  4);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos,
                                    int actionId) {
                source.getActionItem(pos);

                if (actionId == ID_BY_PRIORITY) {

                    // Priority mode: the page and footer are reset, but no request is sent until
                    // OK is pressed in the priority dialog.
                    filter = 1;
                    pageNO =1;
                    listApproval.removeFooterView(loadMoreView);

                    LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = li.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    priorityFilter();
                    mQuickAction.dismiss();

                }
                else if (actionId == ID_BY_ISSUE_TYPE) {

                    // The filter field changes to 2 whether or not a connection is found. Offline,
                    // only the page reset, the footer swap and the type request are skipped, and a
                    // toast is shown instead.
                    filter = 2;

                    if(cd.isConnectingToInternet()) {

                        pageNO =1;
                        listApproval.removeFooterView(loadMoreView);

                        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        loadMoreView = li.inflate(R.layout.loadmore, null, false);
                        listApproval.addFooterView(loadMoreView);


                        // The types come from the server, and the dialog opens only from that
                        // request's reply.
                        issueTypeFilter();
                    }
                    else
                    {
                        toast("Please check your network connectivity.");
                    }

                    mQuickAction.dismiss();

                }
                else if (actionId == ID_ALL) {

                    filter = 0;

                    // All choices are reset, so the next dialogs preselect their first row.
                    // priorityPosition 0 is "All", and customerOrVendor 0 matches no row.
                    // issueTypeId 0 preselects the first type unless a type has ID 0.
                    priorityPosition = 0;
                    issueTypeId =0;
                    customerId = 0;
                    customerOrVendor = 0;

                    pageNO =1;
                    // Paging stays off until page 1 comes back with rows. No progress bar is shown
                    // on this path.
                    loadingMore = false;
                    listApproval.removeFooterView(loadMoreView);

                    LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = li.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    // A new issueList is started and pageNO is 1. The results therefore build a
                    // new adapter over page 1 alone.
                    issueList = new ArrayList<>();
                    getIssuesList(0,0,"");

                    mQuickAction.dismiss();

                }
                else if (actionId == ID_BY_CONTACT_TYPE) {

                    // Contact mode: no request is sent until a customer or vendor has been picked
                    // in the search dialog.
                    filter = 3;
                    pageNO =1;
                    listApproval.removeFooterView(loadMoreView);

                    LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    loadMoreView = li.inflate(R.layout.loadmore, null, false);
                    listApproval.addFooterView(loadMoreView);

                    contactFilter();
                    mQuickAction.dismiss();

                }
            }
        });
        itemByContactType.setSticky(true);
        mQuickAction.show(view);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Offers four fixed labels. Their index is what gets stored in priorityPosition, and index 0
     * means no priority filter.
     */
    private void priorityFilter() {

        ArrayList<String> priorityList = new ArrayList<>();
        priorityList.add("All");
        priorityList.add("High");
        priorityList.add("Medium");
        priorityList.add("Lowest");

        if(priorityList.size()>0){
            priorityDialog = onCreateDialogSingleChoicePriority(priorityList);
            priorityDialog.show();
        }

    }

    /**
     * Builds a single-choice dialog over the labels in array. It preselects priorityPosition when
     * that is a valid index and the first row otherwise; for example, priorityPosition 2 checks
     * "Medium" and 7 checks "All".
     */
    public Dialog onCreateDialogSingleChoicePriority(final ArrayList<String> array) {

        int selected = 0;

        final CharSequence[] convertedArrayName = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            convertedArrayName[i] = array.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(array!=null){

            for (int p=0; p<array.size(); p++){

                if(priorityPosition == p){
                    selected = p;
                    break;
                }
            }
        }

        builder
                // Set the dialog title
                .setTitle("Select Priority")
                // Specify the list array, the items to be selected by default (null for none),
                // and the listener through which to receive callbacks when items are selected
                .setSingleChoiceItems(convertedArrayName, selected, new DialogInterface.OnClickListener() {

                    // Tapping a row only moves the check mark; the choice is read when OK is
                    // pressed.
                    public void onClick( DialogInterface dialog, int which) {
                    }
                }

                )
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

                                // Picking the current choice only shows a toast; for example,
                                // picking "High" while priorityPosition is 1 sends no request.
                                if(priorityPosition == selectedPosition){
                                    toast(getString(R.string.this_filtering_is_already_by)+" "+array.get(selectedPosition));
                                }else {

                                    priorityPosition = selectedPosition;

                                    // Position 0 switches to mode 0 with no filter. Any other
                                    // position sends its label as the keyword in mode 1; for
                                    // example, position 3 sends "Lowest".
                                    if(priorityPosition == 0){

                                        getIssuesList(0,0,"");

                                    }else {

                                        getIssuesList(1,priorityPosition, array.get(selectedPosition).toString());
                                    }
                                }

                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();


    }

    /**
     * Asks the server for issue types and opens the type dialog from the reply. "Invalid Token"
     * logs the session out, and a Success reply with a null or empty type list shows neither a
     * dialog nor a message.
     */
    private void issueTypeFilter() {

        RetrofitAPICommons.enqueue(RetrofitClient.getCommonServiceLongTask(getActivity().getApplicationContext()).getIssueTypeList("SalesPro",session.getUserID(),session.getCompanyID(),session.getTokenID(),null,null), new Callback<IssueTypeResult>() {
            @Override
            public void onResponse(Call<IssueTypeResult> call, Response<IssueTypeResult> response) {

                IssueTypeResult result = response.body();

                try {

                    // Called here too, although this request only loads the dialog's choices.
                    mPullRefreshListView.onRefreshComplete();

                    if (result != null) {

                        if (!isRemoved) {

                            if (result.getStatus().equalsIgnoreCase("Success")) {

                                if(result.getData() != null && result.getData().size()>0) {


                                    ArrayList<IssueTypeData> listIssueType = result.getData();

                                    if(listIssueType != null && listIssueType.size()>0){

                                        issueTypeDialog = onCreateDialogSingleChoiceIssueType(listIssueType);
                                        issueTypeDialog.show();
                                    }

                                    else {

                                        toast(getString(R.string.there_is_no_issue_type));
                                    }

                                }


                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                                session.logoutUser();

                            }


                        }
                    }

                    progressBar.setVisibility(View.GONE);

                }catch (Exception e){

                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<IssueTypeResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                t.printStackTrace();
                // The pull indicator is not reset here, unlike in the list callbacks. The toast is
                // skipped once the fragment is detached.
                if (isAdded()) toast(getString(R.string.connection_timeout));

            }
        });

    }

    /**
     * Labels the rows with the type names and preselects the row whose ID equals issueTypeId.
     * Example: after the "All" menu choice, issueTypeId is 0, so with type IDs 3, 5 and 8 nothing
     * matches and the first row is checked.
     */
    public Dialog onCreateDialogSingleChoiceIssueType(final ArrayList<IssueTypeData> array) {

        int selected = 0;

        final CharSequence[] convertedArrayName = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            convertedArrayName[i] = array.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(array!=null){

            for (int p=0; p<array.size(); p++){


                if(issueTypeId == array.get(p).getID()){

                    selected = p;
                    break;

                }
            }
        }

        builder
                // Set the dialog title
                .setTitle("Select Issue Type")
                // Specify the list array, the items to be selected by default (null for none),
                // and the listener through which to receive callbacks when items are selected
                .setSingleChoiceItems(convertedArrayName, selected, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }

                )
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

                        // Repeating the current type only shows a toast. Otherwise the type's ID
                        // is stored and sent in mode 2.
                        if(issueTypeId == array.get(selectedPosition).getID()){

                            toast(getString(R.string.this_filtering_is_already_by)+" "+array.get(selectedPosition).getName());
                        }
                        else {

                            issueTypeId = array.get(selectedPosition).getID();
                            getIssuesList(2,issueTypeId, "");

                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();


    }

    /**
     * Two fixed labels: position 0 is customer and position 1 is vendor, matching customerOrVendor
     * values 1 and 2.
     */
    private void contactFilter() {

        ArrayList<String> contactList = new ArrayList<>();
        contactList.add("Customer");
        contactList.add("Vendor");

        if(contactList.size()>0){
            contactDialog = onCreateDialogSingleChoiceContactType(contactList);
            contactDialog.show();
        }

    }

    /**
     * Preselects the row whose position plus 1 equals customerOrVendor. Example: 2 checks
     * "Vendor", while 0 matches no row and leaves "Customer" checked.
     */
    public Dialog onCreateDialogSingleChoiceContactType(final ArrayList<String> array) {

        int selected = 0;

        final CharSequence[] convertedArrayName = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            convertedArrayName[i] = array.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if(array!=null){

            for (int p=0; p<array.size(); p++){

                if(customerOrVendor == p+1){
                    selected = p;
                    break;
                }
            }
        }

        builder
                // Set the dialog title
                .setTitle("Select Contact Type")
                // Specify the list array, the items to be selected by default (null for none),
                // and the listener through which to receive callbacks when items are selected
                .setSingleChoiceItems(convertedArrayName, selected, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }

                )
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Unlike the other dialogs, there is no check for a repeated choice, so
                        // each OK opens a search dialog again. No request is sent until a row has
                        // been picked.
                        if (selectedPosition == 0) {

                            customerOrVendor = 1;
                            showCustomerDialog();
                        } else if (selectedPosition == 1) {

                            customerOrVendor = 2;
                            showVendorDialog();
                        }

                    }
                })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()

                {
                    @Override
                    public void onClick(DialogInterface dialog,int id){

                }
                    });

                // Create the AlertDialog object and return it
                return builder.create();


    }

    /**
     * Opens a search dialog over the local customers and stores it in the static dialog field so
     * that onDestroyView can dismiss it. The dialog cannot be cancelled, so the close link
     * dismisses it. Every adapter made here gets this fragment.
     */
    private void showCustomerDialog() {

        dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);

        // Builds a bold, underlined label from the refresh string.
        tv_refresh.setText(Html.fromHtml("<b>" + "<u>"
                + getString(R.string.refresh)
                + "</u>" + "</b>"));


        listCust = db.getCustomersWithPendingCustomer(getActivity(),false);

        if(listCust !=null) {

            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust,27,this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // Trimmed, and stored in the static field on each change.
                tmpTextCustomer = ""+eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpCheckDataList = new ArrayList<>();


                // A row matches if its name contains the text, ignoring case, or its mobile number
                // contains the text exactly as typed. For example, "ra" matches the name "Ravi",
                // while "98" matches numbers that contain 98. With a null or empty listCust, the
                // list is left as it was.
                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {

                            if (listCust.get(i).getName().toLowerCase()
                                    .contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo()
                                    .contains(tmpTextCustomer)) {

                                tmpCheckDataList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpCheckDataList);

                        // Both branches build the adapter over the matches, so when nothing
                        // matches the list is simply empty.
                        if (tmpCheckDataList.size() > 0) {

                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpCheckDataList,27,IssueCreatedByMeFragment.this);
                            list_contacts.setAdapter(customerAdapterDialog);


                        } else {

                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpCheckDataList,27,IssueCreatedByMeFragment.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        }

                    } else {

                        // Empty text brings back the full list.
                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust,27,IssueCreatedByMeFragment.this);
                        list_contacts.setAdapter(customerAdapterDialog);
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }

        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Clearing the box fires the watcher, which shows the old full list. The database
                // read that follows then replaces it with fresh rows.
                eTxtSearch.setText("");

                listCust = db.getCustomersWithPendingCustomer(getActivity(),false);
                if(listCust!=null) {

                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 27,IssueCreatedByMeFragment.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }


            }

        });

        dialog.show();

    }

    /**
     * Called by CustomerAdapter with the picked id, in the full or the filtered list. An id of 0,
     * no contact, is ignored. Otherwise the id is sent as the contact filter in mode 3 or 4.
     */
    public void setCustomerFromAdapter(int customerId){

        if(customerId > 0){

            // Picks the mode from the contact type chosen earlier: 1 sends mode 3 and 2 sends mode
            // 4. For example, vendor id 42 becomes getIssuesList(4, 42, ""). When customerOrVendor
            // is 0, nothing is sent.
            if(customerOrVendor == 1){

                getIssuesList(3,customerId,"");

            }
            else if(customerOrVendor == 2){

                getIssuesList(4,customerId,"");

            }
        }

    }

    /**
     * The same as showCustomerDialog, but over db.getVendors(). It shares the static dialog,
     * listCust and eTxtSearch fields with it, so these refer to whichever search dialog was opened
     * last.
     */
    private void showVendorDialog() {

        dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tv_refresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tv_refresh.setVisibility(View.VISIBLE);

        tv_refresh.setText(Html.fromHtml("<b>" + "<u>"
                + getString(R.string.refresh)
                + "</u>" + "</b>"));


        // Replaces listCust with the vendor rows, which the search box and the refresh link then
        // use.
        listCust = db.getVendors();

        if(listCust !=null) {

            customerAdapterDialog = new CustomerAdapter(getActivity(), listCust,27,this);
            list_contacts.setAdapter(customerAdapterDialog);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                tmpTextCustomer = ""+eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpCheckDataList = new ArrayList<>();


                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {

                            if (listCust.get(i).getName().toLowerCase()
                                    .contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo()
                                    .contains(tmpTextCustomer)) {

                                tmpCheckDataList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpCheckDataList);

                        if (tmpCheckDataList.size() > 0) {

                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpCheckDataList,27,IssueCreatedByMeFragment.this);
                            list_contacts.setAdapter(customerAdapterDialog);


                        } else {

                            customerAdapterDialog = new CustomerAdapter(getActivity(), tmpCheckDataList,27,IssueCreatedByMeFragment.this);
                            list_contacts.setAdapter(customerAdapterDialog);

                        }

                    } else {

                        customerAdapterDialog = new CustomerAdapter(getActivity(), listCust,27,IssueCreatedByMeFragment.this);
                        list_contacts.setAdapter(customerAdapterDialog);
                    }
                }


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        ll_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }

        });

        tv_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // As in the customer dialog, clearing the box shows the old full list first,
                // before the vendors are read again below.
                eTxtSearch.setText("");

                listCust = db.getVendors();
                if(listCust!=null) {

                    customerAdapterDialog = new CustomerAdapter(getActivity(), listCust, 27,IssueCreatedByMeFragment.this);
                    list_contacts.setAdapter(customerAdapterDialog);
                }


            }

        });

        dialog.show();

    }

}
