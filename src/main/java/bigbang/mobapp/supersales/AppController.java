/*
 * Application subclass that exposes itself through a static instance. In onCreate it sets up
 * Firebase Analytics and tags the user with details from the session. It lazily builds one shared
 * Volley request queue; requests are tagged when added, so they can later be cancelled by tag.
 * MultiDex is installed during attachBaseContext, which runs before onCreate.
 */
package bigbang.mobapp.supersales;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import bigbang.mobapp.supersales.utils.SessionManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();

    private RequestQueue mRequestQueue;


    /**
     * Set only in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static AppController mInstance;
    private static FirebaseAnalytics sAnalytics;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return sAnalytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sAnalytics = FirebaseAnalytics.getInstance(this);
        setFirebaseUserProperties();
    }

    /**
     * Reads the session once at process start, so the user properties reflect whatever was stored
     * then. A later login is not reflected here.
     */
    private void setFirebaseUserProperties(){
        SessionManager session = new SessionManager(getApplicationContext());
        sAnalytics.setUserId(String.valueOf(session.getUserID()));
        sAnalytics.setUserProperty("App_Version", UIUtils.getAppVersion(getApplicationContext()));
        sAnalytics.setUserProperty("Device_Model", UIUtils.getDeviceName());
        sAnalytics.setUserProperty("OS_Version", Build.VERSION.RELEASE);
        sAnalytics.setUserProperty("Email_Id", session.getEmailID());
        sAnalytics.setUserProperty("Mobile_No", session.getMobileNo());
        sAnalytics.setUserProperty("Company_Setup", String.valueOf(session.getIsCompanySetup()));
        sAnalytics.setUserProperty("Company_Name", session.getCompanyName());
        sAnalytics.setUserProperty("Employee_Code", session.getEmployeeCode());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes from secondary dex files load before any
        // application code runs.
        MultiDex.install(this);
    }

    /**
     * The queue is created on first use with the application context, so it outlives any single
     * activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * An empty or null tag falls back to TAG, which puts the request in the same cancel group as
     * those added without a tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, since the queue is still null.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

}
