/*
 * Shows a daily sales report, either for the signed-in user or for a user picked from a list, as
 * tabs in a ViewPager, next to a floating action menu whose buttons open visit, lead, order,
 * attendance and KPI screens. init() runs from onCreateView and does the setup: it picks the
 * visible tabs from the session's custom menu, sets the report date and configures the floating
 * buttons. onResume() then reapplies the visibility rules and calls loadDailyReport(). For role 9,
 * that call also preloads the lower users, checks the app version and battery whitelisting, and
 * fetches KPI data when enabled. getDailyReport() posts the chosen user and date, stores the
 * result on the host activity's dailyReport field and rebuilds the tab adapter through setTab().
 * The fields userID, roleID and curPosition are shared state: the user dialog, the date picker and
 * the page listener write them, and each later report reload reads them.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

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
import bigbang.mobapp.supersales.DashboardActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.DailyReportTabAdapter;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.DailyReport;
import bigbang.mobapp.supersales.results.DailyReportMain;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.Role;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Members such as session, db, cd, setting, dismiss(), showProgressbar(), toast() and logoutUser()
 * are not declared here and are inherited from BaseFragment. The View.OnClickListener
 * implementation serves the date button, which setDailyDate() registers with this fragment as its
 * listener.
 */
public class SalesReportFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab strip that setTab() links to viewPager after each new adapter. For role 9,
     * loadDailyReport() also draws dividers on its first child.
     */
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    @BindView(R.id.pager_report)
    ViewPager viewPager;

    @BindView(R.id.tv_username)
    TextView tvUserName;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Holds the report date as "dd MMM yyyy" text. getDailyReport() sends whatever this field
     * shows, so it is the only source of the report date. It is written by init() and by the date
     * picker callbacks.
     */
    @BindView(R.id.et_date)
    EditText etDate;

    @BindView(R.id.ib_date)
    ImageButton ibDate;

    /**
     * Content behind the floating menu; the menu listener fades it to 0.1 alpha while the menu is
     * expanded and restores full opacity on collapse.
     */
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;

    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;

    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;

    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;

    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;

    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;

    /**
     * Bound to the fab_proposal view. When VisitMenuOnHomeScreen is 1 it opens the manual visit
     * screen; otherwise it opens the activity screen.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;

    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;

    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;

    /**
     * Container of all the plus buttons. Every click handler collapses it immediately before
     * navigating, so it is closed when the user returns.
     */
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    /**
     * Formats the date shown in etDate and the dates the picker returns; created in init() before
     * any use.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Built in setDailyDate() and shown from onClick(). It stays null until init() has run.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The picker's starting date, parsed in init() from etDate's text at 10:00 AM. Only
     * setDailyDate() reads it, and it is not updated when a new date is picked.
     */
    private DateTime date;
    private View rootView;
    /**
     * A new adapter is created on every setTab(); highLightCurrentTab() asks it for the normal and
     * selected tab views.
     */
    private DailyReportTabAdapter dailyReportTabAdapter;

    /**
     * 0 or 1, taken from the VisitModule advance setting in getDailyReport() and passed to each
     * new tab adapter.
     */
    private int visitValue = 0;

    private boolean isHome = false;

    /**
     * Index of the selected tab. It is kept across refreshes so setTab() can reopen the same page,
     * and it is reset to 0 when the user or the date changes.
     */
    private int curPosition = 0;

    /**
     * Starts empty; init() replaces it with the session's custom menu settings when those exist.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    /**
     * Menu entries read by fixed position: 22 to 27 for the default plus buttons, 28 to 34 for the
     * visit options, and 23 again in onResume(). The list must be at least that long whenever it
     * is not empty.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();

    /**
     * Filled in init() and handed to every new adapter in setTab(). When it is empty, setTab()
     * builds no pager at all.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    /**
     * Full tab list from the custom menu settings. init() reads it only by fixed positions.
     */
    private ArrayList<TabList> tabs;
    /**
     * User whose report is shown. It starts as the session user, is replaced by the host intent's
     * userID extra or by a choice in the user dialog, and is sent as CreatedBy in the report
     * request.
     */
    private int userID;
    /**
     * Role of the displayed user. setTab() uses it to configure the adapter and to bound the tab
     * index it restores.
     */
    private int roleID;
    /**
     * Set to true once getLowerUsers() succeeds. selectUser() then reuses userList instead of
     * fetching again, and the flag goes back to false when a fetch fails.
     */
    boolean isUserLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the views and sets the action bar title through the host. The
     * cast here requires the host to be a HomeActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fagment_sales_report, container, false);
        // Binding has to happen before init(), which reads almost every @BindView field right
        // away.
        ButterKnife.bind(this, rootView);

        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.sales_report), false);

        // Setup runs on every view creation, so each re-created view gets its tabs, date and
        // buttons configured again.
        init();
        return rootView;
    }

    /**
     * Picks the tabs, clears the host's report, sets the date, shows or hides the floating buttons
     * from the custom menu and advance settings, and then attaches the page and menu listeners.
     * The visibility rules run in a fixed order, so later rules (role above 8, disabled order or
     * visit) override the earlier menu-based ones.
     */
    private void init() {

        tabs = session.getCustomMenuSettings().getTabList();

        // Role 9 scans only positions 7 to 17 of the tab list. A tab is kept when its menu ID is
        // 13, 15 or 17 and its IsVisible value is 1, and kept tabs stay in list order.
        if (session.getRoleID() == 9) {
            for (int i = 7; i < 18; i++) {
                switch (tabs.get(i).getMenuID()) {
                    case 13:
                        // getIsVisible() returns an object here, so equals(1) compares it with a
                        // boxed Integer 1; any other value, including a different type, leaves the
                        // tab out.
                        if (tabs.get(i).getIsVisible().equals(1)) {
                            visibleTabs.add(tabs.get(i));
                        }
                        break;
                    case 15:
                        if (tabs.get(i).getIsVisible().equals(1)) {
                            visibleTabs.add(tabs.get(i));
                        }
                        break;
                    case 17:
                        if (tabs.get(i).getIsVisible().equals(1)) {
                            visibleTabs.add(tabs.get(i));
                        }
                        break;
                }
            }
        } else {
            // Other roles take tabs by fixed position in this array order, which becomes the order
            // on screen. The array has 11 entries, matching the limit of 11 that setTab() applies
            // to curPosition for non-role-9 users.
            int[] tabsValue = new int[]{23, 7, 16, 8, 9, 10, 11, 12, 13, 14, 17};
            for (int i = 0; i < tabsValue.length; i++) {
                // Position 10 is the only tab a distributor-designation user gets, and they get it
                // even when it is marked hidden; for everyone else it follows IsVisible. Example:
                // a distributor whose tabs are all visible ends up with exactly one tab, the one
                // at position 10, because every other branch requires the user not to be a
                // distributor.
                if (tabsValue[i] == 10) {
                    if (session.isDistributorDesignation()) {
                        visibleTabs.add(tabs.get(tabsValue[i]));
                    } else if (tabs.get(tabsValue[i]).getIsVisible().equals(1)) {
                        visibleTabs.add(tabs.get(tabsValue[i]));
                    }
                } else if (tabs.get(tabsValue[i]).getIsVisible().equals(1) && !session.isDistributorDesignation()) {
                    visibleTabs.add(tabs.get(tabsValue[i]));
                }
            }
        }

        // Replaces any report left on the host activity with an empty DailyReport until
        // getDailyReport() stores a fresh one. Hosts of any other activity type are left alone.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).dailyReport = new DailyReport();
        } else if (getActivity() instanceof DashboardActivity) {
            ((DashboardActivity) getActivity()).dailyReport = new DailyReport();
        }

        // Renders the refresh label in bold and underlined through Html.fromHtml.
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        userID = session.getUserID();
        roleID = session.getRoleID();
        // This pattern must match what UIUtils.changeDateFormat and the picker callbacks expect,
        // since etDate's text passes through both.
        dateFormatter = new SimpleDateFormat("dd MMM yyyy");
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only change through the
        // picker.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();

        // When the host was started with a userID extra, the report opens for that user on the
        // date from the "date" extra. Otherwise it opens for the session user on today's date.
        if (getActivity().getIntent().hasExtra("userID")) {
            String reportDate = getActivity().getIntent().getStringExtra("date");
            if (reportDate != null && reportDate.length() > 0) {
                // Everything from the first space onward is replaced with midnight, so only the
                // day part of the extra is converted from UTC.
                reportDate = reportDate.substring(0, reportDate.indexOf(" ")) + " 00:00:00";
            }
            // Converts the UTC value to a local "dd-MM-yyyy" string and then to the "dd MMM yyyy"
            // form etDate uses elsewhere.
            reportDate = UIUtils.changeDateFormat(UIUtils.getFormattedDateFromUTC(reportDate, getActivity()), "dd-MM-yyyy", "dd MMM yyyy");
            etDate.setText(reportDate);
            Log.i("date", etDate.getText().toString());
            // The extra's user replaces the session user. roleID still holds the session role,
            // because the intent carries no role.
            userID = getActivity().getIntent().getIntExtra("userID", 0);
        } else {
            // Default case: today's date, formatted with the same pattern the picker uses.
            Calendar newCalendar = Calendar.getInstance();
            String dateInBottomLabel = dateFormatter.format(newCalendar.getTime());
            etDate.setText(dateInBottomLabel);
        }

        // A fixed time of 10:00 AM is appended before parsing; the resulting DateTime only seeds
        // the picker's initial year, month and day.
        date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");

        // Has to follow the etDate and date assignments above, because setDailyDate() reads both
        // to build the picker.
        setDailyDate();

        // The header with the user's name is visible only for roles below 8. It starts with the
        // session user's first and last name, trimmed in case one of them is empty.
        if (session.getRoleID() < 8) {
            (rootView.findViewById(R.id.rl_header)).setVisibility(View.VISIBLE);
            tvUserName.setText((session.getLoginCredential().getfName() + " " + session.getLoginCredential().getlName()).trim());
        } else {
            (rootView.findViewById(R.id.rl_header)).setVisibility(View.GONE);
        }

        // menuList stays the empty default when there are no custom menu settings, and every
        // menu-driven branch below then takes its fallback path.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }

        // There are two layouts of the plus menu. When VisitMenuOnHomeScreen is 1 and the role is
        // below 9, the buttons act as visit types read from menu positions 28 to 34; otherwise
        // they keep their default actions from positions 22 to 27. The click handlers check the
        // same setting to decide where each button leads.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
                boolean isFABsVisible = false;
                if (menuList != null && menuList.size() > 0) {
                    // A position's local text becomes the button title only when its MenuValue is
                    // the expected one, and a mismatch leaves that button as laid out.
                    // isFABsVisible records whether any button was turned on, and that decides
                    // below whether the menu container is shown at all.
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                                fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_visit.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 31) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {
                                fab_so.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_so.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                                // The joint visit button is configured only for role 7; for other
                                // roles position 34 has no effect.
                                if (session.getRoleID() == 7) {
                                    fab_joint_visit.setTitle("" + menuList.get(i).getMenuLocalText());

                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_joint_visit.setVisibility(View.VISIBLE);
                                        isFABsVisible = true;
                                    }
                                }
                            }
                        }
                    }

                    // The KPI button counts toward showing the menu when the advance setting
                    // enables KPI display.
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                        isFABsVisible = true;
                    }

                    // The container becomes visible only if at least one button was turned on and
                    // the user is not a distributor designation. Example: if all seven visit
                    // entries are hidden and KPI is off, the menu stays hidden.
                    if (isFABsVisible) {
                        if (!session.isDistributorDesignation()) {
                            (rootView.findViewById(R.id.multiple_actions_down)).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With no menu entries, every visit button gets a fixed English title and is
                    // shown. The joint visit button still appears only for role 7.
                    fab_attendance.setTitle("Plan a Viait");
                    fab_visit.setTitle("Cold Call Visit");
                    fab_lead.setTitle("Direct Visit Check-IN");
                    fab_so.setTitle("Corporate Meeting");
                    fab_activity.setTitle("Manual Visit");
                    fab_cc.setTitle("Beat Plan");
                    fab_joint_visit.setTitle("Joint Visit");

                    fab_attendance.setVisibility(View.VISIBLE);
                    fab_visit.setVisibility(View.VISIBLE);
                    fab_lead.setVisibility(View.VISIBLE);
                    fab_so.setVisibility(View.VISIBLE);
                    fab_activity.setVisibility(View.VISIBLE);
                    fab_cc.setVisibility(View.VISIBLE);

                    if (!session.isDistributorDesignation()) {
                        fabMenu.setVisibility(View.VISIBLE);
                    }

                    if (session.getRoleID() == 7) {
                        fab_joint_visit.setVisibility(View.VISIBLE);
                    }

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Default plus menu from positions 22 to 27. Unlike the visit layout, a position
                // whose MenuValue does not match still shows its button with the layout's own
                // title, but it does not count toward isFABsVisible.
                boolean isFABsVisible = false;
                if ((menuList != null) && (menuList.size() > 0)) {
                    for (int i = 22; i < 28; i++) {
                        if (i == 22) {
                            if ((menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance"))) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            } else {
                                fab_attendance.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 23) {
                            // The visit button (position 23) and the sales order button (position
                            // 25) are skipped for role 9 and above, so those buttons keep their
                            // layout visibility.
                            if (!(session.getRoleID() < 9)) {
                                continue;
                            }

                            if (!menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                                fab_visit.setVisibility(View.VISIBLE);
                            } else {
                                fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_visit.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            }
                        } else if (i == 24) {
                            if ((menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead"))) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            } else {
                                fab_lead.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 25) {
                            if (!(session.getRoleID() < 9)) {
                                continue;
                            }

                            if ((menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder"))) {
                                fab_so.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_so.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            } else {
                                fab_so.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 26) {
                            if ((menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity"))) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            } else {
                                fab_activity.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 27) {
                            if ((menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall"))) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());

                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isFABsVisible = true;
                                }
                            } else {
                                fab_cc.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Same KPI rule as in the visit layout; it can make the menu visible even when
                    // every position above is hidden.
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                        isFABsVisible = true;
                    }
                    if (isFABsVisible) {
                        if (!session.isDistributorDesignation()) {
                            (rootView.findViewById(R.id.multiple_actions_down)).setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    (rootView.findViewById(R.id.fab_attendance)).setVisibility(View.VISIBLE);
                    (rootView.findViewById(R.id.fab_visit)).setVisibility(View.VISIBLE);
                    (rootView.findViewById(R.id.fab_lead)).setVisibility(View.VISIBLE);
                    (rootView.findViewById(R.id.fab_so)).setVisibility(View.VISIBLE);
                    (rootView.findViewById(R.id.fab_proposal)).setVisibility(View.VISIBLE);
                    (rootView.findViewById(R.id.fab_cc)).setVisibility(View.VISIBLE);

                    // With no menu entries all six default buttons are shown, and only the
                    // distributor designation keeps the menu container hidden.
                    if (!session.isDistributorDesignation()) {
                        (rootView.findViewById(R.id.multiple_actions_down)).setVisibility(View.VISIBLE);
                    }

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // This runs after all the menu setup so that it takes effect: roles above 8 do not get the
        // order, proposal or visit buttons, whatever the menu settings say.
        if (session.getRoleID() > 8) {
            (rootView.findViewById(R.id.fab_so)).setVisibility(View.GONE);
            (rootView.findViewById(R.id.fab_proposal)).setVisibility(View.GONE);
            (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
        }

        if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings() != null) {
                session.getAdvanceSettings().getSalesExecutiveCreateInvoice().intValue();
            }
        }

        // The disable switches run last. The order switch applies only to the default layout
        // (VisitMenuOnHomeScreen 0), while the visit switch applies to both. onResume() repeats
        // this block because it may show fab_visit again.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                        (rootView.findViewById(R.id.fab_so)).setVisibility(View.GONE);
                    }
                }
            }

            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
            }
        }

        // Only page selection matters here; the scroll callbacks are intentionally empty.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before highlighting so that a later setTab() after
                // refresh can reopen the page the user was on.
                curPosition = position;
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Fades the content behind the expanded menu and restores it on collapse.
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                secondParent.setAlpha(0.1f);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha(1);
            }
        });
    }

    /**
     * Last user selection dialog built by selectUser(), getUsers() or getLowerUsers().
     */
    private Dialog dialog;
    /**
     * Lower users plus the session user, in the form db.getLowerUsers() returns. getLowerUsers()
     * sets it to an empty list before each request, so it stays empty until a request succeeds.
     */
    private ArrayList<UpdateUserData> userList;
    private int counter = 0;
    /**
     * 1-based month picked in the KPI dialog. 0 means none picked yet, which makes the dialog
     * preselect the current month, and that 0 is sent as is in the first KPI request.
     */
    private int selectedMonth = 0;
    /**
     * Year picked in the KPI dialog; 0 until the user picks one, and sent with selectedMonth in
     * each KPI request.
     */
    private int selectedYear = 0;
    /**
     * Spinner index of selectedYear, so a rebuilt KPI dialog can restore the same entry.
     */
    private int selectedYearPosition = 0;
    /**
     * The KPI dialog currently on screen. It is replaced on each successful KPI response, and a
     * refresh from the dialog dismisses the old one first.
     */
    Dialog dialogKPI;


    /**
     * Called from every onResume(). For role 9 it also preloads the lower-user list without a
     * popup, fetches KPI data when enabled, draws tab dividers, checks the app version and battery
     * whitelisting, may prompt for a Play services update and refreshes roles in the background.
     * Other roles only fetch the report.
     */
    private void loadDailyReport() {
        if (session.getRoleID() == 9) {
            isHome = true;
            getLowerUsers(false);
            if (session.getRoleID() == 7) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getVisitModule() == 0) {
                        (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
                    }
                }
            }

            // With firstHit true, the KPI fetch shows its dialog on success but shows no toast on
            // error.
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                    checkKPI(true);
                }
            }

            // The TabLayout's first child is its tab strip. When that strip is a LinearLayout, a
            // 1x1 drawable in R.color.divider is drawn between tabs with 10 px of divider padding.
            View firstChild = tabLayout.getChildAt(0);
            if (firstChild instanceof LinearLayout) {
                LinearLayout vg = (LinearLayout) firstChild;
                int dividerSize = 10;

                vg.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getResources().getColor(R.color.divider));
                drawable.setSize(1, 1);

                vg.setDividerPadding(dividerSize);
                vg.setDividerDrawable(drawable);
            }

            // The report request is sent before the version and permission checks, so their
            // dialogs can appear while it is in flight.
            getDailyReport();
            checkVersion();
            checkWhiteListPermission();

            // When the stored register ID is shorter than five characters, the user is asked to
            // update Google Play services.
            if (session.getRegisterId().length() < 5) {
                askForGoolePlayServiceUpdate();
            }

            // Roles are refreshed only when online, on a background task, because addRole() waits
            // for its network response.
            if (cd.isConnectingToInternet()) {
                new GetRole().execute();
            }
        } else {
            getDailyReport();
        }
    }

    /**
     * Runs addRole() off the main thread, so the blocking service call does not run on the UI
     * thread. Nothing is posted back to the UI when it finishes.
     */
    private class GetRole extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            addRole();
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets counter to 0 on every resume.
        counter = 0;
        // Roles below 7 show the name of the current userID from the local database, then hide
        // fab_visit when VisitModule is 0, or show it when menu position 23 is marked visible.
        if (session.getRoleID() < 7) {
            tvUserName.setText(db.getUserName(userID));

            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
            } else {
                if ((menuList != null) && (menuList.size() > 0)) {
                    if (menuList.get(23).getIsVisible() == 1) {
                        fab_visit.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Role 7 only refreshes the displayed name; its button visibility stays as init() and the
        // block below leave it.
        if (session.getRoleID() == 7) {
            tvUserName.setText(db.getUserName(userID));
        }

        // Reapplies the disable switches after the block above may have shown fab_visit again, so
        // a disabled visit or order button stays hidden after returning to this screen.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                        (rootView.findViewById(R.id.fab_so)).setVisibility(View.GONE);
                    }
                }
            }

            if (session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
                (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
            }
        }

        // Runs after the visibility rules on every resume, so coming back from any screen opened
        // by the plus menu reloads the report.
        loadDailyReport();

        // Only roles 7, 8 and 9 register the user tracking and heartbeat receivers.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
            UIUtils.registerUserTrackingReceiver(getActivity());
            UIUtils.registerHeartbeatReceiver(getActivity());
        }

        // The sync service is started only when the session reports that a sync is required.
        if (session.isSyncRequire()) {

            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }
    }

    /**
     * Tapping the name reuses the cached user list once it has loaded. Otherwise it fetches the
     * list and shows the dialog when the fetch completes.
     */
    @OnClick({R.id.tv_username})
    @Optional
    public void selectUser() {
        fabMenu.collapseImmediately();
        if (isUserLoaded) {
            if (userList != null && userList.size() > 0) {
                dialog = onCreateDialogSingleChoice(userList);
                dialog.show();
            }
        } else {
            getLowerUsers(true);
        }
    }

    /**
     * In the visit layout this button opens an unplanned visit form with no existing detail.
     * Otherwise it opens the visit type chooser, except for a role below 8 with VisitModule 0,
     * where the button is hidden instead.
     */
    @OnClick({R.id.fab_visit})
    @Optional
    public void addVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            if (session.getRoleID() < 8) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getVisitModule() == 0) {
                        (rootView.findViewById(R.id.fab_visit)).setVisibility(View.GONE);
                    } else {
                        showSelectionDialog();
                    }
                } else {
                    showSelectionDialog();
                }
            } else {
                showSelectionDialog();
            }
        }
    }

    /**
     * Builds chooser entries from visit menu positions 28 to 34 whose MenuValue matches and whose
     * IsVisible is 1. Position 31 is left out, and position 34 is added only for role 7. Example:
     * if only the planned visit and beat plan entries are visible, the chooser gets two entries in
     * that order. Nothing is shown when no entry qualifies.
     */
    private void showSelectionDialog() {
        ArrayList<SiteSelectionPojo> list = new ArrayList<>();
        if ((menuList != null) && (menuList.size() > 0)) {
            for (int i = 28; i < 35; i++) {
                if (i == 28) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                        if (menuList.get(i).getIsVisible() == 1) {
                            list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }
                } else if (i == 29) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                        if (menuList.get(i).getIsVisible() == 1) {
                            list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                        }
                    }
                } else if (i == 30) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                        if (menuList.get(i).getIsVisible() == 1) {
                            list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                        }
                    }
                } else if (i == 31) {
                    // The corporate meeting entry is not offered in this dialog.
                } else if (i == 32) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                        if (menuList.get(i).getIsVisible() == 1) {
                            list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                        }
                    }
                } else if (i == 33) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                        if (menuList.get(i).getIsVisible() == 1) {
                            list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                        }
                    }
                } else if (i == 34) {
                    if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                        if (session.getRoleID() == 7) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    }
                }
            }
        }

        if (list.size() > 0) {
            // The chooser gets the full menuList as well as the filtered entries.
            VisitTypeSelectionFragment fragmentChoose = new VisitTypeSelectionFragment(list, menuList);

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Any chooser still attached under the same tag is removed in the same transaction, so
            // only one instance is shown.
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            // Putting the transaction on the back stack lets the back key pop the chooser.
            ft.addToBackStack(null);
            // Create and show the dialog.
            fragmentChoose.show(ft, "VisitTypeSelectionFragment");
        }
    }

    /**
     * In the visit layout this button opens beat plan assignment. Otherwise it opens a new
     * cold-calling entry, with edit set to "no" and an empty ID.
     */
    @OnClick({R.id.fab_cc})
    @Optional
    public void addColdCall() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AssignBeatPlanActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), ColdCallingActivity.class);
            intent.putExtra("cold_calling_edit", "no");
            intent.putExtra("ID", "");
            startActivity(intent);
        }
    }

    /**
     * In the visit layout this button opens a new planned visit form. Otherwise it opens
     * attendance.
     */
    @OnClick({R.id.fab_attendance})
    @Optional
    public void attendance() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddPlannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            startActivity(AttendanceActivity.class);
        }
    }

    /**
     * In the visit layout this button opens meeting creation. Otherwise it opens a new sales
     * order.
     */
    @OnClick({R.id.fab_so})
    @Optional
    public void addSO() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddMeetingActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
            startActivity(intent);
        }
    }

    /**
     * In the visit layout this button opens the manual visit request. Otherwise it opens a new
     * activity.
     */
    @OnClick({R.id.fab_proposal})
    @Optional
    public void addProposal() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(ApplyManualVisitActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), AddActivityActivity.class);
            startActivity(intent);
        }
    }

    /**
     * In the visit layout this button opens a direct visit form. Otherwise it opens a new lead,
     * with edit set to "no" and empty detail.
     */
    @OnClick({R.id.fab_lead})
    @Optional
    public void addLead() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddDirectVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddEditLeadActivity.class);
            intent.putExtra("lead_edit", "no");
            intent.putExtra("lead_detail", "");
            startActivity(intent);
        }
    }

    /**
     * Does nothing when VisitMenuOnHomeScreen is 0; init() shows this button only in the visit
     * layout.
     */
    @OnClick({R.id.fab_joint_visit})
    @Optional
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddJointCallingVisitActivity.class);
        }
    }

    /**
     * Passes firstHit true, so an error response shows no toast and any KPI dialog already open is
     * not dismissed.
     */
    @OnClick({R.id.fab_kpi})
    @Optional
    public void addKPIData() {
        fabMenu.collapseImmediately();
        checkKPI(true);
    }

    /**
     * Reloads the report without resetting curPosition, so the same tab is reselected afterwards.
     */
    @OnClick({R.id.tv_refresh})
    @Optional
    public void refresh() {
        fabMenu.collapseImmediately();
        getDailyReport();
    }

    /**
     * Loads every user from the local database and shows them in the single-choice dialog. Nothing
     * is shown when the database returns null or an empty list.
     */
    public void getUsers() {
        ArrayList<UpdateUserData> items = new ArrayList<UpdateUserData>();
        items = db.getAllUsers();
        if (items != null && items.size() > 0) {

            for (int i = 0; i < items.size(); i++) {

                // When the viewer is role 6, the first entry with role 5 is removed and the scan
                // stops, so at most one such entry is dropped.
                if (session.getRoleID() == 6) {
                    if (items.get(i).getRoleID() == 5) {
                        items.remove(i);
                        break;
                    }
                }
            }

            dialog = onCreateDialogSingleChoice(items);
            dialog.show();

        }
    }

    /**
     * Labels each entry as first name plus last name and preselects the entry whose ID equals the
     * current userID, falling back to the first entry. Example: for users with IDs 5 and 12 and a
     * userID of 12, the second row is preselected.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        int position = 0;
        CharSequence[] items = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            items[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    position = i;
                    break;
                }
            }
        }

        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the row checked when OK is pressed; if the user never taps
                                // a row, this is the preselected one.
                                int value = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                // Choosing the user already shown only shows a toast, so no reload
                                // is made.
                                if (userID == array.get(value).getUserID()) {
                                    toast(getString(R.string.already_selected_user));
                                } else {
                                    userID = array.get(value).getUserID();
                                    // The new role changes how setTab() configures the adapter and
                                    // which tab indexes it will restore.
                                    roleID = array.get(value).getRoleID();
                                    Log.e("DailyReport", "RoleID==" + roleID);
                                    tvUserName.setText((array.get(value).getFirstName() + " " + array.get(value).getLastName()).trim());
                                    // A different user always opens on the first tab.
                                    curPosition = 0;
                                    getDailyReport();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        return builder.create();

    }

    /**
     * Fetches the report for userID on etDate's date and rebuilds the tabs, both on success and on
     * most failures, so the pager always reflects the latest attempt. Offline, it only shows a
     * toast.
     */
    public void getDailyReport() {
        // A session without a user ID is logged out, and no request is sent.
        if (session.getUserID() == 0) {
            logoutUser();
        } else {
            if (cd.isConnectingToInternet()) {
                try {
                    // Starts at 0 and becomes 1 only when VisitModule is 1; a missing setting or
                    // any other value keeps 0.
                    visitValue = 0;

                    setting = session.getAdvanceSettings();
                    if (setting != null && setting.getVisitModule() == 0) {
                        visitValue = 0;
                    } else if (setting != null && setting.getVisitModule() == 1) {
                        visitValue = 1;
                    }
                    Log.e("DailyReport", "visitValue == " + visitValue);
                    JSONObject object = new JSONObject();
                    // CompanyID is sent under two key spellings. CreatedBy carries the displayed
                    // user, who may be a lower user, while the session user and token go as
                    // separate call arguments.
                    object.put("CompanyID", session.getCompanyID());
                    object.put("CreatedBy", userID);
                    object.put("companyID", session.getCompanyID());

                    // The displayed date is converted back from the display format and then
                    // through the UIUtils UTC end-date conversion before it is sent as EndDate.
                    String formattedDate = UIUtils.changeDateFormat(etDate.getText().toString());
                    formattedDate = UIUtils.localToUTCWithGMTEndDate(getActivity(), formattedDate);
                    JSONObject dateObject = new JSONObject();
                    dateObject.put("EndDate", formattedDate);

                    // The progress dialog is shown only for roles other than 9. dismiss() runs
                    // first, so a repeated refresh does not stack progress dialogs.
                    if (session.getRoleID() != 9) {
                        dismiss();
                        showProgressbar(getString(R.string.creating_daily_report));
                    }

                    Call<DailyReportMain> call = RetrofitClient.getSalesProLongTask(getActivity()).getDailyReport(object.toString(), dateObject.toString(), session.getUserID(), session.getTokenID());
                    RetrofitAPICommonsLongTask.enqueue(call, new Callback<DailyReportMain>() {
                        @Override
                        public void onResponse(Call<DailyReportMain> call, Response<DailyReportMain> response) {
                            try {

                                DailyReportMain result = response.body();
                                // A null body makes getStatus() throw here; the catch below still
                                // calls dismiss() and setTab().
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    // The new report replaces the host's dailyReport. The empty
                                    // DailyReport assigned just before is overwritten on the next
                                    // line.
                                    if (getActivity() instanceof HomeActivity) {

                                        ((HomeActivity) getActivity()).dailyReport = new DailyReport();
                                        ((HomeActivity) getActivity()).dailyReport = result.getData();
                                    } else if (getActivity() instanceof DashboardActivity) {

                                        ((DashboardActivity) getActivity()).dailyReport = new DailyReport();
                                        ((DashboardActivity) getActivity()).dailyReport = result.getData();
                                    }
                                    setTab();
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    // An "Error" status still rebuilds the tabs, so the pager
                                    // shows whatever report the host already holds.
                                    setTab();
                                }
                                dismiss();

                            } catch (Exception e) {
                                e.printStackTrace();

                                dismiss();
                                setTab();
                            }
                        }

                        @Override
                        public void onFailure(Call<DailyReportMain> call, Throwable t) {
                            t.printStackTrace();

                            // On a network failure, a timeout message is shown and the tabs are
                            // rebuilt with the existing report.
                            dismiss();
                            longToast(getString(R.string.connection_timeout));
                            setTab();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                    dismiss();
                    setTab();
                }
            } else {
                // Offline: only a toast is shown; no progress dialog and no tab rebuild.
                toast("Please check your network connectivity.");
            }
        }
    }


    /**
     * Creates a new adapter each time with the current roleID and visitValue, so a change of user
     * or setting rebuilds every page. It then restores curPosition only when it is in range: below
     * 3 for role 9, below 11 otherwise. Example: curPosition 2 for role 9 reselects and highlights
     * the third tab, while curPosition 5 leaves the new pager on its first page with no highlight.
     */
    private void setTab() {
        if ((visibleTabs != null) && (visibleTabs.size() > 0)) {
            dailyReportTabAdapter = new DailyReportTabAdapter(getActivity(), getActivity().getSupportFragmentManager(), roleID, visitValue, visibleTabs, this);
            viewPager.setAdapter(dailyReportTabAdapter);
            // setupWithViewPager recreates the tabs from the new adapter, so any custom tab views
            // from before are gone until highLightCurrentTab() sets them again.
            tabLayout.setupWithViewPager(viewPager);

            Log.e("DailyReport", "Current Position == " + curPosition);
            if (roleID == 9) {
                if (curPosition < 3) {
                    viewPager.setCurrentItem(curPosition);
                    highLightCurrentTab(curPosition);
                }
            } else {
                if (curPosition < 11) {
                    viewPager.setCurrentItem(curPosition);
                    highLightCurrentTab(curPosition);
                }
            }
        }
    }


    /**
     * Gives every tab the adapter's normal view, then gives the selected tab its highlighted view.
     * Setting null first removes the existing custom view before the new one is attached. This
     * needs dailyReportTabAdapter to be set and position to be a valid tab index, otherwise
     * getTabAt returns null.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(dailyReportTabAdapter.getTabView(i));
        }

        TabLayout.Tab tab1 = tabLayout.getTabAt(position);
        tab1.setCustomView(null);
        tab1.setCustomView(dailyReportTabAdapter.getSelectedTabView(position));
    }

    @Override
    public void onClick(View view) {
        // Opens the picker built in setDailyDate(); the date text cannot be typed because its
        // input type is TYPE_NULL.
        if (view == ibDate || view == etDate) {
            datePickerDialog.show();
        }
    }

    /**
     * Runs on a background thread through GetRole. It calls the common user service with a GET and
     * waits for the response, then replaces the local role table with the "Company Roles" entries,
     * each read as an id and a desc. An invalid token logs the user out, and any other status only
     * logs the server message. Exceptions are printed and swallowed.
     */
    private void addRole() {
        try {
            // A separate SessionManager reads the user and company IDs, while the token comes from
            // the fragment's shared session.
            SessionManager sessionManager = new SessionManager(getActivity());

            List<NameValuePair> getParams = new ArrayList<>();
            getParams.add(new BasicNameValuePair("UserID", sessionManager.getUserID() + ""));
            getParams.add(new BasicNameValuePair("CompanyID", sessionManager.getCompanyID() + ""));
            getParams.add(new BasicNameValuePair("Application", "SalesPro"));
            getParams.add(new BasicNameValuePair("TokenID", session.getTokenID()));


            String url = "https://commonservice.example:8080/commonServices/getUser";

            // ServiceHandler returns the response body as a string, and the null check below
            // handles a call that produced no body.
            String jsonString = new ServiceHandler().makeServiceCall(url, ServiceHandler.GET, getParams);
            Log.d("response", "==> " + jsonString);
            if (jsonString != null) {

                JSONObject obj = new JSONObject(jsonString);
                String status = obj.getString("status");
                // Status values are compared case-sensitively here, unlike the Retrofit handlers,
                // which use equalsIgnoreCase.
                if (status.equals("Success")) {

                    JSONObject dataObj = obj.getJSONObject("data");
                    JSONArray headArray = dataObj.getJSONArray("Company Roles");
                    ArrayList<Role> headerList = new ArrayList<>();
                    for (int i = 0; i < headArray.length(); i++) {
                        JSONObject headObj = headArray.getJSONObject(i);
                        Role role = new Role();
                        role.setID(headObj.getInt("id"));
                        role.setDesc(headObj.getString("desc"));
                        headerList.add(role);
                    }

                    // Clearing before inserting makes the table hold exactly the roles from this
                    // response. An empty array leaves it empty.
                    db.clearRole();
                    db.insertRole(headerList);
                } else if (status.equals("Invalid Token")) {
                    sessionManager.logoutUser();
                } else {
                    Log.d("Message", obj.getString("message"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Calls dismiss() before super.onDestroy() so that no dialog outlives the fragment.
        dismiss();
        super.onDestroy();
    }

    /**
     * Registers the date button and builds the picker. When etDate holds a convertible date, the
     * picker starts from the date field and a valid pick reloads the report. Otherwise it starts
     * from today and a pick only updates the text. In both cases dates after the current moment
     * cannot be chosen.
     */
    private void setDailyDate() {
        ibDate.setOnClickListener(this);

        Calendar newCalendar = Calendar.getInstance();

        String formattedDate = UIUtils.changeDateFormat(etDate.getText().toString());

        if (formattedDate.length() > 0) {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Callbacks that arrive while the picker view is not on screen are ignored, so
                    // only a visible selection changes the date.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker months are 0-based, as are Calendar months, so monthOfYear
                        // goes in unchanged.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String changedDate = dateFormatter.format(newDate.getTime());
                        // Only a date that UIUtils.compareCurrentDate accepts with this pattern is
                        // applied; anything else leaves etDate as it was and shows a toast.
                        if (UIUtils.compareCurrentDate(changedDate, "dd MMM yyyy HH:mm:ss")) {
                            etDate.setText(dateFormatter.format(newDate.getTime()));
                            // A new date always opens on the first tab before the report is
                            // fetched again.
                            curPosition = 0;
                            getDailyReport();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            // The current time as the maximum blocks future days in the picker.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            // Fallback when etDate's text could not be converted; it starts from today's calendar
            // values.
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        String changedDate = dateFormatter.format(newDate.getTime());
                        // This branch uses the overload of compareCurrentDate without a pattern
                        // and does not reload the report after updating the text.
                        if (UIUtils.compareCurrentDate(changedDate)) {
                            etDate.setText(dateFormatter.format(newDate.getTime()));
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * Fetches the session user's lower users, caches them in the session as JSON, adds the session
     * user itself and maps the list through the database into userList. When isToShowPopup is
     * true, it shows a progress dialog and then the selection dialog if the list is not empty.
     */
    private void getLowerUsers(boolean isToShowPopup) {
        if (cd.isConnectingToInternet()) {
            try {
                if (isToShowPopup) {
                    showProgressbar("Fetch Users");
                }
                // userList is reset before the request, so every failure path below finds an empty
                // list and shows no dialog.
                userList = new ArrayList<>();
                Call<LowerUserResult> call = RetrofitClient.getSalesProLongTask(getActivity()).getLowerUser(9, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult lowerUserRes = response.body();
                            if (lowerUserRes.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                try {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(lowerUserRes);
                                    // The whole result is stored as JSON in the session; a
                                    // serialisation error is printed and does not stop the list
                                    // from loading.
                                    session.setLowerUser(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isUserLoaded = true;
                                ArrayList<LowerUserData> lowerUsers = lowerUserRes.getData();

                                // The session user is appended with its own ID and role, so the
                                // selection dialog can switch back to the signed-in user.
                                LowerUserData user = new LowerUserData();
                                user.setId(session.getUserID());
                                user.setRole(session.getRoleID());

                                lowerUsers.add(user);
                                // db.getLowerUsers turns the server entries into UpdateUserData,
                                // the type the dialog needs for names, IDs and roles.
                                userList = db.getLowerUsers(lowerUsers);

                            } else if (lowerUserRes.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                            // The dialog is only shown for an explicit tap, because
                            // loadDailyReport() preloads with the popup turned off.
                            if (isToShowPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            dismiss();
                            if (isToShowPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                    dismiss();

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // A failed request marks the list as not loaded, so the next tap on the
                        // name fetches again.
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));
                        dismiss();
                        if (isToShowPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                                dismiss();

                            }
                        }
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                dismiss();
                if (isToShowPopup) {
                    if (userList != null && userList.size() > 0) {
                        dialog = onCreateDialogSingleChoice(userList);
                        dialog.show();
                        dismiss();

                    }
                }
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Asks the common service about this version name and reacts to the returned data status.
     * Status 1 does nothing. Status 2 offers an update with a "remind later" choice. Status 3
     * offers only an update button on a dialog that cannot be cancelled. Failures and exceptions
     * are ignored apart from logging.
     */
    public void checkVersion() {
        try {
            if (cd.isConnectingToInternet()) {
                PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                Log.e("DailyReport", "VersionName==" + pInfo.versionName);
                Log.e("DailyReport", "pkgName==" + getActivity().getPackageName());
                // This local userID shadows the field; it holds 0 when the session is not logged
                // in.
                int userID = 0;
                if (session.isLoggedIn()) {
                    userID = session.getUserID();
                }

                Call<VersionDetails> call = RetrofitClient.getCommonService(getActivity()).getVersionDetail("SalesPro", pInfo.versionName, userID);
                RetrofitAPICommons.enqueue(call, new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                        VersionDetails mainResult = response.body();
                        if (mainResult != null) {
                            if (mainResult.getStatus().equalsIgnoreCase("Success")) {
                                if (mainResult.getData().getStatus() != 1) {
                                    if (mainResult.getData().getStatus() == 2) {
                                        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                                        // The dialog can only be closed through its buttons.
                                        builder1.setCancelable(false);
                                        builder1.setMessage(getString(R.string.new_version_available));
                                        builder1.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dismiss();
                                                        Intent updateIntent = null;
                                                        try {
                                                            updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                                                    + getActivity().getPackageName()));
                                                            startActivity(updateIntent);
                                                            // After the store page opens, the host activity
                                                            // finishes.
                                                            getActivity().finish();
                                                        } catch (Exception e) {
                                                            toast(getString(R.string.unable_to_connect));
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                        builder1.setNegativeButton(
                                                getString(R.string.remind_later),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dismiss();
                                                        dialog.cancel();
                                                    }
                                                });

                                        AlertDialog alert11 = builder1.create();
                                        alert11.show();
                                    } else if (mainResult.getData().getStatus() == 3) {
                                        // Status 3 gives a single update button and no way to
                                        // cancel, so the user can only leave for the store.
                                        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                        dialog.setMessage(getString(R.string.new_version_available));
                                        dialog.setCancelable(false);
                                        dialog.setButton(getString(R.string.update),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                                                    + getActivity().getPackageName()));
                                                            startActivity(in);
                                                            getActivity().finish();
                                                        } catch (Exception e) {
                                                            toast("Unable to Connect Try Again...");
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        dialog.show();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionDetails> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {
            Log.e("DailyReport", "checkVersion==> " + e);
        }
    }

    /**
     * On API 23 and above it checks whether the app is exempt from battery optimisation. When it
     * is not, the stored whitelist flag is reset to 0 and a dialog that cannot be cancelled is
     * shown. Its button sets the flag to 1 and opens the system request for this package. Example:
     * a user who taps the button but declines the request gets the dialog again on the next
     * resume, because the first check resets the flag.
     */
    private void checkWhiteListPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String pkg = getActivity().getPackageName();
            final PowerManager pm = getActivity().getSystemService(PowerManager.class);
            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                session.setWhitelistPermission(0);
            }

            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
            dialog.setMessage(getString(R.string.bat_settings));
            dialog.setCancelable(false);
            dialog.setButton(getString(R.string.whitelist_supersales),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                    session.setWhitelistPermission(1);
                                    if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + pkg));
                                        startActivity(intent);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // The dialog is shown only while the stored flag is 0, so an exempt app that already
            // stored 1 is not asked again.
            if (session.getWhitelistPermission() == 0) {
                dialog.show();
            }
        }
    }

    /**
     * Offers a Google Play services update. It tries the Play Store app first and falls back to
     * the web store page when no activity handles the market URI.
     */
    void askForGoolePlayServiceUpdate() {
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle("");
        dialog.setMessage(getString(R.string.update_google_play_service));
        dialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                try {
                    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms"));
                    startActivity(localIntent);
                } catch (ActivityNotFoundException exp) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                paramDialogInterface.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches KPI data for selectedMonth and selectedYear and shows the KPI dialog when the
     * sell-out list is not empty. firstHit is false only for the refresh button inside the dialog.
     * In that case a success or a failure first dismisses the open dialog, and an error status
     * also shows the server message. Offline it does nothing.
     */
    public void checkKPI(final boolean firstHit) {
        //get monthly Data
        try {
            if (cd.isConnectingToInternet()) {
                // The progress dialog is dismissed when a response arrives or the call fails.
                showProgressbar("");

                // Both values are 0 on the first request, before the user has picked anything in
                // the dialog.
                Call<SplashScreenKPIResult> callSplashScreenData = RetrofitClient.getSalesProLongTask(getActivity()).getSplashScreenData(selectedMonth, selectedYear, session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callSplashScreenData, new Callback<SplashScreenKPIResult>() {
                    @Override
                    public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                        SplashScreenKPIResult resultResponse = response.body();
                        if (resultResponse != null) {
                            if (resultResponse.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();

                                if (!firstHit) {
                                    if (dialogKPI != null) {
                                        if (dialogKPI.isShowing()) {
                                            dialogKPI.dismiss();
                                        }
                                    }
                                }
                                // An empty or missing sell-out list shows the server message
                                // instead of a dialog.
                                if (resultResponse.getData().getTotalSelloutByBusinessGroupValue() != null &&
                                        resultResponse.getData().getTotalSelloutByBusinessGroupValue().size() > 0) {
                                    showKPIDialog(resultResponse.getData());
                                } else {
                                    toast("" + resultResponse.getMessage());
                                }

                            } else if (resultResponse.getStatus().equalsIgnoreCase("Error")) {
                                dismiss();
                                if (!firstHit) {
                                    toast("" + resultResponse.getMessage());
                                    if (dialogKPI != null) {
                                        if (dialogKPI.isShowing()) {
                                            dialogKPI.dismiss();
                                        }
                                    }
                                }
                            }
                        }
                        // Called on every response path, including a null body, so the progress
                        // dialog is always closed.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                        dismiss();
                        if (!firstHit) {
                            if (dialogKPI != null) {
                                if (dialogKPI.isShowing()) {
                                    dialogKPI.dismiss();
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Log.e("DashBoard", "checkKPI==> " + ex);
            dismiss();
            if (!firstHit) {
                if (dialogKPI != null) {
                    if (dialogKPI.isShowing()) {
                        dialogKPI.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds a KPI dialog that cannot be cancelled. It has month and year spinners, a refresh
     * button that calls checkKPI(false) and a close button. It lists one row per business group
     * with the total of all sell-out values, plus the effective reach and the current and previous
     * year's reach.
     */
    private void showKPIDialog(SplashScreenKPIData splashScreenKPIData) {
        dialogKPI = new Dialog(getActivity());
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        dialogKPI.setCancelable(false);

        LinearLayout ll_product = (LinearLayout) dialogKPI.findViewById(R.id.ll_product);

        TextView txt_emp_code = (TextView) dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spin_month = (Spinner) dialogKPI.findViewById(R.id.spin_month);
        Spinner spin_year = (Spinner) dialogKPI.findViewById(R.id.spin_year);
        Button btn_close = (Button) dialogKPI.findViewById(R.id.btn_close);
        ImageView btn_done = (ImageView) dialogKPI.findViewById(R.id.btn_done);
        TextView txt_total = (TextView) dialogKPI.findViewById(R.id.txt_total);
        TextView txt_effective_reach = (TextView) dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView txt_year1 = (TextView) dialogKPI.findViewById(R.id.txt_year1);
        TextView txt_reach_year1 = (TextView) dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView txt_year2 = (TextView) dialogKPI.findViewById(R.id.txt_year2);
        TextView txt_reach_year2 = (TextView) dialogKPI.findViewById(R.id.txt_reach_year2);

        String[] numbers = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October",
                "November", "December"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_dropdown_text, numbers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spin_month.setAdapter(adapter);
        // With no month picked, the current Calendar month is used; it is 0-based, which matches
        // the spinner index. A picked month is 1-based, so one is subtracted.
        if (selectedMonth == 0) {
            Calendar cal = Calendar.getInstance();
            spin_month.setSelection(cal.get(Calendar.MONTH));
        } else {
            spin_month.setSelection(selectedMonth - 1);
        }
        spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the month as 1-based, so picking the third entry sets selectedMonth to 3.
                selectedMonth = (position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayList<String> years = new ArrayList<String>();
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        // The range runs from five years back to five years ahead, 11 entries in all.
        for (int i = (thisYear - 5); i <= (thisYear + 5); i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.custom_dropdown_text, years);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spin_year.setAdapter(adapter1);
        if (selectedYear == 0) {
            // Index size minus 6, which is 5 of 11, is the current year in the middle of the
            // range.
            spin_year.setSelection(years.size() - 6);
        } else {
            spin_year.setSelection(selectedYearPosition);
        }
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Parses the chosen label back to a number and keeps its index for the next time
                // the dialog is built.
                selectedYear = Integer.parseInt(spin_year.getItemAtPosition(position).toString());
                selectedYearPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes with firstHit false, so the open dialog is replaced on success and
                // dismissed on failure.
                checkKPI(false);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKPI.dismiss();
            }
        });

        // Sums the getTotalSellout() values of all groups, which are the same values shown row by
        // row.
        double totalValue = 0;
        if (splashScreenKPIData.getTotalSelloutByBusinessGroupValue() != null && splashScreenKPIData.getTotalSelloutByBusinessGroupValue().size() > 0) {
            if (ll_product.getChildCount() > 0) {
                ll_product.removeAllViews();
            }

            for (int i = 0; i < splashScreenKPIData.getTotalSelloutByBusinessGroupValue().size(); i++) {
                addViewForKPIProducts(ll_product, splashScreenKPIData.getTotalSelloutByBusinessGroupValue().get(i));
                totalValue = totalValue + splashScreenKPIData.getTotalSelloutByBusinessGroupValue().get(i).getTotalSellout();
            }
        }

        // Formatted with "#0.00", so a total of 1234.5 is shown as 1234.50.
        txt_total.setText("" + UIUtils.customDecimalConverter("#0.00", totalValue));
        txt_emp_code.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));
        txt_effective_reach.setText("" + splashScreenKPIData.getEffectiveReachValue());
        // Reach labels use the current year and the year before it, taken from the device
        // calendar.
        txt_year1.setText(Html.fromHtml("<b>Reach - </b>" + thisYear));
        txt_reach_year1.setText("" + splashScreenKPIData.getCurrentYearReachValue());
        txt_year2.setText(Html.fromHtml("<b>Reach - </b>" + (thisYear - 1)));
        txt_reach_year2.setText("" + splashScreenKPIData.getLastYearReachValue());

        dialogKPI.show();
    }

    /**
     * Appends one row to the KPI list, showing the group's BG and description joined by " - " and
     * its sell-out formatted with "#0.00".
     */
    private void addViewForKPIProducts(LinearLayout llParent, SplashScreenBGData businessGroup) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated without a parent, so addView below gives it the LinearLayout's
        // default layout parameters.
        View rowView = inflater.inflate(R.layout.view_kpi_products, null);

        TextView txt_name = (TextView) rowView.findViewById(R.id.txt_name);
        TextView txt_amount = (TextView) rowView.findViewById(R.id.txt_amount);

        txt_name.setText(businessGroup.getBG() + " - " + businessGroup.getDescr());
        txt_amount.setText("" + UIUtils.customDecimalConverter("#0.00", businessGroup.getTotalSellout().doubleValue()));

        llParent.addView(rowView);
        llParent.requestFocus();
    }
}
