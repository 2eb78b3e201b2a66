/*
 * Sends a visit check-out request and acts on the server's answer, using visit and location state
 * kept in the activity's fields. On success for a planned visit it stores the returned check-in
 * record, then reads the advance settings to decide whether to close the screen. When the server
 * reports that the user is away from the work location, a dialog offers refresh, a map, manual
 * check-out and cancel. Manual check-out either calls doManualCheckOUT when online or writes the
 * check-out locally and queues it for later sending. When the call itself fails, it falls back to
 * an offline check-out if a check-in record exists and the current fix lies within the session
 * radius; otherwise it hands off to doManualCheckOutOffline. visitData, intentVisitData and the
 * coordinates must be set before doCheckOutAPI runs, because every branch reads them.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state of one visit being checked out: the two visit records, the latest location fix,
 * and a JSON payload that the manual and timeout check-out paths fill in turn.
 */
public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Visit key passed to checkVisitThere, which decides whether onFailure tries an offline
     * check-out at all, and to isCheckedOUTOffline in the manual dialog path.
     */
    private int intentId = 0;
    /**
     * Visit whose getLocalID keys every check-in lookup and update here and is stamped onto stored
     * check-in data; it must be set before a check-out starts, since success, manual and fallback
     * paths all call methods on it.
     */
    private PlannedVisitData visitData = null;
    /**
     * Visit read by the map button (visit type, address master, customer, temporary customer
     * coordinates) and for the address used in the offline radius check; its local ID is also
     * passed to insertInMasterForTimeout.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * Current fix; onFailure compares it with the visit address and goes on only when
     * isLatitudeAndLongitudeGreaterThanZero accepts the pair.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Dialog returned by show at the end of the location-error branch; the button listeners read
     * it when clicked, which can only happen after it has been assigned.
     */
    AlertDialog alert;
    /**
     * While false, building the location-error dialog calls calculateDistance(false) once; when
     * true, that call is skipped.
     */
    private boolean isRefreshed = false;
    /**
     * Shared payload filled with put by the manual and timeout paths; put replaces a key of the
     * same name, but keys from earlier attempts stay, and its string form is what gets sent,
     * queued or parsed into CheckInData.
     */
    private JSONObject object = new JSONObject();
    /**
     * Visit key used by the onFailure lookups isCheckedOUTOffline and isCheckedOutOfflineMode,
     * distinct from intentId, which the other lookups use.
     */
    private int id = 0;
    /**
     * Gates the visit bookkeeping: only when true does success store the check-in, does the
     * location error open the dialog, and does a failed call try the offline fallback.
     */
    private boolean isPlanned;
    /**
     * Static text toasted whenever isAllowCheckOut refuses the check-in time in the offline
     * fallback.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";


    /**
     * Takes the check-out request as a JSON string and sends it with the session user and token
     * IDs. The answer is handled asynchronously by the callback below, so this method returns
     * before any branch runs.
     */
    private void doCheckOutAPI(String request) {
        try {
            // Only errors raised while building or enqueuing the call reach the outer catch;
            // exceptions inside the callbacks happen later and are not caught there.
            RetrofitAPICommons.enqueue(
                    RetrofitClient.getSalesPro(getApplicationContext()).visitCheckOut(request, session.getUserID(),session.getTokenID()),
                    new Callback<CheckInDIO>() {
                        @Override
                        public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                            CheckInDIO checkInDIO = response.body();
                            // Status is matched ignoring case, so SUCCESS and success both take
                            // this branch; a status matching none of the three checks reaches only
                            // the final dismiss.
                            if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                                if (isPlanned) {
                                    dismiss();
                                    // The server data is tied to the local visit row before
                                    // insertCheckIN stores it with flag 1, whereas the offline
                                    // paths below use updateCheckIN with flag 0.
                                    checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                    Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                    db.insertCheckIN(checkInDIO.getData(), 1);
                                    session.setCheckInTimeVisitLeadActivity(""+checkInDIO.getData().getCheckInTime());
                                    afterCheckIN(false);
                                    UIUtils.appendLogCsv("Visit Thread","doCheckOUT","You are Checked-OUT successfully",UIUtils.getCurrentTime(),getApplicationContext());
                                }
                                // The server message is toasted on success for both planned and
                                // unplanned visits.
                                toast(checkInDIO.getMessage());

                                // getCloseVisitUpon picks when the screen closes. Value 1 closes
                                // at once; 2 closes only if getVisitStatus has an entry for this
                                // visit; 5 closes only if an outcome of that entry counts as
                                // closing. Null settings or any other value leave the screen open.
                                if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                                    finish();
                                } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                                    if (visitStatusList != null && visitStatusList.size() > 0) {
                                        finish();
                                    }
                                } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                                    ArrayList<VisitStatusList> visitStatusList = db.getVisitStatus(visitData.getLocalID());
                                    if (visitStatusList != null && visitStatusList.size() > 0) {
                                        // Only the first status entry is examined.
                                        VisitStatusList visitStatusLists = visitStatusList.get(0);
                                        // Outcome IDs are tried in order one to five, and the
                                        // first positive ID that isVisitOutcomeIsClose accepts
                                        // closes the screen. For IDs 0, 7, 3: the first is skipped
                                        // because 0 is not positive, 7 is checked next, and 3 only
                                        // if 7 is not a closing outcome.
                                        if (visitStatusLists.getVisitOutcomeID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcomeID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome2ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome2ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome3ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome3ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome4ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome4ID())) {
                                            finish();
                                        } else if (visitStatusLists.getVisitOutcome5ID().intValue() > 0 && db.isVisitOutcomeIsClose(visitStatusLists.getVisitOutcome5ID())) {
                                            finish();
                                        }
                                    }
                                }
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                                // Only this exact server text, ignoring case, opens the recovery
                                // dialog; any other error text is just toasted in the else below.
                                if (checkInDIO.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                    if (isPlanned) {
                                        UIUtils.appendLogCsv("Visit Thread","doCheckOUT","You are not at work location, please refresh location",UIUtils.getCurrentTime(),getApplicationContext());

                                        // Dialog offering refresh, map, manual check-out and cancel
                                        AlertDialog.Builder adb = new AlertDialog.Builder(VisitThreadActivity.this);
                                        // Inflating with a null parent means the root layout
                                        // parameters of the inflated view are not applied; the
                                        // builder places the view inside the dialog.
                                        View dialogView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                        adb.setView(dialogView);
                                        adb.setTitle(null);
                                        adb.setMessage(checkInDIO.getMessage());

                                        Button refreshButton = (Button) dialogView.findViewById(R.id.btn_refresh);
                                        Button mapButton = (Button) dialogView.findViewById(R.id.btn_map);
                                        Button manualCheckInButton = (Button) dialogView.findViewById(R.id.btn_manual);
                                        Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);

                                        // The manual button is relabelled for check-out, and its
                                        // listener below performs a manual check-out rather than a
                                        // check-in.
                                        manualCheckInButton.setText("Manual Check-OUT");

                                        // The distance recalculation runs when the dialog is
                                        // built, not in the refresh listener, and only while
                                        // isRefreshed is false.
                                        if (!isRefreshed) {
                                            calculateDistance(false);
                                            UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Refresh",UIUtils.getCurrentTime(),getApplicationContext());
                                        }
                                        // Refresh only closes the dialog; no request is resent
                                        // from here.
                                        refreshButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                            }
                                        });

                                        cancelButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                                UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Cancel",UIUtils.getCurrentTime(),getApplicationContext());
                                            }
                                        });

                                        // Opens GoogleMapActivity with the visit location under
                                        // the extras lat and lang. Visit type 1 reads the address
                                        // of intentVisitData and adds the customer and address
                                        // master IDs; type 2 uses the temporary customer
                                        // coordinates without those IDs; any other type opens
                                        // nothing but is still logged.
                                        mapButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();
                                                if (intentVisitData.getVisitTypeID() == 1) {
                                                    // With custom tagging setting 3, the map opens only
                                                    // for a customer that isCustomerMapped accepts;
                                                    // otherwise the not-mapped message is toasted. Every
                                                    // other setting value opens the map directly.
                                                    if (setting.getCustomTagging() == 3) {

                                                        if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                                                            AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                            Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", addressData.getLattitude());
                                                            intent.putExtra("lang", addressData.getLongitude());
                                                            intent.putExtra("CustomerID", visitData.getCustomerID());
                                                            intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                            startActivity(intent);


                                                        } else {
                                                            toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                        }
                                                    } else {
                                                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                        Intent intent = new Intent(VisitThreadActivity.this, GoogleMapActivity.class);
                                                        intent.putExtra("lat", addressData.getLattitude());
                                                        intent.putExtra("lang", addressData.getLongitude());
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
                                                UIUtils.appendLogCsv("Visit Thread","doCheckOUT","Clicked on Map",UIUtils.getCurrentTime(),getApplicationContext());
                                            }
                                        });

                                        // Manual check-out. Online, it hands the shared payload to
                                        // doManualCheckOUT. Offline, it fills the payload from the
                                        // stored check-in record, enforces the minimum gap, and
                                        // saves the check-out locally for later sending.
                                        manualCheckInButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alert.dismiss();

                                                try {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                                                    // These two status fields are put before the online
                                                    // test, so they are part of the payload on both the
                                                    // online and offline routes.
                                                    object.put("CheckInCheckOutStatusID", 1);
                                                    object.put("StatusID", 2);
                                                    if (UIUtils.isOnline(VisitThreadActivity.this)) {
                                                        doManualCheckOUT(object.toString());

                                                    } else {
                                                        // No network: store the manual check-out for later sync
                                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());

                                                        // The visit-date key is today's date in the form
                                                        // yyyy/MM/dd followed by 00:00:00. The record comes
                                                        // from isCheckedOUTOfflineData when
                                                        // isCheckedOUTOffline reports an offline entry for
                                                        // intentId, otherwise from isCheckedOUT; both are
                                                        // keyed by the visit's local ID.
                                                        CheckInData checkedOutData;
                                                        if (db.isCheckedOUTOffline(intentId, visitDate + " " + "00:00:00", session.getUserID())) {
                                                            checkedOutData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        } else {
                                                            checkedOutData = db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        }

                                                        final JSONObject object1 = new JSONObject();
                                                        try {
                                                            // Locale.US keeps the digits and the AM or PM marker
                                                            // in English, so the combined text has the form
                                                            // dd-MM-yyyy hh:mm:ss a, ending for example in
                                                            // 02:15:09 PM, before localToUTCwithSecond converts
                                                            // it.
                                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                            Calendar cal = Calendar.getInstance();
                                                            final String dt = sdf.format(cal.getTime());
                                                            final String tm = sdf2.format(cal.getTime());
                                                            object.put("VisitDate", visitDate + " " + "00:00:00");
                                                            object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                            // ID and the manual check-in fields are copied from
                                                            // the stored check-in record, so the check-out
                                                            // payload refers to that record.
                                                            object.put("ID", checkedOutData.getID());
                                                            object.put("VisitManualCheckIn", checkedOutData.getVisitManualCheckIn());
                                                            object.put("ManualCheckInStatusID", checkedOutData.getManualCheckInStatusID());
                                                            object.put("VisitManualCheckOut", 1);
                                                            // Role IDs below 7 always get status 2. From 7 up,
                                                            // the status is 1 only when the manual check-in
                                                            // approval setting is 1, otherwise 2. Role 8 with
                                                            // approval 1 gives 1; role 3 gives 2 whatever the
                                                            // setting.
                                                            int roleID = session.getRoleID();
                                                            if (roleID < 7) {
                                                                object.put("ManualCheckOutStatusID", 2);
                                                            } else {
                                                                if (setting.getVisitManualCheckInApproval() == 1) {
                                                                    object.put("ManualCheckOutStatusID", 1);
                                                                } else {
                                                                    object.put("ManualCheckOutStatusID", 2);
                                                                }
                                                            }

                                                            // The gap between the stored check-in time and now
                                                            // must reach the configured minimum. The test is
                                                            // strict, so a gap of 4 against a setting of 10 is
                                                            // refused, while a gap of exactly 10 is allowed.
                                                            if (UIUtils.getCheckInCheckOutDifference(checkedOutData.getCheckInTime(), UIUtils.localToUTCwithSecond(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {
                                                                toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                dismiss();

                                                            } else {
                                                                // The payload is nested as a string under
                                                                // visitCheckOut, so the queued body carries it as
                                                                // text, not as a JSON object.
                                                                object1.put("visitCheckOut", object.toString());
                                                                Gson gson = new Gson();
                                                                // Gson maps the payload keys onto matching
                                                                // CheckInData fields; the payload built here has no
                                                                // local ID keys, so both local IDs are set
                                                                // afterwards before updateCheckIN runs with flag 0.
                                                                CheckInData checkInData = gson.fromJson(object.toString(), CheckInData.class);
                                                                checkInData.setLocalID(checkedOutData.getLocalID());
                                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                                db.updateCheckIN(checkInData, 0);
                                                                // The queue key joins the prefix VCO with the
                                                                // check-in's local ID, so local ID 15 gives VCO15;
                                                                // the method POST and the value 142 are passed
                                                                // through as given.
                                                                db.insertInMaster("", object1.toString(), "VCO" + checkedOutData.getLocalID(), "POST", 142);
                                                                UIUtils.appendLogCsv("Visit Thread", "on Manual CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                                                toast(getString(R.string.you_are_checkout_manually_offline_once_internet));
                                                                // afterCheckIN(false) is called only after the
                                                                // check-out is stored; the refused branch above
                                                                // calls dismiss instead.
                                                                afterCheckIN(false);
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        adb.create();
                                        // show creates and displays the dialog; keeping the result
                                        // lets the listeners above dismiss it.
                                        alert = adb.show();

                                    } else {
                                        // Unplanned visits get a short message with no recovery
                                        // options.
                                        toast("You are not at work location");
                                    }
                                } else {
                                    toast(checkInDIO.getMessage());
                                }
                            } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An invalid token ends the session through logoutUser, and no
                                // other action is taken for it.
                                session.logoutUser();
                            }
                            // Runs after every status, including unmatched ones, so dismiss always
                            // follows the response, even when a branch above already called it.
                            dismiss();
                        }

                        @Override
                        public void onFailure(Call<CheckInDIO> call, Throwable t) {
                            try {
                                if (db.checkVisitThere(intentId)) {
                                    if (isPlanned) {
                                        // API failed: fall back to an offline check-out when within the radius
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", "API Failed or Connection Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                        // The session radius is compared with the distance to the
                                        // visit address after that distance is multiplied by 1000.
                                        int radius = session.getRadius();
                                        String visitDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                                        // If isCheckedOUT finds a record for the visit, or
                                        // isCheckedOUTOffline reports one for id, this block runs;
                                        // otherwise isCheckedOutOfflineMode decides below, and
                                        // when neither holds the user is asked to check in first.
                                        if (db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID()) != null || db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID())) {
                                            boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID());
                                            // Without an accepted fix or a stored address, nothing
                                            // is saved and no message is shown; only the final
                                            // dismiss runs.
                                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                if (addressData != null) {
                                                    CheckInData checkInData = null;
                                                    // The record source follows the same offline-first
                                                    // choice as the manual path, keyed by the visit's
                                                    // local ID.
                                                    if (isCheckedOUTOffline) {
                                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                    } else {
                                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                    }

                                                    // isAllowCheckOut screens the check-in time before
                                                    // any distance is computed; a refusal toasts
                                                    // CHECKOUT_VALIDATION_MESSAGE and dismisses.
                                                    if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                                        // Arguments run address latitude, current latitude,
                                                        // address longitude, current longitude, with the
                                                        // doubles turned into strings by concatenation. A
                                                        // result of 0.045 becomes 45 and passes a radius of
                                                        // 50, while 0.06 becomes 60 and goes to
                                                        // doManualCheckOutOffline.
                                                        double latt = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "") * 1000;
                                                        if (latt <= radius) {
                                                            // This local object hides the field of the same
                                                            // name: the payload fields go into
                                                            // VisitThreadActivity.this.object, and this local
                                                            // only wraps the field's string under visitCheckOut.
                                                            final JSONObject object = new JSONObject();
                                                            try {
                                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar cal = Calendar.getInstance();
                                                                final String dt = sdf.format(cal.getTime());
                                                                final String tm = sdf2.format(cal.getTime());
                                                                VisitThreadActivity.this.object.put("VisitDate", visitDate + " " + "00:00:00");
                                                                VisitThreadActivity.this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                                VisitThreadActivity.this.object.put("ID", checkInData.getID());

                                                                // Same strict minimum-gap rule as the manual path;
                                                                // the return skips the final dismiss, which is why
                                                                // dismiss is called here first.
                                                                if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {

                                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                    dismiss();

                                                                    return;
                                                                } else {
                                                                    object.put("visitCheckOut", VisitThreadActivity.this.object.toString());
                                                                    Gson gson = new Gson();
                                                                    CheckInData checkInData1 = gson.fromJson(VisitThreadActivity.this.object.toString(), CheckInData.class);
                                                                    checkInData1.setLocalID(checkInData.getLocalID());
                                                                    checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                    db.updateCheckIN(checkInData1, 0);
                                                                    // The wrapped payload is queued with key VCO plus
                                                                    // the check-in local ID, the value 126, the check-in
                                                                    // local ID, the visit's local ID and the tag
                                                                    // VISIT_CHECKIN_CHECKOUT.
                                                                    db.insertInMasterForTimeout("", object.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),
                                                                            intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    afterCheckIN(false);
                                                                    // setAlarmForFailEntry is called only after the
                                                                    // entry has been stored and queued.
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                dismiss();
                                                            }
                                                        } else {
                                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                            // Outside the radius, the shared field payload is
                                                            // passed to doManualCheckOutOffline with true, and
                                                            // nothing is stored here.
                                                            doManualCheckOutOffline(object, true);
                                                        }
                                                    } else {
                                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                                        dismiss();
                                                    }
                                                }
                                            }
                                        } else {
                                            // Reached when no record was found above;
                                            // isCheckedOutOfflineMode must report an entry for id,
                                            // otherwise the user is told to check in first.
                                            if (db.isCheckedOutOfflineMode(id, visitDate + " " + "00:00:00", session.getUserID())) {
                                                boolean isCheckedOUTOffline = db.isCheckedOUTOffline(id, visitDate + " " + "00:00:00", session.getUserID());
                                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                    if (addressData != null) {
                                                        CheckInData checkInData = null;
                                                        if (isCheckedOUTOffline) {
                                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        } else {
                                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), visitDate + " " + "00:00:00", session.getUserID());
                                                        }

                                                        if (isAllowCheckOut(checkInData.getCheckInTime())) {
                                                            double latt = CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "") * 1000;
                                                            if (latt <= radius) {
                                                                // No local named object exists in this branch, so
                                                                // object is the field: the payload goes into the
                                                                // field, and object1 is the wrapper that gets
                                                                // queued.
                                                                final JSONObject object1 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                    Calendar cal = Calendar.getInstance();
                                                                    final String dt = sdf.format(cal.getTime());
                                                                    final String tm = sdf2.format(cal.getTime());
                                                                    VisitThreadActivity.this.object.put("VisitDate", visitDate + " " + "00:00:00");
                                                                    VisitThreadActivity.this.object.put("CheckOutTime", UIUtils.localToUTCwithSecond(dt + " " + tm));
                                                                    VisitThreadActivity.this.object.put("ID", checkInData.getID());

                                                                    if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTC(dt + " " + tm)) < setting.getVisitCheckInCheckoutDiff()) {

                                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));

                                                                        dismiss();

                                                                        return;
                                                                    } else {
                                                                        object1.put("visitCheckOut", object.toString());
                                                                        Gson gson = new Gson();
                                                                        CheckInData checkInData1 = gson.fromJson(object.toString(), CheckInData.class);
                                                                        checkInData1.setLocalID(checkInData.getLocalID());
                                                                        checkInData1.setLocalVisitID(visitData.getLocalID());
                                                                        db.updateCheckIN(checkInData1, 0);
                                                                        db.insertInMasterForTimeout("", object1.toString(), "VCO" + checkInData.getLocalID(), "POST", 126, checkInData.getLocalID(),
                                                                                intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");

                                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckOUT", getString(R.string.you_are_checkout_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                        afterCheckIN(false);
                                                                        UIUtils.setAlarmForFailEntry(VisitThreadActivity.this);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                                doManualCheckOutOffline(object, true);
                                                            }
                                                        } else {
                                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                                            dismiss();
                                                        }
                                                    }
                                                }
                                            } else {
                                                toast(getString(R.string.plz_do_checkin_first));
                                            }
                                        }
                                    }
                                } else {
                                    // The visit is not known to checkVisitThere, so no offline
                                    // save is tried.
                                    toast("Connection timeout. Please try again.");
                                }
                                // Runs after every fallback outcome except the two early returns,
                                // which call dismiss themselves.
                                dismiss();

                            } catch (Exception e) {
                                dismiss();
                            }
                        }
                    });



        } catch (Exception e) {
            // Errors while setting up the call are printed and dismiss runs here, because no
            // callback will follow.
            e.printStackTrace();
            dismiss();
        }

    }

}
