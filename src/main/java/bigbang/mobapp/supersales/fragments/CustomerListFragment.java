/*
 * Shows a searchable, filterable list of customers, read from the local database or, in online
 * mode, fetched from the server by search text. Offline, getCustomers loads rows by user or by
 * segment into customerList and sorts them by name, and the search box filters that list in
 * memory. The fields type, userID and segmentID are set by the filter menu and its dialogs, and
 * they decide which query getCustomers runs on start, on pull-to-refresh and after a sync. The
 * Refresh link pages through the server, clears the local customer table before the first page is
 * written, and reloads the list after the last page. Online, typing three characters schedules a
 * delayed server search, and its results replace the list.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.BeatRootActivity;
import bigbang.mobapp.supersales.CustomerHistoryActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomerListAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.CommonServiceAPI;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerListFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.list_customers) PullToRefreshView mPullRefreshListView;
    private CustomerListAdapter customerListAdapter;
    @BindView(R.id.progressBar_customer) ProgressBar progressBar;
    @BindView(R.id.txt_vendor_heading) TextView tvVendorHeading;
    @BindView(R.id.txt_view_customer_history) TextView tvCustomerHistory;
    @BindView(R.id.txt_locate_customer) TextView txtLocateCustomer;
    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.imageView_filter) ImageView ivFilter;
    @BindView(R.id.txt_refresh) TextView txtRefresh;
    /**
     * The list that the search box filters against. getCustomers or an online search replaces it,
     * and each change builds a new adapter rather than notifying the old one.
     */
    ArrayList<CustomerVendorResult> customerList;
    /**
     * These are the current filter keys. Choosing "All" resets both to 0.
     */
    private int userID = 0, segmentID = 0;
    /**
     * Selects the query in getCustomers: 1 is by user and 2 is by segment. No other value is
     * assigned here.
     */
    private int type = 1;
    public ArrayList<UpdateUserData> userList;
    public Dialog userDialog;
    public Dialog segmentDialog;
    ListView listCustomer;
    /**
     * Set from the session in onCreateView. When true, search goes to the server, the filter icon
     * is disabled and no local list is loaded at start.
     */
    boolean isCustomerOnline = false;

    /**
     * A pending search message is removed before each new one, so only the last three-character
     * text within 300 ms triggers a request.
     */
    private static final long AUTO_COMPLETE_DELAY = 300;
    private Handler handler;
    /**
     * This is the paging cursor for callGetCustomerAPI. After the last page it is reset to 1, and
     * totalPage to 0.
     */
    private int pageNO = 1;
    int totalPage = 0;
    private static final int ID_ALL = 1;
    private static final int ID_SEGMENT = 2;
    private static final int ID_USER = 3;
    private static final int TRIGGER_AUTO_COMPLETE = 100;
    /**
     * True at the start of a sync run. It limits the progress bar and the clearing of local
     * customers to the first page of the run, and it is set back to true after the last page.
     */
    boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_customers, container, false);

        // Binding must come before any @BindView field is used below.
        ButterKnife.bind(this, rootView);

        //...set new custom font to all view elements
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) rootView.getRootView(), font);

        // Adapters are set on the inner ListView directly, not on the pull-to-refresh wrapper.
        listCustomer = mPullRefreshListView.getRefreshableView();
        tvVendorHeading.setText(Html.fromHtml("<b>" + "Customer List" + "</b>"));
        tvCustomerHistory.setText(Html.fromHtml("<u>" + "View Customer History" + "</u>"));
        tvCustomerHistory.setOnClickListener(this);
        txtLocateCustomer.setText(Html.fromHtml("<u>" + "Locate Customer" + "</u>"));
        txtLocateCustomer.setOnClickListener(this);
        ivFilter.setOnClickListener(this);
        txtRefresh.setText(Html.fromHtml("<b><u>" + "Refresh" + "</u></b>"));
        // For role ID 9 the customer history link is hidden.
        if (session.getRoleID() == 9) {
            tvCustomerHistory.setVisibility(View.GONE);
        }
        // The Refresh link shows only when the session's customer-online flag is 0.
        if (session.getCustomerOnline() == 0) {
            txtRefresh.setVisibility(View.VISIBLE);
        } else {
            txtRefresh.setVisibility(View.GONE);
        }

        //----------Customer Search --------------
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // In online mode, texts of up to three characters are not filtered locally, and
                // exactly three characters reschedules the server search. Longer texts filter
                // customerList, which then holds the last server result. For example, typing "abc"
                // schedules a search, and "abcd" then narrows the returned rows locally. In
                // offline mode every change filters locally.
                if (isCustomerOnline && s != null && s.length() <= 3) {
                    if (s.length() == 3) {
                        handler.removeMessages(TRIGGER_AUTO_COMPLETE);
                        handler.sendEmptyMessageDelayed(TRIGGER_AUTO_COMPLETE, AUTO_COMPLETE_DELAY);
                    }
                } else {
                    String txtSearch = "" + etSearch.getText().toString().trim();
                    ArrayList<CustomerVendorResult> sList = new ArrayList<CustomerVendorResult>();
                    // When customerList is null or empty, the adapter is left as it is.
                    if (customerList != null && customerList.size() > 0) {
                        if (txtSearch.length() > 0) {
                            for (int i = 0; i < customerList.size(); i++) {

                                // Names match regardless of case, while mobile numbers match as a
                                // plain substring. For example, "ram" matches "Ramesh", and "98"
                                // matches any number containing 98.
                                if (customerList.get(i).getName().toLowerCase().contains(txtSearch.toLowerCase()) ||
                                        customerList.get(i).getMobileNo().contains(txtSearch)) {
                                    sList.add(customerList.get(i));
                                }
                            }
                            // No matches sets an empty adapter, so the list shows nothing rather
                            // than the old rows.
                            if (sList.size() > 0) {
                                customerListAdapter = new CustomerListAdapter(getActivity(), sList);
                                listCustomer.setAdapter(customerListAdapter);
                            } else {
                                ArrayList<CustomerVendorResult> emptyList = new ArrayList<CustomerVendorResult>();
                                customerListAdapter = new CustomerListAdapter(getActivity(), emptyList);
                                listCustomer.setAdapter(customerListAdapter);
                            }

                        } else {
                            // An empty search restores the full, unfiltered list.
                            customerListAdapter = new CustomerListAdapter(getActivity(), customerList);
                            listCustomer.setAdapter(customerListAdapter);
                        }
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

        // The handler is assigned before getCustomers below, whose setText("") fires the watcher.
        // Messages run on the thread that created it.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    case TRIGGER_AUTO_COMPLETE:

                        // The text is checked again because it may have been cleared during the
                        // delay. The search uses the text as it is now, not as it was when
                        // scheduled.
                        if (!TextUtils.isEmpty(etSearch.getText())) {
                            callCustomerAPIForFilter(etSearch.getText().toString());
                        }
                        break;
                }
                return false;
            }
        });

        if (session != null && session.getCustomerOnline() == 1) {
            isCustomerOnline = true;
            ivFilter.setEnabled(false);
        } else {
            isCustomerOnline = false;
            ivFilter.setEnabled(true);
        }
        // Offline, the local list loads at once with userID 0. Online, the list stays empty until
        // a search returns.
        if (!isCustomerOnline)
            getCustomers(userID, false);

        // Pull-to-refresh reloads only from the local database, using the current filter.
        // isRefresh true stops the pull indicator.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (type == 1) {
                    getCustomers(userID, true);
                } else if (type == 2) {
                    getCustomers(segmentID, true);
                }
            }
        });
        return rootView;
    }

    /**
     * Starts a server sync from the current pageNO, but only when a connection is reported.
     */
    @OnClick(R.id.txt_refresh)
    public void refresh() {
        if (cd.isConnectingToInternet()) {
            callGetCustomerAPI();
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Loads customers for id under the current type, sorts them by lowercase name and shows them.
     * For example, "bob", "Alice" and "carl" sort to Alice, bob, carl.
     */
    private void getCustomers(int id, boolean isRefresh) {
        customerList = new ArrayList<CustomerVendorResult>();
        if (type == 1) {
            customerList = db.getCustomersByUser(getActivity(), true, id);
        } else if (type == 2) {
            customerList = db.getCustomersBySegment(true, id);
        }
        Collections.sort(customerList, new Comparator<CustomerVendorResult>() {
            @Override
            public int compare(CustomerVendorResult lhs, CustomerVendorResult rhs) {
                return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
            }
        });
        // Clearing the search keeps the box in line with the full list. Offline, this fires the
        // watcher, which already sets a full-list adapter before the one set below.
        etSearch.setText("");

        // If the query returns no rows, the adapter is replaced with an empty list so the previous
        // rows do not stay on screen.
        if (customerList != null) {
            customerListAdapter = new CustomerListAdapter(getActivity(), customerList);
            listCustomer.setAdapter(customerListAdapter);
        }
        // Only refresh paths (pull-down and the end of a sync) pass true, so the pull indicator is
        // stopped.
        if (isRefresh)
            mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // History and locate open their screens only when a connection is reported. The filter
        // icon opens the quick-action menu.
        if (v.getId() == R.id.txt_view_customer_history) {
            if (cd.isConnectingToInternet()) {
                Intent intent = new Intent(getActivity(), CustomerHistoryActivity.class);
                getActivity().startActivity(intent);
            } else {
                toast("Please check your network connectivity.");
            }
        } else if (v.getId() == R.id.imageView_filter) {
            makeDialogFilter(v);
        } else if (v.getId() == R.id.txt_locate_customer) {
            if (cd.isConnectingToInternet()) {
                Intent locateIntent = new Intent(getActivity(), BeatRootActivity.class);
                getActivity().startActivity(locateIntent);
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }

    /**
     * Reads the users that have customers and maps them to user records through getLowerUsers,
     * then offers them in a single-choice dialog. If the first query is empty, nothing is shown
     * and no message appears.
     */
    private void userFilter() {
        ArrayList<LowerUserData> userList = db.getCustomerUsers();
        if (userList != null && userList.size() > 0) {
            this.userList = db.getLowerUsers(userList);
            if (this.userList != null) {
                userDialog = onCreateDialogSingleChoice(this.userList);
                userDialog.show();
            } else {
                Toast.makeText(getActivity(), "There is no customer.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Labels each entry as "first last" and preselects the row whose user ID equals userID, or row
     * 0 if none does. For example, userID 0 with no user 0 in the list preselects the first
     * person.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        //Initialize the Alert Dialog
        CharSequence[] item = new CharSequence[array.size()];
        int position = 0;
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    position = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(item, position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Reads the row checked when Ok is pressed, since the item listener itself
                        // does nothing.
                        int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Choosing the same user only shows a toast when the list is already in
                        // user mode. Coming from segment mode, the list still reloads by that
                        // user.
                        if (type == 1 && userID == array.get(pos).getUserID()) {
                            toast("This filtering is already by " + array.get(pos).getFirstName());
                        } else {

                            userID = array.get(pos).getUserID();
                            type = 1;
                            getCustomers(userID, false);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel button clicked
                    }
                });

        return builder.create();
    }

    private void makeDialogFilter(View v) {
        // Reads the advanced settings into the shared setting field. Only the custom-tagging value
        // decides whether "By Sales Person" is offered.
        setting = session.getAdvanceSettings();
        ActionItem item_segm = new ActionItem(ID_SEGMENT, "By Segment", null);
        ActionItem item_user = new ActionItem(ID_USER, "By Sales Person", null);
        ActionItem item_all = new ActionItem(ID_ALL, "All", null);
        item_segm.setSticky(true);
        final QuickAction mQuickAction = new QuickAction(getActivity());
        mQuickAction.addActionItem(item_all);
        mQuickAction.addActionItem(item_segm);
        // The sales-person option appears only when custom tagging equals 3, after "All" and "By
        // Segment".
        if (setting.getCustomTagging() == 3)
            mQuickAction.addActionItem(item_user);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                if (actionId == ID_SEGMENT) {
                    segmentFilter();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    // "All" clears both filter keys and returns to user mode with id 0.
                    segmentID = 0;
                    userID = 0;
                    type = 1;
                    getCustomers(0, false);
                    mQuickAction.dismiss();
                } else if (actionId == ID_USER) {
                    userFilter();
                    mQuickAction.dismiss();
                }
            }

        });
        item_segm.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Offers the segments from getCSList(0) in a dialog, or shows a toast when there are none.
     */
    private void segmentFilter() {
        ArrayList<CSData> csList = db.getCSList(0);
        if (csList != null && csList.size() > 0) {
            segmentDialog = onCreateDialogSingleChoiceSegment(csList);
            segmentDialog.show();
        } else {
            Toast.makeText(getActivity(), "There is no customer segment.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like the user dialog, but the labels are segment values, the row is preselected by
     * segmentID, and Ok switches type to 2.
     */
    public Dialog onCreateDialogSingleChoiceSegment(final ArrayList<CSData> array) {

        //Initialize the Alert Dialog
        CharSequence[] item = new CharSequence[array.size()];
        int position = 0;
        for (int i = 0; i < array.size(); i++) {
            item[i] = array.get(i).getCustomerSegmentValue();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (segmentID == array.get(i).getID()) {
                    position = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Segment")
                .setSingleChoiceItems(item, position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // This repeat check compares segmentID alone, without looking at type.
                        if (segmentID == array.get(pos).getID()) {
                            toast("This filtering is already by " + array.get(pos).getCustomerSegmentValue());
                        } else {
                            segmentID = array.get(pos).getID();
                            type = 2;
                            getCustomers(segmentID, false);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel button clicked
                    }
                });

        return builder.create();
    }

    /**
     * Fetches one page and calls itself for the next until totalPage is reached. For example, with
     * 3 pages: page 1 shows progress, clears the table and inserts its rows; pages 2 and 3 insert
     * theirs. After page 3 the cursor is reset and the list reloads from the database.
     */
    private void callGetCustomerAPI() {


        if (isFirst)
            showProgressbar("");
        final CommonServiceAPI apiCommons = RetrofitClient.getCommonServiceLongTask
                (getActivity().getApplicationContext());
        Call<MapCustomerResponse> call = apiCommons.getTaggedCustomersDetails
                (session.getCompanyID() + "", pageNO + "", "SalesPro", null, session.getUserID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse rs = response.body();
                // An empty body only hides the progress indicator, and the paging state is left as
                // it is.
                if (rs == null) {
                    dismiss();
                    return;
                }
                CustomerVendorMain result = rs.getMap();
                if (result.getStatus().equalsIgnoreCase("Success")) {
                    if (isFirst) {
                        // The table is cleared only after the first page succeeds, so a failed
                        // first request keeps the old local data.
                        db.deleteCustomer();
                        isFirst = false;
                    }
                    totalPage = result.getTotalPages();
                    if (result.getData() != null && result.getData().size() > 0) {
                        db.insertAllCustomersLogin(result.getData());
                    }
                    // totalPage comes from each response, so the loop stops at whatever the latest
                    // page reports.
                    if (pageNO < totalPage) {
                        pageNO = pageNO + 1;
                        callGetCustomerAPI();
                    } else {
                        isFirst = true;
                        pageNO = 1;
                        totalPage = 0;
                        dismiss();

                        if (type == 1) {
                            getCustomers(userID, true);
                        } else if (type == 2) {
                            getCustomers(segmentID, true);
                        }

                    }
                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // An invalid token logs the user out, and the progress indicator is not
                    // dismissed on this path.
                    session.logoutUser();
                } else {
                    Log.d("Message", result.getMessage());
                    toast(result.getMessage());
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();
            }
        });
    }

    /**
     * Asks the server for page 1 of customers matching searchTxt. When rows come back, they
     * replace customerList and the adapter, so longer typed text then filters them locally. An
     * empty result leaves the previous rows shown.
     */
    private void callCustomerAPIForFilter(final String searchTxt) {

        showProgressbar("");
        final CommonServiceAPI apiCommons = RetrofitClient.getCommonServiceLongTask
                (getActivity().getApplicationContext());
        Call<MapCustomerResponse> call = apiCommons.getTaggedCustomersDetailsForApp
                (session.getCompanyID() + "", "1", "SalesPro", searchTxt, session.getUserID(), session.getTokenID());
        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {
            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse rs = response.body();
                if (rs != null) {
                    CustomerVendorMain result = rs.getMap();
                    if (result.getStatus().equalsIgnoreCase("Success")) {

                        if (result.getData() != null && result.getData().size() > 0) {
                            customerList = new ArrayList<CustomerVendorResult>();
                            customerList = result.getData();

                            if (customerList != null && customerList.size() > 0) {
                                customerListAdapter = new CustomerListAdapter(getActivity(), customerList);
                                listCustomer.setAdapter(customerListAdapter);
                            }
                        }
                        dismiss();
                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        Log.d("Message", result.getMessage());
                        toast(result.getMessage());
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                dismiss();
            }
        });
    }
}
