/*
 * Shows the signed-in user's sales targets, read from the local database, in a pull-to-refresh
 * list, and offers a floating action menu of shortcuts to other screens. onCreate inflates the
 * layout into the navigation drawer, binds the views, and then decides which action buttons to
 * show. That decision uses fixed positions in the session's custom menu list and the user's role
 * id. onResume and a pull-down both reload the list. Tapping a target with a positive ID opens its
 * detail screen. The visit button builds a list of visit types from further menu positions and
 * shows them in a selection dialog.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.adapter.SalesTargetAdapter;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class MySalesTargetActivity extends MainNavigationActivity {

    /**
     * Replaced with a fresh database read on every reload. It is never edited in place.
     */
    private ArrayList<SalesTarget> salesList;
    private SalesTargetAdapter adapter;


    /**
     * The list widget is wrapped by this pull-to-refresh view. lvSalesTarget is taken from it in
     * onCreate.
     */
    @BindView(R.id.lv_sales_target)
    PullToRefreshView mPullRefreshListView;


    /**
     * Stays null until onCreate sets it, so reload and getSalesTarget must not run before
     * onCreate.
     */
    private ListView lvSalesTarget;

    @BindView(R.id.txt_add_new_target)
    TextView txtAddNewTarget;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;

    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;

    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;

    /**
     * Bound to the fab_proposal id even though the field is named fab_activity, and its click runs
     * addProposal.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;

    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;

    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;


    /**
     * Starts as an empty list, so without custom menu settings onCreate takes the branch that
     * shows every button. getMenuList may replace it with null, and each later check tests for
     * that.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                R.layout.activity_sales_target, null, false);
        // The content is inserted at index 0, ahead of any children the drawer already holds.
        drawer.addView(contentView, 0);

        // Binding runs after the content is added to the drawer, because the lookups search the
        // window's views and would find nothing before that.
        ButterKnife.bind(this);

        setActionBarDetail(getResources().getString(R.string.title_activity_my_sales_target), false);

        txtAddNewTarget.setVisibility(View.GONE);

        if(session.getCustomMenuSettings() != null) {
            CustomMenuMain customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }
        // Positions 22 to 27 of the menu list are read directly, so a non-empty list must hold at
        // least 28 entries. Each position controls one button. For example, if entry 23 has value
        // "plusVisit" and isVisible 1, the visit button gets that entry's local text as its title,
        // becomes visible and sets the flag. If the entry holds a different value, the button is
        // shown with its layout title and the flag stays false.
        if (menuList != null && menuList.size() > 0) {

            // Only buttons shown through a matching, visible menu entry reveal the FAB menu
            boolean buttoIsVisible = false;

            for (int i = 22; i < 28; i++) {

                if (i == 22) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setVisibility(View.VISIBLE);
                    } else {
                        fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                } else if (i == 23) {
                    // Users with role 9 or higher skip the visit entry entirely, so that button
                    // keeps its layout visibility.
                    if (session.getRoleID() >= 9)
                        continue;
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                        fab_visit.setVisibility(View.VISIBLE);
                    } else {
                        fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_visit.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                } else if (i == 24) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                        fab_lead.setVisibility(View.VISIBLE);
                    } else {
                        fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                } else if (i == 25) {
                    // The sales order entry is skipped for the same roles as the visit entry.
                    if (session.getRoleID() >= 9)
                        continue;
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                        fab_so.setVisibility(View.VISIBLE);
                    } else {
                        fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_so.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                } else if (i == 26) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                        fab_activity.setVisibility(View.VISIBLE);
                    } else {
                        fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_activity.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                } else if (i == 27) {
                    if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setVisibility(View.VISIBLE);
                    } else {
                        fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            buttoIsVisible = true;
                        }
                    }
                }
            }
            // The menu container is revealed only when at least one entry both matched its
            // expected value and was marked visible.
            if (buttoIsVisible)
                findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }else {
            // With no custom menu, every button and the menu container are shown.
            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }
        // This runs after the menu settings are applied, so roles above 8 never see the sales
        // order or proposal buttons, whatever the menu list says.
        if(session.getRoleID()>8){
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
        }
        if(session.getRoleID()==8 && session.getAdvanceSettings()!=null && session.getAdvanceSettings().getSalesExecutiveCreateInvoice() == 1){
        }

        // Taken after binding, because the pull-to-refresh view is only set once ButterKnife has
        // run.
        lvSalesTarget = mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down calls reload, which ends the refresh indicator when it finishes.
                reload();
            }
        });

        lvSalesTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter currently set on the list, so it matches the
                // latest reload.
                SalesTarget sales = (SalesTarget) lvSalesTarget.getAdapter().getItem(position);
                // Items with an ID of zero or less do nothing when tapped.
                if (sales.getID() > 0) {
                    Bundle b = new Bundle();
                    // The detail screen receives the whole SalesTarget under the key "value", so
                    // SalesTarget must be Serializable.
                    b.putSerializable("value", sales);
                    // The action menu is collapsed before leaving, so it is closed when the user
                    // comes back.
                    fabMenu.collapseImmediately();
                    Intent intent = new Intent(MySalesTargetActivity.this, MyTargetDetail.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Re-reads the user's targets and swaps in a new adapter. It then stops the pull-to-refresh
     * indicator. Unlike getSalesTarget, it shows no progress dialog and does not catch exceptions.
     */
    private void reload() {
        salesList = db.getMTList(false, session.getUserID());

        adapter = new SalesTargetAdapter(MySalesTargetActivity.this, salesList, false);
        lvSalesTarget.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
    }


    /**
     * Collapses the menu, then checks the visit module. If a user with role below 9 has the module
     * switched off, the visit button is hidden and nothing opens. Otherwise it builds one option
     * per menu position 28 to 34 whose value matches and whose isVisible is 1, each with its own
     * icon. Position 31 never adds an option. Reading these positions needs at least 35 entries in
     * a non-empty list.
     */
    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();

        if((session.getRoleID() < 9) && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
            return;
        }

        ArrayList<SiteSelectionPojo> data = new ArrayList<>();

        if(menuList != null && menuList.size() > 0) {

            for (int i = 28; i < 35; i++) {

                if (i == 28) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                        if (menuList.get(i).getIsVisible() == 1)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                    }
                } else if (i == 29) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                        if (menuList.get(i).getIsVisible() == 1)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                    }
                } else if (i == 30) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                        if (menuList.get(i).getIsVisible() == 1)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                    }
                } else if (i == 31) {
                } else if (i == 32) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                        if (menuList.get(i).getIsVisible() == 1)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                    }
                } else if (i == 33) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                        if (menuList.get(i).getIsVisible() == 1)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                    }
                } else if (i == 34) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                        // The joint visit option also needs role 7. With any other role it is left
                        // out even when visible.
                        if (menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7)
                            data.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                    }
                }
            }
        }
        // When no option qualifies, the tap does nothing.
        if(data.size()>0){
            VisitTypeSelectionFragment fragment = new VisitTypeSelectionFragment(data,menuList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
            // Any dialog already shown under the same tag is removed in this same transaction, so
            // only one selection dialog is on screen at a time.
            if (prev != null) {
                ft.remove(prev);
            }

            // Because the transaction is on the back stack, pressing back closes the dialog.
            ft.addToBackStack(null);
            fragment.show(ft, "VisitTypeSelectionFragment");
        }
    }
    @Optional
    @OnClick(R.id.fab_cc)
    public void addColdCall(){
        fabMenu.collapseImmediately();
        Intent intent = new Intent(MySalesTargetActivity.this, ColdCallingActivity.class);
        // Passes the edit flag "no" and an empty ID to the cold calling screen.
        intent.putExtra("cold_calling_edit", "no");
        intent.putExtra("ID", "");
        startActivity(intent);
    }
    @Optional
    @OnClick(R.id.fab_attendance)
    public void attendance(){
        fabMenu.collapseImmediately();
        // Uses the base class's startActivity(Class) helper.
        startActivity(AttendanceActivity.class);
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO(){
        fabMenu.collapseImmediately();
        Intent intent = new Intent(MySalesTargetActivity.this, AddEditSalesOrderActivity.class);
        startActivity(intent);
    }
    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal(){
        fabMenu.collapseImmediately();
        startActivity(new Intent(MySalesTargetActivity.this,AddActivityActivity.class));
    }
    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead(){
        fabMenu.collapseImmediately();
        Intent intent = new Intent(MySalesTargetActivity.this, AddEditLeadActivity.class);
        intent.putExtra("lead_edit", "no");
        intent.putExtra("lead_detail", "");
        startActivity(intent);
    }
    /**
     * Only collapses the menu and opens no screen.
     */
    @Optional
    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit(){
        fabMenu.collapseImmediately();
    }

    @Override
    protected void onResume() {
        super.onResume();

        int roleId = session.getRoleID();

        // The list reloads each time the screen returns to the foreground, so changes made on
        // other screens show up here.
        getSalesTarget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home in the action bar closes this screen. The home menu item opens HomeActivity with a
     * "goto" extra chosen by role: 9 gives "report", 5 to 7 give "dashboard" and 8 gives
     * "salesplan". Any other role starts nothing, but the item is still reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        if (id == R.id.action_home) {

            int rl = session.getRoleID();

            if (rl == 9) {
                startActivity("goto", "report", HomeActivity.class);

            } else if (rl == 5 || rl == 6 || rl == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);
            } else if (rl == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads the same data as reload, but shows a progress dialog while it runs. The finally block
     * closes the dialog even if the database read or adapter setup throws. A failure is only
     * printed, and the list keeps its previous adapter.
     */
    private void getSalesTarget() {

        try {
            showProgressbar("getting Sales Target list.");

            salesList = db.getMTList(false, session.getUserID());

            adapter = new SalesTargetAdapter(MySalesTargetActivity.this, salesList, false);

            lvSalesTarget.setAdapter(adapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapses the menu so it does not reappear expanded when the screen is shown again.
        fabMenu.collapseImmediately();
    }
}
