/*
 * Cancels itself after a fixed delay that is counted from construction, not from execute.
 */
package bigbang.mobapp.supersales.results.rest;

import android.os.AsyncTask;

import java.util.Timer;
import java.util.TimerTask;

public class AsyncAPICommons extends AsyncTask<String, String, String> {
    private AsyncAPICommons asyncAPICommons;

    public AsyncAPICommons() {
        asyncAPICommons = this;
        // 60000 ms is 60 seconds; cancel(true) may interrupt the running background thread, and
        // timer.cancel then stops the timer thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                asyncAPICommons.cancel(true);
                timer.cancel();
            }
        }, 60000);

    }

    @Override
    protected String doInBackground(String... strings) {
        return "aa";
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
