/*
 * Shows one activity as swipeable tabs and lets the user check in to it and check out of it at its
 * location. init loads the activity, either by a local ID or from a serialized extra, sets the
 * button label and status text from today's check-in entry, and builds the tabs. The button label
 * then decides, in buttonClick, whether a tap checks in or out. Each action posts to the server
 * when connected, and otherwise, or when the request fails, runs the matching offline path, which
 * checks device settings, today's records and the distance to the activity before saving and
 * queuing the record. A location broadcast receiver keeps latitude and longitude current from
 * onResume until onDestroy, and every successful path updates the in-memory check-in list and the
 * button through setCheckInCheckOutData.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabActivityThreadAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on LocationFetchActivity, which supplies the location dialog callbacks together with
 * session, db, cd, toast, progress and navigation helpers used throughout.
 */
public class ActivityThreadActivity extends LocationFetchActivity {
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
    .permitAll().build();
    CustomTabActivityThreadAdapter adapter;
    private Timer timer = new Timer();
    private boolean isRefreshed = false;
    private int count = 0;
    /**
     * Seeded from the session in init and overwritten by broadcastReceiverLocation; both check-in
     * and check-out copy the current pair into their request JSON, so a zero pair makes the
     * offline paths refuse with a toast.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Taken from the "ID" extra; a positive value means the activity is loaded through
     * getActivityData, while 0 means it arrives serialized under "activity_detail". It is also
     * handed to the tab adapter.
     */
    int actID=0;
    private LocationService locationService;
    /**
     * Shown by doOfflineCheckOut when isAllowCheckOut finds that the check-in time kept in the
     * session differs from this activity's check-in time.
     */
    private static final String CHECKOUT_VALIDATION_MESSAGE = "You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.";
    /**
     * Tab descriptors passed to the adapter in the order added: "Details" first with menu ID 0,
     * then an optional "Report" with ID 1.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();

    @BindView(R.id.tabs_container)
    TabLayout tabLayout;
    @BindView(R.id.pager_dashboard)
    ViewPager viewPager;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.viewCheckin)
    RelativeLayout viewCheckin;
    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    @BindView(R.id.rl_ref_location)
    RelativeLayout rlLocation;

    /**
     * The activity on screen. Its check-in list is changed in place by the check-in and check-out
     * callbacks, so the last element is always treated as the current entry.
     */
    private ActivityData data;
    /**
     * Kept from onCreateOptionsMenu so that a later check-in can hide the delete item; it stays
     * null until the options menu has been created.
     */
    private Menu menu;


    @Override
    public void onLocationDialogResponse(String resultFlag) {
        // Only a cancelled location dialog triggers action; the other results fall through without
        // doing anything.
        switch (resultFlag) {
            case "SUCCESS":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_OK":
                break;
            case "RESULT_CANCELED":
                // A cancelled dialog is counted with addTotlaTry and shown again at once, so the
                // user keeps being asked until location is enabled.
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_thread_tab);
        setActionBarDetail(getString(R.string.activity));
        init();
        // With fine location granted, LocationService is started so it can send the broadcasts
        // handled by broadcastReceiverLocation; otherwise permission is requested with request
        // code 1.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            Intent intentService = new Intent(this, LocationService.class);
            startService(intentService);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }

        // Separately from the permission check, a fresh LocationService instance is asked whether
        // location can be read, and the location dialog is raised when it cannot.
        if (!new LocationService(ActivityThreadActivity.this).canGetLocation()) {
            addTotlaTry();
            callLocationDialog();
        }

    }
    private void init() {
        // The last saved coordinates are used until the first broadcast arrives, so a check-in
        // made right away uses them.
        latitude = session.getLatitude();
        longitude = session.getLongitude();
        actID=getIntent().getIntExtra("ID", 0);
        // Picks the data source: a positive ID reads the activity through getActivityData,
        // otherwise the serialized copy from the intent is used and its server ID drives the
        // lookups.
        if (actID>0) {
            data = db.getActivityData(actID);
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            // Day key in the form yyyy/MM/dd followed by " 00:00:00", the same shape the offline
            // paths build as CheckDate, so entries are matched by their getActivityDate string.
            String activityDate = displayDateFormat.format(Calendar.getInstance().getTime())+" 00:00:00";

            // Only when the activity is found and isCheckedINTodayForActivity is true does the
            // screen start in check-out mode; otherwise the label from the layout is left as it
            // is.
            if (db.checkActivityThere(actID)
                    && db.isCheckedINTodayForActivity(actID, activityDate, session.getUserID())) {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
                ivRefresh.setImageResource(R.drawable.ic_done);
                // Scans every entry without stopping at the first, so when several entries share
                // today's key the last one decides the status text.
                ArrayList<ActivityCheckInData> checkInCheckOutDatas = data.getCheckInList();

                if (checkInCheckOutDatas != null && checkInCheckOutDatas.size() > 0) {
                    for (int i = 0; i < checkInCheckOutDatas.size(); i++) {
                        ActivityCheckInData checkInCheckOutData = checkInCheckOutDatas.get(i);
                        if (checkInCheckOutData.getActivityDate().equalsIgnoreCase(activityDate)) {
                            // A non-empty check-out time means the day's visit is closed, so the
                            // text goes back to not checked in even though the button was just set
                            // to check-out.
                            if (checkInCheckOutData.getCheckOutTime() != null && checkInCheckOutData.getCheckOutTime().length() > 0) {
                                txtCheckinStatus.setText("You have not checked-in yet");
                            } else {
                                txtCheckinStatus.setText("You have checked-in at "
                                        + UIUtils.getFormattedTimeFromUTC(checkInCheckOutData.getCheckInTime(), getApplicationContext()));
                            }
                        }
                    }
                }
            }
        } else {
            data = (ActivityData) getIntent().getSerializableExtra("activity_detail");
            SimpleDateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String activityDate = displayDateFormat.format(Calendar.getInstance().getTime())+" 00:00:00";

            // Same lookup as the branch above but keyed by the server ID of the serialized
            // activity, through the FromServerId variants.
            if (db.checkActivityThereFromServerID(data.getID())
                    && db.isCheckedINTodayForActivityFromServerId(data.getID(), activityDate, session.getUserID())) {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
                ivRefresh.setImageResource(R.drawable.ic_done);
                ArrayList<ActivityCheckInData> checkInCheckOutDatas = data.getCheckInList();
                if (checkInCheckOutDatas != null && checkInCheckOutDatas.size() > 0) {
                    for (int i = 0; i < checkInCheckOutDatas.size(); i++) {
                        ActivityCheckInData checkInCheckOutData = checkInCheckOutDatas.get(i);
                        if (checkInCheckOutData.getActivityDate().equalsIgnoreCase(activityDate)) {
                            if (checkInCheckOutData.getCheckOutTime() != null && checkInCheckOutData.getCheckOutTime().length() > 0) {
                                txtCheckinStatus.setText("You have not checked-in yet");
                            } else {
                                txtCheckinStatus.setText("You have checked-in at "
                                        + UIUtils.getFormattedTimeFromUTC(checkInCheckOutData.getCheckInTime(), getApplicationContext()));
                            }
                        }
                    }
                }
            }
        }
        // Activity Details
        TabList tabListData = new TabList();
        // The descriptor is added to the list before its fields are set; that is fine because the
        // list keeps the object reference.
        visibleTabs.add(tabListData);
        tabListData.setMenuID(0);
        tabListData.setMenuLocalText("Details");


        // Report details

        if(data.getStatusDescription().length()==0) {
            // A Report tab is added only when the activity's status description is empty, so an
            // activity with a status description shows just the Details tab.
            tabListData = new TabList();
            visibleTabs.add(tabListData);
            tabListData.setMenuID(1);
            tabListData.setMenuLocalText("Report");
        }

        // The first child of a TabLayout is the strip holding the tab views; when it is a
        // LinearLayout, a divider is drawn between tabs.
        View root = tabLayout.getChildAt(0);
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            // A 1x1 colored drawable works as a one-pixel divider line, inset by 10 pixels of
            // divider padding.
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }
        if(data!=null){
        // The adapter receives both actID and data so its fragments can work with either the local
        // ID or the loaded activity.
        adapter = new CustomTabActivityThreadAdapter(this, visibleTabs, getSupportFragmentManager(),actID,data);}
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, which is why highLightCurrentTab
        // can index tabs by page position.
        tabLayout.setupWithViewPager(viewPager);

        // Page 0 is shown first, so its tab gets the selected view before any swipe happens.
        highLightCurrentTab(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page change redraws all tabs so that only the new position shows the
                // selected style.
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
    /**
     * Resets every tab to the adapter's normal view and then gives only the tab at position the
     * selected view; the tab must exist, because getTabAt is dereferenced without a check.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Clearing the custom view before setting a new one discards the previous view, so
            // repeated calls do not keep stale selected views.
            tab.setCustomView(null);
            tab.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(adapter.getSelectedTabView(position));
    }



    @OnClick(R.id.btn_check_in)
    @Optional
    void doCheckIN() {
        // The button text is the only state that separates check-in from check-out; a
        // case-insensitive match with the check-in label means check-in, and any other text means
        // check-out.
        buttonClick(btn_check_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash)));
    }

    /**
     * Runs the pre-checks before any request is sent: for check-in, an attendance rule for some
     * roles, then a mock-location block; check-out goes through the mock-location block only.
     */
    public void buttonClick(boolean isCheckin) {

        if (isCheckin) {
            boolean validation = true;
            // Only roles with an ID above 6 are subject to the FirstCheckInAttendance setting;
            // when it equals 1, an attendance record for today must be present before an activity
            // check-in is allowed.
            if (session.getRoleID() > 6) {
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                    SimpleDateFormat simpleDateFormatRemoveLast2Zero = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.SECOND, 0);
                    String CheckDate = simpleDateFormat.format(calendar.getTime()) + " 00:00:00";
                    // When checkAttendancePresent returns false for today's key, validation is
                    // cleared and the user is offered the attendance screen instead of a check-in
                    // request.
                    if (!db.checkAttendancePresent(CheckDate)) {
                        validation = false;
                        showAlertDialogForAttendanceCheckIn();
                    }
                }
            }

            if (validation) {
                // A session flagged as using a mock location never reaches the API call; the same
                // message is shown for check-out too.
                if (session.getIsMockLocation()) {
                    makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
                } else {
                    checkInAPICall();
                }

            }
        } else {
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {
                checkOutAPICall();
            }

        }
    }

    /**
     * Builds the check-in JSON from the session, the activity ID and the current coordinates, then
     * runs the offline path or the online path, depending on connectivity and on whether the
     * activity has a server ID.
     */
    private void checkInAPICall() {
        try {
            showProgressbar(getString(R.string.checkin) + "...");
            final JSONObject json = new JSONObject();
            json.put("CompanyID", session.getCompanyID());
            json.put("CreatedBy", session.getUserID());
            json.put("ActivityID", data.getID());
            // The key is spelled "Lattitude", and the offline path turns this JSON into
            // ActivityCheckInData through Gson, so that class must use the same field name.
            json.put("Lattitude", latitude);
            json.put("Longitude", longitude);
            // A server ID of 0 sends the request through doOfflineCheckIn; the online call below
            // runs only when connected and the server ID is set.
            if (!cd.isConnectingToInternet() || data.getID() == 0) {
                doOfflineCheckIn(json);
            } else {
                Call<ActivityCheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).activityCheckIn(json.toString(), session.getUserID(),
                        session.getTokenID(), session.getCompanyID());

                // json is final because onFailure reuses the same object for the offline fallback.
                RetrofitAPICommons.enqueue(call, new Callback<ActivityCheckInDIO>() {
                    @Override
                    public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                        ActivityCheckInDIO result = response.body();
                        // Status is compared case-insensitively against "Success", "Error" and
                        // "Invalid Token"; an invalid token dismisses the progress and logs the
                        // user out.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null) {
                                // The new entry is appended to the in-memory list before
                                // setCheckInCheckOutData switches the button to check-out, keeping
                                // the list's last element as the open check-in.
                                data.getCheckInList().add(result.getData());
                                setCheckInCheckOutData(true);
                                // The server record is linked to the local activity row and saved
                                // with flag 1, while the offline path saves with 0.
                                result.getData().setLocalActivityId(data.getLocalID());
                                db.insertActivityCheckInData(result.getData(), 1);
                                // The check-in time is stored in the session because
                                // isAllowCheckOut later compares it with the activity's check-in
                                // time before an offline check-out.
                                session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
                                // Once checked in, the activity can no longer be deleted from the
                                // menu; the menu may still be null if it has not been created yet.
                                if (menu != null) {
                                    MenuItem deleteActivityItem = menu.findItem(R.id.action_delete_activity);
                                    if (deleteActivityItem != null) {
                                        deleteActivityItem.setVisible(false);
                                    }
                                }
                            }
                            toast(result.getMessage());
                            dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                            dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }

                    }

                    @Override
                    public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                        // A failed request falls back to the offline path with the same JSON, so
                        // the check-in is saved and queued locally instead of being lost.
                        doOfflineCheckIn(json);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors checkInAPICall with the check-out endpoint; the request body is the same, and the
     * server decides which entry to close.
     */
    private void checkOutAPICall() {
        try {
            showProgressbar(getString(R.string.checkout));
            final JSONObject json = new JSONObject();
            json.put("CompanyID", session.getCompanyID());
            json.put("CreatedBy", session.getUserID());
            json.put("ActivityID", data.getID());
            json.put("Lattitude", latitude);
            json.put("Longitude", longitude);
            // As with check-in, a server ID of 0 or no connection sends the request through
            // doOfflineCheckOut.
            if (!cd.isConnectingToInternet() || data.getID() == 0) {
                doOfflineCheckOut(json);
            } else {
                Call<ActivityCheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).activityCheckOut(json.toString(), session.getUserID(),
                        session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ActivityCheckInDIO>() {
                    @Override
                    public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
                        ActivityCheckInDIO result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {

                            if (result.getData() != null) {
                                // The returned record replaces the last list entry, which is taken
                                // to be the open check-in, so the list keeps one entry per visit
                                // instead of separate check-in and check-out rows.
                                db.updateCheckINActivityOnline(result.getData(), 1);
                                if (data.getCheckInList() != null && data.getCheckInList().size() > 0) {
                                    data.getCheckInList().remove(data.getCheckInList().size() - 1);
                                }
                                data.getCheckInList().add(result.getData());
                                setCheckInCheckOutData(false);
                            }
                            toast(result.getMessage());
                            dismiss();

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                            dismiss();
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }

                    }

                    @Override
                    public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
                        // Connection failure falls back to the offline check-out with the request
                        // already built.
                        doOfflineCheckOut(json);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives location updates from LocationService and refreshes the coordinates used by the
     * next check-in or check-out; any exception, such as a missing extra, is logged and ignored.
     */
    private BroadcastReceiver broadcastReceiverLocation = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Updates are applied only when isLocationTime allows it; outside that window the
                // coordinates keep their previous values.
                if (UIUtils.isLocationTime(getApplicationContext())) {

                    // The Location arrives as an extra under the service's fully qualified key,
                    // and it is read straight from the extras.
                    Location location = (Location) intent.getExtras()
                            .get("bigbang.mobapp.supersales.utils.LocationService.location");
                    {
                        // These fields are read at the moment a button is tapped, so the latest
                        // broadcast fixes the coordinates sent.
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        Log.i("Broadcast", "New location For Activity" + " Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy());
                        // Each update is also appended to a CSV log with the current time and a
                        // "lat,long" string.
                        UIUtils.appendLogCsv("ActivityThreadActivity", "BroadcastReceiverLocation",
                                "New location For Attendance" + " Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(),
                                UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registered as not exported, so only broadcasts from within the app reach it;
            // registration happens on every resume.
            UIUtils.registerReceiver(this, broadcastReceiverLocation, new IntentFilter(
                    "bigbang.mobapp.supersales.utils.LocationService.broadcast"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            // Unregistering is wrapped in a try because it throws when the receiver is not
            // registered.
            unregisterReceiver(broadcastReceiverLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a message with a single OK button that cannot be dismissed by back or outside touch,
     * so the user has to acknowledge it.
     */
    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();

                    }
                });
        alertDialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_thread, menu);
        // The menu reference is kept so the check-in callbacks can hide the delete item later.
        this.menu = menu;
        // An activity that already has a check-in time never shows the delete item.
        if (data.getCheckInTime() != null && data.getCheckInTime().length() > 0) {
            menu.removeItem(R.id.action_delete_activity);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up button just closes this screen.
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        if (id == R.id.action_delete_activity) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    ActivityThreadActivity.this);
            builder.setTitle(getResources().getString(
                    R.string.app_name));
            builder.setMessage(getString(R.string.are_you_sure_want_to_delete_activity));
            builder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion needs a connection; unlike check-in, there is no offline
                            // queue for it.
                            if (cd.isConnectingToInternet()) {
                                deleteActivity();
                            } else {
                                toast(getResources().getString(
                                        R.string.no_internet));
                            }
                        }
                    });
            builder.setNegativeButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            builder.show();
            return true;
        }

        if (id == R.id.action_home) {
            // Home goes to a different HomeActivity section by role: 9 to report, 5, 6 and 7 to
            // dashboard, 8 to salesplan; any other role does nothing but the click is still
            // consumed.
            if (session.getRoleID() == 9) {
                startActivity("goto", "report", HomeActivity.class);

            } else if (session.getRoleID() == 5||session.getRoleID() == 6||session.getRoleID() == 7) {
                startActivity("goto", "dashboard", HomeActivity.class);

            } else if (session.getRoleID() == 8) {
                startActivity("goto", "salesplan", HomeActivity.class);

            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends a delete request keyed by the server ID and company ID; only a Success status removes
     * the activity locally and closes the screen.
     */
    private void deleteActivity() {
        try {
            showProgressbar(getString(R.string.deleting_activity) + "...");
            JSONObject json = new JSONObject();
            json.put("ID", data.getID());
            json.put("CompanyID", session.getCompanyID());
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).deleteActivity(json.toString(), session.getUserID(),
                    session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {

                @Override
                public void onResponse(Call<SuccessResult> call,
                                       Response<SuccessResult> response) {
                    SuccessResult result = response.body();
                    if (result.getStatus().equalsIgnoreCase("Success")) {

                        toast(result.getMessage() + "");
                        // The local removal uses the server ID, the same one sent in the request.
                        db.deleteActivity(data.getID());
                        dismiss();

                        // An "activity" broadcast is sent so other screens listening for it can
                        // refresh before this one finishes.
                        Intent intent = new Intent("activity");
                        sendBroadcast(intent);

                        finish();
                    } else if (result.getStatus().equalsIgnoreCase(
                            "Error")) {
                        toast(result.getMessage() + "");
                        dismiss();

                    } else if (result.getStatus().equalsIgnoreCase(
                            "Invalid Token")) {
                        dismiss();

                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    // Any network failure only shows a timeout toast; nothing is changed locally.
                    toast(getString(R.string.connection_timeout));
                    dismiss();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shown when attendance is required before an activity check-in; it cannot be cancelled by
     * touching outside, and OK opens the attendance screen.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityThreadActivity.this);
        builder.setCancelable(false);


        builder.setMessage(getString(R.string.first_attendance_checkin_for_activity));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Validates the device and location, refuses a second check-in for the same day, checks that
     * the user is within 500 meters of the activity, and then saves the check-in locally and
     * queues its JSON for a later POST.
     */
    private void doOfflineCheckIn(JSONObject json) {
        try {
            // Device checks run in a fixed order, each showing a dialog and returning early: SIM
            // card, airplane mode, automatic time, automatic time zone.
            if (UIUtils.isNoSimDetect(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "No Sim Card!",
                        "There is no Sim Card available in your device.",
                        true);
                dismiss();
                return;
            }
            if (UIUtils.isAirplaneModeOn(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "AirPlane mode is ON!",
                        "AirPlane mode is ON, please turn off airplane mode.",
                        true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeEnabled(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "Alert!",
                        "Automatic date & time is disable, please enable it.",
                        true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeZoneEnabled(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "Alert!",
                        "Automatic time zone is disable, please enable it.",
                        true);
                dismiss();
                return;
            }

            // A new LocationService is created here to check whether location is enabled; when it
            // is not, the location dialog is raised and nothing is saved.
            locationService = new LocationService(ActivityThreadActivity.this);
            if (locationService.canGetLocation()) {

            } else {
                addTotlaTry();
                callLocationDialog();
                return;
            }

            // The stored coordinates must pass isLatitudeAndLongitudeGreaterThanZero; otherwise
            // the user is asked to try again.
            if (!UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,
                    longitude)) {
                toast("Latitude or Longitude is zero, please try again");
                dismiss();
            } else {

                // Geofencing
                int userRadius = session.getRadius();
                // Three formats are used: a yyyy/MM/dd key for matching records by day, and
                // dd-MM-yyyy plus hh:mm a joined into the local time string passed to localToUTC.
                SimpleDateFormat simpleDateKeyFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar calendar = Calendar.getInstance();
                String currentDateFormat = simpleDateFormat.format(calendar.getTime());
                String currentTimeFormat = simpleTimeFormat.format(calendar.getTime());
                // CheckDate has the same yyyy/MM/dd 00:00:00 shape that init uses for matching.
                String CheckDate = simpleDateKeyFormat.format(calendar.getTime()) + " 00:00:00";
                // Three cases block a new offline check-in for today: an offline check-in already
                // exists, a check-in already exists, or an offline check-out has not been synced
                // yet.
                if (db.isCheckedINOfflineActivity(data.getLocalID(), CheckDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                } else if (db.isCheckedINActivity(data.getLocalID(), CheckDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                } else if (db.isCheckedOutOfflineModeActivity(data.getLocalID(), CheckDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                } else {


                    // CalculationByDistance returns kilometers, and the arguments are passed as
                    // activity latitude, current latitude, activity longitude, current longitude;
                    // multiplying by 1000 gives meters.
                    double meters = CalculationByDistance(data.getAddressDetail().getLattitude(), latitude + "",
                            data.getAddressDetail().getLongitude(), longitude + "") * 1000;

                    // The limit is strict: 0.42 km gives 420 m and passes, but exactly 0.5 km
                    // gives 500 m and is refused, while check-out accepts 500.
                    if (meters < 500.00) {
                        String formattedTime = UIUtils.localToUTC(currentDateFormat + " " + currentTimeFormat);
                        // The check-in time is added to the same JSON that is later queued, so the
                        // queued request and the local record carry the same UTC time.
                        json.put("CheckInTime", formattedTime);
                        Gson gson = new Gson();
                        // Gson maps the JSON keys onto ActivityCheckInData fields by name, and the
                        // local-only fields are then set by hand.
                        ActivityCheckInData checkInCheckOutData = gson.fromJson(json.toString(), ActivityCheckInData.class);
                        checkInCheckOutData.setLocalActivityId(data.getLocalID());
                        checkInCheckOutData.setCreatedByName(db.getUserName(session.getUserID()));
                        checkInCheckOutData.setCreatedTime(UIUtils.localToUTC(currentDateFormat + " " + currentTimeFormat));
                        checkInCheckOutData.setActivityDate(CheckDate);

                        JSONObject jsonRequest = new JSONObject();
                        jsonRequest.put("activityCheckInJson", json.toString());


                        // Saved with flag 0, and the returned row ID is used to build the queue
                        // key "ACI" plus that ID.
                        int checkinID = db.insertActivityCheckInData(checkInCheckOutData, 0);
                        // The queued body wraps the check-in JSON as a string under
                        // "activityCheckInJson", with method "POST" and a link to the check-in row
                        // and local activity.
                        db.insertInMasterForTimeout("", jsonRequest.toString(), "ACI" + checkinID, "POST", 222, checkinID, data.getLocalID(), "TABLE_ACTIVITY_CHECKIN_CHECKOUT");
                        if (checkInCheckOutData != null) {
                            // The in-memory list, the button and the session check-in time are
                            // updated the same way as after an online success, so the screen looks
                            // the same either way.
                            data.getCheckInList().add(checkInCheckOutData);
                            setCheckInCheckOutData(true);
                            session.setCheckInTimeVisitLeadActivity("" + checkInCheckOutData.getCheckInTime());
                            if (menu != null) {
                                MenuItem deleteActivityItem = menu.findItem(R.id.action_delete_activity);
                                if (deleteActivityItem != null) {
                                    deleteActivityItem.setVisible(false);
                                }
                            }
                        }
                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                        dismiss();
                    } else {
                        toast("You are not at work location, please refresh location");
                        dismiss();
                    }

                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            dismiss();
        }

    }

    /**
     * Validates the device and location, finds today's open check-in, confirms it matches the
     * session's check-in time and that the user is within 500 meters, then records the check-out
     * locally and queues it.
     */
    private void doOfflineCheckOut(JSONObject json) {
        try {

            if (UIUtils.isNoSimDetect(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "No Sim Card!",
                        "There is no Sim Card available in your device.",
                        true);
                dismiss();
                return;
            }
            if (UIUtils.isAirplaneModeOn(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "AirPlane mode is ON!",
                        "AirPlane mode is ON, please turn off airplane mode.",
                        true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeEnabled(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "Alert!",
                        "Automatic date & time is disable, please enable it.",
                        true);
                dismiss();
                return;
            }
            if (!UIUtils.isAutoTimeZoneEnabled(ActivityThreadActivity.this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(ActivityThreadActivity.this,
                        "Alert!",
                        "Automatic time zone is disable, please enable it.",
                        true);
                dismiss();
                return;
            }

            locationService = new LocationService(ActivityThreadActivity.this);
            if (locationService.canGetLocation()) {

            } else {
                addTotlaTry();
                callLocationDialog();
                return;
            }

            if (!UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,
                    longitude)) {
                toast("Latitude or Longitude is zero, please try again");
                dismiss();
            } else {

                // Geofencing
                int userRadius = session.getRadius();
                SimpleDateFormat simpleDateKeyFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar calendar = Calendar.getInstance();
                String currentDateFormat = simpleDateFormat.format(calendar.getTime());
                String currentTimeFormat = simpleTimeFormat.format(calendar.getTime());
                String CheckDate = simpleDateKeyFormat.format(calendar.getTime()) + " 00:00:00";
                ActivityCheckInData checkInCheckOutData;
                // A check-out needs some record for today; if none of the three lookups finds one,
                // the user is told to check in first.
                if (db.isCheckedOUTActivity(data.getLocalID(), CheckDate, session.getUserID()) != null
                        || db.isCheckedOUTOfflineActivity(data.getLocalID(), CheckDate, session.getUserID())
                        || db.isCheckedOutOfflineModeActivity(data.getLocalID(), CheckDate, session.getUserID())) {
                    // An unsynced offline record is preferred; otherwise the result of
                    // isCheckedOUTActivity is used, and its check-in time and local ID carry
                    // forward.
                    if (db.isCheckedOUTOfflineActivity(data.getLocalID(), CheckDate, session.getUserID())) {
                        checkInCheckOutData = db
                                .isCheckedOUTOfflineDataActivity(data.getLocalID(), CheckDate, session.getUserID());
                    } else {
                        checkInCheckOutData = db.isCheckedOUTActivity(data.getLocalID(), CheckDate, session.getUserID());
                    }
                    // Check-out is blocked when the session's last check-in time differs from this
                    // record's time, which points to an open check-in somewhere else.
                    if (isAllowCheckOut(checkInCheckOutData.getCheckInTime())) {

                        double meters = CalculationByDistance(data.getAddressDetails().getLattitude(), latitude + "",
                                data.getAddressDetails().getLongitude(), longitude + "") * 1000;


                        // The limit is inclusive here: 500.0 meters passes, unlike the strict
                        // check at check-in.
                        if (meters <= 500) {
                            String formattedTime = UIUtils.localToUTC(currentDateFormat + " " + currentTimeFormat);
                            json.put("CheckOutTime", formattedTime);
                            Gson gson = new Gson();
                            ActivityCheckInData checkOutData = gson.fromJson(json.toString(), ActivityCheckInData.class);
                            checkOutData.setLocalActivityId(data.getLocalID());
                            checkOutData.setCreatedByName(db.getUserName(session.getUserID()));
                            checkOutData.setCreatedTime(UIUtils.localToUTC(currentDateFormat + " " + currentTimeFormat));
                            checkOutData.setActivityDate(CheckDate);
                            // Copying the original check-in time and local ID makes
                            // updateCheckINActivity change the existing row instead of adding a
                            // new one.
                            checkOutData.setCheckInTime(checkInCheckOutData.getCheckInTime());
                            checkOutData.setLocalID(checkInCheckOutData.getLocalID());

                            JSONObject jsonRequest = new JSONObject();
                            jsonRequest.put("activityCheckInJson", json.toString());

                            // The returned value serves as the row ID in the queue key "ACO" plus
                            // that ID, which keeps it separate from the "ACI" entries.
                            int checkinID = db.updateCheckINActivity(checkOutData, 0);
                            db.insertInMasterForTimeout("", jsonRequest.toString(), "ACO" + checkinID, "POST", 222, checkinID, data.getLocalID(), "TABLE_ACTIVITY_CHECKIN_CHECKOUT");
                            if (checkOutData != null) {
                                if (data.getCheckInList() != null && data.getCheckInList().size() > 0) {
                                    // As in the online path, the last list entry is replaced by
                                    // the completed check-out record.
                                    data.getCheckInList().remove(data.getCheckInList().size() - 1);
                                }
                                data.getCheckInList().add(checkOutData);
                                setCheckInCheckOutData(false);
                            }
                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                            dismiss();
                        } else {
                            toast("You are not at activity location, you can't Check-OUT");
                            dismiss();
                        }

                    } else {
                        // Reached when isAllowCheckOut returns false.
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    }

                } else {
                    toast("Please, Do CheckIN first");
                    dismiss();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            dismiss();
        }
    }


    /**
     * Great-circle distance in kilometers using the haversine formula with an Earth radius of 6371
     * km. The inputs are decimal-degree strings, and a string that does not parse throws
     * NumberFormatException, which the calling offline paths catch before dismissing the progress.
     */
    public double CalculationByDistance(String dStartLatitude, String dEndLatitude, String dStartLongitude, String dEndLongitude) {
        double startLatitude = Double.parseDouble(dStartLatitude);
        double endLatitude = Double.parseDouble(dEndLatitude);
        double startLongitude = Double.parseDouble(dStartLongitude);
        double endLongitude = Double.parseDouble(dEndLongitude);

        // Example: latitudes 10 and 11 at the same longitude give dLat of about 0.017453 rad and
        // dLon of 0.
        double dLat = Math.toRadians((endLatitude-startLatitude));
        double dLon = Math.toRadians((endLongitude-startLongitude));

        double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(startLatitude)) * Math.cos(Math.toRadians(endLatitude)) * Math.sin(dLon/2) * Math.sin(dLon/2);
        // For that example, a is sin²(0.0087266), about 7.615e-5, and c is 2·asin(√a), about
        // 0.0174533 rad, so the result is 6371 × c, about 111.19 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        // Earth radius in km
        double valueResult = 6371 * c;

        // The pattern "####" formats with no decimal places, so 111.19 becomes "111"; kmInDec and
        // meterInDec are only written to the log.
        DecimalFormat decimalFormat = new DecimalFormat("####");

        String newFormat = decimalFormat.format(valueResult / 1);
        int kmInDec =  Integer.valueOf(newFormat);
        String newFormat1 = decimalFormat.format(valueResult % 1000);
        int meterInDec = Integer.valueOf(newFormat1);
        Log.i("Radius Value",""+valueResult+"   KM  "+kmInDec+" Meter   "+meterInDec);

        // The raw double is returned unrounded, so the 500-meter checks compare the exact
        // distance.
        return valueResult;
    }


    /**
     * Returns true only when the check-in time kept in the session and the given check-in time
     * parse, with yyyy/MM/dd HH:mm:ss, to the same instant; if parsing throws, the initial true is
     * returned.
     */
    private boolean isAllowCheckOut(String checkInTime) {
        boolean isAllowCheckOUT = true;
        SimpleDateFormat simpleDateFormatRemoveLast2Zero = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String visitLeadCheckIndate = session.getCheckInTimeVisitLeadActivity();
        Date visitLeadCheckINDate = new Date();
        Date activityCheckINdate = new Date();
        try {
            if (visitLeadCheckIndate != null && visitLeadCheckIndate.length() > 0) {
                // The activity time is parsed only when the session value is present; an empty or
                // null checkInTime leaves activityCheckINdate at the Date created above.
                visitLeadCheckINDate = simpleDateFormatRemoveLast2Zero.parse(visitLeadCheckIndate);
                if (checkInTime != null && checkInTime.length() > 0) {
                    activityCheckINdate = simpleDateFormatRemoveLast2Zero.parse(checkInTime);
                }
            }
            // Date.equals compares milliseconds, so both strings must match down to the second to
            // allow a check-out.
            isAllowCheckOUT = visitLeadCheckINDate.equals(activityCheckINdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllowCheckOUT;
    }

    /**
     * Switches the button and status between the two states; the label set here is what doCheckIN
     * reads to decide the next action.
     */
    private void setCheckInCheckOutData(boolean isCheckIn) {
        if (isCheckIn) {
            btn_check_in.setText(getString(R.string.checkoutwithdash));
            ivRefresh.setImageResource(R.drawable.ic_done);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            // The time shown is the device clock at this moment, not the check-in time returned by
            // the server or saved locally.
            String currentTimeFormat = simpleDateFormat.format(calendar.getTime());
            txtCheckinStatus.setText("You have checked-in at " + currentTimeFormat);
        } else {
            // Putting the check-in label back lets the next tap start a new check-in for the same
            // activity.
            btn_check_in.setText(getString(R.string.checkinwithdash));
            txtCheckinStatus.setText("You have checked-out");
            ivRefresh.setImageResource(R.drawable.ic_baseline_error);
        }
    }
}
