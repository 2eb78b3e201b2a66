package bigbang.mobapp.supersales;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInDIO;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.PlannedVisitData;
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
 * Visit screen that checks the user in against a customer visit. It tries the server first and,
 * when the call fails, falls back to saving the check-in locally and queuing it for later sync.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {
    /**
     * Shown when an offline or manual check-in is refused because the customer is already at
     * status 4. It starts empty, so the toast has no text unless something assigns it.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";

    private PlannedVisitData visitData;
    AlertDialog alert;
    private double lat;
    private double lng;

    private boolean isPlanned;
    /**
     * These start at 0.0. The offline path only measures distance once both are above zero, so
     * until a location arrives an offline check-in never gets past that test.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * This payload is shared by every check-in attempt on this screen. Each path adds or
     * overwrites keys on the same object, so keys set by one attempt, such as "Approval" or
     * "Update", are still present in later ones.
     */
    private JSONObject object = new JSONObject();
    private int id = 0;
    private boolean isRefreshed = false;
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;

    /**
     * Sends the check-in payload to the server and handles every outcome. On success the check-in
     * is stored locally, possibly after a confirmation dialog. An "Error" may open the location
     * dialog. "Invalid Token" logs the user out. A network failure or timeout leads to the offline
     * check-in rules in onFailure.
     */
    private void doCheckINAPI(String input) {
        try {
            RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).visitCheckIn(input, session.getUserID(), session.getTokenID()), new Callback<CheckInDIO>() {
                @Override
                public void onResponse(Call<CheckInDIO> call, Response<CheckInDIO> response) {
                    final CheckInDIO checkInDIO = response.body();

                    // The status strings are matched ignoring case. Any other status falls through
                    // to the final dismiss with no message to the user.
                    if (checkInDIO.getStatus().equalsIgnoreCase("Success")) {
                        toast(checkInDIO.getMessage());
                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are Checked-IN successfully", UIUtils.getCurrentTime(), getApplicationContext());

                        // A status ID of 0 means the server took the check-in but still needs a
                        // decision from the user. Other values, or no data at all, go straight to
                        // the local save in the else branch.
                        if (checkInDIO.getData() != null && checkInDIO.getData().getCheckInCheckOutStatusID() == 0) {
                            // Roles above 6 are offered a request for check-in approval. Everyone
                            // else is offered an update of the customer location.
                            if (session.getRoleID() > 6) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                alert.setTitle(getString(R.string.app_name));
                                alert.setCancelable(false);
                                alert.setMessage(getString(R.string.send_approval_for_checkin));
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            // The local visit ID must be set before insertCheckIN
                                            // so the stored check-in row is tied to this visit.
                                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                            db.insertCheckIN(checkInDIO.getData(), 1);
                                            // Status 1 is moved to 4. Later offline and manual
                                            // attempts test for 4 and refuse a second check-in for
                                            // the same customer.
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // The approval request sends the screen's own lat/lng
                                        // fields, not the coordinates the server returned. It is
                                        // sent even when the visit is not planned, in which case
                                        // nothing was stored locally.
                                        visitCheckInApproval(checkInDIO.getData().getID(), id, lat, lng);
                                    }
                                });
                                alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        // Declining deletes the check-in the server just created,
                                        // so nothing is left pending on the server.
                                        deleteCheck(checkInDIO.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                alert.create();
                                alert.show();
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                alert.setTitle(getString(R.string.app_name));
                                alert.setCancelable(false);
                                alert.setMessage(getString(R.string.update_customer_location));
                                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        if (isPlanned) {
                                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                                            db.insertCheckIN(checkInDIO.getData(), 1);
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            }
                                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                                            afterCheckIN(true);
                                        }
                                        // The location update uses the coordinates echoed back by
                                        // the server for this check-in, not the device fields.
                                        updateCheckIn(id, checkInDIO.getData().getID(), checkInDIO.getData().getLattitude(), checkInDIO.getData().getLongitude());
                                    }
                                });
                                alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dismiss();
                                        deleteCheck(checkInDIO.getData().getID());
                                        dialog.cancel();
                                    }
                                });
                                alert.create();
                                alert.show();
                            }
                        } else {
                            // This direct path sets the local visit ID without checking isPlanned,
                            // so visitData must be set here.
                            checkInDIO.getData().setLocalVisitID(visitData.getLocalID());
                            dismiss();
                            Log.e("VisitThread", "localID=" + checkInDIO.getData().getLocalVisitID());
                            db.insertCheckIN(checkInDIO.getData(), 1);
                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                            }
                            session.setCheckInTimeVisitLeadActivity(checkInDIO.getData().getCheckInTime() + "");
                            afterCheckIN(true);
                        }
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Error")) {
                        // The location dialog appears only when the server message matches this
                        // text exactly, ignoring case. If the server wording changes, the user
                        // just gets a toast.
                        if (checkInDIO.getMessage().equalsIgnoreCase("You are not at work location, please refresh location")) {
                            if (isPlanned) {

                                UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());

                                AlertDialog.Builder builder = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                View mView = getLayoutInflater().inflate(R.layout.button_layout, null);
                                builder.setView(mView);
                                builder.setTitle(null);
                                builder.setMessage(checkInDIO.getMessage());
                                Button btnRefresh = mView.findViewById(R.id.btn_refresh);
                                Button btnMap = mView.findViewById(R.id.btn_map);
                                Button btnManual = mView.findViewById(R.id.btn_manual);
                                Button btnCancel = mView.findViewById(R.id.btn_cancel);
                                // Recomputes the distance once, when the dialog is first built and
                                // no refresh has happened yet. It does not wait for a button
                                // press.
                                if (!isRefreshed) {
                                    calculateDistance(false);
                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Refresh", UIUtils.getCurrentTime(), getApplicationContext());
                                }

                                btnRefresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listeners use the field alert, which is only
                                        // assigned by builder.show() below. This works because a
                                        // click can only happen after the dialog is shown. Refresh
                                        // itself only closes the dialog.
                                        alert.dismiss();
                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Cancel", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });

                                btnMap.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        // Visit type 1 takes its map position from the stored
                                        // address and type 2 from the temporary customer. Any
                                        // other type opens no map but is still logged.
                                        if (intentVisitData.getVisitTypeID() == 1) {
                                            // With custom tagging 3, the map opens only for a
                                            // customer that is already mapped.
                                            if (setting.getCustomTagging() == 3) {
                                                if (db.isCustomerMapped(intentVisitData.getCustomerID())) {
                                                    AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                    Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                    intent.putExtra("lat", addressData.getLattitude());
                                                    intent.putExtra("lang", addressData.getLongitude());
                                                    intent.putExtra("CustomerID", visitData.getCustomerID());
                                                    intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                    startActivity(intent);
                                                } else {
                                                    toast(getString(R.string.customer_not_mapped_cannt_get_location));
                                                }
                                            } else {
                                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                                Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                                intent.putExtra("lat", addressData.getLattitude());
                                                intent.putExtra("lang", addressData.getLongitude());
                                                intent.putExtra("CustomerID", visitData.getCustomerID());
                                                intent.putExtra("AddressMasterID", visitData.getAddressMasterID());
                                                startActivity(intent);
                                            }
                                        } else if (intentVisitData.getVisitTypeID() == 2) {
                                            Intent intent = new Intent(VisitThreadOldActivity.this, GoogleMapActivity.class);
                                            intent.putExtra("lat", intentVisitData.getTempCustomerObj().getLattitude());
                                            intent.putExtra("lang", intentVisitData.getTempCustomerObj().getLongitude());
                                            startActivity(intent);
                                        }
                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Map", UIUtils.getCurrentTime(), getApplicationContext());
                                    }
                                });

                                btnManual.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alert.dismiss();
                                        try {
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN", "Clicked on Manual Check-IN", UIUtils.getCurrentTime(), getApplicationContext());
                                            // Marks the payload as a manual check-in before it is
                                            // sent online or stored offline. These keys remain on
                                            // the shared object afterwards.
                                            object.put("CheckInCheckOutStatusID", 1);
                                            object.put("StatusID", 2);
                                            if (UIUtils.isOnline(VisitThreadOldActivity.this)) {
                                                doManualCheckIN(object.toString());
                                            } else {
                                                // Today's date at midnight, in the form "yyyy/MM/dd
                                                // 00:00:00". The isCheckedIN* lookups use the same
                                                // value, so the two formats must stay identical.
                                                String allView = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                                                JSONObject object2 = new JSONObject();
                                                try {
                                                    // A customer already at status 4 has a check-in
                                                    // waiting, so a second offline manual check-in is
                                                    // refused.
                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                                        toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                                        dismiss();
                                                    } else {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());

                                                        object.put("VisitDate", allView);
                                                        // Combines the local date and 12-hour time, e.g.
                                                        // "dd-MM-yyyy hh:mm a", and converts it to UTC.
                                                        // Seconds are dropped, so times are only precise to
                                                        // the minute.
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object.put("VisitManualCheckIn", 1);
                                                        object.put("VisitManualCheckOut", 0);
                                                        object.put("ManualCheckInStatusID", 0);
                                                        object.put("ManualCheckOutStatusID", 0);
                                                        object2.put("visitCheckIn", object.toString());
                                                        // The local row is built from the same JSON that is
                                                        // queued, so the stored check-in and the later
                                                        // upload carry the same fields.
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        // The queue key "VCI" plus the local row ID links
                                                        // the queued upload to the row just inserted.
                                                        // insertCheckIN must run first to supply that ID.
                                                        db.insertInMaster("", object2.toString(), "VCI" + visitID, "POST", 142);
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        UIUtils.appendLogCsv("Visit Thread", "on Manual CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                        toast(getString(R.string.you_are_checkedin_manually_once));
                                                        dismiss();
                                                        // Stores the same UTC time that was written into the
                                                        // payload, so later screens use a matching check-in
                                                        // time.
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                    }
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
                                toast(checkInDIO.getMessage());
                            }
                        } else {
                            toast(checkInDIO.getMessage());
                        }
                    } else if (checkInDIO.getStatus().equalsIgnoreCase("Invalid Token")) {
                        dismiss();
                        session.logoutUser();
                    }
                    // Runs after every status branch. The dialogs opened above are built
                    // separately and stay open.
                    dismiss();
                }

                @Override
                public void onFailure(Call<CheckInDIO> call, Throwable t) {
                    try {
                        UIUtils.appendLogCsv("Visit Thread", "doheckIN", "API Failed or Time OUT", UIUtils.getCurrentTime(), getApplicationContext());
                        // The offline fallback runs only for a visit already stored locally.
                        // Otherwise the user just sees the timeout message.
                        if (db.checkVisitThere(intentId)) {
                            if (isPlanned) {
                                // Returns early so the trailing dismiss and later checks are
                                // skipped once the pending check-in is reported.
                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                                    toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                                    dismiss();
                                    return;
                                } else {
                                    int radiusRange = session.getRadius();
                                    String allView = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";


                                    // Checked in this order: an offline check-in already made
                                    // today, an online one made today, then an offline check-out
                                    // that has not synced. Only when all three are absent is a new
                                    // offline check-in allowed.
                                    if (db.isCheckedINOffline(id, allView, session.getUserID())) {
                                        toast(getString(R.string.you_are_already_checkin_offline));
                                        dismiss();
                                    } else if (db.isCheckedIN(id, allView, session.getUserID())) {
                                        toast(getString(R.string.you_are_already_checkin));
                                        dismiss();
                                    } else if (db.isCheckedOutOfflineMode(id, allView, session.getUserID())) {
                                        toast(getString(R.string.your_offline_checkout_isnot_synced));
                                        dismiss();
                                    } else {
                                        // Without a server response, check in offline when the user is within the allowed radius
                                        if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(latitude, longitude)) {
                                            AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                            if (addressData != null) {
                                                // CalculationByDistance is scaled by 1000 before the
                                                // comparison with the session radius. For example,
                                                // 0.15 becomes 150, which passes a radius of 200.
                                                double resultCheckIn = (CalculationByDistance(addressData.getLattitude(), latitude + "", addressData.getLongitude(), longitude + "")) * 1000;
                                                double range = radiusRange;

                                                // The four branches cover each mix of inside or
                                                // outside the radius and a verified or unverified
                                                // address. Only the two inside-radius cases check in
                                                // directly without asking.
                                                if (resultCheckIn <= range && addressData.getVerified()) {
                                                    JSONObject object2 = new JSONObject();
                                                    try {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());
                                                        object.put("VisitDate", allView);
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object2.put("visitCheckIn", object.toString());
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        // Uses the timeout variant of the queue, which also
                                                        // records the local check-in ID and the visit's
                                                        // local ID under the VISIT_CHECKIN_CHECKOUT type.
                                                        db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                        dismiss();

                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                        // Scheduled after the entry is queued, so the alarm
                                                        // fires only when there is something to retry.
                                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        dismiss();
                                                    }
                                                } else if (resultCheckIn > range && addressData.getVerified()) {
                                                    dismiss();
                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                                    // A verified address outside the radius cannot be
                                                    // checked in automatically. The shared payload goes
                                                    // to the offline manual check-in flow instead.
                                                    doManualCheckInOffline(object, true);
                                                } else if (resultCheckIn <= range && !addressData.getVerified()) {
                                                    JSONObject object2 = new JSONObject();
                                                    try {
                                                        SimpleDateFormat date, mTimeFormat;
                                                        date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                        mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                        Calendar calendar = Calendar.getInstance();
                                                        String strDate = date.format(calendar.getTime());
                                                        String time = mTimeFormat.format(calendar.getTime());
                                                        object.put("VisitDate", allView);
                                                        object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                        object.put("CustomerID", visitData.getCustomerID());
                                                        object.put("AddressMasterID", visitData.getAddressMasterID());
                                                        object2.put("visitCheckIn", object.toString());
                                                        CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                        checkInData.setLocalVisitID(visitData.getLocalID());
                                                        int visitID = db.insertCheckIN(checkInData, 0);
                                                        db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                            db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                        }
                                                        toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                        UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                        dismiss();
                                                        session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                        afterCheckIN(true);
                                                        UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        dismiss();
                                                    }
                                                } else if (resultCheckIn > range && !addressData.getVerified()) {


                                                    // Outside the radius with an unverified address, the
                                                    // user must confirm. Roles above 6 confirm an
                                                    // approval request; other roles confirm a location
                                                    // update.
                                                    if (session.getRoleID() > 6) {
                                                        AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                                        alert.setTitle(getString(R.string.app_name));
                                                        alert.setCancelable(false);
                                                        alert.setMessage(getString(R.string.send_approval_for_checkin));
                                                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                JSONObject object2 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date, mTimeFormat;
                                                                    date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String strDate = date.format(calendar.getTime());
                                                                    String time = mTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", allView);
                                                                    object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    // This flag travels with the queued payload and
                                                                    // marks the offline check-in as one awaiting
                                                                    // approval.
                                                                    object.put("Approval", true);
                                                                    object.put("CustomerID", visitData.getCustomerID());
                                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                    object2.put("visitCheckIn", object.toString());
                                                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                                    int visitID = db.insertCheckIN(checkInData, 0);
                                                                    db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                    }
                                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                    UIUtils.appendLogCsv("Visit Thread", "doCheckIN", getString(R.string.you_are_checkin_offline_once_internet), UIUtils.getCurrentTime(), getApplicationContext());
                                                                    dismiss();
                                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                                    afterCheckIN(true);
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    dismiss();
                                                                }
                                                            }
                                                        });
                                                        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Declining stores nothing and queues nothing.
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        alert.create();
                                                        alert.show();
                                                    } else {

                                                        AlertDialog.Builder alert = new AlertDialog.Builder(VisitThreadOldActivity.this);
                                                        alert.setTitle(getString(R.string.app_name));
                                                        alert.setCancelable(false);
                                                        alert.setMessage(getString(R.string.update_customer_location));
                                                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                JSONObject object2 = new JSONObject();
                                                                try {
                                                                    SimpleDateFormat date, mTimeFormat;
                                                                    date = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                    mTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                    Calendar calendar = Calendar.getInstance();
                                                                    String strDate = date.format(calendar.getTime());
                                                                    String time = mTimeFormat.format(calendar.getTime());
                                                                    object.put("VisitDate", allView);
                                                                    object.put("CheckInTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    object.put("CreatedTime", UIUtils.localToUTC(strDate + " " + time));
                                                                    // This flag marks the queued check-in as one that
                                                                    // also updates the customer location.
                                                                    object.put("Update", true);
                                                                    object.put("CustomerID", visitData.getCustomerID());
                                                                    object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                    object2.put("visitCheckIn", object.toString());
                                                                    CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                    checkInData.setLocalVisitID(visitData.getLocalID());
                                                                    int visitID = db.insertCheckIN(checkInData, 0);
                                                                    db.insertInMasterForTimeout("", object2.toString(), "VCI" + visitID, "POST", 126, visitID, intentVisitData.getLocalID(), "VISIT_CHECKIN_CHECKOUT");
                                                                    if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1) {
                                                                        db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                    }
                                                                    toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                    dismiss();
                                                                    session.setCheckInTimeVisitLeadActivity(UIUtils.localToUTC(strDate + " " + time) + "");
                                                                    afterCheckIN(true);
                                                                    UIUtils.setAlarmForFailEntry(VisitThreadOldActivity.this);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    dismiss();
                                                                }

                                                            }
                                                        });
                                                        alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dismiss();
                                                                dialog.cancel();
                                                            }
                                                        });
                                                        alert.create();
                                                        alert.show();
                                                    }
                                                }
                                                // Runs right after the branch is chosen, while a
                                                // confirmation dialog may still be waiting for the
                                                // user.
                                                dismiss();
                                            }
                                        }
                                    }
                                }
                                dismiss();
                            }
                        } else {
                            // The visit is not stored locally, so there is nothing to check in
                            // offline.
                            toast("Connection timeout. Please try again");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

}
