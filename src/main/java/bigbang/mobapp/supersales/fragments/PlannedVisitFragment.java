/*
 * Shows the signed-in user's planned visits, in one of two modes: open visits or closed visits
 * (history). Open visits come from the local database through db.getVisitsByFilterSort; the
 * created-date filter sends them through a server request instead. History mode always loads from
 * the server. Filter and sort popups, search dialogs, choice dialogs and a date picker all write
 * into shared int fields (filterType, sortType, commonID and one ID per filter kind), and every
 * load path reads those fields. Most pickers end in getVisitsByFilter, which records the choice
 * and reloads. The list reloads on each resume and on pull-to-refresh.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitHistoryListActivity;
import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.PlannedVisitAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CCData;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlannedVisitFragment extends BaseFragment {

    /**
     * Adapter for the most recent locally loaded list. Server results get their own adapter, which
     * is not kept in this field.
     */
    private PlannedVisitAdapter visitAdapter;
    /**
     * Search box of whichever search dialog was opened last. Each of the three search dialogs
     * reassigns it.
     */
    public EditText eTxtSearch;
    /**
     * Trimmed text last typed in the customer search. It is static, so every instance of this
     * class shares it.
     */
    public static String tmpTextCustomer;
    public static String tmpTextProduct;
    /**
     * Most recent search dialog. The close rows of all three search dialogs dismiss through this
     * static field, so a new dialog replaces the one they close.
     */
    public static Dialog dialog;
    /**
     * Visits returned by the local database for the current filter and sort. Server results are
     * not stored here.
     */
    private ArrayList<PlannedVisitData> list;
    /**
     * Set in onDestroyView. The server callbacks check it so they skip touching a list whose view
     * is gone.
     */
    private boolean isRemoved = false;
    /**
     * Selects history mode. It comes from the constructor or from the "isHistory" argument.
     */
    private boolean isHistory = false;
    CategoryAdapter categoryAdapter;
    @BindView(R.id.fab_add_plan_visit)
    AddFloatingActionButton addVisit;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.tv_visit_history)
    CustomTextView tvHistory;
    @BindView(R.id.lv_plan_visit)
    PullToRefreshView mPullRefreshListView;
    /**
     * Inner ListView of the pull-to-refresh view. ButterKnife does not bind it, so onCreateView
     * takes it from the refreshable view.
     */
    ListView lvPlanVisit;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Sort ids and filter ids belong to separate popups, so a shared value such as 2 (ascending
     * visit number, and by sales person) never meets in one menu. The filter values 1 to 4 match
     * the FilterType numbers sent to the server: customer, user, product and product category.
     */
    private static final int ID_ALL = 0;
    private static final int ID_BY_CUSTOMER = 1;
    private static final int ID_ASC_VISIT_NO = 2;
    private static final int ID_DESC_VISIT_NO = 3;
    private static final int ID_SORT_BY_NEXT_ACTION_DATE = 4;
    private static final int ID_BY_USER = 2;
    private static final int ID_BY_PRODUCT = 3;
    private static final int ID_BY_CUSTOMER_SORT = 1;
    private static final int ID_BY_PRODUCT_CATEGORY = 4;
    private static final int ID_SEGMENT = 5;
    private static final int ID_CLASS = 6;
    private static final int ID_CREATED_DATE = 7;

    /**
     * Current sort and filter kinds. The value 0 means no sort and no filter ("All").
     */
    int sortType = 0;
    int filterType = 0;
    /**
     * One remembered ID per filter kind. The choice dialogs use them to preselect the current
     * entry and to tell when a pick repeats the active filter.
     */
    int userID = 0;
    int productID = 0;
    int customerID = 0;
    int catID = 0;
    /**
     * ID of the active filter, whatever its kind. It is passed as-is to the local database query.
     */
    int commonID = 0;
    int segmentID = 0;
    int classID = 0;
    private Dialog userDialog, segmentDialog, classDialog;
    /**
     * Users offered by the by-sales-person filter. reload fills it from local data; in history
     * mode getLowerUsers fills it from the server.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Set to true only by a successful getLowerUsers response. In history mode the user dialog
     * opens only after that.
     */
    boolean isUserLoaded = false;
    private DatePickerDialog datePickerDialog;
    /**
     * Today's date with the time cut off. It seeds the date picker.
     */
    private DateTime date;
    /**
     * Format "yyyy/MM/dd", used both to write and to parse selectedDate.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Tells whether getLowerUsers actually showed its progress dialog, so the callbacks dismiss it
     * only in that case.
     */
    boolean isDialogCreated = false;
    /**
     * Chosen created date in dateFormatter form. It starts empty and is set to today in
     * onCreateView. It goes to the local query and, for the created-date filter, into the server
     * request.
     */
    String selectedDate = "";
    CustomerAdapter customerAdapter;
    ArrayList<CustomerVendorResult> listCust;
    ProductAdapter productAdapter;

    /**
     * With no arguments bundle, isHistory stays false and the fragment lists open visits.
     */
    public PlannedVisitFragment() {
    }

    /**
     * A true value switches the fragment to closed visits. The list is then always loaded from the
     * server, and the history link and add button are hidden. The value also goes into the
     * arguments, which the framework keeps when it recreates the fragment through the empty
     * constructor; onCreateView reads it back.
     */
    public PlannedVisitFragment(boolean isHistory) {
        this.isHistory = isHistory;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHistory", isHistory);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments, when present, decide the mode and take precedence over the field, so a
        // fragment recreated by the framework keeps its mode.
        if (getArguments() != null) {
            isHistory = getArguments().getBoolean("isHistory");
        }
        View root = inflater.inflate(R.layout.fragment_plan_visit, container, false);
        ButterKnife.bind(this, root);
        // Starts empty, so a load that fails leaves an empty list rather than null.
        list = new ArrayList<>();

        lvPlanVisit = mPullRefreshListView.getRefreshableView();
        try {
            // Formatting today and parsing it back drops the time of day. A moment at 14:30 comes
            // back as 00:00 of the same day. That value becomes the picker's starting date.
            dateFormatter = new SimpleDateFormat("yyyy/MM/dd",
                    Locale.US);

            Calendar cal = Calendar.getInstance();
            selectedDate = dateFormatter.format(cal.getTime());
            Date d = dateFormatter.parse(selectedDate);
            date = new DateTime(d);
            // Must run after date and selectedDate are set, because the picker is built from them.
            setDailyDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pull-to-refresh takes the same path as onResume.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeDialogFilter(view);
            }
        });
        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeDialogSort(view);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Advance settings may be absent. In that case the add button stays visible.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) { // 1 : Disabled the add plan visit Button/ FAB
                getActivity().findViewById(R.id.fab_add_plan_visit).setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.fab_add_plan_visit)
    public void addPlannedVisit() {
        Intent i = new Intent(getActivity(), AddPlannedVisitActivity.class);
        i.putExtra("Edit", "no");
        i.putExtra("visit_detail", "");
        startActivity(i);
    }

    @OnClick(R.id.tv_visit_history)
    public void showVisitHistory() {
        startActivity(VisitHistoryListActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * Routes a load by mode and filter: history goes to the closed-visits request, and the
     * created-date filter goes to the open-visits request. Anything else reads the local database,
     * rebuilds the user choices, sorts in memory for the customer sort, and replaces the adapter.
     */
    private void reload() {
        if (isHistory) {
            tvHistory.setVisibility(View.GONE);
            addVisit.setVisibility(View.GONE);
            getPlannedCloseVisit();
        } else {
            if (filterType == ID_CREATED_DATE) {
                getPlannedVisit();
            } else {
                // The signed-in user is appended to the lower-user list, so the user filter also
                // offers the current user.
                ArrayList<LowerUserData> uList = session.getLowerUser();
                LowerUserData lud = new LowerUserData();
                lud.setId(session.getUserID());
                lud.setRole(session.getRoleID());
                uList.add(lud);
                userList = db.getLowerUsers(uList);
                // If no users resolve from the session list, the code falls back to users taken
                // from locally stored visits.
                if (userList == null || userList.size() <= 0) {
                    ArrayList<LowerUserData> uList2 = db.getVisitUsers();
                    if (uList2 != null && uList2.size() > 0) {
                        userList = db.getLowerUsers(uList2);
                    }
                }
                list = db.getVisitsByFilterSort(true, filterType, sortType, commonID,
                        selectedDate, getActivity().getApplicationContext());
                // Customer sorting happens here by customer name, not in the query. Each
                // comparison looks up two names in the database.
                if (sortType == ID_BY_CUSTOMER_SORT) {
                    Collections.sort(list, new Comparator<PlannedVisitData>() {
                        @Override
                        public int compare(PlannedVisitData lhs, PlannedVisitData rhs) {
                            return db.getCustomerName(lhs.getCustomerID()).compareTo(db.getCustomerName(rhs.getCustomerID()));
                        }
                    });
                }
                visitAdapter = new PlannedVisitAdapter(getActivity(), list, isHistory);
                lvPlanVisit.setAdapter(visitAdapter);
            }
        }
        // Stops the pull indicator straight away. Server loads report progress through progressBar
        // instead.
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Posts the current filter and sort as JSON to the closed-visits endpoint and shows the result
     * in a fresh adapter. With no connection it does nothing.
     */
    private void getPlannedCloseVisit() {
        try {
            // Fetches the list view again if it has not been assigned yet.
            if (lvPlanVisit == null) {
                lvPlanVisit = mPullRefreshListView.getRefreshableView();
            }
            if (cd.isConnectingToInternet()) {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("CreatedBy", session.getUserID());
                localJSONObject.put("CompanyID", session.getCompanyID());
                localJSONObject.put("FilterType", filterType); //0- All 1- Customer 2-User 3-Product
                localJSONObject.put("SortType", sortType); // 0- All 1- ByCustomer 2- Asc Code 3- Desc code 4-by next action date
                // At most one filter key is added. Segment (5) and class (6) add none, so the
                // server gets only their FilterType number. Example: filterType 3 with productID
                // 42 sends FilterType 3, SortType and FilterProduct 42.
                if (filterType == 2) {
                    localJSONObject.put("FilterUser", userID);
                } else if (filterType == 3) {
                    localJSONObject.put("FilterProduct", productID);
                } else if (filterType == 1) {
                    localJSONObject.put("CustomerID", customerID);
                } else if (filterType == 4) {
                    localJSONObject.put("FilterCategoryID", catID);
                } else if (filterType == ID_CREATED_DATE) {
                    // The stored year/month/day text is parsed and rewritten as day-month-year.
                    // UIUtils then turns it into UTC start and end bounds for that one day.
                    if (selectedDate.length() > 0) {
                        try {
                            SimpleDateFormat format2 = new SimpleDateFormat(
                                    "dd-MM-yyyy", Locale.US);
                            Date d = dateFormatter.parse(selectedDate);
                            localJSONObject.put("StartDate", UIUtils.localToUTCWithGMT(getActivity().getApplicationContext(), format2.format(d)));
                            localJSONObject.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getActivity().getApplicationContext(), format2.format(d)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                progressBar.setVisibility(View.VISIBLE);
                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getPlannedVisitsClose(localJSONObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO res = response.body();
                        // A null body or a destroyed view skips every list and status handling.
                        // The progress bar is still hidden below.
                        if (res != null && !isRemoved) {
                            if (res.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<PlannedVisitData> offList = res.getData();
                                // A successful reply with no rows shows the server's message and
                                // clears the list, so stale rows do not remain.
                                if (offList != null && offList.size() > 0) {
                                    PlannedVisitAdapter adapter = new PlannedVisitAdapter(getActivity(), offList, isHistory);
                                    lvPlanVisit.setAdapter(adapter);
                                } else {
                                    toast(res.getMessage());
                                    PlannedVisitAdapter adapter = new PlannedVisitAdapter(getActivity(), new ArrayList<>(), isHistory);
                                    lvPlanVisit.setAdapter(adapter);
                                }
                            } else if (res.getStatus().equalsIgnoreCase("Error")) {
                                toast(res.getMessage());
                            } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            longToast(getActivity().getString(R.string.connection_timeout));
                        }
                    }
                });
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the filter popup. Each action id routes the pick: the customer, product and category
     * choices open search dialogs; user, segment and class open single-choice dialogs; created
     * date opens the date picker; "All" clears filters and reloads straight away.
     */
    private void makeDialogFilter(View anchor) {

        final ActionItem allItem = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        final ActionItem userItem = new ActionItem(ID_BY_PRODUCT, "By Products", null);
        final ActionItem desItem = new ActionItem(ID_ALL, "All", null);
        final ActionItem ascItem = new ActionItem(ID_BY_USER, "By Sales Person", null);
        final ActionItem productCategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        final ActionItem segmentItem = new ActionItem(ID_SEGMENT, "By Segment", null);
        final ActionItem createdDateItem = new ActionItem(ID_CREATED_DATE, "By Created Date", null);
        final ActionItem classItem = new ActionItem(ID_CLASS, "By Class", null);
        //use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
        allItem.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        // The second argument sets the display order: customer, products, sales person, category,
        // segment, class, created date, and "All" last.
        mQuickAction.addActionItem(allItem, 1);
        mQuickAction.addActionItem(userItem, 2);
        mQuickAction.addActionItem(ascItem, 3);
        mQuickAction.addActionItem(productCategory, 4);
        mQuickAction.addActionItem(segmentItem, 5);
        mQuickAction.addActionItem(classItem, 6);
        mQuickAction.addActionItem(createdDateItem, 7);
        mQuickAction.addActionItem(desItem, 8);

        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                // here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_BY_CUSTOMER) {
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {  // all

                    // "All" clears filterType, sortType and the per-kind IDs before reloading, so
                    // a later choice dialog preselects its first entry.
                    filterType = 0;
                    sortType = 0;
                    userID = 0;
                    productID = 0;
                    customerID = 0;
                    catID = 0;
                    segmentID = 0;
                    classID = 0;
                    if (isHistory) {
                        getPlannedCloseVisit();
                    } else {
                        list = db.getVisitsByFilterSort(true, filterType, sortType, commonID, selectedDate, getActivity().getApplicationContext());
                        if (sortType == ID_BY_CUSTOMER_SORT) {
                            Collections.sort(list, new Comparator<PlannedVisitData>() {
                                @Override
                                public int compare(PlannedVisitData lhs, PlannedVisitData rhs) {
                                    return db.getCustomerName(lhs.getCustomerID()).compareTo(db.getCustomerName(rhs.getCustomerID()));
                                }
                            });
                        }
                        visitAdapter = new PlannedVisitAdapter(getActivity(), list, isHistory);
                        lvPlanVisit.setAdapter(visitAdapter);
                    }
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_USER) {
                    // In history mode, the first tap fetches users from the server without opening
                    // the dialog. A tap after isUserLoaded is set opens it.
                    if (isHistory) {
                        if (isUserLoaded) {
                            if (userList != null) {
                                userDialog = onCreateDialogSingleChoice(userList);
                                userDialog.show();
                            }
                        } else {
                            getLowerUsers();
                        }
                    } else {
                        // In open mode the list built by the last reload is used. If it is null,
                        // nothing opens.
                        if (userList != null) {
                            userDialog = onCreateDialogSingleChoice(userList);
                            userDialog.show();
                        }
                    }
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();
                } else if (actionId == ID_SEGMENT) {
                    segmentFilter();
                    mQuickAction.dismiss();
                } else if (actionId == ID_CLASS) {
                    // Class choices come from UIUtils rather than from the local database.
                    classDialog = onCreateDialogSingleChoiceClass(UIUtils.getCustomerClasses(getActivity().getApplicationContext()));
                    classDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_CREATED_DATE) {
                    datePickerDialog.show();
                    mQuickAction.dismiss();
                }
            }
        });
        allItem.setSticky(true);
        mQuickAction.show(anchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Builds the sort popup. A pick stores sortType and reloads with the current filter kept. The
     * next-action-date sort is offered only for open visits.
     */
    private void makeDialogSort(View anchor) {

        final ActionItem customer = new ActionItem(ID_BY_CUSTOMER_SORT, "By Customer", null);
        final ActionItem asItem = new ActionItem(ID_ASC_VISIT_NO, "ASC Visit No", null);
        final ActionItem dsItem = new ActionItem(ID_DESC_VISIT_NO, "DESC Visit No", null);
        final ActionItem sortLastDate = new ActionItem(ID_SORT_BY_NEXT_ACTION_DATE, "By Next Action Date", null);
        //use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
        customer.setSticky(true);

        final QuickAction mQuickAction = new QuickAction(getActivity());

        mQuickAction.addActionItem(customer, ID_BY_CUSTOMER_SORT);
        mQuickAction.addActionItem(asItem, ID_ASC_VISIT_NO);
        mQuickAction.addActionItem(dsItem, ID_DESC_VISIT_NO);
        if (!isHistory) {
            mQuickAction.addActionItem(sortLastDate, ID_SORT_BY_NEXT_ACTION_DATE);
        }
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);

                // here we can filter which action item was clicked with pos or actionId parameter
                if (actionId == ID_BY_CUSTOMER_SORT) {
                    // The other branches set the literals 2, 3 and 4, which equal the constants of
                    // their branches.
                    sortType = ID_BY_CUSTOMER_SORT;
                    getVisitBySort();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ASC_VISIT_NO) {
                    sortType = 2;
                    getVisitBySort();
                    mQuickAction.dismiss();
                } else if (actionId == ID_DESC_VISIT_NO) {
                    sortType = 3;
                    getVisitBySort();
                    mQuickAction.dismiss();
                } else if (actionId == ID_SORT_BY_NEXT_ACTION_DATE) {
                    sortType = 4;
                    getVisitBySort();
                    mQuickAction.dismiss();
                }

            }
        });
        customer.setSticky(true);
        mQuickAction.show(anchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);

    }

    /**
     * Get Visit list by sorting
     */
    private void getVisitBySort() {
        // Uses the same routing as reload but keeps userList unchanged. History and created-date
        // loads go to the server; the rest read the database.
        if (isHistory) {
            getPlannedCloseVisit();
        } else {
            if (filterType == ID_CREATED_DATE) {
                getPlannedVisit();
            } else {
                list = db.getVisitsByFilterSort(true, filterType, sortType, commonID, selectedDate, getActivity().getApplicationContext());
                if (sortType == ID_BY_CUSTOMER_SORT) {
                    Collections.sort(list, new Comparator<PlannedVisitData>() {
                        @Override
                        public int compare(PlannedVisitData lhs, PlannedVisitData rhs) {
                            return db.getCustomerName(lhs.getCustomerID()).compareTo(db.getCustomerName(rhs.getCustomerID()));
                        }
                    });
                }
                visitAdapter = new PlannedVisitAdapter(getActivity(), list, isHistory);
                lvPlanVisit.setAdapter(visitAdapter);
            }
        }
    }

    /**
     * show Customer search popup
     */
    public void showSearchDialog() {
        // Customer picker. The list shows local customers and narrows as the user types. The
        // adapter is handed this fragment.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        // Not cancelable, so the dialog closes only through the close row or other code.
        dialog.setCancelable(false);
        LinearLayout rlMainFooterList = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // The customers are reloaded from the database each time the dialog opens.
        listCust = db.getCustomers(getActivity(), false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(getActivity(), listCust, 17, PlannedVisitFragment.this);
            list_contacts.setAdapter(customerAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching ignores case on the name. The mobile number is matched as a plain
                // substring. Example: "ra" matches "Ravi" and "Sara", and "98" matches any number
                // containing 98.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    // An empty query restores the full list. With no customers loaded, typing
                    // leaves the list as it is.
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase())
                                    || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        // Both branches show the filtered list, so no match leaves an empty list.
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpContactList, 17, PlannedVisitFragment.this);
                            list_contacts.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(getActivity(), tmpContactList, 17, PlannedVisitFragment.this);
                            list_contacts.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(getActivity(), listCust, 17, PlannedVisitFragment.this);
                        list_contacts.setAdapter(customerAdapter);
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
        rlMainFooterList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher, which resets the adapter to the old list.
                // The database reload just after then replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomers(getActivity(), false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(getActivity(), listCust, 17, PlannedVisitFragment.this);
                    list_contacts.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();

    }

    /**
     * show Products search popup
     */
    public void showSearchDialogProduct() {
        // Product picker. It matches on product name only and has no refresh link. The product
        // list is read once per dialog.
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout rlMainFooterList = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        ArrayList<Product> msgList = db.getProducts(false);
        if (msgList != null) {
            productAdapter = new ProductAdapter(getActivity(), msgList, 19, this);
            list_contacts.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Product> tmpContactList = new ArrayList<>();
                // If the database returned no products, typing changes nothing.
                if (msgList != null && msgList.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {
                            if (msgList.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpContactList.add(msgList.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            productAdapter = new ProductAdapter(getActivity(), tmpContactList, 19, PlannedVisitFragment.this);
                            list_contacts.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(getActivity(), tmpContactList, 19, PlannedVisitFragment.this);
                            list_contacts.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(getActivity(), msgList, 19, PlannedVisitFragment.this);
                        list_contacts.setAdapter(productAdapter);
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
        rlMainFooterList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Applies a picked filter. typeFilter becomes filterType, and ID goes into commonID and into
     * the field for that kind; the created-date filter passes 0 and sets no kind field. sortType
     * is kept. Example: (3, 42) sets productID 42, then reads the database, or in history mode
     * sends FilterProduct 42.
     */
    public void getVisitsByFilter(int typeFilter, int ID) {
        filterType = typeFilter;
        commonID = ID;
        // ID_BY_CUSTOMER_SORT has the same value, 1, as the customer filter id.
        if (filterType == ID_BY_CUSTOMER_SORT) {
            customerID = ID;
        } else if (filterType == ID_BY_USER) {
            userID = ID;
        } else if (filterType == ID_BY_PRODUCT) {
            productID = ID;
        } else if (filterType == ID_BY_PRODUCT_CATEGORY) {
            catID = ID;
        } else if (filterType == ID_SEGMENT) {
            segmentID = ID;
        } else if (filterType == ID_CLASS) {
            classID = ID;
        }

        if (isHistory) {
            getPlannedCloseVisit();
        } else {
            if (filterType == ID_CREATED_DATE) {
                getPlannedVisit();
            } else {
                list = db.getVisitsByFilterSort(true, filterType, sortType, commonID, selectedDate, getActivity().getApplicationContext());
                if (sortType == ID_BY_CUSTOMER_SORT) {
                    Collections.sort(list, new Comparator<PlannedVisitData>() {
                        @Override
                        public int compare(PlannedVisitData lhs, PlannedVisitData rhs) {
                            return db.getCustomerName(lhs.getCustomerID()).compareTo(db.getCustomerName(rhs.getCustomerID()));
                        }
                    });
                }
                visitAdapter = new PlannedVisitAdapter(getActivity(), list, isHistory);
                lvPlanVisit.setAdapter(visitAdapter);
            }
        }
    }

    /**
     * Builds a user choice dialog with "first last" labels. It preselects the entry whose ID
     * equals userID, and the first entry when none matches. The filter is applied only on OK.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> msgList) {
        final CharSequence[] items = new CharSequence[msgList.size()];
        for (int j = 0; j < msgList.size(); j++) {
            items[j] = msgList.get(j).getFirstName() + " " + msgList.get(j).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int mSelectedItem = 0;
        if (msgList != null) {
            for (int i = 0; i < msgList.size(); i++) {
                if (userID == msgList.get(i).getUserID()) {
                    mSelectedItem = i;
                    break;
                }
            }
        }
        int checkedItem = mSelectedItem;
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final AlertDialog alert = (AlertDialog) dialog;
                        // The checked row is read when OK is pressed, so taps on the list alone
                        // change nothing.
                        int selectedPosition = alert.getListView().getCheckedItemPosition();

                        // Example: with filterType 2 and userID 7, picking user 7 again only shows
                        // a toast. Picking 7 under another filter applies it.
                        if (filterType == ID_BY_USER && userID == msgList.get(selectedPosition).getUserID()) {
                            toast(getString(R.string.this_filtering_is_already_by) + msgList.get(selectedPosition).getFirstName());
                        } else {
                            userID = msgList.get(selectedPosition).getUserID();
                            getVisitsByFilter(ID_BY_USER, userID);
                        }
                    }
                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();

    }

    /**
     * Loads the user's lower users from the server for the history user filter. On success it
     * stores them plus the signed-in user in userList and sets isUserLoaded. It does not open the
     * dialog itself.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            isDialogCreated = false;
            try {
                showProgressbar(getString(R.string.for_lower_user));
                isDialogCreated = true;
                // userList is emptied before the request, so the choices are empty until a
                // successful reply.
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLowerUser(9, session.getUserID(), session.getCompanyID(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        LowerUserResult res = response.body();
                        if (res != null) {
                            if (res.getStatus().equalsIgnoreCase("Success")) {
                                isUserLoaded = true;
                                ArrayList<LowerUserData> uList = res.getData();
                                LowerUserData lud = new LowerUserData();
                                lud.setId(session.getUserID());
                                lud.setRole(session.getRoleID());
                                uList.add(lud);
                                userList = db.getLowerUsers(uList);
                            } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        // The progress dialog is dismissed on every reply, including a null body
                        // or a failed status.
                        if (isDialogCreated) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        isUserLoaded = false;
                        if (getActivity() != null) {
                            longToast(getActivity().getString(R.string.connection_timeout));
                        }
                        if (isDialogCreated) {
                            dismiss();
                        }
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                if (isDialogCreated) {
                    dismiss();
                }
                Log.e("Planned Visit", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * show Product Category search popup
     */
    public void showSearchDialogProductCategory() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout rlMainFooterList = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        ArrayList<Category> msgList = db.getCategoryAndSubcategory(true);
        if (msgList != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), msgList, 2, this);
            list_contacts.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Category> tmpCategoryList = new ArrayList<>();
                if (msgList != null && msgList.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {
                            if (msgList.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpCategoryList.add(msgList.get(i));
                            }
                        }
                        if (tmpCategoryList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpCategoryList, 2, PlannedVisitFragment.this);
                            list_contacts.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(getActivity(), tmpCategoryList, 2, PlannedVisitFragment.this);
                            list_contacts.setAdapter(categoryAdapter);

                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(getActivity(), msgList, 2, PlannedVisitFragment.this);
                        list_contacts.setAdapter(categoryAdapter);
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
        rlMainFooterList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void segmentFilter() {
        // Offers the customer segments from the database. With none, it shows a toast instead of a
        // dialog.
        ArrayList<CSData> csList = db.getCSList(0);
        if (csList != null && csList.size() > 0) {
            segmentDialog = onCreateDialogSingleChoiceSegment(csList);
            segmentDialog.show();
        } else {
            toast(getString(R.string.there_is_no_customer_segment));
        }
    }

    /**
     * Builds the segment choice dialog. It preselects the entry matching segmentID, else the
     * first. On OK it applies the segment filter, unless the pick's ID equals segmentID, in which
     * case only a toast names it.
     */
    public Dialog onCreateDialogSingleChoiceSegment(final ArrayList<CSData> msgList) {
        final CharSequence[] items = new CharSequence[msgList.size()];
        for (int j = 0; j < msgList.size(); j++) {
            items[j] = msgList.get(j).getCustomerSegmentValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int mSelectedItem = 0;
        if (msgList != null) {
            for (int i = 0; i < msgList.size(); i++) {
                if (segmentID == msgList.get(i).getID()) {
                    mSelectedItem = i;
                    break;
                }
            }
        }
        int checkedItem = mSelectedItem;
        builder.setTitle(getString(R.string.select_segment))
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final AlertDialog alert = (AlertDialog) dialog;
                        int selectedPosition = alert.getListView().getCheckedItemPosition();
                        if (segmentID == msgList.get(selectedPosition).getID()) {
                            toast(getString(R.string.this_filtering_is_already_by) + msgList.get(selectedPosition).getCustomerSegmentValue());
                        } else {
                            segmentID = msgList.get(selectedPosition).getID();
                            getVisitsByFilter(ID_SEGMENT, segmentID);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        return builder.create();
    }

    /**
     * Builds the class choice dialog in the same way as the segment one, keyed on classID and
     * applied as the class filter.
     */
    public Dialog onCreateDialogSingleChoiceClass(final ArrayList<CCData> msgList) {
        final CharSequence[] items = new CharSequence[msgList.size()];
        for (int j = 0; j < msgList.size(); j++) {
            items[j] = msgList.get(j).getCustomerClassValue();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int mSelectedItem = 0;
        if (msgList != null) {
            for (int i = 0; i < msgList.size(); i++) {
                if (classID == msgList.get(i).getID()) {
                    mSelectedItem = i;
                    break;
                }
            }
        }
        int checkedItem = mSelectedItem;

        builder.setTitle(getString(R.string.select_class))
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final AlertDialog alert = (AlertDialog) dialog;
                        int selectedPosition = alert.getListView().getCheckedItemPosition();
                        if (classID == msgList.get(selectedPosition).getID()) {
                            toast(getString(R.string.this_filtering_is_already_by) + msgList.get(selectedPosition).getCustomerClassValue());
                        } else {
                            classID = msgList.get(selectedPosition).getID();
                            getVisitsByFilter(ID_CLASS, classID);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // Set before the view goes away, so server replies that arrive later skip the list.
        isRemoved = true;
        super.onDestroyView();
    }

    /**
     * Builds the date picker. It starts at `date` when a date has been chosen, else at today. Joda
     * months run 1 to 12 and the picker's run 0 to 11, so month 3 becomes 2. Setting a date stores
     * it in dateFormatter form and applies the created-date filter.
     */
    private void setDailyDate() {
        final Calendar c = Calendar.getInstance();
        if (selectedDate.length() > 0) {
            datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            // The new Calendar keeps the current time of day, and formatting then
                            // drops it.
                            newDate.set(year, monthOfYear, dayOfMonth);
                            selectedDate = dateFormatter.format(newDate.getTime());
                            getVisitsByFilter(ID_CREATED_DATE, 0);
                        }

                    }, date.getYear(), date.getMonthOfYear() - 1,
                    date.getDayOfMonth()
            );
        } else {

            datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            selectedDate = dateFormatter.format(newDate.getTime());
                            getVisitsByFilter(ID_CREATED_DATE, 0);
                        }

                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)
            );

        }
    }
    /**
     * Open-visit counterpart of getPlannedCloseVisit, with the same request body and reply
     * handling. It goes to the open-visits endpoint and runs only while the created-date filter is
     * active.
     */
    private void getPlannedVisit() {
        try {
            if (lvPlanVisit == null) {
                lvPlanVisit = mPullRefreshListView.getRefreshableView();
            }
            if (cd.isConnectingToInternet()) {
                JSONObject localJSONObject = new JSONObject();
                localJSONObject.put("CreatedBy", session.getUserID());
                localJSONObject.put("CompanyID", session.getCompanyID());
                localJSONObject.put("FilterType", filterType); //0- All 1- Customer 2-User 3-Product
                localJSONObject.put("SortType", sortType); // 0- All 1- ByCustomer 2- Asc Code 3- Desc code 4-by next action date
                // Only one key is added, chosen by filterType, as in the closed-visits request.
                // Segment and class add nothing.
                if (filterType == 2) {
                    localJSONObject.put("FilterUser", userID);
                } else if (filterType == 3) {
                    localJSONObject.put("FilterProduct", productID);
                } else if (filterType == 1) {
                    localJSONObject.put("CustomerID", customerID);
                } else if (filterType == 4) {
                    localJSONObject.put("FilterCategoryID", catID);
                } else if (filterType == ID_CREATED_DATE) {
                    if (selectedDate.length() > 0) {
                        try {
                            SimpleDateFormat format2 = new SimpleDateFormat(
                                    "dd-MM-yyyy", Locale.US);
                            Date d = dateFormatter.parse(selectedDate);
                            localJSONObject.put("StartDate", UIUtils.localToUTCWithGMT(getActivity().getApplicationContext(), format2.format(d)));
                            localJSONObject.put("EndDate", UIUtils.localToUTCWithGMTEndDate(getActivity().getApplicationContext(), format2.format(d)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                progressBar.setVisibility(View.VISIBLE);
                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getPlannedVisits(localJSONObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO res = response.body();
                        // A null body or a destroyed view skips the list update. The progress bar
                        // is hidden either way.
                        if (res != null && !isRemoved) {
                            if (res.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<PlannedVisitData> offList = res.getData();
                                // An empty success reply shows the server message and clears the
                                // list.
                                if (offList != null && offList.size() > 0) {
                                    PlannedVisitAdapter adapter = new PlannedVisitAdapter(getActivity(), offList, isHistory);
                                    lvPlanVisit.setAdapter(adapter);
                                } else {
                                    toast(res.getMessage());
                                    PlannedVisitAdapter adapter = new PlannedVisitAdapter(getActivity(), new ArrayList<>(), isHistory);
                                    lvPlanVisit.setAdapter(adapter);
                                }
                            } else if (res.getStatus().equalsIgnoreCase("Error")) {
                                toast(res.getMessage());
                            } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            longToast(getActivity().getString(R.string.connection_timeout));
                        }
                    }
                });
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }
}
