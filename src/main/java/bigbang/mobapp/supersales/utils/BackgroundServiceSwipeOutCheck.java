/*
 * A sticky started service that runs runnableCode on a Handler right away and then every 15
 * minutes, until the service is destroyed. When the user removes the app's task, it writes a CSV
 * log entry and registers the user-tracking receiver again.
 */
package bigbang.mobapp.supersales.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class BackgroundServiceSwipeOutCheck extends Service {
    /**
     * Services are created on the main thread, so this Handler runs runnableCode there.
     */
    Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(runnableCode);


        // START_STICKY lets the system recreate the service after it is killed. That calls
        // onStartCommand again and restarts the cycle.
        return START_STICKY;
    }

    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            Log.d("Handlers", "Called on main thread");
            addRemoveAppHistory();
            // Each run reposts itself, so the cycle continues until onDestroy removes the pending
            // callbacks.
            handler.postDelayed(runnableCode, 900000); // call again after 15 min
        }
    };

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnableCode);
        super.onDestroy();
        stopForeground(true);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        UIUtils.appendLogCsv("BackgroundServiceSwipeOutCheck","onTaskRemoved","Alarm->Background service swipe out",UIUtils.getCurrentTime(),getApplicationContext());
        UIUtils.registerUserTrackingReceiver(this);// track location when app is closed
        super.onTaskRemoved(rootIntent);
    }

    private void addRemoveAppHistory() {
    }

}
