/*
 * Restarts a background component when a broadcast names it: each call is logged, the sender's
 * name is read from the intent extras, and it either starts the location service or re-registers
 * the user tracking receiver. Any other or missing name does nothing.
 */
package bigbang.mobapp.supersales.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

public class CustomReceiverToStartServices extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UIUtils.appendLogCsv("CustomReceiverToStartServices", "onReceive", "Broadcast receiver call", UIUtils.getCurrentTime(), context);
        // The sender names itself in the "FROM" extra so the matching component can be restarted
        String name = intent.getExtras().getString("FROM");

        if(name!=null){
            // Names are matched ignoring case, so "locationservice" also starts the service.
            if (name.equalsIgnoreCase("LocationService")) {
                context.startService(new Intent(context, LocationService.class));
            } else if (name.equalsIgnoreCase("MyJobService")) {
                UIUtils.registerUserTrackingReceiver(context);
            }
        }
    }

}
