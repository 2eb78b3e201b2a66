/*
 * Records manual check-in and check-out for one lead. Each action goes to the server through an
 * asynchronous Retrofit call. When the device is offline or the call fails, the same payload is
 * built locally, saved, and queued as a POST under an "LCI" or "LCO" key for later sync. The
 * fields leadData and leadCheckInOutFrom decide which lead and which contact a check-in belongs
 * to. The check-out dialog is the entry point for manual check-out: it branches on connectivity,
 * and the network failure handler repeats the same offline steps.
 */
package bigbang.mobapp.supersales;
import android.content.DialogInterface;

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
 * Members used here but not declared, such as session, setting, toast, dismiss, showProgressbar
 * and afterCheckIN, are not imported, so they are reached through the LocationFetchActivity base.
 */
public class LeadThreadActivity extends LocationFetchActivity {


    /**
     * Toast texts: the first is used when an offline check-in is refused because of the customer
     * status, the second when isAllowCheckOut rejects a check-out. Being static, each value is
     * shared by every instance of the activity.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "", CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Source of the local lead ID and the influencer IDs used in every payload. It is dereferenced
     * without a null check, so it must be set before any check-in or check-out runs.
     */
    private LeadListResult leadData;
    /**
     * Only read here: while false, opening the check-out dialog first calls
     * calculateDistance(false) and logs the refresh.
     */
    private boolean isRefreshed = false;
    /**
     * Selects the contact for a check-in: "I" picks the influencer, "S" the second influencer, and
     * any other value (including this default) takes the last branch. The comparison ignores case.
     */
    private String leadCheckInOutFrom="C";

    /**
     * Shows a three-button dialog; only "Manual Check-OUT" goes further. leadCheckOutJSON is
     * changed in place, so the caller's object ends up carrying the added fields.
     */
    private void doCheckOutOffline(JSONObject leadCheckOutJSON, boolean isValidateMinimumDistance) {

        if (!isRefreshed) {
                calculateDistance(false);
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
        }
        // The positive slot carries the "Cancel" label, so the button order on screen follows the
        // platform's positive, neutral and negative placement rather than the labels.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle(null);

        // Setting Dialog Message
        alertDialog.setMessage("You are not at work location, please refresh location");

        // Setting Positive Button
        alertDialog.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                        dialog.cancel();

                    }
                });


        alertDialog.setNeutralButton("Refresh",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Setting Negative Button
        alertDialog.setNegativeButton("Manual Check-OUT",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        try {

                            // Falls back to 0 when the intent has no "ID" extra. This value only
                            // feeds isCheckedOUTOfflineLead; the later lookups key on
                            // leadData.getLocalID() instead.
                            int leadID = getIntent().getIntExtra("ID",0);

                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                            // These status fields are added before the connectivity branch, so
                            // both the offline save and the online doManualCheckOUT call send
                            // them.
                            leadCheckOutJSON.put("CheckInCheckOutStatusID", 1);
                            leadCheckOutJSON.put("StatusID", 2);

                            if (!UIUtils.isOnline(LeadThreadActivity.this)) {

                                JSONObject jsonObjOffline = new JSONObject();


                                // Lead date is midnight of the current day in yyyy/MM/dd form.
                                // Locale.US keeps the digits and the AM/PM markers in ASCII
                                // whatever the device language is.
                                SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                Calendar calLeadDate = Calendar.getInstance();
                                String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                                // The boolean chooses which lookup supplies the check-in record
                                // whose ID and check-in time the check-out must reuse.
                                boolean isCheckedInOffline = db.isCheckedOUTOfflineLead(leadID, leadDate, session.getUserID());

                                CheckInLeadData checkINleadData = new CheckInLeadData();

                                if (isCheckedInOffline)
                                    checkINleadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), leadDate, session.getUserID());
                                else
                                    checkINleadData = db.isCheckedOUTLead(leadData.getLocalID(), leadDate, session.getUserID());

                                // Nothing is stored unless isAllowCheckOut accepts the recorded
                                // check-in time; otherwise the validation toast is shown and the
                                // progress bar is dismissed.
                                if (isAllowCheckOut(checkINleadData.getCheckInTime())) {


                                    try {
                                        SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        // 12-hour time with seconds and an AM/PM marker. Joined
                                        // with the date it gives "dd-MM-yyyy hh:mm:ss a", the
                                        // input expected by localToUTCwithSecond.
                                        SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar currentTime = Calendar.getInstance();

                                        String checkOutDate = curFormater.format(currentTime.getTime());

                                        String checkOutTime = curTimeFormatter.format(currentTime.getTime());

                                        leadCheckOutJSON.put("LeadDate", leadDate);
                                        leadCheckOutJSON.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                        // The ID and the manual check-in fields are copied from
                                        // the stored record, so the check-out describes the same
                                        // row the check-in created.
                                        leadCheckOutJSON.put("ID", checkINleadData.getID());

                                        leadCheckOutJSON.put("LeadManualCheckIn", checkINleadData.getLeadManualCheckIn());
                                        leadCheckOutJSON.put("ManualCheckInStatusID", checkINleadData.getManualCheckInStatusID());

                                        leadCheckOutJSON.put("LeadManualCheckOut", 1);
                                        // Roles below 7 always get 2. Other roles get 1 when the
                                        // approval setting equals 1, else 2. For example, role 3
                                        // gets 2 regardless of the setting, while role 7 with the
                                        // setting at 1 gets 1.
                                        if (session.getRoleID() < 7) {
                                            leadCheckOutJSON.put("ManualCheckOutStatusID", 2);
                                        } else {

                                            if (setting.getLeadManualCheckInApproval() == 1) {

                                                leadCheckOutJSON.put("ManualCheckOutStatusID", 1);
                                            } else {

                                                leadCheckOutJSON.put("ManualCheckOutStatusID", 2);
                                            }
                                        }

                                        // The gap between the stored check-in time and the new
                                        // check-out time is compared with the configured minimum.
                                        // For example, a gap of 4 against a setting of 10 shows
                                        // the toast and returns before anything is saved or
                                        // queued.
                                        long diffMinutes = UIUtils.getCheckInCheckOutDifference(checkINleadData.getCheckInTime(), UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                        if (diffMinutes < setting.getVisitCheckInCheckoutDiff()) {

                                            toast("You can't do checkout before minimum configured time");

                                            dismiss();
                                            return;
                                        }

                                        // The payload is nested as a JSON string under
                                        // "leadCheckOut", not as a child object.
                                        jsonObjOffline.put("leadCheckOut", leadCheckOutJSON.toString());


                                        Gson gson = new Gson();

                                        // Gson maps the payload onto CheckInLeadData so the local
                                        // row gets the same field values. The two local IDs are
                                        // not in the JSON, so they are set afterwards.
                                        CheckInLeadData checkINData = gson.fromJson(leadCheckOutJSON.toString(), CheckInLeadData.class);

                                        checkINData.setLocalID(checkINleadData.getLocalID());

                                        checkINData.setLocalLeadID(leadData.getLocalID());

                                        // Flag 0 here, against 1 after a server success, marks the
                                        // row as saved without the server having confirmed it.
                                        db.updateCheckINLead(checkINData, 0);

                                        // The queue key joins "LCO" with the check-in row's local
                                        // ID, tying the pending POST to that row.
                                        db.insertInMaster("", jsonObjOffline.toString(), "LCO" + checkINleadData.getLocalID(), "POST", 143);

                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");

                                        afterCheckIN();

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    toast(CHECKOUT_VALIDATION_MESSAGE);

                                    dismiss();

                                }
                            } else {

                                doManualCheckOUT(leadCheckOutJSON.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


        // Showing Alert Message
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Sends a manual check-in for the contact chosen by leadCheckInOutFrom. On network failure it
     * stores an offline check-in instead, unless the customer status already blocks it.
     */
    private void doManualCheckIN(final String leadCheckInJSON) {

        showProgressbar("");

        try {

            // These are final so the anonymous callback can capture them; each branch assigns all
            // three exactly once.
            final int customerID, addressMasterID, localCustomerID;



            if(leadCheckInOutFrom.equalsIgnoreCase("I"))
            {
                customerID = leadData.getInfluencerID();

                addressMasterID = leadData.getInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getInfluencerID());


            }
            else if(leadCheckInOutFrom.equalsIgnoreCase("S"))
            {
                customerID = leadData.getSecondInfluencerID();

                addressMasterID = leadData.getSecondInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getSecondInfluencerID());

            }
            else {
                // In this branch customerID and addressMasterID come from the influencer fields,
                // while the local customer ID is looked up from getCustomerID.
                customerID = leadData.getInfluencerID();

                addressMasterID = leadData.getInfluencerAddressMasterID();

                localCustomerID = db.getCustomerLocalID(leadData.getCustomerID());
            }

            // The call is asynchronous: this method returns at once and the progress bar shown
            // above stays up until a callback calls dismiss.
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .manualLeadCheckIn(leadCheckInJSON, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

                    CheckInLeadDIO checkInDIO = response.body();

                    // The status is matched ignoring case. Any value other than the three handled
                    // ones falls through to the final dismiss with no other effect.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {

                        toast(checkInDIO.getMessage());

                        checkInDIO.getData().setLocalLeadID(leadData.getLocalID());

                        db.insertCheckINLead(checkInDIO.getData(), 1);

                        // A customer at status 1 is moved to 4 after a successful check-in. The
                        // offline path below refuses a check-in while the status is 4.
                        if (db.getCustomerStatus(localCustomerID) == 1) {

                            db.updateCustomerStatus(localCustomerID, 4);
                        }

                        // The server's check-in time is kept in the session as a string.
                        session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");

                        afterCheckIN();

                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {

                        toast(checkInDIO.getMessage());


                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {

                        // The final dismiss still runs after logout.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {

                    // Any failure, not only a timeout, leads into the offline save below.
                    longToast("Connection Timeout, Please try again");

                        JSONObject jsonObjectOffline = new JSONObject();

                        try {

                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());

                            jsonObjectOffline.put("CheckInCheckOutStatusID", 1);
                            jsonObjectOffline.put("StatusID", 2);

                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar calLeadDate = Calendar.getInstance();
                            String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                            JSONObject jsonObjOffline = new JSONObject();

                            try {


                                // Example: the first offline check-in for a status-1 customer
                                // passes and sets the status to 4, so a second one hits the else
                                // branch and shows the pending message.
                                if (db.getCustomerStatus(localCustomerID) != 4) {

                                    SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    // Check-in time has no seconds, unlike check-out, so it is
                                    // converted with localToUTC rather than localToUTCwithSecond.
                                    SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
                                    Calendar currentTime = Calendar.getInstance();

                                    String checkINDate = curFormater.format(currentTime.getTime());

                                    String checkINTime = curTimeFormatter.format(currentTime.getTime());



                                    jsonObjectOffline.put("LeadDate", leadDate);

                                    jsonObjectOffline.put("CheckInTime", UIUtils.localToUTC(checkINDate + " " + checkINTime));
                                    jsonObjectOffline.put("CreatedTime", UIUtils.localToUTC(checkINDate + " " + checkINTime));

                                    // The payload is marked as manual check-in with no check-out,
                                    // and both manual status IDs start at 0.
                                    jsonObjectOffline.put("Update", true);

                                    jsonObjectOffline.put("CustomerID", customerID);
                                    jsonObjectOffline.put("AddressMasterID", addressMasterID);

                                    jsonObjectOffline.put("LeadManualCheckIn", 1);
                                    jsonObjectOffline.put("LeadManualCheckOut", 0);

                                    jsonObjectOffline.put("ManualCheckInStatusID", 0);
                                    jsonObjectOffline.put("ManualCheckOutStatusID", 0);


                                    // As with check-out, the payload is nested as a string, here
                                    // under "visitCheckIn".
                                    jsonObjOffline.put("visitCheckIn", jsonObjectOffline.toString());

                                    Gson gson = new Gson();

                                    CheckInLeadData checkleadData = gson.fromJson(jsonObjectOffline.toString(), CheckInLeadData.class);

                                    checkleadData.setLocalLeadID(leadData.getLocalID());

                                    // The new row's ID becomes part of the "LCI" queue key.
                                    // Because of that, the insert must happen before the
                                    // insertInMaster call.
                                    int lastID = db.insertCheckINLead(checkleadData, 0);
                                    db.insertInMaster("", jsonObjOffline.toString(), "LCI" + lastID, "POST", 143);

                                    if (db.getCustomerStatus(localCustomerID) == 1) {

                                        db.updateCustomerStatus(localCustomerID, 4);
                                    }


                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                    toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");

                                    dismiss();

                                    // The session gets the same UTC string that was written as
                                    // CheckInTime.
                                    session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(checkINDate + " " + checkINTime));

                                    afterCheckIN();
                                } else

                                {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    // The early return skips the outer dismiss, which is why
                                    // dismiss is called just before it.
                                    return;
                                }
                            }

                            catch (JSONException e) {
                                e.printStackTrace();

                                dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    // Runs after both the saved and the JSON-error outcomes, so dismiss may be
                    // called more than once in one failure.
                    dismiss();

                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while choosing the contact or building the call, and ends
            // the progress bar since no callback will run.
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends the prepared check-out payload. On network failure it rebuilds the payload from the
     * stored check-in record and saves it offline.
     */
    private void doManualCheckOUT(final String leadCheckOutJSON) {

        showProgressbar("");
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                    .manualLeadCheckOut(leadCheckOutJSON, session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {

                    CheckInLeadDIO checkInDIO = response.body();

                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {

                        toast(checkInDIO.getMessage());

                        checkInDIO.getData().setLocalLeadID(leadData.getLocalID());

                        // On success the server's record goes through insertCheckINLead with flag
                        // 1, whereas the offline path updates the existing row with flag 0.
                        db.insertCheckINLead(checkInDIO.getData(), 1);


                        afterCheckIN();


                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {

                        toast(checkInDIO.getMessage());


                        dismiss();

                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {

                        // Logout follows dismiss here; the trailing dismiss also runs for every
                        // status.
                        dismiss();

                        session.logoutUser();
                    }

                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {

                    longToast("Connection Timeout, Please try again");


                        // A fresh object is built here instead of reusing the string sent to the
                        // server, so the status fields are put in again.
                        JSONObject jsonObjectOffline = new JSONObject();

                        try {


                            jsonObjectOffline.put("CheckInCheckOutStatusID", 1);
                            jsonObjectOffline.put("StatusID", 2);

                            // As in the dialog path, the intent extra defaults to 0 and is used
                            // only for the isCheckedOUTOfflineLead lookup.
                            int leadID = getIntent().getIntExtra("ID",0);

                            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            Calendar calLeadDate = Calendar.getInstance();
                            String leadDate = formatDate.format(calLeadDate.getTime()) + " 00:00:00";

                            boolean isCheckedInOffline = db.isCheckedOUTOfflineLead(leadID, leadDate, session.getUserID());

                            CheckInLeadData checkINleadData = new CheckInLeadData();

                            if (isCheckedInOffline)
                                checkINleadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), leadDate, session.getUserID());
                            else
                                checkINleadData = db.isCheckedOUTLead(leadData.getLocalID(), leadDate, session.getUserID());

                            // The same gate as the dialog path: a rejected check-in time shows the
                            // validation toast and stores nothing.
                            if (isAllowCheckOut(checkINleadData.getCheckInTime())) {

                                JSONObject jsonObjOffline = new JSONObject();

                                try {
                                    SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                    SimpleDateFormat curTimeFormatter = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                    Calendar currentTime = Calendar.getInstance();

                                    String checkOutDate = curFormater.format(currentTime.getTime());

                                    String checkOutTime = curTimeFormatter.format(currentTime.getTime());

                                    jsonObjectOffline.put("LeadDate", leadDate);
                                    jsonObjectOffline.put("CheckOutTime", UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                    jsonObjectOffline.put("ID", checkINleadData.getID());

                                    jsonObjectOffline.put("LeadManualCheckIn", checkINleadData.getLeadManualCheckIn());
                                    jsonObjectOffline.put("ManualCheckInStatusID", checkINleadData.getManualCheckInStatusID());

                                    jsonObjectOffline.put("LeadManualCheckOut", 1);
                                    // Same role and approval rule as the dialog path: roles below
                                    // 7 get 2; otherwise the approval setting chooses 1 or 2.
                                    if (session.getRoleID() < 7) {
                                        jsonObjectOffline.put("ManualCheckOutStatusID", 2);
                                    } else {

                                        if (setting.getLeadManualCheckInApproval() == 1) {

                                            jsonObjectOffline.put("ManualCheckOutStatusID", 1);
                                        } else {

                                            jsonObjectOffline.put("ManualCheckOutStatusID", 2);
                                        }
                                    }

                                    long diffMinutes = UIUtils.getCheckInCheckOutDifference(checkINleadData.getCheckInTime(), UIUtils.localToUTCwithSecond(checkOutDate + " " + checkOutTime));

                                    // Below the configured minimum gap the method returns, so the
                                    // trailing dismiss is skipped; dismiss is called just before
                                    // returning.
                                    if (diffMinutes < setting.getVisitCheckInCheckoutDiff()) {

                                        toast("You can't do checkout before minimum configured time");

                                        dismiss();
                                        return;
                                    }

                                    jsonObjOffline.put("leadCheckOut", jsonObjectOffline.toString());


                                    Gson gson = new Gson();

                                    CheckInLeadData checkINData = gson.fromJson(jsonObjectOffline.toString(), CheckInLeadData.class);

                                    checkINData.setLocalID(checkINleadData.getLocalID());

                                    checkINData.setLocalLeadID(leadData.getLocalID());

                                    db.updateCheckINLead(checkINData, 0);

                                    // The key matches the dialog path's "LCO" key for the same
                                    // local row, so both routes queue under one name.
                                    db.insertInMaster("", jsonObjOffline.toString(), "LCO" + checkINleadData.getLocalID(), "POST", 143);

                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());

                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");

                                    afterCheckIN();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                toast(CHECKOUT_VALIDATION_MESSAGE);

                                dismiss();

                            }
                        } catch (Exception e) {
                            // Catches every Exception, not just JSONException, so a missing record
                            // from the lookups still reaches the trailing dismiss.
                            e.printStackTrace();
                        }

                    dismiss();
                }
            });
        } catch (Exception e) {
            // Reached only if building or enqueuing the call throws; the progress bar is dismissed
            // because no callback will follow.
            e.printStackTrace();
            dismiss();
        }
    }


}
