package bigbang.mobapp.supersales.utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Answers a "refresh location" on the check-in screens. Started with the place's coordinates in
 * the "lat" and "lng" extras, it waits for a fresh fix from GPS or the network, keeps it in the
 * session and broadcasts the device's own position to the screens under ACTION, as "lat" and "lng"
 * strings, then stops. A fix within ACCURATE_METERS is sent at once; otherwise the most accurate
 * fix seen within WAIT_MILLIS (or the last known one) is sent.
 */
public class CheckInLocationService extends Service implements LocationListener {

    public static final String ACTION = "bigbang.mobapp.supersales.utils.CheckInLocationService";

    private static final String TAG = "CheckInLocationService";
    private static final float ACCURATE_METERS = 30f;
    private static final long WAIT_MILLIS = 20000;

    private LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Location best;
    private String targetLat = "", targetLng = "";
    private long startedAt;
    private boolean isWaiting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            targetLat = intent.getStringExtra("lat") == null ? "" : intent.getStringExtra("lat");
            targetLng = intent.getStringExtra("lng") == null ? "" : intent.getStringExtra("lng");
        }
        startedAt = System.currentTimeMillis();
        best = null;
        if (!isWaiting) {
            isWaiting = true;
            try {
                if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
                    }
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this, Looper.getMainLooper());
                    }
                }
            } catch (SecurityException e) {
                Log.e(TAG, "requestLocationUpdates: " + e);
            }
        }
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, WAIT_MILLIS);
        return START_NOT_STICKY;
    }

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Location location = best;
            if (location == null) {
                try {
                    for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                        Location last = locationManager.getLastKnownLocation(provider);
                        if (last != null && (location == null || last.getTime() > location.getTime())) {
                            location = last;
                        }
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "getLastKnownLocation: " + e);
                }
            }
            deliver(location);
        }
    };

    @Override
    public void onLocationChanged(Location location) {
        // Fixes older than this request are not fresh, and once it is answered none is for it.
        if (!isWaiting || location.getTime() < startedAt - 1000) return;
        if (best == null || location.getAccuracy() < best.getAccuracy()) {
            best = location;
        }
        if (location.hasAccuracy() && location.getAccuracy() <= ACCURATE_METERS) {
            deliver(location);
        }
    }

    /**
     * Sends one position to the screens and ends the service. With no position at all nothing is
     * sent, since the screens act on every answer (attendance even checks in), and their own
     * timers unlock the refresh controls.
     */
    private void deliver(Location location) {
        handler.removeCallbacks(timeout);
        // One answer a request: the fixes still coming (the other provider's too) wait for the next.
        isWaiting = false;
        Intent broadcast = new Intent(ACTION);
        broadcast.setPackage(getPackageName());
        if (location == null) {
            UIUtils.appendLogCsv(TAG, "deliver", "No location found", UIUtils.getCurrentTime(), this);
            stopSelf();
            return;
        }
        LocationService.storeInSession(new SessionManager(this), location);
        broadcast.putExtra("lat", "" + location.getLatitude());
        broadcast.putExtra("lng", "" + location.getLongitude());
        String distance = "";
        try {
            if (targetLat.length() > 0 && targetLng.length() > 0) {
                float[] result = new float[1];
                Location.distanceBetween(Double.parseDouble(targetLat), Double.parseDouble(targetLng),
                        location.getLatitude(), location.getLongitude(), result);
                distance = " distance to place " + result[0] + " m";
            }
        } catch (NumberFormatException ignored) {
        }
        UIUtils.appendLogCsv(TAG, "deliver", "Refreshed location accuracy " + location.getAccuracy() + distance,
                UIUtils.getCurrentTime(), location.getLatitude() + "," + location.getLongitude(), this);
        sendBroadcast(broadcast);
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeout);
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        isWaiting = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
