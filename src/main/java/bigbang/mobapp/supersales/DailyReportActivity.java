/*
 * Shows a tabbed daily sales report for one date and one user, and builds a floating plus menu
 * whose buttons, titles and targets come from the custom menu and advance settings held in the
 * session. onCreate chooses the visible tabs, the starting date and user, and which plus buttons
 * appear. onResume applies the visibility rules again and calls loadDailyReport, which for session
 * role 9 also loads lower users, version status, KPI data and roles before it calls
 * getDailyReport. getDailyReport posts the date and user to the server and every outcome ends in
 * setTab, which rebuilds the pager from visibleTabs, roleID and visitValue and restores
 * curPosition. The user picker and date picker change userID, roleID, curPosition and the date
 * text, then request the report again; a KPI dialog reloads its figures through checkKPI for a
 * chosen month and year.
 */
package bigbang.mobapp.supersales;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.DailyReportTabAdapter;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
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
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the calendar button can share the onClick that opens the date
 * picker. session, db, cd, setting, toast, longToast, showProgressbar and dismiss are not declared
 * here, so they come from BaseActivity or its supertypes and are used throughout.
 */
public class DailyReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the report date as "dd MMM yyyy" text. getDailyReport and setDailyDate read it back,
     * so this text, not the date field, is what each request sends.
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    @BindView(R.id.pager_report)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    /**
     * Created again on every setTab call; highLightCurrentTab asks it for the normal and selected
     * view of each tab, so it must be set before any highlight runs.
     */
    private DailyReportTabAdapter dailyReportTabAdapter;

    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    /**
     * Fixed to Locale.US so the month abbreviation is English on any device, which keeps it in
     * step with the "dd MMM yyyy" pattern passed to changeDateFormat and compareCurrentDate.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog datePickerDialog;
    /**
     * Joda DateTime for 10:00 AM on the shown date; used only to give the date picker its starting
     * year, month and day.
     */
    private DateTime date;
    /**
     * Starts empty and is replaced by the server data after each successful response; setTab
     * passes null to the adapter instead of this value.
     */
    public DailyReport dailyReport;
    /**
     * Users offered in the user picker, produced by db.getLowerUsers from the server list;
     * getLowerUsers resets it to an empty list before each request.
     */
    private ArrayList<UpdateUserData> userList;

    private ActionBar actionBar;

    private Dialog dialog;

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
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;

    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;

    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;

    /**
     * The user whose report is shown. It starts as the session user and is then replaced by the
     * "userID" intent extra or by a picker choice; the session user still signs every request.
     */
    private int userID;
    /**
     * Role of the shown user; setTab passes it to the adapter and uses it to choose the highest
     * page it will restore.
     */
    private int roleID;
    /**
     * True only after a successful lower user fetch and false again after any failure, so
     * selectUser fetches again until one succeeds.
     */
    boolean isUserLoaded = false;
    /**
     * Counts back presses on the home case: 0 means the next press only warns, 1 means the next
     * press closes. onResume resets it.
     */
    private int counter = 0;
    private Menu menu;
    /**
     * 0 or 1, copied from the VisitModule setting in getDailyReport and passed to the tab adapter;
     * stays 0 when settings are missing.
     */
    private int visitValue = 0;

    /**
     * tabs is the full settings list, read by fixed position; visibleTabs is the subset made into
     * pages, in the order it is filled in onCreate.
     */
    private ArrayList<TabList> tabs, visibleTabs;
    /**
     * Set only in loadDailyReport for session role 9; it turns on the press-back-twice rule in
     * onBackPressed.
     */
    private boolean isHome = false;
    /**
     * Current pager page. The page listener updates it, a new user or date sets it to 0, and
     * setTab moves the pager back to it after the adapter is rebuilt.
     */
    private int curPosition = 0;

    /**
     * Both start as empty objects, not null, so when the session has no custom menu the size
     * checks below go to the default branches.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before anything touches a bound view such as tvRefresh or etDate
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        setActionBarDetail(getResources().getString(R.string.sales_report));
        // Filled only here, so the pages stay the same for the life of the activity even when the
        // picker switches to a user with another role.
        visibleTabs = new ArrayList<>();
        // Read by position, so the list needs at least 18 entries for role 9 and at least 24
        // otherwise; fewer throws IndexOutOfBoundsException.
        tabs = session.getCustomMenuSettings().getTabList();
        // Session role 9 scans positions 7 to 17 and keeps, in list order, only entries whose menu
        // ID is 13, 15 or 17 and whose flag equals 1. Example: an entry at position 9 with menu ID
        // 15 and flag 1 becomes a page.
        if (session.getRoleID() == 9) {
            for (int i = 7; i < 18; i++) {
                switch (tabs.get(i).getMenuID()) {
                    case 13:
                        // getIsVisible returns an object compared with equals(1), so it matches
                        // only the Integer value 1; a null flag would throw here.
                        if (tabs.get(i).getIsVisible().equals(1))
                            visibleTabs.add(tabs.get(i));
                        break;
                    case 15:
                        if (tabs.get(i).getIsVisible().equals(1))
                            visibleTabs.add(tabs.get(i));
                        break;
                    case 17:
                        if (tabs.get(i).getIsVisible().equals(1))
                            visibleTabs.add(tabs.get(i));
                        break;
                }
            }
        } else {
            // These numbers are positions in tabs, not menu IDs, and their order is the page
            // order: position 23 becomes the first page when it is visible.
            int mID[] = {23, 7, 16, 8, 9, 10, 11, 12, 13, 14, 17, 15};
            for (int i = 0; i < mID.length; i++) {
                // Position 10 ignores its flag for a distributor designation and is always added;
                // every other position needs flag 1 and a non-distributor designation, so a
                // distributor gets at most this one page.
                if (mID[i] == 10) {
                    if (session.isDistributorDesignation()) {
                        visibleTabs.add(tabs.get(mID[i]));
                    } else {
                        if (tabs.get(mID[i]).getIsVisible().equals(1))
                            visibleTabs.add(tabs.get(mID[i]));
                    }
                } else if (tabs.get(mID[i]).getIsVisible().equals(1) && !session.isDistributorDesignation())
                    visibleTabs.add(tabs.get(mID[i]));
            }
        }
        dailyReport = new DailyReport();
        // Bold and underlined through Html.fromHtml so the refresh text reads as a link; refresh()
        // handles its click.
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        userID = session.getUserID();
        roleID = session.getRoleID();
        dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // TYPE_NULL stops the soft keyboard from opening, so the date can only change through the
        // picker.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        // A "userID" extra means another user's report is opened. The "date" extra is cut at its
        // first space and midnight is added: "D T" becomes "D 00:00:00". A value without a space
        // makes indexOf return -1 and substring throw.
        if (getIntent().hasExtra("userID")) {
            String date = getIntent().getStringExtra("date");
            if (date != null) {
                if (date.length() > 0) {
                    date = date.substring(0, date.indexOf(" "));
                    date += " 00:00:00";
                }
            }
            // The UTC value is turned into local time, and its result is read as dd-MM-yyyy and
            // written out as "dd MMM yyyy" to match dateFormatter.
            date = UIUtils.getFormattedDateFromUTC(date, getApplicationContext());
            date = UIUtils.changeDateFormat(date, "dd-MM-yyyy", "dd MMM yyyy");
            etDate.setText(date);
            Log.i("date", etDate.getText().toString());
            // Both extras default to 0 when absent; roleID 0 then selects the non-9 page limit in
            // setTab.
            userID = getIntent().getIntExtra("userID", 0);
            roleID = getIntent().getIntExtra("roleID", 0);
        } else {
            // With no extras, the report opens on today's date for the session user.
            Calendar newCalendar = Calendar.getInstance();
            String formattedDate = dateFormatter.format(newCalendar.getTime());
            etDate.setText(formattedDate);
        }
        // Must run before setDailyDate, which reads this value to seed the picker; the
        // one-argument changeDateFormat converts the shown text to the form parseLocalDate
        // expects.
        date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");
        setDailyDate();
        // Only session roles below 8 see the header with a user name, which makes selectUser
        // reachable; trim drops the trailing space when the last name is empty.
        if (session.getRoleID() < 8) {
            findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
            String cName = session.getLoginCredential().getfName() + " " + session.getLoginCredential().getlName();
            tvUserName.setText((cName).trim());
        } else
            findViewById(R.id.rl_header).setVisibility(View.GONE);

        // Reloads menuList from the session; when nothing is stored it stays the empty list made
        // at field setup.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }
        // Every plus-button rule depends on advance settings; without them the buttons keep the
        // visibility set by the layout.
        if (session.getAdvanceSettings() != null) {
            // Flag 1 with a role below 9 uses the visit layout, slots 28 to 34 of menuList; every
            // other case uses the general layout, slots 22 to 27.
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
                // A non-empty list must have at least 35 entries here, since slot 34 is read
                // directly.
                if (menuList != null && menuList.size() > 0) {
                    // Records whether any button was shown; the container is only made visible
                    // when this becomes true.
                    boolean isVisible = false;
                    // Each slot applies its title and visibility only when its menu value equals
                    // the expected key, so a slot holding another key leaves that button untouched
                    // in this layout.
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                                fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_visit.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            }
                        } else if (i == 31) {
                            // Slot 31 sets the title and counts toward isVisible but never makes
                            // fab_so visible itself, so the button keeps its layout visibility.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {
                                fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    isVisible = true;
                                }
                            }
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                                // The joint visit button is considered only for session role 7;
                                // other roles do not even get its title.
                                if (session.getRoleID() == 7) {
                                    fab_joint_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_joint_visit.setVisibility(View.VISIBLE);
                                        isVisible = true;
                                    }
                                }
                            }
                        }
                    }
                    //kpi menu
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        // The KPI button depends only on this setting, not on the menu list, and
                        // counts as a visible button.
                        fab_kpi.setVisibility(View.VISIBLE);
                        isVisible = true;
                    }

                    // A distributor designation never gets the container shown, even when single
                    // buttons were made visible.
                    if (isVisible) {
                        if (!session.isDistributorDesignation())
                            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no menu list in the visit layout, fixed English titles are used and the
                    // six main buttons are all shown.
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
                    if (!session.isDistributorDesignation())
                        fabMenu.setVisibility(View.VISIBLE);
                    // Without a menu list the joint visit button is still shown only for session
                    // role 7.
                    if (session.getRoleID() == 7) {
                        fab_joint_visit.setVisibility(View.VISIBLE);
                    }
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // A non-empty list must have at least 28 entries here, since slot 27 is read
                // directly.
                if (menuList != null && menuList.size() > 0) {
                    boolean isVisible = false;
                    for (int i = 22; i < 28; i++) {
                        if (i == 22) {
                            // Unlike the visit layout, a slot holding another key still shows the
                            // button with its layout title, but that path does not set isVisible.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            } else {
                                fab_attendance.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 23) {
                            // Slots 23 and 25 (visit and sales order) are skipped for roles 9 and
                            // above, which are hidden again after this block anyway.
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                                    fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_visit.setVisibility(View.VISIBLE);
                                        isVisible = true;
                                    }
                                } else {
                                    fab_visit.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (i == 24) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            } else {
                                fab_lead.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 25) {
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                                    fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_so.setVisibility(View.VISIBLE);
                                        isVisible = true;
                                    }
                                } else {
                                    fab_so.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (i == 26) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            } else {
                                fab_activity.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 27) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isVisible = true;
                                }
                            } else {
                                fab_cc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //kpi menu
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                        isVisible = true;
                    }

                    if (isVisible) {
                        if (!session.isDistributorDesignation())
                            findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Same views as the bound fields, reached through findViewById; fab_proposal
                    // is the view bound to fab_activity.
                    findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);

                    findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
                    if (!session.isDistributorDesignation())
                        findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                    }
                }
            }
        }


        // Runs after every branch above, so for roles above 8 the order, proposal and visit
        // buttons end hidden whatever the menu list said; it must stay below that block.
        if (session.getRoleID() > 8) {
            findViewById(R.id.fab_so).setVisibility(View.GONE);
            findViewById(R.id.fab_proposal).setVisibility(View.GONE);
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }

        if (session.getRoleID() == 8 && session.getAdvanceSettings() != null) {
            int allowInvoice = session.getAdvanceSettings().getSalesExecutiveCreateInvoice();
        }

        // The order-disable flag is only honoured in the general layout, because in the visit
        // layout fab_so opens the meeting screen (see addSO).
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
                findViewById(R.id.fab_so).setVisibility(View.GONE);
        }
        // Applies in both layouts and after the rules above, so this flag always wins over a slot
        // that showed the visit button.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }


        // Keeps curPosition and the highlighted tab in step when the user swipes or taps a tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Session role 9 treats this screen as home: it sets isHome, quietly loads lower users, styles
     * the tab dividers, requests the report, checks the version, battery exemption and Play
     * services, and refreshes roles. Other roles only request the report. onResume calls it, so
     * all of this runs again on every resume.
     */
    private void loadDailyReport() {
        if (session.getRoleID() == 9) {
            isHome = true;
            // false means no progress bar and no dialog; the call only fills userList and sets
            // isUserLoaded for a later selectUser.
            getLowerUsers(false);
            if (menu != null) {
                if (session.getRoleID() < 7) {
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                        Log.e("Daily Report", "remove Visits option");
                        findViewById(R.id.fab_visit).setVisibility(View.GONE);
                    }
                }
            }
            if (session.getRoleID() == 7) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                    findViewById(R.id.fab_visit).setVisibility(View.GONE);
                }

            }
            // isFirst true keeps an error response silent; a success still opens the KPI dialog on
            // every resume.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                checkKPI(true);
            }
            // The tab strip is the first child of TabLayout; when it is a LinearLayout it gets
            // 1-pixel dividers between tabs with 10 pixels of padding. setSize(1, 1) gives the
            // divider its width.
            View slidingTabStrip = tabLayout.getChildAt(0);
            if (slidingTabStrip instanceof LinearLayout) {
                LinearLayout vg = (LinearLayout) slidingTabStrip;
                vg.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable verticalLine = new GradientDrawable();
                verticalLine.setColor(getResources().getColor(R.color.divider));
                verticalLine.setSize(1, 1);
                vg.setDividerPadding(10);
                vg.setDividerDrawable(verticalLine);
            }

            getDailyReport();
            checkVersion();
            checkWhiteListPermission();

            // A registration ID shorter than five characters makes the Play services update prompt
            // appear.
            if (session.getRegisterId().length() < 5) {
                askForGoolePlayServiceUpdate();
            }
            if (cd.isConnectingToInternet()) {
                // GetRole runs addRole off the main thread, because addRole makes a blocking
                // network call.
                new GetRole().execute();
            }

        } else
            getDailyReport();
    }

    @Override
    protected void onResume() {
        // Resets the back counter so each return to this screen needs two presses again before it
        // closes.
        super.onResume();
        counter = 0;
        if (session.getRoleID() < 7) {
            // For roles below 7 the header name is read again from the local database, so a name
            // changed while away shows up.
            tvUserName.setText(db.getUserName(userID));
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else if (menuList != null && menuList.size() > 0) {
                // Needs menuList to have at least 24 entries; slot 23 can show the visit button
                // again after another screen hid it.
                if (menuList.get(23).getIsVisible() == 1) {
                    fab_visit.setVisibility(View.VISIBLE);
                }
            }

        }
        if (session.getRoleID() == 7) {
            String cName = db.getUserName(userID);
            tvUserName.setText(cName);
        }

        if (session.getRoleID() == 8 && session.getAdvanceSettings() != null) {
            int allowInvoice = session.getAdvanceSettings().getSalesExecutiveCreateInvoice();
        }
        // Same order and visit rules as onCreate, applied again because other code paths may have
        // changed the buttons while away.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
                findViewById(R.id.fab_so).setVisibility(View.GONE);
        }
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        // Runs after the visibility rules, so the report and tabs load with the buttons already
        // settled.
        loadDailyReport();

        if ((session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9)) {
            // Tracking and heartbeat receivers are registered by UIUtils for roles 7, 8 and 9 on
            // every resume.
            UIUtils.registerUserTrackingReceiver(this);
            UIUtils.registerHeartbeatReceiver(this);
        }

        if (session.isSyncRequire())
            startService(new Intent(this, SyncService.class));

    }

    @OnClick(R.id.tv_refresh)
    @Optional
    public void refresh() {
        // Collapses the plus menu, then reloads the report for the current date and user;
        // curPosition is kept, so setTab returns to the same page.
        fabMenu.collapseImmediately();
        getDailyReport();
    }

    @OnClick(R.id.tv_username)
    @Optional
    public void selectUser() {
        // Cached users open the picker at once; if they are loaded but empty, nothing happens.
        // Otherwise they are fetched with isPopup true so the picker opens when they arrive.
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

    public void getUsers() {
        // All users come from the local database; for session role 6 the loop removes the first
        // role-5 user it finds, and the break stops the scan right after that removal.
        ArrayList<UpdateUserData> users = new ArrayList<UpdateUserData>();
        users = db.getAllUsers();
        if (users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                if (session.getRoleID() == 6)
                    if (users.get(i).getRoleID() == 5) {
                        users.remove(i);
                        break;
                    }
            }
            dialog = onCreateDialogSingleChoice(users);
            dialog.show();
        }
    }

    /**
     * The labels are "first last" names in list order. The entry matching the current userID is
     * preselected, or entry 0 when none matches. The choice is read only when OK is pressed.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> users) {
        final CharSequence[] array = new CharSequence[users.size()];
        for (int i = 0; i < users.size(); i++)
            array[i] = (users.get(i).getFirstName() + " " + users.get(i).getLastName());
        int selected = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(DailyReportActivity.this);
        if (users != null)
            for (int i = 0; i < users.size(); i++) {
                if (userID == users.get(i).getUserID()) {
                    selected = i;
                    break;
                }
            }
        builder.setTitle(getString(R.string.select_user))
                .setSingleChoiceItems(array, selected, new DialogInterface.OnClickListener() {
                    // Left empty because the list view keeps the checked item itself, and the OK
                    // handler reads it from there.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Position of the checked row; it indexes users directly, so the labels
                        // must stay in the same order as users.
                        int selectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        // Picking the user already shown only gives a toast and triggers no
                        // request.
                        if (userID == users.get(selectedIndex).getUserID())
                            toast(getString(R.string.already_selected_user));
                        else {
                            userID = users.get(selectedIndex).getUserID();
                            roleID = users.get(selectedIndex).getRoleID();
                            Log.e("DailyReport", "RoleID==" + roleID);
                            tvUserName.setText((users.get(selectedIndex).getFirstName() + " " + users.get(selectedIndex).getLastName())
                                    .trim());
                            // Goes back to the first page because the new roleID may lower the
                            // page limit used by setTab.
                            curPosition = 0;
                            getDailyReport();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });

        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so on the home case it also needs a
                // second tap.
                onBackPressed();
                return true;

            case R.id.action_home:
                // The "goto" extra sent to HomeActivity depends on session role: 9 gets "report",
                // 5 to 7 get "dashboard", 8 gets "salesplan"; any other role does nothing but the
                // item still counts as handled.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getDailyReport() {
        // Session user ID 0 is treated as logged out: the user is logged out and no request is
        // made.
        if (session.getUserID() == 0) {
            logoutUser();
            return;
        }
        // Offline, only a toast appears and the tabs are not rebuilt, so the pager keeps its old
        // pages.
        if (cd.isConnectingToInternet()) {
            try {
                // visitValue is 1 only when the VisitModule setting is 1; missing settings or any
                // other value give 0.
                visitValue = 0;
                setting = session.getAdvanceSettings();
                if (setting != null && setting.getVisitModule() == 0)
                    visitValue = 0;
                else if (setting != null && setting.getVisitModule() == 1)
                    visitValue = 1;
                Log.e("DailyReport", "visitValue == " + visitValue);
                // CompanyID is sent under two keys differing only in case, and CreatedBy carries
                // the shown userID, so the report is for the picked user while the user and token
                // arguments belong to the session user.
                JSONObject companyData = new JSONObject();
                companyData.put("CompanyID", session.getCompanyID());
                companyData.put("CreatedBy", userID);
                companyData.put("companyID", session.getCompanyID());
                JSONObject dateObject = new JSONObject();
                // The shown date is converted to the form changeDateFormat produces, then by
                // UIUtils.localToUTCWithGMTEndDate into the UTC EndDate string.
                String date = UIUtils.localToUTCWithGMTEndDate(getApplicationContext(),
                        UIUtils.changeDateFormat(etDate.getText().toString()));
                dateObject.put("EndDate", date);
                // Shown before the call is enqueued; each callback path then calls dismiss to hide
                // it.
                showProgressbar(getString(R.string.creating_daily_report));
                Call<DailyReportMain> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).getDailyReport(
                        companyData.toString(), dateObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call, new Callback<DailyReportMain>() {
                    @Override
                    public void onResponse(Call<DailyReportMain> call, Response<DailyReportMain> response) {
                        try {
                            // A null body makes main.getStatus() throw; the catch below still
                            // hides the progress bar and builds the tabs.
                            DailyReportMain main = response.body();
                            // Only "Success" replaces dailyReport; "Error" and unknown statuses
                            // rebuild the tabs with the previous report.
                            if (main.getStatus().equalsIgnoreCase("Success")) {
                                dailyReport = new DailyReport();
                                dailyReport = main.getData();
                                setTab();
                            } else if (main.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // On "Invalid Token" the tabs are not rebuilt; the session logs
                                // out and the progress bar is still dismissed below.
                                session.logoutUser();
                            } else if (main.getStatus().equalsIgnoreCase("Error")) {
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
                        // A network failure shows the timeout message and still rebuilds the tabs,
                        // so the pager never stays empty after a request.
                        t.printStackTrace();
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                        setTab();
                    }
                });
            } catch (Exception e) {
                // JSON building or request setup failed, so nothing was sent; the tabs are still
                // built from the current state.
                e.printStackTrace();
                setTab();
            }
        } else toast("Please check your network connectivity.");
    }

    /**
     * A new adapter is made each time so pages get the current roleID and visitValue. The pager is
     * moved back to curPosition only when it is below 3 for roleID 9 or below 11 otherwise; for
     * example page 4 with roleID 9 is not restored, and no tab is highlighted.
     */
    private void setTab() {
        dailyReportTabAdapter = new DailyReportTabAdapter(this, getSupportFragmentManager(), roleID, visitValue, visibleTabs, null);
        viewPager.setAdapter(dailyReportTabAdapter);
        // setupWithViewPager recreates the tabs from the adapter, dropping custom views, so
        // highLightCurrentTab must run after it.
        tabLayout.setupWithViewPager(viewPager);
        Log.e("DailyReport", "Current Position == " + curPosition);
        if (roleID == 9) {
            if (curPosition < 3) {
                viewPager.setCurrentItem(curPosition);
                highLightCurrentTab(this.curPosition);
            }
        } else {
            if (curPosition < 11) {
                viewPager.setCurrentItem(curPosition);
                highLightCurrentTab(this.curPosition);
            }
        }


    }

    /**
     * Every tab first gets its normal view from the adapter, then the tab at position gets the
     * selected view; setCustomView(null) clears the old view before the new one is set. position
     * must be below the tab count, or getTabAt returns null and this throws.
     */
    private void highLightCurrentTab(int position) {
        int counts = tabLayout.getTabCount();
        for (int i = 0; i < counts; i++) {
            TabLayout.Tab tabItem = tabLayout.getTabAt(i);
            tabItem.setCustomView(null);
            tabItem.setCustomView(dailyReportTabAdapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(dailyReportTabAdapter.getSelectedTabView(position));

    }

    @Override
    public void onClick(View v) {
        // Opens the picker built in setDailyDate, so setDailyDate must have run before any click
        // arrives.
        if (v == ibDate || v == etDate) {
            datePickerDialog.show();
        }
    }

    @OnClick(R.id.fab_attendance)
    @Optional
    public void attendance() {
        // Collapses the plus menu first, as every plus-button handler does, so the menu is closed
        // when the user returns.
        fabMenu.collapseImmediately();

        // Reads advance settings without a null check, so this button needs them. The visit layout
        // opens the planned visit screen with Edit "no" and an empty visit_detail; the general
        // layout opens attendance.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(DailyReportActivity.this, AddPlannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            startActivity(AttendanceActivity.class);
        }

    }

    @OnClick(R.id.fab_visit)
    @Optional
    public void addVisit() {
        fabMenu.collapseImmediately();

        // Three outcomes: the visit layout opens the unplanned visit screen; roles below 8 with
        // the visit module off only hide this button; everyone else gets the visit type dialog
        // built below.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(DailyReportActivity.this, AddUnplannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else if (session.getRoleID() < 8 && (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0)) {
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {

            // One option per visible slot from 28 to 34 whose key matches, each with its own icon;
            // slot 31 is never offered, and joint visit only for session role 7.
            ArrayList<SiteSelectionPojo> siteSelectionPojoArrayList = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                for (int i = 28; i < 35; i++) {
                    if (i == 28) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                        , R.drawable.ic_visit_dialog_planned);
                                siteSelectionPojoArrayList.add(pojo);
                            }
                        }
                    } else if (i == 29) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                        , R.drawable.ic_visit_dialog_coldcall);
                                siteSelectionPojoArrayList.add(pojo);
                            }
                        }
                    } else if (i == 30) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                        , R.drawable.ic_visit_dialog_unplanned);
                                siteSelectionPojoArrayList.add(pojo);
                            }
                        }
                    } else if (i == 31) {
                        // corporate meeting is not offered in the visit type dialog
                    } else if (i == 32) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                        , R.drawable.ic_visit_dialog_manual);
                                siteSelectionPojoArrayList.add(pojo);
                            }
                        }
                    } else if (i == 33) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                        , R.drawable.ic_visit_dialog_beat);
                                siteSelectionPojoArrayList.add(pojo);
                            }
                        }
                    } else if (i == 34) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                            if (menuList.get(i).getIsVisible() == 1) {
                                if (session.getRoleID() == 7) {
                                    SiteSelectionPojo pojo = new SiteSelectionPojo(menuList.get(i).getMenuLocalText()
                                            , R.drawable.ic_visit_dialog_planned);
                                    siteSelectionPojoArrayList.add(pojo);
                                }
                            }
                        }
                    }
                }
            }
            // With no option available the dialog is not shown at all.
            if (!(siteSelectionPojoArrayList.size() > 0))
                return;

            // Any dialog already shown under the same tag is removed first, and the transaction
            // joins the back stack so back closes the dialog instead of the screen.
            VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(siteSelectionPojoArrayList, menuList);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            visitTypeSelectionFragment.show(ft, "VisitTypeSelectionFragment");
        }
    }

    @OnClick(R.id.fab_lead)
    @Optional
    public void addLead() {
        fabMenu.collapseImmediately();
        // Visit layout opens the direct visit screen with Edit "no"; the general layout opens the
        // lead editor with lead_edit "no" and empty lead_detail, both meaning a new record.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(this, AddDirectVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddEditLeadActivity.class);
            intent.putExtra("lead_edit", "no");
            intent.putExtra("lead_detail", "");
            startActivity(intent);
        }
    }

    @OnClick(R.id.fab_so)
    @Optional
    public void addSO() {
        fabMenu.collapseImmediately();
        // fab_so opens the meeting screen in the visit layout and the sales order editor in the
        // general layout.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddMeetingActivity.class);
        } else {
            Intent intent = new Intent(this, AddEditSalesOrderActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.fab_proposal)
    @Optional
    public void addProposal() {
        // Handles the button bound to fab_activity: manual visit in the visit layout, the activity
        // screen otherwise.
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(ApplyManualVisitActivity.class);
        } else {
            Intent intent = new Intent(this, AddActivityActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.fab_joint_visit)
    @Optional
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        // Acts only in the visit layout; in the general layout a tap just closes the menu.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddJointCallingVisitActivity.class);
        }
    }

    @OnClick(R.id.fab_cc)
    @Optional
    public void addColdCall() {
        fabMenu.collapseImmediately();
        // The same button opens beat plan assignment in the visit layout and a new cold call, with
        // an empty ID, otherwise.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AssignBeatPlanActivity.class);
        } else {
            Intent intent = new Intent(this, ColdCallingActivity.class);
            intent.putExtra("cold_calling_edit", "no");
            intent.putExtra("ID", "");
            startActivity(intent);
        }

    }

    @OnClick(R.id.fab_kpi)
    @Optional
    public void addKPIData() {
        fabMenu.collapseImmediately();

        // isFirst true, so an error response stays silent while a success opens a new KPI dialog.
        checkKPI(true);
    }


    /**
     * Makes a blocking HTTP GET through ServiceHandler, so it must run off the main thread, as
     * GetRole does. The "Company Roles" array becomes Role objects of id and desc that replace the
     * local role table. Every exception is only printed, so a failure leaves the old roles in
     * place.
     */
    private void addRole() {
        try {
            SessionManager sessionManager = new SessionManager(this);
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            postParams.add(new BasicNameValuePair("UserID", "" + sessionManager.getUserID()));
            postParams.add(new BasicNameValuePair("CompanyID", "" + sessionManager.getCompanyID()));
            postParams.add(new BasicNameValuePair("Application", "SalesPro"));
            postParams.add(new BasicNameValuePair("TokenID", session.getTokenID()));

            // making a request to url and getting response
            ServiceHandler jsonParser = new ServiceHandler();
            String jsonStr = jsonParser.makeServiceCall("https://salesservice.example:8080/commonServices/getUser",
                    ServiceHandler.GET, postParams);
            Log.d("response", "==> " + jsonStr);
            // A null response (no reply) is skipped without any message.
            if (jsonStr != null) {

                JSONObject jsonObj = new JSONObject(jsonStr);
                String status = jsonObj.getString("status");
                if (status.equals("Success")) {
                    JSONObject data = jsonObj.getJSONObject("data");
                    JSONArray roleArray = data.getJSONArray("Company Roles");
                    ArrayList<Role> roleList = new ArrayList<Role>();
                    for (int i = 0; i < roleArray.length(); i++) {
                        JSONObject Role = roleArray.getJSONObject(i);
                        Role role = new Role();
                        role.setID(Role.getInt("id"));
                        role.setDesc(Role.getString("desc"));
                        roleList.add(role);
                    }
                    // The table is cleared only after the whole array parsed, so a malformed entry
                    // throws before any stored role is lost.
                    db.clearRole();
                    db.insertRole(roleList);
                } else if (status.equals("Invalid Token")) {
                    // Invalid token logs the user out through a separate SessionManager built on
                    // this activity.
                    sessionManager.logoutUser();
                } else {
                    Log.d("Message", jsonObj.getString("message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no result and no onPostExecute, so nothing updates the screen when the roles are saved.
     */
    private class GetRole extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            addRole();
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // On the home case the first press only warns and sets counter to 1; the second press
        // collapses the menu and closes. Elsewhere one press closes.
        if (isHome && counter == 0) {
            counter = 1;
            toast(getString(R.string.back_again_msg));
        } else {
            fabMenu.collapseImmediately();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides any progress bar still showing before the activity is destroyed.
        dismiss();
        super.onDestroy();
    }

    private void setDailyDate() {
        // Only the calendar button gets the listener here.
        ibDate.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // When the shown text converts to a non-empty value, the picker opens on that date and a
        // new choice reloads the report; otherwise it opens on today and only updates the text.
        if (UIUtils.changeDateFormat(etDate.getText().toString()).length() > 0) {
            // Joda months run 1 to 12 and the picker's 0 to 11, hence the minus one: a date in
            // March has getMonthOfYear() 3 and opens the picker at month 2.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Reacts only when the picker view is on screen.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();

                        newDate.set(year, monthOfYear, dayOfMonth);
                        // The chosen day is checked by UIUtils.compareCurrentDate with this
                        // pattern; on success the text changes, the page resets to 0 and the
                        // report reloads, else a toast asks for a valid date.
                        if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()), "dd MMM yyyy HH:mm:ss")) {
                            etDate.setText(dateFormatter.format(newDate.getTime()));
                            curPosition = 0;
                            getDailyReport();
                        } else {
                            Toast.makeText(DailyReportActivity.this, getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            // The latest selectable day is today, so future dates cannot be chosen from the
            // picker.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            // This branch only rewrites the date text and does not reload the report, so a refresh
            // is needed to see the new day.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        if (UIUtils.compareCurrentDate(dateFormatter.format(newDate.getTime()))) {
                            etDate.setText(dateFormatter.format(newDate.getTime()));
                        } else {
                            Toast.makeText(DailyReportActivity.this, getString(R.string.enter_valid_date), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * isPopup true adds a progress bar and opens the user picker when users arrive; false only
     * fills userList.
     */
    private void getLowerUsers(final boolean isPopup) {
        if (cd.isConnectingToInternet()) {
            try {
                if (isPopup)
                    showProgressbar("Fetch Users");
                // Emptied before the call, so a failed request leaves no users and the picker does
                // not open.
                userList = new ArrayList<UpdateUserData>();
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(9,
                        session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult lowerUserResult = response.body();
                            if (lowerUserResult.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    // The whole server result is stored in the session as Gson
                                    // JSON; a serialization error is printed and the rest goes on.
                                    String jsonStr = new Gson().toJson(lowerUserResult);
                                    session.setLowerUser(jsonStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                isUserLoaded = true;
                                ArrayList<LowerUserData> lowerUserArray = lowerUserResult.getData();
                                LowerUserData myData = new LowerUserData();
                                myData.setId(session.getUserID());
                                myData.setRole(session.getRoleID());
                                // The logged-in user is appended with its own ID and role, so the
                                // picker can switch back to the session user.
                                lowerUserArray.add(myData);
                                // The server list becomes UpdateUserData through the local
                                // database, which supplies the names used as picker labels.
                                userList = db.getLowerUsers(lowerUserArray);
                            } else if (lowerUserResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // The picker opens only when users exist; the progress bar is
                            // dismissed either way.
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                }
                                dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (isPopup) {
                                if (userList != null && userList.size() > 0) {
                                    dialog = onCreateDialogSingleChoice(userList);
                                    dialog.show();
                                }
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // Failure keeps isUserLoaded false so the next selectUser call fetches
                        // again.
                        isUserLoaded = false;
                        longToast(getString(R.string.connection_timeout));
                        if (isPopup) {
                            if (userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                            dismiss();
                        }
                    }
                });

            } catch (Exception e) {
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                if (isPopup) {
                    if (userList != null && userList.size() > 0) {
                        dialog = onCreateDialogSingleChoice(userList);
                        dialog.show();
                    }
                    dismiss();
                }
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    /**
     * Sends the installed version name and the user ID (0 when logged out) and reacts to data
     * status: 1 does nothing, 2 shows an update dialog with a remind-later button, 3 shows a
     * non-cancelable dialog with only an update button. Errors and failures are ignored.
     */
    public void checkVersion() {
        try {
            if (cd.isConnectingToInternet()) {
                String currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

                Log.e("DailyReport", "VersionName==" + currentVersion);
                Log.e("DailyReport", "pkgName==" + getPackageName());
                // This local userID hides the field, so the check always reports the session user,
                // never the picked user.
                int userID = 0;
                if (session.isLoggedIn()) {
                    userID = session.getUserID();
                }
                Call<VersionDetails> call = RetrofitClient.getCommonService(getApplicationContext()).getVersionDetail("SalesPro"
                        , currentVersion, userID);
                RetrofitAPICommons.enqueue(call, new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                        // A null body or an "Error" status ends the check silently.
                        VersionDetails versionDetail = response.body();
                        if (versionDetail != null) {
                            if (versionDetail.getStatus().equalsIgnoreCase("Success")) {
                                if (versionDetail.getData().getStatus() == 1) {
                                } else if (versionDetail.getData().getStatus() == 2) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(DailyReportActivity.this);
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.new_version_available));
                                    builder.setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dismiss();
                                                    try {
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                                        + getPackageName()));
                                                        // Opens this package's store page and closes the
                                                        // screen; if no activity can open it, a toast
                                                        // appears and the screen stays.
                                                        startActivity(intent);
                                                        finish();
                                                    } catch (Exception e) {
                                                        toast(getString(R.string.unable_to_connect));
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    builder.setNegativeButton(getString(R.string.remind_later),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dismiss();
                                                    // Remind later only closes the dialog; the same
                                                    // prompt returns on the next loadDailyReport.
                                                    dialog.cancel();
                                                }
                                            });
                                    builder.create();
                                    builder.show();
                                } else if (versionDetail.getData().getStatus() == 3) {
                                    android.app.AlertDialog alertDialog;
                                    alertDialog = new android.app.AlertDialog.Builder(
                                            DailyReportActivity.this).create();
                                    alertDialog
                                            .setMessage(getString(R.string.new_version_available));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(getString(R.string.update),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    try {
                                                        Intent intent = new Intent(
                                                                Intent.ACTION_VIEW,
                                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                                        + getPackageName()));
                                                        startActivity(intent);
                                                        finish();
                                                    } catch (Exception e) {
                                                        toast("Unable to Connect Try Again...");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                    alertDialog.show();
                                }
                            } else if (versionDetail.getStatus().equalsIgnoreCase("Error")) {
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
     * On API 23 and later, an app not exempt from battery optimization has its stored flag reset
     * to 0, and the prompt shows while the flag is 0. Tapping the button sets the flag to 1 and
     * asks for exemption only when still needed. Example: an exempt app with flag 0 still sees the
     * prompt once; the tap stores 1 and opens nothing.
     */
    private void checkWhiteListPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = getPackageName();
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations(packageName))
                session.setWhitelistPermission(0);
            final String pkg = packageName;
            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(DailyReportActivity.this).create();
            alertDialog
                    .setMessage(getString(R.string.bat_settings));
            // Not cancelable and has one button, so the only way out is the request path.
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.whitelist_supersales),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                if (Build.VERSION.SDK_INT > 22) {
                                    session.setWhitelistPermission(1);
                                    if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                                        @SuppressLint("BatteryLife")
                                        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + pkg));
                                        startActivity(intent);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            if (session.getWhitelistPermission() == 0)
                alertDialog.show();
        }
    }

    /**
     * Asks the user to update Play services; the store app is tried through the market scheme
     * first, and the web store page is used when no app handles that scheme.
     */
    void askForGoolePlayServiceUpdate() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                this);
        builder.setTitle("");
        builder.setMessage(getString(R.string.update_google_play_service));
        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        builder.show();
    }

    /**
     * For menu slots 1 to 21 (skipping 0, 15 and 20) a matching key retitles the options item and
     * a flag of 0 removes it; slot 68 retitles the profile item when the list is long enough. It
     * needs the menu field set and at least 22 entries.
     */
    private void setCustomMenu() {
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }

        if (customMenu != null) {
            // This local list hides the field of the same name and is read fresh from customMenu.
            ArrayList<MenuList> menuList = customMenu.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < 22; i++) {
                    if (i == 0) {

                    } else if (i == 1) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLead")) {
                            menu.findItem(R.id.action_leads).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leads);
                            }
                        }
                    } else if (i == 2) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainOrder")) {
                            menu.findItem(R.id.action_orders).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_orders);
                            }
                        }
                    } else if (i == 3) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainTracking")) {
                            menu.findItem(R.id.action_tracking).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_tracking);
                            }
                        }
                    } else if (i == 4) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainAttendance")) {
                            menu.findItem(R.id.action_attendance).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance);
                            }
                        }
                    } else if (i == 5) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLeave")) {
                            menu.findItem(R.id.action_leave).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leave);
                            }
                        }
                    } else if (i == 6) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainExpense")) {
                            menu.findItem(R.id.action_expense).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_expense);
                            }
                        }
                    } else if (i == 7) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainActivity")) {
                            menu.findItem(R.id.action_activity).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_activity);
                            }
                        }
                    } else if (i == 8) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainKnowledgeCenter")) {
                            menu.findItem(R.id.action_knowledge_center).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_knowledge_center);
                            }
                        }
                    } else if (i == 9) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainColdCalling")) {
                            menu.findItem(R.id.action_cc).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_cc);
                            }
                        }
                    } else if (i == 10) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainProposal")) {
                            menu.findItem(R.id.action_proposal).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_proposal);
                            }
                        }
                    } else if (i == 11) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainInvoice")) {
                            menu.findItem(R.id.action_invoice).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_invoice);
                            }
                        }
                    } else if (i == 12) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLocateCustomer")) {
                            menu.findItem(R.id.action_beat).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_beat);
                            }
                        }
                    } else if (i == 13) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainSalesTarget")) {
                            menu.findItem(R.id.action_st).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_st);
                            }
                        }
                    } else if (i == 14) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainDailySalesPlan")) {
                            menu.findItem(R.id.action_sales_plan).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_sales_plan);
                            }
                        }
                    } else if (i == 15) {

                    } else if (i == 16) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainCustomerVendor")) {
                            menu.findItem(R.id.action_people).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_people);
                            }
                        }
                    } else if (i == 17) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainProducts")) {
                            menu.findItem(R.id.action_product).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_product);
                            }
                        }
                    } else if (i == 18) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainReports")) {
                            menu.findItem(R.id.action_reports).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_reports);
                            }
                        }
                    } else if (i == 19) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainAttendanceSettings")) {
                            menu.findItem(R.id.action_attendance_settings).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance_settings);
                            }
                        }
                    } else if (i == 20) {

                    } else if (i == 21) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainOutcomeManagement")) {
                            menu.findItem(R.id.action_outcome_management).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_outcome_management);
                            }
                        }
                    }
                }
                // Slot 68 is read only when it exists, and it only changes the title; its
                // visibility flag is not checked.
                if (menuList.size() > 68) {
                    if (menuList.get(68).getMenuValue().equalsIgnoreCase("mainProfile")) {
                        menu.findItem(R.id.action_master).setTitle("" + menuList.get(68).getMenuLocalText());
                    }
                }
            }

        }
    }

    /*KPI*/

    Dialog dialogKPI;

    /**
     * selectedMonth is 1 to 12 and selectedYear a calendar year, both sent to the KPI request,
     * where 0 means not yet chosen; selectedYearPosition is the year spinner index used to reopen
     * the dialog on the same year.
     */
    private int selectedMonth = 0, selectedYear = 0, selectedYearPosition = 0;

    /**
     * isFirst true is used for automatic loads and the FAB; false is used from the dialog's done
     * button, where the open dialog closes before a new one opens and an error toast is shown.
     * Offline, nothing happens and no message appears.
     */
    public void checkKPI(boolean isFirst) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");

                // Month and year are sent as stored, so the first request after launch sends 0 for
                // both.
                Call<SplashScreenKPIResult> call = RetrofitClient.getSalesProLongTask(getApplicationContext()).getSplashScreenData(selectedMonth, selectedYear,
                        session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SplashScreenKPIResult>() {

                    @Override
                    public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                        SplashScreenKPIResult splashScreenResult = response.body();
                        if (splashScreenResult != null) {
                            if (splashScreenResult.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                // A reload closes the old dialog before showKPIDialog builds a new
                                // one, so two KPI dialogs never stack.
                                if (!isFirst) {
                                    if (dialogKPI != null)
                                        if (dialogKPI.isShowing())
                                            dialogKPI.dismiss();
                                }
                                // The dialog opens only when business group rows exist; otherwise
                                // the server message is toasted.
                                if (splashScreenResult.getData().getTotalSelloutByBusinessGroupValue() != null && splashScreenResult.getData().getTotalSelloutByBusinessGroupValue().size() > 0) {
                                    showKPIDialog(splashScreenResult.getData());
                                } else {
                                    toast("" + splashScreenResult.getMessage());
                                }
                            } else if (splashScreenResult.getStatus().equalsIgnoreCase("Error")) {
                                if (!isFirst) {
                                    toast("" + splashScreenResult.getMessage());
                                    if (dialogKPI != null && dialogKPI.isShowing()) {
                                        dialogKPI.dismiss();
                                    }
                                }
                            }

                        }
                        dismiss();

                    }

                    @Override
                    public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                        dismiss();
                        // On failure a reload closes the open dialog, while a first load stays
                        // silent.
                        if (!isFirst) {
                            if (dialogKPI != null && dialogKPI.isShowing()) {
                                dialogKPI.dismiss();
                            }
                        }

                    }
                });
            }
        } catch (Exception e) {
            Log.e("DashBoard", "checkKPI==> " + e);
            dismiss();
            if (!isFirst) {
                if (dialogKPI != null && dialogKPI.isShowing()) {
                    dialogKPI.dismiss();
                }
            }
        }
    }

    /**
     * A new non-cancelable dialog is built each time, so only the close button or a reload
     * dismisses it; the spinners are set again from the stored selection fields.
     */
    private void showKPIDialog(SplashScreenKPIData data) {
        dialogKPI = new Dialog(this);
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


        String[] monthArray = new String[]{"January", "Feburary", "March", "April", "May", "June"
                , "July", "August", "September", "October", "November", "December"};
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.custom_dropdown_text, monthArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_month.setAdapter(adapter);
        // Calendar.MONTH is 0-based and matches the spinner index directly; selectedMonth is
        // 1-based, so 3 selects index 2, the third entry.
        int currentMonthValue = Calendar.getInstance().get(Calendar.MONTH);
        if (selectedMonth == 0) {
            spin_month.setSelection(currentMonthValue);
        } else {
            spin_month.setSelection(selectedMonth - 1);
        }
        spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                // Stores the month as 1 to 12: spinner position 0 gives 1.
                selectedMonth = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Lists 11 years from five before to five after the current year; with no stored choice,
        // index size minus 6 = 5 selects the current year.
        ArrayList<String> yearList = new ArrayList<>();
        int year = java.util.Calendar.getInstance().get(Calendar.YEAR);
        int minYear = year - 5;
        int maxYear = year + 5;
        for (int i = minYear; i <= maxYear; i++) {
            yearList.add(Integer.toString(i));
        }
        ArrayAdapter adapterYear = new ArrayAdapter(this, R.layout.custom_dropdown_text, yearList);
        adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_year.setAdapter(adapterYear);
        if (selectedYear == 0) {
            spin_year.setSelection(yearList.size() - 6);
        } else {
            spin_year.setSelection(selectedYearPosition);
        }

        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {
                // The year is parsed from the spinner text, and the position is kept so the next
                // dialog can select the same row.
                selectedYear = Integer.parseInt(spin_year.getItemAtPosition(position).toString());
                selectedYearPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the current spinner choices; a success replaces this dialog with a
                // new one.
                checkKPI(false);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKPI.dismiss();
            }
        });
        // The total is the sum of getTotalSellout over all business group rows, shown with two
        // decimals; for example 10.5 and 4.25 give "14.75".
        double tot = 0.0;
        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            if (ll_product.getChildCount() > 0) {
                // The dialog is newly inflated, so this only matters if the layout already has
                // child rows.
                ll_product.removeAllViews();
            }
            for (int i = 0; i < data.getTotalSelloutByBusinessGroupValue().size(); i++) {
                addViewForKPIProducts(ll_product, data.getTotalSelloutByBusinessGroupValue().get(i));
                tot += data.getTotalSelloutByBusinessGroupValue().get(i).getTotalSellout();
            }
        }
        txt_total.setText("" + UIUtils.customDecimalConverter("#0.00", tot));
        txt_emp_code.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));

        txt_effective_reach.setText("" + data.getEffectiveReachValue());

        // The reach labels use the current calendar year and the one before it, not the year
        // picked in the spinner.
        txt_year1.setText(Html.fromHtml("<b>Reach - </b>" + year));
        txt_reach_year1.setText("" + data.getCurrentYearReachValue());

        txt_year2.setText(Html.fromHtml("<b>Reach - </b>" + (year - 1)));
        txt_reach_year2.setText("" + data.getLastYearReachValue());

        dialogKPI.show();
    }

    /**
     * Inflates one row with no parent and fills it with "BG - description" and the formatted
     * sellout, then appends it to ll_product.
     */
    private void addViewForKPIProducts(LinearLayout ll_product, SplashScreenBGData data) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_kpi_products, null);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        TextView txt_amount = (TextView) view.findViewById(R.id.txt_amount);
        txt_name.setText(data.getBG() + " - " + data.getDescr());
        txt_amount.setText("" + UIUtils.customDecimalConverter("#0.00", data.getTotalSellout()));
        ll_product.addView(view);
        ll_product.requestFocus();
    }
}
