/*
 * Starts a visit check-in on the server and turns the reply into local records, prompts and
 * session updates. doCheckINAPI sends the prepared check-in body. On success it either stores the
 * check-in right away or first asks the user to request approval or update the customer location.
 * On the not-at-work-location error it offers refresh, map, manual and cancel buttons. On a
 * network failure or timeout it stores a planned visit's check-in offline under the same distance
 * and status rules. Every path shares the activity fields and the JSON object `object`, so keys
 * put on that object in one path are still there in later ones.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.results.AddressData;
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
import java.util.Date;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Location handling and the helpers used here (toast, dismiss, db, session, setting) come from the
 * LocationFetchActivity side; this class adds the check-in flow on top of them.
 */
public class VisitThreadActivity extends LocationFetchActivity {
    /**
     * Toasted whenever an offline path finds the customer status already at 4, just before the
     * flow stops.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Passed only to visitCheckInApproval; the distance check uses the separate latitude and
     * longitude fields instead.
     */
    private double lat, lng;
    /**
     * visitData supplies the customer ID, address master ID and local visit ID written into stored
     * check-ins; intentVisitData supplies the address lookup, visit type, temp customer
     * coordinates and the local ID used for timeout entries.
     */
    private PlannedVisitData visitData, intentVisitData;
    /**
     * isPlanned decides whether a successful or failed check-in is stored locally at all;
     * isRefreshed, when false, makes the error dialog call calculateDistance(false) once as it
     * opens.
     */
    private boolean isPlanned, isRefreshed;
    /**
     * Assigned from builder1.show() in the error path, so the button listeners, which can only
     * fire after show returns, always find the dialog they must close.
     */
    AlertDialog alert;
    /**
     * Key given to db.checkVisitThere in onFailure; when that lookup fails, no offline check-in is
     * attempted and only a timeout toast is shown.
     */
    private int intentId = 0;
    /**
     * Both coordinates start at 0.0; the offline path tests them with
     * UIUtils.isLatitudeAndLongitudeGreaterThanZero before any distance is computed.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * One instance lives for the whole activity, and keys such as CheckInCheckOutStatusID,
     * Approval or Update are only ever added or overwritten, never removed, so a later payload can
     * still carry keys set by an earlier branch.
     */
    private JSONObject object = new JSONObject();
    /**
     * Passed to the offline duplicate checks, to updateCheckIn and to visitCheckInApproval; inside
     * the dialog listeners a parameter also named id hides this field.
     */
    private int id = 0;


    /**
     * Sends the check-in body s together with the session user ID and token, then branches on the
     * reply status: Success, Error or Invalid Token. A transport failure moves to the offline
     * fallback in onFailure.
     */
    private void doCheckINAPI(String s) {

        try {
            // Only this call is built here; the request body is the caller's string, not this
            // class's object field.
            Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).
                    visitCheckIn(s, session.getUserID(), session.getTokenID());

            // The outer try below covers only building and handing off the call; the results
            // arrive later in the two callback methods.
            RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, final Response<CheckInDIO> response) {
                    // body() is used without a null check, so the branches below assume the server
                    // always returns a parsed CheckInDIO.
                    final CheckInDIO finalResult = response.body();
                    // The match ignores case, so "success" or "SUCCESS" also take this branch.
                    if (finalResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(finalResult.getMessage());
                        // Appends a CSV log row with the same source and step labels used
                        // throughout, so each user choice in this flow can be traced in one log.
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully",
                                UIUtils.getCurrentTime(), getApplicationContext());
                        // A returned CheckInCheckOutStatusID of 0 sends the user to a confirmation
                        // dialog; any other value (the else at 124) records the check-in straight
                        // away.
                        if (finalResult.getData() != null && finalResult.getData().getCheckInCheckOutStatusID() == 0) {
                            // Roles above 6 are asked to send the check-in for approval; all other
                            // roles are asked to update the customer location.
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                builder1.setTitle(getString(R.string.app_name));
                                // With cancel disabled, the back key or an outside tap cannot
                                // close the dialog, so the user must pick Yes or No and one of the
                                // two listeners always runs.
                                builder1.setCancelable(false);
                                builder1.setMessage(getString(R.string.send_approval_for_checkin));
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        // Only planned visits get a local check-in row and the
                                        // after-check-in step; for an unplanned visit, Yes only
                                        // sends the approval request below.
                                        if (isPlanned) {
                                            // Links the server's check-in record to the local
                                            // visit row before it is inserted, so the stored row
                                            // can be matched back to its visit.
                                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                            // Check-ins confirmed by the server are inserted with
                                            // flag 1, while every offline path in this method
                                            // inserts with 0.
                                            db.insertCheckIN(finalResult.getData(), 1);

                                            // A customer at status 1 moves to 4 once a check-in is
                                            // stored; the offline paths treat status 4 as a
                                            // pending check-in and refuse another.
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }

                                            // Stores the server's check-in time as a string;
                                            // appending "" turns whatever getCheckInTime returns
                                            // into a String.
                                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }

                                        // Runs for planned and unplanned visits alike, sending the
                                        // server's check-in ID with the id, lat and lng fields.
                                        visitCheckInApproval(finalResult.getData().getID(), id, lat, lng);
                                    }
                                });
                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dismiss();
                                        // No stores nothing locally and passes the ID of the
                                        // check-in the server just returned to deleteCheck.
                                        deleteCheck(finalResult.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                builder1.create();
                                builder1.show();
                            } else {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                builder1.setTitle(getString(R.string.app_name));
                                builder1.setCancelable(false);
                                // Same Yes and No handling as the approval dialog, but Yes ends in
                                // updateCheckIn instead of an approval request.
                                builder1.setMessage(getString(R.string.update_customer_location));
                                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                                            db.insertCheckIN(finalResult.getData(), 1);
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // Uses the coordinates the server returned with the
                                        // check-in (getLattitude, spelled as it stands), not the
                                        // activity's own location fields.
                                        updateCheckIn(id, finalResult.getData().getID(), finalResult.getData().getLattitude(), finalResult.getData().getLongitude());
                                    }
                                });
                                builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dismiss();
                                        deleteCheck(finalResult.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                builder1.create();
                                builder1.show();
                            }
                        } else {
                            // Unlike the dialog branches, this path does not test isPlanned, so
                            // any non-zero status stores the check-in locally and moves on at
                            // once.
                            finalResult.getData().setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + finalResult.getData().getLocalVisitID());
                            db.insertCheckIN(finalResult.getData(), 1);
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            session.setCheckInTimeVisitLeadActivity(finalResult.getData().getCheckInTime() + "");
                            afterCheckIN(true);
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Error")) {
                        // The error text is compared in full, ignoring case; any other error
                        // message is only toasted at 285.
                        if (finalResult.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            // The four-button recovery dialog is offered only for planned visits;
                            // unplanned ones just see a toast at 282.
                            if (isPlanned) {
                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location",
                                        UIUtils.getCurrentTime(), getApplicationContext());

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                LayoutInflater inflater = VisitThreadActivity.this.getLayoutInflater();
                                // Inflating with a null root is needed because the view is handed
                                // to the dialog through setView rather than attached to a parent
                                // here.
                                View convertView = (View)
                                        inflater.inflate(R.layout.button_layout, null);
                                builder1.setView(convertView);
                                builder1.setTitle(null);
                                builder1.setMessage(finalResult.getMessage());
                                Button btn_refresh = (Button) convertView
                                        .findViewById(R.id.btn_refresh);
                                Button btn_map = (Button) convertView
                                        .findViewById(R.id.btn_map);
                                Button btn_manual = (Button) convertView
                                        .findViewById(R.id.btn_manual);
                                Button btn_cancel = (Button) convertView
                                        .findViewById(R.id.btn_cancel);
                                // Runs while the dialog is being built, before any button is
                                // pressed, so the refresh button itself only has to close the
                                // dialog.
                                if (!isRefreshed) {
                                    calculateDistance(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Refresh",
                                            UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                // The refresh button only closes the dialog; no new check-in
                                // request is sent from here.
                                btn_refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                });
                                // Cancel closes the dialog and logs the choice; no check-in is
                                // stored.
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel",
                                                UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });
                                // Opens GoogleMapActivity with the target coordinates, chosen by
                                // visit type; visit types other than 1 and 2 open nothing but are
                                // still logged.
                                btn_map.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                        // Visit type 1 takes its coordinates from the stored
                                        // address of intentVisitData's address master ID.
                                        if (intentVisitData.getVisitTypeID() == 1) {
                                            // When custom tagging is 3, the map opens only for a
                                            // customer that db.isCustomerMapped accepts; otherwise
                                            // the user gets a not-mapped toast.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(intentVisitData.getCustomerID())) {

                                                    AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                                    Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                    intent.putExtra("lat", address.getLattitude());
                                                    intent.putExtra("lang", address.getLongitude());
                                                    // The coordinates come from intentVisitData's
                                                    // address, but the CustomerID and AddressMasterID
                                                    // extras come from visitData, so both objects must
                                                    // describe the same visit.
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }
                                            } else {

                                                AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                                Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                intent.putExtra("lat", address.getLattitude());
                                                intent.putExtra("lang", address.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);

                                            }
                                        } else if (intentVisitData.getVisitTypeID() == 2) {
                                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                            intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        // Logged after the branch, so a Map tap is recorded even
                                        // when no map was opened.
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map",
                                                UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });
                                // Manual check-in puts two status keys on the shared object, then
                                // sends it online or, with no connection, stores it for later
                                // sync.
                                btn_manual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();

                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN",
                                                    UIUtils.getCurrentTime(), getApplicationContext());
                                            // Both keys go on before the connection test, so the
                                            // online doManualCheckIN payload and the offline
                                            // stored payload both carry them.
                                            object.put("CheckInCheckOutStatusID", 1);
                                            object.put("StatusID", 2);
                                            if (UIUtils.isOnline(VisitThreadActivity.this)) {
                                                // The online manual request uses the whole shared
                                                // object as it stands, including any keys left by
                                                // earlier paths.
                                                doManualCheckIN(object.toString());
                                            } else {
                                                // No connection: store the manual check-in locally for later sync
                                                SimpleDateFormat currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                Date todayDate = Calendar.getInstance().getTime();
                                                // Any time today becomes today's date in yyyy/MM/dd
                                                // form followed by a fixed 00:00:00, so all
                                                // check-ins from one day share the same VisitDate.
                                                String visitDate = currentDate.format(todayDate) + " " + "00:00:00";
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    // A customer already at status 4 stops the offline
                                                    // manual check-in before anything is written.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }
                                                    // Locale.US keeps ASCII digits and English AM/PM
                                                    // markers whatever the device locale; hh with a
                                                    // gives 12-hour time without seconds, e.g. 03:07 PM.
                                                    SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date currentDate1 = Calendar.getInstance().getTime();
                                                    String finalDate = currentDateFormat.format(currentDate1);
                                                    String finalTime = timeFormat.format(currentDate1);
                                                    object.put("VisitDate", visitDate);
                                                    // The local date and time string, for example
                                                    // "dd-MM-yyyy 03:07 PM", is converted by
                                                    // UIUtils.localToUTC before storing; the session
                                                    // gets the same converted value at 264.
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // Marks the payload as a manual check-in with no
                                                    // manual check-out and zero for both manual status
                                                    // IDs.
                                                    object.put("VisitManualCheckIn", 1);
                                                    object.put("VisitManualCheckOut", 0);
                                                    object.put("ManualCheckInStatusID", 0);
                                                    object.put("ManualCheckOutStatusID", 0);
                                                    // The payload is stored as a string value, not a
                                                    // nested object, e.g.
                                                    // {"visitCheckIn":"{\"CustomerID\":...}"}, so
                                                    // whatever reads it must parse it twice.
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    // Gson maps matching keys of the JSON text onto
                                                    // CheckInData fields and, by default, ignores keys
                                                    // with no matching field.
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    // The ID returned for the new row is reused in the
                                                    // "VCI" key below, tying the queued request to this
                                                    // local check-in.
                                                    int ID = db.insertCheckIN(data, 0);
                                                    // Unlike the timeout paths, this manual offline
                                                    // entry uses insertInMaster and sets no fail-entry
                                                    // alarm afterwards.
                                                    db.insertInMaster("", jsonObject.toString(), "VCI" + ID, "POST", 142);
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button",
                                                            "No Internet: visit Check-IN has been saved in Offline",
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    // The user is told the check-in was saved, the
                                                    // progress is closed, and then the session time and
                                                    // afterCheckIN(true) are updated, the same as after
                                                    // an online success.
                                                    toast(getString(R.string.you_are_checkedin_manually_once));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }


                                    }
                                });
                                builder1.create();
                                // show() both creates and displays the dialog, and its return
                                // value is kept in alert so the button listeners can close it.
                                alert = builder1.show();

                            } else {
                                // Unplanned visits get only this fixed toast, with no recovery
                                // options.
                                toast("You are not at work location");
                            }
                        } else {
                            toast(finalResult.getMessage());
                        }
                    } else if (finalResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every branch, including right after a dialog is shown, because
                    // show() returns at once without waiting for the user's choice.
                    dismiss();
                }


                // A failed or timed-out request falls back to an offline check-in, but only for a
                // visit found by checkVisitThere and marked as planned.
                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    // On failure or timeout, try to save the check-in offline for a planned visit
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT",
                                UIUtils.getCurrentTime(), getApplicationContext());
                        // If no visit matches intentId, nothing is stored and the user is only
                        // asked to try again.
                        if (db.checkVisitThere(intentId)) {
                            if (isPlanned) {
                                // A customer already at status 4 blocks another offline check-in,
                                // the same rule used in the manual path.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                }
                                // Read here and compared below against a distance scaled by 1000.
                                int radius = session.getRadius();
                                SimpleDateFormat currentDateF = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Date todayDateD = Calendar.getInstance().getTime();
                                // Built the same way as in the manual path, so the duplicate
                                // checks below and the stored VisitDate use the same midnight
                                // timestamp.
                                String visitDate = currentDateF.format(todayDateD) + " " + "00:00:00";
                                // The three guards run in order: an unsynced offline check-in,
                                // then an existing check-in, then an unsynced offline check-out
                                // for the same id, day and user. The first one that matches toasts
                                // and stops.
                                if (db.isCheckedINOffline(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.you_are_already_checkin_offline));
                                    dismiss();
                                } else if (db.isCheckedIN(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.you_are_already_checkin));
                                    dismiss();
                                } else if (db.isCheckedOutOfflineMode(id, visitDate, session.getUserID())) {
                                    toast(getString(R.string.your_offline_checkout_isnot_synced));
                                    dismiss();

                                } else {
                                    // Nothing is stored when the coordinates are rejected, and
                                    // only the dismiss at 506 runs.
                                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        // A null address skips every distance branch and leaves
                                        // only the dismisses.
                                        AddressData address = db.getAddress(intentVisitData.getAddressMasterID());
                                        if (address != null) {
                                            // The helper's result is multiplied by 1000 before it
                                            // is compared with radius; for example, a result of
                                            // 0.25 becomes 250, which passes a radius of 300 and
                                            // fails a radius of 200.
                                            double distance = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "") * 1000;
                                            // Four cases follow from inside or outside the radius
                                            // and whether the address is verified; only
                                            // outside-and-verified skips storing here and goes to
                                            // the manual offline flow.
                                            if ((distance <= radius) && address.getVerified()) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date todayDate = Calendar.getInstance().getTime();
                                                    String finalDate = currentDate.format(todayDate);
                                                    String finalTime = timeFormat.format(todayDate);
                                                    object.put("VisitDate", visitDate);
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    // Same double-encoded wrapper as the manual path:
                                                    // the check-in JSON is stored as a string under
                                                    // visitCheckIn.
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    int ID = db.insertCheckIN(data, 0);
                                                    // Timeout entries also record the local check-in ID,
                                                    // the intent visit's local ID and a table label,
                                                    // which the manual path's insertInMaster call does
                                                    // not pass.
                                                    db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + ID, "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                    // Set only after the entry and the session time are
                                                    // saved, so the alarm fires on data that already
                                                    // exists.
                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else if ((distance > radius) && address.getVerified()) {
                                                dismiss();
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location",
                                                        UIUtils.getCurrentTime(), getApplicationContext());
                                                doManualCheckInOffline(object, true);

                                            } else if ((distance <= radius) && !address.getVerified()) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Date todayDate = Calendar.getInstance().getTime();
                                                    String finalDate = currentDate.format(todayDate);
                                                    String finalTime = timeFormat.format(todayDate);
                                                    object.put("VisitDate", visitDate);
                                                    object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                    object.put("CustomerID", visitData.getCustomerID());
                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                    jsonObject.put("visitCheckIn", object.toString());
                                                    CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                    data.setLocalVisitID(visitData.getLocalID());
                                                    int ID = db.insertCheckIN(data, 0);

                                                    db.insertInMasterForTimeout("", jsonObject.toString(), "VCI" + ID,
                                                            "POST", 126, ID, intentVisitData.getLocalID(),
                                                            "VISIT_CHECKIN_CHECKOUT");
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                            UIUtils.getCurrentTime(), getApplicationContext());
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                    afterCheckIN(true);
                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else if ((distance > radius) && !address.getVerified()) {
                                                if (session.getRoleID() > 6) {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                                    builder1.setTitle(getString(R.string.app_name));
                                                    builder1.setCancelable(false);
                                                    builder1.setMessage(getString(R.string.send_approval_for_checkin));
                                                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            JSONObject jsonObject1 = new JSONObject();
                                                            try {
                                                                String finalDate;
                                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Date todayDate = Calendar.getInstance().getTime();
                                                                finalDate = currentDate.format(todayDate);
                                                                String finalTime = timeFormat.format(todayDate);
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                                // The only difference from the plain offline payload
                                                                // is the Approval flag, which stays on the shared
                                                                // object afterwards.
                                                                object.put("Approval", true);
                                                                object.put("CustomerID", visitData.getCustomerID());
                                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObject1.put("visitCheckIn", object.toString());
                                                                CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                data.setLocalVisitID(visitData.getLocalID());
                                                                int ID = db.insertCheckIN(data, 0);
                                                                db.insertInMasterForTimeout("", jsonObject1.toString(), "VCI" + ID,
                                                                        "POST", 126, ID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet),
                                                                        UIUtils.getCurrentTime(), getApplicationContext());
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                                    builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            // Choosing No here stores nothing and sends no
                                                            // delete, unlike the online dialogs, which call
                                                            // deleteCheck.
                                                            dismiss();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    builder1.create();
                                                    // show() does not block, so the dismiss at 501 runs
                                                    // as soon as this dialog appears.
                                                    builder1.show();
                                                } else {
                                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(VisitThreadActivity.this);
                                                    builder1.setTitle(getString(R.string.app_name));
                                                    builder1.setCancelable(false);
                                                    builder1.setMessage(getString(R.string.update_customer_location));
                                                    builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            JSONObject jsonObject12 = new JSONObject();
                                                            try {
                                                                String finalDate;
                                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                Date todayDate = Calendar.getInstance().getTime();
                                                                finalDate = currentDate.format(todayDate);
                                                                String finalTime = timeFormat.format(todayDate);
                                                                object.put("VisitDate", visitDate);
                                                                object.put("CheckInTime", UIUtils.localToUTC(finalDate + " " + finalTime));
                                                                // Marks the stored payload with an Update flag in
                                                                // place of the Approval flag used for roles above 6.
                                                                object.put("Update", true);
                                                                object.put("CustomerID", visitData.getCustomerID());
                                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                jsonObject12.put("visitCheckIn", object.toString());
                                                                CheckInData data = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                data.setLocalVisitID(visitData.getLocalID());
                                                                int ID = db.insertCheckIN(data, 0);

                                                                db.insertInMasterForTimeout("", jsonObject12.toString(), "VCI" + ID,
                                                                        "POST", 126, ID, intentVisitData.getLocalID(),
                                                                        "VISIT_CHECKIN_CHECKOUT");
                                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID())) == 1) {
                                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                }
                                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                dismiss();
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(finalDate + " " + finalTime) + "");
                                                                afterCheckIN(true);
                                                                UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        }
                                                    });
                                                    builder1.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dismiss();
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    builder1.create();
                                                    builder1.show();
                                                }
                                            }
                                            // Reached after every distance branch whenever an
                                            // address was found, including the ones that already
                                            // dismissed.
                                            dismiss();

                                        }
                                    }
                                }
                                dismiss();
                            }
                        } else {
                            // Reached only when no visit matches intentId; planned visits that do
                            // match never reach this toast.
                            toast("Connection timeout. Please try again");
                        }
                    } catch (Exception ex) {
                        // Any exception in the fallback closes the progress, so a failed offline
                        // save leaves no spinner behind.
                        ex.printStackTrace();
                        dismiss();
                    }
                }


            });

        } catch (Exception e) {
            // Catches failures while the call is being built or handed to
            // RetrofitAPICommons.enqueue, and closes the progress so the screen is not left
            // waiting.
            e.printStackTrace();
            dismiss();

        }


    }


}
