package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabDashboardAdapter;
import bigbang.mobapp.supersales.fragments.VisitTypeSelectionFragment;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.DailyReport;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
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
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This is the main screen activity of the application. The screen contains - Dashboard Details and tasks list.
 */
public class DashboardActivity extends MainNavigationActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills every annotated view field here from the inflated
     * dashboard layout, so no method may use these fields before that call has run.
     */
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;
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
     * The field named fab_activity is bound to the fab_proposal view id. addProposal handles its
     * click, and the two + menu builders in onCreate take its title from menu position 32 or 26.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;
    /**
     * Row holding the attendance button and status text. onCreate makes it visible when roleID is
     * 7 and sets it to GONE for every other role.
     */
    @BindView(R.id.checkinRL)
    RelativeLayout checkinRL;
    /**
     * The attendance flow treats this button's current text as its state. checkInButtonClick takes
     * the check-in label to mean the next action is a check-in. Every success path rewrites the
     * text, background and click listener together so they stay in step.
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    /**
     * Holds the dashboard day as "dd MMM yyyy" text. Every report load converts this text with
     * UIUtils.changeDateFormat, so the text is the single source of the selected day.
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    /**
     * Status icon next to the button: a done icon after a check-in and an error icon after a
     * check-out or while checked out.
     */
    @BindView(R.id.error)
    ImageView imgError;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Built again on every getReport call with a new date, so the tab fragments and tab views
     * always belong to the latest load.
     */
    private CustomTabDashboardAdapter adapter;
    /**
     * US-locale "dd MMM yyyy" formatter shared by onCreate, onResume and the date-picker
     * callbacks. The fixed locale keeps month abbreviations in one form, so the text etDate shows
     * can be parsed back.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Built once in setDailyDate and only shown from onClick when the calendar button is tapped.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Static, so it outlives this activity instance within the process. It becomes true when the
     * user picks a day. While it is true, onResume keeps the picked day instead of resetting to
     * today, and it skips the report reload when the visit-module setting has not changed.
     */
    public static boolean isDashboardCalendarDateSet = false;
    private Menu menu; //Added for custom menu settings
    /**
     * Static day used to seed the date picker. It is always set to 10:00 AM of the day shown in
     * etDate, which keeps it within that calendar day.
     */
    public static DateTime date;

    /**
     * Written by onNewIntent: all three flags become false when the new intent carries a "from"
     * extra and true when it does not.
     */
    public static boolean isHomeVisit;
    public static boolean isHomeLead;
    public static boolean isHomeOrder;
    public static int curPosition = 0;
    public DailyReport dailyReport;
    /**
     * Decides the route in callOnlineAttendanceAPICall: true sends the check-in path and false the
     * check-out path. checkInButtonClick sets it from the button text before each attempt.
     */
    boolean isCheckIn = true;
    /**
     * Location type of the saved default location, parsed in checkInButtonClick and defaulting to
     * 1 until then. Types 4 and 7 skip the radius check and send AddressMasterID 0; type 8
     * requires permission to check in from home.
     */
    int Type = 1;
    /**
     * This id and addressMasterId come from the saved default location and are sent with every
     * check-in and check-out, online or offline.
     */
    int clientVendorId = 0;
    int addressMasterId = 0;
    /**
     * Single timer, used only to restore the button's click listener 2000 ms after an attendance
     * request starts.
     */
    Timer timer = new Timer();
    /**
     * Back-press counter: 0 means the next back press only shows a hint, 1 means the next one
     * finishes the activity. onResume sets it back to 0.
     */
    private int counter = 0;
    /**
     * Visit-module flag (0 or 1) recorded by the last getReport. onResume compares the current
     * setting with it to decide whether the tabs must be rebuilt.
     */
    private int visitValue = 0; //For sync the visit from dashboard
    /**
     * Custom menu settings loaded from the session. menuList and tabList below are read from it by
     * fixed position, so both lists are indexed, not searched.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<TabList> tabList = new ArrayList<>();
    /**
     * Tabs that are actually shown, copied in onCreate from tabList positions 0 to 2 when they are
     * visible, each with its own icon; getReport passes this list to the adapter.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    /**
     * Month and year chosen in the KPI dialog and sent by checkKPI. A value of 0 means nothing has
     * been chosen yet. selectedMonth runs from 1 to 12, and selectedYearPosition is the year
     * spinner's index, kept so the dialog can select the same year when it is opened again.
     */
    private int selectedMonth = 0, selectedYear = 0, selectedYearPosition = 0;
    /**
     * Current device position. The pair 0,0 is treated everywhere as "no location yet" and blocks
     * attendance.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Work-location coordinates kept as text from the default location. CalculationByDistance
     * parses them, so they must stay numeric strings.
     */
    private String selectedLatitude = "0.0", selectedLongitude = "0.0";
    /**
     * The KPI dialog shown last. A request with isFirst false dismisses it before a new one is
     * shown or when the request fails.
     */
    Dialog dialogKPI;

    /**
     * Broadcast receiver for get user current location for Check - IN or Check -Out
     */
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        // Receives the position sent for a check-in or check-out: "lat" and "lng" arrive as string
        // extras, and the receiver then starts the attendance flow straight away.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String Lalitude = intent.getExtras().getString("lat");
                String Longitude = intent.getExtras().getString("lng");

                // An empty or absent extra keeps the previous coordinate. A non-numeric one
                // throws, the catch below logs it, and checkInButtonClick is then skipped.
                if (Lalitude != null && Lalitude.length() > 0)
                    latitude = Double.parseDouble(Lalitude);

                if (Longitude != null && Longitude.length() > 0)
                    longitude = Double.parseDouble(Longitude);

                // Starts the same path as tapping the button, using the coordinates just stored.
                checkInButtonClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Broadcast receiver for location updates used by the attendance
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Updates are applied only while UIUtils.isLocationTime allows. Outside that
                // window the stored position is left as it was.
                if (UIUtils.isLocationTime(getApplicationContext())) {
                    // Reads the Location object under the service's extra key. If it is absent,
                    // the null dereference is caught below and the update is dropped.
                    Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");

                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("Broadcast", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "BroadcastReceiverLocation", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Converts a local date time (yyyy/MM/dd HH:mm:ss) to UTC
     */
    static String locatToUTC(String localDateTime) {
        // Parses the "yyyy/MM/dd HH:mm:ss" text in the device zone, formats the same instant in
        // UTC, and returns that UTC wall time in the same pattern. For example, a local 10:00:00
        // on a UTC+5:30 device comes back as 04:30:00. If the text cannot be parsed, the result is
        // an empty string.
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date localDate = localFormat.parse(localDateTime);
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // utcFormat gives the UTC wall-clock text. new Date(String) reads that text back, and
            // localFormat writes it out again, so the output is the UTC time in the input pattern.
            return localFormat.format(new Date(utcFormat.format(localDate)));
        } catch (Exception e) {
            e.printStackTrace();
            // Callers put this result straight into the checkInTime and checkOutTime fields and
            // the session, so a parse failure sends an empty time.
            return "";
        }
    }

    @Override
    public void onLocationDialogResponse(String response) {
        // A cancelled location prompt first counts a try through addTotlaTry and then shows the
        // prompt again. SUCCESS and RESULT_OK only log, and any other response is ignored.
        switch (response) {
            case "SUCCESS":
            case "RESULT_OK":
                Log.i("response", response);
                break;
            case "RESULT_CANCELED": //Ask again for location
                addTotlaTry();
                callLocationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * This is the main screen call when user successfully login at the same time this screen to invoke the Landing screen.
     *
     * @param savedInstanceState - Object of Bundle
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The content must be inflated and added before ButterKnife.bind, the
        // date must be set before setDailyDate, and visibleTabs must be filled before getReport
        // builds the adapter.
        super.onCreate(savedInstanceState);
        //Inflate and add our layout to the drawer
        View contentView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_dashboard, null, false);
        // The dashboard layout is inserted as the first child of the inherited drawer. Only after
        // this does ButterKnife.bind on the next line find the bound ids.
        drawer.addView(contentView, 0);
        ButterKnife.bind(this);

        setActionBarDetail(getString(R.string.dashboard), false);

        // With fine-location permission the LocationService starts now. Otherwise permission is
        // requested with request code 1; that result is not handled in this method, so the service
        // does not start on this pass.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            startService(new Intent(this, LocationService.class));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Seeds the shared coordinates from the session's last known position, but only inside the
        // location-time window; outside it they stay at 0,0 until a broadcast arrives.
        if (UIUtils.isLocationTime(getApplicationContext())) {
            latitude = session.getLatitude();
            longitude = session.getLongitude();
        }


        if (session.getRoleID() == 7) {
            checkinRL.setVisibility(View.VISIBLE);
        } else {
            checkinRL.setVisibility(View.GONE);
        }

        // Today is written into etDate, and the static date is then derived from that text, so
        // both describe the same day.
        dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        // TYPE_NULL stops the soft keyboard from appearing, so the day can only change through the
        // date picker.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        Calendar calendar = Calendar.getInstance();
        String selectedDate = dateFormatter.format(calendar.getTime());
        etDate.setText(selectedDate);

        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));

        // The day is parsed at 10:00 AM, for example "05 Mar" text becomes 10:00 on that day; only
        // its year, month and day are used later to seed the picker.
        date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " " + "10:00 AM");

        setDailyDate();

        // Caches the lower-level users in the session; the tracking menu rules in
        // onCreateOptionsMenu and onOptionsItemSelected read that cache.
        getLowerUsers();

        // menuList is replaced whenever custom settings exist, but tabList only when the stored
        // tab list is non-empty; otherwise the empty default stays and no tabs are added below.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();

            if (customMenu != null)
                menuList = customMenu.getMenuList();

            if (this.customMenu.getTabList() != null && this.customMenu.getTabList().size() > 0)
                this.tabList = customMenu.getTabList();
        }

        if (session.getAdvanceSettings() != null) {
            // When visits are shown on the home screen and roleID is below 9, the + menu is built
            // from the visit entries at menu positions 28 to 34.
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {

                Boolean isValid=false;
                if (menuList != null && menuList.size() > 0) { //Check for + menu contains or not
                    // Positions 28 to 34 each belong to one button. An entry renames its button
                    // only when its menuValue key matches, and shows it only when isVisible is 1,
                    // so a list shorter than 35 entries cannot be used here.
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) { //Attendance
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }
                        } else if (i == 29) { //Visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
                                fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_visit.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }

                        } else if (i == 30) { //Lead
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }

                        } else if (i == 31) { //+Order
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {
                                fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_so.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }

                        } else if (i == 32) { //+ Activity
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }

                        } else if (i == 33) { //Cold call
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            }

                        }else if (i == 34) { //Joint visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit")) {
                                // The joint-visit button is considered only for roleID 7; for
                                // other roles its title and visibility stay as they were.
                                if (session.getRoleID() == 7) { //Visible for Zone manager only
                                    fab_joint_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_joint_visit.setVisibility(View.VISIBLE);
                                        isValid = true;
                                    }
                                }
                            }

                        }
                    }

                    // The KPI button depends only on the advanced setting, not on the menu list,
                    // and it alone is enough to make the + menu appear.
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                        isValid = true;
                    }

                    // The floating menu container is shown only if at least one entry became
                    // visible. If none did, the + button stays as the layout left it.
                    if(isValid)
                        findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                } else { //If menu list not contains
                    // With no menu list, fixed English titles are used and every visit button
                    // except joint visit is shown; joint visit still depends on roleID 7.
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
                    fab_so.setVisibility(View.VISIBLE);
                    fab_activity.setVisibility(View.VISIBLE);
                    fab_cc.setVisibility(View.VISIBLE);
                    fabMenu.setVisibility(View.VISIBLE);

                    if (session.getRoleID() == 7) { //Visible for Zone manager only
                        fab_joint_visit.setVisibility(View.VISIBLE);
                    }

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                        fab_kpi.setVisibility(View.VISIBLE);
                }

            } else { //If visit menu on home screen is off from Advance setting
                // With visits off the home screen, positions 22 to 27 drive the buttons. Here a
                // key that does not match shows the button anyway, unlike the visit branch, where
                // a mismatch leaves it hidden.
                Boolean isValid=false;
                if (menuList != null && menuList.size() > 0) { //Check for + menu contains or not
                    for (int i = 22; i < 28; i++) {
                        if (i == 22) { //Attendance
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_attendance.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            } else {
                                fab_attendance.setVisibility(View.VISIBLE);
                            }

                        } else if (i == 23) { //Visit
                            // The visit button (position 23) and the order button (position 25)
                            // are handled only for roleID below 9; higher roles leave them as the
                            // layout set them.
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
                                    fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_visit.setVisibility(View.VISIBLE);
                                        isValid = true;
                                    }
                                } else {
                                    fab_visit.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (i == 24) { //Lead
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
                                fab_lead.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_lead.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            } else {
                                fab_lead.setVisibility(View.VISIBLE);
                            }

                        } else if (i == 25) { //+Order
                            if (session.getRoleID() < 9) {
                                if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
                                    fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
                                    if (menuList.get(i).getIsVisible() == 1) {
                                        fab_so.setVisibility(View.VISIBLE);
                                        isValid = true;
                                    }
                                } else {
                                    fab_so.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (i == 26) { //+ Activity
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
                                fab_activity.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_activity.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            } else {
                                fab_activity.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 27) { //Cold call
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
                                fab_cc.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_cc.setVisibility(View.VISIBLE);
                                    isValid = true;
                                }
                            } else {
                                fab_cc.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
                        fab_kpi.setVisibility(View.VISIBLE);
                        isValid = true;
                    }
                    if(isValid)
                        findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);

                } else {
                    // No menu list: all six buttons and the container are shown, and the KPI
                    // button follows its setting.
                    findViewById(R.id.fab_attendance).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
                    findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
                    findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);

                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                        fab_kpi.setVisibility(View.VISIBLE);
                }
            }
        }

        // This block works only if the options menu already exists. onCreateOptionsMenu and
        // onResume apply the same visit rule whenever the menu is present.
        if (menu != null) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) { //Remove Visits Menu
                Log.e("Dashboard", "remove Visits option");
                if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1)
                    menu.findItem(R.id.action_visit).setVisible(false);

                findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }

        // The order-button rule applies only when visits are not on the home screen. A
        // DisableOrderFromPlusMenu value of 1 hides the button; any other value shows it,
        // overriding the menu-list choice above.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) { //If visit menu on home screen is off from Advance setting
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }
        }

        // This runs last, so DisableVisitFromPlusMenu decides fab_visit's final visibility,
        // overriding both the menu-list loops and the visit-module rule above.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) { //Do hide the visit menu from + menu
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        }

        // Only roles below 8 get the version check, the Google Play services prompt, the
        // battery-whitelist prompt (roleID 7 with manager working-hours tracking) and the first
        // KPI fetch.
        if (session.getRoleID() < 8) {
            checkVersion();

            // A registration id shorter than 5 characters is taken to mean the device could not
            // register, and the user is asked to update Google Play services.
            if (session.getRegisterId().length() < 5) {
                askForGoolePlayServiceUpdate();
            }

            if (session.getRoleID() == 7) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerWorkingHoursTracking() == 1) {
                    checkWhiteListPermission();
                }
            }

            if(session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen()==1){
                // isFirst true: if the fetch reports an error, no toast is shown and nothing is
                // closed, so opening the dashboard stays quiet.
                checkKPI(true);
            }
        }

        // Positions 0, 1 and 2 of tabList map to the visit, lead and order tabs with fixed icons.
        // Each tab is copied only when isVisible is 1, so the list must hold at least three
        // entries.
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < 3; i++) {

                if (i == 0) { //Visits

                    if (this.tabList.get(0).getIsVisible() == 1) {

                        TabList tab = new TabList();
                        tab.setMenuID(this.tabList.get(0).getMenuID());
                        tab.setMenuLocalText(this.tabList.get(0).getMenuLocalText());
                        tab.setMenuLocalIcon(R.drawable.ic_tab_visit);

                        visibleTabs.add(tab);
                    }


                } else if (i == 1) { //Leads

                    if (this.tabList.get(1).getIsVisible() == 1) {

                        TabList tab = new TabList();
                        tab.setMenuID(this.tabList.get(1).getMenuID());
                        tab.setMenuLocalText(this.tabList.get(1).getMenuLocalText());
                        tab.setMenuLocalIcon(R.drawable.ic_tab_lead);
                        visibleTabs.add(tab);
                    }


                } else if (i == 2) { //Orders

                    if (this.tabList.get(2).getIsVisible() == 1) {

                        TabList tab = new TabList();
                        tab.setMenuID(this.tabList.get(2).getMenuID());
                        tab.setMenuLocalText(this.tabList.get(2).getMenuLocalText());
                        tab.setMenuLocalIcon(R.drawable.ic_tab_order);
                        visibleTabs.add(tab);
                    }


                }
            }
        }


        //Add dividers between the tabs
        View viewGroup = tabLayout.getChildAt(0);
        // The tab strip's first child is its LinearLayout of tabs; when it is one, a 1-pixel
        // divider in the divider colour, padded by 10, is drawn between tabs.
        if (viewGroup instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) viewGroup;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(1, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);
        }

        // Builds the adapter from visibleTabs for the day in etDate and highlights tab 0; the page
        // listener below relies on the adapter existing.
        getReport(UIUtils.changeDateFormat(etDate.getText().toString())); //Added to set the tabs and tabs icon

        // Swiping to a page redraws every tab so that only the selected one shows its highlighted
        // view.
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
    }

    @OnClick(R.id.fab_visit)
    @Optional
    public void addVisit() {
        // Each + handler collapses the floating menu before acting, so it does not stay open
        // behind the next screen.
        fabMenu.collapseImmediately();
        // getAdvanceSettings is read here without a null check, so this handler expects advanced
        // settings to be in the session.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            final Intent CreateDocument = new Intent(DashboardActivity.this, AddUnplannedVisitActivity.class);
            CreateDocument.putExtra("Edit", "no");
            CreateDocument.putExtra("visit_detail", "");
            startActivity(CreateDocument);
        } else {

            // For roles below 8 with the visit module off, the tap only hides the visit button and
            // opens nothing.
            if (session.getRoleID() < 8 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) { //Remove Visit +add menu
                findViewById(R.id.fab_visit).setVisibility(View.GONE);

            } else {

                //Add menu for visit selection dialog

                ArrayList<SiteSelectionPojo> selectedList = new ArrayList<>();


                // Builds the choices for the visit-type dialog from positions 28 to 34. Position
                // 31, the corporate meeting, is never offered, and joint visit is added only for
                // roleID 7. An entry is listed only when its key matches and isVisible is 1.
                if (menuList != null && menuList.size() > 0) { //Check for + menu contains or not
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) { //Planned visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && menuList.get(i).getIsVisible() == 1)
                                selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));

                        } else if (i == 29) { //Cold call visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && menuList.get(i).getIsVisible() == 1)
                                selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));

                        } else if (i == 30) { //Direct visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && menuList.get(i).getIsVisible() == 1)
                                selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));

                        } else if (i == 31) { //Corporate meeting is not listed


                        } else if (i == 32) { //Manual visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && menuList.get(i).getIsVisible() == 1)
                                selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));

                        } else if (i == 33) { //Beat plan
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && menuList.get(i).getIsVisible() == 1)
                                selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));


                        }else if (i == 34) { //Add joint visit
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(i).getIsVisible() == 1) {
                                if (session.getRoleID() == 7) //Applicable for Zonemanager for Joint visit creation
                                    selectedList.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }

                    }
                }


                // With no allowed visit types the tap does nothing; otherwise the selection dialog
                // gets both the choices and the full menu list.
                if (selectedList.size() > 0) { //Show visit selection dialog

                    VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(selectedList, menuList);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                    // Any dialog still registered under the same tag is removed in the same
                    // transaction, so two selection dialogs never stack. The transaction goes on
                    // the back stack so that Back closes it.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                    if (prev != null) {
                        transaction.remove(prev);
                    }

                    transaction.addToBackStack(null);
                    visitTypeSelectionFragment.show(transaction, "VisitTypeSelectionFragment");

                }
            }
        }
    }

    @OnClick(R.id.fab_cc)
    @Optional
    public void addColdCall() {
        fabMenu.collapseImmediately();
        // Visits on the home screen turn this button into the beat-plan assignment screen;
        // otherwise it opens a new cold call with edit "no" and an empty ID.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AssignBeatPlanActivity.class);
        } else {
            Intent mainIntent = new Intent(DashboardActivity.this, ColdCallingActivity.class);
            mainIntent.putExtra("cold_calling_edit", "no");
            mainIntent.putExtra("ID", "");
            startActivity(mainIntent);
        }
    }

    @OnClick(R.id.fab_attendance)
    @Optional
    public void attendance() {
        fabMenu.collapseImmediately();
        // The same button opens a new planned visit when visits are on the home screen, and the
        // attendance screen otherwise.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            final Intent CreatePlannedVisit = new Intent(DashboardActivity.this, AddPlannedVisitActivity.class);
            CreatePlannedVisit.putExtra("Edit", "no");
            CreatePlannedVisit.putExtra("visit_detail", "");
            startActivity(CreatePlannedVisit);

        } else {
            startActivity(AttendanceActivity.class);
        }
    }

    @OnClick(R.id.fab_so)
    @Optional
    public void addSO() {
        fabMenu.collapseImmediately();
        // Opens a corporate meeting when visits are on the home screen, and a new sales order
        // otherwise.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddMeetingActivity.class);
        } else {
            Intent iso = new Intent(DashboardActivity.this, AddEditSalesOrderActivity.class);
            startActivity(iso);
        }
    }

    @OnClick(R.id.fab_proposal)
    @Optional
    public void addProposal() {
        fabMenu.collapseImmediately();
        // Opens a manual visit when visits are on the home screen, and a new activity otherwise.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(ApplyManualVisitActivity.class);
        } else {
            Intent iLead = new Intent(DashboardActivity.this, AddActivityActivity.class);
            startActivity(iLead);
        }
    }

    @OnClick(R.id.fab_lead)
    @Optional
    public void addLead() {
        fabMenu.collapseImmediately();
        // Opens a direct visit check-in when visits are on the home screen, and a new lead with
        // edit "no" otherwise.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            final Intent CreateDocument = new Intent(DashboardActivity.this, AddDirectVisitActivity.class);
            CreateDocument.putExtra("Edit", "no");
            CreateDocument.putExtra("visit_detail", "");
            startActivity(CreateDocument);
        } else {
            Intent iLead = new Intent(DashboardActivity.this, AddEditLeadActivity.class);
            iLead.putExtra("lead_edit", "no");
            iLead.putExtra("lead_detail", "");
            startActivity(iLead);
        }
    }

    @OnClick(R.id.fab_joint_visit)
    @Optional
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        // Acts only when visits are on the home screen; in the other layout the button just
        // collapses the menu.
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddJointCallingVisitActivity.class);
        }
    }

    @OnClick(R.id.fab_kpi)
    @Optional
    public void addKPIData() {
        fabMenu.collapseImmediately();
        // Passes true, as onCreate does, so an error status is not toasted and no earlier dialog
        // is closed.
        checkKPI(true);

    }

    @OnClick(R.id.tv_refresh)
    @Optional
    public void refresh() {
        fabMenu.collapseImmediately();
        // Rebuilds the tabs for the day currently in etDate, keeping a day the user picked.
        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume re-arms the two-press exit, so a hint shown before leaving the screen does
        // not count.
        counter = 0;
        session = new SessionManager(DashboardActivity.this);

        // Both receivers are registered as not exported, so only broadcasts from inside the app
        // reach them; they are registered again on every resume, and unregistered on every pause.
        UIUtils.registerReceiver(this, broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        UIUtils.registerReceiver(this, broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));

        // Without a user-picked day the screen returns to today on each resume, and the static
        // date follows the text.
        if (!isDashboardCalendarDateSet) {
            Calendar calendar = Calendar.getInstance();
            String selectedDate = dateFormatter.format(calendar.getTime());
            etDate.setText(selectedDate);
            date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " " + "10:00 AM");
        }

        // For roleID 7 the visit-module setting is applied on every resume: module 0 hides the +
        // visit button and the visit menu item, and otherwise they come back according to menu
        // positions 23 and 0.
        if (session.getRoleID() == 7) {

            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) { //Remove Visit +add menu
                findViewById(R.id.fab_visit).setVisibility(View.GONE);

                if (menu != null) {
                    if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1)
                        menu.findItem(R.id.action_visit).setVisible(false);
                }

            } else {
                if (menuList != null && menuList.size() > 0 && menuList.get(23).getIsVisible() == 1) { //If Menu settings is On then display icon
                    findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                }

                if (menu != null) {
                    if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1)
                        menu.findItem(R.id.action_visit).setVisible(true);
                }
            }


        }


        // Reload rule: an unchanged visit-module value reloads only when no day is pinned, while a
        // changed value always reloads. For example, if visitValue was 1 and the setting is now 0,
        // the tabs are rebuilt even for a picked day.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitModule() == visitValue) {
                if (!isDashboardCalendarDateSet)
                    getReport(UIUtils.changeDateFormat(etDate.getText().toString()));

            } else {
                getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
            }
        }


        // Roles 7, 8 and 9 start the user-tracking and heartbeat receivers on every resume.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {  //Added to start receiver for user tracking
            UIUtils.registerUserTrackingReceiver(this);
            UIUtils.registerHeartbeatReceiver(this); //Start Broadcast receiver for heartbeat
        }

        // Queued offline work is pushed by starting SyncService whenever the session says a sync
        // is pending.
        if (session.isSyncRequire()) {
            Intent intent = new Intent(DashboardActivity.this, SyncService.class);
            startService(intent);
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) { //If visit menu on home screen is off from Advance setting
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                findViewById(R.id.fab_so).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }
        }

        // As in onCreate, this visit-button rule runs after the roleID 7 block, so it decides the
        // button's final visibility. The attendance button is redrawn from session state right
        // after it.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) { //Do hide the visit menu from + menu
            findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        }

        ///Code added for Attendance Menu button
        setAttendanceCheckInButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The two receivers that onResume registers, so that they are not held twice on return.
        unregisterReceiver(broadcastReceiverCheckINOUT);
        unregisterReceiver(broadcastReceiverLocation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Collapsing on stop means the + menu is closed when the user returns.
        fabMenu.collapseImmediately();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a hint; the second press since the last resume collapses the
        // menu and finishes. There is no time limit between the two presses.
        if (counter == 0) {
            counter = 1;
            toast(getString(R.string.back_again_msg));
        } else {
            fabMenu.collapseImmediately();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the dashboard menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        // Kept so that onCreate, onResume and the visit action can change menu items later; before
        // this runs the field is null and those blocks skip.
        this.menu = menu; //Added for custom menu setting
        // Custom labels and removals apply only to roles 5, 6 and 7; other roles keep the titles
        // from menu_dashboard.
        if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
            setCustomMenu(); //Method call for custom Menu


        // Roles above 6 lose the settings item and keep attendance settings; roles 6 and below
        // lose attendance settings.
        if (session.getRoleID() > 6) {
            menu.removeItem(R.id.action_settings);
        } else {
            menu.removeItem(R.id.action_attendance_settings);
        }

        // setting is the field getReport fills. Before the first report load it can be null, and
        // then the visit item is left alone.
        if (setting != null && setting.getVisitModule() == 0) {
            menu.findItem(R.id.action_visit).setVisible(false);
        }

        // Tracking is removed for roleID 7 when either of its two flags is 0. With lower users the
        // flags checked are sales-executive and sales-representative tracking, otherwise
        // show-tracking and working-hours tracking. For example, with lower users and flags 1 and
        // 0 the item is removed.
        if (session.getRoleID() == 7) { //Added for Zone Manager
            ArrayList<LowerUserData> lowerUser = session.getLowerUser();
            if (lowerUser != null && lowerUser.size() > 0) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getManagerTrackSalesExecutive() == 0 || session.getAdvanceSettings().getManagerTrackSalesRepresentative() == 0) {
                        menu.removeItem(R.id.action_tracking);
                    }
                }
            } else {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getManagerShowTracking() == 0 || session.getAdvanceSettings().getManagerWorkingHoursTracking() == 0) {
                        menu.removeItem(R.id.action_tracking);
                    }
                }
            }
        } else if (session.getRoleID() == 8) {
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getSalesExecutiveShowTracking() == 0 || session.getAdvanceSettings().getSalesExecutiveWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }
        } else if (session.getRoleID() == 9) {
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getSalesRepresentativeShowTracking() == 0 || session.getAdvanceSettings().getSalesRepresentativeWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every action collapses the + menu first, so the repeated collapse in each case has no
        // further effect.
        fabMenu.collapseImmediately();

        switch (item.getItemId()) {
            case R.id.action_tracking:
                fabMenu.collapseImmediately();
                // Roles 5 and 6 always open the admin tracking view. Role 7 opens it only when a
                // team-tracking flag is 1 and lower users exist, and otherwise gets its own
                // history, as all other roles do.
                if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {

                    if (session.getRoleID() == 7) { //Added for Zone Manager
                        if (session.getAdvanceSettings() != null && (session.getAdvanceSettings().getManagerTrackSalesExecutive() == 1 || session.getAdvanceSettings().getManagerTrackSalesRepresentative() == 1)) {
                            ArrayList<LowerUserData> lowerUser = session.getLowerUser();
                            if (lowerUser != null && lowerUser.size() > 0) {
                                startActivity(TrackingAdminActivity.class);
                            } else {
                                startActivity(TrackingHistoryActivity.class);
                            }
                        } else {
                            startActivity(TrackingHistoryActivity.class);
                        }
                    } else {
                        startActivity(TrackingAdminActivity.class);
                    }
                } else {
                    startActivity(TrackingHistoryActivity.class);
                }

                return true;
            case R.id.action_activity:
                fabMenu.collapseImmediately();
                startActivity(ActivityListActivity.class);
                return true;
            case R.id.action_report:
                fabMenu.collapseImmediately();
                // HomeActivity receives a "goto" extra naming the section to open, "report" here
                // and "salesplan" below.
                startActivity("goto", "report", HomeActivity.class);
                return true;
            case R.id.action_sales_plan:
                fabMenu.collapseImmediately();
                startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.action_attendance:
                fabMenu.collapseImmediately();
                startActivity(AttendanceActivity.class);
                return true;
            case R.id.action_attendance_settings:
                fabMenu.collapseImmediately();
                startActivity(AttendanceSettingsActivity.class);
                return true;
            case R.id.action_expense:
                fabMenu.collapseImmediately();
                startActivity(ExpenseListActivity.class);
                return true;
            case R.id.action_invoice:
                fabMenu.collapseImmediately();
                startActivity(InvoiceListActivity.class);
                return true;
            case R.id.action_st:
                fabMenu.collapseImmediately();
                startActivity(TargetActivity.class);
                return true;
            case R.id.action_visit:
                fabMenu.collapseImmediately();
                // This action only reacts when the visit module is off: it hides the item when
                // menu position 0 is visible and toasts the permission message. Otherwise it just
                // consumes the tap.
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) { //Remove Visit +add menu
                    if (menu != null) {
                        if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1)
                            menu.findItem(R.id.action_visit).setVisible(false);

                        toast(R.string.dont_have_permission_to_see_visit);
                    } else {
                        toast(R.string.dont_have_permission_to_see_visit);
                    }
                }
                return true;
            case R.id.action_people:
                fabMenu.collapseImmediately();
                startActivity(PeopleActivity.class);
                return true;
            case R.id.action_product:
                fabMenu.collapseImmediately();
                // Company type 2 with roles 5 or 6 opens the ProductsManActivity product list;
                // everyone else gets ProductsTradActivity.
                if (session.getCompanyType() == 2 && (session.getRoleID() == 5 || session.getRoleID() == 6))
                    startActivity(ProductsManActivity.class);
                else
                    startActivity(ProductsTradActivity.class);
                return true;
            case R.id.action_notification:
                fabMenu.collapseImmediately();
                startActivity(NotificationsActivity.class);
                return true;

            case R.id.action_cc:
                fabMenu.collapseImmediately();
                startActivity(ColdCallingListActivity.class);
                return true;
            case R.id.action_beat:
                fabMenu.collapseImmediately();
                startActivity(BeatRootActivity.class);
                return true;
            case R.id.action_leave:
                fabMenu.collapseImmediately();
                startActivity(LeaveActivity.class);
                return true;
            case R.id.action_proposal:
                fabMenu.collapseImmediately();
                startActivity(ProposalListActivity.class);
                return true;
            case R.id.action_settings:
                fabMenu.collapseImmediately();

                startActivity(AdvancedSettingsActivity.class);
                return true;
            case R.id.action_reports:
                fabMenu.collapseImmediately();
                startActivity(ReportActivity.class);
                return true;
            case R.id.action_refresh:
                fabMenu.collapseImmediately();
                getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                return true;
            case R.id.action_sync:
                fabMenu.collapseImmediately();
                startActivity(SyncDataActivity.class);
                return true;
            case R.id.action_knowledge_center:
                fabMenu.collapseImmediately();
                startActivity(KnowledgeCenterActivity.class);
                return true;
            case android.R.id.home:
                // The toolbar home button goes through onBackPressed, so it follows the same
                // two-press exit.
                onBackPressed();
                return true;

            case R.id.action_master:
                fabMenu.collapseImmediately();
                startActivity(MastersActivity.class);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Show the current reports
     */
    public void getReport(String Date) {
        // A user id of 0 means no logged-in session, so the screen logs out instead of loading.
        if (session.getUserID() == 0) {
            logoutUser();
        } else {
            // Refreshes the shared setting field and records the visit-module value: a setting of
            // 0 gives 0, any other value or missing settings gives 1. onResume compares against it
            // later.
            setting = session.getAdvanceSettings();
            if (setting != null) {
                if (setting.getVisitModule() == 0)
                    visitValue = 0;
                else
                    visitValue = 1;
            } else {
                visitValue = 1;
            }
            // The "yyyy/MM/dd"-style day is converted to the end-of-day value in UTC that the
            // adapter expects.
            String date = UIUtils.localToUTCWithGMTEndDate(getApplicationContext(), Date);

            // A new adapter replaces the old one, so tab content is rebuilt rather than refreshed;
            // setupWithViewPager then recreates the tabs from it.
            adapter = new CustomTabDashboardAdapter(this, visibleTabs, getSupportFragmentManager(), date);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
            getSupportActionBar().setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.option_menu_color)));

            /**
             * method call to highlight the current tab
             */
            highLightCurrentTab(0);
        }
    }

    private void setDailyDate() {
        // The calendar button goes through this activity's onClick, which shows the dialog built
        // below.
        ibDate.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();

        if (etDate.getText().toString().length() > 0) {

            // The picker opens on the day held in date; Joda months run 1 to 12 and the picker's
            // run 0 to 11, hence the minus one. A pick rewrites etDate, reloads the report and
            // marks the day as user-set.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int month, int day) {
                    // Callbacks that arrive while the picker is not on screen are ignored, so only
                    // a real user choice changes the day.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, day);
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            // Today is the latest day the picker allows, so no future day can be selected.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            // Reached only if etDate were empty: the picker starts on today, and a pick updates
            // the text without reloading the report.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int month, int day) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, day);
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }

    /**
     * on click listener for some view
     *
     * @param v - OBject of View
     */
    @Override
    public void onClick(View v) {
        // Dispatches the two views that use this activity as their listener: the calendar button
        // and the attendance button.
        if (v == ibDate) {
            datePickerDialog.show();
        } else if (v == btn_checkin) {
            checkInButtonClick();
        }
    }

    /**
     * method is use for get-lower user according to role ID and company id
     */
    private void getLowerUsers() {
        // Fetches lower-level users and caches the whole response in the session as JSON. An
        // "Invalid Token" status logs the user out, a network failure is ignored, and without a
        // connection the user only sees a toast.
        if (cd.isConnectingToInternet()) {
            try {
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(9, session.getUserID(), session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult lowerUserResult = response.body();
                            if (lowerUserResult.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    Gson gson = new Gson();
                                    String result = gson.toJson(lowerUserResult);
                                    // The tracking menu rules in onCreateOptionsMenu and
                                    // onOptionsItemSelected read this cached list.
                                    session.setLowerUser(result);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (lowerUserResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                Log.e("Dashboard", "getting Lower Users, error == " + e);
            }
        } else {
            toast("Please check your network connectivity.");

        }

    }

    /**
     * method call for check the version
     */
    public void checkVersion() {
        try {
            // Sends the installed versionName with user id 0 when nobody is logged in. The
            // server's data status chooses the outcome: 1 does nothing, 2 offers an optional
            // update with "remind later", and 3 shows a forced update with only an update button.
            if (cd.isConnectingToInternet()) {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String versionName = pInfo.versionName;
                Log.e("DashBoard", "VersionName==" + versionName);
                Log.e("DashBoard", "pkgName==" + getPackageName());

                int userId = 0;
                if (session.isLoggedIn()) {
                    userId = session.getUserID();
                }
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getVersionDetail
                        ("SalesPro", versionName, userId), new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                        VersionDetails versionDetails = response.body();
                        if (versionDetails != null) {
                            if (versionDetails.getStatus().equalsIgnoreCase("Success")) {
                                if (versionDetails.getData().getStatus() == 1) {

                                } else if (versionDetails.getData().getStatus() == 2) {

                                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(DashboardActivity.this);
                                    alertDialog.setCancelable(false);

                                    alertDialog.setMessage(getString(R.string.new_version_available));
                                    alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            try {
                                                // Both update buttons open this app's store listing
                                                // and finish the dashboard. If no activity can open
                                                // it, a toast reports the error and the screen
                                                // stays.
                                                final String appPackageName = getPackageName();
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {
                                                toast(getString(R.string.unable_to_connect));
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    alertDialog.setNegativeButton(getString(R.string.remind_later), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.create();
                                    alertDialog.show();

                                } else if (versionDetails.getData().getStatus() == 3) {

                                    // This dialog is not cancelable and has a single button, so
                                    // the user can only leave it by going to the update.
                                    android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(DashboardActivity.this).create();
                                    dialog.setMessage(getString(R.string.new_version_available));
                                    dialog.setCancelable(false);
                                    dialog.setButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                final String appPackageName = getPackageName();
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {
                                                toast("Unable to Connect Try Again...");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    dialog.show();
                                }
                            } else if (versionDetails.getStatus().equalsIgnoreCase("Error")) {

                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<VersionDetails> call, Throwable t) {

                    }
                });

            }
        } catch (Exception e) {
            Log.e("DashBoard", "checkVersion==> " + e);
        }


    }

    /**
     * this method check that application whitelisted or not
     *
     */
    private void checkWhiteListPermission() {
        // Battery-optimisation whitelisting exists from Android M. If the app is not exempt, the
        // stored flag goes back to 0, and the dialog appears whenever the flag is 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String pkg = getPackageName();
            final PowerManager pm = getSystemService(PowerManager.class);
            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                session.setWhitelistPermission(0);
            }
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
            dialog.setMessage(getString(R.string.bat_settings));
            dialog.setCancelable(false);
            // Tapping the button records flag 1 and opens the system exemption request only if the
            // app is still not exempt. On a later launch without the exemption, the flag is reset
            // and the prompt returns.
            dialog.setButton(getString(R.string.whitelist_supersales), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            session.setWhitelistPermission(1);
                            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).setData(Uri.parse("package:" + pkg));
                                startActivity(intent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            if (session.getWhitelistPermission() == 0) {
                dialog.show();
            }
        }
    }

    /**
     * this mathod load if already app is open
     *
     * @param intent Object of Intent
     *
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return this newer intent. The three home flags then depend
        // only on whether the intent has a "from" extra.
        setIntent(intent);
        super.onNewIntent(intent);

        if (intent.hasExtra("from")) {
            isHomeVisit = false;
            isHomeLead = false;
            isHomeOrder = false;
        } else {
            isHomeVisit = true;
            isHomeLead = true;
            isHomeOrder = true;
        }
    }

    /**
     * this method is use for if google play service is not available then ask for this.
     *
     */
    void askForGoolePlayServiceUpdate() {
        // The update button tries the market scheme first and falls back to the web listing if no
        // app handles it; either button closes the dialog.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getString(R.string.update_google_play_service));

        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * custom menu set according to the role
     */
    private void setCustomMenu() {
        // Renames and removes options-menu items by fixed menu position: positions 0 to 19 each
        // map to one item. An item is renamed only when the entry's key matches, and removed when
        // isVisible is 0.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }

        if (customMenu != null) {
            // This local list shadows the field of the same name, so only the menu currently
            // stored in the session is used here.
            ArrayList<MenuList> menuList = customMenu.getMenuList();


            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < 22; i++) {
                    if (i == 0) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainVisit")) {
                            menu.findItem(R.id.action_visit).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_visit);
                        }
                    } else if (i == 1) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLead")) {
                            menu.findItem(R.id.action_leads).setTitle("" + menuList.get(i).getMenuLocalText());

                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_leads);

                        }
                    } else if (i == 2) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainOrder")) {
                            menu.findItem(R.id.action_orders).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_orders);

                        }
                    } else if (i == 3) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainTracking")) {
                            menu.findItem(R.id.action_tracking).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_tracking);

                        }
                    } else if (i == 4) {

                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainAttendance")) {
                            menu.findItem(R.id.action_attendance).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_attendance);

                        }
                    } else if (i == 5) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLeave")) {
                            menu.findItem(R.id.action_leave).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_leave);

                        }
                    } else if (i == 6) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainExpense")) {
                            menu.findItem(R.id.action_expense).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_expense);

                        }
                    } else if (i == 7) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainActivity")) {
                            menu.findItem(R.id.action_activity).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_activity);

                        }
                    } else if (i == 8) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainKnowledgeCenter")) {
                            menu.findItem(R.id.action_knowledge_center).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_knowledge_center);

                        }
                    } else if (i == 9) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainColdCalling")) {
                            menu.findItem(R.id.action_cc).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_cc);

                        }
                    } else if (i == 10) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainProposal")) {
                            menu.findItem(R.id.action_proposal).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_proposal);

                        }
                    } else if (i == 11) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainInvoice")) {
                            menu.findItem(R.id.action_invoice).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_invoice);

                        }

                    } else if (i == 12) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainLocateCustomer")) {
                            menu.findItem(R.id.action_beat).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_beat);

                        }

                    } else if (i == 13) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainSalesTarget")) {
                            menu.findItem(R.id.action_st).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_st);

                        }

                    } else if (i == 14) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainDailySalesPlan")) {
                            menu.findItem(R.id.action_sales_plan).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_sales_plan);

                        }

                    } else if (i == 15) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainSalesReport")) {
                            menu.findItem(R.id.action_report).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_report);

                        }

                    } else if (i == 16) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainCustomerVendor")) {
                            menu.findItem(R.id.action_people).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_people);
                        }
                    } else if (i == 17) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainProducts")) {
                            menu.findItem(R.id.action_product).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_product);
                        }
                    } else if (i == 18) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainReports")) {
                            menu.findItem(R.id.action_reports).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_reports);
                        }

                    } else if (i == 19) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("mainAttendanceSettings")) {
                            menu.findItem(R.id.action_attendance_settings).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0)
                                menu.removeItem(R.id.action_attendance_settings);
                        }

                    }
                }


                // Positions 68 and 69 rename the masters and settings items; they are never
                // removed by this method.
                if (menuList.size() > 68) {
                    if (menuList.get(68).getMenuValue().equalsIgnoreCase("mainProfile")) {
                        menu.findItem(R.id.action_master).setTitle("" + menuList.get(68).getMenuLocalText());

                    }

                    if (menuList.get(69).getMenuValue().equalsIgnoreCase("mainSettings")) {
                        menu.findItem(R.id.action_settings).setTitle("" + menuList.get(69).getMenuLocalText());

                    }

                }
            }
        }
    }

    /**
     *
     * @param isFirst
     * Used to check KPI for users
     */
    public void checkKPI(boolean isFirst) {
        // isFirst tells a background check (true) from a request made inside the dialog (false).
        // Only a request with isFirst false closes the previous dialog or toasts an error. The
        // month and year sent are the fields, 0 until the user chooses.
        try {
            if (cd.isConnectingToInternet()) {

                showProgressbar("");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getApplicationContext()).getSplashScreenData(selectedMonth, selectedYear,session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<SplashScreenKPIResult>() {
                    @Override
                    public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                        SplashScreenKPIResult splashScreenKPIResult = response.body();
                        if (splashScreenKPIResult != null) {
                            if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Success")) {
                                // On success a non-empty business-group list opens a new dialog;
                                // an empty one only toasts the server message.
                                dismiss();
                                if(!isFirst) {
                                    if (dialogKPI != null) {
                                        if (dialogKPI.isShowing())
                                            dialogKPI.dismiss();
                                    }
                                }
                                if (splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue() != null && splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue().size() > 0) {
                                    showKPIDialog(splashScreenKPIResult.getData());
                                } else {
                                    toast(""+splashScreenKPIResult.getMessage());
                                }

                            } else if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Error")) {
                                if(!isFirst) {
                                    toast("" + splashScreenKPIResult.getMessage());
                                    if (dialogKPI != null) {
                                        if (dialogKPI.isShowing())
                                            dialogKPI.dismiss();
                                    }
                                }
                            }

                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                        // A network failure only hides the progress and, for a request from the
                        // dialog, closes the old dialog, so the user sees no message.
                        dismiss();
                        if(!isFirst) {
                            if (dialogKPI != null) {
                                if (dialogKPI.isShowing())
                                    dialogKPI.dismiss();
                            }
                        }
                    }
                });

            }
        } catch (Exception e) {
            // Errors thrown while building the request are handled the same way as a network
            // failure.
            Log.e("DashBoard", "checkKPI==> " + e);
            dismiss();
            if(!isFirst) {
                if (dialogKPI != null) {
                    if (dialogKPI.isShowing())
                        dialogKPI.dismiss();
                }
            }
        }

    }

    /**
     *
     * @param data
     * OPen a popup to show KPI data of user
     */
    private void showKPIDialog(SplashScreenKPIData data) {
        // A fresh, non-cancelable dialog is built on every call; only the close button or a new
        // successful request dismisses it.
        dialogKPI = new Dialog(this);
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        dialogKPI.setCancelable(false);

        LinearLayout ll_product = (LinearLayout) dialogKPI.findViewById(R.id.ll_product);
        TextView txt_emp_code = (TextView) dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spinner = (Spinner) dialogKPI.findViewById(R.id.spin_month);
        Spinner spin_year = (Spinner) dialogKPI.findViewById(R.id.spin_year);
        Button btn_close = (Button) dialogKPI.findViewById(R.id.btn_close);
        ImageView btn_done = (ImageView) dialogKPI.findViewById(R.id.btn_done);

        TextView txt_total = (TextView) dialogKPI.findViewById(R.id.txt_total);
        TextView txt_effective_reach = (TextView) dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView txt_year1 = (TextView) dialogKPI.findViewById(R.id.txt_year1);
        TextView txt_reach_year1 = (TextView) dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView txt_year2 = (TextView) dialogKPI.findViewById(R.id.txt_year2);
        TextView txt_reach_year2 = (TextView) dialogKPI.findViewById(R.id.txt_reach_year2);

        String months[]={"January","Feburary","March","April","May","June","July","August","September","October","November","December"};
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, R.layout.custom_dropdown_text, months);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(aa);
        // Calendar months are 0-based like the spinner, so the current month selects directly. A
        // stored 1-based selectedMonth is shifted back by one, for example 3 selects index 2,
        // March.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH); //show current month
        if(selectedMonth==0) {
            spinner.setSelection(currentMonth);
        }else{
            spinner.setSelection(selectedMonth-1);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored as 1 to 12, the form the KPI request sends.
                selectedMonth = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Eleven years from five before to five after the current one. Index size minus 6, which
        // is 5, is the current year: with current year N the list runs N-5 to N+5 and index 5
        // holds N.
        ArrayList<String> yearList = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for(int i=(currentYear-5);i<=(currentYear+5);i++){
            yearList.add(Integer.toString(i));
        }
        ArrayAdapter<String> yearArray = new ArrayAdapter<String>(this, R.layout.custom_dropdown_text,yearList);
        yearArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_year.setAdapter(yearArray);
        if(selectedYear==0) {
            spin_year.setSelection(yearList.size() - 6); //show current year
        }else{
            spin_year.setSelection(selectedYearPosition);
        }
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is read from the spinner text, and its index is kept so the next dialog
                // reopens on the same year.
                selectedYear = Integer.parseInt(spin_year.getItemAtPosition(position).toString());
                selectedYearPosition=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_done.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Sends the month and year chosen in the spinners; on success the old dialog is
                // replaced by a new one.
                checkKPI(false);
            }
        });



        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKPI.dismiss();
            }
        });

        // The total is the sum of every group's sellout, shown with two decimals; for example
        // 1200.5 and 300 give "1500.50".
        double total = 0;

        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            // Rows from an earlier fill are cleared before the groups are added, so each group
            // appears once.
            if (ll_product.getChildCount() > 0)
                ll_product.removeAllViews();

            for (int i = 0; i < data.getTotalSelloutByBusinessGroupValue().size(); i++) {
                addViewForKPIProducts(ll_product, data.getTotalSelloutByBusinessGroupValue().get(i));
                total=total+data.getTotalSelloutByBusinessGroupValue().get(i).getTotalSellout();
            }
        }

        txt_total.setText(""+UIUtils.customDecimalConverter("#0.00", total));
        txt_emp_code.setText(Html.fromHtml("<b>Sales ID: </b>"+session.getLoginCredential().getEmployeeCode()));
        txt_effective_reach.setText(""+data.getEffectiveReachValue());


        // The reach labels always use the current year and the one before, whatever year was
        // requested.
        txt_year1.setText(Html.fromHtml("<b>Reach - </b>"+currentYear));
        txt_reach_year1.setText(""+data.getCurrentYearReachValue());

        txt_year2.setText(Html.fromHtml("<b>Reach - </b>"+(currentYear-1)));
        txt_reach_year2.setText(""+data.getLastYearReachValue());

        dialogKPI.show();

    }

    /**
     *
     * @param ll_products
     * @param productsData
     * Add Product data to layout
     */
    private void addViewForKPIProducts(LinearLayout ll_products, SplashScreenBGData productsData) {
        // Inflates one row per business group, with the text "BG - description" and the sellout in
        // "#0.00" form, and appends it to the list layout.
        final LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.view_kpi_products, null);
        TextView txt_name = (TextView) addView.findViewById(R.id.txt_name);
        TextView txt_amount= (TextView) addView.findViewById(R.id.txt_amount);

        txt_name.setText(productsData.getBG()+" - "+productsData.getDescr());
        txt_amount.setText(""+UIUtils.customDecimalConverter("#0.00", productsData.getTotalSellout()));
        ll_products.addView(addView);
        ll_products.requestFocus();
    }

    /**
     * Added for Highlight the current tab without swipping to next tab
     */
    private void highLightCurrentTab(int position) {
        // Every tab first gets the adapter's plain view, then the given position gets its selected
        // view, so exactly one tab looks highlighted. The old custom view is cleared first so that
        // the new one replaces it.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    /**
     * this method work on Check is button click
     *
     */
    void checkInButtonClick() {
        // A session marked as using mock location cannot check in or out; the user only sees a
        // message.
        if (session.getIsMockLocation()) {
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        } else {
            // The button's label decides the action: the check-in label means a check-in follows,
            // and any other label means a check-out.
            if (btn_checkin.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))) {
                isCheckIn = true;
            } else {
                isCheckIn = false;
            }


            String defaultLocationData = session.getLocationDetail();

            try {
                DefaultLocationData defaultLocationData1 = new DefaultLocationData();
                Gson gson = new Gson();
                // The saved default location is stored as JSON. If parsing fails, the previous
                // Type, ids and work coordinates stay in use for this attempt.
                defaultLocationData1 = gson.fromJson(defaultLocationData, DefaultLocationData.class);
                Type = defaultLocationData1.getLocationType();
                clientVendorId = defaultLocationData1.getClientVendorID();
                addressMasterId = defaultLocationData1.getAddressID();
                selectedLatitude = defaultLocationData1.getLattitude();
                selectedLongitude = defaultLocationData1.getLongitude();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A home location (type 8) continues only if the login allows check-in from home;
            // every other type goes straight to the location step.
            if (Type == 8) { //8==Home
                if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
                    getCurrentLatLong(latitude, longitude);
                } else {
                    toast(getString(R.string.you_are_not_authorized_for_home_chekin));
                }
            } else {

                getCurrentLatLong(latitude, longitude);

            }
        }
    }

    /**
     * this method work to get current location and do action according to result
     *
     * @param latitude : get latitude of current location
     * @param longitude: get Longitude of current location
     */
    public void getCurrentLatLong(double latitude, double longitude) {
        // Stores the given coordinates as the shared position. 0,0 stops the attempt with a toast.
        UIUtils.appendLog("Latitude : " + latitude + " Longitude: " + longitude);
        this.latitude = latitude;
        this.longitude = longitude;

        if (this.latitude == 0 && this.longitude == 0) {
            toast(R.string.location_is_not_available_plz_try_again);
        } else {
            //region Code added for Attendance checkIn or checkOut Button
            btn_checkin.setOnClickListener(null);
            callOnlineAttendanceAPICall();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    btn_checkin.setOnClickListener(DashboardActivity.this);
                }
            }, 2000);
            //endregion
        }
    }

    /**
     * this method work on which type of task working as online and offline
     *
     */
    private void callOnlineAttendanceAPICall() {

        // Builds the "yyyy/MM/dd 00:00:00" key under which the local database files today's
        // attendance.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendarNew = Calendar.getInstance();
        calendarNew.set(Calendar.SECOND, 0);
        Date curDateNew = calendarNew.getTime();

        String todayDate = simpleDateFormat.format(curDateNew) + " 00:00:00";

        // Check-in goes online when connected and offline otherwise. Check-out goes online when
        // connected unless the local database shows an offline check-in for today without a
        // check-out; in that case it is written offline with the save flag false. Without a
        // connection it is written offline with the flag true.
        if (isCheckIn) { //User is not checked in so call this for check-in
            if (cd.isConnectingToInternet()) { //Device connected to internet
                checkInAsync();
            } else {
                doOfflineCheckIn(latitude, longitude, true);
            }
        } else {
            if (cd.isConnectingToInternet()) { //Device connected to internet
                if (db.isCheckedINAttendanceOfflineWithoutCheckOut(todayDate)) { //User is checked in in offline mode in local db and checked out is not done so call offline checkout code
                    doOfflineCheckout(latitude, longitude, false);

                } else {
                    checkOutAsync();
                }
            } else { //Do code to do offline checkout
                doOfflineCheckout(latitude, longitude, true);
            }
        }
    }

    /**
     * In this code check for offlineAttendance if user checked in anywhere..
     */
    private void doOfflineCheckIn(double latitude, double longitude, boolean isCheckInTimeSave) {

        // Four device checks come first, in order: SIM, airplane mode, automatic time and
        // automatic time zone. Each one shows an alert and returns before anything is written or
        // synced.
        if (UIUtils.isNoSimDetect(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
            return;
        }

        if (UIUtils.isAirplaneModeOn(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
            return;
        }


        if (!UIUtils.isAutoTimeEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.alert), getString(R.string.date_and_time), true);
            return;
        }

        if (!UIUtils.isAutoTimeZoneEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
            return;
        }

        if (latitude == 0 && longitude == 0) {
            makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
            // Seconds are set to zero, so the saved check-in time is whole minutes.
            Calendar calendarNew = Calendar.getInstance();
            calendarNew.set(Calendar.SECOND, 0);
            Date curDateNew = calendarNew.getTime();
            String todayDateTime = simpleDateFormat.format(curDateNew);
            String todayDate = simpleDateFormat1.format(curDateNew) + " 00:00:00";

            // Travel and holiday types skip the distance check. Before writing, the code refuses
            // if today already has an offline check-in, an online check-in, or an offline
            // check-out that has not been sent.
            if (Type == 4 || Type == 7) { //4==TRAVEL, 7=HOLIDAY
                if (db.isCheckedINOfflineAttendance(todayDate)) {
                    makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
                } else {
                    if (db.isCheckedINAttendance(todayDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                    } else {
                        if (db.isCheckedOutOfflineModeAttendance(todayDate)) {
                            makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Is_File", "false");
                                jsonObject.put("Latitude", latitude);
                                jsonObject.put("Longitude", longitude);
                                jsonObject.put("Type", "" + Type);
                                jsonObject.put("checkInTime", locatToUTC(todayDateTime));
                                jsonObject.put("attendanceDate", todayDateTime);
                                // Within this branch Type is always 4 or 7, so AddressMasterID is
                                // always "0" here.
                                if (Type == 4 || Type == 7) {
                                    jsonObject.put("AddressMasterID", "0");
                                } else {
                                    jsonObject.put("AddressMasterID", "" + addressMasterId);
                                }
                                jsonObject.put("ClientVendorID", "" + clientVendorId);

                                Attendance offlineAttendance = new Attendance();
                                offlineAttendance.setOffline(0);
                                offlineAttendance.setServer_id(0);
                                offlineAttendance.setDate(todayDate);
                                offlineAttendance.setCheckIn_Time(todayDateTime);
                                // The local row is saved first, because its id becomes the
                                // local_id in the payload and the "ACI" plus id key of the queued
                                // job.
                                int id = db.saveAttendanceCheckin(offlineAttendance);
                                session.setAttendanceDateTime(locatToUTC(todayDateTime));
                                jsonObject.put("local_id", "" + id); // Add local entry id
                                // A true flag, for a device with no connection, queues the job in
                                // the master table for SyncService. A false flag, for a failed
                                // online call, stores it in the timeout table and sets the alarm
                                // for failed entries.
                                if (isCheckInTimeSave) {
                                    db.insertInMaster("checkIn", jsonObject.toString(), "ACI" + id, "POST", 136);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    db.insertInMasterForTimeout("", jsonObject.toString(), "ACI" + id, isCheckInTimeSave ? "POST" : "POST", 136, id, 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(this);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                                    session.setSyncRequire(true);
                                }

                                // After a local check-in the button shows the check-out state, and
                                // the session flag 1 is what setAttendanceCheckInButton reads on
                                // the next resume.
                                btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                btn_checkin.setText(getString(R.string.checkoutwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_done);
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                                tv_checkin.setText("You have checked-in at " + currentDateandTime);
                                session.setAttendanceCheckInOut(1);
                                toast(getString(R.string.you_are_checked_in_offline_msg));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } else { //Other then travel or Holiday
                // Distance is in kilometres and the session radius is compared in metres. For
                // example, 0.15 km becomes 150 m, which passes a radius of 200 and fails a radius
                // of 100.
                if (CalculationByDistance(selectedLatitude, latitude + "", selectedLongitude, longitude + "") * 1000 <= session.getRadius()) {
                    if (db.isCheckedINOfflineAttendance(todayDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
                    } else {

                        if (db.isCheckedINAttendance(todayDate)) {
                            makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                        } else {
                            if (db.isCheckedOutOfflineModeAttendance(todayDate)) {
                                makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("Is_File", "false");
                                    jsonObject.put("Latitude", latitude);
                                    jsonObject.put("Longitude", longitude);
                                    jsonObject.put("Type", "" + Type);
                                    jsonObject.put("checkInTime", locatToUTC(todayDateTime));
                                    jsonObject.put("attendanceDate", todayDateTime);
                                    if (Type == 4 || Type == 7) {
                                        jsonObject.put("AddressMasterID", "0");
                                    } else {
                                        jsonObject.put("AddressMasterID", "" + addressMasterId);
                                    }
                                    jsonObject.put("ClientVendorID", "" + clientVendorId);

                                    Attendance offlineAttendance = new Attendance();
                                    offlineAttendance.setOffline(0);
                                    offlineAttendance.setServer_id(0);
                                    offlineAttendance.setDate(todayDate);
                                    offlineAttendance.setCheckIn_Time(todayDateTime);
                                    int id = db.saveAttendanceCheckin(offlineAttendance);
                                    session.setAttendanceDateTime(locatToUTC(todayDateTime));
                                    jsonObject.put("local_id", "" + id); // Add local entry id
                                    if (isCheckInTimeSave) {
                                        db.insertInMaster("checkIn", jsonObject.toString(), "ACI" + id, "POST", 136);
                                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                                        session.setSyncRequire(true);
                                    } else {
                                        db.insertInMasterForTimeout("", jsonObject.toString(), "ACI" + id, isCheckInTimeSave ? "POST" : "POST", 136, id, 0, "Attendance");
                                        UIUtils.setAlarmForFailEntry(this);
                                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                                        session.setSyncRequire(true);
                                    }

                                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                                    btn_checkin.setOnClickListener(this);
                                    imgError.setImageResource(R.drawable.ic_done);
                                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                    String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                                    tv_checkin.setText("You have checked-in at " + currentDateandTime);
                                    session.setAttendanceCheckInOut(1);
                                    toast(getString(R.string.you_are_checked_in_offline_msg));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    // Too far from the work location: nothing is written, and the user sees an
                    // alert.
                    makeAlertDialogForMessage(getString(R.string.you_are_not_at_work_location));
                }
            }
        }

        // Whatever the outcome above, a connected device starts SyncService so that queued rows
        // are sent.
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(DashboardActivity.this, SyncService.class);
            startService(intent);
        }
    }

    /**
     * @param latitude
     * @param longitude
     * In this method check for offlineCheckout for user in all case, for location base, time base, checkinout and travel mode.
     */
    private void doOfflineCheckout(double latitude, double longitude, boolean isCheckOutTimeSave) {


        // The same four device checks as check-in run first. Each shows an alert and returns
        // before any row changes.
        if (UIUtils.isNoSimDetect(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
            return;
        }

        if (UIUtils.isAirplaneModeOn(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
            return;
        }

        if (!UIUtils.isAutoTimeEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
            return;
        }

        if (!UIUtils.isAutoTimeZoneEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this, getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
            return;
        }


        if (latitude == 0 && longitude == 0) {
            makeAlertDialogForMessage("Location is not available, please try again!!");
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendarNew = Calendar.getInstance();
            calendarNew.set(Calendar.SECOND, 0);

            //Checkout after midnight belongs to the previous day
            if (session.midnightCheckoutAllow()) {
                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {

                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), calendarNew.get(Calendar.HOUR_OF_DAY) + ":" + calendarNew.get(Calendar.MINUTE) + ":00")) {
                        calendarNew.add(Calendar.DATE, -1);
                    }

                } else {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), calendarNew.get(Calendar.HOUR_OF_DAY) + ":" + calendarNew.get(Calendar.MINUTE) + ":00")) {
                        calendarNew.add(Calendar.DATE, -1);
                    }
                }
            }

            Date curDateNew = calendarNew.getTime();
            String todayDateTime = simpleDateFormat.format(curDateNew);
            String todayDate = simpleDateFormat1.format(curDateNew) + " 00:00:00";

            // Travel and holiday types skip the distance check. Both sub-branches set the
            // check-out time on a local row, update it, queue a job keyed "ACO" plus the row id,
            // and switch the button back to check-in.
            if (Type == 4 || Type == 7) {  //Travel or Holiday
                // Only when the database has neither an online nor an offline check-out for the
                // day does the further checked-out-offline-mode test decide between writing and
                // refusing with the "already checked out" alert.
                if (db.isCheckedOUTAttendance(todayDate) == null && !db.isCheckedOUTAttendanceOffline(todayDate)) { //User not checked out anywhere
                    if (db.isCheckedOutOfflineModeAttendance(todayDate)) { //Criteria satisfied do code
                        boolean isOfflineCheckin;
                        Attendance attendance = new Attendance();

                        isOfflineCheckin = db.isCheckedOUTAttendanceOffline(todayDate);

                        if (isOfflineCheckin) {
                            attendance = db.isCheckedOUTAttendanceOfflineData(todayDate);
                        } else {
                            attendance = db.getAttendanceData(todayDate);
                        }

                        try {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("Is_File", "false");
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("Type", "" + Type);
                            jsonObject.put("checkOutTime", locatToUTC(todayDateTime));
                            jsonObject.put("attendanceDate", todayDateTime);

                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }

                            jsonObject.put("ClientVendorID", "" + clientVendorId);
                            attendance.setCheckOut_Time(todayDateTime);
                            attendance.setOffline(0);

                            if (attendance != null) {
                                db.updateAttendanceCheckout(attendance);
                            }

                                /*
                                region: For check-in and checkout time API call
                                manual
                                 */
                            jsonObject.put("local_id", "" + attendance.getID());
                            // As with check-in, a true flag queues the check-out in the master
                            // table for sync, and a false flag stores it in the timeout table with
                            // the alarm for failed entries.
                            if (isCheckOutTimeSave) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), isCheckOutTimeSave ? "POST" : "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(this);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            //endregion

                            btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                            tv_checkin.setText("You have checked-out at " + currentDateandTime);
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checkout_offline_once_internet));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else { //Criteria not satisfied
                        makeAlertDialogForMessage("You are already checked out.Please do check in first");
                    }
                } else { //User either checked out online or offlinemode
                    try {
                        JSONObject jsonObject = new JSONObject();

                        jsonObject.put("Is_File", "false");
                        jsonObject.put("Latitude", latitude);
                        jsonObject.put("Longitude", longitude);
                        jsonObject.put("Type", "" + Type);
                        jsonObject.put("checkOutTime", locatToUTC(todayDateTime));
                        jsonObject.put("attendanceDate", todayDateTime);

                        if (Type == 4 || Type == 7) {
                            jsonObject.put("AddressMasterID", "0");
                        } else {
                            jsonObject.put("AddressMasterID", "" + addressMasterId);
                        }

                        jsonObject.put("ClientVendorID", "" + clientVendorId);
                        // getAttendanceData returns the day's row by the date key; its date is
                        // rewritten to the same key before the update.
                        Attendance offlineAttendance = db.getAttendanceData(todayDate);
                        offlineAttendance.setOffline(0);
                        offlineAttendance.setCheckOut_Time(todayDateTime);
                        offlineAttendance.setDate(todayDate);
                        if (offlineAttendance != null) {
                            db.updateAttendanceCheckout(offlineAttendance);
                        }

                            /*
                            region: For check-in and checkout time API call
                            manual
                             */
                        jsonObject.put("local_id", "" + offlineAttendance.getID());
                        if (isCheckOutTimeSave) {
                            db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + offlineAttendance.getID(), "POST", 136);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                            session.setSyncRequire(true);
                        } else {
                            db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + offlineAttendance.getID(), isCheckOutTimeSave ? "POST" : "POST", 136, offlineAttendance.getID(), 0, "Attendance");
                            UIUtils.setAlarmForFailEntry(this);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                            session.setSyncRequire(true);
                        }

                        //endregion

                        btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        tv_checkin.setText("You have checked-out at " + currentDateandTime);
                        session.setAttendanceCheckInOut(0);
                        toast(getString(R.string.you_are_checked_out_offline_msg));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {

                // Other location types must be within the session radius, in metres, of the saved
                // work coordinates; outside it nothing changes and an alert is shown.
                if (CalculationByDistance(selectedLatitude, latitude + "", selectedLongitude, longitude + "") * 1000 <= session.getRadius()) {
                    // In work location
                    if (db.isCheckedOUTAttendance(todayDate) == null && !db.isCheckedOUTAttendanceOffline(todayDate)) {

                        if (db.isCheckedOutOfflineModeAttendance(todayDate)) {
                            boolean isOfflineCheckin;
                            Attendance attendance = new Attendance();

                            isOfflineCheckin = db.isCheckedOUTAttendanceOffline(todayDate);

                            if (isOfflineCheckin) {
                                attendance = db.isCheckedOUTAttendanceOfflineData(todayDate);
                            } else {
                                attendance = db.getAttendanceData(todayDate);
                            }

                            try {
                                JSONObject jsonObject = new JSONObject();


                                jsonObject.put("Is_File", "false");
                                jsonObject.put("Latitude", latitude);
                                jsonObject.put("Longitude", longitude);
                                // These location-bound check-outs also send CType "Manual", which
                                // the travel branch does not send.
                                jsonObject.put("CType", "Manual");
                                jsonObject.put("Type", "" + Type);
                                jsonObject.put("checkOutTime", locatToUTC(todayDateTime));
                                jsonObject.put("attendanceDate", todayDateTime);

                                if (Type == 4 || Type == 7) {
                                    jsonObject.put("AddressMasterID", "0");
                                } else {
                                    jsonObject.put("AddressMasterID", "" + addressMasterId);
                                }
                                jsonObject.put("ClientVendorID", "" + clientVendorId);


                                attendance.setCheckOut_Time(todayDateTime);
                                attendance.setOffline(0);

                                if (attendance != null) {
                                    db.updateAttendanceCheckout(attendance);
                                }

                                    /*
                                    region: For check-in and checkout time API call
                                    manual
                                     */
                                jsonObject.put("local_id", "" + attendance.getID());
                                if (isCheckOutTimeSave) {
                                    db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), isCheckOutTimeSave ? "POST" : "POST", 136, attendance.getID(), 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(this);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                                    session.setSyncRequire(true);
                                }

                                //endregion

                                btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                                btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                                String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                                tv_checkin.setText("You have checked-out at " + currentDateandTime);
                                session.setAttendanceCheckInOut(0);
                                toast(getString(R.string.you_are_checked_out_offline_msg));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else {
                            makeAlertDialogForMessage("You are already checked out.Please do check in first");
                        }
                    } else {


                        try {
                            JSONObject jsonObject = new JSONObject();

                            jsonObject.put("Is_File", "false");
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("CType", "Manual");
                            jsonObject.put("Type", "" + Type);
                            jsonObject.put("checkOutTime", locatToUTC(todayDateTime));
                            jsonObject.put("attendanceDate", todayDateTime);

                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }

                            jsonObject.put("ClientVendorID", "" + clientVendorId);

                            // Same overwrite as the travel branch: the existing row for the day is
                            // loaded and given the new check-out time.
                            Attendance offlineAttendance = db.getAttendanceData(todayDate);
                            offlineAttendance.setOffline(0);
                            offlineAttendance.setCheckOut_Time(todayDateTime);
                            offlineAttendance.setDate(todayDate);
                            if (offlineAttendance != null) {
                                db.updateAttendanceCheckout(offlineAttendance);
                            }

                            /*
                            region: For check-in and checkout time API call
                            manual
                             */
                            jsonObject.put("local_id", "" + offlineAttendance.getID());
                            if (isCheckOutTimeSave) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + offlineAttendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + offlineAttendance.getID(), isCheckOutTimeSave ? "POST" : "POST", 136, offlineAttendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(this);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            //endregion

                            btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                            tv_checkin.setText("You have checked-out at " + currentDateandTime);
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checked_out_offline_msg));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Outside the radius, no row changes and no job is queued.
                    makeAlertDialogForMessage(getString(R.string.you_are_not_at_work_location));
                }
            }
        }

        // Starting SyncService after every attempt on a connected device sends anything queued
        // above.
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(DashboardActivity.this, SyncService.class);
            startService(intent);
        }
    }

    /**
     * is checked in in online mode
     */
    private void checkInAsync() {
        // Sends the check-in as text parts. Travel and holiday types send address 0, the
        // connection type is "2" for mobile, "1" for Wi-Fi or "0", and the file parts are null.
        // Whatever the status, the two attendance tracker services are stopped and the progress is
        // hidden afterwards.
        showProgressbar("");
        try {
            //----------------------
            // Create request body
            //----------------------
            RequestBody requestBodyWithFile = RequestBody.create(MediaType.parse("text/plain"), "false");
            RequestBody requestBodyLatitude = RequestBody.create(MediaType.parse("text/plain"), latitude + "");
            RequestBody requestBodyLongitude = RequestBody.create(MediaType.parse("text/plain"), longitude + "");
            RequestBody requestBodyType = RequestBody.create(MediaType.parse("text/plain"), Type + "");
            RequestBody requestBodyModified = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody requestBodyAddressMasterId;

            if (Type == 4 || Type == 7) {
                requestBodyAddressMasterId = RequestBody.create(MediaType.parse("text/plain"), "" + 0);
            } else {
                requestBodyAddressMasterId = RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            }

            RequestBody requestBodyClientVendorId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody requestBodyConnectionType = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());

            RequestBody requestBodyCompanyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody requestBodyUserId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody requestBodyTokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            //----------------------
            // Send the request
            //----------------------

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).checkIn(requestBodyLatitude, requestBodyLongitude, requestBodyType, requestBodyAddressMasterId, requestBodyClientVendorId, requestBodyConnectionType, requestBodyWithFile, null, null, requestBodyUserId, requestBodyCompanyId, requestBodyTokenId, null), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                    AttendanceCheckInOutResponse data = response.body();
                    // On success the button switches to check-out and the session flag becomes 1.
                    // The server record is then stored locally, marked online with its server id.
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getResources().getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(DashboardActivity.this);
                        imgError.setImageResource(R.drawable.ic_done);
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        tv_checkin.setText("You have checked-in at " + currentDateandTime);
                        session.setAttendanceCheckInOut(1);

                        AttendanceCheckInOutData detailData = data.getData();

                        if (detailData != null) {

                            Attendance attendance = new Attendance();

                            attendance.setOffline(1);
                            attendance.setServer_id(detailData.getId());


                            if (detailData.getAttendanceDate() != null)
                                attendance.setDate(getPerfectDate(detailData.getAttendanceDate()));

                            // Attendance types 0, 1 and 8 take the server's CheckInTime. Any other
                            // type takes UpdatedTimeIn when approval is required and CheckInTime
                            // otherwise. The chosen GMT time is stored in local form and in the
                            // session as received.
                            if (detailData.getCheckInAttendanceType() == 1 || detailData.getCheckInAttendanceType() == 0 || detailData.getCheckInAttendanceType() == 8) { //Distance
                                if (detailData.getCheckInTime() != null) {
                                    attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(detailData.getCheckInTime()));
                                    session.setAttendanceDateTime(detailData.getCheckInTime());
                                }

                            } else { //Time based
                                if (detailData.getApprovalRequired()) {
                                    if (detailData.getUpdatedTimeIn() != null) {
                                        attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(detailData.getUpdatedTimeIn()));
                                        session.setAttendanceDateTime(detailData.getUpdatedTimeIn());
                                    }
                                } else {
                                    if (detailData.getCheckInTime() != null) {
                                        attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(detailData.getCheckInTime()));
                                        session.setAttendanceDateTime(detailData.getCheckInTime());
                                    }
                                }
                            }

                            // The check-out time starts empty, so the row counts as open until a
                            // check-out fills it.
                            attendance.setCheckOut_Time(""); // Put empty

                            session.setAttendanceDate(getPerfectDate(detailData.getAttendanceDate()));
                            db.saveAttendanceCheckin(attendance);
                        }

                        toast(data.getMessage());
                        UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        // This exact server message gets the dialog that offers a map view; any
                        // other error message is shown in a plain alert.
                        if (data.getMessage().equalsIgnoreCase("You are not at work location")) {
                            showNotAtWorkLocationDialog(data.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                        } else {
                            makeAlertDialogForMessage("" + data.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+data.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                        }

                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }

                    stopService(new Intent(DashboardActivity.this, GPSTrackerForAttendanceAnother.class));
                    stopService(new Intent(DashboardActivity.this, NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                    // A network failure falls back to the offline check-in with the flag false, so
                    // the entry goes to the timeout table instead of the master queue.
                    doOfflineCheckIn(latitude, longitude, false);
                    dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Check for user checkout in online mode for some time
     */
    private void checkOutAsync() {
        showProgressbar("");
        try {
            //----------------------
            // Create request body
            //----------------------
            RequestBody requestBodyWithFile = RequestBody.create(MediaType.parse("text/plain"), "false");
            RequestBody requestBodyLatitude = RequestBody.create(MediaType.parse("text/plain"), latitude + "");
            RequestBody requestBodyLongitude = RequestBody.create(MediaType.parse("text/plain"), longitude + "");
            RequestBody requestBodyType = RequestBody.create(MediaType.parse("text/plain"), Type + "");
            RequestBody requestBodyModified = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody requestBodyAddressMasterId;

            if (Type == 4 || Type == 7) {
                requestBodyAddressMasterId = RequestBody.create(MediaType.parse("text/plain"), "" + 0);
            } else {
                requestBodyAddressMasterId = RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            }

            RequestBody requestBodyClientVendorId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody requestBodyConnectionType = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());

            RequestBody requestBodyCompanyId = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody requestBodyUserId = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody requestBodyTokenId = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            //----------------------
            // Send the request
            //----------------------

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).checkOut(requestBodyLatitude, requestBodyLongitude, requestBodyType, requestBodyAddressMasterId, requestBodyClientVendorId, requestBodyConnectionType, requestBodyWithFile, null, null, requestBodyUserId, requestBodyCompanyId, requestBodyTokenId, null), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response) {
                    AttendanceCheckInOutResponse data = response.body();
                    // On success the button returns to check-in and the session flag becomes 0.
                    // The local row is found by the server id cast to int and marked as online.
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(DashboardActivity.this);
                        imgError.setImageResource(R.drawable.ic_baseline_error);

                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                        tv_checkin.setText("You have checked-out at " + currentDateandTime);
                        session.setAttendanceCheckInOut(0);
                        AttendanceCheckInOutData detailData = data.getData();
                        if (detailData != null) {
                            Attendance attendance = db.getAttendanceData((int) detailData.getId());

                            attendance.setOffline(1);
                            attendance.setServer_id(detailData.getId());

                            if (detailData.getAttendanceDate() != null)
                                attendance.setDate(detailData.getAttendanceDate());

                            // Attendance types 0, 1 and 8 take the server's CheckOutTime; any
                            // other type takes UpdatedTimeOut, converted from GMT to local time.
                            if (detailData.getCheckOutAttendanceType() == 0 || detailData.getCheckOutAttendanceType() == 1 || detailData.getCheckOutAttendanceType() == 8) { //Distance based
                                if (detailData.getCheckOutTime() != null) {
                                    attendance.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(detailData.getCheckOutTime()));
                                }
                            } else { //time based
                                if (detailData.getUpdatedTimeOut() != null) {
                                    attendance.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(detailData.getUpdatedTimeOut()));
                                }
                            }

                            if (attendance != null) {
                                db.updateAttendanceCheckoutOnline(attendance);
                            }

                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                        }

                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        if (data.getMessage().equalsIgnoreCase("You are not at work location")) {
                            showNotAtWorkLocationDialog(data.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                        } else {
                            makeAlertDialogForMessage("" + data.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+data.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getApplicationContext());
                        }
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }

                    stopService(new Intent(DashboardActivity.this, GPSTrackerForAttendanceAnother.class));
                    stopService(new Intent(DashboardActivity.this, NetworkTrackerForAttendanceAnother.class));
                    dismiss();

                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                    // A network failure falls back to the offline check-out with the flag false,
                    // which stores the entry in the timeout table.
                    doOfflineCheckout(latitude, longitude, false);
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * @param message message to show in an alert dialog with an OK button
     */
    private void makeAlertDialogForMessage(String message) {
        // Non-cancelable alert with one OK button; the message is shown as given, with no title.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * @param message pass message to show
     *                <p>
     *                click cancel then dialog auto cancelled
     */
    private void showNotAtWorkLocationDialog(String message) {
        // Cancel and Refresh both only close the dialog; View On Map closes it and opens the map
        // screen.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage(message);

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                viewLocationOnMap();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * @param attendanceDate give some attendance date  from pass perameter
     *
     */
    private String getPerfectDate(String attendanceDate) {
        // Server dates longer than 11 characters keep only the part before the first space and
        // gain " 00:00:00". For example, a "yyyy/MM/dd HH:mm:ss" value becomes its date plus
        // midnight, the same form as the local date key; shorter values are returned unchanged.
        String date;
        if (attendanceDate.length() > 11) {
            date = attendanceDate.substring(0, attendanceDate.indexOf(" ")) + " 00:00:00";
        } else {
            date = attendanceDate;
        }

        return date;
    }

    /**
     * For location-bound types the map centres on the saved work coordinates. For travel and
     * holiday it uses the current position, since those types have no work address.
     */
    private void viewLocationOnMap() {
        Intent intent = new Intent(DashboardActivity.this, ViewOnMapActivity.class);
        intent.putExtra("approval", false);
        intent.putExtra("Type", Type);
        if (Type != 4 && Type != 7) {
            intent.putExtra("latitude", selectedLatitude + "");
            intent.putExtra("longitude", selectedLongitude + "");
        } else {
            intent.putExtra("latitude", latitude + "");
            intent.putExtra("longitude", longitude + "");
        }

        startActivity(intent);
    }

    /**
     * @param gmtTime get perticular general time to general time
     *
     */
    String gmtToLocalTimeForAttendanceOfflineTime(String gmtTime) {
        // The text is parsed as GMT and formatted in the device zone with the same pattern. For
        // example, 04:30:00 GMT becomes 10:00:00 on a UTC+5:30 device. An unparseable value gives
        // an empty string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = "";
        try {
            date = simpleDateFormat1.format(simpleDateFormat.parse(gmtTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * @return if user are online return 2 or 1
     * <p>
     * this method check internet on device and do work accordingly like
     */
    private String getConnectionType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWiFi = false, isMobile = false;

        // Mobile wins when both networks report connected or connecting, so the result is "2" for
        // mobile, "1" for Wi-Fi only and "0" for neither.
        isMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        isWiFi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        System.out.println(isMobile + " net " + isWiFi);

        return isMobile ? "2" : isWiFi ? "1" : "0";
    }

    /**
     * @param lat1 perticular part of location
     * @param lat2 other part of location
     * @param lon1 perticular part of location
     * @param lon2 other part of location
     *
     *             getting the distance between two places between latitude to latitude and longitude to longitude of the place
     */
    public double CalculationByDistance(String lat1, String lat2, String lon1, String lon2) {
        // The parameter order is both latitudes first, then both longitudes. The inputs must be
        // numeric text, or parseDouble throws.
        double startLatitude = Double.parseDouble(lat1);
        double endLatitude = Double.parseDouble(lat2);
        double startLongitude = Double.parseDouble(lon1);
        double endLongitude = Double.parseDouble(lon2);

        int R = 6371; // radius of earth in Kilometers
        double latDistance = Math.toRadians(endLatitude - startLatitude);
        double lonDistance = Math.toRadians(endLongitude - startLongitude);
        // Haversine formula: a is the squared half-chord between the two points and c is the
        // central angle, so R times c gives the great-circle distance in kilometres. One degree of
        // latitude comes out at about 111.2 km.
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)
                + Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude))
                * Math.sin(lonDistance / 2) * Math.sin(lonDistance / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        double km = R * c;

        Log.i("Radius Value", "" + km + "   KM  " + Integer.valueOf(UIUtils.customDecimalConverter("####", (km / 1))) + " Meter   " + Integer.valueOf(UIUtils.customDecimalConverter("####", (km % 1000))));

        return km;
    }

    /**
     * Code added for Attendance to set the check-In or Check-Out
     */
    private void setAttendanceCheckInButton() {
        // If the stored attendance date is not the current one by
        // UIUtils.compareCurrentDateSalesReport, the checked-in flag is reset to 0, so a check-in
        // from an earlier day no longer shows as active.
        if (session.getAttendanceDate() != null && session.getAttendanceDate().length() > 1) {

            if (UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate()))
                ;
            else { //If not checked reset the session values
                session.setAttendanceCheckInOut(0);
            }
        }

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendarNew = Calendar.getInstance();
        calendarNew.set(Calendar.SECOND, 0);


        // The attendance date is set again on every resume. With midnight checkout allowed, a time
        // between 00:00:01 and the maximum maps to yesterday, matching the day doOfflineCheckout
        // would use.
        if (session.midnightCheckoutAllow()) {
            if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {

                if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), calendarNew.get(Calendar.HOUR_OF_DAY) + ":" + calendarNew.get(Calendar.MINUTE) + ":00")) {
                    calendarNew.add(Calendar.DATE, -1);
                }

                session.setAttendanceDate(simpleDateFormat1.format(calendarNew.getTime()));

                // Flag 1 draws the check-out state and flag 0 the check-in state. The check-in
                // time shown is the session's UTC check-in converted by
                // UIUtils.getFormattedTimeFromUTC.
                int userCheckedInCheckOut = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + userCheckedInCheckOut, UIUtils.getCurrentTime(), getApplicationContext());
                if (userCheckedInCheckOut == 1) { //Checked in
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String dateTime = session.getAttendanceDateTime();
                        String checkInTime = UIUtils.getFormattedTimeFromUTC(dateTime, getApplicationContext());
                        tv_checkin.setText("You have checked-in at " + checkInTime);
                    } else {
                        // In this branch a check-in without a stored time shows a plain
                        // "checked-in" text; the other two branches show the check-in prompt
                        // instead.
                        tv_checkin.setText("You have checked-in");
                    }

                } else if (userCheckedInCheckOut == 0) { //Checked out
                    btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);
                    tv_checkin.setText(getResources().getString(R.string.checkin_attendance));
                    imgError.setImageResource(R.drawable.ic_baseline_error);
                }

            } else {
                if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), calendarNew.get(Calendar.HOUR_OF_DAY) + ":" + calendarNew.get(Calendar.MINUTE) + ":00")) {
                    calendarNew.add(Calendar.DATE, -1);
                }

                session.setAttendanceDate(simpleDateFormat1.format(calendarNew.getTime()));

                int userCheckedInCheckOut = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + userCheckedInCheckOut, UIUtils.getCurrentTime(), getApplicationContext());
                if (userCheckedInCheckOut == 1) { //Checked in
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String dateTime = session.getAttendanceDateTime();
                        String checkInTime = UIUtils.getFormattedTimeFromUTC(dateTime, getApplicationContext());
                        tv_checkin.setText("You have checked-in at " + checkInTime);
                    } else {
                        tv_checkin.setText(getResources().getString(R.string.checkin_attendance));
                    }

                } else if (userCheckedInCheckOut == 0) { //Checked out
                    btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_baseline_error);
                    tv_checkin.setText(getResources().getString(R.string.checkin_attendance));
                }
            }
        } else {
            // Without midnight checkout, the attendance date is simply today's date in
            // "yyyy/MM/dd" form.
            Date date = new Date();
            session.setAttendanceDate(simpleDateFormat1.format(date));

            int userCheckedInCheckOut = session.getAttendanceCheckInOut();
            UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + userCheckedInCheckOut, UIUtils.getCurrentTime(), getApplicationContext());
            if (userCheckedInCheckOut == 1) { //Checked in
                btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                btn_checkin.setText(getString(R.string.checkoutwithdash));
                btn_checkin.setOnClickListener(this);
                imgError.setImageResource(R.drawable.ic_done);

                if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                    String dateTime = session.getAttendanceDateTime();
                    String checkInTime = UIUtils.getFormattedTimeFromUTC(dateTime, getApplicationContext());
                    tv_checkin.setText("You have checked-in at " + checkInTime);
                } else {
                    tv_checkin.setText(getResources().getString(R.string.checkin_attendance));
                }

            } else if (userCheckedInCheckOut == 0) { //Checked out
                btn_checkin.setBackgroundResource(R.drawable.ic_checkin_button_bg);
                btn_checkin.setText(getString(R.string.checkinwithdash));
                btn_checkin.setOnClickListener(this);
                imgError.setImageResource(R.drawable.ic_baseline_error);
                tv_checkin.setText(getResources().getString(R.string.checkin_attendance));
            }
        }

    }

    /**
     * Tapping the status text opens the full attendance screen, separate from the quick button.
     */
    @OnClick(R.id.tv_checkin)
    @Optional
    public void checkInTextClick(){
        startActivity(AttendanceActivity.class);
    }

}
