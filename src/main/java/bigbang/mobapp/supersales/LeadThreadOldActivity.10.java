/*
 * Records a lead check-out locally and queues it for later upload, sends check-in approval, delete
 * and update requests to the server, and lists a lead's check-in and check-out history. The
 * check-out path reads the lead from the local database using the intent extra "ID" and takes the
 * current position from the latitude and longitude fields. It accepts the visit only within the
 * session radius of the lead's address, after the configured minimum time has passed since
 * check-in. The network methods post a JSON string with the session user ID and token through
 * Retrofit. They report the result with toasts and log out on an Invalid Token status, and a
 * successful updateCheckIn then chains into verifyAddressLatLong.
 */
package bigbang.mobapp.supersales;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.LeadStatus;
import bigbang.mobapp.supersales.results.SuccessResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.UIUtils;

import butterknife.BindView;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener{
    @BindView(R.id.ll_lead_checkinout_history)
    LinearLayout llLeadCheckInOutHistory;
    /**
     * checkOUTFailureEntry uses these fields, not its lat and lng parameters, for the coordinate
     * test and the distance, so they must hold the current fix before it is called.
     */
    private double latitude;
    private double longitude;
    /**
     * Its local ID is the key for the check-in lookups and the saved check-out, so it must be set
     * before checkOUTFailureEntry runs; if it is null, the exception falls to that method's outer
     * catch.
     */
    private LeadListResult leadData;
    private ArrayList<LeadStatus> list;

    /**
     * Saves a check-out for today's check-in of this lead into the local database and queues it
     * for upload. It writes only when the position is valid, the lead has an address,
     * isAllowCheckOut agrees, the device is within the radius, and the minimum check-in duration
     * has passed. Out-of-radius attempts go to doCheckOutOffline instead.
     */
    private void checkOUTFailureEntry(final int leadID,double lat,double lng) {
        try {
            final JSONObject jsonObject = new JSONObject();

            // Gson later converts this same object into CheckInLeadData, so only keys that match
            // that class's fields reach the local record.
            jsonObject.put("LeadID", leadID);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("Lattitude", lat);
            jsonObject.put("Longitude", lng);
            jsonObject.put("CheckInCheckOutStatusID", 0);


            // This is compared with the distance in metres further down, so it is treated as
            // metres.
            int radius = session.getRadius();


            // Lookups are keyed by the start of the current day, i.e. the date in yyyy/MM/dd
            // followed by " 00:00:00", so only today's check-in is considered.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String strDate = dateFormat.format(Calendar.getInstance().getTime());
            strDate = strDate + " 00:00:00";

            // check whether a CHECK IN is available for this LEAD
            if (db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID()) == null
                    && !db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID())) {

                // This branch is reached only when neither today's stored check-in nor the offline
                // check-in lookup found a record. A check-out can then continue only if the
                // offline-mode query reports one; otherwise the user is asked to check in first.
                if (db.isCheckedOutOfflineModeLead(leadID, strDate, session.getUserID())) {
                    // check for offline check in data
                    boolean isOfflineCheckIN = db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID());


                    // If the coordinates fail this test, nothing is saved and no message is shown;
                    // control goes straight to the dismiss at the end of the method.
                    if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){

                    // The lead is read again by the intent's "ID" extra (0 if absent) to reach its
                    // address and local ID for the queue entry.
                    LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                    AddressData dataAddress = db.getAddress(leadDetail.getAddressMasterID());

                    // A lead without a stored address is skipped silently, the same way as an
                    // invalid position.
                    if(dataAddress != null){

                    CheckInLeadData checkInData = null;

                    if (isOfflineCheckIN) {
                        checkInData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), strDate, session.getUserID());
                    } else {
                        checkInData = db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID());
                    }
                    // check whether check-out is allowed for this check-in time
                    boolean isAllowCheckOUT = isAllowCheckOut(checkInData.getCheckInTime());
                    // When the check-in time does not allow a check-out, the user is told to close
                    // the other visit first, and nothing is written.
                    if(isAllowCheckOUT) {



                    // Arguments go in the order lat1, lat2, lng1, lng2, so the address latitude is
                    // paired with the current latitude and the address longitude with the current
                    // longitude. Both address values are strings and are parsed inside
                    // CalculationByDistance.
                    double distanceKM = CalculationByDistance(dataAddress.getLattitude(), "" + latitude, dataAddress.getLongitude(), "" + longitude);
                    double distanceMeter = distanceKM * 1000;
                    // Example: a radius of 200 and a distance of 0.15 km gives 150 m, so the
                    // check-out proceeds; 0.25 km gives 250 m and goes to doCheckOutOffline.
                    if (distanceMeter <= radius) {
                        final JSONObject checkOut = new JSONObject();
                        try {
                            String cdate = "";
                            // The local date and 12-hour time with AM/PM are joined into
                            // "dd-MM-yyyy hh:mm:ss a" text, which localToUTCwithSecond then turns
                            // into the UTC value that is stored.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                            SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a",Locale.US);
                            Calendar c = Calendar.getInstance();
                            cdate = df.format(c.getTime());
                            String ctime = "";
                            ctime = df1.format(c.getTime());

                            jsonObject.put("LeadDate", strDate);
                            jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(cdate + " " + ctime));

                            jsonObject.put("ID", checkInData.getID());

                            // check-out is not allowed before the configured minimum time
                            if(UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(cdate + " " + ctime)) < setting.getVisitCheckInCheckoutDiff()){
                                // dismiss is called here because the return skips the dismiss at
                                // the end of the method.
                                toast("You can't do checkout before minimum configured time");
                                dismiss();
                                return;
                            }


                            // The queued body wraps the whole check-out object as a string under
                            // "leadCheckOut" instead of nesting it as JSON.
                            checkOut.put("leadCheckOut", jsonObject.toString());

                            // The local IDs are not part of the JSON. They are copied from the
                            // check-in and the lead so that updateCheckINLead can match the stored
                            // row.
                            CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                            data.setLocalID(checkInData.getLocalID());
                            data.setLocalLeadID(leadData.getLocalID());
                            db.updateCheckINLead(data, 0);
                            // Queues the wrapped payload as a POST, keyed by "LCO" plus the local
                            // check-in ID and tagged LEAD_CHECKIN_CHECKOUT, together with the
                            // local check-in and lead IDs.
                            db.insertInMasterForTimeout("", checkOut.toString(), "LCO" + checkInData.getLocalID(), "POST", 128, checkInData.getLocalID(), leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                            afterCheckIN();
                            // The alarm is set after the record is queued, so whatever UIUtils
                            // triggers from it can find the entry.
                            UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Being outside the radius is logged to the CSV file before control passes
                        // to doCheckOutOffline with the partly filled object; the false flag is
                        // passed as given.
                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        doCheckOutOffline(jsonObject, false);
                    }
                    }
                    else{
                        toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                        dismiss();
                    }
                    }
                    }

                } else {
                    toast("Please, Do CheckIN first");
                }
            } else {
                // CHECK IN is available for this LEAD.

                boolean isOfflineCheckIN = db.isCheckedOUTOfflineLead(leadID, strDate, session.getUserID());

                // This branch repeats the checks and the write of the branch above for a lead
                // whose check-in was found directly; any change to the check-out rules has to be
                // made in both places.
                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)){

                LeadListResult leadDetail = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                AddressData dataAddress = db.getAddress(leadDetail.getAddressMasterID());

                if(dataAddress != null){

                CheckInLeadData checkInData = null;

                // The offline flag decides which table supplies the check-in whose ID and check-in
                // time the check-out is built on.
                if (isOfflineCheckIN) {
                    checkInData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), strDate, session.getUserID());
                } else {
                    checkInData = db.isCheckedOUTLead(leadData.getLocalID(), strDate, session.getUserID());
                }

                // check whether check-out is allowed for this check-in time
                boolean isAllowCheckOUT = isAllowCheckOut(checkInData.getCheckInTime());
                if(isAllowCheckOUT){

                double distanceKM = CalculationByDistance(dataAddress.getLattitude(), "" + latitude, dataAddress.getLongitude(), "" + longitude);
                double distanceMeter = distanceKM * 1000;
                // Same radius test as the first branch: the distance in metres must not exceed the
                // session radius.
                if (distanceMeter <= radius) {

                    final JSONObject checkOut = new JSONObject();

                    try {
                        String cdate = "";
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                        SimpleDateFormat df1 = new SimpleDateFormat("hh:mm:ss a",Locale.US);
                        Calendar c = Calendar.getInstance();
                        cdate = df.format(c.getTime());
                        String ctime = "";
                        ctime = df1.format(c.getTime());

                        jsonObject.put("LeadDate", strDate);
                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(cdate + " " + ctime));
                        jsonObject.put("ID", checkInData.getID());

                        // check-out is not allowed before the configured minimum time
                        if (UIUtils.getCheckInCheckOutDifference(checkInData.getCheckInTime(), UIUtils.localToUTCwithSecond(cdate + " " + ctime)) < setting.getVisitCheckInCheckoutDiff()) {
                            toast("You can't do checkout before minimum configured time");
                            dismiss();
                            return;
                        }


                        // As above, the queued body holds the check-out object's string under
                        // "leadCheckOut".
                        checkOut.put("leadCheckOut", jsonObject.toString());


                        CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                        data.setLocalID(checkInData.getLocalID());
                        data.setLocalLeadID(leadData.getLocalID());
                        db.updateCheckINLead(data, 0);
                        db.insertInMasterForTimeout("", checkOut.toString(), "LCO" + checkInData.getLocalID(), "POST", 128, checkInData.getLocalID(), leadDetail.getLocalID(), "LEAD_CHECKIN_CHECKOUT");

                        toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                        afterCheckIN();
                        UIUtils.setAlarmForFailEntry(LeadThreadOldActivity.this);

                    } catch (JSONException e) {
                        // Unlike the first branch, a JSON failure here also dismisses at once; the
                        // dismiss at the end runs as well.
                        e.printStackTrace();
                        dismiss();
                    }

                } else {
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());
                    doCheckOutOffline(jsonObject, false);
                }
                }
                else{
                    toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                    dismiss();
                }
                }
                }
            }
            // Runs on every path that did not return early, including the paths that only showed a
            // toast, so the progress dialog is always closed.
            dismiss();
        } catch (Exception e) {
            // Null lookups such as a missing check-in or lead detail, and unparsable coordinates,
            // end here with only a stack trace and no message to the user; the dismiss above is
            // then skipped.
            e.printStackTrace();
        }
    }

    /**
     * Sends a check-in approval request for check-in id of lead leadID with the given position.
     * The outcome comes back asynchronously in the callback, and only a toast or a logout results
     * from it.
     */
    private void leadCheckInApproval(int id, int leadID, final double lat, double lng) {

        try {
            // Without a connection, no request is built and only the no-internet message is shown.
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("LeadID", leadID);
                data.put("ID", id);
                data.put("CreatedBy", session.getUserID());
                data.put("CompanyID", session.getCompanyID());
                data.put("Lattitude", lat);
                data.put("Longitude", lng);

                // The progress dialog opened here is closed in both callbacks, or in the catch
                // block if building the request throws.
                showProgressbar("Send Check-IN Approval.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .leadCheckInSendApproval(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                // Success and Error both show the server's message. Invalid Token
                                // logs the user out, and any other status only closes the dialog.
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                // Any transport failure, not only a timeout, ends with this same
                                // message.
                                dismiss();
                                longToast("Connection Timeout, Please try again");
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
     * Asks the server to delete the check-in with this ID. No local record is changed, and the
     * result is not shown to the user.
     */
    private void deleteCheck(int id) {

        try {
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("ID", id);

                showProgressbar("Delete Check-IN.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .deleteLeadCheckIn(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                // The first two tests are implied by the third, so only an Invalid
                                // Token status has an effect; Success and Error show no message.
                                if (!res.getStatus().equalsIgnoreCase("Success")
                                        && !res.getStatus().equalsIgnoreCase("Error")
                                        && res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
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
     * Sends an update for check-in id of the lead with fixed status values 1 and 2. On success it
     * verifies the lead's address with the given coordinates, so lat and lng must be numeric
     * strings the server accepts.
     */
    private void updateCheckIn(int leadID, int id, final String lat, final String lng) {

        try {
            if (cd.isConnectingToInternet()) {
                JSONObject data = new JSONObject();
                data.put("LeadID", leadID);
                data.put("ID", id);  // check in id
                // Both status values are fixed and cannot be chosen by callers.
                data.put("CheckInCheckOutStatusID", 1);
                data.put("StatusID", 2);

                showProgressbar("Send Check-IN Update.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .updateLeadCheckIn(
                                        data.toString(), session.getUserID(), session.getTokenID()
                                ),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                CheckInLeadDIO res = response.body();
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    toast(res.getMessage());
                                    dismiss();
                                    // The address check starts only after the server confirms the
                                    // update; an Error or Invalid Token status stops the chain.
                                    verifyAddressLatLong(lat, lng);
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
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
     * Sends new coordinates for the lead's customer address to the common service. On success the
     * same coordinates are written to the local address record, so the server and the device then
     * agree.
     */
    private void verifyAddressLatLong(final String lat, final String lng) {

        try {
            if (cd.isConnectingToInternet()) {
                // The lead comes from the intent's "ID" extra; if no lead is found, the call on it
                // throws into the catch block.
                final LeadListResult data = db.getLeadDetail(getIntent().getIntExtra("ID", 0));

                showProgressbar("Update LatLong.....");

                RetrofitAPICommons.enqueue(RetrofitClient.getCommonService(getApplicationContext())
                                .verifyAddressLatLong(
                                        data.getCustomerID(), data.getAddressMasterID(), lat, lng, session.getUserID(), session.getTokenID()
                                ),
                        new Callback<SuccessResult>() {
                            @Override
                            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                                SuccessResult res = response.body();
                                if (res.getStatus().equalsIgnoreCase("Success")) {
                                    // The local address is updated only after the server reports
                                    // success, so the device never holds coordinates the server
                                    // rejected.
                                    db.verifyAddressDetail(data.getCustomerID(), data.getAddressMasterID(), lat, lng);
                                    toast(res.getMessage());
                                } else if (res.getStatus()
                                        .equalsIgnoreCase("Error")) {
                                    toast(res.getMessage());
                                } else if (res.getStatus().equalsIgnoreCase("Invalid Token")) {
                                    session.logoutUser();
                                }
                                dismiss();
                            }

                            @Override
                            public void onFailure(Call<SuccessResult> call, Throwable t) {
                                dismiss();
                                longToast("Connection Timeout, Please try again");
                            }
                        });
            } else {
                toast(getResources().getString(R.string.no_internet));
            }
            // These dismiss calls run synchronously when the request is enqueued, before any
            // callback; the callbacks dismiss again when the response arrives.
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        } finally {
            dismiss();
        }

    }


    /**
     * Returns the great-circle distance in kilometres between two points given as decimal-degree
     * strings, using the haversine formula. A null or non-numeric string throws from parseDouble,
     * and the caller's catch handles it.
     */
    public double CalculationByDistance(String lat1, String lat2, String lng1, String lng2) {
        // Earth's mean radius in kilometres, so the result is in kilometres.
        int Radius = 6371;// radius of earth in Km

        double lat1D = Double.parseDouble(lat1);
        double lat2D = Double.parseDouble(lat2);
        double lng1D = Double.parseDouble(lng1);
        double lng2D = Double.parseDouble(lng2);

        // Example: two points 0.001 degrees of latitude apart at the same longitude give dLat of
        // about 1.745e-5 rad and dLon of 0. Then a is about 7.6e-11, c is about 1.745e-5, and the
        // result is 6371 times c, about 0.111 km or 111 m.
        double dLat = Math.toRadians(lat2D - lat1D);
        double dLon = Math.toRadians(lng2D - lng1D);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1D))
                * Math.cos(Math.toRadians(lat2D)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // asin of the square root gives half the central angle; doubling it gives the full angle
        // in radians, which times the radius gives the arc length.
        double c = 2 * Math.asin(Math.sqrt(a));
        double valueResult = Radius * c;
        double km = valueResult / 1;
        // The rounded kilometre and remainder values below are used only in the log line; "####"
        // rounds to a whole number with DecimalFormat's default half-even mode.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec = Integer.valueOf(newFormat.format(km));
        // This takes the kilometre value modulo 1000, so for any distance under 1000 km it equals
        // the kilometres again.
        double meter = valueResult % 1000;
        int meterInDec = Integer.valueOf(newFormat.format(meter));
        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);

        // The unrounded kilometre value is returned; callers multiply it by 1000 to compare it
        // with the radius.
        return valueResult;
    }



    /**
     * Adds one history row per check-in to the bound layout, in list order. A null or empty list
     * leaves the layout unchanged.
     */
    public void setCheckInData(ArrayList<CheckInLeadData> lsUpdate) {
        if (lsUpdate != null && lsUpdate.size() > 0) {

            for (int i = 0; i < lsUpdate.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row view is inflated for each entry, so rows never share widgets.
                View addView = inflater.inflate(R.layout.row_check_in_list, null);

                RelativeLayout rlCheckIn = addView.findViewById(R.id.rl_check_in);
                TextView tvUserName = addView.findViewById(R.id.tv_user_name);
                TextView tvDate = addView.findViewById(R.id.tv_date);
                TextView tvCheckInTime = addView.findViewById(R.id.tv_check_in_time);
                TextView tvCheckOutTime = addView.findViewById(R.id.tv_check_out_time);

                try {
                    CheckInLeadData data = lsUpdate.get(i);

                    Log.d("ls Size", "" + lsUpdate.size());



                    // Rows whose ID is 0 get the reject colour as background; all other rows keep
                    // the layout's default.
                    if(data.getID() == 0){
                        rlCheckIn.setBackgroundColor(getResources().getColor(R.color.reject_color));
                    }

                    // For leads that have an influencer, the name gets a suffix: [Influencer] when
                    // CheckInFrom is "I" (ignoring case), otherwise [Customer].
                    if (db.isLeadContainInfluencer(data.getLeadID())) {
                        if (data.getCheckInFrom().equalsIgnoreCase("I")) {
                            tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b> [Influencer]"));
                        } else {
                            tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b> [Customer]"));
                        }
                    } else {
                        tvUserName.setText(Html.fromHtml("<b>" + db.getUserName(data.getCreatedBy()) + "<b>"));
                    }

                    tvDate.setText(UIUtils
                            .getFormattedDateFromUTC(data.getLeadDate(), getApplicationContext()));

                    // When the manual flag is 1, the time is shown in colour #45A0CD; any other
                    // value shows it plain. The check-out time below follows the same rule.
                    if (data.getLeadManualCheckIn() == 1) {
                        tvCheckInTime.setText(Html.fromHtml("<b>Check-IN Time: </b>" + "<font color=\"#45A0CD\">" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckInTime(), getApplicationContext()) + "</font>"));
                    } else {
                        tvCheckInTime.setText(Html.fromHtml("<b>Check-IN Time: </b>" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckInTime(), getApplicationContext())));
                    }

                    if (data.getLeadManualCheckOut() == 1) {
                        tvCheckOutTime.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + "<font color=\"#45A0CD\">" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckOutTime(), getApplicationContext()) + "</font>"));
                    } else {
                        tvCheckOutTime.setText(Html.fromHtml("<b>Check-OUT Time: </b>" + UIUtils
                                .getFormattedTimeFromUTC(data.getCheckOutTime(), getApplicationContext())));
                    }
                } catch (Exception e) {
                    // A failure while filling one row is logged, and the row is still added with
                    // whatever text was set before the failure.
                    e.printStackTrace();
                    Log.e("LeadThread", "lsUpdate" + e);
                }
                // Inserting at index i puts the rows at the top of the layout in list order. Each
                // pass adds one child, so index i is always in range; any children already present
                // move below the new rows.
                llLeadCheckInOutHistory.addView(addView, i);
            }
        }
    }
}
