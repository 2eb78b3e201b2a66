/*
 * Shows the current user's sales targets from the local database in a pull-to-refresh list, and
 * hosts a floating plus-menu of shortcuts to attendance, visits, leads, sales orders, activities
 * and cold calls. onCreate decides which shortcuts appear from the session's custom menu entries,
 * the role ID and the advanced settings. onResume then reapplies the visit and order rules and
 * reloads the list each time the screen comes back. Tapping a synchronised target that is past
 * approval opens it in AddSalesTargetActivity, and the underlined link opens a blank one. The list
 * and plus-menu handlers collapse the plus-menu first, so it is not left open behind the next
 * screen.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

public class SalesTargetActivity extends BaseActivity {


    /**
     * Pull-to-refresh wrapper. The ListView that holds the items and the item click listener is
     * taken from it in onCreate.
     */
    @BindView(R.id.lv_sales_target)
    PullToRefreshView mPullRefreshListView;

    private ListView lvSalesTarget;
    private SalesTargetAdapter adapter;
    /**
     * Replaced as a whole by reload and getSalesTarget. It is never null after either one runs,
     * because a null database result becomes an empty list.
     */
    private ArrayList<SalesTarget> salesList;
    @BindView(R.id.txt_add_new_target)
    TextView txtAddNewTarget;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    /**
     * Bound to the fab_proposal view, although its handler addProposal starts the activity screen.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;

    /**
     * Starts empty, so a session without custom menu settings falls into the show-all branch in
     * onCreate. It is reassigned from the session and may then be null, which every reader checks.
     * Positions carry meaning: 22 to 27 drive the plus buttons, 23 is checked again in onResume,
     * and 28 to 34 drive the visit types.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_target);

        setActionBarDetail(getResources().getString(R.string.title_activity_sales_target));

        txtAddNewTarget.setText(Html.fromHtml("<b><u>Add New Target</u></b>"));

        // The custom menu is read only here, so later changes in the session reach menuList only
        // when the activity is created again.
        if (session.getCustomMenuSettings() != null) {
            CustomMenuMain customMenuMain = session.getCustomMenuSettings();
            if (customMenuMain != null) {
                menuList = customMenuMain.getMenuList();
            }
        }
        // A non-empty list must hold at least 28 entries, because indexes up to 27 are read
        // without a size check. A shorter list throws IndexOutOfBoundsException.
        if (menuList != null && menuList.size() > 0) {
            // Set only when some entry both matches its expected key and is flagged visible. The
            // container is shown at the end only in that case.
            boolean FABMenuVisible = false;

            // Entries 22..27 of the custom menu configure the plus-menu buttons
            for (int i = 22; i < 28; i++) {

                // For each slot, a matching key sets the localized title and shows the button only
                // if isVisible is 1. A non-matching key shows the button with its layout title but
                // does not by itself reveal the container. For example, slot 24 holding "plusLead"
                // with isVisible 0 sets the title and leaves the lead button unshown here.
                if (i == 22) {

                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {

                        fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());

                        if (menuList.get(i).getIsVisible().intValue() == 1) {
                            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
                            FABMenuVisible = true;
                        }

                    } else {
                        findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
                    }

                } else if (i == 23) {
                    // The visit slot, and the sales-order slot at 25, are skipped entirely for
                    // role IDs 9 and above.
                    if (session.getRoleID() < 9) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {

                            fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible().intValue() == 1) {
                                findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                                FABMenuVisible = true;
                            }

                        } else {
                            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                        }
                    }

                } else if (i == 24) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {

                        fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());

                        if (menuList.get(i).getIsVisible().intValue() == 1) {
                            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
                            FABMenuVisible = true;
                        }

                    } else {
                        findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
                    }

                } else if (i == 25) {
                    if (session.getRoleID() < 9) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {

                            fab_so.setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible().intValue() == 1) {
                                findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
                                FABMenuVisible = true;
                            }

                        } else {
                            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
                        }
                    }

                } else if (i == 26) {

                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {

                        fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());

                        if (menuList.get(i).getIsVisible().intValue() == 1) {
                            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
                            FABMenuVisible = true;
                        }

                    } else {
                        findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
                    }

                } else if (i == 27) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {

                        fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());

                        if (menuList.get(i).getIsVisible().intValue() == 1) {
                            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
                            FABMenuVisible = true;
                        }

                    } else {
                        findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
                    }

                }
            }

            if (FABMenuVisible)
                findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);

        } else {

            // With no custom menu, every shortcut and the container are shown. The role and
            // settings checks below can still hide some of them.
            findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
        }

        // Runs after the menu loop, so these rules override it: role IDs above 8 lose the sales
        // order, activity and visit shortcuts.
        if (session.getRoleID() > 8) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }


        if (session.getRoleID() == 8) {

            if (session.getAdvanceSettings() != null) {

                if (session.getAdvanceSettings().getSalesExecutiveCreateInvoice().intValue() == 0) {
                }
            }

        }

        // A settings flag equal to 1 hides the order or visit shortcut, whatever the menu said.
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


        // The inner ListView must be taken here, before onResume, because getSalesTarget sets its
        // adapter.
        lvSalesTarget = mPullRefreshListView.getRefreshableView();

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {


            @Override
            public void onRefresh() {

                reload();

            }
        });

        lvSalesTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fabMenu.collapseImmediately();

                SalesTarget salesTarget = (SalesTarget) lvSalesTarget.getAdapter().getItem(position);

                // An ID of zero or less only prompts a sync. A status ID of 1 blocks opening with
                // a not-approved message, and any other status opens the editor.
                if (salesTarget.getID() > 0) {


                    if (salesTarget.getStatusID() == 1) {
                        toast("Sales Target has not been approved");
                    } else {

                        Bundle args = new Bundle();
                        // The whole target is passed as a Serializable extra under the key
                        // "value".
                        args.putSerializable("value", salesTarget);

                        Intent intent = new Intent(SalesTargetActivity.this, AddSalesTargetActivity.class);
                        intent.putExtras(args);
                        startActivity(intent);
                    }


                } else {
                    toast("First synchronise with server.");
                }

            }
        });
    }


    /**
     * Reloads targets from the local database. An empty or null result shows an empty list.
     * onRefreshComplete is always called so the refresh indicator stops.
     */
    private void reload() {
        salesList = db.getSTList(true, session.getUserID());

        if (salesList == null) {
            salesList = new ArrayList<>();
        }

        adapter = new SalesTargetAdapter(SalesTargetActivity.this, salesList, true);
        lvSalesTarget.setAdapter(adapter);

        mPullRefreshListView.onRefreshComplete();

    }

    @OnClick(R.id.fab_visit)
    public void addVisit() {

        fabMenu.collapseImmediately();

        // The visit chooser is built when the role is 9 or above, when there are no advanced
        // settings, or when the visit module is not 0. Otherwise the tap only hides the visit
        // button.
        if ((session.getRoleID() >= 9) || session.getAdvanceSettings() == null || session.getAdvanceSettings().getVisitModule().intValue() != 0) {

            ArrayList<SiteSelectionPojo> siteSelectionPojoArrayList = new ArrayList<>();

            // Indexes up to 34 are read, so a non-empty menu list must have at least 35 entries.
            if (menuList != null && menuList.size() > 0) {

                // Entries 28..34 of the custom menu configure the visit type choices
                for (int i = 28; i < 35; i++) {
                    // Each slot adds a choice only when its key matches and isVisible is 1. Unlike
                    // the plus-button slots, a mismatch adds nothing. Slot 34 also needs role ID 7
                    // and reuses the planned-visit icon.
                    if (i == 28) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {

                            if (menuList.get(i).getIsVisible().intValue() == 1)
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));

                        }

                    } else if (i == 29) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {

                            if (menuList.get(i).getIsVisible().intValue() == 1)
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }

                    } else if (i == 30) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {

                            if (menuList.get(i).getIsVisible().intValue() == 1)
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }

                    } else if (i == 31) {

                    } else if (i == 32) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {

                            if (menuList.get(i).getIsVisible().intValue() == 1)
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }

                    } else if (i == 33) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {

                            if (menuList.get(i).getIsVisible().intValue() == 1)
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }

                    } else if (i == 34) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                            if (menuList.get(i).getIsVisible().intValue() == 1 && session.getRoleID() == 7) {
                                siteSelectionPojoArrayList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }

                    }
                }
            }

            // When no choice is enabled, including when the menu list is empty, the tap does
            // nothing beyond collapsing the menu.
            if (siteSelectionPojoArrayList.size() > 0) {
                // The fragment gets the full menu list along with the built choices.
                VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(siteSelectionPojoArrayList, menuList);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // An earlier chooser with the same tag is removed in the same transaction, so two
                // never stack. addToBackStack lets Back dismiss the dialog.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);

                visitTypeSelectionFragment.show(ft, "VisitTypeSelectionFragment");

            }

        } else {

            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_cc)
    public void addColdCall() {

        fabMenu.collapseImmediately();

        Intent intent = new Intent(SalesTargetActivity.this, ColdCallingActivity.class);
        // Opens the cold-call form in create mode, with the edit flag "no" and an empty ID.
        intent.putExtra("cold_calling_edit", "no");
        intent.putExtra("ID", "");
        startActivity(intent);
    }


    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        startActivity(AttendanceActivity.class);
    }


    @OnClick(R.id.fab_so)
    public void addSO() {

        fabMenu.collapseImmediately();
        Intent ints = new Intent(SalesTargetActivity.this, AddEditSalesOrderActivity.class);
        startActivity(ints);

    }

    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent ints = new Intent(SalesTargetActivity.this, AddActivityActivity.class);
        startActivity(ints);
    }


    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();

        Intent intent = new Intent(SalesTargetActivity.this, AddEditLeadActivity.class);
        // Opens the lead form in create mode, with the edit flag "no" and empty lead details.
        intent.putExtra("lead_edit", "no");
        intent.putExtra("lead_detail", "");
        startActivity(intent);
    }


    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit() {

        fabMenu.collapseImmediately();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is applied again on every resume, so a settings change made while away takes
        // effect. For roles below 9, visit is shown unless the visit module is 0 or the custom
        // menu marks it invisible. The disable
        // flags below are applied after that and can still hide it.
        if (session.getRoleID() < 9) {

            // Index 23 is read here without a size check, so a non-empty list needs at least 24
            // entries.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule().intValue() == 0) {

                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else if (!(menuList != null && menuList.size() > 0
                    && menuList.get(23).getMenuValue().equalsIgnoreCase("plusVisit")
                    && menuList.get(23).getIsVisible().intValue() != 1)) {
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

        // Reloads the list on every resume, so database changes made while the user was away show
        // up on return.
        getSalesTarget();
    }


    @OnClick(R.id.txt_add_new_target)
    public void addNewTarget() {
        fabMenu.collapseImmediately();
        startActivity(AddSalesTargetActivity.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sales_target, menu);
        menu.removeItem(R.id.action_add_target);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == R.id.action_add_target) {
            startActivity(AddSalesTargetActivity.class);
            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }


        if (id == R.id.action_home) {

            // Home goes to a role-specific destination: role 9 to report, roles 5 to 7 to
            // dashboard, role 8 to sales plan. Other roles start nothing, but the tap is still
            // reported as handled.
            if (session.getRoleID() == 9)
                startActivity("goto", "report", HomeActivity.class);
            else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                startActivity("goto", "dashboard", HomeActivity.class);
            else if (session.getRoleID() == 8)
                startActivity("goto", "salesplan", HomeActivity.class);

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Does the same load as reload, placed between showProgressbar and dismiss. Any exception is
     * only printed, and dismiss runs in finally so the progress indicator always closes. If
     * loading fails before setAdapter, the previous adapter stays on screen.
     */
    private void getSalesTarget() {

        try {
            showProgressbar("getting Sales Target list.");

            salesList = db.getSTList(true, session.getUserID());

            if (salesList == null) {
                salesList = new ArrayList<>();
            }
            adapter = new SalesTargetAdapter(SalesTargetActivity.this, salesList, true);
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
        // Collapsing on stop means the plus-menu is closed when the user comes back.
        fabMenu.collapseImmediately();
    }
}
