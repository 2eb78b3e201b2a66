/*
 * Records a sales rep's check-in to and check-out from a lead's visit location, storing each event
 * in the local database and queueing a POST payload for later server sync. leadCheckInOutFrom
 * chooses which party's address is used: the lead's customer, its influencer or its second
 * influencer. The current location fields are compared against that stored address before anything
 * is written. Both methods depend on leadData, leadCheckInOutFrom, latitude and longitude being
 * set beforehand. They also rely on inherited helpers (session, db, setting, toast, dismiss,
 * afterCheckIN, CalculationByDistance) and end by dismissing the progress UI. A check-out can be
 * recorded here only after today's check-in row exists, because the check-out updates that row.
 */
package bigbang.mobapp.supersales;
import android.content.DialogInterface;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location-aware screen that builds offline check-in and check-out entries for one lead, using
 * location data from LocationFetchActivity.
 */
public class LeadThreadActivity extends LocationFetchActivity {
    /**
     * Toast text shown when the chosen customer's local status is 4, which blocks check-in. It is
     * static and non-final, so its value can be assigned elsewhere at runtime.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Toast text shown when isAllowCheckOut rejects the stored check-in time during check-out.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Lead whose IDs drive every lookup in both methods. If it is null, the first dereference
     * throws, and the method's outer catch only prints the trace.
     */
    private LeadListResult leadData;
    /**
     * Selects the party by case-insensitive match: "I" picks the influencer, "S" the second
     * influencer, and any other value, including this default "C", picks the lead's own customer.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Current device position used for the distance test and the greater-than-zero gate. While
     * both stay 0.0, each method skips all location work and only reaches its final dismiss. The
     * entry coordinates passed as parameters are what go into the payload instead.
     */
    private double latitude = 0.0, longitude = 0.0;

    /**
     * Runs guard checks and then writes an offline check-in row plus a queued POST for leadID.
     * Which path it takes depends on the distance to the chosen address and whether that address
     * is verified.
     */
    private void checkINFailureEntry(int leadID, double entryLatitude, double entryLongitude) {
        try {

            // Alias for the field, used for reading party IDs while the base payload is assembled.
            LeadListResult lead = leadData;

            // These base fields are shared by every check-in path below. Each path adds date,
            // time, customer and address keys before serialising.
            JSONObject jsonLeadCheckIn = new JSONObject();
            jsonLeadCheckIn.put("LeadID", leadID);
            jsonLeadCheckIn.put("CreatedBy", session.getUserID());
            jsonLeadCheckIn.put("CompanyID", session.getCompanyID());
            jsonLeadCheckIn.put("Lattitude", entryLatitude);
            jsonLeadCheckIn.put("Longitude", entryLongitude);
            // Raw status values copied into the payload unchanged. CheckInLeadData receives them
            // through the Gson round trip further down.
            jsonLeadCheckIn.put("CheckInCheckOutStatusID", 0);
            jsonLeadCheckIn.put("StatusID", 1);



                // Resolves three values for the chosen party: its local customer row ID, its
                // server customer ID and its address master ID. For example, leadCheckInOutFrom
                // "s" matches "S" and takes the second influencer's IDs.
                int customerLocalId, customerId, addressMasterID;
                if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                    customerLocalId = db.getCustomerLocalID(lead.getInfluencerID());
                    customerId = lead.getInfluencerID();
                    addressMasterID = lead.getInfluencerAddressMasterID();
                } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                    customerLocalId = db.getCustomerLocalID(lead.getSecondInfluencerID());
                    customerId = lead.getSecondInfluencerID();
                    addressMasterID = lead.getSecondInfluencerAddressMasterID();
                } else {
                    customerLocalId = db.getCustomerLocalID(lead.getCustomerID());
                    customerId = lead.getCustomerID();
                    addressMasterID = lead.getAddressMasterID();
                }

                // A local customer status of 4 stops check-in before any duplicate or location
                // test. The same value is what a successful check-in sets below, so a customer
                // moved to 4 is blocked from further check-ins.
                if (db.getCustomerStatus(customerLocalId) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Allowed distance, compared against the scaled result of CalculationByDistance
                // further down.
                int radius1 = session.getRadius();
                // Builds today's midnight key in the form yyyy/MM/dd followed by " 00:00:00".
                // Locale.US keeps the digits ASCII. All three duplicate checks and the LeadDate
                // field use this same string.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                String strDate = sdf.format(c.getTime());
                String strCurDate = strDate + " 00:00:00";

                // These three checks run in order and each ends the method after a toast. The
                // first catches an unsynced offline check-in, the second a synced check-in, and
                // the third an offline check-out that has not synced yet. Any of them prevents a
                // second check-in row for the same lead, day and user.
                if (db.isCheckedINOfflineLead(leadID, strCurDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                    return;
                }
                if (db.isCheckedINLead(leadID, strCurDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                    return;
                }
                if (db.isCheckedOutOfflineModeLead(leadID, strCurDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                    return;
                }

                // Both coordinates must be above zero for anything further to happen. Otherwise
                // control drops to the trailing dismiss with nothing written.
                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                    // The lead is reloaded by the "ID" intent extra. It supplies only the local
                    // lead ID attached to the queued request, while the check-in row itself takes
                    // leadData's local ID.
                    int id = getIntent().getIntExtra("ID", 0);
                    LeadListResult leadDetail = db.getLeadDetail(id);
                    AddressData addressData = db.getAddress(addressMasterID);

                    // With no stored address there is nothing to measure against, and the method
                    // returns from here.
                    if (addressData == null)
                        return;

                    // Coordinates are passed as strings in the order stored latitude, current
                    // latitude, stored longitude, current longitude. The result is multiplied by
                    // 1000 before comparison. For example, a result of 0.25 gives 250, which is
                    // inside a radius of 300.
                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                    // The four branches cover distance within radius or beyond it, combined with a
                    // verified or unverified address. Both in-range cases write the check-in
                    // directly. Out of range with a verified address, the entry goes to
                    // doCheckInOffline. Out of range with an unverified address, a confirmation
                    // dialog is shown first.
                    if (distance <= radius1 && addressData.getVerified()) {
                        JSONObject webParamInfo = new JSONObject();
                        try {
                            // The date uses dd-MM-yyyy and the time uses a 12-hour hh:mm a clock.
                            // Both are formatted from one Calendar instance so they describe the
                            // same moment. The joined string goes through localToUTC, which
                            // converts it to UTC.
                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                            c = Calendar.getInstance();
                            String strDatePar = sdff.format(c.getTime());
                            String strTime = sdfff.format(c.getTime());

                            // CheckInTime and CreatedTime get the same converted value. LeadDate
                            // keeps the local midnight key used by the duplicate checks.
                            jsonLeadCheckIn.put("LeadDate", strCurDate);
                            jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CustomerID", customerId);
                            jsonLeadCheckIn.put("AddressMasterID", addressMasterID);

                            // The payload is stored as a string under "leadCheckIn", so the queued
                            // body carries the check-in as an embedded JSON string rather than a
                            // nested object.
                            webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());


                            Gson gson = new Gson();
                            // Gson maps the payload keys onto CheckInLeadData, so the key spelling
                            // above must match that class's field names. The local lead link is
                            // then set by hand because it is not part of the payload.
                            CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                            checkInLeadData.setLocalLeadID(leadData.getLocalID());
                            // The returned local row ID becomes part of the queue key "LCI" plus
                            // ID. It also ties the queued request to this row, so a later
                            // check-out updating the same row can be matched.
                            int localid = db.insertCheckINLead(checkInLeadData, 0);
                            String key = "LCI" + localid;
                            // The request is queued with the local check-in ID, the reloaded
                            // lead's local ID and the "LEAD_CHECKIN_CHECKOUT" group. The empty
                            // first argument and 128 are passed through as given.
                            db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            // Customer status changes only from 1 to 4. Any other status is left
                            // as it is.
                            if (db.getCustomerStatus(customerLocalId) == 1)
                                db.updateCustomerStatus(customerLocalId, 4);

                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();


                            // The converted check-in time is also kept in the session, so later
                            // screens can read when this visit started.
                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                            // Runs after the toast and dismiss. setAlarmForFailEntry then
                            // schedules an alarm with this activity as context.
                            afterCheckIN();
                            UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (distance <= radius1 && !addressData.getVerified()) {
                        JSONObject webParamInfo = new JSONObject();
                        try {
                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                            c = Calendar.getInstance();
                            String strDatePar = sdff.format(c.getTime());
                            String strTime = sdfff.format(c.getTime());

                            jsonLeadCheckIn.put("LeadDate", strCurDate);
                            jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                            jsonLeadCheckIn.put("CustomerID", customerId);
                            jsonLeadCheckIn.put("AddressMasterID", addressMasterID);

                            webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                            Gson gson = new Gson();
                            CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                            checkInLeadData.setLocalLeadID(leadData.getLocalID());
                            int localid = db.insertCheckINLead(checkInLeadData, 0);
                            String key = "LCI" + localid;
                            db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            if (db.getCustomerStatus(customerLocalId) == 1)
                                db.updateCustomerStatus(customerLocalId, 4);

                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                            dismiss();


                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                            afterCheckIN();
                            UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } else if (distance > radius1 && addressData.getVerified()) {
                        dismiss();
                        String time = UIUtils.getCurrentTime();
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", time, getApplicationContext());
                        doCheckInOffline(jsonLeadCheckIn, false);
                    } else if (distance > radius1 && !addressData.getVerified()) { // Unverified address out of range: ask before checking in
                        // These copies are captured by the dialog listeners. Java lets anonymous
                        // classes read only final or effectively final locals.
                        int addressID = addressMasterID;
                        int customerMstrID = customerId;
                        int customerID = customerLocalId;

                        // Role IDs above 6 get an approval-request dialog, which tags the payload
                        // with "Approval". Lower role IDs get an update-location dialog, which
                        // tags it with "Update".
                        if (session.getRoleID() > 6) {
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("SuperSales");
                            // A non-cancelable dialog forces an explicit Yes or No, so the flow
                            // cannot be left pending by tapping outside it.
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder
                                    .setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        // Runs later on the UI thread when Yes is tapped, after
                                        // the method has returned. It rebuilds the timestamp at
                                        // tap time rather than using the moment the dialog opened.
                                        public void onClick(DialogInterface dialog, int id) {

                                            JSONObject webParamInfo = new JSONObject();
                                            try {
                                                SimpleDateFormat sdff = new SimpleDateFormat(
                                                        "dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfff = new SimpleDateFormat(
                                                        "hh:mm a", Locale.US);

                                                Calendar c = Calendar.getInstance();
                                                String strDatePar = sdff.format(c.getTime());
                                                String strTime = sdfff.format(c.getTime());

                                                jsonLeadCheckIn.put("LeadDate", strCurDate);
                                                jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                // The approval flag is added only on this path, so
                                                // the server can tell this check-in apart from an
                                                // in-range one.
                                                jsonLeadCheckIn.put("Approval", true);
                                                jsonLeadCheckIn.put("CustomerID", customerMstrID);
                                                jsonLeadCheckIn.put("AddressMasterID", addressID);

                                                webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                                                checkInLeadData.setLocalLeadID(leadData.getLocalID());
                                                int localid = db.insertCheckINLead(checkInLeadData, 0);
                                                String key = "LCI" + localid;
                                                db.insertInMasterForTimeout("", webParamInfo.toString(), key, "POST", 128, localid, leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                if (db.getCustomerStatus(customerID) == 1)
                                                    db.updateCustomerStatus(customerID, 4);

                                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                                dismiss();


                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        // No writes nothing: it dismisses the progress UI and
                                        // closes the dialog.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });

                            alertDialogBuilder.create();
                            // show() on the builder creates and displays the dialog itself.
                            alertDialogBuilder.show();
                        } else {
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
                            alertDialogBuilder.setTitle("SuperSales");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder
                                    .setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        // Yes here follows the same write sequence as the approval
                                        // path but marks the payload with "Update" instead.
                                        public void onClick(DialogInterface dialog, int id) {

                                            JSONObject webParamInfo = new JSONObject();
                                            try {
                                                SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdfff = new SimpleDateFormat("hh:mm a", Locale.US);

                                                Calendar c = Calendar.getInstance();
                                                String strDatePar = sdff.format(c.getTime());
                                                String strTime = sdfff.format(c.getTime());

                                                jsonLeadCheckIn.put("LeadDate", strCurDate);
                                                jsonLeadCheckIn.put("CheckInTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("CreatedTime", UIUtils.localToUTC(strDatePar + " " + strTime));
                                                jsonLeadCheckIn.put("Update", true);
                                                jsonLeadCheckIn.put("CustomerID", customerMstrID);
                                                jsonLeadCheckIn.put("AddressMasterID", addressID);

                                                webParamInfo.put("leadCheckIn", jsonLeadCheckIn.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadData = gson.fromJson(jsonLeadCheckIn.toString(), CheckInLeadData.class);
                                                checkInLeadData.setLocalLeadID(leadData.getLocalID());
                                                int localid = db.insertCheckINLead(checkInLeadData, 0);
                                                String key = "LCI" + localid;
                                                // Unlike the other check-in paths, this path queues
                                                // through insertInMaster with no local IDs or group
                                                // name, and it does not set the fail-entry alarm
                                                // afterwards.
                                                db.insertInMaster("", webParamInfo.toString(), key, "POST", 128);

                                                if (db.getCustomerStatus(customerID) == 1)
                                                    db.updateCustomerStatus(customerID, 4);

                                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                                dismiss();


                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(strDatePar + " " + strTime));

                                                afterCheckIN();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        }
                                    })
                                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                        // Declining closes the dialog and dismisses the progress
                                        // UI without storing a check-in.
                                        public void onClick(DialogInterface dialog, int id) {
                                            dismiss();
                                            dialog.cancel();
                                        }
                                    });

                            alertDialogBuilder.create();
                            alertDialogBuilder.show();
                        }


                    }
                    // Runs on every path that gets through the location block. This includes right
                    // after a dialog is shown, so the dialog stays on screen while this dismiss
                    // runs.
                    dismiss();
                }
            } catch(Exception e){
                // Any other failure, such as a null lead or a failed database call, is only
                // printed. No toast or dismiss follows.
                e.printStackTrace();
            }
    }

    /**
     * Completes today's check-in row for leadID with a check-out time, once several conditions
     * hold. A check-in record must exist, the stored check-in time must pass isAllowCheckOut, the
     * position must be within radius, and the minimum gap between check-in and check-out must be
     * met.
     */
    private void checkOUTFailureEntry(int leadID, double entryLatitude, double entryLongitude) {
        try {
            // Base check-out payload. Unlike check-in it has no StatusID, and the customer ID is
            // not needed because the row is located through the stored check-in.
            final JSONObject json_data = new JSONObject();
            json_data.put("LeadID", leadID);
            json_data.put("CreatedBy", session.getUserID());
            json_data.put("CompanyID", session.getCompanyID());
            json_data.put("Lattitude", entryLatitude);
            json_data.put("Longitude", entryLongitude);
            json_data.put("CheckInCheckOutStatusID", 0);

                    // Only the address is resolved here, using the same "I", "S" or default rule
                    // as check-in.
                    int addressMasterID;
                    if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                        addressMasterID = leadData.getInfluencerAddressMasterID();
                    } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                        addressMasterID = leadData.getSecondInfluencerAddressMasterID();
                    } else {
                        addressMasterID = leadData.getAddressMasterID();
                    }

                    int radius = session.getRadius();

                    // Uses the same midnight key format as check-in, so the lookups find the row
                    // written by checkINFailureEntry earlier that day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    Calendar c = Calendar.getInstance();
                    String strDate = sdf.format(c.getTime());
                    String strCurDate = strDate + " 00:00:00";

                    // The first branch handles a check-in row found through isCheckedOUTLead
                    // (non-null result) or through isCheckedOUTOfflineLead. The second branch
                    // handles the offline-mode check-out flag. Anything else means no check-in
                    // exists today.
                    if (db.isCheckedOUTLead(leadData.getLocalID(), strCurDate, session.getUserID()) != null || db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID())) {
                        // Chooses which table the check-in record is read from just below.
                        boolean isOffline = db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID());

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            int id = getIntent().getIntExtra("ID", 0);
                            // This local shadows the field. Below, this.leadData supplies the
                            // row's local lead ID, while this reloaded copy supplies the lead ID
                            // on the queued request.
                            LeadListResult leadData = db.getLeadDetail(id);
                            AddressData addressData = db.getAddress(addressMasterID);
                            if (addressData != null) {
                                CheckInLeadData checkInLeadData;
                                if (isOffline) {
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                }

                                // The stored check-in time is tested first. A rejection shows the
                                // validation toast, skipping the distance test.
                                if (isAllowCheckOut(checkInLeadData.getCheckInTime())) {
                                    // Same scaling as check-in: the distance result times 1000 is
                                    // compared against the session radius.
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject webParamInfo = new JSONObject();

                                        try {
                                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            // Seconds are included here, and localToUTCwithSecond
                                            // converts the result. The same converted string is
                                            // sent as CheckOutTime and used in the minimum-gap
                                            // test.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                            c = Calendar.getInstance();
                                            String strDatePar = sdff.format(c.getTime());
                                            String strTimeSec = dateFormat.format(c.getTime());
                                            String strTime = UIUtils.localToUTCwithSecond(strDatePar + " " + strTimeSec);

                                            json_data.put("LeadDate", strCurDate );
                                            json_data.put("CheckOutTime", strTime);
                                            // Copies the check-in record's ID into the payload, so
                                            // the check-out refers to that existing record.
                                            json_data.put("ID", checkInLeadData.getID());

                                            // Compares the difference returned by
                                            // getCheckInCheckOutDifference with the configured
                                            // minimum. For example, a difference of 10 against a
                                            // setting of 15 refuses the check-out, while 20 goes
                                            // ahead.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), strTime) >= (setting.getVisitCheckInCheckoutDiff())) {
                                                webParamInfo.put("leadCheckOut", json_data.toString());

                                                Gson gson = new Gson();
                                                // Reuses the existing local row by copying its local
                                                // ID, so updateCheckINLead overwrites that row
                                                // instead of creating a new one.
                                                CheckInLeadData checkInLeadDataObj = gson.fromJson(json_data.toString(), CheckInLeadData.class);
                                                checkInLeadDataObj.setLocalID(checkInLeadData.getLocalID());
                                                checkInLeadDataObj.setLocalLeadID(this.leadData.getLocalID());
                                                db.updateCheckINLead(checkInLeadDataObj, 0);

                                                // The queue key is "LCO" plus the same local row ID
                                                // that "LCI" used, so both queued requests point at
                                                // one stored visit.
                                                db.insertInMasterForTimeout("", webParamInfo.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128, checkInLeadData.getLocalID(), leadData.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                // The same after-check-in hook and alarm run after a
                                                // check-out.
                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);

                                            } else {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    } else {
                                        // Out of range, no row is updated. The attempt is logged
                                        // and passed to doCheckOutOffline with false.
                                        String time = UIUtils.getCurrentTime();
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", time, getApplicationContext());
                                        doCheckOutOffline(json_data, false);
                                    }
                                } else {
                                    // Shown when isAllowCheckOut rejects the stored check-in time.
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else if (db.isCheckedOutOfflineModeLead(leadID, strCurDate, session.getUserID())) {
                        // Re-queried with the same arguments the outer test used, and it again
                        // selects which table supplies the check-in record.
                        boolean isOffline = db.isCheckedOUTOfflineLead(leadID, strCurDate, session.getUserID());

                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            int id = getIntent().getIntExtra("ID", 0);
                            LeadListResult leadData = db.getLeadDetail(id);
                            AddressData addressData = db.getAddress(addressMasterID);
                            if (addressData != null) {
                                CheckInLeadData checkInLeadData;
                                if (isOffline) {
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(this.leadData.getLocalID(), strCurDate, session.getUserID());
                                }

                                if (isAllowCheckOut(checkInLeadData.getCheckInTime())) {
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude) * 1000;
                                    if (distance <= radius) {
                                        JSONObject webParamInfo = new JSONObject();

                                        try {
                                            SimpleDateFormat sdff = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

                                            c = Calendar.getInstance();
                                            String strDatePar = sdff.format(c.getTime());
                                            String strTimeSec = dateFormat.format(c.getTime());
                                            String strTime = UIUtils.localToUTCwithSecond(strDatePar + " " + strTimeSec);

                                            json_data.put("LeadDate", strCurDate );
                                            json_data.put("CheckOutTime", strTime);
                                            json_data.put("ID", checkInLeadData.getID());

                                            // The same minimum-gap rule applies as in the first
                                            // branch, and falling short returns right after
                                            // dismissing.
                                            if (UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), strTime) >= (setting.getVisitCheckInCheckoutDiff())) {
                                                webParamInfo.put("leadCheckOut", json_data.toString());

                                                Gson gson = new Gson();
                                                CheckInLeadData checkInLeadDataObj = gson.fromJson(json_data.toString(), CheckInLeadData.class);
                                                checkInLeadDataObj.setLocalID(checkInLeadData.getLocalID());
                                                checkInLeadDataObj.setLocalLeadID(this.leadData.getLocalID());
                                                db.updateCheckINLead(checkInLeadDataObj, 0);

                                                db.insertInMasterForTimeout("", webParamInfo.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128, checkInLeadData.getLocalID(), leadData.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                afterCheckIN();
                                                UIUtils.setAlarmForFailEntry(LeadThreadActivity.this);

                                            } else {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            }
                                        } catch (JSONException e) {
                                            // This catch does not dismiss. Control continues to
                                            // the final dismiss after the branches.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        String time = UIUtils.getCurrentTime();
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", time, getApplicationContext());
                                        doCheckOutOffline(json_data, false);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }
                        }

                    } else {
                        // No check-in for today was found, so nothing is written and the final
                        // dismiss still runs.
                        toast("Please, Do CheckIN first");
                    }

            // Runs after every branch except the early returns on the minimum-gap rule, which
            // dismiss before returning.
            dismiss();
        } catch(Exception e){
            // Failures such as a null lead, a missing check-in record or a database error are only
            // printed here.
            e.printStackTrace();
        }
    }
}
