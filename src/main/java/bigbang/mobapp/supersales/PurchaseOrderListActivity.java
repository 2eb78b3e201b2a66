/*
 * Shows the purchase orders stored in the local database in a pull-to-refresh list, lets the user
 * sort and filter them, and hosts a floating plus menu that starts other record screens. onCreate
 * binds views, decides which floating buttons appear from the session's custom menu list, role ID
 * and advance settings, and opens AddPurchaseOrderActivity when a row is tapped. onResume
 * reapplies the visit and order button rules and then calls reload, which refreshes the
 * sales-person list and queries the database again. The chosen sort and filter live in sortType,
 * filterType and filterText, so every reload or re-sort applies both. The vendor, product and
 * category search dialogs all write to the static dialog and eTxtSearch fields, and each close
 * button dismisses whatever dialog that field currently holds.
 */
package bigbang.mobapp.supersales;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.adapter.CategoryAdapter;
import bigbang.mobapp.supersales.adapter.CustomerAdapter;
import bigbang.mobapp.supersales.adapter.ProductAdapter;
import bigbang.mobapp.supersales.adapter.PurchaseOrderAdapter;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.utils.ActionItem;
import bigbang.mobapp.supersales.utils.QuickAction;

import butterknife.BindView;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class PurchaseOrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Wraps the real ListView, which onCreate takes from it into lvPurchaseOrder. A pull gesture
     * on it calls reload.
     */
    @BindView(R.id.lv_purchase_order)
    PullToRefreshView mPullRefreshListView;
    @BindView(R.id.imageView_filter)
    ImageView imgFilter;
    @BindView(R.id.imageView_sort)
    ImageView imgSort;
    /**
     * Container of the floating buttons. It is collapsed before any navigation, before the sort or
     * filter popups open, and in onStop.
     */
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    /**
     * Content behind the floating menu. Its alpha drops to 0.1 while the menu is expanded and
     * returns to 1 when it collapses.
     */
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @BindView(R.id.tv_po_history)
    TextView tvHistory;
    @BindView(R.id.tv_add_po)
    TextView tvAddPO;
    /**
     * Gets a new PurchaseOrderAdapter on every query, so the shown rows always match the last
     * pList.
     */
    private ListView lvPurchaseOrder;
    private PurchaseOrderAdapter poAdapter;
    /**
     * Rows from the most recent database query. It is replaced, never changed in place.
     */
    private ArrayList<PurchaseOrder> pList;
    // Define, Initialize all variables which required for functionality
    private int sortType = 0;
    /**
     * Filter kind passed to every list query. Only getPurchaseOrderByFilter changes it, so it
     * stays 0, together with sortType, until the user chooses a filter.
     */
    private int filterType = 0;
    /**
     * Full vendor list for the vendor search dialog. Typing narrows a temporary copy and never
     * changes this list; only the refresh link reloads it.
     */
    private ArrayList<CustomerVendorResult> listCust;
    /**
     * Static and shared by all three search dialogs. Opening one replaces the reference held here.
     */
    public static Dialog dialog;
    private CustomerAdapter customerAdapter;
    private ProductAdapter productAdapter;
    private CategoryAdapter categoryAdapter;
    /**
     * Last trimmed search text typed into the vendor dialog and into the product or category
     * dialogs.
     */
    public static String tmpTextCustomer, tmpTextProduct;
    /**
     * Search box of the search dialog opened most recently. Each dialog's text watcher reads it
     * through this field.
     */
    public EditText eTxtSearch;
    private Dialog userDialog;
    /**
     * Sales people offered by the "By Sales Person" filter. It stays null until reload finds
     * purchase-order users, and while it is null that filter item opens no dialog.
     */
    private ArrayList<UpdateUserData> userList;
    /**
     * User ID of the sales person the list is filtered by, 0 until one is picked. It preselects
     * the choice dialog and prevents running the same filter again.
     */
    private int userID = 0, catID = 0;
    /**
     * Filter text in lower case, kept so that later sorts and reloads reuse it.
     */
    private String filterText = "";
    /**
     * Starts as an empty list so the size checks in onCreate and addVisit work when the session
     * has no custom menu. It is replaced by the session's list when there is one.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        setActionBarDetail(getString(R.string.purchase_orders));
        // Html.fromHtml with <u> tags underlines the link-style labels.
        tvHistory.setText(Html.fromHtml("<u>" + getString(R.string.history) + "</u>"));
        tvAddPO.setText(Html.fromHtml("<u>" + getString(R.string.add_purchase_order) + "</u>"));
        imgFilter.setOnClickListener(this);
        imgSort.setOnClickListener(this);

        // Custom menu settings come from the session. When none exist, menuList stays empty and
        // the else branch below shows every floating button.
        if (session.getCustomMenuSettings() != null){
            CustomMenuMain customMenuMain = session.getCustomMenuSettings();
            if (customMenuMain != null) {
                menuList = customMenuMain.getMenuList();
            }
        }

        // The loop reads fixed positions 22 to 27, one per floating button, so a non-empty list
        // needs at least 28 entries or get throws IndexOutOfBoundsException.
        if (menuList != null && menuList.size() > 0) {
            boolean valueShow = false;
            for (int i = 22; i < 28; i++) {
                if (i == 22) {
                    // When the entry at this position is not the expected menu value, the button
                    // is shown as it is. When it matches, the button takes its local title and is
                    // shown only if isVisible is 1. Only a matching visible entry sets valueShow,
                    // so the whole menu appears only when such an entry exists.
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setVisibility(View.VISIBLE);
                    } else {
                        fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            valueShow = true;
                        }
                    }
                } else if (i == 23) {
                    // The visit button and the sales order button are checked only for role IDs
                    // below 9. For other roles they keep their layout visibility until the role
                    // check further down hides them.
                    if (session.getRoleID() < 9){
                        if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                            fab_visit.setVisibility(View.VISIBLE);
                        } else {
                            fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 1) {
                                fab_visit.setVisibility(View.VISIBLE);
                                valueShow = true;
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
                            valueShow = true;
                        }
                    }
                } else if (i == 25) {
                    if (session.getRoleID() < 9){
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                        fab_so.setVisibility(View.VISIBLE);
                    } else {
                        fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_so.setVisibility(View.VISIBLE);
                            valueShow = true;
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
                            valueShow = true;
                        }
                    }
                } else if (i == 27) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setVisibility(View.VISIBLE);
                    } else {
                        fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            valueShow = true;
                        }
                    }
                }
                }
            // If no matching entry was visible, the menu container stays at its layout visibility,
            // even when some buttons were shown because their entry did not match.
            if(valueShow) {
                findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
            }
        } else {
            // With no custom menu list, all six buttons and their container are shown.
            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }
        // Runs after the menu logic, so for role IDs above 8 the sales order, proposal and visit
        // buttons stay hidden whatever the menu list says.
        if(session.getRoleID() > 8) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            findViewById(R.id.fab_visit).setVisibility(View.GONE);

        }

        if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings()!=null){
                session.getAdvanceSettings().getSalesExecutiveCreateInvoice().intValue();
            }

        }
        //Hide Order plus menu item
        if (session.getAdvanceSettings()!=null){
            // Applied after all the menu-driven visibility, so a value of 1 hides the order button
            // even if the menu list made it visible. onResume applies the same rule again.
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1){
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }

        //Hide Visit plus menu item
        if (session.getAdvanceSettings()!=null){
            // Same ordering rule for the visit button, again reapplied in onResume after its
            // visit-module check.
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1){
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }

        // Item clicks and adapters go to this inner ListView, not to the pull-to-refresh wrapper.
        lvPurchaseOrder = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // reload ends with onRefreshComplete, which stops the pull indicator.
                reload();
            }
        });
        /**
         * Item click listener to open the purchase order
         */
        lvPurchaseOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter currently set, so it matches the filtered and
                // sorted rows on screen.
                PurchaseOrder value = (PurchaseOrder) adapterView.getAdapter().getItem(i);
                // A record whose ID is 0 is never opened; the user only gets a toast asking them
                // to sync it.
                if (value.getID() == 0) {
                    toast(R.string.sync_this_purchaseorder);
                }else if(value.getStatusID() == 1){
                    Bundle b = new Bundle();
                    b.putSerializable("value", value);
                    b.putString("status","pending");
                    Log.e("PO List", "LocalTaxID==>"+value.getLocalTaxID());
                    Intent in = new Intent(PurchaseOrderListActivity.this, AddPurchaseOrderActivity.class);
                    in.putExtras(b);
                    startActivity(in);
                }else {
                    Bundle b = new Bundle();
                    b.putSerializable("value", value);
                    Log.e("PO List", "LocalTaxID==>"+value.getLocalTaxID());
                    Intent in = new Intent(PurchaseOrderListActivity.this, AddPurchaseOrderActivity.class);
                    in.putExtras(b);
                    startActivity(in);
                }
            }
        });

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // Dims the list while the floating menu is open and restores it on collapse.
                secondParent.setAlpha(0.1f);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1f);
            }
        });
    }

    /**
     * Method to reload
     * Loads the lower users of the purchase orders and the purchase order list from local DB.
     */
    private void reload()
    {
        // Purchase-order users are expanded through db.getLowerUsers. The field is replaced only
        // when that result is non-empty, so an empty result keeps the earlier list, or null.
        ArrayList<LowerUserData> userList = db.getPOUsers();
        if(userList != null && userList.size() > 0) {
            this.userList = db.getLowerUsers(userList);
        }
        // Queries again with the stored sortType, filterType and filterText, so an active sort and
        // filter survive a refresh.
        getPurchaseOrder();
        // Also runs when reload comes from onResume rather than from a pull gesture.
        mPullRefreshListView.onRefreshComplete();
    }

    @OnClick(R.id.tv_po_history)
    public void history() {
        // Uses the BaseActivity helper that starts an activity from its class.
        startActivity(POHistoryActivity.class);
    }

    @OnClick(R.id.fab_visit)
    public void addVisit() {
        // Collapsing first leaves the screen behind the dialog at full alpha.
        fabMenu.collapseImmediately();
        // Only role IDs below 9 with advance settings are checked for the visit module. When the
        // module is 0, the button is hidden and no dialog opens. All other cases take the else
        // branch below, which builds the same list without this check.
        if (session.getRoleID()<9 && session.getAdvanceSettings()!=null) {
            if (session.getAdvanceSettings().getVisitModule()==0) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                ArrayList<SiteSelectionPojo> selectVisitType = new ArrayList<>();
                if (menuList != null && menuList.size() > 0) {
                    // Positions 28 to 34 of menuList hold the visit types, so a non-empty list
                    // needs 35 entries here. Position 31 matches no branch and adds nothing. Each
                    // type is added only when its menu value matches and isVisible is 1.
                    for(int i=28;i<35;i++) {
                        if (i == 28){
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")
                                    && menuList.get(i).getIsVisible() == 1) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }else if (i == 29){
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")
                                    && menuList.get(i).getIsVisible() == 1) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                                }
                            }else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")
                                    && menuList.get(i).getIsVisible() == 1) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                                }
                            }else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")
                                    && menuList.get(i).getIsVisible() == 1) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                                }
                            }else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")
                                    && menuList.get(i).getIsVisible() == 1) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                                }
                            }
                            else if (i == 34) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")
                                        && menuList.get(i).getIsVisible() == 1) {
                                    // Even a visible joint-visit entry is offered only when the
                                    // role ID is exactly 7.
                                    if(session.getRoleID()==7) {
                                        selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                                    }
                                }
                            }
                    }
                }

                // If no visit type qualified, nothing is shown and the tap has no visible effect.
                if (selectVisitType.size() > 0) {
                    VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(selectVisitType, menuList);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Any earlier fragment with the same tag is removed in the same transaction,
                    // so a fast double tap cannot stack two selection dialogs.
                    Fragment prev = fm.findFragmentByTag("VisitTypeSelectionFragment");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // Putting the transaction on the back stack lets Back close the dialog and
                    // undo the removal.
                    ft.addToBackStack(null);
                    visitTypeSelectionFragment.show(ft, "VisitTypeSelectionFragment");
                }
            }
        } else {
            // Used when the role ID is 9 or above or when there are no advance settings. The
            // visibility rules are the same as above, without the visit-module gate.
            ArrayList<SiteSelectionPojo> selectVisitType = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                for(int i=28;i<35;i++) {
                    if (i == 28){
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")
                                && menuList.get(i).getIsVisible() == 1) {
                            selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }else if (i == 29){
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")
                                && menuList.get(i).getIsVisible() == 1) {
                            selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    }else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")
                                && menuList.get(i).getIsVisible() == 1) {
                            selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    }else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")
                                && menuList.get(i).getIsVisible() == 1) {
                            selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    }else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")
                                && menuList.get(i).getIsVisible() == 1) {
                            selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    }
                    else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")
                                && menuList.get(i).getIsVisible() == 1) {
                            // As in the branch above, joint visit appears only for role ID 7.
                            if(session.getRoleID()==7) {
                                selectVisitType.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));

                            }
                        }
                    }
                }
            }
            if (selectVisitType.size() > 0) {
                VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(selectVisitType, menuList);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = fm.findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                visitTypeSelectionFragment.show(ft, "VisitTypeSelectionFragment");
            }
        }
    }

    @OnClick(R.id.fab_cc)
    public void addColdCall() {
        fabMenu.collapseImmediately();
        Intent i = new Intent(this, ColdCallingActivity.class);
        // The editor receives "no" and an empty ID, so it opens a new cold call rather than an
        // existing one.
        i.putExtra("cold_calling_edit", "no");
        i.putExtra("ID", "");
        startActivity(i);
    }

    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }

    @OnClick(R.id.fab_so)
    public void addSO() {
        fabMenu.collapseImmediately();
        Intent salesorder = new Intent(this, AddEditSalesOrderActivity.class);
        startActivity(salesorder);
    }

    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent activityProposal = new Intent(this, AddActivityActivity.class);
        startActivity(activityProposal);
    }

    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();
        Intent lead_add = new Intent(this, AddEditLeadActivity.class);
        // "no" and an empty detail string tell AddEditLeadActivity to create a new lead.
        lead_add.putExtra("lead_edit", "no");
        lead_add.putExtra("lead_detail", "");
        startActivity(lead_add);
    }

    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
    }

    @OnClick(R.id.tv_add_po)
    public void addPurchaseOrder() {
        fabMenu.collapseImmediately();
        // Has no extras, unlike a row click, so AddPurchaseOrderActivity receives no existing
        // order.
        Intent purchaseOrder = new Intent(this, AddPurchaseOrderActivity.class);
        startActivity(purchaseOrder);
    }

    /**
     * Make dialog for sort - by vendor, purchase order no or creation
     * @param anchor
     */
    private void makeDialogSort(View anchor){
        // The four action IDs 1 to 4 are also the sortType values given to db.getPOListBySort.
        ActionItem vendorItem 		= new ActionItem(ID_BY_VENDOR_SORT, "By Vendor", null);
        ActionItem ascItem 			= new ActionItem(ID_ASC_PURCHASE_ORDER, "ASC Purchase Order No", null);
        ActionItem descItem 		= new ActionItem(ID_DESC_PURCHASE_ORDER, "DESC Purchase Order No", null);
        ActionItem createdItem 		= new ActionItem(ID_BY_PURCHASE_ORDER_VALUE, "By Purchase Order Created", null);
        vendorItem.setSticky(true);
        final QuickAction mQuickAction 	= new QuickAction(this);

        // The second argument here always equals the item's action ID, and the click listener
        // compares against these constants.
        mQuickAction.addActionItem(vendorItem,ID_BY_VENDOR_SORT);
        mQuickAction.addActionItem(ascItem,ID_ASC_PURCHASE_ORDER);
        mQuickAction.addActionItem(descItem,ID_DESC_PURCHASE_ORDER);
        mQuickAction.addActionItem(createdItem,ID_BY_PURCHASE_ORDER_VALUE);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);
                // Each choice stores sortType before it queries, so later reloads and filters keep
                // the order. For example, "DESC Purchase Order No" sets sortType to 3 and queries
                // with 3 and the current filterType and filterText.
                if (actionId == ID_BY_VENDOR_SORT) {
                    sortType = ID_BY_VENDOR_SORT;
                    getPurchaseOrderBySort(ID_BY_VENDOR_SORT);
                    mQuickAction.dismiss();
                } else if (actionId == ID_ASC_PURCHASE_ORDER) {
                    sortType = ID_ASC_PURCHASE_ORDER;
                    getPurchaseOrderBySort(ID_ASC_PURCHASE_ORDER);
                    mQuickAction.dismiss();
                } else if (actionId == ID_DESC_PURCHASE_ORDER) {
                    sortType = ID_DESC_PURCHASE_ORDER;
                    getPurchaseOrderBySort(ID_DESC_PURCHASE_ORDER);
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PURCHASE_ORDER_VALUE) {
                    sortType = ID_BY_PURCHASE_ORDER_VALUE;
                    getPurchaseOrderBySort(ID_BY_PURCHASE_ORDER_VALUE);
                    mQuickAction.dismiss();
                }
            }
        });
        vendorItem.setSticky(true);
        mQuickAction.show(anchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    /**
     * Methos for get po's from local db by sort
     */
    private void getPurchaseOrder()
    {
        // Reads every query input from fields, which makes it the method that reload uses to apply
        // the whole current state.
        pList = db.getPOListBySort(true,sortType,filterType,filterText);
        poAdapter = new PurchaseOrderAdapter(this, pList);
        lvPurchaseOrder.setAdapter(poAdapter);
    }

    /**
     * Methos for get po's from local db by sort
     */
    public void getPurchaseOrderBySort(int sort)
    {
        // Uses the sort argument rather than sortType. The sort popup sets sortType to the same
        // value first, so later reloads match this result.
        pList = db.getPOListBySort(true,sort,filterType,filterText);
        poAdapter = new PurchaseOrderAdapter(this, pList);
        lvPurchaseOrder.setAdapter(poAdapter);
    }

    /**
     * Methos for get po's from local db by filter
     */
    public void getPurchaseOrderByFilter(int filterType,String text)
    {
        // The filter kind and the lower-cased text are stored before the query, so later sorts and
        // reloads repeat this filter. text must not be null, because toLowerCase is called on it.
        this.filterType = filterType;
        filterText = text.toLowerCase();
        if (filterType != ID_BY_USER) {
            userID = 0;
        }
        // getPOListByFilter takes the sort last, unlike getPOListBySort, which takes it second.
        pList = db.getPOListByFilter(true,filterType,text.toLowerCase(),sortType);
        // An empty result still replaces the adapter, so the list clears and the toast explains
        // why.
        if(pList.size() == 0) {
            toast(R.string.no_data_found);
        }
        poAdapter = new PurchaseOrderAdapter(this, pList);
        lvPurchaseOrder.setAdapter(poAdapter);
    }

    @Override
    public void onClick(View view) {
        // Both icons collapse the floating menu before opening their popup, so the dimmed state
        // does not stay behind the popup.
        int id = view.getId();
        switch (id) {
            case R.id.imageView_filter:
                fabMenu.collapseImmediately();
                makeDialogFilter(view);
                break;
            case R.id.imageView_sort:
                fabMenu.collapseImmediately();
                makeDialogSort(view);
                break;
            default:
                break;
        }
    }
    /**
     * Action IDs of the sort popup. They double as sortType values.
     */
    private static final int ID_BY_VENDOR_SORT 		= 1;
    private static final int ID_ASC_PURCHASE_ORDER 			= 2;
    private static final int ID_DESC_PURCHASE_ORDER   = 3;
    private static final int ID_BY_PURCHASE_ORDER_VALUE  = 4;


    /**
     * Action IDs of the filter popup. ID_ALL (3) and ID_BY_USER (4) are also the filterType values
     * passed to getPurchaseOrderByFilter.
     */
    private static final int ID_BY_VENDOR     			= 1;
    private static final int ID_BY_PRODUCT   	= 2;
    private static final int ID_BY_USER = 4;
    private static final int ID_ALL   	= 3;
    private static final int ID_BY_PRODUCT_CATEGORY = 5;

    /**
     * Make dialog for filter - by vendor, product, sales person, product category or all
     * @param anchor
     */
    private void makeDialogFilter(View anchor){
        ActionItem vendorItem 		= new ActionItem(ID_BY_VENDOR, "By Vendor", null);
        ActionItem searchItemproduct = new ActionItem(ID_BY_PRODUCT, "By Products", null);

        ActionItem allItem 			= new ActionItem(ID_ALL, "All", null);
        ActionItem userItem = new ActionItem(ID_BY_USER, "By Sales Person", null);

        ActionItem prodCatItem = new ActionItem(ID_BY_PRODUCT_CATEGORY, "By Product Category", null);

        vendorItem.setSticky(true);
        final QuickAction mQuickAction 	= new QuickAction(this);

        mQuickAction.addActionItem(vendorItem,ID_BY_VENDOR);
        mQuickAction.addActionItem(searchItemproduct,ID_BY_PRODUCT);
        mQuickAction.addActionItem(userItem,3);
        mQuickAction.addActionItem(prodCatItem,4);
        mQuickAction.addActionItem(allItem,5);
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction quickAction, int pos, int actionId) {
                ActionItem actionItem = quickAction.getActionItem(pos);
                // The vendor, product and category choices each open a search dialog and dismiss
                // the popup. The sales-person and All choices act directly on the list.
                if (actionId == ID_BY_VENDOR) {
                    showSearchDialog();
                    mQuickAction.dismiss();
                } else if (actionId == ID_BY_PRODUCT) {
                    showSearchDialogProduct();
                    mQuickAction.dismiss();
                } else   if (actionId == ID_BY_USER) {
                    // The sales-person dialog opens only after reload has filled userList.
                    // Otherwise the click does nothing.
                    if(userList != null) {
                        userDialog = onCreateDialogSingleChoice(userList);
                        userDialog.show();
                    }
                }

                else  if (actionId == ID_ALL) {
                    // "All" resets the filter to kind 3 with empty text, and
                    // getPurchaseOrderByFilter stores both, so later sorts stop filtering.
                    getPurchaseOrderByFilter(ID_ALL,"");
                }   else   if (actionId == ID_BY_PRODUCT_CATEGORY) {

                    showSearchDialogProductCategory();

                    mQuickAction.dismiss();
                }




            }
        });
        vendorItem.setSticky(true);
        mQuickAction.show(anchor);
        mQuickAction.setAnimStyle(QuickAction.ANIM_GROW_FROM_CENTER);
    }

    // For method to display vendor search dialog view for filtering
    public void showSearchDialog()
    {
        // Overwrites the shared static dialog. Because setCancelable(false) is used, the close
        // area is the only way to dismiss it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch =(EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView lvCustomer = (ListView) dialog.findViewById(R.id.list_contacts);
        TextView tvRefresh = (TextView) dialog.findViewById(R.id.tv_refresh);
        // Only the vendor dialog shows the refresh link.
        tvRefresh.setVisibility(View.VISIBLE);

        tvRefresh.setText(Html.fromHtml("<b><u>"+getString(R.string.refresh)+"</u></b>"));

        // If db.getVendors returns null, the list stays empty and the text watcher below does
        // nothing.
        listCust=db.getVendors();

        if(listCust != null){
            customerAdapter =new CustomerAdapter(this,listCust,4,this);
            lvCustomer.setAdapter(customerAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke rebuilds the matches from the full listCust, so deleting
                // characters widens the result again.
                tmpTextCustomer = eTxtSearch.getText().toString().trim()+"";
                ArrayList<CustomerVendorResult> tmpList =new ArrayList<>();
                if(listCust != null && listCust.size()>0) {
                    if (tmpTextCustomer.length() > 0) {

                        for (int index = 0; index < listCust.size(); index++) {

                            // A vendor matches when its name contains the text in any letter case,
                            // or when its mobile number contains the text exactly. For example,
                            // "ab" matches the name "Abc Traders", and "98" matches any number
                            // that contains 98.
                            if (listCust.get(index).getName().toLowerCase().contains(tmpTextCustomer.toLowerCase()) || listCust.get(index).getMobileNo().contains(tmpTextCustomer)) {
                                tmpList.add(listCust.get(index));
                            }

                        }
                        Log.d("tmp Contact List", "" + tmpList);
                        // Both branches set an adapter over tmpList, so no match shows an empty
                        // list rather than the previous results.
                        if (tmpList.size() > 0) {
                            customerAdapter = new CustomerAdapter(PurchaseOrderListActivity.this, tmpList, 4, PurchaseOrderListActivity.this);
                            lvCustomer.setAdapter(customerAdapter);
                        } else {
                            customerAdapter = new CustomerAdapter(PurchaseOrderListActivity.this, tmpList, 4, PurchaseOrderListActivity.this);
                            lvCustomer.setAdapter(customerAdapter);
                        }
                    } else {
                        // Empty search text restores the full vendor list.
                        customerAdapter = new CustomerAdapter(PurchaseOrderListActivity.this, listCust, 4, PurchaseOrderListActivity.this);
                        lvCustomer.setAdapter(customerAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the watcher first, which resets the view to the old
                // list. The vendors are then read again from the database and shown.
                eTxtSearch.setText("");
                listCust = db.getVendors();
                if(listCust != null){
                    customerAdapter =new CustomerAdapter(PurchaseOrderListActivity.this,listCust,4,PurchaseOrderListActivity.this);
                    lvCustomer.setAdapter(customerAdapter);
                }
            }
        });
        dialog.show();
    }

    // For method to display product search dialog view for filtering
    public void showSearchDialogProduct()
    {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch =(EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listProducts = (ListView) dialog.findViewById(R.id.list_contacts);



        // This local list hides the listCust field, so the product dialog leaves the field and the
        // vendor dialog untouched.
        ArrayList<Product> listCust  ;
        // Company type 2 takes its products from db.getPurProducts. Every other type uses
        // db.getProducts(false).
        if(session.getCompanyType() == 2) {
            listCust = db.getPurProducts();
        } else {
            listCust = db.getProducts(false);
        }
        if(listCust != null){
            productAdapter =new ProductAdapter(this,listCust,4,PurchaseOrderListActivity.this);
            listProducts.setAdapter(productAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tmpTextProduct = eTxtSearch.getText().toString().trim()+"";
                ArrayList<Product> tmpList =new ArrayList<>();
                if(listCust != null && listCust.size()>0) {
                    if (tmpTextProduct.length() > 0) {

                        for (int index = 0; index < listCust.size(); index++) {

                            // Products match on name only, in any letter case.
                            if (listCust.get(index).getProductName().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpList.add(listCust.get(index));
                            }

                        }
                        if (tmpList.size() > 0) {
                            productAdapter = new ProductAdapter(PurchaseOrderListActivity.this, tmpList, 4, PurchaseOrderListActivity.this);
                            listProducts.setAdapter(productAdapter);
                        } else {
                            productAdapter = new ProductAdapter(PurchaseOrderListActivity.this, tmpList, 4, PurchaseOrderListActivity.this);
                            listProducts.setAdapter(productAdapter);
                        }
                    } else {
                        // Empty search text shows every product again.
                        productAdapter = new ProductAdapter(PurchaseOrderListActivity.this, listCust, 4, PurchaseOrderListActivity.this);
                        listProducts.setAdapter(productAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /*TO DIALOG VIEW FOR SALESPERSON FILTERING*/
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> list) {
        // Names of the users shown in the dialog
        CharSequence[] array = new CharSequence[list.size()];
        // Each row shows the first name and last name joined by a space, in the same order as
        // list, so a checked position maps straight back to a list entry.
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i).getFirstName() + " " + list.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Preselect the user currently filtered by
        int checkedItem = 0;
        // Preselects the row whose user ID equals the current userID. With no filter yet (userID
        // 0) and no match, the first row is preselected.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if(userID == list.get(i).getUserID()) {
                    checkedItem = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(array, checkedItem, new DialogInterface.OnClickListener() {
                    // Tapping a row only moves the radio selection. The choice is read when OK is
                    // pressed.
                    public void onClick(DialogInterface dialog, int clickId) {
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ListView lw = ((AlertDialog)dialog).getListView();
                        // Reads the selected row from the dialog's own ListView, which starts at
                        // the preselected row.
                        int checkedItem = lw.getCheckedItemPosition();

                        // Choosing the user who is already filtered only shows a toast. For
                        // example, if userID is 12 and the row for 12 is confirmed, no query runs.
                        // Any other user is stored and the list is queried with filter kind 4 and
                        // that ID as text.
                        if(userID!=list.get(checkedItem).getUserID()) {
                            userID = list.get(checkedItem).getUserID();
                            getPurchaseOrderByFilter(ID_BY_USER,""+userID);
                        } else {
                            toast(getString(R.string.this_filtering_is_already_by) + list.get(checkedItem).getFirstName());
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves userID and the current list unchanged.
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog

                    }
                });

        return builder.create();
    }

    // For method to display product category search dialog view for filtering
    public void showSearchDialogProductCategory()
    {
        // Reuses the search dialog layout and the shared static dialog. The refresh link stays
        // hidden here.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_search_dialog);
        dialog.setCancelable(false);

        LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.ll_close_search);
        eTxtSearch =(EditText) dialog.findViewById(R.id.etxt_searchbar);
        ListView listProducts = (ListView) dialog.findViewById(R.id.list_contacts);



        // Categories come from db.getCategoryAndSubcategory(true). A null result leaves the list
        // empty and makes the watcher do nothing.
        ArrayList<Category> listCust = db.getCategoryAndSubcategory(true);
        if(listCust != null){
            categoryAdapter =new CategoryAdapter(this,listCust,10,PurchaseOrderListActivity.this);
            listProducts.setAdapter(categoryAdapter);
        }

        eTxtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shares tmpTextProduct with the product dialog. Both dialogs are never open
                // together, because opening either replaces the shared dialog.
                tmpTextProduct = eTxtSearch.getText().toString().trim()+"";
                ArrayList<Category> tmpList =new ArrayList<>();
                if(listCust != null && listCust.size()>0) {
                    if (tmpTextProduct.length() > 0) {

                        for (int index = 0; index < listCust.size(); index++) {

                            // Matches on the category name in any letter case. Empty text restores
                            // the full category list.
                            if (listCust.get(index).getProductcategoryname().toLowerCase().contains(tmpTextProduct.toLowerCase())) {
                                tmpList.add(listCust.get(index));
                            }

                        }
                        if (tmpList.size() > 0) {
                            categoryAdapter = new CategoryAdapter(PurchaseOrderListActivity.this, tmpList, 10, PurchaseOrderListActivity.this);
                            listProducts.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter = new CategoryAdapter(PurchaseOrderListActivity.this, tmpList, 10, PurchaseOrderListActivity.this);
                            listProducts.setAdapter(categoryAdapter);
                        }
                    } else {
                        categoryAdapter = new CategoryAdapter(PurchaseOrderListActivity.this, listCust, 10, PurchaseOrderListActivity.this);
                        listProducts.setAdapter(categoryAdapter);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /*****************************
     *  Create the action bar with menu
     *****************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        // The home menu inflated here provides the action_home item handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                // The up arrow just finishes this activity. The screen underneath is shown again.
                finish();

                return true;

            case R.id.action_home:

                // The home action opens HomeActivity with a "goto" extra chosen by role ID: 9
                // gives "report", 5 to 7 give "dashboard", and 8 gives "salesplan". Any other role
                // starts nothing, but the click still counts as handled.
                if(session.getRoleID()==9) {
                    startActivity("goto", "report", HomeActivity.class);
                } else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {

                    startActivity("goto","dashboard",HomeActivity.class);
                } else if (session.getRoleID() == 8){
                    startActivity("goto","salesplan",HomeActivity.class);
                }
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The visit-module rule runs again on every resume, so the visit button can reappear for
        // role IDs below 9 when the module is on. The disable flags are checked after it, so they
        // still win.
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null){
            if (session.getAdvanceSettings().getVisitModule() == 0){
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }else {
                findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            }
        }
        //Hide Order plus menu item
        if (session.getAdvanceSettings()!=null){
            if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1){
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            }
        }

        //Hide Visit plus menu item
        if (session.getAdvanceSettings()!=null){
            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1){
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }
        // The list is reloaded on every resume, so orders added or changed in
        // AddPurchaseOrderActivity appear when the user comes back.
        reload();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapsing on stop means the activity comes back with the menu closed and the list at
        // full alpha.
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
}
