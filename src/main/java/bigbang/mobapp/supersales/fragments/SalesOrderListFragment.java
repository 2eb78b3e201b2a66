/*
 * Shows the locally stored sales orders in a pull-to-refresh list and lets the user sort them,
 * filter them, open them, send dispatch records for selected orders, and start other tasks from a
 * floating plus menu. Every list change reads from the local database through db using the shared
 * sortType, filterType, filterText and selectedEndDate, then swaps in a new SalesOrderAdapter.
 * Scrolling to the last row starts fetchSO, which pulls one page of orders from the server, stores
 * it in the database and re-reads the list. A broadcast with action "activity" clears the filter
 * and reloads the list. The pending despatch mode reuses filter value 7 and shows the date range
 * row and the dispatch button; the orders picked there are posted to the server and then marked as
 * dispatched locally.
 */
package bigbang.mobapp.supersales.fragments;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.PurchaseOrderListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SOHistoryActivity;
import bigbang.mobapp.supersales.ShowSOProductDriveActivity;
import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.SalesOrderAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.SOProductDriveResult;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for SalesOrderListFragment
 */

public class SalesOrderListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from mPullRefreshListView in init, and every adapter swap and footer change goes
     * through this inner ListView, so it is null until init has run.
     */
    ListView lvSalesOrder;
    /**
     * Sort ids and filter ids share the numeric values 1 to 4, but each sort id is only stored in
     * sortType and each filter id only in filterType. So ID_DESC_SALES_ORDER_NO and ID_ALL, both
     * 3, do not collide.
     */
    private static final int ID_ASC_SALES_ORDER_NO = 2;
    private static final int ID_DESC_SALES_ORDER_NO = 3;

    /**
     * ID_BY_USER is used by both menus: the sort menu labels it "By Order Created" and the filter
     * menu labels it "By Sales Person". As a filter it narrows the list to the person held in
     * userID.
     */
    private static final int ID_BY_USER = 4;
    private static final int ID_ALL = 3;
    private static final int ID_BY_CUSTOMER = 1;
    private static final int ID_BY_PRODUCT = 2;
    private static final int ID_BY_CUSTOMER_SORT = 1;
    private static final int ID_BY_SALES_ORDER_VALUE = 4;

    private static final int ID_BY_CREATED_DATE = 6;
    private static final int ID_BY_PRODUCT_CATEGORY = 5;
    /**
     * Value 7 serves two roles. It is the id of the filter action that opens the server product
     * drive report, and it is the filterType set by the pending despatch action. While filterType
     * holds 7, paging stops and onResume keeps the dispatch controls visible.
     */
    private static final int ID_BY_PRODUCT_DRIVE = 7;
    /**
     * This is only an action id: choosing it sets filterType to ID_BY_PRODUCT_DRIVE, and nothing
     * in this class stores 8 in filterType.
     */
    private static final int ID_BY_PENDING_DESPATCH = 8;

    @BindView(R.id.pull_lv_sales_order)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    /**
     * Next server page that fetchSO requests. It starts at 2, goes up by one only after a fetch
     * returns Success, and reload does not reset it.
     */
    int pageNo = 2;

    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.tv_so_history)
    CustomTextView tvHistory;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.txt_view_purchase_order)
    CustomTextView txtViewPurchaseOrder;
    @BindView(R.id.iv_horizontal_divider)
    View ivDivider;
    @BindView(R.id.btnAddDispatch)
    Button btnAddDispatch;
    @BindView(R.id.btnOk)
    Button btnOk;
    @BindView(R.id.checkboxSelectAll)
    CheckBox checkboxSelectAll;
    /**
     * A value of 0 in either field means no sort or no filter. Every local query reads both
     * fields, so a choice lasts through reloads and paging until the broadcast or a finished
     * dispatch resets filterType to 0.
     */
    private int sortType = 0;
    private int filterType = 0;
    /**
     * Footer row at the bottom of the list. reload removes the old footer and inflates a new one,
     * and the paging paths remove it when no further pages should load.
     */
    private View loadMoreView;
    /**
     * Static and shared by the customer, product and category search dialogs. Each show method
     * replaces it, so it holds only the dialog opened most recently.
     */
    public static Dialog dialog;
    public EditText eTxtSearch;
    /**
     * Last trimmed text typed into the customer search. tmpTextProduct below is written by both
     * the product search and the category search.
     */
    public static String tmpTextCustomer;
    public static String tmpTextProduct;
    /**
     * Id of the sales person in the active user filter, 0 until someone is picked. The user dialog
     * reads it to preselect a row and to detect that the same person was picked again.
     */
    private int userID = 0;
    private int catID = 0;
    /**
     * Lower-cased, trimmed text of the last filter. reload, sorting and fetchSO's refresh reuse it
     * so they keep the same filter.
     */
    private String filterText = "";
    /**
     * Guards the scroll listener so a second fetch cannot start while one is running. Once set to
     * true with nothing left to clear it, it also blocks further page requests.
     */
    private boolean loadingMore = false;
    private ArrayList<MenuList> menuList = new ArrayList<>();

    /**
     * Orders currently behind the adapter. Select-all, dispatch and both fetch tasks change this
     * list in place, while filters, sorts and reload replace it with a new one.
     */
    private ArrayList<SalesOrder> list;
    /**
     * Names offered by the sales person filter. It stays null when db has no SO users, and in that
     * case choosing that filter opens nothing.
     */
    private ArrayList<UpdateUserData> userList;
    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    private Dialog userDialog;
    private SalesOrderAdapter adapter;
    private View rootView;
    @BindView(R.id.rlDate)
    RelativeLayout rlDate;
    /**
     * Uses a four-digit year, two-digit month and two-digit day separated by slashes, with
     * Locale.US, so the date strings keep the same shape whatever the device locale.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * All three pickers are built once in init by setDailyDate, setStartDate and setEndDate; the
     * click handlers only show the prebuilt dialogs.
     */
    private DatePickerDialog datePickerDialog, startDatePickerDialog, endDatePickerDialog;
    /**
     * String dates used by the queries and the pickers. selectedDate drives the created-date
     * filter, selectedStartDate is the filter text of the pending despatch mode, and
     * selectedEndDate is the last argument of every list query.
     */
    private String selectedDate = "", selectedStartDate = "", selectedEndDate = "";
    @BindView(R.id.et_start_date)
    EditText et_start_date;
    @BindView(R.id.et_end_date)
    EditText et_end_date;
    /**
     * Joda copies of the initial dates. They are read only to give each picker its starting day.
     */
    private DateTime startDate, endDate, date;
    /**
     * Endpoint that fetchSO calls with a GET request and paged parameters.
     */
    private String GET_SALES_ORDER_LIST = "https://orders.example:8080/salesproprod/getsyncsalesorders";
    /**
     * Endpoint for fetchPendingDespatchSO, which asks it for a single page of up to 2000 orders.
     */
    private String GET_PENDING_SALES_ORDER_LIST = "https://orders.example:8080/salesproprod/getPendingDispatchOrders";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must be inflated and bound before init runs, because init uses the bound
        // views straight away.
        rootView = inflater.inflate(R.layout.activity_sales_order, container, false);
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.sales_order), false);
        // ButterKnife has filled every @BindView field and wired the @OnClick methods from
        // rootView. The cast above requires the host activity to be a HomeActivity.
        init();
        return rootView;
    }

    /**
     * Sets the default date range, decides which plus buttons show, attaches the list listeners,
     * and only then calls reload, so the first list load happens after every listener is in place.
     */
    private void init() {
        tvHistory.setText(Html.fromHtml("<u>" + getString(R.string.history) + "</u>"));
        // The dispatch button and the date row start hidden; only the pending despatch mode shows
        // them.
        btnAddDispatch.setVisibility(View.GONE);
        rlDate.setVisibility(View.GONE);
        try {
            dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar newCalendar = Calendar.getInstance();
            // The created-date filter and the end of the range both start at today.
            selectedDate = dateFormatter.format(newCalendar.getTime());
            selectedEndDate = dateFormatter.format(newCalendar.getTime());

            // The date is parsed back from its formatted string, which drops the time of day, so
            // the DateTime fields start at midnight.
            Date date = dateFormatter.parse(selectedDate);
            this.date = new DateTime(date);
            this.endDate = new DateTime(date);

            Calendar newStartCalendar = Calendar.getInstance();
            // Sets the month to the current month minus three, written as (m + 1) - 4. Calendar is
            // lenient by default, so a negative month rolls back into the year before: in January
            // (month 0) the value becomes -3, which lands on October of the previous year.
            newStartCalendar.set(Calendar.MONTH, ((newStartCalendar.get(Calendar.MONTH) + 1) - 4));

            selectedStartDate = dateFormatter.format(newStartCalendar.getTime());
            Date startDate = dateFormatter.parse(selectedStartDate);
            this.startDate = new DateTime(startDate);

            // TYPE_NULL keeps the soft keyboard away, so the two date fields change only through
            // the start and end pickers.
            et_start_date.setInputType(InputType.TYPE_NULL);
            et_end_date.setInputType(InputType.TYPE_NULL);

            et_start_date.setText(selectedStartDate);
            et_end_date.setText(selectedEndDate);

            // The pickers are built only after the DateTime fields are set, because each picker
            // reads its starting day from them. An exception earlier in this block skips building
            // all three.
            setDailyDate();
            setEndDate();
            setStartDate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Custom menu settings from the session decide the plus menu. Without them, every plus
        // button is shown.
        if (session.getCustomMenuSettings() != null) {
            CustomMenuMain customMenuMain = session.getCustomMenuSettings();
            if (customMenuMain != null) {
                menuList = customMenuMain.getMenuList();
            }
        }
        // Indexes 22 to 27 are read by position, so a non-empty menuList needs at least 28
        // entries. If a slot's value differs from the expected name, its button is simply shown.
        // If it matches, the title is set and the button shows only when isVisible is 1, and only
        // that case marks visible.
        if (menuList != null && menuList.size() > 0) {
            boolean visible = false;
            for (int i = 22; i < 28; i++) {
                if (i == 22) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setVisibility(View.VISIBLE);
                    } else {
                        fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                } else if (i == 23) {
                    // The visit and sales order slots are checked only for role ids below 9. For
                    // higher roles these buttons are left as the layout has them and are forced
                    // gone further down.
                    if (session.getRoleID() < 9) {
                        if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                            fab_visit.setVisibility(View.VISIBLE);
                        } else {
                            fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_visit.setVisibility(View.VISIBLE);
                                visible = true;
                            }
                        }
                    }
                } else if (i == 24) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                        fab_lead.setVisibility(View.VISIBLE);
                    } else {
                        fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                } else if (i == 25) {
                    if (session.getRoleID() < 9) {
                        if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                            fab_so.setVisibility(View.VISIBLE);
                        } else {
                            fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_so.setVisibility(View.VISIBLE);
                                visible = true;
                            }
                        }
                    }
                } else if (i == 26) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                        fab_activity.setVisibility(View.VISIBLE);
                    } else {
                        fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_activity.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                } else if (i == 27) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setVisibility(View.VISIBLE);
                    } else {
                        fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            visible = true;
                        }
                    }
                }
            }
            // The plus menu container appears only when at least one slot matched and was visible,
            // and never for a distributor designation.
            if (visible) {
                if (!session.isDistributorDesignation()) {
                    rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no custom menu, all six buttons show, and the container appears unless the user
            // has a distributor designation.
            rootView.findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
            if (!session.isDistributorDesignation()) {
                rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
            }
        }
        // This runs after the menu logic, so it overrides it: role ids 9 and above never see the
        // sales order, fab_proposal or visit buttons.
        if (session.getRoleID() > 8) {
            rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }

        txtViewPurchaseOrder.setText(Html.fromHtml("<u>" + getString(R.string.purchase_orders) + "</u>"));
        txtViewPurchaseOrder.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);

        lvSalesOrder = mPullRefreshListView.getRefreshableView();
        // Role ids above 7 lose the purchase order link and its divider.
        if (session.getRoleID() > 7) {
            txtViewPurchaseOrder.setVisibility(View.GONE);
            ivDivider.setVisibility(View.GONE);
        }
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Select-all is unchecked so the box matches the new list that reload is about to
                // load.
                checkboxSelectAll.setChecked(false);
                reload();
            }
        });
        lvSalesOrder.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // what is the bottom item that is visible
                // is the bottom item visible & not loading more already ? Load more !
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore && visibleItemCount > 0) {
                    // This runs when the last row is visible, nothing is loading and the list has
                    // rows. In the pending despatch mode, paging is switched off by setting
                    // loadingMore and dropping the footer, and nothing in that mode clears
                    // loadingMore again. In any other mode, a single fetchSO starts.
                    if (filterType != ID_BY_PRODUCT_DRIVE) {
                        loadingMore = true;
                        nextAPIcall();
                    } else {
                        loadingMore = true;
                        lvSalesOrder.removeFooterView(loadMoreView);
                    }
                }
            }
        });
        lvSalesOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An order with ID 0 has not reached the server yet, so it cannot be opened.
                SalesOrder obj = (SalesOrder) parent.getAdapter().getItem(position);
                if (obj.getID() == 0) {
                    toast(getString(R.string.sync_this_salesorder));
                } else {
                    // Status 1 or edit status 1 opens the editor in pending mode with an empty
                    // transaction id. Inside that branch, type 151 is added only when status is 2
                    // and edit status is 1. Example: status 2 with edit status 1 opens pending
                    // with type 151, while status 1 with edit status 0 opens pending without it.
                    if (obj.getStatusID() == 1 || obj.getEditStatusID() == 1) {
                        Bundle bund = new Bundle();
                        bund.putSerializable("value", obj);
                        bund.putString("status", "pending");
                        bund.putString("transactionID", "");
                        if (obj.getStatusID() == 2 && obj.getEditStatusID() == 1) {
                            bund.putInt("type", 151);
                        }
                        Intent in = new Intent(getActivity(), AddEditSalesOrderActivity.class);
                        in.putExtras(bund);
                        startActivity(in);
                    } else {
                        // Any other order opens the editor with only the order itself in the
                        // bundle.
                        Bundle bund = new Bundle();
                        bund.putSerializable("value", obj);
                        Intent in = new Intent(getActivity(), AddEditSalesOrderActivity.class);
                        in.putExtras(bund);
                        startActivity(in);
                    }
                }
            }
        });

        // Dims the list area to 0.1 alpha while the plus menu is open and restores full opacity
        // when it closes.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha((float) 0.1);

            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha((float) 1);
            }
        });

        checkboxSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box selects only the orders with status 2, which are the only ones
                // AddDispatchClick sends, and clears all the others. Unchecking clears every
                // order. Rows are changed in place, so notifying the adapter is enough.
                if (checkboxSelectAll.isSelected() || checkboxSelectAll.isChecked()) {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getStatusID() == 2) {
                                list.get(i).setChecked(true);
                            } else {
                                list.get(i).setChecked(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        reload();
    }

    /**
     * Opens the start picker. Picking a day only updates selectedStartDate and the field; the list
     * is not queried again until OK is pressed.
     */
    @OnClick(R.id.et_start_date)
    public void startDateClick() {
        startDatePickerDialog.show();
    }

    @OnClick(R.id.et_end_date)
    public void endDateClick() {
        endDatePickerDialog.show();
    }

    @OnClick(R.id.btnOk)
    public void okButtonClick() {
        // Compares the two field texts, which hold the same strings as selectedStartDate and
        // selectedEndDate; a false result stops here with the toast.
        boolean check = UIUtils.compareDatesSO(et_start_date.getText().toString(),
                et_end_date.getText().toString());
        if (!check) {
            toast("You can't select Start date after End date");
        } else {
            showProgressbar("");
            checkboxSelectAll.setChecked(false);
            // The range is applied as the pending despatch filter: filterType becomes 7, the
            // filter text is selectedStartDate, and every query also passes selectedEndDate.
            // getSalesOrderByFilter dismisses the progress indicator shown just above.
            getSalesOrderByFilter(ID_BY_PRODUCT_DRIVE, selectedStartDate);
        }
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();
        // For role ids below 9 with the visit module set to 0, the button is hidden instead of
        // opening a dialog. Everyone else gets the visit type list built below.
        if (session.getRoleID() < 9 && (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0)) {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            ArrayList<SiteSelectionPojo> siteList = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                // Entries 28 to 34 are read by index, so menuList needs at least 35 entries; index
                // 31 has no branch and is skipped. An entry is offered only when its value matches
                // the expected name and isVisible is 1, and joint visits also require role id 7.
                for (int i = 28; i < 35; i++) {
                    if (i == 28) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    } else if (i == 29) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                            }
                        }
                    } else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                            }
                        }
                    } else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                            }
                        }
                    } else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                            }
                        }
                    } else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                            if (menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7) {
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    }
                }
            }
            // Nothing opens when no visit type qualifies. A previous dialog with the same tag is
            // removed in the same transaction, so repeated taps do not stack copies.
            if (siteList.size() > 0) {
                VisitTypeSelectionFragment visitDialog = new VisitTypeSelectionFragment(siteList, menuList);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                visitDialog.show(ft, "VisitTypeSelectionFragment");
            }
        }
    }

    @Optional
    @OnClick(R.id.fab_cc)
    public void addColdCall() {
        // Collapses the plus menu, then opens ColdCallingActivity in create mode, with the edit
        // flag set to "no" and an empty ID.
        fabMenu.collapseImmediately();
        Intent in = new Intent(getActivity(), ColdCallingActivity.class);
        in.putExtra("cold_calling_edit", "no");
        in.putExtra("ID", "");
        startActivity(in);
    }

    @Optional
    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO() {
        fabMenu.collapseImmediately();
        startActivity(new Intent(getActivity(), AddEditSalesOrderActivity.class));
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent in = new Intent(getActivity(), AddActivityActivity.class);
        startActivity(in);
    }

    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead() {
        // The lead screen opens in create mode, with the edit flag set to "no" and an empty lead
        // detail.
        fabMenu.collapseImmediately();
        Intent in = new Intent(getActivity(), AddEditLeadActivity.class);
        in.putExtra("lead_edit", "no");
        in.putExtra("lead_detail", "");
        startActivity(in);
    }

    @Optional
    @OnClick(R.id.tv_so_history)
    public void history() {
        startActivity(SOHistoryActivity.class);
    }

    /**
     * Any "activity" broadcast drops the current filter and its text, hides the dispatch controls
     * and reloads from the database. sortType, userID and pageNo are kept.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                filterType = 0;
                filterText = "";
                SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered once here and unregistered in onDestroy, so an order screen
        // opened on top still reloads this list.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("activity"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dispatch controls are shown again from filterType, so they reappear on return
        // whenever the pending despatch mode is still active.
        if (filterType == ID_BY_PRODUCT_DRIVE) {
            btnAddDispatch.setVisibility(View.VISIBLE);
            rlDate.setVisibility(View.VISIBLE);
        } else {
            btnAddDispatch.setVisibility(View.GONE);
            rlDate.setVisibility(View.GONE);
        }
        // The two settings checks below run after this block and override it. For example, with
        // disableVisitFromPlusMenu set to 1, the visit button is hidden even when the visit module
        // turned it on here.
        if (session.getRoleID() < 9) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            }
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
            rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the database with the current sort, filter and end date, replaces the
     * adapter, and ends any running pull-to-refresh animation.
     */
    private void reload() {
        ArrayList<LowerUserData> users = db.getSOUsers();
        // userList is refreshed only when SO users exist; otherwise it keeps whatever it held
        // before.
        if (users != null && users.size() > 0) {
            userList = db.getLowerUsers(users);
        }

        list = db.getSOListBySort(true, sortType, filterType, filterText, selectedEndDate);
        adapter = new SalesOrderAdapter(getActivity(), list, filterType);
        lvSalesOrder.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
        // The old footer is removed before a new one is inflated and added, so repeated reloads
        // still leave a single footer.
        lvSalesOrder.removeFooterView(loadMoreView);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
        lvSalesOrder.addFooterView(loadMoreView);
    }

    /**
     * Stores the filter and queries the database again. The stored filterText is trimmed, while
     * this query gets the lower-cased text untrimmed. Passing type 0 with empty text clears the
     * filter, which is how AddDispatchClick resets the list.
     */
    public void getSalesOrderByFilter(int type, String text) {
        filterText = text.toLowerCase().trim();
        filterType = type;
        list = db.getSOListByFilter(true, filterType, text.toLowerCase(), sortType, selectedEndDate);
        // The list must not be null here. An empty result still replaces the adapter, so the list
        // shows empty alongside the toast.
        if(list.size() == 0) {
            toast(getString(R.string.no_data_found));
        }
        adapter = new SalesOrderAdapter(getActivity(), list, filterType);
        lvSalesOrder.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
        // Hides any progress indicator; okButtonClick relies on this to dismiss the one it showed.
        dismiss();
    }

    /**
     * Applies a sort while keeping the current filter. The caller sets sortType first, so later
     * reloads and fetches keep the same order.
     */
    private void getSalesOrderBySort(int type) {
        list = db.getSOListBySort(true, type, filterType, filterText, selectedEndDate);
        adapter = new SalesOrderAdapter(getActivity(), list, filterType);
        lvSalesOrder.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Builds a popup anchored to the sort icon. Each item's id equals its sortType value, and a
     * tap stores that value, queries again and closes the popup.
     */
    private void makeDialogSort(View mViewToAnchor) {

        ActionItem ascCustomer = new ActionItem(ID_BY_CUSTOMER_SORT, "By Customer", null);
        ActionItem ascSalesOrderNo = new ActionItem(ID_ASC_SALES_ORDER_NO, "ASC Sales Order No", null);
        ActionItem descSalesOrderNo = new ActionItem(ID_DESC_SALES_ORDER_NO, "DESC Sales Order No", null);
        ActionItem byUser = new ActionItem(ID_BY_USER, "By Order Created", null);
        ascCustomer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        mQuickAction.addActionItem(ascCustomer, ID_BY_CUSTOMER_SORT);
        mQuickAction.addActionItem(ascSalesOrderNo, ID_ASC_SALES_ORDER_NO);
        mQuickAction.addActionItem(descSalesOrderNo, ID_DESC_SALES_ORDER_NO);
        mQuickAction.addActionItem(byUser, ID_BY_USER);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                if (actionId == ID_BY_CUSTOMER_SORT) {
                    sortType = ID_BY_CUSTOMER_SORT;
                    getSalesOrderBySort(ID_BY_CUSTOMER_SORT);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ASC_SALES_ORDER_NO) {
                    sortType = ID_ASC_SALES_ORDER_NO;
                    getSalesOrderBySort(ID_ASC_SALES_ORDER_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_DESC_SALES_ORDER_NO) {
                    sortType = ID_DESC_SALES_ORDER_NO;
                    getSalesOrderBySort(ID_DESC_SALES_ORDER_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_USER) {
                    sortType = ID_BY_USER;
                    getSalesOrderBySort(ID_BY_USER);
                    mQuickAction.dismiss();
                }
            }

        });
        ascCustomer.setSticky(true);
        mQuickAction.show(mViewToAnchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Item positions depend on the product drive setting. With showProductDrive set to 1, Product
     * Drive is at 6, All at 7 and Pending Despatch at 8; otherwise All takes 6 and Pending
     * Despatch 7. Taps are matched by action id, not by position.
     */
    private void makeDialogFilter(View mViewToAnchor) {
        ActionItem byCustomer = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        ActionItem byProduct = new ActionItem(ID_BY_PRODUCT, "By Products", null);
        ActionItem byAll = new ActionItem(ID_ALL, "All", null);
        ActionItem byUser = new ActionItem(ID_BY_USER, "By Sales Person", null);
        ActionItem byProductCategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        ActionItem byCreatedDate = new ActionItem(ID_BY_CREATED_DATE, "By Created Date", null);
        ActionItem byProductDrive = new ActionItem(ID_BY_PRODUCT_DRIVE, "By Product Drive", null);
        ActionItem byPendingDespatchSO = new ActionItem(ID_BY_PENDING_DESPATCH, "By Pending Despatch", null);
        byCustomer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        // second argument is the position of the item in the menu
        mQuickAction.addActionItem(byCustomer, 1);
        mQuickAction.addActionItem(byProduct, 2);
        mQuickAction.addActionItem(byUser, 3);
        mQuickAction.addActionItem(byProductCategory, 4);
        mQuickAction.addActionItem(byCreatedDate, 5);
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 1) {
            mQuickAction.addActionItem(byProductDrive, 6);
            mQuickAction.addActionItem(byAll, 7);
            mQuickAction.addActionItem(byPendingDespatchSO, 8);
        } else {
            mQuickAction.addActionItem(byAll, 6);
            mQuickAction.addActionItem(byPendingDespatchSO, 7);
        }
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                // Every action except pending despatch hides the dispatch button and the date row
                // first, so they are visible only in that mode.
                if (actionId == ID_BY_CUSTOMER) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    // All is applied at once as filter 3 with empty text.
                    getSalesOrderByFilter(ID_ALL, "");
                } else if (actionId == ID_BY_USER) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    // The sales person dialog opens only when reload found SO users; otherwise the
                    // tap changes nothing.
                    if (userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_CREATED_DATE) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    // The created-date filter is applied from the picker's onDateSet callback, not
                    // here.
                    datePickerDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT_DRIVE) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.GONE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.GONE);
                    // Product drive opens a server report in another screen and leaves filterType
                    // unchanged.
                    showProductDriveDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PENDING_DESPATCH) {
                    SalesOrderListFragment.this.btnAddDispatch.setVisibility(View.VISIBLE);
                    SalesOrderListFragment.this.rlDate.setVisibility(View.VISIBLE);
                    // Pending despatch shows the controls, then filters as ID_BY_PRODUCT_DRIVE
                    // using the current start date as text.
                    getSalesOrderByFilter(ID_BY_PRODUCT_DRIVE, selectedStartDate);
                    mQuickAction.dismiss();
                }
            }

        });
        byCustomer.setSticky(true);
        mQuickAction.show(mViewToAnchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Opens a customer picker that cannot be cancelled, built over the local customer list; the
     * close button dismisses it. Each adapter built here receives this fragment and ID_BY_PRODUCT.
     */
    public void showSearchDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView txtRefresh = dialog.findViewById(R.id.tv_refresh);
        txtRefresh.setVisibility(View.VISIBLE);
        txtRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        listCust = db.getCustomers(getActivity(), false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(getActivity(), listCust, ID_BY_PRODUCT, SalesOrderListFragment.this);
            listContact.setAdapter(customerAdapter);
        }

        /* Action for Edit Text Search Bar */
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is case-insensitive on the name, or checks whether the mobile number
                // contains the typed text as is. Example: typing "abc" keeps a customer named "ABC
                // Stores", and typing "98" keeps any customer whose number contains 98. Empty text
                // restores the full list.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();

                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) ||
                                    listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);

                        // Both branches build the same adapter, so no match simply shows an empty
                        // list.
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpContactList, ID_BY_PRODUCT, SalesOrderListFragment.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpContactList, ID_BY_PRODUCT, SalesOrderListFragment.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(getActivity(), listCust, ID_BY_PRODUCT, SalesOrderListFragment.this);
                        listContact.setAdapter(customerAdapter);
                    }
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Refresh re-reads the customers from the database. Clearing the text first fires
        // onTextChanged straight away, which rebuilds from the old listCust before it is replaced
        // and set again below.
        txtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eTxtSearch.setText("");
                listCust = db.getCustomers(getActivity(), false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(getActivity(), listCust, ID_BY_PRODUCT, SalesOrderListFragment.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });
        dialog.show();
    }

    /**
     * Same flow as the customer search, but over db products, matched case-insensitively by
     * product name only. The raw list is cast to Product for each check.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList product = db.getProducts(false);
        if (product != null) {
            productAdapter = new ProductAdapter(getActivity(), product, ID_BY_PRODUCT, SalesOrderListFragment.this);
            listContact.setAdapter(productAdapter);
        }

        /* Action for Edit Text Search Bar */
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<Product> tmpContactList = new ArrayList<>();
                if (product != null && product.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < product.size(); i++) {
                            if (((Product) product.get(i)).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpContactList.add(((Product) product.get(i)));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            productAdapter = new ProductAdapter(getActivity(), tmpContactList, ID_BY_PRODUCT, SalesOrderListFragment.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(getActivity(), tmpContactList, ID_BY_PRODUCT, SalesOrderListFragment.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(getActivity(), product, ID_BY_PRODUCT, SalesOrderListFragment.this);
                        listContact.setAdapter(productAdapter);
                    }
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the single-choice sales person dialog, labelling each row with first name, a space
     * and last name. The parameter list hides the fragment's list field inside this method.
     */
    public Dialog onCreateDialogSingleChoice(ArrayList<UpdateUserData> list) {
        //Initializing a new string array with elements

        CharSequence[] items = new CharSequence[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getFirstName() + " " + list.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        int selectedIndex = 0; // pre-selects the currently filtered user

        // If userID is 0 or not in the list, the first person stays preselected.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (userID == list.get(i).getUserID()) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        builder.setTitle(getString(R.string.select_user))

                .setSingleChoiceItems(items, selectedIndex,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int item) {

                            }
                        })

                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the checked row from the dialog's list view. Picking the person
                        // already filtered only shows a toast and keeps the filter. Otherwise
                        // userID is stored and the filter text becomes that id as a string; for
                        // example, user 42 becomes "42".
                        int getPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (filterType == ID_BY_USER && SalesOrderListFragment.this.userID == list.get(getPosition).getUserID()) {
                            toast(getString(R.string.this_filtering_is_already_by) + list.get(getPosition).getFirstName());
                            return;
                        } else {
                            SalesOrderListFragment.this.userID = list.get(getPosition).getUserID();
                            getSalesOrderByFilter(ID_BY_USER, SalesOrderListFragment.this.userID + "");
                            return;
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        return builder.create();

    }

    /**
     * Handles the three views that init gave this fragment as their listener. Each case collapses
     * the plus menu before acting.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_sort:
                fabMenu.collapseImmediately();
                makeDialogSort(v);
                break;
            case R.id.imageView_filter:
                fabMenu.collapseImmediately();
                makeDialogFilter(v);
                break;
            case R.id.txt_view_purchase_order:
                fabMenu.collapseImmediately();
                Intent in = new Intent(getActivity(), PurchaseOrderListActivity.class);
                startActivity(in);
                break;
            default:
                break;
        }
    }

    /**
     * Same search flow over the categories and subcategories from the database, matched by
     * category name. Its text goes into tmpTextProduct, the same field the product search uses.
     */
    public void showSearchDialogProductCategory() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList category = db.getCategoryAndSubcategory(true);
        if (category != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), category, 9, SalesOrderListFragment.this);
            listContact.setAdapter(categoryAdapter);
        }

        /* Action for Edit Text Search Bar */
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList<Category> tmpContactList = new ArrayList<>();
                if (category != null && category.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < category.size(); i++) {
                            if (((Category) category.get(i)).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpContactList.add(((Category) category.get(i)));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpContactList, 9, SalesOrderListFragment.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpContactList, 9, SalesOrderListFragment.this);
                            listContact.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(getActivity(), category, 9, SalesOrderListFragment.this);
                        listContact.setAdapter(categoryAdapter);
                    }
                }
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Collapsing on stop means the plus menu is closed when the user comes back to this
        // screen.
        fabMenu.collapseImmediately();
    }

    /**
     * Starts a single paged fetch; it is called only from the scroll listener, after that listener
     * sets loadingMore.
     */
    private void nextAPIcall() {

        fetchSO task = new fetchSO();
        task.execute();

    }

    /**
     * Builds the created-date picker. init fills selectedDate first, so when called from init the
     * picker starts on the date field; the else branch would start on today.
     */
    private void setDailyDate() {
        Calendar newCalendar = Calendar.getInstance();
        if (selectedDate.length() > 0) {
            // Joda months run from 1 to 12 and the picker expects 0 to 11, hence the minus one:
            // March, month 3, is passed as 2.
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The callback acts only while the picker view is shown. The chosen day is
                    // formatted and applied at once as the created-date filter.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedDate = dateFormatter.format(newDate.getTime());
                        getSalesOrderByFilter(ID_BY_CREATED_DATE, selectedDate);
                    }
                }

            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedDate = dateFormatter.format(newDate.getTime());
                        getSalesOrderByFilter(ID_BY_CREATED_DATE, selectedDate);
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Start picker for the pending despatch range. A picked day only updates selectedStartDate and
     * its field; the list is queried again when OK is pressed.
     */
    private void setStartDate() {
        Calendar newCalendar = Calendar.getInstance();
        if (selectedStartDate.length() > 0) {
            startDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedStartDate = dateFormatter.format(newDate.getTime());
                        et_start_date.setText(selectedStartDate);
                    }
                }

            }, startDate.getYear(), startDate.getMonthOfYear() - 1, startDate.getDayOfMonth());
        } else {
            startDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedStartDate = dateFormatter.format(newDate.getTime());
                        et_start_date.setText(selectedStartDate);
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }

    }

    /**
     * End picker. Its value goes into every list query as selectedEndDate, so a new end date
     * affects the next query in any mode, not only pending despatch.
     */
    private void setEndDate() {
        Calendar newCalendar = Calendar.getInstance();
        if (selectedEndDate.length() > 0) {
            endDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedEndDate = dateFormatter.format(newDate.getTime());
                        et_end_date.setText(selectedEndDate);
                    }
                }

            }, endDate.getYear(), endDate.getMonthOfYear() - 1, endDate.getDayOfMonth());
        } else {
            endDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        selectedEndDate = dateFormatter.format(newDate.getTime());
                        et_end_date.setText(selectedEndDate);
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        }

    }

    /**
     * Requires a connection. Asks the server for product totals using company, user and token, and
     * on success with data opens ShowSOProductDriveActivity carrying the whole result under
     * "data".
     */
    public void showProductDriveDialog() {
        if (cd.isConnectingToInternet()) {
            showProgressbar("");
            Call<SOProductDriveResult> loginCall = RetrofitClient.getSalesProLongTask(getActivity()).getSOProductsTotalForDrive(
                    session.getCompanyID(),
                    session.getUserID(),
                    session.getTokenID()
            );
            RetrofitAPICommonsLongTask.enqueue(loginCall, new Callback<SOProductDriveResult>() {
                @Override
                public void onResponse(Call<SOProductDriveResult> call, Response<SOProductDriveResult> response) {
                    SOProductDriveResult productList = response.body();
                    if (productList != null) {
                        // The progress indicator is dismissed on every response, whatever the
                        // status or body. It is also dismissed on failure.
                        if (productList.getStatus().equalsIgnoreCase("Success")) {
                            dismiss();
                            // A Success response with no data opens nothing.
                            if (productList.getData() != null && productList.getData().size() > 0) {
                                Intent in = new Intent(getActivity(), ShowSOProductDriveActivity.class);
                                in.putExtra("data", productList);
                                getActivity().startActivity(in);
                            }
                        } else if (productList.getStatus().equalsIgnoreCase("Error")) {
                            // An Error status shows the server message; any other status shows
                            // nothing.
                            toast("" + productList.getMessage());
                        }
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<SOProductDriveResult> call, Throwable t) {
                    dismiss();
                }

            });
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Builds one JSON object for each checked order with status 2. Each object holds company,
     * customer, creator, series prefix and postfix and the order id, plus a dispatchProducts array
     * of the lines still owed.
     */
    @OnClick(R.id.btnAddDispatch)
    public void AddDispatchClick() {
        try {
            if (list != null && list.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked() && list.get(i).getStatusID() == 2) {
                        JSONObject obj = new JSONObject();
                        SalesOrder salesOrder = list.get(i);
                        Log.i("Sales Order", list.get(i).getID() + " " + list.get(i).getCustomerName());
                        obj.put("CompanyID", session.getCompanyID());
                        obj.put("CustomerID", salesOrder.getCustomerID());
                        obj.put("CreatedBy", session.getUserID());
                        obj.put("SeriesPrefix", salesOrder.getSeriesPrefix());
                        obj.put("SeriesPostfix", salesOrder.getSeriesPostfix());
                        obj.put("ID", salesOrder.getID());

                        List<ProposalProduct> productList = salesOrder.getResult();
                        // An order without products gets no dispatchProducts key at all.
                        if (productList != null && productList.size() > 0) {
                            JSONArray orderArray = new JSONArray();
                            for (int j = 0; j < productList.size(); j++) {
                                // Lines whose quantity equals the dispatch quantity are skipped.
                                // The owed amount is quantity minus dispatch quantity: 10 ordered
                                // with 4 dispatched sends 6. When the dispatch quantity is larger,
                                // the line is still sent but without a Quantity key.
                                if (!Objects.equals(productList.get(j).getQuantity(), productList.get(j).getDispatchQuantity())) {
                                    JSONObject obj1 = new JSONObject();
                                    obj1.put("SalesOrderID", salesOrder.getID());
                                    obj1.put("ProductID", productList.get(j).getProductID());
                                    int difference = productList.get(j).getQuantity() - productList.get(j).getDispatchQuantity();
                                    if (difference > 0) {
                                        obj1.put("Quantity", difference);
                                    }
                                    obj1.put("CreatedBy", session.getUserID());
                                    orderArray.put(obj1);
                                }
                            }
                            obj.put("dispatchProducts", orderArray);
                        }
                        array.put(obj);
                    }
                }

                // If no order qualifies, nothing is sent to the server.
                if (array.length() == 0) {
                    toast("Select atleast one sales order");
                } else {
                    showProgressbar("add despatch item");
                    // The whole array goes as one string in a single bulk call, with the user id
                    // and token.
                    Call<SuccessResult> productCall = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).bulkAddSalesOrderProductGiven(
                            array.toString(),
                            session.getUserID(),
                            session.getTokenID()
                    );
                    RetrofitAPICommonsLongTask.enqueue(productCall, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            dismiss();
                            try {
                                SuccessResult preference = response.body();
                                // response.body() is null on an HTTP error. The user is told
                                // the request failed; the progress indicator has already been
                                // dismissed.
                                if (preference == null) {
                                    longToast("Connection Timeout, Please try again");
                                    return;
                                }
                                // On Success, each order that was sent is passed to
                                // updateSOStatus, and each of its lines passes its ordered
                                // quantity and ID to updateSOProductDispatchQty.
                                if (preference.getStatus().equalsIgnoreCase("Success")) {
                                    toast("" + preference.getMessage());
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            if (list.get(i).isChecked() && list.get(i).getStatusID() == 2) {
                                                db.updateSOStatus(list.get(i).getID());
                                                int length = list.get(i).getResult().size();
                                                for (int j = 0; j < length; j++) {
                                                    ProposalProduct productInProposal = list.get(i).getResult().get(j);
                                                    Log.i("Update proposal product", "" + list.get(i).getSeriesPostfix() + " " + "position " + j + " Qty " + productInProposal.getQuantity());
                                                    db.updateSOProductDispatchQty(productInProposal.getQuantity(),
                                                            productInProposal.getID());
                                                }
                                            }
                                        }
                                    }
                                    // Leaves the pending despatch mode: the controls are hidden,
                                    // select-all is cleared and the filter is reset to 0 with
                                    // empty text.
                                    btnAddDispatch.setVisibility(View.GONE);
                                    rlDate.setVisibility(View.GONE);

                                    checkboxSelectAll.setChecked(false);
                                    getSalesOrderByFilter(0, "");
                                } else if (preference.getStatus().equalsIgnoreCase("Error")) {
                                    // error message
                                    toast("" + preference.getMessage());
                                } else if (preference.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An invalid token logs the user out.
                                    session.logoutUser();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            t.printStackTrace();
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads pending dispatch orders from the server in the background into newList without
     * touching the database; onPostExecute then moves them into the shown list.
     */
    private class fetchPendingDespatchSO extends AsyncAPICommons {
        ArrayList<SalesOrder> newList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // check whether the network is present or not
                if (cd.isConnectingToInternet()) {
                    ServiceHandler jsonParser = new ServiceHandler();

                    JSONObject obj = new JSONObject();
                    obj.put("CompanyID", session.getCompanyID());
                    obj.put("CreatedBy", session.getUserID());

                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("getPendingDispatchOrderJson", obj.toString()));
                    nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                    nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                    // A single page of up to 2000 orders is requested, so this task does not page.
                    nameValuePairs.add(new BasicNameValuePair("PageNo", "1"));
                    nameValuePairs.add(new BasicNameValuePair("PageSize", "2000"));
                    SalesOrder result = null;

                    Log.i("SalesOrder", "Before API call " + UIUtils.getCurrentTimeForRefreshLog());
                    String json = jsonParser.makeServiceCall(GET_PENDING_SALES_ORDER_LIST, ServiceHandler.GET, nameValuePairs);
                    Log.d("response", "==> " + json);
                    Log.i("SalesOrder", "After API call " + UIUtils.getCurrentTimeForRefreshLog());

                    if (json != null) {
                        // api failed
                        if (json.equalsIgnoreCase("API failed")) {
                            // That exact text from the service call is treated as a failed call
                            // and returns null.
                            return null;
                        } else {
                            JSONObject jObject = new JSONObject(json);
                            // getString throws when status is missing, and the outer catch turns
                            // that into null.
                            if (jObject.getString("status").equalsIgnoreCase("Success")) {
                                if (jObject.has("data")) {
                                    JSONArray jsonArray = jObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each record has its own try block. Fields read with get
                                        // must be present, and a missing one drops only that
                                        // record, which is logged. Fields read with opt fall back
                                        // to 0, empty text, or NaN for doubles.
                                        try {
                                            result = new SalesOrder();
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                            result.setID(jsonObject2.getInt("ID"));
                                            result.setCustomerID(jsonObject2.getInt("CustomerID"));
                                            result.setCustomerName(jsonObject2.optString("CustomerName"));
                                            result.setProposalID(jsonObject2.getInt("ProposalID"));
                                            result.setLeadID(jsonObject2.getInt("LeadID"));
                                            result.setStatusID(jsonObject2.getInt("StatusID"));
                                            result.setProductDispatchedStatusID(jsonObject2.getInt("ProductDispatchedStatusID"));
                                            result.setTNC(jsonObject2.getString("TNC"));
                                            result.setDeliveryDaysID(jsonObject2.getInt("DeliveryDays"));
                                            result.setDeliveryDays(jsonObject2.getInt("DeliveryDays"));

                                            result.setAssignedTo(jsonObject2.getInt("AssignedTo"));
                                            result.setAssignedBy(jsonObject2.getInt("AssignedBy"));
                                            result.setGrossAmount(jsonObject2.getDouble("GrossAmount"));
                                            result.setLocalTaxID(jsonObject2.getInt("LocalTaxID"));
                                            result.setLocalTaxValue(jsonObject2.getDouble("LocalTaxValue"));
                                            result.setLocalTaxSurcharges(jsonObject2.getDouble("LocalTaxSurcharge"));
                                            result.setNetAmount(jsonObject2.getDouble("NetAmount"));
                                            result.setApprovedBy(jsonObject2.getInt("ApprovedBy"));
                                            result.setDescription(jsonObject2.optString("Description"));
                                            result.setCompanyID(jsonObject2.getInt("CompanyID"));
                                            result.setCreatedBy(jsonObject2.getInt("CreatedBy"));
                                            result.setCreatedTime(jsonObject2.getString("CreatedTime"));
                                            result.setIsActive(jsonObject2.getInt("IsActive"));
                                            result.setLastModifiedBy(jsonObject2.getInt("LastModifiedBy"));
                                            result.setProductDispatchedStatusID(jsonObject2.getInt("ProductDispatchedStatusID"));
                                            if (jsonObject2.has("SeriesPrefix")) {
                                                result.setSeriesPrefix(jsonObject2.getString("SeriesPrefix"));
                                            }
                                            result.setSeriesPostfix(jsonObject2.optInt("SeriesPostfix"));

                                            if (jsonObject2.has("LeadSeriesPrefix")) {
                                                result.setLeadSeriesPrefix(jsonObject2.getString("LeadSeriesPrefix"));
                                            }
                                            result.setLeadSeriesPostfix(jsonObject2.optInt("LeadSeriesPostfix"));

                                            if (jsonObject2.has("ProposalSeriesPrefix")) {
                                                result.setProposalSeriesPrefix(jsonObject2.getString("ProposalSeriesPrefix"));
                                            }
                                            result.setProposalSeriesPostfix(jsonObject2.optInt("ProposalSeriesPostfix"));
                                            result.setEditStatusID(jsonObject2.optInt("EditStatusID"));
                                            result.setWarranty(jsonObject2.optString("Warranty"));
                                            result.setDealerCode(jsonObject2.optString("DealerCode"));
                                            result.setDealerCity(jsonObject2.optString("DealerCity"));
                                            result.setFulfilledByID(jsonObject2.optInt("FulfilledByID"));
                                            result.setFulfilledByName(jsonObject2.optString("FulfilledByName"));

                                            result.setTotalNetAmount(jsonObject2.optDouble("totalNetAmount"));
                                            result.setTotalDiscount(jsonObject2.optDouble("totalDiscount"));
                                            result.setTotalGrossAmount(jsonObject2.optDouble("totalGrossAmount"));
                                            result.setTotalTaxAmount(jsonObject2.optDouble("totalTaxAmount"));
                                            result.setFinalSalesAmount(jsonObject2.optDouble("finalSalesAmount"));
                                            result.setTotalPromotionAmount(jsonObject2.optDouble("totalPromotionAmount"));
                                            result.setFlatPromotionPercentage(jsonObject2.optDouble("FlatPromotionPercentage"));
                                            result.setPromotionID(jsonObject2.optInt("PromotionID"));
                                            result.setPromotionName(jsonObject2.optString("PromotionName"));
                                            result.setIsPromotionApplied(jsonObject2.optInt("IsPromotionApplied"));

                                            ArrayList<ProposalProduct> productResult = new ArrayList<>();
                                            // Each product line takes DispatchQuantity as both its
                                            // received and its dispatch quantity; AddDispatchClick
                                            // later compares that value against Quantity.
                                            if (jsonObject2.has("Products")) {
                                                JSONArray productArray = jsonObject2.getJSONArray("Products");
                                                for (int j = 0; j < productArray.length(); j++) {
                                                    ProposalProduct presult = new ProposalProduct();
                                                    JSONObject productObject2 = productArray.getJSONObject(j);
                                                    presult.setID(productObject2.getInt("SalesOrderID"));
                                                    presult.setProductID(productObject2.getInt("ProductID"));
                                                    presult.setPrice(productObject2.getDouble("Price"));
                                                    presult.setQuantity(productObject2.getInt("Quantity"));
                                                    presult.setReceivedQuantity(productObject2.getInt("DispatchQuantity"));
                                                    presult.setDispatchQuantity(productObject2.getInt("DispatchQuantity"));
                                                    presult.setProductAmount(productObject2.getDouble("ProductAmount"));
                                                    presult.setDiscountPresent(productObject2.getDouble("Discount"));

                                                    presult.setServiceTaxPresent(productObject2.optDouble("ServiceTax"));
                                                    presult.setServiceSurchargePresent(productObject2.optDouble("ServiceTaxSurcharge"));
                                                    presult.setVATPresent(productObject2.optDouble("VAT"));
                                                    presult.setVATSurchargePresent(productObject2.optDouble("VATSurcharge"));
                                                    presult.setVATAdditionalTaxPresent(productObject2.optDouble("VATAdditionalTax"));
                                                    presult.setExciseDutyPresent(productObject2.optDouble("ExciseDuty"));
                                                    presult.setExciseSurchargePresent(productObject2.optDouble("ExciseSurcharge"));
                                                    presult.setCSTPresent(productObject2.optDouble("CST"));
                                                    presult.setCSTSurchargePresent(productObject2.optDouble("CSTSurcharge"));

                                                    presult.setSGSTTax(productObject2.getDouble("SGSTTax"));
                                                    presult.setSGSTSurcharges(productObject2.getDouble("SGSTSurcharges"));
                                                    presult.setCGSTTax(productObject2.getDouble("CGSTTax"));
                                                    presult.setCGSTSurcharges(productObject2.getDouble("CGSTSurcharges"));
                                                    presult.setIGSTTax(productObject2.getDouble("IGSTTax"));
                                                    presult.setIGSTSurcharges(productObject2.getDouble("IGSTSurcharges"));
                                                    presult.setGSTEnabled(productObject2.getInt("GSTEnabled"));
                                                    presult.setDiscountA(productObject2.optDouble("DiscountA"));
                                                    presult.setDiscountB(productObject2.optDouble("DiscountB"));
                                                    presult.setDiscountC(productObject2.optDouble("DiscountC"));
                                                    presult.setMaxdiscount(productObject2.optDouble("Maxdiscount"));
                                                    presult.setVATPercentage(productObject2.optDouble("VATPercentage"));
                                                    presult.setVATFrom(productObject2.optString("VATFrom"));
                                                    presult.setInclusiveExclusive(productObject2.optString("InclusiveExclusive"));
                                                    presult.setFOCQuantity(productObject2.optInt("FOCQuantity"));
                                                    presult.setDiscountType(productObject2.optInt("DiscountType"));
                                                    presult.setCustomerClass(productObject2.optInt("CustomerClass"));
                                                    presult.setIsPromotional(productObject2.optInt("IsPromotional"));
                                                    productResult.add(presult);
                                                }
                                            }

                                            result.setResult(productResult);
                                            newList.add(result);
                                        } catch (Exception e) {
                                            Log.e("Login", "SO, Exception" + e);
                                        }

                                    }
                                    // Success is returned even when data is absent, which leaves
                                    // newList empty.
                                    return "Success";
                                } else {
                                    return "Success";
                                }
                            } else if (jObject.optString("status").equalsIgnoreCase("Error")) {
                                return null;
                            } else if (jObject.getString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                                return null;
                            } else {
                                return null;
                            }
                        }
                    } else {
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        return null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        /**
         * On cancel, a timeout toast is shown, and paging stops because loadingMore is set and the
         * footer is removed.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            toast(getString(R.string.connection_timeout));
            loadingMore = true;
            lvSalesOrder.removeFooterView(loadMoreView);

            dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            // result is not checked here: the shown list is cleared and refilled from whatever
            // newList holds, then the adapter is notified.
            if (list != null && list.size() > 0) {
                list.clear();
            }
            if (newList != null && newList.size() > 0) {
                list.addAll(newList);
            }
            adapter.notifyDataSetChanged();
            dismiss();
        }
    }

    /**
     * Fetches the next page of orders in the background and writes it to the database. On success
     * it re-reads the list with the current sort and filter, so the new rows appear in the same
     * order as the local ones.
     */
    private class fetchSO extends AsyncAPICommons {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("LongLogTag")
        @Override
        protected String doInBackground(String... arg0) {
            // newList is local here, so each run starts with an empty list.
            ArrayList<SalesOrder> newList = new ArrayList<>();
            try {
                // check whether the network is present or not
                if (cd.isConnectingToInternet()) {
                    ServiceHandler jsonParser = new ServiceHandler();

                    JSONObject obj = new JSONObject();
                    obj.put("CompanyID", session.getCompanyID());
                    obj.put("CreatedBy", session.getUserID());

                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    nameValuePairs.add(new BasicNameValuePair("getsyncsalesordersjson", obj.toString()));
                    nameValuePairs.add(new BasicNameValuePair("UserID", session.getUserID() + ""));
                    nameValuePairs.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                    // pageNo is read when the request is built and sent with a page size of 500.
                    nameValuePairs.add(new BasicNameValuePair("PageNo", pageNo + ""));
                    nameValuePairs.add(new BasicNameValuePair("PageSize", "500"));
                    SalesOrder result = null;

                    Log.i("SalesOrder", "Before API call " + UIUtils.getCurrentTimeForRefreshLog());
                    String parameters = GET_SALES_ORDER_LIST;
                    String json = jsonParser.makeServiceCall(parameters, ServiceHandler.GET, nameValuePairs);
                    Log.d("response", "==> " + json);
                    Log.i("SalesOrder", "After API call " + UIUtils.getCurrentTimeForRefreshLog());

                    if (json != null) {
                        // api failed
                        if (json.equalsIgnoreCase("API failed")) {
                            return null;
                        } else {
                            JSONObject jObject = new JSONObject(json);
                            if (jObject.getString("status").equalsIgnoreCase("Success")) {
                                if (jObject.has("data")) {
                                    JSONArray jsonArray = jObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            result = new SalesOrder();
                                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                            result.setID(jsonObject2.getInt("ID"));
                                            result.setCustomerID(jsonObject2.getInt("CustomerID"));
                                            result.setCustomerName(jsonObject2.optString("CustomerName"));
                                            result.setProposalID(jsonObject2.getInt("ProposalID"));
                                            result.setLeadID(jsonObject2.getInt("LeadID"));
                                            result.setStatusID(jsonObject2.getInt("StatusID"));
                                            result.setProductDispatchedStatusID(jsonObject2.getInt("ProductDispatchedStatusID"));
                                            result.setTNC(jsonObject2.getString("TNC"));
                                            result.setDeliveryDaysID(jsonObject2.getInt("DeliveryDays"));
                                            result.setDeliveryDays(jsonObject2.getInt("DeliveryDays"));

                                            result.setAssignedTo(jsonObject2.getInt("AssignedTo"));
                                            result.setAssignedBy(jsonObject2.getInt("AssignedBy"));
                                            result.setGrossAmount(jsonObject2.getDouble("GrossAmount"));
                                            result.setLocalTaxID(jsonObject2.getInt("LocalTaxID"));
                                            result.setLocalTaxValue(jsonObject2.getDouble("LocalTaxValue"));
                                            result.setLocalTaxSurcharges(jsonObject2.getDouble("LocalTaxSurcharge"));
                                            result.setNetAmount(jsonObject2.getDouble("NetAmount"));
                                            result.setApprovedBy(jsonObject2.getInt("ApprovedBy"));
                                            result.setDescription(jsonObject2.optString("Description"));
                                            result.setCompanyID(jsonObject2.getInt("CompanyID"));
                                            result.setCreatedBy(jsonObject2.getInt("CreatedBy"));
                                            result.setCreatedTime(jsonObject2.getString("CreatedTime"));
                                            result.setIsActive(jsonObject2.getInt("IsActive"));
                                            result.setLastModifiedBy(jsonObject2.getInt("LastModifiedBy"));
                                            result.setProductDispatchedStatusID(jsonObject2.getInt("ProductDispatchedStatusID"));
                                            if (jsonObject2.has("SeriesPrefix")) {
                                                result.setSeriesPrefix(jsonObject2.getString("SeriesPrefix"));
                                            }
                                            result.setSeriesPostfix(jsonObject2.optInt("SeriesPostfix"));

                                            if (jsonObject2.has("LeadSeriesPrefix")) {
                                                result.setLeadSeriesPrefix(jsonObject2.getString("LeadSeriesPrefix"));
                                            }
                                            result.setLeadSeriesPostfix(jsonObject2.optInt("LeadSeriesPostfix"));

                                            if (jsonObject2.has("ProposalSeriesPrefix")) {
                                                result.setProposalSeriesPrefix(jsonObject2.getString("ProposalSeriesPrefix"));
                                            }
                                            result.setProposalSeriesPostfix(jsonObject2.optInt("ProposalSeriesPostfix"));
                                            result.setEditStatusID(jsonObject2.optInt("EditStatusID"));
                                            result.setWarranty(jsonObject2.optString("Warranty"));
                                            result.setDealerCode(jsonObject2.optString("DealerCode"));
                                            result.setDealerCity(jsonObject2.optString("DealerCity"));
                                            result.setFulfilledByID(jsonObject2.optInt("FulfilledByID"));
                                            result.setFulfilledByName(jsonObject2.optString("FulfilledByName"));

                                            result.setTotalNetAmount(jsonObject2.optDouble("totalNetAmount"));
                                            result.setTotalDiscount(jsonObject2.optDouble("totalDiscount"));
                                            result.setTotalGrossAmount(jsonObject2.optDouble("totalGrossAmount"));
                                            result.setTotalTaxAmount(jsonObject2.optDouble("totalTaxAmount"));
                                            result.setFinalSalesAmount(jsonObject2.optDouble("finalSalesAmount"));
                                            result.setTotalPromotionAmount(jsonObject2.optDouble("totalPromotionAmount"));
                                            result.setFlatPromotionPercentage(jsonObject2.optDouble("FlatPromotionPercentage"));
                                            result.setPromotionID(jsonObject2.optInt("PromotionID"));
                                            result.setPromotionName(jsonObject2.optString("PromotionName"));
                                            result.setIsPromotionApplied(jsonObject2.optInt("IsPromotionApplied"));

                                            ArrayList<ProposalProduct> productResult = new ArrayList<>();
                                            if (jsonObject2.has("Products")) {
                                                JSONArray productArray = jsonObject2.getJSONArray("Products");
                                                for (int j = 0; j < productArray.length(); j++) {
                                                    ProposalProduct presult = new ProposalProduct();
                                                    JSONObject productObject2 = productArray.getJSONObject(j);
                                                    presult.setID(productObject2.getInt("SalesOrderID"));
                                                    presult.setProductID(productObject2.getInt("ProductID"));
                                                    presult.setPrice(productObject2.getDouble("Price"));
                                                    presult.setQuantity(productObject2.getInt("Quantity"));
                                                    presult.setReceivedQuantity(productObject2.getInt("DispatchQuantity"));
                                                    presult.setDispatchQuantity(productObject2.getInt("DispatchQuantity"));
                                                    presult.setProductAmount(productObject2.getDouble("ProductAmount"));
                                                    presult.setDiscountPresent(productObject2.getDouble("Discount"));

                                                    presult.setServiceTaxPresent(productObject2.optDouble("ServiceTax"));
                                                    presult.setServiceSurchargePresent(productObject2.optDouble("ServiceTaxSurcharge"));
                                                    presult.setVATPresent(productObject2.optDouble("VAT"));
                                                    presult.setVATSurchargePresent(productObject2.optDouble("VATSurcharge"));
                                                    presult.setVATAdditionalTaxPresent(productObject2.optDouble("VATAdditionalTax"));
                                                    presult.setExciseDutyPresent(productObject2.optDouble("ExciseDuty"));
                                                    presult.setExciseSurchargePresent(productObject2.optDouble("ExciseSurcharge"));
                                                    presult.setCSTPresent(productObject2.optDouble("CST"));
                                                    presult.setCSTSurchargePresent(productObject2.optDouble("CSTSurcharge"));

                                                    presult.setSGSTTax(productObject2.getDouble("SGSTTax"));
                                                    presult.setSGSTSurcharges(productObject2.getDouble("SGSTSurcharges"));
                                                    presult.setCGSTTax(productObject2.getDouble("CGSTTax"));
                                                    presult.setCGSTSurcharges(productObject2.getDouble("CGSTSurcharges"));
                                                    presult.setIGSTTax(productObject2.getDouble("IGSTTax"));
                                                    presult.setIGSTSurcharges(productObject2.getDouble("IGSTSurcharges"));
                                                    presult.setGSTEnabled(productObject2.getInt("GSTEnabled"));
                                                    presult.setDiscountA(productObject2.optDouble("DiscountA"));
                                                    presult.setDiscountB(productObject2.optDouble("DiscountB"));
                                                    presult.setDiscountC(productObject2.optDouble("DiscountC"));
                                                    presult.setMaxdiscount(productObject2.optDouble("Maxdiscount"));
                                                    presult.setVATPercentage(productObject2.optDouble("VATPercentage"));
                                                    presult.setVATFrom(productObject2.optString("VATFrom"));
                                                    presult.setInclusiveExclusive(productObject2.optString("InclusiveExclusive"));
                                                    presult.setFOCQuantity(productObject2.optInt("FOCQuantity"));
                                                    presult.setDiscountType(productObject2.optInt("DiscountType"));
                                                    presult.setCustomerClass(productObject2.optInt("CustomerClass"));
                                                    presult.setIsPromotional(productObject2.optInt("IsPromotional"));
                                                    productResult.add(presult);
                                                }
                                            }

                                            result.setResult(productResult);
                                            newList.add(result);
                                        } catch (Exception e) {
                                            Log.e("Login", "SO, Exception" + e);
                                        }

                                    }
                                    // Parsed orders are stored only after the whole page has been
                                    // read; records that failed to parse are left out.
                                    db.insertSOWithoutUpdate(newList);
                                    return "Success";
                                } else {
                                    return "Success";
                                }
                            } else if (jObject.optString("status").equalsIgnoreCase("Error")) {
                                return null;
                            } else if (jObject.getString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                                return null;
                            } else {
                                return null;
                            }
                        }
                    } else {
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        return null;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return null;
        }

        /**
         * A cancelled fetch shows a timeout toast, keeps loadingMore set so scrolling starts no
         * new fetch, and drops the footer.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            toast(getString(R.string.connection_timeout));
            loadingMore = true;
            lvSalesOrder.removeFooterView(loadMoreView);

            dismiss();
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared first, so after a failed fetch the next scroll to the end tries the same
            // pageNo again.
            loadingMore = false;

            if (result != null && result.length() > 0) {
                if (result.equalsIgnoreCase("Success")) {
                    // Only a Success result moves pageNo on. The list is then rebuilt from the
                    // database instead of appending newList, so stored and fetched orders form one
                    // set under the current sort and filter.
                    pageNo++;
                    if (list != null && list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(db.getSOListBySort(true, sortType, filterType, filterText, selectedEndDate));
                    adapter.notifyDataSetChanged();
                    // loadingMore is set here and stays set after a successful page. Once a page
                    // has been merged, the scroll listener stops requesting further pages for the
                    // life of this fragment.
                    loadingMore = true;
                    lvSalesOrder.removeFooterView(loadMoreView);
                }
            }
            // dismiss runs whatever the result was.
            dismiss();
        }
    }


}
