/*
 * Records a salesperson's check-in at a lead's visit address, either through the server or into a
 * local offline queue for later sync. doCheckINLead builds one JSON payload and picks the
 * customer, first influencer or second influencer address according to leadCheckInOutFrom. Online,
 * the server's reply decides what happens next: store the result, prompt for approval or a
 * location update, or offer a refresh, map or manual check-in dialog. Offline, a chain of
 * already-checked-in tests runs first, then the distance to the stored address is compared with
 * the session radius. Every path that records a check-in ends the same way: save the record in db,
 * move customer status 1 to 4, store the check-in time in session, then call afterCheckINLead.
 */
package bigbang.mobapp.supersales.fragments;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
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
 * Implements View.OnClickListener and relies on session, db, setting, toast, dismiss and
 * showProgressbar from BaseFragment. The check-in flow below reads all of them, so it only works
 * while the fragment is attached to an activity.
 */
public class SalesPlanFragment extends BaseFragment implements  View.OnClickListener {

    /**
     * Toast text shown when a check-in is refused because the customer's local status is already
     * 4. It is static, so every instance of this fragment shares one value.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    String addressString = "";
    /**
     * Coordinates read by the offline distance test instead of the lat/lng arguments. Both start
     * at 0.0 and are never assigned in this method.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Holds the "not at work location" dialog returned by show(), so each of its four buttons can
     * close it. The field is set before any button can be tapped.
     */
    private androidx.appcompat.app.AlertDialog alertLead;
    /**
     * Selects whose address the check-in targets: "I" is the first influencer, "S" the second, and
     * any other value (default "C") the lead's own customer. The match ignores case, and the raw
     * value is also sent as CheckInFrom.
     */
    private String leadCheckInOutFrom = "C";

    /**
     * Checks the user in for one lead at lat/lng. With checkOnline true the payload goes to the
     * server and the reply is handled asynchronously. Otherwise the check-in is validated locally
     * and queued for sync. LeadID goes into the payload and into the approval and update calls.
     * result supplies the party IDs and the local lead ID that links stored records back to the
     * lead.
     */
    private void doCheckINLead(final int LeadID, double lat, double lng, boolean checkOnline, final LeadListResult result)
    {
        try {
            // Reverse-geocoded address for the supplied coordinates, sent in adrFrFrontEnd
            // alongside the raw coordinates.
            String address = UIUtils.getAddressString(getActivity(), lat, lng);
            // A single final payload shared by the server call, the offline branches and every
            // dialog listener. Keys put later by one listener, such as the manual statuses, stay
            // on this object for any later use.
            final JSONObject job = new JSONObject();
            job.put("LeadID", LeadID);
            job.put("CreatedBy", session.getUserID());
            job.put("CompanyID", session.getCompanyID());
            job.put("Lattitude", lat);
            job.put("Longitude", lng);
            // Initial statuses for an automatic check-in. The manual check-in button later
            // overwrites them with 1 and 2 on the same object.
            job.put("CheckInCheckOutStatusID", 0);
            job.put("StatusID", 1);
            job.put("CheckInFrom",leadCheckInOutFrom);
            job.put("adrFrFrontEnd", address);
            // Declared final without a value so the anonymous listeners can capture them. Each
            // branch of the if/else chain below assigns all three exactly once.
            final int customerID, addressMasterID, customerLocalID;
            // Clears any indicator left from an earlier call before showing the check-in progress.
            dismiss();
            showProgressbar("Check-IN.....");

            // Case-insensitive, so "i" and "I" both pick the first influencer. For example,
            // leadCheckInOutFrom "s" takes the second influencer's ID and address, and "C" or any
            // unknown value falls through to the customer.
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerID = result.getInfluencerID();
                addressMasterID = result.getInfluencerAddressMasterID();
                // Local row ID for the chosen party. Every later status test and update (1 to 4,
                // or the refusal when it is already 4) uses this ID, not the server ID.
                customerLocalID = db.getCustomerLocalID(result.getInfluencerID());

            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerID = result.getSecondInfluencerID();
                addressMasterID = result.getSecondInfluencerAddressMasterID();
                customerLocalID = db.getCustomerLocalID(result.getSecondInfluencerID());

            } else {
                customerID = result.getCustomerID();
                addressMasterID = result.getAddressMasterID();
                customerLocalID = db.getCustomerLocalID(result.getCustomerID());

            }

            // Chooses the network path. Only the offline branch runs the local duplicate and
            // distance checks. The online branch leaves those decisions to the server reply.
            if (checkOnline) {

                // Posts the payload with the user ID and token. Both callbacks run later on the
                // main thread, after this method has already returned.
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getActivity().getApplicationContext()).leadCheckIn(job.toString(), session.getUserID(), session.getTokenID()), new Callback<CheckInLeadDIO>() {
                    @Override
                    public void onResponse(Call<CheckInLeadDIO> call, Response<CheckInLeadDIO> response) {
                        try {
                            // For an unsuccessful HTTP reply Retrofit returns a null body.
                            // getStatus then throws, and the catch at the end turns that into a
                            // failure entry just as a network failure would.
                            final CheckInLeadDIO datas = response.body();
                            if (datas.getStatus().equalsIgnoreCase("Success")) {
                                toast(datas.getMessage());
                                // A Success reply whose data still carries CheckInCheckOutStatusID
                                // 0 means the server flagged a location mismatch, so the user must
                                // choose before anything is stored locally. Any other Success
                                // reply is stored at once.
                                if (datas.getData() != null && datas.getData().getCheckInCheckOutStatusID() == 0) {
                                    // Role ID decides the prompt. For example, role 7 is asked to
                                    // send for approval, while role 6 or below is asked to update
                                    // the customer's location.
                                    if (session.getRoleID() > 6) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("SuperSales");
                                        builder.setCancelable(false);
                                        builder.setMessage("Your current location is different from customer location.\n\n" +
                                                "Do you want to sent approval for check-in?");
                                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Yes stores the server's check-in locally with flag
                                                // 1, the same flag as the plain success path. It
                                                // then moves customer status 1 to 4, saves the
                                                // check-in time, refreshes through afterCheckINLead,
                                                // and finally requests approval using the server's
                                                // check-in ID.
                                                dismiss();
                                                datas.getData().setLocalLeadID(result.getLocalID());
                                                db.insertCheckINLead(datas.getData(), 1);
                                                if (db.getCustomerStatus(customerLocalID) == 1)
                                                    db.updateCustomerStatus(customerLocalID, 4);
                                                session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                                afterCheckINLead();

                                                leadCheckInApproval(datas.getData().getID(), LeadID, lat, lng);
                                            }
                                        });
                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                // No removes the server-side check-in by its
                                                // returned ID, so the server is not left holding a
                                                // record the user declined. Nothing is stored
                                                // locally.
                                                deleteCheckLead(datas.getData().getID());
                                                dialog.cancel();
                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                        builder.setTitle("SuperSales");
                                        builder.setCancelable(false);
                                        builder.setMessage("Your current location is different from customer location.\n\n" +
                                                "Do you want to update customer location for check-in?");
                                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                datas.getData().setLocalLeadID(result.getLocalID());
                                                db.insertCheckINLead(datas.getData(), 1);
                                                if (db.getCustomerStatus(customerLocalID) == 1)
                                                    db.updateCustomerStatus(customerLocalID, 4);
                                                session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                                afterCheckINLead();
                                                // Same local storage as the approval case, but then
                                                // asks for the customer location to be updated. It
                                                // passes the coordinates the server recorded, not
                                                // the lat/lng arguments.
                                                updateCheckInLead(LeadID, datas.getData().getID(), datas.getData().getLattitude(), datas.getData().getLongitude(), result);

                                            }
                                        });
                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dismiss();
                                                deleteCheckLead(datas.getData().getID());
                                                dialog.cancel();
                                            }
                                        });
                                        builder.create();
                                        builder.show();
                                    }
                                } else {
                                    // No prompt needed: link the server record to the local lead
                                    // and store it with flag 1. The status bump, time save and
                                    // refresh match the dialog paths.
                                    datas.getData().setLocalLeadID(result.getLocalID());
                                    db.insertCheckINLead(datas.getData(), 1);
                                    if (db.getCustomerStatus(customerLocalID) == 1)
                                        db.updateCustomerStatus(customerLocalID, 4);
                                    session.setCheckInTimeVisitLeadActivity(datas.getData().getCheckInTime() + "");
                                    afterCheckINLead();
                                }

                            } else if (datas.getStatus().equalsIgnoreCase("Error")) {
                                // Only this exact message (ignoring case) opens the four-button
                                // recovery dialog. Any other Error message is just shown as a
                                // toast.
                                if (datas.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {

                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                    androidx.appcompat.app.AlertDialog.Builder dialogbox = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

                                    LayoutInflater inflater = getLayoutInflater();
                                    // Inflated with a null parent because the dialog builder
                                    // supplies the container. Its four buttons are found by ID
                                    // right below.
                                    View dialogLayout = inflater.inflate(R.layout.button_layout, null);


                                    dialogbox.setView(dialogLayout);
                                    dialogbox.setTitle(null);
                                    dialogbox.setMessage(datas.getMessage());
                                    Button btnrefresh, btnmap, btnManuals, btnCancels;
                                    btnrefresh = dialogLayout.findViewById(R.id.btn_refresh);
                                    btnmap = dialogLayout.findViewById(R.id.btn_map);
                                    btnManuals = dialogLayout.findViewById(R.id.btn_manual);
                                    btnCancels = dialogLayout.findViewById(R.id.btn_cancel);

                                    // Close popup dialog
                                    btnrefresh.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();                         }
                                    });

                                    // Close popup dialog
                                    btnCancels.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                        }
                                    });

                                    // Close popup dialog and open the customer location on the map
                                    btnmap.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // With custom tagging mode 3, the map opens only if
                                            // the customer is already mapped locally. In any other
                                            // mode it opens directly with the stored address.
                                            // Either way the extras are "lat", "lang",
                                            // "CustomerID" and "AddressMasterID".
                                            alertLead.dismiss();
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(customerID)) {
                                                    AddressData address = db.getAddress(addressMasterID);
                                                    Intent googleMap = new Intent(getActivity(), GoogleMapActivity.class);
                                                    googleMap.putExtra("lat", address.getLattitude());
                                                    googleMap.putExtra("lang", address.getLongitude());
                                                    googleMap.putExtra("CustomerID", customerID);
                                                    googleMap.putExtra("AddressMasterID", addressMasterID);
                                                    startActivity(googleMap);
                                                } else {
                                                    toast("Customer Not Mapped, So you can't get location");
                                                }
                                            } else {
                                                AddressData address = db.getAddress(addressMasterID);
                                                Intent googleMap = new Intent(getActivity(), GoogleMapActivity.class);
                                                googleMap.putExtra("lat", address.getLattitude());
                                                googleMap.putExtra("lang", address.getLongitude());
                                                googleMap.putExtra("CustomerID", customerID);
                                                googleMap.putExtra("AddressMasterID", addressMasterID);
                                                startActivity(googleMap);
                                            }

                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getActivity().getApplicationContext());

                                        }
                                    });

                                    btnManuals.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertLead.dismiss();
                                            try {
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                // Marks the shared payload as a manual check-in.
                                                // These two values stay on job for anything that
                                                // reuses it afterwards.
                                                job.put("CheckInCheckOutStatusID", 1);
                                                job.put("StatusID", 2);

                                                // Online, the updated payload goes to
                                                // doManualCheckINLead. Offline, it is saved locally
                                                // below, but only if the customer is not already at
                                                // status 4.
                                                if (UIUtils.isOnline(getActivity())) {
                                                    doManualCheckINLead(job.toString(), result);
                                                } else {
                                                    if (db.getCustomerStatus(customerLocalID) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                        return;
                                                    }
                                                    // Midnight-stamped date in "yyyy/MM/dd 00:00:00"
                                                    // form, used as LeadDate so a day's check-ins share
                                                    // one key.
                                                    String todayDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime())+" 00:00:00";

                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar c = Calendar.getInstance();
                                                        String date2 = simpleDateFormat.format(c.getTime());
                                                        String time = sdfs.format(c.getTime());

                                                        job.put("LeadDate", todayDate);
                                                        // The local time is formatted as "dd-MM-yyyy hh:mm
                                                        // a" and converted with localToUTC. The same
                                                        // converted string is used for CheckInTime,
                                                        // CreatedTime and the session check-in time, so all
                                                        // three match.
                                                        job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                                        job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                                        job.put("Update", true);
                                                        // Update true, the resolved party and the manual
                                                        // flags make this row describe a manual check-in
                                                        // when it is synced.
                                                        job.put("CustomerID", customerID);
                                                        job.put("AddressMasterID", addressMasterID);
                                                        job.put("LeadManualCheckIn", 1);
                                                        job.put("LeadManualCheckOut", 0);
                                                        job.put("ManualCheckInStatusID", 0);
                                                        job.put("ManualCheckOutStatusID",0);

                                                        // The manual offline payload is wrapped under
                                                        // "visitCheckIn" and queued with type 143. The
                                                        // automatic offline paths use "leadCheckIn" and type
                                                        // 128.
                                                        jsonObject.put("visitCheckIn", job.toString());

                                                        Gson gson = new Gson();
                                                        // Gson fills CheckInLeadData by matching the
                                                        // payload's key names, so any key renamed in job
                                                        // silently drops from the local record.
                                                        CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                                        checkInLeadData.setLocalLeadID(result.getLocalID());

                                                        // Flag 0 marks a record created offline;
                                                        // server-confirmed records use 1. The returned local
                                                        // ID forms the "LCI" + ID key, which ties the queued
                                                        // request to this row.
                                                        int ID = db.insertCheckINLead(checkInLeadData, 0);
                                                        db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 143);
                                                        if (db.getCustomerStatus(customerLocalID) == 1)
                                                            db.updateCustomerStatus(customerLocalID, 4);
                                                        UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                                                        toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                                        dismiss();
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                                        afterCheckINLead();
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

                                    dialogbox.create();
                                    // create() alone does not display anything. The dialog
                                    // returned by show() is kept in alertLead for the button
                                    // handlers.
                                    alertLead = dialogbox.show();


                                } else {
                                    toast(datas.getMessage());
                                }

                            } else if (datas.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session. No check-in is
                                // stored.
                                session.logoutUser();
                            }
                            // Runs after every recognised or unrecognised status, closing progress
                            // while any prompt just built stays on screen for the user.
                            dismiss();
                        } catch (Exception e) {
                            // Any exception while handling the reply, including a null body or
                            // null data, is handled like a network failure.
                            checkINFailureEntryLead(LeadID, lat, lng, result);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<CheckInLeadDIO> call, Throwable t) {
                        Log.i("Timeout", "In lead checkin failure" + UIUtils.getCurrentTimeForRefreshLog());
                        // Timeouts and connection errors record a failure entry with the same
                        // coordinates so the attempt is not lost.
                        checkINFailureEntryLead(LeadID, lat, lng, result);
                        dismiss();
                    }
                });
            } else {
                /*********Offline Save for Check-IN*********/
                if (db.getCustomerStatus(customerLocalID) == 4) {
                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }
                // Session radius. The distance below is scaled by 1000 before comparison, so both
                // share that unit. For example, a result of 0.15 becomes 150 and falls inside a
                // radius of 200.
                int radius = session.getRadius();
                String str_curDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";



                // Tested in order, and the first match wins: an unsynced offline check-in, then a
                // synced check-in, then an unsynced offline check-out for the same lead, day and
                // user.
                if (db.isCheckedINOfflineLead(LeadID, str_curDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                } else if (db.isCheckedINLead(LeadID, str_curDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                } else if (db.isCheckedOutOfflineModeLead(LeadID, str_curDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                } else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {

                    db.getLeadDetail(result.getID());
                    AddressData selectedAddress = db.getAddress(addressMasterID);

                    // With no stored address for addressMasterID nothing is recorded, because
                    // there is nothing to measure against.
                    if (selectedAddress != null) {

                        double distance = (CalculationByDistance(selectedAddress.getLattitude(), latitude + "", selectedAddress.getLongitude(), longitude + "") * 1000);
                        // Four cases from two tests: within radius, and whether the address is
                        // verified. Inside the radius, the check-in is saved whether or not the
                        // address is verified. Outside it, a verified address goes to
                        // doCheckInOfflineLead, and an unverified one opens a role-based prompt.
                        // For example, 150 against radius 200 with an unverified address is still
                        // saved directly.
                        if (distance <= radius && selectedAddress.getVerified()) {
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String date2 = simpleDateFormat.format(c.getTime());
                                String time = sdfs.format(c.getTime());

                                // Adds the day key, UTC times and resolved party to the shared
                                // payload, then wraps it under "leadCheckIn" for the sync queue.
                                job.put("LeadDate", str_curDate);
                                job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CustomerID", customerID);
                                job.put("AddressMasterID", addressMasterID);

                                jsonObject.put("leadCheckIn", job.toString());

                                Gson gson = new Gson();
                                CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                checkInLeadData.setLocalLeadID(result.getLocalID());

                                // Stores the check-in with flag 0 and queues its POST under the
                                // "LCI" + ID key. Both steps must happen so the local record and
                                // its pending sync stay linked.
                                int ID = db.insertCheckINLead(checkInLeadData, 0);
                                db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                if (db.getCustomerStatus(customerLocalID) == 1)
                                    db.updateCustomerStatus(customerLocalID, 4);
                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                afterCheckINLead();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (distance > radius && selectedAddress.getVerified()) {
                            dismiss();
                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getActivity().getApplicationContext());
                            // Verified address but too far away: recording is handed to
                            // doCheckInOfflineLead with false, after logging the refusal text.
                            doCheckInOfflineLead(job,false,result);
                        } else if (distance <= radius && !selectedAddress.getVerified()) {
                            final JSONObject jsonObject = new JSONObject();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                Calendar c = Calendar.getInstance();
                                String date2 = simpleDateFormat.format(c.getTime());
                                String time = sdfs.format(c.getTime());

                                job.put("LeadDate", str_curDate);
                                job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                job.put("CustomerID", customerID);
                                job.put("AddressMasterID", addressMasterID);

                                jsonObject.put("leadCheckIn", job.toString());

                                Gson gson = new Gson();
                                CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                checkInLeadData.setLocalLeadID(result.getLocalID());

                                int ID = db.insertCheckINLead(checkInLeadData, 0);
                                db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                if (db.getCustomerStatus(customerLocalID) == 1)
                                    db.updateCustomerStatus(customerLocalID, 4);
                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();
                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                afterCheckINLead();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (distance > radius && !selectedAddress.getVerified()) {
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\n" +
                                        "Do you want to sent approval for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final JSONObject jsonObject = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            String date2 = simpleDateFormat.format(c.getTime());
                                            String time = sdfs.format(c.getTime());

                                            job.put("LeadDate", str_curDate);
                                            job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                            job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                            // Marks the queued check-in as needing approval when
                                            // it syncs. Otherwise it is built exactly like the
                                            // in-radius record.
                                            job.put("Approval", true);
                                            job.put("CustomerID", customerID);
                                            job.put("AddressMasterID", addressMasterID);

                                            jsonObject.put("leadCheckIn", job.toString());

                                            Gson gson = new Gson();
                                            CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                            checkInLeadData.setLocalLeadID(result.getLocalID());

                                            int ID = db.insertCheckINLead(checkInLeadData, 0);
                                            db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                            if (db.getCustomerStatus(customerLocalID) == 1)
                                                db.updateCustomerStatus(customerLocalID, 4);
                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                            afterCheckINLead();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining records nothing locally and queues nothing.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\n" +
                                        "Do you want to update customer location for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final JSONObject jsonObject = new JSONObject();
                                        try {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar c = Calendar.getInstance();
                                            String date2 = simpleDateFormat.format(c.getTime());
                                            String time = sdfs.format(c.getTime());

                                            job.put("LeadDate", str_curDate);
                                            job.put("CheckInTime", UIUtils.localToUTC(date2 + " " + time));
                                            job.put("CreatedTime", UIUtils.localToUTC(date2 + " " + time));
                                            // Marks the queued check-in as a location update
                                            // request, the offline counterpart of
                                            // updateCheckInLead on the online path.
                                            job.put("Update", true);
                                            job.put("CustomerID", customerID);
                                            job.put("AddressMasterID", addressMasterID);

                                            jsonObject.put("leadCheckIn", job.toString());

                                            Gson gson = new Gson();
                                            CheckInLeadData checkInLeadData = gson.fromJson(job.toString(), CheckInLeadData.class);
                                            checkInLeadData.setLocalLeadID(result.getLocalID());

                                            int ID = db.insertCheckINLead(checkInLeadData, 0);
                                            db.insertInMaster("", jsonObject.toString(), "LCI" + ID, "POST", 128);
                                            if (db.getCustomerStatus(customerLocalID) == 1)
                                                db.updateCustomerStatus(customerLocalID, 4);
                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(date2 + " " + time) + "");
                                            afterCheckINLead();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        }
                        // Every address-found outcome ends with dismiss, even after a prompt has
                        // been shown. The prompt's buttons do the recording later.
                        dismiss();
                    }
                }
                // Also reached when a duplicate or unsynced check-in test matched, or the
                // coordinate test failed, so every offline outcome ends with dismiss.
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }

    }
}
