package bigbang.mobapp.supersales.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.CustomTabDashboardAdapter;
import bigbang.mobapp.supersales.adapter.CustomTabTargetAdapter;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.material.tabs.TabLayout;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.joda.time.DateTime;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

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

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    private DatePickerDialog datePickerDialog;
    private SimpleDateFormat dateFormatter;
    @BindView(R.id.txtDailySalesPlan)
    TextView txtDailySalesPlan;

    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int REQUEST_CAMERA = 101; //user defined code
    private static final int SMS_PERMISSION_CODE = 100;
    /**
     * These static fields outlive the fragment instance and are shared across every
     * DashboardFragment.
     */
    public static boolean isDashboardCalendarDateSet = false;
    public static DateTime date;
    public static boolean isLaunch = true;
    Dialog dialogKPI;
    Uri fileUri;
    Dialog dialogTarget;
    CustomTabTargetAdapter targetAdapter;
    Random rand;
    private CustomTabDashboardAdapter adapter;
    private View rootView;
    private Menu menu;
    boolean isCheckIn = true;
    int Type = 1;
    String addressString = "";
    int clientVendorId = 0;
    int addressMasterId = 0;
    Timer timer = new Timer();
    private int counter = 0;
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<TabList> tabList = new ArrayList<>();
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that the fragment receives options-menu callbacks.
        setHasOptionsMenu(true);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_dashboard, container, false);

        //Bind the butter knife with fragment view
        ButterKnife.bind(this, rootView);
        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.dashboard), false);
        // init must run after ButterKnife.bind, because it relies on the bound views.
        init();

        return rootView;
    }

    private int visitValue = 0;

    /**
     * Parses "yyyy/MM/dd HH:mm:ss" in the device zone and returns the same pattern shifted to UTC.
     * On a parse failure the stack trace is printed and an empty string is returned, so callers
     * must handle "".
     */
    static String locatToUTC(String time) {
        String input = time;

        // SimpleDateFormat is not thread-safe, so new instances are created on every call rather
        // than shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String output = "";
        Date date;
        try {
            date = format.parse(input);
            format1.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The UTC text is read back through the deprecated Date(String) constructor, which
            // accepts this slash pattern and treats it as local time. Re-formatting it in the
            // device zone keeps the UTC wall-clock digits. For example, "2020/01/01 10:00:00" at
            // UTC+5 becomes "2020/01/01 05:00:00".
            output = format.format(new Date(format1.format(date)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    private int selectedMonth = 0,
            selectedYear = 0, selectedYearPosition = 0;
    /**
     * Both coordinates start at 0 and stay at 0 until a broadcast supplies a value.
     */
    private double latitude = 0, longitude = 0;
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    String imagePath = "";
    boolean isSelfie = false;
    String invoicePDFUrl = "";

    // Receives coordinates for check-in / check-out and resolves the address
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String lat = intent.getExtras().getString("lat");
                String lng = intent.getExtras().getString("lng");
                if (lat != null && lat.length() > 0) {
                    latitude = Double.parseDouble(lat);
                }
                if (lng != null && lng.length() > 0) {
                    longitude = Double.parseDouble(lng);
                }
                // The address is resolved again even if neither coordinate changed.
                addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Fixes arriving outside the period allowed by UIUtils.isLocationTime are dropped,
                // and the previous latitude, longitude and address stay in effect.
                if (UIUtils.isLocationTime(getActivity())) {
                    // The extra key must match the one the sender uses for the Location object. A
                    // mismatch yields null, and the resulting exception is swallowed by the catch
                    // below.
                    Location lastLocation = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = lastLocation.getLatitude();
                    longitude = lastLocation.getLongitude();
                    addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
                    Log.i("Broadcast", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + lastLocation.getAccuracy());
                    // The log is tagged "AttendanceOwnFragment" even though it is written from
                    // this fragment. Anyone filtering the CSV log should search for that tag.
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "BroadcastReceiverLocation", "New location For Attendance Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + lastLocation.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getActivity().getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
