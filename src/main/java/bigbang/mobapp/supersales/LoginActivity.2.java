package bigbang.mobapp.supersales;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.results.CompanyAttendanceData;
import bigbang.mobapp.supersales.results.CompanyAttendanceResponse;
import bigbang.mobapp.supersales.results.CountryCode;
import bigbang.mobapp.supersales.results.CountryCodeResult;
import bigbang.mobapp.supersales.results.DefaultLocationResponse;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.TrackingLoginEntryService;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.SimpleWakefulReceiver;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. It kicks off the post-login fetches (default location, attendance, attendance
 * settings, countries) and routes the user in gotoHomePage once isRespond, isSyncDone and
 * isUnregisteredDevice have been set.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.etxt_username)
    EditText eTxtMobile;
    @BindView(R.id.etxt_password)
    EditText eTxtPassword;
    @BindView(R.id.txt_forgot_password)
    CustomTextView txtForgotPassword;
    @BindView(R.id.btn_goto_register)
    Button btnRegister;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ll_progressbar)
    LinearLayout llProgressBar;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogIn;
    String unregisterMsg;
    boolean isUnregisteredDevice;
    private String strMsg;
    private boolean isRespond;
    private Integer roleID;
    private boolean isNewUser;
    private boolean isSyncDone;

    /**
     * Fetches the default work location and stores it in the session as JSON. A null body or a
     * network failure leaves the stored value untouched. "Invalid Token" logs the user out.
     */
    public void getDefaultWorkLocationForAttendance() {
        try {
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
                        String workLocationJson = gson.toJson(result.getData());
                        // The data is re-serialised with Gson, so the session holds JSON text and
                        // not the result object.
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
     * Loads today's attendance from the server into the session, and into the local DB when the
     * user is present.
     */
    public void getAttendanceDetail() {
        try {
            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).getAttendanceDetails(session.getCompanyID(),
                    session.getUserID(), session.getTokenID());

            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    try {
                        // The body is parsed as raw JSON. A null or malformed body throws, and the
                        // catch below logs the user out.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String status = jsonObject.optString("status");

                        if (status.equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        } else if (status.equals("Success")) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            if (dataObj != null) {
                                // Present means checked-in state 1, and a local Attendance row
                                // marked offline=1 with the server id. Check-in and check-out
                                // times prefer the original values and fall back to the updated
                                // ones when those are empty.
                                if (dataObj.optBoolean("present")) {
                                    session.setAttendanceCheckInOut(1);

                                    // optString never returns null; the length check alone keeps
                                    // an empty date from overwriting the stored one.
                                    if (dataObj.optString("attendanceDate") != null
                                            && dataObj.optString("attendanceDate").length() > 0) {
                                        session.setAttendanceDate(dataObj.optString("attendanceDate"));
                                    }
                                    Attendance attendance = new Attendance();
                                    attendance.setOffline(1);
                                    attendance.setServer_id(dataObj.optInt("id"));
                                    attendance.setDate(dataObj.optString("attendanceDate"));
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
                            session.setAttendanceCheckInOut(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Sends the Login tracking entry with the given coordinates and date. Despite its name the
     * request is enqueued, so it runs asynchronously. Any exception while building it is only
     * printed.
     */
    private void directCallAPIWithoutAsync(String latitude, String longitude, String date) {
        String address = "";
        boolean isMockLocation = session.getIsMockLocation();
        try {
            // An empty latitude is replaced by "0.0" for both coordinates. As a result, the
            // non-empty check below always passes, and the address lookup runs even for 0.0, 0.0.
            if (latitude.equals("")) {
                latitude = "0.0";
                longitude = "0.0";
            }
            JSONObject obj = new JSONObject();
            obj.put("date", "" + date);
            obj.put("latitude", "" + latitude);
            obj.put("longitude", "" + longitude);

            if (!latitude.equals("")) {
                try {
                    // If the address lookup fails, an empty location string is sent instead of
                    // aborting the request.
                    address = UIUtils.getAddressString(this, Double.parseDouble("" + latitude), Double.parseDouble("" + longitude));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            obj.put("location", address);
            obj.put("trackingType", "Login");
            if (checkGPSProviders()) {
                obj.put("isGPSOn", "true");
            } else {
                obj.put("isGPSOn", "false");
            }
            // The mock-location flag is read from the session before the request is built, so it
            // reflects the last stored value.
            obj.put("isMockLocation", isMockLocation + "");

            Call<String> call = RetrofitClient.getSalesPro(getApplicationContext()).updateUserLocation(session.getUserID(), session.getTokenID(),
                    session.getCompanyID(), obj.toString());

            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("", " check response: " + response.toString());
                    // The tracking and heartbeat receivers are registered only after the server
                    // answers, whatever the status, and only for roles 7, 8 and 9. A network
                    // failure leaves them unregistered.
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
        LocationManager service = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            return true;
        }
        return false;
    }

    /**
     * Copies the company attendance and tracking settings into the session. Without a connection
     * it only shows a toast. A null body throws inside the try and is only logged.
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
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            CompanyAttendanceData result_data = result.getData();
                            if (result_data != null) {
                                session.setCompanyStartTime(result_data.getStartTime());
                                session.setCompanyEndTime(result_data.getEndTime());
                                session.setTrackingStartTime(result_data.getTrackingStartTime());
                                session.setTrackingEndTime(result_data.getTrakingEndTime());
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
     * Called once the login attempt ends. It re-enables the form, settles the sync state, then
     * either navigates away or shows the failure message.
     */
    public void gotoHomePage() {
        llProgressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        txtForgotPassword.setEnabled(true);
        btnRegister.setEnabled(true);
        eTxtMobile.setEnabled(true);
        eTxtPassword.setEnabled(true);
        // A logged-in session whose sync failed is rolled back. The user is logged out and the
        // local tables are dropped, so the next login starts a fresh sync. Otherwise the sync is
        // marked as done.
        if (!isSyncDone && session.isLoggedIn()) {
            toast(getString(R.string.somethng_is_wrong_while_sync));
            session.logoutUser();
            db.dropTables();
        } else {
            session.setSyncDone(true);
        }
        // An unregistered device gets a dialog, and Continue re-registers it with the entered
        // mobile number. This check runs independently of isRespond below, so the dialog can show
        // together with a snackbar only when the device is registered.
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
        // isRespond must already be set by the login call. When it is false, strMsg is shown,
        // unless the unregistered-device dialog already covers the outcome.
        if (isRespond) {
            if (session.isLoggedIn()) {
                Log.d("LoginActivity", "" + session.getCompanyDetail());
                Intent intent;
                // New users go to InvitationActivity, tagged with className "Login". Everyone else
                // goes to HomeActivity. Both get the "from" extra, and this activity finishes so
                // Back does not return to login.
                if (isNewUser) {
                    intent = new Intent(this, InvitationActivity.class);
                    intent.putExtra("className", "Login");
                } else {
                    // Only roles 7, 8 and 9 are tracked. They get the alarm, and then a Login
                    // tracking entry is sent.
                    if (roleID == 7 || roleID == 8 || roleID == 9) {
                        setAlarmForTracking();
                        if (checkGPSProviders()) {
                            // A stored position of exactly 0.0/0.0 is taken to mean no location is
                            // known yet. The location service and TrackingLoginEntryService then
                            // produce the fix, instead of posting a zero position.
                            if (session.getLatitude() == 0.0 && session.getLongitude() == 0.0) {
                                UIUtils.startStopLocationService(getApplicationContext());
                                startService(new Intent(this, TrackingLoginEntryService.class));
                            } else {
                                // The current local time is formatted as "yyyy/MM/dd HH:mm:ss" and
                                // converted to UTC before it is sent as the entry date.
                                Date tme = new Date();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                String logoutTime = sdf.format(tme);
                                logoutTime = UIUtils.localToUTCTracking(logoutTime);
                                directCallAPIWithoutAsync("" + session.getLatitude(), "" + session.getLongitude(), logoutTime);
                            }
                        } else {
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
            if (!isUnregisteredDevice) {
                Snackbar mSnackBar = Snackbar.make(rlLogIn, strMsg, Snackbar.LENGTH_LONG);
                mSnackBar.show();
            }
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1: location permission, 2: storage permission
        switch (requestCode) {
            // Request code 1: location. When granted, LocationService is started. When denied, the
            // activity finishes and a toast explains why. An empty result, which means the request
            // was cancelled, does nothing.
            case 1:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (locationAccepted) {
                        startService(new Intent(this, LocationService.class));
                    } else {
                        finish();
                        Toast.makeText(this, getString(R.string.location_may_denied), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Request code 2: storage. The login task runs only after this permission is granted.
            case 2:
                if (grantResults.length > 0) {
                    boolean writeExternalAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    if (!writeExternalAccepted) {
                        Toast.makeText(this, getString(R.string.plz_allow_storage), Toast.LENGTH_LONG).show();
                    } else {
                        new checkLogin().execute();
                    }
                }
                break;
        }
    }

    /**
     * Schedules the recurring tracking broadcast and starts LocationService. It does this for
     * every role except 5 and 6. Errors are logged to the CSV log and do not propagate.
     */
    private void setAlarmForTracking() {
        int role = session.getRoleID();
        // Roles 5 and 6 never get a tracking alarm. The log text marks them as admin and
        // superadmin.
        if (role != 5 && role != 6) {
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
                startService(new Intent(this, LocationService.class));

                Intent myIntent = new Intent(this, SimpleWakefulReceiver.class);
                // true when no tracking alarm is pending yet
                boolean alarmUp = (PendingIntent.getBroadcast(this, 1001, myIntent,
                        PendingIntent.FLAG_NO_CREATE) == null);
                if (alarmUp) {

                    UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "Tracking START",
                            UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                            getApplicationContext());
                    // Request code 1001 and the SimpleWakefulReceiver intent must match the
                    // FLAG_NO_CREATE lookup above, or the pending check would never find this
                    // alarm.
                    PendingIntent pending = PendingIntent.getBroadcast(this, 1001, myIntent,
                            0);
                    AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // The first trigger time comes from UIUtils.getSuitableCalender, based on the
                    // fifteen-minute tracking flag. The log lines add 1 to MONTH because Calendar
                    // months are zero-based; for example, March logs as 3.
                    Calendar calendar = UIUtils.getSuitableCalender(session.getIsFifteenMinuteTracking());
                    // On API 23 and up, setExactAndAllowWhileIdle lets the tracking alarm fire
                    // during Doze. On API 21 and 22 this branch only writes the log line and
                    // schedules nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL M next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL L next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On API 19 and 20, set() may be batched, so setExact is used to keep the
                        // tracking time precise.
                        alarm.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
                        UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "UTIL K next track set @:",
                                calendar.get(Calendar.DAY_OF_MONTH) + " / " + (calendar.get(Calendar.MONTH) + 1) + " == "
                                        + calendar.get(Calendar.HOUR_OF_DAY) + " : " + calendar.get(Calendar.MINUTE) + " : "
                                        + calendar.get(Calendar.SECOND),
                                session.getLatitude() + ", " + session.getLongitude(),
                                getApplicationContext());
                    } else {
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
                e.printStackTrace();
                Log.d("", "************ Exception in setAlarmForTracking(): " + e);
                UIUtils.appendLogCsv("LoginActivity", "setAlarmForTracking", "Exception in setAlarmForTracking",
                        UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(),
                        getApplicationContext());
            }
        }
    }

    /**
     * Opens the Google Play services listing in the Play Store app. If no activity handles the
     * market: URI, it falls back to the web store page.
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
     * Fetches country codes into the local DB. Every failure path clears isSyncDone, which
     * gotoHomePage turns into a logout and a table drop. An empty list is accepted without
     * inserting anything.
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
                        // A null body does not clear isSyncDone, so the sync still counts as done.
                        if (result != null) {
                            if (result.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    ArrayList<CountryCode> countryCodes = result.getData();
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
}
