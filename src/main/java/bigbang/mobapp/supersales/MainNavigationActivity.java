/*
 * Builds and drives a side navigation drawer for a screen that also reacts to results from a
 * location settings dialog. onCreate sets up the toolbar and drawer toggle, fills the drawer
 * header from the session user, then calls setNavigationBar. setNavigationBar makes a "My Sales
 * Tasks" group and, unless the user has the distributor designation, a "My HR Tasks" group.
 * setCustomSidebar fills each group's children from the session's custom menu list, choosing
 * entries by fixed index, role ID and settings flags. Tapping a child passes its icon tag to
 * redirection, which opens the matching screen through the startActivity(Class) override; that
 * override closes the drawer first and plays a slide animation.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import bigbang.mobapp.supersales.adapter.NavExpandableListAdapter;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.ExpandedMenuModel;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Drawer-hosting screen built on LocationFetchActivity, which supplies the session and setting
 * fields read here, the location dialog callbacks and the startActivity(Class) method overridden
 * at the end.
 */
public class MainNavigationActivity extends LocationFetchActivity {

    /**
     * Set in onCreate. It is public and also read from the listeners and from startActivity, which
     * closes it before every navigation.
     */
    public DrawerLayout drawer;

    /**
     * Group rows of the expandable menu, in display order: index 0 is the sales group, and index
     * 1, when present, is the HR group.
     */
    private List<ExpandedMenuModel> listDataHeader;
    /**
     * Maps each group row object to its child rows. setNavigationBar rebuilds it together with
     * listDataHeader, so both must describe the same groups.
     */
    private HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listDataChild;

    private NavigationView navigationView;

    private ExpandableListView expandableList;

    /**
     * Adapter built from listDataHeader and listDataChild. It is replaced, not updated, each time
     * setNavigationBar runs.
     */
    private NavExpandableListAdapter mMenuAdapter;
    /**
     * Position of the group expanded most recently; -1 means no group has been expanded yet. The
     * expand listener uses it to keep at most one group open.
     */
    private int lastExpandedPosition=-1;



    /**
     * Receives the outcome string of the location settings dialog from the superclass. Only a
     * cancel leads to further action here.
     */
    @Override
    public void onLocationDialogResponse(String response) {

        // Strings are compared exactly and case-sensitively. An unmatched value falls through the
        // switch and does nothing.
        switch (response) {

            case "SUCCESS":
            case "RESULT_OK":
                Log.i("response", response);
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            // On cancel, addTotlaTry is called before callLocationDialog shows the dialog again,
            // so each refusal is recorded before the next prompt.
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;

        }
    }

    /**
     * Set-up order matters: the drawer, expandableList and navigationView must be looked up before
     * setUserName and setNavigationBar use them, and the listeners are attached once the adapter
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and every findViewById below, or the
        // lookups return null.
        setContentView(R.layout.activity_main_nav);

        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer is stored in the field, not a local, because the child listener and
        // startActivity close it later.
        drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's navigation button to opening and closing this drawer; the
        // two string resources are its accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Registering the toggle as the drawer listener lets it follow drawer slides. syncState
        // then aligns the toolbar icon with the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();



        // get the listview
        expandableList = (ExpandableListView) findViewById(R.id.navigationmenu);
        // navigationView is needed only for its header view, which setUserName fills.
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The header is filled first, then setNavigationBar builds the menu adapter; both read the
        // session.
        setUserName();
        setNavigationBar();



        // Listview child click listener
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Runs when a submenu entry is tapped. The entry's icon tag chooses the destination
            // screen.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id){
                Log.d("DEBUG", "submenu item clicked");
                
                // The tapped group is collapsed first, so the menu shows only group rows the next
                // time the drawer opens.
                expandableList.collapseGroup(groupPosition);


                // The adapter returns the ExpandedMenuModel built in setCustomSidebar for this
                // group and child position.
                ExpandedMenuModel menuModel = (ExpandedMenuModel) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                // redirection opens the screen, and its startActivity already closes the drawer.
                // The extra closeDrawers call here also covers tags that redirection does not
                // match.
                redirection(menuModel.getIconTag());
                drawer.closeDrawers();
                // Returning false marks the click as not consumed, so the list's default
                // child-click handling still runs.
                return false;
            }
        });

        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Group taps are only logged.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.d("DEBUG", "heading clicked");
                
                // Returning false leaves the list's normal expand or collapse of the group in
                // place.
                return false;
            }
        });

        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Keeps a single group open. For example, with group 0 open, expanding group 1
            // collapses 0 and sets lastExpandedPosition to 1. Re-expanding the same group
            // collapses nothing.
            @Override
            public void onGroupExpand(int groupPosition) {
                // The -1 check skips collapsing on the first expansion, when no earlier group
                // exists.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expandableList.collapseGroup(lastExpandedPosition);
                }
                // Recorded after the collapse so the next expansion compares against this group.
                lastExpandedPosition = groupPosition;
            }
        });

    }




    /**
     * Rebuilds both lists and the map from scratch, then attaches a new adapter. listSub1 holds
     * sales children and listSub2 holds HR children.
     */
    public void setNavigationBar() {
        List<ExpandedMenuModel> listSub1 = new ArrayList<ExpandedMenuModel>();
        List<ExpandedMenuModel> listSub2 = new ArrayList<ExpandedMenuModel>();

        // Adding data header
        listDataHeader = new ArrayList<ExpandedMenuModel>();
        listDataChild = new HashMap<ExpandedMenuModel, List<ExpandedMenuModel>>();

        ExpandedMenuModel item1 = new ExpandedMenuModel();
        item1.setIconName("My Sales Tasks");
        listDataHeader.add(item1);

        // Users with the distributor designation get only the sales group, so listDataHeader has
        // one entry for them and two otherwise.
        if(!session.isDistributorDesignation()) {
            ExpandedMenuModel item2 = new ExpandedMenuModel();
            item2.setIconName("My HR Tasks");
            listDataHeader.add(item2);
        }

        // Children are added only for role IDs 5 through 9. For any other role, both groups are
        // shown with empty child lists.
        if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7 || session.getRoleID() == 8
                || session.getRoleID() == 9){
            // The role ID is read again here and passed on, so inside setCustomSidebar roleID and
            // session.getRoleID() hold the same value.
            setCustomSidebar(listSub1, listSub2, session.getRoleID());
        }

        // Group 0 always exists, so its children are mapped without a check.
        listDataChild.put(listDataHeader.get(0), listSub1);

        // This uses the same distributor test as when the second header was added, so get(1) is
        // only reached when that header exists.
        if(!session.isDistributorDesignation())
            listDataChild.put(listDataHeader.get(1), listSub2);

        // The adapter also receives the list view itself.
        mMenuAdapter = new NavExpandableListAdapter(this, listDataHeader, listDataChild, expandableList);
        expandableList.setAdapter(mMenuAdapter);
    }

    /**
     * Fills listSub1 and listSub2 in place from the session's custom menu list. Each recognised
     * entry is accepted only at one fixed index, only when its menu value matches the expected tag
     * ignoring case, only when getIsVisible() is 1, and, for most entries, only when the user is
     * not a distributor. Rows are appended in index order after Home.
     */
    private void setCustomSidebar(List<ExpandedMenuModel> listSub1,List<ExpandedMenuModel> listSub2,int roleID) {
        ArrayList<MenuList> arrMenu;
        // Starts as an empty CustomMenuMain and is replaced only by a non-null session value, so
        // the code below runs even with no stored settings. In that case getMenuList of the fresh
        // object decides whether any server entries follow Home.
        CustomMenuMain customMenuMain=new CustomMenuMain();
        if(session.getCustomMenuSettings()!=null){
            customMenuMain =session.getCustomMenuSettings();
        }

        if (customMenuMain != null) {
            arrMenu = customMenuMain.getMenuList();

            // Home has menu ID -1 and tag "mainHome". It is added to the sales group before any
            // server entry, so it is the first child whenever this method runs.
            ExpandedMenuModel item3 = new ExpandedMenuModel();
            item3.setMenuID(-1);
            item3.setIconName("Home");
            item3.setIconTag("mainHome");
            item3.setIconImg(R.drawable.ic_sidebar_visit);
            listSub1.add(item3);

            // The loop covers indices 0 to 21 and stops early on shorter lists. Only indices 3 to
            // 11, 13, 14 and 16 to 20 have branches; entries at any other index in that range add
            // nothing.
            if (arrMenu != null && arrMenu.size() > 0) {
                // each menu entry sits at a fixed position in the list
                for (int i = 0; i < 22 && i < arrMenu.size(); i++) {
                    // Index 3 is tracking. Its settings gate depends on the role: role 7 has two
                    // cases depending on lower users, roles 8 and 9 share one, and the remaining
                    // roles (5 and 6) need only visibility and no distributor designation.
                    if (i == 3) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainTracking")) {
                            // For role 7, having at least one lower user selects the manager-track
                            // flags; having none, or a null list, selects the show and
                            // working-hours flags.
                            if (session.getRoleID() == 7) {
                                ArrayList<LowerUserData> lstLowerUsers = session.getLowerUser();

                                // A null list takes the else branch, like an empty list.
                                if (lstLowerUsers!=null && lstLowerUsers.size() > 0) {

                                    // Because && binds tighter than ||, this reads as: advance
                                    // settings null, OR both manager-track flags nonzero. For
                                    // example, settings present with flags 1 and 0 block tracking,
                                    // while null settings let it through if the entry is visible.
                                    if ((session.getAdvanceSettings() == null || session.getAdvanceSettings().getManagerTrackSalesExecutive() != 0
                                            && session.getAdvanceSettings().getManagerTrackSalesRepresentative() != 0)
                                            && arrMenu.get(i).getIsVisible() == 1
                                            && !session.isDistributorDesignation()) {
                                        ExpandedMenuModel item4 = new ExpandedMenuModel();
                                        item4.setMenuID(arrMenu.get(i).getMenuID());
                                        item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                        item4.setIconTag(arrMenu.get(i).getMenuValue());
                                        item4.setIconImg(R.drawable.ic_sidebar_tracking);
                                        listSub1.add(item4);
                                    }
                                } else {
                                    // Same shape as above, using the manager show-tracking and
                                    // working-hours flags. Null advance settings again pass this
                                    // part.
                                    if ((session.getAdvanceSettings() == null || session.getAdvanceSettings().getManagerShowTracking() != 0
                                            && session.getAdvanceSettings().getManagerWorkingHoursTracking() != 0)
                                            && arrMenu.get(i).getIsVisible() == 1
                                            && !session.isDistributorDesignation()) {
                                        ExpandedMenuModel item4 = new ExpandedMenuModel();
                                        item4.setMenuID(arrMenu.get(i).getMenuID());
                                        item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                        item4.setIconTag(arrMenu.get(i).getMenuValue());
                                        item4.setIconImg(R.drawable.ic_sidebar_tracking);
                                        listSub1.add(item4);
                                    }
                                }
                            } else if (roleID == 8 || roleID == 9) {

                                // Roles 8 and 9 use the sales-executive show-tracking and
                                // working-hours flags. Null advance settings pass, and both flags
                                // must be nonzero otherwise.
                                if ((session.getAdvanceSettings() == null || session.getAdvanceSettings().getSalesExecutiveShowTracking() != 0
                                        && session.getAdvanceSettings().getSalesExecutiveWorkingHoursTracking() != 0)
                                        && arrMenu.get(i).getIsVisible() == 1
                                        && !session.isDistributorDesignation()) {
                                    ExpandedMenuModel item4 = new ExpandedMenuModel();
                                    item4.setMenuID(arrMenu.get(i).getMenuID());
                                    item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                    item4.setIconTag(arrMenu.get(i).getMenuValue());
                                    item4.setIconImg(R.drawable.ic_sidebar_tracking);
                                    listSub1.add(item4);
                                }
                            } else if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                // The remaining roles reaching this branch are 5 and 6; they need
                                // no advance-settings flag for tracking.
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_tracking);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 4) {
                        // Attendance, like leave, expense, attendance settings, settings, issue
                        // management and travel, goes to the HR group (listSub2). It is dropped
                        // from the display for distributors, whose HR group is never mapped.
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainAttendance")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_attendance);
                                listSub2.add(item4);
                            }
                        }
                    } else if (i == 5) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainLeave")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_leaves);
                                listSub2.add(item4);
                            }
                        }
                    } else if (i == 6) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainExpense")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_expense);
                                listSub2.add(item4);
                            }
                        }
                    } else if (i == 7) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainActivity")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_activity);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 8) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainKnowledgeCenter")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_knowledge);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 9) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainColdCalling")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_cold_call);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 10) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainProposal")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_proposal);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 11) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainInvoice")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_invoice);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 13) {
                        // Since only roles 5 to 9 reach this method, roleID < 8 admits roles 5, 6
                        // and 7; the same bound gates daily sales plan and products.
                        if (roleID < 8) {
                            if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainSalesTarget")) {
                                if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                    ExpandedMenuModel item4 = new ExpandedMenuModel();
                                    item4.setMenuID(arrMenu.get(i).getMenuID());
                                    item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                    item4.setIconTag(arrMenu.get(i).getMenuValue());
                                    item4.setIconImg(R.drawable.ic_sidebar_target);
                                    listSub1.add(item4);
                                }
                            }
                        }
                    } else if (i == 14) {
                        // Daily sales plan uses the same role bound as the sales target above.
                        if (roleID < 8) {
                            if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainDailySalesPlan")) {
                                if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                    ExpandedMenuModel item4 = new ExpandedMenuModel();
                                    item4.setMenuID(arrMenu.get(i).getMenuID());
                                    item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                    item4.setIconTag(arrMenu.get(i).getMenuValue());
                                    item4.setIconImg(R.drawable.ic_sidebar_daily_sales_plan);
                                    listSub1.add(item4);
                                }
                            }
                        }
                    } else if (i == 16) {
                        if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainCustomerVendor")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_customer);
                                listSub1.add(item4);
                            }
                        }
                    } else if (i == 17) {
                        // Products uses the same role bound; roles 8 and 9 never get this entry.
                        if (roleID < 8) {
                            if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainProducts")) {
                                if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                    ExpandedMenuModel item4 = new ExpandedMenuModel();
                                    item4.setMenuID(arrMenu.get(i).getMenuID());
                                    item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                    item4.setIconTag(arrMenu.get(i).getMenuValue());
                                    item4.setIconImg(R.drawable.ic_sidebar_products);
                                    listSub1.add(item4);
                                }
                            }
                        }
                    } else if (i == 18) {
                        // Reports is shown to roles 5 to 8. Unlike the other entries, it does not
                        // check the distributor designation, so distributors can see it.
                        if (roleID != 9) {
                            if (arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainReports")) {
                                // Only visibility is checked for reports.
                                if (arrMenu.get(i).getIsVisible() == 1) {
                                    ExpandedMenuModel item4 = new ExpandedMenuModel();
                                    item4.setMenuID(arrMenu.get(i).getMenuID());
                                    item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                    item4.setIconTag(arrMenu.get(i).getMenuValue());
                                    item4.setIconImg(R.drawable.ic_sidebar_reports);
                                    listSub1.add(item4);
                                }
                            }
                        }
                    } else if (i == 19) {
                        // getRoleID() > 6 admits roles 7, 8 and 9 for attendance settings.
                        if (session.getRoleID() > 6 && arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainAttendanceSettings")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_attendance_settings);
                                listSub2.add(item4);
                            }
                        }
                    } else if (i == 20) {
                        // Only role 8 gets "my sales target" at index 20. For example, a role 8
                        // sales list is Home, tracking (if its flags allow), activity, knowledge
                        // center, cold calling, proposal, invoice, customer vendor, reports, then
                        // my sales target, each subject to visibility.
                        if (roleID == 8 && arrMenu.get(i).getMenuValue().equalsIgnoreCase("mainMySalesTarget")) {
                            if (arrMenu.get(i).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(i).getMenuID());
                                item4.setIconName("" + arrMenu.get(i).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(i).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_target);
                                listSub1.add(item4);
                            }
                        }
                    }
                }

                // Entries past the loop's range are read at fixed indices 69, 75 and 77. Each is
                // guarded by a size check so shorter lists skip them without an index error.
                if (arrMenu.size() > 69) {
                    // Given roles 5 to 9 and roleID equal to the session role, this admits only
                    // roles 5 and 6 to the settings entry.
                    if (roleID < 8 && session.getRoleID() <= 6) {
                        if (arrMenu.get(69).getMenuValue().equalsIgnoreCase("mainSettings")) {
                            if (arrMenu.get(69).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(69).getMenuID());
                                item4.setIconName("" + arrMenu.get(69).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(69).getMenuValue());
                                item4.setIconImg(R.drawable.ic_sidebar_settings);
                                listSub2.add(item4);
                            }
                        }
                    }
                }

                if (arrMenu.size() > 75) {
                    // Issue management also needs the superclass setting object to be non-null
                    // with getIssueManagementEnable() equal to 1.
                    if (setting != null && setting.getIssueManagementEnable() == 1) {
                        if (arrMenu.get(75).getMenuValue().equalsIgnoreCase("mainIssueManagement")) {
                            if (arrMenu.get(75).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                                ExpandedMenuModel item4 = new ExpandedMenuModel();
                                item4.setMenuID(arrMenu.get(75).getMenuID());
                                item4.setIconName("" + arrMenu.get(75).getMenuLocalText());
                                item4.setIconTag(arrMenu.get(75).getMenuValue());
                                item4.setIconImg(R.drawable.ic_donut);
                                listSub2.add(item4);
                            }
                        }
                    }
                }

                if (arrMenu.size() > 77) {
                    // Travel has no role condition. It reuses the expense icon.
                    if (arrMenu.get(77).getMenuValue().equalsIgnoreCase("mainTravel")) {
                        if (arrMenu.get(77).getIsVisible() == 1 && !session.isDistributorDesignation()) {
                            ExpandedMenuModel item4 = new ExpandedMenuModel();
                            item4.setMenuID(arrMenu.get(77).getMenuID());
                            item4.setIconName("" + arrMenu.get(77).getMenuLocalText());
                            item4.setIconTag(arrMenu.get(77).getMenuValue());
                            item4.setIconImg(R.drawable.ic_sidebar_expense);
                            listSub2.add(item4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a menu tag, compared ignoring case, to a screen and opens it through
     * startActivity(Class). A tag that matches no branch opens nothing.
     */
    private void redirection(String visitTags) {

        // Tags are tested in order and the first match wins; each tag appears once, so the order
        // does not change the result.
        if (visitTags.equalsIgnoreCase("mainHome")) {
            startActivity(HomeActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainTracking")) {
            // Roles 5 and 6 always go to the admin tracking screen, and all roles other than 5, 6
            // and 7 go to tracking history.
            if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7){
                // Role 7 reaches the admin screen only when advance settings exist, either
                // manager-track flag equals exactly 1, and at least one lower user is present.
                // Every other role 7 case opens history. This differs from the sidebar gate, which
                // also accepts null settings and requires both flags nonzero.
                if (session.getRoleID() == 7) {
                    if (session.getAdvanceSettings() != null && (session.getAdvanceSettings().getManagerTrackSalesExecutive() == 1
                            || session.getAdvanceSettings().getManagerTrackSalesRepresentative() == 1)) {
                        ArrayList<LowerUserData> lstLowerUsers = session.getLowerUser();
                        if (lstLowerUsers!=null && lstLowerUsers.size() > 0) {
                            startActivity(TrackingAdminActivity.class);
                        } else

                            startActivity(TrackingHistoryActivity.class);
                    } else {
                        startActivity(TrackingHistoryActivity.class);
                    }
                } else
                    startActivity(TrackingAdminActivity.class);
            }else
                startActivity(TrackingHistoryActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainExpense")) {
            startActivity(ExpenseListActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainActivity")) {
            startActivity(ActivityListActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainKnowledgeCenter")) {
            startActivity(KnowledgeCenterActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainColdCalling")) {
            startActivity(ColdCallingListActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainProposal")) {
            startActivity(ProposalListActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainInvoice")) {
            startActivity(InvoiceListActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainLocateCustomer")) {
            startActivity(BeatRootActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainSalesTarget")) {
            startActivity(TargetActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainDailySalesPlan")) {
            startActivity(SalesPlanActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainCustomerVendor")) {
            startActivity(PeopleActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainProducts")) {
            // The manufacturing-style products screen is used only when the company type is 2 and
            // the role is 5 or 6; all other combinations open ProductsTradActivity.
            if (session.getCompanyType() == 2 && (session.getRoleID() == 5 || session.getRoleID() == 6))
                startActivity(ProductsManActivity.class);
            else
                startActivity(ProductsTradActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainReports")) {
            startActivity(ReportActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainAttendanceSettings")) {
            startActivity(AttendanceSettingsActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainProfile")) {
            startActivity(MastersActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainSettings")) {
            startActivity(AdvancedSettingsActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainAttendance")) {
            startActivity(AttendanceActivity.class);
        } else if (visitTags.equalsIgnoreCase("mainLeave")) {
            startActivity(LeaveActivity.class);
        } else  if (visitTags.equalsIgnoreCase("mainMySalesTarget")) {
            startActivity(MySalesTargetActivity.class);
        }else  if (visitTags.equalsIgnoreCase("mainIssueManagement")) {
            startActivity(IssueManagementActivity.class);
        }else  if (visitTags.equalsIgnoreCase("mainTravel")) {
            startActivity(TravelListActivity.class);
        }
    }

    private void setUserName() {

        // Index 0 is the first header view of the NavigationView. The name, email and profile
        // views are looked up inside it, not in the activity layout.
        View headerView = navigationView.getHeaderView(0);

        TextView name = (TextView) headerView.findViewById(R.id.name);
        TextView email = (TextView) headerView.findViewById(R.id.email);
        ImageView profile = (ImageView) headerView.findViewById(R.id.profile);

        name.setText(session.getUserName());
        email.setText(session.getEmailID());
        // Glide uses the application context, so the load is not tied to this activity's
        // lifecycle. It shows the launcher icon until the picture loads and keeps both source and
        // decoded images in the disk cache.
        Glide.with(getApplicationContext())
                .load(session.getUserPic())
                .placeholder(R.drawable.ic_launcher)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile);

        // Tapping anywhere on the header opens MastersActivity, the same screen as the
        // "mainProfile" tag.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(MastersActivity.class);
            }
        });
    }

    @Override
    protected void startActivity(Class targetActivity) {

        // Closing the drawer here means every navigation, from the header or a menu entry, leaves
        // the drawer shut when the user returns.
        drawer.closeDrawers();

        // This is an explicit intent to the given class with no extras, so target screens receive
        // only what they read elsewhere, such as the session.
        Intent intent = new Intent(MainNavigationActivity.this, targetActivity);
        startActivity(intent);
        // Called right after the platform startActivity so the new screen slides in from the right
        // while this one slides out to the left, replacing the default transition.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
}
