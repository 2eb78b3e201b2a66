/*
 * Shows a pull-to-refresh list of unplanned visits fetched from the server: open visits by
 * default, or closed ones when the fragment is built with the history flag. A filter popup and a
 * sort popup write into shared fields (filterType, sortType, userID, productID, catID,
 * selectedDate, searchText), and both fetch methods read those fields to build their JSON request,
 * so a choice must be stored before a fetch is started. The public getVisitsByFilter applies a
 * filter value and refetches; the sales-person dialog, the date picker and the customer search all
 * go through it. The product and category search dialogs hand the fragment itself to their
 * adapters. The sales-person list comes from the local database for open visits and from the
 * server for history, and every successful response replaces the list adapter.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.VisitHistoryListActivity;
import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.UnplannedVisitAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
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
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnplannedVisitFragment extends BaseFragment {

    @BindView(R.id.lv_unplan_visit)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.fab_add_unplan_visit)
    AddFloatingActionButton addVisit;
    @BindView(R.id.tv_visit_history)
    CustomTextView tvHistory;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;

    /**
     * Inner ListView of the pull-to-refresh wrapper; set in onCreateView and looked up again by
     * each fetch method if it is still null.
     */
    ListView lvUnPlanVisit;
    /**
     * Built once by setDailyDate and reused each time the created-date filter is chosen.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Pattern "yyyy/MM/dd", the format selectedDate is stored in and parsed back from.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Today at local midnight, used only as the picker's starting day.
     */
    private DateTime date;

    /**
     * isRemoved is set in onDestroyView so that late network responses skip touching the list once
     * the view is gone, and cleared in onCreateView.
     */
    private boolean isRemoved = false, isHistory = false;
    /**
     * Sales persons offered by the By Sales Person dialog, mapped through db.getLowerUsers; may be
     * null, and the dialog is then not shown.
     */
    private ArrayList<UpdateUserData> userList;

    /**
     * Sent as SortType: 0 none, 1 ascending visit number, 2 descending visit number, 3 next action
     * date.
     */
    int sortType = 0;
    /**
     * Sent as FilterType: 0 all, 1 sales person, 2 product, 3 category, 4 created date, 5 customer
     * search; it also decides which single extra key goes into the request.
     */
    int filterType = 0;
    /**
     * userID, productID and catID each hold the value for one filter; only the one matching
     * filterType is sent, so the others may keep earlier values without effect.
     */
    int userID = 0;
    int productID = 0;
    int catID = 0;
    ProductAdapter productAdapter;
    CategoryAdapter categoryAdapter;
    public EditText eTxtSearch;
    /**
     * Last trimmed search text from either the product or the category dialog; as a static field
     * it is shared by every instance of the fragment.
     */
    public static String tmpTextProduct;

    /**
     * isUserLoaded turns true only after a successful server load in getLowerUsers;
     * isDialogCreated records that the progress dialog was shown, so callbacks dismiss it only
     * then.
     */
    private Dialog userDialog;
    boolean isUserLoaded = false;
    boolean isDialogCreated = false;
    /**
     * Filter ids and sort ids reuse the same numbers (for example 1 is both By Sales Person and
     * ASC Visit No); this works because each popup has its own listener that checks its own ids.
     */
    private static final int ID_BY_USER = 1;
    private static final int ID_ALL = 0;
    private static final int ID_ASC_VISIT_NO = 1;
    private static final int ID_DESC_VISIT_NO = 2;
    private static final int ID_BY_PRODUCT = 2;
    private static final int ID_BY_PRODUCT_CATEGORY = 3;
    private static final int ID_CREATED_DATE = 4;
    private static final int ID_SORT_BY_NEXT_ACTION_DATE = 3;
    private static final int ID_BY_CUSTOMER_NAME = 5;
    private String TAG = getClass().getSimpleName();
    /**
     * Most recently opened product or category search dialog, static and so shared by all
     * instances; the customer search uses a local dialog instead.
     */
    public static Dialog dialog;

    /**
     * selectedDate holds the created-date filter day as "yyyy/MM/dd" and starts as today;
     * searchText holds the customer search text for filter 5.
     */
    String selectedDate = "";
    String searchText = "";
    /**
     * Leaves isHistory false; onCreateView then takes the real value from the arguments.
     */
    public UnplannedVisitFragment(){

    }


    /**
     * isHistory switches the screen to closed visits. It hides the history link and the add
     * button, and drops the next-action-date sort. It also goes into the arguments, which the
     * framework keeps when it recreates the fragment through the empty constructor; onCreateView
     * reads it back.
     */
    public UnplannedVisitFragment(boolean isHistory) {
        this.isHistory = isHistory;
        Bundle bundle = new Bundle();
        bundle.putBoolean("History", isHistory);
        setArguments(bundle);
    }

    /**
     * Inflates and binds the view, prepares the date picker, loads the sales-person list, starts
     * the first fetch and wires the pull-to-refresh, filter and sort controls.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read first because isHistory decides which user source and which endpoint are used
        // below.
        if (getArguments() != null) {
            isHistory = getArguments().getBoolean("History");
        }
        View view = inflater.inflate(R.layout.fragment_unplan_visit, container, false);
        ButterKnife.bind(this, view);
        isRemoved = false;

        // Must come after ButterKnife.bind, which fills mPullRefreshListView.
        lvUnPlanVisit = mPullRefreshListView.getRefreshableView();
        try {
            // Formatting today and parsing it back drops the time of day, so date becomes today at
            // local midnight.
            dateFormatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            Calendar newCalendar = Calendar.getInstance();
            selectedDate = dateFormatter.format(newCalendar.getTime());
            Date date1 = dateFormatter.parse(selectedDate);
            date = new DateTime(date1);

            // setDailyDate needs dateFormatter, selectedDate and date, so it runs only after they
            // are set.
            setDailyDate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A pull gesture reruns the same loading path through reload.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        // History loads users from the server; open visits build the list locally from the
        // session's lower users plus the logged-in user, so the current user is also a choice.
        if (!isUserLoaded) {
            if (isHistory) {
                getLowerUsers();
            } else {
                ArrayList<LowerUserData> userList1 = session.getLowerUser();
                LowerUserData userData = new LowerUserData();
                userData.setId(session.getUserID());
                userData.setRole(session.getRoleID());
                userList1.add(userData);
                userList = db.getLowerUsers(userList1);
                // If the mapping yields nothing, the users found on stored visits are tried
                // instead; if those are empty too, userList keeps the null or empty result.
                if (userList == null || userList.size() <= 0) {
                    userList1 = db.getVisitUsers();
                    if (userList1 != null && userList1.size() > 0) {
                        userList = db.getLowerUsers(userList1);
                    }

                }
            }
        }

        // The history screen hides the history link and the add button and fetches closed visits;
        // otherwise open visits are fetched.
        if (isHistory) {
            tvHistory.setVisibility(View.GONE);
            addVisit.setVisibility(View.GONE);
            getUnPlannedCloseVisit();
        } else {
            getUnPlannedVisit();
        }

        // Both popups are anchored to the icon that was tapped.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDialogFilter(v);
            }
        });

        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeDialogSort(view);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An advanced setting DisableVisitFromPlusMenu equal to 1 hides the add button; it is
        // found through the activity's view tree, which already holds this fragment's view at this
        // point.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings()
                .getDisableVisitFromPlusMenu().intValue() == 1) {
            getActivity().findViewById(R.id.fab_add_unplan_visit).setVisibility(View.GONE);
        }
    }


    /**
     * Opens the add screen in create mode, with "Edit" set to "no" and an empty visit detail.
     */
    @OnClick(R.id.fab_add_unplan_visit)
    public void addUnplannedVisit() {
        Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
        intent.putExtra("Edit", "no");
        intent.putExtra("visit_detail", "");
        startActivity(intent);
    }

    /**
     * Opens the history list, which hosts its own copy of this screen.
     */
    @OnClick(R.id.tv_visit_history)
    public void showVisitHistory() {
        startActivity(VisitHistoryListActivity.class);
    }

    /**
     * For open visits the sales-person list is rebuilt from the database on every pull; the
     * history branch refetches visits but does not reload users.
     */
    private void reload() {
        if (isHistory) {
            tvHistory.setVisibility(View.GONE);
            addVisit.setVisibility(View.GONE);
            getUnPlannedCloseVisit();
        } else {
            ArrayList<LowerUserData> userList1 = session.getLowerUser();
            LowerUserData userData = new LowerUserData();
            userData.setId(session.getUserID());
            userData.setRole(session.getRoleID());
            userList1.add(userData);
            userList = db.getLowerUsers(userList1);
            if (userList == null || userList.size() <= 0) {
                userList1 = db.getVisitUsers();
                if (userList1 != null && userList1.size() > 0) {
                    userList = db.getLowerUsers(userList1);
                }

            }
            getUnPlannedVisit();
        }
        // Called as soon as the request is queued, so the pull indicator closes right away and the
        // progress bar tracks the request instead.
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Sends the open-visit request built from the shared filter and sort fields; when offline
     * nothing is sent and no message is shown.
     */
    private void getUnPlannedVisit() {
        try {
            if (lvUnPlanVisit == null) lvUnPlanVisit = mPullRefreshListView.getRefreshableView();
            if (cd.isConnectingToInternet()) {
                JSONObject params = new JSONObject();
                params.put("CreatedBy", session.getUserID());
                params.put("CompanyID", session.getCompanyID());
                params.put("FilterType", filterType);
                params.put("SortType", sortType);
                // With filterType 0 only FilterType and SortType are sent; filters 1 to 3 add one
                // id key, filter 4 two date keys and filter 5 the search text.
                if (filterType == 1) params.put("FilterUser", userID);
                else if (filterType == 2) params.put("FilterProduct", productID);
                else if (filterType == 3) params.put("FilterCategoryID", catID);

                else if (filterType == 4) {
                    // selectedDate is re-parsed and rewritten as "dd-MM-yyyy" before two UIUtils
                    // conversions produce StartDate and EndDate; for example "yyyy/MM/dd" text
                    // with day 5 of month 3 becomes "05-03-yyyy" text. If parsing fails, the date
                    // keys are left out but the request is still sent.
                    if (selectedDate.length() > 0) {
                        try {
                            SimpleDateFormat dx = new SimpleDateFormat("dd-MM-yyyy",
                                    Locale.US);
                            Date date1 = dateFormatter.parse(selectedDate);
                            params.put("StartDate",
                                    UIUtils.localToUTCWithGMT(getActivity().getApplicationContext(),
                                            dx.format(date1)));
                            params.put("EndDate",
                                    UIUtils.localToUTCWithGMTEndDate(
                                            getActivity().getApplicationContext(),
                                            dx.format(date1)));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (filterType == 5) params.put("customerSearch", searchText);

                // Shown before queuing; both callbacks and the JSON error path hide it again.
                progressBar.setVisibility(View.VISIBLE);

                // Open visits use the long-task client, while closed visits use the regular one.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity().getApplicationContext()).getUnPlannedVisits(params.toString(),
                        session.getUserID(), session.getTokenID()),
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                                PlannedVisitListDIO res = response.body();
                                // A null body, as Retrofit gives for non-success HTTP codes, or a
                                // destroyed view leaves the list unchanged; only the progress bar
                                // is hidden.
                                if (res != null && !isRemoved) {
                                    if (res.getStatus().equalsIgnoreCase("Success")) {
                                        ArrayList<PlannedVisitData> vList = res.getData();
                                        // An empty or null list still installs an empty adapter so
                                        // the previous rows disappear; only the customer search
                                        // also shows the server's message.
                                        if (vList != null && vList.size() > 0) {
                                            UnplannedVisitAdapter unPlanVisitAdapter = new UnplannedVisitAdapter(getActivity(), vList, isHistory);
                                            lvUnPlanVisit.setAdapter(unPlanVisitAdapter);
                                        } else {
                                            if (filterType == 5) {
                                                toast(res.getMessage());
                                            }
                                            UnplannedVisitAdapter unPlanVisitAdapter = new UnplannedVisitAdapter(getActivity(), new ArrayList<PlannedVisitData>(), isHistory);
                                            lvUnPlanVisit.setAdapter(unPlanVisitAdapter);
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
                                // getString throws when the fragment is no longer attached, so the
                                // toast is wrapped and only logged in that case.
                                try {
                                    longToast(getString(R.string.connection_timeout));
                                } catch (Exception ex) {
                                    Log.e(TAG, "onFailure: ", ex.getCause());
                                }
                            }
                        });
            }
        } catch (JSONException je) {
            je.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same request shape as getUnPlannedVisit but sent to the closed-visits endpoint; an empty
     * customer search result gives no message here.
     */
    private void getUnPlannedCloseVisit() {
        try {
            if (lvUnPlanVisit == null) lvUnPlanVisit = mPullRefreshListView.getRefreshableView();
            if (cd.isConnectingToInternet()) {
                JSONObject params = new JSONObject();
                params.put("CreatedBy", session.getUserID());
                params.put("CompanyID", session.getCompanyID());
                params.put("FilterType", filterType);
                params.put("SortType", sortType);
                if (filterType == 1) params.put("FilterUser", userID);
                else if (filterType == 2) params.put("FilterProduct", productID);
                else if (filterType == 3) params.put("FilterCategoryID", catID);

                else if (filterType == 4) {
                    if (selectedDate.length() > 0) {
                        try {
                            SimpleDateFormat dx = new SimpleDateFormat("dd-MM-yyyy",
                                    Locale.US);
                            Date date1 = dateFormatter.parse(selectedDate);
                            params.put("StartDate",
                                    UIUtils.localToUTCWithGMT(getActivity().getApplicationContext(),
                                            dx.format(date1)));
                            params.put("EndDate",
                                    UIUtils.localToUTCWithGMTEndDate(
                                            getActivity().getApplicationContext(),
                                            dx.format(date1)));

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (filterType == 5) params.put("customerSearch", searchText);

                progressBar.setVisibility(View.VISIBLE);
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getUnPlannedVisitsClose(params.toString(),
                        session.getUserID(), session.getTokenID()),
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                                PlannedVisitListDIO res = response.body();
                                if (res != null && !isRemoved) {
                                    if (res.getStatus().equalsIgnoreCase("Success")) {
                                        ArrayList<PlannedVisitData> vList = res.getData();
                                        if (vList != null && vList.size() > 0) {
                                            UnplannedVisitAdapter unPlanVisitAdapter = new UnplannedVisitAdapter(getActivity(), vList, isHistory);
                                            lvUnPlanVisit.setAdapter(unPlanVisitAdapter);
                                        } else {
                                            UnplannedVisitAdapter unPlanVisitAdapter = new UnplannedVisitAdapter(getActivity(), new ArrayList<PlannedVisitData>(), isHistory);
                                            lvUnPlanVisit.setAdapter(unPlanVisitAdapter);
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
                                // Guarded by isAdded, because getString needs an attached
                                // fragment.
                                if (isAdded()) longToast(getString(R.string.connection_timeout));
                            }
                        });
            }
        } catch (JSONException je) {
            je.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the filter popup; items are listed in the order of the numbers given, and the
     * listener branches on the item's id, not on its position.
     */
    private void makeDialogFilter(View v) {
        final QuickAction mQuickAction;
        //////// For Pop-Up ///////////
        ActionItem filterProduct = new ActionItem(ID_BY_PRODUCT, "By Products", null);
        ActionItem filterAll = new ActionItem(ID_ALL, "All", null);

        ActionItem filterByUser = new ActionItem(ID_BY_USER, "By Sales Person", null);
        ActionItem filterByProductCat = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);
        ActionItem filterByCreatedDate = new ActionItem(ID_CREATED_DATE, "By Created Date", null);
        ActionItem filterByCustomerName = new ActionItem(ID_BY_CUSTOMER_NAME, "By Customer Name", null);

        mQuickAction = new QuickAction(getActivity());
        mQuickAction.addActionItem(filterProduct, 1);
        mQuickAction.addActionItem(filterByUser, 2);
        mQuickAction.addActionItem(filterByProductCat, 3);
        mQuickAction.addActionItem(filterByCreatedDate, 4);
        mQuickAction.addActionItem(filterByCustomerName, 5);
        mQuickAction.addActionItem(filterAll, 6);
        //////// For Pop-Up ///////////
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                // filterType is not changed here; it changes only once getVisitsByFilter runs with
                // the chosen value.
                if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();

                } else if (actionId == ID_ALL) {
                    // All resets the filter, the sort and the user; productID, catID, selectedDate
                    // and searchText keep their values but are not sent while filterType is 0.
                    filterType = 0;
                    sortType = 0;
                    userID = 0;
                    if (isHistory) {
                        getUnPlannedCloseVisit();
                    } else {
                        getUnPlannedVisit();
                    }
                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_USER) {
                    // In history getLowerUsers only fills userList, so the dialog opens on a later
                    // tap once isUserLoaded is true; open visits use the list built in
                    // onCreateView or reload.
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
                        if (userList != null) {
                            userDialog = onCreateDialogSingleChoice(userList);
                            userDialog.show();
                        }
                    }
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();

                } else if (actionId == ID_CREATED_DATE) {
                    // Set before the picker opens, so a later fetch uses the date filter with the
                    // current selectedDate even when no new day is picked.
                    filterType = 4;
                    datePickerDialog.show();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_CUSTOMER_NAME) {
                    // Set before the dialog opens; getVisitsByFilter sets it again when a search
                    // is confirmed.
                    filterType = 5;
                    showCustomerSearchDialog();
                    mQuickAction.dismiss();

                }

            }
        });
        mQuickAction.show(v);
        // The animation style is applied after show.
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds the sort popup; next action date is offered only for open visits, and item positions
     * equal the sort ids.
     */
    private void makeDialogSort(View v) {
        final QuickAction mqadescAsc;
        //////// For Pop-Up ///////////
        ActionItem AscVisitNo = new ActionItem(ID_ASC_VISIT_NO, "ASC Visit No", null);
        ActionItem desVisitNo = new ActionItem(ID_DESC_VISIT_NO, "DESC Visit No", null);
        ActionItem sortByNextActionDate = new ActionItem(ID_SORT_BY_NEXT_ACTION_DATE, "By Next Action Date", null);

        mqadescAsc = new QuickAction(getActivity());
        mqadescAsc.addActionItem(AscVisitNo, ID_ASC_VISIT_NO);
        mqadescAsc.addActionItem(desVisitNo, ID_DESC_VISIT_NO);
        if (!isHistory) {
            mqadescAsc.addActionItem(sortByNextActionDate, ID_SORT_BY_NEXT_ACTION_DATE);
        }

        //////// For Pop-Up ///////////
        mqadescAsc.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                source.getActionItem(pos);
                if (actionId == ID_ASC_VISIT_NO) {
                    // Each choice stores the sort and refetches with the current filter kept.
                    sortType = 1;
                    getVisitBySort();
                    mqadescAsc.dismiss();

                } else if (actionId == ID_DESC_VISIT_NO) {
                    sortType = 2;
                    getVisitBySort();
                    mqadescAsc.dismiss();

                } else if (actionId == ID_SORT_BY_NEXT_ACTION_DATE) {
                    sortType = 3;
                    getVisitBySort();
                    mqadescAsc.dismiss();

                }
            }
        });

        mqadescAsc.show(v);
        mqadescAsc.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Refetches from the endpoint that matches the screen mode.
     */
    private void getVisitBySort() {
        if (isHistory) {
            getUnPlannedCloseVisit();
        } else {
            getUnPlannedVisit();
        }
    }

    /**
     * Opens a non-cancelable product picker over all products from db.getProducts(false); the
     * adapter receives 20 and this fragment, and the close area is the only way out besides the
     * adapter.
     */
    public void showSearchDialogProduct() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        // The public field is replaced by each new dialog's search box.
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList listCust = db.getProducts(false);

        if (listCust != null) {
            productAdapter = new ProductAdapter(getActivity(), listCust,
                    20, this);
            list_contacts.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke matches the trimmed text as a case-insensitive substring of the
                // product name and installs a new adapter; for example "ab" keeps both "ABC" and
                // "Cab". Clearing the text restores the full list.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList arrayList = new ArrayList();
                // If the product list is null or empty, typing changes nothing.
                if (listCust != null
                        && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (((Product) listCust.get(i)).getProductName().toLowerCase()
                                    .contains(tmpTextProduct.toLowerCase()))
                                arrayList.add(listCust.get(i));
                        }
                        if (arrayList.size() > 0) {
                            productAdapter = new ProductAdapter(getActivity(), arrayList,
                                    20, UnplannedVisitFragment.this);
                            list_contacts.setAdapter(productAdapter);

                        } else {
                            productAdapter = new ProductAdapter(
                                    getActivity(), arrayList, 20, UnplannedVisitFragment.this);
                            list_contacts.setAdapter(productAdapter);

                        }

                    } else {
                        productAdapter = new ProductAdapter(getActivity(),
                                listCust, 20, UnplannedVisitFragment.this);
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

        ll_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the filter and its value, then refetches. Filters 4 and 5 pass 0 because their values
     * live in selectedDate and searchText; for example (2, 15) sets productID to 15 and sends
     * FilterProduct 15.
     */
    public void getVisitsByFilter(int filterID, int filterValue) {
        filterType = filterID;
        if (filterID == 1) userID = filterValue;
        else if (filterID == 2) productID = filterValue;
        else if (filterID == 3) catID = filterValue;

        if (isHistory) {
            getUnPlannedCloseVisit();
        } else {
            getUnPlannedVisit();
        }

    }

    /**
     * Builds a single-choice dialog labelled "first last" for each user and preselects the current
     * userID, or row 0 when none matches.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        int userPosition = 0;
        final CharSequence userArr[] = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            userArr[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    userPosition = i;
                    break;
                }
            }
        }

        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(userArr, userPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK reads the checked row; choosing the user already filtered on only shows a
                // message, otherwise the new user is applied and visits are refetched.
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (userID == array.get(selectedPosition).getUserID()) {
                    toast(getString(R.string.this_filtering_is_already_by)
                            + array.get(selectedPosition).getFirstName());
                } else {
                    userID = array.get(selectedPosition).getUserID();
                    getVisitsByFilter(1, userID);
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
     * Loads lower users from the server behind a progress dialog; on success it appends the
     * logged-in user, maps the list through db.getLowerUsers and sets isUserLoaded. When offline
     * it only shows a message.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            isDialogCreated = false;
            try {
                showProgressbar(getString(R.string.for_lower_user));
                // Set only after showProgressbar returns, so an exception thrown inside it leaves
                // the flag false and the catch does not dismiss.
                isDialogCreated = true;
                // userList is emptied at once, so it holds no users until the response arrives.
                userList = new ArrayList<>();

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getLowerUser(9,
                        session.getUserID(), session.getCompanyID(),
                        session.getUserID(), session.getTokenID()),
                        new Callback<LowerUserResult>() {
                            @Override
                            public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                                LowerUserResult userRes = response.body();
                                // A body with any other status, or no body at all, leaves userList
                                // empty and isUserLoaded unchanged.
                                if (userRes != null && userRes.getStatus().equalsIgnoreCase("Success")) {
                                    isUserLoaded = true;
                                    ArrayList<LowerUserData> userList1 = userRes.getData();

                                    LowerUserData userData = new LowerUserData();
                                    userData.setId(session.getUserID());
                                    userData.setRole(session.getRoleID());
                                    userList1.add(userData);
                                    userList = db.getLowerUsers(userList1);

                                } else if (userRes != null && userRes.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                if (isDialogCreated) {
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<LowerUserResult> call, Throwable t) {
                                isUserLoaded = false;
                                longToast(getString(R.string.connection_timeout));
                                if (isDialogCreated) {
                                    dismiss();
                                }
                            }
                        });

            } catch (Exception ex) {
                isUserLoaded = false;
                if (isDialogCreated) {
                    dismiss();
                }
                Log.e("UnPlanned Visit", "getting Lower Users, error == " + ex);
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Same picker as showSearchDialogProduct, but over db.getCategoryAndSubcategory(true), with 3
     * passed to the adapter and matching on the category name.
     */
    public void showSearchDialogProductCategory() {

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);


        LinearLayout ll_close_search = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        final ListView list_contacts = (ListView) dialog.findViewById(R.id.list_contacts);

        final ArrayList listCust = db.getCategoryAndSubcategory(true);

        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(getActivity(), listCust,
                    3, this);
            list_contacts.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Writes the same static tmpTextProduct field as the product dialog.
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();

                ArrayList arrayList = new ArrayList();
                if (listCust != null
                        && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if (((Category) listCust.get(i)).getProductcategoryname().toLowerCase()
                                    .contains(tmpTextProduct.toLowerCase()))
                                arrayList.add(listCust.get(i));
                        }
                        if (arrayList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(getActivity(), arrayList,
                                    3, UnplannedVisitFragment.this);
                            list_contacts.setAdapter(categoryAdapter);

                        } else {
                            categoryAdapter = new CategoryAdapter(
                                    getActivity(), arrayList, 3, UnplannedVisitFragment.this);
                            list_contacts.setAdapter(categoryAdapter);

                        }

                    } else {
                        categoryAdapter = new CategoryAdapter(getActivity(),
                                listCust, 3, UnplannedVisitFragment.this);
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

        ll_close_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        isRemoved = true;
        super.onDestroyView();
    }

    /**
     * Creates the date picker, starting on date when selectedDate is set and on the current
     * Calendar day otherwise. Joda months run 1 to 12 and DatePicker months 0 to 11, hence the
     * minus one; for example Joda month 3 becomes 2.
     */
    private void setDailyDate() {
        final Calendar c = Calendar.getInstance();
        if (selectedDate.length() > 0) {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // Calendar.set keeps the current time of day, which the "yyyy/MM/dd" format
                    // discards.
                    newDate.set(year, monthOfYear, dayOfMonth);
                    selectedDate = dateFormatter.format(newDate.getTime());
                    // A picked day is stored and applied as filter 4 straight away.
                    getVisitsByFilter(4, 0);

                }
            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    selectedDate = dateFormatter.format(newDate.getTime());
                    getVisitsByFilter(4, 0);

                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
    }


    /**
     * Reuses the lead-outcome layout for a customer search, hiding its close-lead row and
     * replacing the title and hint.
     */
    private void showCustomerSearchDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_lead_outcome);
        dialog.setCancelable(false);
        final EditText eTxtMsg = (EditText) dialog.findViewById(R.id.et_item);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        RelativeLayout rlCloseLead = (RelativeLayout) dialog.findViewById(R.id.rlCloseLead);
        rlCloseLead.setVisibility(View.GONE);
        title.setText("Customer Search");
        eTxtMsg.setHint("Add Customer name or mobile no or contact detail");

        eTxtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error shown for blank input as soon as non-blank text is typed.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        View btnCancel1 = dialog.findViewById(R.id.btn_cancel);
        View btnOK = dialog.findViewById(R.id.btn_ok);

        btnCancel1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String remarks = eTxtMsg.getText().toString();
                // Blank input keeps the dialog open with an error; otherwise the text is stored as
                // typed, without trimming, and applied as filter 5.
                if (remarks.trim().length() > 0) {
                    hideKeyboard();
                    searchText = remarks;
                    getVisitsByFilter(5, 0);
                    dialog.dismiss();
                } else {

                    eTxtMsg.setError("Please Enter Customer name or mobile no or contact detail");
                    eTxtMsg.requestFocus();
                }
            }
        });

        dialog.show();
    }
}
