package bigbang.mobapp.supersales.fragments;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SalesPlanActivity;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.joda.time.DateTime;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_date)
    EditText etDate;

    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;

    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;

    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;

    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;

    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;

    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;

    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;

    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    @BindView(R.id.checkinRL)
    RelativeLayout checkinRL;
    String addressString = "";


    private SimpleDateFormat dateFormatter;

    private View rootView;
    private Menu menu;
    public static DateTime date;

    @OnClick(R.id.txtDailySalesPlan)
    @Optional
    public void txtDailySalesPlanClick() {
        startActivity(SalesPlanActivity.class);
    }

    @BindView(R.id.txtDailySalesPlan)
    TextView txtDailySalesPlan;
    Random rand;


    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<TabList> tabList = new ArrayList<>();

    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    private double latitude = 0;
    private double longitude = 0;
    public static boolean isLaunch = true;
    private CustomMenuMain customMenu = new CustomMenuMain();

    // Sets up the date field, the plus-menu buttons, the dashboard tabs and the first-launch checks.
    private void init() {
        rand = new Random();
        txtDailySalesPlan.setText(Html.fromHtml("<U>Daily Sales Plan</U>"));

        // The location service starts only if fine location is already granted. Otherwise
        // permission is requested with request code 1, and the service is not started here.
        if (UIUtils.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, getActivity()))
            getActivity().startService(new Intent(getActivity(), LocationService.class));
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // The stored coordinates and address are loaded only when UIUtils reports it is location
        // time. Otherwise they stay 0 and empty.
        if (UIUtils.isLocationTime(getActivity())) {
            latitude = session.getLatitude();
            longitude = session.getLongitude();
            addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
        }
        // The check-in bar is shown only for role 7 users who are not distributor designations.
        if (session.getRoleID() == 7) {
            if (session.isDistributorDesignation())
                checkinRL.setVisibility(View.GONE);
            else
                checkinRL.setVisibility(View.VISIBLE);
        } else {
            checkinRL.setVisibility(View.GONE);
        }
        dateFormatter = new SimpleDateFormat("dd MMM yyyy");
        // TYPE_NULL stops the soft keyboard from opening, so the date field can't be typed into.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        Calendar newCalendar = Calendar.getInstance();
        String currentDateStr = dateFormatter.format(newCalendar.getTime());
        etDate.setText(currentDateStr);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        // date is static and fixed at 10:00 AM on the shown day, for example "05 Mar 2024" plus
        // "10:00 AM". Other code reading it sees the last value any instance set.
        date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " " + "10:00 AM");
        setDailyDate();
        getLowerUsers();

        // The custom menu replaces menuList even with a null list. tabList is only replaced with a
        // non-empty list, so otherwise it keeps its empty default.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null)
                menuList = customMenu.getMenuList();
            if (customMenu.getTabList() != null && customMenu.getTabList().size() > 0) {
                tabList = customMenu.getTabList();
            }
        }
        if (session.getAdvanceSettings() != null) {
            // Visit-plus mode applies only when the home-screen visit menu setting is 1 and the
            // role is below 9. Every other case falls to the standard plus menu.
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
                boolean isAnyMenuVisible = false;
                if (menuList != null && menuList.size() > 0) {

                    // Indexes 28 to 34 of menuList hold the seven visit-plus entries, one per
                    // floating button. The list must have at least 35 entries or get(i) throws,
                    // since only non-empty is checked.
                    for (int i = 28; i < 7 + 28; i++) {
                        if (i == 28) {
                            // An entry sets its button's title and visibility only when its menu
                            // value matches the expected key. A mismatch leaves the button as the
                            // layout set it.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {// Planned Visit
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) { // Cold Call Visit
                                fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_visit.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) { // Direct Visit CheckIn
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

                            }
                        } else if (i == 31) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {          // Corporate Meeting
                                fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                // Corporate Meeting can mark the menu as having a visible item,
                                // but fab_so is never made visible in this branch.
                                if (menuList.get(i).getIsVisible() == 1)
                                    isAnyMenuVisible = true;

                            }
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {             // Manual Visit
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {             // Beat Plan
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) { // Joint Visit
                                // The Joint Visit button is only set up for role 7. Other roles
                                // skip it even when the entry is marked visible.
                                if (session.getRoleID() == 7) {
                                    fab_joint_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_joint_visit.setVisibility(View.VISIBLE);
                                        isAnyMenuVisible = true;
                                    }

                                }
                            }
                        }


                    }
                    // A showKPIOnSplashScreen value of 1 or 2 always shows the KPI button and
                    // counts as a visible item. 1 titles it "KPI Data" and 2 titles it "Target".
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                        isAnyMenuVisible = true;
                        fab_kpi.setVisibility(View.VISIBLE);
                        if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                            fab_kpi.setTitle("KPI Data");
                        else if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
                            fab_kpi.setTitle("Target");

                    }

                    // The whole plus menu appears only if at least one item is visible, and never
                    // for a distributor designation.
                    if (isAnyMenuVisible) {
                        if (!session.isDistributorDesignation())
                            rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    }

                } else {
                    // With no menu list from the session, every visit-plus button gets a fixed
                    // English title and is shown. Joint Visit is shown only for role 7.
                    fab_attendance.setTitle("Plan a Visit");
                    fab_visit.setTitle("Cold Call Visit");
                    fab_lead.setTitle("Direct Visit Check-IN");
                    fab_so.setTitle("Corporate Meeting");
                    fab_activity.setTitle("Manual Visit");
                    fab_cc.setTitle("Beat Plan");
                    fab_joint_visit.setTitle("Joint Visit");
                    fab_attendance.setVisibility(View.VISIBLE);
                    fab_visit.setVisibility(View.VISIBLE);
                    fab_lead.setVisibility(View.VISIBLE);
                    fab_activity.setVisibility(View.VISIBLE);
                    fab_cc.setVisibility(View.VISIBLE);
                    if (!session.isDistributorDesignation())
                        fabMenu.setVisibility(View.VISIBLE);
                    if (session.getRoleID() == 7)
                        fab_joint_visit.setVisibility(View.VISIBLE);

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                        fab_kpi.setVisibility(View.VISIBLE);

                    }

                }

            } else {
                boolean isAnyMenuVisible = false;
                if (menuList != null && menuList.size() > 0) {
                    // Indexes 22 to 27 hold the standard plus-menu entries. The list must reach
                    // index 27.
                    for (int i = 22; i < 6 + 22; i++) {
                        if (i == 22) {
                            // A matching plusAttendance entry sets the title and can mark the menu
                            // visible, but this branch never changes the attendance button's
                            // visibility.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1)
                                    isAnyMenuVisible = true;
                            }
                        } else if (i == 23) {
                            // The visit and sales-order entries are only applied for roles below
                            // 9.
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                                    fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_visit.setVisibility(View.VISIBLE);
                                        isAnyMenuVisible = true;
                                    }
                                } else
                                    fab_visit.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 24) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }
                            } else
                                fab_lead.setVisibility(View.VISIBLE);
                        } else if (i == 25) {
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                                    fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_so.setVisibility(View.VISIBLE);
                                        isAnyMenuVisible = true;
                                    }
                                } else
                                    fab_so.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 26) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }
                            } else
                                fab_activity.setVisibility(View.VISIBLE);
                        } else if (i == 27) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }
                            } else
                                fab_cc.setVisibility(View.VISIBLE);
                        }

                    }

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                        isAnyMenuVisible = true;
                        fab_kpi.setVisibility(View.VISIBLE);
                        if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                            fab_kpi.setTitle("KPI Data");
                        else if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
                            fab_kpi.setTitle("Target");

                    }
                    if (isAnyMenuVisible) {
                        if (!session.isDistributorDesignation())
                            rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no menu list, the five standard buttons are shown by resource id.
                    rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
                    if (!session.isDistributorDesignation())
                        rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                        fab_kpi.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
        // menu is only non-null once an options menu has been attached. Before that, this whole
        // block is skipped.
        if (menu != null) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                Log.e("Dashboard", "remove Visits option");

                if (menuList != null && menuList.size() > 0) {
                    // The toolbar visit action is hidden only if the first menu entry is marked
                    // visible. The visit button is hidden whenever the visit module is off.
                    if (menuList.get(0).getIsVisible() == 1)
                        menu.findItem(R.id.action_visit).setVisible(false);
                }

                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }


        // The order button rule applies only when visit-plus mode is off. In that mode, setting 1
        // hides the button and anything else shows it.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                    rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
                } else
                    rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }

        }

        // This runs after every branch above, so setting 1 hides the visit button last. Any other
        // value shows it, even if the visit module is off.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        // isLaunch is static, so the version, Play services, whitelist and KPI checks run once per
        // process for roles below 8, not every time the fragment is created.
        if (session.getRoleID() < 8 && isLaunch) {
            isLaunch = false;
            checkVersion();
            // A register id shorter than 5 characters triggers the Play services update prompt.
            if (session.getRegisterId().length() < 5)
                askForGoolePlayServiceUpdate();
            if (session.getRoleID() == 7 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerWorkingHoursTracking() == 1) {
                checkWhiteListPermission();
            }

            // Setting 1 opens the KPI check and setting 2 the target check. Both pass true.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                checkKPI(true);
            else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                checkTarget(true);

            }
        }
        // tabList must have at least 3 entries, because indexes 0 to 2 are read without a size
        // check beyond non-empty.
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    if (tabList.get(0).getIsVisible() == 1) {
                        // A distributor designation never gets the first two tabs.
                        if (!session.isDistributorDesignation()) {
                            TabList tab1 = new TabList();
                            tab1.setMenuID(tabList.get(0).getMenuID());
                            tab1.setMenuLocalText(tabList.get(0).getMenuLocalText());
                            // The copies keep only the menu id and local text, not the visibility
                            // flag.
                            visibleTabs.add(tab1);
                        }
                    }

                } else if (i == 1) {
                    if (tabList.get(1).getIsVisible() == 1) {
                        if (!session.isDistributorDesignation()) {
                            TabList tab2 = new TabList();
                            tab2.setMenuID(tabList.get(1).getMenuID());
                            tab2.setMenuLocalText(tabList.get(1).getMenuLocalText());
                            visibleTabs.add(tab2);
                        }
                    }
                } else if (i == 2) {
                    if (!session.isDistributorDesignation()) {
                        if (tabList.get(2).getIsVisible() == 1) {
                            TabList tab3 = new TabList();
                            tab3.setMenuID(tabList.get(2).getMenuID());
                            tab3.setMenuLocalText(tabList.get(2).getMenuLocalText());
                            visibleTabs.add(tab3);
                        }
                    } else {
                        // For a distributor designation, the third tab is added whatever its
                        // visibility flag says, so such users see exactly one tab.
                        TabList tab3 = new TabList();
                        tab3.setMenuID(tabList.get(2).getMenuID());
                        tab3.setMenuLocalText(tabList.get(2).getMenuLocalText());
                        visibleTabs.add(tab3);
                    }


                }


            }
        }
        // The report is requested for the shown date in the format changeDateFormat produces, the
        // same conversion used for the static date.
        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                highLightCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // While the plus menu is open, the content behind it is dimmed to 10% opacity.
                // Collapsing the menu restores full opacity.
                secondParent.setAlpha((float) 0.1);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha((float) 1.0);
            }
        });



    }

}
