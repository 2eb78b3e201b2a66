package bigbang.mobapp.supersales.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import bigbang.mobapp.supersales.BaseActivity;

/**
 * Base of the screens that need the device location switched on. callLocationDialog checks the
 * location settings and reports the outcome to onLocationDialogResponse as one of:
 * "SUCCESS" (GPS or network location is on), "RESOLUTION_REQUIRED" (it is off and the user is
 * asked to switch it on), "SETTINGS_CHANGE_UNAVAILABLE" (the device has no location provider),
 * then, after the user's answer, "RESULT_OK" (switched on) or "RESULT_CANCELED" (still off).
 */
public abstract class LocationFetchActivity extends BaseActivity {

    public static final String SUCCESS = "SUCCESS";
    public static final String RESOLUTION_REQUIRED = "RESOLUTION_REQUIRED";
    public static final String SETTINGS_CHANGE_UNAVAILABLE = "SETTINGS_CHANGE_UNAVAILABLE";
    public static final String RESULT_OK_STATUS = "RESULT_OK";
    public static final String RESULT_CANCELED_STATUS = "RESULT_CANCELED";

    /** Request code of the location settings screen opened from the dialog. */
    protected static final int REQUEST_CHECK_SETTINGS = 0x1;

    /** How many times this screen has had to ask for location; logged with every ask. */
    private int totalTry = 0;
    private AlertDialog locationDialog;

    /**
     * Receives the outcome of callLocationDialog; see the class comment for the values.
     */
    public abstract void onLocationDialogResponse(String response);

    /**
     * Counts one more attempt at getting the location switched on.
     */
    public void addTotlaTry() {
        totalTry++;
        Log.i("LocationFetchActivity", "location attempts: " + totalTry);
    }

    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private boolean hasLocationProvider() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                || manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Checks the location settings. When location is off the user is asked to open the location
     * settings; leaving them, or refusing, gives the screen its RESULT_ value.
     */
    public void callLocationDialog() {
        if (isFinishing()) return;
        if (isLocationEnabled()) {
            onLocationDialogResponse(SUCCESS);
            return;
        }
        if (!hasLocationProvider()) {
            onLocationDialogResponse(SETTINGS_CHANGE_UNAVAILABLE);
            return;
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            return;
        }
        UIUtils.appendLogCsv(getLocalClassName(), "callLocationDialog", "Location is off, attempt " + totalTry,
                UIUtils.getCurrentTime(), this);
        locationDialog = new AlertDialog.Builder(this)
                .setTitle("Location")
                .setMessage("Your location is switched off. Please turn on location to continue.")
                .setCancelable(false)
                .setPositiveButton("Turn on", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onLocationDialogResponse(RESULT_CANCELED_STATUS);
                    }
                })
                .create();
        locationDialog.show();
        onLocationDialogResponse(RESOLUTION_REQUIRED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            onLocationDialogResponse(isLocationEnabled() ? RESULT_OK_STATUS : RESULT_CANCELED_STATUS);
        }
    }

    @Override
    protected void onDestroy() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        super.onDestroy();
    }
}
