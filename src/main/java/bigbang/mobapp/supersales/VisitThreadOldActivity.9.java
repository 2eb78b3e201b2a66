package bigbang.mobapp.supersales;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    private double lat;
    private double lng;
    private LocationService locationService;
    private boolean isPlanned, isHistory;
    private PlannedVisitData visitData;
    VisitCollection visitCollection = null;
    VisitCounterShare visitCounterShare = null;
    private int count = 0;
    private double latitude = 0, longitude = 0;
    private JSONObject object = new JSONObject();
    private int id = 0;

    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;

    @BindView(R.id.ll_visit_status)
    LinearLayout llVisitUpdate;

    private static String CHECKOUT_VALIDATION_MESSAGE = "";



    private void doCheckOUT(final int id, final double lat, final double lng, final boolean isNetworkIssue) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("VisitID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", lat);
            obj.put("Longitude", lng);
            obj.put("CheckInCheckOutStatusID", 0);
            int serviesPostFix = visitData.getSeriesPostfix();
            // A series postfix of zero sends the check-out straight to the offline store, with no
            // progress bar and no location or time checks.
            if (serviesPostFix == 0) {
                insertOfflineCheckOut(obj);
            } else {
                showProgressbar("Check-OUT.....");
                // With a network issue, a same-day offline check-in that has no check-out yet is
                // synced first. The check-out is then posted after a fixed 5 second delay, so the
                // sync gets a head start; nothing waits for it to actually finish.
                if(isNetworkIssue){//-----a pending offline check-in is synced first, then the check-out is sent-----
                    // The day key is the current local date with a midnight time, e.g. "2024/03/07
                    // 00:00:00". The local check-in queries compare against this form, so the
                    // pattern and suffix must stay as they are.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                    String date = df.format(Calendar.getInstance().getTime());
                    date += " 00:00:00";
                    if(db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), date, session.getUserID())){
                        if (UIUtils.isOnline(this))
                            startService(new Intent(this, SyncService.class));
                        // The fields are assigned inside the delayed runnable so they reflect this
                        // call when the API request fires. doCheckOutAPI and its callbacks may
                        // read them back.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Either branch stores the visit id, coordinates and payload on
                                // the activity before calling doCheckOutAPI, so the response
                                // handling can reuse them.
                                VisitThreadOldActivity.this.id = id;
                                VisitThreadOldActivity.this.lat = lat;
                                VisitThreadOldActivity.this.lng = lng;
                                VisitThreadOldActivity.this.object = obj;
                                doCheckOutAPI(obj.toString());
                            }
                        }, 5000);
                    }else{
                        this.id = id;
                        this.lat = lat;
                        this.lng = lng;
                        this.object = obj;
                        doCheckOutAPI(obj.toString());
                    }

                }else {
                    // The server-side check-out path runs only when the visit from the launching
                    // intent exists locally; otherwise the user is asked to check connectivity.
                    if (db.checkVisitThere(intentId)) {
                        if (isPlanned) {
                            int radius = session.getRadius();
                            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                            String date = df.format(Calendar.getInstance().getTime());
                            date += " 00:00:00";
                            // A same-day check-in, either synced or saved offline, must exist
                            // before a check-out is allowed; otherwise the branch below checks for
                            // an offline-mode check-in.
                            if (db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID())!=null || db.isCheckedOUTOffline(id, date, session.getUserID())) {
                                // Decides which table the check-in row is read from: the offline
                                // copy or the synced one.
                                boolean checkInOffline = db.isCheckedOUTOffline(id, date, session.getUserID());
                                // Both coordinates must be greater than zero; with no fix, nothing
                                // happens except the dismiss at the end.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                    // The customer's address comes from the visit passed in the
                                    // intent, while the check-in lookups key on visitData. Both
                                    // must point to the same visit.
                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                    if (addressData != null) {
                                        CheckInData checkInData = null;
                                        if(checkInOffline) {//---offline-chekin----
                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), date, session.getUserID());
                                        }else{
                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID());
                                        }
                                        // isAllowCheckOut also sets the message that is shown when
                                        // it refuses the check-out.
                                        boolean isCheckedin = isAllowCheckOut(checkInData.getCheckInTime());
                                        if (isCheckedin) {
                                            // CalculationByDistance is multiplied by 1000 to
                                            // compare with the session radius. For example, 0.12
                                            // becomes 120, which passes a radius of 150.
                                            double distance = 1000 * CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);
                                            if (distance <= radius) {
                                                JSONObject jsonCheckout = new JSONObject();
                                                try {
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat df2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar calobj = Calendar.getInstance();
                                                    String dateStr = dateFormat.format(calobj.getTime()); //You will get date here
                                                    String timeStr = df2.format(calobj.getTime());
                                                    obj.put("VisitDate", date);
                                                    // The check-out time is today's local date and time
                                                    // in 12-hour form, e.g. "07-03-2024 04:15:30 PM",
                                                    // converted to UTC. It must match the format of the
                                                    // stored check-in time for the difference below to
                                                    // be correct.
                                                    obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                    obj.put("ID", checkInData.getID());

                                                    //----check for minimum check in -check out time..
                                                    long mSeconds = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                    int checkInCheckoutTimeMinutes = setting.getVisitCheckInCheckoutDiff();
                                                    // The difference is compared directly with the
                                                    // configured setting. If the units differ, the
                                                    // minimum gap is not enforced as intended. An early
                                                    // check-out returns before anything is written.
                                                    if (mSeconds < checkInCheckoutTimeMinutes) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }
                                                    //----check for minimum check in -check out time.. ----end----
                                                    jsonCheckout.put("visitCheckOut", obj.toString());
                                                    // The request payload is turned into a CheckInData
                                                    // to update the local row. Only fields whose JSON
                                                    // names match the model are carried over.
                                                    CheckInData dtata = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                    //----update
                                                    dtata.setLocalID(checkInData.getLocalID());
                                                    dtata.setLocalVisitID(visitData.getLocalID());
                                                    // The local check-in row is updated before the
                                                    // request is queued. If queuing fails, the row
                                                    // already shows the check-out.
                                                    db.updateCheckIN(dtata,0);
                                                    //----update
                                                    db.insertInMaster("", jsonCheckout.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);
                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    // afterCheckIN(false) refreshes the screen after an
                                                    // offline check-out, in the same way as after a
                                                    // check-in.
                                                    afterCheckIN(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    dismiss();
                                                }
                                            } else {
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                // Outside the radius, the manual offline check-out
                                                // flow is used instead of rejecting the request.
                                                doManualCheckOutOffline(obj, false);
                                            }
                                        }else{
                                            toast(CHECKOUT_VALIDATION_MESSAGE);
                                            dismiss();
                                        }
                                    }
                                }
                            } else {
                                // This branch repeats the steps above for a check-in made while no
                                // network was available. Changes to the geofence, the time gap or
                                // the queuing must be made in both places.
                                if(db.isCheckedOutOfflineMode(id, date, session.getUserID())) {//----offline - check in was done when no network was available
                                    boolean checkInOffline = db.isCheckedOUTOffline(id, date, session.getUserID());
                                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                        AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                        if (addressData != null) {
                                            CheckInData checkInData = null;
                                            if(checkInOffline) {//---offline-chekin----
                                                checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), date, session.getUserID());
                                            }else{
                                                checkInData = db.isCheckedOUT(visitData.getLocalID(), date, session.getUserID());
                                            }
                                            boolean isCheckedin = isAllowCheckOut(checkInData.getCheckInTime());
                                            if (isCheckedin) {
                                                double distance = 1000 * CalculationByDistance(addressData.getLattitude(), "" + latitude, addressData.getLongitude(), "" + longitude);
                                                if (distance <= radius) {
                                                    JSONObject jsonCheckout = new JSONObject();
                                                    try {
                                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                        Calendar calobj = Calendar.getInstance();
                                                        String dateStr = dateFormat.format(calobj.getTime()); //You will get date here
                                                        String timeStr = df2.format(calobj.getTime());
                                                        obj.put("VisitDate", date);
                                                        obj.put("CheckOutTime", UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                        obj.put("ID", checkInData.getID());

                                                        //----check for minimum check in -check out time..
                                                        long mSeconds = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(dateStr + " " + timeStr));
                                                        int checkInCheckoutTimeMinutes = setting.getVisitCheckInCheckoutDiff();
                                                        if (mSeconds < checkInCheckoutTimeMinutes) {
                                                            toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                            dismiss();
                                                            return;
                                                        }
                                                        //----check for minimum check in -check out time.. ----end----
                                                        jsonCheckout.put("visitCheckOut", obj.toString());
                                                        CheckInData dtata = new Gson().fromJson(obj.toString(), CheckInData.class);
                                                        //----update
                                                        dtata.setLocalID(checkInData.getLocalID());
                                                        dtata.setLocalVisitID(visitData.getLocalID());
                                                        db.updateCheckIN(dtata,0);
                                                        //----update
                                                        db.insertInMaster("", jsonCheckout.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);
                                                        UIUtils.appendLogCsv("Visit Thread", "on CheckOut button", "No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                        afterCheckIN(false);
                                                    } catch (JSONException e) {
                                                        // Unlike the branch above, a JSON failure here does
                                                        // not dismiss; the dismiss after the outer block
                                                        // closes the progress bar.
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                                                    doManualCheckOutOffline(obj, false);
                                                }
                                            }else{
                                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                                dismiss();
                                            }
                                        }
                                    }
                                }else {
                                    // There is no same-day check-in, synced or offline, so a
                                    // check-out is refused.
                                    toast("Please, Do CheckIN first");
                                }
                            }
                        }
                    } else {
                        toast("Please check your network connectivity.");
                    }
                    // This runs on every non-network-issue path, including after an early return
                    // is skipped, so the progress bar never stays open.
                    dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }
    }


    /**
     * Sends an approval request for a check-in. It needs a live connection and has no offline
     * queue.
     */
    private void visitCheckInApproval(int id, int VisitID, double lat, double lng){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("VisitID", VisitID);
                json.put("ID", id);
                json.put("CreatedBy", session.getUserID());
                json.put("CompanyID", session.getCompanyID());
                json.put("Lattitude", lat);
                json.put("Longitude", lng);

                showProgressbar(getString(R.string.send_checkin_approval));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                visitCheckInSendApproval(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                // response.body() is null for non-2xx responses, so the status
                                // check assumes a successful HTTP reply.
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval", "Successfully Check-IN approval", UIUtils.getCurrentTime(), getApplicationContext());
                                    toast(result.getMessage());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    // An invalid token ends the session. The progress bar is still
                                    // dismissed below.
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
     * Deletes a check-in on the server only. The local database is left unchanged.
     */
    private void deleteCheck(int id){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("ID", id);
                showProgressbar(getString(R.string.delete_checkin));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                deleteCheckIn(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    UIUtils.appendLogCsv("Visit Thread", "Delete Check", "Successfully Delete Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Marks the check-in as updated on the server with status ids 1 and 2. On success, it also
     * re-verifies the customer address with these coordinates.
     */
    private void updateCheckIn(int VisitID, int CheckInCheckOutID, final String lat, final String lng){
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject json = new JSONObject();
                json.put("VisitID", VisitID);
                json.put("ID", CheckInCheckOutID);
                json.put("CheckInCheckOutStatusID", 1);
                json.put("StatusID", 2);
                json.put("CompanyID", session.getCompanyID());
                json.put("CreatedBy", session.getUserID());
                showProgressbar(getString(R.string.send_checkin_update));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).
                                updateCheckIn(json.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInDIO>() {
                            @Override
                            public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                                CheckInDIO result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    toast(result.getMessage());
                                    // The dismiss comes before verifyAddressLatLong so that call
                                    // can show its own progress bar; the later dismiss may then
                                    // hide that bar.
                                    dismiss();
                                    //UPDATE ADDRESS
                                    verifyAddressLatLong(lat, lng);
                                    UIUtils.appendLogCsv("Visit Thread", "Update Check-IN", "Successfully Update Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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


    /**
     * On success, the address coordinates are stored on the server and then in the local database,
     * keyed by the visit's customer and address.
     */
    private void verifyAddressLatLong(String lat, String lng){
        try {
            if (cd.isConnectingToInternet()) {
                showProgressbar(getString(R.string.update_latlng));
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext()).
                                verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng, session.getUserID(), session.getTokenID() ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult result = response.body();
                                if(result.getStatus().equalsIgnoreCase("Success")){
                                    db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng);
                                    toast(result.getMessage());
                                    UIUtils.appendLogCsv("Visit Thread", "Verify Address", "Successfully Address Verified.", UIUtils.getCurrentTime(), getApplicationContext() );
                                }
                                else if (result.getStatus().equalsIgnoreCase("Error")) {
                                    toast(result.getMessage());
                                }else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            // This dismiss and the one in finally run as soon as the request is enqueued, so the
            // progress bar closes before the response arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            unregisterReceiver(broadcastReceiverCheckINOUT);
            unregisterReceiver(broadcastReceiverLocation);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        if(locationService!=null)
            locationService.stopSelf();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counter is reset on every resume before the visit sections are rebuilt.
        count = 0;
        // Only planned visits that are not being viewed from history reload their status,
        // check-ins, collection and counter share here.
        if(isPlanned && !isHistory) {
            if (llVisitUpdate.getChildCount() > 0) {
                // The status rows are cleared first, so repeated resumes don't add duplicate
                // views.
                llVisitUpdate.removeAllViews();
            }
            if (db.checkVisitThere(intentId)) {
                getVisitUpdates(db.getVisitStatus(intentVisitData.getLocalID()));
                setCheckInData(db.getVisitCheckINs(intentVisitData.getLocalID()));
            }
            visitCollection = db.getVisitCollectionData(intentId);
            // An id of zero or less means no saved collection, so that section is left empty.
            if (visitCollection != null && visitCollection.getID() > 0) {
                //------set collection data
                setCollectionData(visitCollection);
            }
            visitCounterShare = db.getVisitCounterShareData(intentId);
            if (visitCounterShare != null && visitCounterShare.getID() > 0) {
                //------set counter share data
                setCounterShareData(visitCounterShare);
            }
        }
        // The receivers are registered on every resume but unregistered only in onDestroy. A
        // second resume registers them again.
        registerReceiver(broadcastReceiverCheckINOUT, new IntentFilter("bigbang.mobapp.supersales.utils.CheckInLocationService"));
        registerReceiver(broadcastReceiverLocation, new IntentFilter("bigbang.mobapp.supersales.utils.LocationService.broadcast"));
    }
}
