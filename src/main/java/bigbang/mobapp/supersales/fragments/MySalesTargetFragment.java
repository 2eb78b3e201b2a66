/*
 * Shows the current user's sales targets in a pull-to-refresh list and hosts a floating action
 * menu of quick-create shortcuts. onCreateView binds the views and decides which shortcut buttons
 * appear, from the session's custom menu list and role ID. onActivityCreated wires up refresh and
 * row taps, and onResume loads the list. Refresh and resume both fill the list from db.getMTList
 * for the session user, and tapping a row with a positive ID opens its detail screen. Each
 * shortcut collapses the menu before starting its screen; the visit shortcut first builds a list
 * of visit types from further menu entries and shows them in a dialog.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.MyTargetDetail;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesTargetAdapter;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshBase;
import bigbang.mobapp.supersales.pulltorefresh.PullToRefreshView;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SalesTarget;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;

/**
 * Uses session, db and the progress and font helpers that come from BaseFragment, since none of
 * them is declared here.
 */
public class MySalesTargetFragment extends BaseFragment {

    @BindView(R.id.lv_sales_target)
    PullToRefreshView mPullRefreshListView;

    @BindView(R.id.txt_add_new_target)
    TextView txtAddNewTarget;

    /**
     * Holds the rows currently shown; every load replaces the whole list rather than updating it
     * in place.
     */
    ArrayList<SalesTarget> salesList;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;

    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;

    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;

    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;

    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_proposal;

    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;

    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;

    @BindView(R.id.secondParent)
    RelativeLayout secondParent;


    /**
     * Both start as empty objects, so the menu checks below work when the session has no saved
     * menu settings; once the session's list is taken, menuList may be null, which is why later
     * checks test for null.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<MenuList>();

    SalesTargetAdapter adapter;
    /**
     * The inner ListView of mPullRefreshListView; it is assigned in onActivityCreated and stays
     * null until then.
     */
    ListView lvSalesTarget;
    private Dialog dialogVisit;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_sales_target, container, false);
        // All @BindView fields are null until this call, so it must run before any of them is
        // touched.
        ButterKnife.bind(this, v);

        // Loads the Roboto font from the app assets and applies it through setAppFont to the whole
        // inflated view tree.
        Typeface mTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.otf");
        setAppFont((ViewGroup) v.getRootView(), mTypeFace);

        // The add-new-target text is hidden on this screen in every case.
        txtAddNewTarget.setVisibility(View.GONE);

        // menuList is taken from the session only when custom menu settings exist; otherwise it
        // stays the empty list and the fallback branch below shows every shortcut.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null)
                menuList = customMenu.getMenuList();
        }
        // CUSTOM MENU
        if (menuList != null && menuList.size() > 0) {
            // isAnySet turns true only when an entry both carries its expected value and has
            // isVisible 1, and in this branch it alone decides whether fabMenu is shown.
            boolean isAnySet = false;
            // Entries 22..27 of the menu list configure the fab buttons
            for (int i = 22; i < 28; i++) {

                // Every position follows the same rule: if the entry carries the expected value,
                // its localized text becomes the button title and the button is shown only when
                // isVisible is 1; if the value differs, the button is shown with its layout title
                // and isAnySet is left unchanged. For example, entry 24 holding plusLead with
                // isVisible 0 leaves fab_lead untouched, while any other value makes it visible.
                if (i == 22) {
                    // Attendance
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                        fab_attendance.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_attendance.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_attendance.setVisibility(View.VISIBLE);
                    }
                } else if (i == 23) {
                    // Visit
                    if(session.getRoleID()>=9) continue;
                    // Reached only for roles below 9; higher roles hit the continue above, so
                    // fab_visit keeps its layout visibility.
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                        fab_visit.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_visit.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_visit.setVisibility(View.VISIBLE);
                    }
                } else if (i == 24) {
                    // Lead
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                        fab_lead.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_lead.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_lead.setVisibility(View.VISIBLE);
                    }
                } else if (i == 25) {
                    // Sales Order
                    if(session.getRoleID()>=9) continue;
                    // Reached only for roles below 9, as with the visit entry; for higher roles
                    // fab_so is also hidden again after the loop.
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                        fab_so.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_so.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_so.setVisibility(View.VISIBLE);
                    }
                } else if (i == 26) {
                    // Activity
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                        fab_proposal.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_proposal.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_proposal.setVisibility(View.VISIBLE);
                    }
                } else if (i == 27) {
                    // Cold Call
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                        fab_cc.setTitle(menuList.get(i).getMenuLocalText() + "");
                        if (menuList.get(i).getIsVisible() == 1) {
                            fab_cc.setVisibility(View.VISIBLE);
                            isAnySet = true;
                        }
                    } else {
                        fab_cc.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A mismatched entry shows its own button but not the menu, so here the menu becomes
            // visible only through a matching entry whose isVisible is 1.
            if (isAnySet) {
                fabMenu.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a custom menu list, every shortcut except fab_joint_visit is shown, along
            // with the menu itself; the role rules below still apply.
            fab_attendance.setVisibility(View.VISIBLE);
            fab_visit.setVisibility(View.VISIBLE);
            fab_lead.setVisibility(View.VISIBLE);
            fab_so.setVisibility(View.VISIBLE);
            fab_proposal.setVisibility(View.VISIBLE);
            fab_cc.setVisibility(View.VISIBLE);
            fabMenu.setVisibility(View.VISIBLE);
        }

        // Runs after both branches, so for roles above 8 the sales order and activity shortcuts
        // stay hidden whatever the menu settings say.
        if (session.getRoleID() > 8) {
            fab_so.setVisibility(View.GONE);
            fab_proposal.setVisibility(View.GONE);
        }

        if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings() != null) {
                session.getAdvanceSettings().getSalesExecutiveCreateInvoice().intValue();
            }
        }

        // While the menu is open the rest of the screen is dimmed to 10% opacity, and full opacity
        // returns when it closes.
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
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the bound mPullRefreshListView exists; lvSalesTarget must be
        // set here because onResume, which comes later, loads data into it.
        lvSalesTarget = mPullRefreshListView.getRefreshableView();
        // A pull gesture reloads from the database, and reload then ends the refresh animation.
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        lvSalesTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long l) {
                SalesTarget value = (SalesTarget) lvSalesTarget.getAdapter().getItem(position);

                // Rows with an ID of zero or less do nothing on tap; any other row is passed
                // whole, serialized under the key "value", to MyTargetDetail.
                if (value.getID() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("value", value);
                    // Collapsing first means the menu is closed when the user comes back from the
                    // detail screen.
                    fabMenu.collapseImmediately();
                    Intent i = new Intent(getActivity(), MyTargetDetail.class);
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }

        });
    }


    /**
     * Pull-to-refresh path: builds a new adapter from a fresh query instead of updating the old
     * one, then calls onRefreshComplete to end the refresh; unlike getSalesTarget, it shows no
     * progress and catches no exceptions.
     */
    private void reload() {
        salesList = db.getMTList(false, session.getUserID());
        adapter = new SalesTargetAdapter(getActivity(), salesList, false);
        lvSalesTarget.setAdapter(adapter);
        mPullRefreshListView.onRefreshComplete();
    }


    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();
        // For roles below 9 with the visit module switched off in advance settings, a tap only
        // hides the visit button in the hosting activity and opens nothing.
        if (session.getRoleID() < 9 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
            getActivity().findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            // Entries 28 to 34 of the menu list each describe one visit type; an entry is offered
            // only when it carries its expected value and isVisible is 1, and each type gets its
            // own dialog icon.
            final ArrayList<SiteSelectionPojo> siteList = new ArrayList<>();

            if (menuList != null && menuList.size() > 0) {
                for (int i = 28; i < 35; i++) {
                    if (i == 28) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && menuList.get(i).getIsVisible() == 1) {
                            siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    } else if (i == 29) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && menuList.get(i).getIsVisible() == 1) {
                            siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    } else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && menuList.get(i).getIsVisible() == 1) {
                            siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    } else if (i == 31) {
                        // entry 31 is not offered as a visit type
                    } else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && menuList.get(i).getIsVisible() == 1) {
                            siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    }
                    else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && menuList.get(i).getIsVisible() == 1) {
                            siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    }
                    else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(i).getIsVisible() == 1) {
                            // Joint visit is offered only to role 7, and it reuses the
                            // planned-visit icon.
                            if(session.getRoleID() ==7)
                                siteList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }

                }

            }

            // With no enabled visit types, the tap does nothing beyond collapsing the menu. For
            // example, enabling entries 28 and 30 gives a two-option dialog with the planned and
            // unplanned icons.
            if (siteList.size() > 0) {
                // Visit type selection dialog.
                VisitTypeSelectionFragment locationDialog = new VisitTypeSelectionFragment(siteList, menuList);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Any dialog still registered under the same tag is removed in the same
                // transaction that shows the new one, so only one copy is attached; adding the
                // transaction to the back stack lets Back dismiss the dialog.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (null != fragment) {
                    transaction.remove(fragment);
                }

                transaction.addToBackStack(null);
                locationDialog.show(transaction, "VisitTypeSelectionFragment");
            }
        }
    }


    @OnClick(R.id.fab_cc)
    public void addColdCall() {
        fabMenu.collapseImmediately();
        // Passes cold_calling_edit as "no" and an empty ID, the same pattern addLead follows with
        // its own keys.
        Intent intentCC = new Intent(getActivity(), ColdCallingActivity.class);
        intentCC.putExtra("cold_calling_edit", "no");
        intentCC.putExtra("ID", "");
        startActivity(intentCC);
    }

    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        // Uses a startActivity overload taking the target activity class, which is not part of
        // Fragment itself and so comes from the base class.
        startActivity(AttendanceActivity.class);
    }

    @OnClick(R.id.fab_so)
    public void addSO() {
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(), AddEditSalesOrderActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(), AddActivityActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();
        Intent i = new Intent(getActivity(), AddEditLeadActivity.class);
        // Passes lead_edit as "no" and an empty lead_detail string.
        i.putExtra("lead_edit", "no");
        i.putExtra("lead_detail", "");
        startActivity(i);
    }


    @OnClick(R.id.fab_joint_visit)
    public void addJointVisit() {
        // Only collapses the menu; no screen is opened for joint visits here.
        fabMenu.collapseImmediately();
    }


    @Override
    public void onResume() {
        super.onResume();

        int role = session.getRoleID();
        // Reloads the target list on every resume, which covers both the first display and each
        // return from a screen opened here.
        getSalesTarget();
    }


    private void getSalesTarget() {
        try {
            // The finally block calls dismiss whether or not the query or adapter setup fails; a
            // failure is only printed, and the previous adapter stays in place.
            showProgressbar("getting Sales Target list.");

            salesList = db.getMTList(false, session.getUserID());
            adapter = new SalesTargetAdapter(getActivity(), salesList, false);
            lvSalesTarget.setAdapter(adapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            dismiss();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Collapses the menu when the fragment stops, so it is closed when the screen comes back.
        fabMenu.collapseImmediately();
    }

}
