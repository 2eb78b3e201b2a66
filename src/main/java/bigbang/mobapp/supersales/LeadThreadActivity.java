/*
 * Shows one lead, picked by the "ID" intent extra, as a set of swipeable tabs and runs its
 * check-in and check-out from the action button. The latitude and longitude fields are filled from
 * the session in init and then overwritten by two broadcast receivers, which are registered in
 * onResume and unregistered in onDestroy; buttonClick later reads those fields. setTab builds the
 * tab list once, and onActivityResult rebuilds it after an edit launched from the menu with
 * request code 1. Check-in passes through a fixed chain of guards before doCheckIN or the
 * influencer dialog runs, and check-out may first require a lead status update.
 */
package bigbang.mobapp.supersales;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabLeadThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the lead and the dialog state that the asynchronous callbacks and dialog buttons of
 * doCheckIN need between calls; it extends LocationFetchActivity, and SimpleDateFormat lint
 * warnings are suppressed for the whole class.
 *
 * Location-aware screen that builds offline check-in and check-out entries for one lead, using
 * location data from LocationFetchActivity.
 *
 * The lead used in every path comes from the intent extra "ID", with 0 as the default when it is
 * missing; db, session, setting and cd come from the parent activity.
 *
 * Members used here but not declared, such as session, setting, toast, dismiss, showProgressbar
 * and afterCheckIN, are not imported, so they are reached through the LocationFetchActivity base.
 */
@SuppressLint("SimpleDateFormat")
public class LeadThreadActivity extends LocationFetchActivity {

    /**
     * Static, so it is shared across instances; it is toasted whenever isAllowCheckOut rejects the
     * stored check-in time.
     *
     * Toast text shown when isAllowCheckOut rejects the stored check-in time during check-out.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Text toasted whenever a check-in is refused because the customer's local status is already
     * 4; being static, it is shared by every instance of the activity.
     *
     * Toast text shown when the chosen customer's local status is 4, which blocks check-in. It is
     * static and non-final, so its value can be assigned elsewhere at runtime.
     *
     * Toast text shown when the offline manual check-in is refused because the chosen party's
     * local status is 4.
     *
     * Toast texts: the first is used when an offline check-in is refused because of the customer
     * status, the second when isAllowCheckOut rejects a check-out. Being static, each value is
     * shared by every instance of the activity.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    private final String TAG = getClass().getSimpleName();
    /**
     * Permits every operation on the main thread once onCreate installs it, so disk or network
     * work on the UI thread is not flagged by StrictMode.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.viewCheckin)
    RelativeLayout viewCheckin;
    /**
     * Overwritten on every button press from the button label, so its initial value only matters
     * before the first click.
     *
     * Picks which label, icon and status text afterCheckIN shows. It starts true, so the
     * checked-in state is shown unless something clears it.
     */
    boolean isCheckedIn = true;
    /**
     * Shared by both receivers, init and buttonClick; 0.0 means no position is known yet.
     *
     * These start at zero, and a check-out is refused with a retry toast while they fail
     * UIUtils.isLatitudeAndLongitudeGreaterThanZero.
     *
     * Device position read by the offline distance test; that test uses these fields, not the
     * latitude and longitude parameters of doCheckIN. Both start at 0.0, so the offline path
     * depends on them being set before it can compare against the stored address.
     *
     * These start at 0.0, and the offline path refuses to measure distance unless both pass the
     * greater-than-zero check; they are separate from the lat/lang arguments of doCheckOUT.
     *
     * Current device position used for the distance test and the greater-than-zero gate. While
     * both stay 0.0, each method skips all location work and only reaches its final dismiss. The
     * entry coordinates passed as parameters are what go into the payload instead.
     *
     * Coordinates passed to doCheckIN from both party-selection dialogs; they start at 0.
     *
     * Current position of the device, read by calculateDistance and passed to the distance and map
     * steps as strings.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * One shared Timer, so every refresh schedules another unlock task on the same background
     * thread.
     */
    private Timer timer = new Timer();
    /**
     * Guards every calculateDistance call; nothing shown here sets it to true.
     *
     * While false, building the out-of-location dialog also runs calculateDistance(false) once;
     * the code here never sets it to true.
     *
     * While this is false, building the location-error dialog also calls calculateDistance(false)
     * once.
     *
     * While false, doCheckInOffline runs calculateDistance(false) before it shows its alert.
     *
     * Only read here: while false, opening the check-out dialog first calls
     * calculateDistance(false) and logs the refresh.
     *
     * Set only by a non-button refresh, so disableRefreshLocationView clears the session
     * refreshing flag only for a refresh that set it.
     */
    private boolean isRefreshed = false;
    /**
     * Counts lead lookups that reached the address step; distanceTextUpdate uses it to switch from
     * computing the distance to opening a map.
     */
    private int count = 0;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    /**
     * Loaded from resources in init and not read anywhere else in this class.
     */
    private String[] custOrienArray, orderLostReasonArray;
    /**
     * Tab descriptors handed to the pager adapter; index 0 is always the "Details" tab with menu
     * ID 0.
     *
     * Tab descriptors passed to the adapter. afterCheckIN rebuilds the list, and the
     * customer-detail chain clears it before calling setTab.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    //  'C' = Customer , 'I'=Influencer ,S ==> SecondInfluencer
    /**
     * Selects which party's address the map menu opens: "I" for the first influencer, "S" for the
     * second influencer, anything else for the customer; it stays "C" unless other code changes
     * it.
     *
     * Replaced from db.getCheckInFrom just before doCheckOUT, so "C" only holds until a check-out
     * passes the coordinate test.
     *
     * Chooses whose address is used: "I" the influencer, "S" the second influencer, anything else
     * (default "C") the customer; compared case-insensitively and also sent to the server as
     * CheckInFrom.
     *
     * Selects the party by case-insensitive match: "I" picks the influencer, "S" the second
     * influencer, and any other value, including this default "C", picks the lead's own customer.
     *
     * "C" selects the lead's customer, "I" the first influencer and "S" the second influencer; any
     * other value falls through to the customer branch in the offline manual check-in.
     *
     * Selects the contact for a check-in: "I" picks the influencer, "S" the second influencer, and
     * any other value (including this default) takes the last branch. The comparison ignores case.
     */
    private String leadCheckInOutFrom = "C";
    /**
     * Stores the online flag from buttonClick before showDialog, because showDialog takes only the
     * second-influencer flag.
     *
     * Passed unchanged as the last argument of doCheckIN from both dialogs.
     */
    private boolean checkForInternet = true;
    /**
     * Lead being checked in; it supplies the customer, influencer and second influencer IDs with
     * their address IDs, and its local ID is copied onto every stored check-in row, so it must be
     * non-null before doCheckIN runs.
     *
     * Source of the local lead ID and of the customer and influencer address and ID pairs; every
     * path of doCheckOUT reads it, so it must be set first.
     *
     * Lead whose IDs drive every lookup in both methods. If it is null, the first dereference
     * throws, and the method's outer catch only prints the trace.
     *
     * Must be non-null before the trial-status check or the offline manual check-in runs, because
     * both read customer and influencer IDs from it without a null check.
     *
     * Source of the local lead ID and the influencer IDs used in every payload. It is dereferenced
     * without a null check, so it must be set before any check-in or check-out runs.
     */
    private LeadListResult leadData;
    /**
     * Copied from leadData in init so the lead's influencer IDs stay at hand after the lead is
     * loaded.
     *
     * IDs checked against db.isCustomerMapped and shown as the two choices in the influencer
     * selection dialog; influencreID goes with "I" and influencreID2 with "S".
     */
    private int influencreID=0,influencreID2 = 0;
    /* Call All Fragments from this Tab */
    private CustomTabLeadThreadAdapter adapter;
    //location
    /**
     * Recreated on every check-in press and used only to ask whether a location can be obtained.
     */
    private LocationService locationService;

    /**
     * Takes coordinates from "lat" and "lng" string extras; a null or empty extra keeps the
     * previous value, and a missing extras bundle or an unparsable number lands in the catch
     * block, which skips the update.
     */
    private BroadcastReceiver broadcastReceiverCheckINOUT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String latValue = intent.getExtras().getString("lat");
                String lngValue = intent.getExtras().getString("lng");

                if (latValue != null && latValue.length() > 0) {
                    latitude = Double.parseDouble(latValue);
                }

                if (lngValue != null && lngValue.length() > 0) {
                    longitude = Double.parseDouble(lngValue);
                }
                // Runs only after both values have been parsed without an exception.
                disableRefreshLocationView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes a Location object from the service broadcast, but only while UIUtils.isLocationTime
     * reports true; otherwise the last known coordinates stay in place.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (UIUtils.isLocationTime(getApplicationContext())) {
                    // The extra key is the fully qualified string the location service uses; a
                    // missing key gives a null Location, and the resulting exception is caught
                    // below.
                    Location location = (Location) intent.getExtras().get("bigbang.mobapp.supersales.utils.LocationService.location");
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();

                    Log.i("Broadcast", "New location For visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                    // Writes the same fix to the CSV log with the coordinates joined as "lat,lng".
                    UIUtils.appendLogCsv("Visit Thread", "BroadcastReceiverLocation", "New location For visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;
    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.rl_ref_location)
    RelativeLayout rlLocation;
    /**
     * Holds the refresh/map/manual dialog returned by builder.show() so the button listeners can
     * close it; it is assigned after the listeners are attached, which works because they read it
     * only when clicked.
     *
     * Holds the location-error dialog so each of its button listeners can close it before acting.
     */
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init touches any bound view.
        setContentView(R.layout.activity_visit_thread_tab);
        hideKeyboard();
        StrictMode.setThreadPolicy(policy);

        // The background location service starts only when fine location permission is already
        // granted; without it, only the session values read in init supply coordinates.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            Intent intents = new Intent(this, LocationService.class);
            startService(intents);
        }

        init();

    }

    /**
     * Loads the lead, sets the title, works out today's check-in state from the database and
     * builds the tabs; setTab must run before the page listener is attached.
     */
    private void init() {
        custOrienArray = getResources().getStringArray(R.array.cust_orientation_array);
        orderLostReasonArray = getResources().getStringArray(R.array.order_lost_reason_array);

        int leadID = getIntent().getIntExtra("ID", 0);
        Log.e("LeadThreadOldActivity", "leadID==" + leadID);
        // Reads the intent "ID" a second time; an ID with no stored lead is not handled here.
        leadData = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
        influencreID = leadData.getInfluencerID();
        influencreID2 = leadData.getSecondInfluencerID();
        // The title joins series prefix and postfix with no separator, for example "Lead No. " +
        // "LD" + "17" gives "Lead No. LD17".
        setActionBarDetail("Lead No. " + leadData.getSeriesPrefix() + leadData.getSeriesPostfix());

        if (!isRefreshed) {
            // Passes true on this first load, while the refresh taps pass false.
            calculateDistance(true);
        }

        // An unmapped customer is fetched from the server when online; offline, the screen shows a
        // toast and calls finish.
        if (!db.isCustomerMapped(leadData.getCustomerID())) {
            if (cd.isConnectingToInternet()) {
                callGetCustomerDetailAPI(leadData.getCustomerID(), 1);
            } else {
                toast("Please check your network connectivity.");
                finish();

            }
        }
        String strCheckinTime;

        // Seeds the coordinates from the session so a check-in can proceed before the first
        // broadcast arrives.
        if (UIUtils.isLocationTime(getApplicationContext())) {
            latitude = session.getLatitude();
            longitude = session.getLongitude();
        }

        // Builds today's midnight key in "yyyy/MM/dd 00:00:00" form with Locale.US digits; it must
        // match the lead date strings stored with check-ins.
        String strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
        strCheckinTime = strDate + " 00:00:00";


        boolean isLead = db.checkLeadThere(leadID);
        if (isLead) {
            // A check-in recorded today switches the button to its check-out label, which is how
            // checkIButtonClick later picks the check-out branch.
            boolean isCheck = db.isCheckedINTodayForLead(leadID, strCheckinTime, session.getUserID());
            if (isCheck) {

                btn_check_in.setText(getString(R.string.checkoutwithdash));
                ivRefresh.setImageResource(R.drawable.ic_done);
                txtCheckinStatus.setText("You have checked-in at ");

                ArrayList<CheckInLeadData> dataArrayList = db.getLeadCheckINs(leadID);
                if (dataArrayList != null) {
                    if (dataArrayList.size() > 0) {
                        for (int i = 0; i < dataArrayList.size(); i++) {
                            CheckInLeadData model = dataArrayList.get(i);
                            // Only rows dated today count, and the loop does not stop early, so
                            // the last matching row decides the status text.
                            if (model.getLeadDate().equalsIgnoreCase(strCheckinTime)) {
                                // A null or empty check-out time means the visit is still open, so
                                // the UTC check-in time is shown in local format; a closed visit
                                // shows "not checked-in yet" while the button keeps the check-out
                                // label.
                                if (model.getCheckOutTime() == null || model.getCheckOutTime().length() <= 0) {
                                    txtCheckinStatus.setText("You have checked-in at " +
                                            UIUtils.getFormattedTimeFromUTC(model.getCheckInTime(), getApplicationContext()));
                                } else {
                                    txtCheckinStatus.setText("You have not checked-in yet");
                                }
                            }
                        }
                    }
                }

            }
        }
        setTab();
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
     * Appends tabs to visibleTabs without clearing it, so it is expected to run once per activity;
     * onActivityResult clears the list before repeating the same steps.
     */
    private void setTab() {
        TabList f = new TabList();
        f.setMenuID(0);
        f.setMenuLocalText("Details");
        visibleTabs.add(f);

        // Session menu settings replace the default empty CustomMenuMain only when present.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }
        if (customMenu != null) {
            menuList = customMenu.getMenuList();

            if (menuList != null) {
                if (menuList.size() > 0) {
                    // The loop covers indices 52 to 61 but acts only at index 56, so the menu list
                    // must reach at least that position.
                    for (int i = 52; i <= 61; i++) {


                        if (i == 56) {

                            // When entry 56 is "leadUpdateLeadStatus" and visible, two tabs are
                            // added: that menu entry and "Past Interaction" with menu ID 3, giving
                            // three tabs; otherwise only "Details" remains.
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus") && menuList.get(i).getIsVisible() == 1) {
                                TabList f1 = new TabList();
                                f1.setMenuID(menuList.get(i).getMenuID());
                                f1.setMenuLocalText("" + menuList.get(i).getMenuLocalText());
                                visibleTabs.add(f1);

                                TabList f2 = new TabList();
                                f2.setMenuID(3);
                                f2.setMenuLocalText("Past Interaction");
                                visibleTabs.add(f2);
                            }


                        }
                    }
                }
            }
        }

        // The tab strip is TabLayout's first child; when it is a LinearLayout, a 1x1 drawable in
        // the divider color is drawn between tabs with 10 pixels of padding.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // The adapter receives the lead ID and the loaded lead so its fragments can show that
        // lead.
        if (leadData != null) {
            adapter = new CustomTabLeadThreadAdapter(LeadThreadActivity.this, visibleTabs, getSupportFragmentManager(), getIntent().getIntExtra("ID", 0), leadData);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The page listener is attached in init only after setTab returns, so the first tab is
        // highlighted here directly.
        highLightCurrentTab(0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Both receivers are registered as not exported, so they only get broadcasts sent from
            // inside the app.
            UIUtils.registerReceiver(this, broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
            UIUtils.registerReceiver(this, broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistration errors, such as a receiver that was never registered because registration
        // failed, are caught and printed so closing the screen goes on.
        super.onDestroy();
        timer.cancel();

        try {
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver(broadcastReceiverLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the edit-lead launch from the menu; the lead is reloaded and the tabs
        // rebuilt whatever resultCode is returned.
        if (requestCode == 1) {
            int leadID = getIntent().getIntExtra("ID", 0);
            Log.e("LeadThreadOldActivity", "leadID==" + leadID);
            if (leadID > 0) {
                leadData = db.getLeadDetail(leadID);
                if (leadData != null) {

                    // Clearing first keeps the rebuilt list from repeating the tabs setTab added;
                    // the steps that follow mirror setTab.
                    visibleTabs.clear();
                    TabList f = new TabList();
                    f.setMenuID(0);
                    f.setMenuLocalText("Details");
                    visibleTabs.add(f);
                    if (session.getCustomMenuSettings() != null) {
                        customMenu = session.getCustomMenuSettings();
                    }
                    if (customMenu != null) {
                        menuList = customMenu.getMenuList();

                        if (menuList != null) {
                            if (menuList.size() > 0) {
                                for (int i = 52; i <= 61; i++) {


                                    if (i == 56) {

                                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus") && menuList.get(i).getIsVisible() == 1) {
                                            TabList f1 = new TabList();
                                            f1.setMenuID(menuList.get(i).getMenuID());
                                            f1.setMenuLocalText("" + menuList.get(i).getMenuLocalText());
                                            visibleTabs.add(f1);

                                            TabList f2 = new TabList();
                                            f2.setMenuID(3);
                                            f2.setMenuLocalText("Past Interaction");
                                            visibleTabs.add(f2);
                                        }


                                    }
                                }
                            }
                        }
                    }

                    View root = tabLayout.getChildAt(0);
                    if (root instanceof LinearLayout) {
                        ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(getResources().getColor(R.color.divider));
                        drawable.setSize(1, 1);
                        ((LinearLayout) root).setDividerPadding(10);
                        ((LinearLayout) root).setDividerDrawable(drawable);
                    }

                    if (leadData != null) {
                        // A fresh adapter is set so the pager's fragments get the reloaded lead
                        // data.
                        adapter = new CustomTabLeadThreadAdapter(LeadThreadActivity.this, visibleTabs, getSupportFragmentManager(), leadID, leadData);
                    }
                    viewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewPager);
                    highLightCurrentTab(0);
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The home arrow closes the screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_edit_Lead:

                // Started for result with code 1 so onActivityResult reloads the lead once editing
                // ends.
                Intent edit = new Intent(this, AddEditLeadActivity.class);
                edit.putExtra("lead_edit", "yes");
                edit.putExtra("LeadID", getIntent().getIntExtra("ID", 0));


                startActivityForResult(edit, 1);
                break;

            case R.id.action_map:

                try {
                    // The lead is read again from the database so the map uses current address IDs
                    // rather than the copy loaded in init.
                    int custAddressID = 0, custID = 0;
                    int leadID = getIntent().getIntExtra("ID", 0);

                    LeadListResult leadListResult = db.getLeadDetail(leadID);

                    if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                        custID = leadListResult.getInfluencerID();
                        custAddressID = leadListResult.getInfluencerAddressMasterID();
                    } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                        custID = leadListResult.getSecondInfluencerID();
                        custAddressID = leadListResult.getSecondInfluencerAddressMasterID();
                    } else {
                        custID = leadListResult.getCustomerID();
                        custAddressID = leadListResult.getAddressMasterID();
                    }

                    // With custom tagging mode 3, the map opens only for a mapped party; in other
                    // modes the stored address opens without that check.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(custID)) {
                            AddressData data = db.getAddress(custAddressID);


                            Intent intentMap = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                            // The map receives the address coordinates under "lat" and "lang" plus
                            // the party and address IDs; any failure, including a missing address
                            // row, is caught and logged.
                            intentMap.putExtra("lat", data.getLattitude());
                            intentMap.putExtra("lang", data.getLongitude());
                            intentMap.putExtra("CustomerID", custID);
                            intentMap.putExtra("AddressMasterID", custAddressID);
                            startActivity(intentMap);
                        } else {
                            toast("Customer Not Mapped, So you can't get location");
                        }
                    } else {
                        AddressData data = db.getAddress(custAddressID);


                        Intent intentMap = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                        intentMap.putExtra("lat", data.getLattitude());
                        intentMap.putExtra("lang", data.getLongitude());
                        intentMap.putExtra("CustomerID", custID);
                        intentMap.putExtra("AddressMasterID", custAddressID);
                        startActivity(intentMap);
                    }
                } catch (Exception e) {
                    Log.e("LeadThread", "Map On Menu, Exception: " + e);
                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled; unknown items go to the superclass in the
        // default branch.
        return true;
    }

    @OnClick(R.id.iv_loc_refresh)
    public void refreshLocation() {
        // Both the refresh icon and its text label run the same refresh, with false as the
        // first-load flag.
        if (!isRefreshed) {
            calculateDistance(false);
        }
    }

    @OnClick(R.id.txt_ref_loc)
    public void refreshLoc() {
        if (!isRefreshed) {
            calculateDistance(false);
        }
    }

    @OnClick(R.id.btn_check_in)
    public void checkIButtonClick() {
        // The mode comes from the button label: the check-in label means check-in, and any other
        // label, including the check-out label set in init, means check-out.
        if (btn_check_in.getText().toString().equalsIgnoreCase(getResources()
                .getString(R.string.checkinwithdash))) {
            isCheckedIn = true;
        } else {
            isCheckedIn = false;
        }

        buttonClick(isCheckedIn);
    }

    /**
     * For check-in the order is attendance, mock location, customer mapping, address, offline
     * device checks, location availability, non-zero coordinates, then the influencer dialog or
     * doCheckIN; each failing guard shows a message and stops.
     */
    public void buttonClick(boolean isCheckIn) {
        if (isCheckIn) { //Check -in click
            // Only roles above 6 with the first-check-in-attendance setting equal to 1 must have
            // attendance marked today before any lead check-in.
            if (session.getRoleID() > 6) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                    boolean isFirstCheckinAttendance = false;
                    String strCheckinTime, strDate;
                    SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar calendar = Calendar.getInstance();
                    // round seconds into last minute
                    calendar.set(Calendar.SECOND, 0);
                    // Zeroing the seconds has no effect on the key, because only the date part is
                    // formatted and then padded with " 00:00:00".
                    strDate = dateFormat.format(calendar.getTime());
                    strCheckinTime = strDate + " 00:00:00";

                    isFirstCheckinAttendance = db.checkAttendancePresent(strCheckinTime);

                    if (!isFirstCheckinAttendance) {
                        showAlertDialogForAttendanceCheckIn();
                        return;
                    }

                }
            }

            // A mock location flag stored in the session blocks check-in outright.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-in with mock location.");
                return;
            }

            /* Check For Mapped customer */
            LeadListResult leadListdata = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
            // Only lead type 1 needs its customer mapped; other types skip this check but still
            // need an address.
            if (leadListdata.getLeadTypeID() == 1 && !db.isCustomerMapped(leadListdata.getCustomerID())) {
                toast("Customer is not mapped, so you can't Check-IN");
                return;
            }
            // The address ID is boxed, so null and non-positive values are both rejected before
            // the database lookup.
            if (leadListdata.getAddressMasterID() == null || leadListdata.getAddressMasterID() <= 0) {
                toast("Address not found, So You can't Check-IN");
                return;
            }
            AddressData addressData = db.getAddress(leadListdata.getAddressMasterID());

            if (addressData == null) {
                toast("Address not found, So You can't Check-IN");
                return;
            }

            locationService = new LocationService(LeadThreadActivity.this);
            cd = new ConnectionDetector(LeadThreadActivity.this);
            boolean isinternet = true;
            // The SIM, airplane mode, automatic time and automatic time zone checks run only when
            // the device is offline; passing them marks the check-in as offline through
            // isinternet.
            if (!UIUtils.isOnline(LeadThreadActivity.this)) {
                if (UIUtils.isNoSimDetect(this)) {
                    new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
                            "No Sim Card!",
                            "There is no Sim Card available in your device.", true);
                    return;
                }
                if (UIUtils.isAirplaneModeOn(this)) {
                    new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
                            "AirPlane mode is ON!",
                            "AirPlane mode is ON, please turn off airplane mode.", true);
                    return;
                }
                if (!UIUtils.isAutoTimeEnabled(this)) {
                    new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
                            "Alert!",
                            "Automatic date & time is disable, please enable it.", true);
                    return;
                }
                if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                    new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
                            "Alert!",
                            "Automatic time zone is disable, please enable it.", true);
                    return;
                }
                isinternet = false;
            } else {
                isinternet = true;
            }

            // Without location access the attempt is counted and a location dialog is shown; no
            // check-in is attempted on this press.
            if (!locationService.canGetLocation()) {
                addTotlaTry();

                callLocationDialog();
            } else {

                try {
                    Log.d("Lead Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
                    // The check-in attempt is logged with the lead ID, series postfix and the
                    // coordinates in use.
                    UIUtils.appendLogCsv("LeadThreadOldActivity", "Checkin button click", "Lead ID & Number = " + leadListdata.getID() + " & " + leadListdata.getSeriesPostfix() + " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());

                    // The current field values are used as they stand; when this UIUtils helper
                    // rejects them, as the toast says for zero values, the user must press again
                    // after a fix arrives.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                        // When influencers are enabled and the lead has one, a dialog decides the
                        // next step; true is passed only when second influencers are enabled and
                        // present as well.
                        if (session.getAdvanceSettings().getInfluencerInLead() == 1 &&
                                leadListdata.getInfluencerID() > 0) {
                            checkForInternet = isinternet;

                            if (session.getAdvanceSettings().getAddSecondInfluencerInLead() == 1 &&
                                    leadListdata.getSecondInfluencerID() > 0) {
                                showDialog(true);
                            } else {
                                showDialog(false);
                            }
                        } else {
                            // Without influencers, the lead ID, coordinates and online flag go
                            // straight to doCheckIN.
                            doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, isinternet);
                        }
                    } else {
                        toast("Latitude or Longitude is zero, please try again");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 2000);
            }
        } else { //Check -out click
            // Check-out refuses mock locations in the same way check-in does.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-out with mock location.");
                return;
            }

            // When the setting is 1, checkForLeadUpdateStatus must return true before checkOut
            // runs; otherwise checkOut runs without that check.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryLeadUpdateStatus() == 1) {
                boolean flag = checkForLeadUpdateStatus();
                if (!flag) {
                    toast("Please update lead status to do Check-Out");
                } else {
                    checkOut();
                }
            } else
                checkOut();

        }
    }

	/*
	 * Runs a guarded check-out for the lead whose ID comes from the "ID" intent extra. The first
	 * failed condition stops the attempt with a toast or an alert dialog. When every check passes, the
	 * stored coordinates and a connectivity flag go to doCheckOUT. Offline check-out still proceeds
	 * once the SIM, airplane mode and automatic date and time settings all pass.
	 */

	// Validates the lead's customer and address, checks connectivity and device settings,
	// then records the check-out at the current location.
	private void checkOut() {
		LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
		// Only leads of type 1 need a mapped customer; other types go straight to the address
		// checks.
		if(lead.getLeadTypeID()==1) {
			if(!db.isCustomerMapped(lead.getCustomerID())) {
				toast("Customer is not mapped, so you can't Check-OUT");
				return;
			}
		}
		// A null or non-positive address ID is rejected before the lookup, so db.getAddress only
		// ever receives a positive ID.
		if(lead.getAddressMasterID()==null || lead.getAddressMasterID()<=0) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}
		if(db.getAddress(lead.getAddressMasterID())==null) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}
		
		locationService = new LocationService(this);
		cd = new ConnectionDetector(this);
		boolean isConnectivity;
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			if (UIUtils.isNoSimDetect(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
						"No Sim Card!",
						"There is no Sim Card available in your device.",
						true);
				return;
			} else if (UIUtils.isAirplaneModeOn(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(LeadThreadActivity.this,
						"AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.",
						true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(LeadThreadActivity.this)) {
				new AlertDialogManager().showAlertDialog(
								LeadThreadActivity.this,
								"Alert!",
								"Automatic date & time is disable, please enable it.",
								true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadActivity.this)) {
				new AlertDialogManager()
						.showAlertDialog(LeadThreadActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			} else {
				isConnectivity = false;
			}

		} else {
			isConnectivity = true;
		}

		// check if location can be obtained
		if (locationService.canGetLocation()) {
        
        try {
        	Log.d("Lead Thread", "DoCheck-OUT ==> latitude:"+latitude+", longitude: "+longitude);
        	if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
        		leadCheckInOutFrom = db.getCheckInFrom(getIntent().getIntExtra("ID", 0));
        		doCheckOUT(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnectivity);
        	} else {
        		toast("Latitude or Longitude is zero, please try again");
        	}
        } catch(Exception e) {
        	e.printStackTrace();
        }
        	
        	timer.schedule(new TimerTask() {            
				public void run() {
					
				}
	        }, 2000L);
        	
        }else {
        	// When location is unavailable, the attempt is counted through addTotlaTry before the
        	// location dialog is shown.
        	addTotlaTry();
           	callLocationDialog();
        }
	}

    /*
     * Checks a salesperson in at a lead's customer, influencer or second influencer address. When
     * online it sends the check-in through the leadCheckIn service call. When offline it measures the
     * device position against the stored address and queues the check-in locally. doCheckIN builds one
     * JSON request that every later path reuses and changes: the online reply can lead to approval or
     * location-update dialogs, a refresh/map/manual dialog, or a failure entry, while the offline path
     * writes a local check-in row plus a queued POST record. Every path that completes a check-in
     * stores the row, moves customer status 1 to 4, records the check-in time in the session and then
     * calls afterCheckIN; leadData and leadCheckInOutFrom must be set before doCheckIN runs.
     */

    /**
     * Performs one check-in for lead id at the given position. The request obj is built once and
     * then changed by later branches (status fields for manual check-in, time and ID fields
     * offline), so each path adds its own keys just before serializing. isOnline picks the
     * Retrofit call or the local distance check, and a JSONException while building the request
     * ends in dismissing the progress bar.
     */
    private void doCheckIN(final int id, final double latitude, final double longitude, boolean isOnline) {
        final JSONObject obj;
        final int customerID;
        final int addressID;
        final int customerlocalID;
        String strDate = "";
        String strTime = "";
        final String strCurDate;
        String adrCheckINFrFrontEnd;

        try {
            // Readable address text for the supplied coordinates, sent as adrFrFrontEnd so the
            // request carries a text location with the check-in.
            adrCheckINFrFrontEnd = UIUtils.getAddressString(LeadThreadActivity.this, latitude, longitude);
            obj = new JSONObject();
            obj.put("LeadID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", latitude);
            obj.put("Longitude", longitude);
            // Starting values 0 and 1 describe a normal check-in; the manual path later overwrites
            // them on this same object with 1 and 2.
            obj.put("CheckInCheckOutStatusID", 0);
            obj.put("StatusID", 1);
            obj.put("CheckInFrom", leadCheckInOutFrom);
            obj.put("adrFrFrontEnd", adrCheckINFrFrontEnd);

            // Closes any earlier progress dialog before showing the check-in one, so only one is
            // visible while the call or the local work runs.
            dismiss();
            showProgressbar("Check-IN.....");

            // Resolves which party is visited. These finals are captured by the callbacks below,
            // so they are fixed before the network call; for example, with leadCheckInOutFrom "S",
            // customerID is getSecondInfluencerID() and addressID is
            // getSecondInfluencerAddressMasterID().
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerlocalID = db.getCustomerLocalID(leadData.getInfluencerID());
                customerID = leadData.getInfluencerID();
                addressID = leadData.getInfluencerAddressMasterID();
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerlocalID = db.getCustomerLocalID(leadData.getSecondInfluencerID());
                customerID = leadData.getSecondInfluencerID();
                addressID = leadData.getSecondInfluencerAddressMasterID();
            } else {
                customerlocalID = db.getCustomerLocalID(leadData.getCustomerID());
                customerID = leadData.getCustomerID();
                addressID = leadData.getAddressMasterID();
            }
            // Online path: the serialized obj, user ID and token go to leadCheckIn, and everything
            // after this point runs later in the callback.
            if (isOnline) {
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .leadCheckIn(obj.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call,
                                                   Response<CheckInLeadDIO> response) {
                                // Any exception while handling the reply, including a null body,
                                // ends in the catch below and is recorded through
                                // checkINFailureEntry, the same as a network failure.
                                try {
                                    CheckInLeadDIO result = response.body();
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        toast(result.getMessage());

                                        // A returned CheckInCheckOutStatusID of 0 is treated as a
                                        // location mismatch: the user chooses between asking for
                                        // approval and updating the customer location. Any other
                                        // status takes the direct save path in the else branch.
                                        if (result.getData() != null && result.getData().getCheckInCheckOutStatusID() == 0) {
                                            // Roles above 6 get the approval dialog (role 7 does,
                                            // role 6 does not); lower roles are offered a customer
                                            // location update instead.
                                            if (session.getRoleID() > 6) {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                                builder.setTitle("SuperSales");
                                                // Not cancelable, so the user must answer Yes or No;
                                                // both answers first dismiss the progress bar.
                                                builder.setCancelable(false);
                                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // Yes saves the server's check-in row locally with
                                                        // flag 1 and the lead's local ID, promotes the
                                                        // customer status, stores the time and runs
                                                        // afterCheckIN. Only after that is the approval
                                                        // request sent for the server's check-in ID.
                                                        result.getData().setLocalLeadID(leadData.getLocalID());
                                                        db.insertCheckINLead(result.getData(), 1);

                                                        if (db.getCustomerStatus(customerlocalID) == 1)
                                                            db.updateCustomerStatus(customerlocalID, 4);
                                                        session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                                        afterCheckIN();

                                                        leadCheckInApproval(result.getData().getID(), id, latitude, longitude);
                                                    }
                                                });

                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // No deletes the check-in the server already
                                                        // created, using the ID it returned, so no
                                                        // unconfirmed check-in stays behind.
                                                        deleteCheck(result.getData().getID());
                                                        dialog.cancel();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            } else {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                                builder.setTitle("SuperSales");
                                                builder.setCancelable(false);
                                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // Same local bookkeeping as the approval case.
                                                        // updateCheckIn then gets the lead ID, the server's
                                                        // check-in ID and the coordinates the server
                                                        // returned.
                                                        result.getData().setLocalLeadID(leadData.getLocalID());
                                                        db.insertCheckINLead(result.getData(), 1);

                                                        if (db.getCustomerStatus(customerlocalID) == 1)
                                                            db.updateCustomerStatus(customerlocalID, 4);
                                                        session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                                        afterCheckIN();

                                                        updateCheckIn(id, result.getData().getID(), result.getData().getLattitude(), result.getData().getLongitude());
                                                    }
                                                });
                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        deleteCheck(result.getData().getID());
                                                        dialog.cancel();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            }
                                        } else {
                                            // Accepted check-in: the server's row is stored
                                            // locally with flag 1, whereas the rows created
                                            // offline below use flag 0.
                                            result.getData().setLocalLeadID(leadData.getLocalID());
                                            db.insertCheckINLead(result.getData(), 1);


                                            // Only status 1 is promoted to 4; any other status is
                                            // left alone. Status 4 is what blocks a later offline
                                            // check-in for this customer.
                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            // Check-in time from the server, turned into a string
                                            // by concatenation and kept in the session.
                                            session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                            afterCheckIN();
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        // Only this exact message, compared case-insensitively,
                                        // opens the refresh/map/manual dialog; any other error
                                        // message is simply toasted.
                                        if (result.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(LeadThreadActivity.this);
                                            // The inflated layout provides the four buttons looked
                                            // up by ID below; the builder's own title is cleared
                                            // so only the server message and the buttons show.
                                            View view = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builder.setView(view);
                                            builder.setTitle(null);
                                            builder.setMessage(result.getMessage());

                                            Button buttonRefresh = (Button) view.findViewById(R.id.btn_refresh);
                                            Button buttonMap = (Button) view.findViewById(R.id.btn_map);
                                            Button buttonManual = (Button) view.findViewById(R.id.btn_manual);
                                            Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);

                                            // calculateDistance(false) runs as soon as the dialog
                                            // is built, not on a button press; the Refresh button
                                            // itself only closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                            }

                                            buttonRefresh.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                }
                                            });

                                            // Cancel closes the dialog without changing any stored
                                            // state, only logging the choice.
                                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });
                                            // Map opens GoogleMapActivity at the stored address of
                                            // the chosen party. With custom tagging mode 3 it
                                            // opens only if the customer is mapped locally; other
                                            // modes open it without that check.
                                            buttonMap.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    // This local id shadows the lead id parameter and
                                                    // comes from the launching intent's "ID" extra, 0 if
                                                    // absent.
                                                    int id = getIntent().getIntExtra("ID", 0);
                                                    db.getLeadDetail(id);
                                                    if (setting.getCustomTagging() == 3) {
                                                        if (db.isCustomerMapped(customerID)) {
                                                            AddressData address = db.getAddress(addressID);
                                                            Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", address.getLattitude());
                                                            intent.putExtra("lang", address.getLongitude());
                                                            intent.putExtra("CustomerID", customerID);
                                                            intent.putExtra("AddressMasterID", addressID);
                                                            startActivity(intent);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }
                                                    } else {
                                                        AddressData address = db.getAddress(addressID);
                                                        Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                                                        intent.putExtra("lat", address.getLattitude());
                                                        intent.putExtra("lang", address.getLongitude());
                                                        intent.putExtra("CustomerID", customerID);
                                                        intent.putExtra("AddressMasterID", addressID);
                                                        startActivity(intent);
                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });

                                            // Manual check-in reuses the same obj, setting
                                            // CheckInCheckOutStatusID to 1 and StatusID to 2. It
                                            // then sends the request through doManualCheckIN when
                                            // online, or stores it locally when offline.
                                            buttonManual.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    try {
                                                        final String strManualCurDate;

                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                                        obj.put("CheckInCheckOutStatusID", 1);
                                                        obj.put("StatusID", 2);
                                                        if (UIUtils.isOnline(LeadThreadActivity.this)) {
                                                            doManualCheckIN(obj.toString());
                                                        } else {
                                                            // An offline manual check-in is refused while the
                                                            // customer's status is 4, the same rule the main
                                                            // offline path applies.
                                                            if (db.getCustomerStatus(customerlocalID) == 4) {
                                                                toast(LeadThreadActivity.CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                                dismiss();
                                                                return;
                                                            }

                                                            // Lead date is today's date in yyyy/MM/dd form with
                                                            // a fixed 00:00:00 time, in the same format as
                                                            // strCurDate on the main offline path.
                                                            strManualCurDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                                                            JSONObject objManualOffLine = new JSONObject();

                                                            try {
                                                                @SuppressLint("SimpleDateFormat")
                                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                                                Calendar c = Calendar.getInstance();
                                                                String strDate = dateFormat.format(c.getTime());
                                                                String strTime = timeFormat.format(c.getTime());

                                                                obj.put("LeadDate", strManualCurDate);
                                                                // The local date (dd-MM-yyyy) and 12-hour time
                                                                // (hh:mm a) are joined with a space and passed
                                                                // through localToUTC; the same converted value fills
                                                                // CheckInTime, CreatedTime and, later, the session.
                                                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                                                obj.put("Update", true);
                                                                // CustomerID and AddressMasterID here come from the
                                                                // lead's customer fields whatever leadCheckInOutFrom
                                                                // is, along with the manual check-in markers that
                                                                // follow.
                                                                obj.put("CustomerID", leadData.getCustomerID());
                                                                obj.put("AddressMasterID", leadData.getAddressMasterID());
                                                                obj.put("LeadManualCheckIn", 1);
                                                                obj.put("LeadManualCheckOut", 0);
                                                                obj.put("ManualCheckInStatusID", 0);
                                                                obj.put("ManualCheckOutStatusID", 0);
                                                                objManualOffLine.put("visitCheckIn", obj.toString());

                                                                // The JSON is parsed back into CheckInLeadData with
                                                                // Gson so the local row mirrors the queued request.
                                                                // Flag 0 marks it as not yet synced, and the
                                                                // returned local ID becomes part of the queue key.
                                                                CheckInLeadData checkInData = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                                                checkInData.setLocalLeadID(leadData.getLocalID());
                                                                int checkInLocal = db.insertCheckINLead(checkInData, 0);

                                                                // Queues the POST under "LCI" plus the local row ID
                                                                // (local row 17 gives key LCI17), with type 143 for
                                                                // manual check-ins against 128 for the normal
                                                                // offline ones.
                                                                db.insertInMaster("", objManualOffLine.toString(), "LCI" + checkInLocal, "POST", 143);

                                                                if (db.getCustomerStatus(customerlocalID) == 1)
                                                                    db.updateCustomerStatus(customerlocalID, 4);

                                                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                                                dismiss();

                                                                // The session gets the same converted time stored in
                                                                // CheckInTime, then afterCheckIN runs as it does on
                                                                // every path that completes a check-in.
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                                                afterCheckIN();
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            builder.create();
                                            alert = builder.show();
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        // An invalid token logs the user out. The dismiss that
                                        // follows runs after every status branch.
                                        session.logoutUser();
                                    }
                                    dismiss();
                                } catch (Exception e) {
                                    // Handling errors are reported with the original lead ID and
                                    // coordinates so the check-in can be retried or recorded.
                                    checkINFailureEntry(id, latitude, longitude);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call,
                                                  Throwable t) {
                                Log.i("Timeout", "In lead checkin failure" + UIUtils.getCurrentTimeForRefreshLog());
                                // Network failure or timeout: records the same failure entry as a
                                // handling error, then closes the progress bar.
                                checkINFailureEntry(id, latitude, longitude);
                                dismiss();
                            }
                        });
            } else {


                // Offline path: a customer already at status 4 cannot be checked in again until
                // that status changes.
                if (db.getCustomerStatus(customerlocalID) == 4) {
                    toast(LeadThreadActivity.CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Allowed distance from the stored address, compared against the distance after it
                // is scaled by 1000 below.
                final int RADIUS = session.getRadius();

                // Today's date key in yyyy/MM/dd 00:00:00 form. The duplicate checks below and the
                // stored LeadDate use this same string, so they must keep one format.
                strCurDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                // Checks run in order and stop at the first match: an unsynced offline check-in
                // for today, a synced check-in for today, then an unsynced offline check-out. Any
                // of them blocks a new offline check-in.
                if (db.isCheckedINOfflineLead(id, strCurDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                } else if (db.isCheckedINLead(id, strCurDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                } else if (db.isCheckedOutOfflineModeLead(id, strCurDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                } else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)) {
                    AddressData customer = db.getAddress(addressID);
                    // With no stored address for addressID, nothing is saved.
                    if (customer != null) {
                        JSONObject objOffLine;
                        // Distance between the stored address and the device is scaled by 1000
                        // before comparing: a raw 0.35 becomes 350 and passes a RADIUS of 500,
                        // while 0.6 becomes 600 and fails it.
                        double strDisatnce = CalculationByDistance(customer.getLattitude(), String.valueOf(this.latitude), customer.getLongitude(), String.valueOf(this.longitude));

                        strDisatnce = strDisatnce * 1000;

                        // Four cases on distance and verification. Inside the radius the check-in
                        // is saved directly, verified or not. Outside a verified address it goes
                        // to doCheckInOffline. Outside an unverified address it asks for approval
                        // or for a location update.
                        if (strDisatnce <= RADIUS && customer.getVerified()) {

                            try {
                                objOffLine = new JSONObject();
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar c = Calendar.getInstance();
                                strDate = dateFormat.format(c.getTime());
                                strTime = timeFormat.format(c.getTime());

                                obj.put("LeadDate", strCurDate);
                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CustomerID", customerID);
                                obj.put("AddressMasterID", addressID);
                                // The whole request is stored as a string under the leadCheckIn
                                // key; the same JSON also becomes the local row below.
                                objOffLine.put("leadCheckIn", obj.toString());

                                CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                leadData1.setLocalLeadID(leadData.getLocalID());
                                int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                // Type 128 with the LCI-prefixed key marks this queued record as a
                                // lead check-in.
                                db.insertInMaster("", objOffLine.toString(), "LCI" + checkInLocal, "POST", 128);

                                if (db.getCustomerStatus(customerlocalID) == 1)
                                    db.updateCustomerStatus(customerlocalID, 4);

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (strDisatnce > RADIUS && customer.getVerified()) {
                            dismiss();
                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                            // obj is handed over without the time, date and ID fields, with false
                            // as the second argument.
                            doCheckInOffline(obj, false);
                        } else if (strDisatnce <= RADIUS && !customer.getVerified()) {
                            try {
                                objOffLine = new JSONObject();
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar c = Calendar.getInstance();
                                strDate = dateFormat.format(c.getTime());
                                strTime = timeFormat.format(c.getTime());

                                // Same save as the verified-inside case: within the radius,
                                // verification does not change what is stored.
                                obj.put("LeadDate", strCurDate);
                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CustomerID", customerID);
                                obj.put("AddressMasterID", addressID);
                                objOffLine.put("leadCheckIn", obj.toString());

                                CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                leadData1.setLocalLeadID(leadData.getLocalID());
                                int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                db.insertInMaster("", objOffLine.toString(), "LCI" + checkInLocal, "POST", 128);

                                if (db.getCustomerStatus(customerlocalID) == 1)
                                    db.updateCustomerStatus(customerlocalID, 4);

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (strDisatnce > RADIUS && !customer.getVerified()) {
                            // Same role split as the online reply: above 6 asks for approval,
                            // otherwise it offers a location update. Here Yes stores the check-in
                            // locally instead of calling the server.
                            if (session.getRoleID() > 6) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject objApproval;

                                        try {
                                            objApproval = new JSONObject();
                                            @SuppressLint("SimpleDateFormat")
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar c = Calendar.getInstance();
                                            String strDate = dateFormat.format(c.getTime());
                                            String strTime = timeFormat.format(c.getTime());

                                            obj.put("LeadDate", strCurDate);
                                            obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            // The Approval flag is added to the same obj, so it
                                            // travels inside the queued leadCheckIn string and the
                                            // local row.
                                            obj.put("Approval", true);
                                            obj.put("CustomerID", customerID);
                                            obj.put("AddressMasterID", addressID);
                                            objApproval.put("leadCheckIn", obj.toString());

                                            CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                            leadData1.setLocalLeadID(leadData.getLocalID());
                                            int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                            db.insertInMaster("", objApproval.toString(), "LCI" + checkInLocal, "POST", 128);

                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();

                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // No saves nothing and just closes both dialogs.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            } else {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject objUpdate;
                                        try {
                                            objUpdate = new JSONObject();

                                            @SuppressLint("SimpleDateFormat")
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar c = Calendar.getInstance();
                                            String strDate = dateFormat.format(c.getTime());
                                            String strTime = timeFormat.format(c.getTime());

                                            obj.put("LeadDate", strCurDate);
                                            obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            // The Update flag marks the queued request as a
                                            // check-in that also updates the customer location.
                                            obj.put("Update", true);
                                            obj.put("CustomerID", customerID);
                                            obj.put("AddressMasterID", addressID);
                                            objUpdate.put("leadCheckIn", obj.toString());

                                            CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                            leadData1.setLocalLeadID(leadData.getLocalID());
                                            int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                            db.insertInMaster("", objUpdate.toString(), "LCI" + checkInLocal, "POST", 128);

                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();

                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        }
                        // Runs right after any dialog is shown, so the progress bar closes while
                        // the dialog waits for an answer.
                        dismiss();
                    }
                }
                // This final dismiss also covers the early exits from the duplicate and position
                // checks.
                dismiss();
            }
        } catch (JSONException e) {
            // A JSON error while building the request stops the check-in before any network call
            // or local save.
            e.printStackTrace();
            dismiss();
        }
    }

	/*
	 * Records a check-out for a lead visit. With a connection it posts the check-out to the server
	 * through Retrofit; without one it updates the local check-in row and queues the payload for later
	 * sync. doCheckOUT builds one JSON payload and picks the customer's or an influencer's address and
	 * ID from leadCheckInOutFrom, then branches on isOnline. If the server rejects the location, a
	 * dialog opens whose manual check-out button reuses and extends that same payload. leadData,
	 * session, setting and db must be ready before the call, and the progress shown at the start is
	 * cleared with dismiss() once the request or offline check resolves.
	 */

	/**
	 * Online, it sends the payload and handles the reply asynchronously; offline, it checks
	 * today's check-in record, the minimum visit duration and the distance from the chosen address
	 * before saving locally. lat and lang go into the payload and the address lookup, while the
	 * offline distance test uses the latitude and longitude fields.
	 */
	private void doCheckOUT(final int leadID,final double lat,final double lang,boolean isOnline) {
		try{

			// The resolved address is sent with the coordinates under adrFrFrontEnd.
			String address = UIUtils.getAddressString(this, lat, lang);
			final JSONObject obj = new JSONObject();
			obj.put("LeadID", leadID);
			obj.put("CreatedBy", session.getUserID());
			obj.put("CompanyID", session.getCompanyID());
			obj.put("Lattitude", lat);
			obj.put("Longitude", lang);
			// Status 0 marks a normal check-out; the manual path later overwrites this key with 1
			// on the same object.
			obj.put("CheckInCheckOutStatusID", 0);
			obj.put("CheckInFrom",leadCheckInOutFrom);
			obj.put("adrFrFrontEnd",address);
			final int addressMasterId;
			final int customerId;
			// The comparison ignores case, so "i" and "s" select the influencer fields too. Any
			// other value, including the default "C", uses the lead's own customer address and
			// customer ID. These two finals are captured by the map button listener.
			if(leadCheckInOutFrom.equalsIgnoreCase("I")){
				addressMasterId = leadData.getInfluencerAddressMasterID();
				customerId = leadData.getInfluencerID();
			}else if(leadCheckInOutFrom.equalsIgnoreCase("S")){
				addressMasterId = leadData.getSecondInfluencerAddressMasterID();
				customerId = leadData.getSecondInfluencerID();
			}else{
				addressMasterId = leadData.getAddressMasterID();
				customerId = leadData.getCustomerID();
			}
			// Each outcome below ends with dismiss(), which clears this progress bar.
			showProgressbar("Check-OUT.....");
			if(isOnline){

				// The callback runs later, so leadID, lat, lang, obj, customerId and
				// addressMasterId are final to be usable inside it.
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).leadCheckOut(obj.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>(){
					@Override
					public void onResponse(Call<CheckInLeadDIO> call,
										   Response<CheckInLeadDIO> response) {
						try {
							CheckInLeadDIO dio = response.body();
							// Replies are routed on the status string, ignoring case: "Success",
							// "Error" or "Invalid Token". Any other status only reaches dismiss().
							if (dio.getStatus().equalsIgnoreCase(
									"Success")) {
								// The server record is tied to the local lead row before it is
								// stored with flag 1.
								dio.getData().setLocalLeadID(
										leadData.getLocalID());
								db.insertCheckINLead(dio.getData(),1);
								afterCheckIN();
								toast(dio.getMessage());
							} else if (dio.getStatus().equalsIgnoreCase(
									"Error")) {

								// Only this exact server message opens the dialog; any other
								// "Error" message is shown as a toast.
								if (dio.getMessage()
										.equalsIgnoreCase(
												"You are not at work location, please refresh location")) {
									UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
									final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LeadThreadActivity.this);
									LayoutInflater inflater = getLayoutInflater();
									View view = inflater.inflate(
											R.layout.button_layout, null);
									builder.setView(view);
									builder.setTitle(null);
									builder.setMessage(dio.getMessage());

									Button btnRefresh = (Button) view.findViewById(R.id.btn_refresh);
									Button Map = (Button) view.findViewById(R.id.btn_map);
									Button manualCheckout = (Button) view.findViewById(R.id.btn_manual);
									Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
									manualCheckout.setText("Manual Check-OUT");

									// The distance is recalculated while the dialog is being
									// built, not when the refresh button is pressed; that button
									// only closes the dialog.
									if(!isRefreshed){
										calculateDistance(false);
										UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
									}

									btnRefresh.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert.dismiss();

										}
									});
									btnCancel.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {

											alert.dismiss();
											UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
										}
									});

									Map.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert.dismiss();
											// This leadID comes from the launching intent's "ID"
											// extra (0 if absent) and shadows the method
											// parameter.
											int leadID = getIntent().getIntExtra("ID", 0);
											db.getLeadDetail(leadID);
											// With custom tagging mode 3, the map opens only for a
											// mapped customer. In every other mode it opens
											// directly at the stored coordinates of the chosen
											// address.
											if (setting.getCustomTagging() == 3) {
												if (db.isCustomerMapped(customerId)) {
													AddressData data = db.getAddress(addressMasterId);
													Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
													intent.putExtra("lat",data.getLattitude());
													intent.putExtra("lang",data.getLongitude());
													intent.putExtra("CustomerID", customerId);
													intent.putExtra("AddressMasterID", addressMasterId);
													startActivity(intent);

												} else {
													toast("Customer Not Mapped, So you can't get location");
												}
											} else {
												AddressData data = db.getAddress(addressMasterId);
												Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
												intent.putExtra("lat", data.getLattitude());
												intent.putExtra("lang", data.getLongitude());
												intent.putExtra("CustomerID", customerId);
												intent.putExtra("AddressMasterID", addressMasterId);
												startActivity(intent);
											}
											UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());

										}
									});

									manualCheckout.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alert.dismiss();
											try {
											    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Mutates the same payload built above, so the
                                                // manual request keeps LeadID, coordinates,
                                                // CheckInFrom and address and adds status 1 and
                                                // StatusID 2.
                                                obj.put("CheckInCheckOutStatusID",1);
                                                obj.put("StatusID",2);
                                                if (UIUtils.isOnline(LeadThreadActivity.this)) {
                                                    doManualCheckOUT(obj.toString());
                                                } else {

                                                    int leadID = getIntent().getIntExtra("ID", 0);

                                                    // The lookup key is midnight of the current day,
                                                    // written as "yyyy/MM/dd 00:00:00", matching the key
                                                    // used by the offline path.
                                                    SimpleDateFormat dateFormatCheckIN = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                    String todayRefreshIn = dateFormatCheckIN.format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                    boolean isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, todayRefreshIn, session.getUserID());
                                                    CheckInLeadData checkInLead;
													// A check-in already held in the offline store is
													// read from there; otherwise the regular store is
													// used.
													if(isCheckedOutOfflineLead){
														checkInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), todayRefreshIn, session.getUserID());
													}else {

														checkInLead = db.isCheckedOUTLead(leadData.getLocalID(), todayRefreshIn, session.getUserID());
													}
                                                    if( isAllowCheckOut(checkInLead.getCheckInTime())){
                                                        JSONObject jsonCheckOutLead = new JSONObject();
                                                        SimpleDateFormat dateFormat;
                                                        SimpleDateFormat timeFormat;
                                                        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Calendar cal = Calendar.getInstance();
                                                        String currentDate = dateFormat.format(cal.getTime());
                                                        String currentTime = timeFormat.format(cal.getTime());
                                                        obj.put("LeadDate", todayRefreshIn);
                                                        // The local date and 12-hour time are joined as
                                                        // "dd-MM-yyyy hh:mm:ss a" and converted to UTC, the
                                                        // same value later used for the duration check.
                                                        obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
                                                        obj.put("ID", checkInLead.getID());
                                                        obj.put("LeadManualCheckIn",checkInLead.getLeadManualCheckIn());
                                                        obj.put("ManualCheckInStatusID",checkInLead.getManualCheckInStatusID());
                                                        obj.put("LeadManualCheckOut",1);
                                                        // Roles below 7 always get status 2. Higher roles
                                                        // get 1 only when manual check-in approval is set to
                                                        // 1, and 2 otherwise. For example, role 8 with
                                                        // approval 1 gives 1, and role 3 gives 2 whatever
                                                        // the setting.
                                                        if(session.getRoleID()<7){
                                                            obj.put("ManualCheckOutStatusID",2);
                                                        } else if(setting.getLeadManualCheckInApproval()==1){
                                                            obj.put("ManualCheckOutStatusID",1);
                                                        } else {
                                                            obj.put("ManualCheckOutStatusID",2);
                                                        }
                                                        long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInLead.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
                                                        // Aborts when the time since check-in is below the
                                                        // configured minimum. By then obj already carries
                                                        // the new keys, but nothing has been saved or
                                                        // queued.
                                                        if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
                                                            toast("You can't do checkout before minimum configured time");
                                                             dismiss();
                                                             return;
                                                        }
                                                        jsonCheckOutLead.put("leadCheckOut", obj.toString());
                                                        Gson gson = new Gson();
                                                        CheckInLeadData checkInLead1;
                                                        // Round-trips the payload through Gson so the local
                                                        // row gets the same field values as the queued
                                                        // request, then attaches the local row and lead IDs
                                                        // before updating.
                                                        checkInLead1 = gson.fromJson(obj.toString(), CheckInLeadData.class);
                                                        checkInLead1.setLocalID(checkInLead.getLocalID());
                                                        checkInLead1.setLocalLeadID(leadData.getLocalID());
                                                        db.updateCheckINLead(checkInLead1,0);
                                                        // Queued as a POST under key "LCO" plus the local
                                                        // check-in ID. The payload is wrapped under
                                                        // "leadCheckOut" as a JSON string, not a nested
                                                        // object.
                                                        db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + checkInLead.getLocalID(), "POST", 143);
                                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                        afterCheckIN();
                                                    }else{
                                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                                         dismiss();
                                                         return;
                                                    }
                                                }
                                            }catch(JSONException exception){
											    exception.printStackTrace();
                                                return;
                                            }
										}
									});

									builder.create();
									// show() returns the dialog it displays; keeping it in alert
									// lets the listeners above dismiss it.
									alert = builder.show();
								} else {
									toast(dio.getMessage());
								}
							} else if (dio.getStatus().equalsIgnoreCase(
									"Invalid Token")) {

								// An invalid token ends the session; the progress is still cleared
								// by the dismiss() after this chain.
								session.logoutUser();
							}
							dismiss();

						} catch (final Exception e) {
							e.printStackTrace();
							// Any exception while reading the reply, such as a missing body or
							// field, falls back to checkOUTFailureEntry with the original
							// arguments, the same as a transport failure.
							checkOUTFailureEntry(leadID, lat, lang);
							dismiss();
						}
					}
					@Override
					public void onFailure(Call<CheckInLeadDIO> call,
										  Throwable t) {
						Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());
						checkOUTFailureEntry(leadID, lat, lang);
						dismiss();

					}




				});

			}else{
				// The radius is compared against a distance scaled by 1000 further down.
				int leadRadius = session.getRadius();

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
				String today = dateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
				// Two lookups decide the branch. If neither a regular check-in row nor an offline
				// check-out exists for today, the offline-mode check must also fail before the
				// user is told to check in first.
				CheckInLeadData leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
				boolean isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());

				// Both branches below run the same check-out steps and differ only in this entry
				// condition.
				if(leadCheckINData == null && !isCheckedOutOfflineLead){

					if (db.isCheckedOutOfflineModeLead(leadID, today, session.getUserID())) {
						// Re-queried here so the choice between the offline store and the regular
						// store reflects current data.
						isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());
						// If the fields are not both above zero, or no address is found, nothing
						// happens beyond the final dismiss().
						if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
							db.getLeadDetail(getIntent().getIntExtra("ID", 0));
							AddressData data = db.getAddress(addressMasterId);
							if (data != null) {
								if(isCheckedOutOfflineLead){
									leadCheckINData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), today, session.getUserID());
								}else {

									leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
								}
								// isAllowCheckOut gates on the stored check-in time; rejection
								// shows CHECKOUT_VALIDATION_MESSAGE and stops.
								if( isAllowCheckOut(leadCheckINData.getCheckInTime())){
									// The address and current coordinates are passed as strings
									// and the result is multiplied by 1000. A return of 0.15
									// becomes 150, which passes a radius of 200 but fails one of
									// 100; equality passes.
									double distance = CalculationByDistance(
											data.getLattitude(), ""
													+ latitude, data.getLongitude(),
											"" + longitude) * 1000;
									if (distance <= leadRadius) {

										JSONObject jsonCheckOutLead = new JSONObject();

										SimpleDateFormat dateFormat1, timeFormat;
										dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
										timeFormat = new SimpleDateFormat(
												"hh:mm:ss a", Locale.US);
										Calendar cal = Calendar.getInstance();
										String currentDate = dateFormat1.format(cal.getTime()), currentTime = timeFormat.format(cal.getTime());

										obj.put("LeadDate", today);
										obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
										obj.put("ID", leadCheckINData.getID());
										long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(leadCheckINData.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
										// Same minimum-duration rule as the manual path; stopping
										// here leaves the stored row and the sync queue untouched.
										if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
											toast("You can't do checkout before minimum configured time");
											dismiss();
											return;
										}
										jsonCheckOutLead
												.put("leadCheckOut", obj.toString());
										Gson gson = new Gson();
										CheckInLeadData checkInLead;
										checkInLead = gson.fromJson(obj.toString(), CheckInLeadData.class);
										checkInLead.setLocalID(leadCheckINData.getLocalID());
										checkInLead.setLocalLeadID(leadData.getLocalID());
										db.updateCheckINLead(checkInLead,0);
										// Same "LCO" key scheme as the manual path, but with 128
										// as the last argument instead of 143.
										db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + leadCheckINData.getLocalID(), "POST", 128);



										toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
										afterCheckIN();

									} else {
										UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
										// Outside the radius, the payload is passed to
										// doCheckOutOffline with false instead of being saved.
										doCheckOutOffline(obj,false);

									}
								}else{
									toast(CHECKOUT_VALIDATION_MESSAGE);
									dismiss();
									return;
								}
							}
						}

					} else {
						// Reached only when no check-in record exists in any of the three lookups
						// for today.
						toast("Please, Do CheckIN first");
					}
				}
				else{
					// Refreshes the offline flag before choosing which store supplies the check-in
					// row below.
					isCheckedOutOfflineLead = db.isCheckedOUTOfflineLead(leadID, today, session.getUserID());
					if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
						db.getLeadDetail(getIntent().getIntExtra("ID", 0));
						AddressData data = db.getAddress(addressMasterId);
						if (data != null) {
							if(isCheckedOutOfflineLead){
								leadCheckINData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), today, session.getUserID());
							}else {

								leadCheckINData = db.isCheckedOUTLead(leadData.getLocalID(), today, session.getUserID());
							}
							// Identical gate and steps to the first branch: check-in time allowed,
							// within radius, minimum duration met, then local update and queue.
							if( isAllowCheckOut(leadCheckINData.getCheckInTime())){
								double distance = CalculationByDistance(
										data.getLattitude(), ""
												+ latitude, data.getLongitude(),
										"" + longitude) * 1000;
								if (distance <= leadRadius) {

									JSONObject jsonCheckOutLead = new JSONObject();

									SimpleDateFormat dateFormat1, timeFormat;
									dateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									timeFormat = new SimpleDateFormat(
											"hh:mm:ss a", Locale.US);
									Calendar cal = Calendar.getInstance();
									String currentDate = dateFormat1.format(cal.getTime()), currentTime = timeFormat.format(cal.getTime());

									obj.put("LeadDate", today);
									obj.put("CheckOutTime", UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
									obj.put("ID", leadCheckINData.getID());
									long checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(leadCheckINData.getCheckInTime(),UIUtils.localToUTCwithSecond((currentDate + " " + currentTime)));
									if(checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()){
										toast("You can't do checkout before minimum configured time");
										dismiss();
										return;
									}
									jsonCheckOutLead
											.put("leadCheckOut", obj.toString());
									Gson gson = new Gson();
									CheckInLeadData checkInLead;
									checkInLead = gson.fromJson(obj.toString(), CheckInLeadData.class);
									checkInLead.setLocalID(leadCheckINData.getLocalID());
									checkInLead.setLocalLeadID(leadData.getLocalID());
									db.updateCheckINLead(checkInLead,0);
									// Queues under the same "LCO" key pattern, so a check-out for
									// a given local check-in ID maps to one key.
									db.insertInMaster("", jsonCheckOutLead.toString(), "LCO" + leadCheckINData.getLocalID(), "POST", 128);



									toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
									afterCheckIN();

								} else {
									UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
									// Too far from the chosen address: handled by
									// doCheckOutOffline with false, as in the first branch.
									doCheckOutOffline(obj,false);

								}
							}else{
								toast(CHECKOUT_VALIDATION_MESSAGE);
								dismiss();
								return;
							}
						}
					}

				}
				// Clears the progress for offline outcomes that end without an early return,
				// including the silent cases where no location or address was available.
				dismiss();
			}

		}
		catch(JSONException e){
			e.printStackTrace();
			dismiss();
		}
	}

    /*
     * Records a sales rep's check-in to and check-out from a lead's visit location, storing each event
     * in the local database and queueing a POST payload for later server sync. leadCheckInOutFrom
     * chooses which party's address is used: the lead's customer, its influencer or its second
     * influencer. The current location fields are compared against that stored address before anything
     * is written. Both methods depend on leadData, leadCheckInOutFrom, latitude and longitude being
     * set beforehand. They also rely on inherited helpers (session, db, setting, toast, dismiss,
     * afterCheckIN, CalculationByDistance) and end by dismissing the progress UI. A check-out can be
     * recorded here only after today's check-in row exists, because the check-out updates that row.
     */

    /**
     * Runs guard checks and then writes an offline check-in row plus a queued POST for leadID.
     * Which path it takes depends on the distance to the chosen address and whether that address
     * is verified.
     */
    private void checkINFailureEntry(int leadID, double entryLatitude, double entryLongitude) {
        try {

            // Alias for the field, used for reading party IDs while the base payload is assembled.
            LeadListResult lead = leadData;

            // These base fields are shared by every check-in path below. Each path adds date,
            // time, customer and address keys before serialising.
            JSONObject jsonLeadCheckIn = new JSONObject();
            jsonLeadCheckIn.put("LeadID", leadID);
            jsonLeadCheckIn.put("CreatedBy", session.getUserID());
            jsonLeadCheckIn.put("CompanyID", session.getCompanyID());
            jsonLeadCheckIn.put("Lattitude", entryLatitude);
            jsonLeadCheckIn.put("Longitude", entryLongitude);
            // Raw status values copied into the payload unchanged. CheckInLeadData receives them
            // through the Gson round trip further down.
            jsonLeadCheckIn.put("CheckInCheckOutStatusID", 0);
            jsonLeadCheckIn.put("StatusID", 1);



                // Resolves three values for the chosen party: its local customer row ID, its
                // server customer ID and its address master ID. For example, leadCheckInOutFrom
                // "s" matches "S" and takes the second influencer's IDs.
                int customerLocalId, customerId, addressMasterID;
                if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    customerLocalId = db.getCustomerLocalID(lead.getInfluencerID());
                    customerId = lead.getInfluencerID();
                    addressMasterID = lead.getInfluencerAddressMasterID();
                } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    customerLocalId = db.getCustomerLocalID(lead.getSecondInfluencerID());
                    customerId = lead.getSecondInfluencerID();
                    addressMasterID = lead.getSecondInfluencerAddressMasterID();
                } else {
                    customerLocalId = db.getCustomerLocalID(lead.getCustomerID());
                    customerId = lead.getCustomerID();
                    addressMasterID = lead.getAddressMasterID();
                }

                // A local customer status of 4 stops check-in before any duplicate or location
                // test. The same value is what a successful check-in sets below, so a customer
                // moved to 4 is blocked from further check-ins.
                if (db.getCustomerStatus(customerLocalId) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Allowed distance, compared against the scaled result of CalculationByDistance
                // further down.
                int radius1 = session.getRadius();
                // Builds today's midnight key in the form yyyy/MM/dd followed by " 00:00:00".
                // Locale.US keeps the digits ASCII. All three duplicate checks and the LeadDate
                // field use this same string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                String strDate = sdf.format(c.getTime());
                String strCurDate = strDate + " 00:00:00";

                // These three checks run in order and each ends the method after a toast. The
                // first catches an unsynced offline check-in, the second a synced check-in, and
                // the third an offline check-out that has not synced yet. Any of them prevents a
                // second check-in row for the same lead, day and user.
                if (db.isCheckedINOfflineLead(leadID, strCurDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                    return;
                }
                if (db.isCheckedINLead(leadID, strCurDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                    return;
                }
                if (db.isCheckedOutOfflineModeLead(leadID, strCurDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                    return;
                }

                // Both coordinates must be above zero for anything further to happen. Otherwise
                // control drops to the trailing dismiss with nothing written.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // The lead is reloaded by the "ID" intent extra. It supplies only the local
                    // lead ID attached to the queued request, while the check-in row itself takes
                    // leadData's local ID.
                    int id = getIntent().getIntExtra("ID", 0);
                    LeadListResult leadDetail = db.getLeadDetail(id);
                    AddressData addressData = db.getAddress(addressMasterID);

                    // With no stored address there is nothing to measure against, and the method
                    // returns from here.
                    if (addressData == null)
                        return;

                    // Coordinates are passed as strings in the order stored latitude, current
                    // latitude, stored longitude, current longitude. The result is multiplied by
                    // 1000 before comparison. For example, a result of 0.25 gives 250, which is
                    // inside a radius of 300.
                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                    // The four branches cover distance within radius or beyond it, combined with a
                    // verified or unverified address. Both in-range cases write the check-in
                    // directly. Out of range with a verified address, the entry goes to
                    // doCheckInOffline. Out of range with an unverified address, a confirmation
                    // dialog is shown first.
                    if (distance <= radius1 && addressData.getVerified()) {
                        JSONObject webParamInfo = new JSONObject();
                        try {
                            // The date uses dd-MM-yyyy and the time uses a 12-hour hh:mm a clock.
                            // Both are formatted from one Calendar instance so they describe the
                            // same moment. The joined string goes through localToUTC, which
                            // converts it to UTC.
                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                            c = Calendar.getInstance();
                            String strDatePar = sdff.format(c.getTime());
                            String strTime = sdfff.format(c.getTime());

                            // CheckInTime and CreatedTime get the same converted value. LeadDate
                            // keeps the local midnight key used by the duplicate checks.
                            jsonLeadCheckIn.put("LeadDate", strCurDate);
                            jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CustomerID", customerId);
                            jsonLeadCheckIn.put("AddressMasterID", addressMasterID);

                            // The payload is stored as a string under "leadCheckIn", so the queued
                            // body carries the check-in as an embedded JSON string rather than a
                            // nested object.
                            webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());


                            Gson gson = new Gson();
                            // Gson maps the payload keys onto CheckInLeadData, so the key spelling
                            // above must match that class's field names. The local lead link is
                            // then set by hand because it is not part of the payload.
                            CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                            checkInLeadData.setLocalLeadID(leadData.getLocalID());
                            // The returned local row ID becomes part of the queue key "LCI" plus
                            // ID. It also ties the queued request to this row, so a later
                            // check-out updating the same row can be matched.
                            int localid = db.insertCheckINLead(checkInLeadData, 0);
                            String key = "LCI" + localid;
                            // The request is queued with the local check-in ID, the reloaded
                            // lead's local ID and the "LEAD_CHECKIN_CHECKOUT" group. The empty
                            // first argument and 128 are passed through as given.
                            db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            // Customer status changes only from 1 to 4. Any other status is left
                            // as it is.
                            if (db.getCustomerStatus(customerLocalId) == 1)
                                db.updateCustomerStatus(customerLocalId, 4);

                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();


                            // The converted check-in time is also kept in the session, so later
                            // screens can read when this visit started.
                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                            // Runs after the toast and dismiss. setAlarmForFailEntry then
                            // schedules an alarm with this activity as context.
                            afterCheckIN();
                            UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (distance <= radius1 && !addressData.getVerified()) {
                        JSONObject webParamInfo = new JSONObject();
                        try {
                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                            c = Calendar.getInstance();
                            String strDatePar = sdff.format(c.getTime());
                            String strTime = sdfff.format(c.getTime());

                            jsonLeadCheckIn.put("LeadDate", strCurDate);
                            jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CustomerID", customerId);
                            jsonLeadCheckIn.put("AddressMasterID", addressMasterID);

                            webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                            Gson gson = new Gson();
                            CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                            checkInLeadData.setLocalLeadID(leadData.getLocalID());
                            int localid = db.insertCheckINLead(checkInLeadData, 0);
                            String key = "LCI" + localid;
                            db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            if (db.getCustomerStatus(customerLocalId) == 1)
                                db.updateCustomerStatus(customerLocalId, 4);

                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();


                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                            afterCheckIN();
                            UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (distance > radius1 && addressData.getVerified()) {
                        dismiss();
                        String time = UIUtils.getCurrentTime();
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", time, getApplicationContext());
                        doCheckInOffline(jsonLeadCheckIn, false);
                    } else if (distance > radius1 && !addressData.getVerified()) { // Unverified address out of range: ask before checking in
                        // These copies are captured by the dialog listeners. Java lets anonymous
                        // classes read only final or effectively final locals.
                        int addressID = addressMasterID;
                        int customerMstrID = customerId;
                        int customerID = customerLocalId;

                        // Role IDs above 6 get an approval-request dialog, which tags the payload
                        // with "Approval". Lower role IDs get an update-location dialog, which
                        // tags it with "Update".
                        if (session.getRoleID() > 6) {
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("SuperSales");
                            // A non-cancelable dialog forces an explicit Yes or No, so the flow
                            // cannot be left pending by tapping outside it.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder
                                    .setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        // Runs later on the UI thread when Yes is tapped, after
                                        // the method has returned. It rebuilds the timestamp at
                                        // tap time rather than using the moment the dialog opened.
                                        public void onClick(DialogInterface dialog, int id) {

                                            JSONObject webParamInfo = new JSONObject();
                                            try {
                                                SimpleDateFormat sdff = new SimpleDateFormat(
                                                        "dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfff = new SimpleDateFormat(
                                                        "hh:mm a", Locale.US);

                                                Calendar c = Calendar.getInstance();
                                                String strDatePar = sdff.format(c.getTime());
                                                String strTime = sdfff.format(c.getTime());

                                                jsonLeadCheckIn.put("LeadDate", strCurDate);
                                                jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                // The approval flag is added only on this path, so
                                                // the server can tell this check-in apart from an
                                                // in-range one.
                                                jsonLeadCheckIn.put("Approval", true);
                                                jsonLeadCheckIn.put("CustomerID", customerMstrID);
                                                jsonLeadCheckIn.put("AddressMasterID", addressID);

                                                webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                                                checkInLeadData.setLocalLeadID(leadData.getLocalID());
                                                int localid = db.insertCheckINLead(checkInLeadData, 0);
                                                String key = "LCI" + localid;
                                                db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                if (db.getCustomerStatus(customerID) == 1)
                                                    db.updateCustomerStatus(customerID, 4);

                                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                                dismiss();


                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        // No writes nothing: it dismisses the progress UI and
                                        // closes the dialog.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });

                            alertDialogBuilder.create();
                            // show() on the builder creates and displays the dialog itself.
                            alertDialogBuilder.show();
                        } else {
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("SuperSales");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder
                                    .setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        // Yes here follows the same write sequence as the approval
                                        // path but marks the payload with "Update" instead.
                                        public void onClick(DialogInterface dialog, int id) {

                                            JSONObject webParamInfo = new JSONObject();
                                            try {
                                                SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                                                Calendar c = Calendar.getInstance();
                                                String strDatePar = sdff.format(c.getTime());
                                                String strTime = sdfff.format(c.getTime());

                                                jsonLeadCheckIn.put("LeadDate", strCurDate);
                                                jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("Update", true);
                                                jsonLeadCheckIn.put("CustomerID", customerMstrID);
                                                jsonLeadCheckIn.put("AddressMasterID", addressID);

                                                webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                                                checkInLeadData.setLocalLeadID(leadData.getLocalID());
                                                int localid = db.insertCheckINLead(checkInLeadData, 0);
                                                String key = "LCI" + localid;
                                                // Unlike the other check-in paths, this path queues
                                                // through insertInMaster with no local IDs or group
                                                // name, and it does not set the fail-entry alarm
                                                // afterwards.
                                                db.insertInMaster("", webParamInfo.toString(), key, "POST", 128);

                                                if (db.getCustomerStatus(customerID) == 1)
                                                    db.updateCustomerStatus(customerID, 4);

                                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                                dismiss();


                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                                                afterCheckIN();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        // Declining closes the dialog and dismisses the progress
                                        // UI without storing a check-in.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });

                            alertDialogBuilder.create();
                            alertDialogBuilder.show();
                        }


                    }
                    // Runs on every path that gets through the location block. This includes right
                    // after a dialog is shown, so the dialog stays on screen while this dismiss
                    // runs.
                    dismiss();
                }
            } catch(Exception e){
                // Any other failure, such as a null lead or a failed database call, is only
                // printed. No toast or dismiss follows.
                e.printStackTrace();
            }
    }

    /**
     * Completes today's check-in row for leadID with a check-out time, once several conditions
     * hold. A check-in record must exist, the stored check-in time must pass isAllowCheckOut, the
     * position must be within radius, and the minimum gap between check-in and check-out must be
     * met.
     */
    private void checkOUTFailureEntry(int leadID, double entryLatitude, double entryLongitude) {
        try {
            // Base check-out payload. Unlike check-in it has no StatusID, and the customer ID is
            // not needed because the row is located through the stored check-in.
            final JSONObject json_data = new JSONObject();
            json_data.put("LeadID", leadID);
            json_data.put("CreatedBy", session.getUserID());
            json_data.put("CompanyID", session.getCompanyID());
            json_data.put("Lattitude", entryLatitude);
            json_data.put("Longitude", entryLongitude);
            json_data.put("CheckInCheckOutStatusID", 0);

                    // Only the address is resolved here, using the same "I", "S" or default rule
                    // as check-in.
                    int addressMasterID;
                    if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                        addressMasterID = leadData.getInfluencerAddressMasterID();
                    } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                        addressMasterID = leadData.getSecondInfluencerAddressMasterID();
                    } else {
                        addressMasterID = leadData.getAddressMasterID();
                    }

                    int radius = session.getRadius();

                    // Uses the same midnight key format as check-in, so the lookups find the row
                    // written by checkINFailureEntry earlier that day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String strDate = sdf.format(c.getTime());
                    String strCurDate = strDate + " 00:00:00";

                    // The first branch handles a check-in row found through isCheckedOUTLead
                    // (non-null result) or through isCheckedOUTOfflineLead. The second branch
                    // handles the offline-mode check-out flag. Anything else means no check-in
                    // exists today.
                    if (db.isCheckedOUTLead(leadData.getLocalID(), strCurDate, session.getUserID()) != null || db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID())) {
                        // Chooses which table the check-in record is read from just below.
                        boolean isOffline = db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID());

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            int id = getIntent().getIntExtra("ID", 0);
                            // This local shadows the field. Below, this.leadData supplies the
                            // row's local lead ID, while this reloaded copy supplies the lead ID
                            // on the queued request.
                            LeadListResult leadData = db.getLeadDetail(id);
                            AddressData addressData = db.getAddress(addressMasterID);
                            if (addressData != null) {
                                CheckInLeadData checkInLeadData;
                                if (isOffline) {
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                }

                                // The stored check-in time is tested first. A rejection shows the
                                // validation toast, skipping the distance test.
                                if (isAllowCheckOut(checkInLeadData.getCheckInTime())) {
                                    // Same scaling as check-in: the distance result times 1000 is
                                    // compared against the session radius.
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject webParamInfo = new JSONObject();

                                        try {
                                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            // Seconds are included here, and localToUTCwithSecond
                                            // converts the result. The same converted string is
                                            // sent as CheckOutTime and used in the minimum-gap
                                            // test.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                            c = Calendar.getInstance();
                                            String strDatePar = sdff.format(c.getTime());
                                            String strTimeSec = dateFormat.format(c.getTime());
                                            String strTime = UIUtils.localToUTCwithSecond(strDatePar + " " + strTimeSec);

                                            json_data.put("LeadDate", strCurDate );
                                            json_data.put("CheckOutTime", strTime);
                                            // Copies the check-in record's ID into the payload, so
                                            // the check-out refers to that existing record.
                                            json_data.put("ID", checkInLeadData.getID());

                                            // Compares the difference returned by
                                            // getCheckInCheckOutDifference with the configured
                                            // minimum. For example, a difference of 10 against a
                                            // setting of 15 refuses the check-out, while 20 goes
                                            // ahead.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), strTime) >= (setting.getVisitCheckInCheckoutDiff())) {
                                                webParamInfo.put("leadCheckOut", json_data.toString());

                                                Gson gson = new Gson();
                                                // Reuses the existing local row by copying its local
                                                // ID, so updateCheckINLead overwrites that row
                                                // instead of creating a new one.
                                                CheckInLeadData checkInLeadDataObj = gson.fromJson(json_data.toString(), CheckInLeadData.class);
                                                checkInLeadDataObj.setLocalID(checkInLeadData.getLocalID());
                                                checkInLeadDataObj.setLocalLeadID(this.leadData.getLocalID());
                                                db.updateCheckINLead(checkInLeadDataObj, 0);

                                                // The queue key is "LCO" plus the same local row ID
                                                // that "LCI" used, so both queued requests point at
                                                // one stored visit.
                                                db.insertInMasterForTimeout("", webParamInfo.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128, checkInLeadData.getLocalID(), leadData.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                // The same after-check-in hook and alarm run after a
                                                // check-out.
                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);

                                            } else {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    } else {
                                        // Out of range, no row is updated. The attempt is logged
                                        // and passed to doCheckOutOffline with false.
                                        String time = UIUtils.getCurrentTime();
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", time, getApplicationContext());
                                        doCheckOutOffline(json_data, false);
                                    }
                                } else {
                                    // Shown when isAllowCheckOut rejects the stored check-in time.
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else if (db.isCheckedOutOfflineModeLead(leadID, strCurDate, session.getUserID())) {
                        // Re-queried with the same arguments the outer test used, and it again
                        // selects which table supplies the check-in record.
                        boolean isOffline = db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID());

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            int id = getIntent().getIntExtra("ID", 0);
                            LeadListResult leadData = db.getLeadDetail(id);
                            AddressData addressData = db.getAddress(addressMasterID);
                            if (addressData != null) {
                                CheckInLeadData checkInLeadData;
                                if (isOffline) {
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                }

                                if (isAllowCheckOut(checkInLeadData.getCheckInTime())) {
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject webParamInfo = new JSONObject();

                                        try {
                                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                            c = Calendar.getInstance();
                                            String strDatePar = sdff.format(c.getTime());
                                            String strTimeSec = dateFormat.format(c.getTime());
                                            String strTime = UIUtils.localToUTCwithSecond(strDatePar + " " + strTimeSec);

                                            json_data.put("LeadDate", strCurDate );
                                            json_data.put("CheckOutTime", strTime);
                                            json_data.put("ID", checkInLeadData.getID());

                                            // The same minimum-gap rule applies as in the first
                                            // branch, and falling short returns right after
                                            // dismissing.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), strTime) >= (setting.getVisitCheckInCheckoutDiff())) {
                                                webParamInfo.put("leadCheckOut", json_data.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadDataObj = gson.fromJson(json_data.toString(), CheckInLeadData.class);
                                                checkInLeadDataObj.setLocalID(checkInLeadData.getLocalID());
                                                checkInLeadDataObj.setLocalLeadID(this.leadData.getLocalID());
                                                db.updateCheckINLead(checkInLeadDataObj, 0);

                                                db.insertInMasterForTimeout("", webParamInfo.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128, checkInLeadData.getLocalID(), leadData.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);

                                            } else {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            // This catch does not dismiss. Control continues to
                                            // the final dismiss after the branches.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String time = UIUtils.getCurrentTime();
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", time, getApplicationContext());
                                        doCheckOutOffline(json_data, false);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else {
                        // No check-in for today was found, so nothing is written and the final
                        // dismiss still runs.
                        toast("Please, Do CheckIN first");
                    }

            // Runs after every branch except the early returns on the minimum-gap rule, which
            // dismiss before returning.
            dismiss();
        } catch(Exception e){
            // Failures such as a null lead, a missing check-in record or a database error are only
            // printed here.
            e.printStackTrace();
        }
    }

    /*
     * Runs the check-in steps for one lead: it asks whether the visit is for the customer or one of
     * two influencers, sends check-in approval, update and delete requests, and stores a manual
     * check-in offline when there is no connection. The dialogs set the shared field
     * leadCheckInOutFrom to "C", "I" or "S", and doCheckIN and the offline manual path read it later
     * to choose whose customer and address IDs go into the record. Every network method follows the
     * same pattern: check connectivity, build a JSON body, show a progress bar, and enqueue a Retrofit
     * call. Its callback shows the server message for "Success" or "Error", logs out on "Invalid
     * Token", and dismisses the progress bar. A successful update check-in goes on to
     * verifyAddressLatLong, which saves the coordinates on the server and then locally.
     */

    /**
     * Returns true when the customer has no "Trial Successful" outcome, or when the lead
     * already has a status with that outcome.
     */
    private boolean checkForTrialSuccessfulStatus() {
        ArrayList<LeadOutcomeData> leadOutcomeData = db.getLeadOutcomes(false, leadData.getCustomerID());
        int outcomeID = 0;
        boolean hasTrialOutcome = false;
        // Only the first outcome whose value equals "Trial Successful", ignoring case, is used;
        // its index ID is the one matched against the lead's statuses.
        if (leadOutcomeData != null && leadOutcomeData.size() > 0) {
            for (int b = 0; b < leadOutcomeData.size(); b++) {
                if (leadOutcomeData.get(b).getLeadOutcomeValue().equalsIgnoreCase("Trial Successful")) {
                    outcomeID = leadOutcomeData.get(b).getLeadOutcomeIndexID();
                    hasTrialOutcome = true;
                    break;
                }
            }
        }
        boolean success = true;
        if (hasTrialOutcome) {
            ArrayList<LeadStatus> leadStatus = new ArrayList<>();
            leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
            // Once such an outcome exists, the result flips to false and is set back to true only
            // if a status with that outcome ID is found. For example, outcome index 5 and statuses
            // with outcome IDs 3 and 5 give true, while statuses 3 and 4 give false.
            success = false;
            if (leadStatus != null && leadStatus.size() > 0) {
                for (int i = 0; i < leadStatus.size(); i++) {
                    if (leadStatus.get(i).getOutcomeID() == outcomeID) {
                        success = true;
                        break;
                    }
                }
            }
        }
        return success;
    }

    /**
     * Returns true when the local database holds at least one status row for the lead in the
     * intent extra "ID"; a null or empty list gives false.
     */
    private boolean checkForLeadUpdateStatus() {
        ArrayList<LeadStatus> leadStatus = new ArrayList<>();
        leadStatus = db.getLeadStatus(getIntent().getIntExtra("ID", 0));
        return leadStatus != null && leadStatus.size() > 0;
    }

    /**
     * Sends the check-in ID and lead ID with the user, company and coordinates so the server can
     * record an approval request. Without a connection it only shows the no-internet toast and
     * makes no request.
     */
    private void leadCheckInApproval(final int lcID, int leadID, double latitude, double longitute) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("LeadID", leadID);
                    jsonObject.put("ID", lcID);
                    jsonObject.put("CreatedBy", session.getUserID());
                    jsonObject.put("CompanyID", session.getCompanyID());
                    // The key is spelled "Lattitude" in the body, so any rename must match what
                    // the server expects.
                    jsonObject.put("Lattitude", latitude);
                    jsonObject.put("Longitude", longitute);

                    showProgressbar("Send Check-IN Approval.....");

                    Call<SuccessResult> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).leadCheckInSendApproval(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult data = response.body();

                            // Any status other than the three handled ones just closes the
                            // progress bar with no message.
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Asks the server to delete the check-in with this ID; the body carries only "ID", and user
     * and token go as separate arguments.
     */
    private void deleteCheck(int lcID) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ID", lcID);

                    showProgressbar("Delete Check-IN.....");
                    Call<SuccessResult> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).deleteLeadCheckIn(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                        @Override
                        public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                            SuccessResult data = response.body();
                            // The whole condition holds only when the status is "Invalid Token",
                            // so success and error replies show nothing and only close the
                            // progress bar.
                            if (!data.getStatus().equalsIgnoreCase("Success")
                                    && !data.getStatus().equalsIgnoreCase("Error")
                                    && data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<SuccessResult> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Marks an existing check-in as updated on the server. The coordinates are strings because
     * they are passed on unchanged to verifyAddressLatLong after a successful reply.
     */
    private void updateCheckIn(final int leadID, int lcID, final String latitude, final String longitute) {
        try
        {
            if (cd.isConnectingToInternet()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("LeadID", leadID);
                    jsonObject.put("ID", lcID);
                    // These are the same status values the offline manual check-in writes
                    // (CheckInCheckOutStatusID 1, StatusID 2).
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);

                    showProgressbar("Send Check-IN Update.....");
                    Call<CheckInLeadDIO> generalResultCall = RetrofitClient.getSalesPro(getApplicationContext()).updateLeadCheckIn(jsonObject.toString(),
                            session.getUserID(), session.getTokenID());
                    RetrofitAPICommons.enqueue(generalResultCall, new Callback<CheckInLeadDIO>() {
                        @Override
                        public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                            CheckInLeadDIO dis = response.body();
                            // Only a "Success" reply goes on to verify the address coordinates;
                            // error and token replies end the flow here.
                            if (dis.getStatus().equalsIgnoreCase("Success")) {
                                toast(dis.getMessage());
                                dismiss();
                                verifyAddressLatLong(latitude, longitute);
                            } else if (dis.getStatus().equalsIgnoreCase("Error")) {
                                toast(dis.getMessage());
                            } else if (dis.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                            dismiss();
                            longToast("Connection Timeout, Please try again");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                }
            } else toast(getResources().getString(R.string.no_internet));

        }catch(Exception e){e.printStackTrace();dismiss();}
    }

    /**
     * Sends the coordinates for the lead's customer address to the common service, and on success
     * writes them to the local address record, so the local copy changes only after the server
     * accepts them.
     */
    private void verifyAddressLatLong(String latitude, String longitute) {
        try {
            if (cd.isConnectingToInternet()) {
                // Reads the lead again from the database by the intent extra "ID" instead of using
                // leadData; the callback captures this object for the local update.
                LeadListResult data = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                showProgressbar("Update LatLong.....");
                Call<SuccessResult> generalResultCall = RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(data.getCustomerID(), data.getAddressMasterID(),
                        latitude, longitute, session.getUserID(),
                        session.getTokenID());
                RetrofitAPICommons.enqueue(generalResultCall, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(data.getCustomerID(), data.getAddressMasterID(), latitude, longitute);
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // The finally block also calls dismiss, so the progress bar can be dismissed more than
            // once on one pass; the callback calls it again when the reply arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }


    /**
     * When anotherInfluencer is true, choosing the influencer option opens the two-influencer
     * dialog instead of checking in. Otherwise the choice sets leadCheckInOutFrom and calls
     * doCheckIN. The dialog cannot be cancelled from outside, so it stays until a button closes
     * it.
     */
    public void showDialog(final boolean anotherInfluencer) {
        final Dialog dialog = new Dialog(LeadThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rg_type = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rb_customer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rb_influencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tv_title.setText("To");
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_customer.isChecked()) {
                    leadCheckInOutFrom = "C";
                } else if (rb_influencer.isChecked()) {
                    if (anotherInfluencer) {
                        showIfluencerSelctionDialog();
                        dialog.dismiss();
                        return;
                    } else {
                        // When the custom tagging setting is 3, an influencer check-in needs
                        // influencreID to be mapped; if it is not, the dialog closes without a
                        // check-in.
                        if (setting.getCustomTagging() == 3) {
                            if (db.isCustomerMapped(influencreID)) {
                                leadCheckInOutFrom = "I";
                            } else {
                                toast("Influencer is not mapped, so you can't Check-IN");
                                dialog.dismiss();
                                return;
                            }
                        } else {
                            leadCheckInOutFrom = "I";
                        }
                    }
                } else {
                    // This return leaves the dialog open so the user can still pick an option.
                    toast("Please select Customer or Influencer");
                    return;
                }
                // This line is reached only after leadCheckInOutFrom has been set to "C" or "I" in
                // this handler.
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses the same layout as the party dialog but relabels the two radio buttons with the names
     * of the two influencers. The first button maps to "I" and influencreID, and the second to "S"
     * and influencreID2.
     */
    public void showIfluencerSelctionDialog() {
        final Dialog dialog = new Dialog(LeadThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkin_checkout);
        dialog.setCancelable(false);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        RadioGroup rg_type = (RadioGroup) dialog.findViewById(R.id.rg_type);
        RadioButton rb_customer = (RadioButton) dialog.findViewById(R.id.rb_customer);
        RadioButton rb_influencer = (RadioButton) dialog.findViewById(R.id.rb_influencer);
        tv_title.setText("Select Influencer");
        rb_customer.setText(db.getCustomerName(influencreID));
        rb_influencer.setText(db.getCustomerName(influencreID2));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch applies the same mapping rule: when the tagging setting is 3 the
                // chosen influencer must be mapped, otherwise the dialog closes with a toast and
                // no check-in.
                if (rb_customer.isChecked()) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(influencreID)) {
                            leadCheckInOutFrom = "I";
                        } else {
                            toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        leadCheckInOutFrom = "I";
                    }
                } else if (rb_influencer.isChecked()) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(influencreID2)) {
                            leadCheckInOutFrom = "S";
                        } else {
                            toast("Influencer is not mapped, so you can't Check-IN");
                            dialog.dismiss();
                            return;
                        }
                    } else {
                        leadCheckInOutFrom = "S";
                    }
                } else {
                    // As in the first dialog, making no choice keeps the dialog open instead of
                    // dismissing it.
                    toast("Please select atleast one Influencer");
                    return;
                }
                doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, checkForInternet);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Compares the check-in time stored in the session with the given check-out time, both parsed
     * as "yyyy/MM/dd HH:mm:ss", and returns true only when they are the same instant.
     */
    private boolean isAllowCheckOut(String manualCheckOutDateTime) {
        boolean isTimeEqual;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String checkInTime = session.getCheckInTimeVisitLeadActivity();

        Date CheckInUTC = new Date();
        Date CheckOutUTC = new Date();
        try
        {
            // A null or empty string leaves the default new Date() in place. If only one time is
            // given, it is compared with the current moment, which gives false unless they match
            // to the millisecond.
            CheckInUTC = checkInTime != null && checkInTime.length() > 0 ? sdf.parse(checkInTime) : CheckInUTC;
            CheckOutUTC = manualCheckOutDateTime != null && manualCheckOutDateTime.length() > 0 ? sdf.parse(manualCheckOutDateTime) : CheckOutUTC;

            isTimeEqual = CheckInUTC.equals(CheckOutUTC);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure counts as equal, so a malformed time makes the method return true.
            isTimeEqual = true;
        }

        return isTimeEqual;
    }

    /**
     * Shows the not-at-location alert. The "Cancel" and "Refresh" buttons only close it, and
     * "Manual Check-IN" either sends the check-in online or stores it locally for later sync. The
     * caller's jsonObject is changed in place by the manual branch.
     */
    private void doCheckInOffline(final JSONObject jsonObject, final boolean isAACalled) {
        // Runs before the alert is built, so the distance calculation starts no matter which
        // button the user picks.
        if (!isRefreshed) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
        }

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setMessage("You are not at work location, please refresh location");

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });
        // Only closes the dialog; this handler does not start a new location fetch itself.
        alertDialogBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                try {

                    {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        // Both status keys are written before the online/offline split, so both
                        // paths send CheckInCheckOutStatusID 1 and StatusID 2.
                        jsonObject.put("CheckInCheckOutStatusID", 1);
                        jsonObject.put("StatusID", 2);
                        // When online, the body goes straight to doManualCheckIN and nothing is
                        // stored locally.
                        if (UIUtils.isOnline(LeadThreadActivity.this)) {
                            doManualCheckIN(jsonObject.toString());
                        } else {
                            int CustomerID = 0, AddressMasterId = 0, CustomerLocalID = 0;
                            // Picks the customer ID, address ID and local row ID of the party
                            // chosen earlier in the dialogs; "I" and "S" use the first and second
                            // influencer, and everything else uses the lead's customer.
                            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                                CustomerID = leadData.getInfluencerID();
                                AddressMasterId = leadData.getInfluencerAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getInfluencerID());
                            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                                CustomerID = leadData.getSecondInfluencerID();
                                AddressMasterId = leadData.getSecondInfluencerAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getSecondInfluencerID());
                            } else {
                                CustomerID = leadData.getCustomerID();
                                AddressMasterId = leadData.getAddressMasterID();
                                CustomerLocalID = db.getCustomerLocalID(leadData.getCustomerID());
                            }
                            // A chosen party whose local status is already 4 is refused here,
                            // after the two status keys were already added to jsonObject.
                            if (db.getCustomerStatus(CustomerLocalID) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }
                            // The lead date is today at midnight in "yyyy/MM/dd" form, while
                            // check-in and created times come from the current "dd-MM-yyyy hh:mm
                            // a" string passed through UIUtils.localToUTC.
                            String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                            JSONObject mainObjectCI = new JSONObject();

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat stf = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar calc = Calendar.getInstance();

                                String date = sdf.format(calc.getTime());
                                String time = stf.format(calc.getTime());

                                jsonObject.put("LeadDate", leadDate);
                                jsonObject.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                jsonObject.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                jsonObject.put("Update", true);
                                jsonObject.put("CustomerID", CustomerID);
                                jsonObject.put("AddressMasterID", AddressMasterId);
                                jsonObject.put("LeadManualCheckIn", 1);
                                jsonObject.put("LeadManualCheckOut", 0);
                                // Role IDs below 7 always get ManualCheckInStatusID 2. Other roles
                                // get 1 only when the manual check-in approval setting is 1. For
                                // example, role 5 gives 2, role 7 with approval setting 1 gives 1,
                                // and role 8 with setting 0 gives 2.
                                if (session.getRoleID() < 7) {
                                    jsonObject.put("ManualCheckInStatusID", 2);
                                } else if (setting.getLeadManualCheckInApproval() == 1) {
                                    jsonObject.put("ManualCheckInStatusID", 1);
                                } else {
                                    jsonObject.put("ManualCheckInStatusID", 2);
                                }
                                jsonObject.put("ManualCheckOutStatusID", 0);
                                // The check-in JSON is put in as a string under "leadCheckIn", so
                                // the queued body holds the record as text inside the outer
                                // object.
                                mainObjectCI.put("leadCheckIn", jsonObject.toString());
                                // The same JSON is read into CheckInLeadData by Gson, so its keys
                                // must match that class's fields; the local lead ID is then
                                // attached before insert.
                                CheckInLeadData checkInData = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                checkInData.setLocalLeadID(leadData.getLocalID());
                                int checkInID = db.insertCheckINLead(checkInData, 0);
                                // The queue entry key joins "LCI" with the new local check-in ID,
                                // so ID 12 gives "LCI12", which links the pending POST to its
                                // local row.
                                db.insertInMaster("", mainObjectCI.toString(), "LCI" + checkInID, "POST", 143);
                                // Only a party whose status is 1 is moved to 4, and that same
                                // status blocks the next offline manual check-in at the check
                                // above.
                                if (db.getCustomerStatus(CustomerLocalID) == 1)
                                    db.updateCustomerStatus(CustomerLocalID, 4);
                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                dismiss();
                                // Stores the check-in time in the session value that
                                // isAllowCheckOut reads back through the matching getter, and only
                                // after the local insert and queue entry have succeeded.
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /*
     * Records manual check-in and check-out for one lead. Each action goes to the server through an
     * asynchronous Retrofit call. When the device is offline or the call fails, the same payload is
     * built locally, saved, and queued as a POST under an "LCI" or "LCO" key for later sync. The
     * fields leadData and leadCheckInOutFrom decide which lead and which contact a check-in belongs
     * to. The check-out dialog is the entry point for manual check-out: it branches on connectivity,
     * and the network failure handler repeats the same offline steps.
     */

    /**
     * Shows a three-button dialog; only "Manual Check-OUT" goes further. leadCheckOutJSON is
     * changed in place, so the caller's object ends up carrying the added fields.
     */
    private void doCheckOutOffline(JSONObject leadCheckOutJSON, boolean isValidateMinimumDistance) {

        if (!isRefreshed) {
                calculateDistance(false);
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
        }
        // The positive slot carries the "Cancel" label, so the button order on screen follows the
        // platform's positive, neutral and negative placement rather than the labels.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(null);

        // Setting Dialog Message
        alertDialog.setMessage("You are not at work location, please refresh location");

        // Setting Positive Button
        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                        dialog.cancel();

                    }
                });


        alertDialog.setNeutralButton("Refresh",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Setting Negative Button
        alertDialog.setNegativeButton("Manual Check-OUT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {

                            // Falls back to 0 when the intent has no "ID" extra. This value only
                            // feeds isCheckedOUTOfflineLead; the later lookups key on
                            // leadData.getLocalID() instead.
                            int leadID = getIntent().getIntExtra("ID",0);

                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                            // These status fields are added before the connectivity branch, so
                            // both the offline save and the online doManualCheckOUT call send
                            // them.
                            leadCheckOutJSON.put("CheckInCheckOutStatusID", 1);
                            leadCheckOutJSON.put("StatusID", 2);

                            if (!UIUtils.isOnline(LeadThreadActivity.this)) {

                                JSONObject jsonObjOffline = new JSONObject();


                                // Lead date is midnight of the current day in yyyy/MM/dd form.
                                // Locale.US keeps the digits and the AM/PM markers in ASCII
                                // whatever the device language is.
                                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Calendar calLeadDate = Calendar.getInstance();
                                String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                                // The boolean chooses which lookup supplies the check-in record
                                // whose ID and check-in time the check-out must reuse.
                                boolean isCheckedInOffline = db.isCheckedOUTOfflineLead(leadID, leadDate, session.getUserID());

                                CheckInLeadData checkINleadData = new CheckInLeadData();

                                if (isCheckedInOffline)
                                    checkINleadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), leadDate, session.getUserID());
                                else
                                    checkINleadData = db.isCheckedOUTLead(leadData.getLocalID(), leadDate, session.getUserID());

                                // Nothing is stored unless isAllowCheckOut accepts the recorded
                                // check-in time; otherwise the validation toast is shown and the
                                // progress bar is dismissed.
                                if (isAllowCheckOut(checkINleadData.getCheckInTime())) {


                                    try {
                                        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        // 12-hour time with seconds and an AM/PM marker. Joined
                                        // with the date it gives "dd-MM-yyyy hh:mm:ss a", the
                                        // input expected by localToUTCwithSecond.
                                        SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar currentTime = Calendar.getInstance();

                                        String checkOutDate = curFormater.format(currentTime.getTime());

                                        String checkOutTime = curTimeFormatter.format(currentTime.getTime());

                                        leadCheckOutJSON.put("LeadDate", leadDate);
                                        leadCheckOutJSON.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                        // The ID and the manual check-in fields are copied from
                                        // the stored record, so the check-out describes the same
                                        // row the check-in created.
                                        leadCheckOutJSON.put("ID", checkINleadData.getID());

                                        leadCheckOutJSON.put("LeadManualCheckIn", checkINleadData.getLeadManualCheckIn());
                                        leadCheckOutJSON.put("ManualCheckInStatusID", checkINleadData.getManualCheckInStatusID());

                                        leadCheckOutJSON.put("LeadManualCheckOut", 1);
                                        // Roles below 7 always get 2. Other roles get 1 when the
                                        // approval setting equals 1, else 2. For example, role 3
                                        // gets 2 regardless of the setting, while role 7 with the
                                        // setting at 1 gets 1.
                                        if (session.getRoleID() < 7) {
                                            leadCheckOutJSON.put("ManualCheckOutStatusID", 2);
                                        } else {

                                            if (setting.getLeadManualCheckInApproval() == 1) {

                                                leadCheckOutJSON.put("ManualCheckOutStatusID", 1);
                                            } else {

                                                leadCheckOutJSON.put("ManualCheckOutStatusID", 2);
                                            }
                                        }

                                        // The gap between the stored check-in time and the new
                                        // check-out time is compared with the configured minimum.
                                        // For example, a gap of 4 against a setting of 10 shows
                                        // the toast and returns before anything is saved or
                                        // queued.
                                        long diffMinutes = UIUtils.getCheckInCheckOutDifference(checkINleadData.getCheckInTime(), UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                        if (diffMinutes < setting.getVisitCheckInCheckoutDiff()) {

                                            toast("You can't do checkout before minimum configured time");

                                            dismiss();
                                            return;
                                        }

                                        // The payload is nested as a JSON string under
                                        // "leadCheckOut", not as a child object.
                                        jsonObjOffline.put("leadCheckOut", leadCheckOutJSON.toString());


                                        Gson gson = new Gson();

                                        // Gson maps the payload onto CheckInLeadData so the local
                                        // row gets the same field values. The two local IDs are
                                        // not in the JSON, so they are set afterwards.
                                        CheckInLeadData checkINData = gson.fromJson(leadCheckOutJSON.toString(), CheckInLeadData.class);

                                        checkINData.setLocalID(checkINleadData.getLocalID());

                                        checkINData.setLocalLeadID(leadData.getLocalID());

                                        // Flag 0 here, against 1 after a server success, marks the
                                        // row as saved without the server having confirmed it.
                                        db.updateCheckINLead(checkINData, 0);

                                        // The queue key joins "LCO" with the check-in row's local
                                        // ID, tying the pending POST to that row.
                                        db.insertInMaster("", jsonObjOffline.toString(), "LCO" + checkINleadData.getLocalID(), "POST", 143);

                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");

                                        afterCheckIN();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    toast(CHECKOUT_VALIDATION_MESSAGE);

                                    dismiss();

                                }
                            } else {

                                doManualCheckOUT(leadCheckOutJSON.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


        // Showing Alert Message
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Sends a manual check-in for the contact chosen by leadCheckInOutFrom. On network failure it
     * stores an offline check-in instead, unless the customer status already blocks it.
     */
    private void doManualCheckIN(final String leadCheckInJSON) {

        showProgressbar("");

        try {

            // These are final so the anonymous callback can capture them; each branch assigns all
            // three exactly once.
            final int customerID, addressMasterID, localCustomerID;



            if(leadCheckInOutFrom.equalsIgnoreCase("I"))
            {
                customerID = leadData.getInfluencerID();

                addressMasterID = leadData.getInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getInfluencerID());


            }
            else if(leadCheckInOutFrom.equalsIgnoreCase("S"))
            {
                customerID = leadData.getSecondInfluencerID();

                addressMasterID = leadData.getSecondInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getSecondInfluencerID());

            }
            else {
                // In this branch customerID and addressMasterID come from the influencer fields,
                // while the local customer ID is looked up from getCustomerID.
                customerID = leadData.getInfluencerID();

                addressMasterID = leadData.getInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getCustomerID());
            }

            // The call is asynchronous: this method returns at once and the progress bar shown
            // above stays up until a callback calls dismiss.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .manualLeadCheckIn(leadCheckInJSON, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

                    CheckInLeadDIO checkInDIO = response.body();

                    // The status is matched ignoring case. Any value other than the three handled
                    // ones falls through to the final dismiss with no other effect.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {

                        toast(checkInDIO.getMessage());

                        checkInDIO.getData().setLocalLeadID(leadData.getLocalID());

                        db.insertCheckINLead(checkInDIO.getData(), 1);

                        // A customer at status 1 is moved to 4 after a successful check-in. The
                        // offline path below refuses a check-in while the status is 4.
                        if (db.getCustomerStatus(localCustomerID) == 1) {

                            db.updateCustomerStatus(localCustomerID, 4);
                        }

                        // The server's check-in time is kept in the session as a string.
                        session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");

                        afterCheckIN();

                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {

                        toast(checkInDIO.getMessage());


                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {

                        // The final dismiss still runs after logout.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {

                    // Any failure, not only a timeout, leads into the offline save below.
                    longToast("Connection Timeout, Please try again");

                        JSONObject jsonObjectOffline = new JSONObject();

                        try {

                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());

                            jsonObjectOffline.put("CheckInCheckOutStatusID", 1);
                            jsonObjectOffline.put("StatusID", 2);

                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar calLeadDate = Calendar.getInstance();
                            String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                            JSONObject jsonObjOffline = new JSONObject();

                            try {


                                // Example: the first offline check-in for a status-1 customer
                                // passes and sets the status to 4, so a second one hits the else
                                // branch and shows the pending message.
                                if (db.getCustomerStatus(localCustomerID) != 4) {

                                    SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    // Check-in time has no seconds, unlike check-out, so it is
                                    // converted with localToUTC rather than localToUTCwithSecond.
                                    SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar currentTime = Calendar.getInstance();

                                    String checkINDate = curFormater.format(currentTime.getTime());

                                    String checkINTime = curTimeFormatter.format(currentTime.getTime());



                                    jsonObjectOffline.put("LeadDate", leadDate);

                                    jsonObjectOffline.put("CheckInTime", UIUtils.localToUTC(checkINDate + " " + checkINTime));
                                    jsonObjectOffline.put("CreatedTime", UIUtils.localToUTC(checkINDate + " " + checkINTime));

                                    // The payload is marked as manual check-in with no check-out,
                                    // and both manual status IDs start at 0.
                                    jsonObjectOffline.put("Update", true);

                                    jsonObjectOffline.put("CustomerID", customerID);
                                    jsonObjectOffline.put("AddressMasterID", addressMasterID);

                                    jsonObjectOffline.put("LeadManualCheckIn", 1);
                                    jsonObjectOffline.put("LeadManualCheckOut", 0);

                                    jsonObjectOffline.put("ManualCheckInStatusID", 0);
                                    jsonObjectOffline.put("ManualCheckOutStatusID", 0);


                                    // As with check-out, the payload is nested as a string, here
                                    // under "visitCheckIn".
                                    jsonObjOffline.put("visitCheckIn", jsonObjectOffline.toString());

                                    Gson gson = new Gson();

                                    CheckInLeadData checkleadData = gson.fromJson(jsonObjectOffline.toString(), CheckInLeadData.class);

                                    checkleadData.setLocalLeadID(leadData.getLocalID());

                                    // The new row's ID becomes part of the "LCI" queue key.
                                    // Because of that, the insert must happen before the
                                    // insertInMaster call.
                                    int lastID = db.insertCheckINLead(checkleadData, 0);
                                    db.insertInMaster("", jsonObjOffline.toString(), "LCI" + lastID, "POST", 143);

                                    if (db.getCustomerStatus(localCustomerID) == 1) {

                                        db.updateCustomerStatus(localCustomerID, 4);
                                    }


                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                    toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");

                                    dismiss();

                                    // The session gets the same UTC string that was written as
                                    // CheckInTime.
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(checkINDate + " " + checkINTime));

                                    afterCheckIN();
                                } else

                                {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    // The early return skips the outer dismiss, which is why
                                    // dismiss is called just before it.
                                    return;
                                }
                            }

                            catch (JSONException e) {
                                e.printStackTrace();

                                dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    // Runs after both the saved and the JSON-error outcomes, so dismiss may be
                    // called more than once in one failure.
                    dismiss();

                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while choosing the contact or building the call, and ends
            // the progress bar since no callback will run.
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends the prepared check-out payload. On network failure it rebuilds the payload from the
     * stored check-in record and saves it offline.
     */
    private void doManualCheckOUT(final String leadCheckOutJSON) {

        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .manualLeadCheckOut(leadCheckOutJSON, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

                    CheckInLeadDIO checkInDIO = response.body();

                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {

                        toast(checkInDIO.getMessage());

                        checkInDIO.getData().setLocalLeadID(leadData.getLocalID());

                        // On success the server's record goes through insertCheckINLead with flag
                        // 1, whereas the offline path updates the existing row with flag 0.
                        db.insertCheckINLead(checkInDIO.getData(), 1);


                        afterCheckIN();


                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {

                        toast(checkInDIO.getMessage());


                        dismiss();

                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {

                        // Logout follows dismiss here; the trailing dismiss also runs for every
                        // status.
                        dismiss();

                        session.logoutUser();
                    }

                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {

                    longToast("Connection Timeout, Please try again");


                        // A fresh object is built here instead of reusing the string sent to the
                        // server, so the status fields are put in again.
                        JSONObject jsonObjectOffline = new JSONObject();

                        try {


                            jsonObjectOffline.put("CheckInCheckOutStatusID", 1);
                            jsonObjectOffline.put("StatusID", 2);

                            // As in the dialog path, the intent extra defaults to 0 and is used
                            // only for the isCheckedOUTOfflineLead lookup.
                            int leadID = getIntent().getIntExtra("ID",0);

                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar calLeadDate = Calendar.getInstance();
                            String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                            boolean isCheckedInOffline = db.isCheckedOUTOfflineLead(leadID, leadDate, session.getUserID());

                            CheckInLeadData checkINleadData = new CheckInLeadData();

                            if (isCheckedInOffline)
                                checkINleadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), leadDate, session.getUserID());
                            else
                                checkINleadData = db.isCheckedOUTLead(leadData.getLocalID(), leadDate, session.getUserID());

                            // The same gate as the dialog path: a rejected check-in time shows the
                            // validation toast and stores nothing.
                            if (isAllowCheckOut(checkINleadData.getCheckInTime())) {

                                JSONObject jsonObjOffline = new JSONObject();

                                try {
                                    SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    Calendar currentTime = Calendar.getInstance();

                                    String checkOutDate = curFormater.format(currentTime.getTime());

                                    String checkOutTime = curTimeFormatter.format(currentTime.getTime());

                                    jsonObjectOffline.put("LeadDate", leadDate);
                                    jsonObjectOffline.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                    jsonObjectOffline.put("ID", checkINleadData.getID());

                                    jsonObjectOffline.put("LeadManualCheckIn", checkINleadData.getLeadManualCheckIn());
                                    jsonObjectOffline.put("ManualCheckInStatusID", checkINleadData.getManualCheckInStatusID());

                                    jsonObjectOffline.put("LeadManualCheckOut", 1);
                                    // Same role and approval rule as the dialog path: roles below
                                    // 7 get 2; otherwise the approval setting chooses 1 or 2.
                                    if (session.getRoleID() < 7) {
                                        jsonObjectOffline.put("ManualCheckOutStatusID", 2);
                                    } else {

                                        if (setting.getLeadManualCheckInApproval() == 1) {

                                            jsonObjectOffline.put("ManualCheckOutStatusID", 1);
                                        } else {

                                            jsonObjectOffline.put("ManualCheckOutStatusID", 2);
                                        }
                                    }

                                    long diffMinutes = UIUtils.getCheckInCheckOutDifference(checkINleadData.getCheckInTime(), UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                    // Below the configured minimum gap the method returns, so the
                                    // trailing dismiss is skipped; dismiss is called just before
                                    // returning.
                                    if (diffMinutes < setting.getVisitCheckInCheckoutDiff()) {

                                        toast("You can't do checkout before minimum configured time");

                                        dismiss();
                                        return;
                                    }

                                    jsonObjOffline.put("leadCheckOut", jsonObjectOffline.toString());


                                    Gson gson = new Gson();

                                    CheckInLeadData checkINData = gson.fromJson(jsonObjectOffline.toString(), CheckInLeadData.class);

                                    checkINData.setLocalID(checkINleadData.getLocalID());

                                    checkINData.setLocalLeadID(leadData.getLocalID());

                                    db.updateCheckINLead(checkINData, 0);

                                    // The key matches the dialog path's "LCO" key for the same
                                    // local row, so both routes queue under one name.
                                    db.insertInMaster("", jsonObjOffline.toString(), "LCO" + checkINleadData.getLocalID(), "POST", 143);

                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");

                                    afterCheckIN();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                toast(CHECKOUT_VALIDATION_MESSAGE);

                                dismiss();

                            }
                        } catch (Exception e) {
                            // Catches every Exception, not just JSONException, so a missing record
                            // from the lookups still reaches the trailing dismiss.
                            e.printStackTrace();
                        }

                    dismiss();
                }
            });
        } catch (Exception e) {
            // Reached only if building or enqueuing the call throws; the progress bar is dismissed
            // because no callback will follow.
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Shows one lead's thread as tabs in a ViewPager, tracks the visit's check-in state, measures how
     * far the current position is from the lead's stored address, and caches customer details from the
     * server. afterCheckIN rebuilds the tab list from a fixed Details tab plus session menu settings,
     * then attaches a new adapter and styles the tabs through highLightCurrentTab. A location refresh
     * runs calculateDistance, then distanceTextUpdate, then CalculationByDistance, and
     * enableRefreshLocationView locks the refresh controls until a timer calls
     * disableRefreshLocationView. callGetCustomerDetailAPI chains requests for the lead's customer and
     * its influencers, and it needs leadData to be set first.
     */

    public void afterCheckIN() {
        try {
            // Remove Thread if no more leads are under thread
            if (db.getLeadCount(getIntent().getIntExtra("ID", 0)) == 0)
                finish();

            session.setSyncRequire(true);
            if (isCheckedIn) {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
                ivRefresh.setImageResource(R.drawable.ic_done);
                String date = new SimpleDateFormat("hh:mm a", Locale.US).format(Calendar.getInstance().getTime());

                txtCheckinStatus.setText("You have checked-in at " + date);
            } else {
                btn_check_in.setText(getString(R.string.checkinwithdash));
                ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                txtCheckinStatus.setText("You have checked-out");
            }

            // Clearing first keeps repeated check-ins from stacking duplicate tabs after the fixed
            // Details entry with menu ID 0.
            if (visibleTabs != null && visibleTabs.size() > 0) {
                visibleTabs.clear();
            }

            TabList tabList = new TabList();
            tabList.setMenuID(0);
            tabList.setMenuLocalText("Details");
            visibleTabs.add(tabList);

            // The session copy replaces the default empty menu only when present, so customMenu is
            // never set to null here.
            if (session.getCustomMenuSettings() != null)
                customMenu = session.getCustomMenuSettings();

            if (customMenu != null) {
                menuList = customMenu.getMenuList();

                if (menuList != null && menuList.size() > 0) {
                    // Only index 56 passes the check, so this adds tabs only when that menu entry
                    // is leadUpdateLeadStatus and visible. get(56) throws on a shorter list, and
                    // the outer catch swallows that, so the tab setup is left unfinished. When the
                    // entry passes, a Past Interaction tab with ID 3 goes after it, giving
                    // Details, status, Past Interaction.
                    for (int f = 52; f <= 61; f++) {
                        if (f == 56) {
                            if (menuList.get(f).getMenuValue().equalsIgnoreCase("leadUpdateLeadStatus") && menuList.get(f).getIsVisible() == 1) {
                                TabList tabList1 = new TabList();
                                tabList1.setMenuID(menuList.get(f).getMenuID());
                                tabList1.setMenuLocalText("" + menuList.get(f).getMenuLocalText());
                                visibleTabs.add(tabList1);

                                TabList tabList2 = new TabList();
                                tabList2.setMenuID(3);
                                tabList2.setMenuLocalText("Past Interaction");
                                visibleTabs.add(tabList2);
                            }
                        }
                    }
                }
            }

            // The TabLayout's first child is its tab strip. Giving it a 1x1 drawable in the
            // divider color draws thin middle dividers between tabs, inset by 10 px.
            View v = tabLayout.getChildAt(0);
            if (v instanceof LinearLayout) {
                ((LinearLayout) v).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(getResources().getColor(R.color.divider));
                drawable.setSize(1, 1);
                ((LinearLayout) v).setDividerPadding(10);
                ((LinearLayout) v).setDividerDrawable(drawable);
            }

            // With no leadData the adapter keeps its earlier value. If that is also null,
            // highLightCurrentTab throws and the catch skips the service stops below.
            if (leadData != null) {
                Intent intent = getIntent();
                adapter = new CustomTabLeadThreadAdapter(this, visibleTabs, getSupportFragmentManager(), intent.getIntExtra("ID", 0), leadData);
            }

            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            highLightCurrentTab(0);

            // Ends any attendance trackers once check-in has run and resets the refresh controls
            // to their idle state.
            stopService(new Intent(LeadThreadActivity.this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(LeadThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
            disableRefreshLocationView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*OnSelected custom TextView change*/
    private void highLightCurrentTab(int position) {
        // Each tab's view is set to null before the new one is assigned, so a tab never keeps the
        // old view. Every tab first gets the plain view, then the tab at position gets the
        // selected view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }

    private void makeAlertDialogForMessage(String msg) {
        // The dialog cannot be cancelled and has an empty title, so only the OK button closes it.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Offers to go to AttendanceActivity. OK opens it and Cancel just closes the dialog.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void calculateDistance(boolean isButtonClick) {
        // A new LocationService is made on every call. If it reports no location available, only
        // the location dialog is shown and nothing else here runs.
        locationService = new LocationService(this);
        if (locationService.canGetLocation()) {
            String Lattitude = "", Longitude = "";
            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                // The lookup needs a positive position, a lead ID above zero in the intent, and a
                // stored address. If any is missing, Lattitude and Longitude stay empty.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    int leadId = getIntent().getIntExtra("ID", 0);
                    if (leadId > 0) {
                        LeadListResult leadDetails = db.getLeadDetail(leadId);
                        // The counter goes up before the address is checked, so a lead with no
                        // stored address still moves it toward the map step.
                        count = count + 1;

                        AddressData address = db.getAddress(leadDetails.getAddressMasterID());
                        if (address != null) {
                            Lattitude = address.getLattitude();
                            Longitude = address.getLongitude();
                            distanceTextUpdate(address.getLattitude(), address.getLongitude(), count, isButtonClick);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a non-button refresh marks the session as refreshing, starts
            // CheckInLocationService with the address coordinates (if any were found) and writes
            // the refresh log.
            if (!isButtonClick) {
                isRefreshed = true;
                session.setRefreshingStatus(true);

                if (Lattitude.length() > 0 && Longitude.length() > 0) {
                    Intent intent = new Intent(LeadThreadActivity.this, CheckInLocationService.class);
                    intent.putExtra("lat", Lattitude);
                    intent.putExtra("lng", Longitude);
                    startService(intent);
                }

                if (session.isRefreshing()) {
                    db.insertLog("VisitThreadOldActivity", "calculateDistance", "OnRefresh Pressed: Customer Location: latitude = " + Lattitude + " longitude = " + Longitude, UIUtils.getCurrentTimeForRefreshLog(), session.getUserID(), session.getCompanyID(), "Refresh", "" + latitude, "" + longitude, "");
                }
            }
        } else {
            callLocationDialog();
        }
    }

    private void distanceTextUpdate(String lattitude, String longitude, int count, boolean isButtonClick) {
        try {
            // Counts 1 to 3 compute the distance, and a non-button refresh also blinks and locks
            // the controls. From the fourth lookup on, the map is opened at the device's own
            // position so the user can confirm it.
            if (count < 4) {
                if (!isButtonClick) {
                    Toast.makeText(this, getString(R.string.location_refreshing), Toast.LENGTH_LONG).show();
                    enableRefreshLocationView();
                }

                // The stored address coordinates are strings. An empty or non-numeric value makes
                // parseDouble throw, and the catch below only logs it.
                CalculationByDistance(lattitude, "" + latitude, longitude, "" + this.longitude);

            } else {
                toast(getString(R.string.confirm_your_current_location));
                String uri = "geo:" + latitude + "," + this.longitude;
                Uri gmmIntentUri = Uri.parse(uri);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limiting the geo: intent to one package makes startActivity throw if that app is
                // missing; the catch logs the exception.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }
    }

    /**
     * Haversine great-circle distance in kilometres with an Earth radius of 6371. For example,
     * points one degree of latitude apart on the same meridian give dLat 0.017453 rad, a about
     * 7.615e-5, c 0.017453, and a result of about 111.19 km.
     */
    public double CalculationByDistance(String customerLatitude, String currentLatitude, String customerLongtidue, String currentLongtidue) {
        double SASLatitude = Double.parseDouble(customerLatitude);
        double latitude = Double.parseDouble(currentLatitude);

        double SASLongitude = Double.parseDouble(customerLongtidue);
        double longitude = Double.parseDouble(currentLongtidue);

        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: latitude = " + SASLatitude + " longitude = " + SASLongitude, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: latitude = " + latitude + " longitude = " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
        double R = 6371; // km (Earth radius)
        double dLat = Math.toRadians(latitude - SASLatitude);
        double dLon = Math.toRadians(longitude - SASLongitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(SASLatitude)) * Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        R = R * c;
        double radiusValue = R;
        // kmInInt and meterInInt appear only in the log line below; the method returns the
        // unrounded kilometre value.
        int kmInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", radiusValue / 1));
        int meterInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", radiusValue % 1000));
        Log.i("Radius Value", "" + radiusValue + "   KM  " + kmInInt + " Meter   " + meterInInt);
        // Multiplying by 1000 logs the distance in metres.
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + radiusValue * 1000, UIUtils.getCurrentTime(), getApplicationContext());
        return radiusValue;
    }

    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        // Disabling both controls stops a second refresh while one is running.
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);

        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);

        // TimerTask runs on the Timer's own thread, so the view changes are posted back with
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 1000 * 60 * 7); // re-enable the refresh controls after 7 minutes
    }

    private void disableRefreshLocationView() {
        // Stops the blink started in blink() and re-enables both refresh controls.
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);

        stopService(new Intent(LeadThreadActivity.this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(LeadThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
        // Stops all three location services, including the CheckInLocationService a non-button
        // refresh may have started.
        stopService(new Intent(LeadThreadActivity.this, CheckInLocationService.class));

        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }

    public void blink() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(anim);
    }

    @Override
    public void onLocationDialogResponse(String result) {
        // Only a cancelled dialog is asked again
        switch (result) {
            case "SUCCESS":
                break;
            case "RESULT_OK":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                // addTotlaTry records the attempt before the dialog is shown again. Result strings
                // not listed here are ignored.
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }

    private void callGetCustomerDetailAPI(int id, final int position) {
        // With no connection only a toast is shown and no request is made. Position 1 is the
        // lead's customer, 2 its influencer and 3 the second influencer, and only the first call
        // shows the progress bar.
        if (cd.isConnectingToInternet()) {
            try {
                if (position == 1) showProgressbar("Please Wait...");
                Call<String> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerVendorDetails(session.getCompanyID(), id, session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String mResponse = response.body();
                        // The body is converted with UIUtils.convertFromUTF before Gson parses it
                        // into CustomerVendorDetail.
                        String convertedString = UIUtils.convertFromUTF(mResponse);
                        Gson gson = new Gson();
                        CustomerVendorDetail mDetails = gson.fromJson(convertedString, CustomerVendorDetail.class);
                        if (mDetails.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult data = mDetails.getData();
                            if (data != null) {
                                ArrayList<AddressData> addressData = data.getAddressList();
                                if (addressData != null && addressData.size() > 0) {
                                    // Each address and tag gets the customer ID, so stored rows
                                    // link back to this customer when the single-item list is
                                    // saved by insertCustomers.
                                    for (int i = 0; i < addressData.size(); i++) {
                                        addressData.get(i).setCustVenID(data.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedList = data.getTaggedToIDList();
                                if (taggedList != null && taggedList.size() > 0) {
                                    for (int i = 0; i < taggedList.size(); i++) {
                                        taggedList.get(i).setCustomerID(data.getID());
                                    }
                                }
                                ArrayList<CustomerVendorResult> list = new ArrayList<>();
                                list.add(data);
                                db.insertCustomers(list);

                                // Each step calls the next only when the next ID is above zero;
                                // otherwise the tabs are rebuilt and the progress bar is
                                // dismissed. For example, influencer 12 with no second influencer
                                // goes call(id, 1), call(12, 2), then setTab.
                                if (position == 1) {
                                    if (leadData.getInfluencerID() > 0) {
                                        callGetCustomerDetailAPI(leadData.getInfluencerID(), 2);
                                    } else {
                                        visibleTabs.clear();
                                        setTab();
                                        dismiss();
                                    }

                                } else if (position == 2) {
                                    if (leadData.getSecondInfluencerID() > 0) {
                                        callGetCustomerDetailAPI(leadData.getSecondInfluencerID(), 3);
                                    } else {
                                        visibleTabs.clear();
                                        setTab();
                                        dismiss();
                                    }

                                } else {
                                    visibleTabs.clear();
                                    setTab();
                                    dismiss();
                                }
                            }
                        } else if (mDetails.getStatus().equalsIgnoreCase("Error")) {
                            toast(mDetails.getMessage());
                            dismiss();
                        } else if (mDetails.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure at any step of the chain ends it: the progress bar is
                        // dismissed and a timeout message is shown.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));

                    }
                });

            } catch (Exception e) {
                dismiss();
            }

        } else {
            toast("Please check your network connectivity.");
        }
    }
}
