/*
 * Base class for the app's fragments, holding the setup and helpers they share. onCreate creates
 * the session, database handle and connection detector that subclasses read through protected
 * fields, loads the advanced settings from the session, hides the soft keyboard and logs a screen
 * visit to Firebase Analytics under the subclass's simple name. One progress dialog field is
 * shared: showProgressbar and logout create it, and dismiss, checkDialog and the logout callbacks
 * inspect it. Logout shows that dialog, then for role IDs 5 and 6 calls the logout service at
 * once; for other roles it first posts a "Logout" location record and calls the logout service
 * from that request's callbacks.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import bigbang.mobapp.supersales.AppController;
import bigbang.mobapp.supersales.LoginActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.results.AdvanceSetting;
import bigbang.mobapp.supersales.results.MenuList;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseFragment extends Fragment {

    /**
     * Created in onCreate, so it is null until then; logout, its callbacks and the subclasses'
     * requests all read it.
     */
    protected SessionManager session;
    /**
     * Holds only the most recently created dialog, so dismiss and checkDialog see that one alone.
     */
    private ProgressDialog pDialog;
    protected DatabaseHandler db;
    protected ConnectionDetector cd;
    /**
     * Read once in onCreate; nothing in this class reloads it.
     */
    protected AdvanceSetting setting;

    /**
     * The session has to exist before the settings are read from it. Every helper here calls
     * getActivity(), which returns the host here because onCreate runs after the fragment is
     * attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(getActivity());
        db = DatabaseHandler.getInstance(getActivity());
        cd = new ConnectionDetector(getActivity());
        setting = session.getAdvanceSettings();
        hideKeyboard();
        logEvent();
    }

    /**
     * Creates its own SessionManager rather than using the field. Because getClass() returns the
     * runtime subclass, each screen reports its own name, such as "ColdCallFollowupFragment", both
     * in the event bundle and as the current screen.
     */
    private void logEvent() {

            FirebaseAnalytics mFirebaseAnalytics = AppController.getFirebaseAnalytics();
            SessionManager session = new SessionManager(getActivity());
            Bundle bundle = new Bundle();
            bundle.putInt("UserId", session.getUserID());
            bundle.putString("UserName", session.getUserName());
            bundle.putString("Time", UIUtils.getCurrentDateTime());
            bundle.putString("Screen", getClass().getSimpleName());
            mFirebaseAnalytics.logEvent("Screen_Visited", bundle);
            mFirebaseAnalytics.setCurrentScreen(getActivity(), getClass().getSimpleName(), null);

    }

    /**
     * The dialog cannot be cancelled by the user, so it stays open until dismiss or a logout
     * callback closes it. The text it shows is the fixed bold string built with Html.fromHtml.
     */
    public void showProgressbar(String message) {
        pDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * The null check covers the case where no dialog was ever created; isShowing keeps a repeated
     * call from acting on an already closed dialog.
     */
    public void dismiss() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
    public boolean checkDialog()
    {
        if(pDialog!=null&&pDialog.isShowing())
            return true;
        else
            return false;
    }

    /**
     * Every start from this fragment, including the overloads below and logoutUser, passes through
     * here and gets the slide-from-right transition. The fragment must be attached, or
     * getActivity() is null.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    /**
     * A null EditText yields an empty string; otherwise surrounding spaces are trimmed, so "  abc
     * " gives "abc".
     */
    protected String getText(EditText edittext) {
        return edittext == null ? "" : edittext.getText().toString().trim();
    }

    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a string resource id and resolves the text through the activity's resources.
     */
    protected void toast(int message) {
        Toast.makeText(getActivity(), getActivity().getResources().getText(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes through the overridden startActivity, so the slide transition applies.
     */
    protected void startActivity(Class other) {
        startActivity(new Intent(getActivity(), other));
    }

    /**
     * Adds one string extra under the given key before starting, again through the overridden
     * startActivity.
     */
    protected void startActivity(String key, String value, Class other) {
        Intent intent = new Intent(getActivity(), other);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Does nothing when no view in the activity has focus, which can be the case when onCreate
     * calls it before any view exists.
     */
    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the same non-cancelable dialog as showProgressbar and keeps it in pDialog so the
     * logout callbacks can close it.
     */
    protected void logout() {

        pDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        pDialog.setTitle("SuperSales");
        pDialog.setMessage(Html.fromHtml("<b>" + "Connecting-To-Server" + "</b>"));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // Roles 5 and 6 skip the location record and go straight to the logout service.
        if (session.getRoleID() == 5 || session.getRoleID() == 6) {
            logoutAPICall();
        } else {
            // The current local time is formatted as year/month/day hours:minutes:seconds and
            // passed through UIUtils.localToUTCTracking; that result is sent as the record's date.
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String currentDate = format.format(date);
            String tempDate = UIUtils.localToUTCTracking(currentDate);
            // Concatenation with an empty string turns the session's coordinates into text for the
            // JSON record.
            String latitude = session.getLatitude() + "";
            String longitude = session.getLongitude() + "";

            directCallAPIWithoutAsync(latitude, longitude, tempDate);
        }
    }

    /**
     * Sends the logout request with the app name "SalesPro" and the session's user, token and
     * company. Both callbacks close the dialog.
     */
    private void logoutAPICall() {

        Call<SuccessResult> call = RetrofitClient.getCommonService(getActivity().getApplicationContext()).logout("SalesPro", session.getUserID(), session.getTokenID(), session.getCompanyID());
        RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {

                try {

                    SuccessResult responseLogout = response.body();
                    // A "Success" status and an "Invalid Token" status both log the session out;
                    // any other status leaves it signed in. A null body or status throws inside
                    // the try and is only printed.
                    if (responseLogout.getStatus().equalsIgnoreCase("Success")) {
                        session.logoutUser();
                    } else if (responseLogout.getStatus().equalsIgnoreCase("Invalid Token")) {
                        session.logoutUser();
                    }

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // Sits outside the try, so the dialog closes even when reading the body failed.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {

                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }

                // longToast checks getActivity, so a failure after the fragment left the screen
                // shows no toast.
                longToast("Connection Timeout, Please try again");

            }
        });
    }

    /**
     * Builds the logout tracking record as JSON, posts it, and starts the logout request from both
     * of that post's callbacks. If building or posting throws, the catch at the end starts the
     * logout request instead, so logging out is still attempted.
     */
    private void directCallAPIWithoutAsync(String latitude, String longitude, String date) {

        JSONObject jsonobj;

        boolean isFakeGPS = session.getIsMockLocation();

        try {

            // An empty latitude makes both coordinates "0.0", so the address lookup below always
            // gets numbers to parse.
            if (latitude.equals("")) {
                latitude = "0.0";
                longitude = "0.0";
            }

            jsonobj = new JSONObject();
            jsonobj.put("date", date + "");
            jsonobj.put("latitude", latitude + "");
            jsonobj.put("longitude", longitude + "");
            String address = "";
            if (!latitude.equals("")) {
                // If the address lookup throws, address stays empty and the record is still built
                // and sent.
                try {
                    address = UIUtils.getAddressString(getActivity(), Double.parseDouble(latitude+""), Double.parseDouble(longitude+""));
                } catch (Exception exp) {
                    exp.printStackTrace();
                    logoutAPICall();
                }
            }
            jsonobj.put("location", address);
            jsonobj.put("trackingType", "Logout");
            // GPS state and the mock-location flag are sent as the strings "true" or "false", not
            // as JSON booleans.
            if (checkGPSProviders()) {
                jsonobj.put("isGPSOn", "true");
            } else {
                jsonobj.put("isGPSOn", "false");
            }
            jsonobj.put("isMockLocation", "" + isFakeGPS);

            String strJSON = jsonobj.toString();

            // The whole record travels as one JSON string argument, together with the session's
            // user, token and company.
            Call<String> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).updateUserLocation(session.getUserID(), session.getTokenID(), session.getCompanyID(), strJSON);
            RetrofitAPICommons.enqueue(call, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // The reply's content is not checked; any reply leads to the logout request.
                    Log.e("", " check response: " + response.toString());
                    logoutAPICall();

                    // Roles 7, 8 and 9 also get the tracking and heartbeat receivers registered
                    // through UIUtils.
                    if (session.getRoleID() == 7 || session.getRoleID() == 8 || session.getRoleID() == 9) {
                        UIUtils.registerUserTrackingReceiver(getActivity());
                        UIUtils.registerHeartbeatReceiver(getActivity());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                    // A failed post still starts the logout request, then closes the dialog and
                    // reports a timeout.
                    Log.e("", " check fail response: " + t.toString());
                    logoutAPICall();

                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }

                    longToast("Connection Timeout, Please try again");

                }
            });

            Log.e("response", ">>");

        } catch (Exception exp) {
            // Any exception while building or posting the record falls back to the plain logout
            // request.
            exp.printStackTrace();
            logoutAPICall();
        }

    }

    /**
     * Checks only the GPS provider, so a device with just network location enabled returns false.
     */
    public boolean checkGPSProviders() {
        boolean result = false;
        LocationManager locationManager = (LocationManager) getActivity().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Walks the view tree depth first. TextView and its subclasses such as EditText and Button get
     * the font directly; nested ViewGroups are searched recursively; any other view gets it only
     * if reflection finds a public setTypeface(Typeface) on it. A null container or font does
     * nothing.
     */
    protected void setAppFont(ViewGroup mContainer, Typeface mFont) {
        if (mContainer == null || mFont == null) return;

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            if (mChild instanceof TextView) {
                // Set the font if it is a TextView.
                ((TextView) mChild).setTypeface(mFont);
            } else if (mChild instanceof ViewGroup) {
                // Recursively attempt another ViewGroup.
                setAppFont((ViewGroup) mChild, mFont);
            } else {
                // Views without such a method throw here and are skipped silently.
                try {
                    Method mSetTypeface = mChild.getClass().getMethod("setTypeface", Typeface.class);
                    mSetTypeface.invoke(mChild, mFont);
                } catch (Exception e) { }
            }
        }
    }


    /**
     * Cancels the notification with id 1, drops the database tables and opens LoginActivity. Each
     * step sits in a try whose exceptions are ignored, so a failed notification cancel does not
     * stop the database step, but a failed table drop does skip the login screen.
     */
    public void logoutUser() {
        try {
            NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        } catch (Exception e) {

        }
        try {
            DatabaseHandler db = DatabaseHandler.getInstance(getActivity());
            db.dropTables();
            Intent i = new Intent(getActivity(), LoginActivity.class);
            // Closing all the Activities
            if (Build.VERSION.SDK_INT >= 11) {
                // On API 11 and later the flags start LoginActivity in a fresh task and clear the
                // old one, so Back cannot return to the signed-in screens; earlier versions only
                // clear activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // Starting Login Activity
            startActivity(i);

        } catch (Exception e) {

        }
    }

    /**
     * The getActivity check lets network callbacks call this after the fragment has been detached
     * without crashing.
     */
    public void longToast(String message) {

        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** False only when menu entry 23 is the "plusVisit" entry and is hidden. */
    protected static boolean isVisitAllowedByMenu(ArrayList<MenuList> menuList) {
        // The checks short-circuit left to right, so get(23) runs only when the list holds at
        // least 24 entries; a null or shorter list allows the visit.
        return menuList == null || menuList.size() <= 23
                || !menuList.get(23).getMenuValue().equalsIgnoreCase("plusVisit")
                || menuList.get(23).getIsVisible() == 1;
    }
}
