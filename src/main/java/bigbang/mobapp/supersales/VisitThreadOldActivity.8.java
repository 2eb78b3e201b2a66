package bigbang.mobapp.supersales;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import bigbang.mobapp.supersales.results.AddressData;
import bigbang.mobapp.supersales.results.CheckInData;
import bigbang.mobapp.supersales.results.CustomerProfile;
import bigbang.mobapp.supersales.results.PlannedVisitData;
import bigbang.mobapp.supersales.results.PlannedVisitListDIO;
import bigbang.mobapp.supersales.results.VisitCollection;
import bigbang.mobapp.supersales.results.VisitCounterShare;
import bigbang.mobapp.supersales.results.rest.RetrofitAPICommons;
import bigbang.mobapp.supersales.results.rest.RetrofitClient;
import bigbang.mobapp.supersales.synchro.SyncService;
import bigbang.mobapp.supersales.utils.LocationFetchActivity;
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

/**
 * Visit detail screen that loads a planned or unplanned visit and records check-ins, either
 * through the check-in API or queued offline in the local database.
 */
public class VisitThreadOldActivity extends LocationFetchActivity implements View.OnClickListener {
    /**
     * Shown when the customer's local status is 4, which blocks a new check-in for that customer.
     */
    private static String CHECKIN_CUSTOMER_PENDINNG_MESSAGE = "";
    private PlannedVisitData visitData;
    private boolean isPlanned;
    VisitCollection visitCollection = null;
    VisitCounterShare visitCounterShare = null;
    private int intentId = 0;
    private PlannedVisitData intentVisitData = null;
    private CustomerProfile customerProfile = null;

    /**
     * Loads a planned visit by ID and fills the screen from the first returned record only.
     * Collection and counter-share sections are drawn only when their object exists and has an ID
     * above zero.
     */
    private void getPlannedVisitStatus(int id) {
        try {
            // Without a connection nothing is requested and only a toast is shown.
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", id);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getPlannedVisits(object.toString(), session.getUserID(), session.getTokenID()), new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        dismiss();
                        PlannedVisitListDIO dio = response.body();
                        if (dio != null) {
                            // Status is compared ignoring case. A status other than Success, Error
                            // or Invalid Token, or a null body, leaves the screen unchanged.
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitData = dio.getData();
                                // A Success reply with no records is treated as a message for the
                                // user, not as an empty visit.
                                if (plannedVisitData != null && plannedVisitData.size() > 0) {
                                    setVisitDetails(plannedVisitData.get(0));
                                    getVisitUpdates(plannedVisitData.get(0).getVisitStatusList());
                                    setCheckInData(plannedVisitData.get(0).getCheckInList());
                                    // Stored in a field even when its ID is zero, so later code
                                    // can still see what the server sent.
                                    visitCollection = plannedVisitData.get(0).getVisitCollection();
                                    if (visitCollection != null && visitCollection.getID() > 0)
                                        setCollectionData(plannedVisitData.get(0).getVisitCollection());
                                    visitCounterShare = plannedVisitData.get(0).getVisitCounterShare();
                                    if (visitCounterShare != null && visitCounterShare.getID() > 0)
                                        setCounterShareData(plannedVisitData.get(0).getVisitCounterShare());
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                // An expired or rejected token ends the session instead of showing
                                // an error.
                                session.logoutUser();
                            }
                        }
                        // The progress bar is closed on every reply path, including a null body.
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else
                toast(getResources().getString(R.string.no_internet));
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    /**
     * Same request as the planned variant but against the unplanned endpoint. Collection and
     * counter-share data are not read here.
     */
    private void getUnPlannedVisitStatus(int id) {
        try {
            if (cd.isConnectingToInternet()) {
                JSONObject object = new JSONObject();
                object.put("ID", id);
                object.put("CreatedBy", session.getUserID());
                object.put("CompanyID", session.getCompanyID());
                showProgressbar(getString(R.string.loading_visit_details));
                RetrofitAPICommons.enqueue(RetrofitClient.getSalesPro(getApplicationContext()).getUnPlannedVisits(object.toString(), session.getUserID(), session.getTokenID()), new Callback<PlannedVisitListDIO>() {
                    @Override
                    public void onResponse(Call<PlannedVisitListDIO> call, Response<PlannedVisitListDIO> response) {
                        PlannedVisitListDIO dio = response.body();
                        if (dio != null) {
                            if (dio.getStatus().equalsIgnoreCase("Success")) {
                                ArrayList<PlannedVisitData> plannedVisitData = dio.getData();
                                if (plannedVisitData != null && plannedVisitData.size() > 0) {
                                    setVisitDetails(plannedVisitData.get(0));
                                    getVisitUpdates(plannedVisitData.get(0).getVisitStatusList());
                                    setCheckInData(plannedVisitData.get(0).getCheckInList());
                                } else {
                                    toast(dio.getMessage());
                                }
                            } else if (dio.getStatus().equalsIgnoreCase("Error")) {
                                toast(dio.getMessage());
                            } else if (dio.getStatus().equalsIgnoreCase("Invalid Token")) {
                                session.logoutUser();
                            }
                        }
                        dismiss();
                        // The customer profile is kept only when at least one record came back,
                        // whatever the status was. It is read from the temporary customer object
                        // of the first record.
                        if (dio != null && dio.getData() != null && dio.getData().size() > 0)
                            customerProfile = dio.getData().get(0).getTempCustomerObj().getCustomerProfile();
                    }

                    @Override
                    public void onFailure(Call<PlannedVisitListDIO> call, Throwable t) {
                        dismiss();
                        longToast(getString(R.string.connection_timeout));
                    }
                });
            } else
                toast(getResources().getString(R.string.no_internet));
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    private int id = 0;
    private double lat, lng;

    /**
     * Records a check-in for visit id. A visit whose series postfix is 0 is only stored offline.
     * Otherwise, if isException is set, the check-in API is called. If it is not set, a planned
     * visit already in the local database goes through today's duplicate checks and a distance
     * check, and is queued offline.
     */
    private void doCheckIN(int id, double latitude, double longitude, boolean isException) {
        try {
            JSONObject object = new JSONObject();
            object.put("VisitID", id);
            object.put("CreatedBy", session.getUserID());
            object.put("CompanyID", session.getCompanyID());
            object.put("Lattitude", latitude);
            object.put("Longitude", longitude);
            // Every check-in built here starts with check-in/check-out status 0 and status 1.
            object.put("CheckInCheckOutStatusID", 0);
            object.put("StatusID", 1);
            if (visitData.getSeriesPostfix() == 0) {
                insertOfflineCheckIn(object);
            } else {
                dismiss();
                // Any earlier progress bar is closed first so only this one stays on screen.
                showProgressbar("Check-IN.....");
                if (isException) {
                    // Day key used for today's lookups: the local date in yyyy/MM/dd form with the
                    // time fixed at midnight, so every check-in on the same day shares one key.
                    String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                    // An offline check-in for this visit that has no checkout yet must reach the
                    // server before the new check-in, so a sync is started first when online.
                    if (db.isCheckedIOfflineWithoutCheckOut(visitData.getLocalID(), currentDate, session.getUserID())) {
                        if(UIUtils.isOnline(this))
                            startService(new Intent(this, SyncService.class));
                        // call the check-in API after a delay, giving the sync service time to run
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The id, position and request are copied into fields before the
                                // call, likely for later use by the API response handling.
                                VisitThreadOldActivity.this.id = id;
                                VisitThreadOldActivity.this.lat = latitude;
                                VisitThreadOldActivity.this.lng = longitude;
                                VisitThreadOldActivity.this.object = object;
                                doCheckINAPI(object.toString());
                            }
                        }, 5000);
                    } else {
                        this.id = id;
                        this.lat = latitude;
                        this.lng = longitude;
                        this.object = object;
                        doCheckINAPI(object.toString());
                    }
                } else if (db.checkVisitThere(intentId)) {
                    if (isPlanned) {
                        // Status 4 is the status this method sets after an offline check-in, so
                        // such a customer cannot be checked in again until it changes.
                        if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 4) {
                            toast(CHECKIN_CUSTOMER_PENDINNG_MESSAGE);
                            dismiss();
                            return;
                        }
                        int mRadius = session.getRadius();
                        JSONObject userVisitCheckIn;
                        // Same midnight day key as above. Each of the three checks below uses it
                        // and stops at the first match.
                        String currentDate = new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Calendar.getInstance().getTime()) + " 00:00:00";
                        if (db.isCheckedINOffline(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin_offline));
                            dismiss();
                        } else if (db.isCheckedIN(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.you_are_already_checkin));
                            dismiss();
                        } else if (db.isCheckedOutOfflineMode(id, currentDate, session.getUserID())) {
                            toast(getString(R.string.your_offline_checkout_isnot_synced));
                            dismiss();
                        } else {
                            // The test uses the activity's latitude and longitude fields, not the
                            // latitude and longitude parameters. With no position above zero
                            // nothing is recorded and only the progress bar closes.
                            if (UIUtils.isLatitudeAndLongitudeGreaterThanZero(this.latitude, this.longitude)) {
                                AddressData addressData = db.getAddress(intentVisitData.getAddressMasterID());
                                if (addressData != null) {
                                    // The distance comes back in kilometres and is turned into
                                    // metres to compare with the session radius. For example, 0.12
                                    // km becomes 120 m, which is outside a 100 m radius.
                                    double distance = CalculationByDistance(addressData.getLattitude(), "" + this.latitude, addressData.getLongitude(), "" + this.longitude);
                                    distance = distance * 1000;
                                    // Inside the radius at a verified address is the plain offline
                                    // check-in. The other three combinations of distance and the
                                    // verified flag are handled below.
                                    if (distance <= mRadius && addressData.getVerified()) {
                                        userVisitCheckIn = new JSONObject();
                                        try {
                                            // The local date and 12-hour time are joined, for
                                            // example "dd-MM-yyyy hh:mm a", and converted to UTC
                                            // for the check-in and created times.
                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                            Calendar calendar = Calendar.getInstance();
                                            String date = curFormater.format(calendar.getTime());
                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                            object.put("VisitDate", currentDate);
                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                            object.put("CustomerID", visitData.getCustomerID());
                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                            // The local row ID ties the queued sync request to its
                                            // check-in row. For example, row 17 gives the key
                                            // "VCI17".
                                            int localID = db.insertCheckIN(checkInData, 0);
                                            // Queued as a POST with request type 126. The payload
                                            // wraps the check-in JSON as a string under
                                            // "visitCheckIn".
                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                            // A customer with status 1 moves to status 4 once
                                            // checked in, which blocks later check-ins for that
                                            // customer (see the status check above).
                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                            dismiss();
                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                            // Called with true, the value every offline path in
                                            // this method passes.
                                            afterCheckIN(true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismiss();
                                        }
                                    } else {
                                        // Outside the radius of a verified address, the check-in
                                        // is handed to the manual offline flow with false instead
                                        // of being saved here.
                                        if (distance > mRadius && addressData.getVerified()) {// Not within Location but flag is true
                                            dismiss();
                                            UIUtils.appendLogCsv("Visit Thread", "doCheckIN-Offline", "You are not at work location, please refresh location", UIUtils.getCurrentTime(), getApplicationContext());
                                            doManualCheckInOffline(object, false);
                                        } else if (distance <= mRadius && !addressData.getVerified()) {// within Location but flag is false
                                            userVisitCheckIn = new JSONObject();
                                            try {
                                                SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                Calendar calendar = Calendar.getInstance();
                                                String date = curFormater.format(calendar.getTime());
                                                String dateTime = curFormaterTime.format(calendar.getTime());
                                                object.put("VisitDate", currentDate);
                                                object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                object.put("CustomerID", visitData.getCustomerID());
                                                object.put("AddressMasterID", visitData.getAddressMasterID());
                                                userVisitCheckIn.put("visitCheckIn", object.toString());
                                                CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                checkInData.setLocalVisitID(visitData.getLocalID());
                                                int localID = db.insertCheckIN(checkInData, 0);
                                                db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                    db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                dismiss();
                                                session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                afterCheckIN(true);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismiss();
                                            }
                                        } else if (distance > mRadius && !addressData.getVerified()) {
                                            // Roles above 6 send the check-in with "Approval" set
                                            // to true. Other roles send it with "Update" set to
                                            // true, after being asked to update the customer
                                            // location.
                                            if (session.getRoleID() > 6) {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                                alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                alertDialogBuilder
                                                        .setCancelable(false)
                                                        .setMessage(getString(R.string.send_approval_for_checkin))
                                                        .setPositiveButton("Yes",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        JSONObject userVisitCheckIn = new JSONObject();
                                                                        try {
                                                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                            Calendar calendar = Calendar.getInstance();
                                                                            String date = curFormater.format(calendar.getTime());
                                                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                                                            // The day key was fixed when the dialog was built.
                                                                            // The times are taken when Yes is pressed, so they
                                                                            // can fall on a later day than VisitDate.
                                                                            object.put("VisitDate", currentDate);
                                                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("Approval", true);
                                                                            object.put("CustomerID", visitData.getCustomerID());
                                                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                                                            int localID = db.insertCheckIN(checkInData, 0);
                                                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                            dismiss();
                                                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                                            afterCheckIN(true);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            dismiss();
                                                                        }
                                                                    }
                                                                }
                                                        )
                                                        .setNegativeButton(getString(R.string.no),
                                                                new DialogInterface.OnClickListener() {
                                                                    // Declining closes the progress bar and the dialog.
                                                                    // Nothing is stored.
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dismiss();
                                                                        dialog.cancel();
                                                                    }
                                                                }
                                                        );
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.show();
                                            } else {
                                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                                                alertDialogBuilder.setTitle(getString(R.string.app_name));
                                                alertDialogBuilder
                                                        .setCancelable(false)
                                                        .setMessage(getString(R.string.update_customer_location))
                                                        .setPositiveButton("Yes",
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        JSONObject userVisitCheckIn = new JSONObject();
                                                                        try {
                                                                            SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                                                                            SimpleDateFormat curFormaterTime = new SimpleDateFormat("hh:mm a", Locale.US);
                                                                            Calendar calendar = Calendar.getInstance();
                                                                            String date = curFormater.format(calendar.getTime());
                                                                            String dateTime = curFormaterTime.format(calendar.getTime());
                                                                            object.put("VisitDate", currentDate);
                                                                            object.put("CheckInTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("CreatedTime", UIUtils.localToUTC(date + " " + dateTime));
                                                                            object.put("Update", true);
                                                                            object.put("CustomerID", visitData.getCustomerID());
                                                                            object.put("AddressMasterID", visitData.getAddressMasterID());
                                                                            userVisitCheckIn.put("visitCheckIn", object.toString());
                                                                            CheckInData checkInData = new Gson().fromJson(object.toString(), CheckInData.class);
                                                                            checkInData.setLocalVisitID(visitData.getLocalID());
                                                                            int localID = db.insertCheckIN(checkInData, 0);
                                                                            db.insertInMaster("", userVisitCheckIn.toString(), "VCI" + localID, "POST", 126);
                                                                            if (db.getCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID().intValue())) == 1)
                                                                                db.updateCustomerStatus(db.getCustomerLocalID(visitData.getCustomerID()), 4);
                                                                            UIUtils.appendLogCsv("Visit Thread", "on CheckIn button", "No Internet: visit Check-IN has been saved in Offline", UIUtils.getCurrentTime(), getApplicationContext());
                                                                            toast(getString(R.string.you_are_checkin_offline_once_internet));
                                                                            dismiss();
                                                                            session.setCheckInTimeVisitLeadActivity("" + UIUtils.localToUTC(date + " " + dateTime));
                                                                            afterCheckIN(true);
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            dismiss();
                                                                        }
                                                                    }
                                                                }
                                                        )
                                                        .setNegativeButton(getString(R.string.no),
                                                                new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dismiss();
                                                                        dialog.cancel();
                                                                    }
                                                                }
                                                        );
                                                AlertDialog alertDialog = alertDialogBuilder.create();
                                                alertDialog.show();
                                            }
                                        }
                                    }
                                    // The progress bar is closed here even while a confirmation
                                    // dialog is still open. The dialog cannot be cancelled, so
                                    // only Yes or No closes it.
                                    dismiss();
                                }
                            }
                            dismiss();
                        }
                    }
                    dismiss();
                } else {
                    // Reached when the visit is not in the local database, so there is nothing to
                    // check in offline against.
                    toast("Please check your network connectivity.");
                    dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismiss();
        }

    }

    /**
     * Position held by the activity. The distance check in doCheckIN reads these fields, not its
     * latitude and longitude parameters. Both start at 0, which fails that check until a position
     * is set.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Last check-in request, kept by doCheckIN before the API is called.
     */
    private JSONObject object = new JSONObject();


}
