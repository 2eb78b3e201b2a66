/*
 * Shared base for the app's screens. On create it starts a Mint session, builds the session,
 * database and connection helpers, reads the advance settings and logs a screen-visit analytics
 * event, so subclasses can use the protected fields right after super.onCreate. It adds slide
 * animations to navigation, binds ButterKnife views whenever a layout is set, and keeps one
 * progress dialog that showProgressbar, dismiss, checkDialog and the logout flow all share. Logout
 * runs in a fixed order: show the dialog, then either call the logout endpoint at once or first
 * post a logout location record and call logout only when that gets a response. On every resume it
 * loads a Tag Manager container and, if a boolean keyed by the package name is false, finishes and
 * exits the process.
 */
package bigbang.mobapp.supersales;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import bigbang.mobapp.supersales.GTM.ContainerHolderSingleton;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.PersistentSessionManager;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.ButterKnife;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.splunk.mint.Mint;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate; subclasses read the role, user, token and company IDs from it to build
     * requests and pick menu targets.
     */
    protected SessionManager session;
    protected DatabaseHandler db;
    protected ConnectionDetector cd;
    protected AdvanceSetting setting;
    /**
     * The single dialog reference shared by showProgressbar, logout and the logout callbacks; each
     * new dialog overwrites it, so dismiss only reaches the latest one.
     */
    private ProgressDialog pDialog;
    private ContainerHolder mContainerHolder;
    protected PersistentSessionManager persistentSessionManager;
    /**
     * How long the Tag Manager load waits before its callback fires with whatever container is
     * available: 2 * 1000 = 2000 ms.
     */
    private static final long
            TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fields are assigned before logEvent, so a subclass that calls super.onCreate first
        // can use session, db, cd and setting straight away.
        super.onCreate(savedInstanceState);
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
        session = new SessionManager(this);
        db = DatabaseHandler.getInstance(this);
        cd = new ConnectionDetector(this);
        setting = session.getAdvanceSettings();
        persistentSessionManager = new PersistentSessionManager(this);

        logEvent();
    }

    /**
     * Sends a Screen_Visited event with the user ID, user name, current time and the activity's
     * local class name, and reports the same name as the current screen; it reads a new
     * SessionManager built on the application context, not the session field.
     */
    private void logEvent() {
        FirebaseAnalytics firebaseAnalytics = AppController.getFirebaseAnalytics();
        SessionManager manager = new SessionManager(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("UserId", manager.getUserID());
        bundle.putString("UserName", manager.getUserName());
        bundle.putString("Time", UIUtils.getCurrentDateTime());
        bundle.putString("Screen", getLocalClassName());
        firebaseAnalytics.logEvent("Screen_Visited", bundle);

        firebaseAnalytics.setCurrentScreen(this, getLocalClassName(), null);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding right after inflation means subclasses must set their layout through this
        // overload before touching @BindView fields, or those fields stay null.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    //Animation
    @Override
    public void startActivity(Intent intent) {
        // Every launch goes through here, including the startActivity(Class) and key/value helpers
        // below, so each forward move slides in from the right.
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void finish() {
        super.finish();
        // Same reverse slide as onBackPressed, so the home-up handling that calls finish animates
        // like a back press.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showProgressbar(String msg) {
        // Any visible dialog is closed first because the field is about to be overwritten and the
        // old dialog could no longer be reached. The new one is not cancelable, so it stays until
        // dismiss or a logout callback closes it.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();

        pDialog = new ProgressDialog(this, 5);
        pDialog.setTitle(getString(R.string.app_name));
        pDialog.setMessage(Html
                .fromHtml("<b>" + getString(R.string.connecting_to_server) + "</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void dismiss() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    public boolean checkDialog() {
        return pDialog != null && pDialog.isShowing();
    }

    protected String getText(EditText editText) {
        // A null field gives an empty string and surrounding whitespace is trimmed, so "  abc "
        // becomes "abc".
        return editText == null ? "" : editText.getText().toString().trim();
    }

    //Normal Toast
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //Long Toast
    public void longToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void toast(int resId) {
        // Resolves the string resource and shows it through the short toast.
        toast(getResources().getText(resId).toString());
    }

    //Normal Method to start Activity Class
    protected void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    //Method to pass string value to required activity
    protected void startActivity(String key, String value, Class cls) {
        // Carries one string extra; BeatPlanMasterListActivity uses it with the key "goto" to
        // choose a section of HomeActivity.
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    protected void setActionBarDetail(String title) {
        // Swaps the default title for the abs_layout custom view and writes the title into its
        // txt_action_title view; getSupportActionBar() must be non-null, so the activity's theme
        // needs an action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        TextView mTitleTextView = ((TextView) actionBar.getCustomView().findViewById(R.id.txt_action_title));
        mTitleTextView.setText(title);
    }

    public void setActionBarDetail(String title, boolean backPress) {
        // Same as the one-argument form, except backPress decides whether the up arrow is shown,
        // and the custom arrow icon is set only when it is.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(backPress);
        if (backPress)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        TextView mTitleTextView = ((TextView) actionBar.getCustomView().findViewById(R.id.txt_action_title));
        mTitleTextView.setText(title);
    }

    protected void hideKeyboard() {
        // Hides the keyboard for the focused view, if any, then sets the window's soft input mode
        // to always hidden so it does not come back on the next focus change; any exception is
        // logged and swallowed.
        try {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            Log.e("Base Activity", "exp==" + e);
        }
    }

    //Logout Method
    protected void logout() {
        // Creates its own dialog rather than calling showProgressbar, so a dialog already showing
        // is not dismissed before the reference is replaced.
        pDialog = new ProgressDialog(this, 5);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html
                .fromHtml("<b>Connecting-To-Server</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // Roles 5 and 6 skip location tracking and log out at once; every other role first sends a
        // logout location record, and only that request's response callback calls logoutAPICall.
        if (session.getRoleID() == 5 || session.getRoleID() == 6) {
            logoutAPICall();
        } else {
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String formattedDate = format.format(date);
            // The local time, formatted as yyyy/MM/dd HH:mm:ss, is converted to UTC by
            // UIUtils.localToUTCTracking before it becomes the record's date.
            formattedDate = UIUtils.localToUTCTracking(formattedDate);
            directCallAPIWithoutAsync("" + session.getLatitude(), "" + session.getLongitude(), formattedDate);
        }

    }

    private void logoutAPICall() {

        // Calls the common logout endpoint with the user, token and company IDs. Any response
        // closes the dialog first. session.logoutUser() runs only for a "Success" or "Invalid
        // Token" status, compared without case; other statuses keep the user signed in, and a
        // missing body throws inside the try, where it is printed and a retry toast is shown.
        RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).logout("SalesPro", session.getUserID(), session.getTokenID(), session.getCompanyID()), new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                // Logout API
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                try {
                    SuccessResult successResult = response.body();

                    Log.d("BaseActivity", "logout==" + successResult);
                    if (successResult.getStatus().equalsIgnoreCase("Success")) {
                        session.logoutUser();

                    } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    longToast("Logout failed, Please try again");
                }

            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable e) {

                // A network failure closes the dialog and shows a retry toast; the session is
                // kept.
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                longToast("Connection Timeout, Please try again");
            }
        });
    }

    private void directCallAPIWithoutAsync(String latitude, String longitude, String formattedDate) {

        // Builds the JSON logout tracking record and posts it through updateUserLocation; logout
        // continues only from that request's response callback.
        boolean isMockLocation = session
                .getIsMockLocation();
        try {
            // An empty latitude sets both coordinates to "0.0", so the address lookup below gets
            // numbers it can parse.
            if (latitude.equals("")) {
                latitude = "0.0";
                longitude = "0.0";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("date", "" + formattedDate);
            jsonObject.put("latitude", "" + latitude);
            jsonObject.put("longitude", "" + longitude);
            String addressStr = "";
            if (!(latitude.equals("")))
                try {
                    // Turns the coordinates into an address string; if the lookup throws, location
                    // is sent as an empty string and the record is still posted.
                    addressStr = UIUtils.getAddressString(BaseActivity.this, Double.parseDouble("" + latitude), Double.parseDouble(longitude));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            jsonObject.put("location", addressStr);
            jsonObject.put("trackingType", "Logout");
            // The GPS state and the mock-location flag are sent as the strings "true" or "false",
            // not as JSON booleans.
            if (checkGPSProviders())
                jsonObject.put("isGPSOn", "true");
            else
                jsonObject.put("isGPSOn", "false");
            jsonObject.put("isMockLocation", "" + isMockLocation);

            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateUserLocation(session.getUserID(), session.getTokenID(), session.getCompanyID(), jsonObject.toString()), new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e("", " check response: " + response.toString());
                    // Roles 7, 8 and 9 register the tracking and heartbeat receivers here, before
                    // logoutAPICall is made.
                    if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
                        UIUtils.registerUserTrackingReceiver(BaseActivity.this);
                        UIUtils.registerHeartbeatReceiver(BaseActivity.this);
                    }

                    // Logout API
                    logoutAPICall();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e("", " check fail response: " + t.toString());
                    // On failure the dialog closes and logoutAPICall is never reached, so the user
                    // stays signed in until they try again.
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                    longToast("Connection Timeout, Please try again");
                }
            });
            Log.e("response", ">>" + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkGPSProviders() {
        // Only the GPS provider counts; network-based location being on still returns false.
        LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    protected void setAppFont(ViewGroup mContainer, Typeface mFont) {
        // A null container or font does nothing.
        if (mContainer == null || mFont == null) return;

        final int mCount = mContainer.getChildCount();

        // Walks the view tree recursively. TextViews and their subclasses, such as buttons and
        // edit texts, get the font directly, nested groups are descended into, and any other view
        // gets it through a reflective setTypeface(Typeface) call that is silently skipped when
        // the view has no such method.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            if (mChild instanceof TextView) {
                ((TextView) mChild).setTypeface(mFont);
            } else if (mChild instanceof ViewGroup) {
                setAppFont((ViewGroup) mChild, mFont);
            } else {
                try {
                    Method method = mChild.getClass().getMethod("setTypeface",
                            Typeface.class);
                    method.invoke(mChild, mFont);
                } catch (Exception e) {
                }
            }
        }
    }

    public void logoutUser() {
        //clear the notification area when the user is logged out
        try {
            // Each try block swallows its own exception, so a failure while clearing notification
            // 1 still lets the cleanup and redirect run, while a failure inside the second block
            // skips the redirect to LoginActivity.
            NotificationManager nMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancel(1);
        } catch (Exception ignored) {

        }

        //Clear all activities and redirect to login screen
        try {
            DatabaseHandler databaseHandler = DatabaseHandler.getInstance(this);
            // The local tables are dropped and the tracking receiver and scheduled job are stopped
            // before the login screen opens, so no data or background work stays tied to the
            // signed-out user.
            databaseHandler.dropTables();

            UIUtils.unregisterUserTrackingReceiver(this);
            UIUtils.cancelJOB(this);

            Intent intent1 = new Intent(this, LoginActivity.class);
            // From API 11, NEW_TASK|CLEAR_TASK clears the whole back stack so back cannot return
            // to signed-in screens; older versions fall back to CLEAR_TOP, which only clears
            // activities above an existing login instance.
            if (Build.VERSION.SDK_INT >= 11) {
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent1);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The container is loaded again on every resume, so the check below runs each time any
        // screen comes to the foreground; errors while starting the load are printed and ignored.
        try {
            updateTagManagerData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mContainerHolder != null) {
            mContainerHolder.setContainerAvailableListener(null);
            mContainerHolder = null;
        }
        super.onDestroy();
    }


    // [START tag_manager]
    private void updateTagManagerData() {

        TagManager tagManager = TagManager.getInstance(this);
        // Modify the log level of the logger to print out not only
        // warning and error messages, but also verbose, debug, info messages.

        tagManager.setVerboseLoggingEnabled(true);

        // Here we use a timeout, because tag manager may otherwise
        // indefinitely block on waiting for the container to load (e.g. when a network connection
        // has not been established in the app yet at the time of opening
        // the container
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX",
                R.raw.defaultcontainer);

        // The callback runs when the container loads or after the 2000 ms timeout, whichever comes
        // first. On a failed status it stores the holder and returns without checking. On success
        // it stores the holder again, requests a refresh, runs the package check at once and
        // registers a listener so the check runs again whenever a newer container becomes
        // available.
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                Container container = containerHolder.getContainer();
                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("Video_length", "failure loading container");
                    return;
                }
                ContainerHolderSingleton.setContainerHolder(containerHolder);
                containerHolder.refresh();
                new ContainerLoadedCallback().registerCallbacksForContainer(BaseActivity.this, container);

                containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                mContainerHolder = containerHolder;
            }
        }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);
    }

    /**
     * The same class serves both the immediate check and the listener for later container
     * versions.
     */
    private class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        public void registerCallbacksForContainer(Activity activity, Container container) {

            try {
                // Reads a boolean whose key is the app's package name; false finishes this
                // activity and ends the whole process with System.exit(0), while a lookup error is
                // printed and the app keeps running.
                if (!container.getBoolean(activity.getPackageName())) {
                    activity.finish();
                    System.exit(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {


            // Runs for each newer container version and repeats the same check against
            // BaseActivity.this.
            Container container = containerHolder.getContainer();
            registerCallbacksForContainer(BaseActivity.this, container);
        }
    }
    // [END tag_manager]

}
