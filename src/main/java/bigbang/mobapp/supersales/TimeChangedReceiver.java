/*
 * Reacts to system clock and timezone change broadcasts. For each, it appends a CSV log line with
 * the current time and re-registers the user tracking receiver through UIUtils. Any other action
 * is ignored.
 */
package bigbang.mobapp.supersales;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bigbang.mobapp.supersales.utils.UIUtils;

import java.util.Calendar;

public class TimeChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_TIME_CHANGED)) {
            UIUtils.appendLogCsv("TimeChangedReceiver","onReceive","Time Change",UIUtils.getCurrentTime(),context);
            // Both branches re-register identically; only the log label differs.
            UIUtils.registerUserTrackingReceiver(context);
        } else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            UIUtils.appendLogCsv("TimeChangedReceiver","onReceive","Timezone Change",UIUtils.getCurrentTime(),context);
            UIUtils.registerUserTrackingReceiver(context);
        }
    }
}
