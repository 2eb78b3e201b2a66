/*
 * Records a visit check-out while offline, and reports which parts of a visit are already stored
 * in the local database: report, picture, counter share, collection and sales order.
 * insertOfflineCheckOut acts only on planned visits. It finds today's check-in record and confirms
 * through isAllowCheckOut that it matches the session's check-in time. It then requires the
 * current fix to lie within the session radius of the customer address and a minimum gap since
 * check-in, updates the local row and queues the check-out for later sending. latitude, longitude,
 * visitData and intentVisitData must be set first, and the shared object field carries the payload
 * into both the queued request and the manual fallback.
 */
package bigbang.mobapp.supersales;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses session, db, setting, toast, dismiss, afterCheckIN, doManualCheckOutOffline and
 * CalculationByDistance without declaring them, so they come from LocationFetchActivity or its
 * ancestors.
 */
public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Shown as the toast whenever isAllowCheckOut refuses; being static, one value is shared by
     * every instance.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * visitData supplies the local ID used for today's check-in and check-out lookups.
     * intentVisitData supplies the address local ID, the local ID stored with the queued request,
     * and the server ID used by the presence checks below.
     */
    private PlannedVisitData visitData, intentVisitData = null;
    /**
     * Both start at 0.0, and the check-out paths do nothing while
     * isLatitudeAndLongitudeGreaterThanZero rejects them, so a location must be stored here first.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * When false, insertOfflineCheckOut does nothing and the counter share, collection and sales
     * order checks all return false.
     */
    private boolean isPlanned;

    /**
     * Check-out payload; insertOfflineCheckOut replaces it with its argument and then adds
     * VisitDate, CheckOutTime and ID, so the caller's own object is the one mutated.
     */
    private JSONObject object = new JSONObject();

    private void insertOfflineCheckOut(JSONObject object) {

        try {
            // Stored before any check so that doManualCheckOutOffline and the Gson conversion both
            // work on the same object.
            this.object = object;

            if (isPlanned) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());

                int radius = session.getRadius();

                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar cal1 = Calendar.getInstance();
                // Today's date at midnight in the form yyyy/MM/dd 00:00:00, used as the key for
                // every check-in and check-out lookup below.
                String visitDate = sdf1.format(cal1.getTime()) + " 00:00:00";

                // This branch runs only when neither an online nor an offline check-out exists for
                // today; otherwise the else branch further down runs the same checks against the
                // existing record.
                if ((db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID()) == null) && !db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID())) {

                    // Without this offline-mode record the user is asked to check in first and
                    // nothing is saved.
                    if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), visitDate, session.getUserID())) {

                        boolean isCheckedOut = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID());
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            AddressData address = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                            if (address != null) {
                                // The offline check-out record is used when one exists, otherwise
                                // the online record; if neither is found, the exception that
                                // follows is swallowed by the outer catch.
                                CheckInData checkInData = isCheckedOut ? db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID()) : db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());
                                // Refused with the validation toast unless the record's check-in
                                // time parses to the same instant as the session's check-in time.
                                if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                    // The coordinates are passed as strings and the result is
                                    // multiplied by 1000 before comparison with the radius; for
                                    // example a result of 0.08 becomes 80, which passes a radius
                                    // of 100 but fails a radius of 50.
                                    double distance = CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // The local date and 12-hour time with AM/PM are
                                            // joined as "dd-MM-yyyy hh:mm:ss a" and converted to
                                            // UTC by localToUTCwithSecond.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();
                                            String date = dateFormat.format(calendar.getTime());
                                            String time = timeFormat.format(calendar.getTime());
                                            // These keys are added before the Gson conversion
                                            // below, so the parsed CheckInData carries the
                                            // check-out time and server ID.
                                            this.object.put("VisitDate", visitDate);
                                            this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                            this.object.put("ID", checkInData.getID());

                                            // Check-out is refused while the gap from check-in to
                                            // now is below the configured minimum; with a minimum
                                            // of 5, a difference of 3 is refused and 5 is
                                            // accepted, in whatever unit
                                            // getCheckInCheckOutDifference returns.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                            } else {
                                                // The request body nests the whole payload as a JSON
                                                // string under visitCheckOut, not as a nested
                                                // object.
                                                jsonObject.put("visitCheckOut", this.object.toString());
                                                // The local IDs are then taken from the check-in
                                                // record and the visit, so the update targets the
                                                // existing local row.
                                                CheckInData checkOutData = new Gson().fromJson(this.object.toString(), CheckInData.class);
                                                checkOutData.setLocalID(checkInData.getLocalID());
                                                checkOutData.setLocalVisitID(visitData.getLocalID());
                                                // The local row is updated before the request is
                                                // queued, so the check-out is visible locally while
                                                // the request waits.
                                                db.updateCheckIN(checkOutData, 0);
                                                // Queued as a POST keyed by "VCO" plus the check-in
                                                // local ID, for example VCO7 for local ID 7. The
                                                // user is then told it will be sent once online, and
                                                // an alarm is scheduled.
                                                db.insertInMasterForTimeout("", jsonObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                afterCheckIN(false);
                                                // Alarm Added
                                                UIUtils.setAlarmForFailEntry(this);

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Outside the radius the check-out is not refused
                                        // outright; the payload is handed to
                                        // doManualCheckOutOffline instead.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        doManualCheckOutOffline(this.object, true);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else {
                        // Reached when there is no check-out record and no offline-mode record for
                        // today.
                        toast("Please, Do CheckIN first");
                    }
                } else {
                    // Same sequence as the branch above, used when a check-out record already
                    // exists; here a JSON error also dismisses.
                    boolean isCheckedOut = db.isCheckedOUTOfflineFromLocalID(visitData.getLocalID(), visitDate, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        AddressData address = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        if (address != null) {
                            CheckInData checkInData = isCheckedOut ? db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate, session.getUserID()) : db.isCheckedOUT(visitData.getLocalID(), visitDate, session.getUserID());

                            if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                double dis = CalculationByDistance(address.getLattitude(), "" + latitude, address.getLongitude(), "" + longitude) * 1000;
                                if (dis <= radius) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar calendar = Calendar.getInstance();
                                        String date = dateFormat.format(calendar.getTime());
                                        String time = timeFormat.format(calendar.getTime());
                                        this.object.put("VisitDate", visitDate);
                                        this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                        this.object.put("ID", checkInData.getID());

                                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time)) < setting.getVisitCheckInCheckoutDiff()) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                        } else {
                                            jsonObject.put("visitCheckOut", this.object.toString());
                                            CheckInData checkOutData = new Gson().fromJson(this.object.toString(), CheckInData.class);
                                            checkOutData.setLocalID(checkInData.getLocalID());
                                            checkOutData.setLocalVisitID(visitData.getLocalID());
                                            db.updateCheckIN(checkOutData, 0);
                                            db.insertInMasterForTimeout("", jsonObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                            toast(getString(R.string.you_are_checkout_offline_once_internet));
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                            afterCheckIN(false);
                                            // Alarm Added
                                            UIUtils.setAlarmForFailEntry(this);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                } else {
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    doManualCheckOutOffline(this.object, true);
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Any other exception, including one from a missing lookup result, is printed and
            // swallowed, so the user gets no message.
            e.printStackTrace();
        }

    }

    /**
     * True when at least one visit status row exists for the intent visit's local ID; a null list
     * counts as absent.
     */
    private boolean checkVisitReportPresent() {

        ArrayList<VisitStatusList> visitReportList = new ArrayList<>();
        visitReportList = db.getVisitStatus(intentVisitData.getLocalID());
        return visitReportList != null && visitReportList.size() > 0;
    }

    /**
     * Planned visits read the flag from a fresh database load by server ID, whose local variable
     * shadows the visitData field; unplanned visits read the field itself. Any nonzero flag counts
     * as present.
     */
    private boolean checkPicturePresent() {

        if (isPlanned) {
            PlannedVisitData visitData = db.getVisitDetail(intentVisitData.getID());
            return visitData.getIsPictureAvailable() != 0;

        }

        return visitData.getIsPictureAvailable() != 0;
    }

    /**
     * Present only for planned visits with a stored record whose ID is above zero; a record with
     * ID 0 counts as absent.
     */
    private boolean checkCounterSharePresent() {
        VisitCounterShare counterShareData;
        if (isPlanned) {
            counterShareData = db.getVisitCounterShareData(intentVisitData.getID());
            if (counterShareData != null && counterShareData.getID() > 0) {
                return true;
            }
        }
        return false;

    }

    /**
     * Same rule as the counter share check: a planned visit, a non-null record and an ID above
     * zero.
     */
    private boolean checkCollectionPresent() {
        VisitCollection collectionData;
        if (isPlanned) {
            collectionData = db.getVisitCollectionData(intentVisitData.getID());
            if (collectionData != null && collectionData.getID() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the database by server ID for planned visits; unplanned visits always report no sales
     * order.
     */
    private boolean checkSalesOrderPresent() {
        if (isPlanned) {
            return db.isSOExistForVisit(intentVisitData.getID());
        }
        return false;
    }

    /**
     * Compares the check-in time stored in the session with the given check-in time.
     * An empty value on either side is replaced by the current time; a parse error allows check-out.
     *
     * @param checkInTime check-in time
     * @return true or false to proceed further
     */
    private boolean isAllowCheckOut(String checkInTime) {
        // Starts true so that a parse failure still allows check-out.
        boolean isAllowCheckOut = true;
        // Both strings are parsed with this 24-hour pattern; two times that differ by one second
        // compare unequal and block check-out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        String sessionCheckInTime = session.getCheckInTimeVisitLeadActivity();
        Date currentDate = new Date();
        Date checkInDate = new Date();
        try {
            if (sessionCheckInTime != null && sessionCheckInTime.length() > 0)
                currentDate = sdf.parse(sessionCheckInTime);
            if (checkInTime != null && checkInTime.length() > 0) {
                checkInDate = sdf.parse(checkInTime);
            }

            isAllowCheckOut = currentDate.equals(checkInDate);
        } catch (Exception e) {
            e.printStackTrace();
            isAllowCheckOut = true;
        }

        return isAllowCheckOut;
    }

}
