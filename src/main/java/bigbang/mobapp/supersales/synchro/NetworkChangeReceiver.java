/*
 * On each broadcast it checks the connection with ConnectionDetector. If the device is online, it
 * logs the call, starts LocationService and SyncService, and registers the user-tracking receiver
 * through UIUtils. When offline it does nothing.
 */
package bigbang.mobapp.supersales.synchro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.e("NetworkChangeReceiver", "SyncService onReceive");
		// A failed check skips everything, including the CSV log entry, so broadcasts received
		// while offline leave no trace.
		if (checkInternet(context)) {
			UIUtils.appendLogCsv("NetworkChangeReceiver", "onReceive", "Method called",UIUtils.getCurrentTime(),context);
			Intent service = new Intent(context, LocationService.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(service);
			UIUtils.registerUserTrackingReceiver(context);
			context.startService(new Intent(context, SyncService.class));
		}
	}

	/**
	 * A new ConnectionDetector is built on every call and its isConnectingToInternet answer is
	 * returned unchanged.
	 */
	boolean checkInternet(Context context) {
		ConnectionDetector servicemanager = new ConnectionDetector(context);
		if (servicemanager.isConnectingToInternet()) {
			return true;
		} else {
			return false;
		}
	}

}
