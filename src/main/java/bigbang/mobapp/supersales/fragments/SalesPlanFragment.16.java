/*
 * Runs visit check-out and the check-in follow-up actions for a daily sales plan list held in
 * dailySalesPlanResult and shown by mSalesAdapter. doCheckOUT builds one JSON visit record and
 * sets its CloseVisitFlag from advance settings and stored statuses. It then either queues the
 * record locally after geofence, elapsed-time and check-in checks, or passes it to doCheckOutAPI.
 * The three check-in calls post JSON through Retrofit with the session user and token. Approval
 * and update mark the row at positionn as checked in on success, and updateCheckIn then chains
 * into verifyAddressLatLong. An "Invalid Token" status logs the user out in every call.
 */
package bigbang.mobapp.supersales.fragments;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.adapter.SalesPlanELVAdapter;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.DailySalesPlanData;
import bigbang.mobapp.supersales.results.DailySalesPlanResult;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.VisitStatusList;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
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
     * Text toasted when isAllowCheckOut refuses a check-out; being static, one value is shared by
     * every instance of the fragment.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";

    /**
     * Server result whose data list backs the adapter; the approval and update callbacks edit the
     * entry at positionn in place and then refresh mSalesAdapter.
     */
    DailySalesPlanResult dailySalesPlanResult;

    private SalesPlanELVAdapter mSalesAdapter;

    String addressString = "";
    /**
     * Coordinates last handed to the API path of doCheckOUT; its offline geofence checks measure
     * distance from these fields.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * vId and vObject record the visit id and JSON of the check-out most recently passed to
     * doCheckOutAPI, assigned just before each call.
     */
    private int vId = 0;
    private JSONObject vObject = new JSONObject();

    /**
     * Index of the row the check-in callbacks update; the callbacks read it when the response
     * arrives, not when the request is made, so it must still point at the right row by then.
     */
    int positionn = 0;


    /**
     * Builds the check-out record for visit id and routes it. A SeriesPostfix of 0 sends it
     * straight to insertOfflineCheckOut. When isOfflineCheckOut is false the record is validated
     * and queued in the local master table; when true it goes to doCheckOutAPI, after a 5 second
     * delay if today's offline check-in has no check-out yet.
     */
    private void doCheckOUT(final int id, final double lat, final double lng, boolean isOfflineCheckOut, final PlannedVisitData visitData) {

        try {
            // The address text is resolved before any branching, so every path sends the same
            // adrFrFrontEnd value.
            String address = UIUtils.getAddressString(getActivity(), lat, lng);

            final boolean isPlanned;

            // Only VisitTypeID 1 counts as planned; the local validation below runs only for
            // planned visits, so any other type goes straight to the final dismiss on that path.
            if (visitData.getVisitTypeID() == 1) {
                isPlanned = true;
            } else {
                isPlanned = false;
            }

            final JSONObject visitObject = new JSONObject();
            // The Gson conversion into CheckInData further down reads these same keys, including
            // spellings such as Lattitude, so they must match that class's field or serialized
            // names.
            visitObject.put("VisitID", id);
            visitObject.put("CreatedBy", session.getUserID());
            visitObject.put("CompanyID", session.getCompanyID());
            // org.json rejects NaN and infinite doubles with a JSONException, which lands in the
            // outer catch and only dismisses the progress bar.
            visitObject.put("Lattitude", lat);
            visitObject.put("Longitude", lng);
            visitObject.put("CheckInCheckOutStatusID", 0);
            visitObject.put("adrFrFrontEnd", address);
            // CloseVisitFlag is only ever set to 1. CloseVisitUpon 1 sets it always, 2 when the
            // visit has any stored status, and 5 when the first stored status has an outcome the
            // database marks as closing; any other mode, or null settings, leaves the key out.
            if (session.getAdvanceSettings() != null) {
                if (session.getAdvanceSettings().getCloseVisitUpon() == 1) {
                    visitObject.put("CloseVisitFlag", 1);
                } else if (session.getAdvanceSettings().getCloseVisitUpon() == 2) {
                    ArrayList<VisitStatusList> mVisitStatusListArrayList = db.getVisitStatus(visitData.getLocalID());
                    if (mVisitStatusListArrayList != null && mVisitStatusListArrayList.size() > 0) {
                        visitObject.put("CloseVisitFlag", 1);
                    }
                } else if(session.getAdvanceSettings().getCloseVisitUpon() == 5){
                    ArrayList<VisitStatusList> mVisitStatusListArrayList = db.getVisitStatus(visitData.getLocalID());
                    if (mVisitStatusListArrayList != null && mVisitStatusListArrayList.size() > 0) {
                        // Only the first status row is inspected, and its five outcome slots are
                        // tried in order; an id of 0 or less skips the database query for that
                        // slot. Example: outcome ids 0, 7, 0, 0, 0 with 7 closing set the flag on
                        // the second test.
                        VisitStatusList obj = mVisitStatusListArrayList.get(0);
                        if(obj.getVisitOutcomeID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcomeID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome2ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome2ID())){
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome3ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome3ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome4ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome4ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        } else if(obj.getVisitOutcome5ID() > 0 && db.isVisitOutcomeIsClose(obj.getVisitOutcome5ID())) {
                            visitObject.put("CloseVisitFlag", 1);

                        }
                    }
                }
            }


            // This check comes before the progress bar and both branches, so records with
            // SeriesPostfix 0 never reach the validations or doCheckOutAPI.
            if(visitData.getSeriesPostfix()==0){
                insertOfflineCheckOut(visitObject, isPlanned, visitData);
                return;
            }


            // Clears any progress dialog still open before the check-out one is shown.
            dismiss();
            showProgressbar("Check-OUT.....");

            // On this path nothing is sent now; the record is validated and saved for later, and
            // the toasts tell the user it was stored offline.
            if (!isOfflineCheckOut) {

                // If the visit is not in the local database, the user is asked to check
                // connectivity and nothing is saved.
                if (db.checkVisitThere(visitData.getID())) {
                    if (isPlanned) {
                        int radius = session.getRadius();
                        // Today's midnight as "yyyy/MM/dd 00:00:00" is the key the lookups below
                        // use to find today's record for this user; Locale.US keeps the digits
                        // ASCII on any device locale.
                        String currentDateCheck = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";
                        // Taken when db.isCheckedOUT finds no record and isCheckedOUTOffline is
                        // false; this branch then requires isCheckedOutOfflineMode, or else toasts
                        // a check-in prompt. The else branch repeats the same validation without
                        // that extra test.
                        if (db.isCheckedOUT(visitData.getLocalID(), currentDateCheck, session.getUserID()) == null && !db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID())) {

                            if (db.isCheckedOutOfflineMode(id, currentDateCheck, session.getUserID())) {
                                boolean isCheckedOutOfflineData = db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID());

                                // This reads the fields, not this call's lat and lng. The fields
                                // start at 0.0 and this method sets them only on its API path.
                                // When the test fails, the flow ends with only the final dismiss
                                // and no message.
                                if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                                    AddressData addressObject = db.getAddress(visitData.getAddressMasterID());
                                    // A missing address row also ends the flow without a message.
                                    if (addressObject != null) {
                                        CheckInData checkInData;
                                        if (isCheckedOutOfflineData) {
                                            checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                        } else {
                                            checkInData = db.isCheckedOUT(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                        }
                                        // isAllowCheckOut judges the stored check-in time; on
                                        // refusal the user sees CHECKOUT_VALIDATION_MESSAGE and
                                        // nothing is written.
                                        boolean isValidToCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                        if (isValidToCheckOut) {
                                            // The CalculationByDistance result is multiplied by
                                            // 1000 and compared with the session radius, with
                                            // equal counting as inside. For example, a result of
                                            // 0.35 gives 350, which passes a radius of 500 and
                                            // fails one of 300. The stored address coordinates are
                                            // strings, so the current ones are concatenated into
                                            // strings to match.
                                            double distance = CalculationByDistance(addressObject.getLattitude(), "" + latitude, addressObject.getLongitude(), "" + longitude) * 1000;
                                            if (distance <= radius) {
                                                JSONObject paramObject = new JSONObject();
                                                try {
                                                    // Date and 12-hour time with AM/PM are formatted
                                                    // from the same Calendar instant and joined as
                                                    // "dd-MM-yyyy hh:mm:ss a" before
                                                    // localToUTCwithSecond, so the two halves cannot
                                                    // straddle midnight.
                                                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                    Calendar calendar = Calendar.getInstance();
                                                    String currentDate = dateFormat.format(calendar.getTime());
                                                    String currentTime = timeFormat.format(calendar.getTime());
                                                    visitObject.put("VisitDate", currentDateCheck);
                                                    visitObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                    visitObject.put("ID", checkInData.getID());

                                                    // A check-out is refused only when this difference
                                                    // is strictly below the configured minimum, e.g. 4
                                                    // against a minimum of 5, while 5 passes. The return
                                                    // comes before anything is written, so a refused
                                                    // check-out leaves the database untouched.
                                                    int checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                    if (checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()) {
                                                        toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                        dismiss();
                                                        return;
                                                    }

                                                    // The whole record travels as a JSON string nested
                                                    // under visitCheckOut, so the queued body holds a
                                                    // string inside a string.
                                                    paramObject.put("visitCheckOut", visitObject.toString());

                                                    // Gson turns the same record into a CheckInData; the
                                                    // local ids are then copied from the existing
                                                    // check-in so updateCheckIN is given that local row
                                                    // and the visit it belongs to.
                                                    CheckInData checkOutData = new Gson().fromJson(visitObject.toString(), CheckInData.class);
                                                    checkOutData.setLocalID(checkInData.getLocalID());
                                                    checkOutData.setLocalVisitID(visitData.getLocalID());
                                                    db.updateCheckIN(checkOutData,0);

                                                    // Queued under "VCO" plus the local check-in id,
                                                    // e.g. "VCO12" for local id 12, so each check-in has
                                                    // its own key.
                                                    db.insertInMaster("", paramObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);


                                                    UIUtils.appendLogCsv("Visit Thread", "on CheckOut button","No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                    toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                    // afterCheckIN(false) runs only after both the local
                                                    // update and the queue insert have completed without
                                                    // a JSON error.
                                                    afterCheckIN(false);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                // Outside the radius the check-out is not refused
                                                // outright; the record is handed to
                                                // doManualCheckOutOffline with false and the visit.
                                                UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline","You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                doManualCheckOutOffline(visitObject, false, visitData);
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
                            // Reached when a record already exists for today; the offline flag
                            // picks which lookup supplies the check-in record, and the remaining
                            // steps mirror the branch above.
                            boolean isCheckedOutOfflineData = db.isCheckedOUTOffline(id, currentDateCheck, session.getUserID());
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                AddressData addressObject = db.getAddress(visitData.getAddressMasterID());
                                if (addressObject != null) {
                                    CheckInData checkInData;
                                    if (isCheckedOutOfflineData) {
                                        checkInData = db.isCheckedOUTOfflineData(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                    } else {
                                        checkInData = db.isCheckedOUT(visitData.getLocalID(), currentDateCheck, session.getUserID());
                                    }
                                    boolean isValidToCheckOut = isAllowCheckOut(checkInData.getCheckInTime());
                                    if (isValidToCheckOut) {
                                        double distance = CalculationByDistance(addressObject.getLattitude(), "" + latitude, addressObject.getLongitude(), "" + longitude) * 1000;
                                        if (distance <= radius) {
                                            JSONObject paramObject = new JSONObject();
                                            try {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String currentDate = dateFormat.format(calendar.getTime());
                                                String currentTime = timeFormat.format(calendar.getTime());
                                                visitObject.put("VisitDate", currentDateCheck);
                                                visitObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                visitObject.put("ID", checkInData.getID());

                                                int checkInCheckOutDiff = UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                if (checkInCheckOutDiff < setting.getVisitCheckInCheckoutDiff()) {
                                                    toast(getString(R.string.you_cannt_checkout_before_minimum_configured_time));
                                                    dismiss();
                                                    return;
                                                }
                                                paramObject.put("visitCheckOut", visitObject.toString());

                                                CheckInData checkOutData = new Gson().fromJson(visitObject.toString(), CheckInData.class);
                                                checkOutData.setLocalID(checkInData.getLocalID());
                                                checkOutData.setLocalVisitID(visitData.getLocalID());
                                                db.updateCheckIN(checkOutData,0);

                                                db.insertInMaster("", paramObject.toString(), "VCO" + checkInData.getLocalID(), "POST", 126);


                                                UIUtils.appendLogCsv("Visit Thread", "on CheckOut button","No Internet: visit Check-OUT has been saved in Offline", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                                toast(getString(R.string.you_are_checkout_offline_once_internet));
                                                afterCheckIN(false);

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        } else {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckOUT-Offline","You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                                            doManualCheckOutOffline(visitObject, false, visitData);
                                        }
                                    } else {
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
                // Runs after every outcome of the local path that did not return early, including
                // JSON errors caught above, so the check-out progress bar is closed.
                dismiss();
            } else {
                // Same midnight key as above, recomputed because this branch does not share that
                // scope.
                String currentDateCheck = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";
                // When today's offline check-in has no check-out yet, SyncService is started only
                // if online; the check-out is still sent after the delay either way.
                if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDateCheck, session.getUserID())) {

                    if (UIUtils.isOnline(getActivity())) {
                        getActivity().startService(new Intent(getActivity(), SyncService.class));
                    }

                    final boolean tempIsPlanned = isPlanned;

                    // give the sync service time to push the offline check-in first
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are assigned inside the Runnable when it runs after 5000
                            // ms. new Handler() binds to the calling thread's Looper, so the
                            // Runnable runs on that same thread.
                            vId = id;
                            SalesPlanFragment.this.latitude = lat;
                            SalesPlanFragment.this.longitude = lng;
                            vObject = visitObject;
                            doCheckOutAPI(visitObject.toString(), tempIsPlanned, visitData);
                        }
                    }, 5000);
                } else {
                    // No pending offline check-in, so the API call is made at once.
                    vId = id;
                    this.latitude = lat;
                    this.longitude = lng;
                    vObject = visitObject;
                    doCheckOutAPI(visitObject.toString(), isPlanned, visitData);
                }
            }
        } catch (JSONException e) {
            // Catches JSON failures while building visitObject; the progress bar may not be open
            // yet, and dismiss is still called.
            e.printStackTrace();
            dismiss();
        }
    }




    /**
     * Asks the server to approve a check-in, with checkInId sent as ID and visitId as VisitID
     * along with the coordinates. Only Success and Invalid Token change state; an Error status
     * only shows its message.
     */
    private void visitCheckInApproval(int checkInId, final int visitId, final double lat, final double lng) {
        try {

            // Without connectivity no request is built and only a toast is shown, so the progress
            // bar is never opened.
            if (cd.isConnectingToInternet()) {

                JSONObject object = new JSONObject();
                object.put("VisitID", visitId );
                object.put("ID", checkInId);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                object.put("Lattitude", lat);
                object.put("Longitude", lng);

            /*
            CheckIn Approval API Call.
             */
                showProgressbar(getString(R.string.send_checkin_approval));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .visitCheckInSendApproval(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        // Status comparisons ignore case; any status other than the three handled
                        // still reaches the dismiss below.
                        SuccessResult object = response.body();

                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Check-IN Approval","Successfully Check-IN approval", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                            toast(object.getMessage());

                            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = dailySalesPlanResult.getData();
                            // The row at positionn is updated in place with the check-in flag and
                            // the time from getServerTimeOfCurrentTime; setData puts the same list
                            // back and notifyDataSetChanged redraws it.
                            dailySalesPlanDataArrayList.get(positionn).setCheckedIn(true);
                            dailySalesPlanDataArrayList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                            dailySalesPlanResult.setData(dailySalesPlanDataArrayList);

                            mSalesAdapter.notifyDataSetChanged();

                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
                            session.logoutUser();
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<SuccessResult> call, Throwable t) {
                        // Any network or conversion failure ends the same way: dismiss first, then
                        // a long timeout toast whatever the cause.
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
        } catch (Exception e) {
            // Catches anything thrown while building or enqueuing, including JSON errors and a
            // null activity.
            e.printStackTrace();
            dismiss();
        }
    }




    /**
     * Sends a delete request whose only field is ID, filled from visitId. Success is only logged,
     * and neither the adapter nor the local database is touched here; an Error status shows
     * nothing.
     */
    private void deleteCheck(int visitId) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", visitId);

            /*
            Delete CheckIn API Call.
             */
                showProgressbar(getString(R.string.delete_checkin));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .deleteCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            UIUtils.appendLogCsv("Visit Thread", "Delete Check","Successfully Delete Check-IN", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Sends the check-in update with fixed CheckInCheckOutStatusID 1 and StatusID 2. On success it
     * starts verifyAddressLatLong with the same coordinate strings and then marks the row at
     * positionn as checked in, as the approval flow does.
     */
    private void updateCheckIn(int visitId, int checkId, final String lat, final String lng, final PlannedVisitData visitData) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("VisitID", visitId);
                object.put("ID", checkId);
                object.put("CheckInCheckOutStatusID", 1);
                object.put("StatusID", 2);
                object.put("CompanyID", session.getCompanyID());
                object.put("CreatedBy", session.getUserID());

            /*
            Update CheckIn API Call.
             */
                showProgressbar(getString(R.string.send_checkin_update));

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext())
                        .updateCheckIn(object.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                    @Override
                    public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                        CheckInDIO object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            toast(object.getMessage());
                            // This dismiss runs before verifyAddressLatLong opens its own progress
                            // bar; the dismiss at the end of this callback runs after that bar is
                            // opened.
                            dismiss();
                            verifyAddressLatLong(lat, lng, visitData);
                            UIUtils.appendLogCsv("Visit Thread", "Update Check-IN","Successfully Update Check-IN", UIUtils.getCurrentTime(),getActivity().getApplicationContext());

                            ArrayList<DailySalesPlanData> dailySalesPlanDataArrayList = dailySalesPlanResult.getData();
                            dailySalesPlanDataArrayList.get(positionn).setCheckedIn(true);
                            dailySalesPlanDataArrayList.get(positionn).setCheckInTime(getServerTimeOfCurrentTime());
                            dailySalesPlanResult.setData(dailySalesPlanDataArrayList);

                            mSalesAdapter.notifyDataSetChanged();
                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
     * Sends the visit's customer and address ids with the coordinate strings; only when the server
     * answers Success are the same values written into the local address record through
     * db.verifyAddressDetail.
     */
    private void verifyAddressLatLong(final String lat, final String lng, final PlannedVisitData visitData) {
        try {
            if (cd.isConnectingToInternet()) {

            /*
            Verify Address Lat/Long API Call.
             */
                showProgressbar(getString(R.string.update_latlng));
                // This call goes through getCommonService rather than getSalesPro.
                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getActivity().getApplicationContext())
                        .verifyAddressLatLong(visitData.getCustomerID(), visitData.getAddressMasterID(),
                                lat, lng, session.getUserID(), session.getTokenID()), new Callback<SuccessResult>() {
                    @Override
                    public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                        SuccessResult object = response.body();
                        if (object.getStatus().equalsIgnoreCase("Success")) {
                            db.verifyAddressDetail(visitData.getCustomerID(), visitData.getAddressMasterID(), lat, lng);
                            toast(object.getMessage());
                            UIUtils.appendLogCsv("Visit Thread", "Verify Address","Successfully Address Verified.", UIUtils.getCurrentTime(),getActivity().getApplicationContext());
                        } else if (object.getStatus().equalsIgnoreCase("Error")) {
                            toast(object.getMessage());
                        } else if (object.getStatus().equalsIgnoreCase("Invalid Token")) {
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
            // This dismiss and the one in finally run as soon as enqueue returns, before any
            // response arrives; the callbacks dismiss again when it does.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }
    }

}
