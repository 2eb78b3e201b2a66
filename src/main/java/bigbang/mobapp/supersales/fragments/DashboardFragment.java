package bigbang.mobapp.supersales.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import bigbang.mobapp.supersales.ActivityListActivity;
import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddJointCallingVisitActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.AdvancedSettingsActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.AssignBeatPlanActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.AttendanceSettingsActivity;
import bigbang.mobapp.supersales.BeatRootActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.ColdCallingListActivity;
import bigbang.mobapp.supersales.ExpenseListActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.InvoiceListActivity;
import bigbang.mobapp.supersales.KnowledgeCenterActivity;
import bigbang.mobapp.supersales.LeaveActivity;
import bigbang.mobapp.supersales.MastersActivity;
import bigbang.mobapp.supersales.NotificationsActivity;
import bigbang.mobapp.supersales.PeopleActivity;
import bigbang.mobapp.supersales.ProductsManActivity;
import bigbang.mobapp.supersales.ProductsTradActivity;
import bigbang.mobapp.supersales.ProposalListActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.ReportActivity;
import bigbang.mobapp.supersales.SalesPlanActivity;
import bigbang.mobapp.supersales.SyncDataActivity;
import bigbang.mobapp.supersales.TargetAchievementActivity;
import bigbang.mobapp.supersales.TargetActivity;
import bigbang.mobapp.supersales.TrackingAdminActivity;
import bigbang.mobapp.supersales.TrackingHistoryActivity;
import bigbang.mobapp.supersales.ViewOnMapActivity;
import bigbang.mobapp.supersales.adapter.CustomTabDashboardAdapter;
import bigbang.mobapp.supersales.adapter.CustomTabTargetAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.FaceResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TargetAchievementResult;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this class defined all the function for dashboard page
@SuppressWarnings("unchecked")
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The pager's adapter is replaced on every getReport call and tabLayout is re-linked to it
     * each time, so anything taken from an earlier adapter is out of date after a date change or a
     * refresh.
     */
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;

    @BindView(R.id.error)
    ImageView imgError;

    @BindView(R.id.et_date)
    EditText etDate;

    @BindView(R.id.ib_date)
    ImageButton ibDate;

    @BindView(R.id.tv_refresh)
    TextView tvRefresh;

    @BindView(R.id.checkinRL)
    RelativeLayout checkinRL;

    @BindView(R.id.secondParent)
    RelativeLayout secondParent;

    /**
     * The plus menu is collapsed before each navigation from this screen and in onStop; while it
     * is expanded, the listener set in init dims secondParent to 0.1 alpha.
     */
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    /**
     * Bound to the fab_proposal view; depending on VisitMenuOnHomeScreen, init titles it from the
     * Manual Visit entry or from the Activity entry, and addProposal opens the matching screen.
     */
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    /**
     * Titled from the Direct Visit Check-IN entry (index 30) in visit mode, or from the plusLead
     * entry (index 24) otherwise.
     */
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    /**
     * Titled from the Beat Plan entry (index 33) in visit mode, or from the plusColdCall entry
     * (index 27) otherwise.
     */
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    /**
     * Titled from the Corporate Meeting entry (index 31) in visit mode, or from plusSalesOrder
     * (index 25) otherwise; outside visit mode DisableOrderFromPlusMenu can hide it.
     */
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    /**
     * Made visible only when ShowKPIOnSplashScreen is 1 or 2 and titled KPI Data or Target to
     * match; the tap handler picks checkKPI or checkTarget on the same value.
     */
    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;
    /**
     * Titled from the planned-visit entry (index 28) in visit mode, or from plusAttendance (index
     * 22) otherwise.
     */
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    /**
     * Made visible only for role 7, and only in visit mode.
     */
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    /**
     * Declaring View variables
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    /**
     * Shows the attendance state followed by an underlined Change location link;
     * setAttendanceCheckInButton rewrites it, and so do successful online and offline check-ins
     * and check-outs.
     */
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    /**
     * Its visibility is set several times in init and in onResume; in both, the
     * DisableVisitFromPlusMenu check runs last and so decides the final state.
     */
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    /**
     * Built by setDailyDate and shown by onClick when ibDate is tapped; it stays null until
     * setDailyDate has run.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Uses the pattern "dd MMM yyyy" for etDate; UIUtils.changeDateFormat turns that text into the
     * form that getReport and parseLocalDate take.
     */
    private SimpleDateFormat dateFormatter;
    @BindView(R.id.txtDailySalesPlan)
    TextView txtDailySalesPlan;

    /**
     * The only type getOutputMediaFile turns into a file; any other value gives a null file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the camera screen; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private static final int REQUEST_CAMERA = 101; //user defined code
    /**
     * The only request code with a case in onRequestPermissionsResult; the codes 1 and 2 used for
     * the location and camera permission requests have no case there.
     */
    private static final int SMS_PERMISSION_CODE = 100;
    /**
     * These static fields outlive the fragment instance and are shared across every
     * DashboardFragment.
     *
     * These statics are shared by all instances of this fragment. A date set in one instance is
     * seen by the next.
     *
     * Static, so the flag and the date are shared by every instance of this fragment and outlive
     * the view. setDailyDate reads date when the field already holds text.
     */
    public static boolean isDashboardCalendarDateSet = false;
    /**
     * A Joda time of 10:00 AM on the shown dashboard date; setDailyDate takes its year, month and
     * day as the picker's starting date, so it must be set before setDailyDate runs.
     */
    public static DateTime date;
    /**
     * Cleared by init the first time a user with a role below 8 opens the dashboard, so the
     * version check, the services prompt, the battery prompt and the KPI or target popup run once
     * per process, not once per new fragment.
     */
    public static boolean isLaunch = true;
    /**
     * Kept so a reload from the dialog's Done button, or a failed reload, can dismiss the dialog
     * that is already on screen.
     */
    Dialog dialogKPI;
    /**
     * The target file handed to the camera screen; onActivityResult reads its path back into
     * imagePath.
     */
    Uri fileUri;
    Dialog dialogTarget;
    CustomTabTargetAdapter targetAdapter;
    Random rand;
    /**
     * Recreated by getReport; highLightCurrentTab asks it for the normal and selected tab views,
     * so it must not be used before getReport has run.
     */
    private CustomTabDashboardAdapter adapter;
    private View rootView;
    /**
     * Null until onCreateOptionsMenu runs; init, onResume and the visit action check it before
     * touching menu items.
     */
    private Menu menu;
    /**
     * Set from btn_checkin's text on each tap; it sends the selfie result and the online or
     * offline calls to the check-in or the check-out path.
     */
    boolean isCheckIn = true;
    /**
     * Type decides how check-out is checked. Types 4 and 7 skip the work-location radius check,
     * and every other value needs the device to be within the session radius of the selected
     * point. The default is 1, so the radius check applies until Type is changed.
     *
     * Attendance type sent with each request. Types 4 and 7 skip the client location id.
     */
    int Type = 1;
    /**
     * Reverse-geocoded text for the latest coordinates, refreshed by both receivers and by
     * getCurrentLatLong, and sent as the address in requests and offline records.
     */
    String addressString = "";
    /**
     * Both ids come from the session's location detail in checkInButtonClick; getAddress uses them
     * to find the work-location coordinates, and the requests send them on.
     */
    int clientVendorId = 0;
    int addressMasterId = 0;
    /**
     * Used only to re-attach btn_checkin's listener after a request starts; onDestroy cancels it,
     * which also drops a re-attach still pending.
     */
    Timer timer = new Timer();
    private int counter = 0;
    /**
     * Server-defined menu settings from the session; the empty default instance stays when the
     * session holds none.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    /**
     * A positional list: the code expects entries 0 to 19 for the overflow menu, 22 to 27 for the
     * plus menu, 28 to 34 for the visit menu and 68 and 69 for profile and settings, and checks
     * each against an expected menu value before using it.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();
    /**
     * Only its first three entries are read, in init, to build visibleTabs.
     */
    private ArrayList<TabList> tabList = new ArrayList<>();
    /**
     * Rebuilt in init and passed to each new CustomTabDashboardAdapter; init adds at most three
     * tabs to it.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu for this fragment, so the overflow
        // items and the menu field would stay absent.
        setHasOptionsMenu(true);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_dashboard, container, false);

        //Bind the butter knife with fragment view
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.dashboard), false);
        // Runs after ButterKnife.bind because it reads and changes the bound views.
        init();

        return rootView;
    }

    /**
     * Set by getReport: 0 when the visit module is off, 1 otherwise.
     */
    private int visitValue = 0;

    /**
     * Turns a local "yyyy/MM/dd HH:mm:ss" time into the same text in UTC: it parses in the device
     * zone, formats that instant in UTC, reads the text back through the Date(String) constructor
     * and formats it again. For example 10:00:00 on a device at GMT+05:30 comes back as 04:30:00
     * of the same day. Any exception gives the empty string.
     */
    static String locatToUTC(String time) {
        String input = time;

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String output = "";
        Date date;
        try {
            date = format.parse(input);
            format1.setTimeZone(TimeZone.getTimeZone("UTC"));
            output = format.format(new Date(format1.format(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * 0 means not chosen yet; checkKPI sends month and year as they are, and selectedYearPosition
     * is the spinner index restored when the dialog is built again.
     */
    private int selectedMonth = 0,
            selectedYear = 0, selectedYearPosition = 0;
    /**
     * Current device coordinates, where 0,0 means no position; written by init, both receivers and
     * getCurrentLatLong.
     */
    private double latitude = 0, longitude = 0;
    /**
     * These are the coordinates of the chosen work location, kept as strings because the distance
     * helper takes strings. The "0.0" default compares against a point at 0,0 until a location is
     * chosen.
     *
     * These are kept as strings because they go straight into the map intent extras.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    /**
     * Path of the photo to send, set by onActivityResult or compressImage; a path longer than five
     * characters is treated as a photo being present.
     */
    String imagePath = "";
    /**
     * Set for each attempt by callOnlineAttendanceAPICall; the online requests attach the photo
     * only when it is true.
     */
    boolean isSelfie = false;
    /**
     * The daily summary link from the last successful online check-out, placed in the SMS text.
     */
    String invoicePDFUrl = "";

    // Receives coordinates for check-in / check-out and resolves the address
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The coordinates arrive as string extras; a missing or empty value keeps the
                // previous coordinate, and a missing bundle or a bad number is caught and ignored.
                String lat = intent.getExtras().getString("lat");
                String lng = intent.getExtras().getString("lng");
                if (lat != null && lat.length() > 0) {
                    latitude = Double.parseDouble(lat);
                }
                if (lng != null && lng.length() > 0) {
                    longitude = Double.parseDouble(lng);
                }
                addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Listens for the location service broadcast registered in onResume and updates the
     * coordinates only while UIUtils.isLocationTime allows it.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (UIUtils.isLocationTime(getActivity())) {
                    // The Location comes from an extra keyed by the service's class name; if the
                    // extra is missing, lastLocation is null and the catch below swallows the
                    // error.
                    Location lastLocation = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
                    Log.i("Broadcast", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + lastLocation.getAccuracy());
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "BroadcastReceiverLocation", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + lastLocation.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getActivity().getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Marked optional, so a layout without this view does not make ButterKnife.bind fail.
     */
    @OnClick(R.id.txtDailySalesPlan)
    @Optional
    public void txtDailySalesPlanClick() {
        startActivity(SalesPlanActivity.class);
    }

    // Sets up the date field, the plus-menu buttons, the dashboard tabs and the first-launch checks.
    private void init() {
        rand = new Random();
        // The underline comes from HTML so the label reads as a link.
        txtDailySalesPlan.setText(Html.fromHtml("<U>Daily Sales Plan</U>"));

        // Starts the location service at once when fine location is granted; otherwise it asks for
        // the permission with request code 1, and the service is not started in this call.
        if (UIUtils.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, getActivity()))
            getActivity().startService(new Intent(getActivity(), LocationService.class));
        else
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        // Seeds the coordinates from the values last stored in the session, so a check-in right
        // after opening has something other than 0,0 to send.
        if (UIUtils.isLocationTime(getActivity())) {
            latitude = session.getLatitude();
            longitude = session.getLongitude();
            addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
        }
        // Only role 7 users who are not distributors see the check-in row.
        if (session.getRoleID() == 7) {
            if (session.isDistributorDesignation())
                checkinRL.setVisibility(View.GONE);
            else
                checkinRL.setVisibility(View.VISIBLE);
        } else {
            checkinRL.setVisibility(View.GONE);
        }
        dateFormatter = new SimpleDateFormat("dd MMM yyyy");
        // TYPE_NULL keeps the soft keyboard away, so the date changes only through the picker.
        etDate.setInputType(InputType.TYPE_NULL);
        etDate.requestFocus();
        Calendar newCalendar = Calendar.getInstance();
        String currentDateStr = dateFormatter.format(newCalendar.getTime());
        etDate.setText(currentDateStr);
        tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
        // Builds the static date from the field's text at 10:00 AM; setDailyDate on the next line
        // reads it.
        date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " " + "10:00 AM");
        setDailyDate();
        // Runs asynchronously; the stored lower-user list is what onCreateOptionsMenu and the
        // tracking action read later.
        getLowerUsers();

        // customMenu and tabList keep their defaults when the session holds no settings or an
        // empty tab list.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null)
                menuList = customMenu.getMenuList();
            if (customMenu.getTabList() != null && customMenu.getTabList().size() > 0) {
                tabList = customMenu.getTabList();
            }
        }
        if (session.getAdvanceSettings() != null) {
            // Visit mode: for roles below 9 the plus buttons stand for the visit entries 28 to 34
            // instead of the plus entries 22 to 27.
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
                boolean isAnyMenuVisible = false;
                if (menuList != null && menuList.size() > 0) {

                    // Needs at least 35 menu entries. Each index must hold its expected menu
                    // value; an entry with a different value leaves that button's title and
                    // visibility as the layout set them.
                    for (int i = 28; i < 7 + 28; i++) {
                        if (i == 28) {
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
                                if (menuList.get(i).getIsVisible() == 1) {
                                    fab_so.setVisibility(View.VISIBLE);
                                    isAnyMenuVisible = true;
                                }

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
                                // Joint visit is offered only to role 7, even when the entry is
                                // visible.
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
                    // The KPI button counts as a visible entry, so it alone can make the plus menu
                    // appear.
                    if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                        isAnyMenuVisible = true;
                        fab_kpi.setVisibility(View.VISIBLE);
                        if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                            fab_kpi.setTitle("KPI Data");
                        else if (session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
                            fab_kpi.setTitle("Target");

                    }

                    // Distributors never see the plus menu, even when entries are visible.
                    if (isAnyMenuVisible) {
                        if (!session.isDistributorDesignation())
                            rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
                    }

                } else {
                    // With no server menu list, fixed English titles are used and the visit
                    // buttons are shown, joint visit only for role 7; fab_so gets its title here
                    // but its visibility is not changed.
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
                // Outside visit mode the plus entries 22 to 27 are read, which needs at least 28
                // entries.
                boolean isAnyMenuVisible = false;
                if (menuList != null && menuList.size() > 0) {
                    for (int i = 22; i < 6 + 22; i++) {
                        if (i == 22) {
                            // The attendance entry only sets the title and counts toward
                            // isAnyMenuVisible; this branch never changes that button's
                            // visibility.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
                                fab_attendance.setTitle("" + menuList.get(i).getMenuLocalText());
                                if (menuList.get(i).getIsVisible() == 1)
                                    isAnyMenuVisible = true;
                            }
                        } else if (i == 23) {
                            // The visit and sales-order entries apply only to roles below 9; for
                            // those roles a different menu value still shows the button with its
                            // layout title.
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
                            // For lead, activity and cold call, an entry with a different menu
                            // value still shows the button with its layout title.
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

                    // Same KPI rule as in visit mode, with the same two titles.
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
                    // With no menu list every plus button except attendance is shown, before the
                    // overrides further down.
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
        // menu is non-null here only if onCreateOptionsMenu already ran; otherwise onResume and
        // onCreateOptionsMenu apply the same visit rule later.
        if (menu != null) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                Log.e("Dashboard", "remove Visits option");

                if (menuList != null && menuList.size() > 0) {
                    // The visit action is hidden here only when the first entry is marked visible;
                    // a hidden entry was already removed by setCustomMenu.
                    if (menuList.get(0).getIsVisible() == 1)
                        menu.findItem(R.id.action_visit).setVisible(false);
                }

                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            }
        }


        // Outside visit mode DisableOrderFromPlusMenu decides fab_so, overriding the visibility
        // chosen above.
        if (session.getAdvanceSettings() != null) {
            if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                    rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
                } else
                    rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }

        }

        // Runs after all the menu logic above, so this is the visibility fab_visit has when init
        // ends.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        // One-time launch checks for roles below 8; because isLaunch is static, a new fragment
        // instance in the same process skips them.
        if (session.getRoleID() < 8 && isLaunch) {
            isLaunch = false;
            checkVersion();
            // A register id shorter than five characters brings up the prompt to update Google
            // Play services.
            if (session.getRegisterId().length() < 5)
                askForGoolePlayServiceUpdate();
            // The battery prompt applies only to role 7, and only when manager working-hours
            // tracking is on.
            if (session.getRoleID() == 7 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getManagerWorkingHoursTracking() == 1) {
                checkWhiteListPermission();
            }

            // Value 1 opens the KPI popup and 2 the target screen; passing true keeps their error
            // messages quiet.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
                checkKPI(true);
            else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
                checkTarget(true);

            }
        }
        // Needs at least three tab entries. Tabs 0 and 1 appear only for non-distributors whose
        // entry is visible; tab 2 appears for distributors whatever its flag says, and for others
        // only when visible.
        visibleTabs.clear();
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    if (tabList.get(0).getIsVisible() == 1) {
                        if (!session.isDistributorDesignation()) {
                            TabList tab1 = new TabList();
                            tab1.setMenuID(tabList.get(0).getMenuID());
                            tab1.setMenuLocalText(tabList.get(0).getMenuLocalText());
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
                        TabList tab3 = new TabList();
                        tab3.setMenuID(tabList.get(2).getMenuID());
                        tab3.setMenuLocalText(tabList.get(2).getMenuLocalText());
                        visibleTabs.add(tab3);
                    }


                }


            }
        }
        // Must follow the tab build so the new adapter sees the final visibleTabs.
        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Redraws every tab's custom view so that only the new page's tab has the selected
                // look.
                highLightCurrentTab(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                // Dims the content behind the expanded plus menu; onMenuCollapsed restores full
                // opacity.
                secondParent.setAlpha((float) 0.1);
            }

            @Override
            public void onMenuCollapsed() {
                secondParent.setAlpha((float) 1.0);
            }
        });



    }

    /**
     * Bound by the fab_add_record id. Like the other plus handlers it reads getAdvanceSettings
     * without a null check, so it expects advance settings to be stored; visit mode opens the
     * direct-visit form, otherwise the lead form.
     */
    @Optional
    @OnClick(R.id.fab_add_record)
    public void addLead(){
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

    /**
     * Visit mode opens the manual-visit form; otherwise the activity form.
     */
    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal(){
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(ApplyManualVisitActivity.class);
        else
        startActivity(new Intent(getActivity(), AddActivityActivity.class));
    }

    /**
     * Visit mode opens the meeting form; otherwise the sales-order form.
     */
    @Optional
    @OnClick(R.id.fab_so)
    public void addSO(){
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(AddMeetingActivity.class);
        else
            startActivity(new Intent(getActivity(), AddEditSalesOrderActivity.class));
    }

    /**
     * Visit mode opens the beat-plan assignment screen; otherwise the cold-calling form with an
     * empty ID.
     */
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

    /**
     * Three outcomes: visit mode opens the unplanned-visit form; roles below 8 with the visit
     * module off only hide the button; everyone else gets a visit-type picker built from the
     * visible visit entries.
     */
    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit(){

        fabMenu.collapseImmediately();

        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1){
            Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
            intent.putExtra("Edit","no");
            intent.putExtra("visit_detail","");
            startActivity(intent);
        }
        else if(session.getRoleID() < 8 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {

            // In this case the tap hides the button and opens nothing.
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        }
        else
        {
            ArrayList<SiteSelectionPojo> siteData = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                // Menu entries 28..34 are the visit types; index 31 is skipped
                for (int k = 28; k < 35; k++) {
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
                        // Joint visit is listed only for role 7 and reuses the planned-visit icon.
                        if (menuList.get(k).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(k).getIsVisible() == 1 && session.getRoleID() == 7) {
                            siteData.add(new SiteSelectionPojo(menuList.get(k).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                        }
                    }
                }
            }

            // Nothing opens when no visit entry is visible. An earlier picker with the same tag is
            // removed first, so repeated taps do not stack pickers.
            if (siteData.size()>0){
                VisitTypeSelectionFragment dialogFragment = new VisitTypeSelectionFragment(siteData, menuList);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                dialogFragment.show(ft, "VisitTypeSelectionFragment");
            }
        }

    }

    /**
     * Visit mode opens the planned-visit form; otherwise the attendance screen.
     */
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

    /**
     * Acts only in visit mode; otherwise the tap just collapses the menu.
     */
    @Optional
    @OnClick(2131297085)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1)
            startActivity(AddJointCallingVisitActivity.class);
    }

    /**
     * Same choice as the first-launch prompt, also with true, so error messages stay quiet when it
     * is opened from here.
     */
    @Optional
    @OnClick(2131297086)
    public void addKPIData() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1)
            checkKPI(true);
        else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2)
            checkTarget(true);
    }

    /**
     * Reloads the tabs for the date currently shown in etDate.
     */
    @Optional
    @OnClick(2131298839)
    public void refresh() {
        fabMenu.collapseImmediately();
        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
    }

    @Override
    public void onResume() {
        super.onResume();
        counter = 0;
        // A new SessionManager picks up settings changed on other screens while this one was
        // paused.
        session = new SessionManager(getActivity());
        // Both receivers are registered here and unregistered in onPause; the two must stay
        // paired, since unregistering a receiver that is not registered throws.
        getActivity().registerReceiver(broadcastReceiverCheckINOUT,
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        getActivity().registerReceiver(broadcastReceiverLocation,
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));

        // Unless the user picked a date, the field and the static date go back to today; getReport
        // is not rerun here, so the tabs keep the date they were built with.
        if (!isDashboardCalendarDateSet) {
            Calendar calendar = Calendar.getInstance();
            etDate.setText(dateFormatter.format(calendar.getTime()));
            date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");
        }

        // Role 7 with the visit module off hides the visit button and the visit action; otherwise
        // the button is shown when plus entry 23 is visible.
        if (session.getRoleID() == 7) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
                if (menu != null) {
                    if (menuList != null && menuList.size() > 0 && menuList.get(0).getIsVisible() == 1) {
                        menu.findItem(R.id.action_visit).setVisible(false);
                    }
                }
            } else {
                if (menuList != null && menuList.size() > 0 && menuList.get(23).getIsVisible() == 1) {
                    rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
                }
            }
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == visitValue) {
            boolean dateSet = isDashboardCalendarDateSet;
        }

        // Roles 7, 8 and 9 get the tracking and heartbeat receivers.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
            UIUtils.registerUserTrackingReceiver(getActivity());
            UIUtils.registerHeartbeatReceiver(getActivity());
        }

        // Starts the sync service when earlier offline work left the sync flag set.
        if (session.isSyncRequire()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }

        // Repeats init's order-button and visit-button rules, so setting changes take effect when
        // the user comes back to this screen.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1)
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            else
                rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
        }

        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1)
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);

        // Redraws the check-in button from the session state on each resume.
        setAttendanceCheckInButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the two registrations made in onResume.
        getActivity().unregisterReceiver(broadcastReceiverCheckINOUT);
        getActivity().unregisterReceiver(broadcastReceiverLocation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling drops pending listener re-attach tasks, and the timer cannot take new tasks
        // after this.
        timer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaves no expanded plus menu behind when the screen is covered.
        fabMenu.collapseImmediately();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dashboard, menu);
        this.menu = menu;

        // Roles 5, 6 and 7 get the server-defined titles and removals before the role rules below.
        if(session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7){
            setCustomMenu();
        }
        // Roles above 6 lose the general settings item; roles up to 6 lose the attendance settings
        // item.
        if(session.getRoleID() > 6)
            menu.removeItem(R.id.action_settings);
        else {
            menu.removeItem(R.id.action_attendance_settings);
        }
        // setting is refreshed from the session by getReport, which init calls; when it is null
        // this check is skipped.
        if(setting!=null)
        {
            // The visit item, if still present, is hidden whenever the visit module is off in setting.
            if(setting.getVisitModule() == 0 && menu.findItem(R.id.action_visit) != null){
                menu.findItem(R.id.action_visit).setVisible(false);
            }
        }

        // Role 7 managers with stored lower users keep tracking only when both track flags are on;
        // managers without lower users need both show-tracking and working-hours tracking on.
        if(session.getRoleID() == 7){
            ArrayList<LowerUserData>lowerUserData=session.getLowerUser();
            if(lowerUserData!=null&&lowerUserData.size()>0)
            {
                if(session.getAdvanceSettings()!=null){
                    if(session.getAdvanceSettings().getManagerTrackSalesExecutive()==0||session.getAdvanceSettings().getManagerTrackSalesRepresentative()==0){
                        menu.removeItem(R.id.action_tracking);
                    }
                }

            }

            else if(session.getAdvanceSettings()!=null){
                if(session.getAdvanceSettings().getManagerShowTracking() == 0 ||
                        session.getAdvanceSettings().getManagerWorkingHoursTracking() == 0){
                    menu.removeItem(R.id.action_tracking);
                }
            }
        }else if(session.getRoleID() == 8){
            // Roles 8 and 9 each keep tracking only when both their show-tracking and
            // working-hours flags are on.
            if(session.getAdvanceSettings()!=null) {
                if (session.getAdvanceSettings().getSalesExecutiveShowTracking() == 0 ||
                        session.getAdvanceSettings().getSalesExecutiveWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }
        }else if(session.getRoleID() == 9){
            if(session.getAdvanceSettings()!=null) {
                if (session.getAdvanceSettings().getSalesRepresentativeShowTracking() == 0 ||
                        session.getAdvanceSettings().getSalesRepresentativeWorkingHoursTracking() == 0) {
                    menu.removeItem(R.id.action_tracking);
                }
            }

        }
    }

    //created to option bar bottom right
    //in this function define on click listener for all option items list
    //this element display when user click on three dot button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every case below also collapses the menu before it navigates.
        fabMenu.collapseImmediately();
        switch (item.getItemId()) {
            case R.id.action_activity:
                fabMenu.collapseImmediately();
                startActivity(ActivityListActivity.class);
                return true;
            case R.id.action_attendance:
                fabMenu.collapseImmediately();
                startActivity(AttendanceActivity.class);
                return true;
            case R.id.action_attendance_settings:
                fabMenu.collapseImmediately();
                startActivity(AttendanceSettingsActivity.class);
                return true;
            case R.id.action_beat:
                fabMenu.collapseImmediately();
                startActivity(BeatRootActivity.class);
                return true;
            case R.id.action_cc:
                fabMenu.collapseImmediately();
                startActivity(ColdCallingListActivity.class);
                return true;
            case R.id.action_expense:
                fabMenu.collapseImmediately();
                startActivity(ExpenseListActivity.class);
                return true;
            case R.id.action_invoice:
                fabMenu.collapseImmediately();
                startActivity(InvoiceListActivity.class);
                return true;
            case R.id.action_knowledge_center:
                fabMenu.collapseImmediately();
                startActivity(KnowledgeCenterActivity.class);
                return true;
            case R.id.action_leave:
                fabMenu.collapseImmediately();
                startActivity(LeaveActivity.class);
                return true;
            case R.id.action_master:
                fabMenu.collapseImmediately();
                startActivity(MastersActivity.class);
                return true;
            case R.id.action_notification:
                fabMenu.collapseImmediately();
                startActivity(NotificationsActivity.class);
                return true;
            case R.id.action_people:
                fabMenu.collapseImmediately();
                startActivity(PeopleActivity.class);
                return true;
            case R.id.action_product:
                fabMenu.collapseImmediately();
                // Company type 2 with role 5 or 6 opens ProductsManActivity; every other case
                // opens ProductsTradActivity.
                if (session.getCompanyType() == 2 && (session.getRoleID() == 5 || session.getRoleID() == 6)) {
                    startActivity(ProductsManActivity.class);
                    } else {
                    startActivity(ProductsTradActivity.class);
                }
                return true;
            case R.id.action_proposal:
                fabMenu.collapseImmediately();
                startActivity(ProposalListActivity.class);
                return true;
            case R.id.action_refresh:
                fabMenu.collapseImmediately();
                getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                return true;
            case R.id.action_report:
                fabMenu.collapseImmediately();
                // Report and sales plan go through HomeActivity with a goto extra rather than a
                // screen of their own.
                startActivity("goto", "report", HomeActivity.class);
                return true;
            case R.id.action_reports:
                fabMenu.collapseImmediately();
                startActivity(ReportActivity.class);
                return true;
            case R.id.action_sales_plan:
                fabMenu.collapseImmediately();
                startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.action_settings:
                fabMenu.collapseImmediately();
                startActivity(AdvancedSettingsActivity.class);
                return true;
            case R.id.action_st:
                fabMenu.collapseImmediately();
                startActivity(TargetActivity.class);
                return true;
            case R.id.action_sync:
                fabMenu.collapseImmediately();
                startActivity(SyncDataActivity.class);
                return true;
            // Roles 5 and 6 open the admin view. Role 7 opens it only when a track flag is on and
            // lower users are stored, otherwise the history view; all other roles open the history
            // view.
            case R.id.action_tracking:
                fabMenu.collapseImmediately();
                    if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7) {
                        if (session.getRoleID() == 7) {
                            if (session.getAdvanceSettings() != null && (session.getAdvanceSettings().getManagerTrackSalesExecutive() == 1 || session.getAdvanceSettings().getManagerTrackSalesRepresentative() == 1)) {
                                ArrayList<LowerUserData> modelLowerUserList = session.getLowerUser();

                                if (modelLowerUserList != null && modelLowerUserList.size() > 0) {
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
            // With the visit module off the item is hidden and a no-permission toast shown; with
            // it on, this case only consumes the tap.
            case R.id.action_visit:
                fabMenu.collapseImmediately();
                    if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                    if (menu != null) {
                        if (menuList != null && menuList.size() > 0) {
                            if (menuList.get(0).getIsVisible() == 1) {
                                menu.findItem(R.id.action_visit).setVisible(false);
                            }
                        }
                        toast(R.string.dont_have_permission_to_see_visit);
                    } else {
                        toast(R.string.dont_have_permission_to_see_visit);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //set up the dashboard tabs for the given date
    @SuppressLint("NewApi")
    public void getReport(final String date) {
        // A user id of 0 means nobody is logged in, so the session is ended instead of loading the
        // tabs.
        if (session.getUserID() == 0) {
            logoutUser();
            return;
        }
        // Refreshes setting, which onCreateOptionsMenu and sendSMSMethod also read.
        setting = session.getAdvanceSettings();
        if (setting != null && setting.getVisitModule() == 0) {
            visitValue = 0;
        } else {
            visitValue = 1;
        }
        // The picked local date is converted by UIUtils.localToUTCWithGMTEndDate before it goes to
        // the adapter.
        String finalDate = UIUtils.localToUTCWithGMTEndDate(getActivity(), date);
        // A new adapter for each call, built over visibleTabs with the host's fragment manager.
        adapter = new CustomTabDashboardAdapter(getActivity(), visibleTabs, getActivity().getSupportFragmentManager(), finalDate);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        Runnable fixScrolling = new Runnable() {
            @Override
            public void run() {
                // More than three tabs scroll; three or fewer share the width.
                if(tabLayout.getTabCount() > 3) {
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                }
            }
        };
        fixScrolling.run();

        // The TabLayout's first child is checked with instanceof before it is used as a
        // LinearLayout to draw 2-pixel dividers between tabs.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(2, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        // The first tab is highlighted because a new adapter starts on page 0.
        highLightCurrentTab(0);
    }

    //set daily date when user open the listing page
    //user allow to select the date on dailog bar
    private void setDailyDate() {
        // Routes ibDate's clicks to onClick, which shows the dialog built below.
        ibDate.setOnClickListener(this);
        final Calendar calendar = Calendar.getInstance();

        // With text in the field the picker starts from the static date and reloads the tabs on a
        // pick; the other branch starts from today and only updates the field.
        if (etDate.getText().toString().length() > 0) {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // isShown filters out date callbacks fired while the picker is not on screen.
                    if (view.isShown()) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(c.getTime()));
                        getReport(UIUtils.changeDateFormat(etDate.getText().toString()));
                        // Marking the date as chosen stops onResume from resetting it to today.
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            // Joda months run 1 to 12 and DatePicker months 0 to 11, hence the minus one above,
            // e.g. March is 3 in Joda and 2 in the picker. Dates after now cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar c = Calendar.getInstance();
                        c.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(c.getTime()));
                        isDashboardCalendarDateSet = true;
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
    }


    @Override
    public void onClick(View view) {
        if (view == ibDate) {
            // datePickerDialog is built by setDailyDate during init, before this listener can
            // fire.
            datePickerDialog.show();
        } else if (view == btn_checkin) {
            // btn_checkin's listener is set by setAttendanceCheckInButton and by check-in results,
            // and is briefly removed by getCurrentLatLong.
            checkInButtonClick();
        }
    }


    //get the lower users of the current user from the api and store them in the session
    //on invalid token the user is logged out
    private void getLowerUsers() {
        // Offline, nothing is requested and the stored lower-user list stays as it was.
        if (cd.isConnectingToInternet()) {
            try {
                Call<LowerUserResult> call = RetrofitClient.getSalesPro(getActivity()).getLowerUser(9, session.getUserID(), session.getCompanyID()
                        , session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {

                        LowerUserResult salesLeaveResult = null;
                        try {
                            // A null body throws on getStatus and is caught below, leaving the
                            // session unchanged.
                            salesLeaveResult = response.body();

                            if (salesLeaveResult.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    Gson gson = new Gson();
                                    // The whole result is stored as JSON; session.getLowerUser
                                    // reads it back for the tracking decisions.
                                    String json = gson.toJson(salesLeaveResult);
                                    session.setLowerUser(json);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (salesLeaveResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired token ends the session.
                                session.logoutUser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // Network failures are ignored, so the previous list remains.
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


    //get the app version status from the api
    //if an update is available we are display the popup on screen for update the version
    public void checkVersion() {

        try {
            if (cd.isConnectingToInternet()) {
                // The installed version name is what the server compares against.
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

                Log.e("DashBoard", "VersionName==" + versionName);
                Log.e("DashBoard", "pkgName==" + getActivity().getPackageName());

                // Users who are not logged in are checked with user id 0.
                int userId = 0;
                if (session.isLoggedIn()) {
                    userId = session.getUserID();
                } else {
                    userId = 0;
                }
                Call<VersionDetails> call = RetrofitClient.getCommonService(getActivity()).getVersionDetail("SalesPro", versionName, userId);
                RetrofitAPICommons.enqueue(call, new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                        VersionDetails versionDetails = response.body();
                        if (versionDetails != null) {
                            if (versionDetails.getStatus().equalsIgnoreCase("Success")) {
                                // Status 2 offers an optional update with a remind-later choice;
                                // status 3 shows a non-cancelable dialog whose only button leads
                                // to the update; any other status shows nothing.
                                if (versionDetails.getData().getStatus() == 2) {
                                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                                    alertBuilder.setCancelable(false);
                                    alertBuilder.setMessage(getString(R.string.new_version_available));
                                    alertBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // Opens this package's store page and closes the host
                                            // activity; if that cannot start, a toast appears and
                                            // the activity stays.
                                            dismiss();
                                            try {
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                startActivity(viewIntent);
                                                getActivity().finish();
                                            } catch (Exception e) {
                                                toast(getString(R.string.unable_to_connect));
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // Setting Negative "Remind later" Button
                                    alertBuilder.setNegativeButton(getString(R.string.remind_later), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Showing Alert Message
                                    alertBuilder.create();
                                    alertBuilder.show();

                                } else if (versionDetails.getData().getStatus() == 3) {
                                    // The forced dialog cannot be cancelled, so the update button
                                    // is the only way out of it.
                                    android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                    alertDialog.setMessage(getString(R.string.new_version_available));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent viewIntent =
                                                        new Intent("android.intent.action.VIEW",
                                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                startActivity(viewIntent);
                                                getActivity().finish();
                                            } catch (Exception e) {
                                                toast("Unable to Connect Try Again...");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    alertDialog.show();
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
            Log.e("DashBoard", "checkVersion==> " + e);
        }


    }


    //added this function for  application battery optimization
    private void checkWhiteListPermission() {
        // The battery-optimization check exists from Android 6.0, so older devices skip the
        // prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String packageName = getActivity().getPackageName();
            final PowerManager pm = getActivity().getSystemService(PowerManager.class);

            // Losing the exemption resets the stored flag, so the prompt returns after a user
            // revokes it.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                session.setWhitelistPermission(0);
            }

            final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.bat_settings));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.whitelist_supersales), new DialogInterface.OnClickListener() {
                @SuppressLint("BatteryLife")
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (Build.VERSION.SDK_INT > 22) {
                                // The flag is set on tap, so the dialog is not shown again while
                                // the app stays exempt; the system request opens only if the app
                                // is not exempt yet.
                                session.setWhitelistPermission(1);

                                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                                        .setData(Uri.parse("package:" + packageName));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Shown only while the stored flag is 0.
            if (session.getWhitelistPermission() == 0) {
                alertDialog.show();
            }
        }
    }

    void askForGoolePlayServiceUpdate() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
        alertDialog.setTitle("");
        alertDialog.setMessage(getString(R.string.update_google_play_service));

        alertDialog.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tries the store app first and opens the web page when no app handles the market
                // link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.google.android.gms")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void setCustomMenu() {
        if (session.getCustomMenuSettings() != null) {
            // Keeps the previous customMenu when the session holds none.
            customMenu = session.getCustomMenuSettings();
        }
        if (customMenu != null) {
            // Reads a local list from customMenu, not the field menuList, so changes to the field
            // do not affect the overflow menu.
            ArrayList<MenuList> menuList = customMenu.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                // The loop covers 22 positions but only 0 to 19 have branches, which needs at
                // least 20 entries; an entry without its expected value leaves its item with the
                // default title and in the menu.
                for (int item = 0; item < 22; item++) {
                    if (item == 0) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainVisit")) {
                            menu.findItem(R.id.action_visit).setTitle("" + menuList.get(item).getMenuLocalText());
                            // A hidden entry removes the item, so later findItem calls for that id
                            // return null.
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_visit);
                            }
                        }
                    } else if (item == 1) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLead")) {
                            menu.findItem(R.id.action_leads).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leads);
                            }
                        }
                    } else if (item == 2) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainOrder")) {
                            menu.findItem(R.id.action_orders).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_orders);
                            }
                        }
                    } else if (item == 3) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainTracking")) {
                            menu.findItem(R.id.action_tracking).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_tracking);
                            }
                        }
                    } else if (item == 4) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainAttendance")) {
                            menu.findItem(R.id.action_attendance).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance);
                            }
                        }
                    } else if (item == 5) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLeave")) {
                            menu.findItem(R.id.action_leave).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_leave);
                            }
                        }
                    } else if (item == 6) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainExpense")) {
                            menu.findItem(R.id.action_expense).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_expense);
                            }
                        }
                    } else if (item == 7) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainActivity")) {
                            menu.findItem(R.id.action_activity).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_activity);
                            }
                        }
                    } else if (item == 8) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainKnowledgeCenter")) {
                            menu.findItem(R.id.action_knowledge_center).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_knowledge_center);
                            }
                        }
                    } else if (item == 9) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainColdCalling")) {
                            menu.findItem(R.id.action_cc).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_cc);
                            }
                        }
                    } else if (item == 10) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainProposal")) {
                            menu.findItem(R.id.action_proposal).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_proposal);
                            }
                        }
                    } else if (item == 11) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainInvoice")) {
                            menu.findItem(R.id.action_invoice).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_invoice);
                            }
                        }
                    } else if (item == 12) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainLocateCustomer")) {
                            menu.findItem(R.id.action_beat).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_beat);
                            }
                        }
                    } else if (item == 13) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainSalesTarget")) {
                            menu.findItem(R.id.action_st).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_st);
                            }
                        }
                    } else if (item == 14) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainDailySalesPlan")) {
                            menu.findItem(R.id.action_sales_plan).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_sales_plan);
                            }
                        }
                    } else if (item == 15) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainSalesReport")) {
                            menu.findItem(R.id.action_report).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_report);
                            }
                        }
                    } else if (item == 16) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainCustomerVendor")) {
                            menu.findItem(R.id.action_people).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_people);
                            }
                        }
                    } else if (item == 17) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainProducts")) {
                            menu.findItem(R.id.action_product).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_product);
                            }
                        }
                    } else if (item == 18) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainReports")) {
                            menu.findItem(R.id.action_reports).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_reports);
                            }
                        }
                    } else if (item == 19) {
                        if (menuList.get(item).getMenuValue().equalsIgnoreCase("mainAttendanceSettings")) {
                            menu.findItem(R.id.action_attendance_settings).setTitle("" + menuList.get(item).getMenuLocalText());
                            if (menuList.get(item).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_attendance_settings);
                            }
                        }
                    }
                }
                // The profile and settings titles come from entries 68 and 69 when the list is
                // long enough.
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
     * Fetches KPI data for selectedMonth and selectedYear, both 0 until chosen in the dialog.
     * isFirst is true for the automatic and button calls and false for a reload from the dialog's
     * Done button. Offline, nothing is requested or shown.
     */
    public void checkKPI(boolean isFirst) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesProLongTask(getActivity())
                                .getSplashScreenData(selectedMonth, selectedYear, session.getCompanyID(), session.getUserID(), session.getTokenID()),
                        new Callback<SplashScreenKPIResult>() {
                            @Override
                            public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                                SplashScreenKPIResult result = response.body();
                                if (result != null) {
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        dismiss();
                                        // On a reload the open dialog is closed before a new one
                                        // takes its place.
                                        if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                                            dialogKPI.dismiss();
                                        }
                                        // An empty business-group list shows the server's message
                                        // instead of the dialog.
                                        if (result.getData().getTotalSelloutByBusinessGroupValue() != null && result.getData().getTotalSelloutByBusinessGroupValue().size() > 0) {
                                            showKPIDialog(result.getData());
                                        } else {
                                            toast("" + result.getMessage());
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        // Error messages are shown only on a reload, which also
                                        // closes the dialog.
                                        if (!isFirst) {
                                            toast("" + result.getMessage());
                                            if (dialogKPI != null && dialogKPI.isShowing()) {
                                                dialogKPI.dismiss();
                                            }
                                        }
                                    }
                                    // Also clears the progress bar for statuses that neither
                                    // branch handles.
                                    dismiss();
                                } else {
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                                // A failed call closes the progress bar and, on a reload, the
                                // dialog.
                                dismiss();
                                if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                                    dialogKPI.dismiss();
                                }
                            }
                        });
            }
        } catch (Exception ex) {
            Log.e("DashBoard","checkKPI==> "+ex);
            dismiss();
            if (!isFirst && dialogKPI != null && dialogKPI.isShowing()) {
                dialogKPI.dismiss();
            }
        }
    }

    private void showKPIDialog(SplashScreenKPIData data) {
        // A new non-cancelable dialog is built each time; only its Close button dismisses it.
        dialogKPI = new Dialog(getActivity());
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        dialogKPI.setCancelable(false);
        LinearLayout ll_product = dialogKPI.findViewById(R.id.ll_product);
        TextView tv_emp_code = dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spin_month = dialogKPI.findViewById(R.id.spin_month);
        Spinner spin_year = dialogKPI.findViewById(R.id.spin_year);
        Button btnClose = dialogKPI.findViewById(R.id.btn_close);
        ImageView ivDone = dialogKPI.findViewById(R.id.btn_done);
        TextView tvTotal = (TextView) dialogKPI.findViewById(R.id.txt_total);
        TextView tvEffectiveReach = dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView tvYear1 = dialogKPI.findViewById(R.id.txt_year1);
        TextView tvReachYear1 = dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView tvYear2 = dialogKPI.findViewById(R.id.txt_year2);
        TextView tvReachYear2 = dialogKPI.findViewById(R.id.txt_reach_year2);
        final String[] options = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
        ArrayAdapter<String> adapt_month = new ArrayAdapter<>(getActivity(), R.layout.custom_dropdown_text, options);
        adapt_month.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_month.setAdapter(adapt_month);

        int month = Calendar.getInstance().get(Calendar.MONTH);
        // 0 means no month chosen yet, so the current month is shown; otherwise the 1-based
        // selectedMonth maps back to its 0-based position.
        if (selectedMonth == 0) {
            spin_month.setSelection(month);
        } else {
            spin_month.setSelection(selectedMonth - 1);
        }
        spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the month 1-based, e.g. position 0 becomes 1. A spinner usually reports
                // its initial selection too, so once the dialog appears selectedMonth holds the
                // shown month.
                selectedMonth = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Builds eleven years, from five before the current year to five after it.
        for (int i = (currentYear - 5); i <= (currentYear + 5); i++) {
            years.add(Integer.toString(i));
        }

        ArrayAdapter<String> adapt_year = new ArrayAdapter<>(getActivity(), R.layout.custom_dropdown_text, years);
        adapt_year.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_year.setAdapter(adapt_year);
        if (selectedYear == 0) {
            // The list has 11 years, and 11 minus 6 is index 5, the current year.
            spin_year.setSelection(years.size() - 6);
        } else {
            spin_year.setSelection(selectedYearPosition);
        }
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year value is sent with the request; the position restores the spinner next
                // time.
                selectedYear = Integer.parseInt(spin_year.getItemAtPosition(position).toString());
                selectedYearPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads with the chosen month and year; the success path closes this dialog and
                // shows a new one.
                checkKPI(false);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogKPI.dismiss();
            }
        });
        // The total is the sum of every business group's sellout, e.g. 120.5 and 79.5 show as
        // 200.00.
        double totalSellout = 0;
        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            if (ll_product.getChildCount() > 0) {
                ll_product.removeAllViews();
            }
            for (int tsbg = 0; tsbg < data.getTotalSelloutByBusinessGroupValue().size(); tsbg++) {
                addViewForKPIProducts(ll_product, data.getTotalSelloutByBusinessGroupValue().get(tsbg));
                totalSellout += data.getTotalSelloutByBusinessGroupValue().get(tsbg).getTotalSellout();
            }
        }

        tvTotal.setText(""+UIUtils.customDecimalConverter("#0.00", totalSellout));
        tv_emp_code.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));
        tvEffectiveReach.setText(""+data.getEffectiveReachValue());
        // The two reach rows are labelled with the current and the previous calendar year.
        tvYear1.setText(Html.fromHtml("<b>Reach - </b>" + currentYear));
        tvReachYear1.setText(data.getCurrentYearReachValue() + "");
        tvYear2.setText(Html.fromHtml("<b>Reach - </b>" + (currentYear - 1)));
        tvReachYear2.setText(data.getLastYearReachValue() + "");

        dialogKPI.show();
    }

    private void addViewForKPIProducts(LinearLayout ll_product, SplashScreenBGData data) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each row is inflated without a parent and appended, so the rows follow the server's
        // order.
        View view = inflater.inflate(R.layout.view_kpi_products, null);
        TextView tv_name = (TextView) view.findViewById(R.id.txt_name);
        TextView tv_amount = (TextView) view.findViewById(R.id.txt_amount);
        tv_name.setText(data.getBG() + " - " + data.getDescr());
        tv_amount.setText(""+UIUtils.customDecimalConverter("#0.00",data.getTotalSellout()));
        ll_product.addView(view);
        ll_product.requestFocus();
    }

    private void highLightCurrentTab(int position) {
        // Resets every tab to its normal view before the selected one gets its selected view; the
        // adapter has to match the current tab count.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }

        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    void checkInButtonClick() {
        // A mock-location flag in the session blocks both check-in and check-out.
        if(session.getIsMockLocation()){
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        }
        else {
            // The button's text is the only thing that decides whether this tap is a check-in or a
            // check-out.
            if (btn_checkin.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))) {
                isCheckIn = true;
            } else {
                isCheckIn = false;
            }

            String strLocationDetail = session.getLocationDetail();
            try {
                DefaultLocationData defaultLocationJSonData = new DefaultLocationData();
                Gson gson = new Gson();
                // Type, clientVendorId and addressMasterId come from the stored location detail;
                // if it is missing or does not parse, the catch keeps the previous values and
                // getAddress is not called.
                defaultLocationJSonData = gson.fromJson(strLocationDetail, DefaultLocationData.class);
                Type = defaultLocationJSonData.getLocationType();
                clientVendorId = defaultLocationJSonData.getClientVendorID();
                addressMasterId = defaultLocationJSonData.getAddressID();

                getAddress(Type, clientVendorId, addressMasterId);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Type 8 checks in from home, which the login credential has to allow.
            if (Type == 8) {
                if (session.getLoginCredential().getIsCheckInAllowedFromHome()) {
                    // Passes the current fields, so the coordinates are whatever the receivers or
                    // init stored last.
                    getCurrentLatLong(latitude, longitude);
                } else {
                    toast(getString(R.string.you_are_not_authorized_for_home_chekin));
                }
            } else {
                getCurrentLatLong(latitude, longitude);
            }
        }
    }
    
    private void getAddress(int Type, int clientVendorId, int addressMasterId) {

        // For type 1 the address-settings mode picks the source: 1 the company addresses, 2 the
        // user's branch address, 3 both. When no address matches, the selected coordinates keep
        // their previous values.
        if(Type==1){
            try {
                if(setting.getAddressSettingsForAttendance()==1) {
                    ArrayList<AddressData> arrCustAddress = session.getCompanyAddresses();
                    if(arrCustAddress!=null && arrCustAddress.size() > 0){
                        for (int i = 0; i < arrCustAddress.size(); i++) {
                            AddressData obj = arrCustAddress.get(i);
                            if(obj.getAddressID()==addressMasterId){
                                selectedLatitude = obj.getLattitude();
                                selectedLongitude = obj.getLongitude();
                                break;
                            }
                        }
                    }
                }
                else if(setting.getAddressSettingsForAttendance()==2) {
                    // Mode 2 uses the branch address only when its id matches; a null branch
                    // address throws and is caught, leaving the coordinates unchanged.
                    AddressData obj = session.getUserBranchAddress();
                    if(obj.getAddressID()==addressMasterId) {
                        selectedLatitude = obj.getLattitude();
                        selectedLongitude = obj.getLongitude();
                    }
                }
                else if(setting.getAddressSettingsForAttendance()==3) {
                    // In mode 3 a company address with a matching ID is used first, and a
                    // branch address with a matching ID then takes its place.
                    AddressData branchAddress = session.getUserBranchAddress();

                    ArrayList<AddressData> arrCustAddress = session.getCompanyAddresses();
                    if(arrCustAddress!=null && arrCustAddress.size() > 0) {
                        for (int i = 0; i < arrCustAddress.size(); i++) {
                            AddressData obj = arrCustAddress.get(i);
                            if(obj.getAddressID()==addressMasterId) {
                                selectedLatitude = obj.getLattitude();
                                selectedLongitude = obj.getLongitude();
                                break;
                            }
                        }
                    }

                    if(branchAddress.getAddressID()==addressMasterId) {
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        }
        else if(Type==2 || Type==3){
            // Types 2 and 3 look the address up among the client or vendor's addresses in the
            // local database.
            try {
                ArrayList<AddressData> arrCustAddress = db.getCustVenAddress(clientVendorId);
                if (arrCustAddress != null && arrCustAddress.size() > 0) {
                    for (int i = 0; i < arrCustAddress.size(); i++) {
                        AddressData obj = arrCustAddress.get(i);
                        if (obj.getAddressID()==addressMasterId) {
                            selectedLatitude = obj.getLattitude();
                            selectedLongitude = obj.getLongitude();
                            break;
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(Type==8){
            // Type 8 uses the permanent address stored as JSON in the login credential.
            try {
                ArrayList<AddressData> arrHomeAddress = new ArrayList<>();
                if (session.getLoginCredential() != null) {
                    Gson gson = new Gson();
                    AddressData obj = gson.fromJson(session.getLoginCredential().getPerAddress(), AddressData.class);
                    if (obj != null) {
                        arrHomeAddress.add(obj);
                    }
                }

                if (arrHomeAddress.size() > 0) {
                    for (int i = 0; i < arrHomeAddress.size(); i++) {
                        AddressData obj = arrHomeAddress.get(i);
                        if (obj.getAddressID()==addressMasterId) {
                            selectedLatitude = obj.getLattitude();
                            selectedLongitude = obj.getLongitude();
                            break;
                        }
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public void getCurrentLatLong(double latitude, double longitude) {
        UIUtils.appendLog("Latitude : "+latitude+" Longitude: "+longitude);
        // The fields are overwritten with the passed values; callers pass the fields themselves,
        // so normally they stay the same.
        this.latitude = latitude;
        this.longitude = longitude;

        addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);

        // 0,0 is treated as no position and nothing is sent.
        if (latitude == 0.0 && longitude == 0.0) {
            toast(R.string.location_is_not_available_plz_try_again);
        } else {
            // The button's listener is removed while the request runs and put back two seconds
            // later.
            btn_checkin.setOnClickListener(null);
            callOnlineAttendanceAPICall();

            // Re-enable the button after a short delay to avoid double taps
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    // Runs on the timer's own thread, two seconds after the request was started.
                    btn_checkin.setOnClickListener(DashboardFragment.this);
                }
            }, 2000);
        }


    }


    private void callOnlineAttendanceAPICall(){

        // The day key "yyyy/MM/dd 00:00:00" matches how offline rows store dates; it uses the
        // calendar day, without doOfflineCheckout's midnight shift.
        SimpleDateFormat formatOFF = new SimpleDateFormat("yyyy/MM/dd");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.SECOND, 0);
        final String offlineCheckOutAttendanceDate = formatOFF.format(cal.getTime()) + " 00:00:00";

        // Selfie mode 1 sends no photo. Mode 2 asks and takes one only on yes; mode 3 always needs
        // one; any other value, or no settings, acts like mode 1. The camera paths continue in
        // onActivityResult.
        if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==1){
            isSelfie = false;
            if(isCheckIn){
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                } else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            }
            else{
                if (cd.isConnectingToInternet()) {
                    // An offline check-in that is still open today is checked out through
                    // doOfflineCheckout with false, which puts it in the retry table, instead of
                    // through checkOutAsync.
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                        //Do Offline check out
                        doOfflineCheckout(latitude, longitude, false);
                    } else {
                        checkOutAsync();
                    }
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
        else if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==2){
            // The user chooses here; the dialog cannot be dismissed without answering.
            final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setMessage(R.string.do_you_want_to_take_selfie);
            alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface hdialog, int which) {

                                isSelfie = true;
                                // The request goes out from onActivityResult once the photo comes
                                // back.
                                startCameras();
                            }
                        });

            alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    isSelfie = false;
                    if(isCheckIn){
                        if (cd.isConnectingToInternet()) {
                            checkInAsync();
                        } else {
                            doOfflineCheckIn(latitude, longitude, true);
                        }
                    }
                    else{
                        if (cd.isConnectingToInternet()) {
                            if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                                //Do Offline check out
                                doOfflineCheckout(latitude, longitude, false);
                            } else {
                                checkOutAsync();
                            }
                        } else {
                            doOfflineCheckout(latitude, longitude, true);
                        }
                    }

                    dialog.cancel();
                }
            });

            alertDialog.create();
            alertDialog.show();

        }

        else if(session.getAdvanceSettings()!=null && session.getAdvanceSettings().getAllowSelfieInAttendance() ==3){

            // Mode 3 offers only an OK that opens the camera, so this attempt cannot continue
            // without a photo.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.plz_take_selfie));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    isSelfie = true;
                                    startCameras();
                                }
                            });

            alertDialog.show();
        }

        else{
            isSelfie = false;
            if(isCheckIn){
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                } else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            }
            else{
                if (cd.isConnectingToInternet()) {
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(offlineCheckOutAttendanceDate)) {
                        //Do Offline check out
                        doOfflineCheckout(latitude, longitude, false);
                    } else {
                        checkOutAsync();
                    }
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
    }



    /**
     * Stores a check-in locally when the online path is not used. Pass true when the device is
     * offline, which queues the record in the master table for SyncService; pass false after an
     * online attempt failed, which queues it in the retry table and sets a retry alarm. A failed
     * device check returns early and skips the sync start at the end.
     */
    private void doOfflineCheckIn(double latitude, double longitude, boolean isCheckOutRequired) {
        boolean isNoSim = UIUtils.isNoSimDetect(getActivity());

        // The checks run in this order: SIM card, airplane mode, automatic time, automatic time
        // zone; the first one that fails shows its alert and stops the method.
        if (isNoSim) {
            AlertDialogManager alert = new AlertDialogManager();

            alert.showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        } else {
            boolean isAirplane = UIUtils.isAirplaneModeOn(getActivity());

            if (isAirplane) {
                AlertDialogManager alert = new AlertDialogManager();

                alert.showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on),
                        getString(R.string.airplane_mode_is_on_msg), true);
                return;
            } else {
                boolean isAutoTimeEnable = UIUtils.isAutoTimeEnabled(getActivity());
                if (!isAutoTimeEnable) {

                    AlertDialogManager alert = new AlertDialogManager();

                    alert.showAlertDialog(getActivity(), getString(R.string.alert),
                            getString(R.string.date_and_time),
                            true);
                    return;
                } else {
                    boolean isAutoTimeZoneEnable = UIUtils.isAutoTimeZoneEnabled(getActivity());
                    if (!isAutoTimeZoneEnable) {
                        AlertDialogManager alert = new AlertDialogManager();

                        alert.showAlertDialog(getActivity(), getString(R.string.alert),
                                getString(R.string.date_and_time_disable_msg),
                                true);
                        return;
                    } else {

                        // Without a position a message is shown and nothing is stored, but the
                        // method still reaches the sync start at the end.
                        if (latitude == 0.0 && longitude == 0.0) {
                            makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
                        } else {

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

                            SimpleDateFormat formatOFF = new SimpleDateFormat("yyyy/MM/dd");

                            Calendar cal = Calendar.getInstance();
                            cal.set(Calendar.SECOND, 0);
                            Date myDate = cal.getTime();
                            String mydatetime = formatter.format(myDate);
                            // The day key is today at midnight in "yyyy/MM/dd 00:00:00" form, the
                            // value the duplicate checks look up.
                            final String offlineCheckInAttendanceDate = formatOFF.format(myDate) + " 00:00:00";


                            // Types 4 and 7 are recorded wherever the device is; every other type
                            // must be within the session radius of the selected address.
                            if (Type == 4 || Type == 7) {

                                // A day that already has an offline check-in, an online check-in
                                // or an unsynced offline check-out gets a message and no new
                                // record.
                                if (db.isCheckedINOfflineAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
                                } else if (db.isCheckedINAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                                } else if(db.isCheckedOutOfflineModeAttendance(offlineCheckInAttendanceDate)) {
                                    makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                                }
                                else {

                                    try {
                                        JSONObject jsonParamOffline = new JSONObject();
                                        // A path longer than five characters counts as an attached
                                        // photo.
                                        if (imagePath != null && imagePath.length() > 5) {
                                            jsonParamOffline.put("Is_File", "true");
                                            jsonParamOffline.put("File", imagePath);
                                        } else {
                                            jsonParamOffline.put("Is_File", "false");

                                        }

                                        jsonParamOffline.put("Latitude", latitude);
                                        jsonParamOffline.put("Longitude", longitude);
                                        jsonParamOffline.put("Type", "" + Type);
                                        // checkInTime is sent as UTC, while attendanceDate keeps
                                        // the local time.
                                        jsonParamOffline.put("checkInTime", locatToUTC(mydatetime));
                                        jsonParamOffline.put("attendanceDate", mydatetime);
                                        if (Type == 4 || Type == 7) {
                                            // In this branch Type is 4 or 7, so AddressMasterID is
                                            // sent as 0.
                                            jsonParamOffline.put("AddressMasterID", "0");
                                        } else {
                                            jsonParamOffline.put("AddressMasterID", "" + addressMasterId);
                                        }
                                        jsonParamOffline.put("ClientVendorID", "" + clientVendorId);
                                        jsonParamOffline.put("travelAddress", "" + addressString);

                                        Attendance obj = new Attendance();
                                        // Offline 0 with server id 0 marks a row known only on the
                                        // device; the success path of checkInAsync stores 1 with
                                        // the server's id.
                                        obj.setOffline(0);
                                        obj.setServer_id(0);
                                        obj.setDate(offlineCheckInAttendanceDate);
                                        obj.setCheckIn_Time(mydatetime);
                                        int _id;
                                        // The local row is saved first because the queued JSON
                                        // carries its id as local_id and the queue key is "ACI"
                                        // plus that id.
                                        _id = db.saveAttendanceCheckin(obj);
                                        // Stored as UTC so setAttendanceCheckInButton can show it
                                        // through UIUtils.getFormattedTimeFromUTC.
                                        session.setAttendanceDateTime(locatToUTC(mydatetime));
                                        jsonParamOffline.put("local_id", "" + _id);

                                        // true writes to the master table that SyncService reads;
                                        // false writes to the retry table and sets the failure
                                        // alarm.
                                        if (isCheckOutRequired) {
                                            //Pending master table
                                            db.insertInMaster("checkIn", jsonParamOffline.toString(), "ACI"+_id, "POST", 136);
                                            UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                    "doOfflineCheckIn - TRAVEL",
                                                    "IF PART SAVE offline check-in in MASTER table",
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            session.setSyncRequire(true);
                                        } else {
                                            //Entry in upload failed table
                                            db.insertInMasterForTimeout("", jsonParamOffline.toString(), "ACI"+_id, "POST", 136, _id, 0, "Attendance");
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                            UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                    "doOfflineCheckIn - TRAVEL",
                                                    "ELSE PART SAVE in attendance fail entry table",
                                                    UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            session.setSyncRequire(true);
                                        }
                                        // The button switches to check-out and the session flag to
                                        // 1, the same state a successful online check-in sets.
                                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                        btn_checkin.setText(R.string.checkoutwithdash);
                                        btn_checkin.setOnClickListener(this);
                                        imgError.setImageResource(R.drawable.ic_done);
                                        String checkInTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + checkInTime + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                        session.setAttendanceCheckInOut(1);

                                        toast(R.string.you_are_checked_in_offline_msg);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            else {

                                // CalculationByDistance returns kilometres, so times 1000 gives
                                // metres for the radius test. For example 0.001 degrees of
                                // latitude is about 111 m, which fails a radius of 100.
                                double distance = CalculationByDistance(selectedLatitude, "" + latitude, selectedLongitude, "" + longitude)*1000;

                                if(distance<=session.getRadius()) {

                                    if (db.isCheckedINOfflineAttendance(offlineCheckInAttendanceDate)) {
                                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
                                    } else if (db.isCheckedINAttendance(offlineCheckInAttendanceDate)) {
                                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                                    }
                                    else{
                                        // An offline check-out that has not synced yet blocks a
                                        // new check-in on the same day.
                                        if(db.isCheckedOutOfflineModeAttendance(offlineCheckInAttendanceDate)){
                                            makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                                        }
                                        else {

                                            try {
                                                JSONObject jsonParamOffline = new JSONObject();
                                                if (imagePath != null && imagePath.length() > 5) {
                                                    jsonParamOffline.put("Is_File", "true");
                                                    jsonParamOffline.put("File", imagePath);
                                                } else {
                                                    jsonParamOffline.put("Is_File", "false");

                                                }

                                                jsonParamOffline.put("Latitude", latitude);
                                                jsonParamOffline.put("Longitude", longitude);
                                                jsonParamOffline.put("Type", "" + Type);
                                                jsonParamOffline.put("checkInTime", locatToUTC(mydatetime));
                                                jsonParamOffline.put("attendanceDate", mydatetime);
                                                if (Type == 4 || Type == 7) {
                                                    jsonParamOffline.put("AddressMasterID", "0");
                                                } else {
                                                    // Here Type is neither 4 nor 7, so the chosen
                                                    // address id is sent.
                                                    jsonParamOffline.put("AddressMasterID", "" + addressMasterId);
                                                }
                                                jsonParamOffline.put("ClientVendorID", "" + clientVendorId);
                                                jsonParamOffline.put("travelAddress", "" + addressString);

                                                Attendance obj = new Attendance();
                                                obj.setOffline(0);
                                                obj.setServer_id(0);
                                                obj.setDate(offlineCheckInAttendanceDate);
                                                obj.setCheckIn_Time(mydatetime);
                                                int _id;
                                                _id = db.saveAttendanceCheckin(obj);
                                                session.setAttendanceDateTime(locatToUTC(mydatetime));
                                                jsonParamOffline.put("local_id", "" + _id);

                                                if (isCheckOutRequired) {
                                                    //Pending master table
                                                    db.insertInMaster("checkIn", jsonParamOffline.toString(), "ACI"+_id, "POST", 136);
                                                    UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                            "doOfflineCheckIn - CUST/OFFICE/VENDOR",
                                                            "IF PART SAVE offline check-in in MASTER table",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    session.setSyncRequire(true);
                                                } else {
                                                    //Entry in upload failed table
                                                    db.insertInMasterForTimeout("", jsonParamOffline.toString(), "ACI"+_id, "POST", 136, _id, 0, "Attendance");
                                                    UIUtils.setAlarmForFailEntry(getActivity());
                                                    UIUtils.appendLogCsv("AttendanceOwnFragment",
                                                            "doOfflineCheckIn - CUST/OFFICE/VENDOR",
                                                            "ELSE PART SAVE in attendance fail entry table",
                                                            UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    session.setSyncRequire(true);
                                                }

                                                btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                                                btn_checkin.setText(getString(R.string.checkoutwithdash));
                                                btn_checkin.setOnClickListener(this);
                                                imgError.setImageResource(R.drawable.ic_done);
                                                String checkInTime = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());
                                                tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + checkInTime + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                                session.setAttendanceCheckInOut(1);
                                                toast(getString(R.string.you_are_checked_in_offline_msg));


                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                else{

                                    // Outside the radius nothing is stored; the dialog offers
                                    // changing the location or viewing the target on a map.
                                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                                }
                            }
                        }

                    }
                }

            }
        }

        // Try to sync pending offline attendance data
            if (cd.isConnectingToInternet()) {
                // When connected, sync starts at once, e.g. right after an online request failed
                // over to this method.
                getActivity().startService(new Intent(getActivity(), SyncService.class));
            }
    }

    /**
     * Check-out counterpart of doOfflineCheckIn: isOnline true queues in the master table, false
     * queues in the retry table with an alarm. The device checks match check-in's, but a failed
     * automatic-time check shows the disabled-time message.
     */
    private void doOfflineCheckout(double latitude, double longitude, boolean isOnline) {
        if (UIUtils.isNoSimDetect(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg), true);
            return;
        } else if (UIUtils.isAirplaneModeOn(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
            return;
        } else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
            return;
        } else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
            return;
        } else if (latitude == 0 && longitude == 0) {
            makeAlertDialogForMessage("Location is not available, please try again!!");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            // Shortly after midnight the checkout belongs to the previous day's attendance
            if (session.midnightCheckoutAllow()) {
                // Both shift branches apply the same rule: a time between 00:00:01 and
                // midnightMaxAllowedTime moves the date back one day. The time text has no zero
                // padding, e.g. 1:5:00 at 01:05.
                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + "00")) {
                        c.add(Calendar.DATE, -1);
                    }
                } else {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + "00")) {
                        c.add(Calendar.DATE, -1);
                    }
                }
            }
            // currDate keeps the local time, possibly on the previous day, and attendnceDate is
            // midnight of that day and serves as the lookup key.
            Date todayDate = c.getTime();
            String currDate = sdf.format(todayDate);
            String attendnceDate = sdf1.format(todayDate);
            attendnceDate = attendnceDate + " 00:00:00";
            if (Type == 4 || Type == 7) {
                // When the day has no check-out record yet, a pending offline check-in row is
                // updated; if that is missing too, the user is told they are already checked out.
                if (db.isCheckedOUTAttendance(attendnceDate) == null && !db.isCheckedOUTAttendanceOffline(attendnceDate)) {
                    if (db.isCheckedOutOfflineModeAttendance(attendnceDate)) {
                        boolean isAddressOfflineMode = db.isCheckedOUTAttendanceOffline(attendnceDate);
                        Attendance attendance = new Attendance();
                        if (isAddressOfflineMode) {
                            attendance = db.isCheckedOUTAttendanceOfflineData(attendnceDate);
                        } else {
                            attendance = db.getAttendanceData(attendnceDate);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            if (imagePath != null && imagePath.length() > 5) {
                                jsonObject.put("Is_File", "true");
                                jsonObject.put("File", imagePath);
                            } else {
                                jsonObject.put("Is_File", "false");
                            }
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("Type", "" + Type);
                            jsonObject.put("checkOutTime", locatToUTC(currDate));
                            jsonObject.put("attendanceDate", currDate);
                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }
                            jsonObject.put("ClientVendorID", "" + clientVendorId);
                            jsonObject.put("travelAddress", "" + addressString);

                            // The local row gets the check-out time before it is queued, so the
                            // row and the button agree even before sync.
                            attendance.setCheckOut_Time(currDate);
                            attendance.setOffline(0);
                            if (attendance != null) {
                                db.updateAttendanceCheckout(attendance);
                            }
                            jsonObject.put("local_id", "" + attendance.getID());
                            // true sends the record to the master table for SyncService; false
                            // sends it to the retry table and sets the alarm.
                            if (isOnline) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }
                            // The button returns to check-in and the session flag to 0, as a
                            // successful online check-out does.
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        makeAlertDialogForMessage("You are already checked out.Please do check in first");
                    }

                } else {

                    // A day that already has a check-out record has it overwritten with the new
                    // check-out time and queued again.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (imagePath != null && imagePath.length() > 5) {
                            jsonObject.put("Is_File", "true");
                            jsonObject.put("File", imagePath);
                        } else {
                            jsonObject.put("Is_File", "false");
                        }
                        jsonObject.put("Latitude", latitude);
                        jsonObject.put("Longitude", longitude);
                        jsonObject.put("Type", "" + Type);
                        jsonObject.put("checkOutTime", locatToUTC(currDate));
                        jsonObject.put("attendanceDate", currDate);
                        if (Type == 4 || Type == 7) {
                            jsonObject.put("AddressMasterID", "0");
                        } else {
                            jsonObject.put("AddressMasterID", "" + addressMasterId);
                        }
                        jsonObject.put("ClientVendorID", "" + clientVendorId);
                        jsonObject.put("travelAddress", "" + addressString);

                        // Expects a row for the day; a null result throws at setOffline and is
                        // caught, so nothing is queued.
                        Attendance attendance = db.getAttendanceData(attendnceDate);
                        attendance.setOffline(0);
                        attendance.setCheckOut_Time(currDate);
                        attendance.setDate(attendnceDate);
                        if (attendance != null) {
                            db.updateAttendanceCheckout(attendance);
                        }
                        jsonObject.put("local_id", "" + attendance.getID());

                        if (isOnline) {
                            db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        } else {
                            db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                            UIUtils.setAlarmForFailEntry(getActivity());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            session.setSyncRequire(true);
                        }
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                        String date = df.format(Calendar.getInstance().getTime());
                        tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        session.setAttendanceCheckInOut(0);
                        toast(getString(R.string.you_are_checked_out_offline_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Non-travel types check the radius first, with the same metre rule as check-in.
                double distanceInMeters = CalculationByDistance(selectedLatitude, latitude + "", selectedLongitude, longitude + "") * 1000;

                if (distanceInMeters <= session.getRadius()) {

                    if (db.isCheckedOUTAttendance(attendnceDate) == null && !db.isCheckedOUTAttendanceOffline(attendnceDate)) {
                        if (db.isCheckedOutOfflineModeAttendance(attendnceDate)) {
                            boolean isAddressOfflineMode = db.isCheckedOUTAttendanceOffline(attendnceDate);
                            Attendance attendance = new Attendance();
                            if (isAddressOfflineMode) {
                                attendance = db.isCheckedOUTAttendanceOfflineData(attendnceDate);
                            } else {
                                attendance = db.getAttendanceData(attendnceDate);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();

                                if (imagePath != null && imagePath.length() > 5) {
                                    jsonObject.put("Is_File", "true");
                                    jsonObject.put("File", imagePath);
                                } else {
                                    jsonObject.put("Is_File", "false");
                                }
                                jsonObject.put("Latitude", latitude);
                                jsonObject.put("Longitude", longitude);
                                // Radius-checked check-outs also carry CType Manual.
                                jsonObject.put("CType", "Manual");
                                jsonObject.put("Type", "" + Type);
                                jsonObject.put("checkOutTime", locatToUTC(currDate));
                                jsonObject.put("attendanceDate", currDate);
                                if (Type == 4 || Type == 7) {
                                    jsonObject.put("AddressMasterID", "0");
                                } else {
                                    jsonObject.put("AddressMasterID", "" + addressMasterId);
                                }
                                jsonObject.put("ClientVendorID", "" + clientVendorId);
                                jsonObject.put("travelAddress", "" + addressString);

                                attendance.setCheckOut_Time(currDate);
                                attendance.setOffline(0);
                                if (attendance != null) {
                                    db.updateAttendanceCheckout(attendance);
                                }
                                jsonObject.put("local_id", "" + attendance.getID());

                                if (isOnline) {
                                    db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(getActivity());
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                }
                                btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                                btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                                SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                                String date = df.format(Calendar.getInstance().getTime());
                                tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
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

                            if (imagePath != null && imagePath.length() > 5) {
                                jsonObject.put("Is_File", "true");
                                jsonObject.put("File", imagePath);
                            } else {
                                jsonObject.put("Is_File", "false");
                            }
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("CType", "Manual");
                            jsonObject.put("Type", "" + Type);
                            jsonObject.put("checkOutTime", locatToUTC(currDate));
                            jsonObject.put("attendanceDate", currDate);
                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }
                            jsonObject.put("ClientVendorID", "" + clientVendorId);
                            jsonObject.put("travelAddress", "" + addressString);

                            Attendance attendance = db.getAttendanceData(attendnceDate);
                            attendance.setOffline(0);
                            attendance.setCheckOut_Time(currDate);
                            attendance.setDate(attendnceDate);
                            if (attendance != null) {
                                db.updateAttendanceCheckout(attendance);
                            }
                            jsonObject.put("local_id", "" + attendance.getID());

                            if (isOnline) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checked_out_offline_msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // Outside the radius nothing is updated or queued.
                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                }


            }
        }

        // Starts sync when connected, as at the end of doOfflineCheckIn.
        if (cd.isConnectingToInternet()) {

            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }


    }

    /**
     * Sends the check-in as a multipart request. On success it updates the button, the session
     * flag and a local row marked 1 with the server id; a null body or a failed call falls back to
     * doOfflineCheckIn with false so the attempt is kept for retry.
     */
    private void checkInAsync() {

        showProgressbar("");

        try {

            Log.i("filePath",""+imagePath);

            MultipartBody.Part filePart = null;

            RequestBody attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "false");

            // The photo is attached only when a selfie was taken for this attempt and its path is
            // long enough; otherwise the attached flag stays "false".
            if(imagePath!=null && imagePath.length()>5 && isSelfie)
            {
                File file = new File(imagePath);

                RequestBody requestBodyfile = RequestBody.create(MediaType.parse("image/*"), file);

                filePart = MultipartBody.Part.createFormData("File", file.getName(), requestBodyfile);

                attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "true");
            }

            RequestBody latReqBody = RequestBody.create(MediaType.parse("text/plain"), latitude+"");
            RequestBody lngReqBody = RequestBody.create(MediaType.parse("text/plain"), longitude+"");

            RequestBody addressReqBody = RequestBody.create(MediaType.parse("text/plain"), addressString+"");

            RequestBody typeReqBody = RequestBody.create(MediaType.parse("text/plain"), Type+"");
            RequestBody baseURLReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody clientLocationIdReqBody = null;

            // Types 4 and 7 send 0 as the client location id; other types send the chosen address
            // id.
            if (Type == 4 || Type == 7) {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");
            } else {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), addressMasterId+"");
            }


            RequestBody clientVendorIdReqBody = RequestBody.create(MediaType.parse("text/plain"), clientVendorId+"");

            // 2 for mobile data, 1 for wifi, 0 for none, as getConnectionType returns.
            RequestBody connectionTypeReqBody = RequestBody.create(MediaType.parse("text/plain"), getConnectionType()+"");

            RequestBody companyIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getCompanyID().toString());
            RequestBody userIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getUserID().toString());
            RequestBody tokenIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getTokenID());

            Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getActivity()).checkIn(latReqBody, lngReqBody, addressReqBody, typeReqBody, clientLocationIdReqBody, clientVendorIdReqBody, connectionTypeReqBody, attachedFlag, null, null, userIDRequestBody, companyIDRequestBody, tokenIDRequestBody, filePart);

            RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>()
            {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response)
                {
                    AttendanceCheckInOutResponse result = response.body();

                    if (result != null)
                    {
                        if (result.getStatus().equalsIgnoreCase("Success"))
                        {
                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getResources().getString(R.string.checkoutwithdash));
                            btn_checkin.setOnClickListener(DashboardFragment.this);

                            imgError.setImageResource(R.drawable.ic_done);

                            SimpleDateFormat timeFormatForRespose = new SimpleDateFormat("hh:mm a", Locale.US);
                            String timeInNativeFormatFromResponse = timeFormatForRespose.format(Calendar.getInstance().getTime());

                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + timeInNativeFormatFromResponse + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            session.setAttendanceCheckInOut(1);

                            AttendanceCheckInOutData data = result.getData();

                            if (data != null)
                            {
                                Attendance attendance = new Attendance();
                                attendance.setOffline(1);
                                attendance.setServer_id(data.getId());

                                // getPerfectDate cuts the server date to midnight form so it
                                // matches the offline day keys.
                                if (data.getAttendanceDate() != null)
                                    attendance.setDate(getPerfectDate(data.getAttendanceDate()));

                                // For attendance types other than 0, 1 and 8, a check-in needing
                                // approval stores the updated time in rather than the raw check-in
                                // time; times arrive in GMT and are stored converted to local
                                // time.
                                if (data.getCheckInAttendanceType() != 1 && data.getCheckInAttendanceType() != 0 && data.getCheckInAttendanceType() != 8) {

                                    if (data.getApprovalRequired()) {
                                        if (data.getUpdatedTimeIn() != null) {
                                            String updatedTimeInStr = data.getUpdatedTimeIn();
                                            attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(updatedTimeInStr));
                                            // The session keeps the server's GMT value, which
                                            // setAttendanceCheckInButton formats for display.
                                            session.setAttendanceDateTime(data.getUpdatedTimeIn());
                                        }
                                    } else {
                                        if (data.getCheckInTime() != null) {
                                            String checkInTimeStr = data.getCheckInTime();
                                            attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(checkInTimeStr));
                                            session.setAttendanceDateTime(data.getCheckInTime());
                                        }
                                    }

                                } else {
                                    if (data.getCheckInTime() != null) {
                                        String checkInTimeStr = data.getCheckInTime();
                                        attendance.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(checkInTimeStr));
                                        session.setAttendanceDateTime(data.getCheckInTime());
                                    }

                                }
                                attendance.setCheckOut_Time("");

                                // Needs a non-null attendance date; setAttendanceCheckInButton
                                // compares this stored date with today.
                                session.setAttendanceDate(getPerfectDate(data.getAttendanceDate()));

                                db.saveAttendanceCheckin(attendance);
                            }

                            toast(result.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                        }
                        else if (result.getStatus().equalsIgnoreCase("Error"))
                        {
                            // This exact server message gets the not-at-work-location dialog; any
                            // other error gets a plain alert.
                            if(result.getMessage().equalsIgnoreCase("You are not at work location"))
                            {
                                showNotAtWorkLocationDialog(result.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                            else
                            {
                                makeAlertDialogForMessage(result.getMessage()+"");
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+result.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }

                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                        {
                            dismiss();
                            session.logoutUser();
                        }
                    }
                    else
                    {
                        // Retrofit gives a null body for a non-2xx response, so the check-in is
                        // kept locally for retry.
                        doOfflineCheckIn(latitude, longitude, false);
                    }
                    // Both attendance tracker services are stopped once the response has been
                    // handled.
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {

                    doOfflineCheckIn(latitude, longitude, false);
                    dismiss();
                }

            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dismiss();
        }

    }

    /**
     * Check-out counterpart of checkInAsync, sending the same fields; on success it updates the
     * local row found by server id, saves the daily summary link and opens the SMS composer for
     * the managers.
     */
    private void checkOutAsync() {

        showProgressbar("");

        try {

            Log.i("filePath",""+imagePath);

            MultipartBody.Part filePart = null;

            RequestBody attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "false");

            if(imagePath!=null && imagePath.length()>5 && isSelfie)
            {
                File file = new File(imagePath);

                RequestBody requestBodyfile = RequestBody.create(MediaType.parse("image/*"), file);

                filePart = MultipartBody.Part.createFormData("File", file.getName(), requestBodyfile);

                attachedFlag = RequestBody.create(MediaType.parse("text/plain"), "true");
            }

            RequestBody latReqBody = RequestBody.create(MediaType.parse("text/plain"), latitude+"");
            RequestBody lngReqBody = RequestBody.create(MediaType.parse("text/plain"), longitude+"");

            RequestBody addressReqBody = RequestBody.create(MediaType.parse("text/plain"), addressString+"");

            RequestBody typeReqBody = RequestBody.create(MediaType.parse("text/plain"), Type+"");
            RequestBody baseURLReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");

            RequestBody clientLocationIdReqBody = null;

            if (Type == 4 || Type == 7) {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), "0");
            } else {
                clientLocationIdReqBody = RequestBody.create(MediaType.parse("text/plain"), addressMasterId+"");
            }


            RequestBody clientVendorIdReqBody = RequestBody.create(MediaType.parse("text/plain"), clientVendorId+"");

            RequestBody connectionTypeReqBody = RequestBody.create(MediaType.parse("text/plain"), getConnectionType()+"");

            RequestBody companyIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getCompanyID().toString());
            RequestBody userIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getUserID().toString());
            RequestBody tokenIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), session
                    .getTokenID());

            Call<AttendanceCheckInOutResponse> call = RetrofitClient.getSalesPro(getActivity()).checkOut(latReqBody, lngReqBody, addressReqBody, typeReqBody, clientLocationIdReqBody, clientVendorIdReqBody, connectionTypeReqBody, attachedFlag, null, null, userIDRequestBody, companyIDRequestBody, tokenIDRequestBody, filePart);

            RetrofitAPICommons.enqueue(call, new Callback<AttendanceCheckInOutResponse>()
            {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> call, Response<AttendanceCheckInOutResponse> response)
                {
                    AttendanceCheckInOutResponse result = response.body();

                    if (result != null)
                    {
                        if (result.getStatus().equalsIgnoreCase("Success"))
                        {
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(DashboardFragment.this);

                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            SimpleDateFormat timeFormatForRespose = new SimpleDateFormat("hh:mm a", Locale.US);
                            String timeInNativeFormatFromResponse = timeFormatForRespose.format(Calendar.getInstance().getTime());

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + timeInNativeFormatFromResponse + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            session.setAttendanceCheckInOut(0);

                            AttendanceCheckInOutData data = result.getData();

                            if (data != null)
                            {

                                // The row is looked up by the server's id, which the check-in path
                                // stored as server_id.
                                Attendance attendanceData = db.getAttendanceData(data.getId());

                                attendanceData.setOffline(1);
                                attendanceData.setServer_id(data.getId());
                                // Unlike check-in, the server date is stored as sent, without
                                // getPerfectDate.
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(data.getAttendanceDate());

                                // Types other than 0, 1 and 8 use the updated time out; the rest
                                // use the raw check-out time, both converted from GMT.
                                if (data.getCheckOutAttendanceType() != 0 && data.getCheckOutAttendanceType() != 1 && data.getCheckOutAttendanceType() != 8) {
                                    if (data.getUpdatedTimeOut() != null) {
                                        String updatedTimeOutStr = data.getUpdatedTimeOut();
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(updatedTimeOutStr));
                                    }
                                } else {
                                    if (data.getCheckOutTime() != null) {
                                        String checkOutTimeStr = data.getCheckOutTime();
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(checkOutTimeStr));
                                    }
                                }

                                if (attendanceData != null)
                                    db.updateAttendanceCheckoutOnline(attendanceData);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                                // The link goes into the SMS text built by sendSMSMethod.
                                invoicePDFUrl = data.getDailySummaryPDFLink();
                                sendSMSToManager();
                            }

                            toast(result.getMessage());
                        }
                        else if (result.getStatus().equalsIgnoreCase("Error"))
                        {
                            if(result.getMessage().equalsIgnoreCase("You are not at work location"))
                            {
                                showNotAtWorkLocationDialog(result.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                            else
                            {
                                makeAlertDialogForMessage(result.getMessage()+"");
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", ""+result.getMessage(), UIUtils.getCurrentTime(), latitude+", "+longitude, getActivity().getApplicationContext());
                            }
                        }
                        else if (result.getStatus().equalsIgnoreCase("Invalid Token"))
                        {
                            dismiss();
                            session.logoutUser();
                        }
                    }
                    else
                    {
                        // As with check-in, no body or a failed call keeps the check-out locally
                        // for retry.
                        doOfflineCheckout(latitude, longitude, false);
                    }
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();

                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {

                    doOfflineCheckout(latitude, longitude, false);
                    dismiss();
                }

            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            dismiss();
        }

    }

    /**
     * Method for showing a dialog
     *
     * @param message message to be shown in the dialog
     */
    private void makeAlertDialogForMessage(String message) {

        // Non-cancelable, so the user has to close it with OK.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();

        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Method for showing a dialog
     *
     * @param message message to be shown in the dialog
     */
    private void showNotAtWorkLocationDialog(String message) {


        // setup the alert builder
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        // Three choices: Cancel, placed in the positive slot, closes; Change Location opens the
        // attendance screen; View On Map shows the target on a map.
        builder.setTitle(null);
        builder.setMessage(message);

        // add the buttons
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        builder.setNeutralButton("Change Location", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();

                viewLocationOnMap();
            }
        });


        // create and show the alert dialog
        builder.create();
        builder.show();
    }

    private String getPerfectDate(String currentDate)
    {
        String date;

        // Values longer than 11 characters are cut at the first space and given a midnight time;
        // shorter ones pass unchanged, so a bare date keeps its own form.
        if (currentDate.length() > 11)
            date = currentDate.substring(0, currentDate.indexOf(" ")) + " 00:00:00";
        else
            date = currentDate;

        return date;
    }

    private void viewLocationOnMap() {

        Intent intent = new Intent(getActivity(), ViewOnMapActivity.class);
        intent.putExtra("approval", false);
        intent.putExtra("Type", Type);

        // Types 4 and 7 have no fixed address, so the map shows the device's position; other types
        // show the work location chosen by getAddress.
        if (Type == 4 || Type == 7) {
            intent.putExtra("latitude", latitude + "");
            intent.putExtra("longitude", longitude + "");
        } else {
            intent.putExtra("latitude", selectedLatitude);
            intent.putExtra("longitude", selectedLongitude);
        }

        startActivity(intent);

    }

    /**
     * Converts Attendance Date GMT Time to Device Local Time
     * @param offlineDate GMT time in yyyy/MM/dd HH:mm:ss
     * @return local time in the same format, or an empty string if parsing fails
     */
    String gmtToLocalTimeForAttendanceOfflineTime(String offlineDate) {

        SimpleDateFormat serverUTCFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");

        SimpleDateFormat nativeUTCFormat = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss");

        // Only the parser is set to GMT; the formatter uses the device zone, e.g. 04:30:00 GMT
        // becomes 10:00:00 on a device at GMT+05:30.
        serverUTCFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = serverUTCFormat.parse(offlineDate);
            return nativeUTCFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * @return "2" for mobile data, "1" for wifi, "0" for no connection
     */
    private String getConnectionType() {

        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileConnected = mobileInfo != null && mobileInfo.isConnectedOrConnecting();

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();

        System.out.println(mobileConnected + " net " + wifiConnected);

        // Mobile is checked first, so with both connected the result is "2".
        return mobileConnected ? "2" : wifiConnected ? "1" : "0";
    }

    // Haversine great-circle distance in km
    public double CalculationByDistance(String lat1Value, String lat2Value, String lon1Value, String lon2Value) {
        // Parses four decimal strings; a null or non-numeric value throws. Callers pass the stored
        // point first and the device point second, in the order lat, lat, lon, lon.
        int Radius = 6371;// radius of earth in Km
        double lat1 = Double.parseDouble(lat1Value);
        double lat2 = Double.parseDouble(lat2Value);
        double lon1 = Double.parseDouble(lon1Value);
        double lon2 = Double.parseDouble(lon2Value);
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // c is the central angle in radians; times the 6371 km radius it gives the distance, e.g.
        // 0.001 degrees of latitude gives about 0.111 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        int kmInFormat = 0;
        int meterInFormat = 0;

        double newResult = (valueResult / 1);
        // The rounded kilometre and metre values only feed the log line; the method returns the
        // unrounded kilometres.
        kmInFormat = Integer.valueOf(UIUtils.customDecimalConverter("####", newResult));
        double newResult1 = valueResult % 1000;
        meterInFormat = Integer.valueOf(UIUtils.customDecimalConverter("####", newResult1));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInFormat
                + " Meter   " + meterInFormat);

        return Radius * c;
    }
    /**
     * Redraws the check-in button from the session. It first resets the flag to checked-out when
     * UIUtils.compareCurrentDateSalesReport rejects the stored attendance date, then stores the
     * attendance day, shifted back a day shortly after midnight when allowed, and picks the button
     * look and text from the flag. An exception stops the redraw part way.
     */
    private void setAttendanceCheckInButton() {
        try {

            if (session.getAttendanceDate() != null && session.getAttendanceDate().length() > 1 && !UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate()))
                session.setAttendanceCheckInOut(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            c.set(Calendar.SECOND, 0);
            // The shift matches doOfflineCheckout: between 00:00:01 and midnightMaxAllowedTime the
            // attendance day is the previous day. Both shift branches compute the same day and
            // differ only in the text shown when checked in with no stored time.
            if (session.midnightCheckoutAllow()) {

                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00"))
                        c.add(Calendar.DATE, -1);
                    session.setAttendanceDate(sdf.format(c.getTime()));
                    int isCheckedIn = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    if (isCheckedIn == 1) {

                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        // The stored time is the server's GMT value or locatToUTC's output, shown
                        // here in local form.
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in. "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }

                    } else if (isCheckedIn == 0) {

                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            // Parsing with "yyyy/MM/dd" reads only the date part of the stored
                            // time. If that date equals today, without the midnight shift, the
                            // checked-out-today text and the done icon appear; any other date asks
                            // for a check-in.
                            String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                            if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }



                } else {

                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00"))
                        c.add(Calendar.DATE, -1);
                    session.setAttendanceDate(sdf.format(c.getTime()));
                    int isCheckedIn = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    if (isCheckedIn == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();

                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                    + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }

                    } else if (isCheckedIn == 0) {
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String str = session.getAttendanceDateTime();
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                            if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);

                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                        + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }

                    }
                }
            } else {

                // Without midnight checkout the attendance day is simply today.
                Date d = new Date();
                session.setAttendanceDate(sdf.format(d));
                int isCheckedIn = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume", "User is checked in: " + isCheckedIn, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                if (isCheckedIn == 1) {
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);
                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String str = session.getAttendanceDateTime();


                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + UIUtils.getFormattedTimeFromUTC(str, getActivity()) + ". "
                                + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    } else {
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in "
                                + "<br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    }

                } else if (isCheckedIn == 0) {
                    btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String str = session.getAttendanceDateTime();
                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String currentAttendanceDate = isoFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                        String tempAttendanceCheckDate = isoFormat.format(isoFormat.parse(str)) + " 00:00:00";
                        if (currentAttendanceDate.equalsIgnoreCase(tempAttendanceCheckDate)) {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_done);
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                    + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    } else {
                        tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance)
                                + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    protected void startCameras() {
        // Without camera permission it asks for it with request code 2 instead of opening the
        // camera.
        if (UIUtils.checkPermission(Manifest.permission.CAMERA, getActivity())) {
            // API 21 and above use CameraActivity, older devices CustomCameraActivity; both get
            // the storage path and return to onActivityResult with REQUEST_CAMERA.
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // getOutputMediaFile returns null when the folder cannot be created, and
                // Uri.fromFile then throws here.
                fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent.putExtra("storage_path", fileUri.getPath());
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(getActivity(), CustomCameraActivity.class);
                fileUri = Uri.fromFile(getOutputMediaFile(MEDIA_TYPE_IMAGE));
                intent.putExtra("storage_path", fileUri.getPath());
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                    2);
        }

    }

    /**
     * Builds a time-stamped path under the app's pictures folder, or internal storage when
     * external storage is not mounted; only the folder is created, not the file.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = getAbsoluteFile("SuperSales");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales",
                        "Oops! Failed create SuperSales directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Only MEDIA_TYPE_IMAGE yields a file, named IMG_ plus a yyyyMMdd_HHmmss stamp and .jpg.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        }
        return mediaFile;
    }
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera result leaves imagePath as it was and sends nothing.
        if (resultCode == Activity.RESULT_OK) {

                if (requestCode == REQUEST_CAMERA) {

                    // fileUri must still hold the path that startCameras set.
                    imagePath = fileUri.getPath();
                    Log.e("imagePath", imagePath);

                    if (imagePath != null && imagePath.length() > 4) {


                        // Files that UIUtils.checkFileSize accepts are sent as they are; others go
                        // to compressImage, which sends them itself after shrinking.
                        if (UIUtils.checkFileSize(imagePath)) {

                            if (imagePath.length() > 0) {
                                if (isCheckIn) {
                                    if (cd.isConnectingToInternet()) {

                                        checkInAsync();
                                    } else {
                                        doOfflineCheckIn(latitude, longitude, true);
                                    }
                                } else {
                                    if (cd.isConnectingToInternet()) {
                                        // The check-out routing mirrors
                                        // callOnlineAttendanceAPICall, with the day key built from
                                        // today.
                                        boolean isCheckedINattendanceOffline_without_CheckOut = false;
                                        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd");
                                        Calendar c = Calendar.getInstance();
                                        c.set(Calendar.SECOND, 0);
                                        String currentAttendanceDate = isoFormat.format(c.getTime()) + " 00:00:00";
                                        isCheckedINattendanceOffline_without_CheckOut = db.isCheckedINAttendanceOfflineWithoutCheckOut(currentAttendanceDate);
                                        if (isCheckedINattendanceOffline_without_CheckOut) {
                                            doOfflineCheckout(latitude, longitude, false);
                                        } else {

                                            checkOutAsync();
                                        }
                                    } else {
                                        doOfflineCheckout(latitude, longitude, true);
                                    }
                                }

                            }
                        } else {
                            // compressImage continues the check-in or check-out, so nothing more
                            // happens here.
                            compressImage(imagePath);
                        }

                    }
                }
            }
    }


    /**
     * Shrinks a photo to fit within 612x816, applies its EXIF rotation, writes it as JPEG at
     * quality 80 to a new file from getFilename, points imagePath at it, and then runs the
     * check-in or check-out itself. Returns the new path.
     */
    public String compressImage(String imageUri) {

        float maxHeight = 816f;
        float maxWidth = 612f;

        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory.
//      Just the bounds are loaded. If you try the use the bitmap here, you will get null.

        options.inJustDecodeBounds = true;
        // This decode only fills options.outWidth and outHeight; bmp stays null.
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

//      width and height values are set maintaining the aspect ratio of the image

        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Fits the image inside the box while keeping its aspect ratio. A 4000x3000 landscape
        // photo has ratio 1.33, above 0.75, so width becomes 612 and height 0.153 times 3000 =
        // 459; a 3000x4000 portrait photo matches 0.75 and becomes 612x816. Images already inside
        // the box keep their size.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        // These two flags are ignored from Android 5.0 on.
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // An empty bitmap of the target size; the decoded image is drawn into it next.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }


        // After the sampled decode, outWidth and outHeight hold the decoded size, so these ratios
        // scale it to the exact target, e.g. about 571 pixels wide after sampling by 7, scaled by
        // about 1.07 to 612.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is centred and the matrix scales it around the centre, so it fills the
        // canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(imageUri);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 mean rotate by 90, 180 and 270 degrees; any other
            // value leaves the matrix unrotated.
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            int w = scaledBitmap.getWidth();
            int h = scaledBitmap.getHeight();
            // A 90 or 270 degree rotation swaps width and height, e.g. 612x459 becomes 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, w, h, matrix, true); // rotating bitmap
        } catch (IOException e) {

            e.printStackTrace();
        }


        // The result goes to a new file; the original photo stays where it was.
        imageUri = getFilename();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imageUri);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        imagePath = imageUri;
        // Sending continues from here, which is why onActivityResult does not send again after
        // calling this method.
        if (isCheckIn) {
            if (cd.isConnectingToInternet()) {

                checkInAsync();
            } else {
                doOfflineCheckIn(latitude, longitude, true);
            }
        } else {
            if (cd.isConnectingToInternet()) {
                boolean isCheckedINattendanceOffline_without_CheckOut = false;
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy/MM/dd");
                Calendar c = Calendar.getInstance();
                c.set(Calendar.SECOND, 0);
                String currentAttendanceDate = isoFormat.format(c.getTime()) + " 00:00:00";
                isCheckedINattendanceOffline_without_CheckOut = db.isCheckedINAttendanceOfflineWithoutCheckOut(currentAttendanceDate);
                if (isCheckedINattendanceOffline_without_CheckOut) {
                    doOfflineCheckout(latitude, longitude, false);
                } else {

                    checkOutAsync();
                }
            } else {
                doOfflineCheckout(latitude, longitude, true);
            }
        }

        Log.e("AddPicture", "CompressImage path==> " + imageUri);
        return imageUri;

    }


    /**
     * Chooses the decode sample factor: the rounded smaller of the height and width ratios, raised
     * until the sampled pixel count is at most twice the target's. For 4000x3000 to 612x459 both
     * ratios round to 7; 12,000,000 divided by 49 is about 244,898, under the cap of 561,816, so 7
     * is returned.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

// Calculate ratios of height and width to requested height and
// width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

// Choose the smallest ratio as inSampleSize value, this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        // The cap loop also covers images that needed no ratio, e.g. one already inside the target
        // stays at 1.
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Creates a User subfolder and names each file by the current milliseconds, so each compressed
     * photo gets its own file.
     */
    public String getFilename() {
        File file = getAbsoluteFile("SuperSales/User");
        if (!file.exists()) {
            file.mkdirs();
        }
        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Prefers the app's external pictures folder and falls back to internal file storage when
     * external storage is not mounted.
     */
    private File getAbsoluteFile(String relativePath) {
        File returnFile = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String directoryPath = getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            returnFile = new File(directoryPath, relativePath);
        } else {
            String directoryPath = getActivity().getApplicationContext().getFilesDir().getAbsolutePath();
            returnFile = new File(directoryPath, relativePath);
        }
        return returnFile;
    }

    @OnClick(R.id.laycheckin_text)
    @Optional
    public void checkInTextClick() {
        // The Change location link in the check-in text opens the attendance screen.
        startActivity(AttendanceActivity.class);
    }

    /**
     * Loads the target achievement report and opens TargetAchievementActivity with it; an empty
     * report shows the server's message instead. isFirstTime true hides error messages. Offline,
     * nothing is requested.
     */
    public void checkTarget(boolean isFirstTime){
        try {
            if (cd.isConnectingToInternet()) {

                showProgressbar("");

                Call<TargetAchievementResult> result = RetrofitClient.getSalesProLongTask(getActivity()).getTargetAchievementReport(session.getCompanyID(),session.getUserID(),session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(result, new Callback<TargetAchievementResult>() {
                    @Override
                    public void onResponse(Call<TargetAchievementResult> call, Response<TargetAchievementResult> response) {
                        TargetAchievementResult modelResult = response.body();
                        if (modelResult != null) {
                            if (modelResult.getStatus().equalsIgnoreCase("Success")) {

                                dismiss();

                                if (modelResult.getData() != null && modelResult.getData().size() > 0) {
                                    Intent intent = new Intent(getActivity(), TargetAchievementActivity.class);
                                    // The whole result travels in the intent, so
                                    // TargetAchievementResult has to be Serializable or
                                    // Parcelable.
                                    intent.putExtra("data", modelResult);
                                    getActivity().startActivity(intent);
                                }
                                else{
                                    toast(""+modelResult.getMessage());
                                }
                            } else if (modelResult.getStatus().equalsIgnoreCase("Error")) {
                                if(!isFirstTime) {
                                    toast("" + modelResult.getMessage());
                                }
                            }
                            // A null body skips this and is cleared by the else below.
                            dismiss();
                        } else {
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<TargetAchievementResult> call, Throwable t) {
                        dismiss();
                    }
                });
            }
        }catch(Exception e){
            Log.e("DashBoard", "checkKPI==> "+e);
            dismiss();
        }
    }

    /**
     * Uploads the selfie for face matching and continues with checkInAsync or checkOutAsync only
     * when the result says Matched. It needs isSelfie and a path longer than five characters;
     * otherwise it only asks for a picture.
     */
    private void faceRecognationAPICall() {
        showProgressbar("");
        try {
            Log.i("filePath", "" + imagePath);
            if(imagePath != null && imagePath.length() > 5 && isSelfie == true) {

                File file = new File(imagePath);
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("File", file.getName(), requestBody);

                RequestBody CompanyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
                RequestBody UserID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
                RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

                Call<FaceResult> result = RetrofitClient.getFaceReco(getActivity().getApplicationContext()).faceIdentifies(UserID, CompanyID, tokenID, part);

                RetrofitAPICommonsLongTask.enqueue(result, new Callback<FaceResult>() {
                    @Override
                    public void onResponse(Call<FaceResult> call, Response<FaceResult> response) {
                        FaceResult modelResult = response.body();
                        if (modelResult != null) {
                            if (modelResult.getStatus().equalsIgnoreCase("Success")) {
                                toast(modelResult.getMessage() + " - " + modelResult.getFace());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "faceRecognationAPICall", modelResult.getStatus() + " " + modelResult.getFace(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                dismiss();
                                // Any other face result stops here after the toast.
                                if (modelResult.getFace().equalsIgnoreCase("Matched")) {
                                    if (isCheckIn) {
                                        checkInAsync();
                                    } else {
                                        checkOutAsync();
                                    }
                                }
                            } else if (modelResult.getStatus().equalsIgnoreCase("Error")) {
                                dismiss();
                                toast(modelResult.getMessage() + " - " + modelResult.getFace());
                            } else if (modelResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                dismiss();
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<FaceResult> call, Throwable t) {
                        dismiss();
                    }
                });
            }else{
                toast("Take a picture");
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Passes straight to sendSMSMethod.
     */
    private void sendSMSToManager(){
        sendSMSMethod();
    }

    /**
     * Builds the daily report text from the user's name, today's date as dd-MM-yyyy and the
     * summary link, then opens the messaging app with that text for the manager and for the
     * manager's manager, each gated by its own setting and a stored number. It does not send the
     * message itself.
     */
    private void sendSMSMethod() {
        String currentDateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
        String msgBody =
        "Daily Report of "+session.getUserName()+" for the date "+ parseDateToddMMyyyy(currentDateTime)+" "+invoicePDFUrl+" is attached here.";
        // setting is the copy getReport last loaded; when it is null both messages are skipped.
        if(setting != null && setting.getSmsDailyReportToManager() == 1) {
            if (session.getManagerContactNo() != null && session.getManagerContactNo().length() > 0) {
                Uri smsToUri;
                smsToUri = Uri.parse("smsto:" + session.getManagerContactNo());
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.setData(smsToUri);
                intent.putExtra("sms_body", msgBody);
                startActivity(intent);
            }
        }
        if(setting != null && setting.getSmsDailyReportToManagersManager() == 1) {
            if (session.getManagersManagerContactNo() != null && session.getManagersManagerContactNo().length() > 0) {
                Uri smsToUri;
                smsToUri = Uri.parse("smsto:" + session.getManagersManagerContactNo());
                Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                intent.setData(smsToUri);
                intent.putExtra("sms_body", msgBody);
                startActivity(intent);
            }
        }
    }

    /**
     * Converts "yyyy/MM/dd HH:mm:ss" into "dd-MM-yyyy"; text that does not parse gives null.
     */
    private String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy/MM/dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SMS_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    Log.i("Camera", "G : " + grantResults[0]);
                }
                // A granted SMS permission reruns sendSMSMethod; a refusal for which the system
                // still shows a rationale gets a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendSMSMethod();
                }else if(ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.SEND_SMS)) {
                    toast("You have to give permission to send SMS");
                }
                break;
        }
    }
}
