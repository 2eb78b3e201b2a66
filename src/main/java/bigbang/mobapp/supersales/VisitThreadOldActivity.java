package bigbang.mobapp.supersales;

import android.Manifest;
import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentTransaction;
import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.fragments.SlideshowDialogFragment;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.Category;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CounterShareSubCategory;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerCounterShareLastDetailsResult;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.CustomerTaggedToData;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.Product;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.QuestionListData;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceData;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StockResult;
import bigbang.mobapp.supersales.results.StoreCheckData;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.StoreCheckVisitBrandActivity;
import bigbang.mobapp.supersales.results.StoreCheckVisitCompetitionActivity;
import bigbang.mobapp.supersales.results.SubCategory;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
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
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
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
 * Visit detail screen that tracks the device location for check-in and check-out and, for customer
 * visits, warns when the last counter share entry is more than 90 days old.
 *
 * Screen for one visit, opened as live or as history. Check-in and check-out are gated by
 * settings, device state and a GPS fix before the doCheckIN/doCheckOUT calls.
 *
 * Shows the history of a visit as stacked rows of status updates and check-ins, and can load the
 * users below the current one into a single-choice dialog.
 *
 * Visit thread screen. Its options menu is built from three sources: the menu XML, the
 * per-position custom menu from the session, and a set of role, visit-type and state rules that
 * can only remove items.
 *
 * Visit detail screen: each options-menu item opens a related screen for the visit in visitData or
 * applies a rule that blocks the action with a toast. Items that need the server check
 * connectivity first and do nothing else when offline.
 *
 * Visit detail screen that loads a planned or unplanned visit and records check-ins, either
 * through the check-in API or queued offline in the local database.
 *
 * Features: Visit Thread (Check-IN and Check-OUT)
 *
 * Screen for a visit thread; the method shown records a check-in locally when the online check-in
 * API has failed or timed out, then queues it for later sync.
 *
 * Visit screen that checks the user in against a customer visit. It tries the server first and,
 * when the call fails, falls back to saving the check-in locally and queuing it for later sync.
 *
 * Visit screen that records manual check-in and check-out, and posts visit steps. Requests that
 * fail are stored locally and queued for a later retry.
 *
 * Read-only view of an older visit. It lists shelf space rows, store-check brand activities and
 * competition activities, and can work out which visit steps already have data.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    /***************
     * Variables
     **************************/
    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.txt_customer)
    TextView txtCustomer;
    @BindView(R.id.txt_customer_no)
    TextView txtCustomerNo;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_assignee)
    TextView txtAssignee;
    @BindView(R.id.tv_date)
    TextView txtCollectionDate;
    @BindView(R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.btn_check_out)
    Button btn_check_out;

    @BindView(R.id.txt_customer_contact)
    TextView txtCustContactNo;
    @BindView(R.id.txt_customer_address)
    TextView tvCustAddress;
    @BindView(R.id.txt_customer_h)
    TextView txtCustomerTitle;
    @BindView(R.id.txt_contact)
    TextView txtContact;

    @BindView(R.id.txt_lead_h)
    TextView txtLeadTitle;
    @BindView(R.id.ll_visit_status)
    LinearLayout llVisitUpdate;
    @BindView(R.id.txt_description_title)
    TextView txtDescriptionTitle;
    @BindView(R.id.txt_visit_next_action_h)
    TextView txtVisitNextActionTitle;
    @BindView(R.id.txt_visit_next_action)
    TextView txtNextAction;
    @BindView(R.id.img_next_action)
    ImageView imgNextAction;

    boolean isUserLoaded = false;
    boolean isDialogCreated = false;
    @BindView(R.id.ll_bottom)
    LinearLayout bottomLayout;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    private PlannedVisitData visitData;
    ArrayList<VisitStepsData> visitStepsList;
    VisitCollection visitCollection = null;
    VisitCounterShare visitCounterShare = null;
    int isCustomerDistributor = 0;
    boolean isGeoCoder = false;

    @BindView(R.id.fab_add_picture)
    FloatingActionButton fab_add_picture;
    @BindView(R.id.fab_create_lead)
    FloatingActionButton fab_create_lead;
    @BindView(R.id.fab_create_order)
    FloatingActionButton fab_create_order;
    @BindView(R.id.fab_store_check)
    FloatingActionButton fab_store_check;
    @BindView(R.id.fab_shelfspace)
    FloatingActionButton fab_shelfspace;
    @BindView(R.id.fab_update_stock)
    FloatingActionButton fab_update_stock;
    @BindView(R.id.fab_visit_report)
    FloatingActionButton fab_visit_report;
    @BindView(R.id.fab_feedback)
    FloatingActionButton fab_feedback;
    @BindView(R.id.fab_collection)
    FloatingActionButton fab_collection;
    @BindView(R.id.fab_counter_share)
    FloatingActionButton fab_counter_share;
    @BindView(R.id.fab_product_drive)
    FloatingActionButton fab_product_drive;

    @BindView(R.id.multiple_actions_down)
    FloatingActionsMenu fabMenu;

    /**
     * Permits every StrictMode check on the main thread, including disk and network access. It
     * only takes effect once onCreate installs it.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    private int assignTo = 0;
    private Dialog userDialog;
    private ArrayList<UpdateUserData> userList;
    private int count = 0;
    /**
     * Position held by the activity. The distance check in doCheckIN reads these fields, not its
     * latitude and longitude parameters. Both start at 0, which fails that check until a position
     * is set.
     *
     * These start at 0.0. The offline path only measures distance once both are above zero, so
     * until a location arrives an offline check-in never gets past that test.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private double lat, lng;
    private boolean isPlanned, isHistory;
    private ArrayList<UploadPictureData> images;

    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;

    /**
     * When true, items that change data are removed. Update-status, map and the view items stay.
     */
    private boolean isOffline = false;
    /**
     * Last check-in request, kept by doCheckIN before the API is called.
     *
     * This payload is shared by every check-in attempt on this screen. Each path adds or
     * overwrites keys on the same object, so keys set by one attempt, such as "Approval" or
     * "Update", are still present in later ones.
     *
     * This one object is shared by both offline paths. Keys put during an offline check-in are
     * still present when an offline check-out adds its own keys.
     *
     * Case 40 in showProgressDialogAsync declares its own local object, so this field is not the
     * one sent in the stock request.
     */
    private JSONObject object = new JSONObject();
    private int id = 0;
    private Timer timer = new Timer();
    /**
     * One minute in milliseconds, 1000 * 60 = 60000.
     */
    private long delayTime = 1000 * 60;
    private LocationService locationService;
    @BindView(R.id.rl_ref_location)
    RelativeLayout rlLocation;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    private boolean isRefreshed = false;
    AlertDialog alert;
    @BindView(R.id.view_products)
    LinearLayout viewProducts;
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;
    /**
     * When true, the visit is shown as history. Editing and action items are then removed from the
     * menu.
     */
    private boolean intentIsHistory = false;

    private CustomMenuMain customMenu = new CustomMenuMain();
    private ArrayList<MenuList> menuList = new ArrayList<>();

    @BindView(R.id.ll_visit_view_stock)
    LinearLayout ll_visit_view_stock;

    @BindView(R.id.ll_shelf_space)
    LinearLayout ll_shelf_space;

    @BindView(R.id.ll_store_check_competition)
    LinearLayout ll_store_check_competition;

    @BindView(R.id.ll_store_check_activity)
    LinearLayout ll_store_check_activity;

    @BindView(R.id.ll_visit_picture)
    LinearLayout ll_visit_picture;

    @BindView(R.id.txtShelfSpace)
    TextView txtShelfSpace;

    @BindView(R.id.txtStoreCheckCompetition)
    TextView txtStoreCheckCompetition;

    @BindView(R.id.txtStoreCheckBrandActivity)
    TextView txtStoreCheckBrandActivity;

    @BindView(R.id.tv_com_share_value)
    TextView txtComShareValue;

    @BindView(R.id.tv_com_segment_value)
    TextView txtSegmentValue;

    @BindView(R.id.tv_sub_cat_list)
    TextView txtSubCatList;

    @BindView(R.id.tv_user_name)
    TextView txtUserNameCollection;

    @BindView(R.id.tv_refno)
    TextView txtRefNo;

    @BindView(R.id.tv_payment_mode)
    TextView txtPaymentMode;

    @BindView(R.id.tv_collected_value)
    TextView txtCollectedValue;

    @BindView(R.id.tv_balance_value)
    TextView txtBalanceValue;

    @BindView(R.id.ll_collection)
    RelativeLayout ll_collection;

    @BindView(R.id.ll_countershare)
    RelativeLayout ll_countershare;

    @BindView(R.id.tv_competitor_share)
    TextView txtCompetitorShare;

    @BindView(R.id.tv_competitor_name)
    TextView txtCompetitorName;

    @BindView(R.id.tv_date_countershare)
    TextView txtCounterShareDate;

    @BindView(R.id.tv_user_name_countershare)
    TextView txtUserNameCounteShare;

    @BindView(R.id.tv_competitor_share2)
    TextView txtCompetitorShare2;

    @BindView(R.id.tv_competitor_name2)
    TextView txtCompetitorName2;

    /**
     * These are static, so the last activity instance to run onCreate sets them for every
     * instance. They stay empty until onCreate fills them from string resources.
     *
     * Shown when the customer's local status is 4, which blocks a new check-in for that customer.
     *
     * Shown when an offline or manual check-in is refused because the customer is already at
     * status 4. It starts empty, so the toast has no text unless something assigns it.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    private CustomerProfile customerProfile = null;

    /**
     * Posts a standalone high-priority notification with the alarm sound. Its ID comes from the
     * current time, so each call adds a new notification instead of replacing the last one.
     */
    public static void generateGeneralAlaramNotification(Context context, String message) {
        // The millisecond clock is cast to int, which keeps only its low 32 bits. The result can
        // be negative, but it still changes from call to call.
        int NOTIFICATION_ID = (int) (System.currentTimeMillis());

        Intent nIntent = new Intent(context, VisitThreadOldActivity.class);

        long when = System.currentTimeMillis();


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, context.getString(R.string.channel_id));
        // setWhen is called twice, and the later setWhen(when) is the one that counts. The build()
        // at the end of this chain throws its result away. The notification actually posted is
        // built again further down, after the priority is set.
        mBuilder.setSmallIcon(R.drawable.icon_bell)
                .setTicker(message)
                .setWhen(NOTIFICATION_ID)
                .setAutoCancel(true)
                .setWhen(when)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setVibrate(new long[]{0, 200, 0})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setContentText(message)
                .build();


        // Issue the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Priority has to be set before the build() below, or the posted notification won't
            // carry it.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        Notification notification = mBuilder.build();
        NotificationManager nManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
        nManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Takes coordinates passed as string extras. An empty or missing value leaves the current
     * latitude or longitude as it was. Any failure, such as extras being null or the text not
     * being a number, is logged and ignored. In that case the refresh view is not disabled.
     */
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

                disableRefreshLocationView();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onLocationDialogResponse(String result) {

        // Only a cancelled location-settings dialog triggers an action. It counts the attempt and
        // shows the dialog again, so the user is asked until they accept. Every other result is
        // ignored.
        switch (result) {
            case "SUCCESS":
                break;
            case "RESOLUTION_REQUIRED":
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                break;
            case "RESULT_CANCELED":
                addTotlaTry();
                callLocationDialog();
                break;
            case "RESULT_OK":
                break;
            default:
                break;
        }
    }

    /**
     * Takes fixes from LocationService, but only inside the time window that
     * UIUtils.isLocationTime allows. Each accepted fix overwrites latitude and longitude and is
     * written to the CSV log with its accuracy. A missing location extra ends up in the catch
     * block and is only printed.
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

                    UIUtils.appendLogCsv("Visit Thread", "BroadcastReceiverLocation", "New location For visit Latitude:" + latitude + " Longitude:" + longitude + " Accuracy:" + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_thread);
        hideKeyboard();
        // Installs the permit-all policy built above, so the synchronous calls made on this thread
        // are not flagged.
        StrictMode.setThreadPolicy(policy);
        // The location service is started only when fine location permission is already granted.
        // Without it, no fixes arrive and latitude and longitude stay at 0.0 unless the
        // check-in/out broadcast sets them.
        if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this))
            startService(new Intent(this, LocationService.class));

        intentId = getIntent().getIntExtra("ID", 0);
        intentVisitData = (PlannedVisitData) getIntent().getSerializableExtra("visit_detail");
        // If the History extra is absent, the visit is treated as history.
        intentIsHistory = getIntent().getBooleanExtra("History", true);
        // The shared messages are filled here, before init(), so the code that runs afterwards
        // sees the localized text.
        CHECKIN_CUSTOMER_PENDINNG_MESSAGE = getString(R.string.customer_is_pending_cant_checkin);
        CHECKOUT_VALIDATION_MESSAGE = getString(R.string.you_are_already_checkedin_other_visit);

        init();

        // The counter share check runs only when the device is online and the company settings
        // require counter share (value 1).
        if (UIUtils.isOnline(VisitThreadOldActivity.this) && session.getAdvanceSettings().getRequireVisitCounterShare() == 1) {
            // With status 2 and a non-history visit, onCreate returns here and the counter share
            // check is skipped.
            if (intentVisitData.getVisitStatusID() == 2 && !intentIsHistory)
                return;
            // Only the visit's creator is checked, and only for a visit linked to a real customer
            // (ID above 0).
            if (intentVisitData.getCreatedBy().equals(session.getUserID()) && intentVisitData.getCustomerID() != null && intentVisitData.getCustomerID() > 0) {
                try {

                    // The request uses visitData's customer ID rather than intentVisitData's, so
                    // it relies on init() having set visitData.
                    RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getCustomerCounterShareLastDetails(visitData.getCustomerID(), session.getUserID(), session.getCompanyID(), session.getTokenID()), new Callback<CustomerCounterShareLastDetailsResult>() {
                        @Override
                        public void onResponse(Call<CustomerCounterShareLastDetailsResult> call, Response<CustomerCounterShareLastDetailsResult> response) {
                            Log.d(TAG, "onResponse: ");
                            CustomerCounterShareLastDetailsResult result = response.body();
                            if (result != null && result.getStatus().equalsIgnoreCase("Success")) {

                                try {
                                    VisitCounterShare data = result.getData();
                                    // An empty creation time means counter share was never
                                    // recorded for this customer, so the user is asked to update
                                    // it right away.
                                    if (data.getCreatedTime().equalsIgnoreCase("")) {
                                        makeAlertDialogForMessage(getString(R.string.plz_update_counter_share));
                                        return;
                                    }
                                    // The server time has to match this pattern, for example
                                    // "2023/01/31 14:05:00". Any other format causes a
                                    // ParseException, which is only logged, so no prompt is shown.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Calendar calendar1 = Calendar.getInstance();
                                    Calendar calendar2 = Calendar.getInstance();
                                    calendar2.setTime(sdf.parse(data.getCreatedTime()));
                                    // Due date is 90 days after creation. A share created on 01/01
                                    // falls due on 04/01 in a non-leap year, and from any time
                                    // after that the prompt appears.
                                    calendar2.add(Calendar.DATE, 90);

                                    Log.d(TAG, "onResponse: " + sdf.format(calendar2.getTime()));
                                    Log.d(TAG, "onResponse: " + sdf.format(calendar1.getTime()));

                                    // Compares against the current time. On the due instant
                                    // itself, after() returns false and no prompt is shown.
                                    if (calendar1.after(calendar2)) {
                                        makeAlertDialogForMessage(getString(R.string.plz_update_counter_share));
                                    }

                                } catch (ParseException e) {
                                    Log.e(TAG, "onResponse: " + e.getMessage(), e.getCause());
                                }
                            } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // When the token is rejected, the session is ended and the user is
                                // sent back to log in again.
                                session.logoutUser();
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerCounterShareLastDetailsResult> call, Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage(), t.getCause());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

  private void init() {
    btn_check_in.setOnClickListener(this);
    btn_check_out.setOnClickListener(this);

    // Planned visits (type 1) may hide check-out per settings. The check-in button then takes
    // weight 2 to fill the row.
    if (intentVisitData.getVisitTypeID() == 1) {
      //If checkout is disabled in settings, then hide checkout
      if (session.getAdvanceSettings() != null
          && session.getAdvanceSettings() != null
          && session.getAdvanceSettings().getDisableCheckoutInVisit() == 1) {
        btn_check_out.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 2;
        btn_check_in.setLayoutParams(params);
      } else {
        btn_check_out.setVisibility(View.VISIBLE);
      }
    }

    if (getIntent().hasExtra("Offline")) {
      isOffline = true;
    }

    // The plus menu is only for live visits. Each FAB is hidden when its feature setting is off,
    // and store check is hidden only when both brand options are off.
    if (!intentIsHistory && session.getAdvanceSettings().getPlusMenuInVisitDetail() == 1) {
      setPlusMenuInVisit();

      if (session.getAdvanceSettings().getRequireVisitCollection() == 0) {
        fab_collection.setVisibility(View.GONE);
      }

      if (session.getAdvanceSettings().getRequireVisitCounterShare() == 0) {
        fab_counter_share.setVisibility(View.GONE);
      }

      if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0
          && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
        fab_store_check.setVisibility(View.GONE);
      }
    }

    visitCollection = db.getVisitCollectionData(intentId);
    visitCounterShare = db.getVisitCounterShareData(intentId);

    txtCustomerTitle.setText(Html.fromHtml("<b>" + getString(R.string.customer) + "</b>"));
    txtDescriptionTitle.setText(
        Html.fromHtml("<b>" + getString(R.string.description) + "</b>"));
    txtVisitNextActionTitle.setText(
        Html.fromHtml("<b>" + getString(R.string.meeting_time) + "</b>"));

    Log.e("VisitThreadOldActivity", "visitID==" + intentId);

    // History visits hide the action bar and location row and skip the distance calculation.
    if (intentIsHistory) {
      isHistory = true;
      bottomLayout.setVisibility(View.GONE);
      rlLocation.setVisibility(View.GONE);
    } else {
      isHistory = false;
      calculateDistance(true);
    }

    // Type 1 is planned and type 2 unplanned. A planned live visit found in the local DB is shown
    // from local data with its products; otherwise the status is fetched.
    if (intentVisitData.getVisitTypeID() == 1) {
      isPlanned = true;
      if (isHistory) {
        getPlannedVisitStatus(intentId);
      } else {
        if (db.checkVisitThere(intentId)) {
          ArrayList<VisitProductDIO> visitProduct =
              db.getVisitProduct(intentVisitData.getID());
          intentVisitData.setProductsList(visitProduct);
          setVisitDetails(intentVisitData);

          if (intentVisitData != null) {
            UIUtils.appendLogCsv("Visit Thread", "onCreate","View Planned Visit Detail. Visit ID: "
                + intentVisitData.getID() + " Visit Number: "
                + intentVisitData.getSeriesPostfix(),
                UIUtils.getCurrentTime(), getApplicationContext());
          }

        } else {
          getPlannedVisitStatus(intentId);
        }
      }
    } else if (intentVisitData.getVisitTypeID() == 2) {
      fab_create_lead.setVisibility(View.VISIBLE);
      isPlanned = false;
      getUnPlannedVisitStatus(intentId);
    }

    // getLeadDetail is assumed to return a row for any positive lead ID.
    if (intentVisitData.getLeadID() > 0) {
      txtLeadTitle.setVisibility(View.VISIBLE);
      LeadListResult leadDetail = db.getLeadDetail(intentVisitData.getLeadID());
      txtLeadTitle.setText("Lead ID: " + leadDetail.getSeriesPrefix() + leadDetail.getSeriesPostfix());
    } else {
      txtLeadTitle.setVisibility(View.GONE);
    }

    LayoutTransition layoutTransition = new LayoutTransition();
    llVisitUpdate.setLayoutTransition(layoutTransition);
    // Status 3 hides the check-in/out controls even for live visits.
    if (intentVisitData.getVisitStatusID() == 3) {
      bottomLayout.setVisibility(View.GONE);
      rlLocation.setVisibility(View.GONE);
    }

    // get lat lng
    if (UIUtils.isLocationTime(getApplicationContext())) {
      latitude = session.getLatitude();
      longitude = session.getLongitude();
    }

    // show checked-in state for today
    if (intentVisitData.getVisitTypeID() == 1) {
      String dateFormat = "yyyy/MM/dd";
      SimpleDateFormat df = new SimpleDateFormat(dateFormat,Locale.US);// formatter
      Calendar today = Calendar.getInstance();
      String todayDate = df.format(today.getTime());
      String dateTo = todayDate + " 00:00:00";
      if (db.checkVisitThere(intentId) && db
          .isCheckedINTodayForVisit(intentVisitData.getLocalID(), dateTo,
              session.getUserID())) {
        btn_check_in.setBackgroundResource(R.drawable.checkin_btn_effect);
        btn_check_in.setText(getString(R.string.checked_in_caps));
      }
    }

    //Need to get Customer type of this customer
    int customerType = 0;
    // Customers without a server ID are looked up by local ID. Type 5 marks a distributor.
    if (intentVisitData.getCustomerID() == 0) {
      customerType = db.getCustomerTypeFromLocalID(intentVisitData.getCustomerLocalID());
    } else {
      customerType = db.getCustomerType(intentVisitData.getCustomerID());
    }
    //customer type == 5, customer is distributer
    if (customerType == 5) {
      isCustomerDistributor = 1;
    } else {
      isCustomerDistributor = 0;
    }

    // Picture and stock views load unless status is 2 on a live visit. Shelf space and store check
    // are shown for planned visits only.
    if (intentId > 0) {
      if (intentVisitData.getVisitStatusID() != 2 || intentIsHistory) {
        displayViewPicture();
        //display stock view
        displayViewStock();
        // This early return ends init for unplanned visits, so anything added after this block
        // will not run for them.
        if (!isPlanned) return;

        //Plan visit
        if (setting != null && setting.getShowShelfSpace() == 1) {
          //ShowShelfSpace Data
          displayShelfSpaceData();
        }

        if (setting != null && (setting.getStoreCheckCompetition() == 1
            || setting.getStoreCheckOwnBrand() == 1)) {
          displayStoreCheckData();
        }
      }
    }
  }

  @OnClick(R.id.ref_loc_img)
  public void refreshLocation() {
    // Both refresh handlers are no-ops once isRefreshed is true.
    if (!isRefreshed) {
      calculateDistance(false);
    }
  }

  @OnClick(R.id.refresh_location_tv)
  public void refreshLoc() {
    if (!isRefreshed) {
      calculateDistance(false);
    }
  }

  @Override
  public void onClick(View v) {

    if (v == btn_check_in) {
      // This attendance gate runs only for role IDs above 6 with FirstCheckInAttendance on.
      // Today's attendance is looked up with a "yyyy/MM/dd 00:00:00" key, e.g. "2024/03/05
      // 00:00:00". The formatters here use the default locale, unlike the Locale.US ones
      // elsewhere.
      if (session.getRoleID() > 6 && session.getAdvanceSettings() != null
          && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
        //Check current date attendance is present or not
        String currentDatewithTime = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat df2 = new SimpleDateFormat(currentDatewithTime);
        String dateFarmet2 = "yyyy/MM/dd";
        SimpleDateFormat df = new SimpleDateFormat(dateFarmet2);// formatter
        Calendar today = Calendar.getInstance();// current date and time
        today.set(Calendar.SECOND, 0);// set seconds to 0
        String todayDate = df.format(today.getTime());
        String dateTo = todayDate + " 00:00:00";

        // getLastAttendanceData is used only for the log line, so a null result would throw here
        // before the presence check.
        Attendance attendance = db.getLastAttendanceData();
        Log.e("Attendance Date", attendance.getDate() + "Checkin time " + attendance.getCheckIn_Time());
        if (!db.checkAttendancePresent(dateTo)) {
          // Attendance is not present for today date, then show checkin dialog
          showAlertDialogForAttendanceCheckIn();
          return;
        }
      }

      if (session.getIsMockLocation()) {
        makeAlertDialogForMessage(
            getString(R.string.you_cannt_checkin_with_mock_location));
      } else {
        // Under CustomTagging 3, a live planned visit needs the customer mapped to the user before
        // check-in. checkOut repeats this test.
        if (intentVisitData.getVisitTypeID() == 1
            && !isHistory && setting.getCustomTagging() == 3) {
          boolean isTagged = db.isCustomerMapped(intentVisitData.getCustomerID());
          if (!isTagged) {
            //if user is not mapped with customer
            toast(getString(R.string.customer_is_not_mapped_cant_checkin));
            return;
          }
        }

        // Removing the listener blocks double taps while a check-in runs. Every early return below
        // leaves the button dead until the screen is recreated; only the no-GPS branch and the
        // timer at the end put the listener back.
        btn_check_in.setOnClickListener(null);
        locationService = new LocationService(this);
        cd = new ConnectionDetector(this);
        boolean isOnline = false;
        // The visit counts as online only when there is a network and the visit already has a
        // series number (SeriesPostfix != 0). A visit with no number yet goes down the offline
        // path even with a connection. The device checks only run in that offline case.
        if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
          isOnline = true;
        } else {
          // Sim card is not available or not valid
          if (UIUtils.isNoSimDetect(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.no_sim_card),
                getString(R.string.no_sim_card_msg), true);
            return;
          }
          // Airplane Mode is ON
          if (UIUtils.isAirplaneModeOn(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.airplane_mode_is_on),
                getString(R.string.airplane_mode_is_on_msg), true);
            return;
          }
          // Automatic Date Time setting is OFF
          if (!UIUtils.isAutoTimeEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.alert),
                getString(R.string.automatic_date_time_is_disable), true);
            return;
          }
          // Automatic Time Zone setting is OFF
          if (!UIUtils.isAutoTimeZoneEnabled(this)) {
            new AlertDialogManager().showAlertDialog(this,
                getString(R.string.alert),
                getString(R.string.automatic_time_zone_is_disable), true);
            return;
          }
        }

        // check if GPS enabled
        if (locationService.canGetLocation()) {
          try {
            Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);

            if (intentVisitData != null) {
              UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click",
                  "Visit ID & Number = " + intentVisitData.getID() + " & "
                      + intentVisitData.getSeriesPostfix() + " Location : "
                      + latitude + " & " + longitude,
                  UIUtils.getCurrentTime(), getApplicationContext());
            }

            // A fix of 0.0 in either coordinate is refused. Latitude and longitude keep their
            // default 0.0 unless onCreate copied them from the session while
            // UIUtils.isLocationTime was true.
            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
              doCheckIN(intentId, latitude, longitude, isOnline);
            } else {
              toast(getString(R.string.lat_lng_is_zero));
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        } else {
          addTotlaTry();
          callLocationDialog();
          btn_check_in.setOnClickListener(this);
          return;
        }
      }
      // The listener is put back 2000 ms later as a debounce. This runs on the Timer thread, not
      // the UI thread. It is also reached after the mock-location alert, where the listener was
      // never removed.
      timer.schedule(new TimerTask() {
        @Override
        public void run() {
          btn_check_in.setOnClickListener(VisitThreadOldActivity.this);
        }
      }, 2000);
    }

    if (v == btn_check_out) {
      if (session.getIsMockLocation()) {
        makeAlertDialogForMessage(
            getString(R.string.you_cannt_checkin_with_mock_location));
      } else if (session.getAdvanceSettings().getVisitStepsRequired() == 1
          && isPlanned) {
        //Show Visit Steps
        visitStepsList =
            db.getVisitSteps(intentVisitData.getCustomerID());
        // A null or empty step list skips the steps and goes straight to the normal checkOut path.
        // The SO, picture and report rules below are bypassed in that case.
        if (visitStepsList == null || visitStepsList.size() <= 0) {
          checkOut();
        } else if (isPlanned) {
          String dateFormat = "yyyy/MM/dd";
          SimpleDateFormat df =
              new SimpleDateFormat(dateFormat, Locale.US);// formatter

          Calendar today = Calendar.getInstance();
          String todayDate = df.format(today.getTime());
          String dateTo = todayDate + " 00:00:00";

          // Steps need a check-in dated today (key built like "2024/03/05 00:00:00") and a network
          // connection.
          boolean isCheckedIN =
              db.isCheckedIN(visitData.getID(), dateTo,
                  session.getUserID());
          if (isCheckedIN) {
            if (UIUtils.isOnline(this)) {
              new showProgressDialogAsync(visitStepsList,
                  this).execute();
            } else {
              toast("VisitStep require online connection.");
            }
          } else {
            toast("Please, Do CheckIN first");
          }
        } else {
          if (UIUtils.isOnline(this)) {
            new showProgressDialogAsync(visitStepsList,
                this).execute();
          } else {
            toast("VisitStep require online connection.");
          }
        }
      } else {
        // For planned visits with RequireSOFromVisitBeforeCheckOut on, the order of checks is
        // counter share, then collection, then sales order. The first missing item stops
        // check-out.
        if (isPlanned && session.getAdvanceSettings() != null && session
            .getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut()
            == 1) {
          if (session.getAdvanceSettings() != null && session
              .getAdvanceSettings().getRequireVisitCounterShare() == 1) {
            if (!checkCounterSharePresent()) {
              toast(
                  getResources().getString(R.string.require_countershare));
              return;
            }
          }

          if (session.getAdvanceSettings() != null && session
              .getAdvanceSettings().getRequireVisitCollection() == 1) {
            if (!checkCollectionPresent()) {
              toast(getResources().getString(R.string.require_collection));
              return;
            }
          }

          if (!checkSalesOrderPresent()) {
            toast(getResources().getString(R.string.require_so));
            return;
          }
        }

        // Picture, then visit report. Either one can block checkOut when its setting is 1.
        if (session.getAdvanceSettings() != null
            && session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
          if (!checkPicturePresent()) {
            toast(
                getString(R.string.plz_add_picture_in_this_visit_do_checkout));
            return;
          } else if (session.getAdvanceSettings() != null
              && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
            if (!checkVisitReportPresent()) {
              toast(getString(R.string.plz_submit_visit_report));
              return;
            }
            checkOut();
          } else {
            checkOut();
          }
        } else if (session.getAdvanceSettings() != null
            && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
          if (!checkVisitReportPresent()) {
            toast(getString(R.string.plz_submit_visit_report));
            return;
          }
          checkOut();
        } else {
          checkOut();
        }
      }
    }
  }

  private void checkOut() {
    if (intentVisitData.getVisitTypeID() == 1
        && !isHistory && setting.getCustomTagging() == 3) {
      boolean isTagged = db.isCustomerMapped(intentVisitData.getCustomerID());
      if (!isTagged) {
        //if user is not mapped with customer
        toast(getString(R.string.customer_is_not_mapped_cant_checkout));
        return;
      }
    }
    // Same debounce as check-in. The SIM, airplane-mode and auto-time returns below leave
    // check-out unclickable, and so does the no-GPS return, which does not reattach.
    btn_check_out.setOnClickListener(null);
    locationService = new LocationService(this);
    cd = new ConnectionDetector(this);
    boolean isOnline = false;

    // Same online rule as check-in: network plus a nonzero SeriesPostfix. Otherwise the
    // device-state checks apply.
    if (UIUtils.isOnline(this) && visitData.getSeriesPostfix() != 0) {
      isOnline = true;
    } else {
      // Sim card is not available or not valid
      if (UIUtils.isNoSimDetect(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.no_sim_card),
            getString(R.string.no_sim_card_msg), true);
        return;
      }

      // Airplane Mode is ON
      if (UIUtils.isAirplaneModeOn(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.airplane_mode_is_on_msg), true);
        return;
      }

      // Automatic Date Time setting is OFF
      if (!UIUtils.isAutoTimeEnabled(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.automatic_date_time_is_disable), true);
        return;
      }

      // Automatic Time Zone setting is OFF
      if (!UIUtils.isAutoTimeZoneEnabled(this)) {
        new AlertDialogManager().showAlertDialog(this,
            getString(R.string.alert),
            getString(R.string.automatic_time_zone_is_disable), true);
        return;
      }
    }

    // check if GPS enabled
    if (locationService.canGetLocation()) {
      try {
        Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

        if (intentVisitData != null) {
          UIUtils.appendLogCsv("VisitThreadOldActivity", "Check out button click",
              "Visit ID & Number = " + intentVisitData.getID() + " & "
                  + intentVisitData.getSeriesPostfix() + " Location : "
                  + latitude + " & " + longitude,
              UIUtils.getCurrentTime(), getApplicationContext());
        }
        // Same zero-coordinate guard as check-in. Coordinates are the ones read at init, not a new
        // fix.
        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
          doCheckOUT(intentId, latitude, longitude, isOnline);
        } else {
          toast(getString(R.string.lat_lng_is_zero));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    } else {
      callLocationDialog();
      return;
    }

    timer.schedule(new TimerTask() {
      @Override
      public void run() {
        btn_check_out.setOnClickListener(VisitThreadOldActivity.this);
      }
    }, 2000);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Returning from any child screen clears and rebuilds the status list from the DB or server,
    // using the intent ID.
    if (llVisitUpdate.getChildCount() > 0) {
      llVisitUpdate.removeAllViews();
    }
    // The reload is skipped while visitData is still null.
    if (visitData != null) {
      if (visitData.getVisitTypeID() == 1) {
        isPlanned = true;
        if (isHistory) {
          getPlannedVisitStatus(intentId);
        } else {
          if (db.checkVisitThere(intentId)) {
            // visitData is replaced by the fresh DB row, while intentVisitData stays as passed in.
            visitData = db.getVisitDetail(intentVisitData.getID());
            ArrayList<VisitProductDIO> visitProduct =
                db.getVisitProduct(intentVisitData.getID());
            visitData.setProductsList(visitProduct);
            setVisitDetails(visitData);
          } else {
            getPlannedVisitStatus(intentId);
          }
        }
      } else if (visitData.getVisitTypeID() == 2) {
        isPlanned = false;
        getUnPlannedVisitStatus(intentId);
      }
    }
  }

    /**
     * Fills every header, contact, address, assignee, next-action, description and product view
     * from one visit. A null visit is stored and returns with the views left untouched. Any
     * exception stops filling midway and is only printed, so views after the failing step keep
     * their previous content.
     */
    private void setVisitDetails(PlannedVisitData visitData) {
        this.visitData = visitData;

        if(visitData == null)
            return;
        try {

            setActionBarDetail(getString(R.string.visit_no) + visitData.getSeriesPrefix() + visitData.getSeriesPostfix());


            // Only IDs 1, 2, 3, 4 and 6 change the icon; any other value keeps whatever image the
            // view already has.
            if(visitData.getOriginalNextActionID() == 1)
                imgNextAction.setImageResource(R.drawable.lead_call);
            else if(visitData.getOriginalNextActionID() == 2)
                imgNextAction.setImageResource(R.drawable.lead_meeting);
            else if(visitData.getOriginalNextActionID() == 3)
                imgNextAction.setImageResource(R.drawable.lead_email);
            else if(visitData.getOriginalNextActionID() == 4)
                imgNextAction.setImageResource(R.drawable.lead_sms);
            else if(visitData.getOriginalNextActionID() == 6)
                imgNextAction.setImageResource(R.drawable.lead_order);


            // Type 1 reads customer, contact and address from the local database, type 2 from the
            // temporary customer object on the visit. Any other type leaves the customer block
            // unset.
            if(visitData.getVisitTypeID() == 1) { /* Registered customer */

                /* Setting contact name */
                if(visitData.getContactID() == 0) {
                    txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                    txtCustContactNo.setVisibility(View.INVISIBLE);
                } else {
                    txtContact.setText(Html.fromHtml("<b>" + db.getContactName(visitData.getContactID()) + "</b>"));
                    txtCustContactNo.setText(db.getCustomerContactNo(visitData.getContactID()));
                }

                // A customer ID of 0 means the customer exists only locally, so name, number and
                // address are looked up by local IDs.
                if(visitData.getCustomerID() == 0) {
                    txtCustomer.setText(Html.fromHtml("" + db.getCustomerNameFromLocalID(visitData.getCustomerLocalID())));
                    txtCustomerNo.setText("" + db.getCustomerNumberFromLocal(visitData.getCustomerLocalID()));

                    AddressData adObj = db.getAddressFromLocalID(visitData.getAddressLocalID());
                    if (adObj != null) {
                        tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                    } else {
                        tvCustAddress.setVisibility(View.GONE);
                    }
                } else {
                    txtCustomer.setText(Html.fromHtml("" + db.getCustomerName(visitData.getCustomerID())));
                    txtCustomerNo.setText("" + db.getCustomerNumber(visitData.getCustomerID()));


                    // Address lookup order is the master address ID, then the customer's local ID,
                    // otherwise the address is hidden. Both checks guard against null before
                    // unboxing.
                    if (visitData.getAddressMasterID() != null && visitData.getAddressMasterID() > 0) {
                        AddressData adObj = db.getAddress(visitData.getAddressMasterID());
                        if (adObj != null) {
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                    adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                        } else {
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else  if (visitData.getCustomerLocalID() != null && visitData.getCustomerLocalID() > 0) {
                        AddressData adObj = db.getAddressFromLocalCustVenID(visitData.getCustomerLocalID());
                        if (adObj != null) {
                            tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + adObj.getAddressLine1() + ", " + adObj.getAddressLine2() + ", " +
                                    adObj.getCity() + "-" + adObj.getPincode() + ", " + adObj.getState() + ", " + adObj.getCountry()));
                        } else {
                            tvCustAddress.setVisibility(View.GONE);
                        }
                    } else {
                        tvCustAddress.setVisibility(View.GONE);
                    }
                }
                // The mapping check below overrides the visibility set above. With tagging mode 3
                // and an unmapped customer, the name is replaced by a "not mapped" label and
                // contact and address are hidden. In every other case the address view is forced
                // visible again, even if it was hidden for lack of an address.
                if(setting.getCustomTagging() == 3){
                    if (db.isCustomerMapped(visitData.getCustomerID())) {
                        txtCustomerTitle.setVisibility(View.VISIBLE);
                        llContact.setVisibility(View.VISIBLE);
                        tvCustAddress.setVisibility(View.VISIBLE);
                    } else {
                        txtCustomer.setText(Html.fromHtml("<b>" + getString(R.string.customer_not_mapped) + "</b>"));
                        txtCustomerTitle.setVisibility(View.GONE);
                        llContact.setVisibility(View.GONE);
                        tvCustAddress.setVisibility(View.GONE);
                    }
                }else{
                    txtCustomerTitle.setVisibility(View.VISIBLE);
                    llContact.setVisibility(View.VISIBLE);
                    tvCustAddress.setVisibility(View.VISIBLE);
                }

            } else if(visitData.getVisitTypeID() == 2) {

                if(visitData.getTempCustomerObj() != null) {
                    txtCustomer.setText(Html.fromHtml("" + visitData.getTempCustomerObj().getCustomerName()));
                    txtCustomerNo.setText("" + visitData.getTempCustomerObj().getMobileNo());
                    tvCustAddress.setText(Html.fromHtml("<b>" + getString(R.string.address) + ":</b> " + visitData.getTempCustomerObj().getAddress()));

                    // Joining first and last name with a space and trimming treats a contact with
                    // both parts empty as no contact, e.g. "" + " " + "" trims to length 0.
                    if ((visitData.getTempCustomerObj().getContactFirstName() + " " + visitData.getTempCustomerObj().getContactLastName()).trim().length() > 0) {
                        txtContact.setText(Html.fromHtml("<b>" + ((visitData.getTempCustomerObj().getContactFirstName() + " " + visitData.getTempCustomerObj().getContactLastName()).trim()) + "</b>"));
                        txtCustContactNo.setText(visitData.getTempCustomerObj().getContactNo());
                    } else {
                        txtContact.setText(Html.fromHtml("<b>" + getString(R.string.no_contact) + "</b>"));
                        txtCustContactNo.setVisibility(View.INVISIBLE);
                    }
                }
            }

            txtDate.setText(UIUtils.getMonthNDayFromUTC(visitData.getCreatedTime()));

            // A reassignment replaces the stored assignee. assignTo is never reset, so a visit
            // without reassignment keeps the value from an earlier call or 0.
            if(visitData.getReAssigned() > 0)
                assignTo = visitData.getReAssigned();

            // With no assignee, the assignee text keeps its previous or layout value.
            if(assignTo > 0) {
                txtAssignee.setText(Html.fromHtml("<b>" + getString(R.string.assigned_to) + "</b> " + db.getUserName(assignTo)));
            }

            if(visitData.getOriginalNextActionTime() != null && visitData.getOriginalNextActionTime().length() > 0) {
                String time = UIUtils.getFormattedDateFromUTC(visitData.getOriginalNextActionTime(), getApplicationContext()) + ", " + UIUtils.getFormattedTimeFromUTC(visitData.getOriginalNextActionTime(), getApplicationContext());
                txtNextAction.setText(time);
            }

            /* Setting description */
            if(visitData.getConclusion() != null && visitData.getConclusion().length() > 0) {
                txtDescription.setVisibility(View.VISIBLE);
                txtDescriptionTitle.setVisibility(View.VISIBLE);
                txtDescription.setText(Html.fromHtml("" + visitData.getConclusion()));
            } else {
                txtDescription.setVisibility(View.GONE);
                txtDescriptionTitle.setVisibility(View.GONE);
            }

            /**************** LOADING PRODUCTS *****************/
            ArrayList<VisitProductDIO> vpList = visitData.getProductsList();
            if(vpList != null && vpList.size() > 0) {
                viewProducts.setVisibility(View.VISIBLE);
                // Clears earlier rows so that calling this again does not append a duplicate
                // product list.
                viewProducts.removeAllViews();
                for(int i = 0 ; i < vpList.size() ; i++ ) {

                    // Inflating with a null parent means the row's root layout params are ignored
                    // when it is added below.
                    View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_lead_product, null);

                    TextView txtName = view.findViewById(R.id.txt_product_name);
                    TextView txtQty = view.findViewById(R.id.txt_product_qty);
                    TextView txtPrice = view.findViewById(R.id.txt_product_price);

                    txtName.setText(db.getProductName(vpList.get(i).getProductID()) + "");

                    txtQty.setText(vpList.get(i).getQuantity() + " Nos.");
                    // The company detail JSON is parsed again for every product. A missing
                    // "currCode" key throws a JSONException, which ends the method through the
                    // catch below, leaving the remaining product rows unfilled.
                    String value = new JSONObject(session.getCompanyDetail()).getString("currCode") + " " + vpList.get(i).getBudget();
                    txtPrice.setText(value);

                    viewProducts.addView(view);
                }
            } else {
                viewProducts.setVisibility(View.GONE);
            }

        /*----------   Setting visit details end  --------*/

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-choice user picker with one row per entry, labelled "first last" in list
     * order. The array must not be null: its size is read before the null check below, so a null
     * array throws first.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {

        CharSequence[] option = new CharSequence[array.size()];

        for (int i = 0; i < array.size(); i++) {
            option[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        // Defaults to the first row when assignTo matches no user ID, including the initial value
        // 0; only the first matching row is preselected.
        int selectedPosition = 0;

        if(array != null) {
            for(int i = 0 ; i < array.size() ; i++) {
                if(assignTo == array.get(i).getUserID()) {
                    selectedPosition = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user)).setSingleChoiceItems(option, selectedPosition, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })

                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Reads the checked row from the dialog's list view rather than from the
                        // item listener, which does nothing. Because a row is always preselected,
                        // this position is a valid index into array.
                        int selectedPosition = ((androidx.appcompat.app.AlertDialog) dialog).getListView().getCheckedItemPosition();

                        // Picking the current assignee only shows a toast; setAssignee runs only
                        // for a different user ID.
                        if(assignTo == array.get(selectedPosition).getUserID()) {
                            toast(getString(R.string.this_visit_is_already_assigned_to) + array.get(selectedPosition).getFirstName());
                        } else {
                            setAssignee(array.get(selectedPosition).getUserID());
                        }


                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        return builder.create();
    }

    /**
     * Adds one row_visit_status row per update to llVisitUpdate. A null or empty list adds
     * nothing. The rows are not cleared first, so calling this again appends to the existing rows.
     */
    public void getVisitUpdates(ArrayList<VisitStatusList> lsUpdates) {
        if(lsUpdates!=null && lsUpdates.size()>0){
            for (int i=0;i<lsUpdates.size();i++){
                LayoutInflater inflater =(LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView=inflater.inflate(R.layout.row_visit_status, null);
                LinearLayout llrow = (LinearLayout)rowView.findViewById(R.id.ll_visit_thread);
                ImageView txt_interaction_type=(ImageView)rowView.findViewById(R.id.txt_interaction_type);
                TextView txt_updated_time=(TextView)rowView.findViewById(R.id.txt_updated_time);
                TextView txt_interaction_with=(TextView)rowView.findViewById(R.id.txt_interaction_with);
                TextView txt_interaction_time=(TextView)rowView.findViewById(R.id.txt_interaction_time);
                TextView txt_outcome=(TextView)rowView.findViewById(R.id.txt_outcome);
                TextView txt_next_interaction=(TextView)rowView.findViewById(R.id.txt_next_interaction);
                TextView txt_description_h=(TextView)rowView.findViewById(R.id.txt_description_title);
                TextView txt_description=(TextView)rowView.findViewById(R.id.txt_description);
                ImageView iv_next_action=(ImageView) rowView.findViewById(R.id.iv_next_action);
                TextView txt_next_interaction_h=(TextView) rowView.findViewById(R.id.txt_next_interaction_h);
                RelativeLayout rl_next_action=(RelativeLayout) rowView.findViewById(R.id.rl_next_action);
                View view_next_interaction=rowView.findViewById(R.id.view_next_interaction);
                View view_description=rowView.findViewById(R.id.view_description);
                View view_order_value=rowView.findViewById(R.id.view_order_value);
                View view_exp_date=rowView.findViewById(R.id.view_exp_date);


                TextView txt_order_value=(TextView) rowView.findViewById(R.id.txt_order_value);
                TextView txt_order_value_h=(TextView) rowView.findViewById(R.id.txt_order_value_h);
                TextView txt_exp_date=(TextView) rowView.findViewById(R.id.txt_exp_date);
                TextView txt_exp_date_h=(TextView) rowView.findViewById(R.id.txt_exp_date_h);
                ImageView imgEditVisitReport =  rowView.findViewById(R.id.imgEditVisitReport);
                TextView txtUpdatedBy =  rowView.findViewById(R.id.txt_updatedby);
                TextView txtUpdatedByTitle =  rowView.findViewById(R.id.txt_updatedby_title);
                View viewUpdatedBy =  rowView.findViewById(R.id.view_updatedby);

                try {
                    final VisitStatusList vsData = lsUpdates.get(i);
                    // Updates with ID 0 are drawn with the reject colour so they stand apart from
                    // updates that have a server ID.
                    if(vsData.getID() ==0){
                        llrow.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // The edit icon is hidden for rows with ID 0, for closed visits (status 2),
                    // and in history mode. Only saved updates on an open visit can be edited.
                    if(vsData.getID() ==0  || visitData.getVisitStatusID()==2 || isHistory)
                        imgEditVisitReport.setVisibility(View.GONE);
                    else
                        imgEditVisitReport.setVisibility(View.VISIBLE);

                    if (visitData.getVisitStatusID()==2 && intentIsHistory==false){
                        toast(getString(R.string.this_visit_is_closed));
                        finish();
                        // The break ends the whole loop, not just this row, and it also skips
                        // addView for the current row. Rows added earlier stay in the layout while
                        // the activity finishes. This only happens when a visit with status 2
                        // (closed) is opened outside history mode.
                        break;
                    }

                    txt_updated_time.setText(UIUtils.getMonthNDayFromUTC(vsData.getCreatedTime()));
                    if (vsData.getInteractionTypeID() == 1)
                        txt_interaction_type.setImageResource(R.drawable.lead_call);
                    else if (vsData.getInteractionTypeID() == 2) {
                        txt_interaction_type.setImageResource(R.drawable.lead_meeting);
                    } else if (vsData.getInteractionTypeID() == 3) {
                        txt_interaction_type.setImageResource(R.drawable.lead_sms);
                    } else if (vsData.getInteractionTypeID() == 4) {
                        txt_interaction_type.setImageResource(R.drawable.lead_email);
                    } else if (vsData.getInteractionTypeID() == 5) {
                        txt_interaction_type.setImageResource(R.drawable.lead_whatsapp);
                    }
                    else if(vsData.getInteractionTypeID()==6){
                        txt_interaction_type.setImageResource(R.drawable.lead_order);
                    }

                    // A next action ID of 0 or less means no follow-up, so the date, heading and
                    // icon block are all hidden.
                    if(vsData.getNextActionID()>0){
                        txt_next_interaction.setText(UIUtils.getFormattedDateFromUTC(vsData.getNextActionTime(), getApplicationContext()) + ", " +
                                UIUtils.getFormattedTimeFromUTC(vsData.getNextActionTime(), getApplicationContext()));
                        if (vsData.getNextActionID() == 1)
                            iv_next_action.setImageResource(R.drawable.lead_call);
                        else if (vsData.getNextActionID() == 2)
                            iv_next_action.setImageResource(R.drawable.lead_meeting);
                        else if (vsData.getNextActionID() == 3)
                            iv_next_action.setImageResource(R.drawable.lead_email);
                        else if (vsData.getNextActionID() == 4)
                            iv_next_action.setImageResource(R.drawable.lead_sms);
                        else if (vsData.getNextActionID() == 6)
                            iv_next_action.setImageResource(R.drawable.lead_order);
                    }else {
                        view_next_interaction.setVisibility(View.GONE);
                        txt_next_interaction_h.setVisibility(View.GONE);
                        rl_next_action.setVisibility(View.GONE);
                    }
                    // Type 1 visits store a contact ID that is resolved to a name through the
                    // database. Type 2 visits carry the name as text. Any other type leaves the
                    // field at its layout default.
                    if(vsData.getVisitTypeID()==1){
                        if(vsData.getInteractionWith()>0)
                            txt_interaction_with.setText(db.getContactName(vsData.getInteractionWith()));
                        else
                            txt_interaction_with.setText(getString(R.string.no_contact));
                    }else if(vsData.getVisitTypeID()==2){
                        // Assumes getInteractionWithName is non-null for type 2. A null throws,
                        // and the catch below leaves the row partly filled.
                        if(vsData.getInteractionWithName().length()>0)
                            txt_interaction_with.setText(vsData.getInteractionWithName());
                        else
                            txt_interaction_with.setText(getString(R.string.no_contact));
                    }

                    // An order value of zero or below hides the value, its heading and its divider
                    // together.
                    if(vsData.getOrderValue()>0){
                        txt_order_value.setText(UIUtils.customDecimalConverter("#0.00",vsData.getOrderValue()));
                    }else{
                        view_order_value.setVisibility(View.GONE);
                        txt_order_value.setVisibility(View.GONE);
                        txt_order_value_h.setVisibility(View.GONE);
                    }

                    // Both null and empty dates hide the expected-date group.
                    if(vsData.getExpectedDate()!=null && vsData.getExpectedDate().length()>0){
                        txt_exp_date.setText(UIUtils.getFormattedDateFromUTC(vsData.getExpectedDate(), getApplicationContext()));
                    }else {
                        view_exp_date.setVisibility(View.GONE);
                        txt_exp_date.setVisibility(View.GONE);
                        txt_exp_date_h.setVisibility(View.GONE);
                    }


                    txt_interaction_time.setText(UIUtils.getFormattedDateFromUTC(vsData.getInteractionTime(), getApplicationContext()) + ", " +
                            UIUtils.getFormattedTimeFromUTC(vsData.getInteractionTime(), getApplicationContext()));


                    // The outcome list is read from the database on every pass of the loop. It is
                    // keyed on intentVisitData's customer, not on the row.
                    ArrayList<VisitOutcomeData> lsVOutcome = db.getVisitOutcomes(intentVisitData.getCustomerID());
                    String outcomes="";
                    int voi1 =0,voi2=0,voi3=0,voi4=0,voi5=0;
                    if(lsVOutcome !=null && lsVOutcome.size()>0){
                        // Placeholder text. It is replaced only when at least one outcome ID of
                        // this update matches, giving a string longer than two characters.
                        txt_outcome.setText(Html.fromHtml("Option Deactivated"));
                        for(int j=0; j< lsVOutcome.size();j++){
                            int id = lsVOutcome.get(j).getVisitOutcomeIndexID();
                            voi1 = vsData.getVisitOutcomeID();
                            voi2 = vsData.getVisitOutcome2ID();
                            voi3 = vsData.getVisitOutcome3ID();
                            voi4 = vsData.getVisitOutcome4ID();
                            voi5 = vsData.getVisitOutcome5ID();
                            // Each outcome matches at most one slot because of the else-if chain.
                            // Slots 1 to 4 append ", " and slot 5 appends nothing. Two matches in
                            // slots 1 and 2 build "A, B, ", which is then cut to "A, B".
                            if(id==voi1)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi2)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi3)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi4)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue() + ", ";
                            else if(id==voi5)
                                outcomes = outcomes + lsVOutcome.get(j).getVisitOutcomeValue();
                        }
                        // Removes the last two characters, meant to be the trailing ", ".
                        if(outcomes != null && outcomes.length()>2)
                            txt_outcome.setText(outcomes.subSequence(0,outcomes.length()-2));
                    }else txt_outcome.setVisibility(View.GONE);
                    if(vsData.getConclusion() !=null && vsData.getConclusion().length()>0) {
                        txt_description.setText(Html.fromHtml("" + vsData.getConclusion()));
                    }else{
                        txt_description_h.setVisibility(View.GONE);
                        txt_description.setVisibility(View.GONE);
                        view_description.setVisibility(View.GONE);
                    }
                    // The updated-by group is shown only for a positive user ID. Otherwise it
                    // keeps its visibility from the layout.
                    if (vsData.getUpdatedBy() > 0) {
                        txtUpdatedBy.setVisibility(View.VISIBLE);
                        txtUpdatedByTitle.setVisibility(View.VISIBLE);
                        viewUpdatedBy.setVisibility(View.VISIBLE);
                        txtUpdatedBy.setText(""+db.getUserName(vsData.getUpdatedBy()));
                    }
                    imgEditVisitReport.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // In mode 3 of custom tagging, a type 1 visit whose customer is not
                            // mapped cannot have its report edited. History mode skips this check.
                            if(intentVisitData.getVisitTypeID()==1 && !isHistory && setting.getCustomTagging() == 3 && !db.isCustomerMapped(intentVisitData.getCustomerID())){
                                toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                            }else{
                                // Postfix 0 rechecks the status in the local database before
                                // editing, because the visit may have closed after this screen was
                                // built. Other postfixes open the editor for a result with request
                                // code 1.
                                if(visitData.getSeriesPostfix() == 0){
                                    if(db.getVisitStatusID(visitData.getLocalID()) == 2){
                                        toast(getString(R.string.this_visit_is_closed));
                                    }else{
                                        Intent i = new Intent(VisitThreadOldActivity.this,VisitStatusActivity.class);
                                        i.putExtra("visit_detail",visitData);
                                        i.putExtra("updateVisitStatusJson",vsData);
                                        startActivity(i);
                                    }
                                }else{
                                    Intent i = new Intent(VisitThreadOldActivity.this,VisitStatusActivity.class);
                                    i.putExtra("visit_detail",visitData);
                                    i.putExtra("updateVisitStatusJson",vsData);
                                    startActivityForResult(i,1);
                                }
                            }
                        }
                    });
                }catch (Exception e){e.printStackTrace();
                    Log.e("VisitThread","lsUpdate"+e);}
                // Inserts at index i, so each row lands in list order. It runs even when binding
                // threw, so a half-filled row can still appear.
                llVisitUpdate.addView(rowView, i);
            }
        }
    }

    /**
     * Adds one row_check_in_list row per check-in to the same llVisitUpdate container, using the
     * same closed-visit check as getVisitUpdates.
     */
    public void setCheckInData(ArrayList<CheckInData> lsUpdates) {
        if (lsUpdates != null && lsUpdates.size() > 0) {
            for (int i = 0; i < lsUpdates.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) this.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.row_check_in_list, null);
                RelativeLayout llrow = (RelativeLayout) rowView.findViewById(R.id.rl_check_in);
                TextView tvUserName = (TextView) rowView.findViewById(R.id.tv_user_name);
                TextView tvDate = (TextView) rowView.findViewById(R.id.tv_date);
                TextView tvCheckInTime = (TextView) rowView.findViewById(R.id.tv_check_in_time);
                TextView tvCheckOutTime = (TextView) rowView.findViewById(R.id.tv_check_out_time);
                try {
                    final CheckInData ciData = lsUpdates.get(i);
                    Log.d("ls Size",""+lsUpdates.size());

                    if (ciData.getID() == 0) {
                        llrow.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // The same exit as in getVisitUpdates: a closed visit outside history mode
                    // finishes the activity and skips the current row and all later ones.
                    if (visitData.getVisitStatusID() == 2  && intentIsHistory==false) {
                        toast(getString(R.string.this_visit_is_closed));
                        finish();
                        break;
                    }

                    // The user name comes from the local database by creator ID and is shown in
                    // bold through HTML.
                    tvUserName.setText(Html.fromHtml("<b>"+db.getUserName(ciData.getCreatedBy())+"<b>"));
                    tvDate.setText(UIUtils.getFormattedDateFromUTC(ciData.getVisitDate(), getApplicationContext()));

                    // A value of 1 marks a manually entered time, which is shown in a blue font to
                    // tell it apart from a recorded time.
                    if (ciData.getVisitManualCheckIn()==1) {
                        tvCheckInTime.setText(Html.fromHtml("<b>" + getString(R.string.checkin_time) + ": </b>" +
                                "<font color=\"" + "#45A0CD" + "\">" +
                                UIUtils.getFormattedTimeFromUTC(ciData.getCheckInTime(), getApplicationContext()) + "</font>"));
                    }
                    else {
                        tvCheckInTime.setText(Html.fromHtml("<b>" + getString(R.string.checkin_time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(ciData.getCheckInTime(), getApplicationContext())));
                    }

                    // The same manual flag for checkout. It is read separately, so check-in and
                    // checkout can differ.
                    if (ciData.getVisitManualCheckOut()==1) {
                        tvCheckOutTime.setText(Html.fromHtml("<b>" + getString(R.string.checkout_time) + ": </b>" +
                                "<font color=\"" + "#45A0CD" + "\">" +
                                UIUtils.getFormattedTimeFromUTC(ciData.getCheckOutTime(), getApplicationContext()) + "</font>"));
                    }
                    else {
                        tvCheckOutTime.setText(Html.fromHtml("<b>" + getString(R.string.checkout_time) + ": </b>" + UIUtils.getFormattedTimeFromUTC(ciData.getCheckOutTime(), getApplicationContext())));
                    }
                } catch (Exception e) {e.printStackTrace();
                    Log.e("VisitThread", "lsUpdate" + e);
                }
                // As above, the row is added even if binding threw partway.
                llVisitUpdate.addView(rowView, i);
            }
        }
    }


    /**
     * Fetches the lower users from the server and, on success, shows them in a single-choice
     * dialog. Without a connection, only a toast is shown.
     */
    private void getLowerUsers() {
        if (cd.isConnectingToInternet()) {
            // Reset on each call so that only a progress dialog opened by this call is dismissed
            // by it.
            isDialogCreated = false;
            try {
                // The progress bar is shown only when checkDialog reports none already showing.
                // This avoids stacking a second one.
                if (!checkDialog()) {
                    showProgressbar("for lower user.");
                    isDialogCreated = true;
                }
                // The list is replaced before the request, so older entries are dropped even if
                // the request fails.
                userList = new ArrayList<>();

                Call<LowerUserResult> ser = RetrofitClient.getSalesPro(getApplicationContext()).getLowerUser(8,
                        session.getUserID(),session.getCompanyID(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(ser, new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call,
                                           Response<LowerUserResult> response) {
                        LowerUserResult result = response.body();
                        // Assumes the response body is non-null. A null body throws inside the
                        // callback, outside this method's try block.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            isUserLoaded= true;
                            ArrayList<LowerUserData> ls = result.getData();
                            // the current user is offered alongside the lower users
                            LowerUserData lowerU = new LowerUserData();
                            lowerU.setId(session.getUserID());
                            lowerU.setRole(session.getRoleID());
                            ls.add(lowerU);
                            // The server list is passed through the local database, and the dialog
                            // uses whatever it returns. A null result shows no dialog.
                            userList=db.getLowerUsers(ls);
                            if(userList!=null){
                                userDialog = onCreateDialogSingleChoice(userList);
                                userDialog.show();
                            }
                        }else if(result.getStatus().equalsIgnoreCase("Invalid Token")){
                            // An "Invalid Token" status ends the session instead of retrying.
                            session.logoutUser();
                        }
                        // Runs for every status, so the progress bar closes even when neither
                        // status matched.
                        if(isDialogCreated){
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // Marked unloaded so later code can tell the list is unavailable.
                        isUserLoaded=false;
                        longToast(getString(R.string.connection_timeout));
                        if(isDialogCreated){
                            dismiss();
                        }
                    }
                });

            } catch (Exception ex) {
                // Covers errors thrown while building or queueing the request. Errors raised later
                // in the callbacks are not caught here.
                isUserLoaded=false;
                if(isDialogCreated){
                    dismiss();
                }
                Log.e("addVisit","getting Lower Users, error == "+ex);
            }
        }else {
            toast("Please check your network connectivity.");
        }

    }

    private void setAssignee(final int userID) {
        // Requests are sent only when a connection is reported; otherwise a toast is shown and
        // nothing else changes.
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());
                object.put("AssignedBy", session.getUserID());
                // ID and OriginalAssignee are sent as strings while CompanyID and VisitTypeID keep
                // their own types; the server receives this JSON as a single string argument.
                object.put("ID", "" + intentId);
                object.put("OriginalAssignee", "" + userID);
                object.put("SeriesPrefix", visitData.getSeriesPrefix());
                object.put("SeriesPostfix", visitData.getSeriesPostfix());
                object.put("VisitTypeID", visitData.getVisitTypeID());

                // Stored in a field so the async callback shows and saves the user this request
                // was sent for; a later call overwrites it before an earlier response arrives, so
                // overlapping reassignments can display the wrong name.
                assignTo = userID;

                showProgressbar(getString(R.string.reassign_visit) + "...");
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).assigneeVisit(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // The body is dereferenced without a null check, so a non-2xx response or
                        // empty body throws here and the progress bar is never dismissed.
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            txtAssignee.setText(Html.fromHtml("<b>" + getString(R.string.assigned_to) + "</b> " + db.getUserName(assignTo)));
                            // The local assignment is written only when the server message matches
                            // this exact text (case-insensitive); any other success message
                            // updates the label but leaves the local database unchanged.
                            if (result.getMessage().equalsIgnoreCase("Visit Assign Successfully!"))
                                db.assignVisit(intentId, assignTo, session.getUserID());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        // Runs after every status branch, including an unrecognised status, which
                        // otherwise does nothing visible.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } catch (JSONException e) {
                // Only the progress bar is cleared; no message is shown, and the dialog may not
                // have been opened yet if a put failed.
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    private void closeVisit() {
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject object = new JSONObject();
                object.put("ID", "" + intentId);
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());
                object.put("SeriesPrefix", visitData.getSeriesPrefix());
                object.put("SeriesPostfix", visitData.getSeriesPostfix());
                object.put("VisitTypeID", visitData.getVisitTypeID());
                // status 2 marks the visit as closed
                object.put("VisitStatusID", 2);

                showProgressbar(getString(R.string.close_visit));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).closeVisit(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new retrofit2.Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            // The screen closes only on success; on error or an unknown status the
                            // user stays here to retry.
                            finish();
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
            } catch (Exception e) {
                dismiss();
            }
        } else {
            toast("Please check your network connectivity.");
        }
    }

    // Builds the options menu for the visit screen: sets titles and removes items based on the
    // custom menu list and on the visit's state, type and the user's role.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.visit_thread_menu, menu);
        // The session's custom menu replaces the default empty instance only when present. With no
        // session settings, the field keeps whatever it held before, so the custom-menu block may
        // be skipped.
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
        }
        // This block must run first, straight after inflation. Each findItem(...).setTitle(...)
        // assumes the item is still in the menu, and findItem returns null for an item already
        // removed. Moving any removeItem rule above this block can make setTitle throw.
        if (customMenu != null) {
            menuList = customMenu.getMenuList();
            // Entries are matched by fixed list position, not by searching for the menu value.
            // Positions 35 to 51 hold the visit screen's main items, and 65 to 67 and 70 to 74
            // hold the extra items. The list must therefore be long enough to reach position 74
            // whenever it is non-empty.
            if (menuList != null && menuList.size() > 0) {
                // A position is applied only if its menu value matches the expected key, ignoring
                // case. On a mismatch the XML title is kept and the item is not hidden by this
                // step.
                for (int i = 35; i <= 52; i++) {
                    if (i == 35) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitVisitReport")) {
                            // Concatenating with an empty string turns the local text into a
                            // String. A null local text becomes the four characters "null".
                            menu.findItem(R.id.action_update_status).setTitle("" + menuList.get(i).getMenuLocalText());
                            // Only an isVisible of exactly 0 hides the item. Any other value
                            // leaves it shown with the custom title.
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_status);
                            }
                        }
                    } else if (i == 36) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCreateSalesOrder")) {
                            menu.findItem(R.id.action_create_so).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_so);
                            }
                        }
                    } else if (i == 37) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitUpdateOrderStatus")) {
                            menu.findItem(R.id.action_update_order_status).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_order_status);
                            }
                        }
                    } else if (i == 38) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitAddPicture")) {
                            menu.findItem(R.id.action_add_picture).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_add_picture);
                            }
                        }
                    } else if (i == 39) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitGiveFeedback")) {
                            menu.findItem(R.id.action_feedback).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_feedback);
                            }
                        }
                    } else if (i == 40) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitUpdateStock")) {
                            menu.findItem(R.id.action_update_stock).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_update_stock);
                            }
                        }
                    } else if (i == 41) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitAddTertiary")) {
                            menu.findItem(R.id.action_add_tertiary).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_add_tertiary);
                            }
                        }
                    } else if (i == 42) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitEditCustomer")) {
                            menu.findItem(R.id.action_edit_customer).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_customer);
                            }
                        }
                    } else if (i == 43) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCreateCustomer")) {
                            menu.findItem(R.id.action_create_customer).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_create_customer);
                            }
                        }
                    } else if (i == 44) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewCustomerHistory")) {
                            menu.findItem(R.id.action_view_customer_history).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_customer_history);
                            }
                        }
                    } else if (i == 45) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewFeedback")) {
                            menu.findItem(R.id.action_view_feedback).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_feedback);
                            }
                        }
                    } else if (i == 46) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewPicture")) {
                            menu.findItem(R.id.action_view_picture).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_picture);
                            }
                        }
                    } else if (i == 47) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewTertiary")) {
                            menu.findItem(R.id.action_view_tertiary).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_tertiary);
                            }
                        }
                    } else if (i == 48) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitViewStock")) {
                            menu.findItem(R.id.action_view_stock).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_view_stock);
                            }
                        }
                    } else if (i == 49) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitEditVisit")) {
                            menu.findItem(R.id.action_edit_visit).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_edit_visit);
                            }
                        }
                    } else if (i == 50) {
                        // The reassign entry drives action_assign. The role and state rules below
                        // may still remove it even when it is visible here.
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitReassignVisit")) {
                            menu.findItem(R.id.action_assign).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_assign);
                            }
                        }
                    } else if (i == 51) {
                        if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitCloseVisit")) {
                            menu.findItem(R.id.action_close).setTitle("" + menuList.get(i).getMenuLocalText());
                            if (menuList.get(i).getIsVisible() == 0) {
                                menu.removeItem(R.id.action_close);
                            }
                        }
                    }
                }

                //Extra menus
                if (menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")) {
                    menu.findItem(R.id.action_visit_collection).setTitle("" + menuList.get(65).getMenuLocalText());
                    if (menuList.get(65).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_collection);
                    }
                }
                if (menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")) {
                    menu.findItem(R.id.action_visit_countershare).setTitle("" + menuList.get(66).getMenuLocalText());
                    if (menuList.get(66).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_countershare);
                    }
                }
                if (menuList.get(67).getMenuValue().equalsIgnoreCase("visitCustomerProfile")) {
                    menu.findItem(R.id.action_visit_customer_profile).setTitle("" + menuList.get(67).getMenuLocalText());
                    if (menuList.get(67).getIsVisible() == 0) {
                        menu.removeItem(R.id.action_visit_customer_profile);
                    }
                }
                // When a feature flag in the advance settings is off, the item is removed without
                // reading its custom entry. The custom menu can hide a feature but never show one
                // that is switched off.
                if (session.getAdvanceSettings().getRequirePromotionInSO() == 0) {
                    menu.removeItem(R.id.action_view_promotion);
                } else {
                    if (menuList.get(70).getMenuValue().equalsIgnoreCase("visitViewPromotion")) {
                        menu.findItem(R.id.action_view_promotion).setTitle("" + menuList.get(70).getMenuLocalText());
                        if (menuList.get(70).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_view_promotion);
                        }
                    }
                }
                if (session.getAdvanceSettings().getViewCompanyStock() == 0) {
                    menu.removeItem(R.id.action_view_company_stock);
                } else {
                    if (menuList.get(71).getMenuValue().equalsIgnoreCase("visitViewCompanyStock")) {
                        menu.findItem(R.id.action_view_company_stock).setTitle("" + menuList.get(71).getMenuLocalText());
                        if (menuList.get(71).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_view_company_stock);
                        }
                    }
                }
                // Store check stays available if either own-brand or competition checks are on. It
                // is removed only when both flags are 0.
                if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0 && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
                    menu.removeItem(R.id.action_store_check);
                } else {
                    if (menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")) {
                        menu.findItem(R.id.action_store_check).setTitle("" + menuList.get(72).getMenuLocalText());
                        if (menuList.get(72).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_store_check);
                        }
                    }
                }
                // These two checks also test that the advance settings object is present. The
                // checks above and below call it directly.
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowProductDrive() == 0) {
                    menu.removeItem(R.id.action_visit_productdrive);
                } else {
                    if (menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")) {
                        menu.findItem(R.id.action_visit_productdrive).setTitle("" + menuList.get(73).getMenuLocalText());
                        if (menuList.get(73).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_visit_productdrive);
                        }
                    }
                }
                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowShelfSpace() == 0) {
                    menu.removeItem(R.id.action_visit_shelfspace);
                } else {
                    if (menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")) {
                        menu.findItem(R.id.action_visit_shelfspace).setTitle("" + menuList.get(74).getMenuLocalText());
                        if (menuList.get(74).getIsVisible() == 0) {
                            menu.removeItem(R.id.action_visit_shelfspace);
                        }
                    }
                }
            }
        }

        // Check-in history is always removed from this screen, whatever the custom menu says.
        menu.removeItem(R.id.action_check_in_history);
        // Role rules run after the custom titles, so they override custom visibility. Role 9 is
        // above 7, so it loses assign and close here and also the two order items below.
        if (session.getRoleID() > 7) {
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
        }
        if (session.getRoleID() == 9) {
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
        }
        // Visit type 1 keeps the sales and order items and drops create-customer and customer
        // profile. Any other type, including no visit data, removes the order, collection, store
        // and promotion items. Profile is kept only if the unplanned-visit setting allows it.
        if (intentVisitData != null && intentVisitData.getVisitTypeID() == 1) {
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_visit_customer_profile);
            // Collection and counter share are removed here even if the custom menu marked them
            // visible.
            if (session.getAdvanceSettings().getRequireVisitCollection() == 0) {
                menu.removeItem(R.id.action_visit_collection);
            }
            if (session.getAdvanceSettings().getRequireVisitCounterShare() == 0) {
                menu.removeItem(R.id.action_visit_countershare);
            }
        } else {
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_view_customer_history);
            menu.removeItem(R.id.action_store_check);
            menu.removeItem(R.id.action_view_promotion);
            if (session.getAdvanceSettings().getCustomerProfileInUnplannedVisit() == 0) {
                menu.removeItem(R.id.action_visit_customer_profile);
            }
        }
        // These flag checks repeat the ones inside the custom-menu block. They still apply when no
        // custom menu list was loaded, where that block is skipped. Removing an item that is
        // already gone has no effect, so the repeat is harmless.
        if (session.getAdvanceSettings().getRequirePromotionInSO() == 0) {
            menu.removeItem(R.id.action_view_promotion);
        }
        if (session.getAdvanceSettings().getViewCompanyStock() == 0) {
            menu.removeItem(R.id.action_view_company_stock);
        }
        if (session.getAdvanceSettings().getStoreCheckOwnBrand() == 0 && session.getAdvanceSettings().getStoreCheckCompetition() == 0) {
            menu.removeItem(R.id.action_store_check);
        }
        // History mode removes every item that changes the visit, including the map. View items
        // such as pictures, feedback, stock and tertiary stay readable.
        if (intentIsHistory) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_map);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }

        // Offline mode keeps update-status and map, unlike history mode, but removes customer
        // profile.
        if (isOffline) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_customer_profile);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }

        // Status 3 removes the most: it takes away the view items as well as the edit items. Only
        // items such as the map, customer history and company-stock paths left by earlier rules
        // remain. This check reads intentVisitData directly, so visit data must be set before the
        // menu is created.
        if (intentVisitData.getVisitStatusID() == 3) {
            menu.removeItem(R.id.action_edit_visit);
            menu.removeItem(R.id.action_update_status);
            menu.removeItem(R.id.action_assign);
            menu.removeItem(R.id.action_close);
            menu.removeItem(R.id.action_create_customer);
            menu.removeItem(R.id.action_add_tertiary);
            menu.removeItem(R.id.action_update_stock);
            menu.removeItem(R.id.action_add_picture);
            menu.removeItem(R.id.action_feedback);
            menu.removeItem(R.id.action_create_so);
            menu.removeItem(R.id.action_update_order_status);
            menu.removeItem(R.id.action_edit_customer);
            menu.removeItem(R.id.action_view_picture);
            menu.removeItem(R.id.action_view_feedback);
            menu.removeItem(R.id.action_view_stock);
            menu.removeItem(R.id.action_view_tertiary);
            menu.removeItem(R.id.action_visit_collection);
            menu.removeItem(R.id.action_visit_productdrive);
            menu.removeItem(R.id.action_visit_shelfspace);
            menu.removeItem(R.id.action_visit_countershare);
            menu.removeItem(R.id.action_visit_customer_profile);
            menu.removeItem(R.id.action_view_promotion);
            menu.removeItem(R.id.action_view_company_stock);
            menu.removeItem(R.id.action_store_check);
        }
        // The base class receives the already-pruned menu, and its result decides whether the menu
        // is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_add_tertiary:
                Intent intentAddReportingDetail = new Intent(VisitThreadOldActivity.this, AddTertiaryActivity.class);
                intentAddReportingDetail.putExtra("visit_detail", visitData);
                startActivity(intentAddReportingDetail);
                return true;

            case R.id.action_edit_visit:
                if (visitData.getVisitTypeID() == 1) {
                    Intent intent = new Intent(VisitThreadOldActivity.this, AddPlannedVisitActivity.class);
                    intent.putExtra("Edit", "yes");
                    intent.putExtra("visit_detail", visitData);
                    startActivityForResult(intent, 1);
                } else if (visitData.getVisitTypeID() == 2) {
                    Intent intent = new Intent(VisitThreadOldActivity.this, AddUnplannedVisitActivity.class);
                    intent.putExtra("Edit", "yes");
                    intent.putExtra("visit_detail", visitData);
                    startActivityForResult(intent, 1);
                }
                return true;

            case R.id.action_assign:
                // With custom tagging mode 3, a planned visit (type 1) can only be reassigned
                // among users tagged to its customer. Every other case offers the loaded
                // lower-level users instead.
                if (intentVisitData != null && intentVisitData.getVisitTypeID() == 1 && setting.getCustomTagging() == 3) {
                    if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                        ArrayList<CustomerTaggedToData> lstTaggedToData = db.getTaggedToUsersFromCustomerID(intentVisitData.getCustomerID());
                        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
                            ArrayList<UpdateUserData> lstUsers = getFinalListForTaggedToUsers(lstTaggedToData);
                            if (lstUsers != null && !lstUsers.isEmpty()) {
                                // The dialog is kept in userDialog so the same instance can be
                                // reached after it is shown.
                                userDialog = onCreateDialogSingleChoice(lstUsers);
                                userDialog.show();
                            }
                        }
                    } else {
                        toast(getString(R.string.customer_not_mapped_cannt_reassign_this_visit));
                    }
                } else {
                    // The first tap only starts getLowerUsers(), so the dialog appears on a later
                    // tap once isUserLoaded is true. If loading left userList null, the tap does
                    // nothing.
                    if (isUserLoaded) {
                        if (userList != null) {
                            userDialog = onCreateDialogSingleChoice(userList);
                            userDialog.show();
                        }
                    } else {
                        getLowerUsers();
                    }
                }
                return true;

            case R.id.action_create_so:
                // Status IDs 1 and 4 are both treated as pending here, and a pending customer
                // cannot get a sales order.
                CustomerVendorResult customer = db.getCustomer(visitData.getCustomerID());
                if (customer.getStatusID() == 1 || customer.getStatusID() == 4)
                    toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
                else {
                    Intent intent1 = new Intent(VisitThreadOldActivity.this, AddEditSalesOrderActivity.class);
                    intent1.putExtra("className", "VisitThread");
                    intent1.putExtra("CustomerID", visitData.getCustomerID());
                    // The visit ID comes from intentVisitData, not visitData, so this item needs
                    // intentVisitData to be set.
                    intent1.putExtra("VisitID", intentVisitData.getID());
                    startActivity(intent1);
                }
                return true;
            case R.id.action_create_customer:

                // Roles above 6 cannot add a customer while customer approval is switched on
                // (value 1). Every other role, or approval off, goes straight to customer setup.
                if (session.getRoleID() > 6 && session.getCustomerApproval() == 1) {
                    toast(getString(R.string.you_are_not_permitted_add_customer));
                } else {
                    Intent intent3 = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                    // Type "U" with className "VisitThread" opens customer setup on behalf of this
                    // visit. The visit detail goes along so the new customer can be linked to it.
                    intent3.putExtra("Type", "U");
                    intent3.putExtra("className", "VisitThread");
                    intent3.putExtra("visit_detail", visitData);
                    startActivity(intent3);
                }
                return true;
            case R.id.action_edit_customer:
                //check customer map or not tag mendatory
                if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                    toast(getString(R.string.customer_not_mapped_so_cannt_edit));
                    return true;
                }

                CustomerVendorResult cust = db.getCustomer(visitData.getCustomerID());
                // The same pending statuses (1 and 4) block editing. An inactive customer gets the
                // same pending message.
                if (cust.getStatusID() == 1 || cust.getStatusID() == 4)
                    toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                else {
                    if (cust.getIsActive()) {
                        Intent intent4 = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                        intent4.putExtra("Type", "U");
                        intent4.putExtra("className", "VisitThread");
                        intent4.putExtra("Detail", cust);
                        startActivity(intent4);
                    } else
                        toast(getString(R.string.customer_is_pending_so_cannt_edit_it));
                }
                return true;

            case R.id.action_update_order_status:
                if (cd.isConnectingToInternet()) {
                    Intent intentUpdateSalesOrderActivity = new Intent(VisitThreadOldActivity.this, CustomerOrderListActivity.class);
                    intentUpdateSalesOrderActivity.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(intentUpdateSalesOrderActivity);
                } else {
                    toast(getResources().getString(R.string.no_internet));
                }
                return true;
            case R.id.action_update_stock:
                Intent intentUpdateStockActivity = new Intent(VisitThreadOldActivity.this, ViewStockActivity.class);
                intentUpdateStockActivity.putExtra("visit_detail", visitData);
                startActivity(intentUpdateStockActivity);
                return true;
            // This item is consumed without any action, so it never reaches the superclass
            // handler.
            case R.id.action_view_stock:
                return true;
            case R.id.action_store_check:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewStoreCheckActivity = new Intent(VisitThreadOldActivity.this, StoreCheckActivity.class);
                    intentViewStoreCheckActivity.putExtra("CustomerID", visitData.getCustomerID());
                    intentViewStoreCheckActivity.putExtra("VisitID", visitData.getID());
                    startActivity(intentViewStoreCheckActivity);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_view_picture:
                Intent intentViewPicturesActivity = new Intent(VisitThreadOldActivity.this, ViewPicturesActivity.class);
                intentViewPicturesActivity.putExtra("visit_detail", visitData);
                startActivity(intentViewPicturesActivity);
                return true;
            case R.id.action_view_tertiary:
                Intent intentViewReportingDetailActivity = new Intent(VisitThreadOldActivity.this, ViewTertiaryActivity.class);
                intentViewReportingDetailActivity.putExtra("visit_detail", visitData);
                startActivity(intentViewReportingDetailActivity);
                return true;
            case R.id.action_view_promotion:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewPromotionalActivity = new Intent(VisitThreadOldActivity.this, PromotionListActivity.class);
                    intentViewPromotionalActivity.putExtra("CustomerID", visitData.getCustomerID());
                    intentViewPromotionalActivity.putExtra("VisitID", visitData.getID());
                    startActivity(intentViewPromotionalActivity);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_feedback:
                Intent intent5 = new Intent(VisitThreadOldActivity.this, FeedbackActivity.class);
                intent5.putExtra("visit_detail", visitData);
                intent5.putExtra("name", txtCustomer.getText().toString());
                startActivity(intent5);
                return true;
            case R.id.action_view_feedback:
                Intent intentViewFeed = new Intent(VisitThreadOldActivity.this, ViewFeedbackActivity.class);
                intentViewFeed.putExtra("visit_detail", visitData);
                startActivity(intentViewFeed);
                return true;
            case R.id.action_view_customer_history:
                if (cd.isConnectingToInternet()) {
                    //check customer map or not tag mendatory
                    if (setting.getCustomTagging() == 3 && !db.isCustomerMapped(visitData.getCustomerID())) {
                        toast(getString(R.string.customer_not_mapped_so_cannt_view_customer_history));
                        return true;
                    }

                    Intent goCustomerHistoryActivity = new Intent(VisitThreadOldActivity.this, CustomerHistoryActivity.class);
                    goCustomerHistoryActivity.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(goCustomerHistoryActivity);
                } else {
                    toast("Please check your network connectivity.");
                }
                return true;
            case R.id.action_map:
                // A planned visit (type 1) takes its coordinates from the stored address record.
                // An unplanned visit (type 2) takes them from its temporary customer and sends no
                // CustomerID or AddressMasterID. Any other type does nothing.
                if (intentVisitData.getVisitTypeID() == 1) {
                    // Under tagging mode 3, the map opens only for a mapped customer. Otherwise
                    // the address is shown with no mapping check.
                    if (setting.getCustomTagging() == 3) {
                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                            // The address is read using intentVisitData's AddressMasterID, while
                            // the extra below sends visitData's. The two must refer to the same
                            // visit.
                            AddressData data = db.getAddress(intentVisitData.getAddressMasterID());
                            Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                            intent6.putExtra("lat", data.getLattitude());
                            intent6.putExtra("lang", data.getLongitude());
                            intent6.putExtra("CustomerID", visitData.getCustomerID());
                            intent6.putExtra("AddressMasterID", visitData.getAddressMasterID());
                            startActivity(intent6);

                        } else {
                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                        }
                    } else {
                        AddressData data = db.getAddress(intentVisitData.getAddressMasterID());
                        Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                        intent6.putExtra("lat", data.getLattitude());
                        intent6.putExtra("lang", data.getLongitude());
                        intent6.putExtra("CustomerID", visitData.getCustomerID());
                        intent6.putExtra("AddressMasterID", visitData.getAddressMasterID());
                        startActivity(intent6);
                    }
                } else if (intentVisitData.getVisitTypeID() == 2) {
                    Intent intent6 = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                    intent6.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                    intent6.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                    startActivity(intent6);
                }
                return true;
            case R.id.action_update_status:

                // The mapping check applies only to planned visits that are not being viewed from
                // history, and only under tagging mode 3.
                if (intentVisitData.getVisitTypeID() == 1 && !isHistory && setting.getCustomTagging() == 3) {
                    if (!db.isCustomerMapped(intentVisitData.getCustomerID())) {
                        toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                        return true;
                    }
                }
                // Visits with SeriesPostfix 0 check the local status first. Status 2 means closed,
                // and a closed visit cannot be updated. Other series open the status screen for a
                // result without that check.
                if (visitData.getSeriesPostfix() == 0) {
                    // The status is read from the local database by LocalID, so it reflects
                    // unsynced changes.
                    int status = db.getVisitStatusID(visitData.getLocalID());
                    if (status == 2) {
                        toast(getString(R.string.this_visit_is_closed));
                        return true;
                    } else {
                        Intent intent2 = new Intent(VisitThreadOldActivity.this, VisitStatusActivity.class);
                        intent2.putExtra("visit_detail", visitData);
                        startActivity(intent2);
                    }
                } else {
                    Intent visitStatusPostponeIntent = new Intent(VisitThreadOldActivity.this, VisitStatusActivity.class);
                    visitStatusPostponeIntent.putExtra("visit_detail", visitData);
                    // Started for a result with request code 1, the same code the edit-visit items
                    // use.
                    startActivityForResult(visitStatusPostponeIntent, 1);
                }
                return true;
            case R.id.action_close:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setMessage(getString(R.string.are_you_sure_want_to_close_this_visit));
                // The visit closes only after the user confirms. "No" just dismisses the dialog.
                alertDialogBuilder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                closeVisit();

                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                alertDialogBuilder.show();

                return true;
            case R.id.action_home:
                // The home destination depends on role: 9 goes to report, 5 to 7 go to dashboard,
                // and 8 goes to the sales plan. Any other role stays here, though the item is
                // still consumed.
                if (session.getRoleID() == 9)
                    startActivity("goto", "report", HomeActivity.class);
                else if (session.getRoleID() == 5 || session.getRoleID() == 6 || session.getRoleID() == 7)
                    startActivity("goto", "dashboard", HomeActivity.class);
                else if (session.getRoleID() == 8)
                    startActivity("goto", "salesplan", HomeActivity.class);
                return true;
            case R.id.action_check_in_history:
                Intent intent = new Intent(VisitThreadOldActivity.this, CheckInHistoryActivity.class);
                intent.putExtra("VisitID", visitData.getID());
                startActivity(intent);
                return true;

            case R.id.action_add_picture:
                Intent intent7 = new Intent(VisitThreadOldActivity.this, AddPictureActivity.class);
                intent7.putExtra("visit_detail", visitData);
                startActivity(intent7);
                return true;

            case R.id.action_visit_collection:
                if (cd.isConnectingToInternet()) {
                    Intent intentvisitcollection = new Intent(VisitThreadOldActivity.this, AddCollectionActivity.class);
                    intentvisitcollection.putExtra("CustomerID", visitData.getCustomerID());
                    intentvisitcollection.putExtra("visitData", visitData);
                    // An existing collection is passed only when it has a positive ID, so the
                    // collection screen edits it. Otherwise the screen starts a new one.
                    if (visitCollection != null && visitCollection.getID() > 0)
                        intentvisitcollection.putExtra("key", visitCollection);
                    startActivity(intentvisitcollection);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;

            case R.id.action_visit_countershare:
                if (cd.isConnectingToInternet()) {
                    Intent intentvisitcountershare = new Intent(VisitThreadOldActivity.this, AddCounterShareActivity.class);
                    intentvisitcountershare.putExtra("CustomerID", visitData.getCustomerID());
                    intentvisitcountershare.putExtra("VisitID", visitData.getID());
                    // customer_type_id carries isCustomerDistributor, which defaults to 0.
                    intentvisitcountershare.putExtra("customer_type_id", isCustomerDistributor);
                    // As with collections, only a counter share with a positive ID is passed for
                    // editing.
                    if (visitCounterShare != null && visitCounterShare.getID() > 0)
                        intentvisitcountershare.putExtra("key", visitCounterShare);
                    startActivity(intentvisitcountershare);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;

            case R.id.action_visit_productdrive:
                if (cd.isConnectingToInternet()) {
                    Intent intentVisitProductdrive = new Intent(VisitThreadOldActivity.this, ProductDriveListActivity.class);
                    intentVisitProductdrive.putExtra("CustomerID", visitData.getCustomerID());
                    startActivity(intentVisitProductdrive);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_visit_customer_profile:
                if (cd.isConnectingToInternet()) {
                    Intent intentVisitCustomerprofile = new Intent(VisitThreadOldActivity.this, AddCustomerProfileActivity.class);
                    intentVisitCustomerprofile.putExtra("VisitID", visitData.getID());
                    intentVisitCustomerprofile.putExtra("tempCustomerID", visitData.getTempCustomerID());

                    // The temporary customer object is changed in place and then sent as the
                    // "tempCustomer" extra. The tempCustomerID field is set from the visit's own
                    // tempCustomerID. Each remaining setter writes back a value read from this
                    // same object.
                    TempCustomerDIO tempCustomerObj = visitData.getTempCustomerObj();
                    tempCustomerObj.setTempCustomerID(visitData.getTempCustomerID());
                    tempCustomerObj.setCustomerName(visitData.getTempCustomerObj().getCustomerName());
                    tempCustomerObj.setMobileNo(visitData.getTempCustomerObj().getMobileNo());
                    tempCustomerObj.setAddressLine1(visitData.getTempCustomerObj().getAddressLine1());
                    tempCustomerObj.setAddressLine2(visitData.getTempCustomerObj().getAddressLine2());
                    tempCustomerObj.setCity(visitData.getTempCustomerObj().getCity());
                    tempCustomerObj.setState(visitData.getTempCustomerObj().getState());
                    tempCustomerObj.setPincode(visitData.getTempCustomerObj().getPincode());
                    tempCustomerObj.setCountry(visitData.getTempCustomerObj().getCountry());
                    tempCustomerObj.setLattitude(visitData.getTempCustomerObj().getLattitude());
                    tempCustomerObj.setLongitude(visitData.getTempCustomerObj().getLongitude());
                    tempCustomerObj.setCompanyTypeID(visitData.getTempCustomerObj().getCompanyTypeID());
                    tempCustomerObj.setContactFirstName(visitData.getTempCustomerObj().getContactFirstName());
                    tempCustomerObj.setContactLastName(visitData.getTempCustomerObj().getContactLastName());
                    tempCustomerObj.setContactNo(visitData.getTempCustomerObj().getContactNo());

                    intentVisitCustomerprofile.putExtra("tempCustomer", tempCustomerObj);
                    // customerProfile may still be null here. In that case the extra is sent with
                    // a null value.
                    intentVisitCustomerprofile.putExtra("customerProfile", customerProfile);
                    startActivity(intentVisitCustomerprofile);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_visit_shelfspace:
                if (cd.isConnectingToInternet()) {
                    // The application context is passed to newIntent instead of this activity.
                    startActivity(ShelfSpaceListActivity.newIntent(getApplicationContext(), visitData.getID()));
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            case R.id.action_view_company_stock:
                if (cd.isConnectingToInternet()) {
                    Intent intentViewCompanyStock = new Intent(VisitThreadOldActivity.this, ViewCompanyStockActivity.class);
                    startActivity(intentViewCompanyStock);
                } else {
                    toast(getString(R.string.no_internet));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the users who can take a reassigned visit: everyone tagged to the customer, plus the
     * current user. Returns null when the database resolves no users.
     */
    private ArrayList<UpdateUserData> getFinalListForTaggedToUsers(ArrayList<CustomerTaggedToData> lstTaggedToData) {
        boolean isExistsInList = false;
        ArrayList<UpdateUserData> lstMappedUsers;
        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
            for (int j = 0; j < lstTaggedToData.size(); j++) {
                // IDs are compared with intValue() because comparing boxed Integers with == would
                // test object identity, not value.
                if (lstTaggedToData.get(j).getTaggedUserID().intValue() == session.getUserID().intValue()) {
                    isExistsInList = true;
                    break;
                }
            }
        }
        // the current user is always offered as an assignee
        if (!isExistsInList) {
            CustomerTaggedToData ctd = new CustomerTaggedToData();
            ctd.setTaggedUserID(session.getUserID());
            ctd.setTaggedUserRole(session.getRoleID());
            // The current user is appended to the caller's list, so the list passed in is changed.
            // The new entry carries only the user ID and role.
            lstTaggedToData.add(ctd);
        }
        if (lstTaggedToData != null && !lstTaggedToData.isEmpty()) {
            // The true flag is passed through to getUserFromAssignee unchanged.
            lstMappedUsers = db.getUserFromAssignee(lstTaggedToData, true);
            if (lstMappedUsers != null && !lstMappedUsers.isEmpty()) {
                return lstMappedUsers;
            }
        }
        return null;
    }

    /**
     * Loads a planned visit by ID and fills the screen from the first returned record only.
     * Collection and counter-share sections are drawn only when their object exists and has an ID
     * above zero.
     */
    private void getPlannedVisitStatus(int id) {
        try {
            // Without a connection nothing is requested and only a toast is shown.
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", id);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getPlannedVisits(object.toString(), session.getUserID(), session.getTokenID()), new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        dismiss();
                        PlannedVisitListDIO dio = response.body();
                        if (dio != null) {
                            // Status is compared ignoring case. A status other than Success, Error
                            // or Invalid Token, or a null body, leaves the screen unchanged.
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitData = dio.getData();
                                // A Success reply with no records is treated as a message for the
                                // user, not as an empty visit.
                                if (plannedVisitData != null && plannedVisitData.size() > 0) {
                                    setVisitDetails(plannedVisitData.get(0));
                                    getVisitUpdates(plannedVisitData.get(0).getVisitStatusList());
                                    setCheckInData(plannedVisitData.get(0).getCheckInList());
                                    // Stored in a field even when its ID is zero, so later code
                                    // can still see what the server sent.
                                    visitCollection = plannedVisitData.get(0).getVisitCollection();
                                    if (visitCollection != null && visitCollection.getID() > 0)
                                        setCollectionData(plannedVisitData.get(0).getVisitCollection());
                                    visitCounterShare = plannedVisitData.get(0).getVisitCounterShare();
                                    if (visitCounterShare != null && visitCounterShare.getID() > 0)
                                        setCounterShareData(plannedVisitData.get(0).getVisitCounterShare());
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session instead of showing
                                // an error.
                                session.logoutUser();
                            }
                        }
                        // The progress bar is closed on every reply path, including a null body.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else
                toast(getResources().getString(R.string.no_internet));
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Same request as the planned variant but against the unplanned endpoint. Collection and
     * counter-share data are not read here.
     */
    private void getUnPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", id);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getUnPlannedVisits(object.toString(), session.getUserID(), session.getTokenID()), new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO dio = response.body();
                        if (dio != null) {
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitData = dio.getData();
                                if (plannedVisitData != null && plannedVisitData.size() > 0) {
                                    setVisitDetails(plannedVisitData.get(0));
                                    getVisitUpdates(plannedVisitData.get(0).getVisitStatusList());
                                    setCheckInData(plannedVisitData.get(0).getCheckInList());
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                        // The customer profile is kept only when at least one record came back,
                        // whatever the status was. It is read from the temporary customer object
                        // of the first record.
                        if (dio != null && dio.getData() != null && dio.getData().size() > 0)
                            customerProfile = dio.getData().get(0).getTempCustomerObj().getCustomerProfile();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else
                toast(getResources().getString(R.string.no_internet));
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Records a check-in for visit id. A visit whose series postfix is 0 is only stored offline.
     * Otherwise, if isException is set, the check-in API is called. If it is not set, a planned
     * visit already in the local database goes through today's duplicate checks and a distance
     * check, and is queued offline.
     */
    private void doCheckIN(int id, double latitude, double longitude, boolean isException) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            // Every check-in built here starts with check-in/check-out status 0 and status 1.
            object.put("CheckInCheckOutStatusID", 0);
            object.put("StatusID", 1);
            if (visitData.getSeriesPostfix() == 0) {
                insertOfflineCheckIn(object);
            } else {
                dismiss();
                // Any earlier progress bar is closed first so only this one stays on screen.
                showProgressbar("Check-IN.....");
                if (isException) {
                    // Day key used for today's lookups: the local date in yyyy/MM/dd form with the
                    // time fixed at midnight, so every check-in on the same day shares one key.
                    String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                    // An offline check-in for this visit that has no checkout yet must reach the
                    // server before the new check-in, so a sync is started first when online.
                    if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDate, session.getUserID())) {
                        if(UIUtils.isOnline(this))
                            startService(new Intent(this, SyncService.class));
                        // call the check-in API after a delay, giving the sync service time to run
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The id, position and request are copied into fields before the
                                // call, likely for later use by the API response handling.
                                VisitThreadOldActivity.this.id = id;
                                VisitThreadOldActivity.this.lat = latitude;
                                VisitThreadOldActivity.this.lng = longitude;
                                VisitThreadOldActivity.this.object = object;
                                doCheckINAPI(object.toString());
                            }
                        }, 5000);
                    } else {
                        this.id = id;
                        this.lat = latitude;
                        this.lng = longitude;
                        this.object = object;
                        doCheckINAPI(object.toString());
                    }
                } else if (db.checkVisitThere(intentId)) {
                    if (isPlanned) {
                        // Status 4 is the status this method sets after an offline check-in, so
                        // such a customer cannot be checked in again until it changes.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        int mRadius = session.getRadius();
                        JSONObject userVisitCheckIn;
                        // Same midnight day key as above. Each of the three checks below uses it
                        // and stops at the first match.
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        if (db.isCheckedINOffline(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin_offline));
                            dismiss();
                        } else if (db.isCheckedIN(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin));
                            dismiss();
                        } else if (db.isCheckedOutOfflineMode(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                            dismiss();
                        } else {
                            // The test uses the activity's latitude and longitude fields, not the
                            // latitude and longitude parameters. With no position above zero
                            // nothing is recorded and only the progress bar closes.
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)) {
                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                if (addressData != null) {
                                    // The distance comes back in kilometres and is turned into
                                    // metres to compare with the session radius. For example, 0.12
                                    // km becomes 120 m, which is outside a 100 m radius.
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + this.latitude, addressData.getLongitude(), "" + this.longitude);
                                    distance = distance * 1000;
                                    // Inside the radius at a verified address is the plain offline
                                    // check-in. The other three combinations of distance and the
                                    // verified flag are handled below.
                                    if (distance <= mRadius && addressData.getVerified()) {
                                        userVisitCheckIn = new JSONObject();
                                        try {
                                            // The local date and 12-hour time are joined, for
                                            // example "dd-MM-yyyy hh:mm a", and converted to UTC
                                            // for the check-in and created times.
                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();
                                            String date = curFormater.format(calendar.getTime());
                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                            object.put("VisitDate", currentDate);
                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                            object.put("CustomerID", visitData.getCustomerID());
                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                            // The local row ID ties the queued sync request to its
                                            // check-in row. For example, row 17 gives the key
                                            // "VCI17".
                                            int localID = db.insertCheckIN(checkInData, 0);
                                            // Queued as a POST with request type 126. The payload
                                            // wraps the check-in JSON as a string under
                                            // "visitCheckIn".
                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                            // A customer with status 1 moves to status 4 once
                                            // checked in, which blocks later check-ins for that
                                            // customer (see the status check above).
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                            // Called with true, the value every offline path in
                                            // this method passes.
                                            afterCheckIN(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    } else {
                                        // Outside the radius of a verified address, the check-in
                                        // is handed to the manual offline flow with false instead
                                        // of being saved here.
                                        if (distance > mRadius && addressData.getVerified()) {// Not within Location but flag is true
                                            dismiss();
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                            doManualCheckInOffline(object, false);
                                        } else if (distance <= mRadius && !addressData.getVerified()) {// within Location but flag is false
                                            userVisitCheckIn = new JSONObject();
                                            try {
                                                SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String date = curFormater.format(calendar.getTime());
                                                String dateTime = curFormaterTime.format(calendar.getTime());
                                                object.put("VisitDate", currentDate);
                                                object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                object.put("CustomerID", visitData.getCustomerID());
                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                userVisitCheckIn.put("visitCheckIn", object.toString());
                                                CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int localID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                afterCheckIN(true);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        } else if (distance > mRadius && !addressData.getVerified()) {
                                            // Roles above 6 send the check-in with "Approval" set
                                            // to true. Other roles send it with "Update" set to
                                            // true, after being asked to update the customer
                                            // location.
                                            if (session.getRoleID() > 6) {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                                alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                alertDialogBuilder
                                                        .setCancelable(false)
                                                        .setMessage(getString(R.string.send_approval_for_checkin))
                                                        .setPositiveButton("Yes",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        JSONObject userVisitCheckIn = new JSONObject();
                                                                        try {
                                                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                            Calendar calendar = Calendar.getInstance();
                                                                            String date = curFormater.format(calendar.getTime());
                                                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                                                            // The day key was fixed when the dialog was built.
                                                                            // The times are taken when Yes is pressed, so they
                                                                            // can fall on a later day than VisitDate.
                                                                            object.put("VisitDate", currentDate);
                                                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("Approval", true);
                                                                            object.put("CustomerID", visitData.getCustomerID());
                                                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                                                            int localID = db.insertCheckIN(checkInData, 0);
                                                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                            dismiss();
                                                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                                            afterCheckIN(true);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            dismiss();
                                                                        }
                                                                    }
                                                                }
                                                        )
                                                        .setNegativeButton(getString(R.string.no),
                                                                new DialogInterface.OnClickListener() {
                                                                    // Declining closes the progress bar and the dialog.
                                                                    // Nothing is stored.
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dismiss();
                                                                        dialog.cancel();
                                                                    }
                                                                }
                                                        );
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.show();
                                            } else {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                                alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                alertDialogBuilder
                                                        .setCancelable(false)
                                                        .setMessage(getString(R.string.update_customer_location))
                                                        .setPositiveButton("Yes",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        JSONObject userVisitCheckIn = new JSONObject();
                                                                        try {
                                                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                            Calendar calendar = Calendar.getInstance();
                                                                            String date = curFormater.format(calendar.getTime());
                                                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                                                            object.put("VisitDate", currentDate);
                                                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("Update", true);
                                                                            object.put("CustomerID", visitData.getCustomerID());
                                                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                                                            int localID = db.insertCheckIN(checkInData, 0);
                                                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                            dismiss();
                                                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                                            afterCheckIN(true);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            dismiss();
                                                                        }
                                                                    }
                                                                }
                                                        )
                                                        .setNegativeButton(getString(R.string.no),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dismiss();
                                                                        dialog.cancel();
                                                                    }
                                                                }
                                                        );
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.show();
                                            }
                                        }
                                    }
                                    // The progress bar is closed here even while a confirmation
                                    // dialog is still open. The dialog cannot be cancelled, so
                                    // only Yes or No closes it.
                                    dismiss();
                                }
                            }
                            dismiss();
                        }
                    }
                    dismiss();
                } else {
                    // Reached when the visit is not in the local database, so there is nothing to
                    // check in offline against.
                    toast("Please check your network connectivity.");
                    dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }

    }

    private void doCheckOUT(final int id, final double lat, final double lng, final boolean isNetworkIssue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", lat);
            obj.put("Longitude", lng);
            obj.put("CheckInCheckOutStatusID", 0);
            int serviesPostFix = visitData.getSeriesPostfix();
            // A series postfix of zero sends the check-out straight to the offline store, with no
            // progress bar and no location or time checks.
            if (serviesPostFix == 0) {
                insertOfflineCheckOut(obj);
            } else {
                showProgressbar("Check-OUT.....");
                // With a network issue, a same-day offline check-in that has no check-out yet is
                // synced first. The check-out is then posted after a fixed 5 second delay, so the
                // sync gets a head start; nothing waits for it to actually finish.
                if(isNetworkIssue){//-----a pending offline check-in is synced first, then the check-out is sent-----
                    // The day key is the current local date with a midnight time, e.g. "2024/03/07
                    // 00:00:00". The local check-in queries compare against this form, so the
                    // pattern and suffix must stay as they are.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String date = df.format(Calendar.getInstance().getTime());
                    date += " 00:00:00";
                    if(db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), date, session.getUserID())){
                        if (UIUtils.isOnline(this))
                            startService(new Intent(this, SyncService.class));
                        // The fields are assigned inside the delayed runnable so they reflect this
                        // call when the API request fires. doCheckOutAPI and its callbacks may
                        // read them back.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Either branch stores the visit id, coordinates and payload on
                                // the activity before calling doCheckOutAPI, so the response
                                // handling can reuse them.
                                VisitThreadOldActivity.this.id = id;
                                VisitThreadOldActivity.this.lat = lat;
                                VisitThreadOldActivity.this.lng = lng;
                                VisitThreadOldActivity.this.object = obj;
                                doCheckOutAPI(obj.toString());
                            }
                        }, 5000);
                    }else{
                        this.id = id;
                        this.lat = lat;
                        this.lng = lng;
                        this.object = obj;
                        doCheckOutAPI(obj.toString());
                    }

                }else {
                    // The server-side check-out path runs only when the visit from the launching
                    // intent exists locally; otherwise the user is asked to check connectivity.
                    if (db.checkVisitThere(intentId)) {
                        if (isPlanned) {
                            int radius = session.getRadius();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            date += " 00:00:00";
                            // A same-day check-in, either synced or saved offline, must exist
                            // before a check-out is allowed; otherwise the branch below checks for
                            // an offline-mode check-in.
                            if (db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID())!=null || db.isCheckedOUTOffline(id, date, session.getUserID())) {
                                // Decides which table the check-in row is read from: the offline
                                // copy or the synced one.
                                boolean checkInOffline = db.isCheckedOUTOffline(id, date, session.getUserID());
                                // Both coordinates must be greater than zero; with no fix, nothing
                                // happens except the dismiss at the end.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                    // The customer's address comes from the visit passed in the
                                    // intent, while the check-in lookups key on visitData. Both
                                    // must point to the same visit.
                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                    if (addressData != null) {
                                        CheckInData checkInData = null;
                                        if(checkInOffline) {//---offline-chekin----
                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), date, session.getUserID());
                                        }else{
                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID());
                                        }
                                        // isAllowCheckOut also sets the message that is shown when
                                        // it refuses the check-out.
                                        boolean isCheckedin = isAllowCheckOut(checkInData.getCheckInTime());
                                        if (isCheckedin) {
                                            // CalculationByDistance is multiplied by 1000 to
                                            // compare with the session radius. For example, 0.12
                                            // becomes 120, which passes a radius of 150.
                                            double distance = 1000 * CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);
                                            if (distance <= radius) {
                                                JSONObject jsonCheckout = new JSONObject();
                                                try {
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat df2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar calobj = Calendar.getInstance();
                                                    String dateStr = dateFormat.format(calobj.getTime()); //You will get date here
                                                    String timeStr = df2.format(calobj.getTime());
                                                    obj.put("VisitDate", date);
                                                    // The check-out time is today's local date and time
                                                    // in 12-hour form, e.g. "07-03-2024 04:15:30 PM",
                                                    // converted to UTC. It must match the format of the
                                                    // stored check-in time for the difference below to
                                                    // be correct.
                                                    obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                    obj.put("ID", checkInData.getID());

                                                    //----check for minimum check in -check out time..
                                                    long mSeconds = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                    int checkInCheckoutTimeMinutes = setting.getVisitCheckInCheckoutDiff();
                                                    // The difference is compared directly with the
                                                    // configured setting. If the units differ, the
                                                    // minimum gap is not enforced as intended. An early
                                                    // check-out returns before anything is written.
                                                    if (mSeconds < checkInCheckoutTimeMinutes) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }
                                                    //----check for minimum check in -check out time.. ----end----
                                                    jsonCheckout.put("visitCheckOut", obj.toString());
                                                    // The request payload is turned into a CheckInData
                                                    // to update the local row. Only fields whose JSON
                                                    // names match the model are carried over.
                                                    CheckInData dtata = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    //----update
                                                    dtata.setLocalID(checkInData.getLocalID());
                                                    dtata.setLocalVisitID(visitData.getLocalID());
                                                    // The local check-in row is updated before the
                                                    // request is queued. If queuing fails, the row
                                                    // already shows the check-out.
                                                    db.updateCheckIN(dtata,0);
                                                    //----update
                                                    db.insertInMaster("", jsonCheckout.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);
                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    // afterCheckIN(false) refreshes the screen after an
                                                    // offline check-out, in the same way as after a
                                                    // check-in.
                                                    afterCheckIN(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else {
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Outside the radius, the manual offline check-out
                                                // flow is used instead of rejecting the request.
                                                doManualCheckOutOffline(obj, false);
                                            }
                                        }else{
                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                            dismiss();
                                        }
                                    }
                                }
                            } else {
                                // This branch repeats the steps above for a check-in made while no
                                // network was available. Changes to the geofence, the time gap or
                                // the queuing must be made in both places.
                                if(db.isCheckedOutOfflineMode(id, date, session.getUserID())) {//----offline - check in was done when no network was available
                                    boolean checkInOffline = db.isCheckedOUTOffline(id, date, session.getUserID());
                                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                        if (addressData != null) {
                                            CheckInData checkInData = null;
                                            if(checkInOffline) {//---offline-chekin----
                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), date, session.getUserID());
                                            }else{
                                                checkInData = db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID());
                                            }
                                            boolean isCheckedin = isAllowCheckOut(checkInData.getCheckInTime());
                                            if (isCheckedin) {
                                                double distance = 1000 * CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);
                                                if (distance <= radius) {
                                                    JSONObject jsonCheckout = new JSONObject();
                                                    try {
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Calendar calobj = Calendar.getInstance();
                                                        String dateStr = dateFormat.format(calobj.getTime()); //You will get date here
                                                        String timeStr = df2.format(calobj.getTime());
                                                        obj.put("VisitDate", date);
                                                        obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                        obj.put("ID", checkInData.getID());

                                                        //----check for minimum check in -check out time..
                                                        long mSeconds = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                        int checkInCheckoutTimeMinutes = setting.getVisitCheckInCheckoutDiff();
                                                        if (mSeconds < checkInCheckoutTimeMinutes) {
                                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                            dismiss();
                                                            return;
                                                        }
                                                        //----check for minimum check in -check out time.. ----end----
                                                        jsonCheckout.put("visitCheckOut", obj.toString());
                                                        CheckInData dtata = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                        //----update
                                                        dtata.setLocalID(checkInData.getLocalID());
                                                        dtata.setLocalVisitID(visitData.getLocalID());
                                                        db.updateCheckIN(dtata,0);
                                                        //----update
                                                        db.insertInMaster("", jsonCheckout.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);
                                                        UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                        afterCheckIN(false);
                                                    } catch (JSONException e) {
                                                        // Unlike the branch above, a JSON failure here does
                                                        // not dismiss; the dismiss after the outer block
                                                        // closes the progress bar.
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                    doManualCheckOutOffline(obj, false);
                                                }
                                            }else{
                                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                                dismiss();
                                            }
                                        }
                                    }
                                }else {
                                    // There is no same-day check-in, synced or offline, so a
                                    // check-out is refused.
                                    toast("Please, Do CheckIN first");
                                }
                            }
                        }
                    } else {
                        toast("Please check your network connectivity.");
                    }
                    // This runs on every non-network-issue path, including after an early return
                    // is skipped, so the progress bar never stays open.
                    dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Sends an approval request for a check-in. It needs a live connection and has no offline
     * queue.
     */
    private void visitCheckInApproval(int id, int VisitID, double lat, double lng){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("VisitID", VisitID);
                json.put("ID", id);
                json.put("CreatedBy", session.getUserID());
                json.put("CompanyID", session.getCompanyID());
                json.put("Lattitude", lat);
                json.put("Longitude", lng);

                showProgressbar(getString(R.string.send_checkin_approval));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                visitCheckInSendApproval(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                // response.body() is null for non-2xx responses, so the status
                                // check assumes a successful HTTP reply.
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval", "Successfully Check-IN approval", UIUtils.getCurrentTime(), getApplicationContext());
                                    toast(result.getMessage());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An invalid token ends the session. The progress bar is still
                                    // dismissed below.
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
     * Deletes a check-in on the server only. The local database is left unchanged.
     */
    private void deleteCheck(int id){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("ID", id);
                showProgressbar(getString(R.string.delete_checkin));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                deleteCheckIn(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    UIUtils.appendLogCsv("Visit Thread", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Marks the check-in as updated on the server with status ids 1 and 2. On success, it also
     * re-verifies the customer address with these coordinates.
     */
    private void updateCheckIn(int VisitID, int CheckInCheckOutID, final String lat, final String lng){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("VisitID", VisitID);
                json.put("ID", CheckInCheckOutID);
                json.put("CheckInCheckOutStatusID", 1);
                json.put("StatusID", 2);
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());
                showProgressbar(getString(R.string.send_checkin_update));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                updateCheckIn(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInDIO>() {
                            @Override
                            public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                CheckInDIO result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    toast(result.getMessage());
                                    // The dismiss comes before verifyAddressLatLong so that call
                                    // can show its own progress bar; the later dismiss may then
                                    // hide that bar.
                                    dismiss();
                                    //UPDATE ADDRESS
                                    verifyAddressLatLong(lat, lng);
                                    UIUtils.appendLogCsv("Visit Thread", "Update Check-IN", "Successfully Update Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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


    /**
     * On success, the address coordinates are stored on the server and then in the local database,
     * keyed by the visit's customer and address.
     */
    private void verifyAddressLatLong(String lat, String lng){
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng));
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).
                                verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng, session.getUserID(), session.getTokenID() ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng);
                                    toast(result.getMessage());
                                    UIUtils.appendLogCsv("Visit Thread", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext() );
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            // This dismiss and the one in finally run as soon as the request is enqueued, so the
            // progress bar closes before the response arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver(broadcastReceiverLocation);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(locationService!=null)
            locationService.stopSelf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is reset on every resume before the visit sections are rebuilt.
        count = 0;
        // Only planned visits that are not being viewed from history reload their status,
        // check-ins, collection and counter share here.
        if(isPlanned && !isHistory) {
            if (llVisitUpdate.getChildCount() > 0) {
                // The status rows are cleared first, so repeated resumes don't add duplicate
                // views.
                llVisitUpdate.removeAllViews();
            }
            if (db.checkVisitThere(intentId)) {
                getVisitUpdates(db.getVisitStatus(intentVisitData.getLocalID()));
                setCheckInData(db.getVisitCheckINs(intentVisitData.getLocalID()));
            }
            visitCollection = db.getVisitCollectionData(intentId);
            // An id of zero or less means no saved collection, so that section is left empty.
            if (visitCollection != null && visitCollection.getID() > 0) {
                //------set collection data
                setCollectionData(visitCollection);
            }
            visitCounterShare = db.getVisitCounterShareData(intentId);
            if (visitCounterShare != null && visitCounterShare.getID() > 0) {
                //------set counter share data
                setCounterShareData(visitCounterShare);
            }
        }
        // The receivers are registered on every resume but unregistered only in onDestroy. A
        // second resume registers them again.
        registerReceiver(broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        registerReceiver(broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
    }

    private void calculateDistance(boolean isNotManualRefresh) {
        locationService = new LocationService(VisitThreadOldActivity.this);
        if (locationService.canGetLocation()) {
            String Clatitude = "";
            String Clongitude = "";

            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                // The fix fields start at 0,0, so nothing is counted or computed until a positive
                // location has been stored in latitude/longitude.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    count++;
                    // Visit type 1 takes the customer coordinates from the stored address, type 2
                    // from the temporary customer; for any other type Clatitude and Clongitude
                    // stay empty.
                    if (intentVisitData.getVisitTypeID() == 1) {
                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                        if (addressData != null) {
                            Clatitude = addressData.getLattitude();
                            Clongitude = addressData.getLongitude();
                            distanceTextUpdate(addressData.getLattitude(), addressData.getLongitude(), count, isNotManualRefresh);
                        }

                    } else if (intentVisitData.getVisitTypeID() == 2) {
                        TempCustomerDIO tempCustomerDIO = new TempCustomerDIO();
                        tempCustomerDIO = intentVisitData.getTempCustomerObj();
                        Clatitude = tempCustomerDIO.getLattitude();
                        Clongitude = tempCustomerDIO.getLongitude();
                        distanceTextUpdate(tempCustomerDIO.getLattitude(), tempCustomerDIO.getLongitude(), count, isNotManualRefresh);
                    }
                }
            } catch (Exception e) {
                // A failure here is swallowed so that the manual-refresh handling below still
                // runs, with empty customer coordinates if the lookup failed.
                e.printStackTrace();

            }

            if(!isNotManualRefresh){
                // Manual refresh: track the customer location in the background and log it
                isRefreshed = true;
                session.setRefreshingStatus(true);

                // The background tracking service needs both customer coordinates; without them
                // only the log row below is written.
                if(Clatitude.length() > 0 && Clongitude.length() > 0){
                    Intent intent = new Intent(this, CheckInLocationService.class);
                    intent.putExtra("lat", Clatitude);
                    intent.putExtra("lng", Clongitude);
                    this.startService(intent);
                }

                if (session.isRefreshing()) {
                    db.insertLog(
                            "VisitThreadOldActivity",
                            "calculateDistance",
                            "OnRefresh Pressed: Customer Location: "
                                    + "latitude = "
                                    + Clatitude
                                    + " longitude = "
                                    + Clongitude,
                            UIUtils.getCurrentTimeForRefreshLog(),
                            session.getUserID(),
                            session.getCompanyID(),
                            "Refresh",
                            "" + latitude,
                            "" + longitude,
                            ""
                    );
                }
            }

        } else {
            callLocationDialog();
        }
    }

    private void distanceTextUpdate(String lattitude, String longitude, int count, boolean isNotManualRefresh) {
        try {
            // Only the first three successful fixes compute a distance; from the fourth on, the
            // map app is opened at the salesperson's own position for confirmation instead.
            if (count < 4) {
                if(!isNotManualRefresh) {
                    // 5000 is not one of the Toast.LENGTH_* constants; any value other than
                    // LENGTH_LONG is treated as the short duration.
                    Toast.makeText(this, getString(R.string.location_refreshing), 5000).show();
                    enableRefreshLocationView();
                }
                CalculationByDistance(
                        lattitude,
                        latitude + "",
                        longitude,
                        this.longitude + ""
                );

            } else {
                toast(getString(R.string.confirm_your_current_location));
                String map = "geo:" + latitude + "," + this.longitude;
                Uri gmmIntentUri = Uri.parse(map);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // that maps app is absent; the surrounding catch absorbs it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }
    }

    public double CalculationByDistance(
            String lattitudeClient,
            String lattitudeSales,
            String longitudeClient,
            String longitudeSales
    ) {
        // Any coordinate string that is empty or not numeric throws NumberFormatException here;
        // distanceTextUpdate catches and logs it, so no distance is shown.
        double latClient = Double.parseDouble(lattitudeClient);
        double latSales = Double.parseDouble(lattitudeSales);
        double lonClient = Double.parseDouble(longitudeClient);
        double lonSales = Double.parseDouble(longitudeSales);
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: "
                + "latitude = " + latClient
                + " longitude = " + lonClient, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: "
                + "latitude = " + latSales
                + " longitude = " + lonSales, UIUtils.getCurrentTime(), getApplicationContext());
        int Radius = 6371;// radius of earth in Km
        double lat1 = latClient;
        double lat2 = latSales;
        double lon1 = lonClient;
        double lon2 = lonSales;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine central angle; a stays within 0..1 for valid coordinates, so asin(sqrt(a)) is
        // defined and c is in radians between 0 and pi.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // valueResult is already in kilometres (Radius is 6371 km), so dividing by 1 leaves it
        // unchanged; for two points 0.5 km apart km is 0.5.
        double km = valueResult / 1;
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        // This is the remainder of the kilometre value modulo 1000, not a conversion to metres;
        // below 1000 km it equals valueResult, so 0.5 km gives meter = 0.5.
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        Log.i("Radius Value", valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        // Multiplying by 1000 logs the distance in metres, e.g. 0.5 km is logged as 500.0; the
        // method still returns kilometres.
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + valueResult * 1000, UIUtils.getCurrentTime(), getApplicationContext());

        return valueResult;
    }

    public void afterCheckIN(boolean isCheckIN) {
        // Only planned visits not opened from history update the button and visit status;
        // otherwise the call does nothing.
        if (isPlanned && !isHistory) {
            if (llVisitUpdate.getChildCount() > 0)
                llVisitUpdate.removeAllViews();
            session.setSyncRequire(true);
            if (isCheckIN) {
                btn_check_in.setBackgroundResource(R.drawable.checkin_btn_effect);
                btn_check_in.setText(getString(R.string.checked_in_caps));
            } else {
                btn_check_in.setBackgroundResource(R.drawable.btn_blue);
                btn_check_in.setText(getString(R.string.checkinwithdash).toUpperCase());
            }

            // A visit already stored locally is redrawn from the local status and check-in tables;
            // otherwise the planned status is fetched by id.
            if (db.checkVisitThere(intentId)){
                getVisitUpdates(db.getVisitStatus(intentVisitData.getLocalID())) ;
                setCheckInData(db.getVisitCheckINs(intentVisitData.getLocalID()));
            }
            else
                getPlannedVisitStatus(intentId);
            // The attendance trackers are stopped once the check-in state is known, so location
            // polling does not continue after it.
            stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));

            disableRefreshLocationView();
        }
    }

    private void enableRefreshLocationView(){
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        // The log alarm is set each time a manual refresh starts.
        UIUtils.setAlarmForLog(this);

        // After 420000 ms (7 minutes) the refresh controls are restored on the UI thread; the
        // shared Timer is never cancelled here, so each refresh adds another pending task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 420000);
    }

    private void disableRefreshLocationView(){
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);
        // All three location services are stopped whenever the refresh ends, whether by timeout or
        // by afterCheckIN.
        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(this, CheckInLocationService.class));
        // The session refreshing flag is cleared only when this activity set it, leaving it alone
        // otherwise.
        if(isRefreshed){
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }
    public void blink() {

        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(startAnimation);
    }

    private void doManualCheckInOffline(JSONObject checkIn, boolean isTimeout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage("You are not at work location, please refresh location");

            builder.setPositiveButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                            dialog.cancel();
                        }
                    });
            builder.setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // While a refresh is in progress the Refresh button only closes the dialog, so
                    // no second tracking service or timer is started.
                    if(!isRefreshed){
                        calculateDistance(false);
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                    }

                    dialog.cancel();
                }
            });

            builder.setNegativeButton("Manual Check-IN",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            JSONObject jsonObject = null;
                            try {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                // The check-in is marked with status 1 and status 2 before the
                                // customer status check, so these keys are set on the passed
                                // object even if the check-in is then refused.
                                checkIn.put("CheckInCheckOutStatusID", 1);
                                checkIn.put("StatusID", 2);
                                int customerLID = db.getCustomerLocalID(visitData.getCustomerID().intValue());
                                int customerPrevStatus = db.getCustomerStatus(customerLID);

                                // Customer status 4 is the value this method sets after a manual
                                // check-in from status 1; a customer already at 4 gets the pending
                                // message and no new check-in is stored.
                                if (customerPrevStatus == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                } else {
                                    // VisitDate carries only the day, padded to midnight, while
                                    // CheckInTime and CreatedTime carry the full local time
                                    // converted to UTC.
                                    String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                    jsonObject = new JSONObject();

                                    try {
                                        // Current Date
                                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

                                        Calendar newCalendar = Calendar.getInstance();

                                        String formerCheckInDate = dateFormatter.format(newCalendar.getTime());
                                        String checkInTime = timeFormatter.format(newCalendar.getTime());
                                        checkIn.put("VisitDate", currentDate);
                                        checkIn.put("CheckInTime", UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));
                                        checkIn.put("CreatedTime", UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));

                                    checkIn.put("CustomerID", visitData.getCustomerID());
                                    checkIn.put("AddressMasterID", visitData.getAddressMasterID());
                                    checkIn.put("VisitManualCheckIn", 1);
                                    checkIn.put("VisitManualCheckOut", 0);

                                    int roleID = session.getRoleID();
                                    // Roles below 7 are given ManualCheckInStatusID 2; higher
                                    // roles get 1 only when the visit manual check-in approval
                                    // setting is 1, otherwise 2.
                                    if (roleID < 7) {
                                        checkIn.put("ManualCheckInStatusID", 2);
                                    }
                                    else {
                                         if (setting.getVisitManualCheckInApproval() == 1) {
                                             checkIn.put("ManualCheckInStatusID", 1);
                                         }
                                         else {
                                             checkIn.put("ManualCheckInStatusID", 2);
                                         }
                                    }
                                    checkIn.put("ManualCheckOutStatusID", 0);

                                    jsonObject.put("visitCheckIn", checkIn.toString());
                                    Gson gson = new Gson();
                                    // The local row is built from the same JSON that is queued, so
                                    // the stored check-in and the queued request hold the same
                                    // fields.
                                    CheckInData newCheckinData = gson.fromJson(checkIn.toString(), CheckInData.class);
                                    newCheckinData.setLocalVisitID(visitData.getLocalID());
                                    int localCheckInID = db.insertCheckIN(newCheckinData, 0);

                                    if(isTimeout) {
                                        // The request key "VCI" plus the local check-in id ties
                                        // the queued POST to the stored row; timeout entries also
                                        // record the local ids and table name.
                                        db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + localCheckInID, "POST",
                                                142, localCheckInID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                    }
                                    else {
                                        db.insertInMaster("", jsonObject.toString(), "VCI" + localCheckInID, "POST",
                                                142);
                                    }

                                    int cusStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                    // Only a customer at status 1 is moved to 4; other statuses
                                    // are left as they were.
                                    if (cusStatus == 1)
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                    dismiss();
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));
                                    afterCheckIN(true);
                                    // A failure-entry alarm is set only for check-ins that were
                                    // queued after a timeout.
                                    if(isTimeout)
                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                }catch (JSONException e) {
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
            builder.show();

    }

    /*------Outside the work location: refresh the location or save a manual Check-OUT offline---------*/
    private void doManualCheckOutOffline(final JSONObject jsonObject, final boolean isTimeoutEntry) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        // The cancel action sits on the positive button, so it only logs and closes without saving
        // anything.
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });

        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refresh recalculates the distance only once; after isRefreshed is set, the
                // button just closes the dialog.
                if(!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    // Status fields are set on the caller's JSON before any check, so they stay on
                    // that object even if the minimum-time check later refuses the check-out.
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);
                    // The date is fixed to midnight in "yyyy/MM/dd 00:00:00" form, so lookups for
                    // today's check-in match any time of the same day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                    // The offline flag is looked up by intentId, but both record reads below use
                    // visitData's local ID; the flag only chooses which table the existing
                    // check-in is read from.
                    boolean isOffLineData = db.isCheckedOUTOffline(intentId, currentDate, session.getUserID());
                    CheckInData data = new CheckInData();
                    if (isOffLineData)
                        data = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDate, session.getUserID());
                    else
                        data = db.isCheckedOUT(visitData.getLocalID(), currentDate, session.getUserID());

                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar calendar = Calendar.getInstance();

                        String checkInDate = simpleDateFormat1.format(calendar.getTime());
                        String checkInTime = simpleDateFormat2.format(calendar.getTime());

                        jsonObject.put("VisitDate", currentDate);
                        // The check-out time is taken from the device clock and converted to UTC,
                        // the same form used for the minimum-time comparison.
                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkInDate + " " + checkInTime));
                        jsonObject.put("ID", data.getID());
                        jsonObject.put("VisitManualCheckIn", data.getVisitManualCheckIn());
                        jsonObject.put("ManualCheckInStatusID", data.getManualCheckInStatusID());
                        jsonObject.put("VisitManualCheckOut", 1);


                        // Roles below 7 always get ManualCheckOutStatusID 2; higher roles get 1
                        // only when the manual check-in approval setting is 1, otherwise 2.
                        if (session.getRoleID() < 7) {
                            jsonObject.put("ManualCheckOutStatusID", 2);

                        } else {
                            if (setting.getVisitManualCheckInApproval() == 1) {
                                jsonObject.put("ManualCheckOutStatusID", 1);
                            } else {
                                jsonObject.put("ManualCheckOutStatusID", 2);
                            }
                        }

                        //compare check_in and check_out diff
                        if (UIUtils.getCheckInCheckOutDifference(data.getCheckInTime(), UIUtils.localToUTCwithSecond(checkInDate + " " + checkInTime)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                            dismiss();
                        } else {
                            jsonObject1.put("visitCheckOut", jsonObject.toString());

                            // The local record is rebuilt from the same JSON that is queued, so
                            // both hold identical check-out fields; the local IDs are not in the
                            // JSON and must be set afterwards.
                            CheckInData checkOutData = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                            checkOutData.setLocalID(data.getLocalID());
                            checkOutData.setLocalVisitID(visitData.getLocalID());
                            db.updateCheckIN(checkOutData, 0);
                            // Timeout entries go to a separate queue that also keeps the check-in
                            // and visit local IDs, and then get an alarm so the failed entry is
                            // retried.
                            if (isTimeoutEntry) {
                                db.insertInMasterForTimeout("", jsonObject1.toString(), "VCO" + data.getLocalID(), "POST", 142, data.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                            } else {
                                // The queue key "VCO" plus the check-in's local ID ties this
                                // pending POST to one check-in, e.g. local ID 15 gives "VCO15".
                                db.insertInMaster("", jsonObject1.toString(), "VCO" + data.getLocalID(), "POST", 142);
                            }
                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));

                            afterCheckIN(false);
                            if(isTimeoutEntry){
                                UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });

        builder.create();
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        switch (requestCode) {
            // Request code 1 is the location permission request; only the first result is checked
            // before the location service starts.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent service = new Intent(this, LocationService.class);
                    startService(service);
                } else {
                    // permission denied
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.kindly_grant_all_permission));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,final  int id) {
                            // Battery optimization checks exist only from API 23 on; below that,
                            // tapping yes does nothing.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                String packageName = getPackageName();
                                PowerManager powerManager = getSystemService(PowerManager.class);
                                // The app settings screen opens only while the app is still
                                // subject to battery optimization, where the user can grant the
                                // missing permissions.
                                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null)));
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                        }
                    });

                    builder.create().show();
                }

            }
        }
    }


    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        // The dialog cannot be dismissed by back or outside taps, so the user must tap OK to
        // acknowledge the message.
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

	// check-in in offline mode
	private void insertOfflineCheckIn(JSONObject jsonData){

		try {

			// Replaces the shared field rather than copying, so later puts (VisitDate,
			// CheckInTime, Approval, Update) also change the caller's JSONObject.
			object = jsonData;

			UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

			if (isPlanned) {

				// Restrict Check IN based on Customer Status
				int customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
				// Status 4 is the same value written after a successful check-in below, so a
				// customer already moved to 4 is refused here with a toast.
				if (customerStatus == 4) {
					toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
					dismiss();
				} else {

					int radius = session.getRadius();
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					// Day key for the duplicate checks, e.g. "2024/03/07 00:00:00"; it uses the
					// device clock and time zone.
					String strCurDate = dateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";

					// Three guards run in order: an unsynced offline check-in, a synced check-in,
					// then an unsynced offline check-out for this visit today. Any hit stops the
					// flow with its own toast.
					boolean checkInOffline = db.isCheckedINOfflineFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
					if (checkInOffline) {
						// Show Already CheckIn Toast Message
						toast(getString(R.string.you_are_already_checkin_offline));
						dismiss();
					} else {
						boolean isCheckIn = db.isCheckedINFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
						if (isCheckIn) {
							// Show Already CheckIn Toast Message
							toast(getString(R.string.you_are_already_checkin));
							dismiss();
						} else {
							boolean isCheckInOffline = db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), strCurDate, session.getUserID());
							if (isCheckInOffline) {
								// Offline check-out is not synced yet
								toast(getString(R.string.your_offline_checkout_isnot_synced));
								dismiss();
							} else {
								// Without a location fix above zero nothing is recorded and the
								// user only sees the dismissal.
								if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
									// Address is looked up from the intent's visit while every
									// other field comes from visitData; both must be set before
									// this runs.
									AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
									if (addressData != null) {
										// The distance call is taken to return kilometres and is
										// scaled to metres to compare with the session radius,
										// e.g. 0.25 km gives 250 m against a radius of 300.
										double rangeMtr = (CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude)) * 1000;
										// Four outcomes from (inside radius, address verified):
										// inside and verified records at once, outside and
										// verified goes to manual check-in, inside and unverified
										// records at once, outside and unverified asks the user
										// first.
										if (rangeMtr <= radius && addressData.getVerified() == true) {

											JSONObject obj = new JSONObject();

											try {
												// Current Date & Time
												SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar calendar = Calendar.getInstance();
												String currentDate = currentIndiaDateFormat.format(calendar.getTime());
												String currentTime = indiaTimeFormat.format(calendar.getTime());

												object.put("VisitDate", strCurDate);
												object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CustomerID", visitData.getCustomerID());
												object.put("AddressMasterID", visitData.getAddressMasterID());

												obj.put("visitCheckIn", object.toString());

												Gson gson = new Gson();
												CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());

												// The local row id is reused as the queue key suffix
												// ("VCI" + id) and as the queued record id, so the
												// insert must happen before queuing.
												int checkInMasterId = db.insertCheckIN(checkInData, 0);

												// Insert CheckIN Data in Table
												db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

												// Change Customer Status after CheckIN
												if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}

												toast(getString(R.string.you_are_checkin_offline_once_internet));
												UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
												dismiss();

												// Stores the same UTC time sent as CheckInTime, so
												// the two match to the minute.
												session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
												afterCheckIN(true);
												// Schedules the retry alarm that sends queued
												// entries once the network returns.
												UIUtils.setAlarmForFailEntry(this);

											} catch (JSONException e) {
												e.printStackTrace();
												dismiss();
											}

										} else if (rangeMtr > radius && addressData.getVerified() == true) {

											dismiss();
											UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
											// Verified address but outside the radius: the
											// prepared object goes to manual offline check-in with
											// no VisitDate or time added here.
											doManualCheckInOffline(object, true);

										} else if (rangeMtr <= radius && addressData.getVerified() == false) {

											JSONObject obj = new JSONObject();

											try {
												SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
												SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
												Calendar calendar = Calendar.getInstance();
												String currentDate = currentIndiaDateFormat.format(calendar.getTime());
												String currentTime = indiaTimeFormat.format(calendar.getTime());

												object.put("VisitDate", strCurDate);
												object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
												object.put("CustomerID", visitData.getCustomerID());
												object.put("AddressMasterID", visitData.getAddressMasterID());

												obj.put("visitCheckIn", object.toString());

												Gson gson = new Gson();
												CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
												checkInData.setLocalVisitID(visitData.getLocalID());

												int checkInMasterId = db.insertCheckIN(checkInData, 0);

												// Insert CheckIN Data in Table
												db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

												// Change Customer Status after CheckIN
												if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
													db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
												}

												toast(getString(R.string.you_are_checkin_offline_once_internet));
												UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
												dismiss();

												session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
												afterCheckIN(true);
												UIUtils.setAlarmForFailEntry(this);

											} catch (JSONException e) {
												e.printStackTrace();
												dismiss();
											}

										} else if (rangeMtr > radius && addressData.getVerified() == false) {

											// Role IDs above 6 send the check-in marked Approval;
											// lower roles send it marked Update instead. Both
											// paths otherwise store and queue the same way.
											if (session.getRoleID() > 6) {

												AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
												alertDialog.setTitle(getString(R.string.app_name));
												alertDialog.setCancelable(false);
												alertDialog.setMessage(getString(R.string.send_approval_for_checkin));
												alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														JSONObject obj = new JSONObject();

														try {
															SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
															SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
															Calendar calendar = Calendar.getInstance();
															String currentDate = currentIndiaDateFormat.format(calendar.getTime());
															String currentTime = indiaTimeFormat.format(calendar.getTime());

															object.put("VisitDate", strCurDate);
															object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															// Only this branch adds Approval, which sets it
															// apart in the queued payload from the plain
															// in-range check-ins.
															object.put("Approval", true);
															object.put("CustomerID", visitData.getCustomerID());
															object.put("AddressMasterID", visitData.getAddressMasterID());

															obj.put("visitCheckIn", object.toString());

															Gson gson = new Gson();
															CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
															checkInData.setLocalVisitID(visitData.getLocalID());

															int checkInMasterId = db.insertCheckIN(checkInData, 0);

															// Insert CheckIN Data in Table
															db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

															// Change Customer Status after CheckIN
															if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
																db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
															}

															toast(getString(R.string.you_are_checkin_offline_once_internet));
															UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
															dismiss();

															session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
															afterCheckIN(true);
															// Inside the listener, the outer activity must be
															// named explicitly as the context.
															UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);

														} catch (JSONException e) {
															e.printStackTrace();
															dismiss();
														}
													}
												});

												alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dismiss();
														dialog.cancel();
													}
												});

												alertDialog.create();
												alertDialog.show();
											} else {

												AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
												alertDialog.setTitle(getString(R.string.app_name));
												alertDialog.setCancelable(false);
												alertDialog.setMessage(getString(R.string.update_customer_location));
												alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														JSONObject obj = new JSONObject();

														try {
															SimpleDateFormat currentIndiaDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
															SimpleDateFormat indiaTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
															Calendar calendar = Calendar.getInstance();
															String currentDate = currentIndiaDateFormat.format(calendar.getTime());
															String currentTime = indiaTimeFormat.format(calendar.getTime());

															object.put("VisitDate", strCurDate);
															object.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															object.put("CreatedTime", UIUtils.localToUTC(currentDate + " " + currentTime));
															// Update is set in place of Approval; unlike the
															// other paths, this one writes no log line after the
															// toast.
															object.put("Update", true);
															object.put("CustomerID", visitData.getCustomerID());
															object.put("AddressMasterID", visitData.getAddressMasterID());

															obj.put("visitCheckIn", object.toString());

															Gson gson = new Gson();
															CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
															checkInData.setLocalVisitID(visitData.getLocalID());

															int checkInMasterId = db.insertCheckIN(checkInData, 0);

															// Insert CheckIN Data in Table
															db.insertInMasterForTimeout("", obj.toString(), "VCI" + checkInMasterId, "POST", 126, checkInMasterId, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

															// Change Customer Status after CheckIN
															if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
																db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
															}

															toast(getString(R.string.you_are_checkin_offline_once_internet));
															dismiss();

															session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
															afterCheckIN(true);
															UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);

														} catch (JSONException e) {
															e.printStackTrace();
															dismiss();
														}
													}
												});

												alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dismiss();
														dialog.cancel();
													}
												});

												alertDialog.create();
												alertDialog.show();
											}

										}

										// Runs right after the dialogs are shown, so the progress
										// indicator is already gone while the user answers; the
										// listeners call dismiss again.
										dismiss();

									}
								}
							}
						}
					}

					// Closes the progress indicator on every non-blocked path, including a missing
					// location or address, where no message is shown.
					dismiss();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void insertOfflineCheckOut(JSONObject checkOUT) {
        try {
            // The caller's JSON becomes the activity's shared object, and the keys added below are
            // written into it. Both the queued payload and the Gson copy are built from this same
            // object.
            object = checkOUT;
            if (isPlanned) {

                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

                int radius = session.getRadius();
                // VisitDate is today's date in yyyy/MM/dd with the time forced to midnight. For
                // example, "2024/03/05" becomes "2024/03/05 00:00:00". All the check-in lookups
                // for today use this exact string.
                String dateCheckIn = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                dateCheckIn = dateCheckIn + " 00:00:00";
                //check user is checkIN or not
                if (db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID()) != null || db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID())) {

                    // isFromCheckIn chooses which table the check-in record is read from. The
                    // offline record takes precedence over the synced one.
                    boolean isFromCheckIn = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID());


                    // When the location is missing or not positive, or the address is not found,
                    // the method returns without a toast or a dismiss.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        if (addressData != null) {
                            CheckInData checkInData1;
                            if (isFromCheckIn) {
                                checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateCheckIn, session.getUserID());
                            } else {
                                checkInData1 = db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID());
                            }
                            if (isAllowCheckOut(checkInData1.getCheckInTime())) {

                                double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);

                                // CalculationByDistance's result is multiplied by 1000 before
                                // being compared with the radius, so the distance is taken to be
                                // in kilometres and the radius in metres. For example, 0.15
                                // becomes 150, which passes a radius of 200. Outside the radius
                                // the check-out is not refused; it goes to doManualCheckOutOffline
                                // instead.
                                if (distance * 1000 <= radius) {

                                    JSONObject masterObject = new JSONObject();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    // The "hh:mm:ss a" pattern gives a 12-hour time with an AM/PM
                                    // marker. Together with the dd-MM-yyyy date it forms the local
                                    // string that localToUTCwithSecond converts. Locale.US keeps
                                    // the marker as the English "AM"/"PM".
                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    try {

                                        Calendar calendar = Calendar.getInstance();
                                        String dateNow = dateFormat.format(calendar.getTime());
                                        String checkOUTTime = timeFormat.format(calendar.getTime());

                                        object.put("VisitDate", dateCheckIn);

                                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));
                                        object.put("ID", checkInData1.getID());
                                        int mindiff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(), UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));

                                        // mindiff is computed from the stored check-in time and
                                        // the UTC form of the current local time. If it is below
                                        // the configured minimum, nothing is written and the
                                        // activity is dismissed.
                                        if (mindiff < setting.getVisitCheckInCheckoutDiff()) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                            return;
                                        }
                                        masterObject.put("visitCheckOut", object.toString());

                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                        checkInData.setLocalID(checkInData1.getLocalID());
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        // The local check-in row is updated before the pending
                                        // upload is queued. The queued payload carries the same ID
                                        // and CheckOutTime, so the local row and the queued row
                                        // agree.
                                        db.updateCheckIN(checkInData, 0);
                                        // The key is "VCO" plus the local check-in ID, which gives
                                        // one pending check-out per check-in record. It is queued
                                        // under the "VISIT_CHECKIN_CHECKOUT" type to be posted
                                        // later. The alarm set below makes failed entries get
                                        // retried.
                                        db.insertInMasterForTimeout("", masterObject.toString(), "VCO" + checkInData1.getLocalID(), "POST", 126, checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                        afterCheckIN(false);
                                        UIUtils.setAlarmForFailEntry(this);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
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
                    //user is checkin offline and now try to checkout offline
                    //check user is checkout offline or not
                    if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID())) {

                        boolean isFromCheckin = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), dateCheckIn, session.getUserID());


                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                            if (addressData != null) {

                                CheckInData checkInData1;
                                if (isFromCheckin) {
                                    checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID(), dateCheckIn, session.getUserID());
                                } else {
                                    checkInData1 = db.isCheckedOUT(visitData.getLocalID(), dateCheckIn, session.getUserID());
                                }

                                if (isAllowCheckOut(checkInData1.getCheckInTime())) {

                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);

                                    if (distance * 1000 <= radius) {

                                        JSONObject masterObject = new JSONObject();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        try {

                                            Calendar calendar = Calendar.getInstance();
                                            String dateNow = dateFormat.format(calendar.getTime());
                                            String checkOUTTime = timeFormat.format(calendar.getTime());

                                            object.put("VisitDate", dateCheckIn);

                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));
                                            object.put("ID", checkInData1.getID());
                                            int mindiff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(), UIUtils.localToUTCwithSecond(dateNow + " " + checkOUTTime));

                                            if (mindiff < setting.getVisitCheckInCheckoutDiff()) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                                return;
                                            }
                                            masterObject.put("visitCheckOut", object.toString());

                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                            checkInData.setLocalID(checkInData1.getLocalID());
                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkInData,0);
                                            db.insertInMasterForTimeout("", masterObject.toString(), "VCO" + checkInData1.getLocalID(), "POST", 126, checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                            afterCheckIN(false);
                                            UIUtils.setAlarmForFailEntry(this);
                                        } catch (JSONException e) {
                                            // Unlike the first branch, a JSONException here does
                                            // not dismiss.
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
                        // This is reached when no check-in record of any kind exists for today.
                        toast("Please, Do CheckIN first");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A visit report counts as present when at least one status row exists for the visit's local
     * ID. A null list counts as absent.
     */
    private boolean checkVisitReportPresent() {
        ArrayList<VisitStatusList> visitStatusList = new ArrayList<>();
        visitStatusList = db.getVisitStatus(intentVisitData.getLocalID());
        if (visitStatusList != null && visitStatusList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Planned visits read the picture flag fresh from the database by server ID. Other visits use
     * the flag held on visitData. Any non-zero value counts as present.
     */
    private boolean checkPicturePresent() {
        boolean isPicturePresent = false;

        if (isPlanned) {
            int count = db.getVisitDetail(intentVisitData.getID()).getIsPictureAvailable();
            if (count != 0) {
                isPicturePresent = true;
            }
        } else {
            if (visitData.getIsPictureAvailable() != 0) {

                isPicturePresent = true;
            }
        }

        return isPicturePresent;
    }

    /**
     * Only planned visits are checked. A record counts as present only when it exists and its ID
     * is positive.
     */
    private boolean checkCounterSharePresent() {
        boolean counterSharePresent = false;

        if (isPlanned) {
            VisitCounterShare model = db.getVisitCounterShareData(intentVisitData.getID());
            if (model != null) {
                if (model.getID() > 0) {
                    counterSharePresent = true;
                }
            }
        }

        return counterSharePresent;
    }

    private boolean checkCollectionPresent() {
        boolean collectionPresent = false;

        if (isPlanned) {
            VisitCollection model = db.getVisitCollectionData(intentVisitData.getID());
            if (model != null) {
                if (model.getID() > 0) {
                    collectionPresent = true;
                }
            }
        }

        return collectionPresent;
    }

    /**
     * Sales orders are looked up only for planned visits. Unplanned visits always report false.
     */
    private boolean checkSalesOrderPresent() {
        boolean salesOrderPresent = false;

        if (isPlanned) {
            salesOrderPresent = db.isSOExistForVisit(intentVisitData.getID());
        }

        return salesOrderPresent;
    }

    private boolean isAllowCheckOut(String checkInTime) {
        boolean res = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String date_checkINForTwoCustomer = session.getCheckInTimeVisitLeadActivity();
        Date checkInForTwoCustomer = new Date();
        Date checkinTime = new Date();

        try {
            if (date_checkINForTwoCustomer != null && date_checkINForTwoCustomer.length() > 0) {
                checkInForTwoCustomer = dateFormat.parse(date_checkINForTwoCustomer);
            }
            if (checkInTime != null && checkInTime.length() > 0) {
                checkinTime = dateFormat.parse(checkInTime);
            }
            // Check-out is allowed only when the stored session check-in time equals this visit's
            // check-in time, to the second. If either string is null or empty, that side keeps its
            // own new Date() from above. Two separate new Date() calls rarely match, so an empty
            // value usually blocks check-out. A parse failure always allows it.
            res = checkInForTwoCustomer.equals(checkinTime);
        } catch (Exception e) {
            res = true;
            e.printStackTrace();
        }

        return res;

    }

    /**
     * Menu entries are addressed by fixed positions in the custom menu list, so the list must be
     * at least 75 entries long. Each position is shown only when its menuValue matches the
     * expected key, which guards against the list order changing. A matching entry's title is set
     * even when it stays hidden.
     */
    private void setPlusMenuInVisit() {
        if (session.getCustomMenuSettings() != null) {
            customMenu = session.getCustomMenuSettings();
            if (customMenu != null) {
                menuList = customMenu.getMenuList();
            }
        }

        if (menuList != null && menuList.size() > 0) {
            boolean isAnyMenuIsVisible = false;
            // Positions 35 to 40 belong to the visit menu. Position 37 is deliberately skipped,
            // and entries 36 to 40 fall under this rule as well.
            for (int index = 35; index <= 40; index++) {

                if (index == 35) {

                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitVisitReport")) {
                        fab_visit_report.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_visit_report.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 36) {
                    // The sales order action is offered only for visit type 1.
                    if (intentVisitData.getVisitTypeID() == 1) {

                        if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitCreateSalesOrder")) {
                            fab_create_order.setTitle(menuList.get(index).getMenuLocalText() + "");
                            if (menuList.get(index).getIsVisible() == 1) {
                                isAnyMenuIsVisible = true;
                                fab_create_order.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } else if (index == 37) {

                } else if (index == 38) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitAddPicture")) {
                        fab_add_picture.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_add_picture.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 39) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitGiveFeedback")) {
                        fab_feedback.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_feedback.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (index == 40) {
                    if (menuList.get(index).getMenuValue().equalsIgnoreCase("visitUpdateStock")) {
                        fab_update_stock.setTitle(menuList.get(index).getMenuLocalText() + "");
                        if (menuList.get(index).getIsVisible() == 1) {
                            isAnyMenuIsVisible = true;
                            fab_update_stock.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Collection, counter share, shelf space and product drive need visit type 1. Each of
            // them also needs its own advance-setting flag set to 1, in addition to menu
            // visibility.
            if (intentVisitData.getVisitTypeID() == 1) {

                if (menuList.get(65).getMenuValue().equalsIgnoreCase("visitCollection")) {
                    fab_collection.setTitle(menuList.get(65).getMenuLocalText() + "");
                    if (menuList.get(65).getIsVisible() == 1 && session.getAdvanceSettings().getRequireVisitCollection() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_collection.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(66).getMenuValue().equalsIgnoreCase("visitCounterShare")) {
                    fab_counter_share.setTitle(menuList.get(66).getMenuLocalText() + "");
                    if (menuList.get(66).getIsVisible() == 1 && session.getAdvanceSettings().getRequireVisitCounterShare() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_counter_share.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(74).getMenuValue().equalsIgnoreCase("visitShelfSpace")) {
                    fab_shelfspace.setTitle(menuList.get(74).getMenuLocalText() + "");
                    if (menuList.get(74).getIsVisible() == 1 && session.getAdvanceSettings().getShowShelfSpace() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_shelfspace.setVisibility(View.VISIBLE);
                    }

                }
                if (menuList.get(73).getMenuValue().equalsIgnoreCase("visitProductDrive")) {
                    fab_product_drive.setTitle(menuList.get(73).getMenuLocalText() + "");
                    if (menuList.get(73).getIsVisible() == 1 && session.getAdvanceSettings().getShowProductDrive() == 1) {
                        isAnyMenuIsVisible = true;
                        fab_product_drive.setVisibility(View.VISIBLE);
                    }

                }
            }

            if (menuList.get(72).getMenuValue().equalsIgnoreCase("visitStoreCheck")) {
                fab_store_check.setTitle(menuList.get(72).getMenuLocalText() + "");
                // Store check is shown when either the own-brand or the competition store-check
                // setting is enabled.
                if (menuList.get(72).getIsVisible() == 1 && (session.getAdvanceSettings().getStoreCheckOwnBrand() == 1 || session.getAdvanceSettings().getStoreCheckCompetition() == 1)) {
                    isAnyMenuIsVisible = true;
                    fab_store_check.setVisibility(View.VISIBLE);
                }

                // Visit type 2 always hides store check, even after it was made visible above.
                // isAnyMenuIsVisible may still be true because of it.
                if(intentVisitData.getVisitTypeID() == 2){
                    fab_store_check.setVisibility(View.GONE);
                }

            }


            // The FAB menu is only ever made visible here, never hidden. If no entry is visible,
            // it keeps its layout visibility.
            if (isAnyMenuIsVisible) {
                fabMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.fab_visit_report)
    public void fabVisitReport() {
        fabMenu.collapseImmediately();
        // Under custom tagging mode 3, a non-history visit of type 1 needs the customer to be
        // mapped before a report can be opened.
        if (intentVisitData.getVisitTypeID() == 1 && !isHistory && setting.getCustomTagging() == 3) {
            if (!db.isCustomerMapped(intentVisitData.getCustomerID())) {
                toast(getString(R.string.customer_not_mapped_cannt_update_visit_report));
                return;
            }
        }


        // For series postfix 0, a visit whose status ID is 2 is treated as closed and cannot be
        // opened. Other series open the report for a result with request code 1 and skip the
        // closed check.
        if (visitData.getSeriesPostfix() == 0) {

            if (db.getVisitStatusID(visitData.getLocalID()) == 2) {
                toast(getString(R.string.this_visit_is_closed));
            } else {

                Intent visit_status_intent = new Intent(this, VisitStatusActivity.class);
                visit_status_intent.putExtra("visit_detail", visitData);
                startActivity(visit_status_intent);
            }
        } else {
            Intent visit_status_intent = new Intent(this, VisitStatusActivity.class);
            visit_status_intent.putExtra("visit_detail", visitData);
            startActivityForResult(visit_status_intent, 1);
        }

    }

    @OnClick(R.id.fab_create_order)
    public void fabCreateOrder() {
        fabMenu.collapseImmediately();
        CustomerVendorResult customer = db.getCustomer(visitData.getCustomerID());
        // Customer status IDs 1 and 4 block sales order creation.
        if (customer.getStatusID() == 1 || customer.getStatusID() == 4) {
            toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
            return;
        } else {
            Intent intentSO = new Intent(this, AddEditSalesOrderActivity.class);
            intentSO.putExtra("className", "VisitThread");
            intentSO.putExtra("CustomerID", visitData.getCustomerID());
            intentSO.putExtra("VisitID", intentVisitData.getID());
            startActivity(intentSO);

        }


    }

    @OnClick(R.id.fab_counter_share)
    public void fabCounterShare() {
        fabMenu.collapseImmediately();
        // Counter share, collection and shelf space require a network connection before their
        // screens open.
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
        } else {

            Intent counterShare = new Intent(this, AddCounterShareActivity.class);
            counterShare.putExtra("CustomerID", visitData.getCustomerID());
            counterShare.putExtra("VisitID", visitData.getID());
            counterShare.putExtra("customer_type_id", isCustomerDistributor);

            // The existing counter share is passed as "key" only when it has a positive ID, so the
            // target screen can edit it instead of creating a new one.
            if (visitCounterShare != null) {

                if (visitCounterShare.getID() > 0) {
                    counterShare.putExtra("key", visitCounterShare);
                }
            }

            startActivity(counterShare);

        }

    }

    @OnClick(R.id.fab_collection)
    public void fabCollection() {
        fabMenu.collapseImmediately();
        if (!cd.isConnectingToInternet()) {
            toast(getString(R.string.no_internet));
        } else {
            Intent collection = new Intent(this, AddCollectionActivity.class);
            collection.putExtra("CustomerID", visitData.getCustomerID());
            collection.putExtra("visitData", visitData);
            // The existing collection is passed as "key" under the same rule, only when its ID is
            // positive.
            if (visitCollection != null) {
                if (visitCollection.getID() > 0) {
                    collection.putExtra("key", visitCollection);
                }
            }
            startActivity(collection);
        }

    }

    @OnClick(R.id.fab_shelfspace)
    public void fabShelfSpace() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent shelfSpace = AddEditShelfSpaceActivity.newIntent(getApplicationContext(), visitData.getID());
            startActivity(shelfSpace);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_add_picture)
    public void fabAddPicture() {
        fabMenu.collapseImmediately();
        Intent picture_intent = new Intent(this, AddPictureActivity.class);
        picture_intent.putExtra("visit_detail", visitData);
        startActivity(picture_intent);
    }

    @OnClick(R.id.fab_storecheck)
    public void fabStoreCheck() {
        // Each FAB action collapses the menu first so it is closed when the user returns,
        // including after the no-internet toast.
        fabMenu.collapseImmediately();
        // Every FAB target needs a network connection; offline, only a toast is shown and no
        // screen starts.
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, StoreCheckActivity.class);
            intent.putExtra("CustomerID", visitData.getCustomerID());
            intent.putExtra("VisitID", visitData.getID());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_lead)
    public void fabCreateLead() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            // Roles above 6 cannot create a lead while customer approval is set to 1; every other
            // combination opens the company setup screen.
            if ((session.getRoleID() > 6) && (session.getCustomerApproval() == 1)) {
                toast(getString(R.string.you_are_not_permitted_add_customer));
            } else {
                Intent intent = new Intent(VisitThreadOldActivity.this, CompanySetupActivity.class);
                intent.putExtra("Type", "U");
                intent.putExtra("className", "VisitThread");
                intent.putExtra("visit_detail", visitData);
                intent.putExtra("createLead", true);
                // Visit products are copied into Product objects; the visit budget is carried in
                // the unit conversion rate field, and the extra is left out when the visit has no
                // products.
                if (visitData.getProductsList() != null && visitData.getProductsList().size() > 0) {
                    ProductMain productsMain = new ProductMain();
                    ArrayList<Product> products = new ArrayList<>();

                    for (int i = 0; i < visitData.getProductsList().size(); i++) {
                        Product product = new Product();
                        // The products list is cast to VisitProductDIO per element, so any other
                        // element type throws ClassCastException here.
                        product.setProductId(visitData.getProductsList().get(i).getProductID());
                        product.setQuantity(visitData.getProductsList().get(i).getQuantity());
                        product.setUnitConversionRate(visitData.getProductsList().get(i).getBudget());
                        products.add(product);
                    }

                    productsMain.setResult(products);
                    intent.putExtra("ProductsList", productsMain);
                }
                startActivity(intent);
            }
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_viewstock)
    public void fabUpdateStock() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, ViewStockActivity.class);
            intent.putExtra("visit_detail", visitData);
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_feedback)
    public void fabGiveFeedback() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, FeedbackActivity.class);
            intent.putExtra("visit_detail", visitData);
            intent.putExtra("name", txtCustomer.getText().toString());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.fab_productdrive)
    public void fabProductDrive() {
        fabMenu.collapseImmediately();
        if (cd.isConnectingToInternet()) {
            Intent intent = new Intent(VisitThreadOldActivity.this, ProductDriveListActivity.class);
            intent.putExtra("CustomerID", visitData.getCustomerID());
            startActivity(intent);
        } else {
            toast(getString(R.string.no_internet));
        }
    }


    /**
     * Makes the collection card visible and fills it from one VisitCollection, hiding optional
     * rows whose values are missing.
     */
    private void setCollectionData(VisitCollection result) {
        ll_collection.setVisibility(View.VISIBLE);

        txtUserNameCollection.setText(Html.fromHtml("<b>" + db.getUserName(result.getCreatedBy()) + "<b>"));
        // The follow-up date row is shown only for a non-empty string and hidden otherwise, so a
        // reused view never keeps an old date.
        if(result.getFollowUpDate()!=null && result.getFollowUpDate().length()>0)
        {
            txtCollectionDate.setVisibility(View.VISIBLE);
            txtCollectionDate.setText(UIUtils.getFormattedDateFromUTC(result.getFollowUpDate(), getApplicationContext()));
        }else {
            txtCollectionDate.setVisibility(View.GONE);
        }

        // Amounts use the "#,###.##" pattern, e.g. 12345.6 shows as 12,345.6 with grouping and at
        // most two decimals.
        txtCollectedValue.setText(Html.fromHtml("<b>" + getString(R.string.collection_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", result.getCollectionValue())));
        txtBalanceValue.setText(Html.fromHtml("<b>" + getString(R.string.balance_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", result.getBalanceValue())));

        String paymentMode = "";
        List<String> payment_mode_array = Arrays.asList(getResources().getStringArray(R.array.collectin_payment_mode));
        // payment modes are 1-based in the data
        if (result.getModeOfPayment() > 0) {
            // getModeOfPayment is 1-based, so 1 maps to the first entry of collectin_payment_mode;
            // a value larger than the array length throws IndexOutOfBoundsException, and 0 or
            // below leaves the mode empty.
            paymentMode = payment_mode_array.get(result.getModeOfPayment() - 1);
        }
        // An empty mode hides both the payment mode and the reference number, since a reference is
        // only shown alongside a mode.
        if (paymentMode.equalsIgnoreCase("")) {
            txtPaymentMode.setVisibility(View.GONE);
            txtRefNo.setVisibility(View.GONE);
        } else {
            txtPaymentMode.setText(Html.fromHtml("<b>" + getString(R.string.collection_payment_mode) + ": </b>" + paymentMode));
            // The reference number row is hidden when the reference is null or empty even though a
            // payment mode is shown.
            if(result.getReferenceNo()!=null && result.getReferenceNo().length()>0)
            {
                txtRefNo.setVisibility(View.VISIBLE);
                txtRefNo.setText(Html.fromHtml("<b>" + getString(R.string.ref_no) + ": </b>" + result.getReferenceNo()));
            }else
            {
                txtRefNo.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes the counter share card visible and fills values, selling subcategories and up to two
     * competitors from one VisitCounterShare.
     */
    private void setCounterShareData(VisitCounterShare counterShare) {
        ll_countershare.setVisibility(View.VISIBLE);
        txtUserNameCounteShare.setText(Html.fromHtml("<b>" + db.getUserName(counterShare.getCreatedBy()) + "<b>"));
        txtCounterShareDate.setText(UIUtils.getFormattedDateFromUTC(counterShare.getCreatedTime(), getApplicationContext()));

        // isCustomerDistributor equal to 1 switches the segment label to business sales value; any
        // other value, including the default 0, keeps the company segment label.
        String strCompanySegmentShareValue = getString(isCustomerDistributor == 1 ? R.string.business_sales_value : R.string.company_segment_value);
        txtSegmentValue.setText(Html.fromHtml("<b>" + strCompanySegmentShareValue + ": </b>" + UIUtils.customDecimalConverter("#,###.##", counterShare.getCompanySegmentShareValue())));
        txtComShareValue.setText(Html.fromHtml("<b>" + getString(R.string.company_share_value) + ": </b>" + UIUtils.customDecimalConverter("#,###.##", counterShare.getCompanyShareValue())));

        if (counterShare.getCounterShareSubCategoryList() != null && counterShare.getCounterShareSubCategoryList().size() > 0) {
            txtSubCatList.setVisibility(View.VISIBLE);
            ArrayList<CounterShareSubCategory> counterShareSubCategolist = new ArrayList<>();
            ArrayList<Category> catList = db.getCategoryAndSubcategory(false);
            // If the local category table is empty, txtSubCatList stays VISIBLE with whatever text
            // it already had, because neither branch below runs.
            if (catList != null && catList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                // Output follows the order of the local category table, not the order of the
                // counter share list, and a subcategory is appended once per matching entry, so
                // duplicate IDs give duplicate lines.
                for (Category category : catList) {
                    for (SubCategory subCategory : category.getSubCategory()) {
                        if (counterShare != null) {
                            String sValue = "";

                            // list every subcategory the customer sells with a positive share
                            for (CounterShareSubCategory cossubCat : counterShare.getCounterShareSubCategoryList()) {
                                // Subcategory IDs are compared with ==, which is a value
                                // comparison only while both getters return primitives; if either
                                // returns a boxed Integer this compares references.
                                if (cossubCat.getSubcategoryID() == subCategory.getProductSubCategoryId()) {
                                    sValue = cossubCat.getCompanyShareValue() + "";
                                    // Only subcategories with a share above zero are listed; a
                                    // matching entry with zero or negative share adds nothing, so
                                    // all-zero shares end with the list hidden.
                                    if (cossubCat.getCompanyShareValue() > 0) {
                                        builder.append("<br>" + getString(R.string.selling) + " <b>" + subCategory.getProductSubcategoryname() + "</b><br>");
                                    }
                                }
                            }
                        }
                    }

                }
                if (builder.length() > 0) {
                    txtSubCatList.setText(Html.fromHtml("<b>" + getString(R.string.subcat_list) + "</b><br>" + builder.toString()));
                } else {
                    txtSubCatList.setVisibility(View.GONE);
                }
            }


        } else {
            txtSubCatList.setVisibility(View.GONE);
        }

        if (counterShare.getCompetitorName() != null && counterShare.getCompetitorName().length() > 0) {
            txtCompetitorName.setText(Html.fromHtml("<b>" + getString(R.string.competitor_name) + " 1 : </b>" + counterShare.getCompetitorName()));
            // getCompetitorShare is parsed only when competitor 1 has a name; a null or
            // non-numeric share then throws from Double.parseDouble and the remaining fields are
            // not filled.
            txtCompetitorShare.setText(Html.fromHtml("<b>" + getString(R.string.competitor_share) + " 1 : </b>" + UIUtils.customDecimalConverter("#,###.##", Double.parseDouble(counterShare.getCompetitorShare()))));
        } else {
            txtCompetitorName.setVisibility(View.GONE);
            txtCompetitorShare.setVisibility(View.GONE);
        }


        if (counterShare.getCompetitorName2() != null && counterShare.getCompetitorName2().length() > 0) {
            txtCompetitorName2.setText(Html.fromHtml("<b>" + getString(R.string.competitor_name) + " 2 : </b>" + counterShare.getCompetitorName2()));
            // Same rule as competitor 1: a named second competitor needs a parseable share string.
            txtCompetitorShare2.setText(Html.fromHtml("<b>" + getString(R.string.competitor_share) + " 2 : </b>" + UIUtils.customDecimalConverter("#,###.##", Double.parseDouble(counterShare.getCompetitorShare2()))));

        } else {
            txtCompetitorName2.setVisibility(View.GONE);
            txtCompetitorShare2.setVisibility(View.GONE);
        }


    }

    // shows the visit's pictures, from the server when online, else from the local database
    private void displayViewPicture()
    {
        if (UIUtils.isOnline(this))
        {

            images = new ArrayList<>();
            String url = "https://api.example:8080/salesproprod/getVisitUploadImages?VisitID=" + intentId + "&UserID=" + session.getUserID() + "&" + "TokenID" + "=" + session.getTokenID();

            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                    null, new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response)
                {
                    Log.d(TAG, response.toString());

                    try {
                        if (response.getString("status").equalsIgnoreCase("Success")) {
                            JSONArray array = response.getJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    UploadPictureData UploadPictureData = new UploadPictureData();
                                    UploadPictureData.setID(obj.getInt("ID"));
                                    UploadPictureData.setVisitID(obj.getInt("VisitID"));
                                    UploadPictureData.setImagePath(obj.getString("ImagePath"));
                                    UploadPictureData.setLattitude(obj.getString("Lattitude"));
                                    UploadPictureData.setLongitude(obj.getString("Longitude"));
                                    UploadPictureData.setTimeStamp(obj.getString("TimeStamp"));
                                    UploadPictureData.setCreatedBy(obj.getInt("CreatedBy"));
                                    UploadPictureData.setCompanyID(obj.getInt("CompanyID"));

                                    Double lat = 0.0, lon = 0.0;


                                    double latitude = Double.parseDouble(obj.getString("Lattitude"));
                                    double longitude = Double.parseDouble(obj.getString("Longitude"));

                                    if (cd.isConnectingToInternet()) {
                                        isGeoCoder = false;
                                        new AsyncTask<Void, Void, Address>() {
                                            protected Address doInBackground(Void... arg0) {

                                                try {
                                                    Geocoder geocoder = new Geocoder(VisitThreadOldActivity.this, Locale.getDefault());
                                                    List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);


                                                    if (addresses != null && addresses.size() > 0) {

                                                        isGeoCoder = true;
                                                        Address returnedAddress = addresses.get(0);
                                                        return returnedAddress;

                                                    } else {

                                                        Address returnedAddress = UIUtils.getAddress(latitude + "", longitude + "");
                                                        return returnedAddress;
                                                    }
                                                } catch (Exception e) {

                                                    Log.e("ViewPictureActivity", "exp==" + e);

                                                    UIUtils.appendLog("View Picture Activity ===================== Error in Geocoder");

                                                    Address returnedAddress = UIUtils.getAddress(latitude + "", longitude + "");
                                                    return returnedAddress;

                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(Address returnedAddress) {
                                                super.onPostExecute(returnedAddress);

                                                if (returnedAddress != null) {
                                                    try {
                                                        String city, state, country, currentLocation, house, street, zipcode = "";

                                                        if (isGeoCoder) {
                                                            if (returnedAddress.getAddressLine(1) != null && returnedAddress.getAddressLine(1).toString().length() > 0) {
                                                                street = returnedAddress.getAddressLine(0);
                                                                house = returnedAddress.getAddressLine(1);
                                                            } else {
                                                                String[] streetHouse = returnedAddress.getAddressLine(0).split("\\,");
                                                                if (streetHouse != null && streetHouse.length > 3) {
                                                                    street = "";
                                                                    house = "";
                                                                    for (int i = 0; i < streetHouse.length - 2; i++) {
                                                                        if ((streetHouse.length - 2) == 2) {
                                                                            street = streetHouse[0];
                                                                            house = streetHouse[1];
                                                                        } else {
                                                                            street = streetHouse[0] + ", " + streetHouse[1];
                                                                            if (i > 1) {
                                                                                if (i == 2) {
                                                                                    house = streetHouse[i];
                                                                                } else {
                                                                                    house = house + ", " + streetHouse[i];
                                                                                }
                                                                            }
                                                                        }
                                                                    }

                                                                } else if (streetHouse != null && (streetHouse.length == 2 || streetHouse.length == 3)) {
                                                                    street = streetHouse[0];
                                                                    house = streetHouse[1];
                                                                } else {
                                                                    street = "";
                                                                    house = "";
                                                                }

                                                            }
                                                        } else {
                                                            street = returnedAddress.getAddressLine(0);
                                                            house = returnedAddress.getAddressLine(1);

                                                        }


                                                        city = returnedAddress.getAdminArea();
                                                        state = returnedAddress.getSubAdminArea();
                                                        country = returnedAddress.getCountryName();
                                                        zipcode = returnedAddress.getPostalCode();

                                                        String formattedCountry = "";
                                                        String formattedCity = "";
                                                        if(country != null) {
                                                            formattedCountry = country.replace(" ", "");
                                                        }
                                                        if (city != null) {
                                                            formattedCity = city.replace(" ", "");
                                                        }

                                                        if(state == null){
                                                            state = returnedAddress.getLocality();

                                                        }

                                                        currentLocation = street + ", " + house + ", " + state + "-" + zipcode + ", " + formattedCity + ", " + formattedCountry +
                                                                "." + "\nLatitude: " + latitude + ", Longitude: " + longitude;



                                                        UploadPictureData.setAddress(currentLocation);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                        }.execute();

                                    }

                                    images.add(UploadPictureData);
                                }

                                if (images != null && images.size() > 0) {
                                    ll_visit_picture.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < images.size(); i++) {
                                        if (i == 0) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image1.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image1);
                                            }
                                        } else if (i == 1) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image2.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image2);
                                            }
                                        } else if (i == 2) {
                                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                                image3.setVisibility(View.VISIBLE);
                                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image3);
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (response.getString("status").equalsIgnoreCase("Error")) {
                            toast(response.getString("message"));
                        }

                        dismiss();
                    } catch (JSONException e) {
                        Log.e(TAG, "Json parsing error: " + e.getMessage());
                        dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "Error: " + error.getMessage());
                    dismiss();
                }
            });

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req);

        } else {
            ArrayList<UploadPictureData> imagesLocal = db.getVisitPictures(visitData.getLocalID());
            if (imagesLocal != null && imagesLocal.size() > 0) {
                images = new ArrayList<>();
                for (int i = 0; i < imagesLocal.size(); i++) {
                    images.add(imagesLocal.get(i));
                }

                if (images != null && images.size() > 0) {
                    ll_visit_picture.setVisibility(View.VISIBLE);
                    for (int i = 0; i < images.size(); i++) {
                        if (i == 0) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image1.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image1);
                            }
                        } else if (i == 1) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image2.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image2);
                            }
                        } else if (i == 2) {
                            if (images.get(i).getImagePath() != null && images.get(i).getImagePath().length() > 4) {
                                image3.setVisibility(View.VISIBLE);
                                Glide.with(VisitThreadOldActivity.this).load(images.get(i).getImagePath())
                                        .thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).into(image3);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }


    }

    @OnClick(R.id.image1)
    public void imageClick1()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 0);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @OnClick(R.id.image2)
    public void imageClick2()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 1);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @OnClick(R.id.image3)
    public void imageClick3()
    {
        if (images != null && images.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("images", images);
            bundle.putInt("position", 2);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    private void displayViewStock()
    {
        try {
            if (cd.isConnectingToInternet())
            {

                JSONObject object=new JSONObject();
                object.put("VisitID",intentId);

                Call<StockResponse> call= RetrofitClient.getSalesPro(getApplicationContext()).getVisitStock(object.toString(),session.getUserID(),session.getTokenID());

                RetrofitAPICommons.enqueue(call, new Callback<StockResponse>() {
                    @Override
                    public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                        StockResponse baseModel;
                        baseModel=response.body();
                        ArrayList<StockResult> stockResults;

                        if (baseModel!=null){
                            if (baseModel.getStatus().equalsIgnoreCase("Success")){
                                stockResults=baseModel.getData();
                                if (stockResults!=null && stockResults.size()>0){
                                    for (int i=0;i<stockResults.size();i++){
                                        addStockView(stockResults.get(i));
                                    }
                                }
                            }

                            else if (baseModel.getStatus().equalsIgnoreCase("Error")){

                            }
                            else if (baseModel.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StockResponse> call, Throwable t) {

                    }

                });

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

    }

    private void addStockView(final StockResult stockData)
    {
        LayoutInflater mInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View row = mInflater.inflate(R.layout.row_stock, null);

        TextView createTxt = (TextView) row.findViewById(R.id.txt_created_date);
        TextView PName = (TextView) row.findViewById(R.id.txt_product);
        TextView PQty = (TextView) row.findViewById(R.id.txt_quantity);
        TextView createdBy = (TextView) row.findViewById(R.id.txt_created_by);
        TextView block_title = (TextView) row.findViewById(R.id.txt_product_title);

        ImageView imageDelete = (ImageView) row.findViewById(R.id.imgDelete);
        ImageView imageEdit = (ImageView) row.findViewById(R.id.imgEdit);


        block_title.setTypeface(null, Typeface.BOLD);

        String createdDate = UIUtils.getDateFromUTC(stockData.getStockDate());
        createTxt.setText(createdDate);
        PName.setText(stockData.getProductName(this));

        PQty.setText(Html.fromHtml("<b>Quantity: </b>" + stockData.getQuantity()));

        String UpdatedBy = db.getUserName(stockData.getCreatedBy());
        createdBy.setText(Html.fromHtml("<b>Updated By: </b>" + UpdatedBy));

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setMessage("Are you sure you want to delete this product stock?");
                alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        callDeleteAPI(stockData);
                    }
                });

                alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                    }
                });
                alertDialogBuilder.show();
            }
        });

        imageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showEditQuantityDialog(stockData);
            }
        });

        ll_visit_view_stock.setVisibility(View.VISIBLE);
        ll_visit_view_stock.addView(row);
    }

    /**
     * Sends the check-in payload to the server and handles every outcome. On success the check-in
     * is stored locally, possibly after a confirmation dialog. An "Error" may open the location
     * dialog. "Invalid Token" logs the user out. A network failure or timeout leads to the offline
     * check-in rules in onFailure.
     */
    private void doCheckINAPI(String input) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).visitCheckIn(input, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    final CheckInDIO checkInDIO = response.body();

                    // The status strings are matched ignoring case. Any other status falls through
                    // to the final dismiss with no message to the user.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully", UIUtils.getCurrentTime(), getApplicationContext());

                        // A status ID of 0 means the server took the check-in but still needs a
                        // decision from the user. Other values, or no data at all, go straight to
                        // the local save in the else branch.
                        if (checkInDIO.getData() != null && checkInDIO.getData().getCheckInCheckOutStatusID() == 0) {
                            // Roles above 6 are offered a request for check-in approval. Everyone
                            // else is offered an update of the customer location.
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                alert.setTitle(getString(R.string.app_name));
                                alert.setCancelable(false);
                                alert.setMessage(getString(R.string.send_approval_for_checkin));
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            // The local visit ID must be set before insertCheckIN
                                            // so the stored check-in row is tied to this visit.
                                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                            db.insertCheckIN(checkInDIO.getData(), 1);
                                            // Status 1 is moved to 4. Later offline and manual
                                            // attempts test for 4 and refuse a second check-in for
                                            // the same customer.
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // The approval request sends the screen's own lat/lng
                                        // fields, not the coordinates the server returned. It is
                                        // sent even when the visit is not planned, in which case
                                        // nothing was stored locally.
                                        visitCheckInApproval(checkInDIO.getData().getID(), id, lat, lng);
                                    }
                                });
                                alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        // Declining deletes the check-in the server just created,
                                        // so nothing is left pending on the server.
                                        deleteCheck(checkInDIO.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                alert.create();
                                alert.show();
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                alert.setTitle(getString(R.string.app_name));
                                alert.setCancelable(false);
                                alert.setMessage(getString(R.string.update_customer_location));
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                            db.insertCheckIN(checkInDIO.getData(), 1);
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // The location update uses the coordinates echoed back by
                                        // the server for this check-in, not the device fields.
                                        updateCheckIn(id, checkInDIO.getData().getID(), checkInDIO.getData().getLattitude(), checkInDIO.getData().getLongitude());
                                    }
                                });
                                alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        deleteCheck(checkInDIO.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                alert.create();
                                alert.show();
                            }
                        } else {
                            // This direct path sets the local visit ID without checking isPlanned,
                            // so visitData must be set here.
                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                            db.insertCheckIN(checkInDIO.getData(), 1);
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                            afterCheckIN(true);
                        }
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        // The location dialog appears only when the server message matches this
                        // text exactly, ignoring case. If the server wording changes, the user
                        // just gets a toast.
                        if (checkInDIO.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            if (isPlanned) {

                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());

                                AlertDialog.Builder builder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                View mView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                builder.setView(mView);
                                builder.setTitle(null);
                                builder.setMessage(checkInDIO.getMessage());
                                Button btnRefresh = mView.findViewById(R.id.btn_refresh);
                                Button btnMap = mView.findViewById(R.id.btn_map);
                                Button btnManual = mView.findViewById(R.id.btn_manual);
                                Button btnCancel = mView.findViewById(R.id.btn_cancel);
                                // Recomputes the distance once, when the dialog is first built and
                                // no refresh has happened yet. It does not wait for a button
                                // press.
                                if (!isRefreshed) {
                                    calculateDistance(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                }

                                btnRefresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listeners use the field alert, which is only
                                        // assigned by builder.show() below. This works because a
                                        // click can only happen after the dialog is shown. Refresh
                                        // itself only closes the dialog.
                                        alert.dismiss();
                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });

                                btnMap.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        // Visit type 1 takes its map position from the stored
                                        // address and type 2 from the temporary customer. Any
                                        // other type opens no map but is still logged.
                                        if (intentVisitData.getVisitTypeID() == 1) {
                                            // With custom tagging 3, the map opens only for a
                                            // customer that is already mapped.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                    Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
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
                                                Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                intent.putExtra("lat", addressData.getLattitude());
                                                intent.putExtra("lang", addressData.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);
                                            }
                                        } else if (intentVisitData.getVisitTypeID() == 2) {
                                            Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                            intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });

                                btnManual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                            // Marks the payload as a manual check-in before it is
                                            // sent online or stored offline. These keys remain on
                                            // the shared object afterwards.
                                            object.put("CheckInCheckOutStatusID", 1);
                                            object.put("StatusID", 2);
                                            if (UIUtils.isOnline(VisitThreadOldActivity.this)) {
                                                doManualCheckIN(object.toString());
                                            } else {
                                                // Today's date at midnight, in the form "yyyy/MM/dd
                                                // 00:00:00". The isCheckedIN* lookups use the same
                                                // value, so the two formats must stay identical.
                                                String allView = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                JSONObject object2 = new JSONObject();
                                                try {
                                                    // A customer already at status 4 has a check-in
                                                    // waiting, so a second offline manual check-in is
                                                    // refused.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                    } else {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());

                                                        object.put("VisitDate", allView);
                                                        // Combines the local date and 12-hour time, e.g.
                                                        // "dd-MM-yyyy hh:mm a", and converts it to UTC.
                                                        // Seconds are dropped, so times are only precise to
                                                        // the minute.
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object.put("VisitManualCheckIn", 1);
                                                        object.put("VisitManualCheckOut", 0);
                                                        object.put("ManualCheckInStatusID", 0);
                                                        object.put("ManualCheckOutStatusID", 0);
                                                        object2.put("visitCheckIn", object.toString());
                                                        // The local row is built from the same JSON that is
                                                        // queued, so the stored check-in and the later
                                                        // upload carry the same fields.
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        // The queue key "VCI" plus the local row ID links
                                                        // the queued upload to the row just inserted.
                                                        // insertCheckIN must run first to supply that ID.
                                                        db.insertInMaster("", object2.toString(), "VCI" + visitID, "POST", 142);
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast(getString(R.string.you_are_checkedin_manually_once));
                                                        dismiss();
                                                        // Stores the same UTC time that was written into the
                                                        // payload, so later screens use a matching check-in
                                                        // time.
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                    }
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
                                toast(checkInDIO.getMessage());
                            }
                        } else {
                            toast(checkInDIO.getMessage());
                        }
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every status branch. The dialogs opened above are built
                    // separately and stay open.
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        // The offline fallback runs only for a visit already stored locally.
                        // Otherwise the user just sees the timeout message.
                        if (db.checkVisitThere(intentId)) {
                            if (isPlanned) {
                                // Returns early so the trailing dismiss and later checks are
                                // skipped once the pending check-in is reported.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                } else {
                                    int radiusRange = session.getRadius();
                                    String allView = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";


                                    // Checked in this order: an offline check-in already made
                                    // today, an online one made today, then an offline check-out
                                    // that has not synced. Only when all three are absent is a new
                                    // offline check-in allowed.
                                    if (db.isCheckedINOffline(id, allView, session.getUserID())) {
                                        toast(getString(R.string.you_are_already_checkin_offline));
                                        dismiss();
                                    } else if (db.isCheckedIN(id, allView, session.getUserID())) {
                                        toast(getString(R.string.you_are_already_checkin));
                                        dismiss();
                                    } else if (db.isCheckedOutOfflineMode(id, allView, session.getUserID())) {
                                        toast(getString(R.string.your_offline_checkout_isnot_synced));
                                        dismiss();
                                    } else {
                                        // Without a server response, check in offline when the user is within the allowed radius
                                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                            AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                            if (addressData != null) {
                                                // CalculationByDistance is scaled by 1000 before the
                                                // comparison with the session radius. For example,
                                                // 0.15 becomes 150, which passes a radius of 200.
                                                double resultCheckIn = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "")) * 1000;
                                                double range = radiusRange;

                                                // The four branches cover each mix of inside or
                                                // outside the radius and a verified or unverified
                                                // address. Only the two inside-radius cases check in
                                                // directly without asking.
                                                if (resultCheckIn <= range && addressData.getVerified()) {
                                                    JSONObject object2 = new JSONObject();
                                                    try {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());
                                                        object.put("VisitDate", allView);
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object2.put("visitCheckIn", object.toString());
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        // Uses the timeout variant of the queue, which also
                                                        // records the local check-in ID and the visit's
                                                        // local ID under the VISIT_CHECKIN_CHECKOUT type.
                                                        db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                        dismiss();

                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                        // Scheduled after the entry is queued, so the alarm
                                                        // fires only when there is something to retry.
                                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        dismiss();
                                                    }
                                                } else if (resultCheckIn > range && addressData.getVerified()) {
                                                    dismiss();
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                                    // A verified address outside the radius cannot be
                                                    // checked in automatically. The shared payload goes
                                                    // to the offline manual check-in flow instead.
                                                    doManualCheckInOffline(object, true);
                                                } else if (resultCheckIn <= range && !addressData.getVerified()) {
                                                    JSONObject object2 = new JSONObject();
                                                    try {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());
                                                        object.put("VisitDate", allView);
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object2.put("visitCheckIn", object.toString());
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                        dismiss();
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        dismiss();
                                                    }
                                                } else if (resultCheckIn > range && !addressData.getVerified()) {


                                                    // Outside the radius with an unverified address, the
                                                    // user must confirm. Roles above 6 confirm an
                                                    // approval request; other roles confirm a location
                                                    // update.
                                                    if (session.getRoleID() > 6) {
                                                        AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                                        alert.setTitle(getString(R.string.app_name));
                                                        alert.setCancelable(false);
                                                        alert.setMessage(getString(R.string.send_approval_for_checkin));
                                                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                JSONObject object2 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date, mTimeFormat;
                                                                    date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String strDate = date.format(calendar.getTime());
                                                                    String time = mTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", allView);
                                                                    object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    // This flag travels with the queued payload and
                                                                    // marks the offline check-in as one awaiting
                                                                    // approval.
                                                                    object.put("Approval", true);
                                                                    object.put("CustomerID", visitData.getCustomerID());
                                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                    object2.put("visitCheckIn", object.toString());
                                                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                                    int visitID = db.insertCheckIN(checkInData, 0);
                                                                    db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                    }
                                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    dismiss();
                                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                                    afterCheckIN(true);
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    dismiss();
                                                                }
                                                            }
                                                        });
                                                        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Declining stores nothing and queues nothing.
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        alert.create();
                                                        alert.show();
                                                    } else {

                                                        AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                                        alert.setTitle(getString(R.string.app_name));
                                                        alert.setCancelable(false);
                                                        alert.setMessage(getString(R.string.update_customer_location));
                                                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                JSONObject object2 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date, mTimeFormat;
                                                                    date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String strDate = date.format(calendar.getTime());
                                                                    String time = mTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", allView);
                                                                    object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    // This flag marks the queued check-in as one that
                                                                    // also updates the customer location.
                                                                    object.put("Update", true);
                                                                    object.put("CustomerID", visitData.getCustomerID());
                                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                    object2.put("visitCheckIn", object.toString());
                                                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                                    int visitID = db.insertCheckIN(checkInData, 0);
                                                                    db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                    }
                                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                    dismiss();
                                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                                    afterCheckIN(true);
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    dismiss();
                                                                }

                                                            }
                                                        });
                                                        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        alert.create();
                                                        alert.show();
                                                    }
                                                }
                                                // Runs right after the branch is chosen, while a
                                                // confirmation dialog may still be waiting for the
                                                // user.
                                                dismiss();
                                            }
                                        }
                                    }
                                }
                                dismiss();
                            }
                        } else {
                            // The visit is not stored locally, so there is nothing to check in
                            // offline.
                            toast("Connection timeout. Please try again");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends the check-out JSON to the server and handles the outcome. On success it records the
     * check-out locally. On a location error it shows a refresh/map/manual dialog. On a network
     * failure it tries to store the check-out offline, queued for later upload.
     */
    private void doCheckOutAPI(String jsonString) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(this.getApplicationContext()).visitCheckOut(jsonString, session.getUserID(), session.getTokenID()),
                    new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                            CheckInDIO dio = response.body();
                            // Only a planned visit is stored locally on success. For other visits
                            // the server message is just shown.
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                if (isPlanned) {
                                    dismiss();
                                    // Links the server check-in record to this visit's local ID
                                    // before insert, so later local lookups by visit find it.
                                    dio.getData().setLocalVisitID(visitData.getLocalID());
                                    Log.e("VisitThread", "localID=" + dio.getData().getLocalVisitID());
                                    db.insertCheckIN(dio.getData(), 1);
                                    session.setCheckInTimeVisitLeadActivity(dio.getData().getCheckInTime() + "");
                                    afterCheckIN(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are Checked-OUT successfully", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                // The dialog is shown only when the server message matches this
                                // exact text, ignoring case. Any other error message is just
                                // toasted.
                                if (dio.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                        View view = getLayoutInflater().inflate(R.layout.button_layout, null);
                                        dialogBuilder.setView(view);
                                        dialogBuilder.setTitle(null);
                                        dialogBuilder.setMessage(dio.getMessage());

                                        Button btn_refresh = (Button) view.findViewById(R.id.btn_refresh);
                                        Button btn_map = (Button) view.findViewById(R.id.btn_map);
                                        Button btn_manual = (Button) view.findViewById(R.id.btn_manual);
                                        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);


                                        btn_manual.setText("Manual Check-OUT");
                                        {
                                            // Refreshes location once when the dialog opens,
                                            // before any button is pressed, unless a refresh
                                            // already happened. The Refresh button itself only
                                            // closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                            }

                                            btn_refresh.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                }
                                            });

                                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });

                                            btn_map.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    // Visit type 1 opens the mapped customer address;
                                                    // type 2 opens the temporary customer's coordinates.
                                                    // For any other type, the click is logged but no map
                                                    // opens.
                                                    if (intentVisitData.getVisitTypeID() == 1) {
                                                        // With custom tagging mode 3, the map opens only for
                                                        // a customer already mapped in the local database.
                                                        if (setting.getCustomTagging() == 3) {
                                                            boolean isCustomerMapped = db.isCustomerMapped(intentVisitData.getCustomerID());
                                                            if (isCustomerMapped) {
                                                                AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                                Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                                intent.putExtra("lat", addressObj.getLattitude());
                                                                intent.putExtra("lang", addressObj.getLongitude());
                                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                                startActivity(intent);
                                                            } else {
                                                                toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                            }
                                                        } else {
                                                            AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                            Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", addressObj.getLattitude());
                                                            intent.putExtra("lang", addressObj.getLongitude());
                                                            intent.putExtra("CustomerID", visitData.getCustomerID());
                                                            intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                            startActivity(intent);
                                                        }
                                                    } else if (intentVisitData.getVisitTypeID() == 2) {
                                                        Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                        intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                                        intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                                        startActivity(intent);
                                                    }
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());

                                                }
                                            });

                                            btn_manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                    try {
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                                                        // These status IDs are written into the shared
                                                        // object, so they are also part of any later
                                                        // submission built from it.
                                                        object.put("CheckInCheckOutStatusID", 1);
                                                        object.put("StatusID", 2);

                                                        if (UIUtils.isOnline(VisitThreadOldActivity.this)) {
                                                            doManualCheckOUT(object.toString());
                                                        } else {
                                                            // When offline, a manual check-out is stored locally
                                                            // and queued instead of being sent.
                                                            String VisitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                            CheckInData checkInData = null;
                                                            if (db.isCheckedOUTOffline(intentId, VisitDate, session.getUserID())){
                                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), VisitDate, session.getUserID());
                                                            }else {
                                                                checkInData = db.isCheckedOUT(visitData.getLocalID(), VisitDate, session.getUserID());
                                                            }

                                                            try {
                                                                JSONObject object1 = new JSONObject();
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();
                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                object.put("VisitDate", VisitDate);
                                                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                object.put("ID", checkInData.getID());
                                                                object.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                                                                object.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                                                                object.put("VisitManualCheckOut", 1);
                                                                int roleID = session.getRoleID();
                                                                // Roles below 7 get status 2 directly. Higher roles
                                                                // get status 1 only when visit manual check-in
                                                                // approval is set to 1.
                                                                if (roleID < 7) {
                                                                    object.put("ManualCheckOutStatusID", 2);
                                                                } else {
                                                                    if (setting.getVisitManualCheckInApproval() == 1) {
                                                                        object.put("ManualCheckOutStatusID", 1);
                                                                    } else {
                                                                        object.put("ManualCheckOutStatusID", 2);
                                                                    }
                                                                }

                                                                // A check-out earlier than the configured minimum
                                                                // after check-in is refused. The method returns
                                                                // without storing anything.
                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                    dismiss();
                                                                    return;
                                                                }

                                                                object1.put("visitCheckOut", object.toString());
                                                                CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                checkInData1.setLocalID(checkInData.getLocalID());
                                                                checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData1, 0);
                                                                // The manual offline entry goes into the plain queue
                                                                // with code 142, not the timeout queue with code 126
                                                                // used on request failure.
                                                                db.insertInMaster("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);
                                                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                                                afterCheckIN(false);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                        dialogBuilder.create();
                                        alert = dialogBuilder.show();
                                    } else {
                                        toast(dio.getMessage());
                                    }
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session; no message is shown.
                                session.logoutUser();
                            }
                            // Always dismisses after any response, after the branch-specific
                            // handling.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                            // Request failed: store the check-out offline when the user is within the customer radius
                            try {
                                // The offline path runs only when the visit exists locally;
                                // otherwise the user only gets a timeout toast and nothing is
                                // stored.
                                boolean availableInLeadOrOtherDB = db.checkVisitThere(intentId);
                                if (availableInLeadOrOtherDB) {
                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        int radius = session.getRadius();
                                        // The visit date is today's local date with a midnight
                                        // time, e.g. "2024/03/05 00:00:00" style. Lookups only
                                        // match records stored with this same format.
                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                                        // This branch is taken when no online check-out record and
                                        // no offline check-out exist for today. Even then, it
                                        // needs an offline-mode check-in before it stores
                                        // anything; otherwise it asks the user to check in first.
                                        if (db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null && !db.isCheckedOUTOffline(id, visitDate, session.getUserID())) {
                                            boolean isCheckedOutOfflineMode = db.isCheckedOutOfflineMode(id, visitDate, session.getUserID());
                                            if (isCheckedOutOfflineMode) {
                                                boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate, session.getUserID());
                                                // The distance test runs only once a location with
                                                // both coordinates above zero is known. Otherwise
                                                // nothing is stored and only the final dismiss runs.
                                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                    AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                    if (addressObj != null) {
                                                        CheckInData checkInData = null;
                                                        // Reads the offline check-in row when an offline
                                                        // check-out exists for today, and the online one
                                                        // otherwise.
                                                        if (isCheckedOUTOffline){
                                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                        }else {
                                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                        }

                                                        // Time-based gate on the check-in time. When it
                                                        // fails, the user sees CHECKOUT_VALIDATION_MESSAGE
                                                        // instead of a check-out.
                                                        boolean isAllowForCheckOut = isAllowCheckOut(checkInData.getCheckInTime());

                                                        if (isAllowForCheckOut) {
                                                            // CalculationByDistance result is multiplied by 1000
                                                            // to compare with the session radius. For example,
                                                            // 0.15 becomes 150, which passes a radius of 200.
                                                            // The radius check is inclusive.
                                                            double distance = (CalculationByDistance(addressObj.getLattitude(), "" + latitude, addressObj.getLongitude(), "" + longitude) * 1000);
                                                            if (distance <= radius) {
                                                                JSONObject object1 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                    String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", visitDate);
                                                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                    object.put("ID", checkInData.getID());

                                                                    // This check converts with localToUTC, while the
                                                                    // other minimum-duration checks use
                                                                    // localToUTCwithSecond. Keep this in mind when
                                                                    // comparing them.
                                                                    if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTC(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                        dismiss();
                                                                        return;
                                                                    }

                                                                    // The queued payload wraps the whole shared object
                                                                    // as a string under "visitCheckOut". Everything put
                                                                    // into object earlier, such as status IDs from a
                                                                    // manual attempt, travels with it.
                                                                    object1.put("visitCheckOut", object.toString());
                                                                    // Mirrors the same JSON into a local CheckInData
                                                                    // row, tied to the existing local check-in and local
                                                                    // visit IDs. The local database then shows the visit
                                                                    // as checked out before upload.
                                                                    CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData1.setLocalID(checkInData.getLocalID());
                                                                    checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                    db.updateCheckIN(checkInData1, 0);
                                                                    // The queue key "VCO" plus the local check-in ID
                                                                    // gives one entry per check-in. The timeout variant
                                                                    // also records the check-in and visit local IDs with
                                                                    // the VISIT_CHECKIN_CHECKOUT type.
                                                                    db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),intentVisitData.getLocalID(),"VISIT_CHECKIN_CHECKOUT");
                                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    afterCheckIN(false);
                                                                    // Schedules an alarm so the queued entry is retried
                                                                    // later.
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                // When outside the radius, the flow falls back to a
                                                                // manual offline check-out instead of refusing.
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
                                        } else {
                                            // Here some check-out record exists already, online or
                                            // offline, so the check-in data is read without
                                            // requiring an offline-mode check-in.
                                            boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate, session.getUserID());
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData addressObj = db.getAddress(intentVisitData.getAddressMasterID());
                                                if (addressObj != null) {
                                                    CheckInData checkInData = null;
                                                    if (isCheckedOUTOffline){
                                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                    }else {
                                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                    }

                                                    boolean isAllowForCheckOut = isAllowCheckOut(checkInData.getCheckInTime());

                                                    if (isAllowForCheckOut) {
                                                        double distance = (CalculationByDistance(addressObj.getLattitude(), "" + latitude, addressObj.getLongitude(), "" + longitude) * 1000);
                                                        if (distance <= radius) {
                                                            JSONObject object1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();
                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTimeFormat.format(calendar.getTime());
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                object.put("ID", checkInData.getID());

                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                                    dismiss();
                                                                    return;
                                                                }

                                                                object1.put("visitCheckOut", object.toString());
                                                                CheckInData checkInData1 = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                checkInData1.setLocalID(checkInData.getLocalID());
                                                                checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData1, 0);
                                                                db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),intentVisitData.getLocalID(),"VISIT_CHECKIN_CHECKOUT");
                                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                afterCheckIN(false);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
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
                                        }
                                    }
                                } else {
                                    toast("Connection timeout. Please try again.");
                                }
                                // Runs after every failure path, including the ones that stored
                                // data, so no progress indicator stays open.
                                dismiss();
                            } catch (Exception e) {
                                // Any unexpected exception during offline storage is swallowed
                                // here. The user then only sees the dismiss, with no message.
                                dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Manual visit check-in; when the request fails, the check-in is stored offline and queued for retry.
     */
    private void doManualCheckIN(String address) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.
                    getSalesPro(getApplicationContext()).manualVisitCheckIn(address, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO data = response.body();
                    // The status is compared without regard to case. A status other than the three
                    // handled ones only dismisses the progress bar.
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                        // The server record does not know the local visit, so the local ID is
                        // attached before it is stored with flag 1.
                        data.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + data.getData().getLocalVisitID());
                        db.insertCheckIN(data.getData(), 1);
                        // Customer status 1 moves to 4 on check-in. The offline path relies on
                        // status 4 to refuse a second check-in for the same customer.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==1){
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }
                        session.setCheckInTimeVisitLeadActivity(data.getData().getCheckInTime() + "");// visit check in time
                        afterCheckIN(true);
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                        dismiss();
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);

                        // If the customer is already at status 4, nothing is stored offline. The
                        // user only gets the pending message.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==4){
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        // The visit date is the day in yyyy/MM/dd form with the time fixed at
                        // 00:00:00. The check-out path rebuilds the same string to find today's
                        // check-in.
                        String strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        JSONObject master = new JSONObject();
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-in time is kept to the minute. Check-out uses hh:mm:ss a and
                            // localToUTCwithSecond, so each format must match its conversion call.
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String strTodayDate = simpleDateFormat.format(c.getTime());
                            String strCurrentTime = timeFormat.format(c.getTime());

                            object.put("VisitDate", strDate);
                            object.put("CheckInTime", UIUtils.localToUTC(strTodayDate + " " + strCurrentTime));
                            object.put("CreatedTime", UIUtils.localToUTC(strTodayDate + " " + strCurrentTime));
                            object.put("CustomerID", visitData.getCustomerID());
                            object.put("AddressMasterID", visitData.getAddressMasterID());

                            object.put("VisitManualCheckIn", 1);
                            object.put("VisitManualCheckOut", 0);
                            // Roles below 7 always get ManualCheckInStatusID 2. Other roles get 1
                            // only when manual check-in approval is switched on, and 2 otherwise.
                            if (session.getRoleID() < 7) {
                                object.put("ManualCheckInStatusID", 2);
                            } else {
                                if (setting.getVisitManualCheckInApproval() == 1) {
                                    object.put("ManualCheckInStatusID", 1);
                                } else {
                                    object.put("ManualCheckInStatusID", 2);
                                }
                            }
                            object.put("ManualCheckOutStatusID", 0);

                            // The payload is stored as a JSON string nested inside the master
                            // object, not as a nested object.
                            master.put("visitCheckIn", object.toString());
                            Gson gson = new Gson();
                            // Gson reads the same JSON into CheckInData, so the keys put above
                            // must match that class's field names.
                            CheckInData newData = gson.fromJson(object.toString(), CheckInData.class);
                            newData.setLocalVisitID(visitData.getLocalID());
                            // The ID of the new local row keys the queued request. For example,
                            // row 15 is queued as "VCI15".
                            int checkinTableId = db.insertCheckIN(newData, 0);
                            db.insertInMasterForTimeout("", master.toString(), "VCI" + checkinTableId, "POST", 142, checkinTableId,
                                    intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            // This repeats the 1 to 4 status move from the online path, so later
                            // offline attempts see the customer as checked in.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) ==1){
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                            dismiss();
                            // The check-in time saved in the session is the same UTC value that
                            // was written into the stored record.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strTodayDate + " " + strCurrentTime) + "");
                            afterCheckIN(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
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


    /**
     * Manual visit check-out; when the request fails, the check-out is stored offline and queued for retry.
     */
    private void doManualCheckOUT(String address) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.
                    getSalesPro(getApplicationContext()).manualVisitCheckOut(address, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO data = response.body();
                    if (data.getStatus().equalsIgnoreCase("Success")) {
                        toast(data.getMessage());
                        data.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + data.getData().getLocalVisitID());
                        db.insertCheckIN(data.getData(), 1);
                        afterCheckIN(false);
                    } else if (data.getStatus().equalsIgnoreCase("Error")) {
                        toast(data.getMessage());
                    } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);
                        String strDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        // The check-in row is read from one of two lookups, depending on whether
                        // an offline check-out record already exists for today.
                        boolean isCheckedInOffline = db.isCheckedOUTOffline(intentId, strDate, session.getUserID());
                        CheckInData newData = new CheckInData();
                        if (isCheckedInOffline) {
                            newData = db.isCheckedOUTOfflineData(visitData.getLocalID(), strDate, session.getUserID());
                        } else {
                            newData = db.isCheckedOUT(visitData.getLocalID(), strDate, session.getUserID());
                        }
                        JSONObject master = new JSONObject();
                        try {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar c = Calendar.getInstance();
                            String strTodayDate = simpleDateFormat.format(c.getTime());
                            String strCurrentTime = timeFormat.format(c.getTime());

                            object.put("VisitDate", strDate);
                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(strTodayDate + " " + strCurrentTime));
                            // ID and the manual check-in fields are copied from the stored
                            // check-in, so the check-out carries the check-in's state.
                            object.put("ID", newData.getID());

                            object.put("VisitManualCheckIn", newData.getVisitManualCheckIn());
                            object.put("ManualCheckInStatusID", newData.getManualCheckInStatusID());

                            object.put("VisitManualCheckOut", 1);
                            // Approval for ManualCheckOutStatusID follows the same rule as
                            // check-in, using the same check-in approval setting.
                            if (session.getRoleID() < 7) {
                                object.put("ManualCheckOutStatusID", 2);
                            } else {
                                if (setting.getVisitManualCheckInApproval() == 1) {
                                    object.put("ManualCheckOutStatusID", 1);
                                } else {
                                    object.put("ManualCheckOutStatusID", 2);
                                }
                            }

                            String checkInTime= newData.getCheckInTime();
                            String checkOutTime = UIUtils.localToUTCwithSecond(strTodayDate + " " + strCurrentTime);

                            // The gap between check-in and check-out is compared with the
                            // configured minimum. If the gap is 3 and the minimum is 5, the method
                            // returns before anything is stored or queued.
                            int diff =UIUtils.getCheckInCheckOutDifference(checkInTime,checkOutTime);
                            int minimumMinute = setting.getVisitCheckInCheckoutDiff();
                            if (diff < minimumMinute) {
                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                dismiss();
                                return;
                            }
                            master.put("visitCheckOut", object.toString());
                            Gson gson = new Gson();
                            CheckInData checkOutData = gson.fromJson(object.toString(), CheckInData.class);
                            // Setting the local ID makes updateCheckIN change the existing
                            // check-in row instead of adding a new one.
                            checkOutData.setLocalID(newData.getLocalID());
                            checkOutData.setLocalVisitID(visitData.getLocalID());

                            db.updateCheckIN(checkOutData,0);
                            // The queue key uses the check-in row's local ID with the prefix
                            // "VCO", so check-in and check-out entries for the same row stay
                            // separate.
                            db.insertInMasterForTimeout("", master.toString(), "VCO" + newData.getLocalID(), "POST", 142, newData.getLocalID(),
                                    intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                            afterCheckIN(false);
                            // An alarm is set so the queued failed entry gets retried later.
                            UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // dismiss runs again on every path. The earlier calls are repeats, and the
                    // early returns skip this line.
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * The dialog can't be cancelled by the user; it closes only through its cancel or OK buttons.
     * The adapter gets the dialog and the visit data along with the steps.
     */
    private void showVisitStepsDialog(ArrayList<VisitStepsData> visitStepsList) {
        final Dialog dialog = new Dialog(VisitThreadOldActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView listView = dialog.findViewById(R.id.lvVisitSteps);
        VisitStepsAdapter adapter = new VisitStepsAdapter(VisitThreadOldActivity.this, visitStepsList, intentVisitData, dialog);
        listView.setAdapter(adapter);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK listener is removed first, so a second tap can't send the steps twice.
                view.setOnClickListener(null);
                dialog.dismiss();
                // Steps are sent only when every mandatory step is done. Otherwise the dialog just
                // closes.
                if (mandatoryVisitStepsDone(visitStepsList)) {
                    callVisitStepAPI();
                }
            }
        });
        dialog.show();
    }

    /**
     * This reads the visitStepsList field, not the list passed to the dialog. When the field is
     * null or empty, no request is made.
     */
    private void callVisitStepAPI() {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // One entry goes in per step with its done flag. Unchecked steps are sent too,
                // with Done set to false.
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("companyID", session.getCompanyID());
                    obj.put("userID", session.getUserID());
                    obj.put("visitID", intentId);
                    obj.put("stepID", visitStepsList.get(i).getID());
                    obj.put("Done", visitStepsList.get(i).isChecked());
                    jsonArray.put(obj);
                }
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                        .addStepVisitData(jsonArray.toString(), session.getCompanyID(), session.getUserID(),
                                session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {
                            SuccessResult data = response.body();
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                // Check-out starts only after the steps are accepted. A failed
                                // request shows a timeout message and leaves the visit checked in.
                                checkOut();
                            } else if (data.getStatus().equalsIgnoreCase("Error")) {
                                toast(data.getMessage());
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                        t.printStackTrace();
                        dismiss();
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every mandatory visit step in menu order and returns false at the first one not done,
     * after showing a toast naming that step. The list is sorted in place, so the caller's list
     * order changes too. Cases 38 to 74 run network calls synchronously through
     * RetrofitAPICommons.execute, so this method must not be called on the main thread.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> dataList) {
        boolean result = true;

        // sort list based on menuOrder
        Collections.sort(dataList, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData o1, VisitStepsData o2) {
                // getMenuOrder() returns an object whose compareTo is used here, so a null menu
                // order on either item throws during the sort.
                return o1.getMenuOrder().compareTo(o2.getMenuOrder());

            }
        });

        Log.d(TAG, "mandatoryVisitStepsDone: " + dataList.toString());

        for (VisitStepsData data : dataList) {
            if (data.getMandatoryOrOptional()) {
                switch (data.getMenuIndex())
                {
                    case 35: // visit Status
                        // The visit report is looked up by local ID, whereas the sales order,
                        // collection and counter share checks use the server visit ID.
                        ArrayList<VisitStatusList> list = db.getVisitStatus(visitData.getLocalID());
                        if (list == null || list.size() == 0) {
                            toast("Please add visit report");
                            result = false;
                        }
                        break;
                    case 36: // sale Order
                        if (!db.isSOExistForVisit(visitData.getID())) {
                            toast("Please add sales order");
                            result = false;
                        }
                        break;
                    case 38: // add picture
                        // Picture presence is checked on the server, not in the local database.
                        // Any parse or network exception is caught and only printed, so in that
                        // case this step counts as done.
                        Call<String> call = RetrofitClient.getSalesPro(VisitThreadOldActivity.this).getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID());
                        Response<String> response = RetrofitAPICommons.execute(call);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                                if (jsonObject.has("data")) {
                                    JSONArray jArr = jsonObject.getJSONArray("data");
                                    if (jArr == null || jArr.length() == 0) {
                                        toast("Please add picture");
                                        result = false;
                                    }
                                } else {
                                    toast("Please add picture");
                                    result = false;
                                }
                            } else {
                                toast("Please add picture");
                                result = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 39: { // Feed Back
                        // A feedback step counts as done only if at least one returned question
                        // has an answer ID greater than 0. An empty or null question list counts
                        // as not done.
                        Call<QuestionListResponse> qResp = RetrofitClient.getCommonService(this).getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID());
                        Response<QuestionListResponse> res = RetrofitAPICommons.execute(qResp);
                        if (res != null) {
                            // A non-null Response can still have a null body, for example on an
                            // HTTP error status. In that case getStatus() throws here, and the
                            // same holds for the stock and tertiary checks below.
                            if (res.body().getStatus().equalsIgnoreCase("Success")) {
                                if (res.body().getData() != null && res.body().getData().size() > 0) {
                                    boolean isValid = false;
                                    for (int i = 0; i < res.body().getData().size(); i++) {
                                        if (res.body().getData().get(i).getAnswerID() > 0) {
                                            isValid = true;
                                            break;
                                        }
                                    }
                                    if (!isValid) {
                                        toast("Please give feedback");
                                        result = false;
                                    }
                                } else {
                                    toast("Please give feedback");
                                    result = false;
                                }
                            } else {
                                toast("Please give feedback");
                                result = false;
                            }
                        } else {
                            toast("Please give feedback");
                            result = false;
                        }
                    }
                    break;
                    case 40: // check Stock
                        JSONObject jObj = new JSONObject();
                        try {
                            // Stock is looked up by intentId, while the other server checks use
                            // visitData.getID(). A stock response with an empty but non-null data
                            // list still counts as done.
                            jObj.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Call<StockResponse> stockResp = RetrofitClient.getSalesPro(this).getVisitStock(jObj.toString(), session.getUserID(), session.getTokenID());
                        Response<StockResponse> s = RetrofitAPICommons.execute(stockResp);
                        if (s != null) {
                            if (s.body().getStatus().equalsIgnoreCase("Success")) {
                                // Only a null data field counts as stock not updated. A failed
                                // status or a null response is reported as an error instead.
                                if (s.body().getData() == null) {
                                    toast("Please update stock");
                                    result = false;
                                }
                            } else {
                                toast("Error while checking stock");
                                result = false;
                            }
                        } else {
                            toast("Error while checking stock");
                            result = false;
                        }
                        break;
                    case 41: // Tertiary
                        JSONObject json = new JSONObject();
                        try {
                            json.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Call<TertiaryResponse> call1 = RetrofitClient.getSalesPro(this).getVisitTertiary(json.toString(), session.getUserID(), session.getTokenID());
                        Response<TertiaryResponse> res1 = RetrofitAPICommons.execute(call1);
                        if (res1 != null) {
                            if (res1.body().getStatus().equalsIgnoreCase("Success")) {
                                // Tertiary needs a non-empty data list. Both null and empty lists
                                // count as not added.
                                if (res1.body().getData() == null || res1.body().getData().size() == 0) {
                                    toast("Please add Tertiary");
                                    result = false;
                                }
                            } else {
                                toast("Error while checking tertiary");
                                result = false;
                            }
                        } else {
                            toast("Error while checking tertiary");
                            result = false;
                        }
                        break;
                    case 65:
                        VisitCollection col = db.getVisitCollectionData(visitData.getID());
                        // A collection or counter share row with ID 0 is treated the same as no
                        // row at all.
                        if (col == null || col.getID() == 0) {
                            toast("Please add collection");
                            result = false;
                        }
                        break;
                    case 66:
                        VisitCounterShare share = db.getVisitCounterShareData(visitData.getID());
                        if (share == null || share.getID() == 0) {
                            toast("Please add counter share");
                            result = false;
                        }
                        break;
                    case 72: // Store Check
                        Call<StoreCheckResult> storeCheckCall = RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(visitData.getCustomerID(),visitData.getID(),session.getCompanyID(), session.getUserID(), session.getTokenID());
                        Response<StoreCheckResult> storeCheckResultResponse =  RetrofitAPICommons.execute(storeCheckCall);
                        // Store check is done only when both a brand activity and a competition
                        // entry exist. The response itself is not null-checked, so a null Response
                        // from execute throws here. The same applies to shelf space below.
                        if (storeCheckResultResponse.body().getData() != null
                                &&  storeCheckResultResponse.body().getData().isVisitBrandActivityExists()
                                && storeCheckResultResponse.body().getData().isVisitCompetitionExists()
                                )
                        {
                            // nothing to do
                        }else{
                            toast("Please add store check");
                            result = false;
                        }
                        break;
                    case 74: // Shelf Space
                        Call<ShelfSpaceResult> call2 = RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID());
                        Response<ShelfSpaceResult> shelfSpaceResultResponse =  RetrofitAPICommons.execute(call2);
                        if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null
                                && shelfSpaceResultResponse.body().getShelfSpaceDataList().size() != 0)
                        {
                            // nothing to do
                        }else{
                            toast("Please add shelf space");
                            result = false;
                        }
                        break;
                }
                // Stopping at the first failure means the user sees only one missing-step toast at
                // a time, in menu order. Steps that are optional, or whose menu index has no case,
                // never set result to false.
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the user must choose. OK opens
     * attendance check-in and Cancel just closes the dialog.
     */
    private void showAlertDialogForAttendanceCheckIn() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VisitThreadOldActivity.this);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(AttendanceActivity.class);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Deletes one stock line by sending its VisitID and ID in the second payload argument of
     * updateVisitStock, with null in the first. callEditAPI uses the opposite slot for updates. On
     * success the activity finishes, and an "Invalid Token" status logs the user out.
     */
    private void callDeleteAPI(final StockResult stockResult) {
        showProgressbar("");
        try {
            final JSONArray jsonArray = new JSONArray();
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("VisitID", stockResult.getVisitID());
                jobj.put("ID", stockResult.getID());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jobj);
            // The array wraps a single object because the endpoint takes a JSON array of stock
            // rows.
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(null, jsonArray.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    // response.body() is used without a null check, so an HTTP error body makes
                    // getStatus() throw inside the callback before dismiss() runs.
                    SuccessResult successResult = response.body();
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(successResult.getMessage());
                        finish();
                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(successResult.getMessage());
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    // The progress bar is dismissed after every status, including unrecognised
                    // ones. It is also dismissed on network failure below.
                    dismiss();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    toast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Lets the user edit one stock line's quantity. The dialog is shown without a title and cannot
     * be cancelled by back or outside touch. Input is limited to digits and 5 characters, so the
     * largest value is 99999, which always fits in an int.
     */
    private void showEditQuantityDialog(final StockResult stockResult) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_item);
        dialog.setCancelable(false);

        final EditText eTxtMsg = dialog.findViewById(R.id.et_item);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        eTxtMsg.setInputType(InputType.TYPE_CLASS_NUMBER);
        eTxtMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        tv_title.setText(stockResult.getProductName(getApplicationContext()));
        eTxtMsg.setText(stockResult.getQuantity() + "");
        eTxtMsg.setHint(getResources().getString(R.string.quantity));
        eTxtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any error marker once the field has non-blank text.
                if (eTxtMsg.getText().toString().trim().length() > 0) {
                    eTxtMsg.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field gives a prompt to enter a quantity. A value of 0, including
                // "00000", is rejected. Only a positive value is sent, and the dialog closes only
                // in that case.
                if (eTxtMsg.getText().length() > 0) {
                    if (Integer.parseInt(eTxtMsg.getText().toString()) > 0) {
                        callEditAPI(eTxtMsg.getText().toString().trim(), stockResult);
                        dialog.dismiss();
                    } else {
                        toast("Please add product quantity greater than 0");
                    }
                } else {
                    toast("" + getResources().getString(R.string.enter_qty));
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends a single stock row with the new quantity in the first payload argument of
     * updateVisitStock, with null in the second. This is the reverse of the delete call.
     */
    private void callEditAPI(String qty, StockResult stockResult) {
        showProgressbar("");
        try {
            final JSONArray jsonArray = new JSONArray();
            // Locale.US keeps the date digits and order fixed whatever the device locale is.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // The stock date is always today at 10:00 AM local time, converted to UTC. For
            // example, on 05-03-2024 the string "05-03-2024 10:00 AM" is passed to localToUTC.
            String stockDate = UIUtils.localToUTC(df.format(Calendar.getInstance().getTime()) + " 10:00 AM");
            JSONObject jobj = new JSONObject();
            try {
                jobj.put("VisitID", stockResult.getVisitID());
                jobj.put("CreatedBy", session.getUserID());
                jobj.put("StockDate", stockDate);
                // Product ID is sent as a string, while VisitID is sent as the numeric value from
                // the row.
                jobj.put("ProductID", "" + stockResult.getProductID());
                jobj.put("Quantity", qty);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jobj);
            Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).updateVisitStock(jsonArray.toString(), null, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                @Override
                public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                    SuccessResult successResult = response.body();
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(successResult.getMessage());
                        finish();
                    } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(successResult.getMessage());
                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<SuccessResult> call, Throwable t) {
                    dismiss();
                    toast(getString(R.string.connection_timeout));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Fetches shelf space rows for the visit passed in through the intent and adds one view per
     * row. The header is shown only when there is at least one row. Nothing is requested when
     * offline, and failures and "Error" statuses are silently ignored.
     */
    private void displayShelfSpaceData() {
        try {
            if (cd.isConnectingToInternet()) {
                // The JSON object built here is never sent. The request uses intentVisitData's ID
                // instead.
                JSONObject jObjShelf = new JSONObject();
                jObjShelf.put("VisitID", intentId);

                // intentVisitData must be set before this is called, or getID() throws a
                // NullPointerException.
                Call<ShelfSpaceResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getShelfSpace(intentVisitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ShelfSpaceResult>() {
                    @Override
                    public void onResponse(Call<ShelfSpaceResult> call, Response<ShelfSpaceResult> response) {
                        ShelfSpaceResult resp = response.body();
                        if (resp != null) {
                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                int size = 0;
                                if (resp.getShelfSpaceDataList() != null) {
                                    size = resp.getShelfSpaceDataList().size();
                                }
                                if (size > 0) {
                                    txtShelfSpace.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < resp.getShelfSpaceDataList().size(); i++) {
                                        addViewForShelfSpace(resp.getShelfSpaceDataList().get(i));
                                    }
                                }
                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {

                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ShelfSpaceResult> call, Throwable t) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches store check data for the intent's visit. It fills the brand activity and competition
     * sections separately, and each header is shown only when its exists flag is true and its list
     * is non-empty.
     */
    private void displayStoreCheckData() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jObjShelf = new JSONObject();
                jObjShelf.put("VisitID", intentId);
                Call<StoreCheckResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getStoreCheckData(intentVisitData.getCustomerID(),intentVisitData.getID(),session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<StoreCheckResult>() {
                    @Override
                    public void onResponse(Call<StoreCheckResult> call, Response<StoreCheckResult> response) {
                        StoreCheckResult resp = response.body();
                        if (resp != null) {
                            if (resp.getStatus().equalsIgnoreCase("Success")) {
                                int size = 0;

                                // getData() is not null-checked, so a success status with no data
                                // throws here.
                                StoreCheckData storeCheckData = resp.getData();
                                if (storeCheckData.isVisitBrandActivityExists()  && storeCheckData.getStoreCheckVisitBrandActivityList() != null) {
                                    size = storeCheckData.getStoreCheckVisitBrandActivityList().size();
                                }
                                if (size > 0) {
                                    txtStoreCheckBrandActivity.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < storeCheckData.getStoreCheckVisitBrandActivityList().size(); i++) {
                                        addViewForVisitBrandActivity(storeCheckData.getStoreCheckVisitBrandActivityList().get(i));
                                    }
                                }

                                // Reset so that the competition section does not reuse the brand
                                // activity count.
                                size = 0;
                                if (storeCheckData.isVisitCompetitionExists() && storeCheckData.getStoreCheckVisitCompetitionActivityList() != null) {
                                    size = storeCheckData.getStoreCheckVisitCompetitionActivityList().size();
                                }
                                if (size > 0) {
                                    txtStoreCheckCompetition.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < storeCheckData.getStoreCheckVisitCompetitionActivityList().size(); i++) {
                                        addViewForVisitCompetitionActivity(storeCheckData.getStoreCheckVisitCompetitionActivityList().get(i));
                                    }
                                }
                            } else if (resp.getStatus().equalsIgnoreCase("Error")) {

                            } else if (resp.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<StoreCheckResult> call, Throwable t) {
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call inflates one shelf space row and appends it to ll_shelf_space, so rows appear in
     * call order. Calling this again for the same data adds a second row.
     */
    private void addViewForShelfSpace(ShelfSpaceData shelfSpaceData) {
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_shelfspacelist, null);
        TextView tv_image = view.findViewById(R.id.item_shelfspace_image);
        TextView tv_posname = view.findViewById(R.id.item_shelfspace_positionName);
        TextView tv_totwidth = view.findViewById(R.id.item_shelfspace_totwidth);
        TextView tv_totbreath = view.findViewById(R.id.item_shelfspace_totbreath);
        TextView tv_givenwidth = view.findViewById(R.id.item_shelfspace_givenwidth);
        TextView tv_givenbreath = view.findViewById(R.id.item_shelfspace_givenbreath);

        tv_posname.setText("Position: " + shelfSpaceData.getPositionName());
        tv_totwidth.setText("Total Width: " + shelfSpaceData.getTotalWidth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_totbreath.setText("Total Breadth: " + shelfSpaceData.getTotalBreadth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_givenwidth.setText("Given Width: " + shelfSpaceData.getGivenWidth() + "(" + setting.getShelfSpaceUnit() + ")");
        tv_givenbreath.setText("Given Breadth: " + shelfSpaceData.getGivenBreath() + "(" + setting.getShelfSpaceUnit() + ")");

        // getShelfSpacePicture() is called directly, so it must not be null. An empty string hides
        // the "View Image" link, while any other value, even spaces, shows it.
        if (shelfSpaceData.getShelfSpacePicture().equalsIgnoreCase("")) {
            tv_image.setVisibility(View.GONE);
        } else {
            tv_image.setVisibility(View.VISIBLE);
            tv_image.setText("View Image");

        }
        // The single picture is wrapped in a one-item list because SlideshowDialogFragment reads
        // its images as a list from the "images" argument.
        tv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<UploadPictureData> arrayList = new ArrayList<>();
                UploadPictureData uploadPictureData = new UploadPictureData();
                uploadPictureData.setImagePath(shelfSpaceData.getShelfSpacePicture());
                arrayList.add(uploadPictureData);

                // image should be in array, so put the ImagesArray in bundle, with intent keyword 'images'
                Bundle bundle = new Bundle();
                bundle.putSerializable("images", arrayList);
                // There is only one image, so the slideshow always starts at index 0.
                bundle.putInt("position", 0); // position of selected image
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                // set the image list bundle
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");

            }
        });
        // Tapping the row opens the editor with this row's data and the current visit's ID, so
        // visitData must be set before any row can be tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, AddEditShelfSpaceActivity.class);
                intent.putExtra("shelfspace", shelfSpaceData);
                intent.putExtra("VisitID", visitData.getID());
                startActivity(intent);
            }
        });
        ll_shelf_space.addView(view);
        // Focus moves to the container after each append.
        ll_shelf_space.requestFocus();
    }

    /**
     * This method update the view for visitBrand Activity
     *
     * @param visitBrandData
     */
    private void addViewForVisitBrandActivity(StoreCheckVisitBrandActivity visitBrandData) {
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_check_visit_brand_activity, null);
        TextView tv_activity_name = view.findViewById(R.id.tv_activity_name);
        TextView txtCondition = view.findViewById(R.id.txtCondition);
        TextView txtJustification = view.findViewById(R.id.txtJustification);
        EditText etxt_qty = view.findViewById(R.id.etxt_qty);
        TextView txtAddPicture = view.findViewById(R.id.txtAddPicture);
        TextView txtAddPictureUrl = view.findViewById(R.id.txtAddPictureUrl);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        LinearLayout llDescription = view.findViewById(R.id.llDescription);

        // The name is wrapped in bold tags and passed through Html.fromHtml, so any markup inside
        // the name is also rendered.
        tv_activity_name.setText(Html.fromHtml("<b>" + visitBrandData.getActivityName() + "</b>"));
        txtCondition.setText("" + visitBrandData.getConditionName());
        txtJustification.setText("" + visitBrandData.getJustificationName());
        etxt_qty.setText("" + visitBrandData.getTargetQuantity());
        // A null or empty description hides the whole description block instead of showing a blank
        // line.
        if (visitBrandData.getDescription() != null && visitBrandData.getDescription().length() > 0) {
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("" + visitBrandData.getDescription());
        } else {
            llDescription.setVisibility(View.GONE);
        }
        // With no image, txtAddPicture keeps whatever visibility the layout gives it. There is no
        // else branch that hides it.
        if (visitBrandData.getActivityImage() != null && visitBrandData.getActivityImage().length() > 0) {
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitBrandData.getActivityImage());
        }
        // The listener is attached even when there is no image. The coordinates and timestamp
        // passed are fixed placeholders and do not describe the image.
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                intent.putExtra("leadImage", visitBrandData.getActivityImage());
                intent.putExtra("ImageLattitude", "0.0");
                intent.putExtra("ImageLongitude", "0.0");
                intent.putExtra("ImageTimeStamp", "");
                VisitThreadOldActivity.this.startActivity(intent);
            }
        });
        ll_store_check_activity.addView(view);
        ll_store_check_activity.requestFocus();
    }

    /**
     * This method update the view for visitCompetition Activity
     *
     * @param visitCompetitionData
     */
    private void addViewForVisitCompetitionActivity(StoreCheckVisitCompetitionActivity visitCompetitionData) {
        // This reuses the brand activity layout. The headings are relabelled below so that the
        // condition slot shows the activity and the justification slot shows the justification.
        LayoutInflater inflater = (LayoutInflater) VisitThreadOldActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_check_visit_brand_activity, null);
        TextView tv_activity_name = view.findViewById(R.id.tv_activity_name);
        TextView txtCondition = view.findViewById(R.id.txtCondition);
        TextView txtJustification = view.findViewById(R.id.txtJustification);
        EditText etxt_qty = view.findViewById(R.id.etxt_qty);
        TextView txtContitionHeading = view.findViewById(R.id.txtContitionHeading);
        TextView txtJustificationHeading = view.findViewById(R.id.txtJustificationHeading);
        TextView txtAddPicture = view.findViewById(R.id.txtAddPicture);
        TextView txtAddPictureUrl = view.findViewById(R.id.txtAddPictureUrl);
        LinearLayout ll_justification = view.findViewById(R.id.ll_justification);
        TextView txtDescription = view.findViewById(R.id.txtDescription);
        LinearLayout llDescription = view.findViewById(R.id.llDescription);

        txtContitionHeading.setText(getResources().getString(R.string.activity_lowercase));
        txtJustificationHeading.setText(getResources().getString(R.string.justification));

        tv_activity_name.setText(Html.fromHtml("<b>" + visitCompetitionData.getCompetitionName() + "</b>"));
        txtCondition.setText("" + visitCompetitionData.getActivityName());
        // getJustificationName() is read with no null check, so it must not be null. Only an empty
        // string hides the justification block.
        if (visitCompetitionData.getJustificationName().length() > 0) {
            ll_justification.setVisibility(View.VISIBLE);
            txtJustification.setText("" + visitCompetitionData.getJustificationName());
        } else {
            ll_justification.setVisibility(View.GONE);
        }
        etxt_qty.setText("" + visitCompetitionData.getTargetQuantity());
        if (visitCompetitionData.getDescription() != null && visitCompetitionData.getDescription().length() > 0) {
            llDescription.setVisibility(View.VISIBLE);
            txtDescription.setText("" + visitCompetitionData.getDescription());
        } else {
            llDescription.setVisibility(View.GONE);
        }
        if (visitCompetitionData.getActivityImage() != null && visitCompetitionData.getActivityImage().length() > 0) {
            txtAddPicture.setVisibility(View.VISIBLE);
            txtAddPictureUrl.setText("" + visitCompetitionData.getActivityImage());
        }
        txtAddPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VisitThreadOldActivity.this, ViewImageLeadStatusActivity.class);
                intent.putExtra("leadImage", visitCompetitionData.getActivityImage());
                intent.putExtra("ImageLattitude", "0.0");
                intent.putExtra("ImageLongitude", "0.0");
                intent.putExtra("ImageTimeStamp", "");
                VisitThreadOldActivity.this.startActivity(intent);
            }
        });
        ll_store_check_competition.addView(view);
        ll_store_check_competition.requestFocus();
    }

    /**
     * Works out in the background which visit steps are already done, then shows the steps dialog.
     * It reads and changes the visitStepsList field; the list passed to the constructor is not
     * stored.
     */
    class showProgressDialogAsync extends AsyncAPICommons {

        Context lContext;

        showProgressDialogAsync(ArrayList<VisitStepsData> visitStatusLists, Context context) {
            this.lContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays up until onPostExecute or onCancelled dismisses it.
            showProgressbar("");
        }

        @Override
        protected String doInBackground(String... args) {

            // Sorts the shared list in place by menu order, so the dialog shows steps in that
            // order. getMenuOrder() must not be null for any element, or compareTo throws.
            Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {

                @Override
                public int compare(final VisitStepsData object1, final VisitStepsData object2) {
                    return object1.getMenuOrder().compareTo(object2.getMenuOrder());
                }

            });

            // Mark each visit step as done when its data already exists
            for (int i = 0; i < visitStepsList.size(); i++) {

                switch (visitStepsList.get(i).getMenuIndex()) {

                    // The server is only asked for visits that already have a server ID above 0.
                    // Otherwise the image step stays unchecked.
                    case 38:
                        // Uploaded visit images

                        if (visitData.getID() > 0) {
                            // The call is blocking, which is acceptable only because it runs in
                            // doInBackground.
                            Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                    .getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                            JSONArray jsonArray;
                            JSONObject obj;
                            // Any failure while parsing the body, including a null body or a
                            // missing "status", is caught and leaves the step unchecked.
                            try {
                                obj = new JSONObject(response.body());
                                String status = obj.getString("status");
                                // The status is compared without regard to case. The step counts
                                // as done only if "data" holds at least one entry.
                                if (status.equalsIgnoreCase("Success")) {
                                    if (obj.has("data")) {
                                        jsonArray = obj.getJSONArray("data");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            visitStepsList.get(i).setChecked(true);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        break;

                    case 39:
                        // Answered feedback questions
                        Response<QuestionListResponse> response = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext)
                                .getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        // A null response leaves the step unchecked. A non-null response with a
                        // null body would throw here, since the body is not checked.
                        if (response != null) {
                            if (response.body().getStatus().equalsIgnoreCase("Success") && (response.body().getData() != null && response.body().getData().size() > 0)) {
                                // The first question with an answer ID above 0 is enough to mark
                                // the step, so the loop stops there. For example, answer IDs 0, 0,
                                // 5 mark the step on the third item.
                                for (int j = 0; j < response.body().getData().size(); j++) {
                                    if (response.body().getData().get(j).getAnswerID() > 0) {
                                        visitStepsList.get(i).setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }

                        break;

                    case 40:
                        // Visit stock
                        JSONObject object = new JSONObject();
                        try {
                            // The stock request is keyed by intentId, not by visitData.getID() as
                            // the other cases are.
                            object.put("VisitID", intentId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                .getVisitStock(object.toString(), session.getUserID(),session.getTokenID()));

                        if (stockResponse != null) {
                            // Any non-null stock data counts as done, even an empty one. Tertiary
                            // data, by contrast, needs at least one entry.
                            if (stockResponse.body().getStatus().equalsIgnoreCase("Success") && stockResponse.body().getData()!=null) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 41:
                        // Visit tertiary
                        JSONObject object1 = new JSONObject();
                        try {
                            object1.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            // Only the cause is logged, and a failed put still sends the request
                            // without "VisitID".
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Response<TertiaryResponse> tertiaryResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                                .getVisitTertiary(object1.toString(), session.getUserID(),session.getTokenID()));

                        if (tertiaryResponse != null) {
                            if (tertiaryResponse.body().getStatus().equalsIgnoreCase("Success") && tertiaryResponse.body().getData()!=null && tertiaryResponse.body().getData().size()>0) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 74:
                        // Shelf space
                        Response<ShelfSpaceResult> shelfSpaceResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext())
                                .getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID()));

                        if (shelfSpaceResultResponse != null) {
                            // The step is done when the server returns at least one shelf space
                            // entry. The status field is not checked here.
                            if (shelfSpaceResultResponse.body().getShelfSpaceDataList() != null && shelfSpaceResultResponse.body().getShelfSpaceDataList().size()>0) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 72:
                        // Store check brand and competition activities
                        Response<StoreCheckResult> storeCheckResultResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getApplicationContext())
                                .getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        if (storeCheckResultResponse != null) {
                            // The step is checked only when both a brand activity and a
                            // competition activity exist. Having just one of them leaves it
                            // unchecked.
                            if (storeCheckResultResponse.body().getData() != null && storeCheckResultResponse.body().getData().isVisitBrandActivityExists() && storeCheckResultResponse.body().getData().isVisitCompetitionExists()) {
                                visitStepsList.get(i).setChecked(true);
                            }
                        }

                        break;

                    case 65:
                        // Visit collection
                        VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                        if (visitCollection != null && visitCollection.getID() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                    case 66:
                        // Visit counter share
                        VisitCounterShare visitCounterShare = db.getVisitCounterShareData(visitData.getID());
                        if (visitCounterShare != null && visitCounterShare.getID() > 0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;

                    case 35:
                        // Visit status
                        ArrayList<VisitStatusList> statusList = db.getVisitStatus(visitData.getLocalID());
                        if (statusList != null && statusList.size()>0) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;

                    case 36:
                        //Mandatory SO
                        if (db.isSOExistForVisit(visitData.getID())) {
                            visitStepsList.get(i).setChecked(true);
                        }
                        break;
                }
            }
            // The return value is not used. onPostExecute reads visitStepsList directly.
            return "";
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Cancelling dismisses the progress bar but does not show the steps dialog.
            dismiss();
        }

        @Override
        protected void onPostExecute(String rs) {
            dismiss();
            // The dialog receives the same list that was sorted and updated in doInBackground.
            showVisitStepsDialog(visitStepsList);
        }
    }
}
