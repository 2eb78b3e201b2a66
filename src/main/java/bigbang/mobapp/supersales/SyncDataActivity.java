/*
 * Starts the sync service and then waits for its completion broadcast, after which it closes
 * itself following a delay that grows with the count carried in the broadcast. The receiver
 * listens on an action string that matches the service's class name. It is registered in onResume
 * and unregistered in onDestroy, where any failure is only printed. Each broadcast stores its
 * delay in delayTime and schedules a finishing task on the shared Timer, and that task switches
 * back to the UI thread before it shows the toast and calls finish.
 */
package bigbang.mobapp.supersales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import bigbang.mobapp.supersales.synchro.SyncService;

import java.util.Timer;
import java.util.TimerTask;

public class SyncDataActivity extends BaseActivity {

    /**
     * A single Timer serves the whole screen, and each broadcast schedules one more task on it.
     */
    private Timer timer = new Timer();
    /**
     * The delay is in milliseconds; 10 s is the default, and each broadcast overwrites it.
     */
    private long delayTime = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_data);
        getSupportActionBar().hide();
        hideKeyboard();
        startService(new Intent(this, SyncService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(broadcastReceiver, new IntentFilter("bigbang.mobapp.supersales.synchro.SyncService"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer.cancel();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("SyncDataAct", "Sync completed.");
            try {
                // A missing count is read as 0, which gives the shortest delay.
                int count = intent.getIntExtra("count", 0);
                // Counts up to 10 give 10000 ms, 11–20 give 20000, 21–40 give 30000, 41–60 give
                // 40000, 61–80 give 50000, 81–100 give 60000, and above 100 give 70000; for
                // example, a count of 45 gives 20000*40/20 = 40000.
                if (count <= 10) {
                    delayTime = 10000;
                } else if (count > 10 && count <= 20) {
                    delayTime = 20000;
                } else if (count > 20 && count <= 40) {
                    delayTime = 20000 * 30 / 20;
                } else if (count > 40 && count <= 60) {
                    delayTime = 20000 * 40 / 20;
                } else if (count > 60 && count <= 80) {
                    delayTime = 20000 * 50 / 20;
                } else if (count > 80 && count <= 100) {
                    delayTime = 20000 * 60 / 20;
                } else if (count > 100) {
                    delayTime = 20000 * 70 / 20;
                } else {
                    delayTime = 20000 * 80 / 20;
                }

                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the toast and finish
                        // are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                longToast("Data Sync is completed");
                                finish();
                            }
                        });

                    }
                }, delayTime);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
