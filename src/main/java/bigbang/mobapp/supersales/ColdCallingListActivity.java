/*
 * Shows the saved cold calls in a pull-to-refresh list and offers a plus menu of shortcuts to
 * other entry screens. Rows come from db. The current sort type, filter type and filter text are
 * kept in fields, so every reload, sort or filter rebuilds the list with the other two still
 * applied. A search box narrows the loaded rows by customer name in memory only. The filter popup
 * can open search dialogs for a customer or a product category, or a single-choice list of sales
 * people. Which plus-menu buttons appear depends on the session's custom menu list, role ID and
 * advanced settings, in that order.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.ColdCallingAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ColdCallingListActivity extends MainNavigationActivity implements View.OnClickListener {
    /**
     * Static, and shared by both search dialogs: each call to showSearchDialog or
     * showSearchDialogProduct replaces it, so only the latest dialog can be dismissed through this
     * field.
     */
    public static Dialog dialog;
    ListView listColdCalling;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.list_cold_calling)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Rows currently loaded from db. The search watcher filters this list but never replaces it;
     * only reload, sort and filter calls do.
     */
    private ArrayList<ColdCall> arrayList;
    /**
     * Sales people for the By Sales Person filter. It stays null until reload finds at least one
     * user, and while it is null that filter choice does nothing.
     */
    private ArrayList<UpdateUserData> userList;
    private ColdCallingAdapter coldCallingAdapter;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    private CategoryAdapter categoryAdapter;
    /**
     * Sort and filter IDs share values: 1 is ID_BY_CUSTOMER_SORT and ID_BY_CUSTOMER, 2 is
     * ID_BY_PRODUCT and ID_BY_PRODUCT_CAT_NAME, 3 is ID_BY_DATE and ID_ALL. Each popup handler
     * compares only against its own set, and sortType is checked against ID_BY_PRODUCT, which
     * equals ID_BY_PRODUCT_CAT_NAME.
     */
    private static final int ID_BY_CUSTOMER_SORT = 1;
    private static final int ID_BY_DATE = 3;
    private static final int ID_BY_CUSTOMER = 1;
    private static final int ID_BY_PRODUCT = 2;
    private static final int ID_ALL = 3;
    private static final int ID_USER = 4;
    private static final int ID_ACTIVE = 5;
    private static final int ID_BY_PRODUCT_CAT_NAME = 2;
    /**
     * These three fields start at 0, 0 and empty and are passed to every db query, so a later sort
     * keeps the last filter and a later filter keeps the last sort.
     */
    private int sortType = 0;
    private int filterType = 0;
    /**
     * Last sales person chosen in the user dialog. It is 0 until one is picked, and it preselects
     * that person when the dialog opens again.
     */
    private int userID = 0;
    private String filterText = "";
    private Dialog userDialog;
    /**
     * Starts empty rather than null, so the plus-menu checks in onCreate see size 0 when the
     * session has no custom menu settings.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated by hand and inserted at index 0 of the inherited drawer,
        // so it sits before the drawer's other children.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View child = inflater.inflate(R.layout.activity_cold_calling_list, null, false);
        drawer.addView(child, 0);

        // Must run after the layout is added to drawer, because ButterKnife looks the bound views
        // up in the activity's view hierarchy.
        ButterKnife.bind(this);
        setActionBarDetail("Cold Calling", false);
        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);
        // Null custom menu settings leave menuList empty, which sends control to the
        // show-everything branch below.
        if (session.getCustomMenuSettings() != null) {
            CustomMenuMain customMenuMain = session.getCustomMenuSettings();
            if (customMenuMain != null) {
                menuList = customMenuMain.getMenuList();
            }
        }
        if (menuList != null && menuList.size() > 0) {
            boolean show = false;
            // Positions 22 to 27 of menuList are read directly, so a non-empty list must hold at
            // least 28 entries. If an entry's value is not the one expected at its position, the
            // button is made visible with its layout title. If it matches, the button takes the
            // entry's local text as its title and is shown only when isVisible is 1.
            for (int i = 22; i < 28; i++) {
                if (i == 22) {
                    // Only attendance is set to GONE on isVisible 0. The other buttons keep
                    // whatever visibility the layout gives them.
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setVisibility(View.VISIBLE);
                    } else {
                        fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            show = true;
                        } else {
                            fab_attendance.setVisibility(View.GONE);
                        }
                    }

                } else if (i == 23) {
                    // Visit (23) and sales order (25) are considered only for role IDs below 9.
                    // Otherwise continue skips them, and they are hidden again further down.
                    if (session.getRoleID() < 9) {
                        if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                            fab_visit.setVisibility(View.VISIBLE);
                        } else {
                            fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_visit.setVisibility(View.VISIBLE);
                                show = true;
                            }
                        }
                    } else {
                        continue;
                    }

                } else if (i == 24) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                        fab_lead.setVisibility(View.VISIBLE);
                    } else {
                        fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());

                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            show = true;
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
                                show = true;
                            }
                        }
                    } else {
                        continue;
                    }

                } else if (i == 26) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                        fab_activity.setVisibility(View.VISIBLE);
                    } else {
                        fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_activity.setVisibility(View.VISIBLE);
                            show = true;
                        }
                    }

                } else if (i == 27) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setVisibility(View.VISIBLE);
                    } else {
                        fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            show = true;
                        }
                    }

                }
            }

            // The floating menu is shown only when a matching entry is visible. Buttons made
            // visible because their entry did not match leave show false.
            if (show) {
                findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
            }


        } else {
            //  make all menu visible
            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            // With no custom menu, every plus button and the menu itself are shown. The role and
            // settings checks below may still hide some of them.
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);

            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }

        // These checks run after the custom-menu pass, so they override it. Role IDs above 8 never
        // get sales order, activity or visit.
        if (session.getRoleID() > 8) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }

        if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings() != null) {

            }
        }

        // An advanced-settings flag of 1 hides the order and visit buttons no matter what the
        // custom menu or role allowed. onResume applies the same checks again.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }

        arrayList = new ArrayList<ColdCall>();
        // The PullToRefreshView wraps the actual ListView. Adapters are always set on this inner
        // view.
        listColdCalling = mPullRefreshListView.getRefreshableView();
        // Pulling down calls reload, which queries db synchronously and then ends the refresh
        // animation.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reload();
            }
        });

        // Initial load, using sort 0, filter 0 and empty filter text.
        reload();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                // Filtering is a case-insensitive substring match on customer name over arrayList.
                // For example, typing "ab" keeps "Cabot" and drops "Dixon". A new adapter is built
                // on every keystroke.
                String s = "" + etSearch.getText().toString().trim();
                ArrayList<ColdCall> tmpContactList = new ArrayList<>();

                // With nothing loaded, typing leaves the list untouched.
                if (arrayList != null && arrayList.size() > 0) {

                    // No match gives an empty adapter, so the list shows nothing instead of
                    // keeping the old rows.
                    if (s.length() > 0) {
                        for (int i = 0; i < arrayList.size(); i++) {
                            if (arrayList.get(i).getCustomerName().toLowerCase().contains(s.toLowerCase())) {

                                tmpContactList.add(arrayList.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            coldCallingAdapter = new ColdCallingAdapter(ColdCallingListActivity.this, tmpContactList);
                            listColdCalling.setAdapter(coldCallingAdapter);
                        } else {
                            ArrayList<ColdCall> emptyList = new ArrayList<>();
                            coldCallingAdapter = new ColdCallingAdapter(ColdCallingListActivity.this, emptyList);
                            listColdCalling.setAdapter(coldCallingAdapter);
                        }
                    } else {
                        // Clearing the search text restores every loaded row.
                        coldCallingAdapter = new ColdCallingAdapter(ColdCallingListActivity.this, arrayList);
                        listColdCalling.setAdapter(coldCallingAdapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
        // Dim the content while the floating menu is open
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // While the menu is open the list content is dimmed to 10% opacity. Collapsing it
                // restores full opacity.
                secondParent.setAlpha((float) 0.1);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1);
            }
        });
    }

    /**
     * Offers visit types in a bottom sheet. When the visit module is 0 for role IDs below 9, it
     * hides the button and opens nothing.
     */
    @OnClick(R.id.fab_visit)
    @Optional
    public void addVisit() {
        fabMenu.collapseImmediately();
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);

        } else {
            ArrayList<SiteSelectionPojo> li = new ArrayList<>();

            if (menuList != null && menuList.size() > 0) {
                // Positions 28 to 34 of menuList are read directly, so the list must hold at least
                // 35 entries. An option is added only when the entry at its position carries the
                // expected value and isVisible is 1. Position 31 is always skipped.
                for (int i = 28; i < 35; i++) {
                    if (i == 28) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                            if (menuList.get(i).getIsVisible() == 1)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    } else if (i == 29) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                            if (menuList.get(i).getIsVisible() == 1)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    } else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                            if (menuList.get(i).getIsVisible() == 1)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    } else if (i == 31) {
                        // this entry is not offered
                    } else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                            if (menuList.get(i).getIsVisible() == 1)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    } else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                            if (menuList.get(i).getIsVisible() == 1)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    } else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                            // Joint visit is offered only to role ID 7.
                            if (menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7)
                                li.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }

                }
            }
            // With no visible option, nothing opens.
            if (li.size() > 0) {
                VisitTypeSelectionFragment bottomSheetDialogFragment = new VisitTypeSelectionFragment(li, menuList);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                // Any earlier sheet with the same tag is removed in the same transaction, so two
                // sheets never stack. The back stack entry lets Back close the sheet.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.addToBackStack(null);
                bottomSheetDialogFragment.show(transaction, "VisitTypeSelectionFragment");
            }
        }
    }

    @OnClick(R.id.fab_cc)
    @Optional
    public void addColdCall() {
        fabMenu.collapseImmediately();
        Intent inColdCall = new Intent(this, ColdCallingActivity.class);
        // "no" and an empty ID open the cold call screen for a new entry rather than an edit.
        inColdCall.putExtra("cold_calling_edit", "no");
        inColdCall.putExtra("ID", "");
        startActivity(inColdCall);
    }

    /**
     * Every plus-button handler collapses the menu first, so it is closed and the list undimmed
     * when the user comes back.
     */
    @OnClick(R.id.fab_attendance)
    @Optional
    public void attendance() {
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }

    @OnClick(R.id.fab_so)
    @Optional
    public void addSO() {
        fabMenu.collapseImmediately();
        Intent inAddSO = new Intent(this, AddEditSalesOrderActivity.class);
        startActivity(inAddSO);
    }

    @OnClick(R.id.fab_proposal)
    @Optional
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent inAddSO = new Intent(this, AddActivityActivity.class);
        startActivity(inAddSO);
    }

    @OnClick(R.id.fab_lead)
    @Optional
    public void addLead() {
        fabMenu.collapseImmediately();
        Intent inAddLead = new Intent(this, AddEditLeadActivity.class);
        // As with cold calls, "no" and an empty lead detail open the lead screen for a new lead.
        inAddLead.putExtra("lead_edit", "no");
        inAddLead.putExtra("lead_detail", "");
        startActivity(inAddLead);
    }


    /**
     * Only closes the menu; no screen is opened.
     */
    @OnClick(R.id.fab_joint_visit)
    @Optional
    public void addJointVisit() {
        fabMenu.collapseImmediately();
    }

    /**
     * Visit and order visibility is checked again on every resume, so the buttons follow the
     * session's settings as they are now and not only as they were in onCreate; the list is
     * reloaded too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // For role IDs below 9, the visit module setting alone decides visibility here. The
        // disable flag below can still hide the button afterwards.
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitModule() == 0) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);

            }
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        // A cold call added or edited on the screen opened from here shows when the list comes
        // back.
        reload();
    }

    /**
     * Closes the plus menu whenever the activity leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        fabMenu.collapseImmediately();
    }

    private void reload() {
        // userList is replaced only when db returns a non-empty user list. Otherwise the previous
        // list, possibly null, is kept.
        ArrayList<LowerUserData> users = db.getCCUsers();
        if (users != null && users.size() > 0)
            userList = db.getLowerUsers(users);
        // Reloads rows with the stored sort, filter and text, then ends the pull-to-refresh
        // animation. Everything runs on the calling thread.
        getColdCalls();
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Queries rows for the current sortType field. For product-category sorting, db returns the
     * rows and they are then ordered in memory by category name.
     */
    private void getColdCalls() {
        arrayList = db.getColdCallBySort(sortType, filterType, filterText);
        if (sortType == ID_BY_PRODUCT) {
            Collections.sort(arrayList, new Comparator<ColdCall>() {
                @Override
                public int compare(ColdCall codeImpl1, ColdCall codeImpl2) {
                    // Each comparison calls db twice to turn category IDs into names, and the
                    // names are compared as case-sensitive strings.
                    return db.getProductCatName(codeImpl1.getProductCatID()).compareTo(db.getProductCatName(codeImpl2.getProductCatID()));
                }
            });
        }
        coldCallingAdapter = new ColdCallingAdapter(this, arrayList);
        listColdCalling.setAdapter(coldCallingAdapter);
    }

    /**
     * The sortType parameter shadows the field, so callers must store the field themselves (the
     * sort popup does) or later reloads fall back to the old sort.
     */
    public void getColdCallsBySort(int sortType) {
        arrayList = db.getColdCallBySort(sortType, filterType, filterText);
        if (sortType == ID_BY_PRODUCT) {
            Collections.sort(arrayList, new Comparator<ColdCall>() {
                @Override
                public int compare(ColdCall codeImpl1, ColdCall codeImpl2) {
                    return db.getProductCatName(codeImpl1.getProductCatID()).compareTo(db.getProductCatName(codeImpl2.getProductCatID()));
                }
            });
        }
        coldCallingAdapter = new ColdCallingAdapter(this, arrayList);
        listColdCalling.setAdapter(coldCallingAdapter);
    }

    /**
     * Stores the filter before querying, so later sorts and pull-to-refresh keep it.
     * getColdCallByFilter takes filter, text and sort in that order, which is not the argument
     * order of getColdCallBySort.
     */
    public void getColdCallsByFilter(int filterType, String filterText) {
        this.filterText = filterText;
        this.filterType = filterType;
        arrayList = db.getColdCallByFilter(this.filterType, filterText, sortType);
        if (sortType == ID_BY_PRODUCT) {
            Collections.sort(arrayList, new Comparator<ColdCall>() {
                @Override
                public int compare(ColdCall codeImpl1, ColdCall codeImpl2) {
                    return db.getProductCatName(codeImpl1.getProductCatID()).compareTo(db.getProductCatName(codeImpl2.getProductCatID()));
                }
            });
        }

        coldCallingAdapter = new ColdCallingAdapter(this, arrayList);
        listColdCalling.setAdapter(coldCallingAdapter);
    }

    /**
     * Builds the sort popup anchored to the tapped view. Each choice clears the search box, stores
     * the new sortType, reloads and dismisses.
     */
    private void makeDialogSort(View v) {

        ActionItem itemByCustomer = new ActionItem(ID_BY_CUSTOMER_SORT, "By Customer", null);
        ActionItem itemByProduct = new ActionItem(ID_BY_PRODUCT_CAT_NAME, "By Product Category", null);

        //use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
        itemByCustomer.setSticky(true);
        ActionItem itemByDate = new ActionItem(ID_BY_DATE, "Latest", null);
        // Items are registered with the filter-side IDs, and the handler matches on them:
        // ID_BY_CUSTOMER gives customer sort, ID_BY_PRODUCT gives category sort and ID_BY_DATE
        // gives latest.
        final QuickAction mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(itemByCustomer, ID_BY_CUSTOMER);
        mQuickAction.addActionItem(itemByProduct, ID_BY_PRODUCT);
        mQuickAction.addActionItem(itemByDate, ID_BY_DATE);
        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = source.getActionItem(pos);

                // Clearing the search triggers the search watcher on the old rows first. The
                // reload below then replaces them, so the box never shows stale text over an
                // unfiltered list.
                etSearch.setText("");

                if (actionId == ID_BY_CUSTOMER) {
                    sortType = ID_BY_CUSTOMER_SORT;
                    getColdCallsBySort(ID_BY_CUSTOMER_SORT);

                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_PRODUCT) {
                    sortType = ID_BY_PRODUCT_CAT_NAME;
                    getColdCallsBySort(ID_BY_PRODUCT_CAT_NAME);

                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_DATE) {
                    sortType = ID_BY_DATE;
                    getColdCallsBySort(ID_BY_DATE);

                    mQuickAction.dismiss();
                }
            }
        });

        itemByCustomer.setSticky(true);

        //show on top
        mQuickAction.show(v);
        // Animation style 3 is set after show.
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Builds the filter popup. Customer and product open search dialogs, sales person opens the
     * user list, and All and Active reload at once with empty filter text.
     */
    private void makeDialogFilter(View v) {

        ActionItem itemByCustomer = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        ActionItem itemByProduct = new ActionItem(ID_BY_PRODUCT, "By Product Category", null);
        ActionItem itemAll = new ActionItem(ID_ALL, "All", null);
        ActionItem itemUser = new ActionItem(ID_USER, "By Sales Person", null);
        ActionItem itemActive = new ActionItem(ID_ACTIVE, "Active Lead", null);

        //use setSticky(true) to disable QuickAction dialog being dismissed after an item is clicked
        itemByCustomer.setSticky(true);
        final QuickAction mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(itemByCustomer, ID_BY_CUSTOMER);
        mQuickAction.addActionItem(itemByProduct, ID_BY_PRODUCT);
        mQuickAction.addActionItem(itemUser, ID_BY_DATE);
        mQuickAction.addActionItem(itemActive, ID_USER);
        mQuickAction.addActionItem(itemAll, ID_ACTIVE);
        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = source.getActionItem(pos);

                etSearch.setText("");

                if (actionId == ID_BY_CUSTOMER) {
                    // The customer or category chosen in the dialog is handled through the
                    // adapter, which receives this activity; the popup closes here.
                    showSearchDialog();
                    mQuickAction.dismiss();

                } else if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    // Empty text with ID_ALL replaces any earlier customer, product or user filter
                    // text.
                    getColdCallsByFilter(ID_ALL, "");

                } else if (actionId == ID_USER) {
                    // With no sales people loaded, this choice does nothing.
                    if (userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                } else if (actionId == ID_ACTIVE) {
                    getColdCallsByFilter(ID_ACTIVE, "");

                }
            }
        });

        itemByCustomer.setSticky(true);

        //show on top
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    //*******************************************************************************************************************************
    //***************************         Search Dialogs for Filtering             **************************************************
    //*******************************************************************************************************************************

    public static String tmpTextCustomer, tmpTextProduct;
    private ArrayList<CustomerVendorResult> listCust;
    private CustomerAdapter customerAdapter;

    public EditText eTxtSearch;

    /**
     * Opens a non-cancelable customer picker. It can only be closed with the close control or
     * through the static dialog field.
     */
    public void showSearchDialog() {
        // Replaces the shared static dialog, so the customer and product dialogs cannot both be
        // tracked at once.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCross = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContacts = (ListView) dialog.findViewById(R.id.list_contacts);

        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));

        // Customers are loaded once when the dialog opens. The watcher filters this copy until
        // Refresh reloads it.
        listCust = db.getCustomers(ColdCallingListActivity.this, false);

        if (listCust != null) {
            customerAdapter = new CustomerAdapter(ColdCallingListActivity.this, listCust, 5, ColdCallingListActivity.this);
            listContacts.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // The trimmed query is also kept in the static tmpTextCustomer, where other code
                // can read the latest customer search.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();

                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // A customer matches on name ignoring case, or on mobile number as an
                            // exact substring. For example, "98" matches any number containing 98.
                            if (listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(i).getMobileNo().contains(tmpTextCustomer)) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(ColdCallingListActivity.this, tmpContactList, 5, ColdCallingListActivity.this);
                            listContacts.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(ColdCallingListActivity.this, tmpContactList, 5, ColdCallingListActivity.this);
                            listContacts.setAdapter(customerAdapter);
                        }
                    } else {
                        // Empty query restores the full customer list. If the customer list is
                        // empty, typing changes nothing.
                        customerAdapter = new CustomerAdapter(ColdCallingListActivity.this, listCust, 5, ColdCallingListActivity.this);
                        listContacts.setAdapter(customerAdapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        llCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text first makes the watcher redraw the old list. The fresh db list
                // then replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomers(ColdCallingListActivity.this, false);

                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(ColdCallingListActivity.this, listCust, 5, ColdCallingListActivity.this);
                    listContacts.setAdapter(customerAdapter);
                }
            }
        });

        dialog.show();

    }


    /**
     * Category version of the picker, reusing the same layout and the shared static dialog, but
     * without the Refresh control.
     */
    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llCross = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContacts = (ListView) dialog.findViewById(R.id.list_contacts);

        // This local list shadows the listCust field, so the category watcher never touches the
        // customer dialog's data.
        final ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);

        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(this, listCust, 1, this);
            listContacts.setAdapter(categoryAdapter);
        }


        eTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                ArrayList<Category> tmpList = new ArrayList<>();

                if (listCust != null && listCust.size() > 0) {

                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            // A category matches on a case-insensitive substring of its name. The
                            // latest query is kept in the static tmpTextProduct.
                            if (listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpList.add(listCust.get(i));
                            }
                        }
                        if (tmpList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(ColdCallingListActivity.this, tmpList, 1, ColdCallingListActivity.this);
                            listContacts.setAdapter(categoryAdapter);

                        } else {
                            categoryAdapter = new CategoryAdapter(ColdCallingListActivity.this, tmpList, 1, ColdCallingListActivity.this);
                            listContacts.setAdapter(categoryAdapter);

                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(ColdCallingListActivity.this, listCust, 1, ColdCallingListActivity.this);
                        listContacts.setAdapter(categoryAdapter);

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        llCross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Builds the single-choice list of sales people, shown as first name, a space and last name.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        final CharSequence[] items = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        // Preselects the row whose user ID equals userID, otherwise the first row. So one row is
        // always checked when Ok is pressed.
        int defaultItem = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    defaultItem = i;
                    break;
                }
            }
        }

        builder.setTitle("Select Sales Person").setSingleChoiceItems(items, defaultItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

            }
        }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Choosing the person already in effect only shows a toast. Otherwise userID is
                // stored and the list is filtered with that ID as text. For example, userID 0 and
                // a choice of ID 42 give getColdCallsByFilter(4, "42").
                int pos = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (filterType == ID_USER && userID == array.get(pos).getUserID()) {
                    toast("This filtering is already by " + array.get(pos).getFirstName());
                } else {
                    userID = array.get(pos).getUserID();
                    getColdCallsByFilter(ID_USER, "" + userID);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        return builder.create();
    }

    /**
     * Handles only the filter and sort icons. The menu is collapsed first so its dimming does not
     * remain behind the popup.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageView_filter:
                fabMenu.collapseImmediately();
                makeDialogFilter(v);
                break;
            case R.id.imageView_sort:
                fabMenu.collapseImmediately();
                makeDialogSort(v);

                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home goes to the report view for role ID 9, the dashboard for 5 to 7 and the sales plan
        // for 8, each through the inherited startActivity helper with key goto. Any other role
        // does nothing, but the event is still consumed.
        if (id == R.id.action_home) {
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);
            } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }
}
