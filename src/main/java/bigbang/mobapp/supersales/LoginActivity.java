/*
 * Runs the login screen and the first full download of a user's data after a successful login.
 * checkLogin posts the credentials, builds the session from the answer and then calls the fetch
 * and get routines one after another, and each of them may clear the shared isSyncDone flag. Its
 * onPostExecute starts a chain of AsyncTasks that runs vendors, leads, proposals, purchase
 * products, sales orders, purchase orders and invoices in that order, with paged customer
 * downloads first when session.getCustomerOnline() is 0. The last link, or an early exit, calls
 * gotoHomePage, which logs out and calls db.dropTables() when a logged-in sync failed and
 * otherwise opens the next screen. The insert tasks for visits, cold calls and invoices also store
 * reminders and set AlarmManager alarms for them.
 */
package bigbang.mobapp.supersales;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.fragments.DashboardFragment;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.ActivityResult;
import bigbang.mobapp.supersales.results.ActivityTypeResult;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.AllUserResult;
import bigbang.mobapp.supersales.results.AssignBeatPlanData;
import bigbang.mobapp.supersales.results.AssignBeatPlanResult;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.BOMResult;
import bigbang.mobapp.supersales.results.CSData;
import bigbang.mobapp.supersales.results.CSListResult;
import bigbang.mobapp.supersales.results.CVApprovalResult;
import bigbang.mobapp.supersales.results.CategoryResult;
import bigbang.mobapp.supersales.results.CityTravelData;
import bigbang.mobapp.supersales.results.CityTravelResult;
import bigbang.mobapp.supersales.results.ColdCall;
import bigbang.mobapp.supersales.results.ColdCallResult;
import bigbang.mobapp.supersales.results.CompanyAttendanceData;
import bigbang.mobapp.supersales.results.CompanyAttendanceResponse;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.CountryCodeResult;
import bigbang.mobapp.supersales.results.CustomMenuMain;
import bigbang.mobapp.supersales.results.CustomMenuMainResult;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentData;
import bigbang.mobapp.supersales.results.CustomerFieldsTypeAndSegmentResult;
import bigbang.mobapp.supersales.results.CustomerVendorMain;
import bigbang.mobapp.supersales.results.CustomerVendorMainLogin;
import bigbang.mobapp.supersales.results.CustomerVendorResult;
import bigbang.mobapp.supersales.results.CustomerVendorsContacts;
import bigbang.mobapp.supersales.results.DefaultLocationResponse;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.GetAllContactResult;
import bigbang.mobapp.supersales.results.GetBeatIDResult;
import bigbang.mobapp.supersales.results.Invoice;
import bigbang.mobapp.supersales.results.JointPromotionJustificationData;
import bigbang.mobapp.supersales.results.JointPromotionJustificationResponse;
import bigbang.mobapp.supersales.results.KeyCustomerMain;
import bigbang.mobapp.supersales.results.LeadHistoryData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadOutcomeData;
import bigbang.mobapp.supersales.results.LeadOutcomeResponse;
import bigbang.mobapp.supersales.results.LeadSourceData;
import bigbang.mobapp.supersales.results.LeadSourceResponse;
import bigbang.mobapp.supersales.results.MapCustomerResponse;
import bigbang.mobapp.supersales.results.MapCustomerResponseLogin;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.ProductMain;
import bigbang.mobapp.supersales.results.Proposal;
import bigbang.mobapp.supersales.results.ProposalProduct;
import bigbang.mobapp.supersales.results.Purchase;
import bigbang.mobapp.supersales.results.PurchaseOrder;
import bigbang.mobapp.supersales.results.SalesOrder;
import bigbang.mobapp.supersales.results.SalesTargetMain;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.TabList;
import bigbang.mobapp.supersales.results.TerritoryData;
import bigbang.mobapp.supersales.results.TerritoryResult;
import bigbang.mobapp.supersales.results.TravelModeData;
import bigbang.mobapp.supersales.results.TravelModeResult;
import bigbang.mobapp.supersales.results.TravelSubHeadListData;
import bigbang.mobapp.supersales.results.TravelSubHeadListResult;
import bigbang.mobapp.supersales.results.UVData;
import bigbang.mobapp.supersales.results.UpdateUserData;
import bigbang.mobapp.supersales.results.VATCodeData;
import bigbang.mobapp.supersales.results.VATCodeResult;
import bigbang.mobapp.supersales.results.VisitCustomFormData;
import bigbang.mobapp.supersales.results.VisitCustomFormResult;
import bigbang.mobapp.supersales.results.VisitOutcomeData;
import bigbang.mobapp.supersales.results.VisitOutcomeResponse;
import bigbang.mobapp.supersales.results.VisitStepsData;
import bigbang.mobapp.supersales.results.VisitStepsResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommonsLongTask;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.TrackingLoginEntryService;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ImageStorage;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.ServiceHandler;
import bigbang.mobapp.supersales.utils.SimpleWakefulReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Sync routines that download customers, territories, visit data, beat plans,
 * forms and travel cities from the server and store them locally.
 */
@SuppressLint("StaticFieldLeak")
public class LoginActivity extends BaseActivity {

    /**
     * Root layout of the screen; every Snackbar here is anchored to it, both the offline notice in
     * onCreate and the login message shown by gotoHomePage when the server did not answer Success.
     */
    @BindView(R.id.rl_login)
    RelativeLayout rlLogIn;

    /**
     * Holds the login form; once checkLogin receives a Success answer it hides this layout on the
     * main thread and shows rlLocal in its place while the sync runs.
     */
    @BindView(R.id.ll_login)
    LinearLayout llLogIn;

    /**
     * Progress overlay: checkLogin.onPreExecute makes it visible and gotoHomePage hides it again,
     * so it stays on screen until one of the chain's exits reaches gotoHomePage.
     */
    @BindView(R.id.ll_progressbar)
    LinearLayout llProgressBar;

    /**
     * Shown in place of llLogIn after a Success login answer, for the whole time the sync chain
     * runs.
     */
    @BindView(R.id.rl_local)
    RelativeLayout rlLocal;

    /**
     * Mobile number field; its trimmed text is sent as MobileNo, it is checked by setValidation
     * against Patterns.PHONE, and its current text is what changeRegDevice sends from the
     * unregistered-device dialog.
     */
    @BindView(R.id.etxt_username)
    EditText eTxtMobile;

    /**
     * Password field; its text is sent untrimmed, and after a Success answer it is saved with the
     * mobile number through persistentSessionManager so onCreate can prefill both next time.
     */
    @BindView(R.id.etxt_password)
    EditText eTxtPassword;

    /**
     * btnLogin, btnRegister, txtForgotPassword and both text fields are disabled together in
     * checkLogin.onPreExecute and re-enabled together at the top of gotoHomePage, so a second
     * login cannot be started from the form while one is running.
     */
    @BindView(R.id.btn_login)
    Button btnLogin;

    @BindView(R.id.btn_goto_register)
    Button btnRegister;

    /**
     * Its text is set in onCreate from the forgot_password string with a question mark added,
     * wrapped in an underline tag.
     */
    @BindView(R.id.txt_forgot_password)
    CustomTextView txtForgotPassword;

    /**
     * Set by checkLogin when the server answers Unregistered Device; gotoHomePage then shows
     * unregisterMsg in a dialog and suppresses the Snackbar it would otherwise show.
     */
    boolean isUnregisteredDevice = false;
    /**
     * Server message from the Unregistered Device answer, used as the text of the dialog in
     * gotoHomePage.
     */
    String unregisterMsg = "";
    /**
     * Page count reported by the most recent customer page; fetchCustomer and fetchCustomerNew
     * compare pageNO with it to decide whether another page is requested or the chain moves on to
     * fetchVendors.
     */
    int totalPage = 0;
    /**
     * Request code for the fine location request made from onCreate; onRequestPermissionsResult
     * starts LocationService when it is granted and finishes this screen when it is denied.
     */
    public static final int RequestPermissionCode = 1;
    /**
     * Request code for the storage, camera and location request made by logInServerCall; when the
     * first result is granted, onRequestPermissionsResult starts checkLogin directly.
     */
    public static final int RequestPermissinCodeForLogin = 2;
    /**
     * Endpoint that fetchVendors sends CompanyID, UserID and TokenID to.
     */
    private String GET_VENDOR_LIST = "https://service-host.example:8080/commonServices/getVendors";
    /**
     * Endpoint that checkLogin posts the credentials and device details to.
     */
    private String LOGIN_URL = "https://service-host.example:8080/commonServices/loginUser";
    /**
     * strDeviceID is the Settings.Secure.ANDROID_ID read in onCreate and strDeviceName the
     * readable device name plus the OS release; both are sent with the login request,
     * addLoginDetail and changeRegDevice, so they must be set before any of those run.
     */
    private String strDeviceID, strDeviceName = "";
    /**
     * Becomes true when the login data's EmailVerified value equals true, ignoring case, and is
     * passed to createLoginSession; nothing in this class sets it back to false.
     */
    private boolean isEmailVerified = false;
    /**
     * True only when the role id is 5 or 6 and the company ID is above zero; it is passed to
     * createLoginSession as the company-setup flag.
     */
    private boolean isCompanySetup = false;
    /**
     * strMsg is the message of the last parsed login answer and is what the Snackbar shows when
     * login did not succeed; strCompanyDetail is the raw company JSON stored with
     * setCompanyDetail; strCompanyName is the company's Name value.
     */
    private String strMsg = "", strCompanyDetail = "", strCompanyName = "";
    /**
     * Set when the login role id is 5 or 6; it is required for isCompanySetup and is passed to
     * createLoginSession. setAlarmForTracking skips the same two role ids.
     */
    private boolean isAdmin = false;
    /**
     * Set when the login data has no company object; checkLogin then returns before any sync step
     * and gotoHomePage opens InvitationActivity instead of HomeActivity.
     */
    private boolean isNewUser = false;
    /**
     * Reset to false at the start of every checkLogin run and set true only when the login status
     * is exactly Success; gotoHomePage opens a new screen only when it is true.
     */
    private boolean isRespond;
    /**
     * roleID is the role id from the login answer, which gotoHomePage checks for 7, 8 or 9 before
     * starting tracking; companyID is the company ID when the answer has one, otherwise it keeps
     * its earlier value, 0 at first.
     */
    private Integer roleID = 0, companyID = 0;
    /**
     * Sync routines in this section only ever clear this flag. Whatever sets it to true must do so
     * before they start, and any one failing call leaves it false. The answers clear it on the
     * main thread while the login task reads it on its own thread, so it is volatile.
     */
    private volatile boolean isSyncDone = false;
    /**
     * Value of Locale.getDefault().toString(), for example en_US, sent as Language with the login
     * request and with addLoginDetail.
     */
    private String strDeviceLang = "";
    private int totalCount = 0;
    /**
     * One-based number of the next customer page to request; checkLogin.onPostExecute resets it to
     * 1 before the first page, and the paging routines increment it after each stored page.
     */
    private int pageNO = 1;

    /**
     * Builds a readable device name from Build.MANUFACTURER and Build.MODEL without repeating the
     * manufacturer when the model already begins with it. The test is case sensitive: manufacturer
     * Foo with model Foo 3 gives Foo 3, while manufacturer foo with model Bar 2 gives Foo Bar 2
     * because only the manufacturer is capitalized.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * Upper-cases only the first character and leaves the rest as given, so foo becomes Foo and
     * fOO becomes FOO; null or empty input gives an empty string, and input already starting with
     * an upper-case letter is returned as it is.
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        }
        return Character.toUpperCase(first) + str.substring(1);
    }

    //Raw offset of the given time zone in minutes
    public static long getGMTTimeZone(String timeZoneId) {
        // getRawOffset is in milliseconds and ignores daylight saving; TimeUnit.convert turns it
        // into whole minutes, truncating toward zero. Asia/Kolkata has 19,800,000 ms and gives
        // 330, America/New_York has -18,000,000 ms and gives -300, and an id TimeZone does not
        // know falls back to GMT and gives 0.
        return TimeUnit.MINUTES.convert(TimeZone.getTimeZone(timeZoneId).getRawOffset(), TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is hidden by dereferencing getSupportActionBar() directly, so this screen
        // needs a theme that provides one; with a theme that has none this call would throw before
        // the layout is set.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_login);
        hideKeyboard();

        // Html.fromHtml renders the u tag, which is what draws the underline under the
        // forgot-password link text.
        txtForgotPassword.setText(Html.fromHtml("<u>" + getString(R.string.forgot_password) + "?</u>"));

        // Only fine location is requested here; the answer comes back in
        // onRequestPermissionsResult under RequestPermissionCode, and a denial closes the screen.
        if (!checkPermission()) {
            requestPermission();
        }

        // The ANDROID_ID read here is the DeviceID the login request, addLoginDetail and
        // changeRegDevice send, so the server sees the same device identity in all three.
        strDeviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("LoginActivity", "==> " + strDeviceID);

        // Produces text such as Foo Bar 2 OS: 10, which is what the login and login-detail
        // requests send as DeviceName.
        strDeviceName = getDeviceName() + " OS: " + Build.VERSION.RELEASE;
        Log.e("", "Device : " + getDeviceName() + " OS: " + Build.VERSION.RELEASE + " ROM: " + Build.DISPLAY);

        strDeviceLang = Locale.getDefault().toString();
        Log.e("LoginActivity", "Device Language ==> " + strDeviceLang);

        //For first time login Pre-fill the UserName & Password
        if (persistentSessionManager != null) {
            // When a previous Success login saved credentials, both fields are filled in so the
            // user only has to tap login; an empty stored user id leaves the fields empty.
            if (persistentSessionManager.getLoggingUserID().length() > 0) {
                eTxtMobile.setText(persistentSessionManager.getLoggingUserID());
                eTxtPassword.setText(persistentSessionManager.getLoggingUserPassword());
            }
        }

        // db.dropTables() is called every time this screen is created, and
        // checkLogin.doInBackground calls it again before each login request, so the sync always
        // starts from dropped tables.
        db.dropTables();

        try {
            //Delete Previous Company Logo
            File imageDirectory = ImageStorage.getImage("/Logo.jpg", getApplicationContext());
            // The stored company logo file is removed so the next company's logo can be stored
            // under the same name; a failed delete or any exception is only logged and does not
            // stop onCreate.
            if (imageDirectory.exists()) {
                if (imageDirectory.delete()) {
                    Log.e("UploadImage", "file Deleted");
                } else {
                    Log.e("UploadImage", "file not Deleted");
                }
            }
        } catch (Exception exp) {
            Log.e("Login", "Delete Logo Exception: " + exp);
        }

        //Register device for Push Notification using Firebase
        if (cd.isConnectingToInternet()) {
            // A Firebase token is requested only when none is stored yet; login() repeats the same
            // check, so a token that was missing at startup can still be stored before the
            // credentials are sent.
            if (session.getRegisterId().length() == 0) {
                String refreshToken = FirebaseInstanceId.getInstance().getToken();
                Log.e("Login", "refreshToken: " + refreshToken);
                session.setRegisterId(refreshToken);
            }
        } else {
            // When offline at startup only a Snackbar is shown; the token request is left for
            // login(), which repeats it once a connection exists.
            Snackbar.make(rlLogIn, "Please check your network connectivity.", Snackbar.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Offline taps only show a dialog; validation, the token check and the login request are
        // all skipped until a connection exists.
        if (cd.isConnectingToInternet()) {
            //Validate inputs & do Login.
            boolean isValid = setValidation();
            // setValidation marks the first bad field with an error and returns false, so nothing
            // is sent until all three of its checks pass.
            if (isValid) {

                // The stored FCM token is later sent twice in the login request, as GcmID and as
                // FcmID, and checkLogin.onPreExecute offers a Play services update when it is
                // shorter than five characters.
                if (session.getRegisterId().length() == 0) {
                    String refreshToken = FirebaseInstanceId.getInstance().getToken();
                    Log.e("Login", "refreshToken: " + refreshToken);
                    session.setRegisterId(refreshToken);
                }

                hideKeyboard();
                // The keyboard is hidden before the request starts so it does not cover the
                // progress overlay that checkLogin shows.
                logInServerCall();
            }
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            // The empty click handler only gives the dialog an OK button; Android closes an
            // AlertDialog when one of its buttons is tapped, so nothing more is needed.
            builder.setTitle(getString(R.string.no_internet)).setMessage(getString(R.string.dont_have_internet)).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            }
            ).show();
        }
    }

    @OnClick(R.id.btn_goto_register)
    public void register() {
        //Redirect to Register screen
        startActivity(RegisterActivity.class);
    }

    @OnClick(R.id.txt_forgot_password)
    public void forgetPassword() {
        //Redirect to Forget Password screen
        startActivity(ResetPasswordActivity.class);
    }

    //Validate Mobile & password
    private boolean setValidation() {
        // Checks run in a fixed order and stop at the first failure: empty mobile number, mobile
        // number not matching Patterns.PHONE, then empty password. The mobile number is trimmed
        // for both of its checks, but the password is not trimmed, so a password made only of
        // spaces passes.
        if (eTxtMobile.getText().toString().trim().length() == 0) {
            eTxtMobile.setError(getString(R.string.enter_mobile_number));
            return false;
        } else if (!Patterns.PHONE.matcher(eTxtMobile.getText().toString().trim()).matches()) {
            eTxtMobile.setError(getString(R.string.plz_enter_valid_mobile_number));
            return false;
        }
        else if (eTxtPassword.getText().toString().length() == 0) {
            eTxtPassword.setError(getString(R.string.enter_pass));
            return false;
        }
        return true;
    }

    //Login API Call
    private void logInServerCall() {
        //Check Permission
        if (UIUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, LoginActivity.this)) {
            // checkLogin starts here only when storage permission is already held; without it the
            // request below asks for storage, camera and fine location, and
            // onRequestPermissionsResult starts checkLogin once storage is granted.
            new checkLogin().execute();

            //Mark the screens to reload on launch
            SalesPlanFragment.isLaunch = true;
            // Both launch flags are set only on this path; a login started from
            // onRequestPermissionsResult after the permission dialog leaves them as they were.
            DashboardFragment.isLaunch = true;
        } else {
            // The order of this array matters: onRequestPermissionsResult reads only
            // grantResults[0], which therefore must stay WRITE_EXTERNAL_STORAGE.
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_FINE_LOCATION},
                    RequestPermissinCodeForLogin);
        }
    }

    /**
     * Downloads every customer of the company in one call and hands a non-empty list to
     * db.insertCustomers. A null body changes nothing, an exception during the insert or a status
     * other than Success and Invalid Token clears isSyncDone, and when offline the flag is cleared
     * at once without a request.
     */
    private void fetchAllCustomers() {
        if (cd.isConnectingToInternet()) {
            Call<CustomerVendorMain> call1 = RetrofitClient.getCommonService(getApplicationContext()).
                    getAllCustomers(session.getCompanyID(), session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call1, new Callback<CustomerVendorMain>() {
                @Override
                public void onResponse(Call<CustomerVendorMain> call, Response<CustomerVendorMain> response) {
                    //Result
                    CustomerVendorMain result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            try {
                                ArrayList<CustomerVendorResult> custModel = result.getData();
                                if (custModel != null) {
                                    // A null list and an empty list are both skipped, so
                                    // db.insertCustomers is never called with nothing to store.
                                    if (custModel.size() > 0) {
                                        db.insertCustomers(custModel);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("CustomersAct", "exp==" + e);
                                isSyncDone = false;
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // Invalid Token calls session.logoutUser() and leaves isSyncDone as it
                            // is, as every Invalid Token branch in this class does.
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<CustomerVendorMain> call, Throwable e) {
                    e.printStackTrace();
                    // A network failure clears isSyncDone, which makes gotoHomePage discard the
                    // session if it is still logged in when the chain ends.
                    isSyncDone = false;
                }
            });
        } else {
            // Offline clears the flag immediately, so the next gated step in checkLogin sees the
            // failure and stops the sync.
            isSyncDone = false;
        }
    }

    /**
     * Stores the U and V contact lists of one GetAllContactResult off the main thread, each list
     * under its own tag and U first. A null list is skipped; a null data object or an exception
     * from the inserts is only logged and does not change isSyncDone.
     */
    public class insertContacts extends AsyncTask<GetAllContactResult, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(GetAllContactResult... params) {
            try {
                // Only the first argument is read; fetchContacts passes exactly one result when it
                // starts this task.
                UVData uvData = params[0].getData();
                ArrayList<CustomerVendorsContacts> uList = uvData.getU();
                ArrayList<CustomerVendorsContacts> vList = uvData.getV();

                ArrayList<CustomerVendorsContacts> allContacts = new ArrayList<>();
                if (uList != null) {
                    allContacts.addAll(uList);
                }
                if (vList != null) {
                    allContacts.addAll(vList);
                }

                // The two lists are inserted in separate calls so each row keeps the tag of the
                // list it came from.
                if (uList != null) {
                    db.insertContacts(uList, "U");
                }
                if (vList != null) {
                    db.insertContacts(vList, "V");
                }
            } catch (Exception e) {
                Log.e("CustomersAct", "exp==" + e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Downloads the user's contacts through the long-task service but the ordinary
     * RetrofitAPICommons.enqueue wrapper, passing the fixed application name; on Success the
     * storing is handed to insertContacts.
     */
    public void fetchContacts() {
        if (cd.isConnectingToInternet()) {
            Call<GetAllContactResult> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).
                    getAllContacts(session.getCompanyID(),session.getUserID(), session.getTokenID(), "SalesPro");
            RetrofitAPICommons.enqueue(call, new Callback<GetAllContactResult>() {
                @Override
                public void onResponse(Call<GetAllContactResult> call, Response<GetAllContactResult> response) {
                    //Result
                    GetAllContactResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // execute() uses AsyncTask's default serial executor, so this insert
                            // waits until any AsyncTask already running has finished, for example
                            // checkLogin while it is still in doInBackground.
                            new insertContacts().execute(result);
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            // Any status other than Success and Invalid Token clears isSyncDone; a
                            // null body changes nothing.
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<GetAllContactResult> call, Throwable e) {
                    call.isCanceled();
                    e.printStackTrace();
                    // A network failure clears the flag; the call is not retried.
                    isSyncDone = false;
                }
            });
        } else {
            // Offline clears the flag without sending a request.
            isSyncDone = false;
        }
    }

    /**
     * Asks for the user's cold calls with CreatedBy and CompanyID in a JSON body through the
     * long-task client and long-task wrapper. Unlike fetchContacts, a null body here clears
     * isSyncDone.
     */
    public void fetchColdCalls() {
        if (cd.isConnectingToInternet()) {
            JSONObject object = new JSONObject();
            try {
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());

            } catch (JSONException e) {
                // A JSONException is only printed; the request is still sent with whatever keys
                // were put before it failed.
                e.printStackTrace();
            }
            Call<ColdCallResult> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                    getSyncColdCalls(object.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call1,
                    new Callback<ColdCallResult>() {
                        @Override
                        public void onResponse(Call<ColdCallResult> call, Response<ColdCallResult> response) {
                            //Result
                            ColdCallResult result = response.body();
                            if (result == null) {
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Success")) {
                                // insertColdCall stores the rows and schedules their reminders off
                                // the main thread.
                                new insertColdCall().execute(result);
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }

                        @Override
                        public void onFailure(Call<ColdCallResult> call, Throwable e) {
                            // A network failure clears the flag without logging anything.
                            isSyncDone = false;
                        }
                    });
        } else {
            isSyncDone = false;
        }
    }

    /**
     * Fetches the company's users for the fixed application name. All answer handling is inside
     * one try, so an exception from db.insertUsers clears isSyncDone just like a failed status
     * does.
     */
    private void fetchUsers() {
        if (cd.isConnectingToInternet()) {
            Call<AllUserResult> call1 = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).
                    getCompanyUsers(session.getCompanyID(), "SalesPro", session.getUserID(),session.getTokenID());
            RetrofitAPICommons.enqueue(call1, new Callback<AllUserResult>() {
                @Override
                public void onResponse(Call<AllUserResult> call, Response<AllUserResult> response) {
                    try {
                        //Result
                        AllUserResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<UpdateUserData> users;
                                users = result.getData();
                                // A null list is skipped but an empty list is still passed to
                                // db.insertUsers.
                                if (users != null) {
                                    db.insertUsers(users);
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        isSyncDone = false;
                    }
                }

                @Override
                public void onFailure(Call<AllUserResult> call, Throwable e) {
                    Log.e("getUsers", ">>" + e);
                    // Network failure is logged and clears the flag.
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    /**
     * Fetches the user's key customers. The outer try covers only building the request, so a
     * JSONException there is logged and leaves isSyncDone unchanged.
     */
    public void fetchKeyCustomer() {
        //Key Accounts API
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                Call<KeyCustomerMain> call1 = RetrofitClient.getSalesPro(getApplicationContext()).
                        getSyncKeyCustomer(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call1,
                        new Callback<KeyCustomerMain>() {
                            @Override
                            public void onResponse(Call<KeyCustomerMain> call, Response<KeyCustomerMain> response) {
                                //Result
                                KeyCustomerMain customerMain = response.body();
                                // Only a null body, an Error status, a network failure or offline
                                // clear the flag here; a status other than Success, Error and
                                // Invalid Token changes nothing.
                                if (customerMain == null) {
                                    isSyncDone = false;
                                } else if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                                    // A null or empty list is skipped so db.insertKeyCustomer only
                                    // ever receives rows.
                                    if (customerMain.getData() != null) {
                                        if (customerMain.getData().size() > 0) {
                                            db.insertKeyCustomer(customerMain.getData());
                                        }
                                    }
                                } else if (customerMain.getStatus().equalsIgnoreCase("Error")) {
                                    isSyncDone = false;
                                } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }

                            @Override
                            public void onFailure(Call<KeyCustomerMain> call, Throwable e) {
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetchKeyCustomer, exp==> "+e);
        }
    }

    /**
     * Writes a BOMResult's rows off the main thread, skipping a null or empty list; it does not
     * read or change isSyncDone.
     */
    public class insertBOM extends AsyncTask<BOMResult, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(BOMResult... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertBOM(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Fetches the company's bill of materials with only CompanyID in the body. A null body or a
     * status other than Success and Invalid Token clears isSyncDone; on Success the rows are
     * stored by insertBOM.
     */
    public void fetchBOM() {
        //BOM API
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                Call<BOMResult> call = RetrofitClient.getSalesPro(getApplicationContext()).
                        getBOMDetail(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<BOMResult>() {
                    @Override
                    public void onResponse(Call<BOMResult> call, Response<BOMResult> response) {
                        //Result
                        BOMResult customerMain = response.body();
                        if (customerMain == null) {
                            isSyncDone = false;
                        } else if (customerMain.getStatus().equalsIgnoreCase("Success")) {
                            // The insert runs as an AsyncTask so the storing happens off the main
                            // thread where this callback runs.
                            new insertBOM().execute(customerMain);
                        } else if (customerMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<BOMResult> call, Throwable e) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            // A JSONException while building the body is logged and leaves the flag unchanged.
            Log.e("LoginActivity","fetchBOM, exp==> "+e);
        }
    }

    /**
     * Stores the company-wide sales targets from fetchSalesTarget off the main thread through
     * db.insertSalesTarget, skipping a null or empty list.
     */
    public class insertST extends AsyncTask<SalesTargetMain, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(SalesTargetMain... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertSalesTarget(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Fetches sales targets with CompanyID and CreatedBy through the long-task client and wrapper;
     * on success the rows are stored by insertST.
     */
    public void fetchSalesTarget() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject obj = new JSONObject();
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                Call<SalesTargetMain> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                        getSyncSalesTarget(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call1,
                        new Callback<SalesTargetMain>() {
                            @Override
                            public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                                //Result
                                SalesTargetMain mains = response.body();
                                if (mains != null) {
                                    // The status is compared with equals, so only the exact text
                                    // Success counts; any other casing falls to the else branch
                                    // and clears isSyncDone. A null body changes nothing.
                                    if (mains.getStatus().equals("Success")) {
                                        new insertST().execute(mains);
                                    } else if (mains.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        isSyncDone = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesTargetMain> call, Throwable e) {
                                e.printStackTrace();
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            // A JSONException while building the body is logged and leaves the flag unchanged.
            Log.e("LoginActivity","fetch ST, exp==> "+e);
        }
    }

    /**
     * Does the same work as insertST, writing through db.insertSalesTarget; fetchMyTarget starts
     * this one.
     */
    public class insertMyST extends AsyncTask<SalesTargetMain, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(SalesTargetMain... params) {
            if (params[0].getData() != null) {
                if (params[0].getData().size() > 0) {
                    db.insertSalesTarget(params[0].getData());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Fetches the user's own targets; the body carries UserID instead of CreatedBy. The JSONObject
     * is created before the connectivity check, but keys are only put into it when online.
     */
    public void fetchMyTarget() {
        try {
            JSONObject object = new JSONObject();
            if (cd.isConnectingToInternet()) {
                object.put("CompanyID", session.getCompanyID());
                object.put("UserID", session.getUserID());

                Call<SalesTargetMain> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                        getSyncMySalesTarget(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommonsLongTask.enqueue(call1,
                        new Callback<SalesTargetMain>() {
                            @Override
                            public void onResponse(Call<SalesTargetMain> call, Response<SalesTargetMain> response) {
                                //Result
                                SalesTargetMain mains = response.body();
                                if (mains != null) {
                                    // Exact Success comparison, as in fetchSalesTarget; another
                                    // casing clears the flag.
                                    if (mains.getStatus().equals("Success")) {
                                        new insertMyST().execute(mains);
                                    } else if (mains.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        isSyncDone = false;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SalesTargetMain> call, Throwable e) {
                                Log.e("fetchMyTarget(Login)", "error == " + e);
                                e.printStackTrace();
                                // A network failure is logged and clears the flag.
                                isSyncDone = false;
                            }
                        });
            } else {
                isSyncDone = false;
            }
        }catch(Exception e){
            Log.e("LoginActivity","fetch ST, exp==> "+e);
        }
    }

    /**
     * Reads the user's default work location and stores it as a JSON string through
     * session.setLocationDetail. It never reads or changes isSyncDone, sends the request without a
     * connectivity check, and ignores a null body, an Error status and network failure.
     */
    public void getDefaultWorkLocationForAttendance() {
        try {
            // The user id is passed twice, once before the fixed value default and once after it,
            // followed by the company id and token.
            Call<DefaultLocationResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getDefaultSettings(session.getUserID(),
                    "default", session.getUserID(), session.getCompanyID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<DefaultLocationResponse>() {
                @Override
                public void onResponse(Call<DefaultLocationResponse> call, Response<DefaultLocationResponse> response) {
                    DefaultLocationResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getStatus().equalsIgnoreCase("Success")) {
                        Gson gson = new Gson();
                        // Gson turns the data object back into JSON so the session keeps it as one
                        // string; a null data object is stored as the text null.
                        String workLocationJson = gson.toJson(result.getData());
                        session.setLocationDetail("" + workLocationJson);

                    } else if (result.getStatus().equalsIgnoreCase("Error")) {

                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<DefaultLocationResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restores the user's attendance state from the server into the session and, when the user is
     * marked present, into a saved Attendance row. The answer is read as a raw string and parsed
     * with org.json.
     */
    public void getAttendanceDetail() {
        try {
            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).getAttendanceDetails(session.getCompanyID(),
                    session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        // Any exception in this block, such as a body that is not valid JSON,
                        // lands in the catch below and logs the user out.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.optString("status");

                        // Only the exact text Success is accepted; a status that is neither
                        // Success nor Invalid Token sets the check-in state to 0.
                        if (status.equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (status.equals("Success")) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (dataObj != null) {
                                // present true gives check-in state 1 and a stored Attendance row
                                // marked offline 1 with the server id, date and times; present
                                // false gives state 0 and copies only the date and check-in time
                                // into the session.
                                if (dataObj.optBoolean("present")) {
                                    session.setAttendanceCheckInOut(1);

                                    // optString returns an empty string for a missing key rather
                                    // than null, so it is the length test that decides whether the
                                    // date is copied.
                                    if (dataObj.optString("attendanceDate") != null
                                            && dataObj.optString("attendanceDate").length() > 0) {
                                        session.setAttendanceDate(dataObj.optString("attendanceDate"));
                                    }
                                    Attendance attendance = new Attendance();
                                    attendance.setOffline(1);
                                    attendance.setServer_id(dataObj.optInt("id"));
                                    attendance.setDate(dataObj.optString("attendanceDate"));
                                    // checkInTime is preferred over updatedTimeIn, and the same
                                    // rule picks checkOutTime over updatedTimeOut; when both are
                                    // empty the field is left unset.
                                    if (dataObj.optString("checkInTime").length() > 0) {
                                        attendance.setCheckIn_Time(dataObj.optString("checkInTime"));
                                        session.setAttendanceDateTime(dataObj.optString("checkInTime"));
                                    } else if (dataObj.optString("updatedTimeIn").length() > 0) {
                                        attendance.setCheckIn_Time(dataObj.optString("updatedTimeIn"));
                                        session.setAttendanceDateTime(dataObj.optString("updatedTimeIn"));
                                    }
                                    if (dataObj.optString("checkOutTime").length() > 0) {
                                        attendance.setCheckOut_Time(dataObj.optString("checkOutTime"));
                                    } else if (dataObj.optString("updatedTimeOut").length() > 0) {
                                        attendance.setCheckOut_Time(dataObj.optString("updatedTimeOut"));
                                    }
                                    // The row is saved only on the present branch, so an absent
                                    // user has no local attendance row after this call.
                                    db.saveAttendanceCheckin(attendance);
                                } else {
                                    session.setAttendanceCheckInOut(0);
                                    if (dataObj.optString("attendanceDate") != null
                                            && dataObj.optString("attendanceDate").length() > 0) {
                                        session.setAttendanceDate(dataObj.optString("attendanceDate"));
                                    }
                                    if (dataObj.optString("checkInTime").length() > 0) {
                                        session.setAttendanceDateTime(dataObj.optString("checkInTime"));
                                    } else if (dataObj.optString("updatedTimeIn").length() > 0) {
                                        session.setAttendanceDateTime(dataObj.optString("updatedTimeIn"));
                                    }
                                }
                            }
                        } else {
                            // A Success answer without a data object changes nothing; only another
                            // status reaches this reset to 0.
                            session.setAttendanceCheckInOut(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure is handled like an invalid token: the session is logged
                        // out.
                        session.logoutUser();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one tracking entry of type Login with the given coordinates and UTC time, a
     * reverse-geocoded address, the GPS state and the stored mock-location flag. For role ids 7, 8
     * and 9 any answer then registers the tracking and heartbeat receivers.
     */
    private void directCallAPIWithoutAsync(String latitude, String longitude, String date) {
        String address = "";
        boolean isMockLocation = session.getIsMockLocation();
        try {
            // An empty latitude is replaced by 0.0 for both coordinates; the callers in
            // gotoHomePage build both values with string concatenation from session doubles.
            if (latitude.equals("")) {
                latitude = "0.0";
                longitude = "0.0";
            }
            JSONObject obj = new JSONObject();
            obj.put("date", "" + date);
            obj.put("latitude", "" + latitude);
            obj.put("longitude", "" + longitude);

            if (!latitude.equals("")) {
                // UIUtils.getAddressString is called inline, so this method waits for it; a
                // failure leaves the address empty and the entry is still sent.
                try {
                    address = UIUtils.getAddressString(this, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            obj.put("location", address);
            obj.put("trackingType", "Login");
            // isGPSOn and isMockLocation are sent as the text true or false, not as JSON booleans.
            if (checkGPSProviders()) {
                obj.put("isGPSOn", "true");
            } else {
                obj.put("isGPSOn", "false");
            }
            obj.put("isMockLocation", isMockLocation + "");

            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).updateUserLocation(session.getUserID(), session.getTokenID(),
                    session.getCompanyID(), obj.toString());

            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("", " check response: " + response.toString());
                    // The receivers are registered for any HTTP answer, successful or not, because
                    // the body is never examined; a network failure is only logged and registers
                    // nothing.
                    if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
                        UIUtils.registerUserTrackingReceiver(LoginActivity.this);
                        UIUtils.registerHeartbeatReceiver(LoginActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("", " check fail response: " + t.toString());
                }
            });
            String jsonData = "";

            Log.e("response", ">>" + jsonData + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkGPSProviders() {
        // True when the GPS provider is enabled in the system settings; network-only location
        // counts as off here.
        LocationManager service = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            return true;
        }
        return false;
    }

    /**
     * Copies the company's attendance and tracking times, location types and working days into the
     * session. Offline only shows a toast and leaves isSyncDone untouched, a null body throws at
     * getStatus and is only logged, and an Error status or a network failure is ignored.
     */
    private void getAttendanceSettings() {
        if (cd.isConnectingToInternet()) {
            Call<CompanyAttendanceResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getAttendanceCompanyInfo(session.getCompanyID(),
                    session.getTokenID(), session.getUserID());

            RetrofitAPICommons.enqueue(call, new Callback<CompanyAttendanceResponse>() {
                @Override
                public void onResponse(Call<CompanyAttendanceResponse> call, Response<CompanyAttendanceResponse> response) {

                    try {
                        CompanyAttendanceResponse result = response.body();
                        // The whole handling is inside the try, so a null body or a failing setter
                        // is logged and the remaining settings are not copied.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            CompanyAttendanceData result_data = result.getData();
                            if (result_data != null) {
                                session.setCompanyStartTime(result_data.getStartTime());
                                session.setCompanyEndTime(result_data.getEndTime());
                                session.setTrackingStartTime(result_data.getTrackingStartTime());
                                session.setTrackingEndTime(result_data.getTrakingEndTime());
                                // The fifteen-minute tracking value stored here is what
                                // setAlarmForTracking later passes to UIUtils.getSuitableCalender
                                // when it picks the next alarm time.
                                session.setIsFifteenMinuteTracking(result_data.getIsFifteenMinTracking());
                                session.setHomeType(result_data.getHomeType());
                                session.setOfficeType(result_data.getOfficeType());
                                session.setCustomerType(result_data.getCustomerType());
                                session.setVendorType(result_data.getVendorType());
                                session.setTravelLocalType(result_data.getTravelLocalType());
                                session.setTravelUpCountryType(result_data.getTravelUpCountryType());
                                session.setWorkingDay(result_data.getWorkingDays());
                            }

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {

                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    } catch (Exception e) {
                        Log.d("", "Exception : " + e);
                    }

                }

                @Override
                public void onFailure(Call<CompanyAttendanceResponse> call, Throwable t) {

                }
            });
        } else {
            toast(getString(R.string.no_internet));
        }
    }

    /**
     * Ends every login attempt: re-enables the form, settles the sync result, shows the
     * unregistered-device dialog when needed, then either opens the next screen or shows the
     * server's message.
     */
    public void gotoHomePage() {
        llProgressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        txtForgotPassword.setEnabled(true);
        btnRegister.setEnabled(true);
        eTxtMobile.setEnabled(true);
        eTxtPassword.setEnabled(true);
        // A logged-in session with isSyncDone false means some step reported a failure, so the
        // user is told, logged out and the synced tables are dropped. The else branch marks the
        // sync done, and it also runs when no session is logged in.
        if (!isSyncDone && session.isLoggedIn()) {
            toast(getString(R.string.somethng_is_wrong_while_sync));
            session.logoutUser();
            db.dropTables();
        } else {
            session.setSyncDone(true);
        }
        // isRespond is false whenever this flag is set, so the Snackbar at the end is suppressed
        // and this dialog is the only feedback; Continue asks for the registration to be moved to
        // this device.
        if (isUnregisteredDevice) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle(getString(R.string.app_name));

            // set dialog message
            alertDialogBuilder
                    .setMessage(unregisterMsg)
                    .setPositiveButton(getString(R.string.str_continue), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (cd.isConnectingToInternet()) {
                                // The current text of the mobile field is sent, so an edit made
                                // after the failed login changes which number is used.
                                changeRegDevice(getText(eTxtMobile));
                            } else {
                                toast(getResources().getString(R.string.no_internet));
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            // show it
            alertDialog.show();
        }
        // isRespond true with session.isLoggedIn() false shows nothing and leaves the user on this
        // screen.
        if (isRespond) {
            if (session.isLoggedIn()) {
                Log.d("LoginActivity", "" + session.getCompanyDetail());
                Intent intent;
                // New users go to InvitationActivity with className set to Login and everyone else
                // to HomeActivity; both intents get from set to true and this screen is finished.
                if (isNewUser) {
                    intent = new Intent(this, InvitationActivity.class);
                    intent.putExtra("className", "Login");
                } else {
                    // Tracking starts only for role ids 7, 8 and 9, using the roleID field from
                    // this login rather than the session value.
                    if (roleID == 7 || roleID == 8 || roleID == 9) {
                        setAlarmForTracking();
                        if (checkGPSProviders()) {
                            // With no stored position, both values 0.0, the location service is
                            // toggled and TrackingLoginEntryService is started instead of sending
                            // the entry from here; otherwise the stored position is sent at once.
                            if (session.getLatitude() == 0.0 && session.getLongitude() == 0.0) {
                                UIUtils.startStopLocationService(getApplicationContext());
                                startService(new Intent(this, TrackingLoginEntryService.class));
                            } else {
                                Date tme = new Date();
                                // The current time is formatted as yyyy/MM/dd HH:mm:ss in the
                                // default time zone and converted by UIUtils.localToUTCTracking
                                // before it is sent as the entry's date.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String logoutTime = sdf.format(tme);
                                logoutTime = UIUtils.localToUTCTracking(logoutTime);
                                directCallAPIWithoutAsync("" + session.getLatitude(), "" + session.getLongitude(), logoutTime);
                            }
                        } else {
                            // With GPS off the stored position is sent immediately, whatever it
                            // holds, including 0.0 and 0.0.
                            Date tme = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                            String logoutTime = sdf.format(tme);
                            logoutTime = UIUtils.localToUTCTracking(logoutTime);

                            directCallAPIWithoutAsync("" + session.getLatitude(), "" + session.getLongitude(), logoutTime);
                        }
                    }
                    intent = new Intent(this, HomeActivity.class);
                }
                intent.putExtra("from", true);
                startActivity(intent);
                finish();
            }

        } else {
            // strMsg keeps the message of the last parsed login answer, so when no answer came
            // back the Snackbar repeats the earlier message, or shows empty text on the first
            // attempt.
            if (!isUnregisteredDevice) {
                Snackbar mSnackBar = Snackbar.make(rlLogIn, strMsg, Snackbar.LENGTH_LONG);
                mSnackBar.show();
            }
        }
    }

    private void requestPermission() {
        // Asks only for fine location, under RequestPermissionCode, which
        // onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RequestPermissionCode);
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        // Checks the same single permission that requestPermission asks for.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1: location permission, 2: storage permission
        switch (requestCode) {
            case RequestPermissionCode:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, does nothing for either request code.
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted) {
                        startService(new Intent(this, LocationService.class));
                    } else {
                        // Denying location closes the login screen; the toast explains why.
                        finish();
                        Toast.makeText(this, getString(R.string.location_may_denied), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case RequestPermissinCodeForLogin:
                if (grantResults.length > 0) {
                    // Only the first result, WRITE_EXTERNAL_STORAGE, is checked; camera and
                    // location answers do not stop the login.
                    boolean writeExternalAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (!writeExternalAccepted) {
                        Toast.makeText(this, getString(R.string.plz_allow_storage), Toast.LENGTH_LONG).show();
                    } else {
                        // This path starts checkLogin without setting the SalesPlanFragment and
                        // DashboardFragment launch flags that logInServerCall sets.
                        new checkLogin().execute();
                    }
                }
                break;
        }
    }

    /**
     * Starts LocationService and, when no tracking alarm with request code 1001 exists yet,
     * schedules SimpleWakefulReceiver for the time UIUtils.getSuitableCalender returns. Role ids 5
     * and 6 skip everything; gotoHomePage calls this only for 7, 8 and 9.
     */
    private void setAlarmForTracking() {
        int role = session.getRoleID();
        if (role != 5 && role != 6) {
            // The job flag is cleared before scheduling so later code knows no job is set yet.
            session.setIsJobSet(false);
            Calendar.getInstance();
            UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "User is not admin or superadmin",
                    UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                    getApplicationContext());
            Log.e("register Tracking", "************************* registerUserTrackingReceiver() *****************************");
            try {

                UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "Location service was not started...now started",
                        UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                        getApplicationContext());
                // LocationService is started on every call, whether or not an alarm is already
                // pending.
                startService(new Intent(this, LocationService.class));

                Intent myIntent = new Intent(this, SimpleWakefulReceiver.class);
                // true when no tracking alarm is pending yet
                boolean alarmUp = (PendingIntent.getBroadcast(this, 1001, myIntent,
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null);
                // When an alarm with the same intent and request code already exists, nothing is
                // rescheduled, so repeated logins keep the pending alarm time.
                if (alarmUp) {

                    UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "Tracking START",
                            UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                            getApplicationContext());
                    // Request code 1001 and the same intent must be used wherever this alarm is
                    // looked up or cancelled, otherwise FLAG_NO_CREATE above will not find it and
                    // a second alarm is set.
                    PendingIntent pending = PendingIntent.getBroadcast(this, 1001, myIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // The calendar's fields are also logged below as day, month plus one, and
                    // time, since Calendar months start at 0.
                    Calendar calendar = UIUtils.getSuitableCalender(session.getIsFifteenMinuteTracking());
                    // On API 23 and up, setExactAndAllowWhileIdle lets the tracking alarm fire
                    // during Doze. On API 21 and 22 setExact schedules it instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL M next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL L next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // API 19 and 20 use the same setExact call as API 21 and 22.
                        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL K next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else {
                        // Below API 19, set is used; on those versions set already fires at the
                        // exact time.
                        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL R next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    }
                    UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "###################",
                            UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                            getApplicationContext());
                    Log.i("", "****************************ALARM CALLED FOR LOCATION*********************************");
                }
            } catch (Exception e) {
                // Any exception is printed, logged to the CSV log and swallowed, so the login goes
                // on without a tracking alarm.
                e.printStackTrace();
                Log.d("", "************ Exception in setAlarmForTracking(): " + e);
                UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "Exception in setAlarmForTracking",
                        UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                        getApplicationContext());
            }
        }
    }

    /**
     * Offers to open Google Play services in the Play Store app, falling back to the web store
     * page when no app handles the market scheme. checkLogin.onPreExecute shows it when the stored
     * token is shorter than five characters; the login keeps running in the background either way.
     */
    void askForGoolePlayServiceUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getString(R.string.update_google_play_service));
        builder.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.google.android.gms")));

                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.google.android.gms")));
                }
                // The dialog is dismissed after starting the store, whichever of the two intents
                // succeeded.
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
     * Stores the country code list. A null body changes nothing; an exception during the insert, a
     * non-Success status, a network failure, offline or an exception while building the call clear
     * isSyncDone.
     */
    private void getCountries() {
        try {
            if (cd.isConnectingToInternet()) {
                Call<CountryCodeResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCountryCode(session.getUserID(),
                        session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CountryCodeResult>() {
                    @Override
                    public void onResponse(Call<CountryCodeResult> call, Response<CountryCodeResult> response) {
                        CountryCodeResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<CountryCode> countryCodes = result.getData();
                                    // A null or empty list is skipped, so db.insertCountries only
                                    // receives rows.
                                    if (countryCodes != null && countryCodes.size() > 0) {
                                        db.insertCountries(countryCodes);
                                    }
                                } catch (Exception e) {
                                    Log.e("CustomersAct", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CountryCodeResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Fetches the company's advance settings into the session; the visit reminders and every
     * screen read them from there.
     */
    private void setDefaultSettings() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                // Only CompanyID goes in the body; the user id and token travel as separate
                // arguments.
                object.put("CompanyID", session.getCompanyID());
                Call<AdvanceSettingMain> call = RetrofitClient.getSalesPro(getApplicationContext()).getAdvanceSetting(object.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<AdvanceSettingMain>() {
                    @Override
                    public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                        AdvanceSettingMain result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                // insertVisits, insertColdCall and fetchInvoice read these
                                // settings back as setting; if they run before this answer
                                // arrives, they see whatever the session held before.
                                session.setAdvanceSettings(result.getData());
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /**
     * Fetches the menus and tabs the user may see into the session. When the server has none for
     * the company, the full local set from setLocallyCustomMenu is stored instead.
     */
    private void getCustomMenuSettings() {
        if (cd.isConnectingToInternet()) {
            Call<CustomMenuMainResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getUserDisplayMenuAndTabSettings(session.getCompanyID(),
                    session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CustomMenuMainResult>() {
                @Override
                public void onResponse(Call<CustomMenuMainResult> call, Response<CustomMenuMainResult> response) {
                    CustomMenuMainResult result = response.body();
                    // A Success answer without data falls to the else branch and stores the local
                    // menu, like every failure; this routine never changes isSyncDone.
                    if (result != null && result.getStatus().equalsIgnoreCase("Success") && result.getData() != null) {
                        session.setCustomMenuSettings(result.getData());
                    } else if (result != null && result.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    } else {
                        // A non-Success answer, including Error, replaces the menu settings with
                        // the local full set.
                        setLocallyCustomMenu();
                    }
                }

                @Override
                public void onFailure(Call<CustomMenuMainResult> call, Throwable t) {
                    setLocallyCustomMenu();
                }
            });
        } else {
            setLocallyCustomMenu();
        }
    }

    /** Downloads the user's and the team's planned visits; insertVisits stores them and sets their reminders. */
    public void fetchVisits() {
        if (cd.isConnectingToInternet()) {
            JSONObject object = new JSONObject();
            try {
                // The JSON body carries CompanyID and CreatedBy; a JSONException is only printed
                // and the request goes out with the keys already put.
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent through the long-task client and long-task wrapper, as for cold calls and sales
            // targets.
            Call<PlannedVisitListDIO> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                    getMappedPlannedVisits(object.toString(), session.getUserID(), session.getTokenID());
            RetrofitAPICommonsLongTask.enqueue(call1, new Callback<PlannedVisitListDIO>() {
                @Override
                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                    PlannedVisitListDIO result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // Each answer is stored by its own insertVisits task, so this list and
                            // the joint visits are inserted separately.
                            new insertVisits().execute(result);
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            // A null body changes nothing; another status, a network failure or
                            // offline clear isSyncDone.
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<PlannedVisitListDIO> call, Throwable e) {
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    /** Downloads the joint visits a manager takes part in; stored like fetchVisits. */
    public void fetchJointVisits() {
        if (cd.isConnectingToInternet()) {
            // The arguments are ordered user, token, company here, unlike fetchVisits; checkLogin
            // calls this only for role id 7.
            Call<PlannedVisitListDIO> call1 = RetrofitClient.getSalesProLongTask(getApplicationContext()).
                    getJointVisitsForManagerLogin(session.getUserID(), session.getTokenID(), session.getCompanyID());
            RetrofitAPICommonsLongTask.enqueue(call1, new Callback<PlannedVisitListDIO>() {
                @Override
                public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                    PlannedVisitListDIO result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            // The joint visits go through the same insertVisits task, so they get
                            // the same reminders as planned visits.
                            new insertVisits().execute(result);
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<PlannedVisitListDIO> call, Throwable e) {
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    /** Loads the company's activity types into the local database. */
    public void fetchActivityType() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                // CompanyID is sent both inside the JSON body and as a separate argument.
                Call<ActivityTypeResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getActivityType(object.toString(),
                        session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ActivityTypeResult>() {
                    @Override
                    public void onResponse(Call<ActivityTypeResult> call, Response<ActivityTypeResult> response) {
                        ActivityTypeResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                // A null list is skipped; an empty one is still passed to
                                // db.insertActivityType.
                                if (result.getData() != null) {
                                    db.insertActivityType(result.getData());
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ActivityTypeResult> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /** Loads the company's lead sources into the local database. */
    private void getLeadSource() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                // Only CompanyID goes in the body; the user id and token are separate arguments.
                Call<LeadSourceResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getLeadSource(object.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LeadSourceResponse>() {
                    @Override
                    public void onResponse(Call<LeadSourceResponse> call, Response<LeadSourceResponse> response) {
                        LeadSourceResponse result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getData() != null) {
                                    // Rows are inserted one call at a time through
                                    // db.insertLeadSource rather than as one list.
                                    for (LeadSourceData source : result.getData()) {
                                        db.insertLeadSource(source);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LeadSourceResponse> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /** Loads the company's lead outcomes into the local database. */
    private void getLeadOutcome() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                Call<LeadOutcomeResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getLeadOutcome(object.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<LeadOutcomeResponse>() {
                    @Override
                    public void onResponse(Call<LeadOutcomeResponse> call, Response<LeadOutcomeResponse> response) {
                        LeadOutcomeResponse result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getData() != null) {
                                    // One db.insertLeadOutcome call per outcome, in the order the
                                    // server sent them.
                                    for (LeadOutcomeData outcome : result.getData()) {
                                        db.insertLeadOutcome(outcome);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LeadOutcomeResponse> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /** Loads the company's visit outcomes into the local database. */
    private void getVisitOutcome() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("CompanyID", session.getCompanyID());
                Call<VisitOutcomeResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getVisitOutcome(object.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitOutcomeResponse>() {
                    @Override
                    public void onResponse(Call<VisitOutcomeResponse> call, Response<VisitOutcomeResponse> response) {
                        VisitOutcomeResponse result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                if (result.getData() != null) {
                                    // One db.insertVisitOutcome call per outcome, in the order the
                                    // server sent them.
                                    for (VisitOutcomeData outcome : result.getData()) {
                                        db.insertVisitOutcome(outcome);
                                    }
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitOutcomeResponse> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /** Loads the company's customer segments into the local database. */
    private void getCustomerSegment() {
        if (cd.isConnectingToInternet()) {
            // This routine has no try around building the call, so an exception there propagates
            // to the caller, where checkLogin's second try logs it.
            Call<CSListResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerSegment(session.getCompanyID(),
                    session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CSListResult>() {
                @Override
                public void onResponse(Call<CSListResult> call, Response<CSListResult> response) {
                    CSListResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null) {
                                // Segments are inserted one call at a time, in the order received.
                                for (CSData segment : result.getData()) {
                                    db.insertCustomerSegment(segment);
                                }
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<CSListResult> call, Throwable t) {
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    /**
     * Stores the company's customer/vendor settings in the session: who may add customers
     * (CustomerApproval) and how many customers may be added.
     */
    private void getCustomerVendorSettings() {
        if (cd.isConnectingToInternet()) {
            // Passes the fixed application name between the company id and the user id.
            Call<CVApprovalResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerVendorSettings(session.getCompanyID(),
                    "SalesPro", session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CVApprovalResult>() {
                @Override
                public void onResponse(Call<CVApprovalResult> call, Response<CVApprovalResult> response) {
                    CVApprovalResult result = response.body();
                    if (result != null) {
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null) {
                                // PrivilegeID is stored as the customer approval setting and
                                // NoOfCustomer as the customer count setting; a null data object
                                // leaves both unchanged.
                                session.setCustomerApproval(result.getData().getPrivilegeID());
                                session.setNoOfCustomerSetting(result.getData().getNoOfCustomer());
                            }
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else {
                            isSyncDone = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<CVApprovalResult> call, Throwable t) {
                    isSyncDone = false;
                }
            });
        } else {
            isSyncDone = false;
        }
    }

    /** Records this login (user, device, language) on the server. */
    private void addLoginDetail() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("UserID", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                // The device id, name and language are the values read in onCreate; Application is
                // the fixed application name used by the other requests.
                object.put("DeviceID", strDeviceID);
                object.put("DeviceName", strDeviceName);
                object.put("Language", strDeviceLang);
                object.put("Application", "SalesPro");
                Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).addLoginDetails(object.toString(),
                        session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result != null) {
                            // Any status other than Success and Invalid Token counts as a failure
                            // here, including an unrecognised one.
                            if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else if (!result.getStatus().equalsIgnoreCase("Success")) {
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /** Asks for this device to be registered for the mobile number; the server's answer is shown. */
    private void changeRegDevice(String mobileNo) {
        // Sends the mobile number, the fixed application name, the device name and ANDROID_ID
        // without a user id or token; the Unregistered Device path never reaches
        // createLoginSession.
        Call<SuccessResult> call = RetrofitClient.getCommonService(getApplicationContext()).changeRegDevice(mobileNo, "SalesPro",
                strDeviceName, strDeviceID);
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult result = response.body();
                if (result != null) {
                    // The server's message is shown whatever the status is; a null body shows
                    // nothing, and a network failure shows the connection timeout text.
                    toast(result.getMessage());
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                toast(getString(R.string.connection_timeout));
            }
        });
    }

	private void setLocallyCustomMenu()
	{
		// Builds the fallback menu and tab settings and stores them with
		// session.setCustomMenuSettings. Every entry's list index equals its id, 0 to 77 for menus
		// and 0 to 23 for tabs; visible is 1 except for menu ids 70 to 74 and 77 and tab ids 7 to
		// 12, 14, 16 and 21.
		CustomMenuMain get=new CustomMenuMain();
		// ArrayList.add(index, item) needs an index no larger than the current size, so entries
		// must be added in id order; skipping an id would throw IndexOutOfBoundsException on the
		// next add.
		ArrayList<MenuList> ld=new ArrayList<>();
		MenuList list=new MenuList();
		list.setMenuID(0);
		list.setIsVisible(1);
		// Ids 0 to 21 carry the main prefix in their menu value; 68, 69, 75 and 77 carry it too.
		list.setMenuValue("mainVisit");
		list.setMenuLocalText("VISITS");
		ld.add(0, list);

		list=new MenuList();
		list.setMenuID(1);
		list.setIsVisible(1);
		list.setMenuValue("mainLead");
		list.setMenuLocalText("LEADS");
		ld.add(1, list);

		list=new MenuList();
		list.setMenuID(2);
		list.setIsVisible(1);
		list.setMenuValue("mainOrder");
		list.setMenuLocalText("ORDERS");
		ld.add(2, list);

		list=new MenuList();
		list.setMenuID(3);
		list.setIsVisible(1);
		list.setMenuValue("mainTracking");
		list.setMenuLocalText("TRACKING");
		ld.add(3, list);

		list=new MenuList();
		list.setMenuID(4);
		list.setIsVisible(1);
		list.setMenuValue("mainAttendance");
		list.setMenuLocalText("ATTENDANCE");
		ld.add(4, list);

		list=new MenuList();
		list.setMenuID(5);
		list.setIsVisible(1);
		list.setMenuValue("mainLeave");
		list.setMenuLocalText("LEAVES");
		ld.add(5, list);

		list=new MenuList();
		list.setMenuID(6);
		list.setIsVisible(1);
		list.setMenuValue("mainExpense");
		list.setMenuLocalText("EXPENSES");
		ld.add(6, list);

		list=new MenuList();
		list.setMenuID(7);
		list.setIsVisible(1);
		list.setMenuValue("mainActivity");
		list.setMenuLocalText("ACTIVITY");
		ld.add(7, list);

		list=new MenuList();
		list.setMenuID(8);
		list.setIsVisible(1);
		list.setMenuValue("mainKnowledgeCenter");
		list.setMenuLocalText("KNOWLEDGE CENTER");
		ld.add(8, list);

		list=new MenuList();
		list.setMenuID(9);
		list.setIsVisible(1);
		list.setMenuValue("mainColdCalling");
		list.setMenuLocalText("COLD CALLING");
		ld.add(9, list);

		list=new MenuList();
		list.setMenuID(10);
		list.setIsVisible(1);
		list.setMenuValue("mainProposal");
		list.setMenuLocalText("PROPOSALS");
		ld.add(10, list);

		list=new MenuList();
		list.setMenuID(11);
		list.setIsVisible(1);
		list.setMenuValue("mainInvoice");
		list.setMenuLocalText("INVOICES");
		ld.add(11, list);


		list=new MenuList();
		list.setMenuID(12);
		list.setIsVisible(1);
		list.setMenuValue("mainLocateCustomer");
		list.setMenuLocalText("LOCATE CUSTOMER");
		ld.add(12, list);


		list=new MenuList();
		list.setMenuID(13);
		list.setIsVisible(1);
		list.setMenuValue("mainSalesTarget");
		list.setMenuLocalText("SALES TARGET");
		ld.add(13, list);

		list=new MenuList();
		list.setMenuID(14);
		list.setIsVisible(1);
		list.setMenuValue("mainDailySalesPlan");
		list.setMenuLocalText("SALES PLAN");
		ld.add(14, list);

		list=new MenuList();
		list.setMenuID(15);
		list.setIsVisible(1);
		list.setMenuValue("mainSalesReport");
		list.setMenuLocalText("SALES REPORT");
		ld.add(15, list);


		list=new MenuList();
		list.setMenuID(16);
		list.setIsVisible(1);
		list.setMenuValue("mainCustomerVendor");
		list.setMenuLocalText("CUSTOMER");
		ld.add(16, list);

		list=new MenuList();
		list.setMenuID(17);
		list.setIsVisible(1);
		list.setMenuValue("mainProducts");
		list.setMenuLocalText("PRODUCTS");
		ld.add(17, list);

		list=new MenuList();
		list.setMenuID(18);
		list.setIsVisible(1);
		list.setMenuValue("mainReports");
		list.setMenuLocalText("REPORTS");
		ld.add(18, list);

		list=new MenuList();
		list.setMenuID(19);
		list.setIsVisible(1);
		list.setMenuValue("mainAttendanceSettings");
		list.setMenuLocalText("ATTENDANCE SETTINGS");
		ld.add(19, list);

		list=new MenuList();
		list.setMenuID(20);
		list.setIsVisible(1);
		list.setMenuValue("mainMySalesTarget");
		list.setMenuLocalText("MY SALES TARGET");
		ld.add(20, list);

		list=new MenuList();
		list.setMenuID(21);
		list.setIsVisible(1);
		list.setMenuValue("mainOutcomeManagement");
		list.setMenuLocalText("OUTCOME MANAGEMENT");
		ld.add(21, list);


		// Ids 22 to 27 carry the plus prefix.
		list=new MenuList();
		list.setMenuID(22);
		list.setIsVisible(1);
		list.setMenuValue("plusAttendance");
		list.setMenuLocalText("Attendance");
		ld.add(22, list);

		list=new MenuList();
		list.setMenuID(23);
		list.setIsVisible(1);
		list.setMenuValue("plusVisit");
		list.setMenuLocalText("Visit");
		ld.add(23, list);

		list=new MenuList();
		list.setMenuID(24);
		list.setIsVisible(1);
		list.setMenuValue("plusLead");
		list.setMenuLocalText("Lead");
		ld.add(24, list);

		list=new MenuList();
		list.setMenuID(25);
		list.setIsVisible(1);
		list.setMenuValue("plusSalesOrder");
		list.setMenuLocalText("Sales Order");
		ld.add(25, list);

		list=new MenuList();
		list.setMenuID(26);
		list.setIsVisible(1);
		list.setMenuValue("plusActivity");
		list.setMenuLocalText("Activity");
		ld.add(26, list);

		list=new MenuList();
		list.setMenuID(27);
		list.setIsVisible(1);
		list.setMenuValue("plusColdCall");
		list.setMenuLocalText("Cold Call");
		ld.add(27, list);

		// Ids 28 to 34 carry the visitPlus prefix; ids 35 to 51 carry the visit prefix.
		list=new MenuList();
		list.setMenuID(28);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusPlannedVisit");
		list.setMenuLocalText("Plan a Visit");
		ld.add(28, list);

		list=new MenuList();
		list.setMenuID(29);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusColdCallVisit");
		list.setMenuLocalText("Cold Call Visit");
		ld.add(29, list);

		list=new MenuList();
		list.setMenuID(30);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusDirectVisitCheckIn");
		list.setMenuLocalText("Direct Visit Check-IN");
		ld.add(30, list);

		list=new MenuList();
		list.setMenuID(31);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusCorporateMeeting");
		list.setMenuLocalText("Corporate Meeting");
		ld.add(31, list);

		list=new MenuList();
		list.setMenuID(32);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusManualVisit");
		list.setMenuLocalText("Manual Visit");
		ld.add(32, list);

		list=new MenuList();
		list.setMenuID(33);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusBeatPlan");
		list.setMenuLocalText("Beat Plan");
		ld.add(33, list);

		list=new MenuList();
		list.setMenuID(34);
		list.setIsVisible(1);
		list.setMenuValue("visitPlusJointVisit");
		list.setMenuLocalText("Joint Visit");
		ld.add(34, list);

		list=new MenuList();
		list.setMenuID(35);
		list.setIsVisible(1);
		list.setMenuValue("visitVisitReport");
		list.setMenuLocalText("Visit Report");
		ld.add(35, list);

		list=new MenuList();
		list.setMenuID(36);
		list.setIsVisible(1);
		list.setMenuValue("visitCreateSalesOrder");
		list.setMenuLocalText("Create Sales Order");
		ld.add(36, list);

		list=new MenuList();
		list.setMenuID(37);
		list.setIsVisible(1);
		list.setMenuValue("visitUpdateOrderStatus");
		list.setMenuLocalText("Update Order Status");
		ld.add(37, list);

		list=new MenuList();
		list.setMenuID(38);
		list.setIsVisible(1);
		list.setMenuValue("visitAddPicture");
		list.setMenuLocalText("Add Picture");
		ld.add(38, list);

		list=new MenuList();
		list.setMenuID(39);
		list.setIsVisible(1);
		list.setMenuValue("visitGiveFeedback");
		list.setMenuLocalText("Give Feedback");
		ld.add(39, list);

		list=new MenuList();
		list.setMenuID(40);
		list.setIsVisible(1);
		list.setMenuValue("visitUpdateStock");
		list.setMenuLocalText("Update Stock");
		ld.add(40, list);

		list=new MenuList();
		list.setMenuID(41);
		list.setIsVisible(1);
		list.setMenuValue("visitAddTertiary");
		list.setMenuLocalText("Add Tertiary");
		ld.add(41, list);


		list=new MenuList();
		list.setMenuID(42);
		list.setIsVisible(1);
		list.setMenuValue("visitEditCustomer");
		list.setMenuLocalText("Edit Customer");
		ld.add(42, list);



		list=new MenuList();
		list.setMenuID(43);
		list.setIsVisible(1);
		list.setMenuValue("visitCreateCustomer");
		list.setMenuLocalText("Create Customer");
		ld.add(43, list);


		list=new MenuList();
		list.setMenuID(44);
		list.setIsVisible(1);
		list.setMenuValue("visitViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(44, list);


		list=new MenuList();
		list.setMenuID(45);
		list.setIsVisible(1);
		list.setMenuValue("visitViewFeedback");
		list.setMenuLocalText("View Feedback");
		ld.add(45, list);

		list=new MenuList();
		list.setMenuID(46);
		list.setIsVisible(1);
		list.setMenuValue("visitViewPicture");
		list.setMenuLocalText("View Picture");
		ld.add(46, list);
		list=new MenuList();
		list.setMenuID(47);
		list.setIsVisible(1);
		list.setMenuValue("visitViewTertiary");
		list.setMenuLocalText("View Tertiary");
		ld.add(47, list);

		list=new MenuList();
		list.setMenuID(48);
		list.setIsVisible(1);
		list.setMenuValue("visitViewStock");
		list.setMenuLocalText("View Stock");
		ld.add(48, list);


		list=new MenuList();
		list.setMenuID(49);
		list.setIsVisible(1);
		list.setMenuValue("visitEditVisit");
		list.setMenuLocalText("Edit Visit");
		ld.add(49, list);

		list=new MenuList();
		list.setMenuID(50);
		list.setIsVisible(1);
		list.setMenuValue("visitReassignVisit");
		list.setMenuLocalText("Re-assign Visit");
		ld.add(50, list);


		list=new MenuList();
		list.setMenuID(51);
		list.setIsVisible(1);
		list.setMenuValue("visitCloseVisit");
		list.setMenuLocalText("Close Visit");
		ld.add(51, list);


		// Ids 52 to 60 carry the lead prefix.
		list=new MenuList();
		list.setMenuID(52);
		list.setIsVisible(1);
		list.setMenuValue("leadViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(52, list);

		list=new MenuList();
		list.setMenuID(53);
		list.setIsVisible(1);
		list.setMenuValue("leadEditCustomer");
		list.setMenuLocalText("Edit Customer");
		ld.add(53, list);

		list=new MenuList();
		list.setMenuID(54);
		list.setIsVisible(1);
		list.setMenuValue("leadReassignLead");
		list.setMenuLocalText("Re-assign Lead");
		ld.add(54, list);

		list=new MenuList();
		list.setMenuID(55);
		list.setIsVisible(1);
		list.setMenuValue("leadUpdateKeyAccount");
		list.setMenuLocalText("Update Key Account");
		ld.add(55, list);

		list=new MenuList();
		list.setMenuID(56);
		list.setIsVisible(1);
		list.setMenuValue("leadUpdateLeadStatus");
		list.setMenuLocalText("Update Lead Status");
		ld.add(56, list);

		list=new MenuList();
		list.setMenuID(57);
		list.setIsVisible(1);
		list.setMenuValue("leadEditLead");
		list.setMenuLocalText("Edit Lead");
		ld.add(57, list);

		list=new MenuList();
		list.setMenuID(58);
		list.setIsVisible(1);
		list.setMenuValue("leadCreateProposal");
		list.setMenuLocalText("Create Proposal");
		ld.add(58, list);

		list=new MenuList();
		list.setMenuID(59);
		list.setIsVisible(1);
		list.setMenuValue("leadCreateSalesOrder");
		list.setMenuLocalText("Create Sales Order");
		ld.add(59, list);


		list=new MenuList();
		list.setMenuID(60);
		list.setIsVisible(1);
		list.setMenuValue("leadCustomerProfile");
		list.setMenuLocalText("Customer Profile");
		ld.add(60, list);



		// Ids 61 to 64 carry the order prefix; 65 to 67 return to the visit prefix.
		list=new MenuList();
		list.setMenuID(61);
		list.setIsVisible(1);
		list.setMenuValue("orderAssign");
		list.setMenuLocalText("Re-assign Order");
		ld.add(61, list);

		list=new MenuList();
		list.setMenuID(62);
		list.setIsVisible(1);
		list.setMenuValue("orderCreatePurchaseOrder");
		list.setMenuLocalText("Create Purchase Order");
		ld.add(62, list);

		list=new MenuList();
		list.setMenuID(63);
		list.setIsVisible(1);
		list.setMenuValue("orderClose");
		list.setMenuLocalText("Close Order");
		ld.add(63, list);




		list=new MenuList();
		list.setMenuID(64);
		list.setIsVisible(1);
		list.setMenuValue("orderViewCustomerHistory");
		list.setMenuLocalText("View Customer History");
		ld.add(64, list);

		list=new MenuList();
		list.setMenuID(65);
		list.setIsVisible(1);
		list.setMenuValue("visitCollection");
		list.setMenuLocalText("Collection");
		ld.add(65, list);

		list=new MenuList();
		list.setMenuID(66);
		list.setIsVisible(1);
		list.setMenuValue("visitCounterShare");
		list.setMenuLocalText("Counter Share");
		ld.add(66, list);

		list=new MenuList();
		list.setMenuID(67);
		list.setIsVisible(1);
		list.setMenuValue("visitCustomerProfile");
		list.setMenuLocalText("Customer Profile");
		ld.add(67, list);

		list=new MenuList();
		list.setMenuID(68);
		list.setIsVisible(1);
		list.setMenuValue("mainProfile");
		list.setMenuLocalText("PROFILE");
		ld.add(68, list);

		list=new MenuList();
		list.setMenuID(69);
		list.setIsVisible(1);
		list.setMenuValue("mainSettings");
		list.setMenuLocalText("SETTINGS");
		ld.add(69, list);

		// Ids 70 to 74 are added with visible set to 0.
		list=new MenuList();
		list.setMenuID(70);
		list.setIsVisible(0);
		list.setMenuValue("visitViewPromotion");
		list.setMenuLocalText("View Promotion");
		ld.add(70, list);

		list=new MenuList();
		list.setMenuID(71);
		list.setIsVisible(0);
		list.setMenuValue("visitViewCompanyStock");
		list.setMenuLocalText("View Company Stock");
		ld.add(71, list);

		list=new MenuList();
		list.setMenuID(72);
		list.setIsVisible(0);
		list.setMenuValue("visitStoreCheck");
		list.setMenuLocalText("Store Check");
		ld.add(72, list);

		list=new MenuList();
		list.setMenuID(73);
		list.setIsVisible(0);
		list.setMenuValue("visitProductDrive");
		list.setMenuLocalText("Product Drive");
		ld.add(73, list);

		list=new MenuList();
		list.setMenuID(74);
		list.setIsVisible(0);
		list.setMenuValue("visitShelfSpace");
		list.setMenuLocalText("Shelf Space");
		ld.add(74, list);

		// Ids 75 and 76 are visible; id 77, mainTravel, is added with visible set to 0.
		list=new MenuList();
		list.setMenuID(75);
		list.setIsVisible(1);
		list.setMenuValue("mainIssueManagement");
		list.setMenuLocalText("Issue Management");
		ld.add(75, list);

		list=new MenuList();
		list.setMenuID(76);
		list.setIsVisible(1);
		list.setMenuValue("visitCustomForm");
		list.setMenuLocalText("Custom Form");
		ld.add(76, list);
		list=new MenuList();
		list.setMenuID(77);
		list.setIsVisible(0);
		list.setMenuValue("mainTravel");
		list.setMenuLocalText("TRAVEL");
		ld.add(77, list);

		// The menu list is complete at this point; the tab list is built next and both are stored
		// in one session write.
		get.setMenuList(ld);


		/// Tab List
		ArrayList<TabList> ds=new ArrayList<TabList>();
		// Tab ids 0 to 2 carry the dashboard prefix, 3 to 6 and 22 salesPlan, 7 to 17 and 23
		// salesReport, and 18 to 21 visit.
		TabList vt=new TabList();
		vt.setMenuID(0);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(0, vt);
		vt=new TabList();
		vt.setMenuID(1);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardLeadTab");
		vt.setMenuLocalText("Lead");
		ds.add(1, vt);
		vt=new TabList();
		vt.setMenuID(2);
		vt.setIsVisible(1);
		vt.setMenuValue("dashboardOrderTab");
		vt.setMenuLocalText("Orders");
		ds.add(2, vt);
		vt=new TabList();
		vt.setMenuID(3);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(3, vt);
		vt=new TabList();
		vt.setMenuID(4);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanLeadTab");
		vt.setMenuLocalText("Lead");
		ds.add(4, vt);
		vt=new TabList();
		vt.setMenuID(5);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanCollectionTab");
		vt.setMenuLocalText("Collection");
		ds.add(5, vt);
		vt=new TabList();
		vt.setMenuID(6);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(6, vt);
		vt=new TabList();
		vt.setMenuID(7);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportMovementTab");
		vt.setMenuLocalText("Movement");
		ds.add(7, vt);
		vt=new TabList();
		vt.setMenuID(8);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportMissedVisitTab");
		vt.setMenuLocalText("Missed Visit");
		ds.add(8, vt);
		vt=new TabList();
		vt.setMenuID(9);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportVisitUpdateTab");
		vt.setMenuLocalText("Visit Update");
		ds.add(9, vt);
		vt=new TabList();
		vt.setMenuID(10);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportSalesOrderTab");
		vt.setMenuLocalText("Sales Order");
		ds.add(10, vt);
		vt=new TabList();
		vt.setMenuID(11);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportLeadStatusTab");
		vt.setMenuLocalText("Lead Status");
		ds.add(11, vt);
		vt=new TabList();
		vt.setMenuID(12);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportAssignLeadTab");
		vt.setMenuLocalText("Assign Lead");
		ds.add(12, vt);
		vt=new TabList();
		vt.setMenuID(13);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportCreatedLeadTab");
		vt.setMenuLocalText("Created Lead");
		ds.add(13, vt);
		vt=new TabList();
		vt.setMenuID(14);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportProposalTab");
		vt.setMenuLocalText("Proposal");
		ds.add(14, vt);
		vt=new TabList();
		vt.setMenuID(15);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportMeetingTab");
		vt.setMenuLocalText("Meeting");
		ds.add(15, vt);
		vt=new TabList();
		vt.setMenuID(16);
		vt.setIsVisible(0);
		vt.setMenuValue("salesReportVisitTab");
		vt.setMenuLocalText("Visit");
		ds.add(16, vt);
		vt=new TabList();
		vt.setMenuID(17);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(17, vt);
		vt=new TabList();
		vt.setMenuID(23);
		vt.setIsVisible(1);
		vt.setMenuValue("salesReportSummaryTab");
		vt.setMenuLocalText("Summary");
		// appended here; the inserts at 18..22 below push it to position 23
		ds.add(vt);
		vt=new TabList();
		vt.setMenuID(18);
		vt.setIsVisible(1);
		vt.setMenuValue("visitPlannedTab");
		vt.setMenuLocalText("Planned");
		ds.add(18, vt);
		vt=new TabList();
		vt.setMenuID(19);
		vt.setIsVisible(1);
		vt.setMenuValue("visitColdCallTab");
		vt.setMenuLocalText("Cold Call");
		ds.add(19, vt);
		vt=new TabList();
		vt.setMenuID(20);
		vt.setIsVisible(1);
		vt.setMenuValue("visitApprovalTab");
		vt.setMenuLocalText("Approval");
		ds.add(20, vt);
		vt=new TabList();
		vt.setMenuID(21);
		vt.setIsVisible(0);
		vt.setMenuValue("visitJointTab");
		vt.setMenuLocalText("Joint");
		ds.add(21, vt);
		vt=new TabList();
		vt.setMenuID(22);
		vt.setIsVisible(1);
		vt.setMenuValue("salesPlanColdCallVisitTab");
		vt.setMenuLocalText("Cold Call Visit");
		// After this last insert the list holds 24 tabs, each at the index equal to its id.
		ds.add(22, vt);

		get.setTabList(ds);
		// This overwrites whatever menu settings the session held, the same store that a Success
		// answer in getCustomMenuSettings writes.
		session.setCustomMenuSettings(get);
	}

    /**
     * Fetches one page of tagged customers and calls itself until pageNO reaches totalPage, then
     * starts fetchVendors. Example: totalPages 3 fetches pages 1, 2 and 3 and then vendors;
     * totalPages 0 fetches page 1 only, since 1 < 0 is false.
     */
    private void fetchCustomer() {
        // The page number and company id are sent as text, and the empty string argument is passed
        // as it stands.
        Call<MapCustomerResponse> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext())
                .getTaggedCustomersDetails(session.getCompanyID() + "", pageNO + "", "SalesPro", "", session.getUserID(), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponse>() {

            @Override
            public void onResponse(Call<MapCustomerResponse> call, Response<MapCustomerResponse> response) {
                MapCustomerResponse map = response.body();
                // A missing body or map, a non-Success status and a network failure all clear
                // isSyncDone and go straight to gotoHomePage, skipping vendors, leads and every
                // later task.
                if (map == null || map.getMap() == null) {
                    isSyncDone = false;
                    gotoHomePage();
                    return;
                }
                CustomerVendorMain cmain = map.getMap();
                if (cmain.getStatus().equalsIgnoreCase("Success")) {
                    totalPage = cmain.getTotalPages();
                    // Each page is stored before the next one is requested, so pages are written
                    // in order.
                    if (cmain.getData() != null && cmain.getData().size() > 0)
                        db.insertAllCustomersLogin(cmain.getData());
                    if (pageNO < totalPage) {
                        pageNO++;
                        fetchCustomer();
                    } else {
                        new LoginActivity.fetchVendors().execute();
                    }
                } else if (cmain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    // Invalid Token logs out and neither continues the chain nor calls
                    // gotoHomePage.
                    session.logoutUser();
                } else {
                    Log.d("Message", cmain.getMessage());
                    isSyncDone = false;
                    // The server's message is shown as a toast before gotoHomePage adds its own
                    // sync-failure toast.
                    toast(cmain.getMessage());
                    gotoHomePage();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponse> call, Throwable t) {
                t.printStackTrace();
                isSyncDone = false;
                gotoHomePage();
            }
        });
    }

    private void getVATMaster() {

        try {

            if (cd.isConnectingToInternet()) {

                // Sends company id, user id and token as separate arguments, without a JSON body.
                Call<VATCodeResult> call = RetrofitClient.getCommonService(getApplicationContext()).getMetadataVATCodes(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VATCodeResult>() {
                    @Override
                    public void onResponse(Call<VATCodeResult> call, Response<VATCodeResult> response) {
                        VATCodeResult result = response.body();

                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<VATCodeData> items = result.getData();
                                    // A null or empty list is skipped; an exception during the
                                    // insert clears the flag.
                                    if (items != null && items.size() > 0)
                                        db.insertVATCodes(items);


                                } catch (Exception e) {
                                    Log.e("Get VAT CODE", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VATCodeResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /*----------------Api Implementaion of all Territories listing --------------------------*/
    private void getTerritories() {
        try {
            if (cd.isConnectingToInternet()) {
                // Sends user id, company id and token as separate arguments, without a JSON body.
                Call<TerritoryResult> call = RetrofitClient.getCommonService(getApplicationContext()).getAllLowerHierarchyTerritoryListOfUser(session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<TerritoryResult>() {
                    @Override
                    public void onResponse(Call<TerritoryResult> call, Response<TerritoryResult> response) {
                        TerritoryResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<TerritoryData> items = result.getData();
                                    // A null or empty list is skipped; an exception during the
                                    // insert clears the flag.
                                    if (items != null && items.size() > 0)
                                        db.insertTerritories(items);

                                } catch (Exception e) {
                                    Log.e("CustomersAct", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                // A status other than Success and Invalid Token clears the flag; a
                                // null body changes nothing.
                                isSyncDone = false;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TerritoryResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            isSyncDone = false;
            e.printStackTrace();
        }
    }

    private void fetchVisitSteps() {

        try {
            if (cd.isConnectingToInternet()) {
                // Sends company id, user id and token as separate arguments.
                Call<VisitStepsResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getStepVisitList(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitStepsResponse>() {
                    @Override
                    public void onResponse(Call<VisitStepsResponse> call, Response<VisitStepsResponse> response) {
                        VisitStepsResponse objStep = response.body();
                        if (objStep != null) {
                            if (objStep.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<VisitStepsData> alSteps = objStep.getData();
                                // A null or empty list is skipped, so db.insertVisitSteps only
                                // receives rows.
                                if (alSteps != null && alSteps.size() > 0)
                                    db.insertVisitSteps(alSteps);
                            } else if (objStep.getStatus().equalsIgnoreCase("Error")) {
                                // Here an Error status clears the flag, while a network failure
                                // below is ignored; a status other than Success, Error and Invalid
                                // Token changes nothing.
                                isSyncDone = false;
                            } else if (objStep.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VisitStepsResponse> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    /*----------------Api implementation of Get Joint promotion Justification---------------------------*/
    private void fetchVisitJoinPromotionJustification() {
        try {
            if (cd.isConnectingToInternet()) {
                // Same answer handling as fetchVisitSteps: Error clears the flag, a network
                // failure is ignored.
                Call<JointPromotionJustificationResponse> call = RetrofitClient.getSalesPro(getApplicationContext()).getCompanyJustificationList(session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<JointPromotionJustificationResponse>() {
                    @Override
                    public void onResponse(Call<JointPromotionJustificationResponse> call, Response<JointPromotionJustificationResponse> response) {
                        JointPromotionJustificationResponse objJustResponse = response.body();
                        if (objJustResponse != null) {
                            if (objJustResponse.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<JointPromotionJustificationData> alJustData = objJustResponse.getData();
                                // A null or empty list is skipped, so
                                // db.insertJointPromotionJustification only receives rows.
                                if (alJustData != null && alJustData.size() > 0)
                                    db.insertJointPromotionJustification(alJustData);
                            } else if (objJustResponse.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (objJustResponse.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JointPromotionJustificationResponse> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void getMidnightVariables() {

        try {
            if (cd.isConnectingToInternet()) {
                // This call sends the user id and company id without a token.
                Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).getUserTimingInfo(session.getUserID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        try {
                            // A null body turns midnight checkout off but leaves isSyncDone; a
                            // body that is not JSON or has no data object does the same through
                            // the catch.
                            if (response.body() == null) {
                                session.setMidnightCheckoutAllow(false);
                                return;
                            }
                            Log.d("LoginActivity", response.body());
                            JSONObject jsonObject = new JSONObject(response.body()).getJSONObject("data");
                            // Each of the four keys is copied only when present, so a missing key
                            // keeps the value the session already had.
                            if (jsonObject.has("shiftStartTime")) {
                                session.setShiftStartTime(jsonObject.getString("shiftStartTime"));
                            }
                            if (jsonObject.has("shiftEndTime")) {
                                session.setShiftEndTime(jsonObject.getString("shiftEndTime"));
                            }
                            if (jsonObject.has("aftermidnightCheckOutAllow")) {
                                session.setMidnightCheckoutAllow(jsonObject.getBoolean("aftermidnightCheckOutAllow"));
                            }
                            if (jsonObject.has("aftermidnightMaxAllowedTime")) {
                                session.setMidnightMaxAllowedTime(jsonObject.getString("aftermidnightMaxAllowedTime"));
                            }
                        } catch (JSONException e) {
                            session.setMidnightCheckoutAllow(false);
                            Log.e("", e.getCause() + "\n" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A network failure is only logged; the midnight settings and isSyncDone
                        // stay as they were.
                        Log.e("LoginActivity", t.getCause() + "\n" + t.getMessage());
                    }
                });
            } else {
                // Offline clears the flag, as in the other routines.
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void fetchCustomerNew() {
        // Same paging loop as fetchCustomer, against getTaggedCustomersApp; it shares pageNO and
        // totalPage with fetchCustomer, so the two must not run at the same time.
        Call<MapCustomerResponseLogin> call = RetrofitClient.getCommonServiceLongTask(getApplicationContext()).getTaggedCustomersApp(session.getCompanyID() + "", pageNO + "", "SalesPro", session.getUserID(), session.getTokenID());

        RetrofitAPICommonsLongTask.enqueue(call, new Callback<MapCustomerResponseLogin>() {

            @Override
            public void onResponse(Call<MapCustomerResponseLogin> call, Response<MapCustomerResponseLogin> response) {
                MapCustomerResponseLogin map = response.body();
                if (map == null || map.getMap() == null) {
                    isSyncDone = false;
                    gotoHomePage();
                    return;
                }
                CustomerVendorMainLogin cmain = map.getMap();
                if (cmain.getStatus().equalsIgnoreCase("Success")) {
                    totalPage = cmain.getTotalPages();
                    if (cmain.getData() != null && cmain.getData().size() > 0)
                        db.insertAllCustomersLoginNewAPI(cmain.getData(), session.getCompanyID());
                    if (pageNO < totalPage) {
                        pageNO++;
                        fetchCustomerNew();
                    } else {
                        // After the last page the chain continues with fetchVendors, exactly as
                        // fetchCustomer does.
                        new LoginActivity.fetchVendors().execute();
                    }
                } else if (cmain.getStatus().equalsIgnoreCase("Invalid Token")) {
                    session.logoutUser();
                } else {
                    Log.d("Message", cmain.getMessage());
                    isSyncDone = false;
                    toast(cmain.getMessage());
                    gotoHomePage();
                }
            }

            @Override
            public void onFailure(Call<MapCustomerResponseLogin> call, Throwable t) {
                t.printStackTrace();
                isSyncDone = false;
                gotoHomePage();
            }
        });
    }
    private void getCityForTravel() {

        try {
            if (cd.isConnectingToInternet()) {

                // The leading 0 is passed as it stands, followed by company id, user id and token.
                Call<CityTravelResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCityTravelCategoryList(0, session.getCompanyID(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CityTravelResult>() {

                    @Override
                    public void onResponse(Call<CityTravelResult> call, Response<CityTravelResult> response) {
                        CityTravelResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<CityTravelData> items = result.getData();
                                    // A null or empty list is skipped; an exception during the
                                    // insert clears the flag.
                                    if (items != null && items.size() > 0)
                                        db.insertTravelCity(items);

                                } catch (Exception e) {
                                    Log.e("CustomersAct", "exp==" + e);
                                    isSyncDone = false;
                                }
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CityTravelResult> call, Throwable t) {
                        t.printStackTrace();
                        isSyncDone = false;
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void fetchAssignedBeatPlan() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jData = new JSONObject();
                jData.put("CompanyID", session.getCompanyID());
                jData.put("AssigneeID", session.getUserID());
                // lowerUsersBeat 0 and the fixed text 1,2 are sent as they stand;
                // fetchBeatPlanMaster sends LowerUsersBeat 1 instead.
                jData.put("lowerUsersBeat", 0);

                Call<AssignBeatPlanResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getSyncAssigneeBeatPlanDetails(jData.toString(), "1,2", session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<AssignBeatPlanResult>() {
                    @Override
                    public void onResponse(Call<AssignBeatPlanResult> call, Response<AssignBeatPlanResult> response) {
                        AssignBeatPlanResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<AssignBeatPlanData> alAssignBeatList = result.getData();
                                // A null or empty list is skipped, so db.insertBeatPlanAssignList
                                // only receives rows.
                                if (alAssignBeatList != null && alAssignBeatList.size() > 0)
                                    db.insertBeatPlanAssignList(alAssignBeatList);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                // Only an Error status clears the flag here; a network failure is
                                // ignored.
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AssignBeatPlanResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void fetchActivityList() {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject jActivity = new JSONObject();
                jActivity.put("CompanyID", session.getCompanyID());
                jActivity.put("CreatedBy", session.getUserID());
                // The two null arguments are passed as they stand, between the JSON body and the
                // user id.
                Call<ActivityResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getPlannedActivity(jActivity.toString(), null, null, session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<ActivityResult>() {
                    @Override
                    public void onResponse(Call<ActivityResult> call, Response<ActivityResult> response) {
                        ActivityResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {

                                ArrayList<ActivityData> activityList = result.getData();
                                // A null or empty list is skipped, so db.insertActivityList only
                                // receives rows.
                                if (activityList != null && activityList.size() > 0)
                                    db.insertActivityList(activityList);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                // Only an Error status clears the flag; a network failure is
                                // ignored.
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ActivityResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void fetchBeatPlanMaster() {

        // When offline this routine sends nothing and leaves isSyncDone unchanged, unlike the
        // other routines, which clear it.
        if (cd.isConnectingToInternet()) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put("CompanyID", session.getCompanyID());
                jobj.put("UserID", session.getUserID());
                // territoryID 0 and LowerUsersBeat 1 are sent as they stand.
                jobj.put("territoryID", 0);
                jobj.put("LowerUsersBeat", 1);

                Call<GetBeatIDResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getUploadBeatPlanDetails(jobj.toString(), session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<GetBeatIDResult>() {
                    @Override
                    public void onResponse(Call<GetBeatIDResult> call, Response<GetBeatIDResult> response) {
                        GetBeatIDResult result = response.body();
                        // A null body clears the flag here, and so does a network failure.
                        if (result == null) {
                            isSyncDone = false;
                            return;
                        }
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            if (result.getData() != null && result.getData().size() > 0)
                                db.insertBeatPlanMasterList(result.getData());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            isSyncDone = false;
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetBeatIDResult> call, Throwable t) {
                        isSyncDone = false;
                    }
                });
            } catch (Exception e) {
                isSyncDone = false;
            }
        }
    }

    private void fetchCustomFormData() {

        try {
            if (cd.isConnectingToInternet()) {

                // Sends user id, token and company id as separate arguments.
                Call<VisitCustomFormResult> call = RetrofitClient.getSalesPro(getApplicationContext()).getVisitCustomForm(session.getUserID(), session.getTokenID(), session.getCompanyID());
                RetrofitAPICommons.enqueue(call, new Callback<VisitCustomFormResult>() {
                    @Override
                    public void onResponse(Call<VisitCustomFormResult> call, Response<VisitCustomFormResult> response) {
                        VisitCustomFormResult customFormResult = response.body();
                        if (customFormResult != null) {
                            if (customFormResult.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<VisitCustomFormData> customList = customFormResult.getData();
                                // A null or empty list is skipped; only an Error status clears the
                                // flag, and a network failure is ignored.
                                if (customList != null && customList.size() > 0)
                                    db.insertCustomFormData(customList);
                            } else if (customFormResult.getStatus().equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (customFormResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<VisitCustomFormResult> call, Throwable t) {

                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSyncDone = false;
        }
    }

    private void fetchCustomerFieldsData() {

        try {
            if (cd.isConnectingToInternet()) {
                // Sends user id, company id and token as separate arguments.
                Call<CustomerFieldsTypeAndSegmentResult> call = RetrofitClient.getCommonService(getApplicationContext()).getCustomerFormTypeAndSegmentSetting(session.getUserID(), session.getCompanyID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CustomerFieldsTypeAndSegmentResult>() {
                    @Override
                    public void onResponse(Call<CustomerFieldsTypeAndSegmentResult> call, Response<CustomerFieldsTypeAndSegmentResult> response) {
                        CustomerFieldsTypeAndSegmentResult result = response.body();
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                CustomerFieldsTypeAndSegmentData data = result.getData();
                                // A single settings object is stored only when its id is above
                                // zero, so an answer with id 0 stores nothing.
                                if (data != null && data.getId() > 0)
                                    db.insertCustomerFieldsTypeAndSegmentData(data);
                            } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                // Only an Error status clears the flag; a network failure is
                                // ignored.
                                isSyncDone = false;
                            } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<CustomerFieldsTypeAndSegmentResult> call, Throwable t) {
                    }
                });
            } else {
                isSyncDone = false;
            }
        } catch (Exception e) {
            isSyncDone = false;
            e.printStackTrace();
        }
    }

	private void getTravelModeType() {
		try {
			if (cd.isConnectingToInternet()) {
				// The call takes only user id and token, with no company id, and is built inline
				// inside the enqueue.
				RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getTravelModeTypes(session.getUserID(), session.getTokenID()), new Callback<TravelModeResult>() {
					@Override
					public void onResponse(Call<TravelModeResult> call, Response<TravelModeResult> response) {
						TravelModeResult result = response.body();
						if (result != null) {
							if (result.getStatus().equalsIgnoreCase("Success")) {
								try {
									ArrayList<TravelModeData> travelModes = result.getData();
									// A null or empty list is skipped; an exception during the
									// insert clears the flag.
									if (travelModes != null && travelModes.size() > 0) {
										db.insertTravelMode(travelModes);
									}
								} catch (Exception e) {
									Log.e("CustomersAct", "exp==" + e);
									isSyncDone = false;
								}
							} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							} else {
								isSyncDone = false;
							}
						}
					}

					@Override
					public void onFailure(Call<TravelModeResult> call, Throwable t) {
						t.printStackTrace();
						isSyncDone = false;
					}
				});
			} else {
				isSyncDone = false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			isSyncDone = false;
		}
	}

	private void getTravelHeadSubHeadList() {
		try {
			if (cd.isConnectingToInternet()) {
				// Same pattern as getTravelModeType, for the expense head and sub-head list.
				RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).getExpenseHeadSubHeadList(session.getUserID(), session.getTokenID()), new Callback<TravelSubHeadListResult>() {
					@Override
					public void onResponse(Call<TravelSubHeadListResult> call, Response<TravelSubHeadListResult> response) {
						TravelSubHeadListResult result = response.body();
						if (result != null) {
							if (result.getStatus().equalsIgnoreCase("Success")) {
								try {
									ArrayList<TravelSubHeadListData> travelModes = result.getData();
									// A null or empty list is skipped; an exception during the
									// insert clears the flag.
									if (travelModes != null && travelModes.size() > 0) {
										db.insertTravelSubHeadList(travelModes);
									}
								} catch (Exception e) {
									Log.e("CustomersAct", "exp==" + e);
									isSyncDone = false;
								}
							} else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							} else {
								isSyncDone = false;
							}
						}
					}

					@Override
					public void onFailure(Call<TravelSubHeadListResult> call, Throwable t) {
						t.printStackTrace();
						isSyncDone = false;
					}
				});
			} else {
				isSyncDone = false;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			isSyncDone = false;
		}
	}

	/**
	 * Last link of the chain: makes a blocking HTTP call for the user's invoices, parses them,
	 * schedules collection reminders, stores the invoices and then calls gotoHomePage from
	 * onPostExecute.
	 */
	public class fetchInvoice extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... param) {
			try {

				// This runs on the AsyncTask's thread, so makeServiceCall can block here without
				// freezing the screen.
				if (cd.isConnectingToInternet()) {
					ArrayList<Invoice> invoices = new ArrayList<Invoice>();

					JSONObject jsonObj = new JSONObject();
					jsonObj.put("CompanyID", session.getCompanyID());
					jsonObj.put("CreatedBy", session.getUserID());

					List<NameValuePair> param1 = new ArrayList<NameValuePair>();

					String companyList = jsonObj.toString();
					param1.add(new BasicNameValuePair("getsyncinvoicesjson",
							companyList));
					param1.add(new BasicNameValuePair("UserID", session
							.getUserID() + ""));
					param1.add(new BasicNameValuePair("TokenID", session
							.getTokenID()));

					// The code treats a null result and the text API failed as failures; both
					// clear isSyncDone.
					String jsonStr = new ServiceHandler()
							.makeServiceCall(
									"https://crm-backend.example:8080/salesproprod/getSyncInvoices", ServiceHandler.GET,
									param1);

					Log.d("AddEditCategoryActivity", "Response ==> "
							+ jsonStr);

					if (jsonStr != null) {
						if (!jsonStr.equalsIgnoreCase("API failed")) {
							JSONObject jsonObj1 = new JSONObject(jsonStr);
							// The status must be exactly Success; Error clears the flag, Invalid
							// Token logs out, and any other value is ignored.
							if (jsonObj1.getString("status").equals("Success")) {
								if (jsonObj1.has("data")) {
									JSONArray jsonArray = jsonObj1
											.getJSONArray("data");

									for (int i = 0; i < jsonArray.length(); i++) {
										Invoice invoice = new Invoice();
										JSONObject jsonObj2 = jsonArray
												.getJSONObject(i);
										// getInt, getString and getDouble throw on a missing key,
										// so every key read with them is required; one missing key
										// aborts the whole batch in the outer catch before
										// db.insertInvoice runs, while reminders already set for
										// earlier invoices stay.
										invoice.setID(jsonObj2.getInt("ID"));
										invoice.setCustomerID(jsonObj2
												.getInt("CustomerID"));
										invoice.setCustomerName(jsonObj2
												.getString("CustomerName"));
										invoice.setCompanyID(jsonObj2
												.getInt("CompanyID"));
										invoice.setSalesOrderID(jsonObj2
												.getInt("SalesOrderID"));
										invoice.setLeadID(jsonObj2
												.getInt("LeadID"));
										invoice.setProposalID(jsonObj2
												.getInt("ProposalID"));
										invoice.setGrossAmount(jsonObj2
												.getDouble("GrossAmount"));
										invoice.setLocalTaxID(jsonObj2
												.getInt("LocalTaxID"));
										invoice.setLocalTaxValue(jsonObj2
												.getDouble("LocalTaxValue"));
										invoice.setLocalTaxSurcharge(jsonObj2
												.getDouble("LocalTaxSurcharge"));
										invoice.setNetAmount(jsonObj2
												.getDouble("NetAmount"));
										// optString and optInt fill optional fields with empty
										// text or 0, and the prefixes are set only when the key is
										// present.
										invoice.setInvoiceDueDate(jsonObj2.optString("InvoiceDueDate"));
										invoice.setStatusID(jsonObj2
												.getInt("StatusID"));
										invoice.setApprovedBy(jsonObj2
												.getInt("ApprovedBy"));
										invoice.setDescription(jsonObj2.optString("Description"));
										if (jsonObj2.has("SeriesPrefix"))
											invoice.setSeriesPrefix(jsonObj2
													.getString("SeriesPrefix"));
										invoice.setSeriesPostfix(jsonObj2.optInt("SeriesPostfix"));
										if (jsonObj2
												.has("LeadSeriesPrefix"))
											invoice.setLeadSeriesPrefix(jsonObj2
													.getString("LeadSeriesPrefix"));
										invoice.setLeadSeriesPostfix(jsonObj2.optInt("LeadSeriesPostfix"));

										if (jsonObj2
												.has("ProposalSeriesPrefix"))
											invoice.setProposalSeriesPrefix(jsonObj2
													.getString("ProposalSeriesPrefix"));
										invoice.setProposalSeriesPostfix(jsonObj2.optInt("ProposalSeriesPostfix"));

										if (jsonObj2
												.has("SOSeriesPrefix"))
											invoice.setSOSeriesPrefix(jsonObj2
													.getString("SOSeriesPrefix"));
										invoice.setSOSeriesPostfix(jsonObj2.optInt("SOSeriesPostfix"));

										invoice.setTNC(jsonObj2
												.getString("TNC"));
										invoice.setPaymentRecvdAmt(jsonObj2
												.getDouble("PaymentRecvdAmt"));
										invoice.setCreatedBy(jsonObj2
												.getInt("CreatedBy"));
										invoice.setCreatedTime(jsonObj2
												.getString("CreatedTime"));
										invoice.setPaymentStatusID(jsonObj2.optInt("PaymentStatusID"));

										ArrayList<ProposalProduct> products=new ArrayList<ProposalProduct>();
										if(jsonObj2.has("Products")) {
											JSONArray productArray=jsonObj2.getJSONArray("Products");
											for(int j=0;j<productArray.length();j++) {
												ProposalProduct proposalProduct=new ProposalProduct();
												JSONObject productObj=productArray.getJSONObject(j);
												// Each product's ID field is filled from InvoiceID,
												// linking the line to its invoice.
												proposalProduct.setID(productObj.getInt("InvoiceID"));
												proposalProduct.setProductID(productObj.getInt("ProductID"));
												proposalProduct.setPrice(productObj.getDouble("Price"));
												proposalProduct.setQuantity(productObj.getInt("Quantity"));
												proposalProduct.setProductAmount(productObj.getDouble("ProductAmount"));
												proposalProduct.setDiscountPresent(productObj.getDouble("Discount"));
												proposalProduct.setServiceTaxPresent(productObj.getDouble("ServiceTax"));
												proposalProduct.setServiceSurchargePresent(productObj.getDouble("ServiceTaxSurcharge"));
												proposalProduct.setVATPresent(productObj.getDouble("VAT"));
												proposalProduct.setVATSurchargePresent(productObj.getDouble("VATSurcharge"));
												proposalProduct.setVATAdditionalTaxPresent(productObj.getDouble("VATAdditionalTax"));
												proposalProduct.setExciseDutyPresent(productObj.getDouble("ExciseDuty"));
												proposalProduct.setExciseSurchargePresent(productObj.getDouble("ExciseSurcharge"));
												proposalProduct.setCSTPresent(productObj.getDouble("CST"));
												proposalProduct.setCSTSurchargePresent(productObj.getDouble("CSTSurcharge"));

												proposalProduct.setSGSTTax(productObj.getDouble("SGSTTax"));
												proposalProduct.setSGSTSurcharges(productObj.getDouble("SGSTSurcharges"));
												proposalProduct.setCGSTTax(productObj.getDouble("CGSTTax"));
												proposalProduct.setCGSTSurcharges(productObj.getDouble("CGSTSurcharges"));
												proposalProduct.setIGSTTax(productObj.getDouble("IGSTTax"));
												proposalProduct.setIGSTSurcharges(productObj.getDouble("IGSTSurcharges"));
												proposalProduct.setGSTEnabled(productObj.getInt("GSTEnabled"));

												products.add(proposalProduct);
											}
										}
										invoice.setProducts(products);
										invoices.add(invoice);
										// Reminders need a due date; the advance settings are read
										// again for each invoice that has one.
										if(invoice.getInvoiceDueDate()!=null&&invoice.getInvoiceDueDate().length()>0) {
											setting=session.getAdvanceSettings();

											// The due date arrives in UTC and is converted to
											// local time before the reminder offsets are applied.
											String remeberDateStr= UIUtils.utcToLocalTime(invoice.getInvoiceDueDate());

											// First reminder: the due time minus
											// InvoiceReminderFirst minutes. Example: due 15:00
											// local with 60 minutes gives 14:00, and the alarm is
											// set for 14:00:10; it is skipped when 14:00 has
											// already passed.
											Date remindDate=UIUtils.parseLocalDate(remeberDateStr).minusMinutes(setting.getInvoiceReminderFirst()).toDate();
											Date currDate=new Date();

											if(currDate.before(remindDate)|| currDate.equals(remindDate)) {

												EventReminder reminder=new EventReminder();
												// Event ids are CDF, CDS or CDM followed by the
												// invoice id, for the first, second and missed
												// reminders.
												reminder.setEventID("CDF"+ invoice.getID());
												reminder.setEventType("Collection");
												reminder.setUserID(invoice.getCreatedBy());
												reminder.setEventMsg("You have to collect money from " + invoice.getCustomerName() + " for Invoice No. " +invoice.getSeriesPrefix()+invoice.getSeriesPostfix());
												reminder.setEventDateTime(remindDate.toString());
												Random rand=new Random();
												// A random non-negative int is both the stored alarm
												// id and the PendingIntent request code, so each
												// reminder gets its own PendingIntent instead of
												// replacing another one.
												int alarmID = rand.nextInt(Integer.MAX_VALUE);
												reminder.setAlarmID(alarmID);

												db.insertReminder(reminder);

												Calendar remindTime = Calendar.getInstance();
												remindTime.setTime(remindDate);
												//Schedule alarm
												try {
													Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
													intent.putExtra("Reminder",reminder);
													intent.setAction("salespro.reminder");
													PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this,alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
													AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
													// AlarmManager.set is used, which on API 19 and
													// above the system may deliver later than asked.
													alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis()+10000, pendingIntent);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}


											// A second reminder is added only when the invoice
											// reminder setting is 2, offset by
											// InvoiceReminderSecond minutes before the due time.
											if(setting.getInvoiceReminder()==2) {
												remindDate = UIUtils.parseLocalDate(remeberDateStr).minusMinutes(setting.getInvoiceReminderSecond()).toDate();
												currDate = new Date();

												if (currDate.before(remindDate) || currDate.equals(remindDate)) {

													EventReminder reminder = new EventReminder();
													reminder.setEventID("CDS" + invoice.getID());
													reminder.setEventType("Collection");
													reminder.setUserID(invoice.getCreatedBy());
													reminder.setEventMsg("You have to collect money from " + invoice.getCustomerName() + " for Invoice No. " +  invoice.getSeriesPrefix() + invoice.getSeriesPostfix());
													reminder.setEventDateTime(remindDate.toString());
													Random rand = new Random();
													int alarmID = rand.nextInt(Integer.MAX_VALUE);
													reminder.setAlarmID(alarmID);

													db.insertReminder(reminder);

													Calendar remindTime = Calendar.getInstance();
													remindTime.setTime(remindDate);
													//Schedule alarm
													try {
														Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
														intent.putExtra("Reminder", reminder);
														intent.setAction("salespro.reminder");
														PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
														AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
														alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis() + 10000, pendingIntent);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}


											// Missed reminder: the due time plus
											// InvoiceReminderMissed minutes, for example 15:00
											// plus 30 gives 15:30, and it is set whenever that
											// time is still ahead.
											remindDate=UIUtils.parseLocalDate(remeberDateStr).plusMinutes(setting.getInvoiceReminderMissed()).toDate();
											currDate=new Date();

											if(currDate.before(remindDate)|| currDate.equals(remindDate)) {

												EventReminder reminder=new EventReminder();
												reminder.setEventID("CDM"+ invoice.getID());
												reminder.setEventType("Collection");
												reminder.setUserID(invoice.getCreatedBy());
												reminder.setEventMsg("You missed to collect money from " + invoice.getCustomerName() + " for Invoice No. " +  invoice.getSeriesPrefix() + invoice.getSeriesPostfix());
												reminder.setEventDateTime(remindDate.toString());
												Random rand=new Random();
												int alarmID = rand.nextInt(Integer.MAX_VALUE);
												reminder.setAlarmID(alarmID);

												db.insertReminder(reminder);

												Calendar remindTime = Calendar.getInstance();
												remindTime.setTime(remindDate);
												//Schedule alarm
												try {
													Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
													intent.putExtra("Reminder",reminder);
													intent.setAction("salespro.reminder");
													PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this,alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
													AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
													alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime.getTimeInMillis()+10000, pendingIntent);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									// All parsed invoices are inserted in one call after their
									// reminders have been processed.
									db.insertInvoice(invoices);
								}
							} else if (jsonObj1.getString("status").equalsIgnoreCase(
									"Error")) {
								isSyncDone = false;
							} else if (jsonObj1.getString("status").equalsIgnoreCase(
									"Invalid Token")) {
								session.logoutUser();
							}
						} else {
							// The text API failed clears the flag; a null result is handled in the
							// else below.
							isSyncDone = false;
						}
					} else {
						isSyncDone = false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}
				} else {
					isSyncDone = false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Unlike fetchPO, an exception here clears isSyncDone, so gotoHomePage then treats
				// the sync as failed.
				isSyncDone = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs after success or failure alike, so once fetchInvoice starts the chain always
			// ends in gotoHomePage.
			gotoHomePage();
		}
	}

    //Server call to get Purchase Orders of the sales executive and inserting it into Database.
    public class fetchPO extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strURL) {
            // Purchase orders are collected in this list and inserted once at the end; an
            // exception anywhere in the task is only printed and leaves isSyncDone as it was.
            ArrayList<PurchaseOrder> purchaseOrders = new ArrayList<>();
            try {
                if (cd.isConnectingToInternet()) {
                    //Create a json object with the request parameters.
                    JSONObject reqData = new JSONObject();
                    reqData.put("CompanyID", session.getCompanyID());
                    reqData.put("CreatedBy", session.getUserID());
                    //Http request to the server
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("getSyncPurchaseOrder", reqData.toString()));
                    params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                    params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                    ServiceHandler sh = new ServiceHandler();
                    // A blocking GET with the request body as one parameter plus UserID and
                    // TokenID.
                    String jsonStr = sh.makeServiceCall("https://api-server.example:8080/salesproprod/getSyncPurchaseOrder", ServiceHandler.GET, params);
                    Log.d("AddEditCategoryActivity", "Response ==> " + jsonStr);
                    if (jsonStr != null) {
                        if (jsonStr.equalsIgnoreCase("API failed")) {
                            isSyncDone = false;
                        } else {
                            JSONObject json = new JSONObject(jsonStr);
                            // The status must be exactly Success; Error clears the flag, Invalid
                            // Token logs out, and any other value is ignored.
                            if (json.getString("status").equals("Success")) {
                                if (json.has("data")) {
                                    JSONArray jarray = json.getJSONArray("data");
                                    int datalength = jarray.length();
                                    for (int i = 0; i < datalength; i++) {
                                        PurchaseOrder purchase = new PurchaseOrder();
                                        JSONObject objdata = jarray.getJSONObject(i);
                                        purchase.setID(objdata.getInt("ID"));
                                        // VendorID is stored as the order's customer id.
                                        purchase.setCustomerID(objdata.getInt("VendorID"));
                                        purchase.setCompanyID(objdata.getInt("CompanyID"));
                                        purchase.setSalesOrderID(objdata.getInt("SalesOrderID"));
                                        purchase.setGrossTax(objdata.getDouble("GrossTax"));
                                        purchase.setLocalTaxID(objdata.getInt("LocalTaxID"));
                                        purchase.setLocalTaxValue(objdata.getDouble("LocalTaxValue"));
                                        purchase.setSurcharges(objdata.getDouble("Surcharges"));
                                        purchase.setNetAmount(objdata.getDouble("NetAmount"));
                                        purchase.setDeliveryDaysID(objdata.getInt("DeliveryDays"));
                                        purchase.setStatusID(objdata.getInt("StatusID"));
                                        purchase.setApprovedBy(objdata.getInt("ApprovedBy"));
                                        purchase.setPaymentMadeAmount(objdata.getDouble("PaymentMadeAmount"));
                                        purchase.setCreatedBy(objdata.getInt("CreatedBy"));
                                        purchase.setCreatedTime(objdata.getString("CreatedTime"));
                                        purchase.setProductReceivedStatusID(objdata.getInt("ProductReceivedStatusID"));
                                        purchase.setDescription(objdata.optString("Description"));
                                        purchase.setAssignedTo(objdata.optInt("AssignedTo"));
                                        purchase.setAssignedBy(objdata.optInt("AssignedBy"));
                                        purchase.setTNC(objdata.getString("TNC"));
                                        if(objdata.has("SeriesPrefix")) {
                                            purchase.setSeriesPrefix(objdata.getString("SeriesPrefix"));
                                        }
                                        purchase.setSeriesPostfix(objdata.optInt("SeriesPostfix"));
                                        if(objdata.has("SOSeriesPrefix")) {
                                            purchase.setSOSeriesPrefix(objdata.getString("SOSeriesPrefix"));
                                        }
                                        purchase.setSOSeriesPostfix(objdata.optInt("SOSeriesPostfix"));
                                        ArrayList<ProposalProduct> list = new ArrayList<ProposalProduct>();
                                        if (objdata.has("ProductsList")) {
                                            JSONArray prolist = objdata.getJSONArray("ProductsList");
                                            for (int j = 0; j < prolist.length(); j++) {
                                                ProposalProduct proprod = new ProposalProduct();
                                                JSONObject proObj = prolist.getJSONObject(j);
                                                // Both ID and ProductID get the ProductID value, and
                                                // each line takes the order's VendorID.
                                                proprod.setID(proObj.getInt("ProductID"));
                                                proprod.setProductID(proObj.getInt("ProductID"));
                                                proprod.setPrice(proObj.getDouble("Price"));
                                                proprod.setVendorID(objdata.getInt("VendorID"));
                                                proprod.setQuantity(proObj.getInt("Quantity"));
                                                proprod.setReceivedQuantity(proObj.getInt("ReceivedQuantity"));
                                                proprod.setProductAmount(proObj.getDouble("ProductAmount"));
                                                proprod.setDiscountPresent(proObj.getDouble("Discount"));
                                                proprod.setServiceTaxPresent(proObj.getDouble("ServiceTax"));
                                                proprod.setServiceSurchargePresent(proObj.getDouble("ServiceSurcharge"));
                                                proprod.setVATPresent(proObj.getDouble("VAT"));
                                                proprod.setVATSurchargePresent(proObj.getDouble("VATSurcharge"));
                                                proprod.setVATAdditionalTaxPresent(proObj.getDouble("VATAdditionalTax"));
                                                proprod.setCSTPresent(proObj.getDouble("CST"));
                                                proprod.setCSTSurchargePresent(proObj.getDouble("CSTSurcharge"));
                                                proprod.setExciseDutyPresent(proObj.getDouble("ExciseDuty"));
                                                proprod.setExciseSurchargePresent(proObj.getDouble("ExciseSurcharge"));
                                                list.add(proprod);
                                            }
                                        }
                                        purchase.setProductsList(list);
                                        purchaseOrders.add(purchase);
                                    }
                                    // A single missing required key aborts the loop, so nothing of
                                    // this batch is inserted.
                                    db.insertPO(purchaseOrders);
                                }
                            } else if (json.getString("status").equalsIgnoreCase("Error")) {
                                isSyncDone = false;
                            } else if (json.getString("status").equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                    } else {
                        isSyncDone = false;
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                    }
                }else{
                    isSyncDone = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //Call the fetch Invoice method to download invoices.
            fetchInvoice fetchInvoice = new fetchInvoice();
            // fetchInvoice starts whatever this task found, so a failed purchase-order download
            // still leads to gotoHomePage.
            fetchInvoice.execute();
        }
    }

    //Server call to get Sales Orders of the sales executive and inserting it into Database.
    public class fetchSO extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strURL) {
            // Requests sales orders as page 1 with page size 500 and asks for no further page.
            ArrayList<SalesOrder> salesOrders = new ArrayList<>();
            ServiceHandler sh = new ServiceHandler();

                try {
                    if (cd.isConnectingToInternet()) {
                        //Create a json object with request parameters.
                        JSONObject reqData = new JSONObject();
                        reqData.put("CompanyID", session.getCompanyID());
                        reqData.put("CreatedBy", session.getUserID());
                        //Http request to the server
                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("getsyncsalesordersjson", reqData.toString()));
                        params.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                        params.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                        params.add(new BasicNameValuePair("PageNo", "1"));
                        params.add(new BasicNameValuePair("PageSize", "500"));
                        Log.i("SalesOrder", "Before API call " + UIUtils.getCurrentTimeForRefreshLog());
                        String jsonStr = sh.makeServiceCall("https://api-server.example:8080/salesproprod/getsyncsalesorders", ServiceHandler.GET, params);
                        Log.d("response", "==> " + jsonStr);
                        Log.i("SalesOrder", "After API call " + UIUtils.getCurrentTimeForRefreshLog());
                        if (jsonStr != null) {
                            if (jsonStr.equalsIgnoreCase("API failed")) {
                                isSyncDone = false;
                            } else {
                                JSONObject json = new JSONObject(jsonStr);
                                // The status comparison here ignores case, unlike fetchInvoice and
                                // fetchPO.
                                if (json.getString("status").equalsIgnoreCase("Success")) {
                                    if(json.has("data")) {
                                        JSONArray jarray = json.getJSONArray("data");
                                        int datalength = jarray.length();
                                        for (int i = 0; i < datalength; i++) {
                                            // Each order has its own try, so a malformed order is
                                            // logged and skipped while the other orders are still
                                            // stored.
                                            try {
                                                SalesOrder salesOrder = new SalesOrder();
                                                JSONObject objdata = jarray.getJSONObject(i);
                                                salesOrder.setID(objdata.getInt("ID"));
                                                salesOrder.setCustomerID(objdata.getInt("CustomerID"));
                                                salesOrder.setCustomerName(objdata.optString("CustomerName"));
                                                salesOrder.setProposalID(objdata.getInt("ProposalID"));
                                                salesOrder.setLeadID(objdata.getInt("LeadID"));
                                                salesOrder.setStatusID(objdata.getInt("StatusID"));
                                                salesOrder.setProductDispatchedStatusID(objdata.getInt("ProductDispatchedStatusID"));
                                                salesOrder.setTNC(objdata.getString("TNC"));
                                                salesOrder.setDeliveryDaysID(objdata.getInt("DeliveryDays"));
                                                // DeliveryDays fills both the delivery days id and
                                                // the delivery days value.
                                                salesOrder.setDeliveryDays(objdata.getInt("DeliveryDays"));
                                                salesOrder.setAssignedTo(objdata.getInt("AssignedTo"));
                                                salesOrder.setAssignedBy(objdata.getInt("AssignedBy"));
                                                salesOrder.setGrossAmount(objdata.getDouble("GrossAmount"));
                                                salesOrder.setLocalTaxID(objdata.getInt("LocalTaxID"));
                                                salesOrder.setLocalTaxValue(objdata.getDouble("LocalTaxValue"));
                                                salesOrder.setLocalTaxSurcharges(objdata.getDouble("LocalTaxSurcharge"));
                                                salesOrder.setNetAmount(objdata.getDouble("NetAmount"));
                                                salesOrder.setApprovedBy(objdata.getInt("ApprovedBy"));
                                                salesOrder.setDescription(objdata.optString("Description"));
                                                salesOrder.setCompanyID(objdata.getInt("CompanyID"));
                                                salesOrder.setCreatedBy(objdata.getInt("CreatedBy"));
                                                salesOrder.setCreatedTime(objdata.getString("CreatedTime"));
                                                salesOrder.setIsActive(objdata.getInt("IsActive"));
                                                salesOrder.setLastModifiedBy(objdata.getInt("LastModifiedBy"));
                                                salesOrder.setProductDispatchedStatusID(objdata.getInt("ProductDispatchedStatusID"));
                                                if (objdata.has("SeriesPrefix")) {
                                                    salesOrder.setSeriesPrefix(objdata.getString("SeriesPrefix"));
                                                }
                                                salesOrder.setSeriesPostfix(objdata.optInt("SeriesPostfix"));
                                                if (objdata.has("LeadSeriesPrefix")) {
                                                    salesOrder.setLeadSeriesPrefix(objdata.getString("LeadSeriesPrefix"));
                                                }
                                                salesOrder.setLeadSeriesPostfix(objdata.optInt("LeadSeriesPostfix"));
                                                if (objdata.has("ProposalSeriesPrefix")) {
                                                    salesOrder.setProposalSeriesPrefix(objdata.getString("ProposalSeriesPrefix"));
                                                }
                                                salesOrder.setProposalSeriesPostfix(objdata.optInt("ProposalSeriesPostfix"));

                                                salesOrder.setEditStatusID(objdata.optInt("EditStatusID"));
                                                salesOrder.setWarranty(objdata.optString("Warranty"));
                                                salesOrder.setDealerCode(objdata.optString("DealerCode"));
                                                salesOrder.setDealerCity(objdata.optString("DealerCity"));

                                                salesOrder.setFulfilledByID(objdata.optInt("FulfilledByID"));
                                                salesOrder.setFulfilledByName(objdata.optString("FulfilledByName"));
                                                // The totals and promotion fields use optDouble and
                                                // optInt, so a missing key gives NaN or 0 instead of
                                                // an error.
                                                salesOrder.setTotalNetAmount(objdata.optDouble("totalNetAmount"));
                                                salesOrder.setTotalDiscount(objdata.optDouble("totalDiscount"));
                                                salesOrder.setTotalGrossAmount(objdata.optDouble("totalGrossAmount"));
                                                salesOrder.setTotalTaxAmount(objdata.optDouble("totalTaxAmount"));
                                                salesOrder.setFinalSalesAmount(objdata.optDouble("finalSalesAmount"));
                                                salesOrder.setTotalPromotionAmount(objdata.optDouble("totalPromotionAmount"));
                                                salesOrder.setFlatPromotionPercentage(objdata.optDouble("FlatPromotionPercentage"));
                                                salesOrder.setPromotionID(objdata.optInt("PromotionID"));
                                                salesOrder.setPromotionName(objdata.optString("PromotionName"));
                                                salesOrder.setIsPromotionApplied(objdata.optInt("IsPromotionApplied"));
                                                ArrayList<ProposalProduct> prodList = new ArrayList<ProposalProduct>();

                                                if (objdata.has("Products")) {
                                                    JSONArray proArray = objdata.getJSONArray("Products");
                                                    for (int k = 0; k < proArray.length(); k++) {
                                                        ProposalProduct prod = new ProposalProduct();
                                                        JSONObject prodObj = proArray.getJSONObject(k);
                                                        // Each product's ID is its SalesOrderID, and
                                                        // DispatchQuantity fills both the received and the
                                                        // dispatch quantity.
                                                        prod.setID(prodObj.getInt("SalesOrderID"));
                                                        prod.setProductID(prodObj.getInt("ProductID"));
                                                        prod.setPrice(prodObj.getDouble("Price"));
                                                        prod.setQuantity(prodObj.getInt("Quantity"));
                                                        prod.setReceivedQuantity(prodObj.getInt("DispatchQuantity"));
                                                        prod.setDispatchQuantity(prodObj.getInt("DispatchQuantity"));
                                                        prod.setProductAmount(prodObj.getDouble("ProductAmount"));
                                                        prod.setDiscountPresent(prodObj.getDouble("Discount"));
                                                        // The older tax fields use optDouble, which gives
                                                        // NaN when absent, while the GST fields use
                                                        // getDouble and are required, so a line without them
                                                        // drops its whole order.
                                                        prod.setServiceTaxPresent(prodObj.optDouble("ServiceTax"));
                                                        prod.setServiceSurchargePresent(prodObj.optDouble("ServiceTaxSurcharge"));
                                                        prod.setVATPresent(prodObj.optDouble("VAT"));
                                                        prod.setVATSurchargePresent(prodObj.optDouble("VATSurcharge"));
                                                        prod.setVATAdditionalTaxPresent(prodObj.optDouble("VATAdditionalTax"));
                                                        prod.setExciseDutyPresent(prodObj.optDouble("ExciseDuty"));
                                                        prod.setExciseSurchargePresent(prodObj.optDouble("ExciseSurcharge"));
                                                        prod.setCSTPresent(prodObj.optDouble("CST"));
                                                        prod.setCSTSurchargePresent(prodObj.optDouble("CSTSurcharge"));
                                                        //GST
                                                        prod.setSGSTTax(prodObj.getDouble("SGSTTax"));
                                                        prod.setSGSTSurcharges(prodObj.getDouble("SGSTSurcharges"));
                                                        prod.setCGSTTax(prodObj.getDouble("CGSTTax"));
                                                        prod.setCGSTSurcharges(prodObj.getDouble("CGSTSurcharges"));
                                                        prod.setIGSTTax(prodObj.getDouble("IGSTTax"));
                                                        prod.setIGSTSurcharges(prodObj.getDouble("IGSTSurcharges"));
                                                        prod.setGSTEnabled(prodObj.getInt("GSTEnabled"));
                                                        //GST
                                                        prod.setDiscountA(prodObj.optDouble("DiscountA"));
                                                        prod.setDiscountB(prodObj.optDouble("DiscountB"));
                                                        prod.setDiscountC(prodObj.optDouble("DiscountC"));
                                                        prod.setMaxdiscount(prodObj.optDouble("Maxdiscount"));
                                                        prod.setVATPercentage(prodObj.optDouble("VATPercentage"));
                                                        prod.setVATFrom(prodObj.optString("VATFrom"));
                                                        prod.setInclusiveExclusive(prodObj.optString("InclusiveExclusive"));
                                                        prod.setFOCQuantity(prodObj.optInt("FOCQuantity"));
                                                        prod.setDiscountType(prodObj.optInt("DiscountType"));
                                                        prod.setCustomerClass(prodObj.optInt("CustomerClass"));
                                                        //Discount Promotion
                                                        prod.setIsPromotional(prodObj.optInt("IsPromotional"));

                                                        prodList.add(prod);
                                                    }

                                                }
                                                salesOrder.setResult(prodList);
                                                salesOrders.add(salesOrder);
                                            } catch (Exception e) {
                                                Log.e("Login","SO, Exception"+e);
                                            }
                                        }
                                        // The orders that parsed are inserted in one call after
                                        // the loop.
                                        db.insertSO(salesOrders);
                                    }
                                } else if (json.optString("status").equalsIgnoreCase("Error")) {
                                    isSyncDone = false;
                                } else if (json.getString("status").equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                            }
                        } else {
                            isSyncDone = false;
                            Log.e("ServiceHandler", "Couldn't get any data from the url");
                        }
                    } else {
                        // Offline clears the flag; an exception from the outer try is only
                        // printed.
                        isSyncDone = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //Call the fetch PO method to download purchase orders.
            fetchPO fetchPO = new fetchPO();
            // fetchPO follows whatever this task found.
            fetchPO.execute();
        }
    }

	public class insertColdCall extends AsyncTask<ColdCallResult, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(ColdCallResult... params) {

			// Stores the cold calls, then sets up to two reminders for each call with reminder 1
			// and a reminder time: the first at that time minus ColdCallReminderFirst minutes, the
			// second at minus ColdCallReminderSecond when the setting is 2. Cold calls get no
			// missed reminder.
			if(params[0].getData()!=null && params[0].getData().size() > 0){
				try {
					//insert into coldcall table
					ArrayList<ColdCall> data = params[0].getData();

					db.insertColdCalls(data);

					
					// Everything after db.insertColdCalls sits in one try, so an exception on one
					// call stops the reminders of every later call while the rows stay inserted.
					setting = session.getAdvanceSettings();
					for(int i = 0; i<data.size(); i++){

						if(data.get(i).getReminder()==1 && data.get(i).getReminderTime()!=null && data.get(i).getReminderTime().length() > 0){
							// The reminder time is converted from UTC to local before the offset;
							// example: 16:30 local with 15 minutes gives 16:15, and the alarm is
							// set for 16:15:10.
							Date reminderTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.get(i).getReminderTime())).minusMinutes(setting.getColdCallReminderFirst()).toDate();
							Date current = new Date();

							if(current.before(reminderTime) || current.equals(reminderTime)){

								EventReminder eventReminder = new EventReminder();
								// Event ids are CRF or CRS followed by the cold call id.
								eventReminder.setEventID("CRF"+data.get(i).getID());
								eventReminder.setEventType("ColdCalling");
								eventReminder.setUserID(data.get(i).getCreatedBy());
								eventReminder.setEventMsg("Your reminder for Customer "+data.get(i).getCustomerName()
										+" for ColdCall No. "+data.get(i).getSeriesPrefix()+data.get(i).getSeriesPostfix()
										+" is at "+ UIUtils.getFormattedTimeFromUTC(data.get(i).getReminderTime(),
												getApplicationContext()));

								eventReminder.setEventDateTime(reminderTime.toString());

								Random rand = new Random(); 
								// The random value is both the alarm id and the request code,
								// keeping each reminder's PendingIntent separate.
								int value =rand.nextInt(Integer.MAX_VALUE);
								eventReminder.setAlarmID(value);

								db.insertReminder(eventReminder);
								
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(reminderTime);
								
								try {

									Intent alarmIntent = new Intent(LoginActivity.this,AlarmReceiver.class);
									alarmIntent.putExtra("Reminder",eventReminder);
									alarmIntent.setAction("salespro.reminder");

									PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(LoginActivity.this, value, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
									AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
									// The alarm is set ten seconds after the computed time, as for
									// visit and invoice reminders.
									alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+10000, pendingAlarmIntent);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The second reminder is checked even when the first was skipped
							// because its time had passed.
							if(setting.getColdCallReminder()==2){
								Date reminderTime2 = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(data.get(i).getReminderTime())).minusMinutes(setting.getColdCallReminderSecond()).toDate();
								Date current2 = new Date();

								if(current2.before(reminderTime2) || current2.equals(reminderTime2)){
									EventReminder eventReminder2 = new EventReminder();
									eventReminder2.setEventID("CRS"+data.get(i).getID());
									eventReminder2.setEventType("ColdCalling");
									eventReminder2.setUserID(data.get(i).getCreatedBy());
									eventReminder2.setEventMsg("Your reminder for Customer "+data.get(i).getCustomerName()
											+" for ColdCall No. "+data.get(i).getSeriesPrefix()+data.get(i).getSeriesPostfix()
											+" is at "+ UIUtils.getFormattedTimeFromUTC(data.get(i).getReminderTime(),
													getApplicationContext()));

									eventReminder2.setEventDateTime(reminderTime2.toString());

									Random rand2 = new Random(); 
									int value2 =rand2.nextInt(Integer.MAX_VALUE);
									eventReminder2.setAlarmID(value2);

									db.insertReminder(eventReminder2);

									
									Calendar calendar = Calendar.getInstance();
									calendar.setTime(reminderTime2);
									
									try {

										Intent alarmIntent = new Intent(LoginActivity.this, AlarmReceiver.class);
										alarmIntent.putExtra("Reminder",eventReminder2);
										alarmIntent.setAction("salespro.reminder");

										PendingIntent pendingAlarmIntent = PendingIntent.getBroadcast(LoginActivity.this, value2, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
										AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
										alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+10000, pendingAlarmIntent);


									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}

	}

	/**
	 * Downloads the company's purchase products with a blocking call, inserts them, then starts
	 * fetchSO from onPostExecute.
	 */
	public class insertPurchaseProduct extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				ServiceHandler serviceHandler = null;
				ArrayList<Purchase> purchaseProductList = null;
				JSONObject json = null;
				List<NameValuePair> nameValuePair = null;

				if(cd.isConnectingToInternet()){

					serviceHandler = new ServiceHandler();
					purchaseProductList = new ArrayList<Purchase>();

					json = new JSONObject();
					json.put("CompanyID", session.getCompanyID());

					nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("get_purchaseproducts", json.toString()));
					nameValuePair.add(new BasicNameValuePair("UserID", session.getUserID()+""));
					nameValuePair.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					// Only CompanyID goes in the JSON body, sent with UserID and TokenID as
					// separate parameters.
					String jsonStr = serviceHandler.makeServiceCall("https://api.example:8080/salesproprod/getpurchaseproducts", ServiceHandler.GET,nameValuePair);

					Log.d("AddPurchaseActivity", "Response ==> "+jsonStr);
					if (jsonStr != null) {
						if(jsonStr.equalsIgnoreCase("API failed")){
							isSyncDone=false;
						}else{
							JSONObject jsonObject = new JSONObject(jsonStr);
							if(jsonObject.getString("status").equalsIgnoreCase("Success")){
								if(jsonObject.has("data")){
									JSONArray dataArray = jsonObject.getJSONArray("data");

									for(int i=0;i<dataArray.length();i++){
										JSONObject obj =  dataArray.getJSONObject(i);
										Purchase purchaseProd = new Purchase();

										// Every field except Specifications and Vendor_ID is read
										// with a throwing getter; one missing key aborts the list,
										// nothing is inserted, and isSyncDone is left unchanged.
										purchaseProd.setPurchaseProductID(obj.getInt("ID"));
										purchaseProd.setCompanyID(obj.getInt("CompanyID"));
										purchaseProd.setProductCatID(obj.getInt("ProductCatID"));
										purchaseProd.setProductSubCatID(obj.getInt("ProductSubCatID"));
										purchaseProd.setProductName(obj.getString("Name"));
										purchaseProd.setSpecifications(obj.optString("Specifications"));
										purchaseProd.setVendorID(obj.optInt("Vendor_ID"));
										purchaseProd.setPrice(obj.getDouble("Price"));
										purchaseProd.setPurchaseDiscount(obj.getDouble("PurchaseDiscount"));
										purchaseProd.setDeliveryPeriod(obj.getInt("DeliveryPeriod"));
										purchaseProd.setProductPicture(obj.getString("Picture"));
										purchaseProd.setUserID(obj.getInt("UserID"));
										purchaseProd.setQuantity(obj.getInt("Quantity"));
										purchaseProductList.add(purchaseProd);
									}

									db.insertPurchaseProduct(purchaseProductList);
								}
							}else if(jsonObject.getString("status").equalsIgnoreCase("Error")){
								isSyncDone=false;
							}else if(jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
					} else {
						isSyncDone=false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}

				}else{
					isSyncDone=false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// fetchSO runs next whether or not this download worked.
			new fetchSO().execute();
		}

	}
	
	/**
	 * Downloads proposals with their products, inserts them in one batch, and starts
	 * insertPurchaseProduct from onPostExecute.
	 */
	public class addProposalListInLocal extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			ServiceHandler serviceHandler = new ServiceHandler();
			ArrayList<Proposal> proposalsResults = new ArrayList<Proposal>();
			try {
				if (cd.isConnectingToInternet()) {
					JSONObject json = new JSONObject();
					json.put("CompanyID", session.getCompanyID());
					json.put("CreatedBy",session.getUserID());

					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("getsyncproposalsjson",json.toString()));
					nameValuePair.add(new BasicNameValuePair("UserID", session.getUserID()+""));
					nameValuePair.add(new BasicNameValuePair("TokenID", session.getTokenID()));

					String jsonStr = serviceHandler.makeServiceCall("https://api.example:8080/salesproprod/getsyncproposals",ServiceHandler.GET, nameValuePair);
					Log.d("response", "==> " + jsonStr);

					if (jsonStr != null) {
						if(jsonStr.equalsIgnoreCase("API failed")){
							isSyncDone = false;
						}else{
							JSONObject jsonObject = new JSONObject(jsonStr);
							if(jsonObject.getString("status").equalsIgnoreCase("Success")){

								if(jsonObject.has("data")){
									JSONArray dataArray = jsonObject.getJSONArray("data");

									for(int i=0; i<dataArray.length(); i++){
										Proposal proposal = new Proposal();
										JSONObject object = dataArray.getJSONObject(i);

										proposal.setID(object.getInt("ID"));
										proposal.setCustomerID(object.getInt("CustomerID"));
										// CustomerName is trimmed before storing.
										proposal.setCustomerName(object.getString("CustomerName").trim());
										proposal.setLeadID(object.getInt("LeadID"));
										proposal.setStatusID(object.getInt("StatusID"));
										proposal.setGrossAmount(object.getDouble("GrossAmount"));
										proposal.setLocalTaxID(object.getInt("LocalTaxID"));
										proposal.setLocalTaxValue(object.getDouble("LocalTaxValue"));
										proposal.setNetAmount(object.getDouble("NetAmount"));
										proposal.setApprovedBy(object.getInt("ApprovedBy"));
										proposal.setDescription(object.optString("Description"));
										proposal.setCompanyID(object.getInt("CompanyID"));
										proposal.setCreatedBy(object.getInt("CreatedBy"));
										proposal.setCreatedTime(object.getString("CreatedTime"));
										proposal.setLastModifiedBy(object.getInt("LastModifiedBy"));
										proposal.setLocalTaxSurcharge(object.getDouble("LocalTaxSurcharge"));
										proposal.setAssignedBy(object.getInt("AssignedBy"));
										proposal.setAssignedTo(object.getInt("AssignedTo"));

										if(object.has("SeriesPrefix"))
											proposal.setSeriesPrefix(object.getString("SeriesPrefix"));

										proposal.setSeriesPostfix(object.optInt("SeriesPostfix"));
										
										if(object.has("LeadSeriesPrefix"))
											proposal.setLeadSeriesPrefix(object.getString("LeadSeriesPrefix"));
										
										proposal.setLeadSeriesPostfix(object.optInt("LeadSeriesPostfix"));

										ArrayList<ProposalProduct> objdata = new ArrayList<ProposalProduct>();
										// Products is read with getJSONArray, so a proposal
										// without it aborts the whole batch and none of the
										// proposals are inserted.
										JSONArray products = object.getJSONArray("Products");
										for (int k = 0; k < products.length(); k++) {
											ProposalProduct product = new ProposalProduct();
											JSONObject productObj = products.getJSONObject(k);

											// Each product's ID is the ProposalID, linking the
											// line to its proposal.
											product.setID(productObj.getInt("ProposalID"));
											product.setProductID(productObj.getInt("ProductID"));
											product.setPrice(productObj.getDouble("Price"));
											product.setQuantity(productObj.getInt("Quantity"));
											product.setProductAmount(productObj.getDouble("ProductAmount"));
											product.setDiscountPresent(productObj.getDouble("Discount"));
											product.setServiceTaxPresent(productObj.optDouble("ServiceTax"));
											product.setServiceSurchargePresent(productObj.optDouble("ServiceTaxSurcharge"));
											product.setVATPresent(productObj.optDouble("VAT"));
											product.setVATSurchargePresent(productObj.optDouble("VATSurcharge"));
											product.setVATAdditionalTaxPresent(productObj.optDouble("VATAdditionalTax"));
											product.setExciseDutyPresent(productObj.optDouble("ExciseDuty"));
											product.setExciseSurchargePresent(productObj.optDouble("ExciseSurcharge"));
											product.setCSTPresent(productObj.optDouble("CST"));
											product.setCSTSurchargePresent(productObj.optDouble("CSTSurcharge"));
											// The GST fields are required here as well, while the
											// older tax fields are optional.
											product.setSGSTTax(productObj.getDouble("SGSTTax"));
											product.setSGSTSurcharges(productObj.getDouble("SGSTSurcharges"));
											product.setCGSTTax(productObj.getDouble("CGSTTax"));
											product.setCGSTSurcharges(productObj.getDouble("CGSTSurcharges"));
											product.setIGSTTax(productObj.getDouble("IGSTTax"));
											product.setIGSTSurcharges(productObj.getDouble("IGSTSurcharges"));
											product.setGSTEnabled(productObj.getInt("GSTEnabled"));
											objdata.add(product);
										}
										proposal.setResult(objdata);
										proposalsResults.add(proposal);
									}

									//insert into proposal table
									db.insertProposals(proposalsResults);
								}

							}else if(jsonObject.getString("status").equalsIgnoreCase("Error")){
								isSyncDone=false;
							}else if(jsonObject.getString("status").equalsIgnoreCase("Invalid Token")) {
								session.logoutUser();
							}
						}
					} else {
						isSyncDone=false;
						Log.e("ServiceHandler", "Couldn't get any data from the url");
					}

				}else{
					isSyncDone=false;
				}
			} catch (Exception e) {
				// An exception is only printed and leaves isSyncDone unchanged.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// insertPurchaseProduct runs next whether or not this download worked.
			new insertPurchaseProduct().execute();
		}

	}

    /*Background Async task for login*/
    public class checkLogin extends AsyncTask<String, String, String> {

        /**
         * checkLogin locks the form in onPreExecute, posts the credentials and runs the sync steps
         * in doInBackground, and starts the customer or vendor chain in onPostExecute. version
         * holds the app's versionName, sent as Version; it stays empty when the package lookup
         * fails.
         */
        String version = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgressBar.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(false);
            txtForgotPassword.setEnabled(false);
            btnRegister.setEnabled(false);
            eTxtMobile.setEnabled(false);
            eTxtPassword.setEnabled(false);
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A stored token shorter than five characters is taken as missing and the Play
            // services dialog is shown; the login still runs in the background meanwhile.
            if(session.getRegisterId().length()<5) {
                askForGoolePlayServiceUpdate();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification id 1 is cancelled before the new login starts.
                notificationManager.cancel(1);
                // The tables are dropped before the request, so a failed login also leaves them
                // empty.
                db.dropTables();
            } catch (Exception e) {
                Log.e("SessionManager", "logout exp== " + e);
            }
            // Reset here so an earlier success cannot make gotoHomePage navigate after a later
            // failed attempt.
            isRespond = false;
            ServiceHandler sh = new ServiceHandler();

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // The fields are read from this background thread. WebLogin F and DeviceType 1 are
            // sent as they stand, and the token goes as both GcmID and FcmID.
            nameValuePairs.add(new BasicNameValuePair("MobileNo", eTxtMobile.getText().toString().trim()));//MobileNo
            nameValuePairs.add(new BasicNameValuePair("Password", eTxtPassword.getText().toString()));//Password
            nameValuePairs.add(new BasicNameValuePair("DeviceID", strDeviceID));//DeviceID
            nameValuePairs.add(new BasicNameValuePair("Application", "SalesPro"));//Application
            nameValuePairs.add(new BasicNameValuePair("WebLogin", "F"));
            nameValuePairs.add(new BasicNameValuePair("GcmID", session.getRegisterId()));//GcmID

            nameValuePairs.add(new BasicNameValuePair("Version", version));//Version
            nameValuePairs.add(new BasicNameValuePair("DeviceName", strDeviceName));//DeviceName
            nameValuePairs.add(new BasicNameValuePair("Language", strDeviceLang));//Language
            nameValuePairs.add(new BasicNameValuePair("DeviceType", "1"));
            nameValuePairs.add(new BasicNameValuePair("FcmID", session.getRegisterId()));//FCM Token

            // A blocking POST; when the task was cancelled while it waited, the result is ignored.
            String jsonStr = sh.makeServiceCall(LOGIN_URL, ServiceHandler.POST, nameValuePairs);
            if (isCancelled()) {
                return null;
            }
            if (jsonStr != null) {
                try {
                    final JSONObject jsonObj = new JSONObject(jsonStr);
                    // message is required; a missing one throws JSONException before status is
                    // read, which clears isSyncDone and returns.
                    strMsg = jsonObj.getString("message");
                    Log.d("Message", jsonObj.getString("message"));
                    if (jsonObj.getString("status").equals("Success")) {
                        isRespond = true;

                        // The credentials are saved as typed, with the mobile number untrimmed, so
                        // onCreate can prefill them next time.
                        persistentSessionManager.setLoggingDetail(eTxtMobile.getText().toString(), eTxtPassword.getText().toString());

                        if (isCancelled()) {
                            return null;
                        }
                        // The toast and the layout switch are posted to the main thread because
                        // this method runs on the task's thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {

                                    toast("" + jsonObj.getString("message"));
                                    llLogIn.setVisibility(View.GONE);
                                    rlLocal.setVisibility(View.VISIBLE);
                                } catch (JSONException exceptions) {
                                    exceptions.printStackTrace();
                                }

                            }
                        });


                        // data is required; getJSONObject throws when it is missing, which ends
                        // the attempt in the JSONException catch.
                        JSONObject object = jsonObj.getJSONObject("data");
                        if (object != null) {
                            String strFirstName = "", strMobileNo2, strTokenID, strEmailID, strLastName, strCountryCode;
                            if (object.has("FirstName")) {
                                strFirstName = object.getString("FirstName");
                            }
                            JSONObject managerObject = object.optJSONObject("Manager");
                            if(managerObject!=null) session.setManagerContactNo(managerObject.optString("MobileNo1"));
                            JSONObject managersManagerObject = object.optJSONObject("ManagersManager");
                            if(managersManagerObject!=null) session.setManagersManagerContactNo(managersManagerObject.optString("MobileNo1"));

                            // role is required; ids 5 and 6 set isAdmin, and the role id is also
                            // kept in roleID for gotoHomePage.
                            JSONObject roleObject = object.getJSONObject("role");
                            roleID = roleObject.getInt("id");
                            session.setRoleID(roleID);

                            if (roleObject.getInt("id") == 5 || roleObject.getInt("id") == 6) {
                                isAdmin = true;
                            }

                            // No company object means a new user: isNewUser is set, and once the
                            // session exists every sync step is skipped.
                            if (object.has("company")) {
                                JSONObject companyObject = object.getJSONObject("company");
                                strCompanyDetail = companyObject.toString();
                                String strTimeZoneOffset = companyObject.optString("timeZoneOffset");
                                session.setTimeZoneOffset(strTimeZoneOffset);
                                String strTimeZone = companyObject.optString("timeZone");
                                session.setTimeZone(strTimeZone);
                                if (companyObject.has("Logo")) {
                                    session.setCompanyLogo(companyObject.getString("Logo"));
                                }
                                if (companyObject.has("CountryCode")) {
                                    session.setCompanyCountryCode(companyObject.getString("CountryCode"));
                                }
                                strCompanyName = companyObject.optString("Name");
                                if (companyObject.has("ID")) {
                                    companyID = companyObject.getInt("ID");
                                    // isCompanySetup needs both a positive company ID and an admin
                                    // role, so a non-admin always gets false.
                                    if (companyObject.getInt("ID") > 0 && isAdmin) {
                                        isCompanySetup = true;
                                    }
                                }
                            } else {
                                isNewUser = true;
                                Log.e("Login", "NewUser==" + isNewUser);
                            }

                            // EmailVerified is required and compared as text, ignoring case.
                            if (object.getString("EmailVerified").equalsIgnoreCase("true")) {
                                isEmailVerified = true;
                            }
                            if (object.has("EmailID")) {
                                strEmailID = object.getString("EmailID");
                            } else {
                                strEmailID = "";
                            }
                            // The distributor flag is set only when designationName is present;
                            // otherwise the session keeps its previous value.
                            if (object.has("designationName")) {
                                /*Check Logged In user is distributor*/
                                String strDesignationName = object.getString("designationName");
                                if (strDesignationName.equalsIgnoreCase("Distributor")) {
                                    session.setDistributorDesignation(true);
                                } else {
                                    session.setDistributorDesignation(false);
                                }
                            }
                            if (object.has("MobileNo2")) {
                                strMobileNo2 = object.getString("MobileNo2");
                            } else {
                                strMobileNo2 = "";
                            }
                            if (object.has("SecurityToken")) {
                                strTokenID = object.getString("SecurityToken");
                            } else {
                                strTokenID = "";
                            }
                            if (object.has("LastName")) {
                                strLastName = object.getString("LastName");
                            } else {
                                strLastName = "";
                            }
                            // A missing CountryCode defaults to +91.
                            if (object.has("CountryCode")) {
                                strCountryCode = object.getString("CountryCode");
                            } else {
                                strCountryCode = "+91";
                            }

                            // permanentAddress and temporaryAddress are required; only
                            // branchAddress may be missing, and then an empty AddressData is used.
                            JSONObject permanentAddress = object.getJSONObject("permanentAddress");
                            AddressData permanentAddressData = new AddressData();
                            Gson gson = new Gson();
                            permanentAddressData = gson.fromJson(permanentAddress.toString(), AddressData.class);

                            JSONObject temporaryAddress = object.getJSONObject("temporaryAddress");
                            AddressData temporaryAddressData = new AddressData();
                            temporaryAddressData = gson.fromJson(temporaryAddress.toString(), AddressData.class);

                            AddressData branchAddressData = new AddressData();
                            /*branchAddress is optional, so an empty address is used when it is missing*/
                            JSONObject branchAddress = object.optJSONObject("branchAddress");
                            if(branchAddress!=null) {
                                branchAddressData = gson.fromJson(branchAddress.toString(), AddressData.class);
                            }

                            // IsCheckInAllowedFromHome counts only when it is the text true,
                            // ignoring case; customerOnline becomes 1 only for exactly 1 and 0 for
                            // anything else.
                            boolean isCheckInAllowedFromHome = object.optString("IsCheckInAllowedFromHome").equalsIgnoreCase("true") ? true : false;

                            int customerOnline = object.optInt("customerOnline") == 1 ? 1 : 0;

                            int gradeLevelID = object.optInt("gradelevelID");

                            Log.d("Login", "API==" + roleObject.toString());
                            // UserID, MobileNo1, DeviceID, picture, employeeCode,
                            // isUserRelationshipManager and onlyBranchOrCompany are required; if
                            // one is missing, the JSONException clears isSyncDone and no session
                            // is created.
                            session.createLoginSession(strEmailID, object.getInt("UserID"),
                                    object.getString("MobileNo1"), strMobileNo2, isEmailVerified, strTokenID, object.getString("DeviceID"),
                                    strFirstName, strLastName, roleObject.toString(), isAdmin, isCompanySetup, companyID, strCompanyName, permanentAddressData, temporaryAddressData,
                                    object.getString("picture"), object.getString("employeeCode"), isCheckInAllowedFromHome, strCountryCode, branchAddressData, customerOnline
                            , object.getInt("isUserRelationshipManager"), object.getInt("onlyBranchOrCompany"), gradeLevelID);
                            session.setCompanyDetail(strCompanyDetail);
                            // The only place isSyncDone becomes true: after the session exists and
                            // before any sync step starts.
                            isSyncDone = true;
                            Log.d("Login", "API==" + roleObject);
                        }

                        // New users return before any sync; gotoHomePage then opens
                        // InvitationActivity.
                        if (isNewUser) {
                            return null;
                        } else {
                            // These three run with no isSyncDone check before them, and
                            // getCustomMenuSettings never changes the flag.
                            setDefaultSettings();
                            getAttendanceSettings();
                            getCustomMenuSettings();
                            try {
                                // From here each step runs only while isSyncDone is still true. A
                                // check sees a failure only once it has happened: offline branches
                                // clear the flag at once, but a failure reported in a callback
                                // that has not yet run does not stop the following steps.
                                fetchContacts();
                                if (isSyncDone) {
                                    fetchVisits();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    if (session.getRoleID() == 7) {
                                        fetchJointVisits();
                                    }
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchActivityType();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getCityForTravel();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getTravelModeType();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getTravelHeadSubHeadList();
                                } else {
                                    return null;
                                }

                                if (!isSyncDone) {
                                    return null;
                                }
                                /*sync product data*/
                                if (cd.isConnectingToInternet()) {
                                    /*get product categories and sub-categories*/
                                    JSONObject jsonObjectAuth = new JSONObject();
                                    // Product categories and products are fetched with blocking
                                    // calls inside this task, unlike the callback steps around
                                    // them, so their failures are seen by the checks that follow.
                                    jsonObjectAuth.put("CompanyID", session.getCompanyID());
                                    jsonObjectAuth.put("CreatedBy", session.getUserID());
                                    List<NameValuePair> nameValuePairsRegTo = new ArrayList<>();
                                    nameValuePairsRegTo.add(new BasicNameValuePair("get_ProductCategory", jsonObjectAuth.toString()));
                                    nameValuePairsRegTo.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                                    nameValuePairsRegTo.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                                    String resCategoryListAuth = sh.makeServiceCall("https://sales-server.example:8080/salesproprod/getProductCategory", ServiceHandler.GET, nameValuePairsRegTo);
                                    Log.d("AddProductActivity", "Response ==> " + resCategoryListAuth);
                                    if (resCategoryListAuth != null) {
                                        if (resCategoryListAuth.equalsIgnoreCase("API failed")) {
                                            isSyncDone = false;
                                        } else {
                                            Gson gson = new Gson();
                                            CategoryResult categoryResult = new CategoryResult();
                                            categoryResult = gson.fromJson(resCategoryListAuth, CategoryResult.class);
                                            // A body Gson cannot parse, or one without a status,
                                            // throws here and is caught below, which clears
                                            // isSyncDone and ends the sync.
                                            if (categoryResult.getStatus().equalsIgnoreCase("Success")) {
                                                if (categoryResult.getData() != null && categoryResult.getData().size() > 0) {
                                                    db.insertCategoryAndSubcategory(categoryResult.getData());
                                                }
                                            } else if (categoryResult.getStatus().equalsIgnoreCase("Error")) {
                                                isSyncDone = false;
                                            } else if (categoryResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } else {
                                        isSyncDone = false;
                                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                                    }
                                } else {
                                    isSyncDone = false;
                                }

                                if (cd.isConnectingToInternet()) {
                                    /*get mapped products*/
                                    JSONObject jsonObjectAuth = new JSONObject();
                                    jsonObjectAuth.put("CompanyID", session.getCompanyID());
                                    jsonObjectAuth.put("CreatedBy", session.getUserID());
                                    // CompanyTypeID comes from session.getCompanyType().
                                    jsonObjectAuth.put("CompanyTypeID", session.getCompanyType());
                                    List<NameValuePair> nameValuePairsVendor = new ArrayList<>();
                                    nameValuePairsVendor.add(new BasicNameValuePair("get_SyncProduct", jsonObjectAuth.toString()));
                                    nameValuePairsVendor.add(new BasicNameValuePair("UserID", "" + session.getUserID()));
                                    nameValuePairsVendor.add(new BasicNameValuePair("TokenID", session.getTokenID()));
                                    String resSyncProducts = sh.makeServiceCall("https://sales-server.example:8080/salesproprod/getMappedSyncProduct", ServiceHandler.GET, nameValuePairsVendor);
                                    Log.d("response", "==> " + resSyncProducts);
                                    if (resSyncProducts != null) {
                                        if (resSyncProducts.equalsIgnoreCase("API failed")) {
                                            isSyncDone = false;
                                        } else {
                                            Gson gson = new Gson();
                                            ProductMain productMain = new ProductMain();
                                            productMain = gson.fromJson(resSyncProducts, ProductMain.class);
                                            if (productMain.getStatus().equalsIgnoreCase("Success")) {
                                                if (productMain.getResult() != null && productMain.getResult().size() > 0) {
                                                    db.insertProducts(productMain.getResult());
                                                }
                                            } else if (productMain.getStatus().equalsIgnoreCase("Error")) {
                                                isSyncDone = false;
                                            } else if (productMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                                session.logoutUser();
                                            }
                                        }
                                    } else {
                                        isSyncDone = false;
                                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                                    }
                                } else {
                                    isSyncDone = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception in this first block clears the flag and returns,
                                // so the second block does not run.
                                isSyncDone = false;
                                return null;
                            }
                            if (!isSyncDone) {
                                return null;
                            }

                            try {
                                // Second block: the same pattern of calls gated on isSyncDone, in
                                // the order listed.
                                getLeadSource();

                                if (isSyncDone) {
                                    getLeadOutcome();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getVisitOutcome();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getCountries();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getTerritories();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getVATMaster();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchColdCalls();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchUsers();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchKeyCustomer();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    getCustomerSegment();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchVisitSteps();
                                } else {
                                    return null;
                                }
                                if (isSyncDone) {
                                    fetchVisitJoinPromotionJustification();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchAssignedBeatPlan();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchActivityList();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchBeatPlanMaster();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchSalesTarget();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    fetchMyTarget();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getCustomerVendorSettings();
                                } else {
                                    return null;
                                }

                                /*get custom form fields data*/
                                if (isSyncDone) {
                                    fetchCustomFormData();
                                } else {
                                    return null;
                                }

                                /*get custom customer fields data*/
                                if (isSyncDone) {
                                    fetchCustomerFieldsData();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    addLoginDetail();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getDefaultWorkLocationForAttendance();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getAttendanceDetail();
                                } else {
                                    return null;
                                }

                                if (isSyncDone) {
                                    getMidnightVariables();
                                } else {
                                    return null;
                                }
                            } catch (Exception e) {
                                // An exception in this block is only logged and isSyncDone keeps
                                // its value, unlike the first block.
                                Log.e("LoginActivity", "CheckLogin Exception==>" + e);
                            }
                        }
                    } else if (jsonObj.getString("status").equals("Unregistered Device")) {
                        // Unregistered Device sets the flag and the dialog text; isRespond stays
                        // false, so gotoHomePage shows the dialog and does not navigate.
                        isUnregisteredDevice = true;
                        unregisterMsg = jsonObj.getString("message");
                        return jsonObj.getString("message");

                    }
                    else {
                        // Any other status leaves isRespond false, and gotoHomePage shows strMsg
                        // in a Snackbar.
                        Log.d("Message", jsonObj.getString("message"));
                    }
                } catch (JSONException e) {
                    Log.e("JSONException", "" + e);
                    e.printStackTrace();
                    // A JSON error in the login answer clears the flag and returns before any sync
                    // step.
                    isSyncDone = false;
                    return null;
                }
            } else {
                // No answer at all leaves isRespond false; the Snackbar then shows the previous
                // strMsg, empty on the first attempt.
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {

            try {
                // Runs on the main thread after doInBackground, whether it returned early or not.
                if (session.isLoggedIn()) {
                    /*Start location service*/
                    UIUtils.startStopLocationService(getApplicationContext());
                }
                // The notification channel is created on API 26 and above; creating a channel that
                // already exists again does no harm.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(R.string.channel_name);
                    String description = getString(R.string.channel_description);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(getString(R.string.channel_id), name, importance);
                    mChannel.setDescription(description);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(mChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a logged-in session, or for a new user, the attempt ends at once. Otherwise
            // the download chain starts: paged customers first when customerOnline is 0, vendors
            // directly when it is 1.
            if (isNewUser || !session.isLoggedIn()) {
                gotoHomePage();
            } else {
                if(session.getCustomerOnline() == 0) {
                    // pageNO must be reset before the first page, since an earlier attempt may
                    // have left it higher.
                    pageNO = 1;
                    fetchCustomer();
                } else {
                    new fetchVendors().execute();
                }
            }

        }
    }

    public class fetchVendors extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            if (cd.isConnectingToInternet()) {
                // The request method 1 is the same number fetchLeads names GET.
                int requestMethod = 1;
                ServiceHandler sh = new ServiceHandler();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("CompanyID", session.getCompanyID()+""));
                params.add(new BasicNameValuePair("UserID", session.getUserID()+""));
                params.add(new BasicNameValuePair("TokenID", session.getTokenID()));

                String response = sh.makeServiceCall(GET_VENDOR_LIST
                        , requestMethod, params);
                Log.d("VendorAct","response==> "+response);
                if (response != null) {
                    if(response.equalsIgnoreCase("API failed")) {
                        // The text API failed or a null result clears the flag; the chain
                        // continues with fetchLeads either way.
                        isSyncDone = false;
                    } else {
                        try {
                            Gson gson = new Gson();
                            CustomerVendorMain customerVendorMain = new CustomerVendorMain();
                            // A body that cannot be parsed is logged and leaves isSyncDone
                            // unchanged.
                            customerVendorMain = gson.fromJson(response, customerVendorMain.getClass());
                            // The status must be exactly Success; Invalid Token logs out, and any
                            // other status clears the flag and logs the message.
                            if (customerVendorMain.getStatus().equals("Success")) {
                                if (customerVendorMain.getData() != null && customerVendorMain.getData().size() > 0) {
                                    db.insertVendors(customerVendorMain.getData());
                                }
                            } else if(customerVendorMain.getStatus().equalsIgnoreCase("Invalid Token")){
                                session.logoutUser();
                            } else {
                                isSyncDone = false;
                                Log.d("Message", customerVendorMain.getMessage());
                            }
                        } catch (Exception e) {
                            Log.e("JSONException", e + "");
                            e.printStackTrace();
                        }
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                isSyncDone = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // fetchLeads always follows, whatever this task found.
            new fetchLeads().execute();
        }
    }

    public class fetchLeads extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // errMsg stays empty unless the answer is API failed or Time out; only then does
            // onPostExecute stop the chain.
            String errMsg = "";
            // check for Internet status
            if (cd.isConnectingToInternet()) {
                JSONObject parent = new JSONObject();
                try {
                    parent.put("CompanyID", session.getCompanyID());
                    parent.put("CreatedBy", session.getUserID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ServiceHandler sh = new ServiceHandler();

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("getsyncleadsjson", parent.toString()));
                params.add(new BasicNameValuePair("UserID",session.getUserID()+""));
                params.add(new BasicNameValuePair("TokenID",session.getTokenID()));
                String url = "https://crm.example:8080/salesproprod/getSyncLeads";
                int GET = 1;
                String response = sh.makeServiceCall(url, GET, params);
                Log.d("LeadListAct", "response==> " + response);
                if (response != null) {
                    // These two texts set the timeout message that stops the chain; a null result
                    // only clears the flag and lets the chain continue.
                    if (response.equalsIgnoreCase("API failed") || response.equalsIgnoreCase("Time out")) {
                        isSyncDone = false;
                        errMsg = getString(R.string.connection_timeout);
                    } else try {
                        Gson gson = new Gson();
                        LeadHistoryData objEventCallData = new LeadHistoryData();
                        objEventCallData = gson.fromJson(response.toString(),
                                objEventCallData.getClass());
                        // The status must be exactly Success; a null or empty list stores nothing.
                        if (objEventCallData.getStatus().equals("Success")) {
                            if (objEventCallData.getData() != null &&
                                    objEventCallData.getData().size() > 0) {
                                ArrayList<LeadListResult> EventCallDataList = new ArrayList<>();
                                EventCallDataList = objEventCallData.getData();
                                db.insertLeads(EventCallDataList);
                                LeadListResult objEventCallResult = new LeadListResult();
                            }
                        }else if(objEventCallData.getStatus().equalsIgnoreCase("Invalid Token")){
                            session.logoutUser();
                        } else {

                            // Another status clears the flag and logs the message, but the chain
                            // still continues with proposals.
                            isSyncDone = false;
                            Log.d("Message", objEventCallData.getMessage());
                        }
                    } catch (Exception e) {
                        Log.e("Exception", "" + e);
                        e.printStackTrace();
                    }
                } else {
                    isSyncDone = false;
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            } else {
                isSyncDone = false;
            }
            return errMsg;
        }

        @Override
        protected void onPostExecute(String errMsg) {
            // With an error message the chain stops here at gotoHomePage; any other outcome,
            // including a cleared isSyncDone, goes on to proposals.
            if(errMsg!=null && errMsg.length()>0){
                toast(errMsg);
                gotoHomePage();
            } else{
                new addProposalListInLocal().execute();
            }
        }
    }

    public class insertVisits extends AsyncTask<PlannedVisitListDIO, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(PlannedVisitListDIO... params) {
            // Stores the visits, then sets up to three reminders for each visit with a next action
            // time: the first at minus VisitReminderFirst minutes, the second at minus
            // VisitReminderSecond when the visit setting is 2, and the missed one at plus
            // VisitReminderMissed.
            ArrayList<PlannedVisitData> insertVisitList = params[0].getData();
            if (insertVisitList != null && insertVisitList.size() > 0) {
                // The true argument is passed as it stands.
                db.insertAllVisits(insertVisitList, true);
                setting = session.getAdvanceSettings();
                Log.e("Performance", "Start set VISIT alarm" + UIUtils.getCurrentTimeForRefreshLog());
                for (int i = 0; i < insertVisitList.size(); i++) {
                    // a failure while building a reminder skips the remaining reminders of this visit
                    try {
                        PlannedVisitData visitResult = insertVisitList.get(i);
                        if (visitResult.getNextActionTime() != null && visitResult.getNextActionTime().length() > 0) {
                            Date alarmTime = null;
                            // mapToDataChangeTime is applied before the UTC to local conversion.
                            // Example: next action 11:00 local with VisitReminderFirst 15 gives
                            // 10:45, and the alarm is set for 10:45:10.
                            alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).minusMinutes(setting.getVisitReminderFirst()).toDate();
                            Date nowTime = new Date();
                            if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                EventReminder eventReminder = new EventReminder();
                                // Event ids are PVF, PVS or PVM followed by the visit id, for the
                                // first, second and missed reminders.
                                eventReminder.setEventID("PVF" + visitResult.getID());
                                eventReminder.setEventType("Visit");
                                // The reminder belongs to the reassigned user id, not the creator.
                                eventReminder.setUserID(visitResult.getReAssigned());
                                // The customer name is looked up from the rows stored when this
                                // task runs, so it depends on customer rows inserted before it.
                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for " +
                                        "Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()),LoginActivity.this.getApplicationContext()));
                                eventReminder.setEventDateTime(alarmTime.toString());
                                Random rand = new Random();
                                int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                eventReminder.setAlarmID(alarmID);
                                db.insertReminder(eventReminder);
                                Calendar c = Calendar.getInstance();
                                c.setTime(alarmTime);
                                try {
                                    Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                    intent.putExtra("Reminder", eventReminder);
                                    intent.setAction("salespro.reminder");
                                    // The random alarm id is the request code, so each visit
                                    // reminder has its own PendingIntent.
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                    AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The second reminder is checked even when the first was skipped
                            // because its time had passed.
                            if (setting.getVisitReminder() == 2) {
                                alarmTime = null;
                                alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).minusMinutes(setting.getVisitReminderSecond()).toDate();
                                nowTime = new Date();
                                if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                    EventReminder eventReminder = null;
                                    eventReminder = new EventReminder();
                                    eventReminder.setEventID("PVS" + visitResult.getID());
                                    eventReminder.setEventType("Visit");
                                    eventReminder.setUserID(visitResult.getReAssigned());

                                    eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for " +
                                            "Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is at " + UIUtils.getFormattedTimeFromUTC(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()),LoginActivity.this.getApplicationContext()));
                                    eventReminder.setEventDateTime(alarmTime.toString());
                                    Random rand = new Random();
                                    int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                    eventReminder.setAlarmID(alarmID);
                                    db.insertReminder(eventReminder);

                                    Calendar c = null;
                                    c = Calendar.getInstance();
                                    c.setTime(alarmTime);
                                    try {
                                        Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                        intent.putExtra("Reminder", eventReminder);
                                        intent.setAction("salespro.reminder");
                                        PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                        AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            alarmTime = null;
                            // Missed reminder: the next action time plus VisitReminderMissed
                            // minutes, for example 11:00 plus 30 gives 11:30, and it is set
                            // whenever that time is still ahead.
                            alarmTime = UIUtils.parseLocalDate(UIUtils.utcToLocalTime(UIUtils.mapToDataChangeTime(visitResult.getNextActionTime()))).plusMinutes(setting.getVisitReminderMissed()).toDate();
                            nowTime = new Date();
                            if (nowTime.before(alarmTime) || nowTime.equals(alarmTime)) {
                                EventReminder eventReminder = new EventReminder();
                                eventReminder.setEventID("PVM" + visitResult.getID());
                                eventReminder.setEventType("Visit");
                                eventReminder.setUserID(visitResult.getReAssigned());

                                eventReminder.setEventMsg("Your next action for Customer " + db.getCustomerName(visitResult.getCustomerID()) + " for Planned Visit No. " + visitResult.getSeriesPrefix() + visitResult.getSeriesPostfix() + " is missed");
                                eventReminder.setEventDateTime(alarmTime.toString());
                                Random rand = new Random();
                                int alarmID = rand.nextInt(Integer.MAX_VALUE);
                                eventReminder.setAlarmID(alarmID);

                                db.insertReminder(eventReminder);
                                Calendar c = Calendar.getInstance();
                                c.setTime(alarmTime);
                                try {
                                    Intent intent = new Intent(LoginActivity.this, AlarmReceiver.class);
                                    intent.putExtra("Reminder", eventReminder);
                                    intent.setAction("salespro.reminder");
                                    PendingIntent pendingIntent = PendingIntent.getBroadcast(LoginActivity.this, alarmID, intent, PendingIntent.FLAG_IMMUTABLE);
                                    AlarmManager alarmManager = (AlarmManager) LoginActivity.this.getSystemService(Service.ALARM_SERVICE);
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + (10 * 1000), pendingIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception me) {
                        Log.e("LoginActivity", "Exception ==> " + me);
                    }
                }
                // Reminders are set for every visit in the list before this task ends.
                Log.e("Performance", "End set VISIT alarm" + UIUtils.getCurrentTimeForRefreshLog());
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }
}
