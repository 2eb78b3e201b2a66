/*
 * Handles the check-in and check-out buttons on a lead screen. Each tap passes a chain of gates:
 * attendance (check-in only), mock location, customer mapping, address, connectivity or device
 * settings, and location availability. Only when all pass does it record the visit through
 * doCheckIN or doCheckOUT, using the stored coordinates and a connectivity flag. Each button
 * detaches its own listener while it works and gets it back either at once, when location is
 * unavailable, or 2000 ms later through the shared Timer. The lead is always identified by the
 * "ID" intent extra, which falls back to 0 when absent.
 */
package bigbang.mobapp.supersales;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.ConnectionDetector;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {


    @BindView(R.id.btn_check_in)
    Button btn_check_in;
    @BindView(R.id.btn_check_out)
    Button btn_check_out;

    /**
     * One Timer is shared by both buttons and is used only to schedule the delayed re-attaching of
     * their listeners.
     */
    private Timer timer = new Timer();
    private LocationService locationService;
    /**
     * Both flows read these coordinates. They are logged first and are then accepted only when
     * UIUtils reports both as greater than zero.
     */
    private double latitude, longitude;

    /**
     * Holds "C" until checkOut replaces it with db.getCheckInFrom for the lead, just before
     * doCheckOUT runs.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Keeps the connectivity result measured at click time for the influencer path, because
     * showDialog is called without arguments.
     */
    private boolean checkForInternet = true;

    //region :::: onBtnClick ::::
    @Override
    public void onClick(View view) {

        if (view == btn_check_in) {

            // The attendance gate applies only to role IDs above 6 with advanced settings present.
            // For example, role 7 with FirstCheckInAttendance equal to 1 and no attendance found
            // for today gets the attendance dialog instead of a check-in.
            if (session.getRoleID() > 6 && session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    SimpleDateFormat simpleDateOnly = new SimpleDateFormat("yyyy/MM/dd");
                    Calendar calendar = Calendar.getInstance();
                    // cDate is today's date in yyyy/MM/dd followed by " 00:00:00", so the
                    // attendance lookup key is the same at any time of day.
                    calendar.set(Calendar.SECOND, 0);
                    String cDate = simpleDateOnly.format(calendar.getTime()) + " 00:00:00";

                    if (!db.checkAttendancePresent(cDate)) {
                        showAlertDialogForAttendanceCheckIn();
                        return;
                    }
                }
            }

            // The mock-location check comes before any database lookup or listener change, so a
            // rejected tap leaves the button active.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-in with mock location.");
                return;
            }

            // The lead is loaded from the local database by the intent's "ID" extra. The same
            // value is passed to doCheckIN below.
            LeadListResult listResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

            // Lead type 1 needs a mapped customer; other lead types skip this check.
            if (listResult.getLeadTypeID() == 1) {
                if (!db.isCustomerMapped(listResult.getCustomerID())) {
                    toast("Customer is not mapped, so you can't Check-IN");
                    return;
                }
            }

            // The address ID must be non-null and positive, and it must also resolve to a stored
            // address. Both failures show the same toast.
            if (listResult.getAddressMasterID() == null || listResult.getAddressMasterID() <= 0) {
                toast("Address not found, So You can't Check-IN");
                return;
            }
            if (db.getAddress(listResult.getAddressMasterID()) == null) {
                toast("Address not found, So You can't Check-IN");
                return;
            }

            // Detaching the listener stops repeated taps while the check-in is processed. It is
            // restored on the location-failure branch or by the timer.
            btn_check_in.setOnClickListener(null);
            locationService = new LocationService(LeadThreadOldActivity.this);
            cd = new ConnectionDetector(LeadThreadOldActivity.this);
            boolean isConnected = false;

            // Being offline blocks check-in only when one of these device conditions is found,
            // checked in this order. If none matches, the flow continues offline with isConnected
            // still false.
            if (!UIUtils.isOnline(LeadThreadOldActivity.this)) {
                if (UIUtils.isNoSimDetect(LeadThreadOldActivity.this)) {
                    // NOTE: SIM is not available
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                    return;
                } else if (UIUtils.isAirplaneModeOn(LeadThreadOldActivity.this)) {
                    // NOTE: Airplane mode is on
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                    return;
                } else if (!UIUtils.isAutoTimeEnabled(LeadThreadOldActivity.this)) {
                    // NOTE: Automatic time is set false
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                    return;
                } else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadOldActivity.this)) {
                    // NOTE: Automatic time zone is set false
                    AlertDialogManager alertDiaManager = new AlertDialogManager();
                    alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                    return;
                }
            } else {
                isConnected = true;
            }

            // If no location can be obtained, the try counter is increased and the location dialog
            // is shown. The listener is restored right away because this path returns before the
            // timer is scheduled.
            if (!locationService.canGetLocation()) {
                addTotlaTry();
                callLocationDialog();
                btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                return;
            }

            try {
                Log.d("Lead Thread", "DoCheck-IN ==> latitude:" + latitude + ", longitude: " + longitude);
                UIUtils.appendLogCsv("LeadThreadOldActivity", "Checkin button click",
                        "Lead ID & Number = " + listResult.getID() + " & " + listResult.getSeriesPostfix()
                                + " Location : " + latitude + " & " + longitude,
                        UIUtils.getCurrentTime(), getApplicationContext());

                // A coordinate of zero or below stops the request with a toast. The timer still
                // restores the button afterwards.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // A lead with an influencer goes through showDialog when InfluencerInLead is
                    // 1; all other leads check in directly with the current connectivity flag.
                    if (session.getAdvanceSettings().getInfluencerInLead() == 1 && listResult.getInfluencerID() > 0) {
                        checkForInternet = isConnected;
                        showDialog();
                    } else {
                        doCheckIN(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnected);
                    }
                } else {
                    toast("Latitude or Longitude is zero, please try again");
                }

            } catch (Exception e) {
                // Exceptions from logging or the check-in calls are printed and swallowed, so the
                // scheduled re-enable below still runs.
                e.printStackTrace();
            }

            // Re-enable the button after a short delay to avoid repeated taps
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    btn_check_in.setOnClickListener(LeadThreadOldActivity.this);
                }
            }, 2000);
        }

        // Check-out does not use the attendance gate; it checks mock location here and leaves the
        // remaining checks to checkOut.
        if (view == btn_check_out) {

            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage("You cannot check-out with mock location.");
                return;
            }

            // With MandatoryLeadUpdateStatus set to 1, checkForLeadUpdateStatus must return true
            // before checking out. When settings are missing or the flag differs, checkOut runs
            // directly.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getMandatoryLeadUpdateStatus() == 1) {
                if (!checkForLeadUpdateStatus()) {
                    toast("Please update lead status to do Check-Out");
                    return;
                }
                checkOut();
            } else
                checkOut();
        }
    }

    /**
     * Repeats the check-in gates for check-out, except the attendance and influencer steps. It
     * works on btn_check_out's listener instead.
     */
    private void checkOut() {
        LeadListResult listResult = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

        if (listResult.getLeadTypeID() == 1) {
            if (!db.isCustomerMapped(listResult.getCustomerID())) {
                toast("Customer is not mapped, so you can't Check-OUT");
                return;
            }
        }

        if (listResult.getAddressMasterID() == null || listResult.getAddressMasterID() <= 0) {
            toast("Address not found, So You can't Check-OUT");
            return;
        }

        if (db.getAddress(listResult.getAddressMasterID()) == null) {
            toast("Address not found, So You can't Check-OUT");
            return;
        }

        btn_check_out.setOnClickListener(null);
        locationService = new LocationService(LeadThreadOldActivity.this);
        cd = new ConnectionDetector(LeadThreadOldActivity.this);
        boolean isConnected = false;

        // Connectivity here comes from ConnectionDetector.isConnectingToInternet, while check-in
        // uses UIUtils.isOnline. The same four device conditions then decide whether being offline
        // blocks the request.
        if (!cd.isConnectingToInternet()) {
            if (UIUtils.isNoSimDetect(LeadThreadOldActivity.this)) {
                // NOTE: SIM is not available
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "No Sim Card!", "There is no Sim Card available in your device.", true);
                return;
            } else if (UIUtils.isAirplaneModeOn(LeadThreadOldActivity.this)) {
                // NOTE: Airplane mode is on
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "AirPlane mode is ON!", "AirPlane mode is ON, please turn off airplane mode.", true);
                return;
            } else if (!UIUtils.isAutoTimeEnabled(LeadThreadOldActivity.this)) {
                // NOTE: Automatic time is set false
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic date & time is disable, please enable it.", true);
                return;
            } else if (!UIUtils.isAutoTimeZoneEnabled(LeadThreadOldActivity.this)) {
                // NOTE: Automatic time zone is set false
                AlertDialogManager alertDiaManager = new AlertDialogManager();
                alertDiaManager.showAlertDialog(LeadThreadOldActivity.this, "Alert!", "Automatic time zone is disable, please enable it.", true);
                return;
            }
        } else {
            isConnected = true;
        }

        // Matches the check-in behaviour: the try counter is increased, the location dialog is
        // shown and the listener is re-attached immediately.
        if (!locationService.canGetLocation()) {
            addTotlaTry();
            callLocationDialog();
            btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
            return;
        }

        try {
            Log.d("Lead Thread", "DoCheck-OUT ==> latitude:" + latitude + ", longitude: " + longitude);

            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                // The stored check-in origin for this lead is read into leadCheckInOutFrom before
                // doCheckOUT is called.
                leadCheckInOutFrom = db.getCheckInFrom(getIntent().getIntExtra("ID", 0));
                doCheckOUT(getIntent().getIntExtra("ID", 0), latitude, longitude, isConnected);

            } else {
                toast("Latitude or Longitude is zero, please try again");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-enable the button after a short delay to avoid repeated taps
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                btn_check_out.setOnClickListener(LeadThreadOldActivity.this);
            }
        }, 2000);

    }
}
