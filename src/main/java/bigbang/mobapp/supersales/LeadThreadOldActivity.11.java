/*
 * Runs the old lead-thread check-in and check-out flows, deciding between a server call and a
 * local save. Every path needs the device position (latitude, longitude) and the lead's stored
 * address. calculateDistance looks up that address and hands it to distanceTextUpdate, and on a
 * manual refresh it starts CheckInLocationService with the address coordinates. The two offline
 * dialogs offer a manual check-in or check-out. When the device is online, the manual check-in
 * goes to doManualCheckIN. Otherwise the payload is written to db, queued with insertInMaster for
 * later sync, and followed by afterCheckIN.
 */
package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.utils.CheckInLocationService;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
import bigbang.mobapp.supersales.utils.LocationService;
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

public class LeadThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {

    /**
     * Counts lookups that found a lead; distanceTextUpdate uses it to switch from distance checks
     * to opening the maps app once it reaches 4.
     */
    private int count=0;
    /**
     * Device coordinates, used both in the distance calculation and in the geo link opened after
     * repeated refreshes.
     */
    private double latitude,longitude;
    private LocationService locationService;
    /**
     * Set once calculateDistance runs in manual mode; the offline dialogs trigger their automatic
     * refresh only while this is still false.
     */
    private boolean isRefreshed=false;
    /**
     * Defaults to "C"; only when it equals "I" (case-insensitive) is the lead's influencer ID,
     * rather than its customer ID, used to find the local customer.
     */
    private String leadCheckInOutFrom="C";
    /**
     * Lead whose customer, influencer, address and local IDs fill the check-in and check-out
     * payloads.
     */
    private LeadListResult leadData;

    /**
     * isAutoCheckIN false means a user-driven refresh, which also sets isRefreshed and may start
     * the location service; true only updates the distance.
     */
    private void calculateDistance(boolean isAutoCheckIN){
        locationService = new LocationService(this);
        // Without location access the user is sent to callLocationDialog and nothing else runs.
        if (locationService.canGetLocation()) {
            // Start empty so the service is started only if an address with coordinates was
            // actually found.
            String destLattitude="", destLongitude="";
            try {
                // The lookup runs only when the device coordinates pass the greater-than-zero
                // check, and only for a positive "ID" extra (0 when absent).
                if(UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude,longitude)) {
                    int leadId=getIntent().getIntExtra("ID", 0);
                    if(leadId>0) {
                        LeadListResult visit = db.getLeadDetail(leadId);
                        // Incremented before the address check, so a lead without an address still
                        // counts as a refresh attempt.
                        count += 1;
                        AddressData address = db.getAddress(visit.getAddressMasterID());
                        if (address != null) {
                            destLattitude=address.getLattitude();
                            destLongitude=address.getLongitude();
                            distanceTextUpdate(address.getLattitude(), address.getLongitude(), count, isAutoCheckIN);
                        }
                    }
                }
            } catch (Exception e) {
                // Any lookup failure is printed and swallowed; the manual-refresh step below still
                // runs with whatever coordinates were captured.
                e.printStackTrace();
            }

            if(!isAutoCheckIN){
                isRefreshed=true;
                // Both coordinates must be non-empty; an empty string from the address also skips
                // the service start.
                if(destLattitude.length()>0 && destLongitude.length()>0) {
                    Intent checkInIntent = new Intent(this, CheckInLocationService.class);
                    checkInIntent.putExtra("lat", destLattitude);
                    checkInIntent.putExtra("lng", destLongitude);
                    startService(checkInIntent);
                }
            }

        } else {
            callLocationDialog();

        }

    }

    /**
     * For the first three counted refreshes (count 1 to 3) this computes the distance; from the
     * fourth onward it opens the device location in Google Maps instead.
     */
    private void distanceTextUpdate(String customerLat,String customerLng,int count,boolean isAutoCheckIN){
        try {
            if (count < 4) {
                // The refreshing toast and refresh view appear only for manual refreshes, not
                // automatic ones.
                if(!isAutoCheckIN) {
                    Toast.makeText(this,"Location refreshing ...", Toast.LENGTH_LONG).show();
                    enableRefreshLocationView();
                }
                // Device coordinates are turned into strings by concatenation; arguments go as
                // lead latitude, device latitude, lead longitude, device longitude.
                CalculationByDistance(customerLat, "" + latitude, customerLng, "" + longitude);

            } else {
                // After repeated refreshes, let the user confirm the position in Google Maps
                toast("Confirm your current location in Google map");
                Uri uri = Uri.parse("geo:" + latitude + "," + longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Maps package means startActivity throws if that
                // app is missing; the catch below logs it instead of crashing.
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        }catch (Exception e){
            Log.e("LeadThread","Exception: "+e);
        }
    }

    /**
     * Shown when a check-in cannot proceed at the current position: it triggers one automatic
     * refresh, then offers Cancel, Refresh and Manual Check-IN.
     */
    private void doCheckInOffline(final JSONObject checkInJson,final boolean isLog) {
        // Refreshes before the dialog appears, so the distance and location service are updated
        // while the user reads the message.
        if(isRefreshed==false) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        // The positive slot carries the Cancel label; it only logs and closes the dialog.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });
        // Refresh only closes the dialog; the refresh itself already ran before the dialog was
        // shown.
        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Manual Check-IN", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                try {
                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                    // Both status IDs are set before the online check, so the server call and the
                    // local save get the same values.
                    checkInJson.put("CheckInCheckOutStatusID", 1);
                    checkInJson.put("StatusID", 2);

                    if(UIUtils.isOnline(LeadThreadOldActivity.this)){
                        doManualCheckIN(checkInJson.toString());
                    }else {
                        int localCustomerID=0;
                        // Chooses whose local customer row to inspect, following
                        // leadCheckInOutFrom.
                        if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                            localCustomerID=db.getCustomerLocalID(leadData.getInfluencerID());
                        } else {
                            localCustomerID=db.getCustomerLocalID(leadData.getCustomerID());
                        }
                        int status = db.getCustomerStatus(localCustomerID);
                        // A customer already at status 4 cannot be checked in again offline; the
                        // flow stops here without saving.
                        if (status == 4) {
                            toast("Customer is pending. So you can not check-in again");
                            dismiss();
                            return;
                        }

                        // LeadDate is midnight of the local day in yyyy/MM/dd form, with "
                        // 00:00:00" appended to today's date.
                        String leadDateTimeLocal = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        JSONObject visitJson=new JSONObject();
                        try {
                            SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            // Check-in times keep minute precision only: 2:05 in the afternoon
                            // formats as "02:05 PM" before conversion to UTC.
                            SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateOnly.format(cal.getTime());
                            String time = timeOnly.format(cal.getTime());

                            checkInJson.put("LeadDate", leadDateTimeLocal);
                            checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("Update", true);
                            checkInJson.put("CustomerID", leadData.getCustomerID());
                            checkInJson.put("AddressMasterID", leadData.getAddressMasterID());
                            checkInJson.put("LeadManualCheckIn",1);
                            checkInJson.put("LeadManualCheckOut",0);
                            int roleId = session.getRoleID();
                            // Roles below 7 always get status 2. Higher roles get 1 only when the
                            // lead manual check-in approval setting is 1. For example, role 8 with
                            // the setting at 1 gives 1, and role 8 with the setting at 0 gives 2.
                            if (roleId < 7) {
                                checkInJson.put("ManualCheckInStatusID", 2);
                            } else {
                                if(setting.getLeadManualCheckInApproval()==1) {
                                    checkInJson.put("ManualCheckInStatusID", 1);
                                } else {
                                    checkInJson.put("ManualCheckInStatusID", 2);
                                }
                            }
                            checkInJson.put("ManualCheckOutStatusID",0);

                            //Save lead check-in to local database
                            visitJson.put("leadCheckIn",checkInJson.toString());

                            // Gson maps the JSON keys onto CheckInLeadData fields, so a key
                            // renamed here must match the field name or it is silently dropped.
                            CheckInLeadData dataObj=new Gson().fromJson(checkInJson.toString(),CheckInLeadData.class);
                            dataObj.setLocalLeadID(leadData.getLocalID());
                            // The second argument is 0 for this locally saved record, unlike the 1
                            // used for a server-confirmed one in doManualCheckIN.
                            int success=db.insertCheckINLead(dataObj,0);
                            // Queues the payload for sync with key "LCI" plus the returned row id;
                            // if insertCheckINLead returns 57, the key is "LCI57".
                            db.insertInMaster("",visitJson.toString(),"LCI"+success,"POST",143);
                            // Moving status 1 to 4 is what makes the status-4 guard above block a
                            // second check-in for this customer.
                            if (db.getCustomerStatus(localCustomerID)==1) {
                                db.updateCustomerStatus(localCustomerID, 4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: Lead Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();

                            // The UTC check-in time is kept in the session for the later check-out
                            // flow.
                            session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date + " " + time));

                            afterCheckIN();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Mirrors doCheckInOffline for check-out; its offline path must first find today's check-in
     * record for this lead before updating it.
     */
    private void doCheckOutOffline(final JSONObject checkOutJson, final boolean isLog) {

        if(isRefreshed==false) {
            calculateDistance(false);
            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());

        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);
        builder.setMessage("You are not at work location, please refresh location");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                dialog.cancel();

            }
        });
        builder.setNeutralButton("Refresh", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("Manual Check-OUT", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                try {
                    // The raw intent "ID" is used only for the not-synced test below; the record
                    // lookups use the lead's local ID.
                    int leadId = getIntent().getIntExtra("ID", 0);
                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getApplicationContext());

                    checkOutJson.put("CheckInCheckOutStatusID", 1);
                    checkOutJson.put("StatusID", 2);
                    if(UIUtils.isOnline(LeadThreadOldActivity.this)){
                        doManualCheckOUT(checkOutJson.toString());
                    } else {
                        String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        String leadDateTimeLocal = leadDate + " 00:00:00";
                        // Picks which query finds today's check-in: the offline-data query when
                        // the lead has an unsynced record, otherwise isCheckedOUTLead.
                        boolean isVisitCheckInNotSynced= db.isCheckedOUTOfflineLead(leadId,leadDateTimeLocal,session.getUserID());
                        CheckInLeadData visitNotSynced=new CheckInLeadData();
                        if(isVisitCheckInNotSynced) {
                            visitNotSynced=db.isCheckedOUTOfflineDataLead(leadData.getLocalID(),leadDateTimeLocal,session.getUserID());
                        } else {
                            visitNotSynced=db.isCheckedOUTLead(leadData.getLocalID(),leadDateTimeLocal,session.getUserID());
                        }
                        // isAllowCheckOut gets the found check-in time; a false result means
                        // another check-in is active, so nothing is saved.
                        if(!isAllowCheckOut(visitNotSynced.getCheckInTime())) {
                            toast("You are already checked-in in other visit, lead or actvity, So you can not check-out in this visit.");
                            dismiss();
                            return;
                        }
                        JSONObject visitJson=new JSONObject();
                        SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        // Check-out times include seconds, unlike check-in, and go through
                        // localToUTCwithSecond.
                        SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        String date = dateOnly.format(cal.getTime());
                        String time = timeOnly.format(cal.getTime());

                        checkOutJson.put("LeadDate", leadDateTimeLocal);
                        checkOutJson.put("CheckOutTime", UIUtils.localToUTCwithSecond(date+" "+time));
                        // Copies the record ID and manual check-in fields from the found check-in
                        // so the update keeps them unchanged.
                        checkOutJson.put("ID", visitNotSynced.getID());
                        checkOutJson.put("LeadManualCheckIn",visitNotSynced.getLeadManualCheckIn());
                        checkOutJson.put("ManualCheckInStatusID", visitNotSynced.getManualCheckInStatusID());
                        checkOutJson.put("LeadManualCheckOut",1);
                        // Same role and approval rule as check-in, applied to the check-out
                        // status.
                        int roleId = session.getRoleID();
                        if (roleId < 7) {
                            checkOutJson.put("ManualCheckOutStatusID", 2);
                        } else {
                            if(setting.getLeadManualCheckInApproval()==1) {
                                checkOutJson.put("ManualCheckOutStatusID", 1);
                            } else {
                                checkOutJson.put("ManualCheckOutStatusID", 2);
                            }
                        }
                        // The gap between the stored check-in and now must reach the configured
                        // minimum; if it is shorter, the check-out is refused and nothing is
                        // written.
                        long diff = UIUtils.getCheckInCheckOutDifference(visitNotSynced.getCheckInTime(),UIUtils.localToUTCwithSecond(date+" "+time));
                        if(diff<setting.getVisitCheckInCheckoutDiff()){
                            toast("You can't do checkout before minimum configured time");
                            dismiss();
                            return;
                        }
                        visitJson.put("leadCheckOut", checkOutJson.toString());

                        CheckInLeadData dataObj = new Gson().fromJson(checkOutJson.toString(), CheckInLeadData.class);
                        // Setting the local ID makes updateCheckINLead change the existing
                        // check-in row instead of adding one.
                        dataObj.setLocalID(visitNotSynced.getLocalID());
                        dataObj.setLocalLeadID(leadData.getLocalID());
                        db.updateCheckINLead(dataObj, 0);
                        // The sync key uses "LCO" plus the check-in's local ID, so check-in and
                        // check-out entries for one record share the number.
                        db.insertInMaster("", visitJson.toString(), "LCO" + visitNotSynced.getLocalID(), "POST", 143);
                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                        toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                        afterCheckIN();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Sends the manual check-in JSON to the server with the session user and token. On success it
     * stores the result locally. On a network failure it saves an offline copy much like
     * doCheckInOffline does.
     */
    private void doManualCheckIN(String visitLeadCheckInApi) {
        // The progress bar opened here is closed by dismiss on every response branch and in the
        // catch below.
        showProgressbar("");
        try {
            int localCustomerID=0;
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                localCustomerID=db.getCustomerLocalID(leadData.getInfluencerID().intValue());
            } else {
                localCustomerID=db.getCustomerLocalID(leadData.getCustomerID().intValue());
            }
            // Copied into a separate local variable so the anonymous callback can capture it.
            int finalLocalCustomerID = localCustomerID;
            Call<CheckInLeadDIO> call = RetrofitClient.getSalesPro(getApplicationContext()).manualLeadCheckIn(visitLeadCheckInApi, session.getUserID(), session.getTokenID());
            RetrofitAPICommons.enqueue(call, new Callback<CheckInLeadDIO>() {
                @Override
                public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                    CheckInLeadDIO apiResult = response.body();
                    // The status text is matched case-insensitively; any value other than these
                    // three only dismisses the progress bar.
                    if (apiResult.getStatus().equalsIgnoreCase("Success")) {
                        toast(apiResult.getMessage());

                        // The server record is tied to the local lead and stored with flag 1,
                        // unlike the offline saves, which use 0.
                        apiResult.getData().setLocalLeadID(leadData.getLocalID());
                        db.insertCheckINLead(apiResult.getData(), 1);
                        if (db.getCustomerStatus(finalLocalCustomerID)==1) {
                            db.updateCustomerStatus(finalLocalCustomerID, 4);
                        }
                        // Stores the server's check-in time so later flows use the server value,
                        // not the device clock.
                        session.setCheckInTimeVisitLeadActivity(""+apiResult.getData().getCheckInTime());
                        afterCheckIN();
                    } else if (apiResult.getStatus().equalsIgnoreCase("Error")) {
                        toast(apiResult.getMessage());
                    } else if (apiResult.getStatus().equalsIgnoreCase("Invalid Token")) {
                        // An "Invalid Token" status logs the user out; nothing is stored.
                        session.logoutUser();
                    }
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                    // On failure, save the manual check-in offline
                    longToast("Connection Timeout, Please try again");
                    JSONObject checkInJson=new JSONObject();
                    try {
                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                        checkInJson.put("CheckInCheckOutStatusID", 1);
                        checkInJson.put("StatusID", 2);
                        String leadDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime());
                        String leadDateTimeLocal = leadDate + " 00:00:00";
                        JSONObject leadJson=new JSONObject();

                        try {
                            // The status-4 guard is rechecked here because this path also writes a
                            // new check-in.
                            if (db.getCustomerStatus(finalLocalCustomerID) == 4) {
                                toast("Customer is pending. So you can not check-in again");
                                dismiss();
                                return;

                            }

                            SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                            SimpleDateFormat timeOnly = new SimpleDateFormat("hh:mm a", Locale.US);
                            Calendar cal = Calendar.getInstance();
                            String date = dateOnly.format(cal.getTime());
                            String time = timeOnly.format(cal.getTime());

                            checkInJson.put("LeadDate", leadDateTimeLocal);
                            checkInJson.put("CheckInTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("CreatedTime", UIUtils.localToUTC(date + " " + time));
                            checkInJson.put("Update", true);
                            checkInJson.put("CustomerID", leadData.getCustomerID());
                            checkInJson.put("AddressMasterID", leadData.getAddressMasterID());
                            checkInJson.put("LeadManualCheckIn",1);
                            checkInJson.put("LeadManualCheckOut",0);
                            // Unlike the offline dialog, this path always sets
                            // ManualCheckInStatusID to 0 instead of applying the role and approval
                            // rule.
                            checkInJson.put("ManualCheckInStatusID",0);
                            checkInJson.put("ManualCheckOutStatusID",0);

                            //Save Lead to local database
                            leadJson.put("visitCheckIn", checkInJson.toString());

                            CheckInLeadData dataObj = new Gson().fromJson(checkInJson.toString(), CheckInLeadData.class);
                            dataObj.setLocalLeadID(leadData.getLocalID());
                            // Offline save and sync queueing follow the same steps as in
                            // doCheckInOffline: a row with flag 0, then a queue key of "LCI" plus
                            // the row id.
                            int success = db.insertCheckINLead(dataObj, 0);
                            db.insertInMaster("", leadJson.toString(), "LCI" + success, "POST", 143);
                            if (db.getCustomerStatus(finalLocalCustomerID)==1) {
                                db.updateCustomerStatus(finalLocalCustomerID, 4);
                            }
                            UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                            toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                            dismiss();
                            session.setCheckInTimeVisitLeadActivity(""+UIUtils.localToUTC(date + " " + time));

                            afterCheckIN();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            dismiss();
                        }
                    }catch (JSONException e1){
                        e1.printStackTrace();
                    }
                    // Runs after both the saved and the failed paths, so the progress bar is
                    // closed even if a JSONException skipped the inner dismiss.
                    dismiss();
                }
            });
        } catch (Exception e) {
            // Covers failures before the call is queued, such as the customer lookup, and closes
            // the progress bar.
            e.printStackTrace();
            dismiss();
        }
    }

}
