package bigbang.mobapp.supersales.fragments;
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
import org.json.JSONObject;

/**
 * Dashboard screen for the attendance check-in and check-out button. Check-out is saved locally
 * first and queued for upload, whatever the connection state.
 */
public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.error)
    ImageView imgError;

    @BindView(R.id.btn_checkin)
    Button btn_checkin;

    @BindView(R.id.tv_checkin)
    TextView tv_checkin;

    /**
     * Type decides how check-out is checked. Types 4 and 7 skip the work-location radius check,
     * and every other value needs the device to be within the session radius of the selected
     * point. The default is 1, so the radius check applies until Type is changed.
     */
    int Type = 1;
    String addressString = "";
    int clientVendorId = 0;
    int addressMasterId = 0;
    /**
     * These are the coordinates of the chosen work location, kept as strings because the distance
     * helper takes strings. The "0.0" default compares against a point at 0,0 until a location is
     * chosen.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";
    String imagePath = "";

    /**
     * Records a check-out for the current attendance day. The local attendance row is updated,
     * then a JSON payload is queued. With isOnline it goes to the master sync table, and without
     * it to the timeout/fail-entry table with an alarm set. Device checks run first so the
     * recorded time and place come from the network-set clock and a live radio.
     */
    private void doOfflineCheckout(double latitude, double longitude, boolean isOnline) {
        // Each device check shows its own dialog and returns, so none of them reaches the sync
        // start at the end of the method.
        if (UIUtils.isNoSimDetect(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg), true);
            return;
        } else if (UIUtils.isAirplaneModeOn(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.airplane_mode_is_on), getString(R.string.airplane_mode_is_on_msg), true);
            return;
        } else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.date_and_time_disable_msg), true);
            return;
        } else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            AlertDialogManager alert = new AlertDialogManager();
            alert.showAlertDialog(getActivity(), getString(R.string.alert), getString(R.string.automatic_time_zone_is_disable), true);
            return;
        } else if (latitude == 0 && longitude == 0) {
            makeAlertDialogForMessage("Location is not available, please try again!!");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            Calendar c = Calendar.getInstance();
            // Seconds are zeroed, so both the stored time and the payload time are whole minutes.
            c.set(Calendar.SECOND, 0);
            // Shortly after midnight the checkout belongs to the previous day's attendance
            if (session.midnightCheckoutAllow()) {
                if (UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime())) {
                    // The current time is built without zero padding, so 00:05 becomes "0:5:00".
                    // It is compared against a window running from just after midnight to the
                    // session's maximum allowed time.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + "00")) {
                        // Inside the after-midnight window the calendar moves back one day. A
                        // 00:30 check-out is then recorded, and dated, against the previous day's
                        // attendance. The shifted calendar feeds both currDate and attendnceDate
                        // below.
                        c.add(Calendar.DATE, -1);
                    }
                } else {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + "00")) {
                        c.add(Calendar.DATE, -1);
                    }
                }
            }
            Date todayDate = c.getTime();
            String currDate = sdf.format(todayDate);
            String attendnceDate = sdf1.format(todayDate);
            // Attendance rows are keyed by the day at midnight in "yyyy/MM/dd 00:00:00" form.
            // Lookups must use this exact string.
            attendnceDate = attendnceDate + " 00:00:00";
            if (Type == 4 || Type == 7) {
                // This branch is taken when neither the synced nor the offline check-out lookup
                // finds a record for the day. It then depends on whether an offline-mode
                // attendance exists. If none exists, the user is told to check in first.
                if (db.isCheckedOUTAttendance(attendnceDate) == null && !db.isCheckedOUTAttendanceOffline(attendnceDate)) {
                    if (db.isCheckedOutOfflineModeAttendance(attendnceDate)) {
                        boolean isAddressOfflineMode = db.isCheckedOUTAttendanceOffline(attendnceDate);
                        Attendance attendance = new Attendance();
                        // The record comes from the offline table when the day's check-out is
                        // flagged offline. Otherwise it comes from the regular attendance lookup.
                        if (isAddressOfflineMode) {
                            attendance = db.isCheckedOUTAttendanceOfflineData(attendnceDate);
                        } else {
                            attendance = db.isCheckedOUTAttendance(attendnceDate);
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // A path of five characters or fewer is treated as no image, and the
                            // payload says Is_File false without a File key.
                            if (imagePath != null && imagePath.length() > 5) {
                                jsonObject.put("Is_File", "true");
                                jsonObject.put("File", imagePath);
                            } else {
                                jsonObject.put("Is_File", "false");
                            }
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("Type", "" + Type);
                            // checkOutTime is sent converted to UTC, while attendanceDate and the
                            // local row keep the local, possibly day-shifted, time.
                            jsonObject.put("checkOutTime", locatToUTC(currDate));
                            jsonObject.put("attendanceDate", currDate);
                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }
                            jsonObject.put("ClientVendorID", "" + clientVendorId);
                            jsonObject.put("travelAddress", "" + addressString);

                            // The local row is written before queuing, so the screen reflects the
                            // check-out even if the upload never succeeds.
                            attendance.setCheckOut_Time(currDate);
                            attendance.setOffline(0);
                            if (attendance != null) {
                                db.updateAttendanceCheckout(attendance);
                            }
                            // local_id and the "ACO"-prefixed key both come from the local row's
                            // ID. This ties the queued request back to that row.
                            jsonObject.put("local_id", "" + attendance.getID());
                            // Online check-outs go into the master sync queue. Offline ones go
                            // into the timeout table, and an alarm is set to retry failed entries
                            // later. Both paths set the sync-required flag.
                            if (isOnline) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }
                            // The button is reset to its check-in state and this fragment handles
                            // the next click.
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            // The displayed time is read fresh and is never day-shifted, so after
                            // midnight it shows the real clock time.
                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            // 0 marks the session as checked out.
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        makeAlertDialogForMessage("You are already checked out.Please do check in first");
                    }

                } else {

                    try {
                        JSONObject jsonObject = new JSONObject();
                        if (imagePath != null && imagePath.length() > 5) {
                            jsonObject.put("Is_File", "true");
                            jsonObject.put("File", imagePath);
                        } else {
                            jsonObject.put("Is_File", "false");
                        }
                        jsonObject.put("Latitude", latitude);
                        jsonObject.put("Longitude", longitude);
                        jsonObject.put("Type", "" + Type);
                        jsonObject.put("checkOutTime", locatToUTC(currDate));
                        jsonObject.put("attendanceDate", currDate);
                        if (Type == 4 || Type == 7) {
                            jsonObject.put("AddressMasterID", "0");
                        } else {
                            jsonObject.put("AddressMasterID", "" + addressMasterId);
                        }
                        jsonObject.put("ClientVendorID", "" + clientVendorId);
                        jsonObject.put("travelAddress", "" + addressString);

                        // Here the day's attendance row is fetched directly, and its date is set
                        // to the midnight key before updating.
                        Attendance attendance = db.getAttendanceData(attendnceDate);
                        attendance.setOffline(0);
                        attendance.setCheckOut_Time(currDate);
                        attendance.setDate(attendnceDate);
                        if (attendance != null) {
                            db.updateAttendanceCheckout(attendance);
                        }
                        jsonObject.put("local_id", "" + attendance.getID());

                        if (isOnline) {
                            db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        } else {
                            db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                            UIUtils.setAlarmForFailEntry(getActivity());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                            session.setSyncRequire(true);
                        }
                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);
                        imgError.setImageResource(R.drawable.ic_baseline_error);
                        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                        String date = df.format(Calendar.getInstance().getTime());
                        tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        session.setAttendanceCheckInOut(0);
                        toast(getString(R.string.you_are_checked_out_offline_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // The helper's result is scaled by 1000 so it can be compared in meters with the
                // session radius. The argument order is selected lat, current lat, selected lon,
                // current lon.
                double distanceInMeters = CalculationByDistance(selectedLatitude, latitude + "", selectedLongitude, longitude + "") * 1000;

                // Exactly on the radius still counts as at the work location.
                if (distanceInMeters <= session.getRadius()) {

                    if (db.isCheckedOUTAttendance(attendnceDate) == null && !db.isCheckedOUTAttendanceOffline(attendnceDate)) {
                        if (db.isCheckedOutOfflineModeAttendance(attendnceDate)) {
                            boolean isAddressOfflineMode = db.isCheckedOUTAttendanceOffline(attendnceDate);
                            Attendance attendance = new Attendance();
                            if (isAddressOfflineMode) {
                                attendance = db.isCheckedOUTAttendanceOfflineData(attendnceDate);
                            } else {
                                attendance = db.isCheckedOUTAttendance(attendnceDate);
                            }
                            try {
                                JSONObject jsonObject = new JSONObject();

                                if (imagePath != null && imagePath.length() > 5) {
                                    jsonObject.put("Is_File", "true");
                                    jsonObject.put("File", imagePath);
                                } else {
                                    jsonObject.put("Is_File", "false");
                                }
                                jsonObject.put("Latitude", latitude);
                                jsonObject.put("Longitude", longitude);
                                // CType "Manual" is sent only on the radius-checked paths. The
                                // type 4/7 payloads do not carry it.
                                jsonObject.put("CType", "Manual");
                                jsonObject.put("Type", "" + Type);
                                jsonObject.put("checkOutTime", locatToUTC(currDate));
                                jsonObject.put("attendanceDate", currDate);
                                if (Type == 4 || Type == 7) {
                                    jsonObject.put("AddressMasterID", "0");
                                } else {
                                    jsonObject.put("AddressMasterID", "" + addressMasterId);
                                }
                                jsonObject.put("ClientVendorID", "" + clientVendorId);
                                jsonObject.put("travelAddress", "" + addressString);

                                attendance.setCheckOut_Time(currDate);
                                attendance.setOffline(0);
                                if (attendance != null) {
                                    db.updateAttendanceCheckout(attendance);
                                }
                                jsonObject.put("local_id", "" + attendance.getID());

                                if (isOnline) {
                                    db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(getActivity());
                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                }
                                btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                                btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_baseline_error);
                                SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                                String date = df.format(Calendar.getInstance().getTime());
                                tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                session.setAttendanceCheckInOut(0);
                                toast(getString(R.string.you_are_checked_out_offline_msg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            makeAlertDialogForMessage("You are already checked out.Please do check in first");
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();

                            if (imagePath != null && imagePath.length() > 5) {
                                jsonObject.put("Is_File", "true");
                                jsonObject.put("File", imagePath);
                            } else {
                                jsonObject.put("Is_File", "false");
                            }
                            jsonObject.put("Latitude", latitude);
                            jsonObject.put("Longitude", longitude);
                            jsonObject.put("CType", "Manual");
                            jsonObject.put("Type", "" + Type);
                            jsonObject.put("checkOutTime", locatToUTC(currDate));
                            jsonObject.put("attendanceDate", currDate);
                            if (Type == 4 || Type == 7) {
                                jsonObject.put("AddressMasterID", "0");
                            } else {
                                jsonObject.put("AddressMasterID", "" + addressMasterId);
                            }
                            jsonObject.put("ClientVendorID", "" + clientVendorId);
                            jsonObject.put("travelAddress", "" + addressString);

                            Attendance attendance = db.getAttendanceData(attendnceDate);
                            attendance.setOffline(0);
                            attendance.setCheckOut_Time(currDate);
                            attendance.setDate(attendnceDate);
                            if (attendance != null) {
                                db.updateAttendanceCheckout(attendance);
                            }
                            jsonObject.put("local_id", "" + attendance.getID());

                            if (isOnline) {
                                db.insertInMaster("checkOut", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", jsonObject.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }
                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);
                            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + date + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checked_out_offline_msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {

                    // Outside the radius nothing is saved or queued, and only the dialog is shown.
                    showNotAtWorkLocationDialog(getString(R.string.you_are_not_at_work_location));
                }


            }
        }

        // The sync service is started whenever there is a connection, including after the
        // location-missing and not-at-location outcomes, so earlier queued entries still upload.
        if (cd.isConnectingToInternet()) {

            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }


    }

}
