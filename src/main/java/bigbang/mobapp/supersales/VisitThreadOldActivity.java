package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerCounterShareLastDetailsResult;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.UploadPictureData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Visit detail screen that tracks the device location for check-in and check-out and, for customer
 * visits, warns when the last counter share entry is more than 90 days old.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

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

    private boolean isOffline = false;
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
}
