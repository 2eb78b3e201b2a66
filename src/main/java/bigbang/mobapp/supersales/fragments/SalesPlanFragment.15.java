/*
 * Checks a sales visit in, either saving it locally or sending it to the server. doCheckIN builds
 * one JSON payload holding the visit, user, company, coordinates and address, then routes it.
 * Visits with no series postfix go straight to insertOfflineCheckIn. Visits not flagged offline
 * run duplicate, customer-status and distance checks against the local database, then store the
 * check-in plus a queued POST record. Offline-flagged visits go to doCheckINAPI, after a
 * five-second wait when an unsynced offline check-in exists. The session and db objects supply
 * user, radius and history, and the fields vId, vObject, latitude and longitude are set just
 * before the server call.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.UIUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited session, db, toast, dismiss and showProgressbar members throughout; the
 * fields below carry state between a check-in request and later code in this class.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Text toasted when the customer's local status blocks a planned check-in. Because it is
     * static, every instance of the fragment shares the same value.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Field form of the address. doCheckIN declares its own local addressString, so this field is
     * not what goes into the payload.
     */
    String addressString="";
    /**
     * Latitude and longitude fields. The online branch stores the caller's lat and lng here, and
     * the distance check for planned visits reads these fields rather than the parameters.
     */
    private double latitude=0.00;
    private double longitude=0.00;
    /**
     * Visit id and payload of the most recent server check-in. Both are assigned together with
     * latitude and longitude just before doCheckINAPI runs.
     */
    private  int vId = 0;
    private  JSONObject vObject = new JSONObject();


    /**
     * The parameters are final because the dialog listeners and the delayed Runnable capture them.
     * Every path starts from the same obj payload, and later branches add keys to it before
     * storing or sending it.
     */
    private void doCheckIN(final int id, final double lat, final double lng, boolean  isOfflineVisit, final PlannedVisitData visitData)
    {
        try
        {
            // The address is resolved from the parameter coordinates before any branch runs, so
            // every stored or sent payload carries it in adrFrFrontEnd.
            String addressString=UIUtils.getAddressString(getActivity(), lat, lng);
            // Only a visit type ID of exactly 1 counts as planned. Unplanned visits that are not
            // flagged offline reach nothing below except the dismiss() calls.
            boolean isPlanned = visitData.getVisitTypeID() == 1;
            final JSONObject obj =new JSONObject();
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            // JSONObject.put with a double throws JSONException for NaN or infinite values, so
            // such coordinates end in the outer catch before anything is stored.
            obj.put("Lattitude",lat);
            obj.put("Longitude",lng);
            obj.put("CheckInCheckOutStatusID",0);
            obj.put("StatusID",1);
            obj.put("adrFrFrontEnd",addressString);
            // A series postfix of 0 short-circuits everything, including the progress bar, so
            // insertOfflineCheckIn must handle its own feedback.
            if (visitData.getSeriesPostfix()==0)
            {
                insertOfflineCheckIn(obj,isPlanned,visitData);
                return;
            }
            // Ends any indicator still showing before the check-in progress appears. The several
            // dismiss() calls further down pair with this showProgressbar, and some paths reach
            // more than one of them.
            dismiss();
            showProgressbar("Check-IN.....");
            if (!isOfflineVisit)
            {
                // Runs only when the local database holds this visit's server ID. Otherwise the
                // network-connectivity toast is shown instead.
                if (db.checkVisitThere(visitData.getID())){
                    if (isPlanned) // plan visit
                    {
                        // A local customer status of 4 blocks a new check-in. The server customer
                        // ID is first mapped to its local ID, then that row's status is read.
                        boolean customerStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4;
                        if (customerStatus)
                        {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        // The allowed radius is compared against the distance value computed
                        // below, in the same units that value uses after being multiplied by 1000.
                        int radius = session.getRadius();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                        Calendar c = Calendar.getInstance();
                        String todayDate = format.format(c.getTime());
                        // Today's start in yyyy/MM/dd 00:00:00 form is the boundary passed to the
                        // three history checks. Only check-ins since midnight on this device's
                        // clock count as duplicates.
                        String currentDateAndTime = todayDate + " 00:00:00";
                        // The three checks run in order and the first match wins. An offline
                        // check-in today blocks first, then an online one, then an offline
                        // check-out that has not yet synced. Each shows its own toast and stores
                        // nothing.
                        if (db.isCheckedINOffline(id, currentDateAndTime, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin_offline));
                            dismiss();
                        }
                        else if (db.isCheckedIN(id, currentDateAndTime, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin));
                            dismiss();
                        }
                        else if (db.isCheckedOutOfflineMode(id, currentDateAndTime, session.getUserID())) {

                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                            dismiss();
                        }
                        else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                            // The visit's address record supplies the reference coordinates and
                            // the verified flag. If it is null, no check-in is stored.
                            AddressData addressData = db.getAddress(visitData.getAddressMasterID());
                            if (addressData != null) {
                                // The address coordinates and the current fields are passed as
                                // strings, and the result is multiplied by 1000. For example, a
                                // result of 0.15 gives 150, which passes a radius of 200 but fails
                                // a radius of 100.
                                double km = CalculationByDistance(addressData.getLattitude(), latitude+"", addressData.getLongitude(), longitude+"") * 1000;
                                // Four cases follow from within-radius and verified. Verified and
                                // near stores the check-in; verified and far goes to the manual
                                // flow. Unverified and near also stores it, and unverified and far
                                // asks the user first.
                                if (km <= radius && addressData.getVerified()) {
                                    JSONObject m = new JSONObject();
                                    try {

                                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String todayDate1 = format1.format(c1.getTime());
                                        String currentTime = format2.format(c1.getTime());
                                        obj.put("VisitDate", currentDateAndTime);
                                        // Local date in dd-MM-yyyy and time in hh:mm a, such as
                                        // 02:05 PM, are joined with a space and converted by
                                        // localToUTC. The same string is saved to the session
                                        // below.
                                        obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                        obj.put("CustomerID", visitData.getCustomerID());
                                        obj.put("AddressMasterID", visitData.getAddressMasterID());
                                        // The payload is nested as a string under visitCheckIn, so
                                        // the queued body carries the JSON text, not a nested
                                        // object.
                                        m.put("visitCheckIn",obj.toString());
                                        // Gson maps the payload keys onto CheckInData. The local
                                        // visit ID then links the stored row to the visit's local
                                        // record rather than its server ID.
                                        CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        // The returned local row ID makes the queue key, for
                                        // example 42 gives VCI42, tying the POST record back to
                                        // this check-in.
                                        int checkInID = db.insertCheckIN(checkInData, 0);
                                        db.insertInMaster("", m.toString(), "VCI" + checkInID, "POST", 126);
                                        // A customer whose local status is 1 moves to status 4
                                        // after a check-in. That is the same status the check
                                        // above uses to block further check-ins.
                                        boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                        if (updateStatus) {

                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }

                                        // Writes a CSV log entry for the offline save through the
                                        // application context, before the user feedback and
                                        // session update.
                                        UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                        dismiss();
                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                        // Runs once the check-in row, queue record, status change
                                        // and session time are all saved.
                                        afterCheckIN(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }

                                } else if ((km > radius) && addressData.getVerified()) {
                                    dismiss();
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    // When the distance is over the radius for a verified address,
                                    // nothing is inserted here. The payload, without date, time or
                                    // customer keys, goes to doManualCheckInOffline with false as
                                    // its second argument.
                                    doManualCheckInOffline(obj, false, visitData);
                                }
                                else if ((km <= radius) && !addressData.getVerified()){
                                    JSONObject m = new JSONObject();
                                    try {
                                        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                        Calendar c1 = Calendar.getInstance();
                                        String todayDate1 = format1.format(c1.getTime());
                                        String currentTime = format2.format(c1.getTime());
                                        obj.put("VisitDate",currentDateAndTime);
                                        obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                        obj.put("CustomerID", visitData.getCustomerID());
                                        obj.put("AddressMasterID", visitData.getAddressMasterID());
                                        m.put("visitCheckIn",obj.toString());
                                        CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                        int checkInID = db.insertCheckIN(checkInData, 0);
                                        db.insertInMaster("", m.toString(), "VCI" + checkInID, "POST", 126);
                                        boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                        if (updateStatus) {

                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                        }

                                        UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                        dismiss();
                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                        afterCheckIN(true);
                                    }
                                    catch (JSONException e) {
                                        e.printStackTrace();
                                        dismiss();
                                    }
                                }
                                else if ((km > radius) && !addressData.getVerified()) {

                                    if (session.getRoleID() > 6)
                                    {
                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle(getString(R.string.app_name));
                                        // Not cancelable, so the back key cannot close the dialog;
                                        // the user must choose Yes or No.
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(getString(R.string.send_approval_for_checkin));
                                        // The listener runs after doCheckIN has returned and after
                                        // the dismiss() calls below it have already run. It uses
                                        // the captured obj, visitData and currentDateAndTime, and
                                        // the time is read when Yes is pressed.
                                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                JSONObject m = new JSONObject();
                                                try {
                                                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c1 = Calendar.getInstance();
                                                    String todayDate1 = format1.format(c1.getTime());
                                                    String currentTime = format2.format(c1.getTime());


                                                    obj.put("VisitDate", currentDateAndTime);
                                                    obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                                    // Approval true is the only payload difference from
                                                    // the plain save, and it reaches both the stored
                                                    // CheckInData and the queued body.
                                                    obj.put("Approval",true);
                                                    obj.put("CustomerID",visitData.getCustomerID());
                                                    obj.put("AddressMasterID",visitData.getAddressMasterID());
                                                    m.put("visitCheckIn",obj.toString());
                                                    CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                    int visitId = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMaster("", m.toString(), "VCI" + visitId, "POST", 126);
                                                    boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                                    if (updateStatus) {

                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }

                                            }
                                        });

                                        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Declining stores nothing and only closes the
                                                // dialog.
                                                dismiss();
                                                dialog.cancel();
                                            }
                                        });
                                        // The result of create() is not kept; show() builds and
                                        // displays its own dialog.
                                        alertDialog.create();
                                        alertDialog.show();
                                    }
                                    else {

                                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                        alertDialog.setTitle(getString(R.string.app_name));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setMessage(getString(R.string.update_customer_location));
                                        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                JSONObject m = new JSONObject();
                                                try {
                                                    SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a", Locale.US);
                                                    Calendar c1 = Calendar.getInstance();
                                                    String todayDate1 = format1.format(c1.getTime());
                                                    String currentTime = format2.format(c1.getTime());


                                                    obj.put("VisitDate", currentDateAndTime);
                                                    obj.put("CheckInTime",UIUtils.localToUTC(todayDate1 + " " + currentTime));
                                                    // Update true marks this save in place of Approval.
                                                    // Otherwise the sequence matches the approval
                                                    // branch.
                                                    obj.put("Update",true);
                                                    obj.put("CustomerID",visitData.getCustomerID());
                                                    obj.put("AddressMasterID",visitData.getAddressMasterID());
                                                    m.put("visitCheckIn",obj.toString());
                                                    CheckInData checkInData = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                    int visitId = db.insertCheckIN(checkInData, 0);
                                                    db.insertInMaster("", m.toString(), "VCI" + visitId, "POST", 126);
                                                    boolean updateStatus = db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1;
                                                    if (updateStatus) {

                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                    }

                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                    dismiss();
                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(todayDate1 + " " + currentTime) + "");
                                                    afterCheckIN(true);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            }
                                        });

                                        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                dialog.cancel();
                                            }
                                        });
                                        alertDialog.create();
                                        alertDialog.show();
                                    }
                                }
                                // Runs right after a dialog is shown, not after the user's choice,
                                // so the progress ends while the dialog is still waiting.
                                dismiss();
                            }

                        }
                        dismiss();
                    }
                }else {
                    // Reached when the visit's server ID has no local row; no check-in is stored.
                    toast("Please check your network connectivity.");
                }
                dismiss();
            }
            else {


                // The offline-flag branch uses the same midnight boundary, but looks up the visit
                // by its local ID, not its server ID.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                Calendar c = Calendar.getInstance();
                String todayDate = format.format(c.getTime());
                String currentDateAndTime = todayDate + " 00:00:00";
                // An offline check-in without a check-out means earlier work is still pending.
                // SyncService is started only when online, and the server call is then delayed
                // either way.
                if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDateAndTime, session.getUserID()))
                {
                    if (UIUtils.isOnline(getActivity()))
                    getActivity().startService(new Intent(getActivity(), SyncService.class));

                    // give the sync service time to push the pending offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // The fields are written inside the Runnable, so they change only when
                            // the delayed call fires. The payload sent is obj as built above, with
                            // no date or time keys.
                            vId = id;
                            SalesPlanFragment.this.latitude= lat;
                            SalesPlanFragment.this.longitude = lng;
                            vObject = obj;
                            doCheckINAPI(obj.toString(), visitData, isPlanned);
                        }
                    }, 5000);

                }
                else
                {
                    // With nothing pending, the same field updates and server call run at once,
                    // without the delay.
                    vId = id;
                    SalesPlanFragment.this.latitude= lat;
                    SalesPlanFragment.this.longitude = lng;
                    vObject = obj;
                    doCheckINAPI(obj.toString(), visitData, isPlanned);
                }
            }

        }
        catch (JSONException e)
        {
            // Any JSONException from building the payload lands here. dismiss() ends whatever
            // progress was showing, and nothing is sent.
            e.printStackTrace();
            dismiss();
        }
    }



}
