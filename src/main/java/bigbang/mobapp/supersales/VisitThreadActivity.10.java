/*
 * Sends manual visit check-ins and check-outs to the server and, when the request fails, builds
 * the same record locally and queues it for later sending. Both methods show a progress bar and
 * enqueue a Retrofit call carrying the caller's JSON plus the session's user and token IDs. They
 * then branch on the response status text: "Success" stores the returned data against the current
 * visit's local ID and calls afterCheckIN, "Error" shows the message, and "Invalid Token" logs the
 * user out. On failure they fill the shared object field with status and time values, convert it
 * to CheckInData with Gson, and pass it to insertInMasterForTimeout. visitData and intentVisitData
 * must be assigned before either method runs, because both callbacks read their IDs.
 */
package bigbang.mobapp.supersales;
import android.util.Log;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends LocationFetchActivity; showProgressbar, toast, dismiss and the session, setting and db
 * members used by both network paths are inherited rather than declared here.
 */
public class VisitThreadActivity extends LocationFetchActivity {
    /**
     * Shown as the toast when an offline check-in is refused because the customer's status is
     * already 4.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";

    /**
     * Used as the first argument to isCheckedOUTOffline when choosing which stored check-in record
     * a check-out closes.
     */
    private int intentId = 0;
    /**
     * Visit being acted on; its local ID tags every stored check-in record, and its customer ID
     * drives the customer status checks.
     */
    private PlannedVisitData visitData;
    /**
     * Supplies the local ID passed to insertInMasterForTimeout for queued requests; it starts
     * null, so it must be assigned before an offline path runs.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * Created once per activity and reused by both offline paths, so each put overwrites the same
     * key from an earlier call rather than starting from an empty object.
     */
    private JSONObject object = new JSONObject();

    /**
     * The JSON string is used only for the online call; the offline path ignores it and rebuilds
     * the record from visitData and the current time.
     */
    private void doManualCheckIN(String jsonData) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(getApplicationContext()).manualVisitCheckIn(jsonData,
                            session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {

                            // Status values other than the three matched strings fall through to
                            // the final dismiss with no message shown.
                            CheckInDIO checkInDIO = response.body();
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                toast(checkInDIO.getMessage());
                                // The local visit ID is set on the returned data before it is
                                // written with flag 1, the offline path using flag 0, so the row
                                // stays linked to this visit.
                                checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                db.insertCheckIN(checkInDIO.getData(), 1);
                                // A customer at status 1 is moved to status 4 on check-in; the
                                // offline path checks for that same status 4 before allowing a new
                                // check-in.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue()))
                                        == 1) {
                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                }
                                // Saves the server's check-in time as a string for the session,
                                // then hands over with true; both check-out paths pass false.
                                session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                afterCheckIN(true);
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                toast(checkInDIO.getMessage());
                                dismiss();
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {

                            try {

                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN",
                                        UIUtils.getCurrentTime(), getApplicationContext());
                                // Both offline paths mark the record with CheckInCheckOutStatusID
                                // 1 and StatusID 2 before the time fields are added.
                                object.put("CheckInCheckOutStatusID", 1);
                                object.put("StatusID", 2);

                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData
                                        .getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                } else {
                                    // Visit date is today's local date in year/month/day order
                                    // with a fixed midnight time, the same form the check-out path
                                    // builds for its lookups.
                                    String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                                            .format(Calendar.getInstance().getTime()) + " 00:00:00";
                                    JSONObject objMain = new JSONObject();
                                    try {
                                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        // Date and time are formatted separately and joined with a
                                        // space for localToUTC, giving dd-MM-yyyy hh:mm a with
                                        // minutes only; the check-out path adds seconds and uses
                                        // localToUTCwithSecond.
                                        String date = sdf1.format(c1.getTime()), time = sdf2.format(c1.getTime());

                                        object.put("VisitDate", visitDate);
                                        object.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                                        object.put("CustomerID", visitData.getCustomerID());
                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                        object.put("VisitManualCheckIn", 1);
                                        object.put("VisitManualCheckOut", 0);

                                        // Roles below 7 always get status 2; roles of 7 and above
                                        // get 1 only when the manual check-in approval setting is
                                        // 1, otherwise 2. For example, role 8 with approval 1
                                        // gives 1, and role 5 gives 2 whatever the setting.
                                        if (session.getRoleID() < 7)
                                            object.put("ManualCheckInStatusID", 2);
                                        else if (setting.getVisitManualCheckInApproval() == 1)
                                            object.put("ManualCheckInStatusID", 1);
                                        else object.put("ManualCheckInStatusID", 2);

                                        object.put("ManualCheckOutStatusID", 0);
                                        // The wrapper carries the record as a nested string under
                                        // visitCheckIn, not as a JSON object.
                                        objMain.put("visitCheckIn", object.toString());

                                        // Gson maps the same keys onto CheckInData, so the stored
                                        // row matches what will be sent; the ID returned by
                                        // insertCheckIN names the queued request, for example 12
                                        // gives the key VCI12.
                                        final CheckInData checkIN = new Gson().fromJson(object.toString(), CheckInData.class);
                                        checkIN.setLocalVisitID(visitData.getLocalID());
                                        int customercheckINID = db.insertCheckIN(checkIN, 0);

                                        // queue the check-in so it is sent once the connection is back
                                        db.insertInMasterForTimeout("", objMain.toString(),
                                                "VCI" + customercheckINID, "POST", 142,
                                                customercheckINID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                        // Repeats the status 1 to 4 step of the online path, so
                                        // the customer ends in the same state whether or not the
                                        // request reached the server.
                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button",
                                                "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(),
                                                getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_manually_offline_once_internet));
                                        dismiss();
                                        // The session receives the same UTC string that was queued
                                        // as CheckInTime.
                                        session.setCheckInTimeVisitLeadActivity(""
                                                + UIUtils.localToUTC(date + " " + time));
                                        afterCheckIN(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    // do manual check out
    private void doManualCheckOUT(String jsonData) {
        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                            .manualVisitCheckOut(
                                    jsonData, session.getUserID(),
                                    session.getTokenID()),
                   new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {

                            CheckInDIO checkInDIO = response.body();
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                toast(checkInDIO.getMessage());
                                checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                db.insertCheckIN(checkInDIO.getData(), 1);
                                // Check-out success stores the returned data with flag 1 but,
                                // unlike check-in, leaves the customer status unchanged.
                                afterCheckIN(false);
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                toast(checkInDIO.getMessage());
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {

                            try {
                                // Clicked on Manual Check-OUT
                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline",
                                        "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                object.put("CheckInCheckOutStatusID", 1);
                                object.put("StatusID", 2);

                                // Same midnight date string as the check-in path, so the lookups
                                // below match records stored under that date.
                                String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US)
                                        .format(Calendar.getInstance().getTime()) + " 00:00:00";

                                CheckInData checkInData1 = new CheckInData();
                                // When isCheckedOUTOffline reports true for intentId, the record
                                // comes from isCheckedOUTOfflineData, otherwise from isCheckedOUT;
                                // both take the visit local ID, today's date string and the user
                                // ID.
                                if (db.isCheckedOUTOffline(intentId, visitDate, session.getUserID()))
                                    checkInData1 = db.isCheckedOUTOfflineData(visitData.getLocalID()
                                            , visitDate, session.getUserID());
                                else
                                    checkInData1 = db.isCheckedOUT(visitData.getLocalID(),
                                            visitDate, session.getUserID());

                                JSONObject objMain = new JSONObject();
                                try {
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    Calendar c1 = Calendar.getInstance();
                                    String date = sdf1.format(c1.getTime());
                                    String time = sdf2.format(c1.getTime());

                                    object.put("VisitDate", visitDate);
                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                    // ID and the manual check-in fields are copied from the found
                                    // record, so the queued check-out refers to the same check-in.
                                    object.put("ID", checkInData1.getID());
                                    object.put("VisitManualCheckIn", checkInData1.getVisitManualCheckIn());
                                    object.put("ManualCheckInStatusID", checkInData1.getManualCheckInStatusID());
                                    object.put("VisitManualCheckOut", 1);

                                    // Same role and approval rule as check-in, applied here to
                                    // ManualCheckOutStatusID.
                                    if (session.getRoleID() < 7) {
                                        object.put("ManualCheckOutStatusID", 2);
                                    } else {
                                        if (setting.getVisitManualCheckInApproval() == 1) {
                                            object.put("ManualCheckOutStatusID", 1);
                                        } else {
                                            object.put("ManualCheckOutStatusID", 2);
                                        }
                                    }
                                    // Compares the stored check-in time with now, both as UTC
                                    // strings; for example, a difference of 3 against a configured
                                    // minimum of 5 stops here with a toast, and nothing is stored
                                    // or queued.
                                    long diff = UIUtils.getCheckInCheckOutDifference(checkInData1.getCheckInTime(),
                                            UIUtils.localToUTCwithSecond(date + " " + time));

                                    if (diff < setting.getVisitCheckInCheckoutDiff()) {
                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                        dismiss();
                                        return;
                                    } else {
                                        objMain.put("visitCheckOut", object.toString());
                                        final CheckInData checkIN = new Gson()
                                                .fromJson(object.toString(), CheckInData.class);
                                        // Keeping the found record's local ID points updateCheckIN
                                        // at that row, and the same ID builds the queue key, for
                                        // example VCO12.
                                        checkIN.setLocalID(checkInData1.getLocalID());
                                        checkIN.setLocalVisitID(visitData.getLocalID());
                                        db.updateCheckIN(checkIN, 0);


                                        // queue the check-out so it is sent once the connection is back
                                        db.insertInMasterForTimeout("", objMain.toString(),
                                                "VCO" + checkInData1.getLocalID(), "POST", 142,
                                                checkInData1.getLocalID(), intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");


                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button",
                                                "No Internet: visit Check-OUT has been saved in Offline",
                                                UIUtils.getCurrentTime(), getApplicationContext());

                                        toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                        afterCheckIN(false);
                                        // Only the check-out path calls setAlarmForFailEntry after
                                        // queueing.
                                        UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after every outcome except the early return, which has
                            // already dismissed before leaving.
                            dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

}
