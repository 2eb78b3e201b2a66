/*
 * Handles checking a field user out of a sales lead visit, either online through the REST client
 * or offline into the local database for later sync. The check-out payload is built once, then
 * takes one of two routes. Offline, today's check-in row is looked up, the device position must
 * fall within the configured radius of the stored address, and the minimum visit time must have
 * passed before the row is updated and a sync entry is queued. Online, the server's reply either
 * stores the result, opens a refresh, map and manual check-out dialog, or logs the user out. The
 * lead's party type and the device coordinates are kept in fields and read across these paths.
 */
package bigbang.mobapp.supersales.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.GoogleMapActivity;
import bigbang.mobapp.supersales.R;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInLeadDIO;
import bigbang.mobapp.supersales.results.CheckInLeadData;
import bigbang.mobapp.supersales.results.LeadListResult;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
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
 * Fragment whose check-out flow reads the session, settings and local database inherited from
 * BaseFragment, and reports progress and results through its toast, showProgressbar and dismiss
 * helpers.
 */
public class SalesPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Dialog field whose dismiss() is called by the refresh button of the location dialog; that
     * dialog itself is held in alertLead.
     */
    AlertDialog alert;

    String addressString = "";
    /**
     * Device position read by the offline distance check through this.latitude and this.longitude,
     * separately from the coordinates passed into doCheckOUTLead, which go into the payload.
     */
    private double latitude = 0.0, longitude = 0.0;
    private String leadCheckInOutFrom = "C";  // C = Customer, I = Influencer, S = Second Influencer
    /**
     * Text shown whenever isAllowCheckOutLead refuses the stored check-in time; it is static, so
     * every instance of the fragment shares one value.
     */
    private static String CHECKOUT_VALIDATION_MESSAGE = "";


    /**
     * Location options dialog, set from builderSingle.show() so that the cancel, map and manual
     * buttons can close it.
     */
    private androidx.appcompat.app.AlertDialog alertLead;

    /**
     * Checks out of a lead. When offline, the check-out is validated against the stored check-in
     * and the customer location and saved locally for a later sync; when online, it is sent to
     * the server, and a refused location offers refresh, map and manual check-out options.
     */
    private void doCheckOUTLead(final int leadId, final double latitude, final double longitude, boolean isOnline, final LeadListResult leadData) {
        // Only JSONException from building the payload is caught here; it hides the progress bar
        // and ends the method.
        try {
            // Address resolved on the device from the passed coordinates, sent as adrFrFrontEnd
            // next to the raw latitude and longitude.
            String adrFrmFrontEnd = UIUtils.getAddressString(getActivity(), latitude, longitude);

            // Final because the dialog listeners capture it; the offline paths add LeadDate,
            // CheckOutTime and ID to it, and the manual path changes its status fields.
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("LeadID", leadId);
            jsonObject.put("CreatedBy", session.getUserID());
            jsonObject.put("CompanyID", session.getCompanyID());
            jsonObject.put("Lattitude", latitude);
            jsonObject.put("Longitude", longitude);
            // 0 marks a normal check-out; the manual button below rewrites it to 1 before sending
            // or queueing.
            jsonObject.put("CheckInCheckOutStatusID", 0);
            jsonObject.put("CheckInFrom",leadCheckInOutFrom);
            jsonObject.put("adrFrFrontEnd", adrFrmFrontEnd);

            // The progress bar is closed by the dismiss() calls on the exit paths: the end of the
            // offline branch, the response handler and the failure handler.
            showProgressbar("Check-OUT.....");
            int addressId;
            int customerId;
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                addressId = leadData.getInfluencerAddressMasterID();
                customerId = leadData.getInfluencerID();
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                addressId = leadData.getSecondInfluencerAddressMasterID();
                customerId = leadData.getSecondInfluencerID();
            } else {
                addressId = leadData.getAddressMasterID();
                customerId = leadData.getCustomerID();
            }

            // Offline route: nothing goes to the server; the check-out is validated locally and
            // queued.
            if (!isOnline) {
                int radius = session.getRadius();

                // Day key at midnight, shaped like yyyy/MM/dd 00:00:00, used to find today's
                // check-in records for this lead and user.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                final String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime()) + " 00:00:00";

                CheckInLeadData checkInLeadData;
                // The first branch runs when isCheckedOUTLead returns null for the local lead ID
                // and isCheckedOUTOfflineLead is false; any other result goes to the second
                // branch, which repeats the checks.
                if (db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID()) == null
                        && !db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID())) {
                    // Without the record found by isCheckedOutOfflineModeLead, the user is asked
                    // to check in first and only the final dismiss() follows.
                    if (db.isCheckedOutOfflineModeLead(leadId, currentDate, session.getUserID())){


                        // Decides which query supplies the check-in row: the offline-data query
                        // when true, the synced query otherwise.
                        boolean isOfflineCheckedIn = db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID());

                        // Uses the fragment's position fields. If this test fails or no address is
                        // stored, nothing happens except the dismiss() at the end of the offline
                        // branch.
                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){
                            db.getLeadDetail(leadData.getID());
                            // addressId comes from the party chosen above, so an influencer visit
                            // is measured against the influencer's address.
                            AddressData addressData = db.getAddress(addressId);

                            if (addressData != null){
                                if (isOfflineCheckedIn){
                                    checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentDate, session.getUserID());
                                } else {
                                    checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID());
                                }

                                // checkInLeadData is dereferenced here, so both queries are
                                // expected to return a row when this point is reached.
                                if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){

                                    // Argument order is address latitude, device latitude, address
                                    // longitude, device longitude, with the device values passed
                                    // as strings.
                                    double distance = CalculationByDistance(addressData.getLattitude(),
                                            "" + this.latitude,
                                            addressData.getLongitude(), "" + this.longitude);
                                    // Scaled before comparing to the session radius: a result of
                                    // 0.15 becomes 150, which passes a radius of 200, while 0.25
                                    // becomes 250 and fails it.
                                    distance *= 1000;
                                    if (distance <= radius) {
                                        JSONObject jsonObjectParent = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat simpleTime1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();

                                            String currentDateT = simpleDateFormat1.format(calendar.getTime());
                                            String currentTime = simpleTime1.format(calendar.getTime());
                                            // LeadDate holds the midnight day key, CheckOutTime
                                            // holds the local dd-MM-yyyy hh:mm:ss a time converted
                                            // to UTC, and ID points the update at today's check-in
                                            // row.
                                            jsonObject.put("LeadDate", currentDate);
                                            jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                            jsonObject.put("ID", checkInLeadData.getID());


                                            // Minutes between the stored check-in time and now.
                                            // With a check-in 10 minutes ago and a configured
                                            // minimum of 15, 10 < 15, so the check-out is refused
                                            // and the method returns.
                                            int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                            if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                                toast("You can't do checkout before minimum configured time");
                                                dismiss();
                                                return;
                                            } else {
                                                // The payload is nested as a string under
                                                // leadCheckOut, which is the form the sync queue
                                                // stores.
                                                jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                                // Gson copies the payload fields into a
                                                // CheckInLeadData. The local IDs are then set by
                                                // hand so that updateCheckINLead writes to the
                                                // existing local check-in row.
                                                CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                                data.setLocalID(checkInLeadData.getLocalID());
                                                data.setLocalLeadID(leadData.getLocalID());

                                                // Stored with flag 0; the online success path
                                                // inserts with flag 1.
                                                db.updateCheckINLead(data, 0);

                                                // Queues the POST for later sync, keyed "LCO" plus
                                                // the local check-in ID with code 128, so one
                                                // check-in row maps to one queued check-out.
                                                db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128);
                                                toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                                // Same follow-up call as a successful online
                                                // check-out.
                                                afterCheckINLead();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // Outside the radius, the attempt is logged to the CSV log
                                        // and handed to doCheckOutOfflineLead with false.
                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        doCheckOutOfflineLead(jsonObject, false, leadData);
                                    }
                                } else {
                                    toast(CHECKOUT_VALIDATION_MESSAGE);
                                    dismiss();
                                }
                            }

                        }

                    } else {
                        // No toast-and-return here; control still reaches the dismiss() at the end
                        // of the offline branch.
                        toast("Please, Do CheckIN first");
                    }
                } else {

                    // Second branch, with the same steps as the first except for how the address
                    // is found.
                    boolean isOfflineCheckedIn = db.isCheckedOUTOfflineLead(leadId, currentDate, session.getUserID());

                    if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)){

                        // The address comes from the stored lead detail's AddressMasterID, not
                        // from the party-based addressId chosen above.
                        LeadListResult lead = db.getLeadDetail(leadData.getID());
                        AddressData addressData = db.getAddress(lead.getAddressMasterID());
                        if (addressData != null){
                            if (isOfflineCheckedIn){
                                checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentDate, session.getUserID());
                            } else {
                                checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentDate, session.getUserID());
                            }

                            if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){

                                final double distance = CalculationByDistance(addressData.getLattitude(),
                                        "" + this.latitude,
                                        addressData.getLongitude(), "" + this.longitude);
                                // Same scale-by-1000 radius test as in the first branch, done
                                // inline so the distance stays final.
                                if (distance * 1000 <= radius) {
                                    final JSONObject jsonObjectParent = new JSONObject();
                                    try {
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                        SimpleDateFormat simpleTime1 = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                        Calendar calendar = Calendar.getInstance();

                                        String currentDateT = simpleDateFormat1.format(calendar.getTime());
                                        String currentTime = simpleTime1.format(calendar.getTime());
                                        jsonObject.put("LeadDate", currentDate);
                                        jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                        jsonObject.put("ID", checkInLeadData.getID());

                                        int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDateT + " " + currentTime));
                                        if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                            toast("You can't do checkout before minimum configured time");
                                            dismiss();
                                            return;
                                        } else {
                                            jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                            CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                            data.setLocalID(checkInLeadData.getLocalID());
                                            data.setLocalLeadID(leadData.getLocalID());

                                            db.updateCheckINLead(data, 0);

                                            db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128);
                                            toast("You are Checked-OUT offline, once internet is available data will be synced with Server");
                                            afterCheckINLead();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A JSON failure here also closes the progress bar
                                        // straight away, before the shared dismiss() below.
                                        dismiss();
                                    }

                                } else {
                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT-Offline", "You are not at customer location, you can't Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    this.doCheckOutOfflineLead(jsonObject, false, leadData);
                                }
                            } else {
                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                dismiss();
                            }
                        }

                    }
                }
                // Closes the progress bar for every offline outcome that does not return early.
                dismiss();
            } else {
                // Online route: sends the payload with the session user ID and token; the reply is
                // handled asynchronously in the callback.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity()
                        .getApplicationContext())
                                .leadCheckOut(jsonObject.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                                try {
                                    // A null body or any other exception thrown while handling the
                                    // reply falls to the catch below, which records a failure
                                    // entry.
                                    CheckInLeadDIO respAddOrder = response.body();
                                    if (respAddOrder.getStatus().equalsIgnoreCase("Success")) {
                                        // Links the server's record to the local lead before
                                        // storing it with flag 1.
                                        respAddOrder.getData().setLocalLeadID(leadData.getLocalID());
                                        db.insertCheckINLead(respAddOrder.getData(), 1);
                                        afterCheckINLead();
                                        toast(respAddOrder.getMessage());
                                    } else if (respAddOrder.getStatus().equalsIgnoreCase("Error")) {

                                        // Only this exact message, compared case-insensitively,
                                        // opens the options dialog; any other Error message is
                                        // just shown as a toast.
                                        if (respAddOrder.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                            // Builds the dialog from button_layout, which holds
                                            // refresh, map, manual and cancel buttons.
                                            androidx.appcompat.app.AlertDialog.Builder builderSingle = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
                                            View v = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builderSingle.setView(v);
                                            builderSingle.setTitle(null);
                                            builderSingle.setMessage(respAddOrder.getMessage());
                                            Button manual = v.findViewById(R.id.btn_refresh);
                                            Button manualMapCheckIn = v.findViewById(R.id.btn_map);
                                            Button manualCheckIn = v.findViewById(R.id.btn_manual);
                                            Button cancel = v.findViewById(R.id.btn_cancel);
                                            // The manual button is relabelled for check-out.
                                            manualCheckIn.setText("Manual Check-OUT");
                                            manual.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alert.dismiss();
                                                }
                                            });

                                            // Cancel closes the dialog and logs the choice; the
                                            // check-out is not retried.
                                            cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                }
                                            });

                                            // Opens the map at the stored address of the chosen
                                            // party. When the custom tagging setting is 3, the
                                            // customer must be mapped in the local database first;
                                            // otherwise a toast explains why no map opens.
                                            manualMapCheckIn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    if (setting.getCustomTagging() == 3) {
                                                        boolean isCustomerMapped = db.isCustomerMapped(customerId);
                                                        if (isCustomerMapped) {
                                                            AddressData addressData = db.getAddress(addressId);
                                                            Intent i = new Intent(getActivity(), GoogleMapActivity.class);
                                                            // Extras are lat, lang, CustomerID and
                                                            // AddressMasterID, taken from the party-based IDs
                                                            // picked at the start.
                                                            i.putExtra("lat", addressData.getLattitude());
                                                            i.putExtra("lang", addressData.getLongitude());

                                                            i.putExtra("CustomerID", customerId);
                                                            i.putExtra("AddressMasterID", addressId);

                                                            startActivity(i);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }

                                                    } else {
                                                        AddressData addressData = db.getAddress(addressId);
                                                        Intent i = new Intent(getActivity(), GoogleMapActivity.class);
                                                        i.putExtra("lat", addressData.getLattitude());
                                                        i.putExtra("lang", addressData.getLongitude());

                                                        i.putExtra("CustomerID", customerId);
                                                        i.putExtra("AddressMasterID", addressId);

                                                        startActivity(i);

                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                }
                                            });

                                            // Manual check-out marks the shared payload with
                                            // CheckInCheckOutStatusID 1 and StatusID 2, then sends
                                            // it through doManualCheckOUTLead when online, or
                                            // validates and queues it locally when offline.
                                            manualCheckIn.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertLead.dismiss();
                                                    JSONObject jsonObjectParent;
                                                    try {
                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckOUT", "Clicked on Manual Check-OUT", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        jsonObject.put("CheckInCheckOutStatusID", 1);
                                                        jsonObject.put("StatusID", 2);

                                                        if (UIUtils.isOnline(getActivity())) {
                                                            doManualCheckOUTLead(jsonObject.toString(), leadData);
                                                        } else {
                                                            // Uses the lead's ID from leadData; it hides the
                                                            // outer leadId only inside this listener.
                                                            int leadId = leadData.getID();
                                                            String currentData;
                                                            final SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                                                            currentData = simpleDateFormat1.format(Calendar.getInstance().getTime()) + " 00:00:00";

                                                            // Same choice between the offline-data and synced
                                                            // check-in queries as the automatic offline route,
                                                            // with the day key rebuilt when the button is
                                                            // clicked.
                                                            boolean isCheckInDataFound = db.isCheckedOUTOfflineLead(leadId, currentData, session.getUserID());
                                                            // The empty instance is always replaced by one of
                                                            // the two queries below.
                                                            CheckInLeadData checkInLeadData = new CheckInLeadData();
                                                            if (isCheckInDataFound) {
                                                                checkInLeadData = db.isCheckedOUTOfflineDataLead(leadData.getLocalID(), currentData, session.getUserID());
                                                            } else {
                                                                checkInLeadData = db.isCheckedOUTLead(leadData.getLocalID(), currentData, session.getUserID());
                                                            }


                                                            if (isAllowCheckOutLead(checkInLeadData.getCheckInTime())){
                                                                jsonObjectParent = new JSONObject();
                                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                SimpleDateFormat simpleTime = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                                                                Calendar calendar = Calendar.getInstance();

                                                                String currentDate = simpleDateFormat.format(calendar.getTime());
                                                                String currentTime = simpleTime.format(calendar.getTime());

                                                                jsonObject.put("LeadDate", currentData);
                                                                jsonObject.put("CheckOutTime", UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));

                                                                jsonObject.put("ID", checkInLeadData.getID());
                                                                // Copies the manual check-in flags from the check-in
                                                                // row and marks this as a manual check-out, so the
                                                                // queued record carries both.
                                                                jsonObject.put("LeadManualCheckIn", checkInLeadData.getLeadManualCheckIn());
                                                                jsonObject.put("ManualCheckInStatusID", checkInLeadData.getManualCheckInStatusID());
                                                                jsonObject.put("LeadManualCheckOut", 1);

                                                                int roleId = session.getRoleID();

                                                                // Roles below 7 always get status 2. Other roles get
                                                                // 1 only when lead manual check-in approval is set
                                                                // to 1; for example, role 5 gives 2, and role 8 with
                                                                // approval on gives 1.
                                                                if (roleId < 7) {
                                                                    jsonObject.put("ManualCheckOutStatusID", 2);
                                                                } else {
                                                                    if (setting.getLeadManualCheckInApproval() == 1) {
                                                                        jsonObject.put("ManualCheckOutStatusID", 1);
                                                                    } else {
                                                                        jsonObject.put("ManualCheckOutStatusID", 2);
                                                                    }
                                                                }

                                                                // The same minimum-visit rule as the automatic path
                                                                // applies to manual check-outs.
                                                                int diffInMinute = UIUtils.getCheckInCheckOutDifference(checkInLeadData.getCheckInTime(), UIUtils.localToUTCwithSecond(currentDate + " " + currentTime));
                                                                if (diffInMinute < setting.getVisitCheckInCheckoutDiff()) {
                                                                    toast("You can't do checkout before minimum configured time");
                                                                    dismiss();
                                                                    return;
                                                                } else {
                                                                    jsonObjectParent.put("leadCheckOut", jsonObject.toString());

                                                                    CheckInLeadData data = new Gson().fromJson(jsonObject.toString(), CheckInLeadData.class);
                                                                    data.setLocalID(checkInLeadData.getLocalID());
                                                                    data.setLocalLeadID(leadData.getLocalID());

                                                                    db.updateCheckINLead(data, 0);

                                                                    // Queued under the same "LCO" key scheme, with code
                                                                    // 128 + 15 = 143 rather than the 128 used by the
                                                                    // automatic offline check-out.
                                                                    db.insertInMaster("", jsonObjectParent.toString(), "LCO" + checkInLeadData.getLocalID(), "POST", 128 + 15);
                                                                    UIUtils.appendLogCsv("Lead Thread", "on Manual CheckOut button", "No Internet: Lead Check-OUT has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                                    toast("You are Checked-OUT manually offline, once internet is available data will be synced with Server");
                                                                    afterCheckINLead();
                                                                }
                                                            } else {
                                                                toast(CHECKOUT_VALIDATION_MESSAGE);
                                                                dismiss();
                                                                return;
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            builderSingle.create();
                                            // show() returns the dialog that the button listeners
                                            // dismiss through alertLead.
                                            alertLead = builderSingle.show();
                                        } else {
                                            toast(respAddOrder.getMessage());
                                        }
                                    } else if (respAddOrder.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        // An invalid token ends the session instead of retrying.
                                        session.logoutUser();
                                    }
                                    // Runs for every status handled above, including unrecognised
                                    // ones, which otherwise do nothing.
                                    dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception while handling a reply is treated like a
                                    // network failure and recorded with the original lead and
                                    // coordinates.
                                    checkOUTFailureEntryLead(leadId, latitude, longitude, leadData);
                                    dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                                // Network failures and timeouts are logged with the current time,
                                // then recorded through checkOUTFailureEntryLead.
                                Log.i("Timeout", "In lead checkout failure" + UIUtils.getCurrentTimeForRefreshLog());
                                checkOUTFailureEntryLead(leadId, latitude, longitude, leadData);
                                dismiss();

                            }
                        });

            }
        } catch (JSONException e) {
            // Reached only when building the payload fails, before anything is sent or stored.
            e.printStackTrace();
            dismiss();
        }
    }

}
