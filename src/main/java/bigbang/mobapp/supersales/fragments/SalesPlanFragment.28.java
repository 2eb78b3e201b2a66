/*
 * Records manual check-in and check-out of lead visits from a daily sales plan list. It sends them
 * to the server through Retrofit when possible, and otherwise saves them locally and queues them
 * for a later sync. A server "Success" inserts the returned record with flag 1. A network failure
 * rebuilds the request from the current time, stores it with flag 0 and adds a POST row to a
 * master queue keyed "LCI" or "LCO" plus a local id. Every successful path ends in
 * afterCheckINLead, which reads positionn, isCheckedIn and dailySalesPlanResult, so those must be
 * set before any call starts.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.results.ActivityData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.GPSTrackerForAttendanceAnother;
import bigbang.mobapp.supersales.utils.NetworkTrackerForAttendanceAnother;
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

public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Shown when offline check-in finds the customer's local status already at 4; static, so all
     * instances share it.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Shown when isAllowCheckOut rejects the stored check-in time, on both the dialog path and the
     * failed-request path.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";
    /**
     * Backs the list shown by mSalesAdapter; afterCheckINLead edits the row at positionn in place
     * and then notifies the adapter.
     */
    DailySalesPlanResult dailySalesPlanResult;
    private SalesPlanELVAdapter mSalesAdapter;
    /**
     * Index of the plan row being acted on. It must lie inside dailySalesPlanResult's data, or
     * afterCheckINLead's get throws and its catch skips the rest of that method.
     */
    int positionn = 0;
    /**
     * In doManualCheckINLead, "I" picks the lead's influencer, "S" the second influencer, and any
     * other value, including the default "C", picks the customer.
     */
    private String leadCheckInOutFrom = "C";
    /**
     * Chooses whether afterCheckINLead marks the row checked in with the current server time, or
     * clears it and refreshes the list.
     */
    boolean isCheckedIn = true;

        /**
         * Shows a three-button dialog; only "Manual Check-OUT" does work. It adds status keys to
         * the caller's requestData object, then either sends it online or builds and queues an
         * offline check-out when there is no network.
         */
        private void doCheckOutOfflineLead(final JSONObject requestData, final boolean isCheckOutOfflineVisit, final LeadListResult dataDB) {
        AlertDialog.Builder altBx = new AlertDialog.Builder(getActivity());
        altBx.setTitle(null);
        altBx.setMessage("You are not at work location, please refresh location");
        altBx.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Logs the cancel choice to the CSV log with the current time before closing the
                // dialog.
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                dialog.cancel();
            }
        });
        altBx.setNeutralButton("Refresh", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog and takes no further action in this handler.
                dialog.cancel();
            }
        });
        altBx.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                try {
                    // txtRemarks holds the lead's ID and is used only for the
                    // isCheckedOUTOfflineLead lookup; the record lookups that follow use the
                    // lead's LocalID instead.
                    int txtRemarks = dataDB.getID();
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                    // Both keys go into requestData before the online or offline choice, so the
                    // server request and the offline record both carry them.
                    requestData.put("CheckInCheckOutStatusID", 1);
                    requestData.put("StatusID", 2);
                    if (!UIUtils.isOnline(getActivity())) {
                        // The day key is the date as yyyy/MM/dd followed by " 00:00:00", the same
                        // form the check-in path uses for LeadDate.
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        // The boolean only chooses which stored record to read. When true the
                        // record comes from isCheckedOUTOfflineDataLead, otherwise from
                        // isCheckedOUTLead; both are keyed by local lead id, day key and user.
                        boolean isPresent = db.isCheckedOUTOfflineLead(txtRemarks, currentDate, session.getUserID());
                        CheckInLeadData checkoutData = new CheckInLeadData();
                        if (isPresent) {
                            checkoutData = db.isCheckedOUTOfflineDataLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        } else {
                            checkoutData = db.isCheckedOUTLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        }

                        // The stored check-in time must pass isAllowCheckOut; otherwise the
                        // validation message is shown and nothing is saved.
                        if (isAllowCheckOut(checkoutData.getCheckInTime())) {
                            JSONObject object = new JSONObject();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-out time keeps seconds (hh:mm:ss a). It is joined to the
                            // dd-MM-yyyy date and converted with localToUTCwithSecond, while
                            // check-in uses hh:mm a and localToUTC.
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                            Calendar calobj = Calendar.getInstance();
                            String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                            String currentTime = simpleTimeFormat.format(calobj.getTime());

                            requestData.put("LeadDate", currentDate);
                            requestData.put("CheckOutTime", UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));
                            // ID and the manual check-in fields come from the stored check-in, so
                            // the check-out record refers to that same visit.
                            requestData.put("ID", checkoutData.getID());
                            requestData.put("LeadManualCheckIn", checkoutData.getLeadManualCheckIn());
                            requestData.put("ManualCheckInStatusID", checkoutData.getManualCheckInStatusID());
                            requestData.put("LeadManualCheckOut", 1);

                            // Roles below 7 always get status 2. Role 7 or above gets 1 only when
                            // LeadManualCheckInApproval is 1, else 2; for example role 8 with
                            // approval 1 gives 1, and role 8 with approval 0 gives 2.
                            if (session.getRoleID() < 7) {
                                requestData.put("ManualCheckOutStatusID", 2);
                            } else {
                                if (setting.getLeadManualCheckInApproval() == 1) {
                                    requestData.put("ManualCheckOutStatusID", 1);
                                } else {
                                    requestData.put("ManualCheckOutStatusID", 2);
                                }
                            }
                            // The gap between the stored check-in time and now is computed by
                            // UIUtils in its own units and compared with the configured minimum.
                            double checkinCheckoutDistance = UIUtils.getCheckInCheckOutDifference(checkoutData.getCheckInTime(), UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));

                            // The comparison uses >=, so a gap exactly equal to the minimum, such
                            // as 30 against 30, is accepted.
                            if (checkinCheckoutDistance >= setting.getVisitCheckInCheckoutDiff()) {
                                // The request is stored as a string under "leadCheckOut", so the
                                // queued payload is JSON holding a JSON string.
                                object.put("leadCheckOut", requestData.toString());
                                // Gson maps the request keys onto CheckInLeadData. LocalID and
                                // LocalLeadID are not in the request, so they are set afterwards,
                                // and the row is then updated with flag 0, unlike the flag 1 used
                                // for server-confirmed rows.
                                CheckInLeadData dbData = new Gson().fromJson(requestData.toString(), CheckInLeadData.class);
                                dbData.setLocalID(checkoutData.getLocalID());
                                dbData.setLocalLeadID(dataDB.getLocalID());
                                db.updateCheckINLead(dbData, 0);
                                // queued for sync with the server once internet is available
                                db.insertInMaster("", object.toString(), "LCO" + checkoutData.getLocalID(), "POST", 143);
                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                // Updates the plan row at positionn according to isCheckedIn and
                                // stops the tracking services.
                                afterCheckINLead();
                            } else {
                                toast("You can't do checkout before minimum configured time");
                                // Nothing is written when the gap is too short; the progress
                                // indicator is dismissed and the flow ends.
                                dismiss();
                            }
                        } else {
                            toast(CHECKOUT_VALIDATION_MESSAGE);
                            dismiss();
                        }
                    } else {
                        doManualCheckOUTLead(requestData.toString(), dataDB);
                    }
                } catch (JSONException e) {
                    // Only JSONObject.put can throw here; on that error nothing is saved and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        });

        altBx.create();
        altBx.show();
    }

    /**
     * Sends a manual check-in for the lead; requestData is passed to the server as it is. On
     * failure it builds a new offline check-in from the current time, using the party chosen by
     * leadCheckInOutFrom, and ignores requestData.
     */
    private void doManualCheckINLead(final String requestData, final LeadListResult dataDB) {
        showProgressbar("");
        try {
            int customerOrInfluencerID = 0, AddressMasterID = 0, localID = 0;
            // equalsIgnoreCase lets lower-case "i" and "s" select the same branches.
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerOrInfluencerID = dataDB.getInfluencerID();
                AddressMasterID=dataDB.getInfluencerAddressMasterID();
                // The local customer row id is used to read and update that party's local status
                // after check-in.
                localID = db.getCustomerLocalID(dataDB.getInfluencerID());
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerOrInfluencerID = dataDB.getSecondInfluencerID();
                AddressMasterID=dataDB.getSecondInfluencerAddressMasterID();
                localID = db.getCustomerLocalID(dataDB.getSecondInfluencerID());
            } else {
                customerOrInfluencerID = dataDB.getCustomerID();
                AddressMasterID = dataDB.getAddressMasterID();
                localID = db.getCustomerLocalID(dataDB.getCustomerID());
            }

            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualLeadCheckIn(requestData, session.getUserID(), session.getTokenID());
            // Copied into finals so the anonymous callback can capture them.
            final int finalLocalID = localID;
            final int finalCustomerID = customerOrInfluencerID;
            final int finalAddressMasterID = AddressMasterID;
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    // Status strings are matched case-insensitively; any other status only
                    // dismisses the progress indicator.
                    CheckInLeadDIO checkInDIO = response.body();
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        checkInDIO.getData().setLocalLeadID(dataDB.getLocalID());
                        // Flag 1 marks a record confirmed by the server; the offline path inserts
                        // with 0.
                        db.insertCheckINLead(checkInDIO.getData(), 1);

                        // Check-in moves the customer's local status from 1 to 4 and leaves other
                        // values unchanged. The offline path refuses a new check-in while the
                        // status is 4.
                        if (db.getCustomerStatus(finalLocalID) == 1) {
                            db.updateCustomerStatus(finalLocalID,4);
                        }

                        // Appending "" turns the returned check-in time into a String for the
                        // session.
                        session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");

                        afterCheckINLead();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkInDIO.getMessage());
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Logs the user out; dismiss still runs after this branch.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    longToast("Connection Timeout, Please try again");
                    // A new object is built here, so fields only present in requestData are not
                    // stored offline.
                    JSONObject reqData = new JSONObject();
                    try {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                        reqData.put("CheckInCheckOutStatusID", 1);
                        reqData.put("StatusID", 2);
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        JSONObject object = new JSONObject();
                        try {
                            // The early return also skips the trailing dismiss, so the dismiss
                            // call just before it is what closes the indicator.
                            if (db.getCustomerStatus(finalLocalID) == 4) {
                                toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                dismiss();
                                return;
                            }

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Minutes only, with AM/PM, converted by localToUTC; check-out keeps
                            // seconds.
                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar calobj = Calendar.getInstance();
                            String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                            String currentTime = simpleTimeFormat.format(calobj.getTime());

                            reqData.put("LeadDate", currentDate);
                            reqData.put("CheckInTime", UIUtils.localToUTC(newCurrentDate + " " + currentTime));
                            reqData.put("CreatedTime", UIUtils.localToUTC(newCurrentDate + " " + currentTime));
                            // Offline check-in sets the manual check-in flag to 1, the check-out
                            // flag to 0 and both approval statuses to 0.
                            reqData.put("Update", true);
                            reqData.put("CustomerID", finalCustomerID);
                            reqData.put("AddressMasterID", finalAddressMasterID);
                            reqData.put("LeadManualCheckIn", 1);
                            reqData.put("LeadManualCheckOut", 0);
                            reqData.put("ManualCheckInStatusID", 0);
                            reqData.put("ManualCheckOutStatusID", 0);
                            // The request is stored as a string under "visitCheckIn" for the
                            // queued sync payload.
                            object.put("visitCheckIn", reqData.toString());

                            CheckInLeadData dbData = new Gson().fromJson(reqData.toString(), CheckInLeadData.class);
                            dbData.setLocalLeadID(dataDB.getLocalID());
                            // The id returned by the insert becomes part of the queue key "LCI"
                            // plus id, which ties the queued POST to this row.
                            int cid = db.insertCheckINLead(dbData, 0);
                            db.insertInMaster("", object.toString(), "LCI" + cid, "POST", 143);
                            // The same 1-to-4 status move as the online path, so a second offline
                            // check-in for this customer is refused.
                            if (db.getCustomerStatus(finalLocalID) == 1) {
                                db.updateCustomerStatus(finalLocalID,4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();
                            // Stores the same UTC check-in time that was written into the record.
                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(newCurrentDate + " " + currentTime) + "");
                            afterCheckINLead();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both the saved path and the JSON-error path; calling dismiss
                    // again after the inner dismiss repeats it.
                    dismiss();
                }
            });


        } catch (Exception e) {
            // Catches errors from building or enqueuing the call, such as a detached activity, and
            // hides the progress indicator.
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Posts a manual check-out. On success it stores the server record with flag 1. On any failure
     * it repeats the offline check-out of doCheckOutOfflineLead, but in a new object rather than
     * from requestData.
     */
    private void doManualCheckOUTLead(final String requestData, final LeadListResult dataDB) {
        showProgressbar("");
        try {
            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getActivity().getApplicationContext()).manualLeadCheckOut(requestData, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO checkInDIO = response.body();

                    // Only "Success" stores data and updates the list; "Error" shows the server
                    // message, and "Invalid Token" logs out.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        checkInDIO.getData().setLocalLeadID(dataDB.getLocalID());
                        db.insertCheckINLead(checkInDIO.getData(), 1);
                        afterCheckINLead();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        toast(checkInDIO.getMessage());
                        dismiss();
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // Dismisses before logoutUser, and dismiss runs again after the branches.
                        dismiss();
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    longToast("Connection Timeout, Please try again");
                    // Starts from an empty object, so the offline record holds only the keys set
                    // below, not the ones sent in requestData.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("CheckInCheckOutStatusID", 1);
                        object.put("StatusID", 2);
                        int txtRemarks = dataDB.getID();
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        currentDate = currentDate + " 00:00:00";
                        // Same record choice as the dialog path: the boolean picks between the
                        // offline-data lookup and the regular lookup by local lead id.
                        boolean isPresent = db.isCheckedOUTOfflineLead(txtRemarks, currentDate, session.getUserID());
                        CheckInLeadData checkoutData = new CheckInLeadData();
                        if (isPresent) {
                            checkoutData = db.isCheckedOUTOfflineDataLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        } else {
                            checkoutData = db.isCheckedOUTLead(dataDB.getLocalID(), currentDate, session.getUserID());
                        }

                        if (isAllowCheckOut(checkoutData.getCheckInTime())) {
                            JSONObject wrapper = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                Calendar calobj = Calendar.getInstance();
                                String newCurrentDate = simpleDateFormat.format(calobj.getTime());
                                String currentTime = simpleTimeFormat.format(calobj.getTime());

                                object.put("LeadDate", currentDate);
                                object.put("CheckOutTime", UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));
                                // Copies ID and the manual check-in fields from the stored
                                // check-in so the update targets that visit.
                                object.put("ID", checkoutData.getID());
                                object.put("LeadManualCheckIn", checkoutData.getLeadManualCheckIn());
                                object.put("ManualCheckInStatusID", checkoutData.getManualCheckInStatusID());
                                object.put("LeadManualCheckOut", 1);

                                // Same role and approval rule as the dialog path: below 7 gives 2,
                                // otherwise 1 only when approval is 1.
                                if (session.getRoleID() < 7) {
                                    object.put("ManualCheckOutStatusID", 2);
                                } else {
                                    if (setting.getLeadManualCheckInApproval() == 1) {
                                        object.put("ManualCheckOutStatusID", 1);
                                    } else {
                                        object.put("ManualCheckOutStatusID", 2);
                                    }
                                }
                                double checkinCheckoutDistance = UIUtils.getCheckInCheckOutDifference(checkoutData.getCheckInTime(), UIUtils.localToUTCwithSecond(newCurrentDate + " " + currentTime));

                                // Same minimum-gap rule with >=; below it nothing is stored.
                                if (checkinCheckoutDistance >= setting.getVisitCheckInCheckoutDiff()) {
                                    wrapper.put("leadCheckOut", object.toString());
                                    CheckInLeadData dbData = new Gson().fromJson(object.toString(), CheckInLeadData.class);
                                    dbData.setLocalID(checkoutData.getLocalID());
                                    dbData.setLocalLeadID(dataDB.getLocalID());
                                    db.updateCheckINLead(dbData, 0);
                                    // Queued under "LCO" plus the check-in's local id, so the
                                    // pending check-out is linked to that check-in row.
                                    db.insertInMaster("", wrapper.toString(), "LCO" + checkoutData.getLocalID(), "POST", 143);
                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                    afterCheckINLead();
                                } else {
                                    toast("You can't do checkout before minimum configured time");
                                    dismiss();
                                    // Returns after dismissing, which skips the dismiss at the end
                                    // of the callback.
                                    return;
                                }
                            } catch (JSONException e) {
                                // A JSON error here saves nothing and falls through to the final
                                // dismiss.
                                e.printStackTrace();
                            }
                        } else {
                            toast(CHECKOUT_VALIDATION_MESSAGE);
                            dismiss();
                        }
                    } catch (Exception e) {
                        // Catches any exception, including ones from the database lookups, so the
                        // callback still reaches the final dismiss.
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

    /**
     * Common final step after a check-in or check-out is saved online or offline. It flags that a
     * sync is needed, updates the plan row at positionn, and stops both tracking services.
     */
    public void afterCheckINLead() {
        try {
            session.setSyncRequire(true);
            if (isCheckedIn) {
                // getData's list is changed in place and set back, then the adapter is notified so
                // the row redraws.
                ArrayList<DailySalesPlanData> dailySalesPlanData = dailySalesPlanResult.getData();
                dailySalesPlanData.get(positionn).setCheckedIn(true);
                // The row's check-in time comes from getServerTimeOfCurrentTime, not from the
                // saved record.
                dailySalesPlanData.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                dailySalesPlanResult.setData(dailySalesPlanData);
                mSalesAdapter.notifyDataSetChanged();
            } else {
                ArrayList<DailySalesPlanData> dailySalesPlanData = dailySalesPlanResult.getData();
                dailySalesPlanData.get(positionn).setCheckedIn(false);
                dailySalesPlanData.get(positionn).setCheckInTime("");
                dailySalesPlanResult.setData(dailySalesPlanData);
                mSalesAdapter.notifyDataSetChanged();
                // Only the check-out branch refreshes the whole list; check-in only redraws the
                // row.
                callToRefreshListAfterCheckout();
            }

            // Both services are stopped after either branch, but only if no exception came first.
            getActivity().stopService(new Intent(getActivity(), GPSTrackerForAttendanceAnother.class));
            getActivity().stopService(new Intent(getActivity(), NetworkTrackerForAttendanceAnother.class));

        } catch (Exception e) {
            // Any exception, such as an out-of-range positionn, is printed and the remaining steps
            // are skipped.
            e.printStackTrace();
        }
    }

    /**
     * A true temp starts a check-in and a false temp starts a check-out; both are blocked when the
     * session reports a mock location.
     */
    public void buttonClickActivity(boolean temp, ActivityData data) {
        if (temp) {
            // Only roles above 6 with non-null advance settings and FirstCheckInAttendance equal
            // to 1 must have today's attendance before checking in; every other user skips this
            // check.
            if (session.getRoleID() > 6) {
                if (session.getAdvanceSettings() != null) {
                    if (session.getAdvanceSettings().getFirstCheckInAttendance() == 1) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        // Uses the default locale, unlike the Locale.US formats elsewhere, to
                        // build the yyyy/MM/dd day key plus " 00:00:00" for the attendance lookup.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar calobj = Calendar.getInstance();
                        calobj.set(Calendar.SECOND, 0);
                        String currentDate = sdf.format(calobj.getTime());
                        currentDate = currentDate + " 00:00:00";

                        // attendance must be marked for today before the first check-in
                        if (!db.checkAttendancePresent(currentDate)) {
                            showAlertDialogForAttendanceCheckIn();
                            return;
                        }
                    }
                }
            }

            // The mock-location check runs only after the attendance gate, so a missing attendance
            // shows that dialog first.
            if (session.getIsMockLocation()) {
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            } else {
                checkInAPICallActivity(data);
            }
        } else {
            // Check-out also shows the check-in mock-location string before refusing.
            if(session.getIsMockLocation()){
                makeAlertDialogForMessage(getString(R.string.you_cannt_checkin_with_mock_location));
            }else{
                checkOutAPICallActivity(data);
            }
        }
    }
}
