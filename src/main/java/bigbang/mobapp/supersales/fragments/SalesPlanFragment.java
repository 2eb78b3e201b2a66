/*
 * Hosts the daily sales plan screen: onCreateView inflates the layout, binds the annotated view
 * fields through ButterKnife, sets the host activity's action bar title and then calls init. Two
 * broadcast receivers keep the shared latitude, longitude and addressString fields current. One
 * reads string extras, the other reads a Location extra. Whatever coordinates arrived last are the
 * ones the rest of the fragment sees. The static locatToUTC helper shifts a local timestamp string
 * to UTC wall-clock time in the same pattern.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * As the fragment's View.OnClickListener, click handling for its buttons can be routed back into
 * this class.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int SMS_PERMISSION_CODE = 100;
    /**
     * Static flags live on the class rather than the instance, so their values survive when the
     * fragment is recreated and are shared by every instance.
     */
    public static boolean isLaunch = true;
    public static boolean isSalesPlanCalendarDateSet = false;

    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";

    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    private static final int REQUEST_CAMERA = 101;
    ArrayList<VisitStepsData> visitStepsList;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();
    Random rand;
    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;
    @BindView(R.id.fab_attendance)
    FloatingActionButton fab_attendance;
    @BindView(R.id.fab_so)
    FloatingActionButton fab_so;
    @BindView(R.id.fab_visit)
    FloatingActionButton fab_visit;
    @BindView(R.id.fab_proposal)
    FloatingActionButton fab_activity;
    @BindView(R.id.fab_cc)
    FloatingActionButton fab_cc;
    @BindView(R.id.fab_lead)
    FloatingActionButton fab_lead;
    @BindView(R.id.fab_kpi)
    FloatingActionButton fab_kpi;
    @BindView(R.id.fab_joint_visit)
    FloatingActionButton fab_joint_visit;
    private Dialog dialog;
    Dialog dialogKPI;
    Dialog dialogTarget;
    AlertDialog alert;
    private androidx.appcompat.app.AlertDialog alertLead;
    private SimpleDateFormat dateFormatter;

    private DatePickerDialog datePickerDialog;
    private DateTime date;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.txtTodayBeat)
    CustomTextView txtTodayBeat;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    @BindView(R.id.error)
    ImageView imgError;
    @BindView(R.id.open_map)
    ImageView open_map;
    @BindView(R.id.parent)
    RelativeLayout parent;
    @BindView(R.id.secondParent)
    RelativeLayout secondParent;
    /**
     * An int field with no initializer starts at 0.
     */
    private int userID;
    @BindView(R.id.salesplanELV)
    RecyclerView recyclerView;
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.checkinRL)
    RelativeLayout checkinRL;
    private SalesPlanELVAdapter mSalesAdapter;
    private View rootView;
    private int counter = 0;
    private int visitValue = 0;
    private boolean isHome = false;
    private boolean isRefresh = false;
    private ActionBar actionBar;
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<UpdateUserData> userList;
    private int selectedMonth = 0;
    private int selectedYear = 0;
    private int selectedYearPosition = 0;
    /**
     * Both coordinates stay 0.0 until one of the receivers below writes them. Anything that reads
     * them earlier gets the point 0,0 and an address derived from it.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;

    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    String imagePath = "";
    boolean isSelfie = false;
    private int vId = 0;
    private JSONObject vObject = new JSONObject();
    int positionn = 0;

    /**
     * Starts as "C" for every new instance.
     */
    private String leadCheckInOutFrom = "C";

    private boolean checkForInternet = true;
    boolean isCheckedIn = true;
    ArrayList<AssignBeatPlanData> todayAssignBeatList = new ArrayList<>();

    DailySalesPlanResult dailySalesPlanResult;
    String invoicePDFUrl = "";

    Uri fileUri;
    private LocationService locationService;
    /**
     * The policy is only built here, when the instance is constructed. Building it does not
     * install it on any thread.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    boolean isUserLoaded = false;
    boolean isCheckIn = true;
    int Type = 1;
    int clientVendorId = 0;
    int addressMasterId = 0;
    String addressString = "";
    /**
     * Created once per fragment instance, when the instance is constructed.
     */
    Timer timer = new Timer();

    /**
     * Fills the shared coordinates from the string extras "lat" and "lng".
     */
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                // If the intent has no extras bundle at all, the call throws. The catch below
                // swallows it, and both coordinates keep their old values.
                String lat = intent.getExtras().getString("lat");
                String lng = intent.getExtras().getString("lng");
                // Each coordinate is overwritten only when its extra is present and non-empty. For
                // example, lat "12.5" with an empty lng sets latitude to 12.5 and keeps the
                // previous longitude. The address is then built from that mixed pair.
                if (null != lat && lat.length() > 0) {
                    // A non-numeric string throws NumberFormatException here. It lands in the
                    // catch, so neither longitude nor the address is updated on that call.
                    latitude = Double.parseDouble(lat);
                }
                if (null != lng && lng.length() > 0) {
                    longitude = Double.parseDouble(lng);
                }
                addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes a Location object from the service broadcast instead of strings. Each update is also
     * appended to the CSV log.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Fixes arriving while UIUtils.isLocationTime returns false are dropped without
                // touching the coordinates, the address or the log.
                if (UIUtils.isLocationTime(getActivity())) {
                    Location location = (Location) intent.getExtras()
                            .get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
                    Log.i("Broadcast", "New location For Attendance Latitude:" + latitude + " Longitude:"
                            + longitude + " Accuracy:" + location.getAccuracy());
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "BroadcastReceiverLocation",
                            "New location For Attendance Latitude:" + latitude + " Longitude:"
                                    + longitude + " Accuracy:" + location.getAccuracy(),
                            UIUtils.getCurrentTime(), latitude + "," + longitude,
                            getActivity().getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Converts a local "yyyy/MM/dd HH:mm:ss" time to UTC in the same format; returns "" on failure.
    static String locatToUTC(String localTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat outpuFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        Date date = null;
        String gmtDate = "";
        try {
            date = inputFormat.parse(localTime);
            outpuFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date is parsed in the default zone and then printed with the UTC formatter. That
            // string is read back by the deprecated Date(String) constructor, and the result is
            // printed with the local formatter, so the UTC wall-clock fields come out in the input
            // pattern.
            gmtDate = inputFormat.format(new Date(outpuFormat.format(date)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays "" when parsing or conversion throws, so callers must treat an empty result as
        // failure.
        return gmtDate;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle b) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.fragment_daily_sales_plan, container, false);
        // Binding has to happen before init, because until then every @BindView field is still
        // null.
        ButterKnife.bind(this, rootView);

        ((HomeActivity) getActivity()).setActionBarDetail(getString(R.string.sales_plan), false);
        init();

        return rootView;
    }
}
