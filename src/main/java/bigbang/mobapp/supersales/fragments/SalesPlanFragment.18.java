/*
 * Checks and records a sales visit check-out made while offline, and answers whether a visit has
 * related local records. insertOfflineCheckOut first confirms that a check-in exists. It then
 * checks that the session's check-in time matches the stored one, that the device is within the
 * session radius of the customer address, and that the configured minimum check-in time has
 * passed. Only then does it write the check-out locally, queue it in the master table for a later
 * POST and set a retry alarm. The small check methods read the local db through db. The check-out
 * flow shares the latitude, longitude and vObject fields and the static validation message.
 */
package bigbang.mobapp.supersales.fragments;

import android.view.View;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shown to the user when isAllowCheckOut refuses a check-out; it starts empty, so that toast
     * shows no text unless the value is changed.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Current device coordinates used by the location gate and the distance check; both start at 0
     * and are only read in the code shown.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Returns true only when db.getVisitStatus gives a non-empty list for the visit's local ID; a
     * null or empty list means no report.
     */
    private boolean checkVisitReportPresent(PlannedVisitData planedVisitData) {
        ArrayList<VisitStatusList> controlIDs = new ArrayList<>();
        controlIDs = db.getVisitStatus(planedVisitData.getLocalID());
        if (controlIDs != null && controlIDs.size() > 0) return true;
        return false;
    }

    /**
     * Any non-zero flag means a picture is present.
     */
    private boolean checkPicturePresent(boolean isDraft, PlannedVisitData planedVisitData) {

        // Drafts take the flag from the stored visit detail, looked up by the visit's server ID;
        // otherwise the flag on the passed object is used as is.
        if (isDraft) {
            return !(db.getVisitDetail(planedVisitData.getID().intValue()).getIsPictureAvailable().intValue() == 0);
        } else {
            return !(planedVisitData.getIsPictureAvailable().intValue() == 0);
        }
    }

    /**
     * Only drafts are looked up; a non-draft visit always yields false here.
     */
    private boolean checkCounterSharePresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isCounterShareAvailable = false;
        if (isDraft) {
            VisitCounterShare visitCounterShareData = db.getVisitCounterShareData(planedVisitData.getID());
            // A stored row counts only when its ID is positive, so a returned placeholder with ID
            // 0 reads as absent.
            if (visitCounterShareData != null && visitCounterShareData.getID() > 0) {
                isCounterShareAvailable = true;
            }
        }

        return isCounterShareAvailable;
    }

    /**
     * Follows the same rule as checkCounterSharePresent: drafts only, and the record must have a
     * positive ID.
     */
    private boolean checkCollectionPresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isCollectionAvailable = false;
        if (isDraft) {
            VisitCollection visitCollectionData = db.getVisitCollectionData(planedVisitData.getID());
            if (visitCollectionData != null && visitCollectionData.getID() > 0) {
                isCollectionAvailable = true;
            }
        }

        return isCollectionAvailable;
    }

    /**
     * Only drafts query db.isSOExistForVisit by the visit's server ID; for other visits the result
     * is always false.
     */
    private boolean checkSalesOrderPresent(boolean isDraft, PlannedVisitData planedVisitData) {
        boolean isSOAvailable = false;
        if (isDraft) {
            isSOAvailable = db.isSOExistForVisit(planedVisitData.getID().intValue());
        }

        return isSOAvailable;
    }

    /**
     * Check-out payload shared between insertOfflineCheckOut and doManualCheckOutOffline; it is
     * replaced by the caller's object, so the keys added later also appear in that caller's
     * JSONObject.
     */
    private JSONObject vObject = new JSONObject();

    /**
     * With update false, the method only stores object in vObject and does nothing else.
     */
    private void insertOfflineCheckOut(JSONObject object, boolean update,
                                                  PlannedVisitData planedVisitData) {
        // Every step sits in one try, so any runtime exception from the nested lookups is printed
        // and the method returns without a message to the user.
        try {
            vObject = object;
            if (update) {
                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT",
                        "API Failed or Connection Time OUT", UIUtils.getCurrentTime(),
                        getActivity().getApplicationContext());

                // Allowed distance from the customer address, compared against the scaled result
                // of CalculationByDistance below.
                int radius = session.getRadius();

                SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy/MM/dd",
                        Locale.US);
                Date date = Calendar.getInstance().getTime();
                // Today's date at midnight, in the same yyyy/MM/dd HH:mm:ss shape that
                // isAllowCheckOut parses; all check-in lookups are keyed by it, the visit's local
                // ID and the user ID.
                String visitDate = currentFormat.format(date) + " 00:00:00";

                // This branch handles a visit with no online check-out record and no offline
                // check-out flag for today; the else branch further down covers the case where
                // either one exists.
                if (db.isCheckedOUT(planedVisitData.getLocalID(), visitDate, session.getUserID()) == null
                        && !db.isCheckedOUTOfflineFromLocalID(
                        planedVisitData.getLocalID(), visitDate, session.getUserID())) {

                    // A check-in made in offline mode must exist before check-out can go on;
                    // otherwise the user is told to check in first.
                    if (db.isCheckedOutOfflineModeFromLocalID(
                            planedVisitData.getLocalID(), visitDate, session.getUserID())) {
                        boolean isCheckOUTOfflineFromLocalID = db.isCheckedOUTOfflineFromLocalID(
                                planedVisitData.getLocalID(), visitDate, session.getUserID());

                        // When this coordinate check fails, the method ends silently, with no
                        // toast and no log entry.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                            AddressData addressData = db.getAddressFromLocalID(planedVisitData.getAddressLocalID());
                            // A missing customer address also ends the flow silently.
                            if (addressData != null) {
                                String latt = addressData.getLattitude();
                                String longt = addressData.getLongitude();

                                CheckInData checkInData;
                                // Uses the offline check-in record when one is flagged for today,
                                // otherwise the online one.
                                if (isCheckOUTOfflineFromLocalID) {
                                    checkInData = db.isCheckedOUTOfflineData(
                                            planedVisitData.getLocalID(), visitDate, session.getUserID());
                                } else {
                                    checkInData = db.isCheckedOUT(planedVisitData.getLocalID(),
                                            visitDate, session.getUserID());
                                }


                                // Refuses the check-out when the stored check-in time differs from
                                // the one the session holds.
                                boolean isAllowCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                if (isAllowCheckOut) {
                                    double calculatedDistance = CalculationByDistance(latt, latitude + "",
                                            longt, longitude + "");
                                    // CalculationByDistance's result is multiplied by 1000 to
                                    // compare with radius; for example, 0.15 becomes 150, which
                                    // passes a radius of 200 but fails a radius of 100.
                                    calculatedDistance = calculatedDistance * 1000;


                                    if (calculatedDistance <= radius) {
                                        JSONObject json = new JSONObject();

                                        try {


                                            SimpleDateFormat df = new SimpleDateFormat(
                                                    "dd-MM-yyyy", Locale.US);
                                            // The time uses a 12-hour clock with an AM/PM marker;
                                            // date and time are joined with a space and converted
                                            // to UTC.
                                            SimpleDateFormat df1 = new SimpleDateFormat(
                                                    "hh:mm:ss a", Locale.US);


                                            Calendar now = Calendar.getInstance();

                                            String nowDate = df.format(now.getTime());
                                            String nowTime = df1.format(now.getTime());

                                            // These keys are written before the minimum-time
                                            // check, so vObject keeps them even when that check
                                            // stops the check-out.
                                            vObject.put("VisitDate", visitDate);
                                            vObject.put(
                                                    "CheckOutTime",
                                                    UIUtils.localToUTCwithSecond(nowDate + " "
                                                            + nowTime));
                                            vObject.put("ID", checkInData.getID());

                                            String checkInTime = checkInData.getCheckInTime();
                                            String checkOutTime = UIUtils.localToUTCwithSecond(nowDate + " "
                                                    + nowTime);
                                            double minsDiff = UIUtils.getCheckInCheckOutDifference(
                                                    checkInTime, checkOutTime);
                                            int minDiffCount = setting
                                                    .getVisitCheckInCheckoutDiff().intValue();

                                            // For example, with 3 minutes since check-in and a
                                            // configured minimum of 5, the check-out is refused
                                            // and the dialog is closed.
                                            if (minsDiff < minDiffCount) {
                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                dismiss();
                                                return;
                                            }

                                            json.put("visitCheckOut", vObject.toString());

                                            Gson gson = new Gson();
                                            // Rebuilds a CheckInData from the JSON payload, so
                                            // only fields whose keys match CheckInData are carried
                                            // over; the local IDs are then set from the stored
                                            // check-in so that updateCheckIN writes that row.
                                            CheckInData data = gson.fromJson(vObject.toString(), CheckInData.class);
                                            data.setLocalID(checkInData.getLocalID());
                                            data.setLocalVisitID(planedVisitData.getLocalID());
                                            db.updateCheckIN(data, 0);

                                            //Master Entry
                                            db.insertInMasterForTimeout("", json.toString(),
                                                    "VCO"
                                                            + checkInData.getLocalID(),
                                                    "POST",
                                                    126,
                                                    checkInData.getLocalID(), planedVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                            toast(getString(R.string.you_are_checkout_offline_once_internet));

                                            UIUtils.appendLogCsv(
                                                    "Visit Thread",
                                                    "doCheckOUT",
                                                    getString(R.string.you_are_checkout_offline_once_internet),
                                                    UIUtils.getCurrentTime(),
                                                    getActivity()
                                                            .getApplicationContext());

                                            // Runs after the local writes, so the screen refreshes
                                            // from data that already holds the check-out.
                                            afterCheckIN(false);

                                            // Schedules the retry of queued entries that posts
                                            // this check-out once the connection works.
                                            UIUtils.setAlarmForFailEntry(getActivity());

                                        } catch (JSONException e) {
                                            // A JSON failure here is only printed; unlike the
                                            // matching branch below, this branch does not dismiss
                                            // the dialog.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        UIUtils.appendLogCsv(
                                                "Visit Thread",
                                                "doCheckOUT-Offline",
                                                "You are not at customer location, you can't Check-OUT",
                                                UIUtils.getCurrentTime(), getActivity()
                                                        .getApplicationContext());

                                        // Outside the radius, the same payload goes to
                                        // doManualCheckOutOffline instead of being saved here.
                                        doManualCheckOutOffline(vObject, true,
                                                planedVisitData);
                                    }
                                } else {

                                    // Uses the static validation message, which is empty unless
                                    // set elsewhere.
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }
                    } else {
                        // No offline-mode check-in exists, so the check-out stops here.
                        toast("Please, Do CheckIN first");

                    }

                } else {

                    // Reached when today already has an online check-out record or an offline
                    // check-out flag; the flow below repeats the checks above without requiring an
                    // offline-mode check-in.
                    boolean isCheckOUTOfflineFromLocalID = db.isCheckedOUTOfflineFromLocalID(
                            planedVisitData.getLocalID(), visitDate, session.getUserID());
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                        AddressData addressData = db.getAddressFromLocalID(planedVisitData.getAddressLocalID());
                        if (addressData != null) {
                            String latt = addressData.getLattitude();
                            String longt = addressData.getLongitude();

                            CheckInData checkInData;
                            if (isCheckOUTOfflineFromLocalID) {
                                checkInData = db.isCheckedOUTOfflineData(
                                        planedVisitData.getLocalID(), visitDate, session.getUserID());
                            } else {
                                checkInData = db.isCheckedOUT(planedVisitData.getLocalID(),
                                        visitDate, session.getUserID());
                            }

                            // The same session check-in comparison as in the first branch.
                            boolean isAllowCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                            if (isAllowCheckOut) {
                                double calculatedDistance = CalculationByDistance(latt, latitude + "",
                                        longt, longitude + "");
                                calculatedDistance = calculatedDistance * 1000;

                                // The same radius rule applies: the distance times 1000 must not
                                // exceed the session radius.
                                if (calculatedDistance <= radius) {
                                    JSONObject json = new JSONObject();

                                    try {


                                        SimpleDateFormat df = new SimpleDateFormat(
                                                "dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat df1 = new SimpleDateFormat(
                                                "hh:mm:ss a", Locale.US);

                                        Calendar now = Calendar.getInstance();

                                        String nowDate = df.format(now.getTime());
                                        String nowTime = df1.format(now.getTime());

                                        vObject.put("VisitDate", visitDate);
                                        vObject.put("CheckOutTime",
                                                UIUtils.localToUTCwithSecond(nowDate + " "
                                                        + nowTime));
                                        vObject.put("ID", checkInData.getID());

                                        String checkInTime = checkInData.getCheckInTime();
                                        String checkOutTime = UIUtils.localToUTCwithSecond(nowDate + " "
                                                + nowTime);
                                        double minsDiff = UIUtils.getCheckInCheckOutDifference(
                                                checkInTime, checkOutTime);

                                        int minDiffCount = setting
                                                .getVisitCheckInCheckoutDiff().intValue();

                                        // The same minimum-duration rule applies; returning here
                                        // skips the db update, the queue entry and the alarm.
                                        if (minsDiff < minDiffCount) {
                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                            dismiss();
                                            return;
                                        }

                                        json.put("visitCheckOut", vObject.toString());

                                        Gson gson = new Gson();
                                        CheckInData data = gson.fromJson(vObject.toString(), CheckInData.class);
                                        data.setLocalID(checkInData.getLocalID());
                                        data.setLocalVisitID(planedVisitData.getLocalID());
                                        db.updateCheckIN(data, 0);

                                        //Master Entry
                                        db.insertInMasterForTimeout("", json.toString(),
                                                "VCO"
                                                        + checkInData.getLocalID(),
                                                "POST",
                                                126,
                                                checkInData.getLocalID(), planedVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                        toast(getString(R.string.you_are_checkout_offline_once_internet));


                                        UIUtils.appendLogCsv(
                                                "Visit Thread",
                                                "doCheckOUT",
                                                getString(R.string.you_are_checkout_offline_once_internet),
                                                UIUtils.getCurrentTime(),
                                                getActivity()
                                                        .getApplicationContext());

                                        afterCheckIN(false);

                                        UIUtils.setAlarmForFailEntry(getActivity());

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Unlike the first branch, a JSON failure here also closes
                                        // the dialog.
                                        dismiss();
                                    }
                                } else {

                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline",
                                                    "You are not at customer location, you can't Check-OUT",
                                                    UIUtils.getCurrentTime(),
                                                    getActivity().getApplicationContext());

                                    // Outside the radius, the payload is handed to
                                    // doManualCheckOutOffline, as in the first branch.
                                    doManualCheckOutOffline(vObject, true,
                                                    planedVisitData);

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
            e.printStackTrace();
        }
    }

    // Check-out is allowed only when the session's current check-in time matches the given one;
    // a time that cannot be parsed allows it.
    private boolean isAllowCheckOut(String checkInTime) {
        String visitCheckInTime;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.US);
        // Both strings are parsed with second precision, so times that differ by one second give
        // unequal Dates and block the check-out.
        visitCheckInTime = session.getCheckInTimeVisitLeadActivity();
        Date currentDate = new Date();
        Date checkInDate = new Date();
        boolean isAllowCheckOut;

        try {
            Date sessionDate;
            // An empty session time falls back to the current moment.
            if (visitCheckInTime == null || visitCheckInTime.length() <= 0) {
                sessionDate = currentDate;
            } else {
                sessionDate = formatter.parse(visitCheckInTime);
            }

            Date visitDate;
            // An empty stored time falls back to a separately created Date; two such Dates are
            // equal only if they fall in the same millisecond.
            if (checkInTime == null || checkInTime.length() <= 0) {
                visitDate = checkInDate;
            } else {
                visitDate = formatter.parse(checkInTime);
            }

            isAllowCheckOut = sessionDate.equals(visitDate);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure or any other exception allows the check-out instead of blocking it.
            isAllowCheckOut = true;
        }

        return isAllowCheckOut;
    }
}
