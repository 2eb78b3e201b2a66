/*
 * Shows one sales visit as a set of tabs, with a check-in strip and location refresh row above
 * them. onCreate reads the visit from the launching intent and starts the location service. init()
 * then decides whether to build the tabs from local data or fetch the visit status, and whether
 * the check-in views are hidden. An optional server call may prompt the user to update the
 * customer's counter share. The latitude and longitude fields are shared state: they are seeded
 * from the session and then overwritten by the two broadcast receivers, which run whenever
 * location or check-in/out updates arrive.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabVisitThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerCounterShareLastDetailsResult;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitThreadActivity extends LocationFetchActivity {
    @BindView(R.id.tabs_container) TabLayout tabLayout;
    @BindView(R.id.pager_dashboard) ViewPager viewPager;
    private CustomTabVisitThreadAdapter adapter;
    private PlannedVisitData visitData;
    AlertDialog alert;
    private LocationService locationService;
    /**
     * Thread policy with every check turned off; onCreate installs it on the calling thread, so
     * StrictMode reports nothing there.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.btn_check_in) Button btn_check_in;
    @BindView(R.id.iv_loc_refresh) ImageView ivRefresh;
    @BindView(R.id.txtCheckinStatus) CustomTextView txtCheckinStatus;
    @BindView(R.id.viewCheckin) RelativeLayout viewCheckin;
    @BindView(R.id.rl_ref_location) RelativeLayout rlLocation;
    @BindView(R.id.txt_ref_loc) TextView txtRefresh;
    ArrayList<VisitStepsData> visitStepsList;

    /**
     * Visit id from the "ID" extra; 0 when the extra is absent. It is the key passed to the status
     * lookups and the local visit check.
     */
    private int intentId = 0;
    /**
     * Visit passed in the "visit_detail" extra. visitData is copied from it only on the paths in
     * init that build tabs from local or offline data.
     */
    private PlannedVisitData intentVisitData = null;

    private boolean isHistory;
    /**
     * Defaults to true, so a launch without a "History" extra is treated as a history view with
     * check-in hidden.
     */
    private boolean intentIsHistory=false;

    private boolean isPlanned;
    /**
     * Position used for check-in. It starts at zero and is filled from the session in init, then
     * replaced by the location and check-in broadcasts.
     */
    private double latitude = 0.0, longitude = 0.0;
    private Timer timer = new Timer();
    private boolean isRefreshed = false;
    private boolean isOffline = false;
    private int count = 0;
    private JSONObject object = new JSONObject();
    private int id = 0;
    private double lat, lng;
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private CustomerProfile customerProfile = null;
    /**
     * Static text filled from string resources on every onCreate, so it follows the current
     * locale.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "", CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Set in init when editing of past-dated visits is disabled and the visit's date fails
     * UIUtils.compareDate.
     */
    private boolean isPrevVisit = false;
    ArrayList<VisitCustomFormData> formList = new ArrayList<>();
    boolean isFirstTime = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_thread_tab);
        hideKeyboard();
        // Must run before init and the Retrofit call below, so nothing done on this thread
        // afterwards is flagged by StrictMode.
        StrictMode.setThreadPolicy(policy);

        // The location service is started only when fine location permission is already granted.
        // Without it, coordinates come only from the session or the check-in broadcast.
        if(UIUtils.checkPermission("android.permission.ACCESS_FINE_LOCATION",this))
        startService(new Intent(VisitThreadActivity.this, LocationService.class));

        intentId = getIntent().getIntExtra("ID", 0);
        intentVisitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
        intentIsHistory = getIntent().getBooleanExtra("History", true);

        if (intentVisitData != null) {
            // The title is the visit-number label followed by the series prefix and postfix joined
            // with no separator.
            setActionBarDetail(getString(R.string.visit_no) + intentVisitData.getSeriesPrefix() + intentVisitData.getSeriesPostfix());
        }else {
            setActionBarDetail("");
        }

        // Both messages are loaded before init, which may use them once the visit data is
        // resolved.
        CHECKIN_CUSTOMER_PENDINNG_MESSAGE = getString(R.string.customer_is_pending_cant_checkin);
        CHECKOUT_VALIDATION_MESSAGE = getString(R.string.you_are_already_checkedin_other_visit);
        init();


        // The counter share reminder runs only when online and the advance setting
        // RequireVisitCounterShare equals 1. Each early return below skips just this reminder;
        // init has already run.
        if(UIUtils.isOnline(this) && session.getAdvanceSettings().getRequireVisitCounterShare()==1) {
            if (session.getCustomMenuSettings() != null) {
                customMenu = session.getCustomMenuSettings();
            }
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
                // Menu entry 66 is consulted only when the menu list is non-empty. An invisible
                // entry (IsVisible 0) stops the reminder.
                if(menuList != null && menuList.size() > 0 && menuList.get(66) != null) {
                    if(menuList.get(66).getIsVisible() == 0) {
                        return;
                    }
                }
            }
            // A visit with status 2 opened outside history gets no reminder.
            if(intentVisitData.getVisitStatusID()==2 && !intentIsHistory){
                return;
            }
            // The request is sent only for visits the current user created that carry a positive
            // customer id.
            if(intentVisitData.getCreatedBy().equals(session.getUserID()) && (intentVisitData.getCustomerID()!=null && intentVisitData.getCustomerID()>0)) {
                try {
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getCustomerCounterShareLastDetails(visitData.getCustomerID(),
                            session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<CustomerCounterShareLastDetailsResult>() {
                        @Override
                        public void onResponse(Call<CustomerCounterShareLastDetailsResult> call, Response<CustomerCounterShareLastDetailsResult> response) {
                            Log.d(TAG, "onResponse: ");
                            // An empty body is ignored. No dialog and no logout follow.
                            CustomerCounterShareLastDetailsResult result = response.body();
                            if (result != null) {
                                if (result.getStatus().equalsIgnoreCase("Success")) {
                                    try {
                                        VisitCounterShare data=result.getData();
                                        // Ask for a counter share update when none exists or the last one is older than 90 days
                                        if(data.getCreatedTime().equalsIgnoreCase("")) {
                                            makeAlertDialogForMessage(getString(R.string.plz_update_counter_share));
                                        }else{
                                            // The created time must match this pattern. A mismatch
                                            // throws ParseException, which is logged, and no
                                            // dialog appears.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                            Calendar calendar1 = Calendar.getInstance();
                                            Calendar calendar2 = Calendar.getInstance();
                                            calendar2.setTime(sdf.parse(data.getCreatedTime()));
                                            // Deadline is the created time plus 90 days. If the
                                            // last share was recorded 91 days ago, calendar1 is
                                            // after the deadline and the dialog shows. At 89 days
                                            // it does not.
                                            calendar2.add(Calendar.DATE, 90);
                                            Log.d(TAG, "onResponse: "+ sdf.format(calendar2.getTime()));
                                            Log.d(TAG, "onResponse: "+ sdf.format(calendar1.getTime()));
                                            if (calendar1.after(calendar2)) {
                                                makeAlertDialogForMessage(getString(R.string.plz_update_counter_share));
                                            }
                                        }

                                    } catch (ParseException e) {
                                        Log.e(TAG, "onResponse: " + e.getMessage(), e.getCause());
                                    }
                                } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerCounterShareLastDetailsResult> call, Throwable t) {
                            // Network failures are only logged. The activity keeps running without
                            // the reminder.
                            Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the view mode and loads the visit data before any tab is shown. The check-in views
     * can be hidden by any of three separate conditions: history, a past-dated visit, or status 3.
     * Later conditions only ever hide them and never show them again.
     */
    private void init() {

        // Offline mode is chosen by the presence of the "Offline" extra, whatever its value.
        if (getIntent().hasExtra("Offline")) {
            isOffline = true;
        }

        if (intentIsHistory) {
            isHistory = true;
            viewCheckin.setVisibility(View.GONE);
                rlLocation.setVisibility(View.GONE);
        } else {
            isHistory = false;
            // Only non-history visits compute the distance, with the flag set to true.
            calculateDistance(true);
        }
        // A type 1 visit, opened online, whose customer is not mapped in the local database needs
        // the customer details. Without a connection the user is told and the activity closes.
        if (intentVisitData.getVisitTypeID() == 1 && !isOffline && !db.isCustomerMapped(intentVisitData.getCustomerID())) {
            if (cd.isConnectingToInternet()) {
                callGetCustomerDetailAPI(intentVisitData.getCustomerID());
            } else {
                toast("Please check your network connectivity.");
                finish();
            }
        }

        // Runs only when editing of past-dated visits is disallowed. The next action time is
        // converted from UTC, and if UIUtils.compareDate rejects it the visit is treated as a
        // previous one.
        if(session.getAdvanceSettings().getAllowEditVisitDataForPreviousDate()==0){
            if(UIUtils.compareDate(UIUtils.getFormattedDateFromUTC(intentVisitData.getNextActionTime(), getApplicationContext()))){

            }else{
                isPrevVisit=true;
                viewCheckin.setVisibility(View.GONE);
                rlLocation.setVisibility(View.GONE);
            }
        }

        // Type 1 (planned) routing. History asks for the planned visit status. Offline uses the
        // intent data directly. Online uses the local copy with its stored products when the visit
        // exists in the database, and otherwise asks for the status.
        if (intentVisitData.getVisitTypeID() == 1) {

            isPlanned = true;
            if (isHistory) {

                getPlannedVisitStatus(intentId);

            } else {

                if (isOffline) {

                    if (intentVisitData != null) {
                        visitData = intentVisitData;
                    }
                    setTabs();

                } else {

                    if (db.checkVisitThere(intentId)) {
                        // Products come from the local database by the visit's own ID and replace
                        // those in the intent copy before the tabs are built.
                        ArrayList<VisitProductDIO> productsList = db.getVisitProduct(intentVisitData.getID());
                        intentVisitData.setProductsList(productsList);
                        if (intentVisitData != null) {
                            visitData = intentVisitData;
                        }
                        setTabs();
                    } else {

                        getPlannedVisitStatus(intentId);
                    }
                }
            }

        } else if (intentVisitData.getVisitTypeID() == 2) {

            isPlanned = false;
            // Type 2 visits always ask for the unplanned visit status. Any other type takes
            // neither branch, so no tabs are set here.
            getUnPlannedVisitStatus(intentId);

        }
        // Status 3 hides the check-in strip even if the earlier checks left it visible.
        if (intentVisitData.getVisitStatusID() == 3) {
            viewCheckin.setVisibility(View.GONE);
            rlLocation.setVisibility(View.GONE);
        }

        // Seeds the check-in position from the last stored session location, only within the
        // allowed location time.
        if(UIUtils.isLocationTime(getApplicationContext())){
            latitude = session.getLatitude();
            longitude = session.getLongitude();
        }

        //CHECKIN STATUS
        if (intentVisitData.getVisitTypeID() == 1) {
            // Today's date in US locale followed by " 00:00:00", the same midnight form used to
            // store visit dates. It is used to find today's check-ins.
            String curent_date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
            if (db.checkVisitThereFromLocal(intentVisitData.getLocalID())) {
                if (db.isCheckedINTodayForVisit(intentVisitData.getLocalID(), curent_date, session.getUserID())) {

                    // When checkout is disabled, the button only reports the checked-in state.
                    // Otherwise it offers checkout.
                    if (setting.getDisableCheckoutInVisit()==1) {
                        btn_check_in.setText(getString(R.string.checked_in_caps));
                    } else {
                        btn_check_in.setText(getString(R.string.checkoutwithdash));
                    }
                    ivRefresh.setImageResource(R.drawable.ic_done);
                    ArrayList<CheckInData> checkInDataList = db.getVisitCheckINs(intentVisitData.getLocalID());
                    if (checkInDataList != null && checkInDataList.size() > 0) {
                        // Every check-in dated today updates the status text, so the last matching
                        // entry in the list decides it. A row with a checkout time reads as not
                        // checked in.
                        for (int i = 0; i < checkInDataList.size(); i++) {
                            CheckInData data = checkInDataList.get(i);
                            if (data.getVisitDate().equalsIgnoreCase(curent_date)) {
                                if (data.getCheckOutTime() != null && data.getCheckOutTime().length() > 0) {
                                    txtCheckinStatus.setText("You have not checked-in yet");

                                } else {
                                    txtCheckinStatus.setText("You have checked-in at " + UIUtils.getFormattedTimeFromUTC(data.getCheckInTime(), getApplicationContext()));
                                }
                            }
                        }
                    }

                }

            }
        }

        // Only the selection callback is used, so the tab highlight follows swipes between pages.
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

    /**
     * Reads the Location stored under the service's extra key and replaces the current position,
     * logging it to the CSV log. Outside the allowed location time, updates are ignored. Any
     * exception, such as missing extras, is printed and swallowed.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (UIUtils.isLocationTime(getApplicationContext())) {
                    Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    Log.i("Broadcast", "New location For visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                    UIUtils.appendLogCsv("Visit Thread", "BroadcastReceiverLocation", "New location For visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(),
                            latitude + "," + longitude, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes lat and lng as strings. A null or empty value keeps the previous coordinate, so a
     * half-filled broadcast moves only one axis. A malformed number throws before
     * disableRefreshLocationView runs, leaving the refresh view as it was.
     */
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String stringLatitude = intent.getExtras().getString("lat");
                String stringLongitude = intent.getExtras().getString("lng");
                if (stringLatitude != null && stringLatitude.length() > 0) {
                    latitude = Double.parseDouble(stringLatitude);
                }
                if (stringLongitude != null && stringLongitude.length() > 0) {
                    longitude = Double.parseDouble(stringLongitude);
                }
                disableRefreshLocationView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
