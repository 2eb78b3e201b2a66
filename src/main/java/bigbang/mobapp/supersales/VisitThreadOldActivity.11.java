package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Features: Visit Thread (Check-IN and Check-OUT)
 */

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener{


    private PlannedVisitData visitData;
    private boolean isRefreshed = false;

    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;

    /*------Outside the work location: refresh the location or save a manual Check-OUT offline---------*/
    private void doManualCheckOutOffline(final JSONObject jsonObject, final boolean isTimeoutEntry) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        // The cancel action sits on the positive button, so it only logs and closes without saving
        // anything.
        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();
            }
        });

        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Refresh recalculates the distance only once; after isRefreshed is set, the
                // button just closes the dialog.
                if(!isRefreshed) {
                    calculateDistance(false);
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                }
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    // Status fields are set on the caller's JSON before any check, so they stay on
                    // that object even if the minimum-time check later refuses the check-out.
                    jsonObject.put("CheckInCheckOutStatusID", 1);
                    jsonObject.put("StatusID", 2);
                    // The date is fixed to midnight in "yyyy/MM/dd 00:00:00" form, so lookups for
                    // today's check-in match any time of the same day.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";
                    // The offline flag is looked up by intentId, but both record reads below use
                    // visitData's local ID; the flag only chooses which table the existing
                    // check-in is read from.
                    boolean isOffLineData = db.isCheckedOUTOffline(intentId, currentDate, session.getUserID());
                    CheckInData data = new CheckInData();
                    if (isOffLineData)
                        data = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDate, session.getUserID());
                    else
                        data = db.isCheckedOUT(visitData.getLocalID(), currentDate, session.getUserID());

                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar calendar = Calendar.getInstance();

                        String checkInDate = simpleDateFormat1.format(calendar.getTime());
                        String checkInTime = simpleDateFormat2.format(calendar.getTime());

                        jsonObject.put("VisitDate", currentDate);
                        // The check-out time is taken from the device clock and converted to UTC,
                        // the same form used for the minimum-time comparison.
                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkInDate + " " + checkInTime));
                        jsonObject.put("ID", data.getID());
                        jsonObject.put("VisitManualCheckIn", data.getVisitManualCheckIn());
                        jsonObject.put("ManualCheckInStatusID", data.getManualCheckInStatusID());
                        jsonObject.put("VisitManualCheckOut", 1);


                        // Roles below 7 always get ManualCheckOutStatusID 2; higher roles get 1
                        // only when the manual check-in approval setting is 1, otherwise 2.
                        if (session.getRoleID() < 7) {
                            jsonObject.put("ManualCheckOutStatusID", 2);

                        } else {
                            if (setting.getVisitManualCheckInApproval() == 1) {
                                jsonObject.put("ManualCheckOutStatusID", 1);
                            } else {
                                jsonObject.put("ManualCheckOutStatusID", 2);
                            }
                        }

                        //compare check_in and check_out diff
                        if (UIUtils.getCheckInCheckOutDifference(data.getCheckInTime(), UIUtils.localToUTCwithSecond(checkInDate + " " + checkInTime)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                            dismiss();
                        } else {
                            jsonObject1.put("visitCheckOut", jsonObject.toString());

                            // The local record is rebuilt from the same JSON that is queued, so
                            // both hold identical check-out fields; the local IDs are not in the
                            // JSON and must be set afterwards.
                            CheckInData checkOutData = new Gson().fromJson(jsonObject.toString(), CheckInData.class);
                            checkOutData.setLocalID(data.getLocalID());
                            checkOutData.setLocalVisitID(visitData.getLocalID());
                            db.updateCheckIN(checkOutData, 0);
                            // Timeout entries go to a separate queue that also keeps the check-in
                            // and visit local IDs, and then get an alarm so the failed entry is
                            // retried.
                            if (isTimeoutEntry) {
                                db.insertInMasterForTimeout("", jsonObject1.toString(), "VCO" + data.getLocalID(), "POST", 142, data.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                            } else {
                                // The queue key "VCO" plus the check-in's local ID ties this
                                // pending POST to one check-in, e.g. local ID 15 gives "VCO15".
                                db.insertInMaster("", jsonObject1.toString(), "VCO" + data.getLocalID(), "POST", 142);
                            }
                            UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(getString(R.string.you_are_checkout_manually_offline_once_internet));

                            afterCheckIN(false);
                            if(isTimeoutEntry){
                                UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        });

        builder.create();
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {

        switch (requestCode) {
            // Request code 1 is the location permission request; only the first result is checked
            // before the location service starts.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent service = new Intent(this, LocationService.class);
                    startService(service);
                } else {
                    // permission denied
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getString(R.string.kindly_grant_all_permission));
                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog,final  int id) {
                            // Battery optimization checks exist only from API 23 on; below that,
                            // tapping yes does nothing.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                String packageName = getPackageName();
                                PowerManager powerManager = getSystemService(PowerManager.class);
                                // The app settings screen opens only while the app is still
                                // subject to battery optimization, where the user can grant the
                                // missing permissions.
                                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null)));
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                        }
                    });

                    builder.create().show();
                }

            }
        }
    }


    private void makeAlertDialogForMessage(String message) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(message);
        // The dialog cannot be dismissed by back or outside taps, so the user must tap OK to
        // acknowledge the message.
        alertDialog.setCancelable(false);
        alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
