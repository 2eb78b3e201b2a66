/*
 * Shows the locally stored invoices in a pull-to-refresh list and lets the user sort and filter
 * them, open one for editing, or start other records from a floating action menu. The list always
 * comes from db: reload refreshes the sales-person list and then calls getInvoiceList, which
 * queries with the stored sortType, filterType and filterText fields, so a sort and a filter
 * chosen at different times combine. onCreate decides which floating buttons appear from the
 * session's custom menu entries, role ID and advance settings, and onResume reapplies the visit
 * and order rules before reloading. The sales-person dialog calls getInvoiceListByFilter directly,
 * while the customer, product and category search dialogs hand this activity to their adapters.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.InvoiceAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Product;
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

/**
 * Inherits session, db, drawer, toast and the startActivity helpers used throughout, none of which
 * are declared here. The class is also the click listener for the sort and filter icons, which are
 * registered in onCreate.
 */
public class InvoiceListActivity extends MainNavigationActivity implements View.OnClickListener {
    /**
     * Not bound by ButterKnife. It is the inner ListView taken from mPullRefreshListView in
     * onCreate, and every invoice adapter is set on it.
     */
    ListView lvInvoice;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    /**
     * Bound to the fab_proposal view. onCreate configures it from menu entry 26, and addProposal
     * starts AddActivityActivity from it.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @BindView(R.id.iv_invoice)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.tv_add_invoice)
    CustomTextView tvAddInvoice;

    @BindView(R.id.imageView_filter)
    ImageView imgFilter;

    @BindView(R.id.imageView_sort)
    ImageView imgSort;

    /**
     * Holds the rows last loaded from db. It is replaced on every reload, sort or filter and
     * handed to a new InvoiceAdapter each time.
     */
    private ArrayList<Invoice> iList;
    private InvoiceAdapter invoiceAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    private CustomerAdapter customerAdapter;
    private ArrayList<CustomerVendorResult> listCust;
    /**
     * Holds the current sort code. It is 0 until the user picks one in makeDialogSort and 1 to 4
     * afterwards, and every later reload reuses it.
     */
    private int sortType = 0;
    /**
     * Holds the current filter code, 0 until a filter is chosen. getInvoiceListByFilter stores it
     * so that reloads through getInvoiceList keep the filter.
     */
    private int filterType = 0;
    /**
     * Holds the user ID of the sales person last chosen in the single-choice dialog, 0 until then.
     * It preselects that person when the dialog is built again and stops the same choice from
     * being applied twice.
     */
    private int userID = 0;
    private int catID = 0;
    /**
     * Filled by reload only when db reports invoice users. It stays null otherwise, and the By
     * Sales Person filter then does nothing.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * Filter action IDs for the QuickAction built in makeDialogFilter. ID_BY_PRODUCT_CATEGORY
     * further down continues this set with 6.
     */
    private static final int ID_BY_CUSTOMER = 1;
    private static final int ID_BY_PRODUCT = 2;
    private static final int ID_ALL = 3;
    private static final int ID_BY_USER = 4;
    private static final int ID_PENDING_COLLECTION = 5;
    /**
     * Sort action IDs for makeDialogSort; the chosen value also becomes sortType.
     * ID_BY_INVOICE_VALUE shares 4 with ID_BY_USER, and ID_BY_CUSTOMER_SORT shares 1 with
     * ID_BY_CUSTOMER. Each set is compared only inside its own menu's listener, so the shared
     * values never meet.
     */
    private static final int ID_BY_INVOICE_VALUE = 4;
    private static final int ID_BY_CUSTOMER_SORT = 1;
    private static final int ID_ASC_INVOICE_NO = 2;
    private static final int ID_DESC_INVOICE_NO = 3;
    private static final int ID_BY_PRODUCT_CATEGORY = 6;
    /**
     * Hold the last trimmed search text typed in the customer dialog and in the product or
     * category dialogs. Being static, they outlive a single dialog.
     */
    public static String tmpTextCustomer, tmpTextProduct;
    /**
     * Holds the search dialog currently or most recently opened, and each of the three search
     * methods overwrites it. Each close button dismisses whatever this field holds at the moment
     * of the click.
     */
    public static Dialog dialog;
    private Dialog userDialog;
    /**
     * Holds the lower-cased, trimmed text of the active filter, empty when there is none. It is
     * passed together with filterType on every getInvoiceList call.
     */
    private String filterText = "";
    /**
     * Holds the search box of the latest search dialog; it is replaced each time a search dialog
     * opens.
     */
    public EditText eTxtSearch;
    /**
     * Custom menu entries are read by fixed index: 22 to 27 for the plus-menu buttons and 28 to 34
     * for visit types. The list starts empty, so the checks in onCreate and addVisit fall back to
     * defaults when the session has no custom menu.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added to drawer at index 0, so it comes before any child
        // drawer already holds.
        View contentView = inflater.inflate(R.layout.activity_invoice_list, null, false);
        drawer.addView(contentView, 0);
        // Binding has to follow the addView above, because the bound views live in contentView and
        // cannot be found until it is attached.
        ButterKnife.bind(this);
        setActionBarDetail("Invoices", false);
        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);
        // Html.fromHtml renders the link text underlined.
        tvAddInvoice.setText(Html.fromHtml("<u>Add Invoice</u>"));
        // Set only by an entry whose menu value matches and whose isVisible is 1. It decides
        // whether the floating menu container is shown.
        boolean isAnyMenuVisible = false;
        if (session.getCustomMenuSettings() != null) {
            CustomMenuMain customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }
        // With a non-empty list the loop reads indexes 22 to 27 directly, so the list must then
        // hold at least 28 entries. A matching menu value gives the button its local title and
        // shows it when isVisible is 1. A non-matching value shows the button with its layout
        // title but does not count toward isAnyMenuVisible.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 22; i < 28; i++) {
                if (i == 22) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            isAnyMenuVisible = true;
                        }
                    } else {
                        fab_attendance.setVisibility(View.VISIBLE);
                    }
                } else if (i == 23) {
                    // The visit entry (23) and the sales order entry (25) are applied only for
                    // role IDs below 9. At 9 and above those buttons keep their layout visibility
                    // here and are hidden further down.
                    if (session.getRoleID() < 9) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                            fab_visit.setTitle(menuList.get(i).getMenuLocalText() + "");
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_visit.setVisibility(View.VISIBLE);
                                isAnyMenuVisible = true;
                            }
                        } else {
                            fab_visit.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (i == 24) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                        fab_lead.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            isAnyMenuVisible = true;
                        }
                    } else {
                        fab_lead.setVisibility(View.VISIBLE);
                    }
                } else if (i == 25) {
                    if (session.getRoleID() < 9) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                            fab_so.setTitle(menuList.get(i).getMenuLocalText() + "");
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_so.setVisibility(View.VISIBLE);
                                isAnyMenuVisible = true;
                            }
                        } else {
                            fab_so.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (i == 26) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                        fab_activity.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_activity.setVisibility(View.VISIBLE);
                            isAnyMenuVisible = true;
                        }
                    } else {
                        fab_activity.setVisibility(View.VISIBLE);
                    }
                } else if (i == 27) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            isAnyMenuVisible = true;
                        }
                    } else {
                        fab_cc.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Example: if only entry 24 matches plusLead with isVisible 1, fab_lead shows and the
            // container becomes visible. If every entry mismatches, all six buttons are made
            // visible, but the container keeps its layout visibility.
            if (isAnyMenuVisible)
                findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);

            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }
        // These rules run after the menu pass and override it. Role IDs 9 and up lose the sales
        // order, activity and visit buttons, and role 8 loses the Add Invoice link when
        // SalesExecutiveCreateInvoice is 0.
        if (session.getRoleID() > 8) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }

        if ((session.getRoleID() == 8)) {
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getSalesExecutiveCreateInvoice() == 0) {
                    tvAddInvoice.setVisibility(View.GONE);
                }
            }
        }
        // Each of these advance settings hides its button when it equals 1, whatever the menu
        // entries say. onResume repeats both checks.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }
        // The refresh listener calls reload, which queries db synchronously and then ends the
        // refresh indicator.
        lvInvoice = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        lvInvoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter set most recently, so they reflect the current sort
                // and filter.
                final Invoice invoiceinfo = (Invoice) parent.getAdapter().getItem(position);
                // An ID of 0 means the invoice is not opened; a toast asks the user to sync it
                // instead.
                if (invoiceinfo.getID() == 0) {
                    toast("Sync this Invoice.");
                } else {
                    // Both branches open AddEditInvoiceActivity with the invoice under the key
                    // value. A StatusID of 1 also adds status set to pending.
                    if (invoiceinfo.getStatusID() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", invoiceinfo);
                        bundle.putString("status", "pending");
                        Intent intent = new Intent(InvoiceListActivity.this, AddEditInvoiceActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("value", invoiceinfo);
                        Intent intent = new Intent(InvoiceListActivity.this, AddEditInvoiceActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // While the menu is expanded, secondParent is dimmed to 10% opacity; it returns to full
        // opacity when the menu collapses.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha(0.10f);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1f);
            }
        });
    }

    @Optional
    @OnClick(R.id.tv_add_invoice)
    public void addInvoice() {
        // Every action handler collapses the floating menu first, so the menu is not left open
        // with the screen dimmed when the user comes back.
        fabMenu.collapseImmediately();
        startActivity(AddEditInvoiceActivity.class);
    }

    private void reload() {
        // userList is replaced only when db returns a non-empty list of invoice users; otherwise
        // the previous value, or null, stays.
        ArrayList<LowerUserData> isULIncharge = db.getInvoiceUsers();
        if (isULIncharge != null) {
            if (isULIncharge.size() > 0) {
                userList = db.getLowerUsers(isULIncharge);
            }
        }
        // The list reloads with the stored sort and filter. onRefreshComplete then runs after the
        // synchronous load and ends the pull animation.
        getInvoiceList();
        mPullRefreshListView.onRefreshComplete();
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();
        // For role IDs below 9 with advance settings present, a visit module value of 0 hides the
        // button and shows no dialog. Role IDs 9 and up, or missing settings, go to the else
        // branch, which builds the same choices.
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitModule() == 0) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                ArrayList<SiteSelectionPojo> siteSelectionPojos = new ArrayList<>();
                // Reads indexes 28 to 34, so a non-empty list must hold at least 35 entries. Each
                // matching entry with isVisible 1 adds a labelled choice with its icon, and joint
                // visit also needs role ID 7. Example: if only 28 and 33 are visible, the dialog
                // offers planned visit and beat plan.
                if (menuList != null && menuList.size() > 0) {
                    // Index 31 is not offered as a visit type
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                                if (menuList.get(i).getIsVisible() == 1) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                                }
                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                                if (menuList.get(i).getIsVisible() == 1) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                                }
                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                                if (menuList.get(i).getIsVisible() == 1) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                                }
                            }
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                                if (menuList.get(i).getIsVisible() == 1) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                                }
                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                                if (menuList.get(i).getIsVisible() == 1) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                                }
                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                                if (menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7) {
                                    siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                                }
                            }
                        }
                    }
                }

                // No dialog appears when no choice is left. Any fragment already shown under the
                // same tag is removed in the same transaction, and the transaction goes on the
                // back stack, so popping the stack removes the dialog.
                if (siteSelectionPojos.size() > 0) {
                    VisitTypeSelectionFragment fragment = new VisitTypeSelectionFragment(siteSelectionPojos, menuList);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    fragment.show(ft, "VisitTypeSelectionFragment");
                }
            }
        } else {
            // Builds the same choices and dialog as the branch above; this path runs when the
            // visit-module check does not apply.
            ArrayList<SiteSelectionPojo> siteSelectionPojos = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                // Index 31 is not offered as a visit type
                for (int i = 28; i < 35; i++) {
                    if (i == 28) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    } else if (i == 29) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                            }
                        }
                    } else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                            }
                        }
                    } else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                            }
                        }
                    } else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                            }
                        }
                    } else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                            if (menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7) {
                                siteSelectionPojos.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    }
                }
            }
            if (siteSelectionPojos.size() > 0) {
                VisitTypeSelectionFragment fragment = new VisitTypeSelectionFragment(siteSelectionPojos, menuList);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                fragment.show(ft, "VisitTypeSelectionFragment");
            }
        }
    }

    @Optional
    @OnClick(R.id.fab_cc)
    public void addColdCall() {
        fabMenu.collapseImmediately();
        Intent intent = new Intent(InvoiceListActivity.this, ColdCallingActivity.class);
        intent.putExtra("cold_calling_edit", "no");
        intent.putExtra("ID", "");
        startActivity(intent);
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
        startActivity(new Intent(InvoiceListActivity.this, AddEditSalesOrderActivity.class));
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        startActivity(new Intent(InvoiceListActivity.this, AddActivityActivity.class));
    }

    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();
        Intent intent = new Intent(InvoiceListActivity.this, AddEditLeadActivity.class);
        intent.putExtra("lead_edit", "no");
        intent.putExtra("lead_detail", "");
        startActivity(intent);
    }

    @Optional
    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return, so the list is loaded here the first time and
        // reloaded after any edit made in another screen.
        super.onResume();
        int roleID = session.getRoleID();
        // Unlike onCreate, this also shows the visit button again when the module is on. The two
        // disable settings are checked afterwards, so they win when set to 1.
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitModule() == 0) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            }
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }
        reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapsing here means the menu is closed and the screen undimmed when the activity
        // becomes visible again.
        fabMenu.collapseImmediately();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void getInvoiceList() {
        // Queries with all three stored fields and binds a fresh adapter rather than updating the
        // old one.
        iList = db.getInvoiceListBySort(true, sortType, filterType, filterText);
        invoiceAdapter = new InvoiceAdapter(this, iList);
        lvInvoice.setAdapter(invoiceAdapter);
    }

    /**
     * The parameter shadows the sortType field and is the value that reaches db. Callers set the
     * field to the same value first, so later reloads keep this order.
     */
    private void getInvoiceListBySort(final int sortType) {
        iList = db.getInvoiceListBySort(true, sortType, filterType, filterText);
        invoiceAdapter = new InvoiceAdapter(this, iList);
        lvInvoice.setAdapter(invoiceAdapter);
    }

    /**
     * Stores filterType and the trimmed, lower-cased text so that reloads keep the filter, but
     * queries db with the lower-cased, untrimmed text and the current sortType. filterText must
     * not be null. Example: user ID 42 arrives as the text 42 and becomes filterText 42. An empty
     * result shows a toast and still binds the empty adapter.
     */
    public void getInvoiceListByFilter(final int filterType, String filterText) {
        this.filterType = filterType;
        this.filterText = filterText.toLowerCase().trim();
        iList = db.getInvoiceListByFilter(true, filterType, filterText.toLowerCase(), sortType);
        if (iList.size() == 0) {
            toast("No data found");
        }
        invoiceAdapter = new InvoiceAdapter(this, iList);
        lvInvoice.setAdapter(invoiceAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the sort and filter icons are registered with this listener, so any other ID falls
        // through without effect.
        switch (v.getId()) {
            case R.id.imageView_sort:
                fabMenu.collapseImmediately();
                makeDialogSort(v);
                break;
            case R.id.imageView_filter:
                fabMenu.collapseImmediately();
                makeDialogFilter(v);
                break;
        }
    }

    private void makeDialogSort(View v) {
        // The listener switches on actionId rather than pos, so the order in which items are added
        // does not change which sort runs.
        ActionItem customer = new ActionItem(ID_BY_CUSTOMER_SORT, "By Customer", null);
        ActionItem invoiceNo = new ActionItem(ID_ASC_INVOICE_NO, "ASC Invoice No", null);
        ActionItem invoiceNoDesc = new ActionItem(ID_DESC_INVOICE_NO, "DESC Invoice No", null);
        ActionItem invoiceValue = new ActionItem(ID_BY_INVOICE_VALUE, "By Invoice Created", null);
        customer.setSticky(true);
        final QuickAction mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(customer, 1);
        mQuickAction.addActionItem(invoiceNo, 2);
        mQuickAction.addActionItem(invoiceNoDesc, 3);
        mQuickAction.addActionItem(invoiceValue, 4);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = source.getActionItem(pos);
                // Each branch stores the sort code before reloading; the code equals the action
                // ID, from 1 to 4.
                if (actionId == ID_BY_CUSTOMER_SORT) {
                    sortType = ID_BY_CUSTOMER_SORT;
                    getInvoiceListBySort(ID_BY_CUSTOMER_SORT);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ASC_INVOICE_NO) {
                    sortType = ID_ASC_INVOICE_NO;
                    getInvoiceListBySort(ID_ASC_INVOICE_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_DESC_INVOICE_NO) {
                    sortType = ID_DESC_INVOICE_NO;
                    getInvoiceListBySort(ID_DESC_INVOICE_NO);
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_INVOICE_VALUE) {
                    sortType = ID_BY_INVOICE_VALUE;
                    getInvoiceListBySort(ID_BY_INVOICE_VALUE);
                    mQuickAction.dismiss();
                }
            }
        });
        customer.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    private void makeDialogFilter(View v) {
        // Of the six filters, customer, product and category open search dialogs, and sales person
        // opens a single-choice dialog. All and Pending Collection apply at once with empty text.
        ActionItem customer = new ActionItem(ID_BY_CUSTOMER, "By Customer", null);
        ActionItem products = new ActionItem(ID_BY_PRODUCT, "By Products", null);
        ActionItem all = new ActionItem(ID_ALL, "All", null);
        ActionItem users = new ActionItem(ID_BY_USER, "By Sales Person", null);
        ActionItem collection = new ActionItem(ID_PENDING_COLLECTION, "Pending Collection", null);
        ActionItem productCategory = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);

        customer.setSticky(true);
        final QuickAction mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(customer, 1);
        mQuickAction.addActionItem(products, 2);
        mQuickAction.addActionItem(users, 3);
        mQuickAction.addActionItem(collection, 4);
        mQuickAction.addActionItem(productCategory, 5);
        mQuickAction.addActionItem(all, 6);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                ActionItem actionItem = source.getActionItem(pos);
                if (actionId == ID_BY_CUSTOMER) {
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else if (actionId == ID_ALL) {
                    // All sets filterType to 3 with empty text, so later reloads show every
                    // invoice in the current sort.
                    getInvoiceListByFilter(ID_ALL, "");
                } else if (actionId == ID_BY_USER) {
                    // Without a loaded sales-person list this choice does nothing.
                    if (userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                } else if (actionId == ID_PENDING_COLLECTION) {
                    getInvoiceListByFilter(ID_PENDING_COLLECTION, "");
                } else if (actionId == ID_BY_PRODUCT_CATEGORY) {
                    showSearchDialogProductCategory();
                    mQuickAction.dismiss();
                }
            }
        });
        customer.setSticky(true);
        mQuickAction.show(v);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    public void showSearchDialog() {
        // Each call builds a new dialog and stores it in the static field. Back and outside taps
        // cannot cancel it; its close row dismisses it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        tvRefresh.setVisibility(View.VISIBLE);
        tvRefresh.setText(Html.fromHtml("<b><u>Refresh</u></b>"));
        // Loaded once into the listCust field when the dialog opens; both the search watcher and
        // the refresh link use it.
        listCust = db.getCustomers(InvoiceListActivity.this, false);
        if (listCust != null) {
            customerAdapter = new CustomerAdapter(InvoiceListActivity.this, listCust, 3, InvoiceListActivity.this);
            listContact.setAdapter(customerAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a substring test: case-insensitive on the name, and on the mobile
                // number as typed. Example: typing 98 keeps customers whose number or name
                // contains 98. No match binds an empty list, empty text rebinds the full list, and
                // an empty listCust leaves the list untouched.
                tmpTextCustomer = "" + eTxtSearch.getText().toString().trim();
                final ArrayList<CustomerVendorResult> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextCustomer.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()))
                                    || (listCust.get(i).getMobileNo().contains(tmpTextCustomer))) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        Log.d("tmp Contact List", "" + tmpContactList);
                        if (tmpContactList.size() > 0) {
                            customerAdapter = new CustomerAdapter(InvoiceListActivity.this, tmpContactList, 3, InvoiceListActivity.this);
                            listContact.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(InvoiceListActivity.this, tmpContactList, 3, InvoiceListActivity.this);
                            listContact.setAdapter(customerAdapter);
                        }
                    } else {
                        customerAdapter = new CustomerAdapter(InvoiceListActivity.this, listCust, 3, InvoiceListActivity.this);
                        listContact.setAdapter(customerAdapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first fires the watcher, which rebinds the old list; the fresh
                // db load then replaces it.
                eTxtSearch.setText("");
                listCust = db.getCustomers(InvoiceListActivity.this, false);
                if (listCust != null) {
                    customerAdapter = new CustomerAdapter(InvoiceListActivity.this, listCust, 3, InvoiceListActivity.this);
                    listContact.setAdapter(customerAdapter);
                }
            }
        });
        dialog.show();
    }

    public void showSearchDialogProduct() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        // This local list shadows the listCust field, so the customer dialog's data is not
        // touched. Matching is case-insensitive on the product name only, and empty text restores
        // the full list.
        final ArrayList<Product> listCust = db.getProducts(false);
        if (listCust != null) {
            productAdapter = new ProductAdapter(InvoiceListActivity.this, listCust, 3, InvoiceListActivity.this);
            listContact.setAdapter(productAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                final ArrayList<Product> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            productAdapter = new ProductAdapter(InvoiceListActivity.this, tmpContactList, 3, InvoiceListActivity.this);
                            listContact.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(InvoiceListActivity.this, tmpContactList, 3, InvoiceListActivity.this);
                            listContact.setAdapter(productAdapter);
                        }
                    } else {
                        productAdapter = new ProductAdapter(InvoiceListActivity.this, listCust, 3, InvoiceListActivity.this);
                        listContact.setAdapter(productAdapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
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
     * Builds the dialog but does not show it. Each item is the first and last name joined by a
     * space, in userList order.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> userList) {
        // Strings to Show In Dialog with Radio Buttons
        final CharSequence[] items = new CharSequence[userList.size()];
        // Initially checked item
        int checkedItem = 0;
        for (int i = 0; i < userList.size(); i++) {
            items[i] = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The row for the stored userID is preselected, and the first row when none matches.
        // Example: at start userID is 0, so the first person is checked unless someone has ID 0.
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (userID == userList.get(i).getUserID()) {
                    checkedItem = i;
                    break;
                }
            }
        }
        builder.setTitle("Select Sales Person")
                .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                // Set the action buttons
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the checked row from the dialog's list view. Choosing the person
                        // already in use only shows a toast; otherwise the ID is stored and passed
                        // as text, so ID 42 filters with 42.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if (filterType == ID_BY_USER && userID == userList.get(selectedPosition).getUserID()) {
                            toast("This filtering is already by " + userList.get(selectedPosition).getFirstName());
                        } else {
                            userID = userList.get(selectedPosition).getUserID();
                            getInvoiceListByFilter(ID_BY_USER, "" + userID);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    public void showSearchDialogProductCategory() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);
        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch = (EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listContact = (ListView) dialog.findViewById(R.id.list_contacts);
        // Loads categories together with subcategories. Matching is case-insensitive on the
        // category name and reuses the static tmpTextProduct, overwriting the product search text.
        final ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);
        if (listCust != null) {
            categoryAdapter = new CategoryAdapter(InvoiceListActivity.this, listCust, 11, InvoiceListActivity.this);
            listContact.setAdapter(categoryAdapter);
        }
        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tmpTextProduct = "" + eTxtSearch.getText().toString().trim();
                final ArrayList<Category> tmpContactList = new ArrayList<>();
                if (listCust != null && listCust.size() > 0) {
                    if (tmpTextProduct.length() > 0) {
                        for (int i = 0; i < listCust.size(); i++) {
                            if ((listCust.get(i).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase()))) {
                                tmpContactList.add(listCust.get(i));
                            }
                        }
                        if (tmpContactList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(InvoiceListActivity.this, tmpContactList, 11, InvoiceListActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(InvoiceListActivity.this, tmpContactList, 11, InvoiceListActivity.this);
                            listContact.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(InvoiceListActivity.this, listCust, 11, InvoiceListActivity.this);
                        listContact.setAdapter(categoryAdapter);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the home action from menu_home to whatever the parent creates.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // Home sends role 9 to report, roles 5 to 7 to dashboard and role 8 to salesplan,
                // each through HomeActivity with a goto extra. Other roles get no navigation, but
                // the item still counts as handled.
                if (session.getRoleID() == 9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                    startActivity("goto", "dashboard", HomeActivity.class);
                } else if (session.getRoleID() == 8) {
                    startActivity("goto", "salesplan", HomeActivity.class);
                }
                return true;
            // The up arrow in the toolbar closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
