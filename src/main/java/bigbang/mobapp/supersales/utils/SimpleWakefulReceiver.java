package bigbang.mobapp.supersales.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * The tracking alarm (request code 1001). Each time it fires it arms the next tracking slot and,
 * for a signed-in user inside the company's tracking hours, starts LocationService under a wake
 * lock to record one tracking point; LocationService lets the lock go once the point is saved.
 */
public class SimpleWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionManager session = new SessionManager(context);
        if (!session.isLoggedIn()) {
            return;
        }
        // The alarm is one-shot, so the next one is set before anything else can fail.
        UIUtils.scheduleNextTracking(context);

        if (UIUtils.isLocationTime(context)) {
            UIUtils.appendLogCsv("SimpleWakefulReceiver", "onReceive", "Tracking alarm",
                    UIUtils.getCurrentTime(), session.getLatitude() + ", " + session.getLongitude(), context);
            Intent service = new Intent(context, LocationService.class);
            service.putExtra(LocationService.EXTRA_TRACKING, true);
            try {
                startWakefulService(context, service);
            } catch (Exception e) {
                // Newer Android versions refuse background service starts; the point is skipped.
                Log.e("SimpleWakefulReceiver", "startWakefulService: " + e);
                UIUtils.appendLogCsv("SimpleWakefulReceiver", "onReceive", "Could not start LocationService: " + e.getMessage(),
                        UIUtils.getCurrentTime(), context);
            }
        }
    }
}
