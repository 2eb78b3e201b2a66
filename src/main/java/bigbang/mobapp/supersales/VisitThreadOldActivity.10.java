package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.TempCustomerDIO;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    @BindView(R.id.txt_ref_loc)
    TextView txtRefresh;
    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    private PlannedVisitData visitData;
    @BindView(R.id.ll_visit_status)
    LinearLayout llVisitUpdate;

    @BindView(R.id.btn_check_in)
    Button btn_check_in;

    private boolean isPlanned;
    private boolean isHistory;
    private LocationService locationService;
    private int count = 0;
    private double latitude = 0, longitude = 0;
    private Timer timer = new Timer();
    private boolean isRefreshed = false;
    private  int intentId = 0;
    private PlannedVisitData intentVisitData = null;

    private void calculateDistance(boolean isNotManualRefresh) {
        locationService = new LocationService(VisitThreadOldActivity.this);
        if (locationService.canGetLocation()) {
            String Clatitude = "";
            String Clongitude = "";

            try {
                UIUtils.appendLogCsv("VisitThreadOldActivity", "calculateDistance", " Location : " + latitude + " & " + longitude, UIUtils.getCurrentTime(), getApplicationContext());
                // The fix fields start at 0,0, so nothing is counted or computed until a positive
                // location has been stored in latitude/longitude.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    count++;
                    // Visit type 1 takes the customer coordinates from the stored address, type 2
                    // from the temporary customer; for any other type Clatitude and Clongitude
                    // stay empty.
                    if (intentVisitData.getVisitTypeID() == 1) {
                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                        if (addressData != null) {
                            Clatitude = addressData.getLattitude();
                            Clongitude = addressData.getLongitude();
                            distanceTextUpdate(addressData.getLattitude(), addressData.getLongitude(), count, isNotManualRefresh);
                        }

                    } else if (intentVisitData.getVisitTypeID() == 2) {
                        TempCustomerDIO tempCustomerDIO = new TempCustomerDIO();
                        tempCustomerDIO = intentVisitData.getTempCustomerObj();
                        Clatitude = tempCustomerDIO.getLattitude();
                        Clongitude = tempCustomerDIO.getLongitude();
                        distanceTextUpdate(tempCustomerDIO.getLattitude(), tempCustomerDIO.getLongitude(), count, isNotManualRefresh);
                    }
                }
            } catch (Exception e) {
                // A failure here is swallowed so that the manual-refresh handling below still
                // runs, with empty customer coordinates if the lookup failed.
                e.printStackTrace();

            }

            if(!isNotManualRefresh){
                // Manual refresh: track the customer location in the background and log it
                isRefreshed = true;
                session.setRefreshingStatus(true);

                // The background tracking service needs both customer coordinates; without them
                // only the log row below is written.
                if(Clatitude.length() > 0 && Clongitude.length() > 0){
                    Intent intent = new Intent(this, CheckInLocationService.class);
                    intent.putExtra("lat", Clatitude);
                    intent.putExtra("lng", Clongitude);
                    this.startService(intent);
                }

                if (session.isRefreshing()) {
                    db.insertLog(
                            "VisitThreadOldActivity",
                            "calculateDistance",
                            "OnRefresh Pressed: Customer Location: "
                                    + "latitude = "
                                    + Clatitude
                                    + " longitude = "
                                    + Clongitude,
                            UIUtils.getCurrentTimeForRefreshLog(),
                            session.getUserID(),
                            session.getCompanyID(),
                            "Refresh",
                            "" + latitude,
                            "" + longitude,
                            ""
                    );
                }
            }

        } else {
            callLocationDialog();
        }
    }

    private void distanceTextUpdate(String lattitude, String longitude, int count, boolean isNotManualRefresh) {
        try {
            // Only the first three successful fixes compute a distance; from the fourth on, the
            // map app is opened at the salesperson's own position for confirmation instead.
            if (count < 4) {
                if(!isNotManualRefresh) {
                    // 5000 is not one of the Toast.LENGTH_* constants; any value other than
                    // LENGTH_LONG is treated as the short duration.
                    Toast.makeText(this, getString(R.string.location_refreshing), 5000).show();
                    enableRefreshLocationView();
                }
                CalculationByDistance(
                        lattitude,
                        latitude + "",
                        longitude,
                        this.longitude + ""
                );

            } else {
                toast(getString(R.string.confirm_your_current_location));
                String map = "geo:" + latitude + "," + this.longitude;
                Uri gmmIntentUri = Uri.parse(map);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Pinning the package makes startActivity throw ActivityNotFoundException when
                // that maps app is absent; the surrounding catch absorbs it.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        } catch (Exception e) {
            Log.e("VisitThread", "Exception: " + e);
        }
    }

    public double CalculationByDistance(
            String lattitudeClient,
            String lattitudeSales,
            String longitudeClient,
            String longitudeSales
    ) {
        // Any coordinate string that is empty or not numeric throws NumberFormatException here;
        // distanceTextUpdate catches and logs it, so no distance is shown.
        double latClient = Double.parseDouble(lattitudeClient);
        double latSales = Double.parseDouble(lattitudeSales);
        double lonClient = Double.parseDouble(longitudeClient);
        double lonSales = Double.parseDouble(longitudeSales);
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Customer Location: "
                + "latitude = " + latClient
                + " longitude = " + lonClient, UIUtils.getCurrentTime(), getApplicationContext());
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", "Current Location: "
                + "latitude = " + latSales
                + " longitude = " + lonSales, UIUtils.getCurrentTime(), getApplicationContext());
        int Radius = 6371;// radius of earth in Km
        double lat1 = latClient;
        double lat2 = latSales;
        double lon1 = lonClient;
        double lon2 = lonSales;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine central angle; a stays within 0..1 for valid coordinates, so asin(sqrt(a)) is
        // defined and c is in radians between 0 and pi.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        // valueResult is already in kilometres (Radius is 6371 km), so dividing by 1 leaves it
        // unchanged; for two points 0.5 km apart km is 0.5.
        double km = valueResult / 1;
        int kmInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", km));
        // This is the remainder of the kilometre value modulo 1000, not a conversion to metres;
        // below 1000 km it equals valueResult, so 0.5 km gives meter = 0.5.
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(UIUtils.customDecimalConverter("####", meter));
        Log.i("Radius Value", valueResult + "   KM  " + kmInDec
                + " Meter   " + meterInDec);
        // Multiplying by 1000 logs the distance in metres, e.g. 0.5 km is logged as 500.0; the
        // method still returns kilometres.
        UIUtils.appendLogCsv("VisitThreadOldActivity", "Calculation", " Distance = " + valueResult * 1000, UIUtils.getCurrentTime(), getApplicationContext());

        return valueResult;
    }

    public void afterCheckIN(boolean isCheckIN) {
        // Only planned visits not opened from history update the button and visit status;
        // otherwise the call does nothing.
        if (isPlanned && !isHistory) {
            if (llVisitUpdate.getChildCount() > 0)
                llVisitUpdate.removeAllViews();
            session.setSyncRequire(true);
            if (isCheckIN) {
                btn_check_in.setBackgroundResource(R.drawable.checkin_btn_effect);
                btn_check_in.setText(getString(R.string.checked_in_caps));
            } else {
                btn_check_in.setBackgroundResource(R.drawable.btn_blue);
                btn_check_in.setText(getString(R.string.checkinwithdash).toUpperCase());
            }

            // A visit already stored locally is redrawn from the local status and check-in tables;
            // otherwise the planned status is fetched by id.
            if (db.checkVisitThere(intentId)){
                getVisitUpdates(db.getVisitStatus(intentVisitData.getLocalID())) ;
                setCheckInData(db.getVisitCheckINs(intentVisitData.getLocalID()));
            }
            else
                getPlannedVisitStatus(intentId);
            // The attendance trackers are stopped once the check-in state is known, so location
            // polling does not continue after it.
            stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
            stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));

            disableRefreshLocationView();
        }
    }

    private void enableRefreshLocationView(){
        blink();
        txtRefresh.setText("Refreshing");
        txtRefresh.setClickable(false);
        txtRefresh.setEnabled(false);
        ivRefresh.setClickable(false);
        ivRefresh.setEnabled(false);
        Log.e("Visit Thread", "setAlarmForLog..........");
        // The log alarm is set each time a manual refresh starts.
        UIUtils.setAlarmForLog(this);

        // After 420000 ms (7 minutes) the refresh controls are restored on the UI thread; the
        // shared Timer is never cancelled here, so each refresh adds another pending task.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        disableRefreshLocationView();
                    }
                });
            }
        }, 420000);
    }

    private void disableRefreshLocationView(){
        ivRefresh.clearAnimation();
        txtRefresh.setText(getString(R.string.refresh_location));
        txtRefresh.setClickable(true);
        txtRefresh.setEnabled(true);
        ivRefresh.setClickable(true);
        ivRefresh.setEnabled(true);
        // All three location services are stopped whenever the refresh ends, whether by timeout or
        // by afterCheckIN.
        stopService(new Intent(this, GPSTrackerForAttendanceAnother.class));
        stopService(new Intent(this, NetworkTrackerForAttendanceAnother.class));
        stopService(new Intent(this, CheckInLocationService.class));
        // The session refreshing flag is cleared only when this activity set it, leaving it alone
        // otherwise.
        if(isRefreshed){
            isRefreshed = false;
            session.setRefreshingStatus(false);
        }
    }
    public void blink() {

        Animation startAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        ivRefresh.startAnimation(startAnimation);
    }

    private void doManualCheckInOffline(JSONObject checkIn, boolean isTimeout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(null);
            builder.setMessage("You are not at work location, please refresh location");

            builder.setPositiveButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                            dialog.cancel();
                        }
                    });
            builder.setNeutralButton(getString(R.string.refresh), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // While a refresh is in progress the Refresh button only closes the dialog, so
                    // no second tracking service or timer is started.
                    if(!isRefreshed){
                        calculateDistance(false);
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                    }

                    dialog.cancel();
                }
            });

            builder.setNegativeButton("Manual Check-IN",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            JSONObject jsonObject = null;
                            try {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                // The check-in is marked with status 1 and status 2 before the
                                // customer status check, so these keys are set on the passed
                                // object even if the check-in is then refused.
                                checkIn.put("CheckInCheckOutStatusID", 1);
                                checkIn.put("StatusID", 2);
                                int customerLID = db.getCustomerLocalID(visitData.getCustomerID().intValue());
                                int customerPrevStatus = db.getCustomerStatus(customerLID);

                                // Customer status 4 is the value this method sets after a manual
                                // check-in from status 1; a customer already at 4 gets the pending
                                // message and no new check-in is stored.
                                if (customerPrevStatus == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                } else {
                                    // VisitDate carries only the day, padded to midnight, while
                                    // CheckInTime and CreatedTime carry the full local time
                                    // converted to UTC.
                                    String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                    jsonObject = new JSONObject();

                                    try {
                                        // Current Date
                                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);

                                        Calendar newCalendar = Calendar.getInstance();

                                        String formerCheckInDate = dateFormatter.format(newCalendar.getTime());
                                        String checkInTime = timeFormatter.format(newCalendar.getTime());
                                        checkIn.put("VisitDate", currentDate);
                                        checkIn.put("CheckInTime", UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));
                                        checkIn.put("CreatedTime", UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));

                                    checkIn.put("CustomerID", visitData.getCustomerID());
                                    checkIn.put("AddressMasterID", visitData.getAddressMasterID());
                                    checkIn.put("VisitManualCheckIn", 1);
                                    checkIn.put("VisitManualCheckOut", 0);

                                    int roleID = session.getRoleID();
                                    // Roles below 7 are given ManualCheckInStatusID 2; higher
                                    // roles get 1 only when the visit manual check-in approval
                                    // setting is 1, otherwise 2.
                                    if (roleID < 7) {
                                        checkIn.put("ManualCheckInStatusID", 2);
                                    }
                                    else {
                                         if (setting.getVisitManualCheckInApproval() == 1) {
                                             checkIn.put("ManualCheckInStatusID", 1);
                                         }
                                         else {
                                             checkIn.put("ManualCheckInStatusID", 2);
                                         }
                                    }
                                    checkIn.put("ManualCheckOutStatusID", 0);

                                    jsonObject.put("visitCheckIn", checkIn.toString());
                                    Gson gson = new Gson();
                                    // The local row is built from the same JSON that is queued, so
                                    // the stored check-in and the queued request hold the same
                                    // fields.
                                    CheckInData newCheckinData = gson.fromJson(checkIn.toString(), CheckInData.class);
                                    newCheckinData.setLocalVisitID(visitData.getLocalID());
                                    int localCheckInID = db.insertCheckIN(newCheckinData, 0);

                                    if(isTimeout) {
                                        // The request key "VCI" plus the local check-in id ties
                                        // the queued POST to the stored row; timeout entries also
                                        // record the local ids and table name.
                                        db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + localCheckInID, "POST",
                                                142, localCheckInID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                    }
                                    else {
                                        db.insertInMaster("", jsonObject.toString(), "VCI" + localCheckInID, "POST",
                                                142);
                                    }

                                    int cusStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()));
                                    // Only a customer at status 1 is moved to 4; other statuses
                                    // are left as they were.
                                    if (cusStatus == 1)
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                    dismiss();
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(formerCheckInDate + " " + checkInTime));
                                    afterCheckIN(true);
                                    // A failure-entry alarm is set only for check-ins that were
                                    // queued after a timeout.
                                    if(isTimeout)
                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                }catch (JSONException e) {
                                    e.printStackTrace();
                                    dismiss();
                                }
                            }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
            builder.create();
            builder.show();

    }


}
