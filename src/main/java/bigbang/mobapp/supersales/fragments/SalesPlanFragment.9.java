/*
 * Records an attendance checkout: it runs device and location checks, stamps a checkout time,
 * updates the local attendance row, and queues a JSON payload describing the checkout for later
 * upload. The fields Type, clientVendorId, addressMasterId, addressString, the selected
 * coordinates and imagePath act as inputs that must be set before a checkout runs, and the bound
 * views are reset to the check-in state once it succeeds. Type picks between a radius-checked path
 * for fixed locations and a travel path with no distance check. In each case the database row is
 * updated first, its ID then becomes the payload's local_id, and the payload goes to one of two
 * queues depending on isOnline. The sync service is started at the end whenever a connection is
 * reported.
 */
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
 * A fragment that registers itself as the click listener on btn_checkin after a checkout, so the
 * next tap on the button is handled here.
 */
public class SalesPlanFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Holds the check-in/check-out button; after a checkout it is relabelled and restyled as a
     * check-in button.
     */
    @BindView(R.id.btn_checkin)
    Button btn_checkin;
    @BindView(R.id.error)
    ImageView imgError;
    @BindView(R.id.tv_checkin)
    TextView tv_checkin;
    /**
     * Selects the attendance flow: 4 and 7 take the travel path, and every other value, including
     * the default 1, takes the radius-checked path.
     */
    int Type = 1;
    /**
     * Sent as ClientVendorID in every checkout payload; it stays 0 unless something assigns it
     * first.
     */
    int clientVendorId = 0;
    /**
     * Sent as AddressMasterID only when Type is neither 4 nor 7; otherwise the payload carries
     * "0".
     */
    int addressMasterId = 0;
    String addressString = "";
    /**
     * Kept as strings because CalculationByDistance takes string coordinates; with the "0.0"
     * defaults the distance is measured from 0,0.
     */
    private String selectedLatitude = "0.0";
    private String selectedLongitude = "0.0";

    /**
     * Marks the payload as carrying a file only when the path is longer than five characters; the
     * empty default yields Is_File "false".
     */
    String imagePath = "";

    /**
     * latitude and longitude are the current fix and are compared with the selected coordinates;
     * isOnline chooses between the master queue and the timeout queue. The sync service is started
     * at the end on every path except the four device-check returns.
     */
    private void doOfflineCheckout(double latitude, double longitude, boolean isOnline) {

        // device checks abort without starting the sync service
        if (UIUtils.isNoSimDetect(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.no_sim_card),
                    getString(R.string.no_sim_card_msg),
                    true);
            return;
        } else if (UIUtils.isAirplaneModeOn(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.airplane_mode_is_on),
                    getString(R.string.airplane_mode_is_on_msg),
                    true);
            return;
        } else if (!UIUtils.isAutoTimeEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.date_and_time_disable_msg),
                    true);
            return;
        } else if (!UIUtils.isAutoTimeZoneEnabled(getActivity())) {
            new AlertDialogManager().showAlertDialog(getActivity(),
                    getString(R.string.alert),
                    getString(R.string.automatic_time_zone_is_disable),
                    true);
            return;
        } else if (latitude == 0.0 && longitude == 0.0) {
            // Unlike the device checks there is no return here, so after the dialog control still
            // reaches the sync-service start at the end. Only an exact 0.0/0.0 pair is treated as
            // no location.
            makeAlertDialogForMessage("Location is not available, please try again!!");
        } else {

            // strDate uses the full timestamp pattern and is stored as the checkout time, while
            // currentDate keeps only the day and is used to build the lookup key below.
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            SimpleDateFormat dforcurrent = new SimpleDateFormat("yyyy/MM/dd");
            Calendar calendar = Calendar.getInstance();
            // Zeroing the seconds makes every stored checkout time end in ":00", for example
            // 2024/03/05 18:42:00.
            calendar.set(Calendar.SECOND, 00);

            // shortly after midnight the checkout still belongs to the previous day
            if (session.midnightCheckoutAllow()) {
                // Both outcomes of isAfterEndTime apply the same time-window test, so the result
                // of the shift comparison does not change the outcome here.
                boolean b = UIUtils.isAfterEndTime(session.getShiftEndTime(), session.getShiftStartTime());
                if (b) {
                    // The current time is built from the unpadded hour and minute, so 00:05
                    // becomes "0:5:00". If it falls between 00:00:01 and midnightMaxAllowedTime,
                    // the calendar moves back one day. For example, at 00:30 on the 5th with a max
                    // of 02:00, strDate becomes the 4th at 00:30:00.
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00")) {
                        calendar.add(Calendar.DATE, -1);
                    }
                } else {
                    if (UIUtils.isBetween("00:00:01", session.midnightMaxAllowedTime(), "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":00")) {
                        calendar.add(Calendar.DATE, -1);
                    }
                }
            }
            Date date = calendar.getTime();
            String strDate = df.format(date);
            String currentDate = dforcurrent.format(date);
            // Midnight of the (possibly shifted) day serves as the key for every attendance lookup
            // below; for the example above this is "2024/03/04 00:00:00".
            String attendanceCheckIn = currentDate + " 00:00:00";

            if (Type != 4 && Type != 7) { //vendor/customer/office

                double currentLatitude = latitude;
                double currentLongitude = longitude;

                // The distance result is multiplied by 1000 before it is compared with the session
                // radius, so a result of 0.12 becomes 120. A check-out is accepted only when this
                // value is less than or equal to getRadius().
                double distance = CalculationByDistance(selectedLatitude, "" + currentLatitude, selectedLongitude, "" + currentLongitude) * 1000;

                if (distance <= session.getRadius()) {

                    // Enters this branch only when no checked-out record is found for the day,
                    // either online or offline. The else branch handles a day that already has a
                    // checkout record, whose checkout time is overwritten.
                    if (db.isCheckedOUTAttendance(attendanceCheckIn) == null && !db.isCheckedOUTAttendanceOffline(attendanceCheckIn)) {
                        // When no offline-mode attendance is found either, there is nothing to
                        // check out, and the user is told to check in first.
                        if (db.isCheckedOutOfflineModeAttendance(attendanceCheckIn)) {
                            boolean checkedOutOffline = db.isCheckedOUTAttendanceOffline(attendanceCheckIn);
                            Attendance attendance = new Attendance();
                            // The record is read from the offline data when
                            // isCheckedOUTAttendanceOffline reports true, and from
                            // isCheckedOUTAttendance otherwise.
                            if (checkedOutOffline) {
                                attendance = db.isCheckedOUTAttendanceOfflineData(attendanceCheckIn);
                            } else {
                                attendance = db.isCheckedOUTAttendance(attendanceCheckIn);
                            }
                            try {
                                JSONObject getStudentDetails = new JSONObject();

                                // The null check comes before length(), and the length must exceed
                                // five; for example, "a.jpg" has length 5 and so still gives
                                // Is_File "false".
                                if (imagePath != null && imagePath.length() > 5) {
                                    getStudentDetails.put("Is_File", "true");
                                    getStudentDetails.put("File", imagePath);
                                } else {
                                    getStudentDetails.put("Is_File", "false");
                                }

                                getStudentDetails.put("Latitude", latitude);
                                getStudentDetails.put("Longitude", longitude);
                                // CType is sent only on the fixed-location paths; the travel
                                // payloads leave it out.
                                getStudentDetails.put("CType", "Manual");
                                getStudentDetails.put("Type", Type + "");
                                // The server copy gets the time converted by locatToUTC, while
                                // attendanceDate keeps the local, possibly day-shifted timestamp.
                                getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                                getStudentDetails.put("attendanceDate", strDate);
                                // Type is neither 4 nor 7 inside this branch, so the address ID
                                // comes from addressMasterId.
                                if (Type == 4 || Type == 7) {
                                    getStudentDetails.put("AddressMasterID", "0");
                                } else {
                                    getStudentDetails.put("AddressMasterID", addressMasterId + "");
                                }

                                getStudentDetails.put("ClientVendorID", clientVendorId + "");
                                getStudentDetails.put("travelAddress", addressString + "");
                                // Setting offline to 0 and the checkout time must happen before
                                // updateAttendanceCheckout, because that call writes this object
                                // back to the database.
                                attendance.setCheckOut_Time(strDate);
                                attendance.setOffline(0);
                                if (attendance != null)
                                    db.updateAttendanceCheckout(attendance);

                                // local_id is added after the row update, so the payload refers to
                                // the same ID that forms the queue key, for example "ACO42" for ID
                                // 42.
                                getStudentDetails.put("local_id", "" + attendance.getID());
                                if (isOnline) {
                                    // In online mode the payload joins the master queue under the
                                    // "checkOut" key with code 136. Setting syncRequire marks that
                                    // queued work is waiting.
                                    db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);

                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                } else {
                                    // In offline mode the same payload goes to the timeout queue
                                    // tagged "Attendance" and linked to the attendance ID. An
                                    // alarm is then scheduled so failed entries are retried later.
                                    db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                    UIUtils.setAlarmForFailEntry(getActivity());

                                    UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    session.setSyncRequire(true);
                                }

                                // Resets the screen to the checked-out state: the button shows the
                                // check-in label again and this fragment handles its next click.
                                btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                                btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                                btn_checkin.setOnClickListener(this);
                                imgError.setImageResource(R.drawable.ic_baseline_error);

                                // The label shows the real wall-clock time, not the shifted
                                // calendar, so a checkout counted for the previous day still
                                // reads, for example, "12:30 AM".
                                java.util.Date date1 = Calendar.getInstance().getTime();
                                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                                String strDate1 = sdf.format(date1);

                                // The underlined blue "Change location" text is produced by
                                // Html.fromHtml markup inside the status label.
                                tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                                // Sets the session's attendance flag to 0 after a checkout.
                                session.setAttendanceCheckInOut(0);
                                toast(getString(R.string.you_are_checked_out_offline_msg));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            makeAlertDialogForMessage("You are already checked out.Please do check in first");
                        }
                    } else {
                        // Reached when the day already has a checkout record; that record's
                        // checkout time is replaced with the new one and queued again.
                        try {
                            JSONObject getStudentDetails = new JSONObject();

                            if (imagePath != null && imagePath.length() > 5) {
                                getStudentDetails.put("Is_File", "true");
                                getStudentDetails.put("File", imagePath);
                            } else {
                                getStudentDetails.put("Is_File", "false");
                            }

                            getStudentDetails.put("Latitude", latitude);
                            getStudentDetails.put("Longitude", longitude);
                            getStudentDetails.put("CType", "Manual");
                            getStudentDetails.put("Type", Type + "");
                            getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                            getStudentDetails.put("attendanceDate", strDate);
                            if (Type == 4 || Type == 7) {
                                getStudentDetails.put("AddressMasterID", "0");
                            } else {
                                getStudentDetails.put("AddressMasterID", addressMasterId + "");
                            }

                            getStudentDetails.put("ClientVendorID", clientVendorId + "");
                            getStudentDetails.put("travelAddress", addressString + "");
                            // The record is looked up by the midnight key, and its date is set
                            // back to that key before the update writes it.
                            Attendance attendance = db.getAttendanceData(attendanceCheckIn);
                            attendance.setOffline(0);
                            attendance.setCheckOut_Time(strDate);
                            attendance.setDate(attendanceCheckIn);
                            if (attendance != null)
                                db.updateAttendanceCheckout(attendance);

                            getStudentDetails.put("local_id", "" + attendance.getID());
                            if (isOnline) {
                                db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "IF PART SAVE offline check-in in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());

                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut - CUST/OFFICE/VENDOR-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);
                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            java.util.Date date1 = Calendar.getInstance().getTime();
                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                            String strDate1 = sdf.format(date1);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);
                            toast(getString(R.string.you_are_checked_out_offline_msg));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The current fix is farther than the session radius from the selected
                    // location, so nothing is written or queued.
                    showNotAtWorkLocationDialog(getResources().getString(R.string.you_are_not_at_work_location));
                }
            } else {
                // travel based attendance
                if (db.isCheckedOUTAttendance(attendanceCheckIn) == null && !db.isCheckedOUTAttendanceOffline(attendanceCheckIn)) {
                    // The travel path skips the distance check entirely; otherwise it follows the
                    // same offline-mode lookup as the fixed-location path.
                    if (db.isCheckedOutOfflineModeAttendance(attendanceCheckIn)) {
                        boolean checkedOutOffline = db.isCheckedOUTAttendanceOffline(attendanceCheckIn);
                        Attendance attendance = new Attendance();
                        // Picks the data source from checkedOutOffline in the same way as the
                        // fixed-location branch.
                        attendance = checkedOutOffline ? db.isCheckedOUTAttendanceOfflineData(attendanceCheckIn)
                                : db.isCheckedOUTAttendance(attendanceCheckIn);
                        try {
                            JSONObject getStudentDetails = new JSONObject();

                            if (imagePath != null && imagePath.length() > 5) {
                                getStudentDetails.put("Is_File", "true");
                                getStudentDetails.put("File", imagePath);
                            } else {
                                getStudentDetails.put("Is_File", "false");
                            }

                            getStudentDetails.put("Latitude", latitude);
                            getStudentDetails.put("Longitude", longitude);
                            getStudentDetails.put("Type", Type + "");
                            getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                            getStudentDetails.put("attendanceDate", strDate);
                            // Type is 4 or 7 inside the travel branch, so AddressMasterID is
                            // always "0" here.
                            if (Type == 4 || Type == 7) {
                                getStudentDetails.put("AddressMasterID", "0");
                            } else {
                                getStudentDetails.put("AddressMasterID", addressMasterId + "");
                            }
                            getStudentDetails.put("ClientVendorID", clientVendorId + "");
                            getStudentDetails.put("travelAddress", addressString + "");

                            attendance.setCheckOut_Time(strDate);
                            attendance.setOffline(0);
                            if (attendance != null)
                                db.updateAttendanceCheckout(attendance);

                            getStudentDetails.put("local_id", "" + attendance.getID());
                            if (isOnline) {
                                // Uses the same queue key format and code 136 as the
                                // fixed-location checkout, so the two can only be told apart by
                                // the Type inside the payload.
                                db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            } else {
                                db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                                UIUtils.setAlarmForFailEntry(getActivity());
                                UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckout - TRAVEL-new", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                session.setSyncRequire(true);
                            }

                            btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                            btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                            btn_checkin.setOnClickListener(this);

                            imgError.setImageResource(R.drawable.ic_baseline_error);

                            java.util.Date date1 = Calendar.getInstance().getTime();
                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                            String strDate1 = sdf.format(date1);

                            tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                            session.setAttendanceCheckInOut(0);

                            // Only this new travel checkout shows the message about completing
                            // once internet is back; the other paths use
                            // you_are_checked_out_offline_msg.
                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // No attendance exists for the day in any table, so the travel checkout is
                        // refused.
                        makeAlertDialogForMessage("You are already checked out.Please do check in first");
                    }
                } else {
                    // Overwrites the checkout on an existing travel record, keyed by the midnight
                    // date in the same way as the fixed-location update.
                    try {
                        JSONObject getStudentDetails = new JSONObject();

                        if (imagePath != null && imagePath.length() > 5) {
                            getStudentDetails.put("Is_File", "true");
                            getStudentDetails.put("File", imagePath);
                        } else {
                            getStudentDetails.put("Is_File", "false");
                        }

                        getStudentDetails.put("Latitude", latitude);
                        getStudentDetails.put("Longitude", longitude);
                        getStudentDetails.put("Type", Type + "");
                        getStudentDetails.put("checkOutTime", locatToUTC(strDate));
                        getStudentDetails.put("attendanceDate", strDate);
                        if (Type == 4 || Type == 7) {
                            getStudentDetails.put("AddressMasterID", "0");
                        } else {
                            getStudentDetails.put("AddressMasterID", addressMasterId + "");
                        }
                        getStudentDetails.put("ClientVendorID", clientVendorId + "");
                        getStudentDetails.put("travelAddress", addressString + "");

                        // The record's ID feeds both local_id and the "ACO" queue key, so it is
                        // read before the payload is completed.
                        Attendance attendance = db.getAttendanceData(attendanceCheckIn);
                        attendance.setOffline(0);
                        attendance.setCheckOut_Time(strDate);
                        attendance.setDate(attendanceCheckIn);
                        if (attendance != null)
                            db.updateAttendanceCheckout(attendance);

                        getStudentDetails.put("local_id", "" + attendance.getID());
                        if (isOnline) {
                            db.insertInMaster("checkOut", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136);
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "IF PART SAVE offline check-out in MASTER table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        } else {
                            db.insertInMasterForTimeout("", getStudentDetails.toString(), "ACO" + attendance.getID(), "POST", 136, attendance.getID(), 0, "Attendance");
                            UIUtils.setAlarmForFailEntry(getActivity());
                            UIUtils.appendLogCsv("AttendanceOwnFragment", "doOfflineCheckOut-TRAVEL-update", "ELSE PART SAVE in attendance fail entry table", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            session.setSyncRequire(true);
                        }

                        btn_checkin.setBackgroundResource(R.drawable.checkin_btn_effect);
                        btn_checkin.setText(getResources().getString(R.string.checkinwithdash));
                        btn_checkin.setOnClickListener(this);

                        imgError.setImageResource(R.drawable.ic_baseline_error);

                        java.util.Date date1 = Calendar.getInstance().getTime();
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a", Locale.US);
                        String strDate1 = sdf.format(date1);

                        tv_checkin.setText(Html.fromHtml("Attendance checked-out at " + strDate1 + ". <br><u><font color=\"#2196F3\"> Change location </font></u>"));
                        session.setAttendanceCheckInOut(0);

                        toast(getString(R.string.you_are_checked_out_offline_msg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This runs after every outcome that did not return early, including refusals and caught
        // exceptions, so queued entries are pushed whenever a connection is reported.
        if (cd.isConnectingToInternet()) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
        }
    }

}
