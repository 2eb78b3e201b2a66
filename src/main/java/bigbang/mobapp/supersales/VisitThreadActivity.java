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
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import bigbang.mobapp.supersales.adapter.CustomTabVisitThreadAdapter;
import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomFormDisplayData;
import bigbang.mobapp.supersales.results.CustomFormDisplayResult;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerCounterShareLastDetailsResult;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorDetail;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormPost;
import bigbang.mobapp.supersales.results.VisitCustomFormPostFilledValueResult;
import bigbang.mobapp.supersales.results.VisitProductDIO;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on helpers declared outside this class, such as db, session, setting, cd, toast, dismiss,
 * showProgressbar, setTabs and doCheckOUT, and only calls them here.
 *
 * Extends LocationFetchActivity. session, db, toast, showProgressbar and dismiss all come from
 * that base.
 *
 * cd, db, session, toast, dismiss and CalculationByDistance are not declared in this class, so
 * they come from LocationFetchActivity or a class above it.
 *
 * Uses session, db, setting, toast, dismiss, afterCheckIN, doManualCheckOutOffline and
 * CalculationByDistance without declaring them, so they come from LocationFetchActivity or its
 * ancestors.
 *
 * Location handling and the helpers used here (toast, dismiss, db, session, setting) come from the
 * LocationFetchActivity side; this class adds the check-in flow on top of them.
 *
 * Holds the state of one visit being checked out: the two visit records, the latest location fix,
 * and a JSON payload that the manual and timeout check-out paths fill in turn.
 *
 * Extends LocationFetchActivity; showProgressbar, toast, dismiss and the session, setting and db
 * members used by both network paths are inherited rather than declared here.
 *
 * The network and database work goes through `cd`, `session` and `db`, none of which are declared
 * in this class. A progress bar is shown before each request and dismissed on each exit path.
 */
public class VisitThreadActivity extends LocationFetchActivity {
    @BindView(R.id.tabs_container) TabLayout tabLayout;
    @BindView(R.id.pager_dashboard) ViewPager viewPager;
    /**
     * Created in setTabs from visibleTabs and formList; the pager shows one page per entry of
     * visibleTabs.
     */
    private CustomTabVisitThreadAdapter adapter;
    /**
     * The adapter is given this when it is non-null, otherwise intentVisitData; check-in and
     * check-out also read its customer id, id and series postfix directly.
     *
     * Replaced by the first entry of a server response or by the database copy; its series postfix
     * decides whether checkOut takes the online path.
     *
     * Its local ID keys every visit-status and check-in lookup in doCheckOUT, and its series
     * postfix decides whether the immediate offline insert is used.
     *
     * Source of the customer ID, address master ID and visit local ID that are sent to the server
     * and stored with each check-in.
     *
     * visitData supplies the local ID used for today's check-in and check-out lookups.
     * intentVisitData supplies the address local ID, the local ID stored with the queued request,
     * and the server ID used by the presence checks below.
     *
     * visitData supplies the customer ID, address master ID and local visit ID written into stored
     * check-ins; intentVisitData supplies the address lookup, visit type, temp customer
     * coordinates and the local ID used for timeout entries.
     *
     * Visit whose getLocalID keys every check-in lookup and update here and is stamped onto stored
     * check-in data; it must be set before a check-out starts, since success, manual and fallback
     * paths all call methods on it.
     *
     * Visit being acted on; its local ID tags every stored check-in record, and its customer ID
     * drives the customer status checks.
     *
     * Visit being checked in or out; supplies the customer ID, address master ID and local visit
     * ID for the payloads and database lookups.
     *
     * Supplies the IDs for every mandatory-step check, so it must be non-null before
     * mandatoryVisitStepsDone is called.
     *
     * Supplies the visit's server ID, local ID, customer ID, visit type and customer name to every
     * request and lookup below.
     */
    private PlannedVisitData visitData;
    /**
     * Assigned from builder1.show() in the error path, so the button listeners, which can only
     * fire after show returns, always find the dialog they must close.
     *
     * Dialog returned by show at the end of the location-error branch; the button listeners read
     * it when clicked, which can only happen after it has been assigned.
     */
    AlertDialog alert;
    private LocationService locationService;
    /**
     * Thread policy with every check turned off; onCreate installs it on the calling thread, so
     * StrictMode reports nothing there.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    /**
     * This is the log tag used when building the tertiary request JSON fails.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Its text switches between the checked-in, check-out and check-in labels, depending on the
     * check-in entry found for the current user today.
     */
    @BindView(R.id.btn_check_in) Button btn_check_in;
    /**
     * Shows the done icon while checked in and the error icon otherwise.
     */
    @BindView(R.id.iv_loc_refresh) ImageView ivRefresh;
    @BindView(R.id.txtCheckinStatus) CustomTextView txtCheckinStatus;
    @BindView(R.id.viewCheckin) RelativeLayout viewCheckin;
    @BindView(R.id.rl_ref_location) RelativeLayout rlLocation;
    @BindView(R.id.txt_ref_loc) TextView txtRefresh;
    /**
     * Read by callVisitStepAPI to build the request, not the list passed to showVisitStepsDialog,
     * so both must hold the same ticked items.
     *
     * The background task reads this list, sorts it in place and sets the checked flags on it, so
     * it must be non-null before that task runs.
     */
    ArrayList<VisitStepsData> visitStepsList;

    /**
     * Visit id from the "ID" extra; 0 when the extra is absent. It is the key passed to the status
     * lookups and the local visit check.
     *
     * Passed to the adapter and to doCheckIN as the visit identifier.
     *
     * Must be greater than zero for onActivityResult to reload anything; it is also the id passed
     * to doCheckOUT.
     *
     * Key passed to db.checkVisitThere. It is separate from the id parameter, which the duplicate
     * checks and the payload use.
     *
     * Passed to db.checkVisitThere to confirm the visit exists locally before any local check-out
     * is attempted.
     *
     * Key given to db.checkVisitThere in onFailure; when that lookup fails, no offline check-in is
     * attempted and only a timeout toast is shown.
     *
     * Visit key passed to checkVisitThere, which decides whether onFailure tries an offline
     * check-out at all, and to isCheckedOUTOffline in the manual dialog path.
     *
     * Used as the first argument to isCheckedOUTOffline when choosing which stored check-in record
     * a check-out closes.
     *
     * Visit ID used for the offline checkout lookup and as "visitID" in each step payload.
     *
     * Sent as VisitID in the stock lookup of mandatoryVisitStepsDone; the tertiary lookup sends
     * visitData's ID instead.
     *
     * Sent as "VisitID" in the stock request instead of `visitData`'s ID. It stays 0 unless
     * assigned outside this listing.
     */
    private int intentId = 0;
    /**
     * Visit passed in the "visit_detail" extra. visitData is copied from it only on the paths in
     * init that build tabs from local or offline data.
     *
     * Replaced from the database only in the planned, non-history reload branch; the server
     * reloads replace visitData instead.
     *
     * Supplies the AddressMasterID used to look up the stored address. visitData supplies the IDs
     * written into the payload.
     *
     * Supplies the address master ID whose stored coordinates are the centre of the check-out
     * radius test.
     *
     * Starts as null; insertOfflineCheckIn reads its address local ID and local ID, so it must be
     * set before a check-in reaches the distance test.
     *
     * Visit read by the map button (visit type, address master, customer, temporary customer
     * coordinates) and for the address used in the offline radius check; its local ID is also
     * passed to insertInMasterForTimeout.
     *
     * Supplies the local ID passed to insertInMasterForTimeout for queued requests; it starts
     * null, so it must be assigned before an offline path runs.
     *
     * Its local ID is read whenever isException is true and is passed to the steps adapter, so it
     * must be non-null on those paths.
     *
     * Must be set before calculateDistance runs, because its visit type and customer coordinates
     * are read there without a null check.
     */
    private PlannedVisitData intentVisitData = null;

    /**
     * When true, setTabs hides the update-stock, store-check, counter-share, collection, profile,
     * promotion, shelf-space, product-drive, company-stock and order-status tabs, and check-in
     * skips the customer-mapping check.
     */
    private boolean isHistory;
    /**
     * Defaults to true, so a launch without a "History" extra is treated as a history view with
     * check-in hidden.
     *
     * Passed to the adapter, separately from isHistory, which is what setTabs and check-in test.
     */
    private boolean intentIsHistory=false;

    /**
     * Planned visits get the store-check, counter-share, collection, promotion, shelf-space and
     * product-drive tabs and the check-out rules; unplanned visits can get the customer-profile
     * tab instead.
     *
     * Only when this is true does the offline path run the duplicate, distance and queuing steps.
     * Otherwise it only checks that the visit exists.
     *
     * Gates the local check-out path: when false and the flag passed to doCheckOUT is false,
     * nothing is validated or saved and only the progress bar is closed.
     *
     * Only when true does insertOfflineCheckIn check or write anything; when false it writes just
     * the failure log line.
     *
     * When false, insertOfflineCheckOut does nothing and the counter share, collection and sales
     * order checks all return false.
     *
     * isPlanned decides whether a successful or failed check-in is stored locally at all;
     * isRefreshed, when false, makes the error dialog call calculateDistance(false) once as it
     * opens.
     *
     * Gates the visit bookkeeping: only when true does success store the check-in, does the
     * location error open the dialog, and does a failed call try the offline fallback.
     */
    private boolean isPlanned;
    // ================ Location =================
    /**
     * Position used for check-in. It starts at zero and is filled from the session in init, then
     * replaced by the location and check-in broadcasts.
     *
     * Both start at 0 and are not updated by the methods here, so checkOut sends whatever values
     * other code has stored.
     *
     * The current position that the GPS gate and the distance check read. It is distinct from the
     * lat/lng parameters, which only go into the payload and the address string.
     *
     * Current device position used for the radius test. The lat and lng arguments of doCheckOUT
     * only go into the payload and are never used for the distance check.
     *
     * Current position as doubles; while either value is still 0.0, the greater-than-zero test in
     * insertOfflineCheckIn fails and no check-in is stored.
     *
     * Both start at 0.0, and the check-out paths do nothing while
     * isLatitudeAndLongitudeGreaterThanZero rejects them, so a location must be stored here first.
     *
     * Both coordinates start at 0.0; the offline path tests them with
     * UIUtils.isLatitudeAndLongitudeGreaterThanZero before any distance is computed.
     *
     * Current fix; onFailure compares it with the visit address and goes on only when
     * isLatitudeAndLongitudeGreaterThanZero accepts the pair.
     *
     * Both start at 0.0, and calculateDistance does nothing with them until UIUtils accepts the
     * pair as greater than zero.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * One Timer for the activity; each call to enableRefreshLocationView adds another delayed
     * reset task to it.
     */
    private Timer timer = new Timer();
    /**
     * While false, building the location-error dialog calls calculateDistance(false) once; when
     * true, that call is skipped.
     *
     * While true, the Refresh buttons only close their dialogs and do not call calculateDistance.
     *
     * Set only by a non-UI refresh, so disableRefreshLocationView clears the session refreshing
     * flag only when this screen raised it.
     */
    private boolean isRefreshed = false;
    // Offine Mode
    /**
     * When true, setTabs adds no tab except Details, the report tab and the picture tab.
     */
    private boolean isOffline = false;
    /**
     * Counts usable location fixes since the last resume; distanceTextUpdate compares it against
     * 4.
     */
    private int count = 0;
    /**
     * The last check-out payload, set at the same moment as id.
     *
     * Check-in payload kept on the instance so the dialog listeners, which run after
     * insertOfflineCheckIn has returned, add their keys to the same object the caller passed in.
     *
     * Check-out payload; insertOfflineCheckOut replaces it with its argument and then adds
     * VisitDate, CheckOutTime and ID, so the caller's own object is the one mutated.
     *
     * One instance lives for the whole activity, and keys such as CheckInCheckOutStatusID,
     * Approval or Update are only ever added or overwritten, never removed, so a later payload can
     * still carry keys set by an earlier branch.
     *
     * Shared payload filled with put by the manual and timeout paths; put replaces a key of the
     * same name, but keys from earlier attempts stay, and its string form is what gets sent,
     * queued or parsed into CheckInData.
     *
     * Created once per activity and reused by both offline paths, so each put overwrites the same
     * key from an earlier call rather than starting from an empty object.
     */
    private JSONObject object = new JSONObject();
    //VisitSteps defined
    /**
     * Together with lat, lng and object, holds the visit ID of the last check-out sent through
     * doCheckOutAPI.
     *
     * Passed to the offline duplicate checks, to updateCheckIn and to visitCheckInApproval; inside
     * the dialog listeners a parameter also named id hides this field.
     *
     * Visit key used by the onFailure lookups isCheckedOUTOffline and isCheckedOutOfflineMode,
     * distinct from intentId, which the other lookups use.
     */
    private int id = 0;
    /**
     * Written only just before doCheckOutAPI runs, so that code reached from that call can read
     * the coordinates of the last check-out. doCheckOUT's parameters shadow these fields, which is
     * why it assigns through this.
     *
     * Passed only to visitCheckInApproval; the distance check uses the separate latitude and
     * longitude fields instead.
     */
    private double lat, lng;
    /**
     * Tab order on screen follows the order setTabs adds entries here, starting with Details.
     *
     * Cleared in onActivityResult just before setTabs, so setTabs starts from an empty list on
     * every reload.
     *
     * Cleared just before `setTabs()` so the tabs are rebuilt from the freshly stored customer
     * rather than added to the old list.
     */
    private ArrayList<TabList> visibleTabs = new ArrayList<>();
    /**
     * Starts as an empty object so setTabs has something to read when the session holds no custom
     * menu settings.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();
    /**
     * Filled only by the unplanned-visit reload, from the first returned visit's temporary
     * customer object.
     */
    private CustomerProfile customerProfile = null;
    /**
     * Static text filled from string resources on every onCreate, so it follows the current
     * locale.
     *
     * Toast text shown when the offline check-in is refused because the customer's local status is
     * 4.
     *
     * Shown as a toast whenever isAllowCheckOut rejects the check-in time stored for today's
     * visit.
     *
     * Toast text shown when the customer's status is already 4; insertOfflineCheckIn stops there
     * without writing anything.
     *
     * Shown as the toast whenever isAllowCheckOut refuses; being static, one value is shared by
     * every instance.
     *
     * Toasted whenever an offline path finds the customer status already at 4, just before the
     * flow stops.
     *
     * Static text toasted whenever isAllowCheckOut refuses the check-in time in the offline
     * fallback.
     *
     * Shown as the toast when an offline check-in is refused because the customer's status is
     * already 4.
     *
     * Shown as the toast when manual check-in is refused because the customer's local status is 4.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "", CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Set in init when editing of past-dated visits is disabled and the visit's date fails
     * UIUtils.compareDate.
     *
     * When true, the edit action only shows a toast and never opens an editor.
     */
    private boolean isPrevVisit = false;
    /**
     * Filled in setTabs; the custom-form tab with menu id 100 + i stands for entry i of this list.
     */
    ArrayList<VisitCustomFormData> formList = new ArrayList<>();
    /**
     * Set to false when the splash screen is launched on check-in.
     */
    boolean isFirstTime = true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_thread_tab);
        hideKeyboard();
        // Registered once here with these action strings and unregistered in onDestroy; the
        // broadcast senders must use the same actions for the receivers to fire.
        registerReceiver(broadcastReceiverCheckINOUT,
                new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        registerReceiver(broadcastReceiverLocation,
                new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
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
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getCustomerCounterShareLastDetails(intentVisitData.getCustomerID(),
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

    /*
     * Builds the tabbed screen for one customer visit and handles its check-in/check-out button.
     * setTabs always adds a Details tab with menu id 0, then adds one tab per entry at fixed positions
     * of the session's custom menu list, and one tab per custom form with ids from 100. Each menu tab
     * appears only when its stored key matches, it is visible, and the offline, history and planned
     * flags and advance settings allow it. The finished tab list, the visit data and the form list go
     * to the pager adapter. checkIButtonClick reads the button label and calls buttonClick, which
     * gates check-in on attendance, mock location, customer mapping, device state and GPS, and gates
     * check-out on visit steps and the mandatory counter share, collection, sales order, picture and
     * visit report.
     */

    private void setTabs() {

        // Details always comes first with menu id 0, whatever the menu settings say.
        TabList obj = new TabList();
        obj.setMenuID(0);
        obj.setMenuLocalText("Details");
        visibleTabs.add(obj);

        // Session settings replace the default only when present, so a null from the session keeps
        // the empty default.
        if (session.getCustomMenuSettings() != null)
            customMenu = session.getCustomMenuSettings();

        if (customMenu != null) {
            menuList = customMenu.getMenuList();
            if (menuList != null && menuList.size() > 0) {
                // Every block reads one fixed index and also requires the menu value key there, so
                // the tab is skipped when that index holds a different item. For example, index 35
                // becomes a tab only if its value is visitVisitReport and its isVisible is 1; the
                // tab keeps that entry's menu id and local text.
                if (menuList.get(35) != null &&
                        menuList.get(35).getMenuValue().equalsIgnoreCase("visitVisitReport")
                        && menuList.get(35).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(35).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(35).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(38) != null &&
                        menuList.get(38).getMenuValue().equalsIgnoreCase("visitAddPicture")
                        && menuList.get(38).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(38).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(38).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // Updating stock needs a live, current visit, so it is hidden offline and in
                // history.
                if (menuList.get(40) != null && !isOffline && !isHistory &&
                        menuList.get(40).getMenuValue().equalsIgnoreCase("visitUpdateStock")
                        && menuList.get(40).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(40).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(40).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // Store check also needs a planned visit and at least one of the own-brand or
                // competition store-check settings at 1.
                if (menuList.get(72) != null && !isOffline && !isHistory && isPlanned &&
                        (session.getAdvanceSettings().getStoreCheckOwnBrand() == 1 || session.getAdvanceSettings().getStoreCheckCompetition() == 1) &&
                        menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")
                        && menuList.get(72).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(72).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(72).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // The counter-share and collection tabs depend on the same settings that the
                // check-out rules in buttonClick enforce for planned visits.
                if (menuList.get(66) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequireVisitCounterShare() == 1 &&
                        menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")
                        && menuList.get(66).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(66).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(66).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(65) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequireVisitCollection() == 1 &&
                        menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")
                        && menuList.get(65).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(65).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(65).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                // The only tab limited to unplanned visits (note the !isPlanned), and only when
                // the profile-in-unplanned-visit setting is on.
                if (menuList.get(67) != null && !isOffline && !isHistory && !isPlanned &&
                        session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 1 &&
                        menuList.get(67).getMenuValue().equalsIgnoreCase("visitCustomerProfile")
                        && menuList.get(67).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(67).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(67).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(70) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings().getRequirePromotionInSO() == 1 &&
                        menuList.get(70).getMenuValue().equalsIgnoreCase("visitViewPromotion")
                        && menuList.get(70).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(70).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(70).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(74) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings() != null &&
                        session.getAdvanceSettings().getShowShelfSpace() == 1 &&
                        menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")
                        && menuList.get(74).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(74).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(74).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(73) != null && !isOffline && !isHistory && isPlanned &&
                        session.getAdvanceSettings() != null &&
                        session.getAdvanceSettings().getShowProductDrive() == 1 &&
                        menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")
                        && menuList.get(73).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(73).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(73).getMenuLocalText());
                    visibleTabs.add(obj1);
                }
                if (menuList.get(71) != null && !isOffline && !isHistory &&
                        session.getAdvanceSettings().getViewCompanyStock() == 1 &&
                        menuList.get(71).getMenuValue().equalsIgnoreCase("visitViewCompanyStock")
                        && menuList.get(71).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(71).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(71).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                // Feedback, like the tertiary and custom-form tabs, ignores isHistory, so these
                // also appear on past visits.
                if (menuList.get(39) != null && !isOffline &&
                        menuList.get(39).getMenuValue().equalsIgnoreCase("visitGiveFeedback")
                        && menuList.get(39).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(39).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(39).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                // Order status is left out for role 9 and needs visit type 1, read from
                // intentVisitData rather than visitData.
                if (menuList.get(37) != null && !isOffline && !isHistory &&
                        session.getRoleID() != 9 && intentVisitData.getVisitTypeID() == 1 &&
                        menuList.get(37).getMenuValue().equalsIgnoreCase("visitUpdateOrderStatus")
                        && menuList.get(37).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(37).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(37).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(47) != null && !isOffline &&
                        menuList.get(47).getMenuValue().equalsIgnoreCase("visitViewTertiary")
                        && menuList.get(47).getIsVisible() == 1) {

                    TabList obj1 = new TabList();
                    obj1.setMenuID(menuList.get(47).getMenuID());
                    obj1.setMenuLocalText("" + menuList.get(47).getMenuLocalText());
                    visibleTabs.add(obj1);
                }

                if (menuList.get(76) != null && !isOffline &&
                        menuList.get(76).getMenuValue().equalsIgnoreCase("visitCustomForm")
                        && menuList.get(76).getIsVisible() == 1) {

                    // When connected, posted form data is fetched first; the forms are then read
                    // from the local database either way, so offline they come from what is
                    // stored.
                    if (cd.isConnectingToInternet()) {
                        callGetCustomFormPostDataApi();
                    }

                    formList = db.getCustomForms(visitData.getCustomerID());

                    if (formList != null && formList.size() > 0) {
                        TabList obj1;
                        // custom form tabs get menu ids starting at 100
                        int menuID = 100;
                        for (int i = 0, size = formList.size(); i < size; i++) {
                            obj1 = new TabList();
                            obj1.setMenuID(menuID);
                            obj1.setMenuLocalText("" + formList.get(i).getFormName());
                            visibleTabs.add(obj1);
                            menuID++;
                        }
                    }
                }
            }
        }

        // TabLayout divider
        View root = tabLayout.getChildAt(0);
        // Child 0 of the TabLayout holds the tab views; a 1 by 1 drawable in the divider color
        // gives a thin line between tabs, inset by 10 pixels of padding.
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.divider));
            drawable.setSize(1, 1);
            ((LinearLayout) root).setDividerPadding(10);
            ((LinearLayout) root).setDividerDrawable(drawable);
        }

        // Both branches differ only in which visit data is handed on; visitData wins when it is
        // set.
        if (visitData != null)
            adapter = new CustomTabVisitThreadAdapter(VisitThreadActivity.this, visibleTabs, getSupportFragmentManager(),
                    intentId, visitData, customerProfile, intentIsHistory, isPrevVisit, formList);
        else
            adapter = new CustomTabVisitThreadAdapter(VisitThreadActivity.this, visibleTabs, getSupportFragmentManager(),
                    intentId, intentVisitData, customerProfile, intentIsHistory, isPrevVisit, formList);

        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        // Builds the tab strip from the adapter, so titles and count follow visibleTabs.
        tabLayout.setupWithViewPager(viewPager);

        // Marks the pager's page, Details unless one was restored, as selected after the tabs exist.
        highLightCurrentTab(viewPager.getCurrentItem());
    }

    /**
     * Picks the action by comparing the button text, ignoring case, with the check-in and
     * check-out strings; any other label does nothing.
     */
    @OnClick(R.id.btn_check_in)
    public void checkIButtonClick() {

        if (btn_check_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))) {

            // With the splash setting on, the splash activity is started and buttonClick(true)
            // runs at once, without waiting for the splash to close.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getSplashScreenUponVisitCheckin() == 1) {
                isFirstTime = false;
                Intent intent = new Intent(this, SymparkSplashActivity.class);
                intent.putExtra("CustomerID", visitData.getCustomerID());
                startActivity(intent);
                buttonClick(true);
            } else {
                buttonClick(true);
            }
        } else if (btn_check_in.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkoutwithdash))) {
            buttonClick(false);
        }
    }

    /**
     * true runs the check-in checks and ends in doCheckIN; false runs the check-out checks and
     * ends in checkOut or the visit-steps task. Each failed check shows a toast or dialog and
     * returns.
     */
    public void buttonClick(boolean isClockIn) {

        if (isClockIn) { // checkin event

            // Only roles above 6 with the first-check-in-attendance setting must have attendance
            // marked before a visit check-in.
            if (session.getRoleID() > 6
                    && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                SimpleDateFormat sdf_Full = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                SimpleDateFormat attendanceDate = new SimpleDateFormat("yyyy/MM/dd");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.SECOND, 0);
                // The key has the form yyyy/MM/dd 00:00:00 for today, which is the form
                // checkAttendancePresent is called with.
                String date = attendanceDate.format(cal.getTime());
                date = date + " 00:00:00";

                // Get checkin time
                Attendance attendance = db.getLastAttendanceData();

                Log.e("Attendance Date", attendance.getDate() + "Checkin time " + attendance.getCheckIn_Time());

                // With no attendance row for today, the attendance dialog is shown and check-in
                // stops.
                if (!db.checkAttendancePresent(date)) {
                    showAlertDialogForAttendanceCheckIn();
                    return;
                }
            }
            // Check mock location
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {

                // With custom tagging mode 3, a current visit of type 1 is refused unless its
                // customer is mapped in the local database.
                if (intentVisitData.getVisitTypeID() == 1
                        && !isHistory && setting.getCustomTagging() == 3
                        && !db.isCustomerMapped(intentVisitData.getCustomerID())) {
                    toast(getString(R.string.customer_is_not_mapped_cant_checkin));
                    return;
                }

                locationService = new LocationService(this);

                cd = new ConnectionDetector(this);

                boolean isOnline = false;

                // Check-in counts as online only if the network is up and the visit has a nonzero
                // series postfix; otherwise it goes offline, which requires a SIM, airplane mode
                // off and automatic time and time zone, tested in that order.
                if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
                    isOnline = true;
                } else {
                    if (UIUtils.isNoSimDetect(this)) {
                        // no sim card so can't do offline checkin(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.no_sim_card),
                                getString(R.string.no_sim_card_msg), true);
                        return;
                    } else if (UIUtils.isAirplaneModeOn(this)) {
                        // airplane mode is on(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.airplane_mode_is_on),
                                getString(R.string.airplane_mode_is_on_msg), true);
                        return;
                    } else if (!UIUtils.isAutoTimeEnabled(this)) {
                        // auto time is off(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.alert),
                                getString(R.string.automatic_date_time_is_disable), true);
                        return;
                    } else if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                        // auto time zone is off(error)
                        new AlertDialogManager().showAlertDialog(VisitThreadActivity.this, getString(R.string.alert),
                                getString(R.string.automatic_time_zone_is_disable), true);
                        return;
                    }
                }

                // check if GPS enabled
                if (locationService.canGetLocation()) {

                    try {

                        Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude
                                + ", longitude: " + longitude);

                        if (intentVisitData != null) {
                            // Writes the visit id, series postfix and current coordinates to the
                            // CSV log before the coordinates are checked.
                            UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click", "Visit ID & Number = "
                                            + intentVisitData.getID() + " & " + intentVisitData.getSeriesPostfix()
                                            + " Location : " + latitude + " & " + longitude,
                                    UIUtils.getCurrentTime(), getApplicationContext());
                        }

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                            // isOnline decides inside doCheckIN whether the check-in goes online
                            // or offline.
                            doCheckIN(intentId, latitude, longitude, isOnline);

                        } else {
                            toast(getString(R.string.lat_lng_is_zero));
                        }
                    } catch (Exception e) {
                        // Any exception here is printed and swallowed, so the button click ends
                        // with no message to the user.
                        e.printStackTrace();
                    }
                } else {
                    addTotlaTry();
                    // Open location setting dialog
                    callLocationDialog();
                    return;
                }
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 2000);
        }
        // checkout event
        else {

            // Check mock location
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {

                // Visit steps take priority: for planned visits with the setting on, the
                // customer's steps are loaded; if there are none, checkOut runs with no further
                // checks.
                if (session.getAdvanceSettings().getVisitStepsRequired() == 1 && isPlanned) {
                    visitStepsList = db.getVisitSteps(intentVisitData.getCustomerID());

                    if (visitStepsList != null && visitStepsList.size() > 0) {

                        if (isPlanned) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = sdf.format(cal.getTime());
                            date = date + " 00:00:00";

                            // The steps flow needs a check-in for this visit, today's date and the
                            // current user, and a network connection before the progress task
                            // runs.
                            if (db.isCheckedIN(visitData.getID(), date, session.getUserID())) {
                                if (UIUtils.isOnline(VisitThreadActivity.this))
                                    new showProgressDialogAsync(visitStepsList, this).execute();
                                else
                                    toast("VisitStep require online connection.");
                            } else
                                toast("Please, Do CheckIN first");
                        } else {
                            if (UIUtils.isOnline(VisitThreadActivity.this))
                                new showProgressDialogAsync(visitStepsList, this).execute();
                            else
                                toast("VisitStep require online connection.");
                        }
                    } else
                        checkOut();
                } else {
                    // For planned visits requiring a sales order before check-out, counter share
                    // is checked first (if required), then collection (if required), then the
                    // sales order; the first one missing stops check-out with its toast.
                    if (isPlanned && session.getAdvanceSettings() != null
                            && session.getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut() == 1) {

                        if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getRequireVisitCounterShare() == 1 &&
                                !checkCounterSharePresent()) {
                            toast(getResources().getString(R.string.require_countershare));
                            return;
                        } else if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getRequireVisitCollection() == 1 &&
                                !checkCollectionPresent()) {
                            toast(getResources().getString(R.string.require_collection));
                            return;
                        } else if (!checkSalesOrderPresent()) {
                            toast(getResources().getString(R.string.require_so));
                            return;
                        }
                    }
                    // A mandatory picture is checked before a mandatory visit report; only when
                    // every enabled rule passes does checkOut run.
                    if (session.getAdvanceSettings() != null &&
                            session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
                        if (!checkPicturePresent()) {
                            toast(getString(R.string.plz_add_picture_in_this_visit_do_checkout));
                            return;
                        } else if (session.getAdvanceSettings() != null &&
                                session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
                            if (!checkVisitReportPresent()) {
                                toast(getString(R.string.plz_submit_visit_report));
                                return;
                            } else {
                                checkOut();
                            }
                        } else {
                            checkOut();
                        }
                    } else if (session.getAdvanceSettings() != null &&
                            session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
                        if (!checkVisitReportPresent()) {
                            toast(getString(R.string.plz_submit_visit_report));
                            return;
                        } else
                            checkOut();
                    } else {
                        // No mandatory item is enabled, so check-out goes ahead.
                        checkOut();
                    }
                }
            }
        }
    }

    /*
     * Shows one sales visit as a tabbed screen with its check-in state, and offers check-out, map and
     * edit actions. The visit lives in two fields: intentVisitData drives the type and customer
     * checks, while visitData is the copy that server or database reloads replace. After a reload, the
     * tabs are rebuilt and the visit's check-in list is scanned to set the check-in button, the status
     * text and the status icon. Editing starts a child screen with request code 1, and the matching
     * onActivityResult branch reloads the visit through the flags isPlanned, isHistory and intentId.
     */

    /**
     * Runs its checks in a fixed order, and each failure stops with a toast or dialog: customer
     * mapping, then connectivity or device settings, then location availability, then coordinates.
     * Only when all of them pass does doCheckOUT receive the id, the coordinates and the online
     * flag.
     */
    private void checkOut() {

        // For visit type 1 outside history, with the custom-tagging setting at 3, the customer
        // must be mapped in the local database before check-out.
        if (intentVisitData.getVisitTypeID() == 1) {
            if (!isHistory)
                if (setting.getCustomTagging() == 3) {
                    if (!(db.isCustomerMapped(intentVisitData.getCustomerID()))) {
                        toast(getString(R.string.customer_is_not_mapped_cant_checkout));
                        return;
                    }
                }
        }
        locationService = new LocationService(this);
        cd = new ConnectionDetector(this);
        boolean isOnlineCheckIn = false;
        // The online path needs both a connection and a non-zero series postfix; with postfix 0,
        // even an online device goes through the device checks below.
        if (UIUtils.isOnline(VisitThreadActivity.this) && visitData.getSeriesPostfix() != 0) {
            isOnlineCheckIn = true;
        } else {
            // On the offline path, the device must have a SIM, airplane mode off, automatic time
            // and automatic time zone, checked in that order; the first failure shows its alert
            // and returns.
            if (UIUtils.isNoSimDetect(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg), true);
                return;
            } else if (UIUtils.isAirplaneModeOn(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.airplane_mode_is_on_msg), true);
                return;
            } else if (!UIUtils.isAutoTimeEnabled(this)) {
                AlertDialogManager alertDialogManager = new AlertDialogManager();
                alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.automatic_date_time_is_disable), true);
                return;
            } else {
                if (!UIUtils.isAutoTimeZoneEnabled(this)) {
                    AlertDialogManager alertDialogManager = new AlertDialogManager();
                    alertDialogManager.showAlertDialog(this, getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
                    return;
                }
            }
        }

        // Get Location
        if (locationService.canGetLocation()) {
            try {
                Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);
                // Appends a CSV log line with the visit id, series postfix and coordinates before
                // the coordinate check, so attempts that are rejected later are logged as well.
                if (intentVisitData != null) {
                    String location = "Visit ID & Number = " + intentVisitData.getID() + " & " + intentVisitData.getSeriesPostfix() + " Location : " + latitude + " & " + longitude;
                    UIUtils.appendLogCsv("VisitThreadOldActivity","Check out button click",location,UIUtils.getCurrentTime(),getApplicationContext());
                }

                // When UIUtils rejects the pair, for example the starting 0 and 0, only the
                // lat_lng_is_zero toast appears and doCheckOUT is not called.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    doCheckOUT(intentId, latitude, longitude, isOnlineCheckIn);
                } else {
                    toast(getString(R.string.lat_lng_is_zero));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 2000);
        } else {
            callLocationDialog();
        }
    }


    /**
     * Gives every tab the adapter's normal view first, then puts the selected view on the tab at
     * position. For example, with three tabs and position 1, tabs 0 and 2 keep normal views and
     * tab 1 gets the selected one. A pager restored on turning the phone selects its page before
     * the tabs exist; that position has no tab yet, and setTabs marks the page once they do.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabOld = tabLayout.getTabAt(i);
            tabOld.setCustomView(null);
            tabOld.setCustomView(adapter.getTabView(i));
        }
        TabLayout.Tab tabNew = tabLayout.getTabAt(position);
        if (tabNew != null) {
            tabNew.setCustomView(null);
            tabNew.setCustomView(adapter.getSelectedTabView(position));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_with_edit, menu);
        // History and offline screens lose both the edit and the map actions, so neither handler
        // below can be reached from them.
        if (isOffline || intentIsHistory) {
            menu.removeItem(R.id.action_edit_Lead);
            menu.removeItem(R.id.action_map);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            // Type 1 visits take coordinates from the stored address record, but with the
            // custom-tagging setting at 3 only when the customer is mapped. Type 2 visits use the
            // temporary customer's coordinates and pass no CustomerID or AddressMasterID extras.
            // Any other type does nothing, yet still reports the click as handled.
            case R.id.action_map: {
                if (intentVisitData.getVisitTypeID() == 1) {
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                            AddressData addressDataObj = db.getAddress(intentVisitData.getAddressMasterID());
                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                            // The longitude goes under the key "lang"; GoogleMapActivity has to
                            // read it under that same key.
                            intent.putExtra("lat", addressDataObj.getLattitude());
                            intent.putExtra("lang", addressDataObj.getLongitude());
                            intent.putExtra("CustomerID", visitData.getCustomerID());
                            intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                            VisitThreadActivity.this.startActivity(intent);
                        } else {
                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                        }

                    } else {
                        AddressData addressDataObj = db.getAddress(intentVisitData.getAddressMasterID());
                        Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                        intent.putExtra("lat", addressDataObj.getLattitude());
                        intent.putExtra("lang", addressDataObj.getLongitude());
                        intent.putExtra("CustomerID", visitData.getCustomerID());
                        intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                        VisitThreadActivity.this.startActivity(intent);
                    }
                } else if (intentVisitData.getVisitTypeID() == 2) {
                    Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                    intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                    intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                    VisitThreadActivity.this.startActivity(intent);
                }
                return true;
            }
            // Type 1 visits open AddPlannedVisitActivity and type 2 visits open
            // AddUnplannedVisitActivity, each with the current visitData and request code 1 so
            // that onActivityResult reloads on return.
            case R.id.action_edit_Lead: {
                if (!isPrevVisit) {
                    if (visitData.getVisitTypeID() == 1) {
                        Intent intentSecond = new Intent(this, AddPlannedVisitActivity.class);
                        intentSecond.putExtra("Edit", "yes");
                        intentSecond.putExtra("visit_detail", visitData);
                        startActivityForResult(intentSecond, 1);
                    } else if (visitData.getVisitTypeID() == 2) {
                        Intent intentSecond = new Intent(this, AddUnplannedVisitActivity.class);
                        intentSecond.putExtra("Edit", "yes");
                        intentSecond.putExtra("visit_detail", visitData);
                        startActivityForResult(intentSecond, 1);
                    }
                } else {
                    toast("You can't edit previous date Visit");
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Reloads the visit after an editor started with request code 1 returns. resultCode is not
     * checked, so a cancelled edit also triggers the reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (intentId > 0) {

                // Planned history visits always come from the server. Planned pending visits come
                // from the local database when stored, and from the server otherwise. Unplanned
                // visits are fetched only when intentVisitData is type 2.
                if (isPlanned) {
                    if (isHistory) {
                        getPlannedVisitStatus(intentId); //planned visit
                    } else {
                        //pending Visit Status should checkin by db
                        if (db.checkVisitThere(intentId)) {
                            // The local path also loads the visit's products from the database and
                            // attaches them before the copy becomes visitData.
                            intentVisitData = db.getVisitDetail(intentId);
                            ArrayList<VisitProductDIO> dios = db.getVisitProduct(intentVisitData.getID());
                            intentVisitData.setProductsList(dios);
                            if (intentVisitData != null)
                                visitData = intentVisitData;
                        } else {
                            getPlannedVisitStatus(intentId); //planned visit
                        }
                    }
                } else {
                    //unplanned visit check in check out
                    if (intentVisitData.getVisitTypeID() == 2) {
                        getUnPlannedVisitStatus(intentId);//unplanned visit
                    }
                }
                // The server calls above finish asynchronously, so this setTabs runs on the old
                // visitData first, and their response handlers call setTabs again with the new
                // data.
                visibleTabs.clear();

                setTabs();
            }

        }
    }


    /**
     * Posts ID, CreatedBy and CompanyID as a JSON string, together with the user id and token, and
     * shows a progress bar until the callback runs. Without a connection, only the no-internet
     * toast appears. A JSON or call-building exception is printed and the progress bar dismissed.
     */
    private void getPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObject = new JSONObject();
                jObject.put("ID", id);
                jObject.put("CreatedBy", session.getUserID());
                jObject.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> restCall = RetrofitClient.getSalesPro(getApplicationContext()).getPlannedVisits(jObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(restCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        dismiss();
                        // Retrofit gives a null body for unsuccessful HTTP responses, and in that
                        // case only the progress bar is dismissed.
                        PlannedVisitListDIO data = response.body();

                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> newVisitData = data.getData();
                                // Only the first returned visit is used; an empty or null list
                                // shows the server message instead.
                                if (newVisitData != null && newVisitData.size() > 0) {
                                    if (newVisitData.get(0) != null) {
                                        visitData = newVisitData.get(0);
                                    }

                                    setTabs();

                                    // Compares each entry's visit date with today's date written
                                    // as yyyy/MM/dd plus " 00:00:00", ignoring case, and only
                                    // looks at entries created by the current user. Every matching
                                    // entry rewrites the button, text and icon, so the last match
                                    // wins; when nothing matches, the views keep their previous
                                    // state.
                                    if (visitData.getCheckInList() != null && visitData.getCheckInList().size() > 0) {
                                        ArrayList<CheckInData> checkInData = visitData.getCheckInList();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                        Date currentTimeZone = Calendar.getInstance().getTime();
                                        String currentDate = df.format(currentTimeZone);
                                        String currentDateWithTime = currentDate + " 00:00:00";
                                        for (int i = 0; i < checkInData.size(); i++) {
                                            CheckInData temp = checkInData.get(i);
                                            if (temp.getCreatedBy().intValue() == session.getUserID().intValue() && temp.getVisitDate().equalsIgnoreCase(currentDateWithTime)) {
                                                // check for check in and out
                                                if (temp.getCheckInTime() != null && temp.getCheckInTime().length() > 0 && temp.getCheckOutTime() == null) {
                                                    // With the disable-checkout setting at 1, the button
                                                    // only reads checked-in instead of offering
                                                    // check-out.
                                                    if (setting.getDisableCheckoutInVisit() == 1) {
                                                        btn_check_in.setText(getString(R.string.checked_in_caps));
                                                    } else {
                                                        btn_check_in.setText(getString(R.string.checkoutwithdash));
                                                    }
                                                    // set check in status
                                                    txtCheckinStatus.setText("You have checked-in at " + UIUtils.getFormattedTimeFromUTC(temp.getCheckInTime(), getApplicationContext()));
                                                    ivRefresh.setImageResource(R.drawable.ic_done);
                                                } else {
                                                    // set check in status for checkin
                                                    btn_check_in.setText(getString(R.string.checkinwithdash));
                                                    txtCheckinStatus.setText("You have not checked-in yet");
                                                    ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    toast(data.getMessage());
                                }
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    }

                    // Every failure, not only a timeout, shows the connection-timeout message.
                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Follows the same request and response flow as getPlannedVisitStatus, but uses the
     * unplanned-visits endpoint and also stores the customer profile. The progress bar is
     * dismissed only after the response has been handled, not before.
     */
    private void getUnPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObject = new JSONObject();
                jObject.put("ID", id);
                jObject.put("CreatedBy", session.getUserID());
                jObject.put("CompanyID", session.getCompanyID());

                showProgressbar(getString(R.string.loading_visit_details));
                Call<PlannedVisitListDIO> restCall = RetrofitClient.getSalesPro(getApplicationContext()).getUnPlannedVisits(jObject.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(restCall, new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO data = response.body();

                        if (data != null) {
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> newVisitData = data.getData();
                                if (newVisitData != null && newVisitData.size() > 0) {
                                    if (newVisitData.get(0) != null) {
                                        visitData = newVisitData.get(0);
                                    }

                                    // Reads the profile from the response's first entry directly,
                                    // not from visitData.
                                    customerProfile = data.getData().get(0).getTempCustomerObj().getCustomerProfile();

                                    setTabs();

                                    // Applies the same date, user and check-in rules as the
                                    // planned path: the last matching entry for today decides the
                                    // button, text and icon.
                                    if (visitData.getCheckInList() != null && visitData.getCheckInList().size() > 0) {
                                        ArrayList<CheckInData> checkInData = visitData.getCheckInList();
                                        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                        Date currentTimeZone = Calendar.getInstance().getTime();
                                        String currentDate = df.format(currentTimeZone);
                                        String currentDateWithTime = currentDate + " 00:00:00";
                                        for (int i = 0; i < checkInData.size(); i++) {
                                            CheckInData temp = checkInData.get(i);
                                            if (temp.getCreatedBy().intValue() == session.getUserID().intValue() && temp.getVisitDate().equalsIgnoreCase(currentDateWithTime)) {
                                                // check for check in and out
                                                if (temp.getCheckInTime() != null && temp.getCheckInTime().length() > 0 && temp.getCheckOutTime() == null) {
                                                    if (setting.getDisableCheckoutInVisit() == 1) {
                                                        btn_check_in.setText(getString(R.string.checked_in_caps));
                                                    } else {
                                                        btn_check_in.setText(getString(R.string.checkoutwithdash));
                                                    }
                                                    // set check in status
                                                    txtCheckinStatus.setText("You have checked-in at " + UIUtils.getFormattedTimeFromUTC(temp.getCheckInTime(), getApplicationContext()));
                                                    ivRefresh.setImageResource(R.drawable.ic_done);
                                                } else {
                                                    // set check in status for checkin
                                                    btn_check_in.setText(getString(R.string.checkinwithdash));
                                                    txtCheckinStatus.setText("You have not checked-in yet");
                                                    ivRefresh.setImageResource(R.drawable.ic_baseline_error);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    toast(data.getMessage());
                                }
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Shows the message in a dialog with an empty title that cannot be cancelled, so the user must
     * press OK to close it.
     */
    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for attendance check-in before a visit; the dialog cannot be cancelled, so it closes
     * only through OK, which opens AttendanceActivity, or Cancel, which just dismisses it.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));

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
        builder.create().show();
    }

	/*
	 * Records a sales visit check-in, either by queuing it locally when the device is working offline
	 * or by handing it to the check-in API when online. doCheckIN builds one JSON payload and then
	 * picks one path. Visits whose series postfix is zero go straight to insertOfflineCheckIn. The
	 * offline path runs local duplicate checks and a distance check against the stored customer
	 * address, then writes a CheckInData row plus a queued "VCI" master record. The online path may
	 * first start SyncService and then calls doCheckINAPI, storing the request values in shared
	 * fields.
	 */

	/**
	 * Builds the base check-in JSON (visit, user, company, coordinates, resolved address), then
	 * routes it to the offline or online path. Any JSONException from building it dismisses and
	 * stops without saving.
	 */
	private void doCheckIN(int id, double lat, double lng, boolean isOnlineCheckIn) {
		try {
			String strAddress = UIUtils.getAddressString(this, lat, lng);
			JSONObject obj = new JSONObject();
			obj.put("VisitID", id);
			obj.put("CreatedBy", session.getUserID());
			obj.put("CompanyID", session.getCompanyID());
			obj.put("Lattitude", lat);
			obj.put("Longitude", lng);
			obj.put("CheckInCheckOutStatusID", 0);
			obj.put("StatusID", 1);
			obj.put("adrFrFrontEnd", strAddress);

			// A zero series postfix takes a separate offline insert and returns before the
			// progress bar is shown.
			if (visitData.getSeriesPostfix()==0) {
				insertOfflineCheckIn(obj);
				return;
			}

			dismiss();

			showProgressbar("Check-IN.....");

			// In offline mode nothing is sent to the network. Results are written to the local
			// database for SyncService to push later.
			if (!isOnlineCheckIn) {

				// If the visit is not in the local database, the user is only told to check
				// connectivity and no check-in is stored.
				if (db.checkVisitThere(intentId)) {

					if (isPlanned == true) {
						// The customer status is read through the local ID, so the server
						// CustomerID is first mapped to its local row.
						int LocalID = db.getCustomerLocalID(visitData.getCustomerID().intValue());
						int customerPendingStatus = db.getCustomerStatus(LocalID);

						if(customerPendingStatus == 4){
							//That means customer is Pending.
							//CHECK IN will not occour
							toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
							dismiss();
							return;
						}

						int meter = session.getRadius();
						// visitDate is today's date followed by a fixed midnight suffix. The three
						// duplicate checks use this key, so only check-ins from the same day count
						// as duplicates.
						String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

						// Checking if offline has already checked in
						if (db.isCheckedINOffline(id, visitDate, session.getUserID())) {

							toast(getString(R.string.you_are_already_checkin_offline));
							dismiss();
						}

						// Checking if already checked in
						else if (db.isCheckedIN(id, visitDate, session.getUserID())) {
							toast(getString(R.string.you_are_already_checkin));
							dismiss();
						}

						// Checking Offline Checked out but not synced
						else if (db.isCheckedOutOfflineMode(id, visitDate, session.getUserID())) {
							toast(getString(R.string.your_offline_checkout_isnot_synced));
							dismiss();
						}

						// Only when a GPS location is available
						else if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)){

						// If no address is stored for this AddressMasterID, all four distance
						// branches are skipped and nothing is saved.
						AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
						if (address != null) {

							// The distance result is scaled by 1000 before comparing with the
							// session radius. For example, a result of 0.15 gives dis = 150, and
							// with a radius of 200 the visit counts as at the location.
							double dis = this.CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;

							// Within the radius and verified address: the check-in is saved
							// offline without any extra flag.
							if (dis <= meter && address.getVerified()) {
								JSONObject mainObj = new JSONObject();
								try {

									// CheckInTime is built from a local "dd-MM-yyyy hh:mm a"
									// string and passed through localToUTC. The same converted
									// value is stored in the session below.
									SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

									Calendar cal = Calendar.getInstance();
									String date = dateFormatter.format(cal.getTime());
									String time = timeFormatter.format(cal.getTime());

									obj.put("VisitDate", visitDate);
									obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
									obj.put("CustomerID", visitData.getCustomerID());
									obj.put("AddressMasterID", visitData.getAddressMasterID());
									// The queued record wraps the payload as a JSON string under
									// "visitCheckIn", not as a nested object.
									mainObj.put("visitCheckIn", obj.toString());

									// The payload is round-tripped through Gson into CheckInData
									// so the same fields land in the local check-in table. The
									// local visit ID is then attached, since it is not part of the
									// payload.
									CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
	
									checkInData.setLocalVisitID(visitData.getLocalID());
									// insertCheckIN returns the new local row ID. The master
									// record is tagged "VCI" plus that ID to link the queued POST
									// to the row.
									int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
									
									db.insertInMaster("", mainObj.toString(), "VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
									int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
									
									// Only status 1 is moved to 4. Customers already in another
									// status keep it.
									if (customerStatus == 1) {
										// Mark a new customer as pending
										db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
									}

									UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
									toast(getString(R.string.you_are_checkin_offline_once_internet));

									dismiss();
									// The check-in time must be stored in the session before
									// afterCheckIN(true) runs.
									session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
									this.afterCheckIN(true);

								} catch (JSONException e) {
									e.printStackTrace();
									dismiss();
								}
							} else if ((dis > meter) && address.getVerified()) {
								// Outside the radius with a verified address: no automatic save.
								// The payload goes to doManualCheckInOffline instead.
								dismiss();
								UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline","You are not at work location, please refresh location",UIUtils.getCurrentTime() ,getApplicationContext());
								this.doManualCheckInOffline(obj, false);
							}

							// if customer location is not verified
							else if (((dis <= meter) && (!address.getVerified()))) {
								
								// Within the radius but address not verified: saved exactly like
								// the verified case.
								JSONObject mainObj = new JSONObject();
								try {
									SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
									SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
									Calendar cal = Calendar.getInstance();
									String date = dateFormatter.format(cal.getTime());
									String time = timeFormatter.format(cal.getTime());
									obj.put("VisitDate", visitDate);
									obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
									obj.put("CustomerID", visitData.getCustomerID());
									obj.put("AddressMasterID", visitData.getAddressMasterID());
									mainObj.put("visitCheckIn", obj.toString());
									CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
									checkInData.setLocalVisitID(visitData.getLocalID());
									int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
									
									db.insertInMaster("", mainObj.toString(), "VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
									int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
									if (customerStatus == 1) {
										// Mark a new customer as pending
										db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
									}
									
									UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
									toast(getString(R.string.you_are_checkin_offline_once_internet));
									dismiss();
									session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
									this.afterCheckIN(true);
								} catch (JSONException e) {
									e.printStackTrace();
									dismiss();
								}
							}
							// if customer location is not verified and not
							// at
							// work location
							else if (((dis > meter) && (!address.getVerified()))) 
							{

								// open dialog to get approval
								if (session.getRoleID() > 6) 
								{
									
									// Outside the radius and not verified: the role ID decides
									// which confirmation is shown. Above 6, the save is flagged
									// "Approval". Otherwise it is flagged "Update".
									AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadActivity.this);

									alert.setTitle(getString(R.string.app_name));
									// Not cancelable, so the dialog closes only through Yes or No.
									alert.setCancelable(false);
									alert.setMessage(getString(R.string.send_approval_for_checkin));

									alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											// save offline checkIn set approval
											// as true
											JSONObject object = new JSONObject();
											// This local object shadows the field of the same
											// name. The field is left unchanged on this path.
											try
											{

												SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

												Calendar cal = Calendar.getInstance();
												String date = dateFormatter.format(cal.getTime());
												String time = timeFormatter.format(cal.getTime());
												obj.put("VisitDate", visitDate);
												obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
												// This flag is the only payload difference from the
												// in-radius save, apart from the shared steps that
												// follow.
												obj.put("Approval", true);
												obj.put("CustomerID", visitData.getCustomerID());
												obj.put("AddressMasterID", visitData.getAddressMasterID());
												object.put("visitCheckIn", obj.toString());
												CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());
												int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);

												
												db.insertInMaster("", object.toString(),"VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
												int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
												if (customerStatus == 1) {
													// Mark a new customer as pending
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}
												UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
												toast(getString(R.string.you_are_checkin_offline_once_internet));
												dismiss();
												session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
												VisitThreadActivity.this.afterCheckIN(true);

											}
											catch (JSONException e) 
											{
												e.printStackTrace();
												dismiss();
											}
										}
									});
									// Declining stores nothing and leaves the visit not checked
									// in.
									alert.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											dismiss();
											dialog.cancel();

										}
									});
									alert.create();
									alert.show();
								} 
								else 
								{
									// Roles 6 and below are asked to update the customer location
									// instead of sending an approval.
									AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadActivity.this);

									alert.setTitle(getString(R.string.app_name));
									alert.setCancelable(false);
									alert.setMessage(getString(R.string.update_customer_location));

									alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int whichButton) 
										{
											// save offline checkIn set update as true
											JSONObject object = new JSONObject();
											try 
											{
												SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar cal = Calendar.getInstance();
												String date = dateFormatter.format(cal.getTime());
												String time = timeFormatter.format(cal.getTime());
												obj.put("VisitDate", visitDate);
												obj.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
												// Marks the queued check-in as carrying a location
												// update rather than an approval.
												obj.put("Update", true);
												obj.put("CustomerID", visitData.getCustomerID());
												obj.put("AddressMasterID", visitData.getAddressMasterID());
												object.put("visitCheckIn", obj.toString());
												CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());
												int CHECK_IN_LOCAL_ID = db.insertCheckIN(checkInData, 0);
												db.insertInMaster("", object.toString(),"VCI" + CHECK_IN_LOCAL_ID, "POST", 126);
												int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
												if (customerStatus == 1) {
													// Mark a new customer as pending
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}
												UIUtils.appendLogCsv("Visit Thread", "on CheckIn button","No Internet: visit Check-IN has been saved in Offline",UIUtils.getCurrentTime() ,getApplicationContext());
												toast(getString(R.string.you_are_checkin_offline_once_internet));
												dismiss();
												session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date+" "+time));
												afterCheckIN(true);
											} 
											catch (JSONException e) 
											{
												e.printStackTrace();
												dismiss();
											}
										}
									});
									
									alert.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int whichButton) {
											dismiss();
											dialog.cancel();
										}
									});
									
									alert.create();
									
									alert.show();
								}
							}
							// This runs right after show(), so it does not wait for the user's
							// choice in the dialog.
							dismiss();
						}
						}
						dismiss();
					}
					
				} else {
					// Reached only when the visit is not in the local database.
					toast("Please check your network connectivity.");
				}
				dismiss();

			} else {

				// Same day key as the offline path, used here to find an earlier offline check-in
				// that has no check-out yet.
				String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
				// An unsynced offline check-in for this visit is pushed first, so the API call is
				// delayed.
				if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(),visitDate,session.getUserID())) {
					
					// SyncService starts only if the device reports being online. The delayed API
					// call still runs after 5000 ms either way.
					if (UIUtils.isOnline(this))
						startService(new Intent(this, SyncService.class));

					// Give the sync a moment before calling the check-in API
					new Handler().postDelayed(new Runnable() {
						// Copies the request values into the shared fields before calling
						// doCheckINAPI, so those fields always hold the last request's values.
						public void run() {
							VisitThreadActivity.this.id=id;
							VisitThreadActivity.this.lat=lat;
							VisitThreadActivity.this.lng=lng;
							VisitThreadActivity.this.object=obj;
							doCheckINAPI(obj.toString());
						}
					}, 5000);

				} else {
					// With no pending offline check-in, the same field updates and API call happen
					// immediately.
					this.id=id;
					this.lat=lat;
					this.lng=lng;
					this.object=obj;
					doCheckINAPI(obj.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismiss();
		}
	}

    /*
     * Records visit check-outs and sends check-in approval, delete and update requests for the visit
     * thread screen. doCheckOUT builds one JSON payload and then takes one of three routes. When the
     * visit's series postfix is 0, the payload goes straight to insertOfflineCheckOut. When the flag
     * argument is false, the check-out is checked against the day's check-in, the allowed window, the
     * customer radius and the minimum duration, then saved locally and queued. When the flag is true,
     * the payload is sent through doCheckOutAPI. The other three methods post to the server with
     * Retrofit, and on success update the check-in button, the refresh icon and the status text.
     * Callers must set visitData, isPlanned, intentId, intentVisitData, latitude and longitude before
     * calling doCheckOUT.
     */

    /**
     * Builds the check-out payload from the visit ID, user, company, coordinates and a
     * reverse-geocoded address, and decides whether the visit should also be closed. It then
     * routes the payload to the offline insert, the local validated save, or the API call. Every
     * route that shows the progress bar also reaches a dismiss: either at the end of the local
     * branch, on an early return, or in the JSON catch.
     */
    private void doCheckOUT(final int id, final double lat, final double lng, boolean isOfflineCheckOUT) {

        final JSONObject obj;
        try {
            String address = UIUtils.getAddressString(this, lat, lng);

            obj = new JSONObject();
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", lat);
            obj.put("Longitude", lng);
            // Status 0 is sent with a check-out, whereas updateCheckIn sends 1 together with
            // StatusID 2.
            obj.put("CheckInCheckOutStatusID", 0);
            obj.put("adrFrFrontEnd", address);

            // Close-visit rules depend on the CloseVisitUpon setting. With 1 the flag is always
            // set. With 2 it is set when any visit status row exists. With 5 it is set when the
            // first status row has an outcome that db marks as closing. With any other value, or
            // with no advance settings, the CloseVisitFlag key is left out entirely.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                obj.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                ArrayList<VisitStatusList> visit = db.getVisitStatus(visitData.getLocalID());
                if (visit != null && visit.size() > 0) {
                    obj.put("CloseVisitFlag", 1);
                }
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                ArrayList<VisitStatusList> visit = db.getVisitStatus(visitData.getLocalID());
                if (visit != null && visit.size() > 0) {
                    VisitStatusList visitStatusList = visit.get(0);
                    // The five outcome IDs are tried in order and the first closing one sets the
                    // flag. An ID of 0 or less is skipped without a database lookup, so a row with
                    // outcome 1 at 0 and outcome 2 closing still sets the flag.
                    if (visitStatusList.getVisitOutcomeID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcomeID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome2ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome2ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome3ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome3ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome4ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome4ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome5ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome5ID())) {
                        obj.put("CloseVisitFlag", 1);
                    }
                }
            }
            // A postfix of 0 bypasses every later check. The payload as built so far is handed to
            // insertOfflineCheckOut, and the method returns before any progress bar is shown.
            if (visitData.getSeriesPostfix() == 0) {
                insertOfflineCheckOut(obj);
                return;
            }

            showProgressbar("Check-OUT.....");

            if (!isOfflineCheckOUT) {
                // If the visit is not found locally, the user only sees the connectivity message
                // and nothing is stored.
                if (db.checkVisitThere(intentId)) {
                    if (isPlanned) {
                        int radius = session.getRadius();
                        Calendar c2 = Calendar.getInstance();
                        // Today's date followed by " 00:00:00" forms the day key for all the
                        // check-in and check-out lookups below, so only today's records are
                        // matched.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String mobileTime2 = sdf2.format(c2.getTime()) + " 00:00:00";
                        // Taken when no check-out exists yet in either the synced or the offline
                        // table. A check-out is still only possible if db reports an offline-mode
                        // check-in for today; otherwise the user is told to check in first.
                        if (db.isCheckedOUT(visitData.getLocalID(), mobileTime2, session.getUserID()) == null && !db.isCheckedOUTOffline(id, mobileTime2, session.getUserID())) {
                            if (db.isCheckedOutOfflineMode(id, mobileTime2, session.getUserID())) {
                                boolean isCheckOutOffline = false;
                                isCheckOutOffline = db.isCheckedOUTOffline(id, mobileTime2, session.getUserID());
                                // Without a position fix (both coordinates above zero), or without
                                // a stored address, this branch ends silently and only the
                                // progress bar is closed.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                    if (addressData != null) {
                                        CheckInData tdto = null;
                                        // The offline table is preferred when it holds today's
                                        // record. Otherwise the record is read through
                                        // isCheckedOutOfflineModeData.
                                        if (isCheckOutOffline) {
                                            tdto = db.isCheckedOUTOfflineData(visitData.getLocalID(), mobileTime2, session.getUserID());
                                        } else {
                                            tdto = db.isCheckedOutOfflineModeData(visitData.getLocalID(), mobileTime2, session.getUserID());
                                        }
                                        if (isAllowCheckOut(tdto.getCheckInTime())) {

                                            // Both positions are passed as strings, and the result
                                            // is scaled by 1000 before the comparison with the
                                            // session radius. For example, a result of 0.15
                                            // becomes 150 and passes when the radius is 150 or
                                            // more.
                                            double distance = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + ""));
                                            if ((distance * 1000) <= radius) {

                                                JSONObject visitCheckOut = new JSONObject();

                                                try {
                                                    // The local date and time are joined as "dd-MM-yyyy
                                                    // hh:mm:ss a" and converted to UTC. The same UTC
                                                    // string becomes CheckOutTime and is the end point
                                                    // of the duration check.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar c = Calendar.getInstance();
                                                    String date = sdf.format(c.getTime());
                                                    String time = sdf1.format(c.getTime());

                                                    obj.put("VisitDate", mobileTime2);
                                                    obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                                    obj.put("ID", tdto.getID());

                                                 // The time since check-in must reach the configured
                                                 // minimum. When it is shorter, the method returns
                                                 // before anything is written, although obj already
                                                 // carries VisitDate, CheckOutTime and ID.
                                                 long diff = UIUtils.getCheckInCheckOutDifference(tdto.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time));
                                                    if(diff < setting.getVisitCheckInCheckoutDiff())
                                                    {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }
                                                    // The whole payload is nested as a string under
                                                    // visitCheckOut, which is the body stored in the
                                                    // queue below.
                                                    visitCheckOut.put("visitCheckOut", obj.toString());

                                                    Gson gson = new Gson();
                                                    // Gson maps the payload keys onto CheckInData. The
                                                    // two local IDs are then set by hand so that
                                                    // updateCheckIN can find the existing local check-in
                                                    // row for this visit.
                                                    CheckInData entity = gson.fromJson(obj.toString(), CheckInData.class);
                                                    entity.setLocalID(tdto.getLocalID());
                                                    entity.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(entity, 0);
                                                    // The key "VCO" plus the local check-in ID ties the
                                                    // queued POST to this check-in row.
                                                    db.insertInMaster("", visitCheckOut.toString(), "VCO" + tdto.getLocalID(), "POST", 126);
                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    afterCheckIN(false);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // Outside the radius, the unchanged payload is
                                                // handed to doManualCheckOutOffline instead of being
                                                // saved here.
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                doManualCheckOutOffline(obj, false);
                                            }

                                        } else {
                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                            dismiss();
                                        }

                                    }
                                }
                            } else {

                                toast("Please, Do CheckIN first");
                            }

                        } else {
                            // Taken when today's check-out lookup already returns a record or an
                            // offline check-out exists. The steps mirror the branch above but skip
                            // the offline-mode check-in test, and a JSON failure here also closes
                            // the progress bar.
                            boolean isCheckOutOffline = db.isCheckedOUTOffline(id, mobileTime2, session.getUserID());
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                if (addressData != null) {
                                    CheckInData tdto = null;
                                    if (isCheckOutOffline) {
                                        tdto = db.isCheckedOUTOfflineData(visitData.getLocalID(), mobileTime2, session.getUserID());
                                    } else {
                                        tdto = db.isCheckedOUT(visitData.getLocalID(), mobileTime2, session.getUserID());
                                    }
                                    // The check-in time read from whichever table matched decides
                                    // whether check-out is allowed now.
                                    if (isAllowCheckOut(tdto.getCheckInTime())) {

                                        double distance = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + ""));
                                        // Same scaled comparison as above: distance times 1000
                                        // must not exceed the session radius.
                                        if ((distance * 1000) <= radius) {

                                            JSONObject visitCheckOut = new JSONObject();

                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                Calendar c = Calendar.getInstance();
                                                String date = sdf.format(c.getTime());
                                                String time = sdf1.format(c.getTime());

                                                obj.put("VisitDate", mobileTime2);
                                                obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                                obj.put("ID", tdto.getID());

                                                // The same minimum-duration rule applies here.
                                                // Returning early skips the final dismiss, so the
                                                // progress bar is closed first.
                                                long diff = UIUtils.getCheckInCheckOutDifference(tdto.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time));
                                                if(diff < setting.getVisitCheckInCheckoutDiff())
                                                {
                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                    dismiss();
                                                    return;
                                                }
                                                visitCheckOut.put("visitCheckOut", obj.toString());

                                                Gson gson = new Gson();
                                                CheckInData entity = gson.fromJson(obj.toString(), CheckInData.class);
                                                entity.setLocalID(tdto.getLocalID());
                                                entity.setLocalVisitID(visitData.getLocalID());
                                                // The local row is updated first and the server
                                                // request is queued second, so the local state
                                                // reflects the check-out even before it is synced.
                                                db.updateCheckIN(entity, 0);
                                                db.insertInMaster("", visitCheckOut.toString(), "VCO" + tdto.getLocalID(), "POST", 126);
                                                UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                afterCheckIN(false);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        } else {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                            doManualCheckOutOffline(obj, false);
                                        }

                                    } else {
                                        // isAllowCheckOut rejected the stored check-in time, so
                                        // nothing is saved.
                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                        dismiss();
                                    }

                                }
                            }
                        }
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                // Closes the progress bar for every path of the local branch that did not return
                // early.
                dismiss();
            } else {
                // This route sends the payload through doCheckOutAPI. The same day key is rebuilt
                // here only to look for a pending offline check-in.
                Calendar c2 = Calendar.getInstance();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String mobileTime2 = sdf2.format(c2.getTime()) + " 00:00:00";

                // True when today's offline check-in has no check-out yet, meaning the server may
                // not have the check-in the check-out refers to.
                boolean isCheckedIn = db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), mobileTime2, session.getUserID());
                if (isCheckedIn) {
                    // The sync service is started only when online. The delayed call below runs
                    // either way.
                    if (UIUtils.isOnline(this)) {
                        Intent msgIntent = new Intent(this, SyncService.class);
                        startService(msgIntent);
                    }
                    // give the sync service time to upload the pending offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        // The fields are assigned inside the delayed task, so they reflect this
                        // call only once the 5000 ms delay has passed.
                        @Override
                        public void run() {
                            VisitThreadActivity.this.id = id;
                            VisitThreadActivity.this.lat = lat;
                            VisitThreadActivity.this.lng = lng;
                            VisitThreadActivity.this.object = obj;
                            doCheckOutAPI(obj.toString());
                        }
                    }, 5000);
                } else {
                    // Without a pending offline check-in, the API call is made immediately with
                    // the same field assignments.
                    this.id = id;
                    this.lat = lat;
                    this.lng = lng;
                    this.object = obj;
                    doCheckOutAPI(obj.toString());
                }

            }

        } catch (JSONException e) {
            // A JSON failure anywhere in building the payload abandons the check-out and closes
            // the progress bar.
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Requests approval for a check-in. LogID is sent as ID and ID as VisitID. Without a
     * connection the user only gets a toast and no request is made. On success the button, icon
     * and status text are set as for a completed check-in.
     */
    private void visitCheckInApproval(int LogID, int ID, final double Lat, final double Lng) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("VisitID", ID);
                obj.put("ID", LogID);
                obj.put("CreatedBy", session.getUserID());
                obj.put("CompanyID", session.getCompanyID());
                obj.put("Lattitude", Lat);
                obj.put("Longitude", Lng);
                showProgressbar(getString(R.string.send_checkin_approval));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckInSendApproval(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        // Three statuses are handled: Success, Error, and Invalid Token, which
                        // logs the user out. Any other status only closes the progress bar.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval", "Successfully Check-IN approval", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(result.getMessage());
                            // When check-out is disabled for visits, the button shows the
                            // checked-in label instead of the check-out label.
                            if (setting.getDisableCheckoutInVisit() == 1) {
                                btn_check_in.setText(getString(R.string.checked_in_caps));
                            } else {
                                btn_check_in.setText(getString(R.string.checkoutwithdash));
                            }
                            ivRefresh.setImageResource(R.drawable.ic_done);
                            // The time shown is the device time when the response arrives,
                            // formatted as 12-hour time with AM/PM, not a time returned by the
                            // server.
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String formatedDate = sdf.format(Calendar.getInstance().getTime());
                            txtCheckinStatus.setText("You have checked-in at " + formatedDate);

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
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Asks the server to delete the check-in with the given ID. Success is only logged to the CSV
     * log, and an Error status causes no visible change beyond closing the progress bar.
     */
    private void deleteCheck(int ID) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("ID", ID);
                showProgressbar(getString(R.string.delete_checkin));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).deleteCheckIn(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends a check-in update in which logID becomes VisitID and ID becomes ID, with status IDs 1
     * and 2. Lat and Lng are not part of the request. They are passed to verifyAddressLatLong only
     * after the server reports success.
     */
    private void updateCheckIn(final int logID, final int ID, final String Lat, final String Lng) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("VisitID", logID);
                obj.put("ID", ID);
                obj.put("CheckInCheckOutStatusID", 1);
                obj.put("StatusID", 2);
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                showProgressbar(getString(R.string.send_checkin_update));
                Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).updateCheckIn(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                        CheckInDIO result = response.body();
                        // On success the progress bar is closed before the address check runs, and
                        // closed again at the end of the callback.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            dismiss();
                            verifyAddressLatLong(Lat, Lng);
                            UIUtils.appendLogCsv("Visit Thread", "Update Check-IN", "Successfully Update Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                            // The same button rule as the approval flow applies: the checked-in
                            // label is shown when check-out is disabled, otherwise the check-out
                            // label.
                            if (setting.getDisableCheckoutInVisit() == 1) {
                                btn_check_in.setText(getString(R.string.checked_in_caps));
                            } else {
                                btn_check_in.setText(getString(R.string.checkoutwithdash));
                            }
                            ivRefresh.setImageResource(R.drawable.ic_done);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String formatedDate = sdf.format(Calendar.getInstance().getTime());
                            txtCheckinStatus.setText("You have checked-in at " + formatedDate);
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Handles two visit steps for one customer address: confirming the address's coordinates with the
     * server, and recording a check-in while offline. verifyAddressLatLong sends the visit's customer
     * and address IDs with a position through the common Retrofit service and, on a Success status,
     * writes the same change through db. insertOfflineCheckIn rules out repeat or unsynced entries for
     * today and measures the current position against the stored address. It then either writes a
     * check-in plus a timeout-queue entry, hands off to doManualCheckInOffline, or asks the user first
     * in a dialog. Both methods read visitData, session and the shared object, so those must be set
     * before either one runs.
     */

    /**
     * The string parameters shadow the double fields of the same names, so the callback stores
     * exactly the strings that were sent.
     */
    private void verifyAddressLatLong(String latitude, String longitude) {

        try {
            // Without a connection only a toast is shown and no request is made.
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng));
                Callback<SuccessResult> responseCallback = new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        final SuccessResult successResult = response.body();
                        // A response with no body, as Retrofit gives for a non-2xx reply, just
                        // clears the progress and returns.
                        if (successResult == null) {
                            dismiss();
                            return;
                        }
                        // Statuses are matched ignoring case; any status other than the three
                        // handled here falls through to dismiss with no toast.
                        if (successResult.getStatus().equalsIgnoreCase("Success")) {
                            // The coordinate strings are written through db only after the server
                            // reports success, so local data follows the server.
                            db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), latitude, longitude);
                            toast(successResult.getMessage());
                            UIUtils.appendLogCsv("Visit Thread", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                            toast(successResult.getMessage());
                        } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An Invalid Token status ends the session through
                            // session.logoutUser() instead of showing the message.
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable e) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                };
                // The request carries the user ID and token from session alongside the IDs and
                // coordinates; the callback above handles the reply.
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(), latitude, longitude, session.getUserID(), session.getTokenID()), responseCallback);
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }
    /**
     * Logs the attempt as an API failure or timeout, then applies today's duplicate checks before
     * any local write.
     */
    private void insertOfflineCheckIn(JSONObject object){
        try {
            // Must come first: the dialog listeners read VisitThreadActivity.this.object, not the
            // parameter, and from here on both refer to the same JSONObject.
            this.object = object;
            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
            if (isPlanned) {
                // A customer already at status 4 gets only the pending message; a successful
                // check-in below moves a customer at status 1 to that same status.
                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }
                // Allowed distance from the stored address, compared against the scaled result of
                // CalculationByDistance.
                int distanceInMeter = session.getRadius();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                // Day key of the form yyyy/MM/dd 00:00:00, built from the device clock with
                // Locale.US; it is the lookup key for the checks below and also the VisitDate
                // stored with the check-in.
                String dateStr = sdf.format(Calendar.getInstance().getTime()) + " 00:00:00";
                // Checks run in this order, and the first match ends the attempt with a toast: an
                // offline check-in already made today, then an online check-in already made today,
                // then an offline check-out not yet synced.
                if (db.isCheckedINOfflineFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.you_are_already_checkin_offline));
                    dismiss();
                } else if (db.isCheckedINFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.you_are_already_checkin));
                    dismiss();
                } else if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.your_offline_checkout_isnot_synced));
                    dismiss();
                } else {
                    // With no usable position nothing is stored and the progress is simply
                    // dismissed.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        // The address is looked up by intentVisitData's address local ID, while
                        // the IDs placed in the payload come from visitData.
                        AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        // A missing address row skips all four distance branches.
                        if (addressData != null) {
                            // Coordinates go in as strings: for each axis, the stored address
                            // value comes first and the current position second.
                            double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                            // Scales the result by 1000 before comparing it with the radius; for
                            // example, a result of 0.25 becomes 250, which passes with a radius of
                            // 300 and fails with 200.
                            distance *= 1000;
                            // Four cases follow from being within the radius or not and from the
                            // address being verified or not. Within the radius, verified or not,
                            // the check-in is stored at once. Outside a verified address the
                            // attempt goes to doManualCheckInOffline. Outside an unverified
                            // address the user is asked first.
                            if (distance <= distanceInMeter && addressData.getVerified()) {
                                JSONObject checkInJSONObject = new JSONObject();
                                try {
                                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar calendar = Calendar.getInstance();
                                    String strDateCurrent = sdfDate.format(calendar.getTime());
                                    String strTimeCurrent = sdfTime.format(calendar.getTime());
                                    // Adds the visit date, UTC check-in time and both IDs to the
                                    // caller's object, so any keys the caller already set travel
                                    // with them.
                                    object.put("VisitDate", dateStr);
                                    object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    object.put("CustomerID", visitData.getCustomerID());
                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                    // The payload goes in as a string under visitCheckIn, not as a
                                    // nested object, and the queue entry below stores it in that
                                    // form.
                                    checkInJSONObject.put("visitCheckIn", object.toString());
                                    // 1.Insert into CheckIn Table.
                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                    // The row is parsed by Gson from the same JSON, so the local
                                    // check-in matches the queued payload; the local visit ID is
                                    // then set from visitData.
                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                    // The returned ID links the check-in row to its queue entry,
                                    // both as the suffix of the VCI key and as a separate
                                    // argument.
                                    int ID = db.insertCheckIN(checkInData, 0);
                                    db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                    // Only a customer at status 1 moves to status 4; customers at
                                    // any other status are left unchanged.
                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    }
                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                    dismiss();
                                    // Stores the same UTC time that was put in CheckInTime,
                                    // recomputed from the same date and time strings.
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    // afterCheckIN(true) and the alarm run only after the row and
                                    // the queue entry have been written.
                                    afterCheckIN(true);
                                    UIUtils.setAlarmForFailEntry(this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismiss();
                                }
                            } else if (distance > distanceInMeter && addressData.getVerified()) {
                                dismiss();
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                // The caller's object is passed on without the VisitDate,
                                // CheckInTime or ID keys that the other branches add.
                                doManualCheckInOffline(object, true);
                            } else if (distance <= distanceInMeter && !addressData.getVerified()) {
                                JSONObject checkInJSONObject = new JSONObject();
                                try {
                                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar calendar = Calendar.getInstance();
                                    String strDateCurrent = sdfDate.format(calendar.getTime());
                                    String strTimeCurrent = sdfTime.format(calendar.getTime());
                                    object.put("VisitDate", dateStr);
                                    object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    object.put("CustomerID", visitData.getCustomerID());
                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                    checkInJSONObject.put("visitCheckIn", object.toString());
                                    // 1.Insert into CheckIn Table.
                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                    int ID = db.insertCheckIN(checkInData, 0);
                                    db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    }
                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                    dismiss();
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    afterCheckIN(true);
                                    UIUtils.setAlarmForFailEntry(this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismiss();
                                }
                            } else if (distance > distanceInMeter && !addressData.getVerified()) {
                                // Role IDs above 6 are asked to send the check-in for approval,
                                // and the payload is marked with Approval; other roles are asked
                                // to update the customer location, and it is marked with Update.
                                if (session.getRoleID() > 6) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getString(R.string.app_name));
                                    // The dialog cannot be cancelled, so the user must choose Yes
                                    // or No.
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.send_approval_for_checkin));
                                    // Runs after insertOfflineCheckIn has returned; it writes to
                                    // the shared field and uses the dateStr captured when the
                                    // dialog was built.
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            JSONObject checkInJSONObject = new JSONObject();
                                            try {
                                                SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String strDateCurrent = sdfDate.format(calendar.getTime());
                                                String strTimeCurrent = sdfTime.format(calendar.getTime());
                                                VisitThreadActivity.this.object.put("VisitDate", dateStr);
                                                VisitThreadActivity.this.object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                // The Approval flag is the only difference from the
                                                // direct check-in path, and it ends up in both the
                                                // local row and the queued payload.
                                                VisitThreadActivity.this.object.put("Approval", true);
                                                VisitThreadActivity.this.object.put("CustomerID", visitData.getCustomerID());
                                                VisitThreadActivity.this.object.put("AddressMasterID", visitData.getAddressMasterID());
                                                checkInJSONObject.put("visitCheckIn", VisitThreadActivity.this.object.toString());
                                                // 1.Insert into CheckIn Table.
                                                CheckInData checkInData = new Gson().fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int ID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                }
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                afterCheckIN(true);
                                                // VisitThreadActivity.this is needed here because
                                                // inside the listener, this refers to the listener
                                                // itself.
                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing No stores nothing and leaves the shared
                                            // payload without the new keys.
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Create the AlertDialog
                                    builder.create();
                                    builder.show();
                                } else {

                                    // For role IDs of 6 or less, the same flow runs with Update in
                                    // place of Approval.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getString(R.string.app_name));
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.update_customer_location));
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            JSONObject checkInJSONObject = new JSONObject();
                                            try {
                                                SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String strDateCurrent = sdfDate.format(calendar.getTime());
                                                String strTimeCurrent = sdfTime.format(calendar.getTime());
                                                VisitThreadActivity.this.object.put("VisitDate", dateStr);
                                                VisitThreadActivity.this.object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                VisitThreadActivity.this.object.put("Update", true);
                                                VisitThreadActivity.this.object.put("CustomerID", visitData.getCustomerID());
                                                VisitThreadActivity.this.object.put("AddressMasterID", visitData.getAddressMasterID());
                                                checkInJSONObject.put("visitCheckIn", VisitThreadActivity.this.object.toString());
                                                // 1.Insert into CheckIn Table.
                                                CheckInData checkInData = new Gson().fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int ID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                }
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                afterCheckIN(true);
                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Create the AlertDialog
                                    builder.create();
                                    builder.show();
                                }
                            }
                            // Clears the progress after whichever branch ran; a dialog shown above
                            // stays open until the user answers.
                            dismiss();
                        }
                    }
                }
                dismiss();
            }
        } catch (Exception e) {
            // Any exception not caught by the inner JSON handlers is printed and ends the attempt.
            e.printStackTrace();
        }

    }

    /*
     * Records a visit check-out while offline, and reports which parts of a visit are already stored
     * in the local database: report, picture, counter share, collection and sales order.
     * insertOfflineCheckOut acts only on planned visits. It finds today's check-in record and confirms
     * through isAllowCheckOut that it matches the session's check-in time. It then requires the
     * current fix to lie within the session radius of the customer address and a minimum gap since
     * check-in, updates the local row and queues the check-out for later sending. latitude, longitude,
     * visitData and intentVisitData must be set first, and the shared object field carries the payload
     * into both the queued request and the manual fallback.
     */

    private void insertOfflineCheckOut(JSONObject object) {

        try {
            // Stored before any check so that doManualCheckOutOffline and the Gson conversion both
            // work on the same object.
            this.object = object;

            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

                int radius = session.getRadius();

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar cal1 = Calendar.getInstance();
                // Today's date at midnight in the form yyyy/MM/dd 00:00:00, used as the key for
                // every check-in and check-out lookup below.
                String visitDate = sdf1.format(cal1.getTime()) + " 00:00:00";

                // This branch runs only when neither an online nor an offline check-out exists for
                // today; otherwise the else branch further down runs the same checks against the
                // existing record.
                if ((db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null) && !db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID())) {

                    // Without this offline-mode record the user is asked to check in first and
                    // nothing is saved.
                    if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), visitDate, session.getUserID())) {

                        boolean isCheckedOut = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID());
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData address = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                            if (address != null) {
                                // The offline check-out record is used when one exists, otherwise
                                // the offline-mode record found above.
                                CheckInData checkInData = isCheckedOut ? db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID()) : db.isCheckedOutOfflineModeData(visitData.getLocalID(), visitDate, session.getUserID());
                                // Refused with the validation toast unless the record's check-in
                                // time parses to the same instant as the session's check-in time.
                                if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                    // The coordinates are passed as strings and the result is
                                    // multiplied by 1000 before comparison with the radius; for
                                    // example a result of 0.08 becomes 80, which passes a radius
                                    // of 100 but fails a radius of 50.
                                    double distance = CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // The local date and 12-hour time with AM/PM are
                                            // joined as "dd-MM-yyyy hh:mm:ss a" and converted to
                                            // UTC by localToUTCwithSecond.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();
                                            String date = dateFormat.format(calendar.getTime());
                                            String time = timeFormat.format(calendar.getTime());
                                            // These keys are added before the Gson conversion
                                            // below, so the parsed CheckInData carries the
                                            // check-out time and server ID.
                                            this.object.put("VisitDate", visitDate);
                                            this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                            this.object.put("ID", checkInData.getID());

                                            // Check-out is refused while the gap from check-in to
                                            // now is below the configured minimum; with a minimum
                                            // of 5, a difference of 3 is refused and 5 is
                                            // accepted, in whatever unit
                                            // getCheckInCheckOutDifference returns.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                            } else {
                                                // The request body nests the whole payload as a JSON
                                                // string under visitCheckOut, not as a nested
                                                // object.
                                                jsonObject.put("visitCheckOut", this.object.toString());
                                                // The local IDs are then taken from the check-in
                                                // record and the visit, so the update targets the
                                                // existing local row.
                                                CheckInData checkOutData = new Gson().fromJson(this.object.toString(), CheckInData.class);
                                                checkOutData.setLocalID(checkInData.getLocalID());
                                                checkOutData.setLocalVisitID(visitData.getLocalID());
                                                // The local row is updated before the request is
                                                // queued, so the check-out is visible locally while
                                                // the request waits.
                                                db.updateCheckIN(checkOutData, 0);
                                                // Queued as a POST keyed by "VCO" plus the check-in
                                                // local ID, for example VCO7 for local ID 7. The
                                                // user is then told it will be sent once online, and
                                                // an alarm is scheduled.
                                                db.insertInMasterForTimeout("", jsonObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                afterCheckIN(false);
                                                // Alarm Added
                                                UIUtils.setAlarmForFailEntry(this);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Outside the radius the check-out is not refused
                                        // outright; the payload is handed to
                                        // doManualCheckOutOffline instead.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        doManualCheckOutOffline(this.object, true);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else {
                        // Reached when there is no check-out record and no offline-mode record for
                        // today.
                        toast("Please, Do CheckIN first");
                    }
                } else {
                    // Same sequence as the branch above, used when a check-out record already
                    // exists; here a JSON error also dismisses.
                    boolean isCheckedOut = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData address = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        if (address != null) {
                            CheckInData checkInData = isCheckedOut ? db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID()) : db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());

                            if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                double dis = CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;
                                if (dis <= radius) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar calendar = Calendar.getInstance();
                                        String date = dateFormat.format(calendar.getTime());
                                        String time = timeFormat.format(calendar.getTime());
                                        this.object.put("VisitDate", visitDate);
                                        this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                        this.object.put("ID", checkInData.getID());

                                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                        } else {
                                            jsonObject.put("visitCheckOut", this.object.toString());
                                            CheckInData checkOutData = new Gson().fromJson(this.object.toString(), CheckInData.class);
                                            checkOutData.setLocalID(checkInData.getLocalID());
                                            checkOutData.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkOutData, 0);
                                            db.insertInMasterForTimeout("", jsonObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                            afterCheckIN(false);
                                            // Alarm Added
                                            UIUtils.setAlarmForFailEntry(this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                } else {
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    doManualCheckOutOffline(this.object, true);
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any other exception, including one from a missing lookup result, is printed and
            // swallowed, so the user gets no message.
            e.printStackTrace();
        }

    }

    /**
     * True when at least one visit status row exists for the intent visit's local ID; a null list
     * counts as absent.
     */
    private boolean checkVisitReportPresent() {

        ArrayList<VisitStatusList> visitReportList = new ArrayList<>();
        visitReportList = db.getVisitStatus(intentVisitData.getLocalID());
        return visitReportList != null && visitReportList.size() > 0;
    }

    /**
     * Planned visits read the flag from a fresh database load by server ID, whose local variable
     * shadows the visitData field; unplanned visits read the field itself. Any nonzero flag counts
     * as present.
     */
    private boolean checkPicturePresent() {

        if (isPlanned) {
            PlannedVisitData visitData = db.getVisitDetail(intentVisitData.getID());
            return visitData.getIsPictureAvailable() != 0;

        }

        return visitData.getIsPictureAvailable() != 0;
    }

    /**
     * Present only for planned visits with a stored record whose ID is above zero; a record with
     * ID 0 counts as absent.
     */
    private boolean checkCounterSharePresent() {
        VisitCounterShare counterShareData;
        if (isPlanned) {
            counterShareData = db.getVisitCounterShareData(intentVisitData.getID());
            if (counterShareData != null && counterShareData.getID() > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same rule as the counter share check: a planned visit, a non-null record and an ID above
     * zero.
     */
    private boolean checkCollectionPresent() {
        VisitCollection collectionData;
        if (isPlanned) {
            collectionData = db.getVisitCollectionData(intentVisitData.getID());
            if (collectionData != null && collectionData.getID() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the database by server ID for planned visits; unplanned visits always report no sales
     * order.
     */
    private boolean checkSalesOrderPresent() {
        if (isPlanned) {
            return db.isSOExistForVisit(intentVisitData.getID());
        }
        return false;
    }

    /**
     * Compares the check-in time stored in the session with the given check-in time.
     * An empty value on either side is replaced by the current time; a parse error allows check-out.
     *
     * @param checkInTime check-in time
     * @return true or false to proceed further
     */
    private boolean isAllowCheckOut(String checkInTime) {
        // Starts true so that a parse failure still allows check-out.
        boolean isAllowCheckOut = true;
        // Both strings are parsed with this 24-hour pattern; two times that differ by one second
        // compare unequal and block check-out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String sessionCheckInTime = session.getCheckInTimeVisitLeadActivity();
        Date currentDate = new Date();
        Date checkInDate = new Date();
        try {
            if (sessionCheckInTime != null && sessionCheckInTime.length() > 0)
                currentDate = sdf.parse(sessionCheckInTime);
            if (checkInTime != null && checkInTime.length() > 0) {
                checkInDate = sdf.parse(checkInTime);
            }

            isAllowCheckOut = currentDate.equals(checkInDate);
        } catch (Exception e) {
            e.printStackTrace();
            isAllowCheckOut = true;
        }

        return isAllowCheckOut;
    }

    /*
     * Starts a visit check-in on the server and turns the reply into local records, prompts and
     * session updates. doCheckINAPI sends the prepared check-in body. On success it either stores the
     * check-in right away or first asks the user to request approval or update the customer location.
     * On the not-at-work-location error it offers refresh, map, manual and cancel buttons. On a
     * network failure or timeout it stores a planned visit's check-in offline under the same distance
     * and status rules. Every path shares the activity fields and the JSON object `object`, so keys
     * put on that object in one path are still there in later ones.
     */

    /**
     * Sends the check-in body s together with the session user ID and token, then branches on the
     * reply status: Success, Error or Invalid Token. A transport failure moves to the offline
     * fallback in onFailure.
     */
    private void doCheckINAPI(String s) {

        try {
            // Only this call is built here; the request body is the caller's string, not this
            // class's object field.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).
                    visitCheckIn(s, session.getUserID(), session.getTokenID());

            // The outer try below covers only building and handing off the call; the results
            // arrive later in the two callback methods.
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, final Response<CheckInDIO> response) {
                    // A missing body, as Retrofit gives for a non-2xx reply, just clears the
                    // progress and returns.
                    final CheckInDIO finalResult = response.body();
                    if (finalResult == null) {
                        dismiss();
                        return;
                    }
                    // The match ignores case, so "success" or "SUCCESS" also take this branch.
                    if (finalResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(finalResult.getMessage());
                        // Appends a CSV log row with the same source and step labels used
                        // throughout, so each user choice in this flow can be traced in one log.
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully",
                                UIUtils.getCurrentTime(), getApplicationContext());
                        // A returned CheckInCheckOutStatusID of 0 sends the user to a confirmation
                        // dialog; any other value (the else at 124) records the check-in straight
                        // away.
                        if (finalResult.getData() != null && finalResult.getData().getCheckInCheckOutStatusID() == 0) {
                            // Roles above 6 are asked to send the check-in for approval; all other
                            // roles are asked to update the customer location.
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                builder1.setTitle(getString(R.string.app_name));
                                // With cancel disabled, the back key or an outside tap cannot
                                // close the dialog, so the user must pick Yes or No and one of the
                                // two listeners always runs.
                                builder1.setCancelable(false);
                                builder1.setMessage(getString(R.string.send_approval_for_checkin));
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        // Only planned visits get a local check-in row and the
                                        // after-check-in step; for an unplanned visit, Yes only
                                        // sends the approval request below.
                                        if (isPlanned) {
                                            // Links the server's check-in record to the local
                                            // visit row before it is inserted, so the stored row
                                            // can be matched back to its visit.
                                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                            // Check-ins confirmed by the server are inserted with
                                            // flag 1, while every offline path in this method
                                            // inserts with 0.
                                            db.insertCheckIN(finalResult.getData(), 1);

                                            // A customer at status 1 moves to 4 once a check-in is
                                            // stored; the offline paths treat status 4 as a
                                            // pending check-in and refuse another.
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }

                                            // Stores the server's check-in time as a string;
                                            // appending "" turns whatever getCheckInTime returns
                                            // into a String.
                                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }

                                        // Runs for planned and unplanned visits alike, sending the
                                        // server's check-in ID with the id, lat and lng fields.
                                        visitCheckInApproval(finalResult.getData().getID(), id, lat, lng);
                                    }
                                });
                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dismiss();
                                        // No stores nothing locally and passes the ID of the
                                        // check-in the server just returned to deleteCheck.
                                        deleteCheck(finalResult.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                builder1.create();
                                builder1.show();
                            } else {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                builder1.setTitle(getString(R.string.app_name));
                                builder1.setCancelable(false);
                                // Same Yes and No handling as the approval dialog, but Yes ends in
                                // updateCheckIn instead of an approval request.
                                builder1.setMessage(getString(R.string.update_customer_location));
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                            db.insertCheckIN(finalResult.getData(), 1);
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // Uses the coordinates the server returned with the
                                        // check-in (getLattitude, spelled as it stands), not the
                                        // activity's own location fields.
                                        updateCheckIn(id, finalResult.getData().getID(), finalResult.getData().getLattitude(), finalResult.getData().getLongitude());
                                    }
                                });
                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dismiss();
                                        deleteCheck(finalResult.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                builder1.create();
                                builder1.show();
                            }
                        } else {
                            // Unlike the dialog branches, this path does not test isPlanned, so
                            // any non-zero status stores the check-in locally and moves on at
                            // once.
                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                            db.insertCheckIN(finalResult.getData(), 1);
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                            afterCheckIN(true);
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Error")) {
                        // The error text is compared in full, ignoring case; any other error
                        // message is only toasted at 285.
                        if (finalResult.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            // The four-button recovery dialog is offered only for planned visits;
                            // unplanned ones just see a toast at 282.
                            if (isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location",
                                        UIUtils.getCurrentTime(), getApplicationContext());

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                LayoutInflater inflater = VisitThreadActivity.this.getLayoutInflater();
                                // Inflating with a null root is needed because the view is handed
                                // to the dialog through setView rather than attached to a parent
                                // here.
                                View convertView = inflater.inflate(R.layout.button_layout, null);
                                builder1.setView(convertView);
                                builder1.setTitle(null);
                                builder1.setMessage(finalResult.getMessage());
                                Button btn_refresh = (Button) convertView
                                        .findViewById(R.id.btn_refresh);
                                Button btn_map = (Button) convertView
                                        .findViewById(R.id.btn_map);
                                Button btn_manual = (Button) convertView
                                        .findViewById(R.id.btn_manual);
                                Button btn_cancel = (Button) convertView
                                        .findViewById(R.id.btn_cancel);
                                // Runs while the dialog is being built, before any button is
                                // pressed, so the refresh button itself only has to close the
                                // dialog.
                                if (!isRefreshed) {
                                    calculateDistance(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Refresh",
                                            UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                // The refresh button only closes the dialog; no new check-in
                                // request is sent from here.
                                btn_refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                });
                                // Cancel closes the dialog and logs the choice; no check-in is
                                // stored.
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel",
                                                UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });
                                // Opens GoogleMapActivity with the target coordinates, chosen by
                                // visit type; visit types other than 1 and 2 open nothing but are
                                // still logged.
                                btn_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                        // Visit type 1 takes its coordinates from the stored
                                        // address of intentVisitData's address master ID.
                                        if (intentVisitData.getVisitTypeID() == 1) {
                                            // When custom tagging is 3, the map opens only for a
                                            // customer that db.isCustomerMapped accepts; otherwise
                                            // the user gets a not-mapped toast.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(intentVisitData.getCustomerID())) {

                                                    AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                                    Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                    intent.putExtra("lat", address.getLattitude());
                                                    intent.putExtra("lang", address.getLongitude());
                                                    // The coordinates come from intentVisitData's
                                                    // address, but the CustomerID and AddressMasterID
                                                    // extras come from visitData, so both objects must
                                                    // describe the same visit.
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }
                                            } else {

                                                AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                                Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                intent.putExtra("lat", address.getLattitude());
                                                intent.putExtra("lang", address.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);

                                            }
                                        } else if (intentVisitData.getVisitTypeID() == 2) {
                                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                            intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        // Logged after the branch, so a Map tap is recorded even
                                        // when no map was opened.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map",
                                                UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });
                                // Manual check-in puts two status keys on the shared object, then
                                // sends it online or, with no connection, stores it for later
                                // sync.
                                btn_manual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();

                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN",
                                                    UIUtils.getCurrentTime(), getApplicationContext());
                                            // Both keys go on before the connection test, so the
                                            // online doManualCheckIN payload and the offline
                                            // stored payload both carry them.
                                            object.put("CheckInCheckOutStatusID", 1);
                                            object.put("StatusID", 2);
                                            if (UIUtils.isOnline(VisitThreadActivity.this)) {
                                                // The online manual request uses the whole shared
                                                // object as it stands, including any keys left by
                                                // earlier paths.
                                                doManualCheckIN(object.toString());
                                            } else {
                                                // No connection: store the manual check-in locally for later sync
                                                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                Date todayDate = Calendar.getInstance().getTime();
                                                // Any time today becomes today's date in yyyy/MM/dd
                                                // form followed by a fixed 00:00:00, so all
                                                // check-ins from one day share the same VisitDate.
                                                String visitDate = currentDate.format(todayDate) + " " + "00:00:00";
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    // A customer already at status 4 stops the offline
                                                    // manual check-in before anything is written.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }
                                                    // Locale.US keeps ASCII digits and English AM/PM
                                                    // markers whatever the device locale; hh with a
                                                    // gives 12-hour time without seconds, e.g. 03:07 PM.
                                                    SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date currentDate1 = Calendar.getInstance().getTime();
                                                    String finalDate = currentDateFormat.format(currentDate1);
                                                    String finalTime = timeFormat.format(currentDate1);
                                                    object.put("VisitDate", visitDate);
                                                    // The local date and time string, for example
                                                    // "dd-MM-yyyy 03:07 PM", is converted by
                                                    // UIUtils.localToUTC before storing; the session
                                                    // gets the same converted value at 264.
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // Marks the payload as a manual check-in with no
                                                    // manual check-out and zero for both manual status
                                                    // IDs.
                                                    object.put("VisitManualCheckIn", 1);
                                                    object.put("VisitManualCheckOut", 0);
                                                    object.put("ManualCheckInStatusID", 0);
                                                    object.put("ManualCheckOutStatusID", 0);
                                                    // The payload is stored as a string value, not a
                                                    // nested object, e.g.
                                                    // {"visitCheckIn":"{\"CustomerID\":...}"}, so
                                                    // whatever reads it must parse it twice.
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    // Gson maps matching keys of the JSON text onto
                                                    // CheckInData fields and, by default, ignores keys
                                                    // with no matching field.
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    // The ID returned for the new row is reused in the
                                                    // "VCI" key below, tying the queued request to this
                                                    // local check-in.
                                                    int ID = db.insertCheckIN(data, 0);
                                                    // Unlike the timeout paths, this manual offline
                                                    // entry uses insertInMaster and sets no fail-entry
                                                    // alarm afterwards.
                                                    db.insertInMaster("", jsonObject.toString(), "VCI" + ID, "POST", 142);
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button",
                                                            "No Internet: visit Check-IN has been saved in Offline",
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    // The user is told the check-in was saved, the
                                                    // progress is closed, and then the session time and
                                                    // afterCheckIN(true) are updated, the same as after
                                                    // an online success.
                                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }


                                    }
                                });
                                builder1.create();
                                // show() both creates and displays the dialog, and its return
                                // value is kept in alert so the button listeners can close it.
                                alert = builder1.show();

                            } else {
                                // Unplanned visits get only this fixed toast, with no recovery
                                // options.
                                toast("You are not at work location");
                            }
                        } else {
                            toast(finalResult.getMessage());
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every branch, including right after a dialog is shown, because
                    // show() returns at once without waiting for the user's choice.
                    dismiss();
                }


                // A failed or timed-out request falls back to an offline check-in, but only for a
                // visit found by checkVisitThere and marked as planned.
                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    // On failure or timeout, try to save the check-in offline for a planned visit
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT",
                                UIUtils.getCurrentTime(), getApplicationContext());
                        // If no visit matches intentId, nothing is stored and the user is only
                        // asked to try again.
                        if (db.checkVisitThere(intentId)) {
                            if (isPlanned) {
                                // A customer already at status 4 blocks another offline check-in,
                                // the same rule used in the manual path.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                }
                                // Read here and compared below against a distance scaled by 1000.
                                int radius = session.getRadius();
                                SimpleDateFormat currentDateF = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Date todayDateD = Calendar.getInstance().getTime();
                                // Built the same way as in the manual path, so the duplicate
                                // checks below and the stored VisitDate use the same midnight
                                // timestamp.
                                String visitDate = currentDateF.format(todayDateD) + " " + "00:00:00";
                                // The three guards run in order: an unsynced offline check-in,
                                // then an existing check-in, then an unsynced offline check-out
                                // for the same id, day and user. The first one that matches toasts
                                // and stops.
                                if (db.isCheckedINOffline(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.you_are_already_checkin_offline));
                                    dismiss();
                                } else if (db.isCheckedIN(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.you_are_already_checkin));
                                    dismiss();
                                } else if (db.isCheckedOutOfflineMode(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.your_offline_checkout_isnot_synced));
                                    dismiss();

                                } else {
                                    // Nothing is stored when the coordinates are rejected, and
                                    // only the dismiss at 506 runs.
                                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        // A null address skips every distance branch and leaves
                                        // only the dismisses.
                                        AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                        if (address != null) {
                                            // The helper's result is multiplied by 1000 before it
                                            // is compared with radius; for example, a result of
                                            // 0.25 becomes 250, which passes a radius of 300 and
                                            // fails a radius of 200.
                                            double distance = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000;
                                            // Four cases follow from inside or outside the radius
                                            // and whether the address is verified; only
                                            // outside-and-verified skips storing here and goes to
                                            // the manual offline flow.
                                            if ((distance <= radius) && address.getVerified()) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date todayDate = Calendar.getInstance().getTime();
                                                    String finalDate = currentDate.format(todayDate);
                                                    String finalTime = timeFormat.format(todayDate);
                                                    object.put("VisitDate", visitDate);
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // Same double-encoded wrapper as the manual path:
                                                    // the check-in JSON is stored as a string under
                                                    // visitCheckIn.
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    int ID = db.insertCheckIN(data, 0);
                                                    // Timeout entries also record the local check-in ID,
                                                    // the intent visit's local ID and a table label,
                                                    // which the manual path's insertInMaster call does
                                                    // not pass.
                                                    db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                    // Set only after the entry and the session time are
                                                    // saved, so the alarm fires on data that already
                                                    // exists.
                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else if ((distance > radius) && address.getVerified()) {
                                                dismiss();
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location",
                                                        UIUtils.getCurrentTime(), getApplicationContext());
                                                doManualCheckInOffline(object, true);

                                            } else if ((distance <= radius) && !address.getVerified()) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date todayDate = Calendar.getInstance().getTime();
                                                    String finalDate = currentDate.format(todayDate);
                                                    String finalTime = timeFormat.format(todayDate);
                                                    object.put("VisitDate", visitDate);
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    int ID = db.insertCheckIN(data, 0);

                                                    db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + ID,
                                                            "POST", 126, ID, intentVisitData.getLocalID(),
                                                            "VISIT_CHECKIN_CHECKOUT");
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else if ((distance > radius) && !address.getVerified()) {
                                                if (session.getRoleID() > 6) {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                                    builder1.setTitle(getString(R.string.app_name));
                                                    builder1.setCancelable(false);
                                                    builder1.setMessage(getString(R.string.send_approval_for_checkin));
                                                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            JSONObject jsonObject1 = new JSONObject();
                                                            try {
                                                                String finalDate;
                                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Date todayDate = Calendar.getInstance().getTime();
                                                                finalDate = currentDate.format(todayDate);
                                                                String finalTime = timeFormat.format(todayDate);
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                                // The only difference from the plain offline payload
                                                                // is the Approval flag, which stays on the shared
                                                                // object afterwards.
                                                                object.put("Approval", true);
                                                                object.put("CustomerID", visitData.getCustomerID());
                                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObject1.put("visitCheckIn", object.toString());
                                                                CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                data.setLocalVisitID(visitData.getLocalID());
                                                                int ID = db.insertCheckIN(data, 0);
                                                                db.insertInMasterForTimeout("", jsonObject1.toString(), "VCI" + ID,
                                                                        "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                                        UIUtils.getCurrentTime(), getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                                    builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Choosing No here stores nothing and sends no
                                                            // delete, unlike the online dialogs, which call
                                                            // deleteCheck.
                                                            dismiss();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    builder1.create();
                                                    // show() does not block, so the dismiss at 501 runs
                                                    // as soon as this dialog appears.
                                                    builder1.show();
                                                } else {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                                    builder1.setTitle(getString(R.string.app_name));
                                                    builder1.setCancelable(false);
                                                    builder1.setMessage(getString(R.string.update_customer_location));
                                                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            JSONObject jsonObject12 = new JSONObject();
                                                            try {
                                                                String finalDate;
                                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Date todayDate = Calendar.getInstance().getTime();
                                                                finalDate = currentDate.format(todayDate);
                                                                String finalTime = timeFormat.format(todayDate);
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                                // Marks the stored payload with an Update flag in
                                                                // place of the Approval flag used for roles above 6.
                                                                object.put("Update", true);
                                                                object.put("CustomerID", visitData.getCustomerID());
                                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObject12.put("visitCheckIn", object.toString());
                                                                CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                data.setLocalVisitID(visitData.getLocalID());
                                                                int ID = db.insertCheckIN(data, 0);

                                                                db.insertInMasterForTimeout("", jsonObject12.toString(), "VCI" + ID,
                                                                        "POST", 126, ID, intentVisitData.getLocalID(),
                                                                        "VISIT_CHECKIN_CHECKOUT");
                                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                                    builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dismiss();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    builder1.create();
                                                    builder1.show();
                                                }
                                            }
                                            // Reached after every distance branch whenever an
                                            // address was found, including the ones that already
                                            // dismissed.
                                            dismiss();

                                        }
                                    }
                                }
                                dismiss();
                            }
                        } else {
                            // Reached only when no visit matches intentId; planned visits that do
                            // match never reach this toast.
                            toast("Connection timeout. Please try again");
                        }
                    } catch (Exception ex) {
                        // Any exception in the fallback closes the progress, so a failed offline
                        // save leaves no spinner behind.
                        ex.printStackTrace();
                        dismiss();
                    }
                }


            });

        } catch (Exception e) {
            // Catches failures while the call is being built or handed to
            // RetrofitAPICommons.enqueue, and closes the progress so the screen is not left
            // waiting.
            e.printStackTrace();
            dismiss();

        }


    }

    /*
     * Sends a visit check-out request and acts on the server's answer, using visit and location state
     * kept in the activity's fields. On success for a planned visit it stores the returned check-in
     * record, then reads the advance settings to decide whether to close the screen. When the server
     * reports that the user is away from the work location, a dialog offers refresh, a map, manual
     * check-out and cancel. Manual check-out either calls doManualCheckOUT when online or writes the
     * check-out locally and queues it for later sending. When the call itself fails, it falls back to
     * an offline check-out if a check-in record exists and the current fix lies within the session
     * radius; otherwise it hands off to doManualCheckOutOffline. visitData, intentVisitData and the
     * coordinates must be set before doCheckOutAPI runs, because every branch reads them.
     */

    /**
     * Takes the check-out request as a JSON string and sends it with the session user and token
     * IDs. The answer is handled asynchronously by the callback below, so this method returns
     * before any branch runs.
     */
    private void doCheckOutAPI(String request) {
        try {
            // Only errors raised while building or enqueuing the call reach the outer catch;
            // exceptions inside the callbacks happen later and are not caught there.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(getApplicationContext()).visitCheckOut(request, session.getUserID(),session.getTokenID()),
                    new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                            CheckInDIO checkInDIO = response.body();
                            if (checkInDIO == null) {
                                dismiss();
                                return;
                            }
                            // Status is matched ignoring case, so SUCCESS and success both take
                            // this branch; a status matching none of the three checks reaches only
                            // the final dismiss.
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                if (isPlanned) {
                                    dismiss();
                                    // The server data is tied to the local visit row before
                                    // insertCheckIN stores it with flag 1, whereas the offline
                                    // paths below use updateCheckIN with flag 0.
                                    checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                    Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                    session.setCheckInTimeVisitLeadActivity(""+checkInDIO.getData().getCheckInTime());
                                    afterCheckIN(false);
                                    UIUtils.appendLogCsv("Visit Thread","doCheckOUT","You are Checked-OUT successfully",UIUtils.getCurrentTime(),getApplicationContext());
                                }
                                // The server message is toasted on success for both planned and
                                // unplanned visits.
                                toast(checkInDIO.getMessage());

                                // getCloseVisitUpon picks when the screen closes. Value 1 closes
                                // at once; 2 closes only if getVisitStatus has an entry for this
                                // visit; 5 closes only if an outcome of that entry counts as
                                // closing. Null settings or any other value leave the screen open.
                                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                                    finish();
                                } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                                    if (visitStatusList != null && visitStatusList.size() > 0) {
                                        finish();
                                    }
                                } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                                    if (visitStatusList != null && visitStatusList.size() > 0) {
                                        // Only the first status entry is examined.
                                        VisitStatusList visitStatusLists = visitStatusList.get(0);
                                        // Outcome IDs are tried in order one to five, and the
                                        // first positive ID that isVisitOutcomeIsClose accepts
                                        // closes the screen. For IDs 0, 7, 3: the first is skipped
                                        // because 0 is not positive, 7 is checked next, and 3 only
                                        // if 7 is not a closing outcome.
                                        if (visitStatusLists.getVisitOutcomeID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcomeID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome2ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome2ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome3ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome3ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome4ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome4ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome5ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome5ID())) {
                                            finish();
                                        }
                                    }
                                }
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                // Only this exact server text, ignoring case, opens the recovery
                                // dialog; any other error text is just toasted in the else below.
                                if (checkInDIO.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread","doCheckOUT","You are not at work location, please refresh location",UIUtils.getCurrentTime(),getApplicationContext());

                                        // Dialog offering refresh, map, manual check-out and cancel
                                        AlertDialog.Builder adb = new AlertDialog.Builder(VisitThreadActivity.this);
                                        // Inflating with a null parent means the root layout
                                        // parameters of the inflated view are not applied; the
                                        // builder places the view inside the dialog.
                                        View dialogView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                        adb.setView(dialogView);
                                        adb.setTitle(null);
                                        adb.setMessage(checkInDIO.getMessage());

                                        Button refreshButton = (Button) dialogView.findViewById(R.id.btn_refresh);
                                        Button mapButton = (Button) dialogView.findViewById(R.id.btn_map);
                                        Button manualCheckInButton = (Button) dialogView.findViewById(R.id.btn_manual);
                                        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

                                        // The manual button is relabelled for check-out, and its
                                        // listener below performs a manual check-out rather than a
                                        // check-in.
                                        manualCheckInButton.setText("Manual Check-OUT");

                                        // The distance recalculation runs when the dialog is
                                        // built, not in the refresh listener, and only while
                                        // isRefreshed is false.
                                        if (!isRefreshed) {
                                            calculateDistance(false);
                                            UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Refresh",UIUtils.getCurrentTime(),getApplicationContext());
                                        }
                                        // Refresh only closes the dialog; no request is resent
                                        // from here.
                                        refreshButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                            }
                                        });

                                        cancelButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                                UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Cancel",UIUtils.getCurrentTime(),getApplicationContext());
                                            }
                                        });

                                        // Opens GoogleMapActivity with the visit location under
                                        // the extras lat and lang. Visit type 1 reads the address
                                        // of intentVisitData and adds the customer and address
                                        // master IDs; type 2 uses the temporary customer
                                        // coordinates without those IDs; any other type opens
                                        // nothing but is still logged.
                                        mapButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                                if (intentVisitData.getVisitTypeID() == 1) {
                                                    // With custom tagging setting 3, the map opens only
                                                    // for a customer that isCustomerMapped accepts;
                                                    // otherwise the not-mapped message is toasted. Every
                                                    // other setting value opens the map directly.
                                                    if (setting.getCustomTagging() == 3) {

                                                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                                                            AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", addressData.getLattitude());
                                                            intent.putExtra("lang", addressData.getLongitude());
                                                            intent.putExtra("CustomerID", visitData.getCustomerID());
                                                            intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                            startActivity(intent);


                                                        } else {
                                                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                        }
                                                    } else {
                                                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                        Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                        intent.putExtra("lat", addressData.getLattitude());
                                                        intent.putExtra("lang", addressData.getLongitude());
                                                        intent.putExtra("CustomerID", visitData.getCustomerID());
                                                        intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                        startActivity(intent);


                                                    }
                                                } else if (intentVisitData.getVisitTypeID() == 2) {
                                                    Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                    intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                                    intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                                    startActivity(intent);
                                                }
                                                UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Map",UIUtils.getCurrentTime(),getApplicationContext());
                                            }
                                        });

                                        // Manual check-out. Online, it hands the shared payload to
                                        // doManualCheckOUT. Offline, it fills the payload from the
                                        // stored check-in record, enforces the minimum gap, and
                                        // saves the check-out locally for later sending.
                                        manualCheckInButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();

                                                try {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                                                    // These two status fields are put before the online
                                                    // test, so they are part of the payload on both the
                                                    // online and offline routes.
                                                    object.put("CheckInCheckOutStatusID", 1);
                                                    object.put("StatusID", 2);
                                                    if (UIUtils.isOnline(VisitThreadActivity.this)) {
                                                        doManualCheckOUT(object.toString());

                                                    } else {
                                                        // No network: store the manual check-out for later sync
                                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());

                                                        // The visit-date key is today's date in the form
                                                        // yyyy/MM/dd followed by 00:00:00. The record comes
                                                        // from isCheckedOUTOfflineData when
                                                        // isCheckedOUTOffline reports an offline entry for
                                                        // intentId, otherwise from isCheckedOUT; both are
                                                        // keyed by the visit's local ID.
                                                        CheckInData checkedOutData;
                                                        if (db.isCheckedOUTOffline(intentId, visitDate + " " + "00:00:00", session.getUserID())) {
                                                            checkedOutData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        } else {
                                                            checkedOutData = db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        }

                                                        final JSONObject object1 = new JSONObject();
                                                        try {
                                                            // Locale.US keeps the digits and the AM or PM marker
                                                            // in English, so the combined text has the form
                                                            // dd-MM-yyyy hh:mm:ss a, ending for example in
                                                            // 02:15:09 PM, before localToUTCwithSecond converts
                                                            // it.
                                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                            Calendar cal = Calendar.getInstance();
                                                            final String dt = sdf.format(cal.getTime());
                                                            final String tm = sdf2.format(cal.getTime());
                                                            object.put("VisitDate", visitDate + " " + "00:00:00");
                                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                            // ID and the manual check-in fields are copied from
                                                            // the stored check-in record, so the check-out
                                                            // payload refers to that record.
                                                            object.put("ID", checkedOutData.getID());
                                                            object.put("VisitManualCheckIn", checkedOutData.getVisitManualCheckIn());
                                                            object.put("ManualCheckInStatusID", checkedOutData.getManualCheckInStatusID());
                                                            object.put("VisitManualCheckOut", 1);
                                                            // Role IDs below 7 always get status 2. From 7 up,
                                                            // the status is 1 only when the manual check-in
                                                            // approval setting is 1, otherwise 2. Role 8 with
                                                            // approval 1 gives 1; role 3 gives 2 whatever the
                                                            // setting.
                                                            int roleID = session.getRoleID();
                                                            if (roleID < 7) {
                                                                object.put("ManualCheckOutStatusID", 2);
                                                            } else {
                                                                if (setting.getVisitManualCheckInApproval() == 1) {
                                                                    object.put("ManualCheckOutStatusID", 1);
                                                                } else {
                                                                    object.put("ManualCheckOutStatusID", 2);
                                                                }
                                                            }

                                                            // The gap between the stored check-in time and now
                                                            // must reach the configured minimum. The test is
                                                            // strict, so a gap of 4 against a setting of 10 is
                                                            // refused, while a gap of exactly 10 is allowed.
                                                            if (UIUtils.getCheckInCheckOutDifference(checkedOutData.getCheckInTime(), UIUtils.localToUTCwithSecond(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                dismiss();

                                                            } else {
                                                                // The payload is nested as a string under
                                                                // visitCheckOut, so the queued body carries it as
                                                                // text, not as a JSON object.
                                                                object1.put("visitCheckOut", object.toString());
                                                                Gson gson = new Gson();
                                                                // Gson maps the payload keys onto matching
                                                                // CheckInData fields; the payload built here has no
                                                                // local ID keys, so both local IDs are set
                                                                // afterwards before updateCheckIN runs with flag 0.
                                                                CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
                                                                checkInData.setLocalID(checkedOutData.getLocalID());
                                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData, 0);
                                                                // The queue key joins the prefix VCO with the
                                                                // check-in's local ID, so local ID 15 gives VCO15;
                                                                // the method POST and the value 142 are passed
                                                                // through as given.
                                                                db.insertInMaster("", object1.toString(), "VCO" + checkedOutData.getLocalID(), "POST", 142);
                                                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                                                toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                                                // afterCheckIN(false) is called only after the
                                                                // check-out is stored; the refused branch above
                                                                // calls dismiss instead.
                                                                afterCheckIN(false);
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        adb.create();
                                        // show creates and displays the dialog; keeping the result
                                        // lets the listeners above dismiss it.
                                        alert = adb.show();

                                    } else {
                                        // Unplanned visits get a short message with no recovery
                                        // options.
                                        toast("You are not at work location");
                                    }
                                } else {
                                    toast(checkInDIO.getMessage());
                                }
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session through logoutUser, and no
                                // other action is taken for it.
                                session.logoutUser();
                            }
                            // Runs after every status, including unmatched ones, so dismiss always
                            // follows the response, even when a branch above already called it.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                            try {
                                if (db.checkVisitThere(intentId)) {
                                    if (isPlanned) {
                                        // API failed: fall back to an offline check-out when within the radius
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        // The session radius is compared with the distance to the
                                        // visit address after that distance is multiplied by 1000.
                                        int radius = session.getRadius();
                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                                        // If isCheckedOUT finds a record for the visit, or
                                        // isCheckedOUTOffline reports one for id, this block runs;
                                        // otherwise isCheckedOutOfflineMode decides below, and
                                        // when neither holds the user is asked to check in first.
                                        if (db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID()) != null || db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID())) {
                                            boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID());
                                            // Without an accepted fix or a stored address, nothing
                                            // is saved and no message is shown; only the final
                                            // dismiss runs.
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                if (addressData != null) {
                                                    CheckInData checkInData = null;
                                                    // The record source follows the same offline-first
                                                    // choice as the manual path, keyed by the visit's
                                                    // local ID.
                                                    if (isCheckedOUTOffline) {
                                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                    } else {
                                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                    }

                                                    // isAllowCheckOut screens the check-in time before
                                                    // any distance is computed; a refusal toasts
                                                    // CHECKOUT_VALIDATION_MESSAGE and dismisses.
                                                    if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                                        // Arguments run address latitude, current latitude,
                                                        // address longitude, current longitude, with the
                                                        // doubles turned into strings by concatenation. A
                                                        // result of 0.045 becomes 45 and passes a radius of
                                                        // 50, while 0.06 becomes 60 and goes to
                                                        // doManualCheckOutOffline.
                                                        double latt = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "") * 1000;
                                                        if (latt <= radius) {
                                                            // This local object hides the field of the same
                                                            // name: the payload fields go into
                                                            // VisitThreadActivity.this.object, and this local
                                                            // only wraps the field's string under visitCheckOut.
                                                            final JSONObject object = new JSONObject();
                                                            try {
                                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar cal = Calendar.getInstance();
                                                                final String dt = sdf.format(cal.getTime());
                                                                final String tm = sdf2.format(cal.getTime());
                                                                VisitThreadActivity.this.object.put("VisitDate", visitDate + " " + "00:00:00");
                                                                VisitThreadActivity.this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                                VisitThreadActivity.this.object.put("ID", checkInData.getID());

                                                                // Same strict minimum-gap rule as the manual path;
                                                                // the return skips the final dismiss, which is why
                                                                // dismiss is called here first.
                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {

                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                    dismiss();

                                                                    return;
                                                                } else {
                                                                    object.put("visitCheckOut", VisitThreadActivity.this.object.toString());
                                                                    Gson gson = new Gson();
                                                                    CheckInData checkInData1 = gson.fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                                    checkInData1.setLocalID(checkInData.getLocalID());
                                                                    checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                    db.updateCheckIN(checkInData1, 0);
                                                                    // The wrapped payload is queued with key VCO plus
                                                                    // the check-in local ID, the value 126, the check-in
                                                                    // local ID, the visit's local ID and the tag
                                                                    // VISIT_CHECKIN_CHECKOUT.
                                                                    db.insertInMasterForTimeout("", object.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),
                                                                            intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    afterCheckIN(false);
                                                                    // setAlarmForFailEntry is called only after the
                                                                    // entry has been stored and queued.
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        } else {
                                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                            // Outside the radius, the shared field payload is
                                                            // passed to doManualCheckOutOffline with true, and
                                                            // nothing is stored here.
                                                            doManualCheckOutOffline(object, true);
                                                        }
                                                    } else {
                                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                                        dismiss();
                                                    }
                                                }
                                            }
                                        } else {
                                            // Reached when no record was found above;
                                            // isCheckedOutOfflineMode must report an entry for id,
                                            // otherwise the user is told to check in first.
                                            if (db.isCheckedOutOfflineMode(id, visitDate + " " + "00:00:00", session.getUserID())) {
                                                boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID());
                                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                    if (addressData != null) {
                                                        CheckInData checkInData = null;
                                                        if (isCheckedOUTOffline) {
                                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        } else {
                                                            checkInData = db.isCheckedOutOfflineModeData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        }

                                                        if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                                            double latt = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "") * 1000;
                                                            if (latt <= radius) {
                                                                // No local named object exists in this branch, so
                                                                // object is the field: the payload goes into the
                                                                // field, and object1 is the wrapper that gets
                                                                // queued.
                                                                final JSONObject object1 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar cal = Calendar.getInstance();
                                                                    final String dt = sdf.format(cal.getTime());
                                                                    final String tm = sdf2.format(cal.getTime());
                                                                    VisitThreadActivity.this.object.put("VisitDate", visitDate + " " + "00:00:00");
                                                                    VisitThreadActivity.this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                                    VisitThreadActivity.this.object.put("ID", checkInData.getID());

                                                                    if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTC(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {

                                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                        dismiss();

                                                                        return;
                                                                    } else {
                                                                        object1.put("visitCheckOut", object.toString());
                                                                        Gson gson = new Gson();
                                                                        CheckInData checkInData1 = gson.fromJson(object.toString(), CheckInData.class);
                                                                        checkInData1.setLocalID(checkInData.getLocalID());
                                                                        checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                        db.updateCheckIN(checkInData1, 0);
                                                                        db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),
                                                                                intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                        afterCheckIN(false);
                                                                        UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                                doManualCheckOutOffline(object, true);
                                                            }
                                                        } else {
                                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            } else {
                                                toast(getString(R.string.plz_do_checkin_first));
                                            }
                                        }
                                    }
                                } else {
                                    // The visit is not known to checkVisitThere, so no offline
                                    // save is tried.
                                    toast("Connection timeout. Please try again.");
                                }
                                // Runs after every fallback outcome except the two early returns,
                                // which call dismiss themselves.
                                dismiss();

                            } catch (Exception e) {
                                dismiss();
                            }
                        }
                    });



        } catch (Exception e) {
            // Errors while setting up the call are printed and dismiss runs here, because no
            // callback will follow.
            e.printStackTrace();
            dismiss();
        }

    }

    /*
     * Sends manual visit check-ins and check-outs to the server and, when the request fails, builds
     * the same record locally and queues it for later sending. Both methods show a progress bar and
     * enqueue a Retrofit call carrying the caller's JSON plus the session's user and token IDs. They
     * then branch on the response status text: "Success" stores the returned data against the current
     * visit's local ID and calls afterCheckIN, "Error" shows the message, and "Invalid Token" logs the
     * user out. On failure they fill the shared object field with status and time values, convert it
     * to CheckInData with Gson, and pass it to insertInMasterForTimeout. visitData and intentVisitData
     * must be assigned before either method runs, because both callbacks read their IDs.
     */

    /**
     * The JSON string is used only for the online call; the offline path ignores it and rebuilds
     * the record from visitData and the current time.
     */
    private void doManualCheckIN(String jsonData) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(getApplicationContext()).manualVisitCheckIn(jsonData,
                            session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {

                            // Status values other than the three matched strings fall through to
                            // the final dismiss with no message shown.
                            CheckInDIO checkInDIO = response.body();
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                toast(checkInDIO.getMessage());
                                // The local visit ID is set on the returned data before it is
                                // written with flag 1, the offline path using flag 0, so the row
                                // stays linked to this visit.
                                checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                db.insertCheckIN(checkInDIO.getData(), 1);
                                // A customer at status 1 is moved to status 4 on check-in; the
                                // offline path checks for that same status 4 before allowing a new
                                // check-in.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()))
                                        == 1) {
                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                }
                                // Saves the server's check-in time as a string for the session,
                                // then hands over with true; both check-out paths pass false.
                                session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                afterCheckIN(true);
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                toast(checkInDIO.getMessage());
                                dismiss();
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {

                            try {

                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN",
                                        UIUtils.getCurrentTime(), getApplicationContext());
                                // Both offline paths mark the record with CheckInCheckOutStatusID
                                // 1 and StatusID 2 before the time fields are added.
                                object.put("CheckInCheckOutStatusID", 1);
                                object.put("StatusID", 2);

                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData
                                        .getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                } else {
                                    // Visit date is today's local date in year/month/day order
                                    // with a fixed midnight time, the same form the check-out path
                                    // builds for its lookups.
                                    String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                                            .format(Calendar.getInstance().getTime()) + " 00:00:00";
                                    JSONObject objMain = new JSONObject();
                                    try {
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        // Date and time are formatted separately and joined with a
                                        // space for localToUTC, giving dd-MM-yyyy hh:mm a with
                                        // minutes only; the check-out path adds seconds and uses
                                        // localToUTCwithSecond.
                                        String date = sdf1.format(c1.getTime()), time = sdf2.format(c1.getTime());

                                        object.put("VisitDate", visitDate);
                                        object.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        object.put("CustomerID", visitData.getCustomerID());
                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                        object.put("VisitManualCheckIn", 1);
                                        object.put("VisitManualCheckOut", 0);

                                        // Roles below 7 always get status 2; roles of 7 and above
                                        // get 1 only when the manual check-in approval setting is
                                        // 1, otherwise 2. For example, role 8 with approval 1
                                        // gives 1, and role 5 gives 2 whatever the setting.
                                        if (session.getRoleID() < 7)
                                            object.put("ManualCheckInStatusID", 2);
                                        else if (setting.getVisitManualCheckInApproval() == 1)
                                            object.put("ManualCheckInStatusID", 1);
                                        else object.put("ManualCheckInStatusID", 2);

                                        object.put("ManualCheckOutStatusID", 0);
                                        // The wrapper carries the record as a nested string under
                                        // visitCheckIn, not as a JSON object.
                                        objMain.put("visitCheckIn", object.toString());

                                        // Gson maps the same keys onto CheckInData, so the stored
                                        // row matches what will be sent; the ID returned by
                                        // insertCheckIN names the queued request, for example 12
                                        // gives the key VCI12.
                                        final CheckInData checkIN = new Gson().fromJson(object.toString(), CheckInData.class);
                                        checkIN.setLocalVisitID(visitData.getLocalID());
                                        int customercheckINID = db.insertCheckIN(checkIN, 0);

                                        // queue the check-in so it is sent once the connection is back
                                        db.insertInMasterForTimeout("", objMain.toString(),
                                                "VCI" + customercheckINID, "POST", 142,
                                                customercheckINID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                        // Repeats the status 1 to 4 step of the online path, so
                                        // the customer ends in the same state whether or not the
                                        // request reached the server.
                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button",
                                                "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(),
                                                getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                                        dismiss();
                                        // The session receives the same UTC string that was queued
                                        // as CheckInTime.
                                        session.setCheckInTimeVisitLeadActivity(""
                                                + UIUtils.localToUTC(date + " " + time));
                                        afterCheckIN(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    // do manual check out
    private void doManualCheckOUT(String jsonData) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .manualVisitCheckOut(
                                    jsonData, session.getUserID(),
                                    session.getTokenID()),
                   new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {

                            CheckInDIO checkInDIO = response.body();
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                toast(checkInDIO.getMessage());
                                checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                db.insertCheckIN(checkInDIO.getData(), 1);
                                // Check-out success stores the returned data with flag 1 but,
                                // unlike check-in, leaves the customer status unchanged.
                                afterCheckIN(false);
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                toast(checkInDIO.getMessage());
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {

                            try {
                                // Clicked on Manual Check-OUT
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline",
                                        "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                object.put("CheckInCheckOutStatusID", 1);
                                object.put("StatusID", 2);

                                // Same midnight date string as the check-in path, so the lookups
                                // below match records stored under that date.
                                String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                                        .format(Calendar.getInstance().getTime()) + " 00:00:00";

                                CheckInData checkInData1 = new CheckInData();
                                // When isCheckedOUTOffline reports true for intentId, the record
                                // comes from isCheckedOUTOfflineData, otherwise from isCheckedOUT;
                                // both take the visit local ID, today's date string and the user
                                // ID.
                                if (db.isCheckedOUTOffline(intentId, visitDate, session.getUserID()))
                                    checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID()
                                            , visitDate, session.getUserID());
                                else
                                    checkInData1 = db.isCheckedOUT(visitData.getLocalID(),
                                            visitDate, session.getUserID());

                                JSONObject objMain = new JSONObject();
                                try {
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    Calendar c1 = Calendar.getInstance();
                                    String date = sdf1.format(c1.getTime());
                                    String time = sdf2.format(c1.getTime());

                                    object.put("VisitDate", visitDate);
                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                    // ID and the manual check-in fields are copied from the found
                                    // record, so the queued check-out refers to the same check-in.
                                    object.put("ID", checkInData1.getID());
                                    object.put("VisitManualCheckIn", checkInData1.getVisitManualCheckIn());
                                    object.put("ManualCheckInStatusID", checkInData1.getManualCheckInStatusID());
                                    object.put("VisitManualCheckOut", 1);

                                    // Same role and approval rule as check-in, applied here to
                                    // ManualCheckOutStatusID.
                                    if (session.getRoleID() < 7) {
                                        object.put("ManualCheckOutStatusID", 2);
                                    } else {
                                        if (setting.getVisitManualCheckInApproval() == 1) {
                                            object.put("ManualCheckOutStatusID", 1);
                                        } else {
                                            object.put("ManualCheckOutStatusID", 2);
                                        }
                                    }
                                    // Compares the stored check-in time with now, both as UTC
                                    // strings; for example, a difference of 3 against a configured
                                    // minimum of 5 stops here with a toast, and nothing is stored
                                    // or queued.
                                    long diff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(),
                                            UIUtils.localToUTCwithSecond(date + " " + time));

                                    if (diff < setting.getVisitCheckInCheckoutDiff()) {
                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                        dismiss();
                                        return;
                                    } else {
                                        objMain.put("visitCheckOut", object.toString());
                                        final CheckInData checkIN = new Gson()
                                                .fromJson(object.toString(), CheckInData.class);
                                        // Keeping the found record's local ID points updateCheckIN
                                        // at that row, and the same ID builds the queue key, for
                                        // example VCO12.
                                        checkIN.setLocalID(checkInData1.getLocalID());
                                        checkIN.setLocalVisitID(visitData.getLocalID());
                                        db.updateCheckIN(checkIN, 0);


                                        // queue the check-out so it is sent once the connection is back
                                        db.insertInMasterForTimeout("", objMain.toString(),
                                                "VCO" + checkInData1.getLocalID(), "POST", 142,
                                                checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");


                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button",
                                                "No Internet: visit Check-OUT has been saved in Offline",
                                                UIUtils.getCurrentTime(), getApplicationContext());

                                        toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                        afterCheckIN(false);
                                        // Only the check-out path calls setAlarmForFailEntry after
                                        // queueing.
                                        UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after every outcome except the early return, which has
                            // already dismissed before leaving.
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Handles the parts of a visit screen where the user checks in or out manually after the location
     * check fails, and where visit steps are ticked and sent before checkout. Each manual dialog fills
     * the JSONObject it is given and maps it to CheckInData with Gson. It then saves the record
     * locally and queues the JSON for a later POST, through either the normal queue or the timeout
     * queue chosen by isException, before calling afterCheckIN. The steps dialog hands off to
     * callVisitStepAPI, which posts every step's done flag and calls checkOut on success. visitData,
     * intentVisitData, intentId and the visitStepsList field must all be set before these dialogs are
     * used.
     */

    /**
     * Offers Cancel, Refresh or Manual Check-IN. The caller's object is modified in place, and
     * isException sends the entry to the timeout queue and sets a retry alarm instead of using the
     * normal queue.
     */
    private void doManualCheckInOffline(final JSONObject object, final boolean isException) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(null);
        alert.setMessage("You are not at work location, please refresh location");
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) { // Canceled.
                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });

        alert.setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Distance is recalculated only until isRefreshed becomes true; the dialog closes
                // either way.
                if (!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();

            }
        });

        alert.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                    // These statuses are written before the customer check below, so they stay on
                    // the caller's object even when check-in is refused.
                    object.put("CheckInCheckOutStatusID", 1);
                    object.put("StatusID", 2);
                    //-----------------------------------------
                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                        dismiss();
                        return;
                    }
                    //-----------------------------------------
                    String visit_date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()).concat(" 00:00:00");
                    JSONObject outerObject = new JSONObject();
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Time has only minute precision here (hh:mm a). The combined "dd-MM-yyyy
                        // hh:mm a" string is converted to UTC for the payload and converted again
                        // below for the session.
                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        String date = formatter.format(calendar.getTime());
                        String time = formatterTime.format(calendar.getTime());

                        object.put("VisitDate", visit_date);
                        object.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                        object.put("CustomerID", visitData.getCustomerID());
                        object.put("AddressMasterID", visitData.getAddressMasterID());


                        //if Sales executive(Less then role ID 7) than No need of approval and if configuration is ON than need approval
                        object.put("VisitManualCheckIn", 1);
                        object.put("VisitManualCheckOut", 0);
                        if (session.getRoleID() < 7)
                            object.put("ManualCheckInStatusID", 2);
                        else
                            object.put("ManualCheckInStatusID", (setting.getVisitManualCheckInApproval() == 1) ? 1 : 2);
                        object.put("ManualCheckOutStatusID", 0);

                        // The inner payload is stored as a JSON string under "visitCheckIn", not
                        // as a nested object.
                        outerObject.put("visitCheckIn", object.toString());
                        Gson gson = new Gson();
                        // Gson maps the payload keys onto CheckInData, so the keys must match
                        // CheckInData's serialized field names or those values are lost.
                        CheckInData checkedIN = gson.fromJson(object.toString(), CheckInData.class);
                        checkedIN.setLocalVisitID(visitData.getLocalID());
                        // This local id shadows the field and keys the queue entry; a returned id
                        // of 15 gives "VCI15".
                        int id = db.insertCheckIN(checkedIN, 0);

                        if (isException) {
                            // The timeout queue also records the check-in id, the visit's local ID
                            // and the "VISIT_CHECKIN_CHECKOUT" category.
                            db.insertInMasterForTimeout("", outerObject.toString(), "VCI" + id, "POST", 142, id, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                        } else {
                            db.insertInMaster("", outerObject.toString(), "VCI" + id, "POST", 142);
                        }

                        // Status 1 is moved to 4 only after the check-in is saved and queued, so a
                        // refused attempt never changes the customer status.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }
                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast(getString(R.string.you_are_checkedin_manually_once));
                        dismiss();
                        // Stores the same UTC check-in time that was put in the payload.
                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + time));
                        afterCheckIN(true);

                        if (isException)
                            UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only this inner catch dismisses; a JSONException from the first puts
                        // reaches the outer catch and is just printed.
                        dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        alert.create();
        alert.show();

    }

    /**
     * Mirrors manual check-in but updates the existing local check-in record. It refuses checkout
     * if the configured minimum time since check-in has not passed.
     */
    private void doManualCheckOutOffline(final JSONObject object, final boolean isException) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(null);
        alert.setMessage("You are not at work location, please refresh location");
        alert.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) { // Canceled.
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });

        alert.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();

            }
        });

        alert.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    object.put("CheckInCheckOutStatusID", 1);
                    object.put("StatusID", 2);
                    String visit_date = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()).concat(" 00:00:00");
                    CheckInData checkedIN;

                    // This lookup uses intentId, while the record lookups below use the visit's
                    // local ID. The result only picks which query supplies the stored check-in.
                    boolean isCheckedOUT = db.isCheckedOUTOffline(intentId, visit_date, session.getUserID());

                    // This empty instance is always replaced by one of the two lookups below.
                    checkedIN = new CheckInData();
                    if (isCheckedOUT) {
                        checkedIN = db.isCheckedOUTOfflineData(visitData.getLocalID(), visit_date, session.getUserID());
                    } else {
                        checkedIN = db.isCheckedOUT(visitData.getLocalID(), visit_date, session.getUserID());
                    }
                    JSONObject outerObject = new JSONObject();
                    try {
                        SimpleDateFormat formatterDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Checkout time keeps seconds and is converted with localToUTCwithSecond,
                        // unlike the minute-precision check-in.
                        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar calendar = Calendar.getInstance();
                        String date = formatterDate.format(calendar.getTime());
                        String time = formatterTime.format(calendar.getTime());

                        object.put("VisitDate", visit_date);
                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                        object.put("ID", checkedIN.getID());

                        //----------------------------------------------------------------------------------------------
                        object.put("VisitManualCheckIn", checkedIN.getVisitManualCheckIn());
                        object.put("ManualCheckInStatusID", checkedIN.getManualCheckInStatusID());
                        //----------------------------------------------------------------------------------------------

                        object.put("VisitManualCheckOut", 1);
                        //if Sales executive(Less then role ID 7) than No need of approval and if configuration is ON than need approval
                        if (session.getRoleID() < 7)
                            object.put("ManualCheckOutStatusID", 2);
                        else
                            object.put("ManualCheckOutStatusID", (setting.getVisitManualCheckInApproval() == 1) ? 1 : 2);


                        // Compares stored check-in time with now against the configured minimum.
                        // With the setting at 10 and a difference of 4, it toasts and returns
                        // before anything is saved or queued, though the keys already put stay on
                        // the caller's object.
                        if (UIUtils.getCheckInCheckOutDifference(checkedIN.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                            dismiss();
                            return;
                        }

                        outerObject.put("visitCheckOut", object.toString());
                        Gson gson = new Gson();
                        CheckInData checkedOUT = gson.fromJson(object.toString(), CheckInData.class);
                        // Reusing the stored local ID makes updateCheckIN change the existing row
                        // rather than add one.
                        checkedOUT.setLocalID(checkedIN.getLocalID());
                        checkedOUT.setLocalVisitID(visitData.getLocalID());
                        db.updateCheckIN(checkedOUT, 0);

                        if (isException) {
                            // Keyed by the check-in's local ID, so local ID 7 gives "VCO7",
                            // pairing with its "VCI" entry only when insertCheckIN returned that
                            // same number.
                            db.insertInMasterForTimeout("", outerObject.toString(), "VCO" + checkedIN.getLocalID(), "POST", 142, checkedIN.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                        } else {
                            db.insertInMaster("", outerObject.toString(), "VCO" + checkedIN.getLocalID(), "POST", 142);
                        }
                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                        afterCheckIN(false);

                        if (isException)
                            UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        alert.create();
        alert.show();
    }

    /**
     * Non-cancelable dialog listing the steps. The adapter receives the dialog and
     * intentVisitData.
     */
    private void showVisitStepsDialog(final ArrayList<VisitStepsData> visitStepsList) {
        final Dialog dialog = new Dialog(VisitThreadActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView visitListView = (ListView) dialog.findViewById(R.id.lvVisitSteps);
        visitListView.setAdapter(new VisitStepsAdapter(VisitThreadActivity.this, visitStepsList, intentVisitData, dialog));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the listener makes OK act once, so repeated taps cannot send the steps
                // twice.
                view.setOnClickListener(null);
                dialog.dismiss();
                // When mandatoryVisitStepsDone fails, the dialog simply closes and nothing is
                // sent.
                if (mandatoryVisitStepsDone(visitStepsList))
                    callVisitStepAPI();
            }
        });

        dialog.show();
    }

    /**
     * Sends one object per step with company, user, visit, step ID and done flag as a single JSON
     * array string. A null or empty list sends nothing and shows no progress.
     */
    private void callVisitStepAPI() {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject object = new JSONObject();
                    object.put("companyID", session.getCompanyID());
                    object.put("userID", session.getUserID());
                    object.put("visitID", intentId);
                    object.put("stepID", visitStepsList.get(i).getID());
                    // The done value is whatever the adapter left in isChecked.
                    object.put("Done", visitStepsList.get(i).isChecked());

                    array.put(object);
                }

                // Every callback path below calls dismiss, so the progress indicator is closed on
                // success, error and failure.
                showProgressbar("");

                retrofit2.Call<SuccessResult> callback = RetrofitClient.getSalesPro(getApplicationContext()).addStepVisitData(array.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callback, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {
                            SuccessResult successResult = response.body();
                            // Only "Success" leads to checkOut, "Error" shows the server message
                            // and "Invalid Token" logs out. A missing body throws inside the try
                            // and only dismisses.
                            if (successResult.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                checkOut();
                            } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(successResult.getMessage());
                            } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // Network failures or timeouts leave the steps unsent and ask the user to
                        // try again.
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * Runs the screen for one planned visit: it shows check-in state, measures how far the current fix
     * is from the customer's stored location, and checks that every mandatory visit step has data
     * before the visit can move on. A location refresh goes from calculateDistance to
     * distanceTextUpdate to CalculationByDistance, while enableRefreshLocationView and
     * disableRefreshLocationView lock and unlock the refresh controls. The fields count, isRefreshed,
     * latitude and longitude are shared between these methods and the broadcast receivers registered
     * in onCreate. Those receivers are unregistered in onDestroy, and count is reset on every resume.
     */

    /**
     * Returns true only when every mandatory step has its data, checking the steps in menu order
     * and stopping at the first gap with a toast. Optional steps, and steps whose menu index
     * matches no case, always pass. The caller's list is sorted in place, so its order is changed
     * afterwards. Some checks read the local database, while others read a response body from
     * RetrofitAPICommons.execute right away.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> visitSteps) {
        // Sorting first makes the toast name the earliest unmet step in menu order. For example,
        // if the steps at orders 2 and 5 are both missing, only the one at order 2 is reported.
        Collections.sort(visitSteps, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData o1, VisitStepsData o2) {
                return o1.getMenuOrder().compareTo(o2.getMenuOrder());
            }
        });
        Log.d(TAG, "mandatoryVisitStepsDone: "+ visitSteps.toString());
        for (VisitStepsData visitStep : visitSteps) {
            if (!visitStep.getMandatoryOrOptional()) continue;
            switch (visitStep.getMenuIndex()) {
                case 35:
                    // Passes only when the local database has at least one visit status row for
                    // the visit's local ID rather than its server ID.
                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                    if (visitStatusList == null || visitStatusList.size() == 0) {
                        toast("Please add visit report");
                        return false;
                    }
                    break;
                case 36:
                    if (!db.isSOExistForVisit(visitData.getID())) {
                        toast("Please add sales order");
                        return false;
                    }
                    break;
                case 72:
                    // Store check needs a data object in which both the brand-activity flag and
                    // the competition flag are true; one true flag is not enough.
                    Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(visitData.getCustomerID(),
                                    visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                    if (storeCheckResultResponse.body().getData() == null ||
                            !storeCheckResultResponse.body().getData().isVisitBrandActivityExists() ||
                            !storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                        toast("Please add store check");
                        return false;
                    }
                    break;
                case 74:
                    // Passes when the shelf-space list in the response has at least one entry.
                    Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(),
                                    session.getTokenID(), session.getCompanyID()));
                    if (shelfSpaceResultResponse.body().getShelfSpaceDataList() == null ||
                            shelfSpaceResultResponse.body().getShelfSpaceDataList().size() == 0) {
                        toast("Please add shelf space");
                        return false;
                    }
                    break;
                case 76:
                    // The toast uses the step's own menu text, so the message follows whatever
                    // label the step carries.
                    if (!db.isCustomFormExistForVisit(visitData.getID())) {
                        toast("Please add " + visitStep.getMenuLocalText());
                        return false;
                    }
                    break;
                case 38:
                    // The raw body is cast to String and parsed by hand. The step passes only if
                    // the status is "Success", the data key is present and the array is non-empty.
                    Response visitImagesResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(this)
                            .getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                    try {
                        // This local object shadows the field of the same name, which is left
                        // unchanged.
                        JSONObject object = new JSONObject((String) visitImagesResponse.body());
                        if (object.getString("status").equalsIgnoreCase("Success")) {
                            if (object.has("data")) {
                                JSONArray data = object.getJSONArray("data");
                                if (data == null || data.length() == 0) {
                                    toast("Please add picture");
                                    return false;
                                }
                            } else {
                                toast("Please add picture");
                                return false;
                            }
                        } else {
                            toast("Please add picture");
                            return false;
                        }
                    } catch (Exception e) {
                        // an unreadable response does not block the remaining steps
                        e.printStackTrace();
                    }
                    break;
                case 65:
                    VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                    if (visitCollection == null || visitCollection.getID() == 0) {
                        toast("Please add collection");
                        return false;
                    }
                    break;
                case 66:
                    VisitCounterShare visitCounterShare = db.getVisitCounterShareData(visitData.getID());
                    if (visitCounterShare == null || visitCounterShare.getID() == 0) {
                        toast("Please add counter share");
                        return false;
                    }
                    break;
                case 39:
                    Response<QuestionListResponse> questionListResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getCommonService(this).getUserFeedback(session.getUserID(), visitData.getID(),
                                    visitData.getVisitTypeID(), visitData.getCustomerName(),
                                    visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                    // The response is null-checked here, but body() is read without a check, so a
                    // null body throws out of this method.
                    if (questionListResponseResponse == null || !questionListResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                        toast("Please give feedback");
                        return false;
                    } else {
                        if (questionListResponseResponse.body().getData() == null || questionListResponseResponse.body().getData().size() <= 0) {
                            toast("Please give feedback");
                            return false;
                        }
                        // A single question with an answer ID above 0 is enough. For example,
                        // answer IDs [0, 0, 7] pass and [0, 0, 0] fail.
                        boolean foundOneAnswer = false;
                        for (int i = 0; i < questionListResponseResponse.body().getData().size(); i++) {
                            if (questionListResponseResponse.body().getData().get(i).getAnswerID() > 0) {
                                foundOneAnswer = true;
                                break;
                            }
                        }
                        if (!foundOneAnswer) {
                            toast("Please give feedback");
                            return false;
                        }
                    }
                    break;
                case 40:
                    // If put throws, the stack trace is printed and the request goes out with an
                    // empty JSON object.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("VisitID", intentId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Response<StockResponse> stockResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(this)
                                    .getVisitStock(jsonObject.toString(), session.getUserID(), session.getTokenID()));
                    if (stockResponseResponse == null) {
                        toast("Error while checking stock");
                        return false;
                    } else {
                        // Stock passes on "Success" with any non-null data, even empty data,
                        // whereas the tertiary check below also needs at least one entry.
                        if (stockResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                            if (stockResponseResponse.body().getData() == null) {
                                toast("Please update stock");
                                return false;
                            }
                        } else {
                            toast("Error while checking stock");
                            return false;
                        }
                    }
                    break;
                case 41:
                    JSONObject stockParams = new JSONObject();
                    try {
                        stockParams.put("VisitID", visitData.getID());
                    } catch (JSONException e) {
                        Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                    }
                    Response<TertiaryResponse> tertiaryResponseResponse = RetrofitAPICommons.execute(
                            RetrofitClient.getSalesPro(this)
                                    .getVisitTertiary(stockParams.toString(), session.getUserID(), session.getTokenID()));
                    if (tertiaryResponseResponse == null) {
                        toast("Error while checking tertiary");
                        return false;
                    } else {
                        // Any status other than "Success" is reported as a lookup error, not as
                        // missing tertiary data.
                        if (tertiaryResponseResponse.body().getStatus().equalsIgnoreCase("Success")) {
                            if (tertiaryResponseResponse.body().getData() == null || tertiaryResponseResponse.body().getData().size() == 0) {
                                toast("Please add Tertiary");
                                return false;
                            }
                        } else {
                            toast("Error while checking tertiary");
                            return false;
                        }
                    }
                    break;
            }
        }
        return true;
    }


    /**
     * Gets a fresh LocationService on each call and opens the location dialog if it cannot supply
     * a location. With a usable fix it raises count and reads customer coordinates by visit type:
     * type 1 uses the stored address, type 2 uses the temporary customer object, and any other
     * type leaves the coordinates empty. When byUI is false, the call also flags the refresh,
     * starts CheckInLocationService with the customer coordinates and writes a refresh log row.
     */
    private void calculateDistance(boolean byUI) {
        AddressData data = null;
        TempCustomerDIO tempCustomerDIO;
        locationService = new LocationService(this);
        if (locationService.canGetLocation()) {
            String cLat = "";
            String cLong = "";
            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // Only fixes that pass the check are counted, so rejected readings never move
                    // the count toward the maps fallback.
                    count++;
                    if (intentVisitData.getVisitTypeID() == 1) {
                        data = db.getAddress(intentVisitData.getAddressMasterID());
                        // A missing address record skips the distance update but still lets the
                        // refresh branch below run with empty coordinates.
                        if (data != null){
                            cLat = data.getLattitude();
                            cLong = data.getLongitude();
                            distanceTextUpdate(cLat, cLong, count, byUI);
                        }
                    } else if (intentVisitData.getVisitTypeID() == 2) {
                        tempCustomerDIO = new TempCustomerDIO();
                        tempCustomerDIO = intentVisitData.getTempCustomerObj();
                        cLat = tempCustomerDIO.getLattitude();
                        cLong = tempCustomerDIO.getLongitude();
                        distanceTextUpdate(cLat, cLong, count, byUI);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!byUI) {
                isRefreshed = true;
                session.setRefreshingStatus(true);
                // The service is started only when both coordinates are non-empty, as they are for
                // visit types 1 and 2 with stored coordinates.
                if (cLat.length() > 0 && cLong.length() > 0) {
                    Intent i = new Intent(VisitThreadActivity.this, CheckInLocationService.class);
                    i.putExtra("lat", cLat);
                    i.putExtra("lng", cLong);
                    startService(i);
                }
                if (session.isRefreshing()) {
                    db.insertLog("VisitThreadOldActivity", "calculateDistance", "OnRefresh Pressed: Customer Location: latitude = " + cLat + " longitude = " + cLong, UIUtils.getCurrentTimeForRefreshLog(), session.getUserID(), session.getCompanyID(), "Refresh", "" + latitude, "" + longitude, "");
                }
            }
        } else {
            callLocationDialog();
        }
    }

    /**
     * For the first three counted fixes it computes the distance, and on a refresh it also shows a
     * toast and locks the refresh controls. From the fourth fix on it asks the user to confirm the
     * location and opens a geo URI at the current position instead. For example, counts 1, 2 and 3
     * compute, and count 4 opens the map until onResume resets count to 0.
     */
    private void distanceTextUpdate(String cLat, String cLong, int tryCount, boolean byUI) {
        try {
            if (tryCount < 4) {
                if (!byUI) {
                    Toast.makeText(VisitThreadActivity.this, getString(R.string.location_refreshing), Toast.LENGTH_LONG).show();
                    enableRefreshLocationView();
                }
                // The returned distance is not used here; the call's effect on this path is the
                // CSV logging inside CalculationByDistance.
                CalculationByDistance(cLat, "" + latitude, cLong, "" + longitude);
            } else {
                toast(getString(R.string.confirm_your_current_location));
                String uri = "geo:" + latitude + "," + longitude;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // The intent is limited to one maps package, so if that package is missing,
                // startActivity throws and the catch below logs it.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }


    }

    /**
     * Haversine great-circle distance in kilometres between the customer point and the current
     * point. Note the argument order: both latitudes come before both longitudes. Example: points
     * 0.01 degrees of latitude apart give dLat of about 0.0001745 rad, c of about 0.0001745 and a
     * result of about 1.11 km, which is logged as about 1112 metres.
     */
    public double CalculationByDistance(String cLat, String currentLat, String cLong, String currentLong) {
        double custLat = Double.parseDouble(cLat);
        double currLat = Double.parseDouble(currentLat);
        double custLong = Double.parseDouble(cLong);
        double currLong = Double.parseDouble(currentLong);

        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: latitude = " + custLat + " longitude = " + custLong, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: latitude = " + currLat + " longitude = " + currLong, UIUtils.getCurrentTime(), getApplicationContext());
        int Radius = 6371;// radius of earth in Km
        double lon1 = custLong;
        double lon2 = currLong;
        double lat1 = custLat;
        double lat2 = currLat;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The central angle in radians; multiplying it by the earth radius gives the arc length in
        // the same unit, kilometres.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The rounded values are used only in the log line below; the method returns the unrounded
        // kilometre value.
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        // Converted to metres only for the CSV log; callers get kilometres.
        double retValue = 1000 * valueResult;
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + retValue, UIUtils.getCurrentTime(), getApplicationContext());
        return valueResult;
    }


    /**
     * Shows the result of a check-in or check-out and marks the session as needing a sync either
     * way. After check-in the button text depends on whether the settings disable checkout in
     * visits, and the status line gets the local time, for example "You have checked-in at 02:05
     * PM". Both branches rebuild the tabs, stop the attendance trackers and unlock the refresh
     * controls.
     */
    public void afterCheckIN(boolean checkedIn) {
        session.setSyncRequire(true);
        if (checkedIn) {
            if (setting.getDisableCheckoutInVisit() == 1) {
                btn_check_in.setText(getString(R.string.checked_in_caps));
            } else {
                btn_check_in.setText(getString(R.string.checkoutwithdash));
            }

            ivRefresh.setImageResource(R.drawable.ic_done);
            // Locale.US keeps the AM/PM marker in English whatever the device locale is.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
            Calendar calendar = Calendar.getInstance();
            String formattedDate = df.format(calendar.getTime());
            txtCheckinStatus.setText("You have checked-in at " + formattedDate);

        } else {
            btn_check_in.setText(getString(R.string.checkinwithdash));
            txtCheckinStatus.setText("You have checked-out");
            ivRefresh.setImageResource(R.drawable.ic_baseline_error);
        }
        // The list is emptied before setTabs is called, so setTabs starts from an empty list.
        if (visibleTabs != null && visibleTabs.size() > 0){
            visibleTabs.clear();
        }
        setTabs();
        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        disableRefreshLocationView();

    }

    /**
     * Starts the blink animation, locks both refresh controls and sets the log alarm. It then
     * schedules an unlock seven minutes later (420000 ms) as a fallback in case nothing else
     * unlocks them sooner.
     */
    private void enableRefreshLocationView() {
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        UIUtils.setAlarmForLog(this);

        long lastDelayTime = 7 * 60 * 1000;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the view changes are posted
                // back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, lastDelayTime);
    }

    /**
     * Clears the blink, re-enables both controls and stops the two attendance trackers and the
     * check-in location service. It can run more than once, from afterCheckIN and from each timer
     * task.
     */
    private void disableRefreshLocationView() {
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);
        stopService(new Intent(VisitThreadActivity.this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(VisitThreadActivity.this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(VisitThreadActivity.this, CheckInLocationService.class));
        if (isRefreshed) {
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }

    /**
     * Only a cancelled location dialog has an effect: the try counter goes up and the dialog opens
     * again, so it repeats until the user accepts. The other known responses and any unknown
     * string do nothing.
     */
    @Override
    public void onLocationDialogResponse(String response) {
        switch (response) {
            case "SUCCESS":
                break;
            case "RESULT_OK":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        try {
            // Both receivers share one try block, so if the first unregister throws, the second
            // receiver is not unregistered.
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver(broadcastReceiverLocation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service exists only if calculateDistance ran at least once.
        if (locationService != null) {
            locationService.stopSelf();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting count gives each return to the screen three more distance attempts before the
        // maps fallback opens.
        count = 0;
    }

    /*
     * Fetches customer and visit data from the server, saves it in the local database, and works out
     * which visit steps are already done before listing them. The customer-detail call stamps the
     * customer's ID onto its addresses and tagged-to entries, stores the record and rebuilds the tabs.
     * The filled custom-form call stores its values and then, on almost every path, starts the
     * display-values call, so the two run one after the other. The inner background task sorts
     * `visitStepsList` by menu order, checks each step against the database or a blocking server call,
     * then shows the steps dialog. `visitData`, `session` and `db` must be ready before any of these
     * run.
     */

    /**
     * Runs only when `cd` reports a connection; otherwise it shows a toast and sends nothing. The
     * raw string body goes through `UIUtils.convertFromUTF` before Gson parses it into a
     * `CustomerVendorDetail`.
     */
    private void callGetCustomerDetailAPI(int customerID) {
        if (cd.isConnectingToInternet()) {
            try {
                showProgressbar("Please Wait...");
                Call<String> callCustomerVendorDetails =
                        RetrofitClient.getCommonService(getApplicationContext()).
                                getCustomerVendorDetails(session.getCompanyID(), customerID,
                                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(callCustomerVendorDetails, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        CustomerVendorDetail customerVendorDetail;
                        // Status values are compared ignoring case, so "success" and "SUCCESS"
                        // both take the first branch.
                        String json = UIUtils.convertFromUTF(response.body());
                        Gson gson = new Gson();
                        customerVendorDetail = gson.fromJson(json, CustomerVendorDetail.class);
                        if (customerVendorDetail.getStatus().equalsIgnoreCase("Success")) {
                            CustomerVendorResult customerData = customerVendorDetail.getData();
                            if (customerData != null) {
                                ArrayList<AddressData> addressList = customerData.getAddressList();
                                if (addressList != null && addressList.size() > 0) {
                                    // Each address is stamped with the customer's ID so every
                                    // stored row carries its owner. A null or empty list skips the
                                    // loop.
                                    for (int i = 0; i < addressList.size(); i++) {
                                        addressList.get(i).setCustVenID(customerData.getID());
                                    }
                                }
                                ArrayList<CustomerTaggedToData> taggedToIDList = customerData.getTaggedToIDList();
                                if (taggedToIDList != null && taggedToIDList.size() > 0) {
                                    for (int i = 0; i < taggedToIDList.size(); i++) {
                                        // Tagged-to entries get the same owner ID as the addresses
                                        // above.
                                        taggedToIDList.get(i).setCustomerID(customerData.getID());
                                    }
                                }
                                // `insertCustomers` takes a list, so the single customer is
                                // wrapped in a one-element list.
                                ArrayList<CustomerVendorResult> customerVendorList = new ArrayList<>();
                                customerVendorList.add(customerData);
                                db.insertCustomers(customerVendorList);
                                visibleTabs.clear();
                                setTabs();
                            }
                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Error")) {
                            toast(customerVendorDetail.getMessage());
                        } else if (customerVendorDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Reached after every status branch, including a status none of the
                        // branches match, so the progress bar never stays up after a response.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure nothing is stored; the user only sees the
                        // connection-timeout message.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                // An exception while building or enqueueing the call only hides the progress bar.
                // No message is shown.
                dismiss();
            }
        } else toast("Please check your network connectivity.");
    }

    /**
     * Unlike the customer call, this one has no connectivity check. Every path except "Invalid
     * Token" ends by dismissing the progress bar and, when `db.isDisplayExists()` is true,
     * starting `callDisplayCustomFormDataApi`. That chains the display request after this one
     * finishes.
     */
    private void callGetCustomFormPostDataApi() {
        try {
            showProgressbar("");
            Call<VisitCustomFormPostFilledValueResult> callCustomForm =
                    RetrofitClient.getSalesPro(getApplicationContext()).
                            getCustomFormFilledValues(visitData.getID(), session.getUserID(),
                                    session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(callCustomForm, new Callback<VisitCustomFormPostFilledValueResult>() {
                @Override
                public void onResponse
                        (Call<VisitCustomFormPostFilledValueResult> call,
                         Response<VisitCustomFormPostFilledValueResult> response) {
                    VisitCustomFormPostFilledValueResult customFormPostFilledValueResult = response.body();
                    // Retrofit returns a null body for unsuccessful HTTP responses. That case
                    // falls through to the last `else` branch, which still chains the display
                    // call.
                    if (customFormPostFilledValueResult != null
                            && customFormPostFilledValueResult.getStatus().equalsIgnoreCase("Success")) {
                        if (customFormPostFilledValueResult.getData() != null && customFormPostFilledValueResult.getData().size() > 0) {
                            // Entries are stored one at a time. Entries that are null or have no
                            // filled values are skipped.
                            for (int i = 0; i < customFormPostFilledValueResult.getData().size(); i++) {
                                VisitCustomFormPost visitCustomFormPost = customFormPostFilledValueResult.getData().get(i);
                                if (visitCustomFormPost != null && visitCustomFormPost.getCustomFormFilledValues() != null
                                        && visitCustomFormPost.getCustomFormFilledValues().size() > 0) {
                                    db.insertCustomFormPostData(visitCustomFormPost.getCustomFormFilledValues());
                                }
                            }
                        }
                        // The progress bar is dismissed before the chained call because that call
                        // shows its own.
                        dismiss();
                        if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                    } else if (customFormPostFilledValueResult != null
                            && customFormPostFilledValueResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // On "Invalid Token" the user is logged out. This branch neither dismisses
                        // the progress bar nor starts the display call.
                        session.logoutUser();
                    } else {
                        dismiss();
                        if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                    }
                }

                @Override
                public void onFailure(Call<VisitCustomFormPostFilledValueResult> call, Throwable t) {
                    // A failed request still moves on to the display call, so display data can
                    // load even when filled values could not.
                    dismiss();
                    if (db.isDisplayExists()) callDisplayCustomFormDataApi();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            // A failure while setting up the call follows the same route as a failed response:
            // dismiss, then the display call.
            if (db.isDisplayExists()) callDisplayCustomFormDataApi();
        }
    }

    /**
     * Ends the chain started by `callGetCustomFormPostDataApi`. It asks for display values by the
     * visit's customer ID rather than the visit ID, and handles status the same way.
     */
    private void callDisplayCustomFormDataApi() {
        try {
            showProgressbar("");
            Call<CustomFormDisplayResult> callCustomForm =
                    RetrofitClient.getSalesPro(getApplicationContext()).
                            getCustomFormDisplayValues(visitData.getCustomerID(),
                                    session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommons.enqueue(callCustomForm, new Callback<CustomFormDisplayResult>() {
                @Override
                public void onResponse
                        (Call<CustomFormDisplayResult> call, Response<CustomFormDisplayResult> response) {
                    CustomFormDisplayResult customDisplayResult = response.body();
                    if (customDisplayResult != null && customDisplayResult.getStatus().equalsIgnoreCase("Success")) {
                        if (customDisplayResult.getData() != null && customDisplayResult.getData().size() > 0) {
                            // Each entry's display values are inserted separately. Null or empty
                            // entries are skipped.
                            for (int i = 0; i < customDisplayResult.getData().size(); i++) {
                                CustomFormDisplayData visitCustomFormPost = customDisplayResult.getData().get(i);
                                if (visitCustomFormPost != null && visitCustomFormPost.getCustomFormDisplayValues() != null
                                        && visitCustomFormPost.getCustomFormDisplayValues().size() > 0) {
                                    db.insertCustomFormDisplayData(visitCustomFormPost.getCustomFormDisplayValues());
                                }
                            }
                        }
                        dismiss();
                    } else if (customDisplayResult != null && customDisplayResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // As in the filled-value call, logout on "Invalid Token" leaves the
                        // progress bar for the logout path to deal with.
                        session.logoutUser();
                    } else {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<CustomFormDisplayResult> call, Throwable t) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    public void blink() {}

    // Mark the menus as completed
    class showProgressDialogAsync extends AsyncAPICommons {
        /**
         * Used to build the Retrofit client for the tertiary, image, feedback and stock checks.
         * The other network checks use `getApplicationContext()`.
         */
        Context lContext;

        /**
         * Only the context is kept; `doInBackground` works on the activity's `visitStepsList`
         * field directly.
         */
        showProgressDialogAsync(ArrayList<VisitStepsData> visitStatusList, Context context) {
            lContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the progress bar is visible before the background checks
            // begin.
            showProgressbar("");
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sorts ascending by `getMenuOrder()`, so orders 3, 1, 2 become 1, 2, 3 and the dialog
            // lists steps in that order. The sort changes the shared field itself.
            Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
                public int compare(VisitStepsData one, VisitStepsData other) {
                    return one.getMenuOrder().compareTo(other.getMenuOrder());
                }
            });
            // Flags are only ever set to true here, never cleared. A step whose menu index matches
            // no case keeps whatever flag it already had.
            for (int i = 0; i < visitStepsList.size(); i++) {
                int menuIndex = visitStepsList.get(i).getMenuIndex();
                switch (menuIndex) {
                    case 35:
                        // Looked up by the visit's local ID; the cases below use the server ID.
                        // The step counts as done if at least one status row exists.
                        ArrayList<VisitStatusList> visitStatuses = db.getVisitStatus(visitData.getLocalID());
                        if (visitStatuses != null && visitStatuses.size() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 66:
                        VisitCounterShare visitCounterShareData = db.getVisitCounterShareData(visitData.getID());
                        // Done only when a stored record exists with an ID above zero, so a record
                        // with ID 0 does not count.
                        if (visitCounterShareData != null && visitCounterShareData.getID() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 76:
                        // This check and the sales-order check (menu index 36) are answered from
                        // the database alone, without a request.
                        if (db.isCustomFormExistForVisit(visitData.getID()))
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 65:
                        // Same rule as the counter-share check: the stored collection record must
                        // have a positive ID.
                        VisitCollection visitCollectionData = db.getVisitCollectionData(visitData.getID());
                        if (visitCollectionData != null && visitCollectionData.getID() > 0)
                            visitStepsList.get(i).setChecked(true);
                        break;
                    case 72:
                        // `execute` is a blocking call, so this is safe on the background thread
                        // but holds up the loop until the server answers.
                        Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext()).
                                getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        // Both the brand-activity flag and the competition flag must be true.
                        // Having only one of them leaves the step unchecked.
                        if (storeCheckResultResponse.body().getData() != null && storeCheckResultResponse.body().getData().isVisitBrandActivityExists() && storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 74:
                        // Done when the server returns at least one shelf-space entry for the
                        // visit.
                        Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext()).
                                getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(), session.getCompanyID()));
                        if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null && shelfSpaceResultResponse.body().getShelfSpaceDataList().size() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 41:
                        // The request body is JSON holding only the visit ID; a visit ID of 512
                        // sends {"VisitID":512}.
                        JSONObject tertiaryObject = new JSONObject();
                        try {
                            tertiaryObject.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            // A failed put is only logged, and the request still goes out with
                            // "{}".
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        TertiaryResponse body2 = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).
                                getVisitTertiary(tertiaryObject.toString(),
                                        session.getUserID(), session.getTokenID())).body();

                        // Needs a "Success" status and at least one data entry.
                        if (body2.getStatus().equalsIgnoreCase("Success") && body2.getData() != null && body2.getData().size() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 36:
                        if (db.isSOExistForVisit(visitData.getID())) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 38:
                        // A visit without a server ID (ID 0 or below) skips the image request and
                        // stays unchecked.
                        if (visitData.getID() > 0) {
                            Response<String> serverResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).
                                    getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                            try {
                                // The body is parsed as raw JSON. Any parse or key error is caught
                                // and printed, leaving the step unchecked.
                                JSONObject overAllObject = new JSONObject(serverResponse.body());
                                if (overAllObject.getString("status").equalsIgnoreCase("Success")
                                        && overAllObject.has("data")) {
                                    JSONArray imagePathArray = overAllObject.getJSONArray("data");
                                    if (imagePathArray != null && imagePathArray.length() > 0) {
                                        visitStepsList.get(i).setChecked(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 39:
                        // The app name and customer details are sent with the feedback request
                        // alongside the visit ID and visit type.
                        Response<QuestionListResponse> questionListResponse = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext).
                                getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(),
                                        visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        if (questionListResponse != null && questionListResponse.body().getStatus().equalsIgnoreCase("Success") &&
                                (questionListResponse.body().getData() != null && questionListResponse.body().getData().size() > 0)) {

                            // One question with an `AnswerID` above zero is enough. The inner
                            // `break` leaves only the answer loop, and the switch's own `break`
                            // follows.
                            for (int answerIndex = 0; answerIndex < questionListResponse.body().getData().size(); answerIndex++) {
                                if (questionListResponse.body().getData().get(answerIndex).getAnswerID() > 0) {
                                    visitStepsList.get(i).setChecked(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 40:
                        JSONObject stockObject = new JSONObject();
                        try {
                            // Uses `intentId` as the visit ID, unlike the tertiary check, which
                            // uses `visitData`'s ID.
                            stockObject.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitStock(stockObject.toString(),
                                session.getUserID(), session.getTokenID()));
                        // Any non-null data with "Success" marks the step done, even if that data
                        // holds no stock lines.
                        if (stockResponse != null && stockResponse.body().getStatus().equalsIgnoreCase("Success") &&
                                stockResponse.body().getData() != null) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                }
            }
            // The result string carries nothing; `onPostExecute` ignores it.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread once every step has been checked, so the dialog gets the
            // sorted list with its final flags.
            dismiss();
            showVisitStepsDialog(visitStepsList);
        }

        @Override
        protected void onCancelled() {
            // A cancelled task hides the progress bar but never shows the steps dialog.
            super.onCancelled();
            dismiss();
        }
    }
}
