/*
 * Background location service. While it runs it listens to the GPS and network providers, keeps
 * the newest fix in the session (latitude, longitude, accuracy, time and the mock flag; from its
 * start the phone's last known one) and broadcasts it to the open screens under BROADCAST_ACTION
 * with the Location under EXTRA_LOCATION.
 * Started by SimpleWakefulReceiver with EXTRA_TRACKING, it also records the next fix as a tracking
 * point: sent at once through updateUserLocation when online, otherwise stored for SyncService.
 * Screens also build an instance with a context only to ask canGetLocation().
 */
package bigbang.mobapp.supersales.utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import bigbang.mobapp.supersales.database.DatabaseHandler;
import bigbang.mobapp.supersales.receiver.CustomReceiverToStartServices;
import bigbang.mobapp.supersales.results.TrackingHistoryData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationService extends Service implements LocationListener {

    public static final String BROADCAST_ACTION = "bigbang.mobapp.supersales.utils.LocationService.broadcast";
    public static final String EXTRA_LOCATION = "bigbang.mobapp.supersales.utils.LocationService.location";
    /** Set by SimpleWakefulReceiver: record the next fix as a tracking point. */
    public static final String EXTRA_TRACKING = "bigbang.mobapp.supersales.utils.LocationService.tracking";

    private static final String TAG = "LocationService";
    /** Updates at most every 10 seconds; any movement counts. */
    private static final long MIN_TIME_MILLIS = 10000;
    /** A tracking point waits this long for a fresh fix before the last known one is used. */
    private static final long TRACKING_WAIT_MILLIS = 60000;

    private Context mContext;
    private LocationManager locationManager;
    private SessionManager session;
    private boolean isListening = false;
    /** The wakeful intent of a tracking point still waiting for its fix, or null. */
    private Intent pendingTracking;
    private final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

    /**
     * Used by the system when the service is started.
     */
    public LocationService() {
    }

    /**
     * Used by screens that only ask canGetLocation(); this instance is not a running service.
     */
    public LocationService(Context context) {
        this.mContext = context;
    }

    private Context context() {
        return mContext != null ? mContext : this;
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean canGetLocation() {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        session = new SessionManager(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startListening();
        if (intent != null && intent.getBooleanExtra(EXTRA_TRACKING, false)) {
            if (pendingTracking != null) {
                // An older point still waiting lets its wake lock go; the new one takes over.
                SimpleWakefulReceiver.completeWakefulIntent(pendingTracking);
            }
            pendingTracking = intent;
            handler.removeCallbacks(trackingTimeout);
            handler.postDelayed(trackingTimeout, TRACKING_WAIT_MILLIS);
        }
        return START_STICKY;
    }

    private void startListening() {
        if (isListening || locationManager == null) return;
        if (!UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            UIUtils.appendLogCsv(TAG, "startListening", "Location permission missing", UIUtils.getCurrentTime(), this);
            return;
        }
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_MILLIS, 0, this, Looper.getMainLooper());
                isListening = true;
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_MILLIS, 0, this, Looper.getMainLooper());
                isListening = true;
            }
            // What the phone already knows is the current position until a fresh fix comes.
            Location last = lastKnownLocation();
            if (last != null) {
                storeInSession(session, last);
            }
        } catch (SecurityException e) {
            Log.e(TAG, "startListening: " + e);
        }
    }

    /**
     * No fresh fix arrived in time: the tracking point uses the newest fix the device knows.
     */
    private final Runnable trackingTimeout = new Runnable() {
        @Override
        public void run() {
            if (pendingTracking == null) return;
            Location last = lastKnownLocation();
            if (last != null) {
                recordTrackingPoint(last);
            } else {
                UIUtils.appendLogCsv(TAG, "tracking", "No location for the tracking point", UIUtils.getCurrentTime(), LocationService.this);
                SimpleWakefulReceiver.completeWakefulIntent(pendingTracking);
                pendingTracking = null;
            }
        }
    };

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "lastKnownLocation: " + e);
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        storeInSession(session, location);

        Intent broadcast = new Intent(BROADCAST_ACTION);
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(EXTRA_LOCATION, location);
        sendBroadcast(broadcast);

        if (pendingTracking != null) {
            recordTrackingPoint(location);
        }
    }

    /**
     * Keeps a fix as the device's current position for every screen that reads the session.
     */
    static void storeInSession(SessionManager session, Location location) {
        session.setLatitude(location.getLatitude());
        session.setLongitude(location.getLongitude());
        session.setAccuracy(location.getAccuracy());
        session.setLocationTime(location.getTime());
        session.setIsMocklocation(location.isFromMockProvider());
    }

    /**
     * Saves the fix as the latest tracking point and sends it, or keeps it for SyncService when
     * the device is offline; then lets the tracking wake lock go. The address lookup and the
     * sending run on a worker thread, since both may wait on the network.
     */
    private void recordTrackingPoint(final Location location) {
        final Intent wakefulIntent = pendingTracking;
        pendingTracking = null;
        handler.removeCallbacks(trackingTimeout);
        session.setLatitudeForTracking(location.getLatitude());
        session.setLongitudeForTracking(location.getLongitude());
        session.setAccuracyForTracking(location.getAccuracy());
        session.setLocationTimeForTracking(location.getTime());

        String localTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        final String time = UIUtils.localToUTCTracking(localTime);
        final String latitude = "" + location.getLatitude();
        final String longitude = "" + location.getLongitude();
        final String gpsOn = "" + locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final String mock = "" + location.isFromMockProvider();
        UIUtils.appendLogCsv(TAG, "tracking", "Tracking point " + latitude + "," + longitude
                + " accuracy " + location.getAccuracy(), UIUtils.getCurrentTime(), latitude + "," + longitude, this);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String address = UIUtils.getAddressString(LocationService.this, location.getLatitude(), location.getLongitude());
                    if (UIUtils.isOnline(LocationService.this)) {
                        JSONObject object = new JSONObject();
                        object.put("date", time);
                        object.put("latitude", latitude);
                        object.put("longitude", longitude);
                        object.put("location", address);
                        object.put("trackingType", "Tracking");
                        object.put("isGPSOn", gpsOn);
                        object.put("isMockLocation", mock);
                        RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).updateUserLocation(
                                session.getUserID(), session.getTokenID(), session.getCompanyID(), object.toString()), new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                try {
                                    JSONObject result = new JSONObject(response.body());
                                    String status = result.optString("status");
                                    if (status.equalsIgnoreCase("Success")) {
                                        session.setTrackingPassedLatitude(latitude);
                                        session.setTrackingPassedLongitude(longitude);
                                        session.setTrackingOldTime(time);
                                    } else if (status.equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    } else {
                                        storeOffline(time, latitude, longitude, address, gpsOn, mock);
                                    }
                                } catch (Exception e) {
                                    storeOffline(time, latitude, longitude, address, gpsOn, mock);
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                storeOffline(time, latitude, longitude, address, gpsOn, mock);
                            }
                        });
                    } else {
                        storeOffline(time, latitude, longitude, address, gpsOn, mock);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "recordTrackingPoint: " + e);
                } finally {
                    if (wakefulIntent != null) {
                        SimpleWakefulReceiver.completeWakefulIntent(wakefulIntent);
                    }
                }
            }
        }).start();
    }

    private void storeOffline(String time, String latitude, String longitude, String address, String gpsOn, String mock) {
        TrackingHistoryData data = new TrackingHistoryData();
        data.setUserid(session.getUserID());
        data.setTime(time);
        data.setLatitude(latitude);
        data.setLongitude(longitude);
        data.setLocation(address);
        data.setGPSOn(gpsOn);
        data.setMockLocation(mock);
        DatabaseHandler.getInstance(this).insertTrackingOfflineData(data);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        isListening = false;
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        startListening();
    }

    @Override
    public void onProviderDisabled(String provider) {
        UIUtils.appendLogCsv(TAG, "onProviderDisabled", provider + " switched off", UIUtils.getCurrentTime(), this);
    }

    /**
     * The app was swiped away: a signed-in user's service asks CustomReceiverToStartServices to
     * start it again.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (session != null && session.isLoggedIn()) {
            Intent restart = new Intent(this, CustomReceiverToStartServices.class);
            restart.putExtra("FROM", "LocationService");
            sendBroadcast(restart);
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(trackingTimeout);
        if (pendingTracking != null) {
            SimpleWakefulReceiver.completeWakefulIntent(pendingTracking);
            pendingTracking = null;
        }
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
            } catch (Exception ignored) {
            }
        }
        isListening = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
