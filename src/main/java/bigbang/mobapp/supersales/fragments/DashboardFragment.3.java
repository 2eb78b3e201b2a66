package bigbang.mobapp.supersales.fragments;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddJointCallingVisitActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.AssignBeatPlanActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDateFormat dateFormatter;
    private int counter = 0;
    private Menu menu;
    private View rootView;
    private int visitValue = 0;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    /**
     * These statics are shared by all instances of this fragment. A date set in one instance is
     * seen by the next.
     */
    public static boolean isDashboardCalendarDateSet;
    public static DateTime date;
    private ArrayList<MenuList> menuList = new ArrayList<>();
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;

    @Optional
    @OnClick(R.id.fab_add_record)
    public void addLead(){
        // The menu is collapsed before launching, so it is closed when the user returns.
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1){
            Intent intent = new Intent(getActivity(), AddDirectVisitActivity.class);
            intent.putExtra("Edit","no");
            intent.putExtra("visit_detail","");
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(getActivity(), AddEditLeadActivity.class);
            intent.putExtra("lead_edit", "no");
            intent.putExtra("lead_detail", "");
            startActivity(intent);
        }
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal(){
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(ApplyManualVisitActivity.class);
        else
        startActivity(new Intent(getActivity(), AddActivityActivity.class));
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO(){
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(AddMeetingActivity.class);
        else
            startActivity(new Intent(getActivity(), AddEditSalesOrderActivity.class));
    }

    @Optional
    @OnClick(R.id.fab_cold_calling)
    public void addColdCall(){
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(AssignBeatPlanActivity.class);
        else
        {
            Intent intent = new Intent(getActivity(), ColdCallingActivity.class);
            intent.putExtra("cold_calling_edit", "no");
            intent.putExtra("ID", "");
            startActivity(intent);
        }
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit(){

        fabMenu.collapseImmediately();

        // With getVisitMenuOnHomeScreen equal to 1, every plus-menu button opens a visit screen
        // instead of its usual target. The handlers above and below follow the same switch.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1){
            Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
            intent.putExtra("Edit","no");
            intent.putExtra("visit_detail","");
            startActivity(intent);
        }
        else if(session.getRoleID() < 8 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {

            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        else
        {
            ArrayList<SiteSelectionPojo> siteData = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                // Menu entries 28..34 are the visit types; index 31 is skipped
                for (int k = 28; k < 35; k++) {
                    // Each index is accepted only if its menu value matches the expected key and
                    // it is visible, so a reordered menuList drops that visit type rather than
                    // showing the wrong one. When menuList is non-empty, the reads up to get(34)
                    // require at least 35 entries.
                    if (k == 28) {
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && menuList.get(k).getIsVisible() == 1) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    } else if (k == 29) {
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && menuList.get(k).getIsVisible() == 1) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    } else if (k == 30) {
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && menuList.get(k).getIsVisible() == 1) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    }
                    else if (k == 32) {
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && menuList.get(k).getIsVisible() == 1) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    } else if (k == 33) {
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && menuList.get(k).getIsVisible() == 1) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    } else if (k == 34) {
                        // Joint visit is offered only to role 7, even when the menu entry is
                        // visible.
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(k).getIsVisible() == 1 && session.getRoleID() == 7) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }
                }
            }

            // With no visible visit types, tapping the button does nothing.
            if (siteData.size()>0){
                VisitTypeSelectionFragment dialogFragment = new VisitTypeSelectionFragment(siteData, menuList);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // Any earlier dialog with the same tag is removed in the same transaction, so
                // repeated taps never stack two selection dialogs.
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                // Adding to the back stack lets Back dismiss the dialog by popping this
                // transaction.
                ft.addToBackStack(null);
                dialogFragment.show(ft, "VisitTypeSelectionFragment");
            }
        }

    }

    @Optional
    @OnClick(R.id.fab_attendance_checkin)
    public void attendance() {
        fabMenu.collapseImmediately();

        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1){
            Intent intent = new Intent(getActivity(), AddPlannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        }
        else{
            startActivity(AttendanceActivity.class);
        }
    }

    @Optional
    @OnClick(2131297085)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        // Outside visit-menu mode, this button does nothing.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(AddJointCallingVisitActivity.class);
    }

    @Optional
    @OnClick(2131297086)
    public void addKPIData() {
        fabMenu.collapseImmediately();
        // A value of 1 shows KPI data and 2 shows targets. Any other value, or missing settings,
        // does nothing.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
            checkKPI(true);
        else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
            checkTarget(true);
    }

    @Optional
    @OnClick(2131298839)
    public void refresh() {
        fabMenu.collapseImmediately();
        // The report is reloaded for the date currently typed in the field, converted with
        // changeDateFormat before use.
        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counter restarts from zero each time the fragment resumes.
        counter = 0;
        session = new SessionManager(getActivity());
        // Both receivers are registered again on every resume.
        getActivity().registerReceiver(broadcastReceiverCheckINOUT,
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        getActivity().registerReceiver(broadcastReceiverLocation,
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));

        // The flag is static, so a date chosen earlier survives re-creation of this fragment. Only
        // when it is unset does the field reset to today.
        if (!isDashboardCalendarDateSet) {
            Calendar calendar = Calendar.getInstance();
            etDate.setText(dateFormatter.format(calendar.getTime()));
            // A fixed 10:00 AM is appended so the parsed value has a time of day. For example,
            // today's date becomes that date at 10:00.
            date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");
        }

        if (session.getRoleID() == 7) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
                if (menu != null) {
                    // Entry 0 gates whether the action_visit item is hidden. The menu may still be
                    // null if options have not been created yet.
                    if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1) {
                        menu.findItem(R.id.action_visit).setVisible(false);
                    }
                }
            } else {
                // Reading index 23 requires menuList to hold at least 24 entries.
                if (menuList != null && menuList.size() > 0 && menuList.get(23).getIsVisible() == 1) {
                    rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                }
            }
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == visitValue) {
            boolean dateSet = isDashboardCalendarDateSet;
        }

        // Tracking and heartbeat receivers are registered only for roles 7, 8 and 9.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
            UIUtils.registerUserTrackingReceiver(getActivity());
            UIUtils.registerHeartbeatReceiver(getActivity());
        }

        // Sync is started whenever the session reports it is required. This happens on each
        // resume, not once.
        if (session.isSyncRequire()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }

        // Order button visibility is managed only when the home screen is not in visit-menu mode.
        // In visit-menu mode, fab_so keeps whatever state it already had.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            else
                rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
        }

        // This runs after the role 7 block above, so fab_visit ends up following
        // getDisableVisitFromPlusMenu alone whenever advance settings exist.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);

        setAttendanceCheckInButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Collapsing on stop keeps the floating menu from reappearing expanded when the fragment
        // is shown again.
        fabMenu.collapseImmediately();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);
        // The menu is kept so onResume can hide action_visit later.
        this.menu = menu;

        // Custom menu entries apply only to roles 5, 6 and 7.
        if(session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7){
            setCustomMenu();
        }
        // Roles above 6 lose the general settings item. All other roles lose the attendance
        // settings item, so each role keeps exactly one of the two.
        if(session.getRoleID() > 6)
            menu.removeItem(R.id.action_settings);
        else {
            menu.removeItem(R.id.action_attendance_settings);
        }
        if(setting!=null)
        {
            // The visit item is hidden whenever the visit module is off in setting.
            if(setting.getVisitModule() == 0){
                menu.findItem(R.id.action_visit).setVisible(false);
            }
        }

        if(session.getRoleID() == 7){
            ArrayList<LowerUserData>lowerUserData=session.getLowerUser();
            if(lowerUserData!=null&&lowerUserData.size()>0)
            {
                if(session.getAdvanceSettings()!=null){
                    // When a manager has lower users, tracking is removed if either the executive
                    // or the representative tracking flag is 0.
                    if(session.getAdvanceSettings().getManagerTrackSalesExecutive()==0||session.getAdvanceSettings().getManagerTrackSalesRepresentative()==0){
                        menu.removeItem(R.id.action_tracking);
                    }
                }

            }

            else if(session.getAdvanceSettings()!=null){
                // Without lower users, tracking stays only if both show-tracking and working-hours
                // tracking are enabled.
                if(session.getAdvanceSettings().getManagerShowTracking() == 0 ||
                        session.getAdvanceSettings().getManagerWorkingHoursTracking() == 0){
                    menu.removeItem(R.id.action_tracking);
                }
            }
        }else if(session.getRoleID() == 8){
            if(session.getAdvanceSettings()!=null) {
                // For role 8, both the show-tracking and working-hours flags must be nonzero to
                // keep tracking.
                if (session.getAdvanceSettings().getSalesExecutiveShowTracking() == 0 ||
                        session.getAdvanceSettings().getSalesExecutiveWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }
        }else if(session.getRoleID() == 9){
            if(session.getAdvanceSettings()!=null) {
                // Role 9 follows the same two-flag rule using the representative settings.
                if (session.getAdvanceSettings().getSalesRepresentativeShowTracking() == 0 ||
                        session.getAdvanceSettings().getSalesRepresentativeWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }

        }
    }

}
