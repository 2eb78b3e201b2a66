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

/**
 * Attendance tracker on the network provider alone. While it runs, every network fix is kept in the
 * session as the current position and passed to the open screens the way LocationService passes
 * its fixes. The check-in screens stop it once a check-in or a location refresh is over.
 */
public class NetworkTrackerForAttendanceAnother extends Service implements LocationListener {

    private static final String TAG = "NetworkTrackerForAttendanceAnother";
    private LocationManager locationManager;
    private SessionManager session;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new SessionManager(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (UIUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.removeUpdates(this);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 0, this, Looper.getMainLooper());
            } else {
                stopSelf();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "requestLocationUpdates: " + e);
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationService.storeInSession(session, location);
        Intent broadcast = new Intent(LocationService.BROADCAST_ACTION);
        broadcast.setPackage(getPackageName());
        broadcast.putExtra(LocationService.EXTRA_LOCATION, location);
        sendBroadcast(broadcast);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        try {
            locationManager.removeUpdates(this);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
