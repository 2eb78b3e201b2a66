/*
 * Hosts the daily sales plan screen: onCreateView inflates the layout, binds the annotated view
 * fields through ButterKnife, sets the host activity's action bar title and then calls init. Two
 * broadcast receivers keep the shared latitude, longitude and addressString fields current. One
 * reads string extras, the other reads a Location extra. Whatever coordinates arrived last are the
 * ones the rest of the fragment sees. The static locatToUTC helper shifts a local timestamp string
 * to UTC wall-clock time in the same pattern.
 */
package bigbang.mobapp.supersales.fragments;
import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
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
import android.location.Location;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import bigbang.mobapp.supersales.ActivityStatusActivity;
import bigbang.mobapp.supersales.ActivityThreadActivity;
import bigbang.mobapp.supersales.AddActivityActivity;
import bigbang.mobapp.supersales.AddDirectVisitActivity;
import bigbang.mobapp.supersales.AddEditLeadActivity;
import bigbang.mobapp.supersales.AddEditSalesOrderActivity;
import bigbang.mobapp.supersales.AddJointCallingVisitActivity;
import bigbang.mobapp.supersales.AddMeetingActivity;
import bigbang.mobapp.supersales.AddPlannedVisitActivity;
import bigbang.mobapp.supersales.AddUnplannedVisitActivity;
import bigbang.mobapp.supersales.ApplyManualVisitActivity;
import bigbang.mobapp.supersales.AssignBeatPlanActivity;
import bigbang.mobapp.supersales.AttendanceActivity;
import bigbang.mobapp.supersales.ColdCallFollowupDetailActivity;
import bigbang.mobapp.supersales.ColdCallingActivity;
import bigbang.mobapp.supersales.GoogleMapActivity;
import bigbang.mobapp.supersales.HomeActivity;
import bigbang.mobapp.supersales.LeadFollowupDetailActivity;
import bigbang.mobapp.supersales.LeadStatusActivity;
import bigbang.mobapp.supersales.LeadThreadActivity;
import bigbang.mobapp.supersales.NotificationsActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.SymparkSplashActivity;
import bigbang.mobapp.supersales.SyncDataActivity;
import bigbang.mobapp.supersales.TargetAchievementActivity;
import bigbang.mobapp.supersales.ViewBeatPlanDetailActivity;
import bigbang.mobapp.supersales.ViewOnMapActivity;
import bigbang.mobapp.supersales.ViewVisitOnMapActivity;
import bigbang.mobapp.supersales.VisitStatusFragActivity;
import bigbang.mobapp.supersales.VisitThreadActivity;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.adapter.VisitStepsAdapter;
import bigbang.mobapp.supersales.camera.CustomCameraActivity;
import bigbang.mobapp.supersales.camera2.CameraActivity;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.interfaces.SalesPlanClickListener;
import bigbang.mobapp.supersales.results.ActivityCheckInDIO;
import bigbang.mobapp.supersales.results.ActivityCheckInData;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutData;
import bigbang.mobapp.supersales.results.AttendanceCheckInOutResponse;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.DefaultLocationData;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.FaceResult;
import bigbang.mobapp.supersales.results.LeadDetail;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.LowerUserData;
import bigbang.mobapp.supersales.results.LowerUserResult;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.NotificationDetail;
import bigbang.mobapp.supersales.results.NotificationResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.QuestionListResponse;
import bigbang.mobapp.supersales.results.ShelfSpaceResult;
import bigbang.mobapp.supersales.results.SiteSelectionPojo;
import bigbang.mobapp.supersales.results.SplashScreenBGData;
import bigbang.mobapp.supersales.results.SplashScreenKPIData;
import bigbang.mobapp.supersales.results.SplashScreenKPIResult;
import bigbang.mobapp.supersales.results.StockResponse;
import bigbang.mobapp.supersales.results.StoreCheckResult;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TargetAchievementResult;
import bigbang.mobapp.supersales.results.TertiaryResponse;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.rest.AsyncAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As the fragment's View.OnClickListener, click handling for its buttons can be routed back into
 * this class.
 *
 * Handles clicks itself, and relies on cd, session, db and the toast and progress helpers that
 * BaseFragment provides.
 *
 * A simple {@link Fragment} subclass.
 *
 * The shown behaviour is the notification handling in callVisitAPI and its callbacks. db and
 * session are not declared here, so they come from BaseFragment or an ancestor, and every step
 * that uses them expects them to be ready when it runs. Nearly every step also calls getActivity()
 * for a context, so handling relies on the fragment still being attached when the method and,
 * later, its callbacks run.
 *
 * A fragment that registers itself as the click listener on btn_checkin after a checkout, so the
 * next tap on the button is handled here.
 *
 * The fragment is its own click listener: setAttendanceCheckInButton registers it on the check-in
 * button in both the checked-in and checked-out states.
 *
 * Plan-screen fragment whose two download methods take a position code from the caller and branch
 * on it only after the server reply arrives, so all navigation happens inside the callbacks.
 *
 * State shared by the check-in and check-out paths: the location fields, one Timer and the visit
 * steps loaded most recently.
 *
 * Uses the inherited session, db, toast, dismiss and showProgressbar members throughout; the
 * fields below carry state between a check-in request and later code in this class.
 *
 * Fragment that checks in to a planned visit; db, session, toast(), dismiss() and afterCheckIN()
 * come from BaseFragment.
 *
 * Fragment that owns the check-in flow and acts as a click listener; the fields below are read
 * from inside asynchronous callbacks and dialog listeners, so their values at the moment the
 * response or click arrives are the ones used.
 *
 * Fragment whose check-out flow mixes server calls, local database writes and queued offline
 * requests, and keeps its progress bar in step with all of them.
 *
 * Implements View.OnClickListener and relies on session, db, setting, toast, dismiss and
 * showProgressbar from BaseFragment. The check-in flow below reads all of them, so it only works
 * while the fragment is attached to an activity.
 *
 * Fragment whose check-out flow reads the session, settings and local database inherited from
 * BaseFragment, and reports progress and results through its toast, showProgressbar and dismiss
 * helpers.
 *
 * Handles the offline fallback for lead check-in and check-out, and answers clicks through
 * View.OnClickListener.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    public static final int MEDIA_TYPE_IMAGE = 1;
    private static final int SMS_PERMISSION_CODE = 100;
    /**
     * Static flags live on the class rather than the instance, so their values survive when the
     * fragment is recreated and are shared by every instance.
     *
     * Static, so the value is shared by every instance in the process; the first init with role 8
     * sets it false, so the version, whitelist, Play services and KPI checks run only once until
     * the process restarts.
     */
    public static boolean isLaunch = true;
    /**
     * Static, so it is shared by every instance of this fragment and lives on after the fragment
     * is gone; it only ever turns true here, when the user picks a date, and it is never reset in
     * this class.
     */
    public static boolean isSalesPlanCalendarDateSet = false;

    /**
     * Static and empty until the first init fills both messages from string resources, so every
     * instance reads the same localized text after that.
     *
     * Text toasted when the customer's local status blocks a planned check-in. Because it is
     * static, every instance of the fragment shares the same value.
     *
     * Text toasted when the customer's status is 4; it is static and not final, so it is shared by
     * every instance of the fragment.
     *
     * Toasted when the customer already has status 4; the manual-offline and timeout paths use it
     * to stop before anything is written for that customer.
     *
     * Toasted when a manual check-in finds the customer's status already at 4; both offline
     * check-in paths return right after showing it, before anything is saved.
     *
     * Toast text shown when a check-in is refused because the customer's local status is already
     * 4. It is static, so every instance of this fragment shares one value.
     *
     * Static, so it is shared by every instance; it is used as the toast text when the offline
     * path stops because the entity's customer status is 4.
     *
     * Shown when offline check-in finds the customer's local status already at 4; static, so all
     * instances share it.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";

    /**
     * Text toasted when isAllowCheckOut refuses a check-out; being static, one value is shared by
     * every instance of the fragment.
     *
     * Shown to the user when isAllowCheckOut refuses a check-out; it starts empty, so that toast
     * shows no text unless the value is changed.
     *
     * Shown as a toast when isAllowCheckOut rejects an offline check-out; being static, it is
     * shared by every instance of the fragment.
     *
     * Text shown whenever isAllowCheckOutLead refuses the stored check-in time; it is static, so
     * every instance of the fragment shares one value.
     *
     * Both are static, so every instance shares them; the first is shown when isAllowCheckOutLead
     * rejects a check-out, the second when the customer already has status 4 from an earlier
     * offline check-in.
     *
     * Shown when isAllowCheckOut rejects the stored check-in time, on both the dialog path and the
     * failed-request path.
     *
     * Toast text shown when a check-out is refused because the check-in times do not match.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    private static final int REQUEST_CAMERA = 101;
    /**
     * Filled with the customer's visit steps each time the check-out path looks them up.
     *
     * Steps whose IDs and checked flags callVisitStepAPI posts; that method reads this field, not
     * the list handed to the steps dialog.
     */
    ArrayList<VisitStepsData> visitStepsList;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     *
     * Taken from the runtime class name, so a subclass writes its trace entries under its own
     * name. It is the first argument of every appendLogCsv call in the method and its callbacks.
     *
     * Log tag is taken from the runtime class name, so a subclass logs under its own name.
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
    /**
     * Holds the single-choice user dialog built once the fetch completes.
     */
    private Dialog dialog;
    /**
     * The KPI dialog currently on screen, if any; calls made by the user close it before a new one
     * is shown, while automatic calls leave it open.
     *
     * Kept as a field so the close listener can dismiss it; every showKPIDialog call replaces it
     * with a new Dialog.
     *
     * dialogKPI is closed only on an Error status, while dialogTarget is closed on success, failure
     * or exception, and both are closed only when isFirst is false.
     */
    Dialog dialogKPI;
    Dialog dialogTarget;
    /**
     * Holds the location-error dialog returned by builder.show(). Its four button listeners call
     * alert.dismiss(), which works because a button can only be pressed after show() has returned
     * and this field has been set.
     *
     * Holds the location-error dialog so its button listeners can close it; it is assigned on
     * show(), before any button can be tapped.
     *
     * Dialog field whose dismiss() is called by the refresh button of the location dialog; that
     * dialog itself is held in alertLead.
     */
    AlertDialog alert;
    /**
     * Holds the "not at work location" dialog returned by show(), so each of its four buttons can
     * close it. The field is set before any button can be tapped.
     *
     * Location options dialog, set from builderSingle.show() so that the cancel, map and manual
     * buttons can close it.
     */
    private androidx.appcompat.app.AlertDialog alertLead;
    /*Date Picker*/
    private SimpleDateFormat dateFormatter;

    private DatePickerDialog datePickerDialog;
    /**
     * Set to today at 10:00 AM each time the list is refreshed after a check-out.
     */
    private DateTime date;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    /**
     * Injected by ButterKnife, so these views are only usable after binding; both callbacks
     * rewrite them when the server reports success.
     *
     * Holds HTML-rendered status text that always ends in an underlined blue "Change location"
     * line.
     */
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    /**
     * The date field is read as text in two places, by onResume and getSalesPlanFromDB, so its
     * format must suit both UIUtils.changeDateFormat and UIUtils.changeDateFormatForSalesPlan.
     *
     * Filled from the layout by ButterKnife; after a check-out it is set to today and its text is
     * the date used to reload the plan from the database.
     */
    @BindView(R.id.et_date)
    EditText etDate;
    @BindView(R.id.txtTodayBeat)
    CustomTextView txtTodayBeat;
    @BindView(R.id.ib_date)
    ImageButton ibDate;
    /**
     * Shows ic_done when attendance is settled for today and ic_baseline_error when a check-in is
     * still due.
     */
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
     *
     * Id of the user whose plan is requested, sent as CreatedBy in every filter object. It is
     * separate from the logged-in id, which goes to the request as its own argument, and only the
     * user-selection dialog changes it.
     *
     * Every plan query filters on this user ID, so the displayed plan belongs to whichever user it
     * holds.
     */
    private int userID;
    /**
     * Views filled by ButterKnife binding; the plan rows are shown in this RecyclerView.
     */
    @BindView(R.id.salesplanELV)
    RecyclerView recyclerView;
    /**
     * Holds the check-in/check-out button; after a checkout it is relabelled and restyled as a
     * check-in button.
     *
     * Bound by ButterKnife; its background, label and listener are repainted from the session flag
     * on every call to setAttendanceCheckInButton.
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.checkinRL)
    RelativeLayout checkinRL;
    private SalesPlanELVAdapter mSalesAdapter;
    private View rootView;
    /**
     * Reset to zero on every resume.
     */
    private int counter = 0;
    private int visitValue = 0;
    private boolean isHome = false;
    /**
     * Set to true by refresh, but only when the role ID is 7; nothing in this class sets it back.
     *
     * Set true on refresh for role 7 only; nothing in this class clears it.
     */
    private boolean isRefresh = false;
    private ActionBar actionBar;
    /**
     * Starts non-null so later null checks on the menu only have to look at its list; init
     * replaces it with the session's custom menu settings when they exist.
     */
    private CustomMenuMain customMenu = new CustomMenuMain();
    /**
     * Menu configuration read by addVisit at fixed indexes 28 to 34, so once it is non-empty it
     * must hold at least 35 entries.
     */
    private ArrayList<MenuList> menuList = new ArrayList<>();
    private ArrayList<UpdateUserData> userList;
    /**
     * Both stay 0 unless set elsewhere, and they are sent as-is as the month and year of the KPI
     * request.
     *
     * One-based month (1 to 12), where 0 means nothing has been chosen yet; the listener stores
     * position + 1.
     */
    private int selectedMonth = 0;
    /**
     * Chosen calendar year, 0 until picked; selectedYearPosition is its index in the year list and
     * is what restores the spinner.
     */
    private int selectedYear = 0;
    private int selectedYearPosition = 0;
    /**
     * Both coordinates stay 0.0 until one of the receivers below writes them. Anything that reads
     * them earlier gets the point 0,0 and an address derived from it.
     *
     * Both stay 0.0 unless init copies the session position; setMapData treats 0,0 as having no
     * position.
     *
     * Both start at 0.0 and are passed unchanged to getCurrentLatLong; nothing in this class
     * assigns them.
     *
     * Last fix passed to getCurrentLatLong. A 0.0/0.0 pair is treated as "no location" both there
     * and in doOfflineCheckIn.
     *
     * Sent as "0.0" when never assigned, because the request builds each part with "" + value.
     *
     * Passed unchanged to doOfflineCheckIn and doOfflineCheckout; both stay 0.0 unless assigned
     * before the photo returns.
     *
     * Both coordinates start at 0.0. A check-in or check-out goes ahead only when
     * isLatitudeAndLongitudeGreaterThanZero accepts them; otherwise the lat_lng_is_zero toast is
     * shown.
     *
     * Latitude and longitude fields. The online branch stores the caller's lat and lng here, and
     * the distance check for planned visits reads these fields rather than the parameters.
     *
     * Coordinates last handed to the API path of doCheckOUT; its offline geofence checks measure
     * distance from these fields.
     *
     * Device position compared with the address coordinates; each is turned into a String with ""+
     * before it is passed to CalculationByDistance.
     *
     * Current device coordinates used by the location gate and the distance check; both start at 0
     * and are only read in the code shown.
     *
     * Current position used by the offline fallback for the distance check, and sent with the
     * approval request. A pair that fails isLatitudeAndLongitudeGreaterThanZero, such as the
     * initial 0.0/0.0, skips every offline distance branch.
     *
     * Current position read by the offline fallback, which only proceeds when
     * UIUtils.isLatitudeAndLongitudeGreaterThanZero accepts both values; while they stay at 0.0
     * that branch is skipped.
     *
     * Coordinates used by both check-in and check-out; they start at 0 and are logged and
     * validated before any hand-off.
     *
     * Coordinates read by the offline distance test instead of the lat/lng arguments. Both start
     * at 0.0 and are never assigned in this method.
     *
     * Device position read by the offline distance check through this.latitude and this.longitude,
     * separately from the coordinates passed into doCheckOUTLead, which go into the payload.
     *
     * Current device position used for every radius test; the latitude and longitude parameters of
     * the failure methods only go into the JSON, so these fields must be set before either method
     * runs.
     *
     * Both start at 0.0 and are passed unchanged to doCheckINLead from both selection dialogs.
     *
     * Both coordinates start at 0.0 and are written into every payload; the offline routines
     * refuse to act while they fail the greater-than-zero check.
     */
    private double latitude = 0.0d;
    private double longitude = 0.0d;

    /**
     * Coordinates of the matched default address, kept as strings. They change only when a match
     * is found, so a failed lookup leaves the values from the last match, or "0.0" if there never
     * was one.
     *
     * Reference point for the radius check, kept as strings because CalculationByDistance takes
     * string coordinates. While these are still "0.0", the distance is measured from 0,0.
     *
     * Kept as strings because CalculationByDistance takes string coordinates; with the "0.0"
     * defaults the distance is measured from 0,0.
     *
     * Kept as strings because they are passed straight into the map intent; the "0.0" default is
     * what the map receives when nothing else is set.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    /**
     * Sent as "File" only when it is longer than 5 characters. Anything shorter, including the
     * empty default, is sent as Is_File "false".
     *
     * Marks the payload as carrying a file only when the path is longer than five characters; the
     * empty default yields Is_File "false".
     *
     * Attached to the request only when longer than 5 characters and isSelfie is true, so the
     * empty default always sends no file.
     *
     * Path of the photo to submit: it is set from fileUri when the camera returns and replaced by
     * the compressed copy's path when compressImage runs.
     *
     * Must hold a path longer than five characters, with isSelfie true, before
     * faceRecognationAPICall will upload anything.
     */
    String imagePath = "";
    boolean isSelfie = false;
    /**
     * Visit id and payload of the most recent server check-in. Both are assigned together with
     * latitude and longitude just before doCheckINAPI runs.
     *
     * vId and vObject record the visit id and JSON of the check-out most recently passed to
     * doCheckOutAPI, assigned just before each call.
     *
     * Visit ID passed to visitCheckInApproval and updateCheckIn, and used in the three offline
     * duplicate checks together with the visit date and the user ID.
     *
     * Visit ID passed to the offline lookups isCheckedOUTOffline and isCheckedOutOfflineMode in
     * the failure path.
     */
    private int vId = 0;
    /**
     * Check-in payload shared between the method and its dialog listeners; insertOfflineCheckIn
     * points it at the caller's object before any branch runs, so both names refer to the same
     * JSON.
     *
     * Check-out payload shared between insertOfflineCheckOut and doManualCheckOutOffline; it is
     * replaced by the caller's object, so the keys added later also appear in that caller's
     * JSONObject.
     *
     * Check-in payload shared by the manual and timeout paths. Each path puts keys into this same
     * object instead of a new one, so a later build still carries earlier keys such as StatusID,
     * Approval or Update. Gson then turns its JSON text into a CheckInData for local storage.
     *
     * Check-out payload that the manual and offline paths fill in key by key; the same object
     * lives for the fragment's lifetime, so keys written by an earlier attempt stay in it.
     */
    private JSONObject vObject = new JSONObject();
    /**
     * Row index of the last check-in tap, stored before checkInClick runs.
     *
     * Index of the row the check-in callbacks update; the callbacks read it when the response
     * arrives, not when the request is made, so it must still point at the right row by then.
     *
     * Index into dailySalesPlanResult's data list of the row that afterCheckIN changes; it
     * defaults to the first row.
     *
     * Index of the plan row being acted on. It must lie inside dailySalesPlanResult's data, or
     * afterCheckINLead's get throws and its catch skips the rest of that method.
     *
     * Index into dailySalesPlanResult's data list of the row being checked in or out; it must be a
     * valid index or the UI update throws.
     */
    int positionn = 0;

    // Check-In Check-Out From..
    // C = Customer, I = Influencer, S = Second Influencer
    /**
     * Starts as "C" for every new instance.
     *
     * Selects whose address the check-in targets: "I" is the first influencer, "S" the second, and
     * any other value (default "C") the lead's own customer. The match ignores case, and the raw
     * value is also sent as CheckInFrom.
     *
     * Records who the check-in is for: "C" customer, "I" first influencer, "S" second influencer.
     * The dialogs write it before check-in and doCheckInOfflineLead reads it to pick IDs; any
     * value other than "I" or "S" falls back to the customer fields.
     *
     * In doManualCheckINLead, "I" picks the lead's influencer, "S" the second influencer, and any
     * other value, including the default "C", picks the customer.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Holds the connectivity result for the influencer dialog path, because showDialog is not
     * passed the flag directly.
     *
     * Forwarded to doCheckINLead by both dialogs.
     */
    private boolean checkForInternet = true;
    /**
     * Set by the lead path to the same value passed as the first argument of buttonClickLead, which
     * is the inverse of the follow-up's checked-in flag. It starts as true.
     *
     * Set to the opposite of the entry's current checked-in flag just before buttonClickActivity
     * or buttonClickLead, so it matches the boolean passed there (true means check in).
     *
     * Chooses whether afterCheckINLead marks the row checked in with the current server time, or
     * clears it and refreshes the list.
     */
    boolean isCheckedIn = true;
    /**
     * Beat plans for today, rebuilt in onResume; getSalesPlanFromDB reads this list only to decide
     * whether the today-beat label is visible.
     */
    ArrayList<AssignBeatPlanData> todayAssignBeatList = new ArrayList<>();

    /**
     * Holds the last plan reply; after a successful load it is replaced by a new result that
     * carries only the data list.
     *
     * Server result whose data list backs the adapter; the approval and update callbacks edit the
     * entry at positionn in place and then refresh mSalesAdapter.
     *
     * Backs the list shown by mSalesAdapter; afterCheckINLead edits the row at positionn in place
     * and then notifies the adapter.
     *
     * Holds the plan rows the adapter shows; setCheckInCheckOutDataActivity changes them in place
     * and writes the list back.
     */
    DailySalesPlanResult dailySalesPlanResult;
    /**
     * Overwritten with the daily summary link of each successful check-out, just before
     * sendSMSToManager runs.
     *
     * Appended as-is into the SMS text between the formatted date and the closing words.
     */
    String invoicePDFUrl = "";

    //////////////-----Camera-----/////////////////
    Uri fileUri;
    /**
     * Created again on every check-in or check-out attempt; this class only calls canGetLocation
     * on it.
     */
    private LocationService locationService;
    /**
     * The policy is only built here, when the instance is constructed. Building it does not
     * install it on any thread.
     */
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    /**
     * selectUser uses this to decide between showing the user dialog and fetching the users again.
     *
     * Becomes true only after a successful user fetch; every failure path resets it to false.
     */
    boolean isUserLoaded = false;
    /**
     * Set from the check-in button's label on each click: true when the label matches the
     * check-in-with-dash string, false for any other label.
     *
     * Chooses the branch in callOnlineAttendanceAPICall: true runs the check-in paths and false
     * runs the check-out paths.
     *
     * Chooses in onActivityResult and compressImage whether the returned photo leads to a check-in
     * (true) or a check-out (false).
     *
     * Defaults to check-in, so a matched face leads to checkInAsync unless this is set to false
     * first.
     */
    boolean isCheckIn = true;
    /**
     * Defaults used when the saved location detail cannot be parsed: the address lookup then runs
     * for type 1 with id 0.
     *
     * Attendance type sent as "Type". The values 4 and 7 skip the work-location radius check and
     * always send AddressMasterID "0".
     *
     * Selects the attendance flow: 4 and 7 take the travel path, and every other value, including
     * the default 1, takes the radius-checked path.
     *
     * Type changes three things: when it is 4 or 7 the address id is sent as 0 and the map screen
     * uses the current latitude and longitude instead of the selected ones.
     */
    int Type = 1;
    /**
     * Sent as ClientVendorID in every checkout payload; it stays 0 unless something assigns it
     * first.
     */
    int clientVendorId = 0;
    /**
     * Sent as AddressMasterID only when Type is neither 4 nor 7; otherwise the payload carries
     * "0".
     */
    int addressMasterId = 0;
    /**
     * Stays empty unless init finds UIUtils.isLocationTime true, in which case it holds the
     * address resolved from the session coordinates.
     *
     * Field form of the address. doCheckIN declares its own local addressString, so this field is
     * not what goes into the payload.
     */
    String addressString = "";
    /**
     * Created once per fragment instance, when the instance is constructed.
     *
     * A single Timer shared by every tap. It is used only to re-attach the click listener two
     * seconds after a submission.
     *
     * One Timer per fragment instance, so every scheduled task runs on that timer's single
     * background thread.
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

	/*
	 * Builds the daily sales plan home screen and its floating action menu. init wires up the list,
	 * the date field, location tracking and the header, then sets each action button's title and
	 * visibility from the session role, the advance settings and a custom menu list read at fixed
	 * positions. When several of those rules touch the same button, the one that runs last wins.
	 * OpenMap converts the loaded plan into map points through setMapData and opens the map screen.
	 * selectUser and refresh share the fab menu, userList, isUserLoaded and the date text with init.
	 */

	/**
	 * Reads rootView and the bound views throughout, so it must run after view binding. The steps
	 * run in order: location, list, date, launch checks, header, menu, then the user fetch.
	 */
	private void init() {

		rand = new Random();

		// Distributor designations never see the check-in row, and the later menu blocks also keep
		// the fab menu hidden for them.
		if (session.isDistributorDesignation()){
			checkinRL.setVisibility(View.GONE);
		}


		CHECKIN_CUSTOMER_PENDINNG_MESSAGE = getString(R.string.customer_is_pending_cant_checkin);
		CHECKOUT_VALIDATION_MESSAGE = getString(R.string.you_are_already_checkedin_other_visit);


		// With permission already granted, the location service starts now. Otherwise only the
		// request is made (request code 1), and the service is not started during this call.
		if(UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
			getActivity().startService(new Intent(getActivity(), LocationService.class));
		} else {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					1);
		}

		if(UIUtils.isLocationTime(getActivity())) {
			latitude = session.getLatitude();
			longitude = session.getLongitude();
			addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
		}

		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		userID = session.getUserID();

		// Today's date is shown in "dd MMM yyyy" form (two-digit day, short month name, four-digit
		// year). TYPE_NULL stops the soft keyboard from opening, so the field cannot be typed
		// into.
		dateFormatter = new SimpleDateFormat("dd MMM yyyy");
		etDate.setInputType(InputType.TYPE_NULL);
		etDate.requestFocus();
		Calendar c = Calendar.getInstance();
		String currentDate = dateFormatter.format(c.getTime());
		etDate.setText(currentDate);

		tvRefresh.setText(Html.fromHtml("<b><u>" + getString(R.string.refresh) + "</u></b>"));
		// The display text is converted with changeDateFormat and given a fixed "10:00 AM" time
		// before parsing, so date always points to 10 AM on the shown day.
		date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");

		// Runs after date is set, since date is derived from the field just above.
		setDailyDate();

		// Role 8 marks the screen as home. On the first launch it also shows the KPI screen when
		// the splash setting is 1 or the target screen when it is 2; any other value shows
		// neither. A register ID shorter than 5 characters triggers the Play services update
		// prompt.
		if(session.getRoleID()==8){
			isHome = true;
			if(isLaunch) {
				isLaunch = false;
				checkVersion();
				checkWhiteListPermission();
				if(session.getRegisterId().length()<5) {
					askForGoolePlayServiceUpdate();
				}
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
					checkKPI(true);
				}else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
					checkTarget(true);
				}
			}
		}else{
			txtTodayBeat.setVisibility(View.GONE);
		}

		// The header appears only for roles below 8. Trimming the joined name means an empty last
		// name gives "Ann" rather than "Ann " with a trailing space.
		if(session.getRoleID()<8){
			rootView.findViewById(R.id.rl_header).setVisibility(View.VISIBLE);
			tvUserName.setText((session.getLoginCredential().getfName()+" "+session.getLoginCredential().getlName()).trim());
		}else{
			rootView.findViewById(R.id.rl_header).setVisibility(View.GONE);
		}
		
		// menuList is replaced only when the custom menu has at least one entry. If it stays
		// empty, the branches below fall back to their default button sets.
		if(session.getCustomMenuSettings()!=null) {
			customMenu = session.getCustomMenuSettings();
			if(customMenu!=null && customMenu.getMenuList()!=null && customMenu.getMenuList().size()>0) {
				menuList = customMenu.getMenuList();
			}
		}

		// With no advance settings, this whole block is skipped and every button keeps its layout
		// visibility until the checks after it run.
		if (session.getAdvanceSettings() != null) {

			// A visit menu setting of 1 together with a role below 9 selects the visit layout,
			// which uses menu positions 28 to 34. Every other case uses the plus layout, at
			// positions 22 to 27.
			if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1 && session.getRoleID() < 9) {
				boolean isAnyMenuVisible = false;
				if (menuList!=null && menuList.size()>0) {
					// Each index maps to exactly one button. An entry is applied only when its
					// menu value matches the expected key; on a mismatch the button's title and
					// visibility are left unchanged. Entries must therefore sit at exactly these
					// indices.
					for (int i = 28; i < 35; i++) {
						if(i == 28) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit")) {
								fab_attendance.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_attendance.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 29) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit")) {
								fab_visit.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_visit.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 30) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn")) {
								fab_lead.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_lead.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 31) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusCorporateMeeting")) {
								fab_so.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_so.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 32) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit")) {
								fab_activity.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_activity.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 33) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan")) {
								fab_cc.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_cc.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 34) {
							// The joint visit entry needs role 7 as well as a matching key; for
							// other roles this button is left untouched.
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && session.getRoleID() == 7) {
								fab_joint_visit.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_joint_visit.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}
						}
					}
					// A splash setting of 1 labels the KPI button "KPI Data" and 2 labels it
					// "Target". Either value makes it count as a visible entry, so the menu can
					// appear even when every custom entry is hidden.
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
						if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
							fab_kpi.setTitle("KPI Data");
						}else if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2){
							fab_kpi.setTitle("Target");
						}
						isAnyMenuVisible = true;
					}
					// The container only becomes visible here; a hidden result leaves whatever
					// visibility the layout already gave it.
					if(isAnyMenuVisible && !session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
				}else {
					// With no custom menu, the default titles are used. Corporate meeting stays
					// hidden, joint visit is shown only for role 7, and the KPI button keeps its
					// layout title.
					fab_attendance.setTitle("Plan a Viait");
					fab_visit.setTitle("Cold Call Visit");
					fab_lead.setTitle("Direct Visit Check-IN");
					fab_so.setTitle("Corporate Meeting");
					fab_activity.setTitle("Manual Visit");
					fab_cc.setTitle("Beat Plan");
					fab_joint_visit.setTitle("Joint Visit");
					
					fab_attendance.setVisibility(View.VISIBLE);
					fab_visit.setVisibility(View.VISIBLE);
					fab_lead.setVisibility(View.VISIBLE);
					fab_so.setVisibility(View.GONE);
					fab_activity.setVisibility(View.VISIBLE);
					fab_cc.setVisibility(View.VISIBLE);
					if (!session.isDistributorDesignation()) {
						fabMenu.setVisibility(View.VISIBLE);
					}
					if(session.getRoleID() == 7) {
						fab_joint_visit.setVisibility(View.VISIBLE);
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
					}
				}
			}else {
				// In the plus layout, a key mismatch at positions 23 to 27 still shows the button
				// with its layout title, unlike the visit layout where a mismatch changes nothing.
				if (menuList!=null && menuList.size()>0) {
					boolean isAnyMenuVisible = false;
					for (int i = 22; i < 28; i++) {
						if(i == 22) {
							// The attendance entry only sets the title; its visibility is never
							// changed here, yet a visible flag still counts toward showing the
							// menu.
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusAttendance")) {
								fab_attendance.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									isAnyMenuVisible = true;
								}
							}
						}else if(i == 23) {
							// For roles 9 and above, position 23 is skipped completely, so the
							// visit button keeps its previous state until the later checks.
							if(session.getRoleID() < 9) {
								if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusVisit")) {
									fab_visit.setTitle("" + menuList.get(i).getMenuLocalText());
									if (menuList.get(i).getIsVisible() == 1) {
										fab_visit.setVisibility(View.VISIBLE);
										isAnyMenuVisible = true;
									}
								} else {
									fab_visit.setVisibility(View.VISIBLE);
								}
							}
						}else if(i == 24) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusLead")) {
								fab_lead.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_lead.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_lead.setVisibility(View.VISIBLE);
							}
						}else if(i == 25) {
							if(session.getRoleID() < 9) {
								if (menuList.get(i).getMenuValue().equalsIgnoreCase("plusSalesOrder")) {
									fab_so.setTitle("" + menuList.get(i).getMenuLocalText());
									if (menuList.get(i).getIsVisible() == 1) {
										fab_so.setVisibility(View.VISIBLE);
										isAnyMenuVisible = true;
									}
								} else {
									fab_so.setVisibility(View.VISIBLE);
								}
							}
						}else if(i == 26) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusActivity")) {
								fab_activity.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_activity.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_activity.setVisibility(View.VISIBLE);
							}
						}else if(i == 27) {
							if(menuList.get(i).getMenuValue().equalsIgnoreCase("plusColdCall")) {
								fab_cc.setTitle(""+menuList.get(i).getMenuLocalText());
								if (menuList.get(i).getIsVisible() == 1) {
									fab_cc.setVisibility(View.VISIBLE);
									isAnyMenuVisible = true;
								}
							}else {
								fab_cc.setVisibility(View.VISIBLE);
							}
						}
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
						if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
							fab_kpi.setTitle("KPI Data");
						}else if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2){
							fab_kpi.setTitle("Target");
						}
						isAnyMenuVisible = true;
					}
					if(isAnyMenuVisible && !session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
				}else {
					// These ids point to the same views as the bound buttons; fab_proposal is the
					// view held in fab_activity. Attendance and joint visit are not shown in this
					// fallback.
					rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_lead).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_proposal).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.fab_cc).setVisibility(View.VISIBLE);
					if (!session.isDistributorDesignation()) {
						rootView.findViewById(R.id.multiple_actions_down).setVisibility(View.VISIBLE);
					}
					if(session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1 || session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
						fab_kpi.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// Roles above 8 lose these three buttons here, but the order and visit checks below run
		// afterwards and can show fab_so and fab_visit again.
		if(session.getRoleID()>8){
			rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
			rootView.findViewById(R.id.fab_proposal).setVisibility(View.GONE);
			rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
		}

		// When the visit menu setting is 0, the order button's visibility depends only on
		// DisableOrderFromPlusMenu and overrides every earlier decision about it.
		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
				rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
			} else {
				rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
			}
		}

		// Runs last, so the visit button ends up hidden exactly when DisableVisitFromPlusMenu is 1
		// and visible otherwise, whatever the role or menu entries said.
		if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
			rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
		}
		// Starts loading the lower users that selectUser shows in its dialog.
		getLowerUsers(false);

		// Dims the content behind the expanded menu to 10% opacity and restores it when the menu
		// closes; the collapseImmediately calls in selectUser and refresh also restore it through
		// this listener.
		fabMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
			@Override
			public void onMenuExpanded() {
				secondParent.setAlpha(0.1f);
			}

			@Override
			public void onMenuCollapsed() {
				secondParent.setAlpha(1.0f);

			}
		});

	}

	/**
	 * Passes the plan data currently held in dailySalesPlanResult, plus a "from" value of 3 and
	 * the session user ID, to the map screen.
	 */
	@OnClick(R.id.imageView)
	public void OpenMap() {
		PlannedVisitListDIO visitListDIO = setMapData(dailySalesPlanResult.getData());
		Intent intent = new Intent(getActivity(), ViewVisitOnMapActivity.class);
		intent.putExtra("visit_data", visitListDIO);
		intent.putExtra("from", 3);
		intent.putExtra("userid", session.getUserID());
		startActivity(intent);
	}

	/**
	 * Builds the list in plan order, with the current position added first. A point is kept only
	 * when at least one of its coordinates is non-zero. For example, a plan of a checked-in visit,
	 * a type 5 item and an ordinary item gives at most three points: the current position, the
	 * type 5 item and the ordinary item.
	 */
	private PlannedVisitListDIO setMapData(ArrayList<DailySalesPlanData> data) {
		PlannedVisitListDIO visitListDIO = new PlannedVisitListDIO();

		ArrayList<PlannedVisitData> plannedVisitDataArrayList = new ArrayList<>();

		PlannedVisitData currentLocation = new PlannedVisitData();
		currentLocation.setLatitude(session.getLatitude());
		currentLocation.setLongitude(session.getLongitude());
		currentLocation.setCustomerName("Current Position");
		currentLocation.setVisitTypeID(1);
		// The 0,0 pair is treated as no known position. A fix such as latitude 12.9 with longitude
		// 0 is still kept.
		if(currentLocation.getLatitude() !=0 || currentLocation.getLongitude() !=0) {
			plannedVisitDataArrayList.add(currentLocation);
		}

		if(data!=null && data.size()>0) {
			for (int i=0; i< data.size(); i++) {
				DailySalesPlanData item = data.get(i);


				Log.i("Address ID" , ""+ data.get(i).getAddressID());
				PlannedVisitData plannedVisitData = new PlannedVisitData();

				// checked-in visits and detail types 4, 6, 7 and 8 are not shown on the map
				if (item.isCheckedIn() || item.getDetailType() == 4
						|| item.getDetailType() == 8
						|| item.getDetailType() == 7
						|| item.getDetailType() == 6) {

				} else if (item.getDetailType() == 5) {

					// Type 5 items are plotted at the coordinates recorded at check-in, under the
					// check-in customer's name.
					plannedVisitData.setLatitude(item.getCheckInLatitude());
					plannedVisitData.setLongitude(item.getCheckInLongitude());
					plannedVisitData.setCustomerName(item.getCheckInCustomerName());
					plannedVisitData.setVisitTypeID(1);
					if(plannedVisitData.getLatitude() !=0 || plannedVisitData.getLongitude() !=0) {
						plannedVisitDataArrayList.add(plannedVisitData);
					}

				} else {
					// Any other type is plotted from the address stored locally under the item's
					// address ID. A null or empty coordinate string leaves that coordinate at 0,
					// so an address with neither value is dropped by the check below.
					AddressData address = db.getAddressFromLongID(item.getAddressID());
					if(address.getLattitude()!=null && address.getLattitude().length()>0) {
						plannedVisitData.setLatitude(Double.parseDouble(address.getLattitude()));
					}
					if(address.getLongitude()!=null && address.getLongitude().length()>0) {
						plannedVisitData.setLongitude(Double.parseDouble(address.getLongitude()));
					}
					// The label still comes from the check-in customer name, not from the address
					// record.
					plannedVisitData.setCustomerName(item.getCheckInCustomerName());
					plannedVisitData.setVisitTypeID(1);
					if(plannedVisitData.getLatitude() !=0 || plannedVisitData.getLongitude() !=0) {
						plannedVisitDataArrayList.add(plannedVisitData);
					}
				}
			}
		}
		visitListDIO.setData(plannedVisitDataArrayList);
		return visitListDIO;
	}

	
	/**
	 * Collapses the menu first so the dialog does not open over dimmed content. Once users are
	 * loaded, an empty list shows nothing. Before they are loaded, the tap only starts a new
	 * fetch, and a later tap is needed to show the dialog.
	 */
	@OnClick(R.id.et_user_name)
	@Optional
	public void selectUser(){
		fabMenu.collapseImmediately();
		if(isUserLoaded) {
			if (userList != null && userList.size() > 0) {
				dialog = onCreateDialogSingleChoice(userList);
				dialog.show();
			}
		}else {
			getLowerUsers(false);
		}
	}


	
	/**
	 * Refreshes notifications, then reloads the plan for whatever the date field shows, passed in
	 * its display form.
	 */
	@OnClick(R.id.tv_refresh)
	@Optional
	public void refresh(){
		if (session.getRoleID()==7){
			isRefresh=true;
		}
		getNotifications();
		fabMenu.collapseImmediately();
		getSalesPlan(etDate.getText().toString());
	}

    /*
     * Shows one user's daily sales plan for a chosen date in a RecyclerView and sends taps on its
     * rows, its floating action buttons and its options menu to other screens. getSalesPlan checks
     * login and connectivity, getDailySalesPlanData posts the filter JSON through Retrofit, and a
     * successful reply goes to loadDataIntoAdapter, which builds a fresh adapter whose click callbacks
     * read from the same list. The user whose plan is shown is held in userID and can be switched
     * through the dialog from onCreateDialogSingleChoice, which then refetches for the date in etDate.
     * Most floating buttons change their target when the advance setting getVisitMenuOnHomeScreen is
     * 1.
     */

    /**
     * Builds, without showing, a single-choice dialog that lists each user's first and last name
     * in list order. The row whose id matches the current userID is preselected, and the first row
     * is used when none matches.
     */
    public Dialog onCreateDialogSingleChoice(final ArrayList<UpdateUserData> array) {
        //Source data in the form of string array
        CharSequence[] users = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            users[i] = array.get(i).getFirstName() + " " + array.get(i).getLastName();
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        // Preselect the currently chosen user
        int value = 0;
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                if (userID == array.get(i).getUserID()) {
                    value = i;
                    break;
                }
            }
        }
        builder.setTitle(getString(R.string.select_user))
                // Specify the list array, the item to be selected by default,
                // and the listener through which to receive call backs when items are selected
                .setSingleChoiceItems(users, value, new DialogInterface.OnClickListener() {

                    // Taps only move the check mark; the choice is read when OK is pressed.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                // Set the action buttons
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the checked row from the dialog's own list, so the index lines up
                        // with array.
                        ListView mylist = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
                        int checkedItemPosition = mylist.getCheckedItemPosition();
                        // Picking the current user again only shows a toast, so no refetch is
                        // made.
                        if (userID == array.get(checkedItemPosition).getUserID()) {
                            toast(getString(R.string.already_selected_user));
                        } else {
                            userID = array.get(checkedItemPosition).getUserID();
                            // The name is trimmed, so an empty last name leaves no trailing space
                            // in the label.
                            tvUserName.setText((array.get(checkedItemPosition).getFirstName() + " " + array.get(checkedItemPosition).getLastName()).trim());
                            // Refetches the plan for the new user and the date currently in the
                            // date field.
                            getSalesPlan(etDate.getText().toString());
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancel leaves userID and the list untouched.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }


    /**
     * Entry point for loading the plan. A session user id of 0 logs out, no connection shows a
     * toast, and only otherwise does the network request run.
     */
    private void getSalesPlan(String date) {

        if (session.getUserID() == 0) { // user not logged in
            logoutUser();
        } else {
            if (cd.isConnectingToInternet()) {
                getDailySalesPlanData(date);
            } else {
                toast("Please check your network connectivity.");
            }
        }
    }


    /**
     * Sends the plan request for the given date and fills the list from the reply. The progress
     * bar is shown first and hidden on every exit: a reply, a failure or a JSON error.
     */
    private void getDailySalesPlanData(String date) {

        try {
            progressBar.setVisibility(View.VISIBLE);
            // The date field text is reformatted and turned into an end date string through
            // UIUtils; the same value goes into both the main filter and dateObj.
            String endDate = UIUtils.localToUTCWithGMTEndDate(getActivity(), UIUtils.changeDateFormat(date));

            JSONObject jsonObject = new JSONObject();
            // CreatedBy is put under both capitalisations, and it carries the selected userID
            // rather than the logged-in id.
            jsonObject.put("CreatedBy", userID);
            jsonObject.put("createdBy", userID);
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("EndDate", endDate);

            JSONObject dateObj = new JSONObject();
            dateObj.put("EndDate", endDate);

            JSONObject permissionObj = new JSONObject();
            permissionObj.put("CreatedBy", userID);
            permissionObj.put("CompanyID",session.getCompanyID());
            // VisitTypeID 0 is sent only in the first permission object; permissionObj1 carries
            // just the user and company.
            permissionObj.put("VisitTypeID",0);

            JSONObject permissionObj1 = new JSONObject();
            permissionObj1.put("CreatedBy", userID);
            permissionObj1.put("CompanyID",session.getCompanyID());

            Log.e("data", jsonObject.toString());
            Log.e("timeObj", dateObj.toString());

            // Argument order is: main filter, date object, logged-in user id, the first permission
            // object, permissionObj1 three times, the literal "true", and the session token.
            Call<DailySalesPlanResult> call =
                    RetrofitClient.getSalesPro(getActivity())
                    .getDailySalesPlan(jsonObject.toString(),dateObj.toString(),session.getUserID(),permissionObj.toString(),
                            permissionObj1.toString(),permissionObj1.toString(),permissionObj1.toString(),"true",session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<DailySalesPlanResult>() {
                @Override
                public void onResponse(Call<DailySalesPlanResult> call, Response<DailySalesPlanResult> response) {
                    progressBar.setVisibility(View.GONE);
                    try{
                        dailySalesPlanResult = response.body();
                        if (dailySalesPlanResult != null) {
                            // Only a Success status loads rows. Invalid Token logs the session
                            // out, and any other status leaves the current list on screen.
                            if (dailySalesPlanResult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<DailySalesPlanData> listData = dailySalesPlanResult.getData();
                                loadDataIntoAdapter(listData);
                            } else if (dailySalesPlanResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }catch (NullPointerException npe) {
                        progressBar.setVisibility(View.GONE);
                        Log.e("LeadFollowUp", "exp ==> " + npe);
                    }

                }

                @Override
                public void onFailure(Call<DailySalesPlanResult> call, Throwable t) {
                    Log.e("LeadFollowupFragment", ">>" + t);
                    progressBar.setVisibility(View.GONE);
                    // getString needs the fragment to be attached, so the toast is skipped once
                    // the fragment has left its activity.
                    if (getActivity() != null) {
                        longToast(getString(R.string.connection_timeout));
                    }
                }
            });

        } catch (JSONException e) {
            progressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored and the old adapter stays; otherwise a new adapter replaces the old
     * one on each load. Every callback indexes into listData, the same list the adapter shows, so
     * a position maps straight to its row.
     */
    private void loadDataIntoAdapter(final ArrayList<DailySalesPlanData> listData) {
        if (listData != null) {
            dailySalesPlanResult = new DailySalesPlanResult();
            dailySalesPlanResult.setData(listData);
            mSalesAdapter = new SalesPlanELVAdapter(listData, new SalesPlanClickListener() {
                @Override
                public void onVisitClick(int position) {
                    detailClick(listData.get(position));
                }

                @Override
                public void onCheckinClick(int position) {
                    positionn = position;
                    checkInClick(listData.get(position));
                }

                @Override
                public void onReportsClick(int position) {
                    reportClick(listData.get(position));
                }

                @Override
                public void onColCallClick(int position) {
                    // Rows flagged offline only get the sync message. Other rows have their cold
                    // call read from the local database by the row's module primary ID, and it is
                    // passed on as FollowupDetail.
                    if (listData.get(position).isOffline()) {
                        toast(getActivity().getResources().getString(R.string.sync_msg));
                    } else {
                        ColdCall objColdCall = db.getColdCall(listData.get(position).getModulePrimaryID());
                        Intent intent = new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
                        intent.putExtra("FollowupDetail", objColdCall);
                        startActivity(intent);
                    }
                }

                @Override
                public void onViewBeatPlnClick(int position) {

                    // A beat plan ID of "0" means the row has no beat plan, so the tap does
                    // nothing. Otherwise the detail screen also gets the date field text and the
                    // plan name.
                    if (!listData.get(position).getBeatPlanID().toString().equalsIgnoreCase("0")) {
                        Intent intent = new Intent(getActivity(), ViewBeatPlanDetailActivity.class);
                        intent.putExtra("BeatPlanID", listData.get(position).getBeatPlanID().toString());
                        intent.putExtra("BeatPlanDate", etDate.getText().toString());
                        intent.putExtra("BeatPlanName", listData.get(position).getBeatPlanName().toString());
                        startActivity(intent);
                    }
                }

                @Override
                public void getCustomerClick(int position) {
                    // Reloads through getSalesPlanFromDB for the date in the field; the position
                    // is not used.
                    getSalesPlanFromDB(etDate.getText().toString());
                }

                @Override
                public void onOrderClick(int position) {
                    CustomerVendorResult objSelectedCust = db.getCustomer(listData.get(position).getCustomerID());
                    // Customers with status 1 or 4 are blocked with the pending-customer toast.
                    // Others open the order screen tagged VisitThread, with the row's customer ID
                    // and its module primary ID as VisitID.
                    if (objSelectedCust.getStatusID() != 1 && objSelectedCust.getStatusID() != 4) {
                        Intent intent = new Intent(getActivity(), AddEditSalesOrderActivity.class);
                        intent.putExtra("className", "VisitThread");
                        intent.putExtra("CustomerID", listData.get(position).getCustomerID());
                        intent.putExtra("VisitID", listData.get(position).getModulePrimaryID());
                        startActivity(intent);
                    } else {
                        toast(getString(R.string.customer_is_pending_so_cannt_create_sales_order));
                    }
                }
            });
            recyclerView.setAdapter(mSalesAdapter);
        }
    }

    @Optional
    @OnClick(R.id.fab_visit)
    public void addVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddUnplannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            // For roles below 9 with the visit module set to 0, the button is hidden instead of
            // showing a picker.
            if (session.getRoleID() < 9 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitModule() == 0) {
                rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
            } else {
                // Collect the visible visit types (menu entries 28 to 34) for the selection dialog
                ArrayList<SiteSelectionPojo> list = new ArrayList<>();
                if (menuList != null && menuList.size() > 0) {
                    // Each index from 28 to 34 must hold its expected menu value and be visible.
                    // Index 31 is skipped, and the joint visit entry also needs role 7. For
                    // example, if only entries 28 and 33 pass, the picker gets a planned entry and
                    // a beat plan entry, in index order.
                    for (int i = 28; i < 35; i++) {
                        if (i == 28) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusPlannedVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        } else if (i == 29) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusColdCallVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_coldcall));
                            }
                        } else if (i == 30) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusDirectVisitCheckIn") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_unplanned));
                            }
                        } else if (i == 31) {
                        } else if (i == 32) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusManualVisit") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_manual));
                            }
                        } else if (i == 33) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusBeatPlan") && menuList.get(i).getIsVisible() == 1) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_beat));
                            }
                        } else if (i == 34) {
                            if (menuList.get(i).getMenuValue().equalsIgnoreCase("visitPlusJointVisit") && menuList.get(i).getIsVisible() == 1 && session.getRoleID() == 7) {
                                list.add(new SiteSelectionPojo(menuList.get(i).getMenuLocalText(), R.drawable.ic_visit_dialog_planned));
                            }
                        }
                    }
                }
                // With no entries nothing is shown. Any picker already under the same tag is
                // removed in the same transaction, so only one appears. addToBackStack lets back
                // dismiss it, and show commits the transaction.
                if (list.size() > 0) {
                    VisitTypeSelectionFragment visitTypeSelectionFragment = new VisitTypeSelectionFragment(list, menuList);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("VisitTypeSelectionFragment");
                    if (prev != null) {
                        transaction.remove(prev);
                    }
                    transaction.addToBackStack(null);
                    visitTypeSelectionFragment.show(transaction, "VisitTypeSelectionFragment");
                }
            }
        }
    }

    /**
     * Like the other floating buttons, it collapses the menu first and then picks its target from
     * getVisitMenuOnHomeScreen. A value of 1 opens beat plan assignment, and any other value opens
     * a new cold call with an empty ID.
     */
    @Optional
    @OnClick(R.id.fab_cold_call)
    public void addColdCall() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AssignBeatPlanActivity.class);
        } else {
            Intent intent = new Intent(getActivity(), ColdCallingActivity.class);
            intent.putExtra("cold_calling_edit", "no");
            intent.putExtra("ID", "");
            startActivity(intent);
        }
    }

    @Optional
    @OnClick(R.id.fab_attendance)
    public void attendance() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddPlannedVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            startActivity(AttendanceActivity.class);
        }
    }

    @Optional
    @OnClick(R.id.fab_so)
    public void addSO() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddMeetingActivity.class);
        } else {
            startActivity(new Intent(getActivity(), AddEditSalesOrderActivity.class));
        }
    }

    @Optional
    @OnClick(R.id.fab_proposal)
    public void addProposal() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(ApplyManualVisitActivity.class);
        } else {
            startActivity(new Intent(getActivity(), AddActivityActivity.class));
        }
    }

    @Optional
    @OnClick(R.id.fab_lead)
    public void addLead() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            Intent intent = new Intent(getActivity(), AddDirectVisitActivity.class);
            intent.putExtra("Edit", "no");
            intent.putExtra("visit_detail", "");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddEditLeadActivity.class);
            intent.putExtra("lead_edit", "no");
            intent.putExtra("lead_detail", "");
            startActivity(intent);
        }
    }


    @Optional
    @OnClick(R.id.fab_Joint_call)
    public void addJointVisit() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 1) {
            startActivity(AddJointCallingVisitActivity.class);
        }
    }

    @Optional
    @OnClick(R.id.fab_kpi)
    public void addKPIData() {
        fabMenu.collapseImmediately();
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 1) {
            checkKPI(true);
        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getShowKPIOnSplashScreen() == 2) {
            checkTarget(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.sales_plan_menu, menu);
        // Role 8 gets the menu without the home action.
        if (session.getRoleID() == 8) {
            menu.removeItem(R.id.action_home);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        fabMenu.collapseImmediately();
        // Every action collapses the floating menu first; ids not handled here fall through to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_notification:
                fabMenu.collapseImmediately();
                startActivity(NotificationsActivity.class);
                return true;

            case R.id.action_sync:
                fabMenu.collapseImmediately();
                startActivity(SyncDataActivity.class);
                return true;

            case R.id.action_refresh:
                fabMenu.collapseImmediately();
                // Refresh sets isRefresh only for role 7, then fetches notifications and reloads
                // the plan for the date in the field.
                if (session.getRoleID() == 7) {
                    isRefresh = true;
                }
                getNotifications();
                fabMenu.collapseImmediately();
                getSalesPlan(etDate.getText().toString());
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /*
     * A daily sales-plan screen. On resume it reads the plan for the date in the date field from the
     * local database: a window from 18:30:00 on the previous day to 18:30:00 on the chosen day. It
     * merges visits, activities, beat plans, leads, collection follow-ups and cold-call follow-ups
     * into one list of DailySalesPlanData, sorts it by next action time and passes it to
     * loadDataIntoAdapter. The same screen can fetch the subordinate user list into a single-choice
     * picker, check the app version against the server, and ask for exemption from battery
     * optimization. The db queries all share the userID field, and todayAssignBeatList is shared
     * between onResume and getSalesPlanFromDB.
     */

    /**
     * Fetches the users below the logged-in user from the server, caches them and builds userList.
     * When isPopup is set, it also shows a progress bar and then a picker. With no connection it
     * does nothing at all.
     */
    private void getLowerUsers(final boolean isPopup) {
        if (cd.isConnectingToInternet()) {
            try {
                if (isPopup) {
                    showProgressbar("Fetch Users");
                }
                // The list is reset before the request goes out, so until the callback fills it
                // the list is empty and no picker can open.
                userList = new ArrayList<>();
                // The request is asynchronous, so everything that follows runs in the callbacks,
                // not in this method.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).getLowerUser(8, session.getUserID(),
                        session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<LowerUserResult>() {
                    @Override
                    public void onResponse(Call<LowerUserResult> call, Response<LowerUserResult> response) {
                        try {
                            LowerUserResult data = response.body();
                            ArrayList<LowerUserData> userData;
                            // A null body throws here; the catch below then marks the users as not
                            // loaded.
                            if (data.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    // The whole response is stored in the session as JSON. A
                                    // serialization failure is only logged and does not stop the
                                    // list from being built.
                                    Gson gson = new Gson();
                                    String json = gson.toJson(data);
                                    session.setLowerUser(json);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isUserLoaded = true;
                                userData = data.getData();
                                // The logged-in user is appended with their own ID and role, so
                                // the picker also offers the current user alongside the
                                // subordinates.
                                LowerUserData loginData = new LowerUserData();
                                loginData.setId(session.getUserID());
                                loginData.setRole(session.getRoleID());
                                userData.add(loginData);
                                // The database turns the merged ID and role list into the
                                // UpdateUserData entries that the picker shows.
                                userList = db.getLowerUsers(userData);
                            } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            // The progress bar is closed before any dialog opens, whether or not
                            // the fetch succeeded.
                            dismiss();
                            // The picker opens only for a popup request and only when at least one
                            // user was produced.
                            if (isPopup && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isUserLoaded = false;
                            dismiss();
                            if (isPopup && userList != null && userList.size() > 0) {
                                dialog = onCreateDialogSingleChoice(userList);
                                dialog.show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<LowerUserResult> call, Throwable t) {
                        // A transport failure shows a timeout toast.
                        longToast(getString(R.string.connection_timeout));
                        isUserLoaded = false;
                        dismiss();
                        if (isPopup && userList != null && userList.size() > 0) {
                            dialog = onCreateDialogSingleChoice(userList);
                            dialog.show();
                        }
                    }
                });
            } catch (Exception e) {
                isUserLoaded = false;
                Log.e("SalesPlan Act", "getting Lower Users, error == " + e);
                dismiss();
                if (isPopup && userList != null && userList.size() > 0) {
                    dialog = onCreateDialogSingleChoice(userList);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Sends the installed version name and the employee ID (0 when logged out) to the version
     * service and reacts to the numeric status in the reply. A status of 1 or any unlisted value
     * does nothing, 2 offers an update with a remind-later option, and 3 offers the update button
     * alone. Network failures and an "Error" status are ignored silently.
     */
    public void checkVersion() {
        try {
            if (cd.isConnectingToInternet()) {
                // The version name comes from the package manager. A lookup failure falls to the
                // outer catch, which only logs it.
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                Log.e("SalesPlan", "VersionName==" + versionName);
                Log.e("SalesPlan", "pkgName==" + getActivity().getPackageName());
                // Zero is sent as the employee ID whenever no session is logged in.
                int emp_id;
                if (session.isLoggedIn()) {
                    emp_id = session.getUserID();
                } else {
                    emp_id = 0;
                }

                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity()).getVersionDetail("SalesPro", versionName, emp_id),
                        new Callback<VersionDetails>() {
                            @Override
                            public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {
                                VersionDetails versionDetails = response.body();
                                // A null body is skipped entirely, so an unreadable reply shows
                                // nothing.
                                if (versionDetails != null) {
                                    if (versionDetails.getStatus().equalsIgnoreCase("Success")) {
                                        if (versionDetails.getData().getStatus() != 1) {
                                            if (versionDetails.getData().getStatus() == 2) {
                                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                                // Back and outside touches cannot close this prompt;
                                                // only one of its two buttons can.
                                                builder.setCancelable(false);
                                                builder.setMessage(getString(R.string.new_version_available));
                                                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dismiss();
                                                        try {
                                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                            startActivity(browserIntent);
                                                            // After the store page is opened the host activity
                                                            // is finished, so the user leaves the app. If
                                                            // launching fails, a toast is shown and the activity
                                                            // stays.
                                                            getActivity().finish();
                                                        } catch (Exception e) {
                                                            toast("Unable to Connect Try Again...");
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                // "Remind later" closes the prompt for now. The
                                                // check runs again whenever checkVersion is called.
                                                builder.setNegativeButton(getString(R.string.remind_later),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                androidx.appcompat.app.AlertDialog dialog = builder.create();
                                                dialog.show();
                                            } else if (versionDetails.getData().getStatus() == 3) {
                                                // For status 3 only an update button is set, and the
                                                // dialog cannot be cancelled, so the user has no way
                                                // back into the app other than updating.
                                                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
                                                alertDialog.setMessage(getString(R.string.new_version_available));
                                                alertDialog.setCancelable(false);
                                                alertDialog.setButton(getString(R.string.update), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                                                            startActivity(browserIntent);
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
                                    } else if (versionDetails.getStatus().equalsIgnoreCase("Error")) {
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<VersionDetails> call, Throwable t) {

                            }
                        });
            }
        } catch (Exception e) {

            Log.e("SalesPlan", "checkVersion==> " + e);
        }
    }

    /**
     * Shown only on API 23 and above. Asks the user to exempt the app from battery optimization,
     * using a session flag to decide whether the prompt appears.
     */
    private void checkWhiteListPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String pkg = getActivity().getPackageName();
            // pm and pkg are captured by the button's listener below and are checked again when
            // the user taps it.
            PowerManager pm = getActivity().getSystemService(PowerManager.class);
            // While the app is not exempt, the flag is forced back to 0. The prompt therefore
            // returns on every call until the exemption is actually granted, even if the user
            // pressed the button before.
            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                session.setWhitelistPermission(0);
            }
            // Built on every call, but shown only when the flag is 0.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.bat_settings));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.whitelist_supersales), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (android.os.Build.VERSION.SDK_INT > 22) {
                            session.setWhitelistPermission(1);
                            // The flag is set to 1 on tap. The system request screen opens only if
                            // the app is still not exempt.
                            if (!pm.isIgnoringBatteryOptimizations(pkg)) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + pkg));
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Example trace: not exempt, so the flag goes to 0 and the dialog shows. Already
            // exempt with the flag at 1, so no dialog. Already exempt with the flag at 0, so the
            // dialog still shows, and its button only sets the flag.
            if (session.getWhitelistPermission() == 0) {
                alertDialog.show();
            }
        }
    }

    /**
     * Refreshes the whole screen each time the fragment returns to the foreground: receivers, the
     * plan list, action buttons, attendance state and the today-beat label.
     */
    @Override
    public void onResume() {
        super.onResume();
        counter = 0;
        // Broadcast receivers for check-in/out and location updates are registered on every
        // resume, and unregistered on every pause.
        getActivity().registerReceiver(broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        getActivity().registerReceiver(broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
        // The plan is loaded before todayAssignBeatList is rebuilt further down. The label
        // visibility set inside this call therefore uses the previous resume's list, and the block
        // at the end of this method overrides it.
        getSalesPlanFromDB(etDate.getText().toString());
        // Role IDs 7, 8 and 9 also register the user-tracking and heartbeat receivers.
        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
            UIUtils.registerUserTrackingReceiver(getActivity());
            UIUtils.registerHeartbeatReceiver(getActivity());
        }

        // A sync service is started when the session reports pending sync.
        if (session.isSyncRequire()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }

        // The sales-order button is changed only when the visit menu setting is 0; in any other
        // case its visibility is left as it was.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getVisitMenuOnHomeScreen() == 0) {
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableOrderFromPlusMenu() == 1) {
                rootView.findViewById(R.id.fab_so).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.fab_so).setVisibility(View.VISIBLE);
            }
        }

        // The visit button is hidden only when the setting is exactly 1. A missing settings object
        // leaves it visible.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getDisableVisitFromPlusMenu() == 1) {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.fab_visit).setVisibility(View.VISIBLE);
        }

        setAttendanceCheckInButton();

        /**
         * Get Today Beat Plan
         */
        if (session.getRoleID() == 8) {
            // The beat label applies only to role 8, and only when the selected date is the
            // current date.
            if (UIUtils.compareCurrentDate(UIUtils.changeDateFormat(etDate.getText().toString()))) {
                // Uses the same 18:30-to-18:30 window as getSalesPlanFromDB, so the label and the
                // list cover the same period.
                String currentdate = UIUtils.changeDateFormatForSalesPlan(etDate.getText().toString()) + " 18:30:00";
                String start_date = UIUtils.getServerDateFromDT(UIUtils.parseDate(currentdate).minusDays(1)) + " 18:30:00";
                todayAssignBeatList = db.getTodayAssignBeatPlan(start_date, currentdate, userID);
                if (todayAssignBeatList != null && todayAssignBeatList.size() > 0) {
                    txtTodayBeat.setVisibility(View.VISIBLE);
                    // Names are joined with ", " and a trailing separator stays on the end. Two
                    // beats A and B give "Today Beat : A, B, ".
                    String beatNames = "Today Beat : ";
                    for (int i = 0; i < todayAssignBeatList.size(); i++) {
                        beatNames += todayAssignBeatList.get(i).getBeatPlanName() + ", ";
                    }
                    txtTodayBeat.setText(beatNames);
                } else {
                    txtTodayBeat.setVisibility(View.GONE);
                }
            } else {
                txtTodayBeat.setVisibility(View.GONE);
            }
        } else {
            txtTodayBeat.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the plan for one date from six database queries. Each source is turned into
     * DailySalesPlanData, and the combined list is then sorted and loaded.
     */
    public void getSalesPlanFromDB(String date) {

        // The label is only toggled here, from the cached today list; its text is set in onResume.
        if (UIUtils.compareCurrentDate(UIUtils.changeDateFormat(date))) {
            if (todayAssignBeatList != null && todayAssignBeatList.size() > 0) {
                txtTodayBeat.setVisibility(View.VISIBLE);
            } else {
                txtTodayBeat.setVisibility(View.GONE);
            }
        } else {
            txtTodayBeat.setVisibility(View.GONE);
        }

        // The window ends at 18:30:00 on the chosen date and starts at 18:30:00 the day before.
        // For chosen day D the range is (D-1) 18:30:00 to D 18:30:00.
        String end_date = UIUtils.changeDateFormatForSalesPlan(date) + " 18:30:00";
        String start_date = UIUtils.getServerDateFromDT(UIUtils.parseDate(end_date).minusDays(1)) + " 18:30:00";

        Log.e("Visit Plan", "Start Date = " + start_date);

        ArrayList<PlannedVisitData> visitDataList;
        ArrayList<ActivityData> activityDataList;
        ArrayList<LeadListResult> leadDataList;
        ArrayList<AssignBeatPlanData> assignBeatPlanDataArrayList;
        ArrayList<VisitCollection> visitCollectionDataArrayList;
        ArrayList<ColdCall> coldCallDataArrayList;
        ArrayList<PlannedVisitData> inCompleteVisitList = new ArrayList<>();
        ArrayList<LeadListResult> inCompleteLeadList = new ArrayList<>();
        ArrayList<DailySalesPlanData> planDataFromVisits;
        ArrayList<DailySalesPlanData> planDataFromUpdates;
        // Every source below is queried with the same window and user, and any of them may return
        // null, which is checked before use.
        visitDataList = db.getVisitPlan(start_date, end_date, userID);
        activityDataList = db.getActivityPlan(start_date, end_date, userID);
        assignBeatPlanDataArrayList = db.getAssignBeatPlan(start_date, end_date, userID);
        leadDataList = db.getLeadPlan(start_date, end_date, userID);
        visitCollectionDataArrayList = db.getVisitCollectionFollowup(start_date, end_date, userID);
        coldCallDataArrayList = db.getColdCallFollowup(start_date, end_date, userID);

        // Visits are kept only if the database finds no check-out for them within the window.
        // Completed visits drop out of the plan.
        if (visitDataList != null) {
            for (int i = 0; i < visitDataList.size(); i++) {
                if (!db.checkCheckedOUT(visitDataList.get(i).getLocalID(),
                        start_date, end_date, userID)) {
                    inCompleteVisitList.add(visitDataList.get(i));
                }
            }
            String logtext = "Number Of Data: " + visitDataList.size();
            // The count logged is the full query result, including visits already filtered out
            // above.
            UIUtils.appendLogCsv("SalesPlan", "Visits", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Activities are wrapped as PlannedVisitData so that they share the visit conversion path.
        // The activity type name serves as the customer name, and the description becomes the
        // conclusion.
        if (activityDataList != null) {
            for (int i = 0; i < activityDataList.size(); i++) {
                ActivityData account = activityDataList.get(i);
                PlannedVisitData plannedVisitData = new PlannedVisitData();
                plannedVisitData.setLocalID(account.getLocalID());
                plannedVisitData.setID(account.getID());
                // 10 is set as the action, type and status ID for activities, while beat plans
                // below use 11. The conversion step can tell them apart by these values.
                plannedVisitData.setNextActionID(10);
                plannedVisitData.setVisitTypeID(10);
                plannedVisitData.setVisitStatusID(10);
                plannedVisitData.setCustomerName(account.getActivityTypeName());
                plannedVisitData.setNextActionTime(account.getNextActionTime());
                plannedVisitData.setOriginalNextActionTime(account.getOriginalNextActionTime());
                plannedVisitData.setConclusion(account.getDescription());
                plannedVisitData.setCheckInTime(account.getCheckInTime());
                plannedVisitData.setCheckOutTime(account.getCheckOutTime());
                if (account.getAddressDetail() != null) {
                    plannedVisitData.setAddressMasterID(account.getAddressDetail().getAddressMasterID());
                    // Latitude and longitude are parsed from strings. A null or non-numeric value
                    // throws out of this method, since nothing here catches it.
                    plannedVisitData.setLatitude(Double.parseDouble(account.getAddressDetail().getLattitude()));
                    plannedVisitData.setLongitude(Double.parseDouble(account.getAddressDetail().getLongitude()));
                }

                // The formatted address goes into the products field, laid out as line1, line2,
                // city-pincode, state, country. Without an address the field is set to an empty
                // string.
                AddressData addrdata = account.getAddressDetail();
                if (addrdata != null) {
                    plannedVisitData.setProducts(addrdata.getAddressLine1() + ", " + addrdata.getAddressLine2()
                            + ", " + addrdata.getCity() + "-" + addrdata.getPincode() + ", "
                            + addrdata.getState() + ", " + addrdata.getCountry());
                } else {
                    plannedVisitData.setProducts("");
                }

                // As with visits, an activity already checked out in the window is left out.
                if (!db.checkCheckedOUTActivity(account.getLocalID(), start_date, end_date, userID)) {
                    inCompleteVisitList.add(plannedVisitData);
                }
            }
        }

        // Beat plans are always added, with no check-out filter, and their status and active flag
        // are copied into the check-in type fields.
        if (assignBeatPlanDataArrayList != null) {
            for (int i = 0; i < assignBeatPlanDataArrayList.size(); i++) {
                AssignBeatPlanData account = assignBeatPlanDataArrayList.get(i);
                PlannedVisitData plannedVisitData = new PlannedVisitData();
                plannedVisitData.setID(account.getID());
                plannedVisitData.setNextActionID(11);
                plannedVisitData.setVisitTypeID(11);
                plannedVisitData.setVisitStatusID(11);
                plannedVisitData.setCheckInType(account.getStatusID());
                plannedVisitData.setCheckInAttendanceType(account.getIsActive());
                plannedVisitData.setCustomerName(account.getBeatPlanName());
                plannedVisitData.setNextActionTime(account.getBeatPlanDate());
                plannedVisitData.setOriginalNextActionTime(account.getBeatPlanDate());

                /*conclusion carries the beat plan ID*/
                plannedVisitData.setConclusion(account.getBeatPlanID());
                // Visits, activities and beat plans all land in one list and are converted
                // together.
                inCompleteVisitList.add(plannedVisitData);
            }
        }

        // Both branches create a fresh list. The conversion is skipped only when there is nothing
        // to convert, so later sources always have a list to append to.
        if (inCompleteVisitList.size() > 0) {
            planDataFromUpdates = new ArrayList<>();
            planDataFromVisits = convertVisitDataInSalesPlanData(inCompleteVisitList);
            planDataFromUpdates.addAll(planDataFromVisits);
        } else {
            planDataFromUpdates = new ArrayList<>();
        }

        // Leads follow the same rule as visits: any lead checked out within the window is excluded
        // before conversion.
        if (leadDataList != null) {
            for (int i = 0; i < leadDataList.size(); i++) {
                if (!db.checkCheckedOUTLead(leadDataList.get(i).getLocalID(), start_date, end_date, userID)) {
                    inCompleteLeadList.add(leadDataList.get(i));
                }
            }
            if (inCompleteLeadList.size() > 0) {
                planDataFromVisits = convertLeadDataInSalesPlanData(inCompleteLeadList);
                planDataFromUpdates.addAll(planDataFromVisits);
            }
        }

        // Collection follow-ups are added without any check-out filter, and their count is
        // appended to the CSV log.
        if (visitCollectionDataArrayList != null && visitCollectionDataArrayList.size() > 0) {
            planDataFromVisits = convertVisitCollectionDataInSalesPlanData(visitCollectionDataArrayList);
            planDataFromUpdates.addAll(planDataFromVisits);

            String logtext = "Number Of Data: " + visitCollectionDataArrayList.size();
            UIUtils.appendLogCsv("SalesPlan", "Collection", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Cold-call follow-ups are likewise added unfiltered and logged.
        if (coldCallDataArrayList != null && coldCallDataArrayList.size() > 0) {
            planDataFromVisits = convertColdCallDataInSalesPlanData(coldCallDataArrayList);
            planDataFromUpdates.addAll(planDataFromVisits);

            String logtext = "Number Of Data: " + coldCallDataArrayList.size();
            UIUtils.appendLogCsv("SalesPlan", "Cold Call", logtext, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
        }

        // Items are appended source by source, and only the sort below decides the final order.
        sortOutAndLoadSalesData(planDataFromUpdates);
    }

    /**
     * Parses a "yyyy/MM/dd HH:mm:ss" string into epoch milliseconds. Any failure, including a null
     * or differently formatted string, returns 0.
     */
    public Long convertToTimeStamp(String date) {
        try {
            // SimpleDateFormat uses the device's default time zone here, so the same text can give
            // different epoch values on devices set to different zones.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date d = sdf.parse(date);
            System.out.println("Today is " + d.getTime());
            return d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Because a failed parse returns 0, unparseable times sort before every valid time.
        return 0L;
    }

    /**
     * Sorts the merged plan in place by ascending next action time and passes it to the adapter.
     */
    private void sortOutAndLoadSalesData(ArrayList<DailySalesPlanData> planDataFromUpdates) {
        // Collections.sort is stable, so items with equal times, or with unparseable times that
        // all become 0, keep their insertion order: visits, activities and beats first, then
        // leads, collections and cold calls.
        Collections.sort(planDataFromUpdates, new Comparator<DailySalesPlanData>() {
            @Override
            public int compare(DailySalesPlanData l1, DailySalesPlanData l2) {
                return convertToTimeStamp(l1.getNextActionTime()).compareTo(convertToTimeStamp(l2.getNextActionTime()));
            }
        });
        // The adapter gets the list that was sorted in place, not a copy.
        loadDataIntoAdapter(planDataFromUpdates);
    }

    /**
     * Maps cold-call follow-ups to plan entries with detail type 8. The reminder time becomes the
     * sort key, and the cold call's ID becomes the module primary ID. A null or empty input gives
     * an empty list.
     */
    private ArrayList<DailySalesPlanData> convertColdCallDataInSalesPlanData(ArrayList<ColdCall> coldCallDataArrayList) {
        if (coldCallDataArrayList != null && coldCallDataArrayList.size() > 0) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = new ArrayList<>();
            for (int i = 0; i < coldCallDataArrayList.size(); i++) {
                DailySalesPlanData planData = new DailySalesPlanData();
                ColdCall entity = coldCallDataArrayList.get(i);
                // A positive ID marks the entry as online; an ID of zero or below marks it
                // offline.
                if (entity.getID() > 0) {
                    planData.setOffline(false);
                } else {
                    planData.setOffline(true);
                }
                planData.setCheckInCustomerName(entity.getCustomerName());
                planData.setDetailType(8);
                planData.setDescription(entity.getRemarks());
                planData.setNextActionTime(entity.getReminderTime());
                planData.setModulePrimaryID(entity.getID());
                dailySalesPlanDataArrayList.add(planData);
            }
            return dailySalesPlanDataArrayList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Maps collection follow-ups to plan entries with detail type 7, copying the amounts, payment
     * mode and reference number. The follow-up date becomes the sort key.
     */
    private ArrayList<DailySalesPlanData> convertVisitCollectionDataInSalesPlanData(ArrayList<VisitCollection> collectionDataArrayList) {
        if (collectionDataArrayList != null && collectionDataArrayList.size() > 0) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = new ArrayList<>();
            for (int i = 0; i < collectionDataArrayList.size(); i++) {
                DailySalesPlanData planData = new DailySalesPlanData();
                VisitCollection entity = collectionDataArrayList.get(i);
                // The customer name takes two database lookups: first the visit ID to the customer
                // ID, then the customer ID to the name.
                planData.setCheckInCustomerName(db.getCustomerName(db.getCustomerIDFromVisitID(entity.getVisitID())));
                planData.setDetailType(7);
                planData.setCollectionValue(entity.getCollectionValue());
                planData.setBalanceValue(entity.getBalanceValue());
                planData.setNextActionTime(entity.getFollowUpDate());
                planData.setModeOfPayment(entity.getModeOfPayment());
                planData.setReferenceNo(entity.getReferenceNo());
                dailySalesPlanDataArrayList.add(planData);
            }
            return dailySalesPlanDataArrayList;
        } else {
            return new ArrayList<>();
        }
    }

    /*
     * Builds a daily sales plan screen by turning stored lead rows and planned-visit rows into one
     * list type, DailySalesPlanData. It lets the user pick a plan date, which reloads the plan from
     * the local database. It starts a check-in that first resolves the coordinates of the user's
     * default location and then asks for the current position. It also fetches KPI figures from the
     * server for a KPI dialog. The fields Type, clientVendorId, addressMasterId, selectedLatitude and
     * selectedLongitude carry state from the check-in click into the address lookup, and they keep
     * their last values between clicks.
     */

    /**
     * Null or empty input gives a new empty list rather than null, so callers can always iterate
     * over the result; every lead becomes a row of detail type 3.
     */
    private ArrayList<DailySalesPlanData> convertLeadDataInSalesPlanData(ArrayList<LeadListResult> leadListResults){
        if (leadListResults!=null && leadListResults.size()>0){
            ArrayList<DailySalesPlanData> dailySalesPlanDatas = new ArrayList<>();
            for (int i=0;i<leadListResults.size();i++){
                DailySalesPlanData data = new DailySalesPlanData();
                LeadListResult leadListResult = leadListResults.get(i);
                data.setDetailType(3);
                data.setCheckInCustomerName(leadListResult.getCustomerName());
                data.setCustomerID(leadListResult.getCustomerID());
                data.setNextActionTime(leadListResult.getNextActionTime());
                // Looks up the mobile number in the local database by customer id, one query per
                // lead.
                data.setCustomerMobileNumber(db.getCustomerNumber(leadListResult.getCustomerID()));
                data.setAddressID(leadListResult.getAddressMasterID());
                // An ID of 0 marks a record that exists only on the device, so its local id
                // becomes the module key and the row is flagged offline; any other ID is used
                // directly and the row is online.
                if (leadListResult.getID()==0){
                    data.setOffline(true);
                    data.setModulePrimaryID(leadListResult.getLocalID());
                }else {
                    data.setOffline(false);
                    data.setModulePrimaryID(leadListResult.getID());
                }
                AddressData addressData = db.getAddress(leadListResult.getAddressMasterID());
                if(addressData!= null) {
                    // Joins the stored address as "line1, line2, city-pincode, state, country",
                    // e.g. "12 Main St, Block B, Pune-411001, MH, India"; a missing address gives
                    // an empty string.
                    data.setChekInAddress(addressData.getAddressLine1() + ", " + addressData.getAddressLine2() + ", " + addressData.getCity() + "-" + addressData.getPincode() + ", " + addressData.getState() + ", " + addressData.getCountry());
                }else {
                    data.setChekInAddress("");
                }
                // A row counts as checked in only when its check-in time is non-null and
                // non-empty; otherwise the time is stored as "" so the row never holds null.
                if (leadListResult.getCheckInTime()!=null && leadListResult.getCheckInTime().length()>0){
                    data.setCheckedIn(true);
                    data.setCheckInTime(leadListResult.getCheckInTime());
                }else {
                    data.setCheckedIn(false);
                    data.setCheckInTime("");
                }
                dailySalesPlanDatas.add(data);
            }
            return dailySalesPlanDatas;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Maps planned visits by visit type: type 10 gives detail type 4, type 11 gives detail type 6,
     * and any other type gives detail type 2. Null or empty input returns an empty list.
     */
    private ArrayList<DailySalesPlanData> convertVisitDataInSalesPlanData(ArrayList<PlannedVisitData> plannedVisitDatas){
        if (plannedVisitDatas!=null && plannedVisitDatas.size()>0){
            ArrayList<DailySalesPlanData> dailySalesPlanDatas = new ArrayList<>();
            for (int i=0;i<plannedVisitDatas.size();i++){
                DailySalesPlanData data = new DailySalesPlanData();
                PlannedVisitData plannedVisitData = plannedVisitDatas.get(i);
                // Same online/offline rule as for leads: ID 0 means the local id is the key.
                if (plannedVisitData.getID()==0){
                    data.setOffline(true);
                    data.setModulePrimaryID(plannedVisitData.getLocalID());
                }else {
                    data.setOffline(false);
                    data.setModulePrimaryID(plannedVisitData.getID());
                }
                data.setCustomerID(plannedVisitData.getCustomerID());
                data.setNextActionTime(plannedVisitData.getNextActionTime());
                data.setAddressID(plannedVisitData.getAddressMasterID());
                // For type 10 rows, fields of the visit are reused for other meanings: the
                // conclusion becomes the mobile number, the products become the address, and
                // latitude and longitude are copied as check-in coordinates.
                if (plannedVisitData.getVisitTypeID()==10){
                    data.setCheckInCustomerName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber(plannedVisitData.getConclusion());
                    data.setDetailType(4);
                    data.setChekInAddress(plannedVisitData.getProducts());
                    data.setCheckInLatitude(plannedVisitData.getLatitude());
                    data.setCheckInLongitude(plannedVisitData.getLongitude());
                    if (plannedVisitData.getCheckInTime()!=null && plannedVisitData.getCheckInTime().length()>0){
                        data.setCheckedIn(true);
                        data.setCheckInTime(plannedVisitData.getCheckInTime());
                    }else {
                        data.setCheckedIn(false);
                        data.setCheckInTime("");
                    }
                }else if (plannedVisitData.getVisitTypeID()==11){
                    data.setBeatPlanID(plannedVisitData.getConclusion());
                    data.setBeatPlanName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber("");
                    data.setDetailType(6);
                    data.setStatusID(plannedVisitData.getCheckInType());
                    data.setIsActive(plannedVisitData.getCheckInAttendanceType());
                }else {

                    data.setCheckInCustomerName(plannedVisitData.getCustomerName());
                    data.setCustomerMobileNumber(db.getCustomerNumber(plannedVisitData.getCustomerID()));
                    data.setDetailType(2);
                    // The numeric beat plan id is turned into a string by concatenating it with
                    // "".
                    data.setBeatPlanID(""+plannedVisitData.getBeatPlanID());
                    AddressData addressData = db.getAddress(plannedVisitData.getAddressMasterID());
                    if(addressData!= null) {
                        data.setChekInAddress(addressData.getAddressLine1() + ", " + addressData.getAddressLine2() + ", " + addressData.getCity() + "-" + addressData.getPincode() + ", " + addressData.getState() + ", " + addressData.getCountry());
                    }else {
                        data.setChekInAddress("");
                    }
                    if (plannedVisitData.getCheckInTime()!=null && plannedVisitData.getCheckInTime().length()>0){
                        data.setCheckedIn(true);
                        data.setCheckInTime(plannedVisitData.getCheckInTime());
                    }else {
                        data.setCheckedIn(false);
                        data.setCheckInTime("");
                    }
                }
                dailySalesPlanDatas.add(data);
            }
            return dailySalesPlanDatas;
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Unregisters the two receivers that onResume registers, so that the activity does not keep
     * the fragment that left, nor hold them twice when the fragment comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadcastReceiverCheckINOUT);
        getActivity().unregisterReceiver(broadcastReceiverLocation);
    }

    /**
     * Collapses the floating action menu without animation, so it is not left open when the
     * fragment comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        fabMenu.collapseImmediately();
    }

    /**
     * Creates the date picker that ibDate opens. It must run before ibDate can be clicked, because
     * onClick calls show() on datePickerDialog without a null check, and it also registers that
     * click listener itself.
     */
    private void setDailyDate(){
        ibDate.setOnClickListener(this);
        /* Set current Sytem date*/
        final Calendar newCalendar = Calendar.getInstance();

        // When the date field already holds a value that converts, the picker opens on the date
        // field and a pick reloads the plan. In that case date must already be non-null, since it
        // is read here without a check.
        if (UIUtils.changeDateFormat(etDate.getText().toString()).length()>0){

            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The guard skips callbacks delivered while the picker view is not on screen,
                    // so the text and the reload happen only for a visible selection.
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // dateFormatter has to be set before any pick, or formatting here fails.
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        getSalesPlanFromDB(etDate.getText().toString());
                        isSalesPlanCalendarDateSet = true;
                    }
                }

            }, date.getYear(), date.getMonthOfYear()-1, date.getDayOfMonth());
            // Sets the minimum date ten seconds before now, so today stays selectable and earlier
            // days are blocked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);

        }else {

            // With no usable date in the field, the picker opens on today's system date, and a
            // pick only updates the text without reloading the plan.
            datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (view.isShown()) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        etDate.setText(dateFormatter.format(newDate.getTime()));
                        isSalesPlanCalendarDateSet = true;
                    }
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so only ibDate and btn_checkin
        // are handled and any other view is ignored.
        if (v == ibDate){
            datePickerDialog.show();
        }else if (v == btn_checkin){
            checkInButtonClick();
        }
    }

    private void checkInButtonClick(){

        // A mock-location flag in the session stops the check-in at once with an alert, before any
        // location detail is read.
        if (session.getIsMockLocation()){
            makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
        }else {
            if (btn_checkin.getText().toString().equalsIgnoreCase(getResources().getString(R.string.checkinwithdash))){
                isCheckIn = true;
            }else {
                isCheckIn = false;
            }

            // The session keeps the default location as JSON. If parsing or the address lookup
            // throws, the exception is only printed, and Type, clientVendorId and addressMasterId
            // keep their previous values.
            String detailsStr = session.getLocationDetail();
            try {
                DefaultLocationData data = new DefaultLocationData();
                data = new Gson().fromJson(detailsStr, DefaultLocationData.class);
                Type = data.getLocationType();
                clientVendorId = data.getClientVendorID();
                addressMasterId = data.getAddressID();
                getAddress(Type, clientVendorId, addressMasterId);
            }catch (Exception e){
                e.printStackTrace();
            }
            // For type 8, the login credential must allow check-in from home; otherwise the user
            // sees a toast and no position is requested. Every other type goes straight to the
            // position request.
            if(Type == 8){
                if(session.getLoginCredential().getIsCheckInAllowedFromHome()){
                    getCurrentLatLong(latitude, longitude);
                }else {
                    toast(getString(R.string.you_are_not_authorized_for_home_chekin));
                }
            }else {
                getCurrentLatLong(latitude, longitude);
            }
        }
    }

    // Location types: 1 company, 2 customer, 3 vendor, 8 home
    private void getAddress(int Type, int clientVendorId, int addressID){

        // For type 1, the attendance address setting picks the source: 1 searches the company
        // addresses by id, 2 checks only the user's branch address, and 3 checks the branch
        // address.
        if (Type==1){
            try {
                if(setting.getAddressSettingsForAttendance() == 1){
                    ArrayList<AddressData> companyAddresses = session.getCompanyAddresses();
                    if (companyAddresses!=null && companyAddresses.size()>0) {
                        for (int j = 0; j < companyAddresses.size(); j++) {
                            AddressData addressData = companyAddresses.get(j);
                            if (addressData.getAddressID() == addressID){
                                selectedLatitude = addressData.getLattitude();
                                selectedLongitude = addressData.getLongitude();
                                break;
                            }
                        }
                    }
                }else if(setting.getAddressSettingsForAttendance() == 2){
                    AddressData branchAddress = session.getUserBranchAddress();
                    // getUserBranchAddress is used here without a null check, so a missing branch
                    // address throws, which the catch below absorbs.
                    if (branchAddress.getAddressID() == addressID){
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }else if(setting.getAddressSettingsForAttendance() == 3){
                    AddressData branchAddress = session.getUserBranchAddress();
                    ArrayList<AddressData> companyAddresses = session.getCompanyAddresses();
                    if (companyAddresses!=null && companyAddresses.size()>0) {
                        for (int j = 0; j < companyAddresses.size(); j++) {
                            AddressData addressData = companyAddresses.get(j);
                            if (branchAddress.getAddressID() == addressID){
                                selectedLatitude = branchAddress.getLattitude();
                                selectedLongitude = branchAddress.getLongitude();
                                break;
                            }
                        }
                    }
                    if (branchAddress.getAddressID() == addressID){
                        selectedLatitude = branchAddress.getLattitude();
                        selectedLongitude = branchAddress.getLongitude();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type==2){
            try {
                ArrayList<AddressData> custVenAddress = db.getCustVenAddress(clientVendorId);
                if (custVenAddress!=null && custVenAddress.size()>0){
                    for (int j=0;j<custVenAddress.size();j++){
                        AddressData addressData = custVenAddress.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type==3){
            try {
                ArrayList<AddressData> vendorAddresses = db.getCustVenAddress(clientVendorId);
                if (vendorAddresses!=null && vendorAddresses.size()>0){
                    for (int j=0;j<vendorAddresses.size();j++){
                        AddressData addressData = vendorAddresses.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (Type == 8){
            try {
                ArrayList<AddressData> addressDatas = new ArrayList<>();
                if (session.getLoginCredential()!=null){
                    AddressData addressData = new Gson().fromJson(session.getLoginCredential().getPerAddress(), AddressData.class);
                    if(addressData!=null)
                        addressDatas.add(addressData);
                }
                if (addressDatas.size()>0){
                    for (int j=0;j<addressDatas.size();j++){
                        AddressData addressData = addressDatas.get(j);
                        if (addressData.getAddressID()==addressID){
                            selectedLatitude = addressData.getLattitude();
                            selectedLongitude = addressData.getLongitude();
                            break;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows an update prompt for Google Play services; its positive button opens the services
     * listing in the store.
     */
    void askForGoolePlayServiceUpdate(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setMessage(getString(R.string.update_google_play_service));
        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme needs a store app to handle it; when no activity can,
                    // ActivityNotFoundException leads to the web listing instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms")));
                }catch(ActivityNotFoundException e){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Nothing happens when there is no connection. Otherwise a progress indicator is shown and the
     * KPI request is queued with the selected month and year and the session's company, user and
     * token. The result is either a KPI dialog or a toast.
     */
    public void checkKPI(final boolean isAutoCall) {
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar("");
                Call<SplashScreenKPIResult> call = RetrofitClient.getSalesProLongTask(getActivity()).getSplashScreenData(selectedMonth, selectedYear, session.getCompanyID(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SplashScreenKPIResult>() {
                    @Override
                    public void onResponse(Call<SplashScreenKPIResult> call, Response<SplashScreenKPIResult> response) {
                        SplashScreenKPIResult splashScreenKPIResult = response.body();
                        if (splashScreenKPIResult != null) {
                            // Status is compared ignoring case; a status other than Success or
                            // Error only reaches the final dismiss() call.
                            if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Success")) {
                                dismiss();
                                if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                                    dialogKPI.dismiss();

                                // The dialog is shown only when the sell-out-by-business-group
                                // list has entries; an empty or null list shows the server message
                                // as a toast instead.
                                if (splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue() != null && splashScreenKPIResult.getData().getTotalSelloutByBusinessGroupValue().size() > 0)
                                    showKPIDialog(splashScreenKPIResult.getData());
                                else {
                                    toast("" + splashScreenKPIResult.getMessage());
                                }
                            } else if (splashScreenKPIResult.getStatus().equalsIgnoreCase("Error")) {
                                // Errors from automatic calls stay silent; only calls made by the
                                // user show the message and close an open KPI dialog.
                                if (!isAutoCall) {
                                    toast("" + splashScreenKPIResult.getMessage());
                                    if (dialogKPI != null && dialogKPI.isShowing())
                                        dialogKPI.dismiss();
                                }
                            }
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SplashScreenKPIResult> call, Throwable t) {
                        // On a network failure the progress indicator is always removed, and only
                        // a call made by the user also closes an open KPI dialog.
                        dismiss();
                        if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                            dialogKPI.dismiss();
                    }
                });
            }
        } catch (Exception exp) {
            // Exceptions thrown while building or queueing the call are logged under the DashBoard
            // tag and cleaned up the same way as a network failure.
            Log.e("DashBoard", "checkKPI==> " + exp);
            dismiss();
            if (!isAutoCall && dialogKPI != null && dialogKPI.isShowing())
                dialogKPI.dismiss();
        }
    }

    /*
     * Builds and shows a KPI dialog from SplashScreenKPIData, and fetches notifications that can lead
     * to a visit call. The dialog has month and year spinners, one row per business group with a
     * running sellout total, and reach figures labelled by year. The spinner choices are kept in
     * fields, so a later opening restores them. The done button passes control to checkKPI(false).
     * getNotifications shows a progress bar and calls the service through Retrofit. It closes the
     * progress bar on every response path and sends matching entries to callVisitAPI.
     */

    /**
     * Inflates the non-cancelable dialog, wires the spinners and buttons, fills the product rows
     * and reach labels from data, then shows it.
     */
    private void showKPIDialog(SplashScreenKPIData data) {
        dialogKPI = new Dialog(getActivity());
        dialogKPI.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogKPI.setContentView(R.layout.dialog_display_kpi);
        dialogKPI.setCancelable(false);


        LinearLayout llProduct = dialogKPI.findViewById(R.id.ll_product);
        TextView tvEmpCode = dialogKPI.findViewById(R.id.txt_emp_code);
        Spinner spinMonth = dialogKPI.findViewById(R.id.spin_month);
        Spinner spinYear = dialogKPI.findViewById(R.id.spin_year);
        Button btnClose = dialogKPI.findViewById(R.id.btn_close);
        ImageView btnDone = dialogKPI.findViewById(R.id.btn_done);

        //textviews
        TextView txtTotal = dialogKPI.findViewById(R.id.txt_total);
        TextView txtEffectiveReach = dialogKPI.findViewById(R.id.txt_effective_reach);
        TextView txtYear1 = dialogKPI.findViewById(R.id.txt_year1);
        TextView txtReachYear1 = dialogKPI.findViewById(R.id.txt_reach_year1);
        TextView txtYear2 = dialogKPI.findViewById(R.id.txt_year2);
        TextView txtReachYear2 = dialogKPI.findViewById(R.id.txt_reach_year2);


        // Indexes 0 to 11 line up with Calendar.MONTH, which is zero-based, so the current month
        // can be used directly as a spinner position.
        final String[] months = {"January", "Feburary", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

        ArrayAdapter aa = new ArrayAdapter(getActivity(), R.layout.custom_dropdown_text, months);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //Setting the ArrayAdapter data on the Spinner
        spinMonth.setAdapter(aa);

        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        // With no stored choice the current month is preselected; otherwise the one-based value is
        // turned back into an index, e.g. selectedMonth 3 gives position 2, "March".
        if (selectedMonth == 0) {
            spinMonth.setSelection(currentMonth);
        } else {
            spinMonth.setSelection(selectedMonth - 1);
        }
        spinMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    selectedMonth = position + 1;

                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> adapterView) {
                                                }


                                            }
        );

        // The list runs from five years before to five years after the current year, 11 entries,
        // e.g. 2019 through 2029 when the year is 2024.
        ArrayList<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int thisYear = currentYear - 5;
        for (int i = thisYear; i <= currentYear + 5; i++) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter yearsAdapter = new ArrayAdapter(getActivity(), R.layout.custom_dropdown_text, years);
        yearsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinYear.setAdapter(yearsAdapter);
        // Index years.size() - 6 = 5 is the current year, the middle of the 11 entries.
        if (selectedYear == 0) {
            spinYear.setSelection(years.size() - 6);
        } else {
            spinYear.setSelection(selectedYearPosition);
        }
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                               @Override
                                               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                   // The year is read back by parsing the spinner's
                                                   // item text, and the index is kept for restoring the
                                                   // selection.
                                                   selectedYear = Integer.parseInt(spinYear.getItemAtPosition(position).toString());
                                                   selectedYearPosition = position;

                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {
                                               }
                                           }
        );

        // The done button leaves the dialog open and only calls checkKPI(false); closing is
        // handled solely by btnClose.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkKPI(false);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogKPI.dismiss();
            }
        });

        // Sum of every group's sellout; it stays 0, shown as "0.00", when the list is null or
        // empty.
        double allTotal = 0;
        if (data.getTotalSelloutByBusinessGroupValue() != null && data.getTotalSelloutByBusinessGroupValue().size() > 0) {
            // Clears rows already in the container so that the loop does not add duplicates.
            if (llProduct.getChildCount() > 0) {
                llProduct.removeAllViews();
            }
            for (int i = 0; i < data.getTotalSelloutByBusinessGroupValue().size(); i++) {
                addViewForKPIProducts(llProduct, data.getTotalSelloutByBusinessGroupValue().get(i));
                allTotal = allTotal + data.getTotalSelloutByBusinessGroupValue().get(i).getTotalSellout();
            }
        }
        // Formatted with pattern "#0.00", e.g. 1234.5 shows as "1234.50".
        txtTotal.setText("" + UIUtils.customDecimalConverter("#0.00", allTotal));
        tvEmpCode.setText(Html.fromHtml("<b>Sales ID: </b>" + session.getLoginCredential().getEmployeeCode()));
        txtEffectiveReach.setText("" + data.getEffectiveReachValue());
        // The first reach label uses the current year and the second uses the year before, each
        // next to its matching value.
        txtYear1.setText(Html.fromHtml("<b>Reach - </b>" + currentYear));
        txtReachYear1.setText("" + data.getCurrentYearReachValue());
        txtYear2.setText(Html.fromHtml("<b>Reach - </b>" + (currentYear - 1)));
        txtReachYear2.setText("" + data.getLastYearReachValue());

        dialogKPI.show();
    }

    /**
     * Inflates one row with null as parent, so the row carries no layout params from a parent. It
     * fills in "BG - Descr" and the sellout to two decimals, then appends the row to llProduct.
     */
    private void addViewForKPIProducts(LinearLayout llProduct, SplashScreenBGData data) {
        LayoutInflater mInflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addedView1 = mInflater1.inflate(R.layout.view_kpi_products, null);

        TextView txtName = addedView1.findViewById(R.id.txt_name);
        TextView txtAmount = addedView1.findViewById(R.id.txt_amount);

        txtName.setText(data.getBG() + " - " + data.getDescr());
        txtAmount.setText("" + UIUtils.customDecimalConverter("#0.00", data.getTotalSellout().doubleValue()));

        llProduct.addView(addedView1);
        // Focus is requested on the container after each row is appended.
        llProduct.requestFocus();
    }

    /**
     * Requests notifications and calls callVisitAPI for each entry of type 124 that passes
     * UIUtils.compareCurrentDateSalesReport. A response whose status is "Invalid Token" logs the
     * user out.
     */
    private void getNotifications() {
        try {
            showProgressbar("");
            // The type list string, "SalesPro", the empty string, 20 and 1 are passed exactly as
            // written, together with the session's user, company and token.
            Call<NotificationResult> notificationResultCall = RetrofitClient.getCommonServiceLongTask(getActivity()).getSuperSalesNotifications("19,24,25,27,28,29,30,31,32,42,43,44,47,50,51,52,86,56,57,58,61,62,68,69,78,79,80,83,101,102,103,104,105,106,107,108,109,110,111,112,113,114,115,116,117,118,119,120,121,122,123,124,125,126,127,128,131,132,133,134,135,136,137,138,139,142,143,144,145,146,147,151,152,153,81,82,75,154,155,163,164,167,168,165,166,169,170,171,172,173,174,180,150,183,184,185,186", "SalesPro", session.getUserID(), "", session.getCompanyID(), 20, 1, session.getTokenID());
            RetrofitAPICommons.enqueue(notificationResultCall, new Callback<NotificationResult>() {
                @Override
                public void onResponse(Call<NotificationResult> call, Response<NotificationResult> response) {
                    try {
                        // The progress bar is dismissed before the body is read, and the catch
                        // dismisses it again, so any exception while handling the response still
                        // closes it.
                        dismiss();
                        NotificationResult data = response.body();
                        if (data.getStatus().equalsIgnoreCase("Success")) {

                            if (data.getData() != null && data.getData().size() > 0) {
                                for (int i = 0; i < data.getData().size(); i++) {
                                    // Only entries whose type is 124 and whose last-modified value
                                    // passes the date check are passed on, one callVisitAPI call
                                    // each.
                                    if (data.getData().get(i).getType().intValue() == 124) {
                                        if (UIUtils.compareCurrentDateSalesReport(data.getData().get(i).getLastModified())) {
                                            callVisitAPI(data.getData().get(i));
                                        }
                                    }
                                }
                            }
                        } else if (data.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Any status other than "Success" or "Invalid Token" is ignored
                            // without feedback.
                            session.logoutUser();
                        }
                    } catch (Exception ex) {
                        dismiss();
                    }
                }

                @Override
                public void onFailure(Call<NotificationResult> call, Throwable t) {
                    // On a network failure the progress bar is closed and the cause is logged;
                    // nothing else happens.
                    dismiss();
                    Log.e("onFailure", "Notification API Exp: " + t.getMessage());
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or enqueuing the call and only logs them.
            Log.e("Notifications", "getNotification Exception ==> " + ex);
        }
    }

    /*
     * Turns one incoming visit notification into local visit data and scheduled reminder alarms.
     * callVisitAPI first filters the notification by visit type, then by transaction ID, then by
     * assignee status. Most paths post the notification's ID to the planned-visits endpoint. The
     * callback then writes the returned visits, and the customer details if they are not mapped yet,
     * into the local database. It takes the first returned visit's next action time and the session's
     * advance settings, saves EventReminder rows and registers matching RTC_WAKEUP alarms that
     * broadcast to AlarmReceiver. An assignee status of 3 deletes the visit locally instead, and an
     * "Invalid Token" reply logs the session out.
     */

    /**
     * Handles one NotificationDetail and returns before any network reply arrives; all storing and
     * scheduling happen in the callbacks. Visit type 2 is dropped. A transaction ID containing
     * VTO, VTU or VUS fetches the visit and sets first and second reminders. One containing VTA or
     * VTR depends on assignee status: 3 deletes the visit, any other positive value fetches with
     * first and second reminders, and 0 or below also adds a missed reminder. Any other
     * transaction ID is only traced.
     */
    private void callVisitAPI(final NotificationDetail item) {
        // Covers choosing the path and building and enqueueing a request. For example, a null
        // getData() or getTransactionID() on the item throws a NullPointerException that lands
        // here, and the only result is a printed stack trace.
        try {
            // Type 2 skips everything, including the trace entry below, so such notifications
            // leave no record in the CSV log at all.
            if (item.getData().getVisitTypeID() != 2) {
                // Written before any branching, so every notification that is not type 2 appears
                // in the trace with its full toString, even when no transaction branch matches it.
                UIUtils.appendLogCsv(TAG, "get: 124", "Notification : " + item.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                // These are substring tests, not prefix tests, and they are checked in order. An
                // ID that contains both VTO and VTA always takes this branch and never reaches the
                // VTA/VTR branch further down.
                if (item.getTransactionID().contains("VTO") || item.getTransactionID().contains("VTU") || item.getTransactionID().contains("VUS")) {
                    UIUtils.appendLogCsv(TAG, "get: 124", "Transaction ID  : VTO or VTU or VUS", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // The request body is the same on all three fetch paths: ID is the
                    // notification's getOnlyID, and CreatedBy and CompanyID come from the session.
                    // It is sent as a JSON string, with the session user and token IDs as separate
                    // arguments.
                    JSONObject paramJsonObject = new JSONObject();
                    // JSONObject.put throws JSONException only for a null key or a non-finite
                    // number. In that case the catch at the end of this block prints it, and no
                    // request is built or enqueued.
                    try {
                        paramJsonObject.put("ID", item.getOnlyID());
                        paramJsonObject.put("CreatedBy", session.getUserID());
                        paramJsonObject.put("CompanyID", session.getCompanyID());
                        UIUtils.appendLogCsv(TAG, "get: 124","API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // getSalesPro builds the API interface from the activity context, and
                        // getPlannedVisits only creates the Call here. Nothing is sent until it is
                        // enqueued on the next line.
                        Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                        // The results are handled only inside this Callback. Nothing that follows
                        // in callVisitAPI reads them, so callers cannot observe whether the visit
                        // was stored or any alarm was set.
                        RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                            // Handles the reply for the VTO/VTU/VUS path. Its steps run in a fixed
                            // order: store the visits, store the customer, then build the
                            // reminders. Within each reminder, the database row is written before
                            // the alarm is registered.
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                // Unlike the other two callbacks, this whole handler is wrapped in
                                // a try whose catch does nothing. Any exception here, such as a
                                // null status or a failing database call, ends handling with no
                                // log entry and no stack trace.
                                try {
                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response  1   : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // Retrofit returns a null body for a non-2xx HTTP response or
                                    // a body that cannot be read. In that case nothing is stored
                                    // and no alarm is set.
                                    PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                    if (plannedVisitListDIO != null) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response    2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        // The status is compared without regard to case. Only
                                        // "Success" leads to storing data, and the other statuses
                                        // are handled in the else-if at the end of the callback.
                                        if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                            ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response    3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            // A null or empty data list ends handling after the
                                            // trace entry. The visit rows, customer row and
                                            // reminders all need at least one element.
                                            if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response    4 :  before DB insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The whole returned list is written, but the
                                                // customer check and every reminder below use only
                                                // element 0.
                                                db.insertVisits(plannedVisitDataList, false);
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response    5 :  after DB insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The first visit's customer details are inserted
                                                // only when that customer is not yet mapped locally,
                                                // so repeated notifications for the same customer do
                                                // not insert them again. This runs before the
                                                // reminder text is built, and that step checks the
                                                // mapping a second time.
                                                if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                }
                                                PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                // With a null or empty next action time no reminder
                                                // is scheduled, although the visit and customer rows
                                                // above have already been stored.
                                                if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                    AdvanceSetting advanceSetting = new AdvanceSetting();
                                                    // All reminder offsets come from the session's
                                                    // AdvanceSetting and are counted in minutes. The
                                                    // fresh AdvanceSetting on the line above is replaced
                                                    // by this value, so only the session's settings are
                                                    // used.
                                                    advanceSetting = session.getAdvanceSettings();

                                                    // The next action time arrives as UTC text. It is
                                                    // converted to local time text, parsed, and shifted
                                                    // back by the first-reminder offset. Example: a next
                                                    // action at 10:30 local with an offset of 15 gives a
                                                    // reminder time of 10:15.
                                                    Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                    // The reminder is set only while now is at or before
                                                    // its time. A reminder whose time has passed is
                                                    // skipped, not fired late. In the 10:15 example, a
                                                    // notification handled at 10:20 sets no first
                                                    // reminder, but a later second reminder may still be
                                                    // set.
                                                    Date currentDate = new Date();


                                                    //Start-------Alarm for First Reminder-----------
                                                    if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                        int PendingRequestCode;
                                                        EventReminder eventReminder = new EventReminder();
                                                        // The event ID is the visit ID with the prefix PVF.
                                                        // The second reminder uses PVS, so the two rows for
                                                        // one visit have different event IDs.
                                                        String evtID = "PVF" + plannedVisitData.getID();
                                                        eventReminder.setEventID(evtID);
                                                        eventReminder.setEventType("Visit");
                                                        // The reminder is tagged with the visit's
                                                        // getReAssigned value, not the session's user ID.
                                                        eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                        // Use the locally stored customer name when the customer is mapped
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            // The visit number is the series prefix and postfix
                                                            // joined with no separator. The time shown is the
                                                            // next action time formatted from UTC, not the
                                                            // earlier reminder time, so a 10:15 reminder reads
                                                            // "is at" the 10:30 action.
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        }
                                                        // Stored as Date.toString() text in the device's
                                                        // default time zone. This is a different format from
                                                        // the UTC source field.
                                                        eventReminder.setEventDateTime(remTime.toString());
                                                        Random random = new Random();
                                                        // A random request code from 0 to Integer.MAX_VALUE
                                                        // - 1. Android treats PendingIntents with the same
                                                        // action, component and request code as one, and
                                                        // extras are not part of that match. Distinct codes
                                                        // therefore keep each reminder's broadcast separate.
                                                        // The same number is saved as the reminder's alarm
                                                        // ID.
                                                        PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                        eventReminder.setAlarmID(PendingRequestCode);

                                                        // The row is written before the alarm is registered.
                                                        // If registration below throws, its catch only
                                                        // prints the error and the row stays in the database
                                                        // without an alarm.
                                                        db.insertReminder(eventReminder);
                                                        Calendar cal = Calendar.getInstance();
                                                        // The Calendar only turns the reminder Date into
                                                        // epoch milliseconds for AlarmManager.
                                                        cal.setTime(remTime);
                                                        try {
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            // The whole EventReminder is placed in the broadcast
                                                            // under the key "Reminder", so putExtra needs it to
                                                            // be Serializable or Parcelable. The explicit
                                                            // component plus the "salespro.reminder" action
                                                            // decide which receiver gets it.
                                                            intent.putExtra("Reminder", eventReminder);
                                                            intent.setAction("salespro.reminder");
                                                            // With flags 0, a matching PendingIntent that
                                                            // already exists is reused with its original extras.
                                                            // The random request code makes such a match
                                                            // unlikely.
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);

                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // RTC_WAKEUP counts in wall-clock time and wakes the
                                                            // device. The trigger is 10 seconds after the
                                                            // reminder time, so a 10:15 reminder is requested
                                                            // for 10:15:10.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    //End-------Alarm for First Reminder-----------


                                                    //Start-------Alarm for Second Reminder-----------
                                                    // Check advance settings for second reminder and add accordingly
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        // Derived like the first reminder but with the
                                                        // second offset: a next action at 10:30 with an
                                                        // offset of 5 gives 10:25. This does not depend on
                                                        // whether the first reminder was set, so a late
                                                        // notification can get only this one.
                                                        Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                        Date currentDateSecond = new Date();


                                                        // Same rule as the first reminder: it is skipped if
                                                        // its time has already passed.
                                                        if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {
                                                            EventReminder eventReminderSecond = new EventReminder();
                                                            // The PVS prefix keeps this row's event ID apart
                                                            // from the PVF row of the same visit.
                                                            String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                            eventReminderSecond.setEventID(evtIDSecond);
                                                            eventReminderSecond.setEventType("Visit");
                                                            eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped

                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                // The text is identical to the first reminder's, so
                                                                // the two reminders differ only in ID, stored time
                                                                // and alarm code.
                                                                String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            } else {
                                                                String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            }
                                                            eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                            Random randomSecond = new Random();
                                                            // Uses its own random code, so this alarm does not
                                                            // replace the first one even though both intents
                                                            // share the action, component and extra key.
                                                            int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                            eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                            // As with the first reminder, the row is saved
                                                            // before the alarm is registered and stays even if
                                                            // registration fails.
                                                            db.insertReminder(eventReminderSecond);

                                                            Calendar calSecond = Calendar.getInstance();
                                                            calSecond.setTime(remTimeSecond);
                                                            try {
                                                                Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                intentSecond.setAction("salespro.reminder");
                                                                PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, PendingIntent.FLAG_IMMUTABLE);

                                                                AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // The same 10-second delay applies here: for 10:25
                                                                // the broadcast is requested for 10:25:10.
                                                                alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                    //End-------Alarm for Second Reminder-----------
                                                }
                                            }
                                        } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                            // Reached for any status other than "Success" or
                                            // "Error". Only "Invalid Token" does anything, by
                                            // logging the session out, and every other status is
                                            // ignored.
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // A network or conversion failure is neither retried nor traced, so
                            // the notification then leaves no visit row, reminder row or alarm.
                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                            }
                        });
                    } catch (JSONException je) {
                        // Only failures in building the JSON body land here. Errors from the
                        // request itself are delivered to onFailure.
                        je.printStackTrace();
                    }
                } else if (item.getTransactionID().contains("VTA") || item.getTransactionID().contains("VTR")) {
                    // From here the path depends on assignee status: 3 deletes, any other positive
                    // value fetches with first and second reminders, and 0 or below fetches and
                    // also adds a missed reminder.
                    UIUtils.appendLogCsv(TAG, "get: 124", "Transaction ID  : VTA or VTR", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    if (item.getData().getAssigneeStatus() > 0) {
                        if (item.getData().getAssigneeStatus() == 3) {
                            // Traced with Log.e as well as the CSV log. The message labels status
                            // 3 as ReAssign and prints getOnlyID, the same key the delete uses.
                            Log.e("Visit", "ReAssign, TransactionID==" + item.getOnlyID());
                            // Only the local visit data is removed. No server call is made, and
                            // this method does not touch reminder rows or alarms already
                            // registered for the visit.
                            db.deleteVisitData(item.getOnlyID());
                            UIUtils.appendLogCsv(TAG, "get: 124", "Delete Visit Data", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        } else {
                            // Any positive assignee status other than 3 builds the same request
                            // body as the first path and gets first and second reminders, but no
                            // missed reminder.
                            try {
                                JSONObject paramJsonObject = new JSONObject();
                                paramJsonObject.put("ID", item.getOnlyID());
                                paramJsonObject.put("CreatedBy", session.getUserID());
                                paramJsonObject.put("CompanyID", session.getCompanyID());
                                UIUtils.appendLogCsv(TAG, "get: 124", "Assign Visit> API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                                RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                                    // Unlike the first callback, this handler has no surrounding
                                    // try, so an exception here propagates out of onResponse
                                    // instead of being dropped.
                                    @Override
                                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response   1 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                        // A null body, for example from a non-2xx reply, ends
                                        // handling without storing anything.
                                        if (plannedVisitListDIO != null) {
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response   2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                                ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response   3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   4 :  Before insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    // The storing steps match the first path: the whole
                                                    // list goes in, and only element 0 is used
                                                    // afterwards.
                                                    db.insertVisits(plannedVisitDataList, false);
                                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   5 :  After insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                        db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                    }
                                                    PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                    if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                        // Read straight from the session. All offsets below
                                                        // come from this one object.
                                                        AdvanceSetting advanceSetting = session.getAdvanceSettings();

                                                        Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                        // Example with a first offset of 30: a next action
                                                        // at 14:00 local gives 13:30. If now is 13:00 the
                                                        // reminder is set and the broadcast is requested for
                                                        // 13:30:10. If now is 13:45, it is skipped.
                                                        Date currentDate = new Date();


                                                        //Start-------Alarm for First Reminder-----------
                                                        if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                            int PendingRequestCode;
                                                            EventReminder eventReminder = new EventReminder();

                                                            // Same PVF prefix as the first path, so the same
                                                            // visit handled on two paths produces the same event
                                                            // ID in two separate insert calls, each with its own
                                                            // random alarm code.
                                                            String evtID = "PVF" + plannedVisitData.getID();
                                                            eventReminder.setEventID(evtID);
                                                            eventReminder.setEventType("Visit");
                                                            eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped
                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminder.setEventMsg(evtMsg);
                                                            } else {
                                                                String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminder.setEventMsg(evtMsg);
                                                            }
                                                            eventReminder.setEventDateTime(remTime.toString());
                                                            Random random = new Random();
                                                            // The request code and the stored alarm ID are the
                                                            // same number, so the database row records which
                                                            // broadcast was registered.
                                                            PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                            eventReminder.setAlarmID(PendingRequestCode);

                                                            // Saved before scheduling, with the same ordering
                                                            // rule as in the first path.
                                                            db.insertReminder(eventReminder);
                                                            Calendar cal = Calendar.getInstance();
                                                            cal.setTime(remTime);
                                                            try {
                                                                Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                                intent.putExtra("Reminder", eventReminder);
                                                                intent.setAction("salespro.reminder");
                                                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);

                                                                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // Requested 10 seconds after the computed reminder
                                                                // time, as on the other paths.
                                                                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        //End-------Alarm for First Reminder-----------


                                                        //Start-------Alarm for Second Reminder-----------
                                                        // Check advance settings for second reminder and add accordingly
                                                        if (advanceSetting.getVisitReminder() == 2) {
                                                            // The second reminder is enabled only when
                                                            // getVisitReminder() is exactly 2. Any other value
                                                            // skips it, however the second offset is set.
                                                            Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                            Date currentDateSecond = new Date();


                                                            // A past second-reminder time is skipped
                                                            // independently of the first reminder's outcome.
                                                            if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {

                                                                EventReminder eventReminderSecond = new EventReminder();
                                                                // The PVS prefix keeps this row distinct from the
                                                                // PVF row for the same visit.
                                                                String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                                eventReminderSecond.setEventID(evtIDSecond);
                                                                eventReminderSecond.setEventType("Visit");
                                                                eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                                // Use the locally stored customer name when the customer is mapped

                                                                if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                    String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                    eventReminderSecond.setEventMsg(evtMsgSecond);
                                                                } else {
                                                                    String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                    eventReminderSecond.setEventMsg(evtMsgSecond);
                                                                }
                                                                eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                                Random randomSecond = new Random();
                                                                // An independent random code, so the two alarms for
                                                                // one visit do not collapse into a single
                                                                // PendingIntent.
                                                                int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                                eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                                db.insertReminder(eventReminderSecond);

                                                                Calendar calSecond = Calendar.getInstance();
                                                                calSecond.setTime(remTimeSecond);
                                                                try {
                                                                    Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                    intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                    intentSecond.setAction("salespro.reminder");
                                                                    PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, PendingIntent.FLAG_IMMUTABLE);

                                                                    AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                    // The trigger time is the second reminder time plus
                                                                    // 10 seconds.
                                                                    alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        }
                                                        //End-------Alarm for Second Reminder-----------
                                                    }

                                                }
                                            } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                                // The status rule is the same as in the first
                                                // callback: only "Invalid Token" logs the session
                                                // out, and "Error" and any other status are ignored.
                                                if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                    session.logoutUser();
                                                }
                                            }
                                        }
                                    }

                                    // A failed request here is likewise silent, and nothing is
                                    // stored or scheduled.
                                    @Override
                                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                    }
                                });
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        }
                    } else {
                        // Assignee status 0 or below is the only path that also schedules a
                        // missed-visit reminder after the action time, in addition to the first
                        // and second reminders.
                        try {
                            JSONObject paramJsonObject = new JSONObject();
                            paramJsonObject.put("ID", item.getOnlyID());
                            paramJsonObject.put("CreatedBy", session.getUserID());
                            paramJsonObject.put("CompanyID", session.getCompanyID());
                            // The trace label differs from the other paths so that this path's
                            // parameter line can be told apart in the log.
                            UIUtils.appendLogCsv(TAG, "get: 124 else==> ", "API Parameter: " + paramJsonObject.toString(), UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            Call<PlannedVisitListDIO> call = RetrofitClient.getSalesPro(getActivity()).getPlannedVisits(paramJsonObject.toString(), session.getUserID(), session.getTokenID());
                            RetrofitAPICommons.enqueue(call, new Callback<PlannedVisitListDIO>() {
                                // This handler has no surrounding try, like the second callback,
                                // so exceptions propagate out of onResponse.
                                @Override
                                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> apiResponse) {
                                    UIUtils.appendLogCsv(TAG, "get: 124", "API Response   1 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                    PlannedVisitListDIO plannedVisitListDIO = apiResponse.body();
                                    // A null body ends handling here without any database write.
                                    if (plannedVisitListDIO != null) {
                                        UIUtils.appendLogCsv(TAG, "get: 124", "API Response   2 : " + apiResponse, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Success")) {
                                            ArrayList<PlannedVisitData> plannedVisitDataList = plannedVisitListDIO.getData();
                                            UIUtils.appendLogCsv(TAG, "get: 124", "API Response   3 : " + plannedVisitDataList, UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            if (plannedVisitDataList != null && plannedVisitDataList.size() > 0) {
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response   4 : before insert db", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // The whole list is stored, and element 0 drives the
                                                // customer check and all three reminders.
                                                db.insertVisits(plannedVisitDataList, false);
                                                UIUtils.appendLogCsv(TAG, "get: 124", "API Response: after db insert", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                if (!db.isCustomerMapped(plannedVisitDataList.get(0).getCustomerID())) {
                                                    db.insertCustomersDetail(plannedVisitDataList.get(0).getCustomerDetails());
                                                }

                                                // Only this first visit is used from here on; any
                                                // further visits in the list get rows but no
                                                // reminders.
                                                PlannedVisitData plannedVisitData = plannedVisitDataList.get(0);

                                                if (plannedVisitData.getNextActionTime() != null && plannedVisitData.getNextActionTime().length() > 0) {
                                                    // Besides the first and second offsets, this path
                                                    // also reads getVisitReminderMissed from the same
                                                    // settings.
                                                    AdvanceSetting advanceSetting = session.getAdvanceSettings();

                                                    Date remTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderFirst()).toDate();
                                                    // The first reminder follows the same rule as on the
                                                    // other paths: the next action time minus the first
                                                    // offset, set only if that time is not yet past.
                                                    Date currentDate = new Date();


                                                    //Start-------Alarm for First Reminder-----------
                                                    if (currentDate.before(remTime) || currentDate.equals(remTime)) {
                                                        int PendingRequestCode;
                                                        EventReminder eventReminder = new EventReminder();
                                                        // PVF prefix, shared with the other paths for the
                                                        // first reminder.
                                                        String evtID = "PVF" + plannedVisitData.getID();
                                                        eventReminder.setEventID(evtID);
                                                        eventReminder.setEventType("Visit");
                                                        eventReminder.setUserID(plannedVisitData.getReAssigned());
                                                        // Use the locally stored customer name when the customer is mapped
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                            eventReminder.setEventMsg(evtMsg);
                                                        }
                                                        eventReminder.setEventDateTime(remTime.toString());
                                                        Random random = new Random();
                                                        // A random request code that doubles as the stored
                                                        // alarm ID.
                                                        PendingRequestCode = random.nextInt(Integer.MAX_VALUE);
                                                        eventReminder.setAlarmID(PendingRequestCode);

                                                        // Saved before the alarm is registered, so a failed
                                                        // registration leaves the row in place.
                                                        db.insertReminder(eventReminder);
                                                        Calendar cal = Calendar.getInstance();
                                                        cal.setTime(remTime);
                                                        try {
                                                            Intent intent = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent.putExtra("Reminder", eventReminder);
                                                            intent.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), PendingRequestCode, intent, PendingIntent.FLAG_IMMUTABLE);

                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // The broadcast is requested 10 seconds after the
                                                            // first reminder time.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + (10 * 1000), pendingIntent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    //End-------Alarm for First Reminder-----------


                                                    //Start-------Alarm for Second Reminder-----------
                                                    // Check advance settings for second reminder and add accordingly
                                                    if (advanceSetting.getVisitReminder() == 2) {
                                                        // Reached only when getVisitReminder() is 2, using
                                                        // the second offset subtracted from the local next
                                                        // action time.
                                                        Date remTimeSecond = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).minusMinutes(advanceSetting.getVisitReminderSecond()).toDate();
                                                        Date currentDateSecond = new Date();


                                                        // Skipped if the computed time is already past.
                                                        if (currentDateSecond.before(remTimeSecond) || currentDateSecond.equals(remTimeSecond)) {

                                                            EventReminder eventReminderSecond = new EventReminder();
                                                            // The PVS prefix separates this row from the PVF and
                                                            // PVM rows of the same visit.
                                                            String evtIDSecond = "PVS" + plannedVisitData.getID();
                                                            eventReminderSecond.setEventID(evtIDSecond);
                                                            eventReminderSecond.setEventType("Visit");
                                                            eventReminderSecond.setUserID(plannedVisitData.getReAssigned());
                                                            // Use the locally stored customer name when the customer is mapped

                                                            if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                                String evtMsgSecond = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            } else {
                                                                String evtMsgSecond = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(plannedVisitData.getNextActionTime(), getActivity());
                                                                eventReminderSecond.setEventMsg(evtMsgSecond);
                                                            }
                                                            eventReminderSecond.setEventDateTime(remTimeSecond.toString());

                                                            Random randomSecond = new Random();
                                                            // Its own random code, so this alarm stays separate
                                                            // from the first and missed alarms.
                                                            int PendingRequestCodeSecond = randomSecond.nextInt(Integer.MAX_VALUE);
                                                            eventReminderSecond.setAlarmID(PendingRequestCodeSecond);

                                                            db.insertReminder(eventReminderSecond);

                                                            Calendar calSecond = Calendar.getInstance();
                                                            calSecond.setTime(remTimeSecond);
                                                            try {
                                                                Intent intentSecond = new Intent(getActivity(), AlarmReceiver.class);
                                                                intentSecond.putExtra("Reminder", eventReminderSecond);
                                                                intentSecond.setAction("salespro.reminder");
                                                                PendingIntent pendingIntentSecond = PendingIntent.getBroadcast(getActivity(), PendingRequestCodeSecond, intentSecond, PendingIntent.FLAG_IMMUTABLE);

                                                                AlarmManager alarmManagerSecond = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                                // Requested 10 seconds after the second reminder
                                                                // time.
                                                                alarmManagerSecond.set(AlarmManager.RTC_WAKEUP, calSecond.getTimeInMillis() + (10 * 1000), pendingIntentSecond);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }
                                                    }
                                                    //End-------Alarm for Second Reminder-----------


                                                    //Start-------Alarm for Missed Reminder----------
                                                    Date missedReminderTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(plannedVisitData.getNextActionTime())).plusMinutes(advanceSetting.getVisitReminderMissed()).toDate();
                                                    // The missed time adds the offset instead of
                                                    // subtracting it: a next action at 10:30 with a
                                                    // missed offset of 20 gives 10:50, and the broadcast
                                                    // is requested for 10:50:10. It is scheduled
                                                    // whatever the second-reminder setting is.
                                                    Date currentDate1 = new Date();

                                                    // Set while now is at or before the missed time, so
                                                    // a notification handled after the action time can
                                                    // still get it. Handled at 10:40 in the 10:50
                                                    // example, the first and second reminders are
                                                    // skipped and only this one is set.
                                                    if (currentDate1.before(missedReminderTime) || currentDate1.equals(missedReminderTime)) {
                                                        EventReminder eventMissedReminder = new EventReminder();
                                                        // The PVM prefix keeps this row distinct from the
                                                        // PVF and PVS rows of the same visit.
                                                        String evtID = "PVM" + plannedVisitData.getID();
                                                        eventMissedReminder.setEventID(evtID);
                                                        eventMissedReminder.setEventType("Visit");
                                                        eventMissedReminder.setUserID(plannedVisitData.getReAssigned());
                                                        if (db.isCustomerMapped(plannedVisitData.getCustomerID())) {
                                                            // Unlike the other reminders, this message says the
                                                            // action is missed and includes no time.
                                                            String evtMsg = "Your next action for Customer " + db.getCustomerName(plannedVisitData.getCustomerID()) + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed";
                                                            eventMissedReminder.setEventMsg(evtMsg);
                                                        } else {
                                                            String evtMsg = "Your next action for Customer " + plannedVisitData.getCustomerName() + " for Planned Visit No. " + plannedVisitData.getSeriesPrefix() + plannedVisitData.getSeriesPostfix() + " is missed";
                                                            eventMissedReminder.setEventMsg(evtMsg);
                                                        }
                                                        // Stored as Date.toString() text, like the other
                                                        // reminders.
                                                        eventMissedReminder.setEventDateTime(missedReminderTime.toString());
                                                        Random missedRandom = new Random();
                                                        // A separate random code, so the missed alarm does
                                                        // not replace an earlier alarm for the same visit.
                                                        int PendingMissedRequestCode = missedRandom.nextInt(Integer.MAX_VALUE);
                                                        eventMissedReminder.setAlarmID(PendingMissedRequestCode);

                                                        // The row is written before the alarm, as for the
                                                        // other reminders.
                                                        db.insertReminder(eventMissedReminder);
                                                        Calendar calEndTime = Calendar.getInstance();
                                                        calEndTime.setTime(missedReminderTime);
                                                        try {
                                                            Intent intent1 = new Intent(getActivity(), AlarmReceiver.class);
                                                            intent1.putExtra("Reminder", eventMissedReminder);
                                                            intent1.setAction("salespro.reminder");
                                                            PendingIntent pendingIntent1 = PendingIntent.getBroadcast(getActivity(), PendingMissedRequestCode, intent1, PendingIntent.FLAG_IMMUTABLE);
                                                            AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                                                            // The trigger is the missed time plus 10 seconds.
                                                            alarmManager.set(AlarmManager.RTC_WAKEUP, calEndTime.getTimeInMillis() + (10 * 1000), pendingIntent1);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    //End-------Alarm for Missed Reminder-----------
                                                }

                                            }
                                        } else if (!plannedVisitListDIO.getStatus().equalsIgnoreCase("Error")) {
                                            // Same status rule: only "Invalid Token" logs the
                                            // session out.
                                            if (plannedVisitListDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    }
                                }

                                // A failure here also ends handling silently, with no missed or
                                // other reminder set.
                                @Override
                                public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                }
                            });
                        } catch (JSONException je) {
                            // Only JSON building failures reach this catch, which prints them and
                            // enqueues nothing.
                            je.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Catches only what is thrown before each request is enqueued, such as a null item
            // field. Anything the callbacks throw when the reply is handled is not caught here.
            e.printStackTrace();
        }
    }

    /*
     * Records the user's attendance check-in or check-out from a location fix and, where the shown
     * code handles it, saves it locally for later sync. getCurrentLatLong receives the coordinates and
     * then calls callOnlineAttendanceAPICall. That method picks the online or offline path based on
     * the selfie setting, the check-in/check-out mode and connectivity. doOfflineCheckIn checks the
     * device and location, rejects duplicates for the same day, writes a local Attendance row plus a
     * queued JSON payload, and switches the button to check-out. The fields hold state shared by these
     * steps: the mode, the last coordinates, the resolved address, the reference point and the selfie
     * path.
     */

    /**
     * Entry point for a new location fix. It stores the coordinates, resolves a human-readable
     * address for "travelAddress", and only starts the attendance flow when the fix is not 0/0.
     */
    public void getCurrentLatLong(double Latitude, double Longitude) {
        UIUtils.appendLog("Latitude : " + Latitude + " Longitude: " + Longitude);
        latitude = Latitude;
        longitude = Longitude;
        addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
        // Both values must be exactly zero to count as unavailable, so a fix lying on one axis
        // still goes through.
        if (latitude == 0 && longitude == 0)
            toast(R.string.location_is_not_available_plz_try_again);
        else {
            // block repeated taps while the attendance call is running
            btn_checkin.setOnClickListener(null);
            // The call may show a dialog and return at once. The two-second re-enable below
            // therefore does not wait for the user's answer or for any network result.
            callOnlineAttendanceAPICall();
            // The listener is restored after 2000 ms even if the flow is still running. A
            // successful offline check-in re-attaches it sooner, inside doOfflineCheckIn.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    btn_checkin.setOnClickListener(SalesPlanFragment.this);
                }
            }, 2000);
        }
    }

    /**
     * Dispatches on getAllowSelfieInAttendance: 1 proceeds without a selfie, 2 asks first, 3
     * requires one, and any other value (or null settings) behaves like 1. The attendanceDate
     * built here is only used to look up today's offline check-in during check-out.
     */
    private void callOnlineAttendanceAPICall() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        // Seconds are zeroed, but only the yyyy/MM/dd part is used here, so the key is always that
        // day followed by " 00:00:00".
        calendar.set(Calendar.SECOND, 0);
        Date currDate = calendar.getTime();
        String attendanceDate = sdf.format(currDate) + " 00:00:00";

        // getAdvanceSettings() is re-read in each condition, and each comparison is guarded
        // against null.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 1) {
            // Resetting isSelfie keeps a value left over from an earlier selfie flow from carrying
            // into this submission.
            isSelfie = false;
            if (isCheckIn) {
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                }

                 else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            } else {
                if (cd.isConnectingToInternet()) {
                    // When an offline check-in for today has no check-out yet, the check-out is
                    // stored through the offline path with isErrorEntry false instead of going
                    // straight to checkOutAsync.
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                        doOfflineCheckout(latitude, longitude, false);
                    } else
                        checkOutAsync();
                } else {
                    // With no connection, the check-out is stored with isErrorEntry true, the same
                    // flag the offline check-in path uses.
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 2) {
            // Setting 2: a non-cancelable yes/no prompt. "Yes" hands off to the camera; "No" runs
            // the same dispatch as setting 1.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(R.string.do_you_want_to_take_selfie);

            alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    isSelfie = true;
                    // The flow continues from startCameras; nothing after this point in the method
                    // waits for the photo.
                    startCameras();
                }

            });


            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    isSelfie = false;
                    if (isCheckIn) {
                        if (cd.isConnectingToInternet()) {
                            checkInAsync();
                        }

                        else {
                            doOfflineCheckIn(latitude, longitude, true);
                        }
                    } else {
                        if (cd.isConnectingToInternet()) {
                            if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                                doOfflineCheckout(latitude, longitude, false);
                            } else
                                checkOutAsync();
                        } else {
                            doOfflineCheckout(latitude, longitude, true);
                        }
                    }
                    // The dialog is cancelled only after the check-in or check-out call returns.
                    // Those calls may themselves open further alert dialogs.
                    dialog.cancel();
                }
            });

            alertDialogBuilder.create();
            alertDialogBuilder.show();

        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 3) {
            // Setting 3: the only button starts the camera, and the dialog cannot be cancelled, so
            // a selfie is the only way forward.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.plz_take_selfie));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.ok), new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isSelfie = true;
                            startCameras();
                        }
                    });
            alertDialog.show();
        } else {
            isSelfie = false;
            if (isCheckIn) {
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                }

                 else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            } else {
                if (cd.isConnectingToInternet()) {
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                        doOfflineCheckout(latitude, longitude, false);
                    } else
                        checkOutAsync();
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
    }

    /**
     * Saves a check-in locally and queues it for sync. isErrorEntry true writes to the master
     * queue; false writes to the timeout/fail-entry queue and sets an alarm. Every rejection shows
     * a dialog, and nothing is stored.
     */
    private void doOfflineCheckIn(double Latitude, double Longitude, boolean isErrorEntry) {

		// checking sim in offline mode
        if (UIUtils.isNoSimDetect(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        }

        // checking airplane mode in offline mode
        if (UIUtils.isAirplaneModeOn(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on),
                    getString(R.string.airplane_mode_is_on_msg),
                    true);
            return;
        }

        // checking auto time and time zone in offline mode
        if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
                    getString(R.string.date_and_time),
                    true);
            return;
        }
        if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
                    getString(R.string.date_and_time_disable_msg),
                    true);
            return;
        }


        // Coordinates here are the parameters, not the fields, so the caller's values are
        // validated again.
        if (Latitude == 0 && Longitude == 0) {
            makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
        } else {
            // Seconds are zeroed, so checkInTime always ends in ":00". attendanceDate is the day
            // key "yyyy/MM/dd 00:00:00" used by every duplicate lookup.
            SimpleDateFormat sdfHm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            Date currDate = calendar.getTime();
            String checkInTime = sdfHm.format(currDate);
            String attendanceDate = sdf.format(currDate) + " 00:00:00";
            if (Type != 4 && Type != 7) {
                // outside travel types, check-in is only allowed within the configured radius
                double distance = CalculationByDistance(selectedLatitude, Latitude + "",
                        selectedLongitude, Longitude + "");
                // The distance result is scaled by 1000 before comparing it with
                // session.getRadius(). For example, a result of 0.15 becomes 150, which passes a
                // radius of 200 but fails a radius of 100.
                distance = distance * 1000;
                if (distance <= session.getRadius()) {
                    // The duplicate checks run in order: offline check-in today, then online
                    // check-in today, then an offline check-out that has not synced. The first
                    // match blocks the save and shows its message.
                    if (db.isCheckedINOfflineAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
                    } else if (db.isCheckedINAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                    } else if (db.isCheckedOutOfflineModeAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                    } else {
                        JSONObject json = new JSONObject();
                        try {
                            if (imagePath != null && imagePath.length() > 5) {
                                json.put("Is_File", "true");
                                json.put("File", imagePath);
                            } else {
                                json.put("Is_File", "false");
                            }
                            json.put("Latitude", Latitude);
                            json.put("Longitude", Longitude);
                            json.put("Type", "" + Type);
                            // checkInTime is converted to UTC for the server, while attendanceDate
                            // keeps the local wall-clock string.
                            json.put("checkInTime", locatToUTC(checkInTime));
                            json.put("attendanceDate", checkInTime);
                            // This branch only runs when Type is neither 4 nor 7, so the real
                            // addressMasterId is always sent here.
                            if (Type == 4 || Type == 7)
                                json.put("AddressMasterID", "0");
                            else
                                json.put("AddressMasterID", "" + addressMasterId);
                            json.put("ClientVendorID", "" + clientVendorId);
                            json.put("travelAddress", "" + addressString);

                            Attendance a = new Attendance();
                            a.setOffline(0);
                            a.setServer_id(0);
                            a.setDate(attendanceDate);
                            a.setCheckIn_Time(checkInTime);
                            // The local row is saved first because its generated id links the
                            // queued payload to it, both in "local_id" and in the "ACI" + id key.
                            int id = db.saveAttendanceCheckin(a);
                            // The session keeps the UTC check-in time, the same value placed in
                            // the payload.
                            session.setAttendanceDateTime(locatToUTC(checkInTime));
                            json.put("local_id", "" + id);

                            if (isErrorEntry) {
                                // The master queue uses action "checkIn", method POST and code
                                // 136. setSyncRequire flags that pending data exists.
                                db.insertInMaster("checkIn", json.toString(),
                                        "ACI" + id, "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                // The fail-entry queue also stores the local id and the
                                // "Attendance" tag. setAlarmForFailEntry schedules a later retry.
                                db.insertInMasterForTimeout("", json.toString(),
                                        "ACI" + id, "POST", 136
                                        , id, 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            // The UI moves to check-out mode, and the listener is re-attached
                            // right away, ahead of the two-second timer.
                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getString(R.string.checkoutwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_done);
                            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = format.format(Calendar.getInstance()
                                    .getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + date + ". <br>" + "<u><font color=\"#2196F3\"> Change location </font></u>"));
                            // Value 1 in setAttendanceCheckInOut records the checked-in state,
                            // matching the button now offering check-out.
                            session.setAttendanceCheckInOut(1);
                            toast(getString(R.string.you_are_checked_in_offline_msg));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Outside the radius, nothing is saved, and the listener is not re-attached
                    // here; the two-second timer restores it.
                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                }
            } else if (db.isCheckedINOfflineAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
            } else if (db.isCheckedINAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
            } else if (db.isCheckedOutOfflineModeAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
            } else {
                // This is the same payload and save sequence as the radius branch, except that
                // Type is always 4 or 7 here, so AddressMasterID is always "0".
                JSONObject json = new JSONObject();
                try {
                    if (imagePath != null && imagePath.length() > 5) {
                        json.put("Is_File", "true");
                        json.put("File", imagePath);
                    } else {
                        json.put("Is_File", "false");
                    }
                    json.put("Latitude", Latitude);
                    json.put("Longitude", Longitude);
                    json.put("Type", "" + Type);
                    json.put("checkInTime", locatToUTC(checkInTime));
                    json.put("attendanceDate", checkInTime);
                    if (Type == 4 || Type == 7)
                        json.put("AddressMasterID", "0");
                    else
                        json.put("AddressMasterID", "" + addressMasterId);
                    json.put("ClientVendorID", "" + clientVendorId);
                    json.put("travelAddress", "" + addressString);

                    Attendance a = new Attendance();
                    a.setOffline(0);
                    a.setServer_id(0);
                    a.setDate(attendanceDate);
                    a.setCheckIn_Time(checkInTime);
                    int id = db.saveAttendanceCheckin(a);
                    session.setAttendanceDateTime(locatToUTC(checkInTime));
                    json.put("local_id", "" + id);

                    // As in the radius branch, isErrorEntry chooses between the master sync queue
                    // and the timeout queue with its retry alarm.
                    if (isErrorEntry) {
                        db.insertInMaster("checkIn", json.toString(),
                                "ACI" + id, "POST", 136);
                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        session.setSyncRequire(true);
                    } else {
                        db.insertInMasterForTimeout("", json.toString(),
                                "ACI" + id, "POST", 136
                                , id, 0, "Attendance");
                        UIUtils.setAlarmForFailEntry(getActivity());
                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        session.setSyncRequire(true);
                    }

                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(R.string.checkoutwithdash);
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                    String date = format.format(Calendar.getInstance()
                            .getTime());
                    tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + date + ". <br>" + "<u><font color=\"#2196F3\"> Change location </font></u>"));
                    session.setAttendanceCheckInOut(1);
                    toast(R.string.you_are_checked_in_offline_msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any save or rejection past the device checks. When a connection exists,
        // SyncService is started so queued entries can be sent.
        if (cd.isConnectingToInternet())
            getActivity().startService(new Intent(getActivity(), SyncService.class));
    }

    /*
     * Records an attendance checkout: it runs device and location checks, stamps a checkout time,
     * updates the local attendance row, and queues a JSON payload describing the checkout for later
     * upload. The fields Type, clientVendorId, addressMasterId, addressString, the selected
     * coordinates and imagePath act as inputs that must be set before a checkout runs, and the bound
     * views are reset to the check-in state once it succeeds. Type picks between a radius-checked path
     * for fixed locations and a travel path with no distance check. In each case the database row is
     * updated first, its ID then becomes the payload's local_id, and the payload goes to one of two
     * queues depending on isOnline. The sync service is started at the end whenever a connection is
     * reported.
     */

    /**
     * latitude and longitude are the current fix and are compared with the selected coordinates;
     * isOnline chooses between the master queue and the timeout queue. The sync service is started
     * at the end on every path except the four device-check returns.
     */
    private void doOfflineCheckout(double latitude, double longitude, boolean isOnline) {

        // device checks abort without starting the sync service
        if (UIUtils.isNoSimDetect(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        } else if (UIUtils.isAirplaneModeOn(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.airplane_mode_is_on),
                    getString(R.string.airplane_mode_is_on_msg),
                    true);
            return;
        } else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.date_and_time_disable_msg),
                    true);
            return;
        } else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.automatic_time_zone_is_disable),
                    true);
            return;
        } else if (latitude == 0.0 && longitude == 0.0) {
            // Unlike the device checks there is no return here, so after the dialog control still
            // reaches the sync-service start at the end. Only an exact 0.0/0.0 pair is treated as
            // no location.
            makeAlertDialogForMessage("Location is not available, please try again!!");
        } else {

            // strDate uses the full timestamp pattern and is stored as the checkout time, while
            // currentDate keeps only the day and is used to build the lookup key below.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat dforcurrent = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            // Zeroing the seconds makes every stored checkout time end in ":00", for example
            // 2024/03/05 18:42:00.
            calendar.set(Calendar.SECOND, 00);

            // shortly after midnight the checkout still belongs to the previous day
            if (session.midnightCheckoutAllow()) {
                // Both outcomes of isAfterEndTime apply the same time-window test, so the result
                // of the shift comparison does not change the outcome here.
                boolean b = UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime());
                if (b) {
                    // The current time is built from the unpadded hour and minute, so 00:05
                    // becomes "0:5:00". If it falls between 00:00:01 and midnightMaxAllowedTime,
                    // the calendar moves back one day. For example, at 00:30 on the 5th with a max
                    // of 02:00, strDate becomes the 4th at 00:30:00.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00")) {
                        calendar.add(Calendar.DATE, -1);
                    }
                } else {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00")) {
                        calendar.add(Calendar.DATE, -1);
                    }
                }
            }
            Date date = calendar.getTime();
            String strDate = df.format(date);
            String currentDate = dforcurrent.format(date);
            // Midnight of the (possibly shifted) day serves as the key for every attendance lookup
            // below; for the example above this is "2024/03/04 00:00:00".
            String attendanceCheckIn = currentDate + " 00:00:00";

            if (Type != 4 && Type != 7) { //vendor/customer/office

                double currentLatitude = latitude;
                double currentLongitude = longitude;

                // The distance result is multiplied by 1000 before it is compared with the session
                // radius, so a result of 0.12 becomes 120. A check-out is accepted only when this
                // value is less than or equal to getRadius().
                double distance = CalculationByDistance(selectedLatitude, "" + currentLatitude, selectedLongitude, "" + currentLongitude) * 1000;

                if (distance <= session.getRadius()) {

                    // Enters this branch only when no checked-out record is found for the day,
                    // either online or offline. The else branch handles a day that already has a
                    // checkout record, whose checkout time is overwritten.
                    if (db.isCheckedOUTAttendance(attendanceCheckIn) == null && !db.isCheckedOUTAttendanceOffline(attendanceCheckIn)) {
                        // When no offline-mode attendance is found either, there is nothing to
                        // check out, and the user is told to check in first.
                        if (db.isCheckedOutOfflineModeAttendance(attendanceCheckIn)) {
                            boolean checkedOutOffline = db.isCheckedOUTAttendanceOffline(attendanceCheckIn);
                            Attendance attendance = new Attendance();
                            // The record is read from the offline data when
                            // isCheckedOUTAttendanceOffline reports true, and from
                            // getAttendanceData otherwise.
                            if (checkedOutOffline) {
                                attendance = db.isCheckedOUTAttendanceOfflineData(attendanceCheckIn);
                            } else {
                                attendance = db.getAttendanceData(attendanceCheckIn);
                            }
                            try {
                                JSONObject getStudentDetails = new JSONObject();

                                // The null check comes before length(), and the length must exceed
                                // five; for example, "a.jpg" has length 5 and so still gives
                                // Is_File "false".
                                if (imagePath != null && imagePath.length() > 5) {
                                    getStudentDetails.put("Is_File", "true");
                                    getStudentDetails.put("File", imagePath);
                                } else {
                                    getStudentDetails.put("Is_File", "false");
                                }

                                getStudentDetails.put("Latitude", latitude);
                                getStudentDetails.put("Longitude", longitude);
                                // CType is sent only on the fixed-location paths; the travel
                                // payloads leave it out.
                                getStudentDetails.put("CType", "Manual");
                                getStudentDetails.put("Type", Type + "");
                                // The server copy gets the time converted by locatToUTC, while
                                // attendanceDate keeps the local, possibly day-shifted timestamp.
                                getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                                getStudentDetails.put("attendanceDate", strDate);
                                // Type is neither 4 nor 7 inside this branch, so the address ID
                                // comes from addressMasterId.
                                if (Type == 4 || Type == 7) {
                                    getStudentDetails.put("AddressMasterID", "0");
                                } else {
                                    getStudentDetails.put("AddressMasterID", addressMasterId + "");
                                }

                                getStudentDetails.put("ClientVendorID", clientVendorId + "");
                                getStudentDetails.put("travelAddress", addressString + "");
                                // Setting offline to 0 and the checkout time must happen before
                                // updateAttendanceCheckout, because that call writes this object
                                // back to the database.
                                attendance.setCheckOut_Time(strDate);
                                attendance.setOffline(0);
                                if (attendance != null)
                                    db.updateAttendanceCheckout(attendance);

                                // local_id is added after the row update, so the payload refers to
                                // the same ID that forms the queue key, for example "ACO42" for ID
                                // 42.
                                getStudentDetails.put("local_id", "" + attendance.getID());
                                if (isOnline) {
                                    // In online mode the payload joins the master queue under the
                                    // "checkOut" key with code 136. Setting syncRequire marks that
                                    // queued work is waiting.
                                    db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);

                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    // In offline mode the same payload goes to the timeout queue
                                    // tagged "Attendance" and linked to the attendance ID. An
                                    // alarm is then scheduled so failed entries are retried later.
                                    db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(getActivity());

                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                }

                                // Resets the screen to the checked-out state: the button shows the
                                // check-in label again and this fragment handles its next click.
                                btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                                btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_baseline_error);

                                // The label shows the real wall-clock time, not the shifted
                                // calendar, so a checkout counted for the previous day still
                                // reads, for example, "12:30 AM".
                                java.util.Date date1 = Calendar.getInstance().getTime();
                                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                                String strDate1 = sdf.format(date1);

                                // The underlined blue "Change location" text is produced by
                                // Html.fromHtml markup inside the status label.
                                tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                // Sets the session's attendance flag to 0 after a checkout.
                                session.setAttendanceCheckInOut(0);
                                toast(getString(R.string.you_are_checked_out_offline_msg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            makeAlertDialogForMessage("You are already checked out.Please do check in first");
                        }
                    } else {
                        // Reached when the day already has a checkout record; that record's
                        // checkout time is replaced with the new one and queued again.
                        try {
                            JSONObject getStudentDetails = new JSONObject();

                            if (imagePath != null && imagePath.length() > 5) {
                                getStudentDetails.put("Is_File", "true");
                                getStudentDetails.put("File", imagePath);
                            } else {
                                getStudentDetails.put("Is_File", "false");
                            }

                            getStudentDetails.put("Latitude", latitude);
                            getStudentDetails.put("Longitude", longitude);
                            getStudentDetails.put("CType", "Manual");
                            getStudentDetails.put("Type", Type + "");
                            getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                            getStudentDetails.put("attendanceDate", strDate);
                            if (Type == 4 || Type == 7) {
                                getStudentDetails.put("AddressMasterID", "0");
                            } else {
                                getStudentDetails.put("AddressMasterID", addressMasterId + "");
                            }

                            getStudentDetails.put("ClientVendorID", clientVendorId + "");
                            getStudentDetails.put("travelAddress", addressString + "");
                            // The record is looked up by the midnight key, and its date is set
                            // back to that key before the update writes it.
                            Attendance attendance = db.getAttendanceData(attendanceCheckIn);
                            attendance.setOffline(0);
                            attendance.setCheckOut_Time(strDate);
                            attendance.setDate(attendanceCheckIn);
                            if (attendance != null)
                                db.updateAttendanceCheckout(attendance);

                            getStudentDetails.put("local_id", "" + attendance.getID());
                            if (isOnline) {
                                db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            java.util.Date date1 = Calendar.getInstance().getTime();
                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                            String strDate1 = sdf.format(date1);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checked_out_offline_msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The current fix is farther than the session radius from the selected
                    // location, so nothing is written or queued.
                    showNotAtWorkLocationDialog(getResources().getString(R.string.you_are_not_at_work_location));
                }
            } else {
                // travel based attendance
                if (db.isCheckedOUTAttendance(attendanceCheckIn) == null && !db.isCheckedOUTAttendanceOffline(attendanceCheckIn)) {
                    // The travel path skips the distance check entirely; otherwise it follows the
                    // same offline-mode lookup as the fixed-location path.
                    if (db.isCheckedOutOfflineModeAttendance(attendanceCheckIn)) {
                        boolean checkedOutOffline = db.isCheckedOUTAttendanceOffline(attendanceCheckIn);
                        Attendance attendance = new Attendance();
                        // Picks the data source from checkedOutOffline in the same way as the
                        // fixed-location branch.
                        attendance = checkedOutOffline ? db.isCheckedOUTAttendanceOfflineData(attendanceCheckIn)
                                : db.getAttendanceData(attendanceCheckIn);
                        try {
                            JSONObject getStudentDetails = new JSONObject();

                            if (imagePath != null && imagePath.length() > 5) {
                                getStudentDetails.put("Is_File", "true");
                                getStudentDetails.put("File", imagePath);
                            } else {
                                getStudentDetails.put("Is_File", "false");
                            }

                            getStudentDetails.put("Latitude", latitude);
                            getStudentDetails.put("Longitude", longitude);
                            getStudentDetails.put("Type", Type + "");
                            getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                            getStudentDetails.put("attendanceDate", strDate);
                            // Type is 4 or 7 inside the travel branch, so AddressMasterID is
                            // always "0" here.
                            if (Type == 4 || Type == 7) {
                                getStudentDetails.put("AddressMasterID", "0");
                            } else {
                                getStudentDetails.put("AddressMasterID", addressMasterId + "");
                            }
                            getStudentDetails.put("ClientVendorID", clientVendorId + "");
                            getStudentDetails.put("travelAddress", addressString + "");

                            attendance.setCheckOut_Time(strDate);
                            attendance.setOffline(0);
                            if (attendance != null)
                                db.updateAttendanceCheckout(attendance);

                            getStudentDetails.put("local_id", "" + attendance.getID());
                            if (isOnline) {
                                // Uses the same queue key format and code 136 as the
                                // fixed-location checkout, so the two can only be told apart by
                                // the Type inside the payload.
                                db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);

                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            java.util.Date date1 = Calendar.getInstance().getTime();
                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                            String strDate1 = sdf.format(date1);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);

                            // Only this new travel checkout shows the message about completing
                            // once internet is back; the other paths use
                            // you_are_checked_out_offline_msg.
                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No attendance exists for the day in any table, so the travel checkout is
                        // refused.
                        makeAlertDialogForMessage("You are already checked out.Please do check in first");
                    }
                } else {
                    // Overwrites the checkout on an existing travel record, keyed by the midnight
                    // date in the same way as the fixed-location update.
                    try {
                        JSONObject getStudentDetails = new JSONObject();

                        if (imagePath != null && imagePath.length() > 5) {
                            getStudentDetails.put("Is_File", "true");
                            getStudentDetails.put("File", imagePath);
                        } else {
                            getStudentDetails.put("Is_File", "false");
                        }

                        getStudentDetails.put("Latitude", latitude);
                        getStudentDetails.put("Longitude", longitude);
                        getStudentDetails.put("Type", Type + "");
                        getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                        getStudentDetails.put("attendanceDate", strDate);
                        if (Type == 4 || Type == 7) {
                            getStudentDetails.put("AddressMasterID", "0");
                        } else {
                            getStudentDetails.put("AddressMasterID", addressMasterId + "");
                        }
                        getStudentDetails.put("ClientVendorID", clientVendorId + "");
                        getStudentDetails.put("travelAddress", addressString + "");

                        // The record's ID feeds both local_id and the "ACO" queue key, so it is
                        // read before the payload is completed.
                        Attendance attendance = db.getAttendanceData(attendanceCheckIn);
                        attendance.setOffline(0);
                        attendance.setCheckOut_Time(strDate);
                        attendance.setDate(attendanceCheckIn);
                        if (attendance != null)
                            db.updateAttendanceCheckout(attendance);

                        getStudentDetails.put("local_id", "" + attendance.getID());
                        if (isOnline) {
                            db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        } else {
                            db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                            UIUtils.setAlarmForFailEntry(getActivity());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        }

                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        imgError.setImageResource(R.drawable.ic_baseline_error);

                        java.util.Date date1 = Calendar.getInstance().getTime();
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                        String strDate1 = sdf.format(date1);

                        tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        session.setAttendanceCheckInOut(0);

                        toast(getString(R.string.you_are_checked_out_offline_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This runs after every outcome that did not return early, including refusals and caught
        // exceptions, so queued entries are pushed whenever a connection is reported.
        if (cd.isConnectingToInternet()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }
    }

    /*
     * Marks a field worker's attendance check-in or check-out by sending the fragment's stored
     * coordinates, address note, type, ids, connection kind and an optional selfie to the server as
     * one multipart request. On a success status the button, its label and the status line switch to
     * the opposite action, the session flag is updated and a local Attendance row is created or
     * updated from the returned data. An "Error" status opens a dialog, "Invalid Token" logs the user
     * out, and a missing body or a network failure falls back to the offline check-in or check-out
     * helpers. The helpers below convert server GMT times to device time, trim dates to midnight,
     * report the connection kind, open the map screen and compute great-circle distance.
     */

    /**
     * Shows the progress bar, then sends the check-in request on a background call; every response
     * path, including failure and the catch below, ends in dismiss().
     */
    private void checkInAsync() {
        showProgressbar("");
        try {
            RequestBody requestFile = null;
            MultipartBody.Part body = null;
            Log.i("filePath", "" + imagePath);
            RequestBody isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "false");
            // The selfie flag part starts as "false" and becomes "true" only in this branch, so
            // the server sees true only when a file part is actually included.
            if (imagePath != null && imagePath.length() > 5 && isSelfie) {
                File file1 = new File(imagePath);
                requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
                body = MultipartBody.Part.createFormData("File", file1.getName(), requestFile);
                isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "true");
            }
            RequestBody latt = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody longt = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody addressNote = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "" + Type);
            RequestBody isOffline = RequestBody.create(MediaType.parse("text/plain"), "0");
            // With Type 4 or 7 the address id is forced to "0", whatever addressMasterId holds.
            RequestBody addressID = Type == 4 || Type == 7 ? RequestBody.create(MediaType.parse("text/plain"), "0") : RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            RequestBody clientId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody connection = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());
            // These session getters run before the call is enqueued; if one of them throws, the
            // catch below dismisses the progress bar and no offline fallback happens.
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            // Arguments are positional, so their order and the two null entries must match the
            // checkIn declaration of the service interface; body is null when no selfie is
            // attached.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).checkIn(latt, longt, addressNote, type, addressID, clientId, connection, isSelfiee, null, null, userID, companyID, tokenID, body), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> arg0, Response<AttendanceCheckInOutResponse> response) {

                    // Retrofit gives a null body for non-success HTTP codes or an empty reply,
                    // which sends control to the offline branch below.
                    AttendanceCheckInOutResponse response1 = response.body();

                    if (response1 != null) {
                        // Status checks ignore case, and a status other than the three handled
                        // here changes nothing except stopping the services and dismissing.
                        if (response1.getStatus().equalsIgnoreCase("Success")) {

                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getResources().getString(R.string.checkoutwithdash));
                            // The listener is set again so the same button now triggers the
                            // opposite action through onClick.
                            btn_checkin.setOnClickListener(SalesPlanFragment.this);
                            imgError.setImageResource(R.drawable.ic_done);

                            // The shown time is the device clock when the reply arrives, not the
                            // server time; 14:05 is shown as "02:05 PM".
                            Date a= Calendar.getInstance().getTime();
                            String t = new SimpleDateFormat("hh:mm a", Locale.US).format(a);

                            // Html.fromHtml turns the break, underline and colour markup into
                            // styled text, so the "Change location" hint appears on its own line.
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + t + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            session.setAttendanceCheckInOut(1); // 1 for Check in

                            AttendanceCheckInOutData data = response1.getData();
                            if (data != null) {
                                // A new row is built for each successful check-in, marked online
                                // and keyed by the server id so check-out can find it later.
                                Attendance attendanceData = new Attendance();
                                attendanceData.setOffline(1);       //0 offline, 1 online
                                attendanceData.setServer_id(data.getId());
                                // The date is cut to its day part plus " 00:00:00" by
                                // getPerfectDate before it is stored.
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(getPerfectDate(data.getAttendanceDate()));
                                // Check-in types 0, 1 and 8 always use the plain check-in time;
                                // other types use the updated time-in only when approval is
                                // required, and otherwise the plain time again.
                                if (data.getCheckInAttendanceType() == 1 ||
                                        data.getCheckInAttendanceType() == 0 ||
                                        data.getCheckInAttendanceType() == 8) {
                                    if (data.getCheckInTime() != null) {
                                        // The row stores the time converted from GMT to device
                                        // time, while the session keeps the raw server string.
                                        attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckInTime()));
                                        session.setAttendanceDateTime(data.getCheckInTime());
                                    }
                                } else if (data.getApprovalRequired()) {
                                    if (data.getUpdatedTimeIn() != null) {
                                        attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getUpdatedTimeIn()));
                                        session.setAttendanceDateTime(data.getUpdatedTimeIn());
                                    }
                                } else if (data.getCheckInTime() != null) {
                                    attendanceData.setCheckIn_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckInTime()));
                                    session.setAttendanceDateTime(data.getCheckInTime());
                                }
                                // An empty check-out time marks the row as still open until
                                // checkOutAsync updates it.
                                attendanceData.setCheckOut_Time("");
                                // Unlike setDate above, this call runs without a null check, so it
                                // relies on the server always returning an attendance date.
                                session.setAttendanceDate(getPerfectDate(data.getAttendanceDate()));

                                db.saveAttendanceCheckin(attendanceData);
                            }

                            toast(response1.getMessage());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are checked-in Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                        } else if (response1.getStatus().equalsIgnoreCase("Error")) {
                            // Only this exact message, compared without case, gets the
                            // three-button location dialog; any other error text gets a plain
                            // message dialog.
                            if (response1.getMessage().equalsIgnoreCase("You are not at work location")) {
                                showNotAtWorkLocationDialog(response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            } else {
                                makeAlertDialogForMessage("" + response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + response1.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            }
                        } else if (response1.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Dismisses before logout, and the code after this block still stops
                            // the services and dismisses once more.
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        doOfflineCheckIn(latitude, longitude, false);
                    }
                    // Both tracker services are stopped after every handled response, including
                    // the offline fallback, but not in onFailure.
                    getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
                    getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
                    dismiss();
                }

                @Override
                public void onFailure(Call<AttendanceCheckInOutResponse> call, Throwable t) {
                    // A transport failure is treated as offline: the current coordinates go to the
                    // offline check-in helper.
                    doOfflineCheckIn(latitude, longitude, false);
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Mirrors checkInAsync field for field but calls checkOut, and on success it updates an
     * existing local row instead of creating one.
     */
    private void checkOutAsync() {
        showProgressbar("");
        try {
            RequestBody requestFile = null;
            MultipartBody.Part body = null;
            Log.i("filePath", "" + imagePath);
            RequestBody isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "false");
            if (imagePath != null && imagePath.length() > 5 && isSelfie) {
                File file1 = new File(imagePath);
                requestFile = RequestBody.create(MediaType.parse("image/*"), file1);
                body = MultipartBody.Part.createFormData("File", file1.getName(), requestFile);
                isSelfiee = RequestBody.create(MediaType.parse("text/plain"), "true");
            }
            RequestBody latt = RequestBody.create(MediaType.parse("text/plain"), "" + latitude);
            RequestBody longt = RequestBody.create(MediaType.parse("text/plain"), "" + longitude);
            RequestBody addressNote = RequestBody.create(MediaType.parse("text/plain"), "" + addressString);
            RequestBody type = RequestBody.create(MediaType.parse("text/plain"), "" + Type);
            RequestBody isOffline = RequestBody.create(MediaType.parse("text/plain"), "0");
            RequestBody addressID = Type == 4 || Type == 7 ? RequestBody.create(MediaType.parse("text/plain"), "0") : RequestBody.create(MediaType.parse("text/plain"), "" + addressMasterId);
            RequestBody clientId = RequestBody.create(MediaType.parse("text/plain"), "" + clientVendorId);
            RequestBody connection = RequestBody.create(MediaType.parse("text/plain"), "" + getConnectionType());
            RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"), session.getCompanyID().toString());
            RequestBody userID = RequestBody.create(MediaType.parse("text/plain"), session.getUserID().toString());
            RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()).checkOut(latt, longt, addressNote, type, addressID, clientId, connection, isSelfiee, null, null, userID, companyID, tokenID, body), new Callback<AttendanceCheckInOutResponse>() {
                @Override
                public void onResponse(Call<AttendanceCheckInOutResponse> arg0, Response<AttendanceCheckInOutResponse> response) {
                    AttendanceCheckInOutResponse response1 = response.body();

                    if (response1 != null) {
                        if (response1.getStatus().equalsIgnoreCase("Success")) {

                            // Restores the check-in look of the button and label so the next tap
                            // starts a new check-in.
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(SalesPlanFragment.this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            Date a= Calendar.getInstance().getTime();
                            String t = new SimpleDateFormat("hh:mm a", Locale.US).format(a);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + t + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));

                            // Session flag 0 matches the button now offering check-in.
                            session.setAttendanceCheckInOut(0); // 0 for Check out

                            AttendanceCheckInOutData data = response1.getData();
                            if (data != null) {
                                // Looks up the row saved at check-in by the server id the reply
                                // returns, so the check-in and check-out ids must refer to the
                                // same record.
                                Attendance attendanceData = db.getAttendanceData(data.getId());
                                attendanceData.setOffline(1);       //0 offline, 1 online
                                attendanceData.setServer_id(data.getId());
                                if (data.getAttendanceDate() != null)
                                    attendanceData.setDate(data.getAttendanceDate());
                                // Types 0, 1 and 8 take the plain check-out time; any other type
                                // takes the updated time-out, with no approval check as in
                                // check-in.
                                if (data.getCheckOutAttendanceType() == 0 ||
                                        data.getCheckOutAttendanceType() == 1 ||
                                        data.getCheckOutAttendanceType() == 8) {
                                    if (data.getCheckOutTime() != null)
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getCheckOutTime()));
                                } else {
                                    if (data.getUpdatedTimeOut() != null) {
                                        attendanceData.setCheckOut_Time(gmtToLocalTimeForAttendanceOfflineTime(data.getUpdatedTimeOut()));
                                    }
                                }
                                // Only the check-out time, date, server id and online flag change,
                                // so the row's check-in time is kept.
                                if (attendanceData != null)
                                    db.updateAttendanceCheckoutOnline(attendanceData);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckOutAsync", "You are checked-out Successfully", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                                // Saved on the field because sendSMSToManager takes no argument,
                                // so this must come before that call.
                                invoicePDFUrl = data.getDailySummaryPDFLink();
                                sendSMSToManager();
                            }

                            toast(response1.getMessage());
                        } else if (response1.getStatus().equalsIgnoreCase("Error")) {
                            if (response1.getMessage().equalsIgnoreCase("You are not at work location")) {
                                showNotAtWorkLocationDialog(response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "You are not at work location", UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            } else {
                                makeAlertDialogForMessage("" + response1.getMessage());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "CheckInAsync", "" + response1.getMessage(), UIUtils.getCurrentTime(), latitude + ", " + longitude, getActivity().getApplicationContext());
                            }
                        } else if (response1.getStatus().equalsIgnoreCase("Invalid Token")) {
                            dismiss();
                            session.logoutUser();
                        }
                    } else {
                        // A null body on check-out leads to the offline check-out helper, with the
                        // same coordinates the request carried.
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
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Built fresh on each error; every button closes the dialog before it acts, so the dialog is
     * gone when the next screen opens.
     */
    private void showNotAtWorkLocationDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(null);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialogBuilder.setNeutralButton("Change Location", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Opens the attendance screen so the user can choose another location.
                startActivity(AttendanceActivity.class);

            }
        });

        alertDialogBuilder.setNegativeButton("View On Map", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Shows the map with coordinates chosen by Type, as viewLocationOnMap explains.
                viewLocationOnMap();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Inputs longer than 11 characters keep the text before the first space and add " 00:00:00",
     * so a date with a time becomes that date at midnight; inputs of 11 characters or fewer come
     * back unchanged.
     */
    private String getPerfectDate(String dateTime) {
        if (dateTime.length() > 11) {
            String date = dateTime.substring(0, dateTime.indexOf(" "));
            return date + " 00:00:00";
        } else
            return dateTime;
    }

    /**
     * "approval" is always false here, and Type is passed through so the map screen gets the same
     * value used to pick the coordinates.
     */
    private void viewLocationOnMap() {
        Intent intent = new Intent(getActivity(), ViewOnMapActivity.class);
        intent.putExtra("approval", false);
        intent.putExtra("Type", Type);
        // The current fix is used for Type 4 or 7; other types show the selected location, which
        // stays "0.0" unless it was set.
        if (Type == 4 || Type == 7) {
            intent.putExtra("latitude", "" + latitude);
            intent.putExtra("longitude", "" + longitude);
        } else {
            intent.putExtra("latitude", selectedLatitude);
            intent.putExtra("longitude", selectedLongitude);
        }

        startActivity(intent);
    }

    /**
     * Reads the text as GMT and writes it in the device's default zone with the same pattern;
     * "yyyy/MM/dd 12:00:00" in GMT becomes 17:30:00 on a device at UTC+05:30, and text that fails
     * to parse returns "".
     */
    String gmtToLocalTimeForAttendanceOfflineTime(String dateServer) {
        SimpleDateFormat simpleDateFormatServerTimezone = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat simpleDateFormatLocallyTimezone = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Only the parser gets a zone; the formatter keeps the default zone, and that difference
        // is what performs the conversion.
        simpleDateFormatServerTimezone.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = simpleDateFormatServerTimezone.parse(dateServer);
            return simpleDateFormatLocallyTimezone.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Mobile is checked before Wi-Fi, so a device with both connected or connecting reports "2";
     * Wi-Fi alone gives "1" and neither gives "0".
     */
    private String getConnectionType() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        boolean is3g = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
        boolean isWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

        System.out.println(is3g + " net " + isWifi);
        if (is3g) {
            return "2";
        } else if (isWifi) {

            return "1";
        }

        return "0";
    }

    /**
     * Haversine distance in kilometres between two points given as decimal-degree strings; a
     * string that is not a number makes Double.parseDouble throw.
     */
    public double CalculationByDistance(String userLat, String salesLat, String userLng, String salesLng) {
        // Using 6371 km as the Earth's mean radius makes the result kilometres, not metres.
        int Radius = 6371;// radius of earth in Km
        double lat1 = Double.parseDouble(userLat);
        double lat2 = Double.parseDouble(salesLat);
        double lon1 = Double.parseDouble(userLng);
        double lon2 = Double.parseDouble(salesLng);
        // From (0, 0) to (0, 1), dLat is 0 and dLon is about 0.017453 radians, giving a about
        // 7.615e-5.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Continuing the example, sqrt(a) is about 0.0087265, asin returns almost the same value,
        // and c is about 0.017453, so the result is about 111.19 km.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // The two rounded values are only written to the log; the method returns the unrounded
        // distance.
        int kmInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult / 1.0));
        int meterInInt = Integer.valueOf(UIUtils.customDecimalConverter("####", valueResult % 1000));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInInt
                + " Meter   " + meterInInt);
        return valueResult;
    }

    /*
     * Shows the user's attendance check-in state on a button, a status text and an icon, and opens the
     * right detail screen when a daily sales plan entry is tapped. setAttendanceCheckInButton reads
     * the check-in flag and dates from the inherited session, may reset the flag, rewrites the stored
     * attendance date, then paints the three bound views. detailClick switches on an entry's detail
     * type and either opens a record found in the inherited local db or asks the server for it.
     * getAndOpenUnplannedVisit sends a Retrofit request behind a progress bar and, in its callback,
     * opens a screen chosen by its pos argument.
     */

    /**
     * Paints the check-in controls from session state. It first clears a stale flag, then picks
     * the attendance date, which depends on whether midnight checkout is allowed, and finally
     * picks the button and text from the flag (1 = checked in, 0 = not). Everything runs inside
     * one try, so an exception stops painting partway and leaves the earlier view changes in
     * place.
     */
    private void setAttendanceCheckInButton() {
        try {
            // A stored attendance date needs more than one character to be checked. When the
            // helper returns false for it, the flag is forced to 0, so the branches below take the
            // not-checked-in path.
            if (session.getAttendanceDate() != null
                    && session.getAttendanceDate().length() > 1 &&
                    !UIUtils.compareCurrentDateSalesReport(session.getAttendanceDate())) {
                session.setAttendanceCheckInOut(0);
            }

            // Uses the default locale. The string this produces is written back as the session
            // attendance date, which the check above reads on the next call.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            // Only hour and minute feed the time string below, and they are concatenated without
            // zero padding. For example, 1:05 becomes "1:5:00".
            c.set(Calendar.SECOND, 0);

            if (session.midnightCheckoutAllow()) {
                // Both branches of this test roll the date back the same way. They differ only in
                // the text shown when checked in without a stored check-in time: the
                // checkin_attendance string here versus a fixed "Attendance checked-in." message.
                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {

                    // Within the window from 00:00:01 to midnightMaxAllowedTime, the attendance
                    // date stays on the previous day. For example, at 1:30 with a maximum of
                    // "02:00:00", the string is "1:30:00" and yesterday's yyyy/MM/dd is stored.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(),
                            c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00")) {
                        c.add(Calendar.DATE, -1);
                    }
                    session.setAttendanceDate(df.format(c.getTime()));

                    // Only flag values 1 and 0 repaint the views; any other value leaves them as
                    // they were.
                    int check_in_id = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                            "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                            getActivity().getApplicationContext());

                    // Checked in: blue background, checkout label and the done icon.
                    if (check_in_id == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);

                        // A stored check-in time longer than one character is shown as a local
                        // time converted from UTC; otherwise a plain message without a time is
                        // shown.
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                    UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in. <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }
                    } else if (check_in_id == 0) {
                        // Not checked in: the check-in button style and label. The icon and text
                        // then depend on whether the last stored time falls on today.
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();

                            // Compares calendar dates only. DateFormat.parse reads the leading
                            // yyyy/MM/dd and ignores the rest, so a value like "yyyy/MM/dd
                            // HH:mm:ss" reduces to its date plus " 00:00:00". It is compared with
                            // the real current date, not with the possibly rolled-back date in c.
                            // A stored value that does not start with a parsable date throws into
                            // the catch below.
                            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                            // A stored time from today while the flag is 0 shows the
                            // checkout_attendance_today text with the done icon. An older time
                            // shows the check-in prompt with the error icon.
                            if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }
                } else {
                    // Same one-day rollback inside the midnight window as in the branch above.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(),
                            c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":00")) {
                        c.add(Calendar.DATE, -1);
                    }
                    session.setAttendanceDate(df.format(c.getTime()));

                    int check_in_id = session.getAttendanceCheckInOut();
                    UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                            "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                            getActivity().getApplicationContext());

                    if (check_in_id == 1) {
                        btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                        btn_checkin.setText(getString(R.string.checkoutwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_done);
                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                    UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        }
                    } else if (check_in_id == 0) {
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                            String date_checkin = session.getAttendanceDateTime();

                            DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                            String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                            if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_done);
                            } else {
                                tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                            }
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    }
                }
            } else {
                //set current date
                Date now = new Date();
                session.setAttendanceDate(df.format(now));

                int check_in_id = session.getAttendanceCheckInOut();
                UIUtils.appendLogCsv("AttendanceOwnFragment", "onResume",
                        "User is checked in: " + check_in_id, UIUtils.getCurrentTime(),
                        getActivity().getApplicationContext());

                if (check_in_id == 1) {
                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(getString(R.string.checkoutwithdash));
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String date_checkin = session.getAttendanceDateTime();
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in at " +
                                UIUtils.getFormattedTimeFromUTC(date_checkin, getActivity()) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    } else {
                        // This message has no period before the line break, unlike the
                        // midnight-checkout branches.
                        tv_checkin.setText(Html.fromHtml("Attendance checked-in <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                    }
                } else if (check_in_id == 0) {
                    btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                    btn_checkin.setText(getString(R.string.checkinwithdash));
                    btn_checkin.setOnClickListener(this);

                    if (session.getAttendanceDateTime() != null && session.getAttendanceDateTime().length() > 1) {
                        String date_checkin = session.getAttendanceDateTime();

                        DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String short_date_chkin = formatter.format(Calendar.getInstance().getTime()) + " 00:00:00";
                        String short_date_checkin = formatter.format(formatter.parse(date_checkin)) + " 00:00:00";
                        if (short_date_chkin.equalsIgnoreCase(short_date_checkin)) {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkout_attendance_today) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_done);
                        } else {
                            tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                        }
                    } else {
                        tv_checkin.setText(Html.fromHtml(getResources().getString(R.string.checkin_attendance) + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a ParseException from the date comparisons, is only printed,
            // and the views keep whatever was already set.
            e.printStackTrace();
        }
    }

    /**
     * Routes a tapped plan entry by detail type: 2 planned visit, 3 lead, 4 activity, 5 unplanned
     * visit, 8 cold call. Types 1, 6, 7 and anything else do nothing. Records are opened locally
     * when present and fetched otherwise, always passing pos 1, which means "open the detail
     * thread".
     */
    private void detailClick(DailySalesPlanData data) {
        switch (data.getDetailType()) {
            case 1:
                break;
            case 2:
                // An offline visit opens from local storage only when isTimeOutEntry is true for
                // its ID; otherwise the user gets the sync message.
                if (data.isOffline()) {
                    //Opening offline visit
                    if (db.isTimeOutEntry(data.getModulePrimaryID())) {
                        PlannedVisitData plannedVisitData = db.getPlannedVisitsFromLocal(data.getModulePrimaryID());
                        Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                        cp.putExtra("Edit", "yes");
                        cp.putExtra("History", false);
                        cp.putExtra("Offline", true);
                        cp.putExtra("visit_detail", plannedVisitData);
                        cp.putExtra("ID", data.getModulePrimaryID());
                        startActivity(cp);
                    } else {
                        toast(getActivity().getResources().getString(R.string.sync_msg));
                    }
                } else {
                    //Opening online added visit
                    PlannedVisitData plannedVisitData = db.getPlannedVisits(data.getModulePrimaryID());
                    if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                        Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                        cp.putExtra("Edit", "yes");
                        cp.putExtra("visit_detail", plannedVisitData);
                        cp.putExtra("ID", data.getModulePrimaryID());
                        // Status 2 opens the visit as history and status 1 as editable; any other
                        // status sends no History extra at all.
                        if (data.getStatusID() == 2) {
                            cp.putExtra("History", true);
                        } else if (data.getStatusID() == 1) {
                            cp.putExtra("History", false);
                        }
                        startActivity(cp);
                    } else {
                        //Download and open visit
                        downloadAndOpenPlannedVisit(data.getModulePrimaryID(), 1, data);
                    }
                }
                break;
            case 3:
                // Offline leads cannot be opened. An online lead with a positive ID opens locally
                // only if the db holds at least one record for it. A missing record, or an ID of 0
                // or less, goes to getLeadAPI.
                if (data.isOffline()) {
                    toast(getActivity().getResources().getString(R.string.sync_msg));
                } else {
                    if (data.getModulePrimaryID() > 0) {
                        if (db.getNoOfLeadRecord(data.getModulePrimaryID()) > 0) {
                            Intent cp = new Intent(getActivity(), LeadThreadActivity.class);
                            cp.putExtra("lead_edit", "yes");
                            cp.putExtra("ID", data.getModulePrimaryID());
                            startActivity(cp);
                        } else {
                            getLeadAPI(data.getModulePrimaryID(), data, 1);
                        }
                    } else {
                        getLeadAPI(data.getModulePrimaryID(), data, 1);
                    }
                }
                break;
            case 4:
                // Offline activities are looked up by their module ID as a local key; online ones
                // by server ID. In both cases the Intent's ID extra is the local ID taken from the
                // record.
                if (data.isOffline()) {
                    ActivityData activityData = db.getActivityData(data.getModulePrimaryID());
                    Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                    intent.putExtra("activity_detail", activityData);
                    intent.putExtra("ID", activityData.getLocalID());
                    startActivity(intent);
                } else {
                    if (db.isActivityExist(data.getModulePrimaryID())) {
                        ActivityData activityData = db.getActivityDataFromServerId(data.getModulePrimaryID());
                        Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                        intent.putExtra("activity_detail", activityData);
                        intent.putExtra("ID", activityData.getLocalID());
                        startActivity(intent);
                    } else {
                        downloadAndOpenActivity(data.getModulePrimaryID(), data, 1);
                    }
                }
                break;
            case 5:
                // Unplanned visits are always fetched from the server. Without a positive server
                // ID, the entry is treated as not yet synced.
                if (data.getModulePrimaryID() > 0) {
                    getAndOpenUnplannedVisit(data.getModulePrimaryID(), 1, data);
                }else{
                    toast(getActivity().getResources().getString(R.string.sync_msg));
                }
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                // Cold calls are read straight from the local db, with no offline or ID check.
                ColdCall coldCallData = db.getColdCall(data.getModulePrimaryID());
                Intent intent=new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
                intent.putExtra("FollowupDetail",coldCallData);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches one unplanned visit by server ID. pos picks the action: 1 opens VisitThreadActivity,
     * 3 calls buttonClickVisit using data's status and check-in state, and any other value opens
     * VisitStatusFragActivity. Nothing is sent without a connection.
     */
    private void getAndOpenUnplannedVisit(final int id, final int pos, final DailySalesPlanData data) {
        try {
            if (cd.isConnectingToInternet()) {
                // The JSON body carries the visit ID, creator and company. The user ID and token
                // are passed to the endpoint as separate arguments.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ID", id);
                jsonObject.put("CreatedBy", session.getUserID());
                jsonObject.put("CompanyID", session.getCompanyID());
                // The progress bar is shown before enqueueing. Every later path, success, failure
                // or exception, calls dismiss.
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                                .getUnPlannedVisits(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<PlannedVisitListDIO>() {
                            @Override
                            public void onResponse(Call<PlannedVisitListDIO> call,
                                                   Response<PlannedVisitListDIO> response) {
                                // A null body, which Retrofit gives for unsuccessful HTTP
                                // responses, skips all handling and only dismisses the progress
                                // bar.
                                PlannedVisitListDIO dio = response.body();
                                if (dio != null) {
                                    // Status matching ignores case. "Invalid Token" logs the user
                                    // out, and a status matching none of the three checks is
                                    // ignored.
                                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                                        ArrayList<PlannedVisitData> list = dio.getData();
                                        // Only the first element of the returned list is used. An
                                        // empty or null list shows the server's message instead.
                                        if (list != null && list.size() > 0) {
                                            if (list.get(0) != null) {
                                                if (pos == 1) {
                                                    Intent cp = new Intent(getActivity(), VisitThreadActivity.class);
                                                    cp.putExtra("Edit", "yes");
                                                    cp.putExtra("visit_detail", list.get(0));
                                                    cp.putExtra("ID", id);
                                                    // Status 2 opens as history and status 1 as
                                                    // editable, mirroring detailClick.
                                                    if (list.get(0).getVisitStatusID() == 2) {
                                                        cp.putExtra("History", true);
                                                    } else if (list.get(0).getVisitStatusID() == 1) {
                                                        cp.putExtra("History", false);
                                                    }
                                                    startActivity(cp);
                                                } else if (pos == 3) {
                                                    PlannedVisitData plannedVisits = list.get(0);
                                                    // The first argument is the inverse of
                                                    // data.isCheckedIn(), the second is always false,
                                                    // and the third is true only for plan status 2.
                                                    // Statuses other than 1 and 2 call nothing.
                                                    if (data.getStatusID() == 2) {
                                                        if (data.isCheckedIn()) {
                                                            buttonClickVisit(false, false, true,plannedVisits);
                                                        } else {
                                                            buttonClickVisit(true, false, true,plannedVisits);
                                                        }
                                                    } else if (data.getStatusID() == 1) {
                                                        if (data.isCheckedIn()) {
                                                            buttonClickVisit(false, false, false,plannedVisits);
                                                        } else {
                                                            buttonClickVisit(true, false, false,plannedVisits);
                                                        }
                                                    }
                                                } else {
                                                    // The activity instance is built only to supply its
                                                    // class. The Intent is made from that class alone
                                                    // and carries no extras.
                                                    if (list.get(0).getVisitStatusID() == 2) {
                                                        VisitStatusFragActivity visitStatusFragActivity = new VisitStatusFragActivity(id, list.get(0), true);
                                                        Intent intent = new Intent(getActivity(), visitStatusFragActivity.getClass());
                                                        startActivity(intent);
                                                    } else if (list.get(0).getVisitStatusID() == 1) {
                                                        VisitStatusFragActivity visitStatusFragActivity = new VisitStatusFragActivity(id, list.get(0), false);
                                                        Intent intent = new Intent(getActivity(), visitStatusFragActivity.getClass());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        } else {
                                            toast(dio.getMessage());
                                        }


                                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                        toast(dio.getMessage());
                                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                }
                                // Runs after every branch of a response, including error and
                                // logout statuses.
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                                dismiss();
                                // Any transport failure gets the same timeout message, whatever
                                // the cause.
                                longToast(getString(R.string.connection_timeout));
                            }
                        });
            } else {
                // No request is made and no progress bar is shown when offline.
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Exceptions from building the JSON or enqueueing the call are printed, and the
            // progress bar shown earlier is dismissed.
            e.printStackTrace();
            dismiss();
        }
    }

  /*
   * Fetches one planned visit or one lead from the sales server, stores it in the local database,
   * and then opens the screen or runs the action that the caller's position code selects. Both
   * requests send a JSON body with the record ID, the user ID and the company ID, pass the user and
   * token IDs with the call, and handle the reply in a Retrofit callback. A "Success" status drives
   * storage and navigation, "Error" reports or falls back, and "Invalid Token" logs the user out. A
   * progress indicator is raised before each request and closed on every path through the callbacks.
   * Before navigating, the lead path also schedules local alarm reminders from the lead's
   * next-action and reminder times, offset by the user's advance settings.
   */

  /**
   * Position 1 opens VisitThreadActivity in edit mode, position 3 calls buttonClickVisit with
   * flags taken from plannedOtherData, and any other value opens VisitStatusFragActivity.
   * plannedOtherData is read only when pos is 3.
   */
  private void downloadAndOpenPlannedVisit(final int ID, final int pos,
                                           final DailySalesPlanData plannedOtherData) {
    try {
      // When offline, no request is sent and no progress indicator is shown, so the user sees only
      // the toast.
      if (cd.isConnectingToInternet()) {
        JSONObject jObj = new JSONObject();
        jObj.put("ID", ID);
        jObj.put("CreatedBy", session.getUserID());
        jObj.put("CompanyID", session.getCompanyID());
        // The indicator is raised before enqueueing, and every branch of onResponse and onFailure
        // ends in dismiss().
        showProgressbar(getString(R.string.loading_visit_details));
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
            .getPlannedVisits(jObj.toString(), session.getUserID(), session.getTokenID()),
          new Callback<PlannedVisitListDIO>() {
            @Override
            public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
              PlannedVisitListDIO listDIO = response.body();
              if (listDIO != null) {
                // The status is compared without regard to case. A status other than the three
                // checked, or a null body, falls through straight to dismiss().
                if (listDIO.getStatus().equalsIgnoreCase("Success")) {
                  ArrayList<PlannedVisitData> visitDatas = listDIO.getData();
                  // On Success, a null or empty list is reported with the server's message. A null
                  // first element leads to nothing but the dismiss.
                  if (visitDatas != null && visitDatas.size() > 0) {
                    if (visitDatas.get(0) != null) {
                      // Every returned visit is written to the database with false as the second
                      // argument before any screen opens. Only the first element then drives
                      // navigation.
                      db.insertVisits(visitDatas, false);
                      if (pos == 1) {
                        Intent intent = new Intent(getActivity(),
                          VisitThreadActivity.class);
                        intent.putExtra("Edit", "yes");
                        intent.putExtra("visit_detail", visitDatas.get(0));
                        intent.putExtra("ID", ID);
                        // History is true for visit status 2 and false for status 1. Any other
                        // status leaves the extra unset.
                        if (visitDatas.get(0).getVisitStatusID() == 2) {
                          intent.putExtra("History", true);
                        } else if (visitDatas.get(0).getVisitStatusID() == 1) {
                          intent.putExtra("History", false);
                        }
                        startActivity(intent);
                      } else if (pos == 3) {
                        PlannedVisitData data = visitDatas.get(0);
                        // The third argument is true only for plan status 2, and the first is the
                        // inverse of the checked-in flag. For example, status 2 and not checked in
                        // calls buttonClickVisit(true, false, true, data). Statuses other than 1
                        // or 2 call nothing.
                        if (plannedOtherData.getStatusID() == 2) {
                          if (plannedOtherData.isCheckedIn()) {
                            buttonClickVisit(false, false, true, data);
                          } else {
                            buttonClickVisit(true, false, true, data);
                          }
                        } else if (plannedOtherData.getStatusID() == 1) {
                          if (plannedOtherData.isCheckedIn()) {
                            buttonClickVisit(false, false, false, data);
                          } else {
                            buttonClickVisit(true, false, false, data);
                          }
                        }
                      } else {
                        // Only the class of the constructed VisitStatusFragActivity is used to
                        // build the Intent, and no extras are put on it here.
                        if (visitDatas.get(0).getVisitStatusID() == 2) {
                          VisitStatusFragActivity fragment = new VisitStatusFragActivity(ID, visitDatas.get(0), true);
                          Intent intent = new Intent(getActivity(), fragment.getClass());
                          startActivity(intent);
                        } else if (visitDatas.get(0).getVisitStatusID() == 1) {
                          VisitStatusFragActivity fragment = new VisitStatusFragActivity(ID, visitDatas.get(0), false);
                          Intent intent = new Intent(getActivity(), fragment.getClass());
                          startActivity(intent);
                        }
                      }
                    }
                  } else {
                    toast(listDIO.getMessage());
                  }
                } else if (listDIO.getStatus().equalsIgnoreCase("Error")) {
                  toast(listDIO.getMessage());
                } else if (listDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                  session.logoutUser();
                }
              }
              // Runs after every response, including a null body and unrecognised statuses, so the
              // indicator never stays open.
              dismiss();
            }

            @Override
            public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
              // Reached when the call fails without an HTTP response, such as a timeout or a
              // network error.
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
   * Position 1 opens the lead thread, or the follow-up detail when the lead is not stored locally.
   * Position 2 opens the lead status screen, and position 3 toggles check-in through
   * buttonClickLead. fd is the plan entry: it is the fallback payload and supplies the checked-in
   * flag and the module primary ID.
   */
  private void getLeadAPI(final int leadId, final DailySalesPlanData fd, final int position) {
    // A local, non-cancelable ProgressDialog, unlike the visit path's showProgressbar. The user
    // cannot close it, so each callback path closes it explicitly.
    final ProgressDialog pDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
    pDialog.setTitle("SuperSales");
    pDialog.setMessage(Html.fromHtml("<b>Connecting-To-Server</b>"));
    pDialog.setIndeterminate(false);
    pDialog.setCancelable(false);
    // Shown before the try block, so it is already up if building the JSON throws, and the catch
    // block closes it.
    pDialog.show();
    try {
      JSONObject jObj = new JSONObject();
      jObj.put("CreatedBy", session.getUserID());
      jObj.put("CompanyID", session.getCompanyID());
      jObj.put("ID", leadId);
      RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity())
          .getALead(jObj.toString(), session.getUserID(), session.getTokenID()),
        new Callback<LeadDetail>() {
          @Override
          public void onResponse(Call<LeadDetail> call, Response<LeadDetail> response) {
            LeadDetail leadDetail = response.body();
            if (leadDetail != null) {
              if (leadDetail.getStatus().equalsIgnoreCase("Success")) {
                LeadListResult leadListResult = leadDetail.getData();
                if (leadListResult != null) {
                  Log.e("insertLeadDetail", "leadID==" + leadListResult.getID());
                  // The lead is stored first. Customer details are inserted only when the lead's
                  // customer ID is not already mapped in the database.
                  db.insertLeadDetail(leadListResult);
                  if (!db.isCustomerMapped(leadListResult.getCustomerID())) {
                    db.insertCustomersDetail(leadListResult.getCustomerDetails());
                  }
                  // The settings supply two minute offsets, LeadReminderFirst and
                  // LeadReminderSecond. A LeadReminder value of 2 adds the second reminder for
                  // each time.
                  AdvanceSetting advanceSettings = session.getAdvanceSettings();
                  // Next-action reminders are built only when the next-action time is present and
                  // non-empty.
                  if (leadDetail.getData().getNextActionTime() != null &&
                    leadDetail.getData().getNextActionTime().length() > 0) {
                    // The UTC time is converted to local time, then moved back by the first
                    // offset. For example, a local next action at 15:00 with a 30-minute offset
                    // gives a reminder at 14:30.
                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(leadDetail.getData().getNextActionTime()))
                      .minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();
                    Date cal = new Date();
                    // A reminder time already in the past is skipped. One equal to the current
                    // instant is still scheduled.
                    if (cal.before(date) || cal.equals(date)) {
                      EventReminder eventReminder = new EventReminder();
                      // The four prefixes LAF, LAS, LRF and LRS tell apart the four kinds of
                      // reminder for the same lead. For example, lead 42 gets "LAF42" here.
                      eventReminder.setEventID("LAF" + leadDetail.getData().getID());
                      eventReminder.setEventType("Lead");
                      eventReminder.setUserID(leadDetail.getData().getReAssigned());
                      if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                        // Uses the locally stored customer name when the customer is mapped, and
                        // otherwise the name sent by the server.
                        eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                      } else {
                        eventReminder.setEventMsg("Your next action for Customer " + leadDetail.getData().getCustomerName() +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                      }
                      // Stored in Date.toString's default format, not in the server's time format.
                      eventReminder.setEventDateTime(date.toString());
                      Random random = new Random();
                      // A random non-negative int below Integer.MAX_VALUE. It becomes both the
                      // stored alarm ID and the PendingIntent request code, which ties the
                      // database row to its alarm.
                      int reminderID = random.nextInt(Integer.MAX_VALUE);
                      eventReminder.setAlarmID(reminderID);
                      // The reminder row is saved before scheduling, and the catch block below
                      // covers only the alarm part, so the row stays even if scheduling throws.
                      db.insertReminder(eventReminder);
                      Calendar c = Calendar.getInstance();
                      c.setTime(date);
                      try {
                        Intent intent2 = new Intent(getActivity(), AlarmReceiver.class);
                        intent2.putExtra("Reminder", eventReminder);
                        intent2.setAction("salespro.reminder");
                        // A broadcast to AlarmReceiver with the action "salespro.reminder" and the
                        // reminder as an extra. The request code is the reminder ID, so each
                        // reminder gets its own PendingIntent.
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent2, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        // RTC_WAKEUP uses wall-clock time and wakes the device. The alarm fires
                        // 10,000 ms after the computed time, so 14:30:00 goes off at 14:30:10.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    // The second reminder is checked whether or not the first was skipped as past.
                    // With a 10-minute second offset, a 15:00 action gives 14:50.
                    if (advanceSettings.getLeadReminder() == 2) {
                      Date dt = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                        (leadDetail.getData().getNextActionTime())).minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();
                      // The current time is read again, so the comparison uses a fresh instant.
                      cal = new Date();
                      if (cal.before(dt) || cal.equals(dt)) {
                        EventReminder eventReminder = new EventReminder();
                        eventReminder.setEventID("LAS" + leadDetail.getData().getID());
                        eventReminder.setEventType("Lead");
                        eventReminder.setUserID(leadDetail.getData().getReAssigned());
                        if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                          eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                        } else {
                          eventReminder.setEventMsg("Your next action for Customer " + leadDetail.getData().getCustomerName() +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getNextActionTime(), getActivity()));
                        }
                        eventReminder.setEventDateTime(dt.toString());
                        Random random = new Random();
                        int reminderID = random.nextInt(Integer.MAX_VALUE);
                        eventReminder.setAlarmID(reminderID);
                        db.insertReminder(eventReminder);
                        Calendar c = Calendar.getInstance();
                        c.setTime(dt);
                        try {
                          Intent intent3 = new Intent(getActivity(), AlarmReceiver.class);
                          intent3.putExtra("Reminder", eventReminder);
                          intent3.setAction("salespro.reminder");
                          PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent3, PendingIntent.FLAG_IMMUTABLE);
                          AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                          alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                  // A flag value of 1 adds reminders for the lead's reminder time. This is
                  // separate from the next-action reminders above and uses the same two offsets.
                  if (leadDetail.getData().getReminder() == 1) {
                    // Same conversion as the next-action case, applied to getReminderTime and
                    // moved back by LeadReminderFirst minutes.
                    Date date = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                      (leadDetail.getData().getReminderTime())).minusMinutes(advanceSettings.getLeadReminderFirst()).toDate();

                    Date cal = new Date();
                    if (cal.before(date) || cal.equals(date)) {
                      EventReminder eventReminder = new EventReminder();
                      eventReminder.setEventID("LRF" + leadDetail.getData().getID());
                      eventReminder.setEventType("Lead");
                      eventReminder.setUserID(leadDetail.getData().getReAssigned());
                      if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                        eventReminder.setEventMsg("Your reminder for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                      } else {
                        eventReminder.setEventMsg("Your reminder for Customer " + leadDetail.getData().getCustomerName() +
                          " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                          UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                      }
                      eventReminder.setEventDateTime(date.toString());
                      Random random = new Random();
                      int reminderID = random.nextInt(Integer.MAX_VALUE);
                      eventReminder.setAlarmID(reminderID);
                      db.insertReminder(eventReminder);
                      Calendar c = Calendar.getInstance();
                      c.setTime(date);
                      try {
                        Intent intent3 = new Intent(getActivity(), AlarmReceiver.class);
                        intent3.putExtra("Reminder", eventReminder);
                        intent3.setAction("salespro.reminder");
                        PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent3, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                    // Second reminder for the reminder time, with the LRS prefix, checked whether
                    // or not the first was scheduled.
                    if (advanceSettings.getLeadReminder() == 2) {
                      Date dt = UIUtils.parseLocalDate(UIUtils.utcToLocalTime
                        (leadDetail.getData().getReminderTime())).minusMinutes(advanceSettings.getLeadReminderSecond()).toDate();
                      cal = new Date();
                      if (cal.before(dt) || cal.equals(dt)) {
                        EventReminder eventReminder = new EventReminder();
                        eventReminder.setEventID("LRS" + leadDetail.getData().getID());
                        eventReminder.setEventType("Lead");
                        eventReminder.setUserID(leadDetail.getData().getReAssigned());
                        if (db.isCustomerMapped(leadDetail.getData().getCustomerID())) {
                          eventReminder.setEventMsg("Your reminder for Customer " + db.getCustomerName(leadDetail.getData().getCustomerID()) +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                        } else {
                          eventReminder.setEventMsg("Your reminder for Customer " + leadDetail.getData().getCustomerName() +
                            " for Lead No. " + leadDetail.getData().getSeriesPrefix() + leadDetail.getData().getSeriesPostfix() + " is at " +
                            UIUtils.getFormattedTimeFromUTC(leadDetail.getData().getReminderTime(), getActivity()));
                        }
                        eventReminder.setEventDateTime(dt.toString());
                        Random random = new Random();
                        int reminderID = random.nextInt(Integer.MAX_VALUE);
                        eventReminder.setAlarmID(reminderID);
                        db.insertReminder(eventReminder);
                        Calendar c = Calendar.getInstance();
                        c.setTime(dt);
                        try {
                          Intent intent4 = new Intent(getActivity(), AlarmReceiver.class);
                          intent4.putExtra("Reminder", eventReminder);
                          intent4.setAction("salespro.reminder");
                          PendingIntent sender = PendingIntent.getBroadcast(getActivity(), reminderID, intent4, PendingIntent.FLAG_IMMUTABLE);
                          AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                          alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10000), sender);
                        } catch (Exception e) {
                          e.printStackTrace();
                        }
                      }
                    }
                  }
                }
                // On Success the dialog is closed after all storage and alarm work and before
                // navigating, even if the lead data was null.
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                // The position code picks the action only after the Success handling.
                if (position == 1) {
                  // getNoOfLeadRecord confirms the lead is now stored locally. A leadId of 0 or
                  // less, or no stored row, opens the follow-up detail with the plan entry.
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    Intent intent = new Intent(getActivity(), LeadThreadActivity.class);
                    intent.putExtra("lead_edit", "yes");
                    intent.putExtra("ID", leadId);
                    startActivity(intent);
                  } else {
                    Intent intent = new Intent(getActivity(), LeadFollowupDetailActivity.class);
                    intent.putExtra("FollowupDetail", fd);
                    startActivity(intent);
                  }
                } else if (position == 2) {
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    Intent intent = new Intent(getActivity(), LeadStatusActivity.class);
                    // The ID extra is the plan entry's module primary ID, not leadId. The fetched
                    // lead object is passed alongside it.
                    intent.putExtra("ID", fd.getModulePrimaryID());
                    intent.putExtra("lead_detail", leadListResult);
                    startActivity(intent);
                  } else {
                    toast("First synchronize lead");
                  }
                } else if (position == 3) {
                  if (leadId > 0 && db.getNoOfLeadRecord(leadId) > 0) {
                    // The check-in state is inverted. For example, a follow-up already checked in
                    // sets isCheckedIn to false and calls buttonClickLead(false, ...).
                    if (fd.isCheckedIn()) {
                      isCheckedIn = false;
                      buttonClickLead(false, leadListResult);
                    } else {
                      isCheckedIn = true;
                      buttonClickLead(true, leadListResult);
                    }
                  } else {
                    toast("First synchronize lead");
                  }
                }
              } else if (leadDetail.getStatus().equalsIgnoreCase("Invalid Token")) {
                // The dialog must close before logout, because nothing else will close it.
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                session.logoutUser();
              } else if (leadDetail.getStatus().equalsIgnoreCase("Error")) {
                if (pDialog != null && pDialog.isShowing()) {
                  pDialog.dismiss();
                }
                // On Error no message is shown. The user is sent to the follow-up detail built
                // from the plan entry instead.
                Intent intent = new Intent(getActivity(), LeadFollowupDetailActivity.class);
                intent.putExtra("FollowupDetail", fd);
                startActivity(intent);
              }
            } else if (pDialog != null && pDialog.isShowing()) {
              // no body (e.g. HTTP error): the non-cancelable dialog must not stay open
              pDialog.dismiss();
            }
          }

          @Override
          public void onFailure(Call<LeadDetail> call, Throwable t) {
            // A failed call only closes the dialog, with no message, unlike the visit path's
            // timeout toast.
            if (pDialog != null && pDialog.isShowing()) {
              pDialog.dismiss();
            }
          }
        });

    } catch (Exception e) {
      e.printStackTrace();
      // Catches failures from building the JSON or the call. The dialog was shown before the try
      // block, so it is closed here.
      if (pDialog.isShowing()) {
        pDialog.dismiss();
      }
    }
  }

     /*
      * Routes taps on daily sales plan entries to report or check-in screens by the entry's detail
      * type, and drives a photo-based attendance check-in and check-out. Entries are looked up in the
      * local database first, and a server download is the fallback when the record is missing. The
      * photo flow runs in order: startCameras stores fileUri and launches a camera screen with request
      * code 101, onActivityResult reads fileUri, shrinks the image through compressImage when
      * UIUtils.checkFileSize returns false, and then calls the online or offline check-in or check-out.
      * isCheckIn, imagePath, latitude and longitude are shared state read along that path.
      */

     /**
      * Fetches one planned activity by server ID and opens the screen chosen by position: 1 opens
      * the thread view, 2 the status report, and 3 toggles check-in or check-out. reportClick
      * passes 2 and checkInClick passes 3 when the activity is not cached locally. A
      * non-cancelable progress dialog blocks input until every response path dismisses it,
      * including exceptions and network failure.
      */
     private void downloadAndOpenActivity(final int activityID, final DailySalesPlanData dailySalesPlanData, final int position) {
        // Without connectivity no request is made; only a toast is shown.
        if (cd.isConnectingToInternet()) {
            try {
                final ProgressDialog pDialog = new ProgressDialog(getActivity(), 5);
                pDialog.setTitle(getActivity().getString(R.string.app_name));
                pDialog.setMessage(Html.fromHtml("<b>" + getActivity().getString(R.string.connecting_to_server) + "</b>"));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();

                // The JSON body filters by company, creator and the activity ID being fetched.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("CompanyID",session.getCompanyID());
                jsonObject.put("CreatedBy",  session.getUserID());
                jsonObject.put("ID",  activityID);

                // The serialized filter travels with the session's user, token and company IDs.
                Call<ActivityResult> call1 = RetrofitClient.getSalesPro(getActivity()).getPlannedActivity(jsonObject.toString(), 20, 1,session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call1,new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {
                        try {
                            ActivityResult activityResult = response.body();
                            // A null body skips all navigation and falls through to dismissing the
                            // dialog.
                            if(activityResult != null) {
                                if (activityResult.getStatus().equalsIgnoreCase("Success")) {
                                    // Only position 1 checks for an empty data list; positions 2
                                    // and 3 read element 0 directly, and any exception there is
                                    // caught below, which dismisses the dialog without a message.
                                    if (position == 1) {
                                        if (activityResult != null && activityResult.getData() != null && activityResult.getData().size() > 0) {
                                            Intent intent = new Intent(getActivity(), ActivityThreadActivity.class);
                                            ActivityData data = activityResult.getData().get(0);
                                            intent.putExtra("activity_detail", (Serializable) data);
                                            intent.putExtra("ID",0);
                                            startActivity(intent);
                                        }
                                    } else if (position == 2) {
                                        // The instance serves only to supply its class for the
                                        // Intent; its constructor arguments are not put into the
                                        // Intent as extras.
                                        ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(activityID, activityResult.getData().get(0));
                                        Intent intent = new Intent(getActivity(), activityStatusActivityNew.getClass());
                                        startActivity(intent);

                                    } else if (position == 3) {
                                        // An entry that is already checked in requests a check-out
                                        // (false); otherwise it requests a check-in (true).
                                        if (dailySalesPlanData.isCheckedIn()) {
                                            isCheckedIn = false;
                                            buttonClickActivity(false, activityResult.getData().get(0));
                                        } else {
                                            isCheckedIn = true;
                                            buttonClickActivity(true, activityResult.getData().get(0));
                                        }
                                    }
                                } else if (activityResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // The server reports an expired or invalid token, so the
                                    // session is ended rather than retried.
                                    session.logoutUser();
                                }
                            }

                            if (pDialog != null){
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            // Parsing or navigation errors end here quietly; the user sees only
                            // the dialog close.
                            if (pDialog != null){
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {
                        if (pDialog != null){
                            if (pDialog.isShowing()) {
                                pDialog.dismiss();
                            }
                        }
                        // Network failure or timeout dismisses the dialog first, then tells the
                        // user the connection timed out.
                        toast(getActivity().getString(R.string.connection_timeout));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            toast(getActivity().getString(R.string.no_internet));
        }
    }

    @OnClick(R.id.checkIn_text)
    @Optional
    public void checkInTextClick() {
         // @Optional lets ButterKnife bind this handler even when the layout has no checkIn_text
         // view.
         startActivity(AttendanceActivity.class);
    }

    /**
     * Opens the report screen for a plan entry by detail type: 2 planned visit, 5 unplanned visit,
     * 3 lead, 4 activity, 8 cold call; any other type does nothing.
     */
    private void reportClick(DailySalesPlanData plan) {
         int type = plan.getDetailType();
        PlannedVisitData plannedVisitData;

          // 2: planned visit
          if (type == 2) {

            // Offline entries are read from local storage by their ID and always opened with the
            // third argument false.
            if (plan.isOffline()) {
                plannedVisitData = db.getPlannedVisitsFromLocal(plan.getModulePrimaryID());
                VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,false);
                startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
            } else {
                plannedVisitData = db.getPlannedVisits(plan.getModulePrimaryID());
                // A missing record or one with ID 0 or less triggers a download with mode 2;
                // status 2 opens with true, status 1 with false, and any other status does
                // nothing.
                if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                    if (plan.getStatusID() == 2) {
                        VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,true);
                        startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
                    } else if (plan.getStatusID() == 1) {
                        VisitStatusFragActivity visitStatusFragActivityNew = new VisitStatusFragActivity(plan.getModulePrimaryID(), plannedVisitData,false);
                        startActivity(new Intent(getActivity(), visitStatusFragActivityNew.getClass()));
                    }
                } else {
                    downloadAndOpenPlannedVisit(plan.getModulePrimaryID(), 2, plan);
                }
            }
        // 5: unplanned visit
        } else if (type == 5) {

            // An ID of 0 or less means the visit has not reached the server yet, so the user is
            // asked to sync first.
            if (plan.getModulePrimaryID() > 0) {
                getAndOpenUnplannedVisit(plan.getModulePrimaryID(), 2, plan);
            } else {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            }


        // 3: lead
        } else if (type == 3) {
            // Offline leads cannot be reported until synced.
            if (plan.isOffline()) {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            } else {

                // The local lead is used only when the ID is positive and at least one row exists
                // for it; otherwise getLeadAPI fetches it with mode 2.
                if (plan.getModulePrimaryID() > 0 && db.getNoOfLeadRecord(plan.getModulePrimaryID()) > 0) {
                    LeadListResult leadListResult = db.getLeadDetail(plan.getModulePrimaryID());
                    Intent intent = new Intent(getActivity(), LeadStatusActivity.class);
                    intent.putExtra("ID", plan.getModulePrimaryID());
                    intent.putExtra("lead_detail", leadListResult);
                    startActivity(intent);
                } else {
                    getLeadAPI(plan.getModulePrimaryID(), plan, 2);
                }
            }
        // 4: activity
        } else if (type == 4) {
            ActivityData activityResult;
             if (plan.isOffline()) {
                activityResult = db.getActivityData(plan.getModulePrimaryID());
                // A non-empty status description means a report was already filed, so a second one
                // is blocked; offline entries are looked up by local ID, online ones below by
                // server ID.
                if(activityResult.getStatusDescription() != null && activityResult.getStatusDescription().length() > 0){
                    toast("Report is already submitted");
                }else{
                    ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(plan.getModulePrimaryID(), activityResult);
                    startActivity(new Intent(getActivity(), activityStatusActivityNew.getClass()));
                }

            } else {
                if (db.isActivityExist(plan.getModulePrimaryID())) {
                    activityResult = db.getActivityDataFromServerId(plan.getModulePrimaryID());
                    if(activityResult.getStatusDescription() != null && activityResult.getStatusDescription().length() > 0){
                        toast("Report is already submitted");
                    }else{
                        ActivityStatusActivity activityStatusActivityNew = new ActivityStatusActivity(plan.getModulePrimaryID(), activityResult);
                        startActivity(new Intent(getActivity(), activityStatusActivityNew.getClass()));
                    }
                } else {
                    // Mode 2 makes the download open the status report once the activity arrives.
                    downloadAndOpenActivity(plan.getModulePrimaryID(), plan, 2);
                }
            }
        // 8: cold call
        } else if (type == 8) {
            // Cold calls come only from the local database, with no server fallback, and are
            // passed under the extra key FollowupDetail.
            ColdCall coldCall = db.getColdCall(plan.getModulePrimaryID());
            Intent intent = new Intent(getActivity(), ColdCallFollowupDetailActivity.class);
            intent.putExtra("FollowupDetail", coldCall);
            startActivity(intent);
        }
    }

    /////////////-----------Camera----------------//////////////


    protected void startCameras() {
        // Without camera permission the request goes out with code 2 and no camera starts on this
        // call.
        if (UIUtils.checkPermission(Manifest.permission.CAMERA, getActivity())) {

            // Lollipop and later use the camera2-based screen, older devices the custom one; both
            // receive the target path as storage_path and report back under request code 101.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                Intent intent = new Intent(getActivity(), CameraActivity.class);
                // fileUri must be set before launching, because onActivityResult reads it to
                // locate the photo.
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
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    /**
     * Names, without creating, a JPEG file IMG_yyyyMMdd_HHmmss.jpg under the SuperSales folder; it
     * returns null when the folder cannot be created or when type is not 1.
     */
    private File getOutputMediaFile(int type) {
        File mediaStorageDir = getAbsoluteFile("SuperSales");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("SuperSales", "Oops! Failed create "
                        + "SuperSales" + " directory");
                return null;
            }
        }

        File mediaFile;
        // The timestamp resolves only to seconds, so two captures within the same second get the
        // same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else {

            return null;
        }

        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with code 101 is handled; a cancelled capture leaves imagePath
        // unchanged and starts no attendance call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    imagePath = fileUri.getPath();
                    Log.e("imagePath", imagePath);

                    // Paths of four characters or fewer are ignored; when checkFileSize returns
                    // false, compressImage shrinks the photo and then runs the check-in or
                    // check-out itself.
                    if (imagePath!=null && imagePath.length()>4 ) {
                        if (UIUtils.checkFileSize(imagePath))
                        {
                            if (imagePath.length() > 0)
                            {
                                if (isCheckIn) {
                                    if (cd.isConnectingToInternet())
                                        checkInAsync();
                                    else
                                        doOfflineCheckIn(latitude, longitude,true);
                                } else {

                                    if (cd.isConnectingToInternet())
                                    {

                                        // Builds today's date at midnight in the form yyyy/MM/dd
                                        // 00:00:00, the key used to look up today's offline
                                        // attendance.
                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy/MM/dd");
                                        final Calendar c = Calendar.getInstance();
                                        c.set(Calendar.SECOND,0);
                                        String selectedDate1 = dateFormatter1.format(c.getTime());
                                        selectedDate1 = selectedDate1+ " 00:00:00";

                                        // If today has an offline check-in with no check-out, the
                                        // check-out goes through doOfflineCheckout with false even
                                        // when online; otherwise checkOutAsync contacts the
                                        // server.
                                        if (db.isCheckedINAttendanceOfflineWithoutCheckOut(selectedDate1)) {
                                            doOfflineCheckout(latitude, longitude,false);
                                        }
                                        else{
                                            checkOutAsync();
                                        }

                                    }
                                    else {
                                        doOfflineCheckout(latitude, longitude,true);
                                    }

                                }
                            }
                        }
                        else{
                            compressImage(imagePath);
                        }
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shrinks the photo in two decode passes: first it reads only the bounds to pick a target size
     * within 612x816 with the same aspect ratio, then it decodes a subsampled bitmap and draws it
     * scaled into a new ARGB_8888 bitmap. It rotates that bitmap to match the EXIF orientation,
     * writes it as JPEG quality 80 to a new file from getFilename, then runs the same check-in or
     * check-out branch as onActivityResult and returns the new path.
     */
    public String compressImage(String imageUri) {

        float MAX_IMAGE_WIDTH = 612.0f, MAX_IMAGE_HEIGHT = 816.0f;
        String filePath = imageUri;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 816x612

        float imgRatio = actualWidth / actualHeight;
        float maxRatio = MAX_IMAGE_WIDTH / MAX_IMAGE_HEIGHT;

//      width and height values are set maintaining the aspect ratio of the image

        if (actualHeight > MAX_IMAGE_HEIGHT || actualWidth > MAX_IMAGE_WIDTH) {
            if (imgRatio < maxRatio) {
                imgRatio = MAX_IMAGE_HEIGHT / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) MAX_IMAGE_HEIGHT;
            } else if (imgRatio > maxRatio) {
                imgRatio = MAX_IMAGE_WIDTH / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) MAX_IMAGE_WIDTH;
            } else {
                actualHeight = (int) MAX_IMAGE_HEIGHT;
                actualWidth = (int) MAX_IMAGE_WIDTH;

            }
        }

//      setting inSampleSize value allows to load a scaled down version of the original image

        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer is reused by the decoder during the full decode.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the second decode, outWidth and outHeight hold the subsampled size, so these
        // ratios stretch the decoded bitmap to exactly the target size.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is drawn centred on the target, and the matrix scales about that centre, so
        // the result fills the canvas.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


//      check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 map to rotations of 90, 180 and 270 degrees; any
            // other value leaves the matrix as identity.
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
            // A 90 or 270 degree rotation swaps width and height, so a 612x459 bitmap becomes
            // 459x612.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream out = null;
        String filename = getFilename();
        try {
            out = new FileOutputStream(filename);
//          write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // From here on the compressed copy is the image submitted; the camera's original file is
        // not deleted here.
        imagePath = filename;
        // The same online or offline check-in or check-out choice as in onActivityResult, run
        // after compression.
        if (isCheckIn) {
            if (cd.isConnectingToInternet())
                checkInAsync();
            else
                doOfflineCheckIn(latitude, longitude,true);
        } else {

            if (cd.isConnectingToInternet())
            {

                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy/MM/dd");
                final Calendar c = Calendar.getInstance();
                c.set(Calendar.SECOND,0);
                String selectedDate1 = dateFormatter1.format(c.getTime());
                selectedDate1 = selectedDate1+ " 00:00:00";

                if (db.isCheckedINAttendanceOfflineWithoutCheckOut(selectedDate1)) {
                    doOfflineCheckout(latitude, longitude,false);
                }
                else{
                    checkOutAsync();
                }

            }
            else {
                doOfflineCheckout(latitude, longitude,true);
            }

        }
        Log.e("AddPicture", "CompressImage path==> " + filename);
        return filename;
    }

    // method for calculating insample size value
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 bounds with a 612x459 target give round(6.54) = 7 for both ratios, so
        // the sample size is 7 and decoding yields roughly 571x428 pixels.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = Math.min(heightRatio, widthRatio);
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Raises the sample size until the decoded pixel count is at most twice the target's; for
        // the example, 12,000,000 / 49 is about 244,898, under the cap of 561,816, so 7 stays.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }
    public String getFilename()
    {
        // Compressed copies go into SuperSales/User, apart from the camera originals in
        // SuperSales; the result of mkdirs is not checked.
        File file = getAbsoluteFile("SuperSales/User");
        if (!file.exists())
        {
            file.mkdirs();
        }
        // The name uses milliseconds since the epoch, so copies made in successive calls get
        // different names.
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    private File getAbsoluteFile(String folderpath){
        // Uses the app's external pictures directory when external storage is mounted, otherwise
        // the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            return new File(getActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), folderpath);
        }
        else
        {
            return new File(getActivity().getApplicationContext().getFilesDir().getAbsolutePath(), folderpath);
        }


    }

    /**
     * Starts a check-in or check-out for a plan entry by detail type, mirroring reportClick's
     * lookups and fallbacks; cold calls (type 8) are not handled here.
     */
    private void checkInClick(DailySalesPlanData plan) {

         int type = plan.getDetailType();
        PlannedVisitData plannedVisitData;

        // 2: planned visit
        if (type == 2) {
            // For visits, buttonClickVisit gets: check in wanted (the opposite of isCheckedIn),
            // always true, and true only for status 2; statuses other than 1 and 2 do nothing.
            if (plan.isOffline()) {
                plannedVisitData = db.getPlannedVisitsFromLocal(plan.getModulePrimaryID());
                if (plan.getStatusID() == 2) {
                    if (plan.isCheckedIn()) {
                        buttonClickVisit(false, true, true, plannedVisitData);
                    } else {
                        buttonClickVisit(true, true, true, plannedVisitData);
                    }
                } else if (plan.getStatusID() == 1) {
                    if (plan.isCheckedIn()) {
                        buttonClickVisit(false, true, false, plannedVisitData);
                    } else {
                        buttonClickVisit(true, true, false, plannedVisitData);
                    }
                }
            } else {
                plannedVisitData = db.getPlannedVisits(plan.getModulePrimaryID());
                // A visit not cached locally is downloaded with mode 3 so that the download goes
                // on to the check-in step.
                if (plannedVisitData != null && plannedVisitData.getID() > 0) {
                    if (plan.getStatusID() == 2) {
                        if (plan.isCheckedIn()) {
                            buttonClickVisit(false, true, true, plannedVisitData);
                        } else {
                            buttonClickVisit(true, true, true, plannedVisitData);
                        }
                    } else if (plan.getStatusID() == 1) {
                        if (plan.isCheckedIn()) {
                            buttonClickVisit(false, true, false, plannedVisitData);
                        } else {
                            buttonClickVisit(true, true, false, plannedVisitData);
                        }
                    }
                } else {
                    downloadAndOpenPlannedVisit(plan.getModulePrimaryID(), 3, plan);
                }
            }
        // 5: unplanned visit
        } else if (type == 5) {


            if (plan.getModulePrimaryID() > 0) {
                getAndOpenUnplannedVisit(plan.getModulePrimaryID(), 3, plan);
            } else {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            }


        // 3: lead
        } else if (type == 3) {
            // Offline leads cannot be checked in until synced.
            if (plan.isOffline()) {
                toast(getActivity().getResources().getString(R.string.sync_msg));
            } else {
                // Cached leads toggle check-in directly; otherwise getLeadAPI fetches the lead
                // with mode 3.
                if (plan.getModulePrimaryID() > 0 && db.getNoOfLeadRecord(plan.getModulePrimaryID()) > 0) {
                    LeadListResult leadListResult = db.getLeadDetail(plan.getModulePrimaryID());
                    if (plan.isCheckedIn()) {
                        isCheckedIn = false;
                        buttonClickLead(false, leadListResult);
                    } else {
                        isCheckedIn = true;
                        buttonClickLead(true, leadListResult);
                    }
                } else {
                    getLeadAPI(plan.getModulePrimaryID(), plan, 3);
                }
            }
        // 4: activity
        } else if (type == 4) {
            ActivityData activityResult;
            // Offline activities are read by local ID and online ones by server ID, and the
            // entry's checked-in flag is flipped into the request in both cases.
            if (plan.isOffline()) {
                activityResult = db.getActivityData(plan.getModulePrimaryID());
                if (plan.isCheckedIn()) {
                    isCheckedIn = false;
                    buttonClickActivity(false, activityResult);
                } else {
                    isCheckedIn = true;
                    buttonClickActivity(true, activityResult);
                }

            } else {
                if (db.isActivityExist(plan.getModulePrimaryID())) {
                    activityResult = db.getActivityDataFromServerId(plan.getModulePrimaryID());
                    if (plan.isCheckedIn()) {
                        isCheckedIn = false;
                        buttonClickActivity(false, activityResult);
                    } else {
                        isCheckedIn = true;
                        buttonClickActivity(true, activityResult);
                    }
                } else {
                    // Mode 3 makes the download toggle check-in once the activity arrives.
                    downloadAndOpenActivity(plan.getModulePrimaryID(), plan, 3);
                }
            }
        }
    }

	/*
	 * Runs the check-in and check-out flow for a planned sales visit, ending in doCheckIN or
	 * doCheckOUT. buttonClickVisit is the entry point. For check-in it may show a splash screen,
	 * requires today's attendance, rejects mock locations and unmapped customers, and checks the
	 * device state. For check-out it either runs visit steps or checks that the required counter
	 * share, collection, sales order, picture and visit report exist, then calls checkOut, which
	 * repeats the mapping and device checks. Each failed check shows a toast or dialog and returns
	 * early, so the order of the checks decides which message the user sees first.
	 */

	/**
	 * isCheckIN chooses between check-in and check-out. isNextPlan turns on the splash screen, the
	 * visit steps and the sales-order rules. A true isCustomerMapped skips the database mapping
	 * lookup.
	 */
	public void buttonClickVisit(boolean isCheckIN, boolean isNextPlan, boolean isCustomerMapped, PlannedVisitData visitData) {

		// The splash screen starts before any other check, so it can appear even when the check-in
		// is refused later.
		if (isCheckIN && isNextPlan && session.getAdvanceSettings()!= null && session.getAdvanceSettings().getSplashScreenUponVisitCheckin() == 1) {
			Intent intent = new Intent(getActivity(), SymparkSplashActivity.class);
			intent.putExtra("CustomerID", visitData.getCustomerID());
			startActivity(intent);
		}

		if (isCheckIN) {

			// The attendance rule applies only to role IDs above 6.
			if(session.getRoleID() > 6) {
				if(session.getAdvanceSettings()!= null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1){
					SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd");
					Calendar new_date_time = Calendar.getInstance();
					new_date_time.set(Calendar.SECOND, 0);
					// Builds today's date as yyyy/MM/dd followed by " 00:00:00".
					// checkAttendancePresent is queried with this value.
					String strDate = mdformat.format(new_date_time.getTime()) + " 00:00:00";

					Attendance data = db.getLastAttendanceData();
					Log.e("Attendance Date", data.getDate() + "Checkin time " + data.getCheckIn_Time());

					// If no attendance is recorded for today, the user is prompted and the
					// check-in stops here.
					if (!db.checkAttendancePresent(strDate)){
						showAlertDialogForAttendanceCheckIn();
						return;
					}
				}
			}

			// A mock location blocks the check-in before any connectivity or location work is
			// done.
			if(session.getIsMockLocation()){
				makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
				timer.schedule(new TimerTask()
				{
					@Override
					public void run()
					{
					}
				}, 2000);
				return;
			}

			// For visit type 1 with custom tagging mode 3, the customer must be mapped. Because of
			// short-circuit evaluation, the database lookup runs only when the caller passed false
			// and the mode is 3.
			if (visitData.getVisitTypeID() == 1) {
				if (!isCustomerMapped && setting.getCustomTagging() == 3
						&& !db.isCustomerMapped(visitData.getCustomerID())) {
					toast(getString(R.string.customer_is_not_mapped_cant_checkin));
					return;
				}
			}

			boolean status = false;
			locationService = new LocationService(getActivity());
			cd = new ConnectionDetector(getActivity());
			// This online flag becomes the status argument passed to doCheckIN.
			status = UIUtils.isOnline(getActivity());

			// The device checks run when the device is offline or the visit's series postfix is 0.
			// They go in order: SIM, airplane mode, automatic time, automatic time zone, and the
			// first one that fails shows a dialog and stops. For example, an online visit with
			// postfix 5 skips all four.
			if (!status || visitData.getSeriesPostfix() == 0) {
				if (UIUtils.isNoSimDetect(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(),
							getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg),
							true);
					return;
				} else if (UIUtils.isAirplaneModeOn(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(),
							getString(R.string.airplane_mode_is_on),
							getString(R.string.airplane_mode_is_on_msg), true);
					return;
				} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
							getString(R.string.automatic_date_time_is_disable), true);
					return;
				} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
							getString(R.string.automatic_time_zone_is_disable), true);
					return;
				}
				// When online but the postfix is 0, status is forced to false, so doCheckIN
				// receives false even though a connection exists.
				status = false;
			}

			// If no location can be obtained, the method returns without any message.
			if (!locationService.canGetLocation())
				return;

			try{
				Log.d("Visit Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);

				PlannedVisitData data = visitData;
				if (data != null){
					// Appends an audit row to the CSV log with the visit ID, series postfix and
					// coordinates before the check-in is attempted.
					UIUtils.appendLogCsv("VisitThreadOldActivity", "Checkin button click",
							"Visit ID & Number = " + data.getID() + " & " + data.getSeriesPostfix() + " Location" + " : " + latitude + " & " + longitude,
							UIUtils.getCurrentTime(), getActivity().getApplicationContext());
				}

				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,	longitude)) {
					doCheckIN(visitData.getID(), latitude, longitude, status, visitData);
				} else {
					toast(getString(R.string.lat_lng_is_zero));
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 2000);

		}else{

			// Check-out is also refused under a mock location, with the same message string as
			// check-in.
			if(session.getIsMockLocation()){
				makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
				return;
			}

			// The visit-steps path is taken only for next-plan visits when the setting is 1. All
			// other check-outs go to the requirement chain below.
			if(session.getAdvanceSettings().getVisitStepsRequired() == 1 && isNextPlan){

				visitStepsList = db.getVisitSteps(visitData.getCustomerID());

				// A null or empty step list goes straight to checkOut.
				if(visitStepsList != null && visitStepsList.size() > 0){

					if (isNextPlan) {
						// Locale.US keeps the date digits in ASCII, so the midnight key has the
						// same form on every device locale.
						SimpleDateFormat mdformat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
						Calendar new_date_time = Calendar.getInstance();

						String strDate = mdformat.format(new_date_time.getTime()) + " 00:00:00";

						// Visit steps run only if the database records a check-in for this visit
						// today by this user, and the device is online.
						if (db.isCheckedIN(visitData.getID(), strDate, session.getUserID())){
							if(UIUtils.isOnline(getActivity())){
								new showProgressDialogAsync(visitStepsList, getActivity(), visitData).execute();
							}else{
								toast("VisitStep require online connection.");
							}

						}else {
							toast("Please, Do CheckIN first");
						}
					} else {
						if(UIUtils.isOnline(getActivity())){
							new showProgressDialogAsync(visitStepsList, getActivity(), visitData).execute();
						}else{
							toast("VisitStep require online connection.");
						}
					}
				}else{
					checkOut(isCustomerMapped, visitData);
				}
			}else{
				// For next-plan visits, the checks run in order: counter share, then collection,
				// then sales order. Each one is checked only when its setting is 1, except the
				// sales order, which is always required in this branch.
				if (isNextPlan && session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireSOFromVisitBeforeCheckOut() == 1) {

					if(session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireVisitCounterShare() == 1 && !checkCounterSharePresent(isNextPlan, visitData)){
						toast(getResources().getString(R.string.require_countershare));
						return;
					}

					if(session.getAdvanceSettings() !=null && session.getAdvanceSettings().getRequireVisitCollection() == 1 && !checkCollectionPresent(isNextPlan, visitData)){
						toast(getResources().getString(R.string.require_collection));
						return;
					}

					if (!checkSalesOrderPresent(isNextPlan, visitData)) {
						toast(getResources().getString(R.string.require_so));
						return;
					}
				}

				// Picture first, then report. With both settings at 1 both must pass; with only
				// the report at 1, only the report is checked; with neither, checkOut runs
				// directly.
				if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryPictureInVisit() == 1) {
					if (!checkPicturePresent(isNextPlan, visitData)) {
						toast(getString(R.string.plz_add_picture_in_this_visit_do_checkout));
						return;
					} else {
						if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
							if (!checkVisitReportPresent(visitData)) {
								toast(getString(R.string.plz_submit_visit_report));
								return;
							} else {
								checkOut(isCustomerMapped, visitData);
							}
						} else {
							checkOut(isCustomerMapped, visitData);
						}
					}
				} else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryVisitReport() == 1) {
					if (!checkVisitReportPresent(visitData)) {
						toast(getString(R.string.plz_submit_visit_report));
						return;
					} else {
						checkOut(isCustomerMapped, visitData);
					}
				} else {
					checkOut(isCustomerMapped, visitData);
				}
			}
		}
	}

	/**
	 * Repeats the mapping and device checks from check-in, using the checkout messages, then
	 * passes the online status and the coordinates to doCheckOUT.
	 */
	private void checkOut(boolean isCustomerMapped, PlannedVisitData visitData){
		if (visitData.getVisitTypeID() == 1) {
			if (!isCustomerMapped && setting.getCustomTagging() == 3
					&& !db.isCustomerMapped(visitData.getCustomerID())) {
				toast(getString(R.string.customer_is_not_mapped_cant_checkout));
				return;
			}
		}

		boolean status = false;
		locationService = new LocationService(getActivity());
		cd = new ConnectionDetector(getActivity());
		status = UIUtils.isOnline(getActivity());

		// Same conditions as on check-in: offline, or a series postfix of 0, triggers the device
		// checks, and the forced status=false applies here too.
		if (!status || visitData.getSeriesPostfix() == 0) {
			if (UIUtils.isNoSimDetect(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(),
						getString(R.string.no_sim_card), getString(R.string.no_sim_card_msg),
						true);
				return;
			} else if (UIUtils.isAirplaneModeOn(getActivity())) {
				// Unlike the check-in path, this airplane-mode dialog uses the generic alert
				// title.
				new AlertDialogManager().showAlertDialog(getActivity(),
						getString(R.string.alert), getString(R.string.airplane_mode_is_on_msg),
						true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
						getString(R.string.automatic_date_time_is_disable), true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
						getString(R.string.automatic_time_zone_is_disable), true);
				return;
			}
			status = false;
		}

		// Without a location, nothing else happens and no message is shown.
		if (locationService.canGetLocation()) {
			try{
				Log.d("Visit Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

				PlannedVisitData visitData1 = visitData;
				if (visitData1 != null){
					UIUtils.appendLogCsv("VisitThreadOldActivity", "Check out button click",
							"Visit ID & Number = " + visitData1.getID() + " & " + visitData1.getSeriesPostfix() + " Location" + " : " + latitude + " & " + longitude,
							UIUtils.getCurrentTime(), getActivity().getApplicationContext());
				}

				// The check-out is sent only when both coordinates pass the greater-than-zero
				// test.
				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,	longitude)) {
					doCheckOUT(visitData.getID(), latitude, longitude, status, visitData);
				} else {
					toast(getString(R.string.lat_lng_is_zero));
				}


			}catch (Exception e){
				e.printStackTrace();
			}

			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
				}
			}, 2000);
		}
	}

	/**
	 * Shows a dialog with an empty title that cannot be cancelled; the user must tap OK to dismiss
	 * it.
	 */
	private void makeAlertDialogForMessage(String message){
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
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
	 * A dialog that cannot be cancelled. OK opens AttendanceActivity; Cancel only closes it, so
	 * check-in stays blocked until attendance is recorded for today.
	 */
	private void showAlertDialogForAttendanceCheckIn(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);

		builder.setMessage(getString(R.string.first_attendance_checkin_for_visit));
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The dialog is dismissed first, then the attendance screen is opened through the
				// startActivity overload that takes a class.
				startActivity(AttendanceActivity.class);
			}
		});

		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

    /*
     * Checks a sales visit in, either saving it locally or sending it to the server. doCheckIN builds
     * one JSON payload holding the visit, user, company, coordinates and address, then routes it.
     * Visits with no series postfix go straight to insertOfflineCheckIn. Visits not flagged offline
     * run duplicate, customer-status and distance checks against the local database, then store the
     * check-in plus a queued POST record. Offline-flagged visits go to doCheckINAPI, after a
     * five-second wait when an unsynced offline check-in exists. The session and db objects supply
     * user, radius and history, and the fields vId, vObject, latitude and longitude are set just
     * before the server call.
     */

    /**
     * The parameters are final because the dialog listeners and the delayed Runnable capture them.
     * Every path starts from the same obj payload, and later branches add keys to it before
     * storing or sending it.
     */
    private void doCheckIN(final int id, final double lat, final double lng, boolean  isOfflineVisit, final PlannedVisitData visitData)
    {
        try
        {
            // The address is resolved from the parameter coordinates before any branch runs, so
            // every stored or sent payload carries it in adrFrFrontEnd.
            String addressString=UIUtils.getAddressString(getActivity(), lat, lng);
            // Only a visit type ID of exactly 1 counts as planned. Unplanned visits that are not
            // flagged offline reach nothing below except the dismiss() calls.
            boolean isPlanned = visitData.getVisitTypeID() == 1;
            final JSONObject obj =new JSONObject();
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            // JSONObject.put with a double throws JSONException for NaN or infinite values, so
            // such coordinates end in the outer catch before anything is stored.
            obj.put("Lattitude",lat);
            obj.put("Longitude",lng);
            obj.put("CheckInCheckOutStatusID",0);
            obj.put("StatusID",1);
            obj.put("adrFrFrontEnd",addressString);
            // A series postfix of 0 short-circuits everything, including the progress bar, so
            // insertOfflineCheckIn must handle its own feedback.
            if (visitData.getSeriesPostfix()==0)
            {
                insertOfflineCheckIn(obj,isPlanned,visitData);
                return;
            }
            // Ends any indicator still showing before the check-in progress appears. The several
            // dismiss() calls further down pair with this showProgressbar, and some paths reach
            // more than one of them.
            dismiss();
            showProgressbar("Check-IN.....");
            if (!isOfflineVisit)
            {
                // Runs only when the local database holds this visit's server ID. Otherwise the
                // network-connectivity toast is shown instead.
                if (db.checkVisitThere(visitData.getID())){
                    if (isPlanned) // plan visit
                    {
                        // A local customer status of 4 blocks a new check-in. The server customer
                        // ID is first mapped to its local ID, then that row's status is read.
                        boolean customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4;
                        if (customerStatus)
                        {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        // The allowed radius is compared against the distance value computed
                        // below, in the same units that value uses after being multiplied by 1000.
                        int radius = session.getRadius();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        Calendar c = Calendar.getInstance();
                        String todayDate = format.format(c.getTime());
                        // Today's start in yyyy/MM/dd 00:00:00 form is the boundary passed to the
                        // three history checks. Only check-ins since midnight on this device's
                        // clock count as duplicates.
                        String currentDateAndTime = todayDate + " 00:00:00";
                        // The three checks run in order and the first match wins. An offline
                        // check-in today blocks first, then an online one, then an offline
                        // check-out that has not yet synced. Each shows its own toast and stores
                        // nothing.
                        if (db.isCheckedINOffline(id, currentDateAndTime, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin_offline));
                            dismiss();
                        }
                        else if (db.isCheckedIN(id, currentDateAndTime, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin));
                            dismiss();
                        }
                        else if (db.isCheckedOutOfflineMode(id, currentDateAndTime, session.getUserID())) {

                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                            dismiss();
                        }
                        else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            // The visit's address record supplies the reference coordinates and
                            // the verified flag. If it is null, no check-in is stored.
                            AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                            if (addressData != null) {
                                // The address coordinates and the current fields are passed as
                                // strings, and the result is multiplied by 1000. For example, a
                                // result of 0.15 gives 150, which passes a radius of 200 but fails
                                // a radius of 100.
                                double km = CalculationByDistance(addressData.getLattitude(), latitude+"", addressData.getLongitude(), longitude+"") * 1000;
                                // Four cases follow from within-radius and verified. Verified and
                                // near stores the check-in; verified and far goes to the manual
                                // flow. Unverified and near also stores it, and unverified and far
                                // asks the user first.
                                if (km <= radius && addressData.getVerified()) {
                                    JSONObject m = new JSONObject();
                                    try {

                                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String todayDate1 = format1.format(c1.getTime());
                                        String currentTime = format2.format(c1.getTime());
                                        obj.put("VisitDate", currentDateAndTime);
                                        // Local date in dd-MM-yyyy and time in hh:mm a, such as
                                        // 02:05 PM, are joined with a space and converted by
                                        // localToUTC. The same string is saved to the session
                                        // below.
                                        obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                        obj.put("CustomerID", visitData.getCustomerID());
                                        obj.put("AddressMasterID", visitData.getAddressMasterID());
                                        // The payload is nested as a string under visitCheckIn, so
                                        // the queued body carries the JSON text, not a nested
                                        // object.
                                        m.put("visitCheckIn",obj.toString());
                                        // Gson maps the payload keys onto CheckInData. The local
                                        // visit ID then links the stored row to the visit's local
                                        // record rather than its server ID.
                                        CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        // The returned local row ID makes the queue key, for
                                        // example 42 gives VCI42, tying the POST record back to
                                        // this check-in.
                                        int checkInID = db.insertCheckIN(checkInData, 0);
                                        db.insertInMaster("", m.toString(), "VCI" + checkInID, "POST", 126);
                                        // A customer whose local status is 1 moves to status 4
                                        // after a check-in. That is the same status the check
                                        // above uses to block further check-ins.
                                        boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                        if (updateStatus) {

                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }

                                        // Writes a CSV log entry for the offline save through the
                                        // application context, before the user feedback and
                                        // session update.
                                        UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                        dismiss();
                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                        // Runs once the check-in row, queue record, status change
                                        // and session time are all saved.
                                        afterCheckIN(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }

                                } else if ((km > radius) && addressData.getVerified()) {
                                    dismiss();
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // When the distance is over the radius for a verified address,
                                    // nothing is inserted here. The payload, without date, time or
                                    // customer keys, goes to doManualCheckInOffline with false as
                                    // its second argument.
                                    doManualCheckInOffline(obj, false, visitData);
                                }
                                else if ((km <= radius) && !addressData.getVerified()){
                                    JSONObject m = new JSONObject();
                                    try {
                                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String todayDate1 = format1.format(c1.getTime());
                                        String currentTime = format2.format(c1.getTime());
                                        obj.put("VisitDate",currentDateAndTime);
                                        obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                        obj.put("CustomerID", visitData.getCustomerID());
                                        obj.put("AddressMasterID", visitData.getAddressMasterID());
                                        m.put("visitCheckIn",obj.toString());
                                        CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        int checkInID = db.insertCheckIN(checkInData, 0);
                                        db.insertInMaster("", m.toString(), "VCI" + checkInID, "POST", 126);
                                        boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                        if (updateStatus) {

                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }

                                        UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                        dismiss();
                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                        afterCheckIN(true);
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                                else if ((km > radius) && !addressData.getVerified()) {

                                    if (session.getRoleID() > 6)
                                    {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle(getString(R.string.app_name));
                                        // Not cancelable, so the back key cannot close the dialog;
                                        // the user must choose Yes or No.
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(getString(R.string.send_approval_for_checkin));
                                        // The listener runs after doCheckIN has returned and after
                                        // the dismiss() calls below it have already run. It uses
                                        // the captured obj, visitData and currentDateAndTime, and
                                        // the time is read when Yes is pressed.
                                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                JSONObject m = new JSONObject();
                                                try {
                                                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c1 = Calendar.getInstance();
                                                    String todayDate1 = format1.format(c1.getTime());
                                                    String currentTime = format2.format(c1.getTime());


                                                    obj.put("VisitDate", currentDateAndTime);
                                                    obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                                    // Approval true is the only payload difference from
                                                    // the plain save, and it reaches both the stored
                                                    // CheckInData and the queued body.
                                                    obj.put("Approval",true);
                                                    obj.put("CustomerID",visitData.getCustomerID());
                                                    obj.put("AddressMasterID",visitData.getAddressMasterID());
                                                    m.put("visitCheckIn",obj.toString());
                                                    CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                    int visitId = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMaster("", m.toString(), "VCI" + visitId, "POST", 126);
                                                    boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                                    if (updateStatus) {

                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }

                                            }
                                        });

                                        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Declining stores nothing and only closes the
                                                // dialog.
                                                dismiss();
                                                dialog.cancel();
                                            }
                                        });
                                        // The result of create() is not kept; show() builds and
                                        // displays its own dialog.
                                        alertDialog.create();
                                        alertDialog.show();
                                    }
                                    else {

                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle(getString(R.string.app_name));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(getString(R.string.update_customer_location));
                                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                JSONObject m = new JSONObject();
                                                try {
                                                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c1 = Calendar.getInstance();
                                                    String todayDate1 = format1.format(c1.getTime());
                                                    String currentTime = format2.format(c1.getTime());


                                                    obj.put("VisitDate", currentDateAndTime);
                                                    obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                                    // Update true marks this save in place of Approval.
                                                    // Otherwise the sequence matches the approval
                                                    // branch.
                                                    obj.put("Update",true);
                                                    obj.put("CustomerID",visitData.getCustomerID());
                                                    obj.put("AddressMasterID",visitData.getAddressMasterID());
                                                    m.put("visitCheckIn",obj.toString());
                                                    CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                    int visitId = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMaster("", m.toString(), "VCI" + visitId, "POST", 126);
                                                    boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                                    if (updateStatus) {

                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                                    afterCheckIN(true);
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
                                // Runs right after a dialog is shown, not after the user's choice,
                                // so the progress ends while the dialog is still waiting.
                                dismiss();
                            }

                        }
                        dismiss();
                    }
                }else {
                    // Reached when the visit's server ID has no local row; no check-in is stored.
                    toast("Please check your network connectivity.");
                }
                dismiss();
            }
            else {


                // The offline-flag branch uses the same midnight boundary, but looks up the visit
                // by its local ID, not its server ID.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                String todayDate = format.format(c.getTime());
                String currentDateAndTime = todayDate + " 00:00:00";
                // An offline check-in without a check-out means earlier work is still pending.
                // SyncService is started only when online, and the server call is then delayed
                // either way.
                if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDateAndTime, session.getUserID()))
                {
                    if (UIUtils.isOnline(getActivity()))
                    getActivity().startService(new Intent(getActivity(), SyncService.class));

                    // give the sync service time to push the pending offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The fields are written inside the Runnable, so they change only when
                            // the delayed call fires. The payload sent is obj as built above, with
                            // no date or time keys.
                            vId = id;
                            SalesPlanFragment.this.latitude= lat;
                            SalesPlanFragment.this.longitude = lng;
                            vObject = obj;
                            doCheckINAPI(obj.toString(), visitData, isPlanned);
                        }
                    }, 5000);

                }
                else
                {
                    // With nothing pending, the same field updates and server call run at once,
                    // without the delay.
                    vId = id;
                    SalesPlanFragment.this.latitude= lat;
                    SalesPlanFragment.this.longitude = lng;
                    vObject = obj;
                    doCheckINAPI(obj.toString(), visitData, isPlanned);
                }
            }

        }
        catch (JSONException e)
        {
            // Any JSONException from building the payload lands here. dismiss() ends whatever
            // progress was showing, and nothing is sent.
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Runs visit check-out and the check-in follow-up actions for a daily sales plan list held in
     * dailySalesPlanResult and shown by mSalesAdapter. doCheckOUT builds one JSON visit record and
     * sets its CloseVisitFlag from advance settings and stored statuses. It then either queues the
     * record locally after geofence, elapsed-time and check-in checks, or passes it to doCheckOutAPI.
     * The three check-in calls post JSON through Retrofit with the session user and token. Approval
     * and update mark the row at positionn as checked in on success, and updateCheckIn then chains
     * into verifyAddressLatLong. An "Invalid Token" status logs the user out in every call.
     */

    /**
     * Builds the check-out record for visit id and routes it. A SeriesPostfix of 0 sends it
     * straight to insertOfflineCheckOut. When isOfflineCheckOut is false the record is validated
     * and queued in the local master table; when true it goes to doCheckOutAPI, after a 5 second
     * delay if today's offline check-in has no check-out yet.
     */
    private void doCheckOUT(final int id, final double lat, final double lng, boolean isOfflineCheckOut, final PlannedVisitData visitData) {

        try {
            // The address text is resolved before any branching, so every path sends the same
            // adrFrFrontEnd value.
            String address = UIUtils.getAddressString(getActivity(), lat, lng);

            final boolean isPlanned;

            // Only VisitTypeID 1 counts as planned; the local validation below runs only for
            // planned visits, so any other type goes straight to the final dismiss on that path.
            if (visitData.getVisitTypeID() == 1) {
                isPlanned = true;
            } else {
                isPlanned = false;
            }

            final JSONObject visitObject = new JSONObject();
            // The Gson conversion into CheckInData further down reads these same keys, including
            // spellings such as Lattitude, so they must match that class's field or serialized
            // names.
            visitObject.put("VisitID", id);
            visitObject.put("CreatedBy", session.getUserID());
            visitObject.put("CompanyID", session.getCompanyID());
            // org.json rejects NaN and infinite doubles with a JSONException, which lands in the
            // outer catch and only dismisses the progress bar.
            visitObject.put("Lattitude", lat);
            visitObject.put("Longitude", lng);
            visitObject.put("CheckInCheckOutStatusID", 0);
            visitObject.put("adrFrFrontEnd", address);
            // CloseVisitFlag is only ever set to 1. CloseVisitUpon 1 sets it always, 2 when the
            // visit has any stored status, and 5 when the first stored status has an outcome the
            // database marks as closing; any other mode, or null settings, leaves the key out.
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                    visitObject.put("CloseVisitFlag", 1);
                } else if (session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                    ArrayList<VisitStatusList> mVisitStatusListArrayList = db.getVisitStatus(visitData.getLocalID());
                    if (mVisitStatusListArrayList != null && mVisitStatusListArrayList.size() > 0) {
                        visitObject.put("CloseVisitFlag", 1);
                    }
                } else if(session.getAdvanceSettings().getCloseVisitUpon() == 5){
                    ArrayList<VisitStatusList> mVisitStatusListArrayList = db.getVisitStatus(visitData.getLocalID());
                    if (mVisitStatusListArrayList != null && mVisitStatusListArrayList.size() > 0) {
                        // Only the first status row is inspected, and its five outcome slots are
                        // tried in order; an id of 0 or less skips the database query for that
                        // slot. Example: outcome ids 0, 7, 0, 0, 0 with 7 closing set the flag on
                        // the second test.
                        VisitStatusList obj = mVisitStatusListArrayList.get(0);
                        if(obj.getVisitOutcomeID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcomeID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome2ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome2ID())){
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome3ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome3ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome4ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome4ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome5ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome5ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        }
                    }
                }
            }


            // This check comes before the progress bar and both branches, so records with
            // SeriesPostfix 0 never reach the validations or doCheckOutAPI.
            if(visitData.getSeriesPostfix()==0){
                insertOfflineCheckOut(visitObject, isPlanned, visitData);
                return;
            }


            // Clears any progress dialog still open before the check-out one is shown.
            dismiss();
            showProgressbar("Check-OUT.....");

            // On this path nothing is sent now; the record is validated and saved for later, and
            // the toasts tell the user it was stored offline.
            if (!isOfflineCheckOut) {

                // If the visit is not in the local database, the user is asked to check
                // connectivity and nothing is saved.
                if (db.checkVisitThere(visitData.getID())) {
                    if (isPlanned) {
                        int radius = session.getRadius();
                        // Today's midnight as "yyyy/MM/dd 00:00:00" is the key the lookups below
                        // use to find today's record for this user; Locale.US keeps the digits
                        // ASCII on any device locale.
                        String currentDateCheck = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";
                        // Taken when db.isCheckedOUT finds no record and isCheckedOUTOffline is
                        // false; this branch then requires isCheckedOutOfflineMode, or else toasts
                        // a check-in prompt. The else branch repeats the same validation without
                        // that extra test.
                        if (db.isCheckedOUT(visitData.getLocalID(), currentDateCheck, session.getUserID()) == null && !db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID())) {

                            if (db.isCheckedOutOfflineMode(id, currentDateCheck, session.getUserID())) {
                                boolean isCheckedOutOfflineData = db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID());

                                // This reads the fields, not this call's lat and lng. The fields
                                // start at 0.0 and this method sets them only on its API path.
                                // When the test fails, the flow ends with only the final dismiss
                                // and no message.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                                    AddressData addressObject = db.getAddress(visitData.getAddressMasterID());
                                    // A missing address row also ends the flow without a message.
                                    if (addressObject != null) {
                                        CheckInData checkInData;
                                        if (isCheckedOutOfflineData) {
                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                        } else {
                                            checkInData = db.isCheckedOutOfflineModeData(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                        }
                                        // isAllowCheckOut judges the stored check-in time; on
                                        // refusal the user sees CHECKOUT_VALIDATION_MESSAGE and
                                        // nothing is written.
                                        boolean isValidToCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                        if (isValidToCheckOut) {
                                            // The CalculationByDistance result is multiplied by
                                            // 1000 and compared with the session radius, with
                                            // equal counting as inside. For example, a result of
                                            // 0.35 gives 350, which passes a radius of 500 and
                                            // fails one of 300. The stored address coordinates are
                                            // strings, so the current ones are concatenated into
                                            // strings to match.
                                            double distance = CalculationByDistance(addressObject.getLattitude(), "" + latitude, addressObject.getLongitude(), "" + longitude) * 1000;
                                            if (distance <= radius) {
                                                JSONObject paramObject = new JSONObject();
                                                try {
                                                    // Date and 12-hour time with AM/PM are formatted
                                                    // from the same Calendar instant and joined as
                                                    // "dd-MM-yyyy hh:mm:ss a" before
                                                    // localToUTCwithSecond, so the two halves cannot
                                                    // straddle midnight.
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar calendar = Calendar.getInstance();
                                                    String currentDate = dateFormat.format(calendar.getTime());
                                                    String currentTime = timeFormat.format(calendar.getTime());
                                                    visitObject.put("VisitDate", currentDateCheck);
                                                    visitObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                    visitObject.put("ID", checkInData.getID());

                                                    // A check-out is refused only when this difference
                                                    // is strictly below the configured minimum, e.g. 4
                                                    // against a minimum of 5, while 5 passes. The return
                                                    // comes before anything is written, so a refused
                                                    // check-out leaves the database untouched.
                                                    int checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                    if (checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }

                                                    // The whole record travels as a JSON string nested
                                                    // under visitCheckOut, so the queued body holds a
                                                    // string inside a string.
                                                    paramObject.put("visitCheckOut", visitObject.toString());

                                                    // Gson turns the same record into a CheckInData; the
                                                    // local ids are then copied from the existing
                                                    // check-in so updateCheckIN is given that local row
                                                    // and the visit it belongs to.
                                                    CheckInData checkOutData = new Gson().fromJson(visitObject.toString(), CheckInData.class);
                                                    checkOutData.setLocalID(checkInData.getLocalID());
                                                    checkOutData.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(checkOutData,0);

                                                    // Queued under "VCO" plus the local check-in id,
                                                    // e.g. "VCO12" for local id 12, so each check-in has
                                                    // its own key.
                                                    db.insertInMaster("", paramObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);


                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button","No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    // afterCheckIN(false) runs only after both the local
                                                    // update and the queue insert have completed without
                                                    // a JSON error.
                                                    afterCheckIN(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // Outside the radius the check-out is not refused
                                                // outright; the record is handed to
                                                // doManualCheckOutOffline with false and the visit.
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline","You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                doManualCheckOutOffline(visitObject, false, visitData);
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
                            // Reached when a record already exists for today; the offline flag
                            // picks which lookup supplies the check-in record, and the remaining
                            // steps mirror the branch above.
                            boolean isCheckedOutOfflineData = db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID());
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                AddressData addressObject = db.getAddress(visitData.getAddressMasterID());
                                if (addressObject != null) {
                                    CheckInData checkInData;
                                    if (isCheckedOutOfflineData) {
                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                    } else {
                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                    }
                                    boolean isValidToCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                    if (isValidToCheckOut) {
                                        double distance = CalculationByDistance(addressObject.getLattitude(), "" + latitude, addressObject.getLongitude(), "" + longitude) * 1000;
                                        if (distance <= radius) {
                                            JSONObject paramObject = new JSONObject();
                                            try {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String currentDate = dateFormat.format(calendar.getTime());
                                                String currentTime = timeFormat.format(calendar.getTime());
                                                visitObject.put("VisitDate", currentDateCheck);
                                                visitObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                visitObject.put("ID", checkInData.getID());

                                                int checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                if (checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()) {
                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                    dismiss();
                                                    return;
                                                }
                                                paramObject.put("visitCheckOut", visitObject.toString());

                                                CheckInData checkOutData = new Gson().fromJson(visitObject.toString(), CheckInData.class);
                                                checkOutData.setLocalID(checkInData.getLocalID());
                                                checkOutData.setLocalVisitID(visitData.getLocalID());
                                                db.updateCheckIN(checkOutData,0);

                                                db.insertInMaster("", paramObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);


                                                UIUtils.appendLogCsv("Visit Thread", "on CheckOut button","No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                afterCheckIN(false);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        } else {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline","You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                            doManualCheckOutOffline(visitObject, false, visitData);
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
                    toast("Please check your network connectivity.");
                }
                // Runs after every outcome of the local path that did not return early, including
                // JSON errors caught above, so the check-out progress bar is closed.
                dismiss();
            } else {
                // Same midnight key as above, recomputed because this branch does not share that
                // scope.
                String currentDateCheck = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";
                // When today's offline check-in has no check-out yet, SyncService is started only
                // if online; the check-out is still sent after the delay either way.
                if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDateCheck, session.getUserID())) {

                    if (UIUtils.isOnline(getActivity())) {
                        getActivity().startService(new Intent(getActivity(), SyncService.class));
                    }

                    final boolean tempIsPlanned = isPlanned;

                    // give the sync service time to push the offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are assigned inside the Runnable when it runs after 5000
                            // ms. new Handler() binds to the calling thread's Looper, so the
                            // Runnable runs on that same thread.
                            vId = id;
                            SalesPlanFragment.this.latitude = lat;
                            SalesPlanFragment.this.longitude = lng;
                            vObject = visitObject;
                            doCheckOutAPI(visitObject.toString(), tempIsPlanned, visitData);
                        }
                    }, 5000);
                } else {
                    // No pending offline check-in, so the API call is made at once.
                    vId = id;
                    this.latitude = lat;
                    this.longitude = lng;
                    vObject = visitObject;
                    doCheckOutAPI(visitObject.toString(), isPlanned, visitData);
                }
            }
        } catch (JSONException e) {
            // Catches JSON failures while building visitObject; the progress bar may not be open
            // yet, and dismiss is still called.
            e.printStackTrace();
            dismiss();
        }
    }




    /**
     * Asks the server to approve a check-in, with checkInId sent as ID and visitId as VisitID
     * along with the coordinates. Only Success and Invalid Token change state; an Error status
     * only shows its message.
     */
    private void visitCheckInApproval(int checkInId, final int visitId, final double lat, final double lng) {
        try {

            // Without connectivity no request is built and only a toast is shown, so the progress
            // bar is never opened.
            if (cd.isConnectingToInternet()) {

                JSONObject object = new JSONObject();
                object.put("VisitID", visitId );
                object.put("ID", checkInId);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                object.put("Lattitude", lat);
                object.put("Longitude", lng);

            /*
            CheckIn Approval API Call.
             */
                showProgressbar(getString(R.string.send_checkin_approval));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .visitCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // Status comparisons ignore case; any status other than the three handled
                        // still reaches the dismiss below.
                        SuccessResult object = response.body();

                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval","Successfully Check-IN approval", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                            toast(object.getMessage());

                            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = dailySalesPlanResult.getData();
                            // The row at positionn is updated in place with the check-in flag and
                            // the time from getServerTimeOfCurrentTime; setData puts the same list
                            // back and notifyDataSetChanged redraws it.
                            dailySalesPlanDataArrayList.get(positionn).setCheckedIn(true);
                            dailySalesPlanDataArrayList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                            dailySalesPlanResult.setData(dailySalesPlanDataArrayList);

                            mSalesAdapter.notifyDataSetChanged();

                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // Any network or conversion failure ends the same way: dismiss first, then
                        // a long timeout toast whatever the cause.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Catches anything thrown while building or enqueuing, including JSON errors and a
            // null activity.
            e.printStackTrace();
            dismiss();
        }
    }




    /**
     * Sends a delete request whose only field is ID, filled from visitId. Success is only logged,
     * and neither the adapter nor the local database is touched here; an Error status shows
     * nothing.
     */
    private void deleteCheck(int visitId) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", visitId);

            /*
            Delete CheckIn API Call.
             */
                showProgressbar(getString(R.string.delete_checkin));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .deleteCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Delete Check","Successfully Delete Check-IN", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Sends the check-in update with fixed CheckInCheckOutStatusID 1 and StatusID 2. On success it
     * starts verifyAddressLatLong with the same coordinate strings and then marks the row at
     * positionn as checked in, as the approval flow does.
     */
    private void updateCheckIn(int visitId, int checkId, final String lat, final String lng, final PlannedVisitData visitData) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("VisitID", visitId);
                object.put("ID", checkId);
                object.put("CheckInCheckOutStatusID", 1);
                object.put("StatusID", 2);
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());

            /*
            Update CheckIn API Call.
             */
                showProgressbar(getString(R.string.send_checkin_update));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .updateCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                        CheckInDIO object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            toast(object.getMessage());
                            // This dismiss runs before verifyAddressLatLong opens its own progress
                            // bar; the dismiss at the end of this callback runs after that bar is
                            // opened.
                            dismiss();
                            verifyAddressLatLong(lat, lng, visitData);
                            UIUtils.appendLogCsv("Visit Thread", "Update Check-IN","Successfully Update Check-IN", UIUtils.getCurrentTime(),getActivity().getApplicationContext());

                            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = dailySalesPlanResult.getData();
                            dailySalesPlanDataArrayList.get(positionn).setCheckedIn(true);
                            dailySalesPlanDataArrayList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                            dailySalesPlanResult.setData(dailySalesPlanDataArrayList);

                            mSalesAdapter.notifyDataSetChanged();
                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Sends the visit's customer and address ids with the coordinate strings; only when the server
     * answers Success are the same values written into the local address record through
     * db.verifyAddressDetail.
     */
    private void verifyAddressLatLong(final String lat, final String lng, final PlannedVisitData visitData) {
        try {
            if (cd.isConnectingToInternet()) {

            /*
            Verify Address Lat/Long API Call.
             */
                showProgressbar(getString(R.string.update_latlng));
                // This call goes through getCommonService rather than getSalesPro.
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext())
                        .verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(),
                                lat, lng, session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng);
                            toast(object.getMessage());
                            UIUtils.appendLogCsv("Visit Thread", "Verify Address","Successfully Address Verified.", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            // This dismiss and the one in finally run as soon as enqueue returns, before any
            // response arrives; the callbacks dismiss again when it does.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }

    /*
     * Records a visit check-in on the device when the online check-in has failed, so that a queued
     * request can send it later. The method first rejects customers whose offline check-in is still
     * pending, and visits already checked in or checked out today. It then compares the device
     * position with the stored customer address. A check-in within the radius is saved straight away.
     * A verified address that is too far away goes to the manual offline flow, and an unverified one
     * that is too far away asks the user for approval or a location update. Each saved check-in writes
     * a local row and a queued POST entry, marks the customer status and calls afterCheckIN(true).
     */

    // Stores a check-in locally when the online check-in failed. The device position is compared with
    // the customer address; when it is too far away, approval or a location update is asked for.
    private void insertOfflineCheckIn(JSONObject vObject, boolean update, PlannedVisitData object)
    {
        // Any exception in the flow, such as unboxing a null CustomerID or getActivity() returning
        // null, is only printed; the method then returns without the final dismiss().
        try
        {
            this.vObject = vObject;
            // The failed online attempt is logged before any check, so it is recorded even when
            // the check-in is later refused.
            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
            // When update is false, nothing but the log line above happens.
            if (update) {
                // The server CustomerID is mapped to the local customer row before its status is
                // read; intValue() unboxes, so a null ID throws and lands in the outer catch.
                int status = db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue()));
                // 4: an offline check-in of this customer is still pending
                if (status == 4) {
                    // Returning here skips the trailing dismiss() at the end of the method, so
                    // dismiss() runs only once on this path.
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;

                }

                // The radius is compared directly with a distance in meters below, so it is read
                // as meters.
                int radius = session.getRadius();
                String toDate, fromDate;

                // Gives today at midnight in the form "yyyy/MM/dd 00:00:00". fromDate is a copy
                // because toDate is reassigned by +=, and only an effectively final local can be
                // captured by the anonymous dialog listeners.
                toDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                toDate += " 00:00:00";
                fromDate = toDate;
                // The duplicate checks run in a fixed order: offline check-in, synced check-in,
                // then unsynced offline check-out. The first match toasts its message and
                // dismisses, and no record is written.
                if( db.isCheckedINOfflineFromLocalID( object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.you_are_already_checkin_offline));
                    dismiss();
                } else if( db.isCheckedINFromLocalID( object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.you_are_already_checkin));
                    dismiss();
                } else if( db.isCheckedOutOfflineModeFromLocalID(object.getLocalID(), fromDate, session.getUserID()) ) {
                    toast( getString(R.string.your_offline_checkout_isnot_synced));
                    dismiss();
                } else if( UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) ){
                    // A null address skips every branch, so the fragment is only dismissed.
                    AddressData addressData = db.getAddressFromLocalID(object.getAddressLocalID());
                    if(addressData != null){
                        // The result is scaled by 1000 and compared with the radius in meters. For
                        // example, 0.25 becomes 250 m, which fails a radius of 200 and passes a
                        // radius of 300. The argument order is address latitude, device latitude,
                        // address longitude, device longitude.
                        double distanceInMeters = CalculationByDistance(addressData.getLattitude(), ""+latitude, addressData.getLongitude(), ""+longitude)*1000;
                        double allowedDistaceInMeters = radius;
                        // The four branches cover the pairs of (within radius, address verified).
                        // Both in-radius cases save at once, whether the address is verified or
                        // not.
                        if(  distanceInMeters <= allowedDistaceInMeters  && addressData.getVerified() ){
                            JSONObject insertVisitCheckIn = new JSONObject();
                            try {
                                String fromDT = "";
                                String fromT = "";
                                // The date and time are formatted separately and joined as
                                // "dd-MM-yyyy hh:mm a" before localToUTC converts them. VisitDate,
                                // by contrast, keeps the local midnight string from toDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                fromDT = sdf.format(c.getTime());
                                fromT = sdf1.format(c.getTime());
                                vObject.put("VisitDate", toDate);
                                vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                vObject.put("CustomerID", object.getCustomerID());
                                vObject.put("AddressMasterID", object.getAddressMasterID());
                                //add data in visit checkin data
                                insertVisitCheckIn.put("visitCheckIn", vObject.toString());
                                Gson gson = new Gson();
                                // The JSON goes through Gson to build CheckInData, so only keys
                                // matching CheckInData fields are kept. The local visit ID is then
                                // set on it directly.
                                CheckInData checkInData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(object.getLocalID());
                                //receiving visit local id after inserting data locally
                                int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                // Queues the request as a POST tagged VISIT_CHECKIN_CHECKOUT,
                                // passing 126, the new check-in ID and the visit's local ID for
                                // the later sync.
                                db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                        "VCI" + insertedLocalVisitId, "POST",
                                        126, insertedLocalVisitId, object.getLocalID(),
                                        "VISIT_CHECKIN_CHECKOUT");
                                // Only status 1 moves to 4; any other status is left as it is.
                                // Status 4 is what blocks a second offline check-in at the top of
                                // the method.
                                if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                    db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // The fragment is dismissed before the session check-in time is
                                // stored and afterCheckIN(true) runs. The alarm for failed entries
                                // is scheduled last.
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                afterCheckIN( true );
                                UIUtils.setAlarmForFailEntry(getActivity());
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }else if(  distanceInMeters > allowedDistaceInMeters  && addressData.getVerified() ) {
                            dismiss();
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            doManualCheckInOffline(vObject, true, object);
                        }else if(  distanceInMeters <= allowedDistaceInMeters  && !addressData.getVerified()) {
                            JSONObject insertVisitCheckIn = new JSONObject();
                            try {
                                String fromDT = "";
                                String fromT = "";
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                fromDT = sdf.format(c.getTime());
                                fromT = sdf1.format(c.getTime());
                                vObject.put("VisitDate", toDate);
                                vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                vObject.put("CustomerID", object.getCustomerID());
                                vObject.put("AddressMasterID", object.getAddressMasterID());
                                //add data in visit checkin data
                                insertVisitCheckIn.put("visitCheckIn", vObject.toString());
                                Gson gson = new Gson();
                                CheckInData checkInData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkInData.setLocalVisitID(object.getLocalID());
                                //receiving visit local id after inserting data locally
                                int insertedLocalVisitId = db.insertCheckIN( checkInData, 0);
                                db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                        "VCI" + insertedLocalVisitId, "POST",
                                        126, insertedLocalVisitId, object.getLocalID(),
                                        "VISIT_CHECKIN_CHECKOUT");
                                if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                    db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                afterCheckIN( true );
                                UIUtils.setAlarmForFailEntry(getActivity());
                            } catch ( JSONException e ) {
                                e.printStackTrace();
                                dismiss();
                            }
                        }else if(  distanceInMeters > allowedDistaceInMeters  && !addressData.getVerified() ) {
                            // Roles above 6 are asked to send the check-in for approval; all other
                            // roles are asked to update the customer location.
                            if(session.getRoleID() > 6) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.app_name));
                                // A non-cancelable dialog can't be closed with back or an outside
                                // tap, so one of the two buttons must be chosen.
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.send_approval_for_checkin));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int id )
                                    {
                                        JSONObject insertVisitCheckIn = new JSONObject();
                                        try {
                                            String fromDT = "";
                                            String fromT = "";
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            fromDT = sdf.format(c.getTime());
                                            fromT = sdf1.format(c.getTime());
                                            // Writes go to the shared field and use fromDate,
                                            // which holds the same midnight string as toDate,
                                            // because the listener can only capture effectively
                                            // final locals.
                                            SalesPlanFragment.this.vObject.put("VisitDate", fromDate);
                                            SalesPlanFragment.this.vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                            // "Approval": true is the only field that sets this
                                            // record apart from an in-radius check-in; the
                                            // location-update dialog sets "Update" instead.
                                            SalesPlanFragment.this.vObject.put("Approval", true);
                                            SalesPlanFragment.this.vObject.put("CustomerID", object.getCustomerID());
                                            SalesPlanFragment.this.vObject.put("AddressMasterID", object.getAddressMasterID());
                                            //add data in visit checkin data
                                            insertVisitCheckIn.put("visitCheckIn", SalesPlanFragment.this.vObject.toString());
                                            Gson gson = new Gson();
                                            CheckInData checkInData = gson.fromJson(SalesPlanFragment.this.vObject.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(object.getLocalID());
                                            //receiving visit local id after inserting data locally
                                            int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                            db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                                    "VCI" + insertedLocalVisitId, "POST",
                                                    126, insertedLocalVisitId, object.getLocalID(),
                                                    "VISIT_CHECKIN_CHECKOUT");
                                            if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                                db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                            afterCheckIN( true );
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                        } catch ( JSONException e ) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // Declining stores nothing: the fragment is dismissed and
                                        // the dialog cancelled.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });

                                // show() builds and displays its own dialog, so the instance
                                // returned by create() is not the one shown.
                                builder.create();
                                builder.show();
                            }else{
                                // The location-update dialog has the same layout as the approval
                                // dialog. Only the message and the flag written on "Yes" differ.
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.app_name));
                                builder.setCancelable(false);
                                builder.setMessage(getString(R.string.update_customer_location));
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        JSONObject insertVisitCheckIn = new JSONObject();
                                        try {
                                            String fromDT = "";
                                            String fromT = "";
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            fromDT = sdf.format(c.getTime());
                                            fromT = sdf1.format(c.getTime());
                                            SalesPlanFragment.this.vObject.put("VisitDate", fromDate);
                                            SalesPlanFragment.this.vObject.put("CheckInTime", UIUtils.localToUTC(fromDT + " " + fromT));
                                            // "Update": true marks this check-in as one made while
                                            // asking for the customer location to be updated.
                                            SalesPlanFragment.this.vObject.put("Update", true);
                                            SalesPlanFragment.this.vObject.put("CustomerID", object.getCustomerID());
                                            SalesPlanFragment.this.vObject.put("AddressMasterID", object.getAddressMasterID());
                                            //add data in visit checkin data
                                            insertVisitCheckIn.put("visitCheckIn", SalesPlanFragment.this.vObject.toString());
                                            Gson gson = new Gson();
                                            CheckInData checkInData = gson.fromJson(SalesPlanFragment.this.vObject.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(object.getLocalID());
                                            //receiving visit local id after inserting data locally
                                            int insertedLocalVisitId = db.insertCheckIN( checkInData, 0 );
                                            db.insertInMasterForTimeout("", insertVisitCheckIn.toString(),
                                                    "VCI" + insertedLocalVisitId, "POST",
                                                    126, insertedLocalVisitId, object.getLocalID(),
                                                    "VISIT_CHECKIN_CHECKOUT");
                                            if ( db.getCustomerStatus(db.getCustomerLocalID(object.getCustomerID().intValue())) == 1 )
                                                db.updateCustomerStatus(db.getCustomerLocalID(object.getCustomerID()), 4);
                                            // Unlike the other save paths, this one toasts but
                                            // writes no CSV log line before dismissing.
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(fromDT + " " + fromT));
                                            afterCheckIN( true );
                                            UIUtils.setAlarmForFailEntry(getActivity());
                                        } catch ( JSONException e ) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
                                {
                                    public void onClick( DialogInterface dialog, int id )
                                    {
                                        // Declining the location update also stores nothing;
                                        // control stays in this listener, and the fragment is
                                        // dismissed.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });

                                builder.create();
                                builder.show();

                            }

                        }
                        // Runs after every distance branch, including just after a dialog is
                        // shown. The dialog's buttons still run their own listeners, which call
                        // dismiss() again.
                        dismiss();
                    }
                }
                // Reached on every update path that didn't return early, including missing
                // coordinates and a null address. dismiss() may therefore be called more than once
                // in one run.
                dismiss();
            }
        }
        catch (Exception ex)
        {ex.printStackTrace();}
    }

    /*
     * Checks and records a sales visit check-out made while offline, and answers whether a visit has
     * related local records. insertOfflineCheckOut first confirms that a check-in exists. It then
     * checks that the session's check-in time matches the stored one, that the device is within the
     * session radius of the customer address, and that the configured minimum check-in time has
     * passed. Only then does it write the check-out locally, queue it in the master table for a later
     * POST and set a retry alarm. The small check methods read the local db through db. The check-out
     * flow shares the latitude, longitude and vObject fields and the static validation message.
     */

    /**
     * Returns true only when db.getVisitStatus gives a non-empty list for the visit's local ID; a
     * null or empty list means no report.
     */
    private boolean checkVisitReportPresent(PlannedVisitData planedVisitData) {
        ArrayList<VisitStatusList> controlIDs = new ArrayList<>();
        controlIDs = db.getVisitStatus(planedVisitData.getLocalID());
        if (controlIDs != null && controlIDs.size() > 0) return true;
        return false;
    }

    /**
     * Any non-zero flag means a picture is present.
     */
    private boolean checkPicturePresent(boolean isDraft, PlannedVisitData planedVisitData) {

        // Drafts take the flag from the stored visit detail, looked up by the visit's server ID;
        // otherwise the flag on the passed object is used as is.
        if (isDraft) {
            return !(db.getVisitDetail(planedVisitData.getID().intValue()).getIsPictureAvailable().intValue() == 0);
        } else {
            return !(planedVisitData.getIsPictureAvailable().intValue() == 0);
        }
    }

    /**
     * Only drafts are looked up; a non-draft visit always yields false here.
     */
    private boolean checkCounterSharePresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isCounterShareAvailable = false;
        if (isDraft) {
            VisitCounterShare visitCounterShareData = db.getVisitCounterShareData(planedVisitData.getID());
            // A stored row counts only when its ID is positive, so a returned placeholder with ID
            // 0 reads as absent.
            if (visitCounterShareData != null && visitCounterShareData.getID() > 0) {
                isCounterShareAvailable = true;
            }
        }

        return isCounterShareAvailable;
    }

    /**
     * Follows the same rule as checkCounterSharePresent: drafts only, and the record must have a
     * positive ID.
     */
    private boolean checkCollectionPresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isCollectionAvailable = false;
        if (isDraft) {
            VisitCollection visitCollectionData = db.getVisitCollectionData(planedVisitData.getID());
            if (visitCollectionData != null && visitCollectionData.getID() > 0) {
                isCollectionAvailable = true;
            }
        }

        return isCollectionAvailable;
    }

    /**
     * Only drafts query db.isSOExistForVisit by the visit's server ID; for other visits the result
     * is always false.
     */
    private boolean checkSalesOrderPresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isSOAvailable = false;
        if (isDraft) {
            isSOAvailable = db.isSOExistForVisit(planedVisitData.getID().intValue());
        }

        return isSOAvailable;
    }

    /**
     * With update false, the method only stores object in vObject and does nothing else.
     */
    private void insertOfflineCheckOut(JSONObject object, boolean update,
                                                  PlannedVisitData planedVisitData) {
        // Every step sits in one try, so any runtime exception from the nested lookups is printed
        // and the method returns without a message to the user.
        try {
            vObject = object;
            if (update) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT",
                        "API Failed or Connection Time OUT", UIUtils.getCurrentTime(),
                        getActivity().getApplicationContext());

                // Allowed distance from the customer address, compared against the scaled result
                // of CalculationByDistance below.
                int radius = session.getRadius();

                SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy/MM/dd",
                        Locale.US);
                Date date = Calendar.getInstance().getTime();
                // Today's date at midnight, in the same yyyy/MM/dd HH:mm:ss shape that
                // isAllowCheckOut parses; all check-in lookups are keyed by it, the visit's local
                // ID and the user ID.
                String visitDate = currentFormat.format(date) + " 00:00:00";

                // This branch handles a visit with no online check-out record and no offline
                // check-out flag for today; the else branch further down covers the case where
                // either one exists.
                if (db.isCheckedOUT(planedVisitData.getLocalID(), visitDate, session.getUserID()) == null
                        && !db.isCheckedOUTOfflineFromLocalID(
                        planedVisitData.getLocalID(), visitDate, session.getUserID())) {

                    // A check-in made in offline mode must exist before check-out can go on;
                    // otherwise the user is told to check in first.
                    if (db.isCheckedOutOfflineModeFromLocalID(
                            planedVisitData.getLocalID(), visitDate, session.getUserID())) {
                        boolean isCheckOUTOfflineFromLocalID = db.isCheckedOUTOfflineFromLocalID(
                                planedVisitData.getLocalID(), visitDate, session.getUserID());

                        // When this coordinate check fails, the method ends silently, with no
                        // toast and no log entry.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                            AddressData addressData = db.getAddressFromLocalID(planedVisitData.getAddressLocalID());
                            // A missing customer address also ends the flow silently.
                            if (addressData != null) {
                                String latt = addressData.getLattitude();
                                String longt = addressData.getLongitude();

                                CheckInData checkInData;
                                // Uses the offline check-in record when one is flagged for today,
                                // otherwise the offline-mode one found above.
                                if (isCheckOUTOfflineFromLocalID) {
                                    checkInData = db.isCheckedOUTOfflineData(
                                            planedVisitData.getLocalID(), visitDate, session.getUserID());
                                } else {
                                    checkInData = db.isCheckedOutOfflineModeData(planedVisitData.getLocalID(),
                                            visitDate, session.getUserID());
                                }


                                // Refuses the check-out when the stored check-in time differs from
                                // the one the session holds.
                                boolean isAllowCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                if (isAllowCheckOut) {
                                    double calculatedDistance = CalculationByDistance(latt, latitude + "",
                                            longt, longitude + "");
                                    // CalculationByDistance's result is multiplied by 1000 to
                                    // compare with radius; for example, 0.15 becomes 150, which
                                    // passes a radius of 200 but fails a radius of 100.
                                    calculatedDistance = calculatedDistance * 1000;


                                    if (calculatedDistance <= radius) {
                                        JSONObject json = new JSONObject();

                                        try {


                                            SimpleDateFormat df = new SimpleDateFormat(
                                                    "dd-MM-yyyy", Locale.US);
                                            // The time uses a 12-hour clock with an AM/PM marker;
                                            // date and time are joined with a space and converted
                                            // to UTC.
                                            SimpleDateFormat df1 = new SimpleDateFormat(
                                                    "hh:mm:ss a", Locale.US);


                                            Calendar now = Calendar.getInstance();

                                            String nowDate = df.format(now.getTime());
                                            String nowTime = df1.format(now.getTime());

                                            // These keys are written before the minimum-time
                                            // check, so vObject keeps them even when that check
                                            // stops the check-out.
                                            vObject.put("VisitDate", visitDate);
                                            vObject.put(
                                                    "CheckOutTime",
                                                    UIUtils.localToUTCwithSecond(nowDate + " "
                                                            + nowTime));
                                            vObject.put("ID", checkInData.getID());

                                            String checkInTime = checkInData.getCheckInTime();
                                            String checkOutTime = UIUtils.localToUTCwithSecond(nowDate + " "
                                                    + nowTime);
                                            double minsDiff = UIUtils.getCheckInCheckOutDifference(
                                                    checkInTime, checkOutTime);
                                            int minDiffCount = setting
                                                    .getVisitCheckInCheckoutDiff().intValue();

                                            // For example, with 3 minutes since check-in and a
                                            // configured minimum of 5, the check-out is refused
                                            // and the dialog is closed.
                                            if (minsDiff < minDiffCount) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                                return;
                                            }

                                            json.put("visitCheckOut", vObject.toString());

                                            Gson gson = new Gson();
                                            // Rebuilds a CheckInData from the JSON payload, so
                                            // only fields whose keys match CheckInData are carried
                                            // over; the local IDs are then set from the stored
                                            // check-in so that updateCheckIN writes that row.
                                            CheckInData data = gson.fromJson(vObject.toString(), CheckInData.class);
                                            data.setLocalID(checkInData.getLocalID());
                                            data.setLocalVisitID(planedVisitData.getLocalID());
                                            db.updateCheckIN(data, 0);

                                            //Master Entry
                                            db.insertInMasterForTimeout("", json.toString(),
                                                    "VCO"
                                                            + checkInData.getLocalID(),
                                                    "POST",
                                                    126,
                                                    checkInData.getLocalID(), planedVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                            toast(getString(R.string.you_are_checkout_offline_once_internet));

                                            UIUtils.appendLogCsv(
                                                    "Visit Thread",
                                                    "doCheckOUT",
                                                    getString(R.string.you_are_checkout_offline_once_internet),
                                                    UIUtils.getCurrentTime(),
                                                    getActivity()
                                                            .getApplicationContext());

                                            // Runs after the local writes, so the screen refreshes
                                            // from data that already holds the check-out.
                                            afterCheckIN(false);

                                            // Schedules the retry of queued entries that posts
                                            // this check-out once the connection works.
                                            UIUtils.setAlarmForFailEntry(getActivity());

                                        } catch (JSONException e) {
                                            // A JSON failure here is only printed; unlike the
                                            // matching branch below, this branch does not dismiss
                                            // the dialog.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        UIUtils.appendLogCsv(
                                                "Visit Thread",
                                                "doCheckOUT-Offline",
                                                "You are not at customer location, you can't Check-OUT",
                                                UIUtils.getCurrentTime(), getActivity()
                                                        .getApplicationContext());

                                        // Outside the radius, the same payload goes to
                                        // doManualCheckOutOffline instead of being saved here.
                                        doManualCheckOutOffline(vObject, true,
                                                planedVisitData);
                                    }
                                } else {

                                    // Uses the static validation message, which is empty unless
                                    // set elsewhere.
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }
                    } else {
                        // No offline-mode check-in exists, so the check-out stops here.
                        toast("Please, Do CheckIN first");

                    }

                } else {

                    // Reached when today already has an online check-out record or an offline
                    // check-out flag; the flow below repeats the checks above without requiring an
                    // offline-mode check-in.
                    boolean isCheckOUTOfflineFromLocalID = db.isCheckedOUTOfflineFromLocalID(
                            planedVisitData.getLocalID(), visitDate, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                        AddressData addressData = db.getAddressFromLocalID(planedVisitData.getAddressLocalID());
                        if (addressData != null) {
                            String latt = addressData.getLattitude();
                            String longt = addressData.getLongitude();

                            CheckInData checkInData;
                            if (isCheckOUTOfflineFromLocalID) {
                                checkInData = db.isCheckedOUTOfflineData(
                                        planedVisitData.getLocalID(), visitDate, session.getUserID());
                            } else {
                                checkInData = db.isCheckedOUT(planedVisitData.getLocalID(),
                                        visitDate, session.getUserID());
                            }

                            // The same session check-in comparison as in the first branch.
                            boolean isAllowCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                            if (isAllowCheckOut) {
                                double calculatedDistance = CalculationByDistance(latt, latitude + "",
                                        longt, longitude + "");
                                calculatedDistance = calculatedDistance * 1000;

                                // The same radius rule applies: the distance times 1000 must not
                                // exceed the session radius.
                                if (calculatedDistance <= radius) {
                                    JSONObject json = new JSONObject();

                                    try {


                                        SimpleDateFormat df = new SimpleDateFormat(
                                                "dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat df1 = new SimpleDateFormat(
                                                "hh:mm:ss a", Locale.US);

                                        Calendar now = Calendar.getInstance();

                                        String nowDate = df.format(now.getTime());
                                        String nowTime = df1.format(now.getTime());

                                        vObject.put("VisitDate", visitDate);
                                        vObject.put("CheckOutTime",
                                                UIUtils.localToUTCwithSecond(nowDate + " "
                                                        + nowTime));
                                        vObject.put("ID", checkInData.getID());

                                        String checkInTime = checkInData.getCheckInTime();
                                        String checkOutTime = UIUtils.localToUTCwithSecond(nowDate + " "
                                                + nowTime);
                                        double minsDiff = UIUtils.getCheckInCheckOutDifference(
                                                checkInTime, checkOutTime);

                                        int minDiffCount = setting
                                                .getVisitCheckInCheckoutDiff().intValue();

                                        // The same minimum-duration rule applies; returning here
                                        // skips the db update, the queue entry and the alarm.
                                        if (minsDiff < minDiffCount) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                            return;
                                        }

                                        json.put("visitCheckOut", vObject.toString());

                                        Gson gson = new Gson();
                                        CheckInData data = gson.fromJson(vObject.toString(), CheckInData.class);
                                        data.setLocalID(checkInData.getLocalID());
                                        data.setLocalVisitID(planedVisitData.getLocalID());
                                        db.updateCheckIN(data, 0);

                                        //Master Entry
                                        db.insertInMasterForTimeout("", json.toString(),
                                                "VCO"
                                                        + checkInData.getLocalID(),
                                                "POST",
                                                126,
                                                checkInData.getLocalID(), planedVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                        toast(getString(R.string.you_are_checkout_offline_once_internet));


                                        UIUtils.appendLogCsv(
                                                "Visit Thread",
                                                "doCheckOUT",
                                                getString(R.string.you_are_checkout_offline_once_internet),
                                                UIUtils.getCurrentTime(),
                                                getActivity()
                                                        .getApplicationContext());

                                        afterCheckIN(false);

                                        UIUtils.setAlarmForFailEntry(getActivity());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Unlike the first branch, a JSON failure here also closes
                                        // the dialog.
                                        dismiss();
                                    }
                                } else {

                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline",
                                                    "You are not at customer location, you can't Check-OUT",
                                                    UIUtils.getCurrentTime(),
                                                    getActivity().getApplicationContext());

                                    // Outside the radius, the payload is handed to
                                    // doManualCheckOutOffline, as in the first branch.
                                    doManualCheckOutOffline(vObject, true,
                                                    planedVisitData);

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
            e.printStackTrace();
        }
    }

    // Check-out is allowed only when the session's current check-in time matches the given one;
    // a time that cannot be parsed allows it.
    private boolean isAllowCheckOut(String checkInTime) {
        String visitCheckInTime;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.US);
        // Both strings are parsed with second precision, so times that differ by one second give
        // unequal Dates and block the check-out.
        visitCheckInTime = session.getCheckInTimeVisitLeadActivity();
        Date currentDate = new Date();
        Date checkInDate = new Date();
        boolean isAllowCheckOut;

        try {
            Date sessionDate;
            // An empty session time falls back to the current moment.
            if (visitCheckInTime == null || visitCheckInTime.length() <= 0) {
                sessionDate = currentDate;
            } else {
                sessionDate = formatter.parse(visitCheckInTime);
            }

            Date visitDate;
            // An empty stored time falls back to a separately created Date; two such Dates are
            // equal only if they fall in the same millisecond.
            if (checkInTime == null || checkInTime.length() <= 0) {
                visitDate = checkInDate;
            } else {
                visitDate = formatter.parse(checkInTime);
            }

            isAllowCheckOut = sessionDate.equals(visitDate);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure or any other exception allows the check-out instead of blocking it.
            isAllowCheckOut = true;
        }

        return isAllowCheckOut;
    }

    /*
     * Runs a sales visit check-in: it posts a payload through Retrofit and branches on the returned
     * status. Depending on that status it stores the check-in in the local database, asks the user to
     * request approval or update the customer location, offers map and manual check-in options, or
     * logs the user out. When the request itself fails, it rebuilds the check-in on the device, checks
     * it against local records and against the distance to the stored address, and queues it for later
     * upload. The fields latitude, longitude, vId, vObject and alert are shared by all of these nested
     * callbacks, and vObject is changed in place rather than rebuilt. Every stored check-in is
     * followed by the same customer-status bump, a session check-in time and afterCheckIN(true).
     */

    /**
     * Sends the check-in payload data with the user ID and token from the session, then handles
     * the reply asynchronously. Success stores or confirms the check-in, Error either toasts or
     * opens the location dialog, Invalid Token logs out, and a request failure falls back to an
     * offline check-in. IS_PLANNED decides whether a local row is written when a dialog is
     * accepted, and whether the location dialog and the offline fallback run at all. visitData
     * supplies the customer, address, visit type and local visit IDs.
     */
    private void doCheckINAPI(final String data, final PlannedVisitData visitData, final boolean IS_PLANNED) {
        try {
            // The Retrofit service is obtained from the application context, and the session user
            // and token go with the payload on every check-in.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).visitCheckIn(data, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    final CheckInDIO finalResult = response.body();
                    // Status is compared case-insensitively against three literals; any other
                    // status gets no message and falls through to the final dismiss().
                    if (finalResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(finalResult.getMessage());
                        // Success first writes a CSV log line, then decides between direct storage
                        // and a confirmation dialog.
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        // A nonzero CheckInCheckOutStatusID is treated as done and stored at once;
                        // exactly 0 leads to a confirmation dialog chosen by role. For example, ID
                        // 1 is stored immediately, while ID 0 asks the user first.
                        if (finalResult.getData() == null || finalResult.getData().getCheckInCheckOutStatusID().intValue() != 0) {
                            final CheckInData data = finalResult.getData();
                            // The server check-in is tied to the local visit row before the
                            // insert, so it can later be found by local visit ID.
                            data.setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + data.getLocalVisitID());
                            // Rows returned by the server are inserted with 1. The offline paths
                            // insert their own rows with 0 and use the returned local ID to key
                            // the upload queue.
                            db.insertCheckIN(data, 1);
                            // Customer status bump: only a customer at status 1 moves to 4, and
                            // any other status is left unchanged. The same step follows every
                            // stored check-in in this method, and status 4 is what the offline
                            // paths check to refuse a repeat.
                            int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                            if (custStatus == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            // The check-in time is stored in the session as a string before
                            // afterCheckIN(true) runs.
                            session.setCheckInTimeVisitLeadActivity("" + data.getCheckInTime());
                            afterCheckIN(true);
                        } else if (session.getRoleID().intValue() > 6) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));

                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dismiss();
                                    // For planned visits the pending server check-in is first
                                    // stored locally, exactly as in the direct path. Unplanned
                                    // visits skip local storage but still send the approval
                                    // request.
                                    if (IS_PLANNED) {
                                        finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                        Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                        db.insertCheckIN(finalResult.getData(), 1);
                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                        if (custStatus == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        session.setCheckInTimeVisitLeadActivity("" + finalResult.getData().getCheckInTime());
                                        afterCheckIN(true);
                                    }
                                    // The approval request carries the server check-in ID, vId and
                                    // the current coordinates held in the fields.
                                    visitCheckInApproval(finalResult.getData().getID(), vId, latitude, longitude);
                                }
                            });

                            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dismiss();
                                    // Declining deletes the check-in by the ID the server
                                    // returned, then cancels the dialog.
                                    deleteCheck(finalResult.getData().getID());
                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilder.create();
                            alertDialogBuilder.show();
                        } else {
                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder2.setTitle(getString(R.string.app_name));
                            alertDialogBuilder2.setCancelable(false);
                            // Roles 6 and below are asked to update the customer location instead
                            // of seeking approval.
                            alertDialogBuilder2.setMessage(getString(R.string.update_customer_location));
                            alertDialogBuilder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    dismiss();
                                    if (IS_PLANNED) {
                                        finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                        Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                        db.insertCheckIN(finalResult.getData(), 1);
                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                        if (custStatus == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        session.setCheckInTimeVisitLeadActivity("" + finalResult.getData().getCheckInTime());
                                        afterCheckIN(true);
                                    }
                                    // Unlike the approval path, this call uses the coordinates the
                                    // server returned in the check-in data rather than the
                                    // latitude and longitude fields, and it also passes visitData.
                                    updateCheckIn(vId, finalResult.getData().getID(), finalResult.getData().getLattitude(), finalResult.getData().getLongitude(), visitData);
                                }
                            });

                            alertDialogBuilder2.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dismiss();
                                    deleteCheck(finalResult.getData().getID());
                                    dialog.cancel();
                                }
                            });
                            alertDialogBuilder2.create();
                            alertDialogBuilder2.show();
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Error")) {
                        if (finalResult.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            // Only planned visits get the refresh, map, manual and cancel options,
                            // while unplanned visits just see a short toast.
                            if (IS_PLANNED) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                LayoutInflater inflater = getLayoutInflater();
                                // The button layout is inflated with no parent because the dialog
                                // attaches it through setView.
                                View getView = inflater.inflate(R.layout.button_layout, null);
                                builder.setView(getView);
                                builder.setTitle(null);
                                builder.setMessage(finalResult.getMessage());

                                Button btn_refresh = (Button) getView.findViewById(R.id.btn_refresh);
                                Button btn_map = (Button) getView.findViewById(R.id.btn_map);
                                Button btn_manual = (Button) getView.findViewById(R.id.btn_manual);
                                Button btn_cancel = (Button) getView.findViewById(R.id.btn_cancel);

                                // Refresh only closes the dialog and starts no new request from
                                // here.
                                btn_refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                    }
                                });

                                // Cancel closes the dialog and logs the choice to the CSV log; no
                                // check-in is stored.
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });

                                btn_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        // The map target depends on the visit type. Type 1 uses
                                        // the customer's stored address, and type 2 uses the
                                        // temporary customer's coordinates without the customer or
                                        // address extras. Any other type opens nothing, but the
                                        // click is still logged.
                                        if (visitData.getVisitTypeID().intValue() == 1) {
                                            // When the custom tagging setting equals 3, the map
                                            // opens only for a customer that is mapped in the
                                            // local database; with any other setting the stored
                                            // address is used without that check.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(visitData.getCustomerID())) {
                                                    AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                    Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                    // The extras lat and lang carry the address
                                                    // coordinates to GoogleMapActivity, along with the
                                                    // customer and address master IDs.
                                                    intent.putExtra("lat", addressData.getLattitude());
                                                    intent.putExtra("lang", addressData.getLongitude());
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }
                                            } else {
                                                AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                intent.putExtra("lat", addressData.getLattitude());
                                                intent.putExtra("lang", addressData.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);
                                            }
                                        } else if (visitData.getVisitTypeID().intValue() == 2) {
                                            Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                            intent.putExtra("lat", visitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", visitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }

                                        // The Map click is logged even when no map was opened.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });

                                btn_manual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                            // Marks the shared payload as a manual check-in, with
                                            // CheckInCheckOutStatusID 1 and StatusID 2, before
                                            // either the online or the offline route uses it.
                                            vObject.put("CheckInCheckOutStatusID", 1);
                                            vObject.put("StatusID", 2);
                                            // With a connection, the payload goes to
                                            // doManualCheckIN as JSON text; without one, it is
                                            // completed and queued on the device.
                                            if (UIUtils.isOnline(getActivity())) {
                                                doManualCheckIN(vObject.toString(), visitData);
                                            } else {

                                                SimpleDateFormat host_time_format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                Calendar host_calender = Calendar.getInstance();
                                                // The visit date is today in yyyy/MM/dd form with a
                                                // fixed midnight suffix, so every check-in on the
                                                // same day shares one visit date.
                                                String visitDate = host_time_format.format(host_calender.getTime()) + " 00:00:00";

                                                JSONObject jsonObj1 = new JSONObject();
                                                try {
                                                    // A customer already at status 4 stops the offline
                                                    // manual check-in before anything is written.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }

                                                    SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat host_time_format3 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar host_calender1 = Calendar.getInstance();
                                                    String cdate = host_date_format.format(host_calender1.getTime());
                                                    String ctime = host_time_format3.format(host_calender1.getTime());
                                                    vObject.put("VisitDate", visitDate);
                                                    // The check-in time is the local date (dd-MM-yyyy)
                                                    // and 12-hour time (hh:mm a), joined by a space and
                                                    // converted by localToUTC, so minutes are the finest
                                                    // precision kept.
                                                    vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                    vObject.put("CustomerID", visitData.getCustomerID());
                                                    vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // These flags mark check-in as manual and leave
                                                    // manual check-out and both manual status IDs at 0.
                                                    vObject.put("VisitManualCheckIn", 1);
                                                    vObject.put("VisitManualCheckOut", 0);
                                                    vObject.put("ManualCheckInStatusID", 0);
                                                    vObject.put("ManualCheckOutStatusID", 0);

                                                    // The queue entry wraps the payload as a string
                                                    // under the key visitCheckIn, so the queued body
                                                    // holds JSON text nested inside JSON.
                                                    jsonObj1.put("visitCheckIn", vObject
                                                            .toString());
                                                    // Gson maps the payload keys onto CheckInData, so
                                                    // the stored row matches the queued JSON. Keys with
                                                    // no matching field are ignored.
                                                    CheckInData data = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    // The local row ID returned by insertCheckIN keys
                                                    // the queued request; for example, local ID 17 gives
                                                    // the key VCI17, which links the upload to the
                                                    // stored check-in.
                                                    int localID = db.insertCheckIN(data, 0);
                                                    // Queued with insertInMaster and code 142. The
                                                    // timeout fallback instead uses
                                                    // insertInMasterForTimeout with 126 and also records
                                                    // the local check-in and visit IDs.
                                                    db.insertInMaster("", jsonObj1.toString(), "VCI" + localID, "POST", 142);
                                                    int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                    if (custStatus == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                                    dismiss();
                                                    // The session receives the same converted time that
                                                    // was put into the payload, so the two match.
                                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    // A JSON error while completing the offline payload
                                                    // ends the flow with dismiss() and shows no message.
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // Catches JSON errors from the two status puts at the
                                            // top of the manual handler; it only prints the trace,
                                            // and the dialog has already been closed.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                builder.create();
                                // show() returns the displayed dialog, which the button listeners
                                // close through alert.
                                alert = builder.show();
                            } else {
                                toast("You are not at work location");
                            }
                        } else {//other errors
                            toast(finalResult.getMessage());
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every status branch, including right after a dialog has been
                    // shown, so it does not wait for the user's choice.
                    dismiss();
                }

                // Reached when the request could not complete. The check-in is rebuilt on the
                // device only when the visit exists locally and is planned.
                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable throwable) {   //failure case- Set entry alarm
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // If this visit ID has no local record, only a timeout toast is shown. A
                        // visit that exists but is unplanned gets no offline handling and no
                        // message.
                        if (db.checkVisitThere(visitData.getID())) {
                            if (IS_PLANNED) {  //savein offline visit checkin
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                }

                                // The allowed radius comes from the session and is compared with
                                // the computed distance below, with equality counting as in range.
                                int radius = session.getRadius();

                                // Today's visit date is fixed here and captured by the dialog
                                // listeners below, so they write the date from when the failure
                                // arrived, while their check-in time is taken at the click.
                                SimpleDateFormat host_time_format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Calendar host_calender = Calendar.getInstance();
                                String visitDate = host_time_format.format(host_calender.getTime()) + " 00:00:00";

                                // Three duplicate checks run in order, each for vId, today's visit
                                // date and the user. They look for an offline check-in already
                                // stored, an online check-in already stored, and an offline
                                // check-out not yet synced. Whichever matches first stops the flow
                                // with its own toast.
                                if (!db.isCheckedINOffline(vId, visitDate, session.getUserID())) {
                                    if (!db.isCheckedIN(vId, visitDate, session.getUserID())) {
                                        if (!db.isCheckedOutOfflineMode(vId, visitDate, session.getUserID())) {
                                            // An offline check-in needs a position above zero on
                                            // both axes; otherwise none of the branches below runs
                                            // and only the dismiss calls follow.
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData data = db.getAddress(visitData.getAddressMasterID());
                                                double distance = -1;
                                                // If no address is stored for the visit, distance
                                                // stays -1 and none of the four cases is tried.
                                                if (data != null) {
                                                    // The CalculationByDistance result is multiplied by
                                                    // 1000 before the radius comparison. For example, a
                                                    // result of 0.15 becomes 150, which is in range for
                                                    // a radius of 200 and out of range for 100.
                                                    // Arguments go as stored latitude, current latitude,
                                                    // stored longitude, current longitude.
                                                    distance = CalculationByDistance(data.getLattitude(), "" + latitude, data.getLongitude(), "" + longitude) * 1000;
                                                    // Range and verification give four cases. Both
                                                    // in-range cases queue the check-in at once, whether
                                                    // or not the address is verified. Out of range on a
                                                    // verified address goes to the offline manual path,
                                                    // and out of range on an unverified address asks for
                                                    // approval or a location update.
                                                    if (distance <= radius && data.getVerified()) {   //in range, Address- verified
                                                        {
                                                            JSONObject jsonObj1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Calendar host_calender1 = Calendar.getInstance();
                                                                String cdate = host_date_format.format(host_calender1.getTime());
                                                                String ctime = host_time_format1.format(host_calender1.getTime());

                                                                // Adds the date, converted time, customer and
                                                                // address to whatever the shared payload already
                                                                // holds.
                                                                vObject.put("VisitDate", visitDate);
                                                                vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                vObject.put("CustomerID", visitData.getCustomerID());
                                                                vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObj1.put("visitCheckIn", vObject
                                                                        .toString());
                                                                CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                data1.setLocalVisitID(visitData.getLocalID());
                                                                int localID = db.insertCheckIN(data1, 0);
                                                                // Queued through insertInMasterForTimeout with code
                                                                // 126, the local check-in ID and the local visit ID,
                                                                // so the upload can be linked back to both rows.
                                                                db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                if (custStatus == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                afterCheckIN(true);
                                                                // The fail-entry alarm is set last, after the local
                                                                // rows, the session time and afterCheckIN are in
                                                                // place.
                                                                UIUtils.setAlarmForFailEntry(getActivity());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    } else if (distance > radius && data.getVerified()) {   //out of range, Address- verified
                                                        dismiss();
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        // The shared payload is handed over as it stands,
                                                        // together with true and the visit, to
                                                        // doManualCheckInOffline.
                                                        doManualCheckInOffline(vObject, true, visitData);
                                                    } else if (distance <= radius && !data.getVerified()) {   //in range, Address- unverified
                                                        {

                                                            // Handled exactly like the verified in-range case,
                                                            // so verification only matters once the user is out
                                                            // of range.
                                                            JSONObject jsonObj1 = new JSONObject();
                                                            try {
                                                                SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Calendar host_calender1 = Calendar.getInstance();
                                                                String cdate = host_date_format.format(host_calender1.getTime());
                                                                String ctime = host_time_format1.format(host_calender1.getTime());

                                                                vObject.put("VisitDate", visitDate);
                                                                vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                vObject.put("CustomerID", visitData.getCustomerID());
                                                                vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                jsonObj1.put("visitCheckIn", vObject
                                                                        .toString());
                                                                CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                data1.setLocalVisitID(visitData.getLocalID());
                                                                int localID = db.insertCheckIN(data1, 0);
                                                                db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                if (custStatus == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(getActivity());
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    } else if (distance > radius && !data.getVerified()) {   //out of range, Address- unverified
                                                        //getApproval

                                                        if (session.getRoleID().intValue() > 6) {
                                                            // A role above 6 is offered an approval request and
                                                            // other roles a location update, mirroring the
                                                            // online status-0 dialogs. Both store and queue the
                                                            // check-in on Yes and differ only in the Approval or
                                                            // Update flag put into the payload.
                                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                                            alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                            alertDialogBuilder.setCancelable(false);
                                                            alertDialogBuilder.setMessage(getString(R.string.send_approval_for_checkin));

                                                            // Nothing has been written before this dialog. Yes
                                                            // writes the local row and the queue entry, with the
                                                            // check-in time taken at the click.
                                                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface arg0, int arg1) {

                                                                    JSONObject jsonObj1 = new JSONObject();
                                                                    try {
                                                                        SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                        SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                        Calendar host_calender1 = Calendar.getInstance();
                                                                        String cdate = host_date_format.format(host_calender1.getTime());
                                                                        String ctime = host_time_format1.format(host_calender1.getTime());

                                                                        vObject.put("VisitDate", visitDate);
                                                                        vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                        // Approval set to true travels both in the queued
                                                                        // JSON and in the CheckInData that Gson builds from
                                                                        // it.
                                                                        vObject.put("Approval", true);
                                                                        vObject.put("CustomerID", visitData.getCustomerID());
                                                                        vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                        jsonObj1.put("visitCheckIn", vObject
                                                                                .toString());
                                                                        CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                        data1.setLocalVisitID(visitData.getLocalID());
                                                                        int localID = db.insertCheckIN(data1, 0);
                                                                        db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                        if (custStatus == 1) {
                                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                        }
                                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                        dismiss();
                                                                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                        afterCheckIN(true);
                                                                        UIUtils.setAlarmForFailEntry(getActivity());

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        dismiss();
                                                                    }
                                                                }
                                                            });

                                                            // No here only dismisses. Unlike the online dialogs,
                                                            // no check-in exists yet, so there is nothing to
                                                            // delete.
                                                            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dismiss();
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                            alertDialogBuilder.create();
                                                            alertDialogBuilder.show();
                                                        } else {
                                                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(getActivity());
                                                            alertDialogBuilder2.setTitle(getString(R.string.app_name));
                                                            alertDialogBuilder2.setCancelable(false);
                                                            alertDialogBuilder2.setMessage(getString(R.string.update_customer_location));

                                                            // Yes follows the same store, queue, status bump and
                                                            // alarm steps as the approval path, but puts Update
                                                            // instead of Approval.
                                                            alertDialogBuilder2.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface arg0, int arg1) {
                                                                    JSONObject jsonObj1 = new JSONObject();
                                                                    try {
                                                                        SimpleDateFormat host_date_format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                        SimpleDateFormat host_time_format1 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                        Calendar host_calender1 = Calendar.getInstance();
                                                                        String cdate = host_date_format.format(host_calender1.getTime());
                                                                        String ctime = host_time_format1.format(host_calender1.getTime());

                                                                        vObject.put("VisitDate", visitDate);
                                                                        vObject.put("CheckInTime", (UIUtils.localToUTC(cdate + " " + ctime)));
                                                                        vObject.put("Update", true);
                                                                        vObject.put("CustomerID", visitData.getCustomerID());
                                                                        vObject.put("AddressMasterID", visitData.getAddressMasterID());

                                                                        jsonObj1.put("visitCheckIn", vObject
                                                                                .toString());
                                                                        CheckInData data1 = new Gson().fromJson(vObject.toString(), CheckInData.class);
                                                                        data1.setLocalVisitID(visitData.getLocalID());
                                                                        int localID = db.insertCheckIN(data1, 0);
                                                                        db.insertInMasterForTimeout("", jsonObj1.toString(), "VCI" + localID, "POST", 126, localID, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                        int custStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                                                        if (custStatus == 1) {
                                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                        }
                                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                        dismiss();
                                                                        session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(cdate + " " + ctime));
                                                                        afterCheckIN(true);

                                                                        UIUtils.setAlarmForFailEntry(getActivity());

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        dismiss();
                                                                    }
                                                                }
                                                            });

                                                            alertDialogBuilder2.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dismiss();
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                            alertDialogBuilder2.create();
                                                            alertDialogBuilder2.show();
                                                        }
                                                    }
                                                    // Runs right after any of the four cases, including
                                                    // while a dialog is still waiting for the user's
                                                    // choice.
                                                    dismiss();
                                                }
                                            }
                                        } else {
                                            // An offline check-out that has not been synced blocks
                                            // a new check-in for this visit and day.
                                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                                            dismiss();
                                        }
                                    } else {
                                        toast(getString(R.string.you_are_already_checkin));
                                        dismiss();
                                    }
                                } else {
                                    toast(getString(R.string.you_are_already_checkin_offline));
                                    dismiss();
                                }
                                dismiss();
                            }
                        } else {
                            // Only reached when the visit is not in the local database.
                            toast("Connection timeout. Please try again");
                        }// isVisitThere
                    } catch (Exception e) {
                        // Any exception during the offline fallback is printed and followed by
                        // dismiss().
                        e.printStackTrace();
                        dismiss();
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions while building or enqueueing the call are printed and followed by
            // dismiss(); in that case neither callback runs.
            e.printStackTrace();
            dismiss();
        }
    } // doCheckINAPI

    /*
     * Sends a visit check-out to the server and handles every outcome. On success it stores the
     * returned check-in record locally for planned visits, or refreshes the list otherwise. A "not at
     * work location" error opens a dialog offering refresh, map, manual check-out or cancel. A network
     * failure falls back to an offline check-out that is saved locally and queued for later upload.
     * The fields latitude, longitude, vObject and alert are shared between the request callbacks and
     * the dialog's button listeners, which run later on user taps.
     */

    /**
     * Sends data as the check-out body; isPlanned selects planned-visit handling, and visitData
     * supplies the local IDs, visit type, customer and address used by the fallbacks.
     */
    private void doCheckOutAPI(final String data, final boolean isPlanned, final PlannedVisitData visitData) {
        try{

            // Clears any progress already showing before this request's own progress bar; each
            // exit from the callbacks below calls dismiss again to hide it.
            dismiss();
            showProgressbar("");


            // The request carries the user ID and token from the session; enqueue runs it
            // asynchronously, so everything after this happens later in onResponse or onFailure.
            Call<CheckInDIO> errorObjectCall = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).visitCheckOut(data, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(errorObjectCall, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO errorObject = response.body();
                    // Status is compared ignoring case against "Success", "Error" and "Invalid
                    // Token"; any other status only reaches the final dismiss.
                    if(errorObject.getStatus().equalsIgnoreCase("Success")) {
                        if(isPlanned) {
                            dismiss();
                            // Links the returned record to the visit's local ID before it is
                            // stored, so the local check-in row can be found through the visit.
                            errorObject.getData().setLocalVisitID(visitData.getLocalID());
                            Log.e("VisitThread", "localID=" + errorObject.getData().getLocalVisitID());
                            // Stores the record with flag 1, whereas the offline paths write with
                            // flag 0 through updateCheckIN.
                            db.insertCheckIN(errorObject.getData(), 1);
                            session.setCheckInTimeVisitLeadActivity("" + errorObject.getData().getCheckInTime());


                            // Same follow-up that the manual and timeout offline paths run after
                            // saving a check-out.
                            afterCheckIN(false);
                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are Checked-OUT successfully", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        } else {
                            // Refresh the list after check-out
                            callToRefreshListAfterCheckout();
                        }
                        dismiss();
                        toast(errorObject.getMessage());
                    } else if(errorObject.getStatus().equalsIgnoreCase("Error")){
                        // Only this exact server message, ignoring case, opens the dialog; any
                        // other error message is just shown as a toast.
                        if(errorObject.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")){
                            if(isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // Offer refresh, map, manual check-out or cancel

                                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                // The custom layout supplies the four buttons, and the server's
                                // message is shown above them.
                                View dialogView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                alertDialog.setView(dialogView);
                                alertDialog.setTitle(null);
                                alertDialog.setMessage(errorObject.getMessage());
                                Button btnRefresh = dialogView.findViewById(R.id.btn_refresh);
                                Button btnMap = dialogView.findViewById(R.id.btn_map);
                                Button btnManual = dialogView.findViewById(R.id.btn_manual);
                                Button btnCancel = dialogView.findViewById(R.id.btn_cancel);

                                // The shared layout's manual button is relabelled for check-out.
                                btnManual.setText("Manual Check-OUT");

                                /*********************** Refresh Button **********************/
                                btnRefresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Refresh only closes the dialog; nothing here updates the
                                        // stored position or retries the request.
                                        alert.dismiss();
                                    }
                                });


                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });


                                btnMap.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        alert.dismiss();

                                        // Type 1 opens the map at the saved address, type 2 at the
                                        // temporary customer's coordinates; any other type opens
                                        // nothing, but the click is still logged.
                                        if (visitData.getVisitTypeID() == 1) {
                                            // Existing Customer
                                            if(setting.getCustomTagging() == 3) {
                                                boolean isCustomerExists = db.isCustomerMapped(visitData.getCustomerID());
                                                if(isCustomerExists) {
                                                    AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                    Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                    // The extras pass the stored address coordinates
                                                    // together with the customer and address IDs to the
                                                    // map screen.
                                                    intent.putExtra("lat", addressData.getLattitude());
                                                    intent.putExtra("lang", addressData.getLongitude());
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }

                                            } else {
                                                AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                                Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                                intent.putExtra("lat", addressData.getLattitude());
                                                intent.putExtra("lang", addressData.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);
                                            }

                                        } else if (visitData.getVisitTypeID() == 2) {
                                            // New Customer
                                            Intent intent = new Intent(getActivity(), GoogleMapActivity.class);
                                            intent.putExtra("lat", visitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", visitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    }
                                });


                                btnManual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {

                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                            // These two keys are set before the online and offline
                                            // branch, so both the server call and the queued
                                            // request carry them.
                                            vObject.put("CheckInCheckOutStatusID", 1);
                                            vObject.put("StatusID", 2);

                                            // Online, the payload goes straight to
                                            // doManualCheckOUT; offline, it is completed here,
                                            // saved locally and queued for upload.
                                            if (UIUtils.isOnline(getActivity())) {

                                                doManualCheckOUT(vObject.toString(), visitData);

                                            } else {
                                                CheckInData checkInData;
                                                JSONObject json = null;

                                                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                // The visit date is today's date in yyyy/MM/dd form
                                                // with a fixed midnight time appended, matching the
                                                // key the check-in rows are looked up by.
                                                String visitDate = requiredDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";


                                                // Reads the check-in record from the offline store
                                                // when this visit was already checked out offline,
                                                // and from the regular store otherwise; note that
                                                // the test uses the visit ID while both reads use
                                                // the local ID.
                                                if(db.isCheckedOUTOffline(visitData.getID(), visitDate, session.getUserID())) {
                                                    checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                                } else {
                                                    checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                                }


                                                try {
                                                    SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    // Uses a 12-hour clock with an AM/PM marker; the
                                                    // joined date and time are converted to UTC with
                                                    // seconds before being stored.
                                                    SimpleDateFormat serverTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Date myDate = Calendar.getInstance().getTime();
                                                    String dateS = serverDateFormat.format(myDate);
                                                    String timeS = serverTimeFormat.format(myDate);


                                                    vObject.put("VisitDate", visitDate);
                                                    vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateS + " " + timeS));
                                                    vObject.put("ID", checkInData.getID());

                                                    vObject.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                                                    vObject.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                                                    // Marks the check-out as manual, while the
                                                    // check-in's own manual flag and status are copied
                                                    // from the stored record.
                                                    vObject.put("VisitManualCheckOut", 1);

                                                    int roleId = session.getRoleID();
                                                    // Roles below 7 always get status 2; higher roles
                                                    // get 1 only when the approval setting is 1. For
                                                    // example, role 3 gives 2, and role 8 gives 1 with
                                                    // approval on and 2 with it off.
                                                    if (roleId < 7) {
                                                        vObject.put("ManualCheckOutStatusID", 2);
                                                    } else {
                                                        if (setting.getVisitManualCheckInApproval() == 1) {
                                                            vObject.put("ManualCheckOutStatusID", 1);
                                                        } else {
                                                            vObject.put("ManualCheckOutStatusID", 2);
                                                        }
                                                    }

                                                    // Rejects the check-out when the gap between
                                                    // check-in and now is under the configured minimum,
                                                    // returning before anything is written locally or
                                                    // queued.
                                                    if(UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateS + " " + timeS)) < setting.getVisitCheckInCheckoutDiff()) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }

                                                    // The queued body wraps the whole payload as a
                                                    // string under the key visitCheckOut.
                                                    json = new JSONObject();
                                                    json.put("visitCheckOut", vObject.toString());

                                                    Gson gson = new Gson();
                                                    // Gson maps the payload onto CheckInData so the
                                                    // local row gets the same fields; the local IDs are
                                                    // not in the payload, so they are set by hand before
                                                    // the update.
                                                    CheckInData model1 = gson.fromJson(vObject.toString(), CheckInData.class);
                                                    model1.setLocalID(checkInData.getLocalID());
                                                    model1.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(model1, 0);
                                                    // Queued under the key "VCO" plus the check-in's
                                                    // local ID as a POST; the timeout path below queues
                                                    // the same body through insertInMasterForTimeout
                                                    // instead.
                                                    db.insertInMaster("", json.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);


                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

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
                                alertDialog.create();
                                // show() returns the dialog, which is kept in alert for the
                                // listeners above.
                                alert = alertDialog.show();

                            } else {
                                toast("You are not at work location");
                            }
                        } else {
                            toast(errorObject.getMessage());
                        }
                    } else if (errorObject.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // A rejected token ends the session instead of showing a message.
                        session.logoutUser();
                    }
                    // Runs for every status, so the progress bar is hidden even when no branch
                    // above matched.
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        // The offline fallback is only tried for a visit stored locally; otherwise
                        // the user is asked to retry.
                        if(db.checkVisitThere(visitData.getID())) {

                            // Failed non-planned check-outs get no fallback, only the final
                            // dismiss.
                            if(isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());


                                int radius = session.getRadius();
                                CheckInData checkInData;
                                JSONObject json = null;

                                SimpleDateFormat requiredDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                String visitDate = requiredDateFormat.format(Calendar.getInstance().getTime())+ " 00:00:00";

                                // With no check-out record yet, an offline-mode check-in is required first
                                boolean notCheckedOut = db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null && !db.isCheckedOUTOffline(vId, visitDate, session.getUserID());
                                boolean canCheckOut;
                                // If neither store has a check-out for today, an offline-mode
                                // check-in must exist first; if a record is found, the check-out
                                // may go ahead.
                                if (notCheckedOut) {
                                    canCheckOut = db.isCheckedOutOfflineMode(vId, visitDate, session.getUserID());
                                    if (!canCheckOut) {
                                        toast(getString(R.string.plz_do_checkin_first));
                                    }
                                } else {
                                    canCheckOut = true;
                                }

                                if (canCheckOut) {
                                    // Decides which store the check-in record is read from, the
                                    // same way the manual offline path does; with no open check-in it is
                                    // the offline-mode one found above.
                                    boolean checkInOffline = db.isCheckedOUTOffline(vId, visitDate, session.getUserID());

                                    // Without a usable position, or without a saved address for
                                    // the visit, nothing is saved and only the final dismiss runs.
                                    if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                                        if(addressData != null) {
                                            if(checkInOffline) {
                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID());
                                            } else {
                                                checkInData = notCheckedOut ? db.isCheckedOutOfflineModeData(visitData.getLocalID(), visitDate, session.getUserID()) : db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                            }

                                            // isAllowCheckOut judges the stored check-in time; if
                                            // it fails, the static validation message is shown.
                                            if (isAllowCheckOut(checkInData.getCheckInTime())) {

                                                // The distance result is multiplied by 1000 before
                                                // being compared with the session radius, so a
                                                // result of 0.15 becomes 150 and passes a radius of
                                                // 200. The arguments are the two latitudes followed
                                                // by the two longitudes.
                                                double gpsDistance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                                if (gpsDistance <= radius) {
                                                    try {

                                                        SimpleDateFormat serverDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat serverTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Date myDate = Calendar.getInstance().getTime();
                                                        String dateS = serverDateFormat.format(myDate);
                                                        String timeS = serverTimeFormat.format(myDate);


                                                        vObject.put("VisitDate", visitDate);
                                                        vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateS + " " + timeS));
                                                        vObject.put("ID", checkInData.getID());

                                                        // For the comparison only, the current time is
                                                        // converted without seconds when no check-out
                                                        // existed, and with seconds otherwise; the stored
                                                        // CheckOutTime always uses the form with seconds.
                                                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), notCheckedOut ? UIUtils.localToUTC(dateS + " " + timeS) : UIUtils.localToUTCwithSecond(dateS + " " + timeS)) < setting.getVisitCheckInCheckoutDiff()) {
                                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                            dismiss();
                                                            return;
                                                        }

                                                        json = new JSONObject();
                                                        json.put("visitCheckOut", vObject.toString());

                                                        Gson gson = new Gson();
                                                        CheckInData model1 = gson.fromJson(vObject.toString(), CheckInData.class);
                                                        model1.setLocalID(checkInData.getLocalID());
                                                        model1.setLocalVisitID(visitData.getLocalID());
                                                        db.updateCheckIN(model1, 0);
                                                        // Queued with extra local check-in and visit IDs and
                                                        // a VISIT_CHECKIN_CHECKOUT tag, unlike the manual
                                                        // queue entry.
                                                        db.insertInMasterForTimeout("", json.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");


                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        afterCheckIN(false);

                                                        // Sets an alarm after queuing, so failed entries are
                                                        // handled again later.
                                                        UIUtils.setAlarmForFailEntry(getActivity());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // On a JSON error, progress is cleared here only
                                                        // when a check-out record existed; the outer dismiss
                                                        // still runs in every case.
                                                        if (!notCheckedOut) {
                                                            dismiss();
                                                        }
                                                    }
                                                } else {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    // Outside the radius, the partly filled payload is
                                                    // passed on to the offline manual check-out with
                                                    // true as its flag.
                                                    doManualCheckOutOffline(vObject, true, visitData);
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
                        // Runs on every failure path, and the catch below also clears progress if
                        // any lookup or UI call throws.
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing the request are printed, and the progress bar is
            // cleared.
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Records manual check-ins and check-outs for a planned visit, first through the server and, when
     * the call fails, by saving the record locally and queuing its JSON for a later send.
     * doManualCheckIN and doManualCheckOUT enqueue a Retrofit call. On a "Success" reply they store
     * the returned data through db and call afterCheckIN. On failure they build the payload in the
     * shared vObject field, turn it into CheckInData with Gson, write it to db and queue it under a
     * "VCI" or "VCO" key. doManualCheckInOffline offers the same offline check-in from a dialog. Each
     * path opens with showProgressbar and ends in dismiss.
     */

    /**
     * Checks in to the visit through the server by address. visitData supplies the local visit ID
     * and customer that tie the stored row back to this planned visit.
     */
    private void doManualCheckIN(final String address, final PlannedVisitData visitData) {
        // The progress indicator stays up until one of the dismiss calls in the callbacks or the
        // catch below.
        showProgressbar("");
        try {
            // The request carries the session's user ID and token. A rejected token comes back as
            // the "Invalid Token" status rather than as a failure.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualVisitCheckIn(address, session.getUserID(), session.getTokenID());
            // The callbacks run after this method returns, so visitData and address are captured
            // as final values.
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO checkIn = response.body();
                    // Statuses are compared ignoring case. Any status other than the three handled
                    // here only dismisses the progress indicator.
                    if (checkIn.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkIn.getMessage());
                        // The server's check-in data is linked to the local visit row before it is
                        // stored, so db can find the check-in from the visit later.
                        checkIn.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + checkIn.getData().getLocalVisitID());

                        // The second argument is 1 here and 0 on the offline paths, which
                        // separates server-confirmed rows from locally created ones.
                        db.insertCheckIN(checkIn.getData(), 1);

                        // A customer at status 1 moves to 4 on check-in. Status 4 is the value
                        // that blocks a later offline manual check-in.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                        }

                        // The check-in time is kept in the session as a string, the same way the
                        // offline path stores its UTC-converted time.
                        session.setCheckInTimeVisitLeadActivity("" + checkIn.getData().getCheckInTime());

                        afterCheckIN(true);

                    } else if (checkIn.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkIn.getMessage());
                        // On "Error" dismiss runs here and again at the end of the method.
                        dismiss();
                    } else if (checkIn.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {

                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        // vObject is a field shared with check-out. Keys are overwritten rather
                        // than cleared, so values from an earlier call stay in it until replaced.
                        vObject.put("CheckInCheckOutStatusID", 1);
                        vObject.put("StatusID", 2);

                        // Checked before any date or row is created, so a pending customer leaves
                        // no local check-in behind.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }

                        // The visit date is today's date in yyyy/MM/dd form with the time fixed at
                        // 00:00:00. Check-out builds the same string, which lets it look up the
                        // matching check-in.
                        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        JSONObject visitCheckInObject = new JSONObject();

                        try {
                            SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // The minutes are formatted in 12-hour form with an AM/PM marker and
                            // no seconds, which is the form UIUtils.localToUTC is given here.
                            SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm a", Locale.US);

                            Calendar calendar = Calendar.getInstance();
                            String currentDate = todaySDF.format(calendar.getTime());
                            String currentTime = todayTimeSDF.format(calendar.getTime());

                            vObject.put("VisitDate", today);
                            vObject.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
                            vObject.put("CustomerID", visitData.getCustomerID());
                            vObject.put("AddressMasterID", visitData.getAddressMasterID());
                            vObject.put("VisitManualCheckIn", 1);
                            vObject.put("VisitManualCheckOut", 0);
                            // Roles below 7 are always marked 2. Otherwise the approval setting
                            // decides: role 7 with approval 1 gives 1, and role 8 with approval 0
                            // gives 2.
                            if (session.getRoleID() < 7) {
                                vObject.put("ManualCheckInStatusID", 2);
                            } else if (setting.getVisitManualCheckInApproval() == 1) {
                                vObject.put("ManualCheckInStatusID", 1);
                            } else {
                                vObject.put("ManualCheckInStatusID", 2);
                            }
                            vObject.put("ManualCheckOutStatusID", 0);

                            // The queued body wraps the whole vObject as a JSON string under the
                            // key "visitCheckIn", not as a nested object.
                            visitCheckInObject.put("visitCheckIn", vObject.toString());

                            Gson gson = new Gson();
                            // Gson reads the same JSON into CheckInData, so the vObject key names
                            // must match what CheckInData maps, or those values are lost from the
                            // local row.
                            CheckInData checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                            checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                            // The row is inserted first because its returned ID forms the queue
                            // key. An ID of 12 gives "VCI12", and the same ID is passed again with
                            // the local visit ID.
                            int lastInsertedIdCheckIn = db.insertCheckIN(checkedInOfflineData, 0);
                            db.insertInMasterForTimeout("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142, lastInsertedIdCheckIn, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            // The customer status moves from 1 to 4 here too, so online and
                            // offline check-ins leave the customer in the same state.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                            dismiss();

                            // The session time is converted from the same date and time strings
                            // used for CheckInTime, so the two always match.
                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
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
     * Checks out of a visit through the server using the ID of the existing check-in. On failure
     * it updates that stored check-in in place instead of inserting a new row.
     */
    private void doManualCheckOUT(final String checkedInId, final PlannedVisitData visitData) {
        showProgressbar("");
        try {
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualVisitCheckOut(checkedInId, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    CheckInDIO checkIn = response.body();
                    if (checkIn.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkIn.getMessage());
                        checkIn.getData().setLocalVisitID(visitData.getLocalID());
                        Log.e("VisitThread", "localID=" + checkIn.getData().getLocalVisitID());

                        // The server's check-out data goes through insertCheckIN with flag 1.
                        // Unlike check-in, the customer status is not changed.
                        db.insertCheckIN(checkIn.getData(), 1);

                        afterCheckIN(false);

                    } else if (checkIn.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkIn.getMessage());
                    } else if (checkIn.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {

                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                        vObject.put("CheckInCheckOutStatusID", 1);
                        vObject.put("StatusID", 2);

                        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                        // The existence test is keyed on visitData.getID(), while both lookups
                        // below use the local visit ID. Either way the result is the check-in
                        // record whose fields the payload reuses.
                        boolean isCheckedInOfflineExist = db.isCheckedOUTOffline(visitData.getID(), today, session.getUserID());
                        CheckInData checkedInOfflineData = new CheckInData();
                        if (isCheckedInOfflineExist) {
                            checkedInOfflineData = db.isCheckedOUTOfflineData(visitData.getLocalID(), today, session.getUserID());
                        } else {
                            checkedInOfflineData = db.isCheckedOUT(visitData.getLocalID(), today, session.getUserID());
                        }

                        JSONObject visitCheckOutObject = new JSONObject();

                        try {
                            SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Seconds are included here, unlike check-in, and are converted with
                            // localToUTCwithSecond to match.
                            SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                            Calendar calendar = Calendar.getInstance();
                            String currentDate = todaySDF.format(calendar.getTime());
                            String currentTime = todayTimeSDF.format(calendar.getTime());

                            vObject.put("VisitDate", today);
                            vObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                            // ID, the manual check-in flag and its status come from the stored
                            // check-in, so the queued check-out refers to the same record.
                            vObject.put("ID", checkedInOfflineData.getID());
                            vObject.put("VisitManualCheckIn", checkedInOfflineData.getVisitManualCheckIn());
                            vObject.put("ManualCheckInStatusID", checkedInOfflineData.getManualCheckInStatusID());
                            vObject.put("VisitManualCheckOut", 1);
                            if (session.getRoleID() < 7) {
                                vObject.put("ManualCheckOutStatusID", 2);
                            } else if (setting.getVisitManualCheckInApproval() == 1) {
                                vObject.put("ManualCheckOutStatusID", 1);
                            } else {
                                vObject.put("ManualCheckOutStatusID", 2);
                            }

                            // The result is compared in minutes. With a configured minimum of 15,
                            // a check-out 10 minutes after check-in is refused, while one at
                            // exactly 15 minutes is allowed because the test is strictly
                            // less-than.
                            int minuteDifference = UIUtils.getCheckInCheckOutDifference(checkedInOfflineData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                            if (minuteDifference < setting.getVisitCheckInCheckoutDiff()) {
                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                dismiss();
                                // Returning here leaves the local row and the queue untouched, so
                                // the user can try again later.
                                return;
                            }

                            visitCheckOutObject.put("visitCheckOut", vObject.toString());

                            Gson gson = new Gson();
                            CheckInData _checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                            // The local ID from the stored check-in makes updateCheckIN change
                            // that row instead of adding one.
                            _checkedInOfflineData.setLocalID(checkedInOfflineData.getLocalID());
                            _checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                            db.updateCheckIN(_checkedInOfflineData, 0);
                            // Queued under "VCO" plus the check-in's local ID, not a new row ID.
                            // For local ID 12 the key is "VCO12", alongside "VCI12" from check-in.
                            db.insertInMasterForTimeout("", visitCheckOutObject.toString(), "VCO" + checkedInOfflineData.getLocalID(), "POST", 142, checkedInOfflineData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));

                            afterCheckIN(false);

                            // Set only after the local update and the queue entry exist.
                            UIUtils.setAlarmForFailEntry(getActivity());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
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
     * Asks the user what to do when they are not at the work location. The "Manual Check-IN"
     * choice saves a check-in locally the same way the failed-call path does. The vObject
     * parameter hides the field, so every put goes to the caller's object.
     */
    private void doManualCheckInOffline(final JSONObject vObject, final boolean isException, final PlannedVisitData visitData) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(null);
        alertDialogBuilder
                .setMessage("You are not at work location, please refresh location")
                .setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        // Cancel only logs the choice and closes the dialog. Refresh closes it
                        // without logging.
                        dialog.cancel();
                    }
                })
                .setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })

                .setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            vObject.put("CheckInCheckOutStatusID", 1);
                            vObject.put("StatusID", 2);

                            // Same pending-customer guard as the failed-call path: status 4 stops
                            // the check-in before any row is written.
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }

                            String today = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                            JSONObject visitCheckInObject = new JSONObject();

                            try {
                                SimpleDateFormat todaySDF = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat todayTimeSDF = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar calendar = Calendar.getInstance();
                                String currentDate = todaySDF.format(calendar.getTime());
                                String currentTime = todayTimeSDF.format(calendar.getTime());

                                vObject.put("VisitDate", today);
                                vObject.put("CheckInTime", UIUtils.localToUTC(currentDate + " " + currentTime));
                                vObject.put("CustomerID", visitData.getCustomerID());
                                vObject.put("AddressMasterID", visitData.getAddressMasterID());
                                vObject.put("VisitManualCheckIn", 1);
                                vObject.put("VisitManualCheckOut", 0);
                                if (session.getRoleID() < 7) {
                                    vObject.put("ManualCheckInStatusID", 2);
                                } else if (setting.getVisitManualCheckInApproval() == 1) {
                                    vObject.put("ManualCheckInStatusID", 1);
                                } else {
                                    vObject.put("ManualCheckInStatusID", 2);
                                }
                                vObject.put("ManualCheckOutStatusID", 0);

                                visitCheckInObject.put("visitCheckIn", vObject.toString());

                                Gson gson = new Gson();
                                CheckInData checkedInOfflineData = gson.fromJson(vObject.toString(), CheckInData.class);
                                checkedInOfflineData.setLocalVisitID(visitData.getLocalID());

                                int lastInsertedIdCheckIn = db.insertCheckIN(checkedInOfflineData, 0);
                                // isException picks the queue. When true, the entry goes through
                                // insertInMasterForTimeout with the local visit ID and group, and
                                // a fail-entry alarm is set below. When false, only insertInMaster
                                // is called, with the key, method and 142.
                                if (isException) {
                                    db.insertInMasterForTimeout("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142, lastInsertedIdCheckIn, visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                } else {
                                    db.insertInMaster("", visitCheckInObject.toString(), "VCI" + lastInsertedIdCheckIn, "POST", 142);
                                }

                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                }

                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                // The toast text differs from the failed-call path's message,
                                // while the saved data is the same.
                                toast(getString(R.string.you_are_checkedin_manually_once));
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(currentDate + " " + currentTime));
                                afterCheckIN(true);

                                // Paired with the earlier isException choice, so the alarm is set
                                // only for entries queued through insertInMasterForTimeout.
                                if (isException) {
                                    UIUtils.setAlarmForFailEntry(getActivity());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The dialog is displayed by show. The dialog returned by create is not kept.
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /*
     * Runs the check-out side of a planned sales visit from a list screen. The steps dialog lets the
     * user tick visit steps. On OK, mandatoryVisitStepsDone checks each mandatory step against local
     * database records or server queries, and only when all pass does callVisitStepAPI post the step
     * flags and call checkOut. afterCheckIN updates the row at positionn in dailySalesPlanResult,
     * refreshes the adapter and stops two tracking services, so positionn must point at the visit's
     * row first. doManualCheckOutOffline offers a manual check-out that is saved locally, queued for
     * later upload and ends in afterCheckIN(false).
     */

    /**
     * Returns true only when every mandatory step passes its check. The first failing step shows a
     * toast naming what is missing and returns false, so later steps are never checked. Optional
     * steps and steps whose menu index matches no case are skipped, and an empty list gives true.
     */
    private boolean mandatoryVisitStepsDone(ArrayList<VisitStepsData> visitStepsList, PlannedVisitData visitData) {

        // Sorts the caller's list in place by menu order, so checks run and toasts appear in menu
        // order, and the same list object held by the dialog adapter is reordered too; a null menu
        // order would throw here.
        Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
            @Override
            public int compare(VisitStepsData emp1, VisitStepsData emp2) {
                return emp1.getMenuOrder().compareTo(emp2.getMenuOrder());
            }
        });
        Log.d(TAG, "mandatoryVisitStepsDone: " + visitStepsList.toString());
        for (VisitStepsData visitSteps : visitStepsList) {
            if (visitSteps.getMandatoryOrOptional()) {
                // Each mandatory step is checked by its menu index; the first missing one stops the check-out
                int menuIndex = visitSteps.getMenuIndex();
                switch (menuIndex) {
                    case 35:
                        // The visit report is looked up by the visit's local ID, while the sales
                        // order, collection, counter share and last-case checks use the server ID.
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
                    case 38:
                        // Check the images uploaded for the visit; a failed check does not block check-out
                        Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity()).getVisitUploadImages(visitData.getID(), session.getUserID(), session.getTokenID()));
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A non-Success status, or a missing, null or empty data array, counts
                            // as no picture; any parse or body error reaches the catch below.
                            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                                if (!jsonObject.has("data") || jsonObject.getJSONArray("data") == null || jsonObject.getJSONArray("data").length() == 0) {
                                    toast("Please add picture");
                                    return false;

                                }
                            } else {
                                toast("Please add picture");
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 39:
                        Response<QuestionListResponse> response1 = RetrofitAPICommons.execute(RetrofitClient.getCommonService(getActivity()).getUserFeedback(session.getUserID(), visitData.getID(), visitData.getVisitTypeID(), visitData.getCustomerName(), visitData.getCustomerID(), session.getCompanyID(), "SalesPro", session.getTokenID()));
                        // A null response counts as missing feedback. With a Success response,
                        // feedback counts as given when at least one returned question has an
                        // answer ID above zero, e.g. answer IDs 0, 0, 12 pass while 0, 0 fail.
                        if (response1 == null) {
                            toast("Please give feedback");
                            return false;
                        } else {
                            if (response1.body().getStatus().equalsIgnoreCase("Success")) {
                                if (response1.body().getData() == null || response1.body().getData().size() <= 0) {
                                    toast("Please give feedback");
                                    return false;
                                } else {
                                    boolean pendingFeedback = true;
                                    for (int i = 0; i < response1.body().getData().size(); i++) {
                                        if (response1.body().getData().get(i).getAnswerID() > 0) {
                                            pendingFeedback = false;
                                            break;
                                        }
                                    }
                                    if (pendingFeedback) {
                                        toast("Please give feedback");
                                        return false;
                                    }
                                }
                            } else {
                                toast("Please give feedback");
                                return false;
                            }
                        }

                        break;
                    case 40:

                        // Stock and tertiary queries take the visit ID wrapped in a one-key JSON
                        // object serialised to a string.
                        JSONObject mParam = new JSONObject();
                        try {
                            mParam.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Response<StockResponse> stockResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getVisitStock(mParam.toString(), session.getUserID(), session.getTokenID()));
                        // A null response or non-Success status is reported as a checking error
                        // rather than as missing stock; a Success with null data means no stock
                        // was entered, and any non-null data passes, even an empty list.
                        if (stockResponse == null) {
                            toast("Error while checking stock");
                            return false;
                        } else {
                            if (stockResponse.body().getStatus().equalsIgnoreCase("Success")) {
                                if (stockResponse.body().getData() == null) {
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
                        JSONObject mParam1 = new JSONObject();
                        try {
                            mParam1.put("VisitID", visitData.getID());
                        } catch (JSONException e) {
                            Log.e(TAG, "mandatoryVisitStepsDone: ", e.getCause());
                        }
                        Response<TertiaryResponse> tertiaryResponse = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity()).getVisitTertiary(mParam1.toString(), session.getUserID(), session.getTokenID()));
                        // Unlike stock, tertiary needs non-empty data: null data or a size of zero
                        // both fail.
                        if (tertiaryResponse == null) {
                            toast("Error while checking tertiary");
                            return false;
                        } else {
                            if (tertiaryResponse.body().getStatus().equalsIgnoreCase("Success")) {
                                if (tertiaryResponse.body().getData() == null || tertiaryResponse.body().getData().size() == 0) {
                                    toast("Please add Tertiary");
                                    return false;

                                }
                            } else {
                                toast("Error while checking tertiary");
                                return false;
                            }
                        }
                        break;
                    case 65:
                        // Collection and counter share pass only when the local record exists with
                        // a non-zero ID; an ID of 0 is treated the same as no record.
                        VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());
                        if (visitCollection == null || visitCollection.getID() == 0) {
                            toast("Please add collection");
                            return false;

                        }
                        break;

                    case 66:
                        VisitCounterShare shareData = db.getVisitCounterShareData(visitData.getID());
                        if (shareData == null || shareData.getID() == 0) {
                            toast("Please add counter share");
                            return false;

                        }
                        break;

                    case 72:
                        // Store check needs both brand activity and competition entries
                        Response<StoreCheckResult> storeCheckResult = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getStoreCheckData(visitData.getCustomerID(), visitData.getID(), session.getCompanyID(), session.getUserID(), session.getTokenID()));
                        // Passing needs all three: data present, the brand activity flag true and
                        // the competition flag true.
                        if (storeCheckResult.body().getData() == null || !storeCheckResult.body().getData().isVisitBrandActivityExists() || !storeCheckResult.body().getData().isVisitCompetitionExists()) {
                            toast("Please add store check");
                            return false;

                        }
                        break;

                    case 74:
                        Response<ShelfSpaceResult> response2 = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getShelfSpace(visitData.getID(), session.getUserID(), session.getTokenID(), session.getCompanyID()));
                        // Passes only when the shelf-space list holds at least one entry.
                        if ((response2.body().getShelfSpaceDataList() == null || response2.body().getShelfSpaceDataList().size() == 0)) {
                            toast("Please add shelf space");
                            return false;
                        }
                        break;
                    case 76:

                        if (!db.isCustomFormExistForVisit(visitData.getID())) {
                            // The message names the step from its own menu text instead of a fixed
                            // label.
                            toast(String.format("Please add %s", visitSteps.getMenuLocalText()));
                            return false;
                        }
                        break;
                    default:
                        // Menu indices without a case are ignored and the loop moves on to the
                        // next step.
                        continue;
                }
            }

        }
        return true;

    }

    /**
     * Posts one record per step in visitStepsList with company, user, visit, step ID and the
     * checked flag as Done, sent as a JSON array string. Only a Success status goes on to
     * checkOut(false, visitData); Error shows the server message, Invalid Token logs the user out,
     * and other statuses just close the progress bar. Nothing is sent and no progress bar appears
     * when the list is null or empty.
     */
    private void callVisitStepAPI(PlannedVisitData visitData) {
        try {
            if (visitStepsList != null && visitStepsList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < visitStepsList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("companyID", session.getCompanyID());
                    jsonObject.put("userID", session.getUserID());
                    jsonObject.put("visitID", visitData.getID());
                    jsonObject.put("stepID", visitStepsList.get(i).getID());
                    jsonObject.put("Done", visitStepsList.get(i).isChecked());

                    jsonArray.put(jsonObject);
                }
                showProgressbar("");
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).addStepVisitData(jsonArray.toString(), session.getCompanyID(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        try {

                            SuccessResult visitStepsResult = response.body();
                            if (visitStepsResult.getStatus().equalsIgnoreCase("Success")) {
                                // The progress bar is closed before checkOut runs and again
                                // afterwards; the later call also covers the Error and Invalid
                                // Token paths.
                                dismiss();
                                checkOut(false, visitData);
                            } else if (visitStepsResult.getStatus().equalsIgnoreCase("Error")) {
                                toast(visitStepsResult.getMessage());
                            } else if (visitStepsResult.getStatus().equalsIgnoreCase("Invalid Token")) {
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
                        // Nothing is retried on a transport failure; the user has to start the
                        // check-out again.
                        longToast("Connection Timeout, Please try again");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a non-cancelable list of visit steps, so only the Cancel and OK buttons close it; the
     * adapter also receives the dialog.
     */
    private void showVisitStepsDialog(ArrayList<VisitStepsData> mData, PlannedVisitData visitData) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_visit_steps_selection);
        dialog.setCancelable(false);
        ListView lvVisitSteps = dialog.findViewById(R.id.lvVisitSteps);
        VisitStepsAdapter adapter = new VisitStepsAdapter(getActivity(), mData, visitData, dialog);
        lvVisitSteps.setAdapter(adapter);


        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the OK listener first makes a second tap do nothing, so the checks and
                // the upload run at most once per dialog.
                view.setOnClickListener(null);
                dialog.dismiss();
                // The dialog is already closed when the checks run, so a failed check leaves only
                // its toast and the steps dialog has to be opened again.
                if (mandatoryVisitStepsDone(mData, visitData)) {
                    callVisitStepAPI(visitData);
                }


            }
        });

        dialog.show();

    }


    /**
     * Marks the session as needing sync and reflects a check-in (true) or check-out (false) on the
     * row at positionn. On check-out the time is cleared to an empty string and the list is
     * reloaded through callToRefreshListAfterCheckout.
     */
    public void afterCheckIN(boolean icCheckedIN) {
        session.setSyncRequire(true);
        if (icCheckedIN) {
            ArrayList<DailySalesPlanData> dailySalesPlanDataList = dailySalesPlanResult.getData();
            dailySalesPlanDataList.get(positionn).setCheckedIn(true);
            dailySalesPlanDataList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
            dailySalesPlanResult.setData(dailySalesPlanDataList);
            mSalesAdapter.notifyDataSetChanged();
        } else {

            ArrayList<DailySalesPlanData> dailySalesPlanDataList = dailySalesPlanResult.getData();
            dailySalesPlanDataList.get(positionn).setCheckedIn(false);
            dailySalesPlanDataList.get(positionn).setCheckInTime("");
            dailySalesPlanResult.setData(dailySalesPlanDataList);
            mSalesAdapter.notifyDataSetChanged();

            callToRefreshListAfterCheckout();
        }

        // Both services are stopped after either branch, so this runs on check-in as well as on
        // check-out.
        getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
        getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));
    }

    /**
     * Asks the user what to do when the location check fails. Cancel writes a log line and closes,
     * Refresh only closes, and Manual Check-OUT builds the check-out record into the caller's
     * jsonObject, saves it locally and queues it for upload. isCheckOutFromException picks the
     * timeout queue and also sets the fail-entry alarm.
     */
    private void doManualCheckOutOffline(final JSONObject jsonObject, boolean isCheckOutFromException, final PlannedVisitData visitData) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(null);
        dialogBuilder.setMessage("You are not at work location, please refresh location");
        // Cancel sits in the positive button slot and Manual Check-OUT in the negative slot.
        dialogBuilder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        dialogBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        dialogBuilder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            @Override


            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    // The caller's jsonObject is changed in place from here on, even when the
                    // minimum-time check later stops the check-out.
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);
                    // Visit date is today's local date in yyyy/MM/dd form followed by a fixed
                    // midnight time, used to find today's stored record.
                    String selectedDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                    boolean isCheckOutOfflineRecorded = db.isCheckedOUTOffline(visitData.getID(), selectedDate, session.getUserID());
                    CheckInData checkInData = new CheckInData();
                    // An earlier offline check-out record takes precedence, else the stored
                    // check-in record is used; the existence test uses the visit's server ID while
                    // both lookups use its local ID. The chosen record supplies the ID, manual
                    // check-in fields, check-in time and local ID below.
                    if (isCheckOutOfflineRecorded) {
                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), selectedDate, session.getUserID());
                    } else {
                        checkInData = db.isCheckedOUT(visitData.getLocalID(), selectedDate, session.getUserID());
                    }


                    JSONObject jsonObject1 = new JSONObject();
                    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                    Calendar mCalendar = Calendar.getInstance();
                    // Date and 12-hour time come from the same Calendar instant, then are joined
                    // and converted by UIUtils.localToUTCwithSecond for the check-out time.
                    String mDate = mSimpleDateFormat.format(mCalendar.getTime());
                    String mTime12 = timeFormat12.format(mCalendar.getTime());


                    // Check-out Date time
                    jsonObject.put("VisitDate", selectedDate);
                    jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(mDate + " " + mTime12));
                    jsonObject.put("ID", checkInData.getID());
                    jsonObject.put("VisitManualCheckIn", checkInData.getVisitManualCheckIn());
                    jsonObject.put("ManualCheckInStatusID", checkInData.getManualCheckInStatusID());
                    jsonObject.put("VisitManualCheckOut", 1);
                    // Roles below 7 always get status 2; other roles get 1 only when the manual
                    // check-in approval setting equals 1, else 2. For example role 8 with the
                    // setting at 1 gives 1, and with 0 gives 2.
                    int role = session.getRoleID();
                    if (role < 7)
                        jsonObject.put("ManualCheckOutStatusID", 2);
                    else {
                        if (setting.getVisitManualCheckInApproval() == 1)
                            jsonObject.put("ManualCheckOutStatusID", 1);
                        else
                            jsonObject.put("ManualCheckOutStatusID", 2);

                    }



                    //If difference is less than configured time then cannot check-out
                    int checkCheckInCheckOutDifference = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(mDate + " " + mTime12));
                    // Below the configured minimum, nothing is saved or queued and the method
                    // returns after a toast; e.g. a difference of 3 against a setting of 5 stops
                    // here, while 5 against 5 continues.
                    if (checkCheckInCheckOutDifference < setting.getVisitCheckInCheckoutDiff()) {
                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                        dismiss();
                        return;
                    }


                    // The check-out payload is nested as a string value, not as a JSON object.
                    jsonObject1.put("visitCheckOut", jsonObject.toString());


                    // Gson maps the same payload back onto CheckInData, then the local IDs are set
                    // from the stored record and the visit before the local row is updated.
                    CheckInData checkInData1 = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                    checkInData1.setLocalID(checkInData.getLocalID());
                    checkInData1.setLocalVisitID(visitData.getLocalID());

                    db.updateCheckIN(checkInData1, 0);
                    // The queue key is "VCO" plus the record's local ID; the timeout queue also
                    // stores the record and visit local IDs and a type label.
                    if (isCheckOutFromException) {
                        db.insertInMasterForTimeout("", jsonObject1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142, checkInData.getLocalID(), visitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                    } else {
                        db.insertInMaster("", jsonObject1.toString(), "VCO" + checkInData.getLocalID(), "POST", 142);
                    }

                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                    toast(getString(R.string.you_are_checkout_manually_offline_once_internet));


                    // Resets the list row and triggers the list refresh, as an online check-out
                    // does.
                    afterCheckIN(false);

                    if (isCheckOutFromException) {
                        UIUtils.setAlarmForFailEntry(getActivity());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        dialogBuilder.create();
        dialogBuilder.show();

    }

	/*
	 * Handles a user's request to check in to or out of a lead, running a chain of guards and then
	 * handing off to doCheckINLead, showDialog or doCheckOUTLead. The check-in path checks today's
	 * attendance (when configured), mock location, customer mapping, the address record, device
	 * settings when offline, location availability and coordinates, in that order. The first failing
	 * guard shows a message and stops. The check-out path checks mock location and, optionally, a
	 * required status update, then checkOutLead repeats the mapping, address, connectivity and
	 * location guards. Both paths read the shared latitude and longitude fields.
	 */

	public void buttonClickLead(boolean isCheckIn, LeadListResult leadData) {
		if (isCheckIn) {
			// Check for First Check-In Attendance...
			boolean isAttendancePresentInCurrentDate = false;
			// Attendance is required only when the role ID is above 6, advance settings exist and
			// the first-check-in flag equals 1.
			if (session.getRoleID() > 6 && session.getAdvanceSettings() != null && session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
				final SimpleDateFormat acutalTimeFormate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				SimpleDateFormat curTime = new SimpleDateFormat("yyyy/MM/dd");
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.SECOND, 0);
				// Builds today's midnight timestamp in the "yyyy/MM/dd 00:00:00" form, which
				// checkAttendancePresent is queried with.
				String CurrentTime = curTime.format(cal.getTime()) + " 00:00:00";

				isAttendancePresentInCurrentDate = db.checkAttendancePresent(CurrentTime);
				if (isAttendancePresentInCurrentDate == false) {
					showAlertDialogForAttendanceCheckIn();
					return;
				}
			}

			// Check for Mock Location...
			if (session.getIsMockLocation()) {
				makeAlertDialogForMessage("You cannot check-in with mock location.");
				return;
			}

			// Lead Object...
			LeadListResult leadObj = db.getLeadDetail(leadData.getID());
			if (leadObj.getLeadTypeID() == 1) {
				boolean isCustomerMapped = db.isCustomerMapped(leadObj.getCustomerID());
				if (isCustomerMapped == false) {
					toast("Customer is not mapped, so you can't Check-IN");
					return;
				}
			}

			// Short-circuit order means getAddress is called only with a non-null, positive
			// address ID.
			if (leadObj.getAddressMasterID() == null || leadObj.getAddressMasterID() <= 0 || db.getAddress(leadObj.getAddressMasterID()) == null) {
				toast("Address not found, So You can't Check-IN");
				return;
			}

			locationService = new LocationService(getActivity());
			cd = new ConnectionDetector(getActivity());
			boolean isInternetAvailable;
			// When offline, device settings are checked in order and the first failure aborts with
			// an alert. If all of them pass, check-in continues with isInternetAvailable set to
			// false.
			if (!UIUtils.isOnline(getActivity())) {
				if (UIUtils.isNoSimDetect(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "No Sim Card!", "There is no Sim Card available in your device.", true);
					return;
				} else if (UIUtils.isAirplaneModeOn(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
					return;
				} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
					return;
				} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
					new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
					return;
				}

				isInternetAvailable = false;
			} else
				isInternetAvailable = true;

			// Returns without any message when the location service reports that no location can
			// be obtained.
			if (!locationService.canGetLocation()) {
				return;
			}

			try {
				Log.d("Lead Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
				UIUtils.appendLogCsv("LeadThreadOldActivity", "Checkin button click", "Lead ID & Number = " + leadObj.getID() + " & " + leadObj.getSeriesPostfix() + " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getActivity().getApplicationContext());

				// A coordinate pair that fails this check (for example 0 and 0) shows a toast
				// instead of checking in.
				if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

					// Check for influencer and second influencer
					if (session.getAdvanceSettings().getInfluencerInLead() == 1 && leadObj.getInfluencerID() > 0) {
						checkForInternet = isInternetAvailable;
						// The dialog gets true only when the second-influencer setting is 1 and
						// the lead has a second influencer ID above 0.
						if (session.getAdvanceSettings().getAddSecondInfluencerInLead() == 1 && leadObj.getSecondInfluencerID() > 0) {
							showDialog(leadData, true);
						} else {
							showDialog(leadData, false);
						}
					} else {
						doCheckINLead(leadData.getID(), latitude, longitude, isInternetAvailable, leadData);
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

		} else {
			// Check for Mock Location...
			if (session.getIsMockLocation()) {
				makeAlertDialogForMessage("You cannot check-out with mock location.");
				return;
			}

			// With advance settings absent, or the flag not equal to 1, check-out proceeds without
			// requiring a lead status update.
			if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryLeadUpdateStatus() == 1) {
				boolean isLeadStatusUpdate = checkForLeadUpdateStatus(leadData);
				if (isLeadStatusUpdate) {
					checkOutLead(leadData);
				} else {
					toast("Please update lead status to do Check-Out");
				}
			} else {
				checkOutLead(leadData);
			}
		}
	}

	/**
	 * Repeats the check-in guards with check-out wording: mapping for lead type 1, a valid
	 * address, device settings when offline, then location and coordinates.
	 */
	private void checkOutLead(LeadListResult leadData) {
		LeadListResult leadObj = db.getLeadDetail(leadData.getID());
		if (leadObj.getLeadTypeID() == 1) {
			boolean isCustomerMapped = db.isCustomerMapped(leadObj.getCustomerID());
			if (isCustomerMapped == false) {
				toast("Customer is not mapped, so you can't Check-OUT");
				return;
			}
		}
		if (leadObj.getAddressMasterID() == null || leadObj.getAddressMasterID() <= 0 || db.getAddress(leadObj.getAddressMasterID()) == null) {
			toast("Address not found, So You can't Check-OUT");
			return;
		}

		locationService = new LocationService(getActivity());
		cd = new ConnectionDetector(getActivity());
		boolean isInternetAvailable;
		// Connectivity here comes from ConnectionDetector, whereas check-in uses UIUtils.isOnline.
		if (!cd.isConnectingToInternet()) {
			if (UIUtils.isNoSimDetect(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "No Sim Card!", "There is no Sim Card available in your device.", true);
				return;
			} else if (UIUtils.isAirplaneModeOn(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			} else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			} else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				new AlertDialogManager().showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			isInternetAvailable = false;
		} else {
			isInternetAvailable = true;
		}

		if (!locationService.canGetLocation()) {
			return;
		}

		try {
			Log.d("Lead Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

			if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
				// Replaces the default "C" with the check-in source stored for this lead before
				// doCheckOUTLead runs.
				leadCheckInOutFrom = db.getCheckInFrom(leadData.getID());
				doCheckOUTLead(leadData.getID(), latitude, longitude, isInternetAvailable, leadData);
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

    /*
     * Records a salesperson's check-in at a lead's visit address, either through the server or into a
     * local offline queue for later sync. doCheckINLead builds one JSON payload and picks the
     * customer, first influencer or second influencer address according to leadCheckInOutFrom. Online,
     * the server's reply decides what happens next: store the result, prompt for approval or a
     * location update, or offer a refresh, map or manual check-in dialog. Offline, a chain of
     * already-checked-in tests runs first, then the distance to the stored address is compared with
     * the session radius. Every path that records a check-in ends the same way: save the record in db,
     * move customer status 1 to 4, store the check-in time in session, then call afterCheckINLead.
     */

    /**
     * Checks the user in for one lead at lat/lng. With checkOnline true the payload goes to the
     * server and the reply is handled asynchronously. Otherwise the check-in is validated locally
     * and queued for sync. LeadID goes into the payload and into the approval and update calls.
     * result supplies the party IDs and the local lead ID that links stored records back to the
     * lead.
     */
    private void doCheckINLead(final int LeadID, double lat, double lng, boolean checkOnline, final LeadListResult result)
    {
        try {
            // Reverse-geocoded address for the supplied coordinates, sent in adrFrFrontEnd
            // alongside the raw coordinates.
            String address = UIUtils.getAddressString(getActivity(), lat, lng);
            // A single final payload shared by the server call, the offline branches and every
            // dialog listener. Keys put later by one listener, such as the manual statuses, stay
            // on this object for any later use.
            final JSONObject job = new JSONObject();
            job.put("LeadID", LeadID);
            job.put("CreatedBy", session.getUserID());
            job.put("CompanyID", session.getCompanyID());
            job.put("Lattitude", lat);
            job.put("Longitude", lng);
            // Initial statuses for an automatic check-in. The manual check-in button later
            // overwrites them with 1 and 2 on the same object.
            job.put("CheckInCheckOutStatusID", 0);
            job.put("StatusID", 1);
            job.put("CheckInFrom",leadCheckInOutFrom);
            job.put("adrFrFrontEnd", address);
            // Declared final without a value so the anonymous listeners can capture them. Each
            // branch of the if/else chain below assigns all three exactly once.
            final int customerID, addressMasterID, customerLocalID;
            // Clears any indicator left from an earlier call before showing the check-in progress.
            dismiss();
            showProgressbar("Check-IN.....");

            // Case-insensitive, so "i" and "I" both pick the first influencer. For example,
            // leadCheckInOutFrom "s" takes the second influencer's ID and address, and "C" or any
            // unknown value falls through to the customer.
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerID = result.getInfluencerID();
                addressMasterID = result.getInfluencerAddressMasterID();
                // Local row ID for the chosen party. Every later status test and update (1 to 4,
                // or the refusal when it is already 4) uses this ID, not the server ID.
                customerLocalID = db.getCustomerLocalID(result.getInfluencerID());

            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerID = result.getSecondInfluencerID();
                addressMasterID = result.getSecondInfluencerAddressMasterID();
                customerLocalID = db.getCustomerLocalID(result.getSecondInfluencerID());

            } else {
                customerID = result.getCustomerID();
                addressMasterID = result.getAddressMasterID();
                customerLocalID = db.getCustomerLocalID(result.getCustomerID());

            }

            // Chooses the network path. Only the offline branch runs the local duplicate and
            // distance checks. The online branch leaves those decisions to the server reply.
            if (checkOnline) {

                // Posts the payload with the user ID and token. Both callbacks run later on the
                // main thread, after this method has already returned.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).leadCheckIn(job.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                    @Override
                    public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                        try {
                            // For an unsuccessful HTTP reply Retrofit returns a null body.
                            // getStatus then throws, and the catch at the end turns that into a
                            // failure entry just as a network failure would.
                            final CheckInLeadDIO datas = response.body();
                            if (datas.getStatus().equalsIgnoreCase("Success")) {
                                toast(datas.getMessage());
                                // A Success reply whose data still carries CheckInCheckOutStatusID
                                // 0 means the server flagged a location mismatch, so the user must
                                // choose before anything is stored locally. Any other Success
                                // reply is stored at once.
                                if (datas.getData() != null && datas.getData().getCheckInCheckOutStatusID() == 0) {
                                    // Role ID decides the prompt. For example, role 7 is asked to
                                    // send for approval, while role 6 or below is asked to update
                                    // the customer's location.
                                    if (session.getRoleID() > 6) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("SuperSales");
                                        builder.setCancelable(false);
                                        builder.setMessage("Your current location is different from customer location.\n\n" +
                                                "Do you want to sent approval for check-in?");
                                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Yes stores the server's check-in locally with flag
                                                // 1, the same flag as the plain success path. It
                                                // then moves customer status 1 to 4, saves the
                                                // check-in time, refreshes through afterCheckINLead,
                                                // and finally requests approval using the server's
                                                // check-in ID.
                                                dismiss();
                                                datas.getData().setLocalLeadID(result.getLocalID());
                                                db.insertCheckINLead(datas.getData(), 1);
                                                if (db.getCustomerStatus(customerLocalID) == 1)
                                                    db.updateCustomerStatus(customerLocalID, 4);
                                                session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                                afterCheckINLead();

                                                leadCheckInApproval(datas.getData().getID(), LeadID, lat, lng);
                                            }
                                        });
                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                // No removes the server-side check-in by its
                                                // returned ID, so the server is not left holding a
                                                // record the user declined. Nothing is stored
                                                // locally.
                                                deleteCheckLead(datas.getData().getID());
                                                dialog.cancel();
                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("SuperSales");
                                        builder.setCancelable(false);
                                        builder.setMessage("Your current location is different from customer location.\n\n" +
                                                "Do you want to update customer location for check-in?");
                                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                datas.getData().setLocalLeadID(result.getLocalID());
                                                db.insertCheckINLead(datas.getData(), 1);
                                                if (db.getCustomerStatus(customerLocalID) == 1)
                                                    db.updateCustomerStatus(customerLocalID, 4);
                                                session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                                afterCheckINLead();
                                                // Same local storage as the approval case, but then
                                                // asks for the customer location to be updated. It
                                                // passes the coordinates the server recorded, not
                                                // the lat/lng arguments.
                                                updateCheckInLead(LeadID, datas.getData().getID(), datas.getData().getLattitude(), datas.getData().getLongitude(), result);

                                            }
                                        });
                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                deleteCheckLead(datas.getData().getID());
                                                dialog.cancel();
                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                    }
                                } else {
                                    // No prompt needed: link the server record to the local lead
                                    // and store it with flag 1. The status bump, time save and
                                    // refresh match the dialog paths.
                                    datas.getData().setLocalLeadID(result.getLocalID());
                                    db.insertCheckINLead(datas.getData(), 1);
                                    if (db.getCustomerStatus(customerLocalID) == 1)
                                        db.updateCustomerStatus(customerLocalID, 4);
                                    session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                    afterCheckINLead();
                                }

                            } else if (datas.getStatus().equalsIgnoreCase("Error")) {
                                // Only this exact message (ignoring case) opens the four-button
                                // recovery dialog. Any other Error message is just shown as a
                                // toast.
                                if (datas.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    androidx.appcompat.app.AlertDialog.Builder dialogbox = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                                    LayoutInflater inflater = getLayoutInflater();
                                    // Inflated with a null parent because the dialog builder
                                    // supplies the container. Its four buttons are found by ID
                                    // right below.
                                    View dialogLayout = inflater.inflate(R.layout.button_layout, null);


                                    dialogbox.setView(dialogLayout);
                                    dialogbox.setTitle(null);
                                    dialogbox.setMessage(datas.getMessage());
                                    Button btnrefresh, btnmap, btnManuals, btnCancels;
                                    btnrefresh = dialogLayout.findViewById(R.id.btn_refresh);
                                    btnmap = dialogLayout.findViewById(R.id.btn_map);
                                    btnManuals = dialogLayout.findViewById(R.id.btn_manual);
                                    btnCancels = dialogLayout.findViewById(R.id.btn_cancel);

                                    // Close popup dialog
                                    btnrefresh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();                         }
                                    });

                                    // Close popup dialog
                                    btnCancels.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        }
                                    });

                                    // Close popup dialog and open the customer location on the map
                                    btnmap.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // With custom tagging mode 3, the map opens only if
                                            // the customer is already mapped locally. In any other
                                            // mode it opens directly with the stored address.
                                            // Either way the extras are "lat", "lang",
                                            // "CustomerID" and "AddressMasterID".
                                            alertLead.dismiss();
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(customerID)) {
                                                    AddressData address = db.getAddress(addressMasterID);
                                                    Intent googleMap = new Intent(getActivity(), GoogleMapActivity.class);
                                                    googleMap.putExtra("lat", address.getLattitude());
                                                    googleMap.putExtra("lang", address.getLongitude());
                                                    googleMap.putExtra("CustomerID", customerID);
                                                    googleMap.putExtra("AddressMasterID", addressMasterID);
                                                    startActivity(googleMap);
                                                } else {
                                                    toast("Customer Not Mapped, So you can't get location");
                                                }
                                            } else {
                                                AddressData address = db.getAddress(addressMasterID);
                                                Intent googleMap = new Intent(getActivity(), GoogleMapActivity.class);
                                                googleMap.putExtra("lat", address.getLattitude());
                                                googleMap.putExtra("lang", address.getLongitude());
                                                googleMap.putExtra("CustomerID", customerID);
                                                googleMap.putExtra("AddressMasterID", addressMasterID);
                                                startActivity(googleMap);
                                            }

                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        }
                                    });

                                    btnManuals.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();
                                            try {
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // Marks the shared payload as a manual check-in.
                                                // These two values stay on job for anything that
                                                // reuses it afterwards.
                                                job.put("CheckInCheckOutStatusID", 1);
                                                job.put("StatusID", 2);

                                                // Online, the updated payload goes to
                                                // doManualCheckINLead. Offline, it is saved locally
                                                // below, but only if the customer is not already at
                                                // status 4.
                                                if (UIUtils.isOnline(getActivity())) {
                                                    doManualCheckINLead(job.toString(), result);
                                                } else {
                                                    if (db.getCustomerStatus(customerLocalID) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }
                                                    // Midnight-stamped date in "yyyy/MM/dd 00:00:00"
                                                    // form, used as LeadDate so a day's check-ins share
                                                    // one key.
                                                    String todayDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";

                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar c = Calendar.getInstance();
                                                        String date2 = simpleDateFormat.format(c.getTime());
                                                        String time = sdfs.format(c.getTime());

                                                        job.put("LeadDate", todayDate);
                                                        // The local time is formatted as "dd-MM-yyyy hh:mm
                                                        // a" and converted with localToUTC. The same
                                                        // converted string is used for CheckInTime,
                                                        // CreatedTime and the session check-in time, so all
                                                        // three match.
                                                        job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                                        job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                                        job.put("Update", true);
                                                        // Update true, the resolved party and the manual
                                                        // flags make this row describe a manual check-in
                                                        // when it is synced.
                                                        job.put("CustomerID", customerID);
                                                        job.put("AddressMasterID", addressMasterID);
                                                        job.put("LeadManualCheckIn", 1);
                                                        job.put("LeadManualCheckOut", 0);
                                                        job.put("ManualCheckInStatusID", 0);
                                                        job.put("ManualCheckOutStatusID",0);

                                                        // The manual offline payload is wrapped under
                                                        // "visitCheckIn" and queued with type 143. The
                                                        // automatic offline paths use "leadCheckIn" and type
                                                        // 128.
                                                        jsonObject.put("visitCheckIn", job.toString());

                                                        Gson gson = new Gson();
                                                        // Gson fills CheckInLeadData by matching the
                                                        // payload's key names, so any key renamed in job
                                                        // silently drops from the local record.
                                                        CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                                        checkInLeadData.setLocalLeadID(result.getLocalID());

                                                        // Flag 0 marks a record created offline;
                                                        // server-confirmed records use 1. The returned local
                                                        // ID forms the "LCI" + ID key, which ties the queued
                                                        // request to this row.
                                                        int ID = db.insertCheckINLead(checkInLeadData, 0);
                                                        db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 143);
                                                        if (db.getCustomerStatus(customerLocalID) == 1)
                                                            db.updateCustomerStatus(customerLocalID, 4);
                                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                                        dismiss();
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                                        afterCheckINLead();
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

                                    dialogbox.create();
                                    // create() alone does not display anything. The dialog
                                    // returned by show() is kept in alertLead for the button
                                    // handlers.
                                    alertLead = dialogbox.show();


                                } else {
                                    toast(datas.getMessage());
                                }

                            } else if (datas.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session. No check-in is
                                // stored.
                                session.logoutUser();
                            }
                            // Runs after every recognised or unrecognised status, closing progress
                            // while any prompt just built stays on screen for the user.
                            dismiss();
                        } catch (Exception e) {
                            // Any exception while handling the reply, including a null body or
                            // null data, is handled like a network failure.
                            checkINFailureEntryLead(LeadID, lat, lng, result);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                        Log.i("Timeout", "In lead checkin failure" + UIUtils.getCurrentTimeForRefreshLog());
                        // Timeouts and connection errors record a failure entry with the same
                        // coordinates so the attempt is not lost.
                        checkINFailureEntryLead(LeadID, lat, lng, result);
                        dismiss();
                    }
                });
            } else {
                /*********Offline Save for Check-IN*********/
                if (db.getCustomerStatus(customerLocalID) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }
                // Session radius. The distance below is scaled by 1000 before comparison, so both
                // share that unit. For example, a result of 0.15 becomes 150 and falls inside a
                // radius of 200.
                int radius = session.getRadius();
                String str_curDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";



                // Tested in order, and the first match wins: an unsynced offline check-in, then a
                // synced check-in, then an unsynced offline check-out for the same lead, day and
                // user.
                if (db.isCheckedINOfflineLead(LeadID, str_curDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                } else if (db.isCheckedINLead(LeadID, str_curDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                } else if (db.isCheckedOutOfflineModeLead(LeadID, str_curDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                } else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                    db.getLeadDetail(result.getID());
                    AddressData selectedAddress = db.getAddress(addressMasterID);

                    // With no stored address for addressMasterID nothing is recorded, because
                    // there is nothing to measure against.
                    if (selectedAddress != null) {

                        double distance = (CalculationByDistance(selectedAddress.getLattitude(), latitude + "", selectedAddress.getLongitude(), longitude + "") * 1000);
                        // Four cases from two tests: within radius, and whether the address is
                        // verified. Inside the radius, the check-in is saved whether or not the
                        // address is verified. Outside it, a verified address goes to
                        // doCheckInOfflineLead, and an unverified one opens a role-based prompt.
                        // For example, 150 against radius 200 with an unverified address is still
                        // saved directly.
                        if (distance <= radius && selectedAddress.getVerified()) {
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String date2 = simpleDateFormat.format(c.getTime());
                                String time = sdfs.format(c.getTime());

                                // Adds the day key, UTC times and resolved party to the shared
                                // payload, then wraps it under "leadCheckIn" for the sync queue.
                                job.put("LeadDate", str_curDate);
                                job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CustomerID", customerID);
                                job.put("AddressMasterID", addressMasterID);

                                jsonObject.put("leadCheckIn", job.toString());

                                Gson gson = new Gson();
                                CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                checkInLeadData.setLocalLeadID(result.getLocalID());

                                // Stores the check-in with flag 0 and queues its POST under the
                                // "LCI" + ID key. Both steps must happen so the local record and
                                // its pending sync stay linked.
                                int ID = db.insertCheckINLead(checkInLeadData, 0);
                                db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                if (db.getCustomerStatus(customerLocalID) == 1)
                                    db.updateCustomerStatus(customerLocalID, 4);
                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                afterCheckINLead();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (distance > radius && selectedAddress.getVerified()) {
                            dismiss();
                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            // Verified address but too far away: recording is handed to
                            // doCheckInOfflineLead with false, after logging the refusal text.
                            doCheckInOfflineLead(job,false,result);
                        } else if (distance <= radius && !selectedAddress.getVerified()) {
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String date2 = simpleDateFormat.format(c.getTime());
                                String time = sdfs.format(c.getTime());

                                job.put("LeadDate", str_curDate);
                                job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CustomerID", customerID);
                                job.put("AddressMasterID", addressMasterID);

                                jsonObject.put("leadCheckIn", job.toString());

                                Gson gson = new Gson();
                                CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                checkInLeadData.setLocalLeadID(result.getLocalID());

                                int ID = db.insertCheckINLead(checkInLeadData, 0);
                                db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                if (db.getCustomerStatus(customerLocalID) == 1)
                                    db.updateCustomerStatus(customerLocalID, 4);
                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                afterCheckINLead();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (distance > radius && !selectedAddress.getVerified()) {
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\n" +
                                        "Do you want to sent approval for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final JSONObject jsonObject = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            String date2 = simpleDateFormat.format(c.getTime());
                                            String time = sdfs.format(c.getTime());

                                            job.put("LeadDate", str_curDate);
                                            job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                            job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                            // Marks the queued check-in as needing approval when
                                            // it syncs. Otherwise it is built exactly like the
                                            // in-radius record.
                                            job.put("Approval", true);
                                            job.put("CustomerID", customerID);
                                            job.put("AddressMasterID", addressMasterID);

                                            jsonObject.put("leadCheckIn", job.toString());

                                            Gson gson = new Gson();
                                            CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                            checkInLeadData.setLocalLeadID(result.getLocalID());

                                            int ID = db.insertCheckINLead(checkInLeadData, 0);
                                            db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                            if (db.getCustomerStatus(customerLocalID) == 1)
                                                db.updateCustomerStatus(customerLocalID, 4);
                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                            afterCheckINLead();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining records nothing locally and queues nothing.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\n" +
                                        "Do you want to update customer location for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final JSONObject jsonObject = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            String date2 = simpleDateFormat.format(c.getTime());
                                            String time = sdfs.format(c.getTime());

                                            job.put("LeadDate", str_curDate);
                                            job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                            job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                            // Marks the queued check-in as a location update
                                            // request, the offline counterpart of
                                            // updateCheckInLead on the online path.
                                            job.put("Update", true);
                                            job.put("CustomerID", customerID);
                                            job.put("AddressMasterID", addressMasterID);

                                            jsonObject.put("leadCheckIn", job.toString());

                                            Gson gson = new Gson();
                                            CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                            checkInLeadData.setLocalLeadID(result.getLocalID());

                                            int ID = db.insertCheckINLead(checkInLeadData, 0);
                                            db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                            if (db.getCustomerStatus(customerLocalID) == 1)
                                                db.updateCustomerStatus(customerLocalID, 4);
                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                            afterCheckINLead();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        }
                        // Every address-found outcome ends with dismiss, even after a prompt has
                        // been shown. The prompt's buttons do the recording later.
                        dismiss();
                    }
                }
                // Also reached when a duplicate or unsynced check-in test matched, or the
                // coordinate test failed, so every offline outcome ends with dismiss.
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /*
     * Handles checking a field user out of a sales lead visit, either online through the REST client
     * or offline into the local database for later sync. The check-out payload is built once, then
     * takes one of two routes. Offline, today's check-in row is looked up, the device position must
     * fall within the configured radius of the stored address, and the minimum visit time must have
     * passed before the row is updated and a sync entry is queued. Online, the server's reply either
     * stores the result, opens a refresh, map and manual check-out dialog, or logs the user out. The
     * lead's party type and the device coordinates are kept in fields and read across these paths.
     */

    /**
     * Checks out of a lead. When offline, the check-out is validated against the stored check-in
     * and the customer location and saved locally for a later sync; when online, it is sent to
     * the server, and a refused location offers refresh, map and manual check-out options.
     */
    private void doCheckOUTLead(final int leadId, final double latitude, final double longitude, boolean isOnline, final LeadListResult leadData) {
        // Only JSONException from building the payload is caught here; it hides the progress bar
        // and ends the method.
        try {
            // Address resolved on the device from the passed coordinates, sent as adrFrFrontEnd
            // next to the raw latitude and longitude.
            String adrFrmFrontEnd = UIUtils.getAddressString(getActivity(), latitude, longitude);

            // Final because the dialog listeners capture it; the offline paths add LeadDate,
            // CheckOutTime and ID to it, and the manual path changes its status fields.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("LeadID", leadId);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("Lattitude", latitude);
            jsonObject.put("Longitude", longitude);
            // 0 marks a normal check-out; the manual button below rewrites it to 1 before sending
            // or queueing.
            jsonObject.put("CheckInCheckOutStatusID", 0);
            jsonObject.put("CheckInFrom",leadCheckInOutFrom);
            jsonObject.put("adrFrFrontEnd", adrFrmFrontEnd);

            // The progress bar is closed by the dismiss() calls on the exit paths: the end of the
            // offline branch, the response handler and the failure handler.
            showProgressbar("Check-OUT.....");
            int addressId;
            int customerId;
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                addressId = leadData.getInfluencerAddressMasterID();
                customerId = leadData.getInfluencerID();
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                addressId = leadData.getSecondInfluencerAddressMasterID();
                customerId = leadData.getSecondInfluencerID();
            } else {
                addressId = leadData.getAddressMasterID();
                customerId = leadData.getCustomerID();
            }

            // Offline route: nothing goes to the server; the check-out is validated locally and
            // queued.
            if (!isOnline) {
                int radius = session.getRadius();

                // Day key at midnight, shaped like yyyy/MM/dd 00:00:00, used to find today's
                // check-in records for this lead and user.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                final String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";

                CheckInLeadData checkInLeadData;
                // The first branch runs when isCheckedOUTLead returns null for the local lead ID
                // and isCheckedOUTOfflineLead is false; any other result goes to the second
                // branch, which repeats the checks.
                if (db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID()) == null
                        && !db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID())) {
                    // Without the record found by isCheckedOutOfflineModeLead, the user is asked
                    // to check in first and only the final dismiss() follows.
                    if (db.isCheckedOutOfflineModeLead(leadId, currentDate, session.getUserID())){


                        // Decides which query supplies the check-in row: the offline-data query
                        // when true, the synced query otherwise.
                        boolean isOfflineCheckedIn = db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID());

                        // Uses the fragment's position fields. If this test fails or no address is
                        // stored, nothing happens except the dismiss() at the end of the offline
                        // branch.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){
                            db.getLeadDetail(leadData.getID());
                            // addressId comes from the party chosen above, so an influencer visit
                            // is measured against the influencer's address.
                            AddressData addressData = db.getAddress(addressId);

                            if (addressData != null){
                                if (isOfflineCheckedIn){
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID());
                                }

                                // checkInLeadData is dereferenced here, so both queries are
                                // expected to return a row when this point is reached.
                                if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){

                                    // Argument order is address latitude, device latitude, address
                                    // longitude, device longitude, with the device values passed
                                    // as strings.
                                    double distance = CalculationByDistance(addressData.getLattitude(),
                                            "" + this.latitude,
                                            addressData.getLongitude(), "" + this.longitude);
                                    // Scaled before comparing to the session radius: a result of
                                    // 0.15 becomes 150, which passes a radius of 200, while 0.25
                                    // becomes 250 and fails it.
                                    distance *= 1000;
                                    if (distance <= radius) {
                                        JSONObject jsonObjectParent = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat simpleTime1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();

                                            String currentDateT = simpleDateFormat1.format(calendar.getTime());
                                            String currentTime = simpleTime1.format(calendar.getTime());
                                            // LeadDate holds the midnight day key, CheckOutTime
                                            // holds the local dd-MM-yyyy hh:mm:ss a time converted
                                            // to UTC, and ID points the update at today's check-in
                                            // row.
                                            jsonObject.put("LeadDate", currentDate);
                                            jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                            jsonObject.put("ID", checkInLeadData.getID());


                                            // Minutes between the stored check-in time and now.
                                            // With a check-in 10 minutes ago and a configured
                                            // minimum of 15, 10 < 15, so the check-out is refused
                                            // and the method returns.
                                            int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                            if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            } else {
                                                // The payload is nested as a string under
                                                // leadCheckOut, which is the form the sync queue
                                                // stores.
                                                jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                                // Gson copies the payload fields into a
                                                // CheckInLeadData. The local IDs are then set by
                                                // hand so that updateCheckINLead writes to the
                                                // existing local check-in row.
                                                CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                                data.setLocalID(checkInLeadData.getLocalID());
                                                data.setLocalLeadID(leadData.getLocalID());

                                                // Stored with flag 0; the online success path
                                                // inserts with flag 1.
                                                db.updateCheckINLead(data, 0);

                                                // Queues the POST for later sync, keyed "LCO" plus
                                                // the local check-in ID with code 128, so one
                                                // check-in row maps to one queued check-out.
                                                db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128);
                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                // Same follow-up call as a successful online
                                                // check-out.
                                                afterCheckINLead();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Outside the radius, the attempt is logged to the CSV log
                                        // and handed to doCheckOutOfflineLead with false.
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        doCheckOutOfflineLead(jsonObject, false, leadData);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }

                        }

                    } else {
                        // No toast-and-return here; control still reaches the dismiss() at the end
                        // of the offline branch.
                        toast("Please, Do CheckIN first");
                    }
                } else {

                    // Second branch, with the same steps as the first except for how the address
                    // is found.
                    boolean isOfflineCheckedIn = db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID());

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){

                        // The address comes from the stored lead detail's AddressMasterID, not
                        // from the party-based addressId chosen above.
                        LeadListResult lead = db.getLeadDetail(leadData.getID());
                        AddressData addressData = db.getAddress(lead.getAddressMasterID());
                        if (addressData != null){
                            if (isOfflineCheckedIn){
                                checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentDate, session.getUserID());
                            } else {
                                checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID());
                            }

                            if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){

                                final double distance = CalculationByDistance(addressData.getLattitude(),
                                        "" + this.latitude,
                                        addressData.getLongitude(), "" + this.longitude);
                                // Same scale-by-1000 radius test as in the first branch, done
                                // inline so the distance stays final.
                                if (distance * 1000 <= radius) {
                                    final JSONObject jsonObjectParent = new JSONObject();
                                    try {
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat simpleTime1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar calendar = Calendar.getInstance();

                                        String currentDateT = simpleDateFormat1.format(calendar.getTime());
                                        String currentTime = simpleTime1.format(calendar.getTime());
                                        jsonObject.put("LeadDate", currentDate);
                                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                        jsonObject.put("ID", checkInLeadData.getID());

                                        int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                        if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                            toast("You can't do checkout before minimum configured time");
                                            dismiss();
                                            return;
                                        } else {
                                            jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                            CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                            data.setLocalID(checkInLeadData.getLocalID());
                                            data.setLocalLeadID(leadData.getLocalID());

                                            db.updateCheckINLead(data, 0);

                                            db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128);
                                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                            afterCheckINLead();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A JSON failure here also closes the progress bar
                                        // straight away, before the shared dismiss() below.
                                        dismiss();
                                    }

                                } else {
                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    this.doCheckOutOfflineLead(jsonObject, false, leadData);
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }

                    }
                }
                // Closes the progress bar for every offline outcome that does not return early.
                dismiss();
            } else {
                // Online route: sends the payload with the session user ID and token; the reply is
                // handled asynchronously in the callback.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()
                        .getApplicationContext())
                                .leadCheckOut(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                try {
                                    // A null body or any other exception thrown while handling the
                                    // reply falls to the catch below, which records a failure
                                    // entry.
                                    CheckInLeadDIO respAddOrder = response.body();
                                    if (respAddOrder.getStatus().equalsIgnoreCase("Success")) {
                                        // Links the server's record to the local lead before
                                        // storing it with flag 1.
                                        respAddOrder.getData().setLocalLeadID(leadData.getLocalID());
                                        db.insertCheckINLead(respAddOrder.getData(), 1);
                                        afterCheckINLead();
                                        toast(respAddOrder.getMessage());
                                    } else if (respAddOrder.getStatus().equalsIgnoreCase("Error")) {

                                        // Only this exact message, compared case-insensitively,
                                        // opens the options dialog; any other Error message is
                                        // just shown as a toast.
                                        if (respAddOrder.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                            // Builds the dialog from button_layout, which holds
                                            // refresh, map, manual and cancel buttons.
                                            androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                            View v = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builderSingle.setView(v);
                                            builderSingle.setTitle(null);
                                            builderSingle.setMessage(respAddOrder.getMessage());
                                            Button manual = v.findViewById(R.id.btn_refresh);
                                            Button manualMapCheckIn = v.findViewById(R.id.btn_map);
                                            Button manualCheckIn = v.findViewById(R.id.btn_manual);
                                            Button cancel = v.findViewById(R.id.btn_cancel);
                                            // The manual button is relabelled for check-out.
                                            manualCheckIn.setText("Manual Check-OUT");
                                            manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                }
                                            });

                                            // Cancel closes the dialog and logs the choice; the
                                            // check-out is not retried.
                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                }
                                            });

                                            // Opens the map at the stored address of the chosen
                                            // party. When the custom tagging setting is 3, the
                                            // customer must be mapped in the local database first;
                                            // otherwise a toast explains why no map opens.
                                            manualMapCheckIn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    if (setting.getCustomTagging() == 3) {
                                                        boolean isCustomerMapped = db.isCustomerMapped(customerId);
                                                        if (isCustomerMapped) {
                                                            AddressData addressData = db.getAddress(addressId);
                                                            Intent i = new Intent(getActivity(), GoogleMapActivity.class);
                                                            // Extras are lat, lang, CustomerID and
                                                            // AddressMasterID, taken from the party-based IDs
                                                            // picked at the start.
                                                            i.putExtra("lat", addressData.getLattitude());
                                                            i.putExtra("lang", addressData.getLongitude());

                                                            i.putExtra("CustomerID", customerId);
                                                            i.putExtra("AddressMasterID", addressId);

                                                            startActivity(i);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }

                                                    } else {
                                                        AddressData addressData = db.getAddress(addressId);
                                                        Intent i = new Intent(getActivity(), GoogleMapActivity.class);
                                                        i.putExtra("lat", addressData.getLattitude());
                                                        i.putExtra("lang", addressData.getLongitude());

                                                        i.putExtra("CustomerID", customerId);
                                                        i.putExtra("AddressMasterID", addressId);

                                                        startActivity(i);

                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                }
                                            });

                                            // Manual check-out marks the shared payload with
                                            // CheckInCheckOutStatusID 1 and StatusID 2, then sends
                                            // it through doManualCheckOUTLead when online, or
                                            // validates and queues it locally when offline.
                                            manualCheckIn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    JSONObject jsonObjectParent;
                                                    try {
                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        jsonObject.put("CheckInCheckOutStatusID", 1);
                                                        jsonObject.put("StatusID", 2);

                                                        if (UIUtils.isOnline(getActivity())) {
                                                            doManualCheckOUTLead(jsonObject.toString(), leadData);
                                                        } else {
                                                            // Uses the lead's ID from leadData; it hides the
                                                            // outer leadId only inside this listener.
                                                            int leadId = leadData.getID();
                                                            String currentData;
                                                            final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                            currentData = simpleDateFormat1.format(Calendar.getInstance().getTime()) + " 00:00:00";

                                                            // Same choice between the offline-data and synced
                                                            // check-in queries as the automatic offline route,
                                                            // with the day key rebuilt when the button is
                                                            // clicked.
                                                            boolean isCheckInDataFound = db.isCheckedOUTOfflineLead(leadId, currentData, session.getUserID());
                                                            // The empty instance is always replaced by one of
                                                            // the two queries below.
                                                            CheckInLeadData checkInLeadData = new CheckInLeadData();
                                                            if (isCheckInDataFound) {
                                                                checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentData, session.getUserID());
                                                            } else {
                                                                checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentData, session.getUserID());
                                                            }


                                                            if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){
                                                                jsonObjectParent = new JSONObject();
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();

                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTime.format(calendar.getTime());

                                                                jsonObject.put("LeadDate", currentData);
                                                                jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                                jsonObject.put("ID", checkInLeadData.getID());
                                                                // Copies the manual check-in flags from the check-in
                                                                // row and marks this as a manual check-out, so the
                                                                // queued record carries both.
                                                                jsonObject.put("LeadManualCheckIn", checkInLeadData.getLeadManualCheckIn());
                                                                jsonObject.put("ManualCheckInStatusID", checkInLeadData.getManualCheckInStatusID());
                                                                jsonObject.put("LeadManualCheckOut", 1);

                                                                int roleId = session.getRoleID();

                                                                // Roles below 7 always get status 2. Other roles get
                                                                // 1 only when lead manual check-in approval is set
                                                                // to 1; for example, role 5 gives 2, and role 8 with
                                                                // approval on gives 1.
                                                                if (roleId < 7) {
                                                                    jsonObject.put("ManualCheckOutStatusID", 2);
                                                                } else {
                                                                    if (setting.getLeadManualCheckInApproval() == 1) {
                                                                        jsonObject.put("ManualCheckOutStatusID", 1);
                                                                    } else {
                                                                        jsonObject.put("ManualCheckOutStatusID", 2);
                                                                    }
                                                                }

                                                                // The same minimum-visit rule as the automatic path
                                                                // applies to manual check-outs.
                                                                int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast("You can't do checkout before minimum configured time");
                                                                    dismiss();
                                                                    return;
                                                                } else {
                                                                    jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                                                    CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                                                    data.setLocalID(checkInLeadData.getLocalID());
                                                                    data.setLocalLeadID(leadData.getLocalID());

                                                                    db.updateCheckINLead(data, 0);

                                                                    // Queued under the same "LCO" key scheme, with code
                                                                    // 128 + 15 = 143 rather than the 128 used by the
                                                                    // automatic offline check-out.
                                                                    db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128 + 15);
                                                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                                    afterCheckINLead();
                                                                }
                                                            } else {
                                                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                                                dismiss();
                                                                return;
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            builderSingle.create();
                                            // show() returns the dialog that the button listeners
                                            // dismiss through alertLead.
                                            alertLead = builderSingle.show();
                                        } else {
                                            toast(respAddOrder.getMessage());
                                        }
                                    } else if (respAddOrder.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        // An invalid token ends the session instead of retrying.
                                        session.logoutUser();
                                    }
                                    // Runs for every status handled above, including unrecognised
                                    // ones, which otherwise do nothing.
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while handling a reply is treated like a
                                    // network failure and recorded with the original lead and
                                    // coordinates.
                                    checkOUTFailureEntryLead(leadId, latitude, longitude, leadData);
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                // Network failures and timeouts are logged with the current time,
                                // then recorded through checkOUTFailureEntryLead.
                                Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());
                                checkOUTFailureEntryLead(leadId, latitude, longitude, leadData);
                                dismiss();

                            }
                        });

            }
        } catch (JSONException e) {
            // Reached only when building the payload fails, before anything is sent or stored.
            e.printStackTrace();
            dismiss();
        }
    }

    /*
     * Records a lead visit check-in or check-out locally when it can't be done online, and queues the
     * JSON so the server can be updated later. Both methods build a JSON entry from session and lead
     * data and pick the customer, influencer or second-influencer address by leadCheckInOutFrom. They
     * refuse the action when today's local records already show a conflicting state. They then compare
     * the latitude and longitude fields with the stored address against the session radius. Within it,
     * the entry is saved to the local database and a send request is queued; outside it, the entry
     * goes to doCheckInOfflineLead or doCheckOutOfflineLead, or, for an unverified check-in address,
     * to a confirmation dialog.
     */

    /**
     * Method to perform check in failure operation for lead
     * @param leadID lead to check in
     * @param checkInLatitude latitude sent with the check in
     * @param checkInLongitude longitude sent with the check in
     * @param finalLeadResult lead data
     */
    private void checkINFailureEntryLead(final int leadID, final double checkInLatitude, final double checkInLongitude, final LeadListResult finalLeadResult) {
        // The outer try only guards the final dismiss; every other failure, such as a
        // NullPointerException from intValue() on a missing ID, lands in the inner catch, which
        // returns without dismissing.
        try {
            // Base fields shared by every path; later branches add dates, IDs and flags to this
            // same object before it is stored or handed on, so its contents depend on which branch
            // ran.
            JSONObject jsonFailEntry = new JSONObject();
            try {
                jsonFailEntry.put("LeadID", leadID);
                jsonFailEntry.put("CreatedBy", session.getUserID());
                jsonFailEntry.put("CompanyID", session.getCompanyID());
                jsonFailEntry.put("Lattitude", checkInLatitude);
                jsonFailEntry.put("Longitude", checkInLongitude);
                jsonFailEntry.put("CheckInCheckOutStatusID", 0);
                jsonFailEntry.put("StatusID",1);
                // The chosen branch fixes customerID and addressID; currentDate is the same in all
                // three, today's date at midnight in the form yyyy/MM/dd 00:00:00, which the
                // pending-record queries below match on.
                String currentDate;
                int customerID, addressID;
                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    customerID = finalLeadResult.getInfluencerID().intValue();
                    addressID = finalLeadResult.getInfluencerAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    customerID = finalLeadResult.getSecondInfluencerID().intValue();
                    addressID = finalLeadResult.getSecondInfluencerAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }else {
                    customerID = finalLeadResult.getCustomerID().intValue();
                    addressID = finalLeadResult.getAddressMasterID().intValue();
                    currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                    currentDate += " 00:00:00";
                }

                // Status 4 is what a successful offline check-in sets below when the customer was
                // at 1, so a customer checked in offline can't be checked in again while that
                // status holds.
                if (db.getCustomerStatus(db.getCustomerLocalID(customerID)) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Check for Pending check in and check out
                int radius = session.getRadius();

                // Order matters: an offline check-in, then a synced check-in, then an unsynced
                // offline check-out each end the attempt with their own message, and only when
                // none applies does the location test run.
                if (db.isCheckedINOfflineLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                    return;
                } else if (db.isCheckedINLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("You are already Checked IN");
                    dismiss();
                    return;
                } else if (db.isCheckedOutOfflineModeLead(leadID, currentDate, session.getUserID()) == true) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                    return;
                } else {
                    // Without a usable position the method returns here with no toast and no
                    // dismiss, unlike the other early exits.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        return;
                    }
                    // The lead row re-read from the database supplies the local lead ID for the
                    // queued request; a missing address ends the attempt with no message.
                    LeadListResult leadListResult = db.getLeadDetail(finalLeadResult.getID().intValue());
                    AddressData address = db.getAddress(addressID);
                    if (address == null) {
                        return;
                    }
                    // Outside the radius with a verified address: the entry handed on carries only
                    // the base fields, with no date, time, customer or address ID yet.
                    if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 > radius && address.getVerified()) {
                        dismiss();
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckInOfflineLead(jsonFailEntry, false, finalLeadResult);
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        // Within radius: check in offline whether or not the address is verified
                        try {
                            // Check-in time keeps minutes only (hh:mm a), unlike check-out, which
                            // adds seconds; CheckInTime and CreatedTime get the same UTC value.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            jsonFailEntry.put("CustomerID", customerID);
                            jsonFailEntry.put("AddressMasterID", addressID);

                            // The request body wraps the entry as a JSON string under leadCheckIn,
                            // while Gson maps the same entry onto CheckInLeadData for the local
                            // row.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("leadCheckIn", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                            // The insert returns the new local row ID, which keys the queued
                            // request: a row ID of 57 gives LCI57, and the same ID is passed again
                            // with the lead's local ID.
                            int intLastID = db.insertCheckINLead(resultArray, 0);
                            db.insertInMasterForTimeout("", jsonObject.toString(), "LCI" + intLastID, "POST", 128,intLastID,leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            // Only status 1 is moved to 4; any other status is left as it is.
                            if(db.getCustomerStatus(db.getCustomerLocalID(customerID)) == 1)
                                db.updateCustomerStatus(db.getCustomerLocalID(customerID),4);
                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();
                            // Saves the check-in time in the session, runs the shared
                            // after-check-in step, then sets the failure-entry alarm through
                            // UIUtils.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 > radius && !address.getVerified()) {
                        // Roles above 6 are offered an approval request; others are offered a
                        // customer-location update instead, and the two paths differ in the flag
                        // added and in how the request is queued.
                        if (session.getRoleID() > 6) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            // Copies into final locals so the dialog callbacks can read them after
                            // this method has returned.
                            final String finalCurrentDate = currentDate;
                            final int finalCustomerID = customerID;
                            final int finalAddressID = addressID;
                            // Looked up once when the dialog is built; the callback uses this
                            // value for both the status check and the update.
                            final int finalCustomerLocalID = db.getCustomerLocalID(customerID);
                            alertDialog.setTitle("SuperSales");
                            // Not cancelable, so the user must press Yes or No to leave the
                            // dialog.
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date = dateFormat.format(cal.getTime());
                                        String time = TimeFormat.format(cal.getTime());
                                        jsonFailEntry.put("LeadDate", finalCurrentDate);
                                        jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                        // Approval true is the only field that sets this entry
                                        // apart from an in-radius check-in; storage, the timeout
                                        // queue, the status change and the alarm follow the same
                                        // steps.
                                        jsonFailEntry.put("Approval", true);
                                        jsonFailEntry.put("CustomerID", finalCustomerID);
                                        jsonFailEntry.put("AddressMasterID", finalAddressID);

                                        jsonObject1.put("leadCheckIn", jsonFailEntry.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                                        resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                                        int intLastID = db.insertCheckINLead(resultArray, 0);
                                        db.insertInMasterForTimeout("", jsonObject1.toString(), "LCI" + intLastID, "POST", 128,intLastID,leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                                        if(db.getCustomerStatus(finalCustomerLocalID) == 1)
                                            db.updateCustomerStatus(finalCustomerLocalID,4);
                                        toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                        dismiss();

                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                                        afterCheckINLead();
                                        UIUtils.setAlarmForFailEntry(getActivity());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            });
                            // No stores nothing and queues nothing; the attempt just ends.
                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                    dialog.cancel();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            final String finalCurrentDate = currentDate;
                            final int finalCustomerID = customerID;
                            final int finalAddressID = addressID;
                            final int finalCustomerLocalID = db.getCustomerLocalID(customerID);
                            alertDialog.setTitle("SuperSales");
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar cal = Calendar.getInstance();
                                        String date = dateFormat.format(cal.getTime());
                                        String time = TimeFormat.format(cal.getTime());
                                        jsonFailEntry.put("LeadDate", finalCurrentDate);
                                        jsonFailEntry.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        jsonFailEntry.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                                        // Update true takes the place of Approval on this path.
                                        jsonFailEntry.put("Update", true);
                                        jsonFailEntry.put("CustomerID", finalCustomerID);
                                        jsonFailEntry.put("AddressMasterID", finalAddressID);

                                        jsonObject1.put("leadCheckIn", jsonFailEntry.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                                        resultArray.setLocalLeadID(finalLeadResult.getLocalID());
                                        int intLastID = db.insertCheckINLead(resultArray, 0);
                                        // Unlike the approval path, this request goes through
                                        // insertInMaster without the timeout arguments, and no
                                        // failure-entry alarm is set afterward.
                                        db.insertInMaster("", jsonObject1.toString(), "LCI" + intLastID, "POST", 128);
                                        if(db.getCustomerStatus(finalCustomerLocalID) == 1)
                                            db.updateCustomerStatus(finalCustomerLocalID,4);
                                        toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                        dismiss();

                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date + " " + time) + "");

                                        afterCheckINLead();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dismiss();
                                    dialog.cancel();
                                }
                            });
                            alertDialog.create();
                            alertDialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Also runs right after a dialog is shown, before the user answers, since show() does
            // not wait for a button press.
            dismiss();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for check out failure operation for lead
     * @param leadID lead to check out
     * @param checkOutLatitude latitude sent with the check out
     * @param checkOutLongitude longitude sent with the check out
     * @param leadResult lead data
     */
    private void checkOUTFailureEntryLead(int leadID, double checkOutLatitude, double checkOutLongitude, LeadListResult leadResult) {
        try {
            // Same base fields as check-in but without StatusID; LeadDate, CheckOutTime and ID are
            // added only on the in-radius path.
            JSONObject jsonFailEntry = new JSONObject();
            try {
                jsonFailEntry.put("LeadID", leadID);
                jsonFailEntry.put("CreatedBy", session.getUserID());
                jsonFailEntry.put("CompanyID", session.getCompanyID());
                jsonFailEntry.put("Lattitude", checkOutLatitude);
                jsonFailEntry.put("Longitude", checkOutLongitude);
                jsonFailEntry.put("CheckInCheckOutStatusID", 0);
                // addressID is used only by the second branch below; the first reads the address
                // from the re-read lead's own AddressMasterID.
                int addressID;
                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    addressID = leadResult.getInfluencerAddressMasterID().intValue();
                }else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    addressID = leadResult.getSecondInfluencerAddressMasterID().intValue();
                }else
                    addressID = leadResult.getAddressMasterID().intValue();

                // Check for Pending check in and check out
                int radius = session.getRadius();
                // Today's date at midnight in the same form the check-in side uses, so both sides
                // look up the same day's records.
                String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                currentDate += " 00:00:00";
                // The first branch needs today's record for the lead, found either by local lead
                // ID or, offline, by lead ID; the second covers an offline check-out that has not
                // synced; with neither, the user is told to check in first.
                if (db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID()) != null || db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true) {
                    boolean isCheckOutOffline;
                    // The offline query runs again to choose which lookup supplies the record;
                    // when it is true, the offline data lookup is used even if the other one also
                    // matched.
                    if (db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true)
                        isCheckOutOffline = true;
                    else
                        isCheckOutOffline = false;

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        dismiss();
                        return;
                    }
                    LeadListResult leadListResult = db.getLeadDetail(leadResult.getID().intValue());
                    AddressData address = db.getAddress(leadListResult.getAddressMasterID());
                    if (address == null) {
                        dismiss();
                        return;
                    }
                    // The record whose check-in time gates the check-out and whose ID and local ID
                    // tie the check-out to it.
                    CheckInLeadData checOutDetail;
                    if (isCheckOutOffline)
                        checOutDetail = db.isCheckedOUTOfflineDataLead(leadResult.getLocalID(), currentDate, session.getUserID());
                    else
                        checOutDetail = db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID());

                    // The check-in time passes isAllowCheckOutLead before the location test, so a
                    // rejected time ends the attempt even at the customer's address.
                    if (isAllowCheckOutLead(checOutDetail.getCheckInTime()) == false) {
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Seconds are kept here and converted with localToUTCwithSecond, so
                            // the duration check and the stored check-out time use the full time.
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                            jsonFailEntry.put("ID", checOutDetail.getID());

                            // Minimum visit length: if the difference returned is 3 and the
                            // configured value is 5, the check-out is refused; an equal value
                            // passes, since the test is strictly less than.
                            if (UIUtils.getCheckInCheckOutDifference(checOutDetail.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("leadCheckOut", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            // The update targets the existing local row of the check-in, so
                            // check-out fills in that row instead of adding one; the request key
                            // is LCO plus that local ID, so local ID 12 gives LCO12.
                            resultArray.setLocalID(checOutDetail.getLocalID());
                            resultArray.setLocalLeadID(leadResult.getLocalID());
                            int intLastID = 0;
                            db.updateCheckINLead(resultArray, intLastID);
                            db.insertInMasterForTimeout("", jsonObject1.toString(), "LCO" + checOutDetail.getLocalID(), "POST", 128,checOutDetail.getLocalID(),leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            // This path doesn't dismiss; the dismiss after the inner try runs once
                            // the branch finishes.
                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else {
                        // Outside the radius, the entry handed on has only the base fields; no
                        // time or record ID has been added yet.
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckOutOfflineLead(jsonFailEntry, false, leadResult);
                    }
                } else if (db.isCheckedOutOfflineModeLead(leadID, currentDate, session.getUserID())) {
                    boolean isCheckOutOffline;
                    if (db.isCheckedOUTOfflineLead(leadID, currentDate, session.getUserID()) == true)
                        isCheckOutOffline = true;
                    else
                        isCheckOutOffline = false;

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude) == false) {
                        dismiss();
                        return;
                    }
                    LeadListResult leadListResult = db.getLeadDetail(leadResult.getID().intValue());
                    AddressData address = db.getAddress(addressID);
                    if (address == null) {
                        dismiss();
                        return;
                    }
                    CheckInLeadData checOutDetail;
                    if (isCheckOutOffline)
                        checOutDetail = db.isCheckedOUTOfflineDataLead(leadResult.getLocalID(), currentDate, session.getUserID());
                    else
                        checOutDetail = db.isCheckedOUTLead(leadResult.getLocalID(), currentDate, session.getUserID());

                    if (isAllowCheckOutLead(checOutDetail.getCheckInTime()) == false) {
                        toast(CHECKOUT_VALIDATION_MESSAGE);
                        dismiss();
                    } else if (CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000 <= radius) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateFormat.format(cal.getTime());
                            String time = TimeFormat.format(cal.getTime());
                            jsonFailEntry.put("LeadDate", currentDate);
                            jsonFailEntry.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                            jsonFailEntry.put("ID", checOutDetail.getID());

                            if (UIUtils.getCheckInCheckOutDifference(checOutDetail.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("leadCheckOut", jsonFailEntry.toString());
                            Gson gson = new Gson();
                            CheckInLeadData resultArray = gson.fromJson(jsonFailEntry.toString(), CheckInLeadData.class);
                            resultArray.setLocalID(checOutDetail.getLocalID());
                            resultArray.setLocalLeadID(leadResult.getLocalID());
                            int intLastID = 0;
                            db.updateCheckINLead(resultArray, intLastID);
                            db.insertInMasterForTimeout("", jsonObject1.toString(), "LCO" + checOutDetail.getLocalID(), "POST", 128,checOutDetail.getLocalID(),leadListResult.getLocalID(),"LEAD_CHECKIN_CHECKOUT");
                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckINLead();
                            UIUtils.setAlarmForFailEntry(getActivity());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        doCheckOutOfflineLead(jsonFailEntry, false, leadResult);
                    }

                } else {
                    // Neither today's check-in record nor an unsynced offline check-out exists for
                    // this lead, so there is nothing to check out from.
                    toast("Please, Do CheckIN first");
                    dismiss();
                    return;
                }
            } catch (Exception e) {
                // Returns without dismissing, as on the check-in side.
                e.printStackTrace();
                return;
            }

            dismiss();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

	/*
	 * Runs the lead check-in flows for a sales plan screen. Dialogs pick whether the check-in is for
	 * the customer or one of two influencers, and record that choice in leadCheckInOutFrom before
	 * calling doCheckINLead. Network methods all follow one pattern: check connectivity, show
	 * progress, enqueue a Retrofit call, branch on the case-insensitive status string, then dismiss.
	 * updateCheckInLead chains into verifyAddressLatLongLead only on Success. doCheckInOfflineLead
	 * offers a manual check-in that either goes to the server when online or is saved through db and
	 * queued for later sync.
	 */

	/**
	 * Sends a manual check-in approval request with lead ID, record ID, user, company and the
	 * given coordinates. With no connection it only shows the no-internet toast and sends nothing.
	 */
	private void leadCheckInApproval(int manualCheckinID, int leadID, double lats, double lngs) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("LeadID", leadID);
				jsonObject.put("ID", manualCheckinID);
				jsonObject.put("CreatedBy", session.getUserID());
				jsonObject.put("CompanyID", session.getCompanyID());
				jsonObject.put("Lattitude", lats);
				jsonObject.put("Longitude", lngs);

				// The progress indicator is closed in every callback branch and in the catch, so
				// it goes away on success, failure or an exception while building the request.
				showProgressbar("Send Check-IN Approval.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.leadCheckInSendApproval(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<SuccessResult>() {
							@Override
							public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

								SuccessResult result = response.body();

								// "Invalid Token" logs the user out instead of showing a message;
								// any other unmatched status only closes the progress indicator.
								if (result.getStatus().equalsIgnoreCase("Success")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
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
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * Deletes a check-in record by ID only. On Success or Error nothing is shown to the user; only
	 * an invalid token has a visible effect, the logout.
	 */
	private void deleteCheckLead(int manualCheckinID) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("ID", manualCheckinID);

				showProgressbar("Delete Check-IN.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.deleteLeadCheckIn(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<SuccessResult>() {
							@Override
							public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

								SuccessResult result = response.body();

								if (result.getStatus().equalsIgnoreCase("Success")) {
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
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
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * localLeadID goes into "LeadID" and serverLeadID into "ID". The coordinates and
	 * leadListResult are not sent here; they are carried through to verifyAddressLatLongLead.
	 */
	private void updateCheckInLead(final int localLeadID, final int serverLeadID, final String customerLatitude, final String customerLongitude, final LeadListResult leadListResult) {
		try {
			if (cd.isConnectingToInternet()) {
				JSONObject jsonObject = new JSONObject();

				jsonObject.put("LeadID", localLeadID);
				jsonObject.put("ID", serverLeadID);
				jsonObject.put("CheckInCheckOutStatusID", 1);
				jsonObject.put("StatusID", 2);
				

				showProgressbar("Send Check-IN Update.....");
				RetrofitAPICommons.enqueue(
						RetrofitClient.getSalesPro(getActivity().getApplicationContext())
								.updateLeadCheckIn(jsonObject.toString(),
										session.getUserID(), session.getTokenID()),

						new Callback<CheckInLeadDIO>() {
							@Override
							public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

								CheckInLeadDIO result = response.body();

								// The two requests run in sequence: address verification starts
								// only after this update reports Success, and Error or Invalid
								// Token ends the chain.
								if (result.getStatus().equalsIgnoreCase("Success")) {
									toast(result.getMessage());
									// Progress is closed before verifyAddressLatLongLead opens its
									// own, and dismiss runs again after the branch.
									dismiss();
									verifyAddressLatLongLead(customerLatitude, customerLongitude, leadListResult);
								} else if (result.getStatus()
										.equalsIgnoreCase("Error")) {
									toast(result.getMessage());
								} else if (result.getStatus()
										.equalsIgnoreCase("Invalid Token")) {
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
			}

			else {
				toast(getResources().getString(R.string.no_internet));
			}

		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}
	
	/**
	 * Sends the customer coordinates for the lead's address to the common service. CustomerID and
	 * AddressMasterID come from db.getLeadDetail looked up by leadListResult's ID, not from the
	 * passed object itself.
	 */
	private void verifyAddressLatLongLead(final String customerLatitude, final String customerLongitude, final LeadListResult leadListResult) {
        try {
            if (cd.isConnectingToInternet()) {
            	final LeadListResult data = db.getLeadDetail(leadListResult.getID());
                showProgressbar("Update LatLong.....");
                RetrofitAPICommons.enqueue(RetrofitClient
                                .getCommonService(getActivity().getApplicationContext())
                                .verifyAddressLatLong(data.getCustomerID(), data.getAddressMasterID(), customerLatitude, customerLongitude, session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                                SuccessResult result = response.body();

                                // The local address is written only on Success, so after an Error
                                // or failure the stored coordinates stay as they were.
                                if (result.getStatus().equalsIgnoreCase("Success")) {

                                	db.verifyAddressDetail(data.getCustomerID(),
                                			data.getAddressMasterID(), customerLatitude, customerLongitude);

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
            // dismiss also runs right after enqueueing and in finally, so it runs at least once on
            // every path regardless of the callback.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }
	
	/**
	 * Returns true only when db.getLeadStatus gives a non-null, non-empty list for the lead's ID.
	 * The ArrayList created first is replaced at once by the returned value.
	 */
	private boolean checkForLeadUpdateStatus(LeadListResult leadListResult) {
		ArrayList<LeadStatus> list = new ArrayList<LeadStatus>();
		list = db.getLeadStatus(leadListResult.getID());
		if(list != null && list.size() > 0)			
			return true;

		return false;
	}

	/**
	 * First selection step. When isSecondInfluencer is true, choosing influencer opens a second
	 * dialog instead of checking in. setCancelable(false) means only the two buttons close it.
	 */
	public void showDialog( final LeadListResult leadListResult, final boolean isSecondInfluencer) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_checkin_checkout);
		dialog.setCancelable(false);

		
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		RadioGroup rg_type = dialog.findViewById(R.id.rg_type);
		RadioButton rb_customer = dialog.findViewById(R.id.rb_customer);
		RadioButton rb_influencer = dialog.findViewById(R.id.rb_influencer);		
		
		tvTitle.setText("To");	
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// If no radio is checked, the toast-and-return leaves the dialog open so the user
				// can still choose.
				if(rb_customer.isChecked()) {
					leadCheckInOutFrom = "C";
				}
				else if(rb_influencer.isChecked()) {
					// The return skips doCheckINLead here, so the check-in starts from the second
					// dialog instead.
					if(isSecondInfluencer) {
						showIfluencerSelctionDialog( leadListResult);
						dialog.dismiss();
						return;
					}
					else {
							
						// With custom tagging 3, the first influencer must pass
						// db.isCustomerMapped; otherwise the dialog closes without any check-in.
						if(setting.getCustomTagging() == 3) {
							if(!db.isCustomerMapped(leadListResult.getInfluencerID())) {
								toast("Influencer is not mapped, so you can't Check-IN");
								dialog.dismiss();
								return;
							}
							leadCheckInOutFrom = "I";
						}
						else {
							leadCheckInOutFrom = "I";
						}
					}						
				}
				else {
					toast("Please select Customer or Influencer");
					return;
				}				
				
				// leadCheckInOutFrom is always set before this call on every path that reaches it.
				doCheckINLead(leadListResult.getID(), latitude, longitude, checkForInternet, leadListResult);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Reuses the same layout and relabels its two radio buttons with the two influencers' names:
	 * the first button maps to "I" and the second to "S". With custom tagging 3, the chosen
	 * influencer's ID must pass db.isCustomerMapped.
	 */
	public void showIfluencerSelctionDialog( final LeadListResult leadListResult) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_checkin_checkout);
		dialog.setCancelable(false);

		
		TextView tvTitle = dialog.findViewById(R.id.tv_title);
		RadioGroup rg_type = dialog.findViewById(R.id.rg_type);
		RadioButton rb_customer = dialog.findViewById(R.id.rb_customer);
		RadioButton rb_influencer = dialog.findViewById(R.id.rb_influencer);		
		
		tvTitle.setText("Select Influencer");
		// Both labels come from db.getCustomerName using the influencer IDs on the lead.
		rb_customer.setText(db.getCustomerName(leadListResult.getInfluencerID()));
		rb_influencer.setText(db.getCustomerName(leadListResult.getSecondInfluencerID()));
		
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();				
			}
		});
		dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
								
				if(rb_customer.isChecked()) {
					if(setting.getCustomTagging() == 3) {
						if(!db.isCustomerMapped(leadListResult.getInfluencerID())) {
							toast("Influencer is not mapped, so you can't Check-IN");
							dialog.dismiss();
							return;
						}
						leadCheckInOutFrom = "I";
					}
					else {
						leadCheckInOutFrom = "I";
					}
				}
				else if(rb_influencer.isChecked()) {
					if(setting.getCustomTagging() == 3) {
						if(!db.isCustomerMapped(leadListResult.getSecondInfluencerID())) {
							toast("Influencer is not mapped, so you can't Check-IN");
							dialog.dismiss();
							return;
						}
						leadCheckInOutFrom = "S";
					}
					else {
						leadCheckInOutFrom = "S";
					}					
				}					
				else {
					// Returning without dismissing keeps the dialog open for another choice.
					toast("Please select atleast one Influencer");
					return;
				}
				
				doCheckINLead(leadListResult.getID(), latitude, longitude, checkForInternet, leadListResult);
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	/**
	 * Returns true only when the session's stored check-in time and targetDateTime, both parsed as
	 * "yyyy/MM/dd HH:mm:ss", are the same instant. For example, equal strings give true and
	 * strings one second apart give false.
	 */
	private boolean isAllowCheckOutLead(final String targetDateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		
		String strCheckInTime = session.getCheckInTimeVisitLeadActivity();
		boolean isAllow = false;
		
		// Each date defaults to the current time and keeps it when its string is null or empty.
		Date dateCheckInTime = new Date(), dateTargetCheckOut = new Date();
		
		try {
			
			if (strCheckInTime != null && strCheckInTime.length() > 0)
				dateCheckInTime = sdf.parse(strCheckInTime);

			if(targetDateTime!= null && targetDateTime.length() > 0)
				dateTargetCheckOut = sdf.parse(targetDateTime);

			if (dateCheckInTime.equals(dateTargetCheckOut))
				isAllow = true;
			
			
		} catch (Exception e) {
			e.printStackTrace();
			isAllow = true;
		}
		return isAllow;
	}
	
	/**
	 * Offers Cancel, Refresh or Manual Check-IN when the user is away from the work location. The
	 * manual path mutates the caller's jsonObject in place: online, it goes to
	 * doManualCheckINLead; offline, it is completed, stored and queued.
	 */
	private void doCheckInOfflineLead(final JSONObject jsonObject, final boolean isException, final LeadListResult leadListResult) {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(null);
        alertBuilder.setMessage("You are not at work location, please refresh location");
        
        // Cancel logs the click to the CSV log before closing. Refresh only closes the dialog.
        alertBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        
        alertBuilder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {

        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        	}
        });

        alertBuilder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener() {

        	@Override
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
        		try {
        			UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

        			// These two fields are added before the online check, so both the online and
        			// offline paths carry them.
        			jsonObject.put("CheckInCheckOutStatusID", 1);
        			jsonObject.put("StatusID", 2);		        

        			if (UIUtils.isOnline(getActivity())) {
        				doManualCheckINLead(jsonObject.toString(), leadListResult);
        				return;
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        			return;
        		}

        		try {
        				int entityID = 0;
		                int addressMasterID = 0;
		                int localCustomerID = 0;		                
		                // For example, with "S" the record uses the second influencer's ID and
		                // address, and the local customer ID from db.getCustomerLocalID on that
		                // influencer ID.
		                if(leadCheckInOutFrom.equalsIgnoreCase("I")) {
		                	entityID = leadListResult.getInfluencerID();
		                	addressMasterID = leadListResult.getInfluencerAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getInfluencerID());
		                }
		                else if(leadCheckInOutFrom.equalsIgnoreCase("S")) {
		                	entityID = leadListResult.getSecondInfluencerID();
		                	addressMasterID = leadListResult.getSecondInfluencerAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getSecondInfluencerID());
		                }	
		                else {
		                	entityID = leadListResult.getCustomerID();
		                	addressMasterID = leadListResult.getAddressMasterID();
		                	localCustomerID = db.getCustomerLocalID(leadListResult.getCustomerID());
		                }   
				                
		                int migrationStatus = db.getCustomerStatus(localCustomerID);
		                // Status 4 is also what this method sets after a save from status 1. So
		                // once one offline check-in is stored for an entity, the next attempt for
		                // it stops here.
		                if(migrationStatus == 4) {
		                	toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
		                	dismiss();
		                	return;
		                }
				                
        				// LeadDate is today's date in yyyy/MM/dd form with the time forced to
        				// 00:00:00.
        				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        				String strCurrentDateTime = sdf.format(Calendar.getInstance().getTime()) + " 00:00:00";

        				// current local date and time, sent as UTC check-in time
        				SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        				SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
        				Calendar calendar = Calendar.getInstance();
        				String strDate = sdfDate.format(calendar.getTime());
        				String strTime = sdfTime.format(calendar.getTime());

        				jsonObject.put("LeadDate", strCurrentDateTime);
	                	jsonObject.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
	                	jsonObject.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
	                	jsonObject.put("Update", true);	
	                	jsonObject.put("CustomerID", entityID);
	                	jsonObject.put("AddressMasterID", addressMasterID);
	                	jsonObject.put("LeadManualCheckIn", 1);
	                	jsonObject.put("LeadManualCheckOut", 0);	
	                	// Roles below 7 always get 2. Other roles get 1 only when
	                	// setting.getLeadManualCheckInApproval() is 1; for example, role 8 with
	                	// that setting at 1 gets 1, and with it at 0 gets 2.
	                	if(session.getRoleID() < 7)
	                		jsonObject.put("ManualCheckInStatusID", 2);
	                	else if(setting.getLeadManualCheckInApproval() == 1) {
	                		jsonObject.put("ManualCheckInStatusID", 1);
	                	}	
	                	else {
	                		jsonObject.put("ManualCheckInStatusID", 2);
	                	}
	                	jsonObject.put("ManualCheckOutStatusID", 0);

	                	// The queued payload holds the whole check-in JSON as a string under
	                	// "leadCheckIn", so it is encoded twice.
	                	JSONObject jsnObjSecond = new JSONObject();
	                	jsnObjSecond.put("leadCheckIn", jsonObject.toString());

        				Gson gson = new Gson();
        				// Gson fills CheckInLeadData from the JSON keys. The local lead ID is set
        				// afterwards because it is not one of those keys.
        				CheckInLeadData addCheckInLeadData = gson.fromJson(jsonObject.toString(), CheckInLeadData.class);
        				addCheckInLeadData.setLocalLeadID(leadListResult.getLocalID());
    					// The returned row ID, cast to int, builds the queue key "LCI" plus that
    					// ID, which ties the queued POST to the stored check-in row.
    					int leadCheckINID = db.insertCheckINLead(addCheckInLeadData, 0);

    					db.insertInMaster("", jsnObjSecond.toString(), "LCI" + leadCheckINID, "POST", 143);
					
    					//update migration status to pending
    			    	if (db.getCustomerStatus(localCustomerID) == 1) {
    						db.updateCustomerStatus(localCustomerID, 4);
    			    	}

    					UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
    					toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
    					dismiss();
    				
    					// isAllowCheckOutLead later reads this stored value through
    					// getCheckInTimeVisitLeadActivity. afterCheckINLead runs only after the
    					// record has been saved and queued.
    					session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDate + " " + strTime));
    					afterCheckINLead();	        			

        		} catch (JSONException e) {
        			e.printStackTrace();
        			dismiss();
        		}				 
        	}
        });
        alertBuilder.create();
        alertBuilder.show();
    }

        /*
         * Records manual check-in and check-out of lead visits from a daily sales plan list. It sends them
         * to the server through Retrofit when possible, and otherwise saves them locally and queues them
         * for a later sync. A server "Success" inserts the returned record with flag 1. A network failure
         * rebuilds the request from the current time, stores it with flag 0 and adds a POST row to a
         * master queue keyed "LCI" or "LCO" plus a local id. Every successful path ends in
         * afterCheckINLead, which reads positionn, isCheckedIn and dailySalesPlanResult, so those must be
         * set before any call starts.
         */

        /**
         * Shows a three-button dialog; only "Manual Check-OUT" does work. It adds status keys to
         * the caller's requestData object, then either sends it online or builds and queues an
         * offline check-out when there is no network.
         */
        private void doCheckOutOfflineLead(final JSONObject requestData, final boolean isCheckOutOfflineVisit, final LeadListResult dataDB) {
        AlertDialog.Builder altBx = new AlertDialog.Builder(getActivity());
        altBx.setTitle(null);
        altBx.setMessage("You are not at work location, please refresh location");
        altBx.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Logs the cancel choice to the CSV log with the current time before closing the
                // dialog.
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        altBx.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog and takes no further action in this handler.
                dialog.cancel();
            }
        });
        altBx.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                try {
                    // txtRemarks holds the lead's ID and is used only for the
                    // isCheckedOUTOfflineLead lookup; the record lookups that follow use the
                    // lead's LocalID instead.
                    int txtRemarks = dataDB.getID();
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // Both keys go into requestData before the online or offline choice, so the
                    // server request and the offline record both carry them.
                    requestData.put("CheckInCheckOutStatusID", 1);
                    requestData.put("StatusID", 2);
                    if (!UIUtils.isOnline(getActivity())) {
                        // The day key is the date as yyyy/MM/dd followed by " 00:00:00", the same
                        // form the check-in path uses for LeadDate.
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        // The boolean only chooses which stored record to read. When true the
                        // record comes from isCheckedOUTOfflineDataLead, otherwise from
                        // isCheckedOUTLead; both are keyed by local lead id, day key and user.
                        boolean isPresent = db.isCheckedOUTOfflineLead(txtRemarks, currentDate, session.getUserID());
                        CheckInLeadData checkoutData = new CheckInLeadData();
                        if (isPresent) {
                            checkoutData = db.isCheckedOUTOfflineDataLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        } else {
                            checkoutData = db.isCheckedOUTLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        }

                        // The stored check-in time must pass isAllowCheckOut; otherwise the
                        // validation message is shown and nothing is saved.
                        if (isAllowCheckOut(checkoutData.getCheckInTime())) {
                            JSONObject object = new JSONObject();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-out time keeps seconds (hh:mm:ss a). It is joined to the
                            // dd-MM-yyyy date and converted with localToUTCwithSecond, while
                            // check-in uses hh:mm a and localToUTC.
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar calobj = Calendar.getInstance();
                            String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                            String currentTime = simpleTimeFormat.format(calobj.getTime());

                            requestData.put("LeadDate", currentDate);
                            requestData.put("CheckOutTime", UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));
                            // ID and the manual check-in fields come from the stored check-in, so
                            // the check-out record refers to that same visit.
                            requestData.put("ID", checkoutData.getID());
                            requestData.put("LeadManualCheckIn", checkoutData.getLeadManualCheckIn());
                            requestData.put("ManualCheckInStatusID", checkoutData.getManualCheckInStatusID());
                            requestData.put("LeadManualCheckOut", 1);

                            // Roles below 7 always get status 2. Role 7 or above gets 1 only when
                            // LeadManualCheckInApproval is 1, else 2; for example role 8 with
                            // approval 1 gives 1, and role 8 with approval 0 gives 2.
                            if (session.getRoleID() < 7) {
                                requestData.put("ManualCheckOutStatusID", 2);
                            } else {
                                if (setting.getLeadManualCheckInApproval() == 1) {
                                    requestData.put("ManualCheckOutStatusID", 1);
                                } else {
                                    requestData.put("ManualCheckOutStatusID", 2);
                                }
                            }
                            // The gap between the stored check-in time and now is computed by
                            // UIUtils in its own units and compared with the configured minimum.
                            double checkinCheckoutDistance = UIUtils.getCheckInCheckOutDifference(checkoutData.getCheckInTime(), UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));

                            // The comparison uses >=, so a gap exactly equal to the minimum, such
                            // as 30 against 30, is accepted.
                            if (checkinCheckoutDistance >= setting.getVisitCheckInCheckoutDiff()) {
                                // The request is stored as a string under "leadCheckOut", so the
                                // queued payload is JSON holding a JSON string.
                                object.put("leadCheckOut", requestData.toString());
                                // Gson maps the request keys onto CheckInLeadData. LocalID and
                                // LocalLeadID are not in the request, so they are set afterwards,
                                // and the row is then updated with flag 0, unlike the flag 1 used
                                // for server-confirmed rows.
                                CheckInLeadData dbData = new Gson().fromJson(requestData.toString(), CheckInLeadData.class);
                                dbData.setLocalID(checkoutData.getLocalID());
                                dbData.setLocalLeadID(dataDB.getLocalID());
                                db.updateCheckINLead(dbData, 0);
                                // queued for sync with the server once internet is available
                                db.insertInMaster("", object.toString(), "LCO" + checkoutData.getLocalID(), "POST", 143);
                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                // Updates the plan row at positionn according to isCheckedIn and
                                // stops the tracking services.
                                afterCheckINLead();
                            } else {
                                toast("You can't do checkout before minimum configured time");
                                // Nothing is written when the gap is too short; the progress
                                // indicator is dismissed and the flow ends.
                                dismiss();
                            }
                        } else {
                            toast(CHECKOUT_VALIDATION_MESSAGE);
                            dismiss();
                        }
                    } else {
                        doManualCheckOUTLead(requestData.toString(), dataDB);
                    }
                } catch (JSONException e) {
                    // Only JSONObject.put can throw here; on that error nothing is saved and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        });

        altBx.create();
        altBx.show();
    }

    /**
     * Sends a manual check-in for the lead; requestData is passed to the server as it is. On
     * failure it builds a new offline check-in from the current time, using the party chosen by
     * leadCheckInOutFrom, and ignores requestData.
     */
    private void doManualCheckINLead(final String requestData, final LeadListResult dataDB) {
        showProgressbar("");
        try {
            int customerOrInfluencerID = 0, AddressMasterID = 0, localID = 0;
            // equalsIgnoreCase lets lower-case "i" and "s" select the same branches.
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerOrInfluencerID = dataDB.getInfluencerID();
                AddressMasterID=dataDB.getInfluencerAddressMasterID();
                // The local customer row id is used to read and update that party's local status
                // after check-in.
                localID = db.getCustomerLocalID(dataDB.getInfluencerID());
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerOrInfluencerID = dataDB.getSecondInfluencerID();
                AddressMasterID=dataDB.getSecondInfluencerAddressMasterID();
                localID = db.getCustomerLocalID(dataDB.getSecondInfluencerID());
            } else {
                customerOrInfluencerID = dataDB.getCustomerID();
                AddressMasterID = dataDB.getAddressMasterID();
                localID = db.getCustomerLocalID(dataDB.getCustomerID());
            }

            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualLeadCheckIn(requestData, session.getUserID(), session.getTokenID());
            // Copied into finals so the anonymous callback can capture them.
            final int finalLocalID = localID;
            final int finalCustomerID = customerOrInfluencerID;
            final int finalAddressMasterID = AddressMasterID;
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    // Status strings are matched case-insensitively; any other status only
                    // dismisses the progress indicator.
                    CheckInLeadDIO checkInDIO = response.body();
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        checkInDIO.getData().setLocalLeadID(dataDB.getLocalID());
                        // Flag 1 marks a record confirmed by the server; the offline path inserts
                        // with 0.
                        db.insertCheckINLead(checkInDIO.getData(), 1);

                        // Check-in moves the customer's local status from 1 to 4 and leaves other
                        // values unchanged. The offline path refuses a new check-in while the
                        // status is 4.
                        if (db.getCustomerStatus(finalLocalID) == 1) {
                            db.updateCustomerStatus(finalLocalID,4);
                        }

                        // Appending "" turns the returned check-in time into a String for the
                        // session.
                        session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");

                        afterCheckINLead();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkInDIO.getMessage());
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Logs the user out; dismiss still runs after this branch.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    longToast("Connection Timeout, Please try again");
                    // A new object is built here, so fields only present in requestData are not
                    // stored offline.
                    JSONObject reqData = new JSONObject();
                    try {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        reqData.put("CheckInCheckOutStatusID", 1);
                        reqData.put("StatusID", 2);
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        JSONObject object = new JSONObject();
                        try {
                            // The early return also skips the trailing dismiss, so the dismiss
                            // call just before it is what closes the indicator.
                            if (db.getCustomerStatus(finalLocalID) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Minutes only, with AM/PM, converted by localToUTC; check-out keeps
                            // seconds.
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar calobj = Calendar.getInstance();
                            String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                            String currentTime = simpleTimeFormat.format(calobj.getTime());

                            reqData.put("LeadDate", currentDate);
                            reqData.put("CheckInTime", UIUtils.localToUTC(newCurrentDate + " " + currentTime));
                            reqData.put("CreatedTime", UIUtils.localToUTC(newCurrentDate + " " + currentTime));
                            // Offline check-in sets the manual check-in flag to 1, the check-out
                            // flag to 0 and both approval statuses to 0.
                            reqData.put("Update", true);
                            reqData.put("CustomerID", finalCustomerID);
                            reqData.put("AddressMasterID", finalAddressMasterID);
                            reqData.put("LeadManualCheckIn", 1);
                            reqData.put("LeadManualCheckOut", 0);
                            reqData.put("ManualCheckInStatusID", 0);
                            reqData.put("ManualCheckOutStatusID", 0);
                            // The request is stored as a string under "visitCheckIn" for the
                            // queued sync payload.
                            object.put("visitCheckIn", reqData.toString());

                            CheckInLeadData dbData = new Gson().fromJson(reqData.toString(), CheckInLeadData.class);
                            dbData.setLocalLeadID(dataDB.getLocalID());
                            // The id returned by the insert becomes part of the queue key "LCI"
                            // plus id, which ties the queued POST to this row.
                            int cid = db.insertCheckINLead(dbData, 0);
                            db.insertInMaster("", object.toString(), "LCI" + cid, "POST", 143);
                            // The same 1-to-4 status move as the online path, so a second offline
                            // check-in for this customer is refused.
                            if (db.getCustomerStatus(finalLocalID) == 1) {
                                db.updateCustomerStatus(finalLocalID,4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();
                            // Stores the same UTC check-in time that was written into the record.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(newCurrentDate + " " + currentTime) + "");
                            afterCheckINLead();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both the saved path and the JSON-error path; calling dismiss
                    // again after the inner dismiss repeats it.
                    dismiss();
                }
            });


        } catch (Exception e) {
            // Catches errors from building or enqueuing the call, such as a detached activity, and
            // hides the progress indicator.
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Posts a manual check-out. On success it stores the server record with flag 1. On any failure
     * it repeats the offline check-out of doCheckOutOfflineLead, but in a new object rather than
     * from requestData.
     */
    private void doManualCheckOUTLead(final String requestData, final LeadListResult dataDB) {
        showProgressbar("");
        try {
            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualLeadCheckOut(requestData, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO checkInDIO = response.body();

                    // Only "Success" stores data and updates the list; "Error" shows the server
                    // message, and "Invalid Token" logs out.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        checkInDIO.getData().setLocalLeadID(dataDB.getLocalID());
                        db.insertCheckINLead(checkInDIO.getData(), 1);
                        afterCheckINLead();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkInDIO.getMessage());
                        dismiss();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Dismisses before logoutUser, and dismiss runs again after the branches.
                        dismiss();
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    longToast("Connection Timeout, Please try again");
                    // Starts from an empty object, so the offline record holds only the keys set
                    // below, not the ones sent in requestData.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);
                        int txtRemarks = dataDB.getID();
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        // Same record choice as the dialog path: the boolean picks between the
                        // offline-data lookup and the regular lookup by local lead id.
                        boolean isPresent = db.isCheckedOUTOfflineLead(txtRemarks, currentDate, session.getUserID());
                        CheckInLeadData checkoutData = new CheckInLeadData();
                        if (isPresent) {
                            checkoutData = db.isCheckedOUTOfflineDataLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        } else {
                            checkoutData = db.isCheckedOUTLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        }

                        if (isAllowCheckOut(checkoutData.getCheckInTime())) {
                            JSONObject wrapper = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                Calendar calobj = Calendar.getInstance();
                                String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                                String currentTime = simpleTimeFormat.format(calobj.getTime());

                                object.put("LeadDate", currentDate);
                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));
                                // Copies ID and the manual check-in fields from the stored
                                // check-in so the update targets that visit.
                                object.put("ID", checkoutData.getID());
                                object.put("LeadManualCheckIn", checkoutData.getLeadManualCheckIn());
                                object.put("ManualCheckInStatusID", checkoutData.getManualCheckInStatusID());
                                object.put("LeadManualCheckOut", 1);

                                // Same role and approval rule as the dialog path: below 7 gives 2,
                                // otherwise 1 only when approval is 1.
                                if (session.getRoleID() < 7) {
                                    object.put("ManualCheckOutStatusID", 2);
                                } else {
                                    if (setting.getLeadManualCheckInApproval() == 1) {
                                        object.put("ManualCheckOutStatusID", 1);
                                    } else {
                                        object.put("ManualCheckOutStatusID", 2);
                                    }
                                }
                                double checkinCheckoutDistance = UIUtils.getCheckInCheckOutDifference(checkoutData.getCheckInTime(), UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));

                                // Same minimum-gap rule with >=; below it nothing is stored.
                                if (checkinCheckoutDistance >= setting.getVisitCheckInCheckoutDiff()) {
                                    wrapper.put("leadCheckOut", object.toString());
                                    CheckInLeadData dbData = new Gson().fromJson(object.toString(), CheckInLeadData.class);
                                    dbData.setLocalID(checkoutData.getLocalID());
                                    dbData.setLocalLeadID(dataDB.getLocalID());
                                    db.updateCheckINLead(dbData, 0);
                                    // Queued under "LCO" plus the check-in's local id, so the
                                    // pending check-out is linked to that check-in row.
                                    db.insertInMaster("", wrapper.toString(), "LCO" + checkoutData.getLocalID(), "POST", 143);
                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                    afterCheckINLead();
                                } else {
                                    toast("You can't do checkout before minimum configured time");
                                    dismiss();
                                    // Returns after dismissing, which skips the dismiss at the end
                                    // of the callback.
                                    return;
                                }
                            } catch (JSONException e) {
                                // A JSON error here saves nothing and falls through to the final
                                // dismiss.
                                e.printStackTrace();
                            }
                        } else {
                            toast(CHECKOUT_VALIDATION_MESSAGE);
                            dismiss();
                        }
                    } catch (Exception e) {
                        // Catches any exception, including ones from the database lookups, so the
                        // callback still reaches the final dismiss.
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
     * Common final step after a check-in or check-out is saved online or offline. It flags that a
     * sync is needed, updates the plan row at positionn, and stops both tracking services.
     */
    public void afterCheckINLead() {
        try {
            session.setSyncRequire(true);
            if (isCheckedIn) {
                // getData's list is changed in place and set back, then the adapter is notified so
                // the row redraws.
                ArrayList<DailySalesPlanData> dailySalesPlanData = dailySalesPlanResult.getData();
                dailySalesPlanData.get(positionn).setCheckedIn(true);
                // The row's check-in time comes from getServerTimeOfCurrentTime, not from the
                // saved record.
                dailySalesPlanData.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                dailySalesPlanResult.setData(dailySalesPlanData);
                mSalesAdapter.notifyDataSetChanged();
            } else {
                ArrayList<DailySalesPlanData> dailySalesPlanData = dailySalesPlanResult.getData();
                dailySalesPlanData.get(positionn).setCheckedIn(false);
                dailySalesPlanData.get(positionn).setCheckInTime("");
                dailySalesPlanResult.setData(dailySalesPlanData);
                mSalesAdapter.notifyDataSetChanged();
                // Only the check-out branch refreshes the whole list; check-in only redraws the
                // row.
                callToRefreshListAfterCheckout();
            }

            // Both services are stopped after either branch, but only if no exception came first.
            getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
            getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));

        } catch (Exception e) {
            // Any exception, such as an out-of-range positionn, is printed and the remaining steps
            // are skipped.
            e.printStackTrace();
        }
    }

    /**
     * A true temp starts a check-in and a false temp starts a check-out; both are blocked when the
     * session reports a mock location.
     */
    public void buttonClickActivity(boolean temp, ActivityData data) {
        if (temp) {
            // Only roles above 6 with non-null advance settings and FirstCheckInAttendance equal
            // to 1 must have today's attendance before checking in; every other user skips this
            // check.
            if (session.getRoleID() > 6) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        // Uses the default locale, unlike the Locale.US formats elsewhere, to
                        // build the yyyy/MM/dd day key plus " 00:00:00" for the attendance lookup.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar calobj = Calendar.getInstance();
                        calobj.set(Calendar.SECOND, 0);
                        String currentDate = sdf.format(calobj.getTime());
                        currentDate = currentDate + " 00:00:00";

                        // attendance must be marked for today before the first check-in
                        if (!db.checkAttendancePresent(currentDate)) {
                            showAlertDialogForAttendanceCheckIn();
                            return;
                        }
                    }
                }
            }

            // The mock-location check runs only after the attendance gate, so a missing attendance
            // shows that dialog first.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {
                checkInAPICallActivity(data);
            }
        } else {
            // Check-out also shows the check-in mock-location string before refusing.
            if(session.getIsMockLocation()){
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            }else{
                checkOutAPICallActivity(data);
            }
        }
    }

	/*
	 * Drives check-in and check-out for the activities in a daily sales plan, sending each attempt to
	 * the server when there is a connection and keeping it in the local database when there is not.
	 * Each online call builds one JSON payload and hands it to the offline routine when the network is
	 * down, the activity ID is 0, or the request fails. The offline routines check device state, GPS
	 * and today's earlier records, then store a row and queue the payload for later sync. Both paths
	 * update the activity's check-in list and the plan row at positionn through
	 * setCheckInCheckOutDataActivity.
	 */

	/**
	 * This method will call Check-In API
	 */
	private void checkInAPICallActivity(final ActivityData sales) {
		// Any exception, including a JSON error, is only printed, so the progress bar shown next
		// may stay up.
		try {
			showProgressbar(getString(R.string.checkin) + "...");
			// The same object is the online request body and, on fallback, the offline record; the
			// offline routines add CheckInTime or CheckOutTime to it.
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("CompanyID", session.getCompanyID());
			jsonObject.put("CreatedBy", session.getUserID());
			jsonObject.put("ActivityID", sales.getID());
			jsonObject.put("Lattitude", latitude);
			jsonObject.put("Longitude", longitude);

			// An activity with ID 0 is always handled offline. When connected with ID 0, the
			// offline path runs and the request below is still sent.
			if (!cd.isConnectingToInternet() || sales.getID() == 0) {
				doOfflineCheckInActivity(jsonObject, sales);
			}

			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
						activityCheckIn(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ActivityCheckInDIO>() {

					@Override
					public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
						ActivityCheckInDIO result = response.body();

						// Status is compared ignoring case; a status other than the three checked
						// leaves the progress bar up.
						if (result.getStatus().equalsIgnoreCase("Success")) {
							if (result.getData() != null) {
								ActivityCheckInData activityCheckInData = result.getData();
								// The server record is tagged with the local activity ID so it
								// links to the local activity row.
								activityCheckInData.setLocalActivityId(sales.getLocalID());
								sales.getCheckInList().add(activityCheckInData);
								setCheckInCheckOutDataActivity(true);
								result.getData().setLocalActivityId(sales.getLocalID());
								// Flag 1 is passed here, where the offline path passes 0 for the
								// same insert.
								db.insertActivityCheckInData(result.getData(), 1);
								// The stored check-in time is what isAllowCheckOutActivity later
								// compares against, so it must be kept here for check-out to be
								// allowed.
								session.setCheckInTimeVisitLeadActivity("" + result.getData().getCheckInTime());
							}
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Error")) {
							toast(result.getMessage());
							dismiss();
						} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
							// An invalid token ends the session instead of falling back to offline
							// storage.
							dismiss();
							session.logoutUser();
						}
					}

					@Override
					public void onFailure(Call<ActivityCheckInDIO> call, Throwable t) {
						// A failed request (no response) is treated like being offline, so the
						// attempt is kept locally.
						doOfflineCheckInActivity(jsonObject, sales);
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method will call Check-out API
	 */
	private void checkOutAPICallActivity(final ActivityData sales) {
		try {
			showProgressbar(getString(R.string.checkout));
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("CompanyID", session.getCompanyID());
			jsonObject.put("CreatedBy", session.getUserID());
			jsonObject.put("ActivityID", sales.getID());
			jsonObject.put("Lattitude", latitude);
			jsonObject.put("Longitude", longitude);

			// Same routing as check-in: offline or an ID of 0 goes to the offline check-out
			// routine.
			if (!cd.isConnectingToInternet() || sales.getID() == 0) {
				doOfflineCheckOutActivity(jsonObject, sales);
			}

			if (cd.isConnectingToInternet()) {
				RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
						activityCheckOut(jsonObject.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<ActivityCheckInDIO>() {

					@Override
					public void onResponse(Call<ActivityCheckInDIO> call, Response<ActivityCheckInDIO> response) {
						ActivityCheckInDIO result = response.body();

						if (result.getStatus().equalsIgnoreCase("Success")) {
							if (result.getData() != null) {
								ActivityCheckInData activityCheckInData = result.getData();
								activityCheckInData.setLocalActivityId(sales.getLocalID());
								db.updateCheckINActivityOnline(activityCheckInData, 1);
								// The last list entry is the open check-in; it is replaced by the
								// server record, which now carries the check-out. With an empty
								// list the new record is just appended.
								if (sales.getCheckInList() != null && sales.getCheckInList().size() > 0)
									sales.getCheckInList().remove(sales.getCheckInList().size() - 1);
								sales.getCheckInList().add(result.getData());
								// false clears the row's checked-in state and reloads today's
								// plan.
								setCheckInCheckOutDataActivity(false);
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
						// A failed request falls back to storing the check-out offline.
						doOfflineCheckOutActivity(jsonObject, sales);
					}

				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * This method will do Check-In operation in offline mode
	 */
	private void doOfflineCheckInActivity(JSONObject jsonObject, final ActivityData actv) {

		try {
			// Four device checks come first; each shows its alert and returns before anything is
			// stored.
			if (UIUtils.isNoSimDetect(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "No Sim Card!",
						"There is no Sim Card available in your device.", true);
				return;
			}

			if (UIUtils.isAirplaneModeOn(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			}

			if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			}

			if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			// A new LocationService is made on each call; if it cannot get a location the method
			// does nothing more.
			locationService = new LocationService(getActivity());

			if (locationService.canGetLocation()) {

				// The coordinates checked are the fields, not a fresh reading from the new
				// service.
				boolean isAllowCheckInOut = UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude);

				if (isAllowCheckInOut) {
					// the configured radius is read, but a fixed limit of 500 m applies
					session.getRadius();

					SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
					SimpleDateFormat requiredTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

					// One Calendar instant feeds every format, so the date, time and day key all
					// describe the same moment.
					Calendar c = Calendar.getInstance();
					String lDate = requiredDateFormat.format(c.getTime());
					String lTime = requiredTimeFormat.format(c.getTime());

					// currentDate is the day key in yyyy/MM/dd 00:00:00 form used by every lookup
					// below and saved as the record's activity date.
					String currentDate = requiredFormat.format(c.getTime());
					currentDate = currentDate + " 00:00:00";

					// Three checks, in order, stop a second check-in on the same day: an unsynced
					// offline check-in, a synced check-in, then an unsynced offline check-out.
					if (db.isCheckedINOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
						toast("You are already Checked-IN in offline mode");
						dismiss();
					} else {
						if (db.isCheckedINActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							toast("You are already Checked IN");
							dismiss();
						} else {

							if (db.isCheckedOutOfflineModeActivity(actv.getLocalID(), currentDate, session.getUserID())) {
								toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
								dismiss();
							} else {

								// Distance is between the activity's stored address and the
								// current coordinates, scaled by 1000 to compare with the 500 m
								// limit.
								double dist = CalculationByDistance(actv.getAddressDetail().getLattitude(), "" + latitude, actv.getAddressDetail().getLongitude(), "" + longitude);
								dist = dist * 1000;

								// The limit is strict here: a scaled distance of exactly 500.0 is
								// refused for check-in, while the check-out routine accepts it
								// with <=.
								if (dist < 500.0) {
									// Check-in time is built from the dd-MM-yyyy and hh:mm a
									// strings, so it carries minutes but no seconds, and is passed
									// through localToUTC.
									jsonObject.put("CheckInTime", UIUtils.localToUTC(lDate + " " + lTime));
									ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
									activityCheckInData.setLocalActivityId(actv.getLocalID());
									activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
									activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
									activityCheckInData.setActivityDate(currentDate);

									JSONObject check_in = new JSONObject();
									// The sync queue stores the payload as a string under the
									// activityCheckInJson key, not as a nested object.
									check_in.put("activityCheckInJson", jsonObject.toString());

									// The returned local row ID is both the queue entry's key
									// suffix and its reference to the row; for row 17 the key is
									// ACI17.
									int caci = db.insertActivityCheckInData(activityCheckInData, 0);
									String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

									String uniqueId = "ACI" + caci;
									db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

									if (activityCheckInData != null) {
										actv.getCheckInList().add(activityCheckInData);
										setCheckInCheckOutDataActivity(true);
										session.setCheckInTimeVisitLeadActivity("" + activityCheckInData.getCheckInTime());
									}

									toast(getString(R.string.you_are_checkin_offline_once_internet));
									dismiss();
								} else {
									toast("You are not at work location, please refresh location");
									dismiss();
								}
							}
						}
					}
				} else {
					// Unlike the check-out routine, this branch does not dismiss the progress bar.
					toast("Latitude or Longitude is zero, please try again");
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			dismiss();
		}
	}


	/**
	 * This method will do Check-Out operation in offline mode
	 */
	private void doOfflineCheckOutActivity(JSONObject jsonObject, final ActivityData actv) {
		try {
			if (UIUtils.isNoSimDetect(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "No Sim Card!",
						"There is no Sim Card available in your device.", true);
				return;
			}

			if (UIUtils.isAirplaneModeOn(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "AirPlane mode is ON!",
						"AirPlane mode is ON, please turn off airplane mode.", true);
				return;
			}

			if (!UIUtils.isAutoTimeEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic date & time is disable, please enable it.", true);
				return;
			}

			if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
				AlertDialogManager alert = new AlertDialogManager();
				alert.showAlertDialog(getActivity(), "Alert!", "Automatic time zone is disable, please enable it.", true);
				return;
			}

			locationService = new LocationService(getActivity());

			if (locationService.canGetLocation()) {

				boolean isAllowCheckInOut = UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude);

				if (isAllowCheckInOut) {
					// the configured radius is read, but a fixed limit of 500 m applies
					session.getRadius();

					SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
					SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
					SimpleDateFormat requiredTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

					Calendar c = Calendar.getInstance();
					String lDate = requiredDateFormat.format(c.getTime());
					String lTime = requiredTimeFormat.format(c.getTime());

					String currentDate = requiredFormat.format(c.getTime());
					currentDate = currentDate + " 00:00:00";

					// A non-null record means a check-in for today exists in the synced data; the
					// offline lookup below is the other way to pass.
					boolean isCheckedOut = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID()) != null;

					if (isCheckedOut || db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
						ActivityCheckInData aciTimeModel;

						// The unsynced offline record is preferred when both exist, since it is
						// the newest local state.
						if (db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							aciTimeModel = db.isCheckedOUTOfflineDataActivity(actv.getLocalID(), currentDate, session.getUserID());
						} else {
							aciTimeModel = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID());
						}

						// Check-out goes ahead only if this record's check-in time matches the one
						// kept in the session at the last check-in.
						if (isAllowCheckOutActivity(aciTimeModel.getCheckInTime())) {
							double dist = CalculationByDistance(actv.getAddressDetails().getLattitude(), "" + latitude, actv.getAddressDetails().getLongitude(), "" + longitude);
							dist = dist * 1000;

							// Here a scaled distance of 500.0 is still allowed.
							if (dist <= 500.0) {
								jsonObject.put("CheckOutTime", UIUtils.localToUTC(lDate + " " + lTime));
								ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
								activityCheckInData.setLocalActivityId(actv.getLocalID());
								activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
								activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
								activityCheckInData.setActivityDate(currentDate);
								// Copying the check-in time and local ID from the found record
								// makes the update target that row and keeps both times on it.
								activityCheckInData.setCheckInTime(aciTimeModel.getCheckInTime());
								activityCheckInData.setLocalID(aciTimeModel.getLocalID());

								JSONObject check_in = new JSONObject();
								check_in.put("activityCheckInJson", jsonObject.toString());

								// The check-out updates the existing row instead of inserting one,
								// and the update's return value keys the queue entry, e.g. ACO17.
								int caci = db.updateCheckINActivity(activityCheckInData, 0);
								String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

								String uniqueId = "ACO" + caci;
								db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

								if (activityCheckInData != null) {
									// The open check-in at the end of the list is swapped for the
									// record that now has a check-out time.
									if (actv.getCheckInList() != null && actv.getCheckInList().size() > 0)
										actv.getCheckInList().remove(actv.getCheckInList().size() - 1);
									actv.getCheckInList().add(activityCheckInData);
									setCheckInCheckOutDataActivity(false);
								}

								toast(getString(R.string.you_are_checkout_offline_once_internet));
								dismiss();
							} else {
								toast("You are not at activity location, you can't Check-OUT");
								dismiss();
							}
						} else {
							// Reached when the session check-in time and the record's check-in
							// time differ.
							toast(CHECKOUT_VALIDATION_MESSAGE);
							dismiss();
						}
					} else {

						// Second route to check-out, taken when only an offline-mode check-out
						// record exists for today; it then repeats the same steps as above.
						if (db.isCheckedOutOfflineModeActivity(actv.getLocalID(), currentDate, session.getUserID())) {
							ActivityCheckInData aciTimeModel;

							if (db.isCheckedOUTOfflineActivity(actv.getLocalID(), currentDate, session.getUserID())) {
								aciTimeModel = db.isCheckedOUTOfflineDataActivity(actv.getLocalID(), currentDate, session.getUserID());
							} else {
								aciTimeModel = db.isCheckedOUTActivity(actv.getLocalID(), currentDate, session.getUserID());
							}

							if (isAllowCheckOutActivity(aciTimeModel.getCheckInTime())) {
								double dist = CalculationByDistance(actv.getAddressDetails().getLattitude(), "" + latitude, actv.getAddressDetails().getLongitude(), "" + longitude);
								dist = dist * 1000;

								if (dist <= 500.0) {
									jsonObject.put("CheckOutTime", UIUtils.localToUTC(lDate + " " + lTime));
									ActivityCheckInData activityCheckInData = new Gson().fromJson(jsonObject.toString(), ActivityCheckInData.class);
									activityCheckInData.setLocalActivityId(actv.getLocalID());
									activityCheckInData.setCreatedByName(db.getUserName(session.getUserID()));
									activityCheckInData.setCreatedTime(UIUtils.localToUTC(lDate + " " + lTime));
									activityCheckInData.setActivityDate(currentDate);
									activityCheckInData.setLocalID(aciTimeModel.getLocalID());
									activityCheckInData.setCheckInTime(aciTimeModel.getCheckInTime());

									JSONObject check_in = new JSONObject();
									check_in.put("activityCheckInJson", jsonObject.toString());

									int caci = db.updateCheckINActivity(activityCheckInData, 0);
									String tableGName = "TABLE_ACTIVITY_CHECKIN_CHECKOUT";

									String uniqueId = "ACO" + caci;
									db.insertInMasterForTimeout("", check_in.toString(), uniqueId, "POST", 222, caci, actv.getLocalID(), tableGName);

									if (activityCheckInData != null) {
										if (actv.getCheckInList() != null && actv.getCheckInList().size() > 0)
											actv.getCheckInList().remove(actv.getCheckInList().size() - 1);
										actv.getCheckInList().add(activityCheckInData);
										setCheckInCheckOutDataActivity(false);
									}

									toast(getString(R.string.you_are_checkout_offline_once_internet));
									dismiss();

								} else {
									toast("You are not at activity location, you can't Check-OUT");
									dismiss();
								}
							} else {
								toast(CHECKOUT_VALIDATION_MESSAGE);
								dismiss();
							}
						} else {
							// No check-in record of any kind was found for today.
							toast("Please, Do CheckIN first");
							dismiss();
						}
					}
				} else {
					toast("Latitude or Longitude is zero, please try again");
					dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}


	/**
	 * This method will check for Check-Out implementation
	 * @return true when the stored check-in time equals the given one, or on a parse error
	 */
	private boolean isAllowCheckOutActivity(String lastCheckInTime) {
		// Starts as true, so a parse failure still allows check-out.
		boolean result = true;

		// Both times must be in yyyy/MM/dd HH:mm:ss form; another format throws and, by the catch
		// below, allows check-out.
		SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
		String currentInTime = session.getCheckInTimeVisitLeadActivity();

		Date currentIn = new Date();
		Date lastOut = new Date();

		try {
			// The given time is parsed only when the session holds a check-in time; otherwise both
			// values stay as new Date() instances.
			if (currentInTime != null && currentInTime.length() > 0) {
				currentIn = inputFormat.parse(currentInTime);

				if (lastCheckInTime != null && lastCheckInTime.length() > 0)
					lastOut = inputFormat.parse(lastCheckInTime);
			}

			// Date.equals compares to the millisecond, so two strings for the same second parse
			// equal and check-out is allowed.
			result = currentIn.equals(lastOut);

		} catch (Exception e) {
			e.printStackTrace();
			// Any parse error is treated as allowed, not refused.
			result = true;
		}

		return result;
	}


	/**
	 * This method will manage UI changes on Click of Check-In and Check-Out
	 */
	private void setCheckInCheckOutDataActivity(boolean value) {
		// true marks the row checked in with the current time; false clears both fields and
		// reloads the list.
		if (value) {
			ArrayList<DailySalesPlanData> activityDatas = dailySalesPlanResult.getData();
			// Uses positionn, so a stale or out-of-range index changes the wrong row or throws.
			activityDatas.get(positionn).setCheckedIn(true);
			activityDatas.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
			dailySalesPlanResult.setData(activityDatas);
			mSalesAdapter.notifyDataSetChanged();

		} else {
			ArrayList<DailySalesPlanData> activityDatas = dailySalesPlanResult.getData();
			activityDatas.get(positionn).setCheckedIn(false);
			// An empty string, not null, marks the row as having no check-in time.
			activityDatas.get(positionn).setCheckInTime("");
			dailySalesPlanResult.setData(activityDatas);
			mSalesAdapter.notifyDataSetChanged();

			//refresh list after checkout
			callToRefreshListAfterCheckout();
		}
	}


	/**
	 * This method will return current date & time in UTC form as per server
	 */
	private String getServerTimeOfCurrentTime() {
		// Builds the local time as dd-MM-yyyy hh:mm a, e.g. 03:07 PM for 15:07, the same form the
		// offline routines pass to localToUTC.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 00);
		// Converted with localToUTC so the row's time matches the form stored for check-in
		// records.
		String serverTime = UIUtils.localToUTC(sdf.format(c.getTime()));
		return serverTime;
	}


	/**
	 * This method will call to get new record on list after Check out
	 */
	private void callToRefreshListAfterCheckout() {
		Calendar newCalendar = Calendar.getInstance();
		// dateFormatter must be set before the first check-out, or this throws.
		String date = dateFormatter.format(newCalendar.getTime());
		etDate.setText(date);
		// The field date becomes today at 10:00 AM, parsed from the field's text after
		// changeDateFormat converts it.
		this.date = UIUtils.parseLocalDate(UIUtils.changeDateFormat(etDate.getText().toString()) + " 10:00 AM");
		// Reloads the plan from the local database for the date now shown, so the checked-out row
		// shows its new state.
		getSalesPlanFromDB(etDate.getText().toString());
	}

  /*
   * Drives a sales-plan screen's server-backed actions: fetching a target report and opening it in
   * another activity, verifying a selfie before check-in or check-out, composing daily-report SMS
   * messages to one or two managers, and marking visit steps complete before showing them. Network
   * work goes through Retrofit wrappers, and each path calls showProgressbar first and dismiss() on
   * its exit paths. Shared state lives in fields: imagePath and isSelfie gate the face upload,
   * isCheckIn picks the follow-up call, invoicePDFUrl feeds the SMS text, and visitStepsList is
   * sorted and flagged by the inner task before the dialog displays it.
   */

  /**
   * Fetches the target/achievement report and opens TargetAchievementActivity with the whole
   * result when its data list is non-empty, otherwise toasts the server message. With isFirst true
   * no dialog is touched and Error messages are not toasted. Nothing at all happens when cd
   * reports no connection.
   */
  public void checkTarget(final boolean isFirst) {
    try {
      if (cd.isConnectingToInternet()) {
        showProgressbar("");
        // The call is only enqueued here; the callback runs later, so the catch block below covers
        // building and enqueueing, not the response handling.
        RetrofitAPICommons.enqueue(RetrofitClient.getSalesProLongTask(getActivity()).getTargetAchievementReport(
            session.getCompanyID(), session.getUserID(), session.getTokenID()),
            new Callback<TargetAchievementResult>() {
          @Override
          public void onResponse(Call<TargetAchievementResult> call, Response<TargetAchievementResult> response) {
            if (response.body() != null) {
              TargetAchievementResult result = response.body();
              // Status is compared case-insensitively; a status other than Success or Error falls
              // through to the final dismiss() with no toast.
              if (result.getStatus().equalsIgnoreCase("Success")) {
                dismiss();
                if (!isFirst) {
                  if(dialogTarget!=null && dialogTarget.isShowing()) {
                    dialogTarget.dismiss();
                  }
                }
                if (result.getData() != null && result.getData().size() > 0) {
                  Intent intent = new Intent(getActivity(), TargetAchievementActivity.class);
                  intent.putExtra("data", result);
                  getActivity().startActivity(intent);
                } else {
                  toast("" + result.getMessage());
                }
              } else if (result.getStatus().equalsIgnoreCase("Error")) {
                if (!isFirst) {
                  toast("" + result.getMessage());
                  if(dialogKPI!=null && dialogKPI.isShowing()) {
                    dialogKPI.dismiss();
                  }
                }
              }
              dismiss();
            }
          }

          @Override
          public void onFailure(Call<TargetAchievementResult> call, Throwable t) {
            // A failed request shows no message; it only hides progress and, after the first call,
            // the target dialog.
            dismiss();
            if (!isFirst) {
              if(dialogTarget!=null && dialogTarget.isShowing()) {
                dialogTarget.dismiss();
              }
            }
          }
        });
      }
    } catch (Exception e) {
      Log.e("DashBoard", "checkKPI==> " + e);
      dismiss();
      if (!isFirst) {
        if(dialogTarget!=null && dialogTarget.isShowing()) {
          dialogTarget.dismiss();
        }
      }
    }
  }

  /**
   * Uploads the selfie at imagePath as a multipart form with company, user and token ID as text
   * parts; only a Success status whose face value is Matched continues to check-in or check-out,
   * chosen by isCheckIn.
   */
  private void faceRecognationAPICall() {
    showProgressbar("");
    try {
      Log.i("filePath", ""+imagePath);
      // A path of five characters or fewer, or isSelfie false, skips the upload and asks the user
      // to take a picture.
      if (imagePath != null && imagePath.length() > 5 && isSelfie) {
        File file = new File(imagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        // The file is sent under the form field "File" with its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("File", file.getName(), requestFile);

        RequestBody companyID = RequestBody.create(MediaType.parse("text/plain"),
            session.getCompanyID().toString());
        RequestBody userID = RequestBody.create(MediaType.parse("text/plain"),
            session.getUserID().toString());
        RequestBody tokenID = RequestBody.create(MediaType.parse("text/plain"), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(RetrofitClient.getFaceReco(getActivity()
            .getApplicationContext()).faceIdentifies(userID, companyID, tokenID, body),
            new Callback<FaceResult>() {
          @Override
          public void onResponse(Call<FaceResult> call, Response<FaceResult> response)
          {

            if (response.body() != null) {

              FaceResult result = response.body();
              if (result.getStatus().equalsIgnoreCase("Success"))
              {

                toast(result.getMessage() + " - " + result.getFace());
                // Every Success reply is appended to the CSV log with its face value and the
                // current time, whether the face matched or not.
                UIUtils.appendLogCsv("AttendanceOwnFragment"
                    , "faceRecognationAPICall", result.getStatus()
                        +" "+result.getFace(), UIUtils.getCurrentTime()
                    , getActivity().getApplicationContext());

                dismiss();
                // A Success reply with any face value other than Matched only shows the toast; no
                // check-in or check-out happens.
                if (result.getFace().equalsIgnoreCase("Matched") ) {
                  if (isCheckIn) {
                    checkInAsync();
                  } else {
                    checkOutAsync();
                  }
                }

              }
              else if (result.getStatus().equalsIgnoreCase("Error")) {

                dismiss();
                toast(result.getMessage() + " - " + result.getFace());
              }
              else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {

                dismiss();
                // An Invalid Token status logs the user out without showing a message.
                session.logoutUser();

              }

            }
          }

          @Override
          public void onFailure(Call<FaceResult> call, Throwable t) {
            dismiss();
          }
        });
      }
      else{

        toast("Take a picture");
      }
    } catch (Exception e) {
      e.printStackTrace();
      dismiss();
    }
  }

  /**
   * Only delegates to sendSMSMethod, which onRequestPermissionsResult also calls once SMS
   * permission is granted.
   */
  private void sendSMSToManager(){
      sendSMSMethod();
  }
  /**
   * Builds one message text and, for each enabled recipient, opens the SMS app addressed through
   * an smsto: URI with the text as sms_body, so the user still sends it. When both flags are 1 and
   * both numbers are present, two activities start back to back. Nothing happens if setting is
   * null.
   */
  private void sendSMSMethod(){
    String dateStr = "";
    // This pattern must match the input pattern in parseDateToddMMyyyy, because the string is
    // formatted and then parsed straight back to drop the time and put the day first.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Calendar calendar = Calendar.getInstance();
    java.util.Date currentDate = calendar.getTime();
    dateStr = formatter.format(currentDate);
    String text = "Daily Report of " + session.getUserName() + " for the date " +parseDateToddMMyyyy(dateStr)+" "+
        invoicePDFUrl+" is attached here.";
    if(setting != null) {
      // Only a flag value of exactly 1 enables a recipient, and the contact number must also be
      // non-null and non-empty.
      if (setting.getSmsDailyReportToManager() == 1
          && session.getManagerContactNo() != null
          && session.getManagerContactNo().length() > 0) {
        Uri uri = Uri.parse("smsto:" + session.getManagerContactNo());
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
        smsIntent.setData(uri);
        smsIntent.putExtra("sms_body", text);
        startActivity(smsIntent);
      }
      if (setting.getSmsDailyReportToManagersManager() == 1
          && session.getManagersManagerContactNo() != null
          && session.getManagersManagerContactNo().length() > 0) {
        Uri uri = Uri.parse("smsto:" + session.getManagersManagerContactNo());
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, uri);
        smsIntent.setData(uri);
        smsIntent.putExtra("sms_body", text);
        startActivity(smsIntent);
      }
    }
  }

  /**
   * Parses a yyyy/MM/dd HH:mm:ss string in US locale and reformats it as dd-MM-yyyy, so two-digit
   * day and month come first and the time is dropped; on a ParseException it prints the trace and
   * returns null.
   */
  private String parseDateToddMMyyyy(String time) {
    String inputPattern = "yyyy/MM/dd HH:mm:ss";
    String outputPattern = "dd-MM-yyyy";
    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.US);
    String str = null;
    try {
      str = outputFormat.format(inputFormat.parse(time));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return str;
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Request code 100 is handled as the SEND_SMS request: a grant sends the SMS, a denial
      // toasts only when the system says a rationale should be shown, and otherwise nothing
      // happens.
      case SMS_PERMISSION_CODE:
        if (grantResults.length > 0) {
          Log.i("Camera", "G : " + grantResults[0]);
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
          sendSMSMethod();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            Manifest.permission.SEND_SMS)) {
          toast("You have to give permission to send SMS");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Runs the visit-step completion check: progress is shown first, entries of the fragment's
   * visitStepsList are flagged in doInBackground, then progress is hidden and the steps dialog
   * opens with the same list and visit.
   */
  class showProgressDialogAsync extends AsyncAPICommons {
    Context lContext;
    PlannedVisitData visitData;

    /**
     * Keeps the context used to build Retrofit clients and the visit whose IDs feed every lookup
     * below.
     */
    showProgressDialogAsync(ArrayList<VisitStepsData> visitStepsData, Context context,
        PlannedVisitData visitData) {
      this.lContext = context;
      this.visitData = visitData;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      showProgressbar("");
    }

    // Marks each visit step as done when data for it already exists.
    @Override
    protected String doInBackground(String... params) {

      // Sorting by menu order here fixes the order the dialog later shows; a null menu order on
      // the first operand would throw.
      Collections.sort(visitStepsList, new Comparator<VisitStepsData>() {
        @Override
        public int compare(VisitStepsData o1, VisitStepsData o2) {
          return o1.getMenuOrder().compareTo(o2.getMenuOrder());
        }
      });
      for (int i=0; i<visitStepsList.size(); i++) {

        // Each case checks one kind of visit data, either in the local db or through a call that
        // returns its Response directly, and only ever sets checked to true; menu indexes without
        // a case keep their current state.
        int menuIndex = visitStepsList.get(i).getMenuIndex();

        switch (menuIndex) {
          case 35:
            // Looked up by the visit's local ID, unlike the other db checks, which use the server
            // ID.
            ArrayList<VisitStatusList> statusList = db.getVisitStatus(visitData.getLocalID());

            if (statusList != null) {
              if (statusList.size() > 0) {

                visitStepsList.get(i).setChecked(true);
              }
            }

            break;

          case 36:
            boolean isSoExit = db.isSOExistForVisit(visitData.getID());
            if (isSoExit) {
              visitStepsList.get(i).setChecked(true);
            }
            break;
          case 38:
            // Skipped for visits without a positive server ID; the reply body is a raw JSON string
            // parsed here, and any parse error is caught so the step just stays unchecked.
            if (visitData.getID() > 0) {
              Response<String> response = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext)
                  .getVisitUploadImages(visitData.getID(),
                      session.getUserID(),session.getTokenID()));

              try {
                JSONObject jsonObject = new JSONObject(response.body());


                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {

                  if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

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
            Response<QuestionListResponse> responseFeedback = RetrofitAPICommons.execute(RetrofitClient.getCommonService(lContext).getUserFeedback(session.getUserID(),visitData.getID(),visitData.getVisitTypeID(),
                visitData.getCustomerName(), visitData.getCustomerID(),session.getCompanyID(), "SalesPro", session.getTokenID()));
            if (responseFeedback != null && responseFeedback.body().getStatus().equalsIgnoreCase("Success")) {

              if (responseFeedback.body().getData() != null && responseFeedback.body().getData().size() > 0) {

                for (int j = 0; j < responseFeedback.body().getData().size(); j++) {
                  // One answered question, meaning an answer ID above zero, is enough; the break
                  // leaves only this inner loop.
                  if (responseFeedback.body().getData().get(j).getAnswerID() > 0) {
                    visitStepsList.get(i).setChecked(true);
                    break;
                  }
                }
              }
            }
            break;

          case 40:

            JSONObject obj = new JSONObject();
            try {
              obj.put("VisitID", visitData.getID());
            } catch (JSONException e) {
              e.printStackTrace();
            }

            String bodyStock = obj.toString();
            Response<StockResponse> responseStock = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitStock(bodyStock, session.getUserID(), session.getTokenID()));

            if (responseStock != null && responseStock.body().getStatus().equalsIgnoreCase("Success")) {

              // Any non-null data counts here, with no size check.
              if (responseStock.body().getData() != null) {
                visitStepsList.get(i).setChecked(true);
              }
            }
            break;

          case 41:
            JSONObject obj1 = new JSONObject();
            try {
              obj1.put("VisitID", visitData.getID());
            } catch (JSONException e) {
              Log.e(TAG,"mandatoryVisitStepsDone: ",e.getCause());
            }
            String bodyTertiary = obj1.toString();
            Response<TertiaryResponse> responseTertiary = RetrofitAPICommons.execute(RetrofitClient.getSalesPro(lContext).getVisitTertiary(bodyTertiary, session.getUserID(), session.getTokenID()));

            if (responseTertiary.body().getStatus().equalsIgnoreCase("Success")) {

              // Here the data list must be non-empty, not just present.
              if (responseTertiary.body().getData() != null && responseTertiary.body().getData().size() > 0) {
                visitStepsList.get(i).setChecked(true);
              }
            }

            break;

          case 65:

            VisitCollection visitCollection = db.getVisitCollectionData(visitData.getID());

            // A stored collection record counts only when its ID is positive; the counter-share
            // check below uses the same rule.
            if (visitCollection != null && visitCollection.getID() > 0) {
              visitStepsList.get(i).setChecked(true);
            }

            break;

          case 66:
            VisitCounterShare counterData = db.getVisitCounterShareData(visitData.getID());
            if (counterData != null && counterData.getID() > 0) {
              visitStepsList.get(i).setChecked(true);

            }
            break;

          case 74:
            Response<ShelfSpaceResult> shelfSpaceResponse = RetrofitAPICommons.execute(
                RetrofitClient.getSalesPro(getActivity().getApplicationContext()).getShelfSpace(
                    visitData.getID(), session.getUserID(), session.getTokenID(),session.getCompanyID()));
            // At least one shelf-space entry is needed to mark the step.
            if (shelfSpaceResponse.body().getShelfSpaceDataList() != null
                && shelfSpaceResponse.body().getShelfSpaceDataList().size()>0 ) {
              visitStepsList.get(i).setChecked(true);
            }
            break;

          case 76:
            if(db.isCustomFormExistForVisit(visitData.getID())) {
              visitStepsList.get(i).setChecked(true);
            }
            break;
          case 72:
            Response<StoreCheckResult> storeCheckResponse = RetrofitAPICommons.execute(
                RetrofitClient.getSalesPro(getActivity().getApplicationContext()).
                    getStoreCheckData(visitData.getCustomerID(),
                        visitData.getID(),
                        session.getCompanyID(),
                        session.getUserID(),
                        session.getTokenID()));
            // Both the brand-activity and the competition flags must be true; either one alone
            // leaves the step unchecked.
            if (storeCheckResponse.body().getData() != null
                && storeCheckResponse.body().getData().isVisitBrandActivityExists()
                && storeCheckResponse.body().getData().isVisitCompetitionExists()) {
              visitStepsList.get(i).setChecked(true);
            }
            break;

        }
      }


      // The returned string carries nothing; onPostExecute does not use its message.
      return "";
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();
      dismiss();
    }

    @Override
    protected void onPostExecute(String message) {
      dismiss();
      // The dialog receives the list already sorted and flagged by doInBackground.
      showVisitStepsDialog(visitStepsList, visitData);
    }

  }
}// fragment
