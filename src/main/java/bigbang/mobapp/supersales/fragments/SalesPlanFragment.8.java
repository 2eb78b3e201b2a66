/*
 * Records the user's attendance check-in or check-out from a location fix and, where the shown
 * code handles it, saves it locally for later sync. getCurrentLatLong receives the coordinates and
 * then calls callOnlineAttendanceAPICall. That method picks the online or offline path based on
 * the selfie setting, the check-in/check-out mode and connectivity. doOfflineCheckIn checks the
 * device and location, rejects duplicates for the same day, writes a local Attendance row plus a
 * queued JSON payload, and switches the button to check-out. The fields hold state shared by these
 * steps: the mode, the last coordinates, the resolved address, the reference point and the selfie
 * path.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.Attendance;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.AlertDialogManager;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chooses the branch in callOnlineAttendanceAPICall: true runs the check-in paths and false
     * runs the check-out paths.
     */
    boolean isCheckIn = true;
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    private Dialog dialog;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    @BindView(R.id.error)
    ImageView imgError;
    /**
     * Attendance type sent as "Type". The values 4 and 7 skip the work-location radius check and
     * always send AddressMasterID "0".
     */
    int Type = 1;
    int clientVendorId = 0;
    int addressMasterId = 0;
    String addressString = "";
    /**
     * A single Timer shared by every tap. It is used only to re-attach the click listener two
     * seconds after a submission.
     */
    Timer timer = new Timer();
    /**
     * Last fix passed to getCurrentLatLong. A 0.0/0.0 pair is treated as "no location" both there
     * and in doOfflineCheckIn.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Reference point for the radius check, kept as strings because CalculationByDistance takes
     * string coordinates. While these are still "0.0", the distance is measured from 0,0.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    /**
     * Sent as "File" only when it is longer than 5 characters. Anything shorter, including the
     * empty default, is sent as Is_File "false".
     */
    String imagePath = "";
    boolean isSelfie = false;


    /**
     * Entry point for a new location fix. It stores the coordinates, resolves a human-readable
     * address for "travelAddress", and only starts the attendance flow when the fix is not 0/0.
     */
    public void getCurrentLatLong(double Latitude, double Longitude) {
        UIUtils.appendLog("Latitude : " + Latitude + " Longitude: " + Longitude);
        latitude = Latitude;
        longitude = Longitude;
        addressString = UIUtils.getAddressString(getActivity(), latitude, longitude);
        // Both values must be exactly zero to count as unavailable, so a fix lying on one axis
        // still goes through.
        if (latitude == 0 && longitude == 0)
            toast(R.string.location_is_not_available_plz_try_again);
        else {
            // block repeated taps while the attendance call is running
            btn_checkin.setOnClickListener(null);
            // The call may show a dialog and return at once. The two-second re-enable below
            // therefore does not wait for the user's answer or for any network result.
            callOnlineAttendanceAPICall();
            // The listener is restored after 2000 ms even if the flow is still running. A
            // successful offline check-in re-attaches it sooner, inside doOfflineCheckIn.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    btn_checkin.setOnClickListener(SalesPlanFragment.this);
                }
            }, 2000);
        }
    }

    /**
     * Dispatches on getAllowSelfieInAttendance: 1 proceeds without a selfie, 2 asks first, 3
     * requires one, and any other value (or null settings) behaves like 1. The attendanceDate
     * built here is only used to look up today's offline check-in during check-out.
     */
    private void callOnlineAttendanceAPICall() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Calendar calendar = Calendar.getInstance();
        // Seconds are zeroed, but only the yyyy/MM/dd part is used here, so the key is always that
        // day followed by " 00:00:00".
        calendar.set(Calendar.SECOND, 0);
        Date currDate = calendar.getTime();
        String attendanceDate = sdf.format(currDate) + " 00:00:00";

        // getAdvanceSettings() is re-read in each condition, and each comparison is guarded
        // against null.
        if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 1) {
            // Resetting isSelfie keeps a value left over from an earlier selfie flow from carrying
            // into this submission.
            isSelfie = false;
            if (isCheckIn) {
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                }

                 else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            } else {
                if (cd.isConnectingToInternet()) {
                    // When an offline check-in for today has no check-out yet, the check-out is
                    // stored through the offline path with isErrorEntry false instead of going
                    // straight to checkOutAsync.
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                        doOfflineCheckout(latitude, longitude, false);
                    } else
                        checkOutAsync();
                } else {
                    // With no connection, the check-out is stored with isErrorEntry true, the same
                    // flag the offline check-in path uses.
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 2) {
            // Setting 2: a non-cancelable yes/no prompt. "Yes" hands off to the camera; "No" runs
            // the same dispatch as setting 1.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage(R.string.do_you_want_to_take_selfie);

            alertDialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    isSelfie = true;
                    // The flow continues from startCameras; nothing after this point in the method
                    // waits for the photo.
                    startCameras();
                }

            });


            alertDialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    isSelfie = false;
                    if (isCheckIn) {
                        if (cd.isConnectingToInternet()) {
                            checkInAsync();
                        }

                        else {
                            doOfflineCheckIn(latitude, longitude, true);
                        }
                    } else {
                        if (cd.isConnectingToInternet()) {
                            if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                                doOfflineCheckout(latitude, longitude, false);
                            } else
                                checkOutAsync();
                        } else {
                            doOfflineCheckout(latitude, longitude, true);
                        }
                    }
                    // The dialog is cancelled only after the check-in or check-out call returns.
                    // Those calls may themselves open further alert dialogs.
                    dialog.cancel();
                }
            });

            alertDialogBuilder.create();
            alertDialogBuilder.show();

        } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getAllowSelfieInAttendance() == 3) {
            // Setting 3: the only button starts the camera, and the dialog cannot be cancelled, so
            // a selfie is the only way forward.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setMessage(getString(R.string.plz_take_selfie));
            alertDialog.setCancelable(false);
            alertDialog.setButton(getString(R.string.ok), new
                    DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            isSelfie = true;
                            startCameras();
                        }
                    });
            alertDialog.show();
        } else {
            isSelfie = false;
            if (isCheckIn) {
                if (cd.isConnectingToInternet()) {
                    checkInAsync();
                }

                 else {
                    doOfflineCheckIn(latitude, longitude, true);
                }
            } else {
                if (cd.isConnectingToInternet()) {
                    if (db.isCheckedINAttendanceOfflineWithoutCheckOut(attendanceDate)) {
                        doOfflineCheckout(latitude, longitude, false);
                    } else
                        checkOutAsync();
                } else {
                    doOfflineCheckout(latitude, longitude, true);
                }
            }
        }
    }

    /**
     * Saves a check-in locally and queues it for sync. isErrorEntry true writes to the master
     * queue; false writes to the timeout/fail-entry queue and sets an alarm. Every rejection shows
     * a dialog, and nothing is stored.
     */
    private void doOfflineCheckIn(double Latitude, double Longitude, boolean isErrorEntry) {

		// checking sim in offline mode
        if (UIUtils.isNoSimDetect(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        }

        // checking airplane mode in offline mode
        if (UIUtils.isAirplaneModeOn(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on),
                    getString(R.string.airplane_mode_is_on_msg),
                    true);
            return;
        }

        // checking auto time and time zone in offline mode
        if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
                    getString(R.string.date_and_time),
                    true);
            return;
        }
        if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(), getString(R.string.alert),
                    getString(R.string.date_and_time_disable_msg),
                    true);
            return;
        }


        // Coordinates here are the parameters, not the fields, so the caller's values are
        // validated again.
        if (Latitude == 0 && Longitude == 0) {
            makeAlertDialogForMessage(getString(R.string.location_is_not_available_plz_try_again));
        } else {
            // Seconds are zeroed, so checkInTime always ends in ":00". attendanceDate is the day
            // key "yyyy/MM/dd 00:00:00" used by every duplicate lookup.
            SimpleDateFormat sdfHm = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.SECOND, 0);
            Date currDate = calendar.getTime();
            String checkInTime = sdfHm.format(currDate);
            String attendanceDate = sdf.format(currDate) + " 00:00:00";
            if (Type != 4 && Type != 7) {
                // outside travel types, check-in is only allowed within the configured radius
                double distance = CalculationByDistance(selectedLatitude, Latitude + "",
                        selectedLongitude, Longitude + "");
                // The distance result is scaled by 1000 before comparing it with
                // session.getRadius(). For example, a result of 0.15 becomes 150, which passes a
                // radius of 200 but fails a radius of 100.
                distance = distance * 1000;
                if (distance <= session.getRadius()) {
                    // The duplicate checks run in order: offline check-in today, then online
                    // check-in today, then an offline check-out that has not synced. The first
                    // match blocks the save and shows its message.
                    if (db.isCheckedINOfflineAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in_offline_mode));
                    } else if (db.isCheckedINAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
                    } else if (db.isCheckedOutOfflineModeAttendance(attendanceDate)) {
                        makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
                    } else {
                        JSONObject json = new JSONObject();
                        try {
                            if (imagePath != null && imagePath.length() > 5) {
                                json.put("Is_File", "true");
                                json.put("File", imagePath);
                            } else {
                                json.put("Is_File", "false");
                            }
                            json.put("Latitude", Latitude);
                            json.put("Longitude", Longitude);
                            json.put("Type", "" + Type);
                            // checkInTime is converted to UTC for the server, while attendanceDate
                            // keeps the local wall-clock string.
                            json.put("checkInTime", locatToUTC(checkInTime));
                            json.put("attendanceDate", checkInTime);
                            // This branch only runs when Type is neither 4 nor 7, so the real
                            // addressMasterId is always sent here.
                            if (Type == 4 || Type == 7)
                                json.put("AddressMasterID", "0");
                            else
                                json.put("AddressMasterID", "" + addressMasterId);
                            json.put("ClientVendorID", "" + clientVendorId);
                            json.put("travelAddress", "" + addressString);

                            Attendance a = new Attendance();
                            a.setOffline(0);
                            a.setServer_id(0);
                            a.setDate(attendanceDate);
                            a.setCheckIn_Time(checkInTime);
                            // The local row is saved first because its generated id links the
                            // queued payload to it, both in "local_id" and in the "ACI" + id key.
                            int id = db.saveAttendanceCheckin(a);
                            // The session keeps the UTC check-in time, the same value placed in
                            // the payload.
                            session.setAttendanceDateTime(locatToUTC(checkInTime));
                            json.put("local_id", "" + id);

                            if (isErrorEntry) {
                                // The master queue uses action "checkIn", method POST and code
                                // 136. setSyncRequire flags that pending data exists.
                                db.insertInMaster("checkIn", json.toString(),
                                        "ACI" + id, "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                // The fail-entry queue also stores the local id and the
                                // "Attendance" tag. setAlarmForFailEntry schedules a later retry.
                                db.insertInMasterForTimeout("", json.toString(),
                                        "ACI" + id, "POST", 136
                                        , id, 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - CUST/OFFICE/VENDOR", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            // The UI moves to check-out mode, and the listener is re-attached
                            // right away, ahead of the two-second timer.
                            btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                            btn_checkin.setText(getString(R.string.checkoutwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_done);
                            SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = format.format(Calendar.getInstance()
                                    .getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + date + ". <br>" + "<u><font color=\"#2196F3\"> Change location </font></u>"));
                            // Value 1 in setAttendanceCheckInOut records the checked-in state,
                            // matching the button now offering check-out.
                            session.setAttendanceCheckInOut(1);
                            toast(getString(R.string.you_are_checked_in_offline_msg));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Outside the radius, nothing is saved, and the listener is not re-attached
                    // here; the two-second timer restores it.
                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                }
            } else if (db.isCheckedINOfflineAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.you_are_already_checkin_offline));
            } else if (db.isCheckedINAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.you_are_already_checked_in));
            } else if (db.isCheckedOutOfflineModeAttendance(attendanceDate)) {
                makeAlertDialogForMessage(getString(R.string.offline_checked_out_not_synced_msg));
            } else {
                // This is the same payload and save sequence as the radius branch, except that
                // Type is always 4 or 7 here, so AddressMasterID is always "0".
                JSONObject json = new JSONObject();
                try {
                    if (imagePath != null && imagePath.length() > 5) {
                        json.put("Is_File", "true");
                        json.put("File", imagePath);
                    } else {
                        json.put("Is_File", "false");
                    }
                    json.put("Latitude", Latitude);
                    json.put("Longitude", Longitude);
                    json.put("Type", "" + Type);
                    json.put("checkInTime", locatToUTC(checkInTime));
                    json.put("attendanceDate", checkInTime);
                    if (Type == 4 || Type == 7)
                        json.put("AddressMasterID", "0");
                    else
                        json.put("AddressMasterID", "" + addressMasterId);
                    json.put("ClientVendorID", "" + clientVendorId);
                    json.put("travelAddress", "" + addressString);

                    Attendance a = new Attendance();
                    a.setOffline(0);
                    a.setServer_id(0);
                    a.setDate(attendanceDate);
                    a.setCheckIn_Time(checkInTime);
                    int id = db.saveAttendanceCheckin(a);
                    session.setAttendanceDateTime(locatToUTC(checkInTime));
                    json.put("local_id", "" + id);

                    // As in the radius branch, isErrorEntry chooses between the master sync queue
                    // and the timeout queue with its retry alarm.
                    if (isErrorEntry) {
                        db.insertInMaster("checkIn", json.toString(),
                                "ACI" + id, "POST", 136);
                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        session.setSyncRequire(true);
                    } else {
                        db.insertInMasterForTimeout("", json.toString(),
                                "ACI" + id, "POST", 136
                                , id, 0, "Attendance");
                        UIUtils.setAlarmForFailEntry(getActivity());
                        UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckIn - TRAVEL", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        session.setSyncRequire(true);
                    }

                    btn_checkin.setBackgroundResource(R.drawable.btn_blue);
                    btn_checkin.setText(R.string.checkoutwithdash);
                    btn_checkin.setOnClickListener(this);
                    imgError.setImageResource(R.drawable.ic_done);
                    SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
                    String date = format.format(Calendar.getInstance()
                            .getTime());
                    tv_checkin.setText(Html.fromHtml("Attendance checked-in at " + date + ". <br>" + "<u><font color=\"#2196F3\"> Change location </font></u>"));
                    session.setAttendanceCheckInOut(1);
                    toast(R.string.you_are_checked_in_offline_msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any save or rejection past the device checks. When a connection exists,
        // SyncService is started so queued entries can be sent.
        if (cd.isConnectingToInternet())
            getActivity().startService(new Intent(getActivity(), SyncService.class));
    }

}
