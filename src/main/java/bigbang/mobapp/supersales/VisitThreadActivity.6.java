/*
 * Handles two visit steps for one customer address: confirming the address's coordinates with the
 * server, and recording a check-in while offline. verifyAddressLatLong sends the visit's customer
 * and address IDs with a position through the common Retrofit service and, on a Success status,
 * writes the same change through db. insertOfflineCheckIn rules out repeat or unsynced entries for
 * today and measures the current position against the stored address. It then either writes a
 * check-in plus a timeout-queue entry, hands off to doManualCheckInOffline, or asks the user first
 * in a dialog. Both methods read visitData, session and the shared object, so those must be set
 * before either one runs.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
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
 * cd, db, session, toast, dismiss and CalculationByDistance are not declared in this class, so
 * they come from LocationFetchActivity or a class above it.
 */
public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Toast text shown when the customer's status is already 4; insertOfflineCheckIn stops there
     * without writing anything.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Only when true does insertOfflineCheckIn check or write anything; when false it writes just
     * the failure log line.
     */
    private boolean isPlanned;
    /**
     * Source of the customer ID, address master ID and visit local ID that are sent to the server
     * and stored with each check-in.
     */
    private PlannedVisitData visitData;
    /**
     * Starts as null; insertOfflineCheckIn reads its address local ID and local ID, so it must be
     * set before a check-in reaches the distance test.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * Current position as doubles; while either value is still 0.0, the greater-than-zero test in
     * insertOfflineCheckIn fails and no check-in is stored.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Check-in payload kept on the instance so the dialog listeners, which run after
     * insertOfflineCheckIn has returned, add their keys to the same object the caller passed in.
     */
    private JSONObject object = new JSONObject();

    /**
     * The string parameters shadow the double fields of the same names, so the callback stores
     * exactly the strings that were sent.
     */
    private void verifyAddressLatLong(String latitude, String longitude) {

        try {
            // Without a connection only a toast is shown and no request is made.
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng));
                Callback<SuccessResult> responseCallback = new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        final SuccessResult successResult = response.body();
                        // A response with no body, as Retrofit gives for a non-2xx reply, just
                        // clears the progress and returns.
                        if (successResult == null) {
                            dismiss();
                            return;
                        }
                        // Statuses are matched ignoring case; any status other than the three
                        // handled here falls through to dismiss with no toast.
                        if (successResult.getStatus().equalsIgnoreCase("Success")) {
                            // The coordinate strings are written through db only after the server
                            // reports success, so local data follows the server.
                            db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), latitude, longitude);
                            toast(successResult.getMessage());
                            UIUtils.appendLogCsv("Visit Thread", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (successResult.getStatus().equalsIgnoreCase("Error")) {
                            toast(successResult.getMessage());
                        } else if (successResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                            // An Invalid Token status ends the session through
                            // session.logoutUser() instead of showing the message.
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable e) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                };
                // The request carries the user ID and token from session alongside the IDs and
                // coordinates; the callback above handles the reply.
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(), latitude, longitude, session.getUserID(), session.getTokenID()), responseCallback);
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }
    /**
     * Logs the attempt as an API failure or timeout, then applies today's duplicate checks before
     * any local write.
     */
    private void insertOfflineCheckIn(JSONObject object){
        try {
            // Must come first: the dialog listeners read VisitThreadActivity.this.object, not the
            // parameter, and from here on both refer to the same JSONObject.
            this.object = object;
            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
            if (isPlanned) {
                // A customer already at status 4 gets only the pending message; a successful
                // check-in below moves a customer at status 1 to that same status.
                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }
                // Allowed distance from the stored address, compared against the scaled result of
                // CalculationByDistance.
                int distanceInMeter = session.getRadius();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                // Day key of the form yyyy/MM/dd 00:00:00, built from the device clock with
                // Locale.US; it is the lookup key for the checks below and also the VisitDate
                // stored with the check-in.
                String dateStr = sdf.format(Calendar.getInstance().getTime()) + " 00:00:00";
                // Checks run in this order, and the first match ends the attempt with a toast: an
                // offline check-in already made today, then an online check-in already made today,
                // then an offline check-out not yet synced.
                if (db.isCheckedINOfflineFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.you_are_already_checkin_offline));
                    dismiss();
                } else if (db.isCheckedINFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.you_are_already_checkin));
                    dismiss();
                } else if (db.isCheckedOutOfflineModeFromLocalID(visitData.getLocalID(), dateStr, session.getUserID())) {
                    toast(getString(R.string.your_offline_checkout_isnot_synced));
                    dismiss();
                } else {
                    // With no usable position nothing is stored and the progress is simply
                    // dismissed.
                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        // The address is looked up by intentVisitData's address local ID, while
                        // the IDs placed in the payload come from visitData.
                        AddressData addressData = db.getAddressFromLocalID(intentVisitData.getAddressLocalID());
                        // A missing address row skips all four distance branches.
                        if (addressData != null) {
                            // Coordinates go in as strings: for each axis, the stored address
                            // value comes first and the current position second.
                            double distance = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "");
                            // Scales the result by 1000 before comparing it with the radius; for
                            // example, a result of 0.25 becomes 250, which passes with a radius of
                            // 300 and fails with 200.
                            distance *= 1000;
                            // Four cases follow from being within the radius or not and from the
                            // address being verified or not. Within the radius, verified or not,
                            // the check-in is stored at once. Outside a verified address the
                            // attempt goes to doManualCheckInOffline. Outside an unverified
                            // address the user is asked first.
                            if (distance <= distanceInMeter && addressData.getVerified()) {
                                JSONObject checkInJSONObject = new JSONObject();
                                try {
                                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar calendar = Calendar.getInstance();
                                    String strDateCurrent = sdfDate.format(calendar.getTime());
                                    String strTimeCurrent = sdfTime.format(calendar.getTime());
                                    // Adds the visit date, UTC check-in time and both IDs to the
                                    // caller's object, so any keys the caller already set travel
                                    // with them.
                                    object.put("VisitDate", dateStr);
                                    object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    object.put("CustomerID", visitData.getCustomerID());
                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                    // The payload goes in as a string under visitCheckIn, not as a
                                    // nested object, and the queue entry below stores it in that
                                    // form.
                                    checkInJSONObject.put("visitCheckIn", object.toString());
                                    // 1.Insert into CheckIn Table.
                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                    // The row is parsed by Gson from the same JSON, so the local
                                    // check-in matches the queued payload; the local visit ID is
                                    // then set from visitData.
                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                    // The returned ID links the check-in row to its queue entry,
                                    // both as the suffix of the VCI key and as a separate
                                    // argument.
                                    int ID = db.insertCheckIN(checkInData, 0);
                                    db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                    // Only a customer at status 1 moves to status 4; customers at
                                    // any other status are left unchanged.
                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    }
                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                    dismiss();
                                    // Stores the same UTC time that was put in CheckInTime,
                                    // recomputed from the same date and time strings.
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    // afterCheckIN(true) and the alarm run only after the row and
                                    // the queue entry have been written.
                                    afterCheckIN(true);
                                    UIUtils.setAlarmForFailEntry(this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismiss();
                                }
                            } else if (distance > distanceInMeter && addressData.getVerified()) {
                                dismiss();
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                // The caller's object is passed on without the VisitDate,
                                // CheckInTime or ID keys that the other branches add.
                                doManualCheckInOffline(object, true);
                            } else if (distance <= distanceInMeter && !addressData.getVerified()) {
                                JSONObject checkInJSONObject = new JSONObject();
                                try {
                                    SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar calendar = Calendar.getInstance();
                                    String strDateCurrent = sdfDate.format(calendar.getTime());
                                    String strTimeCurrent = sdfTime.format(calendar.getTime());
                                    object.put("VisitDate", dateStr);
                                    object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    object.put("CustomerID", visitData.getCustomerID());
                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                    checkInJSONObject.put("visitCheckIn", object.toString());
                                    // 1.Insert into CheckIn Table.
                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                    int ID = db.insertCheckIN(checkInData, 0);
                                    db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                    }
                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                    dismiss();
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                    afterCheckIN(true);
                                    UIUtils.setAlarmForFailEntry(this);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismiss();
                                }
                            } else if (distance > distanceInMeter && !addressData.getVerified()) {
                                // Role IDs above 6 are asked to send the check-in for approval,
                                // and the payload is marked with Approval; other roles are asked
                                // to update the customer location, and it is marked with Update.
                                if (session.getRoleID() > 6) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getString(R.string.app_name));
                                    // The dialog cannot be cancelled, so the user must choose Yes
                                    // or No.
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.send_approval_for_checkin));
                                    // Runs after insertOfflineCheckIn has returned; it writes to
                                    // the shared field and uses the dateStr captured when the
                                    // dialog was built.
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            JSONObject checkInJSONObject = new JSONObject();
                                            try {
                                                SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String strDateCurrent = sdfDate.format(calendar.getTime());
                                                String strTimeCurrent = sdfTime.format(calendar.getTime());
                                                VisitThreadActivity.this.object.put("VisitDate", dateStr);
                                                VisitThreadActivity.this.object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                // The Approval flag is the only difference from the
                                                // direct check-in path, and it ends up in both the
                                                // local row and the queued payload.
                                                VisitThreadActivity.this.object.put("Approval", true);
                                                VisitThreadActivity.this.object.put("CustomerID", visitData.getCustomerID());
                                                VisitThreadActivity.this.object.put("AddressMasterID", visitData.getAddressMasterID());
                                                checkInJSONObject.put("visitCheckIn", VisitThreadActivity.this.object.toString());
                                                // 1.Insert into CheckIn Table.
                                                CheckInData checkInData = new Gson().fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int ID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                }
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                afterCheckIN(true);
                                                // VisitThreadActivity.this is needed here because
                                                // inside the listener, this refers to the listener
                                                // itself.
                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing No stores nothing and leaves the shared
                                            // payload without the new keys.
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Create the AlertDialog
                                    builder.create();
                                    builder.show();
                                } else {

                                    // For role IDs of 6 or less, the same flow runs with Update in
                                    // place of Approval.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                    builder.setTitle(getString(R.string.app_name));
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.update_customer_location));
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            JSONObject checkInJSONObject = new JSONObject();
                                            try {
                                                SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String strDateCurrent = sdfDate.format(calendar.getTime());
                                                String strTimeCurrent = sdfTime.format(calendar.getTime());
                                                VisitThreadActivity.this.object.put("VisitDate", dateStr);
                                                VisitThreadActivity.this.object.put("CheckInTime", UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                VisitThreadActivity.this.object.put("Update", true);
                                                VisitThreadActivity.this.object.put("CustomerID", visitData.getCustomerID());
                                                VisitThreadActivity.this.object.put("AddressMasterID", visitData.getAddressMasterID());
                                                checkInJSONObject.put("visitCheckIn", VisitThreadActivity.this.object.toString());
                                                // 1.Insert into CheckIn Table.
                                                CheckInData checkInData = new Gson().fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int ID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMasterForTimeout("", checkInJSONObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                }
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDateCurrent + " " + strTimeCurrent));
                                                afterCheckIN(true);
                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        }
                                    });
                                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });
                                    // Create the AlertDialog
                                    builder.create();
                                    builder.show();
                                }
                            }
                            // Clears the progress after whichever branch ran; a dialog shown above
                            // stays open until the user answers.
                            dismiss();
                        }
                    }
                }
                dismiss();
            }
        } catch (Exception e) {
            // Any exception not caught by the inner JSON handlers is printed and ends the attempt.
            e.printStackTrace();
        }

    }

}
