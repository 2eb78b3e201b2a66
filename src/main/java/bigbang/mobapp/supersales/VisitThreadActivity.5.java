/*
 * Records visit check-outs and sends check-in approval, delete and update requests for the visit
 * thread screen. doCheckOUT builds one JSON payload and then takes one of three routes. When the
 * visit's series postfix is 0, the payload goes straight to insertOfflineCheckOut. When the flag
 * argument is false, the check-out is checked against the day's check-in, the allowed window, the
 * customer radius and the minimum duration, then saved locally and queued. When the flag is true,
 * the payload is sent through doCheckOutAPI. The other three methods post to the server with
 * Retrofit, and on success update the check-in button, the refresh icon and the status text.
 * Callers must set visitData, isPlanned, intentId, intentVisitData, latitude and longitude before
 * calling doCheckOUT.
 */
package bigbang.mobapp.supersales;
import android.content.Intent;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import bigbang.mobapp.supersales.customview.CustomTextView;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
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

public class VisitThreadActivity extends LocationFetchActivity {

    /**
     * Shown as a toast whenever isAllowCheckOut rejects the check-in time stored for today's
     * visit.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Written only just before doCheckOutAPI runs, so that code reached from that call can read
     * the coordinates of the last check-out. doCheckOUT's parameters shadow these fields, which is
     * why it assigns through this.
     */
    private double lat = 0;
    private double lng = 0;

    /**
     * Gates the local check-out path: when false and the flag passed to doCheckOUT is false,
     * nothing is validated or saved and only the progress bar is closed.
     */
    private boolean isPlanned;
    /**
     * Its local ID keys every visit-status and check-in lookup in doCheckOUT, and its series
     * postfix decides whether the immediate offline insert is used.
     */
    private PlannedVisitData visitData;

    @BindView(R.id.btn_check_in)
    Button btn_check_in;

    @BindView(R.id.txtCheckinStatus)
    CustomTextView txtCheckinStatus;

    @BindView(R.id.iv_loc_refresh)
    ImageView ivRefresh;

    /**
     * Passed to db.checkVisitThere to confirm the visit exists locally before any local check-out
     * is attempted.
     */
    private int intentId = 0;
    /**
     * Supplies the address master ID whose stored coordinates are the centre of the check-out
     * radius test.
     */
    private PlannedVisitData intentVisitData = null;
    /**
     * Current device position used for the radius test. The lat and lng arguments of doCheckOUT
     * only go into the payload and are never used for the distance check.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Builds the check-out payload from the visit ID, user, company, coordinates and a
     * reverse-geocoded address, and decides whether the visit should also be closed. It then
     * routes the payload to the offline insert, the local validated save, or the API call. Every
     * route that shows the progress bar also reaches a dismiss: either at the end of the local
     * branch, on an early return, or in the JSON catch.
     */
    private void doCheckOUT(final int id, final double lat, final double lng, boolean isOfflineCheckOUT) {

        final JSONObject obj;
        try {
            String address = UIUtils.getAddressString(this, lat, lng);

            obj = new JSONObject();
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", lat);
            obj.put("Longitude", lng);
            // Status 0 is sent with a check-out, whereas updateCheckIn sends 1 together with
            // StatusID 2.
            obj.put("CheckInCheckOutStatusID", 0);
            obj.put("adrFrFrontEnd", address);

            // Close-visit rules depend on the CloseVisitUpon setting. With 1 the flag is always
            // set. With 2 it is set when any visit status row exists. With 5 it is set when the
            // first status row has an outcome that db marks as closing. With any other value, or
            // with no advance settings, the CloseVisitFlag key is left out entirely.
            if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                obj.put("CloseVisitFlag", 1);
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                ArrayList<VisitStatusList> visit = db.getVisitStatus(visitData.getLocalID());
                if (visit != null && visit.size() > 0) {
                    obj.put("CloseVisitFlag", 1);
                }
            } else if (session.getAdvanceSettings() != null && session.getAdvanceSettings().getCloseVisitUpon() == 5) {
                ArrayList<VisitStatusList> visit = db.getVisitStatus(visitData.getLocalID());
                if (visit != null && visit.size() > 0) {
                    VisitStatusList visitStatusList = visit.get(0);
                    // The five outcome IDs are tried in order and the first closing one sets the
                    // flag. An ID of 0 or less is skipped without a database lookup, so a row with
                    // outcome 1 at 0 and outcome 2 closing still sets the flag.
                    if (visitStatusList.getVisitOutcomeID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcomeID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome2ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome2ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome3ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome3ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome4ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome4ID())) {
                        obj.put("CloseVisitFlag", 1);
                    } else if (visitStatusList.getVisitOutcome5ID() > 0 && db.isVisitOutcomeIsClose(visitStatusList.getVisitOutcome5ID())) {
                        obj.put("CloseVisitFlag", 1);
                    }
                }
            }
            // A postfix of 0 bypasses every later check. The payload as built so far is handed to
            // insertOfflineCheckOut, and the method returns before any progress bar is shown.
            if (visitData.getSeriesPostfix() == 0) {
                insertOfflineCheckOut(obj);
                return;
            }

            showProgressbar("Check-OUT.....");

            if (!isOfflineCheckOUT) {
                // If the visit is not found locally, the user only sees the connectivity message
                // and nothing is stored.
                if (db.checkVisitThere(intentId)) {
                    if (isPlanned) {
                        int radius = session.getRadius();
                        Calendar c2 = Calendar.getInstance();
                        // Today's date followed by " 00:00:00" forms the day key for all the
                        // check-in and check-out lookups below, so only today's records are
                        // matched.
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        String mobileTime2 = sdf2.format(c2.getTime()) + " 00:00:00";
                        // Taken when no check-out exists yet in either the synced or the offline
                        // table. A check-out is still only possible if db reports an offline-mode
                        // check-in for today; otherwise the user is told to check in first.
                        if (db.isCheckedOUT(visitData.getLocalID(), mobileTime2, session.getUserID()) == null && !db.isCheckedOUTOffline(id, mobileTime2, session.getUserID())) {
                            if (db.isCheckedOutOfflineMode(id, mobileTime2, session.getUserID())) {
                                boolean isCheckOutOffline = false;
                                isCheckOutOffline = db.isCheckedOUTOffline(id, mobileTime2, session.getUserID());
                                // Without a position fix (both coordinates above zero), or without
                                // a stored address, this branch ends silently and only the
                                // progress bar is closed.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                    if (addressData != null) {
                                        CheckInData tdto = null;
                                        // The offline table is preferred when it holds today's
                                        // record. Otherwise the record is read through
                                        // isCheckedOUT.
                                        if (isCheckOutOffline) {
                                            tdto = db.isCheckedOUTOfflineData(visitData.getLocalID(), mobileTime2, session.getUserID());
                                        } else {
                                            tdto = db.isCheckedOUT(visitData.getLocalID(), mobileTime2, session.getUserID());
                                        }
                                        if (isAllowCheckOut(tdto.getCheckInTime())) {

                                            // Both positions are passed as strings, and the result
                                            // is scaled by 1000 before the comparison with the
                                            // session radius. For example, a result of 0.15
                                            // becomes 150 and passes when the radius is 150 or
                                            // more.
                                            double distance = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + ""));
                                            if ((distance * 1000) <= radius) {

                                                JSONObject visitCheckOut = new JSONObject();

                                                try {
                                                    // The local date and time are joined as "dd-MM-yyyy
                                                    // hh:mm:ss a" and converted to UTC. The same UTC
                                                    // string becomes CheckOutTime and is the end point
                                                    // of the duration check.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar c = Calendar.getInstance();
                                                    String date = sdf.format(c.getTime());
                                                    String time = sdf1.format(c.getTime());

                                                    obj.put("VisitDate", mobileTime2);
                                                    obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                                    obj.put("ID", tdto.getID());

                                                 // The time since check-in must reach the configured
                                                 // minimum. When it is shorter, the method returns
                                                 // before anything is written, although obj already
                                                 // carries VisitDate, CheckOutTime and ID.
                                                 long diff = UIUtils.getCheckInCheckOutDifference(tdto.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time));
                                                    if(diff < setting.getVisitCheckInCheckoutDiff())
                                                    {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }
                                                    // The whole payload is nested as a string under
                                                    // visitCheckOut, which is the body stored in the
                                                    // queue below.
                                                    visitCheckOut.put("visitCheckOut", obj.toString());

                                                    Gson gson = new Gson();
                                                    // Gson maps the payload keys onto CheckInData. The
                                                    // two local IDs are then set by hand so that
                                                    // updateCheckIN can find the existing local check-in
                                                    // row for this visit.
                                                    CheckInData entity = gson.fromJson(obj.toString(), CheckInData.class);
                                                    entity.setLocalID(tdto.getLocalID());
                                                    entity.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(entity, 0);
                                                    // The key "VCO" plus the local check-in ID ties the
                                                    // queued POST to this check-in row.
                                                    db.insertInMaster("", visitCheckOut.toString(), "VCO" + tdto.getLocalID(), "POST", 126);
                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    afterCheckIN(false);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // Outside the radius, the unchanged payload is
                                                // handed to doManualCheckOutOffline instead of being
                                                // saved here.
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                doManualCheckOutOffline(obj, false);
                                            }

                                        } else {
                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                            dismiss();
                                        }

                                    }
                                }
                            } else {

                                toast("Please, Do CheckIN first");
                            }

                        } else {
                            // Taken when today's check-out lookup already returns a record or an
                            // offline check-out exists. The steps mirror the branch above but skip
                            // the offline-mode check-in test, and a JSON failure here also closes
                            // the progress bar.
                            boolean isCheckOutOffline = db.isCheckedOUTOffline(id, mobileTime2, session.getUserID());
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                if (addressData != null) {
                                    CheckInData tdto = null;
                                    if (isCheckOutOffline) {
                                        tdto = db.isCheckedOUTOfflineData(visitData.getLocalID(), mobileTime2, session.getUserID());
                                    } else {
                                        tdto = db.isCheckedOUT(visitData.getLocalID(), mobileTime2, session.getUserID());
                                    }
                                    // The check-in time read from whichever table matched decides
                                    // whether check-out is allowed now.
                                    if (isAllowCheckOut(tdto.getCheckInTime())) {

                                        double distance = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + ""));
                                        // Same scaled comparison as above: distance times 1000
                                        // must not exceed the session radius.
                                        if ((distance * 1000) <= radius) {

                                            JSONObject visitCheckOut = new JSONObject();

                                            try {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                Calendar c = Calendar.getInstance();
                                                String date = sdf.format(c.getTime());
                                                String time = sdf1.format(c.getTime());

                                                obj.put("VisitDate", mobileTime2);
                                                obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(date + " " + time));
                                                obj.put("ID", tdto.getID());

                                                // The same minimum-duration rule applies here.
                                                // Returning early skips the final dismiss, so the
                                                // progress bar is closed first.
                                                long diff = UIUtils.getCheckInCheckOutDifference(tdto.getCheckInTime(), UIUtils.localToUTCwithSecond(date + " " + time));
                                                if(diff < setting.getVisitCheckInCheckoutDiff())
                                                {
                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                    dismiss();
                                                    return;
                                                }
                                                visitCheckOut.put("visitCheckOut", obj.toString());

                                                Gson gson = new Gson();
                                                CheckInData entity = gson.fromJson(obj.toString(), CheckInData.class);
                                                entity.setLocalID(tdto.getLocalID());
                                                entity.setLocalVisitID(visitData.getLocalID());
                                                // The local row is updated first and the server
                                                // request is queued second, so the local state
                                                // reflects the check-out even before it is synced.
                                                db.updateCheckIN(entity, 0);
                                                db.insertInMaster("", visitCheckOut.toString(), "VCO" + tdto.getLocalID(), "POST", 126);
                                                UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                afterCheckIN(false);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }

                                        } else {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                            doManualCheckOutOffline(obj, false);
                                        }

                                    } else {
                                        // isAllowCheckOut rejected the stored check-in time, so
                                        // nothing is saved.
                                        toast(CHECKOUT_VALIDATION_MESSAGE);
                                        dismiss();
                                    }

                                }
                            }
                        }
                    }
                } else {
                    toast("Please check your network connectivity.");
                }
                // Closes the progress bar for every path of the local branch that did not return
                // early.
                dismiss();
            } else {
                // This route sends the payload through doCheckOutAPI. The same day key is rebuilt
                // here only to look for a pending offline check-in.
                Calendar c2 = Calendar.getInstance();
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                String mobileTime2 = sdf2.format(c2.getTime()) + " 00:00:00";

                // True when today's offline check-in has no check-out yet, meaning the server may
                // not have the check-in the check-out refers to.
                boolean isCheckedIn = db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), mobileTime2, session.getUserID());
                if (isCheckedIn) {
                    // The sync service is started only when online. The delayed call below runs
                    // either way.
                    if (UIUtils.isOnline(this)) {
                        Intent msgIntent = new Intent(this, SyncService.class);
                        startService(msgIntent);
                    }
                    // give the sync service time to upload the pending offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        // The fields are assigned inside the delayed task, so they reflect this
                        // call only once the 5000 ms delay has passed.
                        @Override
                        public void run() {
                            VisitThreadActivity.this.id = id;
                            VisitThreadActivity.this.lat = lat;
                            VisitThreadActivity.this.lng = lng;
                            VisitThreadActivity.this.object = obj;
                            doCheckOutAPI(obj.toString());
                        }
                    }, 5000);
                } else {
                    // Without a pending offline check-in, the API call is made immediately with
                    // the same field assignments.
                    this.id = id;
                    this.lat = lat;
                    this.lng = lng;
                    this.object = obj;
                    doCheckOutAPI(obj.toString());
                }

            }

        } catch (JSONException e) {
            // A JSON failure anywhere in building the payload abandons the check-out and closes
            // the progress bar.
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Together with lat, lng and object, holds the visit ID of the last check-out sent through
     * doCheckOutAPI.
     */
    private int id = 0;
    /**
     * The last check-out payload, set at the same moment as id.
     */
    private JSONObject object = new JSONObject();

    /**
     * Requests approval for a check-in. LogID is sent as ID and ID as VisitID. Without a
     * connection the user only gets a toast and no request is made. On success the button, icon
     * and status text are set as for a completed check-in.
     */
    private void visitCheckInApproval(int LogID, int ID, final double Lat, final double Lng) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("VisitID", ID);
                obj.put("ID", LogID);
                obj.put("CreatedBy", session.getUserID());
                obj.put("CompanyID", session.getCompanyID());
                obj.put("Lattitude", Lat);
                obj.put("Longitude", Lng);
                showProgressbar(getString(R.string.send_checkin_approval));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).visitCheckInSendApproval(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        // Three statuses are handled: Success, Error, and Invalid Token, which
                        // logs the user out. Any other status only closes the progress bar.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval", "Successfully Check-IN approval", UIUtils.getCurrentTime(), getApplicationContext());
                            toast(result.getMessage());
                            // When check-out is disabled for visits, the button shows the
                            // checked-in label instead of the check-out label.
                            if (setting.getDisableCheckoutInVisit() == 1) {
                                btn_check_in.setText(getString(R.string.checked_in_caps));
                            } else {
                                btn_check_in.setText(getString(R.string.checkoutwithdash));
                            }
                            ivRefresh.setImageResource(R.drawable.ic_done);
                            // The time shown is the device time when the response arrives,
                            // formatted as 12-hour time with AM/PM, not a time returned by the
                            // server.
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String formatedDate = sdf.format(Calendar.getInstance().getTime());
                            txtCheckinStatus.setText("You have checked-in at " + formatedDate);

                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Asks the server to delete the check-in with the given ID. Success is only logged to the CSV
     * log, and an Error status causes no visible change beyond closing the progress bar.
     */
    private void deleteCheck(int ID) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("ID", ID);
                showProgressbar(getString(R.string.delete_checkin));
                Call<SuccessResult> call = RetrofitClient.getSalesPro(getApplicationContext()).deleteCheckIn(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult result = response.body();
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Sends a check-in update in which logID becomes VisitID and ID becomes ID, with status IDs 1
     * and 2. Lat and Lng are not part of the request. They are passed to verifyAddressLatLong only
     * after the server reports success.
     */
    private void updateCheckIn(final int logID, final int ID, final String Lat, final String Lng) {
        try {
            if (cd.isConnectingToInternet()) {

                JSONObject obj = new JSONObject();
                obj.put("VisitID", logID);
                obj.put("ID", ID);
                obj.put("CheckInCheckOutStatusID", 1);
                obj.put("StatusID", 2);
                obj.put("CompanyID", session.getCompanyID());
                obj.put("CreatedBy", session.getUserID());
                showProgressbar(getString(R.string.send_checkin_update));
                Call<CheckInDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).updateCheckIn(obj.toString(), session.getUserID(), session.getTokenID());
                RetrofitAPICommons.enqueue(call, new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                        CheckInDIO result = response.body();
                        // On success the progress bar is closed before the address check runs, and
                        // closed again at the end of the callback.
                        if (result.getStatus().equalsIgnoreCase("Success")) {
                            toast(result.getMessage());
                            dismiss();
                            verifyAddressLatLong(Lat, Lng);
                            UIUtils.appendLogCsv("Visit Thread", "Update Check-IN", "Successfully Update Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                            // The same button rule as the approval flow applies: the checked-in
                            // label is shown when check-out is disabled, otherwise the check-out
                            // label.
                            if (setting.getDisableCheckoutInVisit() == 1) {
                                btn_check_in.setText(getString(R.string.checked_in_caps));
                            } else {
                                btn_check_in.setText(getString(R.string.checkoutwithdash));
                            }
                            ivRefresh.setImageResource(R.drawable.ic_done);
                            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                            String formatedDate = sdf.format(Calendar.getInstance().getTime());
                            txtCheckinStatus.setText("You have checked-in at " + formatedDate);
                        } else if (result.getStatus().equalsIgnoreCase("Error")) {
                            toast(result.getMessage());
                        } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<CheckInDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });

            } else {
                toast(getResources().getString(R.string.no_internet));
            }

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

}
