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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabLeadThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LeadThreadActivity extends LocationFetchActivity {

    private static String CHECKOUT_VALIDATION_MESSAGE = "";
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
     */
    boolean isCheckedIn = true;
    /**
     * Shared by both receivers, init and buttonClick; 0.0 means no position is known yet.
     */
    private double latitude = 0.0, longitude = 0.0;
    private Timer timer = new Timer();
    /**
     * Guards every calculateDistance call; nothing shown here sets it to true.
     */
    private boolean isRefreshed = false;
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
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    /**
     * Selects which party's address the map menu opens: "I" for the first influencer, "S" for the
     * second influencer, anything else for the customer; it stays "C" unless other code changes
     * it.
     */
    private String leadCheckInOutFrom = "C";
    /**
     * Stores the online flag from buttonClick before showDialog, because showDialog takes only the
     * second-influencer flag.
     */
    private boolean checkForInternet = true;
    private LeadListResult leadData;
    /**
     * Copied from leadData in init so the lead's influencer IDs stay at hand after the lead is
     * loaded.
     */
    private int influencreID=0,influencreID2 = 0;
    /* Call All Fragments from this Tab */
    private CustomTabLeadThreadAdapter adapter;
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
            ContextCompat.registerReceiver(this, broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"), ContextCompat.RECEIVER_NOT_EXPORTED);
            ContextCompat.registerReceiver(this, broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"), ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistration errors, such as a receiver that was never registered because registration
        // failed, are caught and printed so closing the screen goes on.
        super.onDestroy();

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

}
