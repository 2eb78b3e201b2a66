package bigbang.mobapp.supersales;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bigbang.mobapp.supersales.fragments.DashboardFragment;
import bigbang.mobapp.supersales.fragments.SalesPlanFragment;
import bigbang.mobapp.supersales.results.AdvanceSettingMain;
import bigbang.mobapp.supersales.results.EventReminder;
import bigbang.mobapp.supersales.results.VersionDetails;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlarmReceiver;
import bigbang.mobapp.supersales.utils.ImageStorage;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends LocationFetchActivity {

    public static final int RequestPermissionCode = 1;

    private Timer timer = new Timer();
    private long delayTime = 5000;

    @BindView(R.id.iv_company_logo)
    ImageView ivLogo;

    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;

    @BindView(R.id.tv_for)
    TextView tvFor;

    @BindView(R.id.tv_label)
    TextView tvLabel;

    @Override
    public void onLocationDialogResponse(String result) {

        // Maps the location dialog's result strings to actions. Any unknown string stays -1 and
        // matches no case in the second switch.
        int action = -1;
        switch (result) {
            case "SUCCESS":
                action = 0;
                break;
            case "RESULT_OK":
                action = 1;
                break;
            case "RESOLUTION_REQUIRED":
                action = 2;
                break;
            case "SETTINGS_CHANGE_UNAVAILABLE":
                action = 3;
                break;
            case "RESULT_CANCELED":
                action = 4;
                break;
            default:
                break;
        }

        // Only SUCCESS and RESULT_OK continue the startup. RESOLUTION_REQUIRED and
        // SETTINGS_CHANGE_UNAVAILABLE do nothing, so the splash stays on screen. RESULT_CANCELED
        // shows the dialog again, so the user cannot move on until location is turned on.
        switch (action) {
            case 0:
            case 1:
                splashMainMethod();
                checkLogin();
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                callLocationDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash_screen);

        // Set before any later screen is opened, so both fragments see a fresh launch.
        SalesPlanFragment.isLaunch = true;
        DashboardFragment.isLaunch = true;

        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = getPackageName();
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // The whitelist flag is reset to 0 on every launch where the app is still
            // battery-optimized. On API levels below 23 it is never touched here.
            if (!pm.isIgnoringBatteryOptimizations(packageName))
                session.setWhitelistPermission(0);
        }

        // The settings request is asynchronous and is not awaited. Navigation can happen before
        // the response stores the advance settings.
        getSetting();
        UIUtils.appendLogCsv("Splash", "onCreate", "Start of Application",
                UIUtils.getCurrentTime(), getApplicationContext());

        // From API 23, location permission must be granted at runtime before the location dialog
        // is shown. Earlier levels grant it at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                callLocationDialog();
            } else {
                requestPermission();
            }
        } else {
            callLocationDialog();
        }
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    private void splashMainMethod() {

        try {
            if (session.isLoggedIn())
                UIUtils.startStopLocationService(getApplicationContext());
        } catch (Exception exp) {
            exp.printStackTrace();
        }


        try {
            Intent alarmIntent = new Intent(SplashScreenActivity.this, AlarmReceiver.class);
            alarmIntent.putExtra("HeartBeat", "Yes");
            alarmIntent.setAction("salespro.heartBeat");
            // Request code 999 with FLAG_CANCEL_CURRENT replaces any earlier heartbeat
            // PendingIntent, so each launch leaves exactly one repeating heartbeat instead of
            // stacking copies. ELAPSED_REALTIME does not wake the device, so while it sleeps the
            // heartbeat is delivered only once it wakes.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreenActivity.this, 999, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Log.e("SplashScreen", "set Alarm");
            // Heartbeat every 5 minutes
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The first trigger is "now", so one heartbeat fires at once and then every 300000 ms
            // (5 × 60 × 1000 = 5 minutes).
            manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 300000L, pendingIntent);

        } catch (Exception e) {
            Log.e("SplashScreen", "Alarm Manager exp==" + e);
        }
    }

    private void goAhead() {
        // TimerTask runs on the Timer's background thread, not the UI thread. The delay is read
        // when the task is scheduled, so changing delayTime affects only later calls.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A fresh SessionManager is created so values written since onCreate, for example
                // by SyncService, are read.
                session = new SessionManager(SplashScreenActivity.this);
                Log.e("goAhead", "isLoggedIn=" + session.isLoggedIn());
                Log.e("goAhead", "isSyncDone=" + session.isSyncDone());
                Log.e("goAhead", "CompanyID=" + session.getCompanyID());
                Log.e("goAhead", "UserID=" + session.getUserID());
                Intent i;
                // Home or Invitation is reached only when the user is logged in and the first sync
                // has finished. Otherwise the user is sent to Login.
                if (session.isLoggedIn() && session.isSyncDone()) {
                    try {
                        deleteCSVLogFile();

                        // Tracking and heartbeat receivers are registered only for role IDs 7, 8
                        // and 9.
                        if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
                            UIUtils.registerUserTrackingReceiver(SplashScreenActivity.this);
                            UIUtils.registerHeartbeatReceiver(SplashScreenActivity.this);
                        }

                        Calendar c = Calendar.getInstance();
                        System.out.println("Current time => " + c.getTime());
                        String midNight = "";
                        // The pattern below is 12-hour ("hh" plus "a"), so the suffix must be "PM"
                        // to land at 22:00. Locale.US keeps the AM/PM marker and digits in the
                        // form the parser expects on devices with other languages.
                        midNight = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.getTime()) + " 10:00 PM";
                        Log.e("Splash Screen", "midNight = " + midNight);

                        // For example, on 14-03-2024 this parses "14-03-2024 10:00 PM" to 14 March
                        // 22:00 local time. If the time has already passed, the alarm set below is
                        // in the past and AlarmManager delivers it right away.
                        Date nightDate = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).parse(midNight);
                        Log.e("Splash Screen", "nightDate = " + nightDate);
                        EventReminder reminder = new EventReminder();
                        reminder.setEventID("CSV");
                        reminder.setEventType("Log");
                        reminder.setUserID(session.getUserID());
                        reminder.setEventMsg("Please Upload CSV");
                        reminder.setEventDateTime(nightDate.toString());
                        reminder.setAlarmID(1008);

                        // The reminder is stored in the database before the alarm is armed, using
                        // the same ID 1008.
                        db.insertReminder(reminder);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(nightDate);

                        Intent intent = new Intent(SplashScreenActivity.this, AlarmReceiver.class);
                        intent.putExtra("Reminder", reminder);
                        intent.setAction("salespro.reminder");
                        // Request code 1008 matches the reminder's alarm ID. With flags 0 an
                        // existing matching PendingIntent is reused, so repeated launches keep a
                        // single reminder alarm.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreenActivity.this, 1008, intent, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        // Fires 10000 ms (10 s) after 22:00, i.e. at 22:00:10.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + 10000, pendingIntent);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Invitation is shown only when the company is not set up and no positive
                    // company ID is stored. Either one alone is enough to go to Home.
                    if (!session.getIsCompanySetup() && session.getCompanyID() <= 0) {
                        i = new Intent(SplashScreenActivity.this, InvitationActivity.class);
                        i.putExtra("className", "Login");
                    } else
                        i = new Intent(SplashScreenActivity.this, HomeActivity.class);

                } else {
                    session.getRegisterId().length();
                    i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                }
                // "from" = true is added to whichever screen is opened. finish() removes the
                // splash from the back stack.
                i.putExtra("from", true);
                startActivity(i);
                finish();
            }
        }, delayTime);
    }

    /**
     * Fetches advance settings for the stored company. A response with status "Invalid Token" is
     * not shown to the user. Network failures and any thrown exception are ignored.
     */
    public void getSetting() {

        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("CompanyID", UIUtils.convertToUTF("" + session.getCompanyID()));

                Call<AdvanceSettingMain> call = RetrofitClient.getSalesPro(getApplicationContext()).getAdvanceSetting(object.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<AdvanceSettingMain>() {
                    @Override
                    public void onResponse(Call<AdvanceSettingMain> call, Response<AdvanceSettingMain> response) {
                        AdvanceSettingMain advanceSettingMain = response.body();
                        if (advanceSettingMain != null) {
                            // The status is compared case-insensitively, so "success" and
                            // "SUCCESS" are both accepted.
                            if (advanceSettingMain.getStatus().equalsIgnoreCase("Success")) {
                                try {
                                    session.setAdvanceSettings(advanceSettingMain.getData());
                                } catch (Exception e) {
                                    Log.e("Splash Screen", "setting, Exception ==> " + e);
                                }
                            } else if (!advanceSettingMain.getStatus().equalsIgnoreCase("Invalid Token")) {
                                toast(advanceSettingMain.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AdvanceSettingMain> call, Throwable t) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Status 1 continues normally. Status 2 offers an optional upgrade. Status 3 forces the
     * update, because its dialog has only an Update button and cannot be cancelled. Without
     * internet, or on an exception, the flow falls through to goAhead.
     */
    public void checkVersion() {

        try {
            if (cd.isConnectingToInternet()) {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                Log.e("Splash", "VersionName==" + versionName);
                Log.e("Splash", "pkgName==" + getPackageName());
                int uid = 0;
                if (session.isLoggedIn())
                    uid = session.getUserID();

                Call<VersionDetails> call = RetrofitClient.getCommonService(getApplicationContext()).getVersionDetail("SalesPro", versionName, uid);
                RetrofitAPICommons.enqueue(call, new Callback<VersionDetails>() {
                    @Override
                    public void onResponse(Call<VersionDetails> call, Response<VersionDetails> response) {

                        VersionDetails vd = response.body();
                        if (vd != null) {
                            if (vd.getStatus().equalsIgnoreCase("Success")) {
                                if (vd.getData().getStatus() == 1) {

                                    checkLogin();

                                } else if (vd.getData().getStatus() == 2) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                                    builder.setCancelable(false);
                                    builder.setMessage("New version of application is available, click OK to upgrade now?");
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            try {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(browserIntent);
                                                finish();
                                            } catch (Exception e) {
                                                toast("Unable to Connect Try Again...");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("Remind Later", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                            // Shortens the wait before the next screen to 100 ms
                                            // once the user has already spent time on the dialog.
                                            delayTime = 100;
                                            checkLogin();
                                        }
                                    });
                                    builder.create();
                                    builder.show();
                                } else if (vd.getData().getStatus() == 3) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
                                    alertDialog.setMessage("New version of application is available, you have to update?");
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton("Update", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                                startActivity(browserIntent);
                                                // The splash closes after opening the store page, so
                                                // the app does not continue on an outdated version.
                                                finish();
                                            } catch (Exception e) {
                                                toast("Unable to Connect Try Again...");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    alertDialog.show();
                                }
                            } else if (vd.getStatus().equalsIgnoreCase("Error")) {
                                toast(vd.getMessage());
                                checkLogin();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionDetails> call, Throwable t) {

                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
                goAhead();
            }
        } catch (Exception e) {
            Log.e("Splash", "checkVersion==> " + e);
            goAhead();
        }
    }

    /**
     * First sets the splash branding for the login state, then decides where to go. UI errors are
     * swallowed, so navigation still happens even if the branding fails.
     */
    private void checkLogin() {

        try {
            session = new SessionManager(SplashScreenActivity.this);
            if (session.isLoggedIn()) {
                // With a logo URL, the cached file is shown if it exists. Otherwise it is
                // downloaded once and cached under the name "Logo".
                if (session.getCompanyLogo().toString().length() > 0) {
                    tvFor.setVisibility(View.VISIBLE);
                    ivLogo.setVisibility(View.VISIBLE);

                    tvCompanyName.setVisibility(View.GONE);

                    if (ImageStorage.checkifImageExists("Logo", getApplicationContext())) {
                        File imgFile = ImageStorage.getImage("/Logo.jpg", getApplicationContext());
                        if (imgFile != null) {
                            String imagePath = imgFile.getAbsolutePath();
                            if (imagePath != null) {
                                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                                if (bitmap != null) {
                                    try {
                                        // The logo is shown with a corner radius of 27.
                                        ivLogo.setImageBitmap(UIUtils.getRoundedCornerBitmap(bitmap, 27));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        new GetImages(session.getCompanyLogo(), ivLogo, "Logo").execute();
                    }

                } else {
                    ivLogo.setVisibility(View.GONE);

                    tvFor.setVisibility(View.GONE);
                    tvCompanyName.setVisibility(View.VISIBLE);
                    tvLabel.setVisibility(View.VISIBLE);
                    tvCompanyName.setText(session.getCompanyName());
                }

            } else {
                ivLogo.setVisibility(View.GONE);

                tvFor.setVisibility(View.GONE);
                tvCompanyName.setVisibility(View.GONE);
                tvLabel.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        // Without internet, the sync service is skipped and goAhead decides from the stored
        // session alone.
        if (cd.isConnectingToInternet()) {
            session.getRegisterId().length();

            Log.e("goAhead", "checkLogin==> isLoggedIn=>" + session.isLoggedIn());
            Log.e("goAhead", "isSyncDone=>" + session.isSyncDone());
            Log.e("goAhead", "CompanyID=>" + session.getCompanyID());
            Log.e("goAhead", "UserID=>" + session.getUserID());

            // A company ID and a user ID that are both 0 mean there is no stored session, so the
            // user goes straight to Login after the delay.
            if (session.getCompanyID() == 0 && session.getUserID() == 0) {
                session.getRegisterId().length();

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.e("SplashScreenActivity", "checkLogin==> No Session found.");
                        Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();

                    }
                }, delayTime);
            } else {
                // The sync service is started before the delayed navigation, so it can run while
                // the splash is still visible.
                Intent RegIntent = new Intent(this, SyncService.class);
                startService(RegIntent);
                goAhead();
            }
        } else {
            goAhead();
        }
    }

    /**
     * Downloads an image on a worker thread and shows it on the UI thread. If the download fails,
     * the bitmap stays null and nothing is shown or saved.
     */
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private String requestUrl, imageName;
        private ImageView view;
        private Bitmap bitmap;
        private FileOutputStream fos;

        private GetImages(String requestUrl, ImageView view, String imageName) {
            this.requestUrl = requestUrl;
            this.view = view;
            this.imageName = imageName;
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                URL url = new URL(requestUrl);
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            // Checked again after the download, so a file saved in the meantime is not
            // overwritten.
            if (!ImageStorage.checkifImageExists(imageName, getApplicationContext())) {
                if (bitmap != null) {
                    Bitmap bm = UIUtils.getRoundedCornerBitmap(bitmap, 27);
                    if (bm != null) {
                        view.setImageBitmap(bm);
                        // The original bitmap is saved, not the rounded one. Rounding is applied
                        // again whenever the logo is loaded.
                        ImageStorage.saveToSdCard(bitmap, imageName, getApplicationContext());
                    }
                }
            }
        }
    }

    private void deleteCSVLogFile() {

        try {

            Date cal = new Date();
            // Date.getDate() is the day of the month, 1–31. Cleanup runs only on days 1, 5, 10,
            // 15, 20 and 25; on any other day no files are deleted.
            int getDate = cal.getDate();
            if (getDate == 1 || getDate == 5 || getDate == 10 || getDate == 15 || getDate == 20 || getDate == 25) {
                Calendar calendar = Calendar.getInstance();
                int CurrentYear = calendar.get(Calendar.YEAR);

                // Each handler first calls the one for the previous checkpoint, so a later day
                // also repeats every earlier range. On the 25th the chain is 25 → 20 → 15 → 10 → 5
                // → 1.
                switch (getDate) {
                    case 1:
                        deleteDate1LogFile();
                        break;
                    case 5:
                        deleteDate5LogFile();
                        break;
                    case 10:
                        deleteDate10LogFile();
                        break;
                    case 15:
                        deleteDate15LogFile();
                        break;
                    case 20:
                        deleteDate20LogFile();
                        break;
                    case 25:
                        deleteDate25LogFile();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteDate1LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);
        int prevMonth = cal.getMonth();
        if (prevMonth == 0) {
            prevMonth = 12;
            ExcelY--;
        }

        // Date.getMonth() is zero-based. On 1 March it returns 2, so this targets
        // Log_<year>_2_21.csv, which is February under the one-based month used in the day 01–20
        // handlers. In January it targets month 12 of the previous year.
        String duration21 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_21.csv";
        if (duration21 != null && duration21.length() > 5) {
            // Dropping the last 4 characters (".csv") and appending ".csv" again gives back the
            // same path. The length > 5 test is always true here, since the path is never shorter
            // than the suffix.
            duration21 = duration21.substring(0, duration21.length() - 4);
            File dMapFile = new File(duration21 + ".csv");
            // File.delete() returns false for a missing file and does not throw, so days with no
            // log are simply skipped.
            dMapFile.delete();
        }

        String duration22 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_22.csv";
        if (duration22 != null && duration22.length() > 5) {
            duration22 = duration22.substring(0, duration22.length() - 4);
            File dMapFile = new File(duration22 + ".csv");
            dMapFile.delete();
        }

        String duration23 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_23.csv";
        if (duration23 != null && duration23.length() > 5) {
            duration23 = duration23.substring(0, duration23.length() - 4);
            File dMapFile = new File(duration23 + ".csv");
            dMapFile.delete();
        }

        String duration24 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_24.csv";
        if (duration24 != null && duration24.length() > 5) {
            duration24 = duration24.substring(0, duration24.length() - 4);
            File dMapFile = new File(duration24 + ".csv");
            dMapFile.delete();
        }

        String duration25 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_25.csv";
        if (duration25 != null && duration25.length() > 5) {
            duration25 = duration25.substring(0, duration25.length() - 4);
            File dMapFile = new File(duration25 + ".csv");
            dMapFile.delete();
        }
    }

    private void deleteDate5LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);
        int prevMonth = cal.getMonth();
        if (prevMonth == 0) {
            prevMonth = 12;
            ExcelY--;
        }

        // Covers days 21–25 before the 26–31 files below. Like that handler, these use the
        // zero-based month number.
        deleteDate1LogFile();

        String duration26 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_26.csv";
        if (duration26 != null && duration26.length() > 5) {
            duration26 = duration26.substring(0, duration26.length() - 4);
            File dMapFile = new File(duration26 + ".csv");
            dMapFile.delete();
        }

        String duration27 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_27.csv";
        if (duration27 != null && duration27.length() > 5) {
            duration27 = duration27.substring(0, duration27.length() - 4);
            File dMapFile = new File(duration27 + ".csv");
            dMapFile.delete();
        }

        String duration28 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_28.csv";
        if (duration28 != null && duration28.length() > 5) {
            duration28 = duration28.substring(0, duration28.length() - 4);
            File dMapFile = new File(duration28 + ".csv");
            dMapFile.delete();
        }

        String duration29 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_29.csv";
        if (duration29 != null && duration29.length() > 5) {
            duration29 = duration29.substring(0, duration29.length() - 4);
            File dMapFile = new File(duration29 + ".csv");
            dMapFile.delete();
        }

        String duration30 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_30.csv";
        if (duration30 != null && duration30.length() > 5) {
            duration30 = duration30.substring(0, duration30.length() - 4);
            File dMapFile = new File(duration30 + ".csv");
            dMapFile.delete();
        }

        String duration31 =  path + "/SuperSales/Log_" + ExcelY + "_" + prevMonth + "_31.csv";
        if (duration31 != null && duration31.length() > 5) {
            duration31 = duration31.substring(0, duration31.length() - 4);
            File dMapFile = new File(duration31 + ".csv");
            dMapFile.delete();
        }
    }

    private void deleteDate10LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);

        // Covers days 21–31 first. From here on, the month is getMonth() + 1, so on 10 March this
        // deletes Log_<year>_3_01.csv through _05.csv.
        deleteDate5LogFile();

        String duration01 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_01.csv";
        if (duration01 != null && duration01.length() > 5) {
            duration01 = duration01.substring(0, duration01.length() - 4);
            File dMapFile = new File(duration01 + ".csv");
            dMapFile.delete();
        }

        String duration02 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_02.csv";
        if (duration02 != null && duration02.length() > 5) {
            duration02 = duration02.substring(0, duration02.length() - 4);
            File dMapFile = new File(duration02 + ".csv");
            dMapFile.delete();
        }

        String duration03 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_03.csv";
        if (duration03 != null && duration03.length() > 5) {
            duration03 = duration03.substring(0, duration03.length() - 4);
            File dMapFile = new File(duration03 + ".csv");
            dMapFile.delete();
        }

        String duration04 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_04.csv";
        if (duration04 != null && duration04.length() > 5) {
            duration04 = duration04.substring(0, duration04.length() - 4);
            File dMapFile = new File(duration04 + ".csv");
            dMapFile.delete();
        }

        String duration05 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_05.csv";
        if (duration05 != null && duration05.length() > 5) {
            duration05 = duration05.substring(0, duration05.length() - 4);
            File dMapFile = new File(duration05 + ".csv");
            dMapFile.delete();
        }
    }

    private void deleteDate15LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);

        // Clears days 01–05 and 21–31 first, then 06–10 below.
        deleteDate10LogFile();

        String duration06 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_06.csv";
        if (duration06 != null && duration06.length() > 5) {
            duration06 = duration06.substring(0, duration06.length() - 4);
            File dMapFile = new File(duration06 + ".csv");
            dMapFile.delete();
        }

        String duration07 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_07.csv";
        if (duration07 != null && duration07.length() > 5) {
            duration07 = duration07.substring(0, duration07.length() - 4);
            File dMapFile = new File(duration07 + ".csv");
            dMapFile.delete();
        }

        String duration08 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_08.csv";
        if (duration08 != null && duration08.length() > 5) {
            duration08 = duration08.substring(0, duration08.length() - 4);
            File dMapFile = new File(duration08 + ".csv");
            dMapFile.delete();
        }

        String duration09 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_09.csv";
        if (duration09 != null && duration09.length() > 5) {
            duration09 = duration09.substring(0, duration09.length() - 4);
            File dMapFile = new File(duration09 + ".csv");
            dMapFile.delete();
        }

        String duration10 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_10.csv";
        if (duration10 != null && duration10.length() > 5) {
            duration10 = duration10.substring(0, duration10.length() - 4);
            File dMapFile = new File(duration10 + ".csv");
            dMapFile.delete();
        }
    }

    private void deleteDate20LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);

        // Clears 01–10 and 21–31 first, then 11–15 below.
        deleteDate15LogFile();

        String duration11 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_11.csv";
        if (duration11 != null && duration11.length() > 5) {
            duration11 = duration11.substring(0, duration11.length() - 4);
            File dMapFile = new File(duration11 + ".csv");
            dMapFile.delete();
        }

        String duration12 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_12.csv";
        if (duration12 != null && duration12.length() > 5) {
            duration12 = duration12.substring(0, duration12.length() - 4);
            File dMapFile = new File(duration12 + ".csv");
            dMapFile.delete();
        }

        String duration13 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_13.csv";
        if (duration13 != null && duration13.length() > 5) {
            duration13 = duration13.substring(0, duration13.length() - 4);
            File dMapFile = new File(duration13 + ".csv");
            dMapFile.delete();
        }

        String duration14 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_14.csv";
        if (duration14 != null && duration14.length() > 5) {
            duration14 = duration14.substring(0, duration14.length() - 4);
            File dMapFile = new File(duration14 + ".csv");
            dMapFile.delete();
        }

        String duration15 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_15.csv";
        if (duration15 != null && duration15.length() > 5) {
            duration15 = duration15.substring(0, duration15.length() - 4);
            File dMapFile = new File(duration15 + ".csv");
            dMapFile.delete();
        }
    }

    private void deleteDate25LogFile() {
        String path = this.getExternalFilesDir(null).getAbsolutePath();
        Date cal = new Date();
        Calendar calendar = Calendar.getInstance();
        int ExcelY = calendar.get(Calendar.YEAR);

        // Clears 01–15 and 21–31 first, then 16–20 below. A run on the 25th therefore touches
        // every day number from 01 to 31.
        deleteDate20LogFile();

        String duration16 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_16.csv";
        if (duration16 != null && duration16.length() > 5) {
            duration16 = duration16.substring(0, duration16.length() - 4);
            File dMapFile = new File(duration16 + ".csv");
            dMapFile.delete();
        }

        String duration17 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_17.csv";
        if (duration17 != null && duration17.length() > 5) {
            duration17 = duration17.substring(0, duration17.length() - 4);
            File dMapFile = new File(duration17 + ".csv");
            dMapFile.delete();
        }

        String duration18 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_18.csv";
        if (duration18 != null && duration18.length() > 5) {
            duration18 = duration18.substring(0, duration18.length() - 4);
            File dMapFile = new File(duration18 + ".csv");
            dMapFile.delete();
        }

        String duration19 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_19.csv";
        if (duration19 != null && duration19.length() > 5) {
            duration19 = duration19.substring(0, duration19.length() - 4);
            File dMapFile = new File(duration19 + ".csv");
            dMapFile.delete();
        }

        String duration20 =  path + "/SuperSales/Log_" + ExcelY + "_" + (cal.getMonth() + 1) + "_20.csv";
        if (duration20 != null && duration20.length() > 5) {
            duration20 = duration20.substring(0, duration20.length() - 4);
            File dMapFile = new File(duration20 + ".csv");
            dMapFile.delete();
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{ACCESS_FINE_LOCATION}, RequestPermissionCode);
    }

    public boolean checkPermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), ACCESS_FINE_LOCATION);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // If permission is denied or the result is empty, nothing happens and the splash stays on
        // screen. Only a grant moves on to the location dialog.
        if (requestCode == RequestPermissionCode) {
            if (grantResults.length > 0) {
                boolean LocationPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (LocationPermission) {
                    callLocationDialog();
                }
            }
        }
    }
}
