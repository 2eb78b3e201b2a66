/*
 * Checks a salesperson in at a lead's customer, influencer or second influencer address. When
 * online it sends the check-in through the leadCheckIn service call. When offline it measures the
 * device position against the stored address and queues the check-in locally. doCheckIN builds one
 * JSON request that every later path reuses and changes: the online reply can lead to approval or
 * location-update dialogs, a refresh/map/manual dialog, or a failure entry, while the offline path
 * writes a local check-in row plus a queued POST record. Every path that completes a check-in
 * stores the row, moves customer status 1 to 4, records the check-in time in the session and then
 * calls afterCheckIN; leadData and leadCheckInOutFrom must be set before doCheckIN runs.
 */
package bigbang.mobapp.supersales;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import bigbang.mobapp.supersales.results.AddressData;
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
 * Keeps the lead and the dialog state that the asynchronous callbacks and dialog buttons of
 * doCheckIN need between calls; it extends LocationFetchActivity, and SimpleDateFormat lint
 * warnings are suppressed for the whole class.
 */
@SuppressLint("SimpleDateFormat")
public class LeadThreadActivity extends LocationFetchActivity {

    /**
     * Text toasted whenever a check-in is refused because the customer's local status is already
     * 4; being static, it is shared by every instance of the activity.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    /**
     * Device position read by the offline distance test; that test uses these fields, not the
     * latitude and longitude parameters of doCheckIN. Both start at 0.0, so the offline path
     * depends on them being set before it can compare against the stored address.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Lead being checked in; it supplies the customer, influencer and second influencer IDs with
     * their address IDs, and its local ID is copied onto every stored check-in row, so it must be
     * non-null before doCheckIN runs.
     */
    private LeadListResult leadData;
    /**
     * While false, building the out-of-location dialog also runs calculateDistance(false) once;
     * the code here never sets it to true.
     */
    private boolean isRefreshed = false;
    /**
     * Holds the refresh/map/manual dialog returned by builder.show() so the button listeners can
     * close it; it is assigned after the listeners are attached, which works because they read it
     * only when clicked.
     */
    private AlertDialog alert;
    /**
     * Chooses whose address is used: "I" the influencer, "S" the second influencer, anything else
     * (default "C") the customer; compared case-insensitively and also sent to the server as
     * CheckInFrom.
     */
    private String leadCheckInOutFrom = "C";


    /**
     * Performs one check-in for lead id at the given position. The request obj is built once and
     * then changed by later branches (status fields for manual check-in, time and ID fields
     * offline), so each path adds its own keys just before serializing. isOnline picks the
     * Retrofit call or the local distance check, and a JSONException while building the request
     * ends in dismissing the progress bar.
     */
    private void doCheckIN(final int id, final double latitude, final double longitude, boolean isOnline) {
        final JSONObject obj;
        final int customerID;
        final int addressID;
        final int customerlocalID;
        String strDate = "";
        String strTime = "";
        final String strCurDate;
        String adrCheckINFrFrontEnd;

        try {
            // Readable address text for the supplied coordinates, sent as adrFrFrontEnd so the
            // request carries a text location with the check-in.
            adrCheckINFrFrontEnd = UIUtils.getAddressString(LeadThreadActivity.this, latitude, longitude);
            obj = new JSONObject();
            obj.put("LeadID", id);
            obj.put("CreatedBy", session.getUserID());
            obj.put("CompanyID", session.getCompanyID());
            obj.put("Lattitude", latitude);
            obj.put("Longitude", longitude);
            // Starting values 0 and 1 describe a normal check-in; the manual path later overwrites
            // them on this same object with 1 and 2.
            obj.put("CheckInCheckOutStatusID", 0);
            obj.put("StatusID", 1);
            obj.put("CheckInFrom", leadCheckInOutFrom);
            obj.put("adrFrFrontEnd", adrCheckINFrFrontEnd);

            // Closes any earlier progress dialog before showing the check-in one, so only one is
            // visible while the call or the local work runs.
            dismiss();
            showProgressbar("Check-IN.....");

            // Resolves which party is visited. These finals are captured by the callbacks below,
            // so they are fixed before the network call; for example, with leadCheckInOutFrom "S",
            // customerID is getSecondInfluencerID() and addressID is
            // getSecondInfluencerAddressMasterID().
            if (leadCheckInOutFrom.equalsIgnoreCase("I")) {
                customerlocalID = db.getCustomerLocalID(leadData.getInfluencerID());
                customerID = leadData.getInfluencerID();
                addressID = leadData.getInfluencerAddressMasterID();
            } else if (leadCheckInOutFrom.equalsIgnoreCase("S")) {
                customerlocalID = db.getCustomerLocalID(leadData.getSecondInfluencerID());
                customerID = leadData.getSecondInfluencerID();
                addressID = leadData.getSecondInfluencerAddressMasterID();
            } else {
                customerlocalID = db.getCustomerLocalID(leadData.getCustomerID());
                customerID = leadData.getCustomerID();
                addressID = leadData.getAddressMasterID();
            }
            // Online path: the serialized obj, user ID and token go to leadCheckIn, and everything
            // after this point runs later in the callback.
            if (isOnline) {
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext())
                                .leadCheckIn(obj.toString(), session.getUserID(), session.getTokenID()),
                        new Callback<CheckInLeadDIO>() {
                            @Override
                            public void onResponse(Call<CheckInLeadDIO> call,
                                                   Response<CheckInLeadDIO> response) {
                                // Any exception while handling the reply, including a null body,
                                // ends in the catch below and is recorded through
                                // checkINFailureEntry, the same as a network failure.
                                try {
                                    CheckInLeadDIO result = response.body();
                                    if (result.getStatus().equalsIgnoreCase("Success")) {
                                        toast(result.getMessage());

                                        // A returned CheckInCheckOutStatusID of 0 is treated as a
                                        // location mismatch: the user chooses between asking for
                                        // approval and updating the customer location. Any other
                                        // status takes the direct save path in the else branch.
                                        if (result.getData() != null && result.getData().getCheckInCheckOutStatusID() == 0) {
                                            // Roles above 6 get the approval dialog (role 7 does,
                                            // role 6 does not); lower roles are offered a customer
                                            // location update instead.
                                            if (session.getRoleID() > 6) {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                                builder.setTitle("SuperSales");
                                                // Not cancelable, so the user must answer Yes or No;
                                                // both answers first dismiss the progress bar.
                                                builder.setCancelable(false);
                                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // Yes saves the server's check-in row locally with
                                                        // flag 1 and the lead's local ID, promotes the
                                                        // customer status, stores the time and runs
                                                        // afterCheckIN. Only after that is the approval
                                                        // request sent for the server's check-in ID.
                                                        result.getData().setLocalLeadID(leadData.getLocalID());
                                                        db.insertCheckINLead(result.getData(), 1);

                                                        if (db.getCustomerStatus(customerlocalID) == 1)
                                                            db.updateCustomerStatus(customerlocalID, 4);
                                                        session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                                        afterCheckIN();

                                                        leadCheckInApproval(result.getData().getID(), id, latitude, longitude);
                                                    }
                                                });

                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // No deletes the check-in the server already
                                                        // created, using the ID it returned, so no
                                                        // unconfirmed check-in stays behind.
                                                        deleteCheck(result.getData().getID());
                                                        dialog.cancel();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            } else {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                                builder.setTitle("SuperSales");
                                                builder.setCancelable(false);
                                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        // Same local bookkeeping as the approval case.
                                                        // updateCheckIn then gets the lead ID, the server's
                                                        // check-in ID and the coordinates the server
                                                        // returned.
                                                        result.getData().setLocalLeadID(leadData.getLocalID());
                                                        db.insertCheckINLead(result.getData(), 1);

                                                        if (db.getCustomerStatus(customerlocalID) == 1)
                                                            db.updateCustomerStatus(customerlocalID, 4);
                                                        session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                                        afterCheckIN();

                                                        updateCheckIn(id, result.getData().getID(), result.getData().getLattitude(), result.getData().getLongitude());
                                                    }
                                                });
                                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dismiss();
                                                        deleteCheck(result.getData().getID());
                                                        dialog.cancel();
                                                    }
                                                });
                                                builder.create();
                                                builder.show();
                                            }
                                        } else {
                                            // Accepted check-in: the server's row is stored
                                            // locally with flag 1, whereas the rows created
                                            // offline below use flag 0.
                                            result.getData().setLocalLeadID(leadData.getLocalID());
                                            db.insertCheckINLead(result.getData(), 1);


                                            // Only status 1 is promoted to 4; any other status is
                                            // left alone. Status 4 is what blocks a later offline
                                            // check-in for this customer.
                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            // Check-in time from the server, turned into a string
                                            // by concatenation and kept in the session.
                                            session.setCheckInTimeVisitLeadActivity(result.getData().getCheckInTime() + "");

                                            afterCheckIN();
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Error")) {
                                        // Only this exact message, compared case-insensitively,
                                        // opens the refresh/map/manual dialog; any other error
                                        // message is simply toasted.
                                        if (result.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                            AlertDialog.Builder builder = new AlertDialog.Builder(LeadThreadActivity.this);
                                            // The inflated layout provides the four buttons looked
                                            // up by ID below; the builder's own title is cleared
                                            // so only the server message and the buttons show.
                                            View view = getLayoutInflater().inflate(R.layout.button_layout, null);
                                            builder.setView(view);
                                            builder.setTitle(null);
                                            builder.setMessage(result.getMessage());

                                            Button buttonRefresh = (Button) view.findViewById(R.id.btn_refresh);
                                            Button buttonMap = (Button) view.findViewById(R.id.btn_map);
                                            Button buttonManual = (Button) view.findViewById(R.id.btn_manual);
                                            Button buttonCancel = (Button) view.findViewById(R.id.btn_cancel);

                                            // calculateDistance(false) runs as soon as the dialog
                                            // is built, not on a button press; the Refresh button
                                            // itself only closes the dialog.
                                            if (!isRefreshed) {
                                                calculateDistance(false);
                                                UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                            }

                                            buttonRefresh.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                }
                                            });

                                            // Cancel closes the dialog without changing any stored
                                            // state, only logging the choice.
                                            buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });
                                            // Map opens GoogleMapActivity at the stored address of
                                            // the chosen party. With custom tagging mode 3 it
                                            // opens only if the customer is mapped locally; other
                                            // modes open it without that check.
                                            buttonMap.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    // This local id shadows the lead id parameter and
                                                    // comes from the launching intent's "ID" extra, 0 if
                                                    // absent.
                                                    int id = getIntent().getIntExtra("ID", 0);
                                                    db.getLeadDetail(id);
                                                    if (setting.getCustomTagging() == 3) {
                                                        if (db.isCustomerMapped(customerID)) {
                                                            AddressData address = db.getAddress(addressID);
                                                            Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                                                            intent.putExtra("lat", address.getLattitude());
                                                            intent.putExtra("lang", address.getLongitude());
                                                            intent.putExtra("CustomerID", customerID);
                                                            intent.putExtra("AddressMasterID", addressID);
                                                            startActivity(intent);
                                                        } else {
                                                            toast("Customer Not Mapped, So you can't get location");
                                                        }
                                                    } else {
                                                        AddressData address = db.getAddress(addressID);
                                                        Intent intent = new Intent(LeadThreadActivity.this, GoogleMapActivity.class);
                                                        intent.putExtra("lat", address.getLattitude());
                                                        intent.putExtra("lang", address.getLongitude());
                                                        intent.putExtra("CustomerID", customerID);
                                                        intent.putExtra("AddressMasterID", addressID);
                                                        startActivity(intent);
                                                    }
                                                    UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());
                                                }
                                            });

                                            // Manual check-in reuses the same obj, setting
                                            // CheckInCheckOutStatusID to 1 and StatusID to 2. It
                                            // then sends the request through doManualCheckIN when
                                            // online, or stores it locally when offline.
                                            buttonManual.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    alert.dismiss();
                                                    try {
                                                        final String strManualCurDate;

                                                        UIUtils.appendLogCsv("Lead Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                                        obj.put("CheckInCheckOutStatusID", 1);
                                                        obj.put("StatusID", 2);
                                                        if (UIUtils.isOnline(LeadThreadActivity.this)) {
                                                            doManualCheckIN(obj.toString());
                                                        } else {
                                                            // An offline manual check-in is refused while the
                                                            // customer's status is 4, the same rule the main
                                                            // offline path applies.
                                                            if (db.getCustomerStatus(customerlocalID) == 4) {
                                                                toast(LeadThreadActivity.CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                                dismiss();
                                                                return;
                                                            }

                                                            // Lead date is today's date in yyyy/MM/dd form with
                                                            // a fixed 00:00:00 time, in the same format as
                                                            // strCurDate on the main offline path.
                                                            strManualCurDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                                                            JSONObject objManualOffLine = new JSONObject();

                                                            try {
                                                                @SuppressLint("SimpleDateFormat")
                                                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                                                Calendar c = Calendar.getInstance();
                                                                String strDate = dateFormat.format(c.getTime());
                                                                String strTime = timeFormat.format(c.getTime());

                                                                obj.put("LeadDate", strManualCurDate);
                                                                // The local date (dd-MM-yyyy) and 12-hour time
                                                                // (hh:mm a) are joined with a space and passed
                                                                // through localToUTC; the same converted value fills
                                                                // CheckInTime, CreatedTime and, later, the session.
                                                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                                                obj.put("Update", true);
                                                                // CustomerID and AddressMasterID here come from the
                                                                // lead's customer fields whatever leadCheckInOutFrom
                                                                // is, along with the manual check-in markers that
                                                                // follow.
                                                                obj.put("CustomerID", leadData.getCustomerID());
                                                                obj.put("AddressMasterID", leadData.getAddressMasterID());
                                                                obj.put("LeadManualCheckIn", 1);
                                                                obj.put("LeadManualCheckOut", 0);
                                                                obj.put("ManualCheckInStatusID", 0);
                                                                obj.put("ManualCheckOutStatusID", 0);
                                                                objManualOffLine.put("visitCheckIn", obj.toString());

                                                                // The JSON is parsed back into CheckInLeadData with
                                                                // Gson so the local row mirrors the queued request.
                                                                // Flag 0 marks it as not yet synced, and the
                                                                // returned local ID becomes part of the queue key.
                                                                CheckInLeadData checkInData = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                                                checkInData.setLocalLeadID(leadData.getLocalID());
                                                                int checkInLocal = db.insertCheckINLead(checkInData, 0);

                                                                // Queues the POST under "LCI" plus the local row ID
                                                                // (local row 17 gives key LCI17), with type 143 for
                                                                // manual check-ins against 128 for the normal
                                                                // offline ones.
                                                                db.insertInMaster("", objManualOffLine.toString(), "LCI" + checkInLocal, "POST", 143);

                                                                if (db.getCustomerStatus(customerlocalID) == 1)
                                                                    db.updateCustomerStatus(customerlocalID, 4);

                                                                UIUtils.appendLogCsv("Lead Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                toast("You are Checked-IN Manually offline, once internet is available data will be synced with Server");
                                                                dismiss();

                                                                // The session gets the same converted time stored in
                                                                // CheckInTime, then afterCheckIN runs as it does on
                                                                // every path that completes a check-in.
                                                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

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
                                            alert = builder.show();
                                        } else {
                                            toast(result.getMessage());
                                        }
                                    } else if (result.getStatus().equalsIgnoreCase("Invalid Token")) {
                                        // An invalid token logs the user out. The dismiss that
                                        // follows runs after every status branch.
                                        session.logoutUser();
                                    }
                                    dismiss();
                                } catch (Exception e) {
                                    // Handling errors are reported with the original lead ID and
                                    // coordinates so the check-in can be retried or recorded.
                                    checkINFailureEntry(id, latitude, longitude);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckInLeadDIO> call,
                                                  Throwable t) {
                                Log.i("Timeout", "In lead checkin failure" + UIUtils.getCurrentTimeForRefreshLog());
                                // Network failure or timeout: records the same failure entry as a
                                // handling error, then closes the progress bar.
                                checkINFailureEntry(id, latitude, longitude);
                                dismiss();
                            }
                        });
            } else {


                // Offline path: a customer already at status 4 cannot be checked in again until
                // that status changes.
                if (db.getCustomerStatus(customerlocalID) == 4) {
                    toast(LeadThreadActivity.CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                    dismiss();
                    return;
                }

                // Allowed distance from the stored address, compared against the distance after it
                // is scaled by 1000 below.
                final int RADIUS = session.getRadius();

                // Today's date key in yyyy/MM/dd 00:00:00 form. The duplicate checks below and the
                // stored LeadDate use this same string, so they must keep one format.
                strCurDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";

                // Checks run in order and stop at the first match: an unsynced offline check-in
                // for today, a synced check-in for today, then an unsynced offline check-out. Any
                // of them blocks a new offline check-in.
                if (db.isCheckedINOfflineLead(id, strCurDate, session.getUserID())) {
                    toast("You are already Checked-IN in offline mode");
                    dismiss();
                } else if (db.isCheckedINLead(id, strCurDate, session.getUserID())) {
                    toast("You are already Checked IN");
                    dismiss();
                } else if (db.isCheckedOutOfflineModeLead(id, strCurDate, session.getUserID())) {
                    toast("Your offline Checked-OUT is not synced yet, once internet is available data will be synced with Server and then after you can Check-IN offline");
                    dismiss();
                } else if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)) {
                    AddressData customer = db.getAddress(addressID);
                    // With no stored address for addressID, nothing is saved.
                    if (customer != null) {
                        JSONObject objOffLine;
                        // Distance between the stored address and the device is scaled by 1000
                        // before comparing: a raw 0.35 becomes 350 and passes a RADIUS of 500,
                        // while 0.6 becomes 600 and fails it.
                        double strDisatnce = CalculationByDistance(customer.getLattitude(), String.valueOf(this.latitude), customer.getLongitude(), String.valueOf(this.longitude));

                        strDisatnce = strDisatnce * 1000;

                        // Four cases on distance and verification. Inside the radius the check-in
                        // is saved directly, verified or not. Outside a verified address it goes
                        // to doCheckInOffline. Outside an unverified address it asks for approval
                        // or for a location update.
                        if (strDisatnce <= RADIUS && customer.getVerified()) {

                            try {
                                objOffLine = new JSONObject();
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar c = Calendar.getInstance();
                                strDate = dateFormat.format(c.getTime());
                                strTime = timeFormat.format(c.getTime());

                                obj.put("LeadDate", strCurDate);
                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CustomerID", customerID);
                                obj.put("AddressMasterID", addressID);
                                // The whole request is stored as a string under the leadCheckIn
                                // key; the same JSON also becomes the local row below.
                                objOffLine.put("leadCheckIn", obj.toString());

                                CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                leadData1.setLocalLeadID(leadData.getLocalID());
                                int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                // Type 128 with the LCI-prefixed key marks this queued record as a
                                // lead check-in.
                                db.insertInMaster("", objOffLine.toString(), "LCI" + checkInLocal, "POST", 128);

                                if (db.getCustomerStatus(customerlocalID) == 1)
                                    db.updateCustomerStatus(customerlocalID, 4);

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (strDisatnce > RADIUS && customer.getVerified()) {
                            dismiss();
                            UIUtils.appendLogCsv("Lead Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                            // obj is handed over without the time, date and ID fields, with false
                            // as the second argument.
                            doCheckInOffline(obj, false);
                        } else if (strDisatnce <= RADIUS && !customer.getVerified()) {
                            try {
                                objOffLine = new JSONObject();
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                Calendar c = Calendar.getInstance();
                                strDate = dateFormat.format(c.getTime());
                                strTime = timeFormat.format(c.getTime());

                                // Same save as the verified-inside case: within the radius,
                                // verification does not change what is stored.
                                obj.put("LeadDate", strCurDate);
                                obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                obj.put("CustomerID", customerID);
                                obj.put("AddressMasterID", addressID);
                                objOffLine.put("leadCheckIn", obj.toString());

                                CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                leadData1.setLocalLeadID(leadData.getLocalID());
                                int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                db.insertInMaster("", objOffLine.toString(), "LCI" + checkInLocal, "POST", 128);

                                if (db.getCustomerStatus(customerlocalID) == 1)
                                    db.updateCustomerStatus(customerlocalID, 4);

                                toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                dismiss();

                                session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                afterCheckIN();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismiss();
                            }
                        } else if (strDisatnce > RADIUS && !customer.getVerified()) {
                            // Same role split as the online reply: above 6 asks for approval,
                            // otherwise it offers a location update. Here Yes stores the check-in
                            // locally instead of calling the server.
                            if (session.getRoleID() > 6) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to sent approval for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject objApproval;

                                        try {
                                            objApproval = new JSONObject();
                                            @SuppressLint("SimpleDateFormat")
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar c = Calendar.getInstance();
                                            String strDate = dateFormat.format(c.getTime());
                                            String strTime = timeFormat.format(c.getTime());

                                            obj.put("LeadDate", strCurDate);
                                            obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            // The Approval flag is added to the same obj, so it
                                            // travels inside the queued leadCheckIn string and the
                                            // local row.
                                            obj.put("Approval", true);
                                            obj.put("CustomerID", customerID);
                                            obj.put("AddressMasterID", addressID);
                                            objApproval.put("leadCheckIn", obj.toString());

                                            CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                            leadData1.setLocalLeadID(leadData.getLocalID());
                                            int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                            db.insertInMaster("", objApproval.toString(), "LCI" + checkInLocal, "POST", 128);

                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();

                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });

                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // No saves nothing and just closes both dialogs.
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            } else {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LeadThreadActivity.this);
                                builder.setTitle("SuperSales");
                                builder.setCancelable(false);
                                builder.setMessage("Your current location is different from customer location.\n\nDo you want to update customer location for check-in?");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        JSONObject objUpdate;
                                        try {
                                            objUpdate = new JSONObject();

                                            @SuppressLint("SimpleDateFormat")
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.US);

                                            Calendar c = Calendar.getInstance();
                                            String strDate = dateFormat.format(c.getTime());
                                            String strTime = timeFormat.format(c.getTime());

                                            obj.put("LeadDate", strCurDate);
                                            obj.put("CheckInTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            obj.put("CreatedTime", UIUtils.localToUTC(strDate + " " + strTime));
                                            // The Update flag marks the queued request as a
                                            // check-in that also updates the customer location.
                                            obj.put("Update", true);
                                            obj.put("CustomerID", customerID);
                                            obj.put("AddressMasterID", addressID);
                                            objUpdate.put("leadCheckIn", obj.toString());

                                            CheckInLeadData leadData1 = new Gson().fromJson(obj.toString(), CheckInLeadData.class);
                                            leadData1.setLocalLeadID(leadData.getLocalID());
                                            int checkInLocal = db.insertCheckINLead(leadData1, 0);

                                            db.insertInMaster("", objUpdate.toString(), "LCI" + checkInLocal, "POST", 128);

                                            if (db.getCustomerStatus(customerlocalID) == 1)
                                                db.updateCustomerStatus(customerlocalID, 4);

                                            toast("You are Checked-IN offline, once internet is available data will be synced with Server");
                                            dismiss();

                                            session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + strTime) + "");

                                            afterCheckIN();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    }
                                });
                                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        dialog.cancel();
                                    }
                                });
                                builder.create();
                                builder.show();
                            }
                        }
                        // Runs right after any dialog is shown, so the progress bar closes while
                        // the dialog waits for an answer.
                        dismiss();
                    }
                }
                // This final dismiss also covers the early exits from the duplicate and position
                // checks.
                dismiss();
            }
        } catch (JSONException e) {
            // A JSON error while building the request stops the check-in before any network call
            // or local save.
            e.printStackTrace();
            dismiss();
        }
    }

}
