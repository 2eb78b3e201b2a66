/*
 * Records a lead check-out, either in the local database for later sync or through a server call,
 * after checking that the user is near the lead's saved address and that enough time has passed
 * since check-in. doCheckOUT builds one JSONObject request that every path shares and mutates. The
 * local path writes a check-out row and queues the same JSON in a master table. The server path
 * stores the returned record on success, or opens a dialog with refresh, map, manual and cancel
 * options when the server rejects the location. Manual check-out can re-enter the local path with
 * extra manual fields.
 */
package bigbang.mobapp.supersales;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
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
 * Screen for checking out of a single lead; location state comes from LocationFetchActivity, and
 * button clicks arrive through View.OnClickListener.
 */
public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    /**
     * Read only when the location-error dialog is built: while it is false, a distance
     * recalculation starts immediately.
     */
    private boolean isRefreshed = false;
    /**
     * Holds the dialog returned by builder.show(), so the dialog's button listeners, which run
     * after assignment, can close it.
     */
    private AlertDialog alert;
    /**
     * Sent as CheckInFrom on every check-out request built here.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Current device position used for the distance check; the lat and lng parameters are what go
     * into the request JSON.
     */
    private double latitude;
    private double longitude;

    /**
     * Supplies the local lead id that links local check-in and check-out rows to this lead.
     */
    private LeadListResult leadData;

    // Checks the user out of the lead: without a connection the check-out is stored locally,
    // otherwise it is sent to the server.
    private void doCheckOUT(final int id, final double lat, final double lng, final boolean Check) {
        try {

            // Shared request body: the local paths, the server call and the manual check-out
            // listener all add to or overwrite keys on this same object.
            final JSONObject object = new JSONObject();

            object.put("LeadID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            // Key names are sent verbatim and also drive the Gson mapping into CheckInLeadData on
            // the local paths, so renaming a key changes both.
            object.put("Lattitude", lat);
            object.put("Longitude", lng);
            // Starts as 0; only the manual check-out button changes it to 1.
            object.put("CheckInCheckOutStatusID", 0);
            object.put("CheckInFrom", leadCheckInOutFrom);

            // Every path must end in dismiss() to close this progress display, including the early
            // returns.
            showProgressbar("Check-OUT.....");

            // Check selects the path: false stores the check-out locally, true calls the server.
            if (!Check) {

                // Read before any lookup so both local branches compare against the same radius.
                final int radius = session.getRadius();

                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                // Midnight of the current day in yyyy/MM/dd HH:mm:ss form; every database lookup
                // below uses it to restrict matches to today's records for this user.
                String FromDate = sdfDate.format(c.getTime()) + " 00:00:00";

                // Looked up by the lead's local id, while the offline checks below use the id
                // parameter.
                CheckInLeadData isCheckedOUTLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                // Enters this branch only when there is no matching local record and the offline
                // check also returns false; the else branch below covers every other combination.
                if (isCheckedOUTLead == null && !db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID())) {
                    // When this third check fails, the user is told to check in first and nothing
                    // is written.
                    if (db.isCheckedOutOfflineModeLead(id, FromDate, session.getUserID())) {
                        // Recomputed with the same arguments as the condition above; it picks
                        // which query loads the check-in record.
                        boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID());

                        // When either coordinate is not greater than zero, or the address lookup
                        // returns null, nothing is written and no message is shown; only the
                        // dismiss() after the branches runs.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            // The lead comes from the ID intent extra, defaulting to 0, not from
                            // the id parameter.
                            LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                            AddressData address = db.getAddress(lead.getAddressMasterID());
                            if (address != null) {
                                CheckInLeadData isCheckInLead;
                                // Offline-created check-ins are read by
                                // isCheckedOUTOfflineDataLead, others by isCheckedOUTLead; both
                                // use the local lead id and today's date.
                                if (isCheckInOfflineLead)
                                    isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                                else
                                    isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                                // When isAllowCheckOut rejects the check-in time, the user is told
                                // they are checked in elsewhere and the check-out stops.
                                if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {
                                    // Coordinates are passed as strings by concatenating with an
                                    // empty string, matching the address getters that are passed
                                    // in the same positions.
                                    double distanceAt = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "");
                                    // The distance is multiplied by 1000 before it is compared
                                    // with the radius: a result of 0.15 becomes 150, which passes
                                    // with a radius of 200 and fails with a radius of 100.
                                    distanceAt = distanceAt * 1000.0;
                                    if (distanceAt <= radius) {

                                        JSONObject lCheckOut = new JSONObject();
                                        try {
                                            // A Locale.US 12-hour time with an AM/PM marker,
                                            // joined to a dd-MM-yyyy date, is the local string
                                            // handed to localToUTCwithSecond.
                                            SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar c1 = Calendar.getInstance();
                                            String currentDate = date.format(c1.getTime());
                                            String currentTime = time.format(c1.getTime());
                                            // These three keys are added only once the location
                                            // check passes, so the out-of-radius path below
                                            // receives the request without them.
                                            object.put("LeadDate", FromDate);
                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                            // Ties the check-out to the server id of the check-in
                                            // record loaded above.
                                            object.put("ID", isCheckInLead.getID());

                                            //checkout restiction check
                                            if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                // Leaves doCheckOUT entirely, skipping the final
                                                // dismiss(), which is why dismiss() is called just
                                                // before.
                                                return;
                                            }


                                            // The queued payload wraps the request string under
                                            // leadCheckOut.
                                            lCheckOut.put("leadCheckOut", object.toString());
                                            Gson gson = new Gson();
                                            // Gson fills the local record from the same JSON that
                                            // is queued, so the stored row and the pending request
                                            // hold the same values; the local ids are then copied
                                            // from the check-in record and the lead.
                                            CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                            data.setLocalID(isCheckInLead.getLocalID());
                                            data.setLocalLeadID(leadData.getLocalID());
                                            // The local path passes 0 as the second argument here,
                                            // while the server success path passes 1 to
                                            // insertCheckINLead.
                                            db.updateCheckINLead(data, 0);
                                            // The queued request is keyed by LCO plus the
                                            // check-in's local id, so each check-in has one
                                            // distinct key.
                                            db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 128);
                                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        // Outside the radius nothing is written here; the event is
                                        // logged to CSV and the partly built request is passed to
                                        // doCheckOutOffline with false.
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        doCheckOutOffline(object, false);
                                    }
                                } else {
                                    toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                    dismiss();
                                }

                            }


                        }


                    } else {
                        toast("Please, Do CheckIN first");
                    }

                } else {

                    // Runs when a local check-out record was found or the offline check returned
                    // true; the steps match the branch above, except that there is no
                    // check-in-first message.
                    boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(id, FromDate, session.getUserID());

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                        LeadListResult lead = db.getLeadDetail(getIntent().getIntExtra("ID", 0));
                        AddressData address = db.getAddress(lead.getAddressMasterID());
                        if (address != null) {
                            CheckInLeadData isCheckInLead;
                            if (isCheckInOfflineLead)
                                isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                            else
                                isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                            // Same time-based gate as the other branch.
                            if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {
                                double distanceAt = CalculationByDistance(address.getLattitude(), latitude + "", address.getLongitude(), longitude + "");
                                distanceAt = distanceAt * 1000.0;
                                // The same multiply-by-1000 comparison against the session radius
                                // as above.
                                if (distanceAt <= radius) {

                                    JSONObject lCheckOut = new JSONObject();
                                    try {
                                        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String currentDate = date.format(c1.getTime());
                                        String currentTime = time.format(c1.getTime());
                                        object.put("LeadDate", FromDate);
                                        object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                        object.put("ID", isCheckInLead.getID());

                                        //checkout restiction check
                                        if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                            toast("You can't do checkout before minimum configured time");
                                            dismiss();
                                            return;
                                        }


                                        // Writes the local row and queues the request exactly as
                                        // in the branch above.
                                        lCheckOut.put("leadCheckOut", object.toString());
                                        Gson gson = new Gson();
                                        CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                        data.setLocalID(isCheckInLead.getLocalID());
                                        data.setLocalLeadID(leadData.getLocalID());
                                        db.updateCheckINLead(data, 0);
                                        db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 128);
                                        toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                        afterCheckIN();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // Unlike the first branch, a JSON failure here dismisses
                                        // at once; the dismiss() after the branches runs in both
                                        // cases.
                                        dismiss();
                                    }

                                } else {
                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                    // Same out-of-radius handling as above: log the event, then
                                    // hand off to doCheckOutOffline.
                                    doCheckOutOffline(object, false);
                                }
                            } else {
                                toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                dismiss();
                            }

                        }
                    }

                }

                // Closes the progress display for every local path that does not return early,
                // even if an inner branch already dismissed it.
                dismiss();


            } else {
                // Sends the request string with the user and token ids; the callbacks below handle
                // the reply.
                RetrofitAPICommons.enqueue(
                        RetrofitClient.getSalesPro(getApplicationContext()).leadCheckOut(object.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, final Response<CheckInLeadDIO> response) {
                                try {
                                    // A missing body makes the status read below throw; the catch
                                    // at the end then treats it like a network failure.
                                    CheckInLeadDIO dio = response.body();
                                    // Status strings are compared ignoring case: Success, Error
                                    // and Invalid Token are handled, and any other status only
                                    // dismisses.
                                    if (dio.getStatus().equalsIgnoreCase("Success")) {
                                        // The returned record is linked to the local lead before
                                        // it is stored, so later local lookups by local lead id
                                        // find it.
                                        dio.getData().setLocalLeadID(leadData.getLocalID());
                                        db.insertCheckINLead(dio.getData(), 1);
                                        afterCheckIN();
                                        toast(dio.getMessage());
                                    } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                        // Only this exact message opens the location dialog; any
                                        // other Error message is shown as a toast.
                                        if (dio.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());

                                            // The custom button_layout view supplies the four
                                            // buttons, and the server message is shown as the
                                            // dialog text.
                                            final AlertDialog.Builder builder = new AlertDialog.Builder(LeadThreadOldActivity.this);
                                            View alertLayout = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builder.setView(alertLayout);
                                            builder.setTitle(null);
                                            builder.setMessage(dio.getMessage());

                                            // The layout must contain all four ids; a missing one
                                            // makes findViewById return null and the setText or
                                            // listener call throws into the catch below.
                                            Button btn_refresh = alertLayout.findViewById(R.id.btn_refresh);
                                            Button btn_map = alertLayout.findViewById(R.id.btn_map);
                                            Button btn_manual = alertLayout.findViewById(R.id.btn_manual);
                                            Button btn_cancel = alertLayout.findViewById(R.id.btn_cancel);

                                            btn_manual.setText("Manual Check-OUT");

                                            // A recalculation of distance starts as soon as the
                                            // dialog is built; the Refresh button itself only
                                            // closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Refresh", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                            }

                                            // Each listener closes the dialog through the alert
                                            // field before doing its own work.
                                            btn_refresh.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                }
                                            });

                                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                }
                                            });

                                            // Opens GoogleMapActivity with the lead address
                                            // coordinates as lat and lang extras, plus the
                                            // customer and address ids.
                                            btn_map.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();

                                                    int leadId = getIntent().getIntExtra("ID", 0);
                                                    LeadListResult lead = db.getLeadDetail(leadId);
                                                    // When the custom tagging setting equals 3, the map
                                                    // opens only if the local database marks the
                                                    // customer as mapped; with any other value it opens
                                                    // without that check.
                                                    if (setting.getCustomTagging() == 3) {
                                                        if (db.isCustomerMapped(lead.getCustomerID())) {
                                                            AddressData address = db.getAddress(lead.getAddressMasterID());
                                                            Intent mapIntent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                                                            mapIntent.putExtra("lat", address.getLattitude());
                                                            mapIntent.putExtra("lang", address.getLongitude());
                                                            mapIntent.putExtra("CustomerID", lead.getCustomerID());
                                                            mapIntent.putExtra("AddressMasterID", lead.getAddressMasterID());
                                                            startActivity(mapIntent);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }
                                                    } else {
                                                        AddressData address = db.getAddress(lead.getAddressMasterID());
                                                        Intent mapIntent = new Intent(LeadThreadOldActivity.this, GoogleMapActivity.class);
                                                        mapIntent.putExtra("lat", address.getLattitude());
                                                        mapIntent.putExtra("lang", address.getLongitude());
                                                        mapIntent.putExtra("CustomerID", lead.getCustomerID());
                                                        mapIntent.putExtra("AddressMasterID", lead.getAddressMasterID());
                                                        startActivity(mapIntent);
                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                }
                                            });

                                            // Manual check-out marks the shared request as manual,
                                            // then either posts it or stores it locally depending
                                            // on connectivity.
                                            btn_manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    try {
                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                        // These keys are written into the same object used
                                                        // for the rejected request, so the manual request
                                                        // keeps every earlier field.
                                                        object.put("CheckInCheckOutStatusID", 1);
                                                        object.put("StatusID", 2);
                                                        // Connectivity is checked when the button is
                                                        // clicked, not when the original request was sent.
                                                        if (UIUtils.isOnline(LeadThreadOldActivity.this)) {
                                                            doManualCheckOUT(object.toString());
                                                        } else {
                                                            // Today's date and the lead id are recomputed here
                                                            // because this runs later, inside the click handler.
                                                            int leadId = getIntent().getIntExtra("ID", 0);

                                                            SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                            Calendar c = Calendar.getInstance();
                                                            String FromDate = sdfDate.format(c.getTime()) + " 00:00:00";

                                                            // Chooses the query for the check-in record the same
                                                            // way as the automatic local path.
                                                            boolean isCheckInOfflineLead = db.isCheckedOUTOfflineLead(leadId, FromDate, session.getUserID());
                                                            // The new instance is replaced in both branches
                                                            // below; only the query result is used.
                                                            CheckInLeadData isCheckInLead = new CheckInLeadData();
                                                            if (isCheckInOfflineLead)
                                                                isCheckInLead = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), FromDate, session.getUserID());
                                                            else
                                                                isCheckInLead = db.isCheckedOUTLead(leadData.getLocalID(), FromDate, session.getUserID());

                                                            // No distance check applies on this path: only the
                                                            // isAllowCheckOut gate and the minimum-time gate
                                                            // below.
                                                            if (isAllowCheckOut(isCheckInLead.getCheckInTime())) {

                                                                JSONObject lCheckOut = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat time = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar c1 = Calendar.getInstance();
                                                                    String currentDate = date.format(c1.getTime());
                                                                    String currentTime = time.format(c1.getTime());
                                                                    object.put("LeadDate", FromDate);
                                                                    object.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                    object.put("ID", isCheckInLead.getID());
                                                                    // Carries the check-in's manual flag and status
                                                                    // forward, so the stored row keeps how the check-in
                                                                    // was made.
                                                                    object.put("LeadManualCheckIn", isCheckInLead.getLeadManualCheckIn());
                                                                    object.put("ManualCheckInStatusID", isCheckInLead.getManualCheckInStatusID());
                                                                    object.put("LeadManualCheckOut", 1);

                                                                    // Roles below 7 always get 2; other roles get 1 only
                                                                    // when the lead manual check-in approval setting
                                                                    // equals 1. For example role 3 gets 2, while role 8
                                                                    // gets 1 with the setting at 1 and 2 with it at 0.
                                                                    int roleId = session.getRoleID();
                                                                    if (roleId < 7) {
                                                                        object.put("ManualCheckOutStatusID", 2);
                                                                    } else {
                                                                        if (setting.getLeadManualCheckInApproval() == 1) {
                                                                            object.put("ManualCheckOutStatusID", 1);
                                                                        } else {
                                                                            object.put("ManualCheckOutStatusID", 2);
                                                                        }
                                                                    }

                                                                    //checkout restiction check
                                                                    if (UIUtils.getCheckInCheckOutDifference(isCheckInLead.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                        toast("You can't do checkout before minimum configured time");
                                                                        dismiss();
                                                                        return;
                                                                    }


                                                                    lCheckOut.put("leadCheckOut", object.toString());
                                                                    Gson gson = new Gson();
                                                                    CheckInLeadData data = gson.fromJson(object.toString(), CheckInLeadData.class);
                                                                    data.setLocalID(isCheckInLead.getLocalID());
                                                                    data.setLocalLeadID(leadData.getLocalID());
                                                                    db.updateCheckINLead(data, 0);
                                                                    // Queued under the same LCO key scheme, but with 143
                                                                    // as the last argument instead of 128.
                                                                    db.insertInMaster("", lCheckOut.toString(), "LCO" + isCheckInLead.getLocalID(), "POST", 143);
                                                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), LeadThreadOldActivity.this.getApplicationContext());
                                                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                                    afterCheckIN();
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }


                                                            } else {
                                                                toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                                                                dismiss();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            builder.create();
                                            // builder.show() builds and displays the dialog; its
                                            // result is what the button listeners dismiss.
                                            alert = builder.show();
                                        } else {
                                            toast(dio.getMessage());
                                        }

                                    } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        session.logoutUser();
                                    }
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    checkOUTFailureEntry(id, lat, lng);
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable e) {
                                // Logged under the Timeout tag for every failure, whatever its
                                // cause.
                                Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());

                                // Receives the original id and coordinates so the failed check-out
                                // can be recorded.
                                checkOUTFailureEntry(id, lat, lng);
                                dismiss();
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }

}
